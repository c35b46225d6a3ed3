/*
 * Shows one reply in a feed's reply list and runs its option menu. bind fills the views from the
 * reply's JSON data, falling back to the stored member info or an unknown-user look, and reshapes
 * the layout for nested replies through a ConstraintSet cloned once in the constructor. The option
 * button opens a popup that is built once, and its buttons route back through onClick to delete,
 * report or reply. Delete and report call the feed and notice services and answer with popups, a
 * toast or a SharedBus event, while reply goes to an optional ReplyListener. Every handler reads
 * the inherited item field, so it acts on the reply bound last.
 */
package com.bratalia.pocketdols.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.BaseHolder;
import com.bratalia.pocket.lib.base.result.ActivityResultListener;
import com.bratalia.pocket.lib.dialog.CloseListener;
import app.dialog.ImageDialog;
import com.bratalia.pocket.lib.utils.HighlightBuilder;
import app.feed.sheet.FeedItem;
import app.layout.JsonUtils;
import app.layout.DialogHelper;
import app.layout.AppUtils;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import app.ui.recycler.BaseActivity;
import com.bratalia.pocketdols.AppConfig;
import event.SharedBus;
import app.api.RetrofitClient;
import app.api.ApiConfig;
import app.ui.recycler.ViewUtils;
import network.ApiCallback;

import core.account.data.local.prefs.AppPreferences;
import event.EventAction;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.HashMap;

public class FeedHolderReply extends BaseHolder<FeedItem> implements View.OnClickListener {

    @BindView(R.id.feed_holder_reply_root)
    ConstraintLayout feed_holder_reply_root;
    @BindView(R.id.feed_holder_reply_profile_img)
    ImageView feed_holder_reply_profile_img;
    @BindView(R.id.feed_holder_reply_name_tv)
    EnhancedTextView feed_holder_reply_name_tv;
    @BindView(R.id.feed_holder_reply_artist_btn)
    ImageView feed_holder_reply_artist_btn;
    @BindView(R.id.feed_holder_reply_time_tv)
    EnhancedTextView feed_holder_reply_time_tv;
    @BindView(R.id.feed_holder_reply_option_btn)
    ImageView feed_holder_reply_option_btn;
    @BindView(R.id.feed_holder_reply_desc_tv)
    EnhancedTextView feed_holder_reply_desc_tv;
    @BindView(R.id.feed_holder_reply_desc_tran_tv)
    EnhancedTextView feed_holder_reply_desc_tran_tv;

    /**
     * Layout constraints copied from the root in the constructor. updateLayout edits and reapplies
     * this one copy on every bind, so each of its branches sets both values it touches; otherwise
     * a reused holder would keep the previous reply's indent.
     */
    private ConstraintSet set = new ConstraintSet();

    /**
     * Built on the first tap of the option button and reused after that; null until then.
     */
    private PopupWindow optionsPW;

    /**
     * Menu buttons found inside the popup content. They stay null until showOptionsMenu first
     * runs, so onClick cannot match them before then.
     */
    EnhancedTextView reportBtn;
    EnhancedTextView deleteBtn;
    EnhancedTextView replyBtn;

    private BaseActivity activity;
    /**
     * Optional. When unset, the reply menu entry only closes the popup.
     */
    private ReplyListener replyListener;


    /**
     * Receives this holder and its current reply when the user picks the reply entry in the option
     * menu.
     */
    public interface ReplyListener {
        void onReply(FeedHolderReply holder, FeedItem replyItem);
    }


    /**
     * Views are bound before the click listener and the ConstraintSet clone because both read
     * bound fields. Cloning here records the inflated layout's constraints as the base that
     * updateLayout changes.
     */
    public FeedHolderReply(BaseActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        ButterKnife.bind(this, itemView);

        feed_holder_reply_option_btn.setOnClickListener(this);

        set.clone(feed_holder_reply_root);
    }


