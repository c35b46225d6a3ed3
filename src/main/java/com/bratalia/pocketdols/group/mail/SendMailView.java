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

import com.gun0912.tedpermission.e_2;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.kds.just.enhancedview.view.SegmentedView;
import com.bratalia.pocket.lib.dialog.CloseListener;
import com.bratalia.pocket.lib.dialog.CommonDialog;
import app.layout.JsonUtils;
import com.bratalia.pocket.lib.utils.ResourceUtil;
import com.bratalia.pocket.lib.utils.ToastUtils;
import com.bratalia.pocket.lib.utils.ViewUtil;
import com.bratalia.pocket.lib.views.DynamicImageView;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.activity.ActVideo;
import com.bratalia.pocketdols.api.Api;
import com.bratalia.pocketdols.api.ApiClient;
import com.bratalia.pocketdols.api.callback.ApiCallback;
import app.ui.recycler.BaseActivity;
import com.bratalia.pocketdols.media.Attachment;

import com.google.gson.JsonObject;

import f.a.i_2;
import f.a.j_2;

import j.e0;
import j.y;
import j.z;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Compose view for a mail. type 0 sends a regular mail with a thumbnail and clears the form after
 * success. type 1 loads and sends the birthday mail.
 */
public class SendMailView extends LinearLayout implements View.OnClickListener {
    @BindView
    ConstraintLayout send_mail_layout;

    @BindView
    EnhancedTextView send_mail_tv;
    @BindView
    SegmentedView send_mail_tran_btns;

    @BindView
    DynamicImageView send_mail_img;
    @BindView
    EditText send_mail_et;
    @BindView
    ImageView send_mail_camera;

    @BindView
    EnhancedTextView send_mail_txt_cnt;

    @BindView
    EnhancedTextView send_mail_insert_name_btn;

    @BindView
    EnhancedTextView send_mail_confirm;

    private int type;
    private FrmIdolMail mailFragment;
    private o mailData;

    private Attachment attachment;

    private boolean showPopup;

