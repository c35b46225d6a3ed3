package com.bratalia.pocketdols.event.videomessage.artist;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.yalantis.ucrop.UCrop;

import df.CommonUtils;
import df.DateUtils;
import app.layout.JsonUtils;

import eg.ApiClient;
import eg.ApiServices;

import eh.ImagePicker;
import eh.PickerBuilder;

import fg.ApiCallback;

import java.io.File;
import java.util.HashMap;

import lg.MediaFile;
import lg.ToolbarBinding;

import mi.d0_2;
import mi.y_2;
import mi.z_2;

import app.ui.recycler.BaseActivity;

import qf.ActivityVmSendVideoBinding;

import rf.ConfirmDialog;
import rf.ConfirmDialogBuilder;

import wf.ArtistUtils;
import wf.CompleteDialog;

import xe.AppHelper;

import ze.OnDialogButtonListener;

/**
 * 동영상 편지 보내기 화면
 */
public class ActVMSendVideo extends BaseActivity implements View.OnClickListener {

    private ActivityVmSendVideoBinding binding;

    private String extraJson;
    private JsonObject jsonCache;

    /**
     * Parses extraJson once and keeps the result. Later edits such as "thumb" live only in this
     * cached object, so every reader must go through loadJson() rather than re-parse extraJson.
     */
    private JsonObject loadJson() {

        if (jsonCache == null) {
            jsonCache = JsonUtils.parse(extraJson);
        }

        return jsonCache;
    }

