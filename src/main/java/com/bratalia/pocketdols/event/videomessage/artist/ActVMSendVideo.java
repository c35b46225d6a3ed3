/*
 * Shows a preview of a video letter described by a JSON intent extra, lets the user replace its
 * thumbnail with a cropped image, and uploads the video and thumbnail as one multipart request.
 * The extra is parsed once into a cached JsonObject that every step reads, so onCreate must store
 * the extra before anything calls loadJson. The crop result writes its path back into that object
 * under "thumb", which is the value the send button later uploads. A successful send ends the
 * activity with RESULT_OK; leaving by the back key or the toolbar icon first asks for
 * confirmation.
 */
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

import app.ui.recycler.ViewUtils;
import app.layout.JsonUtils;

import app.api.RetrofitClient;
import app.api.ApiConfig;


import network.ApiCallback;

import java.io.File;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import app.binding.ActivityVmSendVideoBinding;
import app.dialog.ConfirmDialog;
import app.layout.AppUtils;
import app.layout.DateFormats;
import app.layout.ImageUtils;
import app.support.Attachment;
import app.support.MediaLoader;
import app.support.ToolbarView;
import com.bratalia.pocketdols.event.videomessage.DlgSlideUpVMPreview;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import kotlin.Unit;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import java.util.HashMap;

import app.support.ToolbarView;


import app.ui.recycler.BaseActivity;


import app.dialog.ImageDialog;



import app.bottomsheet.DialogCallback;

/**
 * 동영상 편지 보내기 화면
 */
public class ActVMSendVideo extends BaseActivity implements View.OnClickListener {

    private ActivityVmSendVideoBinding binding;

    private String extraJson;
    /**
     * Parsed form of extraJson, shared and mutated: the crop step overwrites its "thumb" so later
     * reads see the new thumbnail.
     */
    private JsonObject jsonCache;

    /**
     * Parses extraJson on the first call and returns that same object afterwards, so edits made
     * through one call are visible to every later call.
     */
    private JsonObject loadJson() {

        if (jsonCache == null) {
            jsonCache = JsonUtils.parseJsonObject(extraJson);
        }

        return jsonCache;
    }

    /**
     * Adds "video_width" and "video_height" as text/plain form parts read from the file at the
     * attachment Uri's path; both are sent as "0" when the metadata can't be read.
     */
    private void putVideoSize(HashMap<String, RequestBody> map, Attachment mediaFile) {
        final Point videoSize = videoSize(new File(mediaFile.getUri().getPath()));
        map.put("video_width", RequestBody.create(String.valueOf(videoSize.x), MediaType.parse("text/plain")));
        map.put("video_height", RequestBody.create(String.valueOf(videoSize.y), MediaType.parse("text/plain")));
    }

