/*
 * Shows one feed entry in a list row and handles the row's taps: like toggling, opening replies,
 * and an options popup that leads to edit, delete or report. bind fills every view from the item's
 * feed JSON and optional user JSON. It must run before any tap, because each handler reads the
 * inherited item field at the moment of the tap. Like and delete results travel outward as
 * EventBus FeedEvents, type 1 and type 2, carrying the feed JSON. Attachment taps go to the
 * listener set through setActionListener. The popup and its buttons are built once, lazily, and
 * reused across rebinds.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.shared.core.member.prefs.AppPreferences;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.BaseHolder;
import com.bratalia.pocket.lib.base.result.ActivityResultListener;
import com.bratalia.pocket.lib.dialog.CloseListener;
import com.bratalia.pocket.lib.dialog.CommonDialog;
import com.bratalia.pocket.lib.utils.ImageUtils;
import app.layout.JsonUtils;
import com.bratalia.pocket.lib.utils.ToastUtils;
import com.bratalia.pocket.lib.utils.ViewUtil;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import app.ui.recycler.BaseActivity;
import com.bratalia.pocketdols.common.AttachItem;
import com.bratalia.pocketdols.common.LevelIcons;
import com.bratalia.pocketdols.common.event.EventBus;
import com.bratalia.pocketdols.network.ApiClient;
import com.bratalia.pocketdols.network.api.FeedService;
import com.bratalia.pocketdols.network.api.GroupListApi;
import com.bratalia.pocketdols.network.callback.ApiCallback;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FeedHolder extends BaseHolder<FeedItem> implements View.OnClickListener {
  @BindView(R.id.feed_holder_root) ConstraintLayout feed_holder_root;
  @BindView(R.id.feed_holder_profile_img) ImageView feed_holder_profile_img;
  @BindView(R.id.feed_holder_level_img) ImageView feed_holder_level_img;
  @BindView(R.id.feed_holder_level_tv) EnhancedTextView feed_holder_level_tv;
  @BindView(R.id.feed_holder_artist_btn) ImageView feed_holder_artist_btn;
  @BindView(R.id.feed_holder_level_tooltip) EnhancedTextView feed_holder_level_tooltip;
  /**
   * These four buttons are not bound by ButterKnife. They stay null until showOptionsPopup first
   * inflates the popup, so until then no tapped view can match them in onClick.
   */
  EnhancedTextView tooltipDeleteBtn;
  EnhancedTextView tooltipEditBtn;
  EnhancedTextView tooltipReportBtn;
  EnhancedTextView tooltipDeleteBtn2;
  @BindView(R.id.feed_holder_name_tv) EnhancedTextView feed_holder_name_tv;
  @BindView(R.id.feed_holder_option_btn) ImageView feed_holder_option_btn;
  @BindView(R.id.feed_holder_time_tv) EnhancedTextView feed_holder_time_tv;
  @BindView(R.id.feed_holder_attachs) GridImageView feed_holder_attachs;
  @BindView(R.id.feed_holder_desc_tv) EnhancedTextView feed_holder_desc_tv;
  @BindView(R.id.feed_holder_trans_line) LinearLayout feed_holder_trans_line;
  @BindView(R.id.feed_holder_trans_tv) EnhancedTextView feed_holder_trans_tv;
  @BindView(R.id.feed_holder_like_cnt) EnhancedTextView feed_holder_like_cnt;
  @BindView(R.id.feed_holder_reply_cnt) EnhancedTextView feed_holder_reply_cnt;

  /**
   * Created on the first showOptionsPopup call and reused for every later show. Only the button
   * visibility is recomputed each time.
   */
  private PopupWindow tooltipPopup;
  private BaseActivity activity;
  /**
   * Set from "feedtype" on each bind. "A" and "C", compared ignoring case, select the special
   * branches in updateLevel and bind. Any other value, including empty, falls to the default
   * branch.
   */
  private String feedType = null;
  /**
   * Null until setActionListener is called, and attachment taps are dropped while it is null.
   */
  private FeedEventListener actionListener;

  public FeedHolder(BaseActivity activity, View itemView) {
    super(itemView);

    this.activity = activity;
    ButterKnife.bind(this, itemView);

    // The bound fields are null until ButterKnife.bind above has run, so this setup has to follow
    // it.
    feed_holder_attachs.setType(0);
    feed_holder_attachs.setOnAttachClickListener(new GridImageView.OnAttachClickListener() {
      @Override
      public void onAttachClick(View view, AttachItem item) {
        // FeedHolder.this.item is the feed currently bound to the row, and the inner item is the
        // tapped attachment. The feed is read at tap time, so after a rebind the listener reports
        // the new feed.
        if (actionListener != null) actionListener.onAttachClick(view, FeedHolder.this.item.getFeedJson(), item);
      }
    });
  }

  /**
   * Sends the whole feed JSON as a string under EXTRA_JSON with request code 2002. The result
   * listener is empty, so this holder never updates itself from the editor's outcome.
   */
  private void openEditFeed() {
    Intent i = new Intent(activity, ActFeedWrite.class);
    i.putExtra("EXTRA_JSON", item.getFeedJson().toString());

    activity.startActivityWithResult(i, 2002, new ActivityResultListener() {
      @Override
      public void onActivityResult(int requestCode, int resultCode, Intent data) {
      }
    });
  }

  /**
   * The dialog cannot be cancelled by back or by an outside tap, so only its two buttons close it.
   * Confirming sends the delete request. On success it posts FeedEvent type 2 with the feed JSON
   * and changes no view of this row.
   */
  private void showDeleteDialog() {
    CommonDialog popup = new CommonDialog();
    popup.setTitle(activity.getString(R.string.feed_remove));
    popup.setCancelText(activity.getString(R.string.cancel));
    popup.setConfirmText(activity.getString(R.string.feed_delete));
    popup.setCancelable(false);
    popup.setCloseListener(new CloseListener() {
      @Override
      public void onConfirm() {
        // When "no" is missing this is -1, and the delete request is still sent with it.
        int no = JsonUtils.getInt(item.getFeedJson(), "no", -1);

        ApiClient.create(FeedService.class).deleteFeed(LanguageBroadcastReceiver.getLanguage(), no).enqueue(new ApiCallback(activity) {
          @Override
          protected void onError(JsonObject json) {
            // A server error shows its "msg" text, or an empty popup message when the field is
            // missing.
            activity.showPopup(JsonUtils.getString(json, "msg", ""), "network_popup");
          }

          @Override
          protected void onSuccess(JsonObject json) {
            EventBus.getDefault().post(new EventBus.FeedEvent(2, item.getFeedJson()));
          }
        });
      }

      @Override
      public void onCancel() {

      }
    });
    popup.show(activity.getSupportFragmentManager(), "remove_popup");
  }

  /**
   * Guests return silently here: no view changes and no request is made.
   */
  private void toggleLike() {
    if (!AppPreferences.isLoggedIn(activity)) return;

    // The selected state flips first, and the count below is computed from the new state.
    feed_holder_like_cnt.setSelected(!feed_holder_like_cnt.isSelected());

    // The count is derived from the stored "good" value and like state, not from the shown text.
    // With good = 5 on an unliked feed, a tap shows 6 and the next tap shows 5 again. Repeated taps
    // before a reply alternate between these and never accumulate.
    boolean wasLiked = JsonUtils.getBoolean(item.getFeedJson(), "good_yn", false);
    feed_holder_like_cnt.setText(String.valueOf(JsonUtils.getInt(item.getFeedJson(), "good", 0) + (feed_holder_like_cnt.isSelected() ? 1 : 0) - (wasLiked ? 1 : 0)));
    // Captured so the error path can tell whether the row was rebound to another feed while the
    // request was in flight.
    final FeedItem likedItem = item;

    // The request carries only the feed number. Whatever was tapped, the stored outcome comes from
    // the server's reply.
    ApiClient.create(FeedService.class).likeFeed(LanguageBroadcastReceiver.getLanguage(), JsonUtils.getInt(item.getFeedJson(), "no", -1)).enqueue(new ApiCallback(activity) {
      @Override
      protected void onSuccess(JsonObject json) {
        // Liked is true only when "gubun" equals GOOD, ignoring case. The count is taken as a
        // string from the reply's nested "feed" object, and is empty when missing. The views are
        // left as the tap set them.
        item.getFeedJson().addProperty("good_yn", "GOOD".equalsIgnoreCase(JsonUtils.getString(json, "gubun", "")));
        item.getFeedJson().addProperty("good", JsonUtils.getString(JsonUtils.getObject(json, "feed"), "good", ""));

        // Posts FeedEvent type 1 with the updated feed JSON.
        EventBus.getDefault().post(new EventBus.FeedEvent(1, item.getFeedJson()));
      }

      @Override
      protected void onError(JsonObject json) {
        // Restore the stored like state and count if this holder still shows the same item.
        if (item == likedItem) {
          // Puts the view back to the last stored state. With good = 5 and good_yn false, a tap
          // that showed 6 reverts to 5 and unselected.
          updateLikeState(JsonUtils.getBoolean(item.getFeedJson(), "good_yn", false), JsonUtils.getString(item.getFeedJson(), "good", ""));
        }
        activity.showPopup(JsonUtils.getString(json, "msg", ""), "network_popup");
      }
    });
  }

  /**
   * Opens ActFeedWrite as write type 4 with report title and hint, under request code 30101. A
   * report is sent only on RESULT_OK with a non-empty "message" extra.
   */
  private void reportFeed() {
    Intent i = new Intent(activity, ActFeedWrite.class);
    i.putExtra("EXTRA_WRITE_TYPE", 4);
    i.putExtra("EXTRA_TITLE", activity.getString(R.string.feed_report));
    i.putExtra("EXTRA_HINT_MESSAGE", activity.getString(R.string.report_hint));

    activity.startActivityWithResult(i, 30101, new ActivityResultListener() {
      @Override
      public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
          String message = data.getStringExtra("message");

          // nothing to report without a message
          if (TextUtils.isEmpty(message)) return;

          // The report text holds a fixed header line and a content-type label: ARTIST for "A",
          // Company for "C", and a default label otherwise. The feed number and the user's message
          // follow, below a separator.
          StringBuilder msg = new StringBuilder();
          msg.append("** 신고정보 **\n");
          String type = JsonUtils.getString(item.getFeedJson(), "feedtype", "");

          if ("A".equalsIgnoreCase(type)) msg.append("- ContentType : ARTIST\n");
          else if ("C".equalsIgnoreCase(type)) msg.append("- ContentType : Company\n");
          else msg.append("- ContentType : 피드\n");

          msg.append("- Content No : " + JsonUtils.getString(item.getFeedJson(), "no", "") + "\n");

          if (!TextUtils.isEmpty(message)) {
            msg.append("- 사용자 문의 내용 : 하단 참조\n\n");
            msg.append("=============================\n");
            msg.append(message);
          }

          // Drawing cache must be on before getDrawingCache below, which returns the row as drawn
          // on screen.
          itemView.setDrawingCacheEnabled(true);

          HashMap<String, RequestBody> params = new HashMap<>();
          MultipartBody.Part attachPart = null;

          // Any exception while capturing, saving or wrapping the snapshot leaves attachPart null.
          // The upload below still goes ahead with that null part.
          try {
            // attach a snapshot of this feed item
            Bitmap bitmap = itemView.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
            File file = new File(AttachItem.getSaveDir(), "report.jpg");
            ViewUtil.saveBitmap(bitmap, file.getPath());

            Uri uri = Uri.fromFile(file);
            RequestBody reportBody = RequestBody.create(file, MediaType.f(ViewUtil.getFilePath(CApp.getContext(), uri.toString())));
            attachPart = MultipartBody.Part.createFormData("attach", file.getName(), reportBody);
          } catch (Exception e) {
            e.printStackTrace();
          }

          // Every form field is sent as text/plain. mb_no and no are copied as strings from the
          // feed JSON and are empty when missing.
          params.put("content", RequestBody.create(msg.toString(), MediaType.f("text/plain")));
          params.put("os", RequestBody.create("android", MediaType.f("text/plain")));
          params.put("version", RequestBody.create(CApp.versionName, MediaType.f("text/plain")));
          params.put("device", RequestBody.create(Build.MODEL, MediaType.f("text/plain")));
          params.put("category", RequestBody.create("신고", MediaType.f("text/plain")));
          params.put("mb_no", RequestBody.create(JsonUtils.getString(item.getFeedJson(), "mb_no", ""), MediaType.f("text/plain")));
          params.put("no", RequestBody.create(JsonUtils.getString(item.getFeedJson(), "no", ""), MediaType.f("text/plain")));
          params.put("type", RequestBody.create("feed", MediaType.f("text/plain")));

          activity.showLoading();

          ApiClient.create(GroupListApi.class).uploadReport(params, attachPart).enqueue(new ApiCallback(activity) {
            @Override
            protected void onError(JsonObject json) {
              activity.showPopup(JsonUtils.getString(json, "msg", ""), "network_popup");
            }

            @Override
            protected void onSuccess(JsonObject json) {
              // On success only a toast appears, and the row itself is not changed.
              ToastUtils.show(CApp.getContext(), R.string.report_success_msg);
            }
          });
        }
      }
    });
  }

  /**
   * Clearing first keeps a recycled row from adding this feed's attachments to the previous one's.
   * The grid is hidden when the feed JSON yields no items.
   */
  private void updateAttachs() {
    feed_holder_attachs.clearItems();
    feed_holder_attachs.setAttachJson(item.getFeedJson());

    if (feed_holder_attachs.getItemCount() > 0) {
      feed_holder_attachs.setVisibility(View.VISIBLE);
    }
    else {
      feed_holder_attachs.setVisibility(View.GONE);
    }
  }

  /**
   * Reads feedType, so bind must set it before calling this. For a default feed with exp_level 7,
   * the text becomes "LV.7" and the icon is LevelIcons.getIcon(7) at 24dp square. Artist feeds
   * replace the text with "ARTIST", size the image to wrap content and set no click listener.
   * Company feeds keep the image's current size. When exp_level is missing, the text reads "LV.0"
   * while the icon lookup uses 1.
   */
  private void updateLevel() {
    if (item.getUserJson() != null) {
      feed_holder_level_tv.setText("LV." + JsonUtils.getInt(item.getUserJson(), "exp_level", 0));
      feed_holder_level_img.setVisibility(View.VISIBLE);

      if ("A".equalsIgnoreCase(feedType)) {
        feed_holder_level_img.setImageResource(R.drawable.lv_tag_artist);
        ViewUtil.setSize(feed_holder_level_img, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        feed_holder_level_tv.setMinWidth(ViewUtil.dpToPx(42));
        feed_holder_level_tv.setText("ARTIST");
      }
      else if ("C".equalsIgnoreCase(feedType)) {
        feed_holder_level_img.setImageResource(LevelIcons.getIcon(JsonUtils.getInt(item.getUserJson(), "exp_level", 1)));

        feed_holder_level_tv.setMinWidth(ViewUtil.dpToPx(24));
        feed_holder_level_img.setOnClickListener(this);
      }
      else {
        feed_holder_level_img.setImageResource(LevelIcons.getIcon(JsonUtils.getInt(item.getUserJson(), "exp_level", 1)));
        ViewUtil.setSize(feed_holder_level_img, ViewUtil.dpToPx(24), ViewUtil.dpToPx(24));
        feed_holder_level_tv.setMinWidth(ViewUtil.dpToPx(24));
        feed_holder_level_img.setOnClickListener(this);
      }
    }
    else {
      // Without a user JSON the level icon uses level 0 and the text is cleared. The image's
      // visibility is left as it was.
      feed_holder_level_img.setImageResource(LevelIcons.getIcon(0));
      feed_holder_level_tv.setMinWidth(ViewUtil.dpToPx(24));

      feed_holder_level_tv.setText("");
    }
  }

  /**
   * Writes the state back into the feed JSON as "Y" or "N" and the count string. toggleLike's
   * arithmetic and any later rebind then start from what is on screen.
   */
  private void updateLikeState(boolean like, String likeCnt) {
    feed_holder_like_cnt.setSelected(like);
    feed_holder_like_cnt.setText(likeCnt);

    item.getFeedJson().addProperty("good_yn", like ? "Y" : "N");
    item.getFeedJson().addProperty("good", likeCnt);
  }

  /**
   * The popup is inflated once and then reused. The reply button and the second divider are hidden
   * at creation and never shown again. The true argument makes the window focusable.
   */
  private void showOptionsPopup() {
    if (tooltipPopup == null) {
      LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View popupView = inflater.inflate(R.layout.tooltip_feed, null);

      tooltipReportBtn = popupView.findViewById(R.id.feed_tooltip_report_btn);
      tooltipEditBtn = popupView.findViewById(R.id.feed_tooltip_edit_btn);
      tooltipDeleteBtn = popupView.findViewById(R.id.feed_tooltip_delete_btn);
      // Both delete fields hold the same view, because they use the same id. The later
      // setOnClickListener call simply sets the same listener again.
      tooltipDeleteBtn2 = popupView.findViewById(R.id.feed_tooltip_delete_btn);
      tooltipEditBtn.setOnClickListener(this);
      tooltipDeleteBtn.setOnClickListener(this);
      tooltipReportBtn.setOnClickListener(this);
      tooltipDeleteBtn2.setOnClickListener(this);
      popupView.findViewById(R.id.feed_tooltip_line2).setVisibility(View.GONE);
      popupView.findViewById(R.id.feed_tooltip_reply_btn).setVisibility(View.GONE);

      tooltipPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    // When "mb_no" is missing it reads -1. Such a feed counts as another member's unless the
    // stored member number is also -1.
    if (JsonUtils.getInt(item.getFeedJson(), "mb_no", -1) == AppPreferences.getMemberNo(CApp.getContext())) {
      // 본인꺼
      tooltipPopup.getContentView().findViewById(R.id.feed_tooltip_edit_btn).setVisibility(View.VISIBLE);
      tooltipPopup.getContentView().findViewById(R.id.feed_tooltip_line1).setVisibility(View.VISIBLE);
      tooltipPopup.getContentView().findViewById(R.id.feed_tooltip_delete_btn).setVisibility(View.VISIBLE);
      tooltipReportBtn.setVisibility(View.GONE);
    }
    else {
      // 다른사람꺼
      tooltipPopup.getContentView().findViewById(R.id.feed_tooltip_edit_btn).setVisibility(View.GONE);
      tooltipPopup.getContentView().findViewById(R.id.feed_tooltip_line1).setVisibility(View.GONE);
      tooltipPopup.getContentView().findViewById(R.id.feed_tooltip_delete_btn).setVisibility(View.GONE);
      tooltipReportBtn.setVisibility(View.VISIBLE);
    }

    tooltipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
      }
    });
    // Anchored directly below the options button with no offset.
    tooltipPopup.showAsDropDown(feed_holder_option_btn, 0, 0);
  }

  /**
   * The user JSON is passed only when present, so the reply screen receives no
   * EXTRA_FEED_USER_JSON for unknown users.
   */
  private void openReplies() {
    Intent i = new Intent(activity, ActFeedReply.class);
    i.putExtra("EXTRA_JSON", item.getFeedJson().toString());
    if (item.getUserJson() != null) i.putExtra("EXTRA_FEED_USER_JSON", item.getUserJson().toString());

    activity.startActivity(i);
  }

  /**
   * The helpers called below read the inherited item field rather than this parameter.
   */
  @Override
  public void bind(int position, FeedItem item) {
    super.bind(position, item);

    // feedType has to be set here, before updateLevel reads it. A missing "feedtype" gives an
    // empty string and the default branches.
    feedType = JsonUtils.getString(item.getFeedJson(), "feedtype", "");

    // profile
    if (item.getUserJson() != null) {
      String url = JsonUtils.getString(item.getUserJson(), "img", "");
      ImageUtils.loadImage(feed_holder_profile_img, url, R.drawable.profile_dumy_img);
      feed_holder_name_tv.setText(JsonUtils.getString(item.getUserJson(), "mb_nick", ""));
    }
    else {
      // Without a user JSON the row shows the placeholder image and the unknown-user name.
      ImageUtils.loadImage(activity, feed_holder_profile_img, "", R.drawable.profile_dumy_img);
      feed_holder_name_tv.setText(R.string.unknown_user);
    }

    // level or artist btn
    updateLevel();

    // Every branch sets the artist tag's visibility and both auto-link masks. A recycled row
    // therefore never keeps web links or a tag from its previous feed.
    if ("A".equalsIgnoreCase(feedType)) {
      feed_holder_artist_btn.setVisibility(View.VISIBLE);
      feed_holder_artist_btn.setImageResource(R.drawable.tag_artist2);
      feed_holder_desc_tv.setAutoLinkMask(Linkify.WEB_URLS);
      feed_holder_trans_tv.setAutoLinkMask(Linkify.WEB_URLS);
    }
    else if ("C".equalsIgnoreCase(feedType)) {
      feed_holder_artist_btn.setVisibility(View.VISIBLE);
      feed_holder_artist_btn.setImageResource(R.drawable.tag_officail2);
      feed_holder_desc_tv.setAutoLinkMask(Linkify.WEB_URLS);
      feed_holder_trans_tv.setAutoLinkMask(Linkify.WEB_URLS);
    }
    else {
      feed_holder_artist_btn.setVisibility(View.GONE);
      feed_holder_desc_tv.setAutoLinkMask(0);
      feed_holder_trans_tv.setAutoLinkMask(0);
    }

    // time
    feed_holder_time_tv.setText(JsonUtils.getString(item.getFeedJson(), "regdate_string", ""));
    updateAttachs();

    // desc
    feed_holder_desc_tv.setText(JsonUtils.getString(item.getFeedJson(), "contents", ""));

    // 번역내용 확인
    String lang = JsonUtils.getString(item.getFeedJson(), "lang", "");

    // No translation line appears when the feed's "lang" is empty or equals the app's current
    // language code. For "ko" under "en", the lookup below decides.
    if (TextUtils.isEmpty(lang) || lang.equals(LanguageBroadcastReceiver.getLanguage())) {
      feed_holder_trans_tv.setVisibility(View.GONE);
      feed_holder_trans_line.setVisibility(View.GONE);
    }
    else {
      // The translation is shown only when the value obtained for the current language code is
      // non-empty. Otherwise both translation views are hidden.
      if (TextUtils.isEmpty(item.getFeedJson().J(LanguageBroadcastReceiver.getLanguage()).r())) {
        feed_holder_trans_tv.setVisibility(View.GONE);
        feed_holder_trans_line.setVisibility(View.GONE);
      } else {
        feed_holder_trans_tv.setVisibility(View.VISIBLE);
        feed_holder_trans_line.setVisibility(View.VISIBLE);
        feed_holder_trans_tv.setText(item.getFeedJson().J(LanguageBroadcastReceiver.getLanguage()).r());
      }
    }

    // Restores the like count text and selection from the stored JSON. The count is empty when
    // "good" is missing.
    updateLikeState(JsonUtils.getBoolean(item.getFeedJson(), "good_yn", false), JsonUtils.getString(item.getFeedJson(), "good", ""));

    // comment
    feed_holder_reply_cnt.setText(JsonUtils.getString(item.getFeedJson(), "comments", ""));

    // listeners
    feed_holder_profile_img.setOnClickListener(this);
    // Listeners are set again on every bind. The same holder handles all of them and tells them
    // apart by view identity in onClick.
    feed_holder_like_cnt.setOnClickListener(this);
    feed_holder_option_btn.setOnClickListener(this);

    // For view type 1 the options button is hidden and no reply listener is set by this bind.
    if (item.getViewType() != 1) {
      feed_holder_reply_cnt.setOnClickListener(this);
      feed_holder_option_btn.setVisibility(View.VISIBLE);
    }
    else {
      feed_holder_option_btn.setVisibility(View.GONE);
    }
  }

  public void setActionListener(FeedEventListener listener) {
    actionListener = listener;
  }

  /**
   * Changes one constraint on the description's layout params and reapplies them so the layout
   * updates. It returns the holder so the call can be chained.
   */
  public FeedHolder resetDescConstraint() {
    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) feed_holder_desc_tv.getLayoutParams();
    // reset one constraint of the description's layout params
    layoutParams.s = 0;
    feed_holder_desc_tv.setLayoutParams(layoutParams);

    return this;
  }

  /**
   * Dispatches by view identity. Each popup action is started before the popup is dismissed. Taps
   * on views without a matching branch here do nothing.
   */
  @Override
  public void onClick(View v) {
    if (v == feed_holder_like_cnt) {
      toggleLike();
    }
    else if (v == feed_holder_reply_cnt) {
      openReplies();
    }
    else if (v == feed_holder_option_btn) {
      showOptionsPopup();
    }
    else if (v == tooltipReportBtn) {
      reportFeed();

      if (tooltipPopup != null) tooltipPopup.dismiss();
    }
    else if (v == tooltipEditBtn) {
      openEditFeed();

      if (tooltipPopup != null) tooltipPopup.dismiss();
    }
    else if (v == tooltipDeleteBtn) {
      showDeleteDialog();

      if (tooltipPopup != null) tooltipPopup.dismiss();
    }
  }
}
