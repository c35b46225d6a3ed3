/*
 * A compose panel for mail: the user writes text, can tag their own nickname as an inline image,
 * picks a translation mode from a three-segment control and may attach an image or video, then
 * confirms in a dialog to upload it all as a multipart request. The type field picks the flavour:
 * 0 posts an ordinary mail with an optional thumbnail part, while 1 edits a birthday mail whose
 * stored contents, mode and attachment URL loadMail fetches. The attachment field is the shared
 * state: pickImage and setCropResult set it, onClick may swap in a re-encoded video before
 * sendMail reads it, and a successful ordinary send clears it.
 */
package com.bratalia.pocketdols.group.mail;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.kds.just.enhancedview.view.SegmentedView;
import com.bratalia.pocket.lib.dialog.CloseListener;
import app.dialog.ImageDialog;
import app.layout.JsonUtils;
import app.gallery.media.MediaData;
import app.layout.DialogHelper;
import app.support.MediaLoader;
import app.support.PermissionRequester;
import app.ui.recycler.ViewUtils;
import app.video.VideoEncoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bratalia.pocket.lib.views.DynamicImageView;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.activity.ActVideo;
import com.bratalia.pocketdols.login.LoginPresenter;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import network.ApiCallback;
import app.ui.recycler.BaseActivity;
import app.support.Attachment;
import android.graphics.BitmapFactory;