    /**
     * Sends the video's pixel width and height as decimal strings under "video_width" and
     * "video_height".
     */
    private void putVideoSize(HashMap<String, d0_2> map, MediaFile mediaFile) {
        final Point videoSize = MediaFile.getVideoSize(this, mediaFile.source);
        map.put("video_width", d0_2.d(String.valueOf(videoSize.x), y_2.g("text/plain")));
        map.put("video_height", d0_2.d(String.valueOf(videoSize.y), y_2.g("text/plain")));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results go to the base class, so the current thumbnail stays as it
        // was.
        if (resultCode == RESULT_OK) {
            // Only the crop result is handled here. Any other request code, including the picker's
            // own, is left to the base class.
            if (requestCode == UCrop.REQUEST_CROP) {
                Uri resultUri = UCrop.getOutput(data);

                File fileThumb = new File(CommonUtils.getFilePath(getContentResolver(), resultUri));
                // If the cropped file cannot be decoded, the error popup is shown and "thumb"
                // keeps its previous value, so sending would use the old thumbnail.
                if (AppHelper.decodeImage(CommonUtils.getRealPath(CApp.getInstance(), resultUri.toString())) == null) {
                    showErrorPopup(R.string.error_invalid_image, "invalid_image");
                    return;
                }

                // Stored in the cached JSON so the send step picks up the cropped file instead of
                // the thumbnail passed in.
                loadJson().addProperty("thumb", fileThumb.getPath());

                glide()
                        .t(fileThumb)
                        .K0(binding.preview.ivThumb);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog cannot be dismissed by tapping outside, so the user must choose. Only the
        // positive button closes the screen, and it finishes without setting RESULT_OK.
        ConfirmDialog dialog = new ConfirmDialogBuilder()
                .setMessage(getString(R.string.event_vm_cancel_video_upload))
                .setPositiveText(getString(R.string.close))
                .setNegativeText(getString(R.string.cancel))
                .setDismissible(false);
        dialog.setOnButtonListener(new OnDialogButtonListener() {
            @Override
            public void onNegative() {}

            @Override
            public void onPositive() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "send_video_close");
    }

    @Override
    public void onClick(View v) {
        CommonUtils.lockClick(v, 1000);

        if (v == toolbarBinding.btnBack) {
            onBackPressed();
        } else if (v == binding.btnThumb) {

            ImagePicker.newInstance(this).setOnImagePickListener(new PickerBuilder.OnImagePickListener() {
                @Override
                public void onImagePicked(int requestCode, Uri uri) {

                    // 크롭 결과를 저장할 Uri
                    final Uri dest = MediaFile.createCropUri(ActVMSendVideo.this, uri);
                    // No crop destination means no crop is started; the current thumbnail is kept.
                    if (dest == null) {
                        Toast.makeText(ActVMSendVideo.this, R.string.error_invalid_image, Toast.LENGTH_SHORT).show();
                        return;
                    }


                    // A 16:10 ratio capped at 600×600 gives a result of at most 600×375 px. The
                    // result comes back in onActivityResult under UCrop.REQUEST_CROP.
                    UCrop.of(uri, dest)
                            .withAspectRatio(16f, 10f)
                            .withMaxResultSize(600, 600)
                            .start(ActVMSendVideo.this);
                }
            }).build().showPicker(getSupportFragmentManager());
        }
        else if (v == binding.btnSend) {
            final HashMap<String, d0_2> map = new HashMap<>();
            // The loading indicator is shown before the files are read and the request is built.
            showLoading();

            // "video" holds a URI string; only its path part is used to locate the file.
            final String videoUri = JsonUtils.getString(loadJson(),"video", "");
            final MediaFile mediaFile = new MediaFile(new File(Uri.parse(videoUri).getPath()));
            // This is the cropped file if the user picked one, otherwise the "thumb" from the
            // extra.
            mediaFile.thumbPath = JsonUtils.getString(loadJson(),"thumb","");

            final z_2.c_2 partVideo = mediaFile.createVideoPart("video", getContentResolver());

            putVideoSize(map, mediaFile);

            final z_2.c_2 partThumb = mediaFile.createThumbPart("thumb");

            // Measured from the file on disk, so a cropped thumbnail reports its cropped size, for
            // example 600×375.
            final Point thumbSize = CommonUtils.getImageSize(new File(mediaFile.thumbPath));
            map.put("thumb_width", d0_2.d(String.valueOf(thumbSize.x), y_2.g("text/plain")));
            map.put("thumb_height", d0_2.d(String.valueOf(thumbSize.y), y_2.g("text/plain")));
            // An empty string is sent when the extra has no "apply_no".
            map.put("apply_no", d0_2.d(JsonUtils.getString(loadJson(), "apply_no", ""), y_2.g("text/plain")));
            map.put("lang", d0_2.d(LanguageBroadcastReceiver.getLanguage(), y_2.g("text/plain")));

            ApiClient.create(ApiServices.VideoApi.class)
                    .uploadVideo(map, partVideo, partThumb)
                    .a0(new ApiCallback(this) {

                        @Override
                        protected void onFail(JsonObject obj) {

                            // On failure the server's "msg" is shown and the send button is
                            // enabled again.
                            showMessagePopup(JsonUtils.getString(obj, "msg", ""), "network_popup");
                            binding.btnSend.setEnabled(true);
                        }

                        @Override
                        protected void onSuccess(JsonObject obj) {

                            final CompleteDialog dialog = new CompleteDialog(ActVMSendVideo.this);
                            // RESULT_OK is set only when the user confirms the completion dialog,
                            // not when the upload itself succeeds.
                            dialog.setOnConfirmListener(new CompleteDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                            dialog.show();
                        }
                    });
        }
    }

    ToolbarBinding toolbarBinding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // view binding
        binding = ActivityVmSendVideoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        toolbarBinding = ToolbarBinding.with(this).setTitle(R.string.event_vm_ticket_send_title);
        toolbarBinding.btnBack.setOnClickListener(this);

        // EXTRA_JSON is required. Without it, or when it is empty, the screen closes before any
        // view that reads the JSON is filled.
        if (getIntent() != null) {
            extraJson = getIntent().getStringExtra("EXTRA_JSON");
        }
        if (TextUtils.isEmpty(extraJson)) {
            finish();
            return;
        }

        binding.btnSend.setOnClickListener(this);
        binding.btnThumb.setOnClickListener(this);

        binding.tvTitle.setText(ArtistUtils.makeArtistSpan(this, loadJson(), JsonUtils.getString(loadJson(), "artist_name", ""), false,true),TextView.BufferType.SPANNABLE);

        // The preview starts with the thumbnail passed in the extra; a later crop replaces it.
        final String localPath = JsonUtils.getString(loadJson(), "thumb","");
        final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.preview.ivThumb.getLayoutParams();
        // The thumbnail gets a fixed height of 230dp, and center crop fills that height whatever
        // the image ratio.
        params.height = CommonUtils.dpToPx(230);
        binding.preview.ivThumb.setLayoutParams(params);
        binding.preview.ivThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        glide()
                .t(new File(localPath))
                .l0(true)
                .h(c2.j_2.a)
                .K0(binding.preview.ivThumb);

        // Shows today's date on the device at the time the screen opens, not the upload date.
        binding.preview.tvDate.setText(DateUtils.getToday("yyyy-MM-dd"));
        final String memberName = JsonUtils.getString(loadJson(), "artist_name", "");
        final String artistName = ArtistUtils.getArtistName(loadJson(), null);
        binding.preview.tvArtist.setText(artistName);
        // The result is "mb_nick artist_name"; if both are missing it is a single space.
        binding.preview.tvNick.setText(JsonUtils.getString(loadJson(), "mb_nick", "") + " " + memberName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