    /**
     * Shows a confirm dialog. Only onConfirm sends a request; onCancel does nothing.
     */
    private void showDeleteDialog() {
        ImageDialog dialog = new ImageDialog();
        dialog.setTitle(activity.getString(R.string.remove_reply));
        dialog.setCancelText(activity.getString(android.R.string.cancel));
        dialog.setConfirmText(activity.getString(R.string.feed_delete));
        dialog.setCancelable2(false);
        dialog.setCallback(new CloseListener() {
            @Override
            public void onConfirm() {
                // The reply number comes from the bound data and is -1 when the key is absent. It
                // is sent as is, together with the current app language.
                int no = JsonUtils.getInt(item.getData(), "no", -1);
                RetrofitClient.create(ApiConfig.FeedService.class)
                        .deleteFeedComment(LanguageBroadcastReceiver.getLanguage(), no)
                        .enqueue(new ApiCallback(activity) {
                            @Override
                            protected void onSuccess(JsonObject error) {
                                // Shows the response's msg text, or an empty string when it is
                                // missing, in a popup.
                                activity.showPopup(JsonUtils.getString(error, "msg", ""), "network_popup");
                            }

                            @Override
                            protected void onBody(JsonObject data) {
                                // Posts the removed reply's data with the response as a remove
                                // event. This holder changes no view itself; any removal from the
                                // list is left to SharedBus subscribers.
                                SharedBus.post(new SharedBus.FeedRemoveEvent(EventAction.ACTION_TYPE_REMOVE, item.getData(), data, null));
                            }
                        });
            }

            @Override
            public void onCancel() {

            }
        });

        dialog.show(activity.getSupportFragmentManager(), "remove_popup");

    }