import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class SendMailView extends LinearLayout implements View.OnClickListener {
    @BindView(R.id.send_mail_layout)
    ConstraintLayout send_mail_layout;

    @BindView(R.id.send_mail_tv)
    EnhancedTextView send_mail_tv;
    @BindView(R.id.send_mail_tran_btns)
    SegmentedView send_mail_tran_btns;

    @BindView(R.id.send_mail_img)
    DynamicImageView send_mail_img;
    @BindView(R.id.send_mail_et)
    EditText send_mail_et;
    @BindView(R.id.send_mail_camera)
    ImageView send_mail_camera;

    @BindView(R.id.send_mail_txt_cnt)
    EnhancedTextView send_mail_txt_cnt;

    @BindView(R.id.send_mail_insert_name_btn)
    EnhancedTextView send_mail_insert_name_btn;

    @BindView(R.id.send_mail_confirm)
    EnhancedTextView send_mail_confirm;

    /**
     * Only 1 triggers loadMail's fetch; 0 selects the ordinary send endpoint and the richer picker
     * path in getImage, and any non-zero value sends through the birthday endpoint.
     */
    private int type;
    /**
     * Host fragment; it supplies the loading indicator, the activity for API callbacks, the
     * context for nickname spans and the page reload after a send, so it must be non-null before
     * any of those paths run.
     */
    private FrmIdolMail mailFragment;
    private JsonObject mailData;

    /**
     * Image or video to upload, or null for a text-only mail.
     */
    private Attachment attachment;

    /**
     * When true, the next successful birthday mail load shows the server message once and then
     * resets this flag.
     */
    private boolean showPopup;

    protected SendMailView() {
        super(null);
    }

    @Override
    public void onClick(View v) {
        if (v == send_mail_insert_name_btn) {
            insertNickname();
        } else if (v == send_mail_confirm) {
            ImageDialog dialog = new ImageDialog();
            dialog.setMessage(getResources().getString(R.string.send_mail_confirm_msg));
            dialog.setConfirmText(getResources().getString(android.R.string.ok));
            dialog.setCancelText(getResources().getString(android.R.string.cancel));
            dialog.setCancelable2(false);
            dialog.setCallback(new CloseListener() {
                @Override
                public void onConfirm() {

                    // Disabled before any encoding or upload starts so another tap cannot begin a
                    // second send; updateConfirmState turns it back on.
                    send_mail_confirm.setEnabled(false);
                    send_mail_confirm.setSelected(false);

                    if (attachment != null) {
                        // videos are re-encoded once before they are uploaded
                        if (attachment.isType("video") && !attachment.getEncoded()) {

                            // On success the attachment's URI is swapped to this output file and
                            // marked encoded, so a later confirm skips straight to sendMail.
                            String outputPath = VideoEncoder.INSTANCE.getOutputPath(CApp.getInstance());
                            VideoEncoder.INSTANCE.encode(attachment.getUri().getPath()
                                    , outputPath
                                    , 720
                                    , 1280
                                    , 3000000
                                    , 0L, 0L
                                    , () -> {
                                            // Loading is shown when encoding starts; sendMail
                                            // shows it again before uploading.
                                            mailFragment.showLoading();
                                            return kotlin.Unit.INSTANCE;
                                        }
                                    , (width, height, result) -> {

                                            if (result) {
                                                attachment.setUri(Uri.fromFile(new File(outputPath)));
                                                attachment.setEncoded(true);
                                                sendMail();
                                            } else {
                                                // The original attachment stays unencoded, so the
                                                // next confirm tries encoding again.
                                                updateConfirmState();
                                                Toast.makeText(getContext(), "Video Encode failed", Toast.LENGTH_SHORT).show();
                                            }
                                            return kotlin.Unit.INSTANCE;
                                        }
                                    , percent -> kotlin.Unit.INSTANCE);
                        } else {
                            sendMail();
                        }
                    } else {
                        sendMail();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            dialog
                    .show(((BaseActivity) getContext()).getSupportFragmentManager(), "confirm_send_popup");

        } else if (v == send_mail_camera) {
            getImage();
        } else if (v == send_mail_img) {
            if (attachment != null) {
                // Only an attachment whose path ends in mp4 opens the player; tapping an image
                // attachment does nothing.
                if ("mp4".equalsIgnoreCase(ViewUtils.getExtension(attachment.getUri().getPath()))) {
                    File thumbFile = new File(attachment.getUri().getPath());
                    Intent intent = new Intent(getContext(), ActVideo.class);
                    intent.putExtra("EXTRA_URL", Uri.fromFile(thumbFile).toString());
                    getContext().startActivity(intent);
                }
            }
        }
    }

    /**
     * Relies on the insert moving a collapsed cursor past the new text: with the cursor at 5 and
     * nickname "Ann", the selection end becomes 8 and the image span covers 5..8, drawing the name
     * as a tag.
     */
    private void insertNickname() {
        String nickname = LoginPresenter.UserSession.getNickname();
        int start = send_mail_et.getSelectionStart();
        send_mail_et.getText().insert(start, nickname);
        int end = send_mail_et.getSelectionEnd();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.svg_nickname_tag);
        Spannable content = send_mail_et.getText();
        content.setSpan(new ImageSpan(mailFragment.requireContext(), bitmap), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void updateConfirmState() {
        // Sending is allowed with an attachment or any non-empty text; selected simply mirrors
        // enabled.
        send_mail_confirm.setEnabled(attachment != null || !TextUtils.isEmpty(send_mail_et.getText().toString()));
        send_mail_confirm.setSelected(send_mail_confirm.isEnabled());
    }

    // replaces every occurrence of the nickname with the nickname tag image
    private void highlightNicknames() {
        String nickname = LoginPresenter.UserSession.getNickname();
        // An empty nickname would match at every index without advancing, so the loop below would
        // never end.
        if (TextUtils.isEmpty(nickname)) {
            return;
        }

        int start = 0;
        int end = 0;
        do {
            start = send_mail_et.getText().toString().indexOf(nickname, start);
            if (start >= 0) {
                end = start + nickname.length();

                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.svg_nickname_tag);
                Spannable content = send_mail_et.getText();
                content.setSpan(new ImageSpan(mailFragment.requireContext(), bitmap), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Resuming at the end of a match skips overlapping occurrences: nickname "aa" in
                // "aaa" is tagged once, at 0..2.
                start = end;
            } else {
                break;
            }
        } while (true);
    }

    public int getType() {
        return type;
    }

    public void loadMail() {
        // The request carries the current app language.
        if (type == 1) {
            RetrofitClient.createApi(ApiConfig.MailService.class)
                    .getBirthMail(LanguageBroadcastReceiver.getLanguage())
                    .enqueue(new ApiCallback((BaseActivity) mailFragment.requireActivity()) {
                        @Override
                        protected void onSuccess(JsonObject m) {
                            if (showPopup == true) {
                                ((BaseActivity) SendMailView.this.getContext()).showMessage(JsonUtils.getString(m, "msg", ""), "chat_popup");
                                showPopup = false;
                            }

                        }

                        @Override
                        protected void onBody(JsonObject r) {
                            // Fills the form from the "birth" object: contents with nickname tags,
                            // then the mode, where N, A and Y select segments 0, 1 and 2 and any
                            // other value leaves the selection unchanged.
                            if (JsonUtils.hasValue(r, "birth")) {
                                mailData = JsonUtils.getJsonObject(r, "birth");

                                send_mail_et.setText(JsonUtils.getString(mailData, "contents", ""));
                                highlightNicknames();

                                String type = JsonUtils.getString(mailData, "tran_type", "");
                                if ("N".equalsIgnoreCase(type)) {
                                    send_mail_tran_btns.setSelected(0);
                                } else if ("A".equalsIgnoreCase(type)) {
                                    send_mail_tran_btns.setSelected(1);
                                } else if ("Y".equalsIgnoreCase(type)) {
                                    send_mail_tran_btns.setSelected(2);
                                }

                                // The stored attachment is only displayed; the attachment field
                                // stays null, so sendMail uploads only a newly picked file.
                                String url = JsonUtils.getString(mailData, "attach", "");
                                if (!TextUtils.isEmpty(url)) {
                                    send_mail_img.setVisibility(VISIBLE);
                                    ((BaseActivity) SendMailView.this.getContext()).glide()
                                            .load(url)
                                            .into(send_mail_img);
                                }
                            }
                        }
                    });
        }
    }

    private void getImage() {
        // Blocks repeated taps for 1000 ms while the permission request is in flight.
        ViewUtils.disableTemporarily(send_mail_camera, 1000);
        PermissionRequester permission = new PermissionRequester((BaseActivity) getContext(), null);
        permission.setResultListener(map -> {
            // The picker opens only after processResult accepts the grant result; level-5 users
            // composing an ordinary mail get picker mode 0, everyone else mode 1.
            permission.processResult(map, null, R.string.send_mail_permission_msg, () -> {
                if (LoginPresenter.UserSession.isLevel5(CApp.getInstance()) == true && type == 0) {
                    pickImage(0);
                } else {
                    pickImage(1);
                }
                return kotlin.Unit.INSTANCE;
            });
            return kotlin.Unit.INSTANCE;
        });
        // Must match the condition in the result callback, so the users who get mode 0 are also
        // the ones asked for RECORD_AUDIO alongside CAMERA.
        if (LoginPresenter.UserSession.isLevel5(CApp.getInstance()) == true && type == 0) {
            permission.addPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        } else {
            permission.addPermissions(Manifest.permission.CAMERA);
        }
        permission.launchRequest();
    }

    private void pickImage(int options) {
        new MediaLoader((BaseActivity) getContext()).setMode(options).pick(list -> {
            // Expects at least one item and uses only the first, preferring its real path over the
            // content URI.
            MediaData picked = list.get(0);
            Uri uri = picked.getRealPath() != null ? picked.getRealPath() : picked.getContentUrl();
            mailFragment.setSendMailView(SendMailView.this);

            // Builds the attachment from that URI and previews it into send_mail_img.
            attachment = Attachment.Companion.fromUri(getContext(), send_mail_img, uri, false);
            return kotlin.Unit.INSTANCE;
        });
    }

    public void sendMail() {
        // Maps the segment back to the translation code: 1 gives A, 2 gives Y, and 0 or anything
        // else gives N.
        String tran_type = "N";
        if (send_mail_tran_btns.getSelectedIndex() == 1) {
            tran_type = "A";
        } else if (send_mail_tran_btns.getSelectedIndex() == 2) {
            tran_type = "Y";
        }

        HashMap<String, RequestBody> map = new HashMap<>();
        MultipartBody.Part mp = null;
        MultipartBody.Part thumbnail = null;

        if (attachment != null) {
            // Non-video files must decode as a bitmap; if not, a toast is shown and the button
            // re-enabled without sending.
            if (!attachment.isType("video") && BitmapFactory.decodeFile(attachment.getUri().getPath()) == null) {
                DialogHelper.instance.showToastResource(CApp.getInstance(), R.string.error_invalid_image);
                updateConfirmState();
                return;
            }
            // The file goes in part "img", a thumbnail file, if one exists, in part "thumb", and
            // toFormParts adds the attachment's own fields to the map.
            mp = attachment.toMultipartPart("img", getContext().getContentResolver());
            thumbnail = attachment.getThumbPath() == null ? null : Attachment.Companion.toMultipartPart(Uri.fromFile(new File(attachment.getThumbPath())), "thumb", getContext().getContentResolver(), null);
            attachment.toFormParts(map);
        }

        map.put("tran_type", RequestBody.create(tran_type, MediaType.parse("text/plain")));
        map.put("contents", RequestBody.create(send_mail_et.getText().toString(), MediaType.parse("text/plain")));

        Call<String> call;
        // Type 0 sends text, file and thumbnail; every other type uses the birthday endpoint,
        // which takes no thumbnail.
        if (type == 0) {
            call = RetrofitClient.createApi(ApiConfig.MailService.class)
                    .sendMail(map
                            , mp
                            , thumbnail
                    );
        } else {
            call = RetrofitClient.createApi(ApiConfig.MailService.class)
                    .sendBirthMail(map
                            , mp
                    );
        }
        mailFragment.showLoading();

        call.enqueue(new ApiCallback((BaseActivity) mailFragment.requireActivity()) {
            @Override
            protected void onSuccess(JsonObject m) {
                ((BaseActivity) SendMailView.this.getContext()).showMessage(JsonUtils.getString(m, "msg", ""), "chat_popup");
                updateConfirmState();
            }

            @Override
            protected boolean shouldRetry(int retryCount, Throwable t) {
                updateConfirmState();
                return true;
            }

            @Override
            protected void onBody(JsonObject t) {
                // Only an ordinary mail clears the form after success; a birthday mail keeps its
                // contents, and either way page 1 of the list is reloaded.
                if (type == 0) {
                    send_mail_et.setText("");
                    send_mail_img.setBackground(null);
                    send_mail_img.setVisibility(GONE);
                    attachment = null;
                }
                mailFragment.reloadPage(1);
                DialogHelper.instance.showToastResource(CApp.getInstance(), R.string.input_complete);
            }
        });
    }

    public void setCropResult(Intent data) {
        // Replaces any earlier attachment with the crop output, typed as an image.
        attachment = new Attachment(com.yalantis.ucrop.UCrop.getOutput(data), "image");
        send_mail_img.setVisibility(VISIBLE);
        ((BaseActivity) getContext())
                .glide()
                .load(attachment.getUri())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
        .into(send_mail_img);

        updateConfirmState();
    }
}