    protected SendMailView() {
        super(null);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the bound fields, so a click from any other view
        // does nothing.
        if (v == send_mail_insert_name_btn) {
            insertNickname();
        } else if (v == send_mail_confirm) {
            CommonDialog dialog = new CommonDialog();
            dialog.setMessage(getResources().getString(R.string.send_mail_confirm_msg));
            dialog.setPositiveText(getResources().getString(android.R.string.ok));
            dialog.setNegativeText(getResources().getString(android.R.string.cancel));
            dialog.M1(false);
            dialog.setCloseListener(new CloseListener() {
                @Override
                public void onConfirm() {

                    // Disabling confirm first blocks a second send while the dialog result is
                    // being handled. The failure paths turn it back on through updateConfirmState.
                    send_mail_confirm.setEnabled(false);
                    send_mail_confirm.setSelected(false);

                    if (attachment != null) {
                        // videos are re-encoded once before they are uploaded
                        if (attachment.isType("video") && !attachment.encoded) {

                            e.g.a.a.h.d_2.a(attachment.uri.getPath()
                                    , e.g.a.a.h.d_2.b(CApp.getInstance())
                                    , 720
                                    , 1280
                                    , 3000000
                                    , new e.g.a.a.h.d_2.a() {
                                        @Override
                                        public void a() {
                                            mailFragment.showLoading();

                                        }

                                        @Override
                                        public void c(boolean result) {

                                            if (result) {
                                                // The encoder's output path comes from the same
                                                // d_2.b call passed in above, so the attachment now
                                                // points at the encoded file. Setting encoded keeps
                                                // a later send from encoding it again.
                                                attachment.uri = Uri.fromFile(new File(e.g.a.a.h.d_2.b(CApp.getInstance())));
                                                attachment.encoded = true;
                                                sendMail();
                                            } else {
                                                // No request was made, so confirm is turned back on
                                                // here. Otherwise the user could not try again.
                                                updateConfirmState();
                                                Toast.makeText(getContext(), "Video Encode failed", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void b(float percent) {

                                        }
                                    });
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
            // This assumes the view's context is a BaseActivity; the cast fails on any other host.
            dialog
                    .G1(((BaseActivity) getContext()).v(), "confirm_send_popup");

        } else if (v == send_mail_camera) {
            getImage();
        } else if (v == send_mail_img) {
            if (attachment != null) {
                // Only files with an mp4 extension, in any letter case, open the player. Tapping
                // any other attachment does nothing.
                if ("mp4".equalsIgnoreCase(ResourceUtil.getExtension(attachment.uri.getPath()))) {
                    File thumbFile = new File(attachment.uri.getPath());
                    Intent intent = new Intent(getContext(), ActVideo.class);
                    intent.putExtra("EXTRA_URL", Uri.fromFile(thumbFile).toString());
                    getContext().startActivity(intent);
                }
            }
        }
    }

    /**
     * Inserts the nickname at the cursor and covers it with the tag image. The span's end is read
     * after the insert, so it relies on the cursor having moved past the new text. For example,
     * cursor 5 and nickname "Ann" give a span from 5 to 8.
     */
    private void insertNickname() {
        String nickname = JsonUtils.getString(Api.getUserInfo(), "nickname", "");
        int start = send_mail_et.getSelectionStart();
        send_mail_et.getText().insert(start, nickname);
        int end = send_mail_et.getSelectionEnd();
        Bitmap bitmap = ViewUtil.getBitmap(getContext(), R.drawable.svg_nickname_tag);
        Spannable content = send_mail_et.getText();
        content.setSpan(new ImageSpan(mailFragment.h(), bitmap), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Confirm is enabled when there is an attachment or non-empty text. Its selected state always
     * mirrors enabled.
     */
    private void updateConfirmState() {
        send_mail_confirm.setEnabled(attachment != null || !TextUtils.isEmpty(send_mail_et.getText().toString()));
        send_mail_confirm.setSelected(send_mail_confirm.isEnabled());
    }

    // replaces every occurrence of the nickname with the nickname tag image
    private void highlightNicknames() {
        String nickname = JsonUtils.getString(Api.getUserInfo(), "nickname", "");
        // An empty nickname would match at every index and never move start forward, so the loop
        // below would not end.
        if (TextUtils.isEmpty(nickname)) {
            return;
        }

        int start = 0;
        int end = 0;
        do {
            start = send_mail_et.getText().toString().indexOf(nickname, start);
            if (start >= 0) {
                end = start + nickname.length();

                Bitmap bitmap = ViewUtil.getBitmap(getContext(), R.drawable.svg_nickname_tag);
                Spannable content = send_mail_et.getText();
                content.setSpan(new ImageSpan(mailFragment.h(), bitmap), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The search resumes after each match, so matches never overlap. With "aa" in
                // "aaaa", spans cover 0–2 and 2–4.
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
        // Only type 1 loads anything from the server; every other type leaves the view unchanged.
        if (type == 1) {
            ApiClient.create(Api.MailService.class)
                    .getBirthMail(LanguageBroadcastReceiver.getLanguage())
                    .U(new ApiCallback((BaseActivity) mailFragment.h()) {
                        @Override
                        protected void onMessage(o m) {
                            // The message dialog appears only while showPopup is set. It is
                            // cleared right away, so later messages show no dialog.
                            if (showPopup == true) {
                                ((BaseActivity) SendMailView.this.getContext()).showMessageDialog(JsonUtils.getString(m, "msg", ""), "chat_popup");
                                showPopup = false;
                            }

                        }

                        @Override
                        protected void onResult(o r) {
                            if (JsonUtils.has(r, "birth")) {
                                mailData = JsonUtils.getObject(r, "birth");

                                send_mail_et.setText(JsonUtils.getString(mailData, "contents", ""));
                                highlightNicknames();

                                // This local shadows the type field. "N", "A" and "Y" select
                                // segments 0, 1 and 2, matching the reverse mapping in sendMail.
                                // Any other value keeps the current segment.
                                String type = JsonUtils.getString(mailData, "tran_type", "");
                                if ("N".equalsIgnoreCase(type)) {
                                    send_mail_tran_btns.setSelected(0);
                                } else if ("A".equalsIgnoreCase(type)) {
                                    send_mail_tran_btns.setSelected(1);
                                } else if ("Y".equalsIgnoreCase(type)) {
                                    send_mail_tran_btns.setSelected(2);
                                }

                                // The stored attachment is only displayed. The attachment field is
                                // not set from it.
                                String url = JsonUtils.getString(mailData, "attach", "");
                                if (!TextUtils.isEmpty(url)) {
                                    send_mail_img.setVisibility(VISIBLE);
                                    ((BaseActivity) SendMailView.this.getContext()).glide()
                                            .v(url)
                                            .E0(send_mail_img);
                                }
                            }
                        }
                    });
        }
    }

    private void getImage() {
        ViewUtil.debounce(send_mail_camera, 1000);
        e_2.b permission = (e_2.b) e_2.k(getContext())
                .c(new com.gun0912.tedpermission.b() {
                    @Override
                    public void a() {
                        // This condition must match the one that chooses the permissions below.
                        // Option 0 is picked only when RECORD_AUDIO was requested as well.
                        if (e.g.a.a.f.a.n(CApp.getInstance()) == true && type == 0) {
                            pickImage(0);
                        } else {
                            pickImage(1);
                        }
                    }

                    @Override
                    public void b(List<String> permissions) {
                    }
                })
                .b("앱을 실행하기 위해서는 필요한 권한입니다. [Setting] > [Permission]에서 다시 설정해주세요.");
        if (e.g.a.a.f.a.n(CApp.getInstance()) == true && type == 0) {
            permission.d(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        } else {
            permission.d(Manifest.permission.CAMERA);
        }
        permission.e();
    }

    private void pickImage(int options) {
        i_2.b ui = (i_2.b) i_2.u2((BaseActivity) getContext())
                .u(new j_2.l_2() {
                    @Override
                    public void a(int option, Uri uri) {
                        // Registers this view with the fragment before the attachment is set.
                        mailFragment.setSendMailView(SendMailView.this);

                        if (type == 0) {
                            attachment = Attachment.create(getContext(),
                                    send_mail_img,
                                    option,
                                    uri,
                                    Attachment.getMediaType(
                                            ResourceUtil.getFileType(uri.getPath())
                                    )
                            );
                        } else {
                            attachment = Attachment.create(getContext(), send_mail_img,
                                    option,
                                    uri,
                                    Attachment.getMediaType(
                                            ResourceUtil.getFileType(uri.getPath())
                                    )
                            );
                        }
                    }
                })
                .x(options);

        ui.p().p2(mailFragment.B());
    }

    public void sendMail() {
        // Segment 0, or any index other than 1 and 2, sends "N".
        String tran_type = "N";
        if (send_mail_tran_btns.getSelectedIndex() == 1) {
            tran_type = "A";
        } else if (send_mail_tran_btns.getSelectedIndex() == 2) {
            tran_type = "Y";
        }

        HashMap<String, e0> map = new HashMap<>();
        z.c_2 mp = null;
        z.c_2 thumbnail = null;

        if (attachment != null) {
            // If checkImage returns null, a toast is shown and the method returns before any part
            // is built or any request is sent.
            if (com.bratalia.pocket.lib.base.BaseUtil.checkImage(ViewUtil.loadBitmap(
                    CApp.getInstance()
                    , attachment.uri.toString())) == null) {
                ToastUtils.show(CApp.getInstance(), R.string.error_invalid_image);
                return;
            }
            // The file goes in the "img" part and its thumbnail in the "thumb" part. putParams
            // adds the attachment's own fields to the same map.
            mp = attachment.createPart("img", getContext().getContentResolver());
            thumbnail = attachment.createThumbnailPart("thumb");
            attachment.putParams(map);
        }

        map.put("tran_type", e0.d(tran_type, y.f("text/plain")));
        map.put("contents", e0.d(send_mail_et.getText().toString(), y.f("text/plain")));

        l.b<String> call;
        // Only the regular mail sends the thumbnail part; the birthday mail sends just the map and
        // the file.
        if (type == 0) {
            call = ApiClient.create(Api.MailService.class)
                    .sendMail(map
                            , mp
                            , thumbnail
                    );
        } else {
            call = ApiClient.create(Api.MailService.class)
                    .sendBirthMail(map
                            , mp
                    );
        }
        // Loading is shown before the call is enqueued. It covers the whole request.
        mailFragment.showLoading();

        call.U(new ApiCallback((BaseActivity) mailFragment.h()) {
            @Override
            protected void onMessage(o m) {
                ((BaseActivity) SendMailView.this.getContext()).showMessageDialog(JsonUtils.getString(m, "msg", ""), "chat_popup");
                // A server message ends the attempt, so confirm is re-evaluated from the current
                // text and attachment.
                updateConfirmState();
            }

            @Override
            protected boolean onError(Throwable t) {
                updateConfirmState();
                return true;
            }

            @Override
            protected void onResult(o t) {
                // Only a regular mail clears the text, image and attachment. A birthday mail keeps
                // what was sent on screen.
                if (type == 0) {
                    send_mail_et.setText("");
                    send_mail_img.setBackground(null);
                    send_mail_img.setVisibility(GONE);
                    attachment = null;
                }
                mailFragment.reload(1);
                ToastUtils.show(CApp.getInstance(), R.string.input_complete);
            }
        });
    }

    /**
     * The crop result replaces any earlier attachment, including one left over from a video pick.
     */
    public void setCropResult(Intent data) {
        attachment = new Attachment(com.yalantis.ucrop.i_2.c(data));
        send_mail_img.setVisibility(VISIBLE);
        ((com.bumptech.glide.i_2) ((BaseActivity) getContext())
                .glide()
                .t(attachment.uri)
                .i(com.bumptech.glide.load.o.j_2.a_4)
                .n0(true)
        ).E0(send_mail_img);

        // Confirm becomes enabled here because attachment is now non-null.
        updateConfirmState();
    }
}