    /**
     * Opens the write screen for the report text. Once that screen returns RESULT_OK with a
     * non-empty message, this method uploads a text summary plus a snapshot of this row.
     */
    private void reportReply() {
        Intent i = new Intent(activity, ActFeedWrite.class);
        i.putExtra("EXTRA_WRITE_TYPE", 4);
        i.putExtra("EXTRA_TITLE", activity.getString(R.string.feed_report));
        i.putExtra("EXTRA_HINT_MESSAGE", activity.getString(R.string.report_hint));

        // The result comes back to the listener passed here. A canceled result or an empty message
        // ends without any upload.
        activity.runActResult(i, "30101", null, new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {

                    String message = data.getStringExtra("message");
                    if (TextUtils.isEmpty(message))
                        return;

                    StringBuilder report = new StringBuilder();

                    // The report body is plain text: two fixed header lines, the content type, the
                    // reply number (empty if missing), then a separator and the user's message.
                    report.append("** 신고정보 **\n");

                    report.append("- ContentType : Reply\n");
                    report.append("- Content No : " + JsonUtils.getString(item.getData(), "no", "") + "\n");
                    if (!TextUtils.isEmpty(message)) {
                        report.append("- 사용자 문의 내용 : 하단 참조\n\n");
                        report.append("=============================\n");
                        report.append(message);
                    }

                    // The row image is captured only after the write screen returns. copy gives a
                    // bitmap that is separate from the view's drawing cache.
                    itemView.setDrawingCacheEnabled(true);
                    Bitmap bm = itemView.getDrawingCache(true);
                    Bitmap bitmap = bm.copy(Bitmap.Config.ARGB_8888, false);

                    // The file name in the temp dir is always the same, so each report overwrites
                    // the previous snapshot before upload.
                    File reportFile = new File(AppConfig.getTempDir(), "report.jpg");

                    AppUtils.INSTANCE.saveBitmap(bitmap, reportFile.getPath());

                    Uri uri = Uri.fromFile(reportFile);
                    // The MIME type is looked up from the file URI, and the part is sent under the
                    // form name attach.
                    RequestBody body =
                            RequestBody.create(reportFile, MediaType.parse(AppUtils.INSTANCE.getMimeType(CApp.getContext(), uri.toString())));

                    MultipartBody.Part fileBody = MultipartBody.Part.createFormData("attach", reportFile.getName(), body);


                    // Each text field is sent as its own text/plain part. mb_no and no become
                    // empty strings when they are missing from the reply data.
                    HashMap<String, RequestBody> data2send = new HashMap<>();
                    data2send.put("content", RequestBody.create(report.toString(), MediaType.parse("text/plain")));
                    data2send.put("os", RequestBody.create("android", MediaType.parse("text/plain")));
                    data2send.put("version", RequestBody.create(CApp.versionName, MediaType.parse("text/plain")));
                    data2send.put("device", RequestBody.create(Build.MODEL, MediaType.parse("text/plain")));
                    data2send.put("category", RequestBody.create("신고", MediaType.parse("text/plain")));
                    data2send.put("mb_no", RequestBody.create(JsonUtils.getString(item.getData(), "mb_no", ""), MediaType.parse("text/plain")));
                    data2send.put("no", RequestBody.create(JsonUtils.getString(item.getData(), "no", ""), MediaType.parse("text/plain")));
                    data2send.put("type", RequestBody.create("comment", MediaType.parse("text/plain")));

                    activity.showLoading();

                    RetrofitClient.create(ApiConfig.NoticeService.class)
                            .uploadQna(data2send, fileBody)
                            .enqueue(new ApiCallback(activity) {
                                @Override
                                protected void onSuccess(JsonObject error) {
                                    activity.showPopup(JsonUtils.getString(error, "msg", ""), "network_popup");
                                }

                                @Override
                                protected void onBody(JsonObject data) {
                                    // Confirms the upload with a toast from a string resource,
                                    // using the application context.
                                    DialogHelper.instance.showToastResource(CApp.getContext(), R.string.report_success_msg);
                                }
                            });
                }
            }
        });

    }

    /**
     * A parent_comment_no of 0, also the default when the key is missing, marks a top-level reply:
     * the icon is hidden and the profile sits 10dp from the start. Any other value shows the icon
     * and indents the profile to 41dp.
     */
    private void updateLayout() {
        int parentNo = JsonUtils.getInt(item.getData(), "parent_comment_no", 0);

        if (parentNo == 0) {
            set.setVisibility(R.id.feed_holder_reply_re_icon, View.GONE);
            set.connect(R.id.feed_holder_reply_profile_img, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, ViewUtils.dpToPx(10.0f));
        } else {
            set.setVisibility(R.id.feed_holder_reply_re_icon, View.VISIBLE);
            set.connect(R.id.feed_holder_reply_profile_img, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, ViewUtils.dpToPx(41.0f));
        }

        // Must come before applyTo so the transition records the old positions and animates the
        // indent change.
        TransitionManager.beginDelayedTransition(feed_holder_reply_root);

        set.applyTo(feed_holder_reply_root);
    }

    /**
     * Every branch resets the image, name, tag and link mask, because the holder is reused for
     * other replies.
     */
    private void bindUser(JsonObject userInfo) {
        if (userInfo == null) {
            // No user info: placeholder image, the unknown-user name, no tag, and no link
            // detection in either text view.
            activity.glide().load(R.drawable.profile_dumy_img).into(feed_holder_reply_profile_img);
            feed_holder_reply_name_tv.setText(R.string.unknown_user);
            feed_holder_reply_artist_btn.setVisibility(View.GONE);

            feed_holder_reply_desc_tv.setAutoLinkMask(0);
            feed_holder_reply_desc_tran_tv.setAutoLinkMask(0);
        } else {
            String imgUrl = JsonUtils.getString(userInfo, "img", "");

            activity.glide().load(imgUrl).placeholder(R.drawable.profile_dumy_img).into(feed_holder_reply_profile_img);
            feed_holder_reply_name_tv.setText(JsonUtils.getString(userInfo, "mb_nick", ""));

            // Level defaults to -1. Only 5 and 6 show a tag image and turn web URLs into links in
            // both text views; for example, level 3 gets neither.
            int level = JsonUtils.getInt(userInfo, "mb_level", -1);

            if (level == 5) {
                feed_holder_reply_artist_btn.setImageResource(R.drawable.tag_artist2);
                feed_holder_reply_artist_btn.setVisibility(View.VISIBLE);

                feed_holder_reply_desc_tv.setAutoLinkMask(Linkify.WEB_URLS);
                feed_holder_reply_desc_tran_tv.setAutoLinkMask(Linkify.WEB_URLS);
            } else if (level == 6) {
                feed_holder_reply_artist_btn.setImageResource(R.drawable.tag_officail2);
                feed_holder_reply_artist_btn.setVisibility(View.VISIBLE);

                feed_holder_reply_desc_tv.setAutoLinkMask(Linkify.WEB_URLS);
                feed_holder_reply_desc_tran_tv.setAutoLinkMask(Linkify.WEB_URLS);
            } else {
                feed_holder_reply_artist_btn.setVisibility(View.GONE);

                feed_holder_reply_desc_tv.setAutoLinkMask(0);
                feed_holder_reply_desc_tran_tv.setAutoLinkMask(0);
            }
        }
    }

    /**
     * The popup is inflated once. Later calls only refresh which buttons are visible for the
     * current reply.
     */
    private void showOptionsMenu() {
        if (optionsPW == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.tooltip_feed, null);
            reportBtn = view.findViewById(R.id.feed_tooltip_report_btn);
            deleteBtn = view.findViewById(R.id.feed_tooltip_delete_btn);
            replyBtn = view.findViewById(R.id.feed_tooltip_reply_btn);

            deleteBtn.setOnClickListener(this);
            reportBtn.setOnClickListener(this);
            replyBtn.setOnClickListener(this);

            // The edit entry and the first divider are always hidden in this menu.
            view.findViewById(R.id.feed_tooltip_edit_btn).setVisibility(View.GONE);
            view.findViewById(R.id.feed_tooltip_line1).setVisibility(View.GONE);
            view.findViewById(R.id.feed_tooltip_line2).setVisibility(View.VISIBLE);

            optionsPW = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        }

        // The reply entry is shown only to a logged-in user.
        if (AppPreferences.isLoggedIn(activity)) {
            replyBtn.setVisibility(View.VISIBLE);
        } else {
            replyBtn.setVisibility(View.GONE);
        }

        // If the reply's mb_no equals the stored member number, delete is offered and report is
        // hidden; otherwise it is the reverse. For example, mb_no 12 with member 12 shows delete
        // only.
        int mb_no = JsonUtils.getInt(item.getData(), "mb_no", -1);
        int memberNo = AppPreferences.getMemberNo(CApp.getContext());

        if (mb_no == memberNo) {
            optionsPW.getContentView().findViewById(R.id.feed_tooltip_delete_btn).setVisibility(View.VISIBLE);
            reportBtn.setVisibility(View.GONE);
        } else {
            optionsPW.getContentView().findViewById(R.id.feed_tooltip_delete_btn).setVisibility(View.GONE);
            reportBtn.setVisibility(View.VISIBLE);
        }


        optionsPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });


        // Anchored directly below the option button with no offset.
        optionsPW.showAsDropDown(feed_holder_reply_option_btn, 0, 0);
    }

    /**
     * Layout, user, time, text, translation visibility and the option button are all set on every
     * call, so none keeps a value from a reply bound earlier.
     */
    @Override
    public void bind(int pos, FeedItem item) {
        super.bind(pos, item);

        updateLayout();

        // When the reply has no attached user info, the stored member info is used only if the
        // reply's mb_no matches the logged-in member number; otherwise the unknown-user look is
        // shown.
        JsonObject userInfo = item.getUserInfo();

        if (userInfo != null) {
            bindUser(item.getUserInfo());
        } else {
            if (AppPreferences.getMemberNo(CApp.getContext()) == JsonUtils.getInt(item.getData(), "mb_no", -1)) {
                bindUser(AppPreferences.getMemberInfo(CApp.getContext()));
            } else {
                bindUser(null);
            }
        }

        // Prefers the regdate_string text and falls back to the raw regdate value.
        if (JsonUtils.hasValue(item.getData(), "regdate_string")) {
            feed_holder_reply_time_tv.setText(JsonUtils.getString(item.getData(), "regdate_string", ""));
        } else {
            feed_holder_reply_time_tv.setText(JsonUtils.getString(item.getData(), "regdate", ""));
        }

        String contents = JsonUtils.getString(item.getData(), "contents", "");
        String mentionNick = JsonUtils.getString(item.getData(), "mention_nick", "");

        // With a mention, the nick is put before the text and passed as the part to highlight. For
        // example, nick amy with contents hi gives "amy hi" with amy highlighted.
        if (TextUtils.isEmpty(mentionNick)) {
            feed_holder_reply_desc_tv.setText(contents);
        } else {
            HighlightBuilder highlightBuilder = HighlightBuilder.create();
            highlightBuilder.addHighlight(mentionNick + " " + contents, mentionNick);
            feed_holder_reply_desc_tv.setText(highlightBuilder);
        }

        // Translation for the app language, shown when the reply was written in another language
        String language = LanguageBroadcastReceiver.getLanguage();
        // lang is read only when the data holds a key named after the app language. text is that
        // key's value when lang differs from the app language, ignoring case. For example, app
        // language en, an en key present and lang ko: the en value is shown. If lang is en, or
        // there is no en key, the view is hidden.
        String lang = null;
        String text = null;

        if (JsonUtils.hasValue(item.getData(), language))
            lang = JsonUtils.getString(item.getData(), "lang", "");

        if (lang != null && !language.equalsIgnoreCase(lang))
            text = JsonUtils.getString(item.getData(), LanguageBroadcastReceiver.getLanguage(), "");

        // An empty or missing translation hides the second text view. Otherwise it uses the same
        // mention highlighting as the main text.
        if (TextUtils.isEmpty(text)) {
            feed_holder_reply_desc_tran_tv.setVisibility(View.GONE);
        } else {
            feed_holder_reply_desc_tran_tv.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(mentionNick)) {
                feed_holder_reply_desc_tran_tv.setText(text);
            } else {
                HighlightBuilder highlightBuilder = HighlightBuilder.create();
                highlightBuilder.addHighlight(mentionNick + " " + text, mentionNick);
                feed_holder_reply_desc_tran_tv.setText(highlightBuilder);
            }
        }

        // The option button appears only for logged-in users, and only for replies whose del_yn is
        // false or missing.
        if (AppPreferences.isLoggedIn(activity) && !JsonUtils.getBoolean(item.getData(), "del_yn", false)) {
            feed_holder_reply_option_btn.setVisibility(View.VISIBLE);
        } else {
            feed_holder_reply_option_btn.setVisibility(View.GONE);
        }

    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public FeedHolderReply setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
        return this;
    }

    /**
     * Views are matched by reference. The option button opens the menu, and each menu entry starts
     * its action and then closes the popup.
     */
    @Override
    public void onClick(View v) {
        if (v == feed_holder_reply_option_btn) {
            showOptionsMenu();
        } else if (v == reportBtn) {
            reportReply();

            if (optionsPW != null)
                optionsPW.dismiss();
        } else if (v == deleteBtn) {
            showDeleteDialog();
            if (optionsPW != null)
                optionsPW.dismiss();
        } else if (v == replyBtn) {
            if (replyListener != null)
                replyListener.onReply(this, item);

            if (optionsPW != null)
                optionsPW.dismiss();
        }
    }
}
