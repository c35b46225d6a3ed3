/*
 * Full-screen overlay that zooms an image out of the on-screen rectangle of a source view and back
 * again. show() stores the source view, URL and JSON item, sets the title, bottom option, download
 * and play controls from the item's "zoom_type", and starts a Glide load. On success
 * ImageLoadListener calls animateFromRect, which runs the zoom-in and saves the widened start
 * rectangle and start scale in originRect and scale. hide() fades the controls, and
 * animateToOrigin zooms back to those saved values before resetView clears the overlay. The
 * setVisibility override keeps the source view hidden while the overlay is visible.
 */
package com.bratalia.pocketdols.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.google.gson.JsonObject;
import com.google.gson.GsonBuilder;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.activity.ActAlbum;
import com.bratalia.pocketdols.activity.ActVideo;
import com.bratalia.pocketdols.feed.ActFeedReply;

import com.bratalia.pocketdols.login.LoginPresenter;

import app.api.ApiConfig;
import app.api.RetrofitClient;

import app.ui.recycler.BaseActivity;

import app.binding.ViewZoomImageBinding;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.layout.DialogHelper;
import app.layout.JsonUtils;
import app.layout.MediaSaver;
import app.ui.recycler.ViewUtils;

public class ZoomImageView extends LinearLayout implements View.OnClickListener
{
    /**
     * Durations in milliseconds; fadeStartOffset equals zoomDuration, so the controls fade in only
     * once the zoom-in has finished.
     */
    private static int zoomDuration = 300;
    private static int fadeDuration = 300;
    private static int fadeStartOffset = 300;
    /**
     * Running zoom AnimatorSet, or null; each new zoom cancels it first.
     */
    private Animator animator;
    /**
     * Widened start rectangle of the last zoom-in, in layoutContent's coordinates; animateToOrigin
     * returns to it and does nothing while it is null.
     */
    private Rect originRect;
    /**
     * Duration of the zoom-out; the constructor and hide() set it to zoomDuration.
     */
    private int currentDuration;

    /**
     * Start scale of the last zoom-in, reused as the end scale of the zoom-out.
     */
    private float scale;

    /**
     * View the image was opened from; setVisibility keeps its visibility opposite to this
     * overlay's.
     */
    private View sourceView;

    private String imageUrl;

    /**
     * Inflated layout attached to this view; ShowDrawableRunnable also reads it.
     */
    ViewZoomImageBinding binding;