    /** The video's pixel size as its file tells it (0 x 0 when it can't be read). */
    private static Point videoSize(File video) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getPath());
            // A missing key makes extractMetadata return null and Integer.parseInt throw
            // NumberFormatException, which the RuntimeException catch turns into 0 x 0, as it does
            // a bad path from setDataSource.
            return new Point(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                    Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
        } catch (RuntimeException e) {
            return new Point(0, 0);
        } finally {
            // Release runs on both the success and failure paths, and its own exception is
            // swallowed so it can't replace the computed size.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful crop is handled here; cancelled results and other request codes go to
        // the base class unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                Uri resultUri = UCrop.getOutput(data);

                File fileThumb = new File(AppUtils.INSTANCE.getRealPathFromUri(getContentResolver(), resultUri));
                // A crop output that doesn't decode as a bitmap leaves the previous "thumb" in
                // place and only shows an error.
                if (BitmapFactory.decodeFile(fileThumb.getPath()) == null) {
                    showMessageRes(R.string.error_invalid_image, "invalid_image");
                    return;
                }

                loadJson().addProperty("thumb", fileThumb.getPath());

                glide()
                        .load(fileThumb)
                        .into(binding.preview.ivThumb);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Always shows a non-cancelable confirm dialog and returns false; only its confirm button
     * finishes the activity, while cancel keeps the screen as it is.
     */
    @Override
    public boolean handleBackPressed() {
        ConfirmDialog dialog = new ImageDialog()
                .setMessage(getString(R.string.event_vm_cancel_video_upload))
                .setConfirmText(getString(R.string.close))
                .setCancelText(getString(R.string.cancel))
                .setCancelable2(false);
        dialog.setCallback(new DialogCallback() {
            @Override
            public void onCancel() {}

            @Override
            public void onConfirm() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "send_video_close");
        return false;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.disableTemporarily(v, 1000);

        if (v == toolbarBinding.getIcon()) {
            handleBackPressed();
        } else if (v == binding.btnThumb) {

            // Uses the first picked item, preferring its real path over its content Uri, and crops
            // it to 16:10 within 600 x 600 into the cache directory; the result returns through
            // onActivityResult under UCrop.REQUEST_CROP.
            new MediaLoader(this).setMode(0).pick(list -> {
                    Uri uri = list.get(0).getRealPath() != null ? list.get(0).getRealPath() : list.get(0).getContentUrl();

                    // 크롭 결과를 저장할 Uri
                    final Uri dest = Uri.fromFile(new File(getCacheDir(), "thumb_crop_" + ViewUtils.getFileName(uri.getPath(), true)));
                    if (dest == null) {
                        Toast.makeText(ActVMSendVideo.this, R.string.error_invalid_image, Toast.LENGTH_SHORT).show();
                        return Unit.INSTANCE;
                    }


                    UCrop.of(uri, dest)
                            .withAspectRatio(16f, 10f)
                            .withMaxResultSize(600, 600)
                            .start(ActVMSendVideo.this);
                    return Unit.INSTANCE;
            });
        }
        else if (v == binding.btnSend) {
            // Builds the upload from the cached JSON: "video" gives the file, "thumb" the original
            // or cropped image, and missing keys fall back to empty strings.
            final HashMap<String, RequestBody> map = new HashMap<>();
            showLoading();

            final String videoUri = JsonUtils.getString(loadJson(),"video", "");
            final Attachment mediaFile = new Attachment(new File(Uri.parse(videoUri).getPath()), "video");
            mediaFile.setThumbPath(JsonUtils.getString(loadJson(),"thumb",""));

            final MultipartBody.Part partVideo = mediaFile.toMultipartPart("video", getContentResolver());

            putVideoSize(map, mediaFile);

            final MultipartBody.Part partThumb = Attachment.Companion.toImagePart(mediaFile.getThumbPath(), "thumb");

            // Thumbnail dimensions are sent as text, e.g. a full-size 16:10 crop of 600 x 375
            // sends "600" and "375".
            final Point thumbSize = ImageUtils.instance.getImageSize(new File(mediaFile.getThumbPath()));
            map.put("thumb_width", RequestBody.create(String.valueOf(thumbSize.x), MediaType.parse("text/plain")));
            map.put("thumb_height", RequestBody.create(String.valueOf(thumbSize.y), MediaType.parse("text/plain")));
            map.put("apply_no", RequestBody.create(JsonUtils.getString(loadJson(), "apply_no", ""), MediaType.parse("text/plain")));
            map.put("lang", RequestBody.create(LanguageBroadcastReceiver.getLanguage(), MediaType.parse("text/plain")));

            // onSuccess shows the server's "msg" and enables the send button again; onBody shows
            // the completion dialog, whose confirm sets RESULT_OK and finishes so the caller can
            // tell the video was sent.
            RetrofitClient.create(ApiConfig.EventApi.class)
                    .uploadVideo(map, partVideo, partThumb)
                    .enqueue(new ApiCallback(this) {

                        @Override
                        protected void onSuccess(JsonObject obj) {

                            showMessage(JsonUtils.getString(obj, "msg", ""), "network_popup");
                            binding.btnSend.setEnabled(true);
                        }

                        @Override
                        protected void onBody(JsonObject obj) {

                            final ConfirmDialog dialog = new ImageDialog().setMessage(getString(R.string.event_vm_send_video_complete)).setConfirmText(getString(android.R.string.ok)).setCancelable2(false);
                            dialog.setCallback(new DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                            dialog.show(getSupportFragmentManager(), "send_complete");
                        }
                    });
        }
    }

    /**
     * Set in onCreate; onClick compares the clicked view with its icon to route back navigation.
     */
    ToolbarView toolbarBinding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // view binding
        binding = ActivityVmSendVideoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        toolbarBinding = ToolbarView.FACTORY.create(this).setTitleRes(R.string.event_vm_ticket_send_title);
        toolbarBinding.getIcon().setOnClickListener(this);

        if (getIntent() != null) {
            extraJson = getIntent().getStringExtra("EXTRA_JSON");
        }
        // Without the extra there is nothing to preview or send, so the activity finishes before
        // any click listener is attached.
        if (TextUtils.isEmpty(extraJson)) {
            finish();
            return;
        }

        binding.btnSend.setOnClickListener(this);
        binding.btnThumb.setOnClickListener(this);

        binding.tvTitle.setText(DlgSlideUpVMPreview.buildPreviewText(this, loadJson(), JsonUtils.getString(loadJson(), "artist_name", ""), false,true),TextView.BufferType.SPANNABLE);

        final String localPath = JsonUtils.getString(loadJson(), "thumb","");
        final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.preview.ivThumb.getLayoutParams();
        // The preview image is forced to 230dp high and center-cropped regardless of the
        // thumbnail's own ratio.
        params.height = ViewUtils.dpToPx(230);
        binding.preview.ivThumb.setLayoutParams(params);
        binding.preview.ivThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Memory and disk caching are skipped so a file rewritten at the same path is decoded
        // again instead of showing a stale cached bitmap.
        glide()
                .load(new File(localPath))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(binding.preview.ivThumb);

        // The preview date is the current date, not one taken from the JSON.
        binding.preview.tvDate.setText(DateFormats.instance.formatNow("yyyy-MM-dd"));
        // Both names come from "artist_name", so with "mb_nick" of "kim" and "artist_name" of
        // "Ari" the nick line reads "kim Ari".
        final String memberName = JsonUtils.getString(loadJson(), "artist_name", "");
        final String artistName = JsonUtils.getString(loadJson(), "artist_name", "");
        binding.preview.tvArtist.setText(artistName);
        binding.preview.tvNick.setText(JsonUtils.getString(loadJson(), "mb_nick", "") + " " + memberName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