    /**
     * Item JSON passed to show(); may be null, which hides the download button and bottom option.
     */
    JsonObject data;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        currentDuration = zoomDuration;
        initView(context);
    }

    /**
     * Saves the current item to shared storage. Videos, where attachment_type or attach_type is
     * "video" in any letter case, are fetched with Retrofit from attachment_video into the Movies
     * directory behind a loading indicator. Anything else is loaded as a bitmap through Glide and
     * saved to Pictures. Nothing happens when the file name or imageUrl is empty; a null data also
     * gives a null file name.
     */
    private void downloadMedia()
    {
        String fileName = getDownloadFileName();
        if(!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(imageUrl)) {
            // Both keys default to "image", so a missing key never selects the video path.
            if("video".equalsIgnoreCase(JsonUtils.getString(data, "attachment_type", "image"))
            || "video".equalsIgnoreCase(JsonUtils.getString(data, "attach_type", "image"))) {
                ((BaseActivity)getContext()).showLoading();
                // Video bytes come from attachment_video; imageUrl only gates this branch through
                // the emptiness check above.
                String videoUrl = JsonUtils.getString(data, "attachment_video", "");
                ApiConfig.NoticeService service = RetrofitClient.createApi(ApiConfig.NoticeService.class);
                Call<ResponseBody> call = service.downloadFile(videoUrl);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> t) {
                        // Results are dropped once the activity is destroyed, so no UI work runs
                        // on it; otherwise the loader is hidden whatever the HTTP status.
                        if(!((BaseActivity)getContext()).isActivityDestroyed()) {
                            // Only a successful response is saved and confirmed with a toast.
                            if (t.isSuccessful()) {

                                MediaSaver.create(getContext())
                                        .setTargetDir(Environment.DIRECTORY_MOVIES)
                                        .setTargetPath("Pocketdols")
                                        .setTargetFileName(fileName)
                                        .saveBody(t.body());

                                DialogHelper.instance.showToastResource(getContext(), R.string.download_completed);
                            }

                            ((BaseActivity)getContext()).hideLoading();
                        }
                    }
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Network or conversion failures only dismiss the loader; no message is
                        // shown.
                        if(!((BaseActivity)getContext()).isActivityDestroyed()) {
                            ((BaseActivity)getContext()).hideLoading();
                        }
                    }
                });
            }
            else {

                BaseActivity act = (BaseActivity)getContext();
                // submit() has no view target, so the bitmap reaches the app only through the
                // listener below.
                act.glide().asBitmap().load(imageUrl)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // Posting moves the save and the toast onto the UI thread that
                                // owns layoutControls.
                                binding.layoutControls.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        MediaSaver.create(getContext())
                                                .setTargetDir(Environment.DIRECTORY_PICTURES)
                                                .setTargetPath("Pocketdols")
                                                .setTargetFileName(fileName)
                                                .saveBitmap(bitmap);

                                        DialogHelper.instance.showToastResource(getContext(), R.string.download_completed);
                                    }
                                });
                                // Returning false lets Glide finish the submitted request
                                // normally; the returned future is not kept.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // A failed image load is silent: there is no toast and no loader
                                // to dismiss.
                                return false;
                            }
                        })
                        .submit();
            }
        }
    }

    /**
     * Builds the saved file name from zoom_type. Type 1 gives pocketdols_feed_<no>.jpg, for
     * example no 42 gives pocketdols_feed_42.jpg, and type 2 gives
     * pocketdols_photocard_<card_no>.jpg. Type 4 gives a mail image .jpg, or a mail video name
     * with the extension of attachment_video. It returns null without data and an empty string for
     * other types, and downloadMedia treats both as "do nothing".
     */
    private String getDownloadFileName() {

        if(data == null)
            return null;

        String fileName = "";

        if(JsonUtils.getInt(data, "zoom_type", -1 ) == 1) {
            fileName = "pocketdols_feed_" + JsonUtils.getInt(data, "no", -1) + ".jpg";
        }
        else if(JsonUtils.getInt(data, "zoom_type", -1 ) == 2) {
            fileName = "pocketdols_photocard_" + JsonUtils.getString(data, "card_no", "") + ".jpg";
        }
        else if(JsonUtils.getInt(data, "zoom_type", -1 ) == 4) {
            // A missing attachment_type counts as an image here.
            if("image".equalsIgnoreCase(JsonUtils.getString(data, "attachment_type", "image"))) {
                fileName = "pocketdols_mail_" + JsonUtils.getString(data, "msg_no", "") + ".jpg";
            }
            else {
                // ViewUtils.getExtension supplies the extension from the video URL, appended after
                // a dot.
                fileName = "pocketdols_mail_video_" + JsonUtils.getString(data, "msg_no", "") + "."+ ViewUtils.getExtension(JsonUtils.getString(data, "attachment_video", ""));
            }
        }

        return fileName;
    }

    /**
     * Reverses the zoom: moves photoView back to originRect's top-left and shrinks it to the saved
     * start scale over currentDuration. It cancels any running zoom first, which fires that zoom's
     * cancel callback. If no zoom-in has run, originRect is null, so nothing starts and the
     * listener passed in is never called.
     */
    private void animateToOrigin(AnimatorListenerAdapter listener) {
        if (animator != null) {
            animator.cancel();
        }

        if (originRect == null) {
            return;
        }

        AnimatorSet set = new AnimatorSet();
        // Pivot (0,0) was set in animateFromRect, so these X, Y and scale values cover the widened
        // origin rectangle exactly.
        set.play(ObjectAnimator.ofFloat(binding.photoView, View.X, originRect.left))
                .with(ObjectAnimator.ofFloat(binding.photoView, View.Y, originRect.top))
                .with(ObjectAnimator.ofFloat(binding.photoView, View.SCALE_X, scale))
                .with(ObjectAnimator.ofFloat(binding.photoView, View.SCALE_Y, scale));
        set.setDuration(currentDuration);
        set.setInterpolator(new DecelerateInterpolator());
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
        // Kept so a later zoom can cancel it; no listener here clears the field, and resetView
        // does that.
        animator = set;
    }



    /**
     * Returns to the hidden state: setVisibility(GONE) also shows the source view again, and the
     * drawable is released and the controls hidden before the next show.
     */
    private void resetView() {
        setVisibility(View.GONE);
        animator = null;
        binding.photoView.setImageDrawable(null);
        binding.layoutControls.setVisibility(View.INVISIBLE);
    }

    private void initView(Context context) {
        // Inflates the layout straight into this LinearLayout.
        binding = ViewZoomImageBinding.inflate(LayoutInflater.from(context),this, true);

			//클릭만 방지....
			setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					// Consumes each touch that reaches the overlay itself, so it does not fall
					// through to views behind it.
					return true;
				}
			});
			binding.photoView.setMinimumScale(0.5f);
			binding.btnClose.setOnClickListener(this);

			binding.btnDownload.setOnClickListener(this);

    }

    /**
     * Starts an asynchronous Glide load of imageUrl; the result arrives only through
     * requestListener, since submit() has no view target.
     */
    private void loadImage(RequestListener<Drawable> requestListener) {

        BaseActivity main = (BaseActivity)getContext();
        main.glide()
            .load(Uri.parse(imageUrl))
            .listener(requestListener).submit();
    }

    /**
     * Zooms photoView from the source rectangle to layoutContent's bounds. Both rectangles are
     * moved into layoutContent's coordinates, the start rectangle is widened to the end's aspect
     * ratio so that one uniform scale fits, and X, Y and scale animate with the pivot at the
     * top-left. It changes the caller's rect in place and keeps it with the start scale for the
     * zoom-out.
     */
    final void animateFromRect(Rect rect) {
        if (animator != null) {
            animator.cancel();
        }

        Rect endRect = new Rect();
        Point globalOffset = new Point();
        // endRect gets layoutContent's visible bounds in global coordinates and globalOffset its
        // origin; the caller's rect must be global too for the offsets below to line up.
        binding.layoutContent.getGlobalVisibleRect(endRect, globalOffset);
        rect.offset(-globalOffset.x, -globalOffset.y);
        endRect.offset(-globalOffset.x, -globalOffset.y);

        // widen the start bounds to the aspect ratio of the end bounds
        float startScale;
        // Example: end 1080x1920 (ratio 0.5625) and start 200x200 (ratio 1) take the else branch,
        // so startScale = 200/1080 ≈ 0.185, startHeight ≈ 355.6, and top and bottom each move out
        // by about 77.8.
        if ((float) endRect.width() / endRect.height() > (float) rect.width() / rect.height()) {
            startScale = (float) rect.height() / endRect.height();
            float startWidth = startScale * endRect.width();
            float deltaWidth = (startWidth - rect.width()) / 2;
            // Compound assignment truncates the float result to int, so the widened edges can be
            // off by less than a pixel.
            rect.left -= deltaWidth;
            rect.right += deltaWidth;
        } else {
            startScale = (float) rect.width() / endRect.width();
            float startHeight = startScale * endRect.height();
            float deltaHeight = (startHeight - rect.height()) / 2;
            rect.top -= deltaHeight;
            rect.bottom += deltaHeight;
        }

        binding.photoView.setVisibility(View.VISIBLE);

        // Scaling from the top-left lets the X/Y start values alone place the scaled image over
        // the start rectangle.
        binding.photoView.setPivotX(0);
        binding.photoView.setPivotY(0);

        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(binding.photoView, View.X, rect.left, endRect.left))
                .with(ObjectAnimator.ofFloat(binding.photoView, View.Y, rect.top, endRect.top))
                .with(ObjectAnimator.ofFloat(binding.photoView, View.SCALE_X, startScale, 1f))
                .with(ObjectAnimator.ofFloat(binding.photoView, View.SCALE_Y, startScale, 1f));
        set.setDuration(zoomDuration);
        set.setInterpolator(new DecelerateInterpolator());
        // Clears animator when the zoom-in ends or is cancelled, so hide() finds nothing stale to
        // cancel.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                animator = null;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
            }
        });
        set.start();
        animator = set;

        {
            // Fades the controls in after the zoom; fill-after keeps them opaque when it ends.
            AlphaAnimation anim2 = new AlphaAnimation(0,1);
            anim2.setDuration(fadeDuration);
            anim2.setStartOffset(fadeStartOffset);
            anim2.setFillAfter(true);
            binding.layoutControls.startAnimation(anim2);
        }

        {
            // Slides the top bar down from one bar-height above into place.
            TranslateAnimation anim2 = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
                    anim2.setDuration(fadeDuration);
                    anim2.setFillAfter(true);
                    binding.layoutTopBar.startAnimation(anim2);

                    binding.layoutTopBar.setVisibility(View.VISIBLE);
        }


        // Saved for animateToOrigin to return to.
        scale = startScale;
        originRect = rect;
    }

    /**
     * Closes the overlay: fades the controls out, slides the top bar up by its own height and
     * zooms the photo back to its origin. currentDuration is reset first, so the zoom-out always
     * uses zoomDuration.
     */
    public void hide() {
        currentDuration = zoomDuration;

        {
            AlphaAnimation anim2 = new AlphaAnimation(1, 0);
            anim2.setDuration(fadeDuration);
            anim2.setFillAfter(true);
            binding.layoutControls.startAnimation(anim2);
        }

        {
            TranslateAnimation anim2 = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
            anim2.setDuration(fadeDuration);
            anim2.setFillAfter(true);
            binding.layoutTopBar.startAnimation(anim2);
        }

        // Whether the zoom-out ends or is cancelled, resetView clears the overlay.
        animateToOrigin(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                resetView();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                resetView();
            }
        });
    }

    /**
     * Opens the overlay for one item: records the source view, URL and data, sets up the controls
     * from zoom_type, raises the overlay and starts the image load. The zoom-in starts only after
     * Glide succeeds, and rect, the source's global rectangle, is later changed by
     * animateFromRect.
     */
    public void show(View view, String imageUrl, Rect rect, JsonObject data) {

        sourceView = view;
        this.imageUrl = imageUrl;
        this.data = data;

        // The download button needs both item data and a logged-in session; onClick checks the
        // login again.
        if(this.data != null && LoginPresenter.UserSession.isLoggedIn(getContext()))
            binding.btnDownload.setVisibility(View.VISIBLE);
        else
            binding.btnDownload.setVisibility(View.GONE);


        if(this.data != null) {

            // A missing zoom_type defaults to 1 and is written into the caller's JsonObject, so
            // the key stays on it.
            if (!JsonUtils.hasValue(this.data,"zoom_type")) {
                this.data.addProperty("zoom_type", 1);
            }

            // Types 1 and 3 take the title from regdate; only type 1 shows the bottom option,
            // which opens the feed reply screen in onClick.
            if(JsonUtils.getInt(this.data, "zoom_type", -1 ) == 1
            || JsonUtils.getInt(this.data, "zoom_type", -1 ) == 3) {

                if(JsonUtils.getInt(this.data, "zoom_type", -1 ) == 1) {
                    binding.layoutBottomOption.setVisibility(VISIBLE);
                    binding.layoutBottomOption.setOnClickListener(this);
                    binding.tvBottomOption.setText(R.string.album_go_feed);
                    binding.tvBottomOption.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back_feed_w, 0, 0, 0);
                }
                else {
                    binding.layoutBottomOption.setVisibility(GONE);
                }

                // The title is left unchanged when regdate is empty.
                String date = JsonUtils.getString(this.data, "regdate", "");
                if (!TextUtils.isEmpty(date)) {
                    // Keeps only the text before the first space of "regdate", or all of it when there is none.
                    binding.tvTitle.setText(date.indexOf(" ") >= 0 ? date.substring(0, date.indexOf(" ")) : date);
                }

            }
            else if(JsonUtils.getInt(this.data, "zoom_type", -1 ) == 4) {

                // Type 4 takes its title from zoom_title_text and shows the bottom option, which
                // opens ActAlbum, unless zoom_bottom_option_btn_none is true.
                String title = JsonUtils.getString(this.data, "zoom_title_text", "");
                binding.tvTitle.setText(title);


                if (JsonUtils.getBoolean(data, "zoom_bottom_option_btn_none", false)) {
                    binding.layoutBottomOption.setVisibility(View.GONE);
                } else {
                    binding.layoutBottomOption.setVisibility(View.VISIBLE);
                    binding.tvBottomOption.setText(R.string.album_go);
                    binding.tvBottomOption.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back_feed_w, 0, 0, 0);
                    binding.layoutBottomOption.setOnClickListener(this);
                }
            }
            else if(JsonUtils.getInt(this.data, "zoom_type", -1 ) == 2) {
                // Type 2 shows the full regdate and, when cnt is present, a plain count label such
                // as "X 3" with no icon.
                binding.tvTitle.setText(JsonUtils.getString(this.data, "regdate", ""));
                String cnt = JsonUtils.getString(this.data, "cnt", "");
                if (TextUtils.isEmpty(cnt)) {
                    binding.layoutBottomOption.setVisibility(GONE);
                }
                else {
                    binding.layoutBottomOption.setVisibility(VISIBLE);

                    binding.tvBottomOption.setText("X " + cnt);
                    binding.tvBottomOption.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                // With no listener the type 2 label does nothing when tapped.
                binding.layoutBottomOption.setOnClickListener(null);
            }
            else if (JsonUtils.getInt(this.data, "zoom_type", -1 ) == 0) {
                // Type 0 only hides the bottom option; any other type leaves it as the previous
                // show set it.
                binding.layoutBottomOption.setVisibility(GONE);
            }
        }
        else {
            binding.layoutBottomOption.setVisibility(GONE);
            binding.layoutBottomOption.setOnClickListener(null);
        }

        if(this.data != null) {
            new GsonBuilder().setPrettyPrinting().create().toJson(this.data);

            // A missing attachment_type hides the play button.
            if("video".equalsIgnoreCase(JsonUtils.getString(this.data, "attachment_type", ""))) {
                binding.btnPlayVideo.setVisibility(View.VISIBLE);
                binding.btnPlayVideo.setOnClickListener(this);
            }
            else {
                binding.btnPlayVideo.setVisibility(View.GONE);
            }
        }
        else {
            binding.btnPlayVideo.setVisibility(View.GONE);
        }

        // A large Z keeps the overlay drawn above its sibling views.
        ViewCompat.setZ(this, 9999);
        // Through the override below, this also makes the source view invisible while the overlay
        // shows.
        setVisibility(View.VISIBLE);
        setBackgroundColor(Color.TRANSPARENT);
        // A new listener carries this rect, so the rect reaches animateFromRect only after a
        // successful load.
        loadImage(new ImageLoadListener(this, rect));
    }

    @Override
    public void onClick(View view) {

        if(view == binding.btnClose) {
            hide();
        }
        else if (view == binding.layoutBottomOption) {
            // Type 1 opens feed replies for the item's no and closes the overlay.
            if(JsonUtils.getInt(data,"zoom_type", -1) == 1){
                Intent intent = new Intent(getContext(), ActFeedReply.class);

                // A missing no maps to null instead of -1, so nothing opens without a real
                // sequence.
                Integer seq = JsonUtils.hasValue(data, "no") ? JsonUtils.getInt(data, "no", -1) : null;
                if(seq != null) {
                    intent.putExtra("EXTRA_SEQ", seq);

                    ((BaseActivity)getContext()).startActivity(intent);
                    hide();
                }
            }
            else if(JsonUtils.getInt(this.data, "zoom_type", -1 ) == 4) {
                // Type 4 opens the album for room_no (-1 when absent) and leaves the overlay open.
                Intent zoomIntent = new Intent(getContext(), ActAlbum.class);
                zoomIntent.putExtra("EXTRA_SEQ", JsonUtils.getInt(this.data, "room_no", -1));
                getContext().startActivity(zoomIntent);
            }

        }
        else if(view == binding.btnDownload) {
            // Login is checked again at click time; a logged-out user gets a toast instead.
            if(LoginPresenter.UserSession.isLoggedIn(getContext())) {
                downloadMedia();
            }
            else {
                DialogHelper.instance.showToastResource(getContext(), R.string.login_not_login_msg);
            }
        }
        else if(view == binding.btnPlayVideo) {
            // Play needs a non-empty attachment_video, which is passed to ActVideo as a string.
            String videoUrl = JsonUtils.getString(data, "attachment_video", "");
            if(!TextUtils.isEmpty(videoUrl)) {
                Intent intent = new Intent(getContext(), ActVideo.class);
                intent.putExtra("EXTRA_URL", Uri.parse(videoUrl).toString());
                getContext().startActivity(intent);
            }
        }

    }

    /**
     * Keeps the source view's visibility opposite to this overlay: while the overlay is VISIBLE
     * the source is INVISIBLE, and for GONE or INVISIBLE it shows again, so the image seems to
     * lift out of its place. Before the first show sourceView is null and only this view changes.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (sourceView != null) {
            if (visibility == View.VISIBLE) {
                sourceView.setVisibility(View.INVISIBLE);
            } else {
                sourceView.setVisibility(View.VISIBLE);
            }
        }
    }
}
