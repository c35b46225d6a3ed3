/*
 * Overlay that enlarges a tapped thumbnail to fill its container, then shrinks it back to the
 * thumbnail's place on close. show() records the source view, URL and JSON and maps the thumbnail
 * rect into container coordinates via computeBounds. It then places a spinner over the thumbnail
 * and loads the image with Glide; once loaded, animateOpen scales the image to full size while the
 * header slides in and the info panel fades in. animateOpen stores startRect and targetScale,
 * which animateToStart needs for the reverse animation; without them close() just resets. The
 * shared animator field lets a new animation cancel one still running, and the download button
 * saves either the image or a video fetched through Retrofit.
 */
package com.bratalia.pocketdols.event.photocard

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout

import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.JsonObject
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.ActMedia3VideoPlayer
import com.bratalia.pocketdols.login.LoginPresenter.UserSession

import app.api.ApiConfig
import app.layout.DialogHelper
import app.layout.MediaSaver
import app.ui.recycler.ViewUtils

import app.layout.JsonUtils

import app.api.RetrofitClient

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import app.ui.recycler.BaseActivity

import app.binding.EventImageZoomBinding

/**
 * Full-screen zoom overlay that is its own click listener and routes close, download and
 * video-play clicks through onClick.
 */
class EventImageZoomView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), View.OnClickListener {
    private lateinit var binding: EventImageZoomBinding

    /**
     * View the zoom started from; it is set VISIBLE again whenever the overlay stops being
     * visible.
     */
    private var sourceView: View? = null
    private var imageUrl: String? = null
    /**
     * Running open or close AnimatorSet, or null; it is cancelled before another set starts, so
     * two sets do not drive photoView at once.
     */
    private var animator: Animator? = null
    /**
     * Start scale recorded by animateOpen so animateToStart can shrink photoView back to the
     * thumbnail size.
     */
    private var targetScale: Float = 0f
    /**
     * Start rect recorded by animateOpen; it stays null until a loaded image has begun opening,
     * and reset clears it.
     */
    private var startRect: Rect? = null
    /**
     * Entry JSON read for zoom_type, card_no, regdate, cnt, attachment_type, attach_type and
     * attach_video; when it is null, video detection falls back to the URL extension.
     */
    var mJsonObj: JsonObject? = null
    /**
     * Close animation length in milliseconds, read by animateToStart.
     */
    private var duration = 300

    init {
        init(context)
    }

    /**
     * Returns null when there is no JSON, an empty name unless zoom_type is 2, and otherwise a
     * name built from card_no; for example, card_no 17 gives pocketdols_photocard_17.jpg.
     */
    private fun getDownloadFileName(): String? {
        var fileName: String? = null
        mJsonObj?.run {
            if (JsonUtils.getInt(this, "zoom_type", -1) == 2)
                fileName = "pocketdols_photocard_${JsonUtils.getString(this, "card_no", "")}.jpg"
            else
                fileName = ""
        }
        return fileName
    }

    private fun download() {
        // Both a null name and an empty name end the download, so only zoom_type 2 entries get
        // saved.
        val fileName = getDownloadFileName() ?: return

        if (TextUtils.isEmpty(fileName)) return

        if (TextUtils.isEmpty(imageUrl)) return

        // Either key marking the entry as video selects the network download; both keys default to
        // image, so entries without them take the bitmap branch.
        if ("video".equals(JsonUtils.getString(mJsonObj, "attachment_type", "image"), ignoreCase = true)
            || "video".equals(JsonUtils.getString(mJsonObj, "attach_type", "image"), ignoreCase = true)
        ) {
            (context as BaseActivity).showLoading()

            // The video comes from attach_video, not from imageUrl, which only has to be non-empty
            // to reach this point.
            val path = JsonUtils.getString(mJsonObj, "attach_video", "")
            val api = RetrofitClient.createApi(ApiConfig.NoticeService::class.java)
            api.downloadFile(path).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // The callback can arrive after the activity is gone; the loading dialog is
                    // not touched then.
                    if ((context as BaseActivity).isActivityDestroyed()) return

                    if (response.isSuccessful) {
                        // Saved under the Movies directory with the .jpg suffix swapped, so
                        // pocketdols_photocard_17.jpg becomes pocketdols_photocard_17.mp4.
                        MediaSaver.create(context)
                            .setTargetDir(Environment.DIRECTORY_MOVIES)
                            .setTargetPath("Pocketdols")
                            .setTargetFileName(fileName.removeSuffix(".jpg") + ".mp4")
                            .saveBody(response.body()!!)
                        DialogHelper.instance.showToastResource(context, R.string.download_completed)
                    }
                    (context as BaseActivity).hideLoading()
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    if ((context as BaseActivity).isActivityDestroyed()) return
                    (context as BaseActivity).hideLoading()
                    DialogHelper.instance.showToastResource(context, R.string.download_failed)
                }
            })

        } else {
            // For image entries, Glide decodes imageUrl to a Bitmap and the listener saves it;
            // submit() starts the request without a view target.
            val activity = context as BaseActivity
            activity.glide()
                .asBitmap()
                .load(imageUrl)
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false leaves the failure to Glide, and no toast is shown for a
                        // failed image download.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Saving and the toast are posted to the view's queue so that they run on
                        // the UI thread.
                        binding.infoLayout.post {
                            MediaSaver.create(context)
                                .setTargetDir(Environment.DIRECTORY_PICTURES)
                                .setTargetPath("Pocketdols")
                                .setTargetFileName(fileName)
                                .saveBitmap(resource)
                            DialogHelper.instance.showToastResource(context, R.string.download_completed)
                        }
                        return false
                    }
                })
                .submit()
        }
    }

    /**
     * Expects rect in global screen coordinates and changes it in place: both rects are moved into
     * imageContainer's local space, then rect is grown around its center to the container's aspect
     * ratio, so the full-size photoView scaled by scale covers it exactly. The returned source and
     * start are the same Rect object.
     */
    private  fun computeBounds(rect: Rect): AnimationBounds {
        val finalBounds = Rect()
        val global = Point()

        // 시작 위치를 결정하기 위해 이미지의 크기를 계산한다.
        binding.imageContainer.getGlobalVisibleRect(finalBounds, global)
        // getGlobalVisibleRect fills global with the container's on-screen origin; subtracting it
        // makes both rects relative to the container, where photoView's X and Y are measured.
        rect.offset(-global.x, -global.y)
        finalBounds.offset(-global.x, -global.y)

        // 원본에서 타겟으로 스케일을 계산한다.
        val scale: Float
        // Container proportionally wider than the thumbnail: heights are matched and the rect
        // grows sideways. For a 1080x1000 container and a 200x300 thumbnail, scale = 0.3,
        // startWidth = 324 and delta = 62, so the rect widens by 62 px on each side.
        if (finalBounds.width().toFloat() / finalBounds.height() > rect.width().toFloat() / rect.height()) {
            scale = rect.height().toFloat() / finalBounds.height()
            val startWidth = scale * finalBounds.width()
            val deltaWidth = (startWidth - rect.width()) / 2
            rect.left -= deltaWidth.toInt()
            rect.right += deltaWidth.toInt()
        } else {
            // Otherwise widths are matched and the rect grows vertically. For a 1080x1920
            // container and a 300x300 thumbnail, scale ≈ 0.278, startHeight ≈ 533 and delta ≈ 116,
            // so the rect grows 116 px up and down.
            scale = rect.width().toFloat() / finalBounds.width()
            val startHeight = scale * finalBounds.height()
            val deltaHeight = (startHeight - rect.height()) / 2
            rect.top -= deltaHeight.toInt()
            rect.bottom += deltaHeight.toInt()
        }
        return AnimationBounds(rect, rect, finalBounds, scale)
    }

    private fun createLoadingDrawable(bounds: AnimationBounds): Drawable {
        // Zero pivots anchor scaling at the top-left corner, so translating to source.left and
        // source.top lines the scaled view up with the thumbnail, and the spinner appears where
        // the user tapped.
        binding.photoView.pivotX = 0f
        binding.photoView.pivotY = 0f
        binding.photoView.translationX = bounds.source.left.toFloat()
        binding.photoView.translationY = bounds.source.top.toFloat()
        binding.photoView.scaleX = bounds.scale
        binding.photoView.scaleY = bounds.scale

        val circularProgressDrawable = CircularProgressDrawable(context)
        circularProgressDrawable.setColorSchemeColors(resources.getColor(R.color.pocketMainColor, null))
        circularProgressDrawable.strokeWidth = ViewUtils.dpToPx(5.0f).toFloat()
        circularProgressDrawable.centerRadius = ViewUtils.dpToPx(40.0f).toFloat()
        circularProgressDrawable.start()

        return circularProgressDrawable
    }

    /**
     * Reverse of animateOpen: it moves photoView back to startRect at targetScale with an
     * accelerating curve, and the adapter tells the caller when the set ends or is cancelled.
     */
    private fun animateToStart(adapter: AnimatorListenerAdapter?) {
        // Cancelling an open animation fires its cancel listener, which clears animator before the
        // new set is stored.
        if (null != animator) animator?.cancel()
        // The image has not started opening (still loading or failed), so there is nothing to
        // animate back to and the overlay is hidden at once.
        if (null == startRect) {
            reset()
            return
        }

        if (ViewUtils.isVisible(binding.viewVideoPlayBtn)) {
            ViewUtils.hideView(binding.viewVideoPlayBtn, true)
        }

        val set = AnimatorSet()
        // Only end values are given, so the close starts from wherever photoView currently is,
        // even partway through opening.
        set.play(ObjectAnimator.ofFloat(binding.photoView, LinearLayout.X, startRect!!.left.toFloat()))
            .with(ObjectAnimator.ofFloat(binding.photoView, LinearLayout.Y, startRect!!.top.toFloat()))
            .with(ObjectAnimator.ofFloat(binding.photoView, LinearLayout.SCALE_X, targetScale))
            .with(ObjectAnimator.ofFloat(binding.photoView, LinearLayout.SCALE_Y, targetScale))

        set.duration = duration.toLong()
        set.interpolator = AccelerateInterpolator()
        if (null != adapter) set.addListener(adapter)
        set.start()
        animator = set
    }

    /**
     * Returns the overlay to its hidden idle state; GONE also restores sourceView through
     * setVisibility, and the cleared startRect makes a later close reset immediately.
     */
    private fun reset() {
        visibility = GONE
        animator = null
        startRect = null

        binding.photoView.setImageDrawable(null)
        binding.infoLayout.visibility = INVISIBLE
    }

    private fun init(context: Context) {
        binding = EventImageZoomBinding.inflate(LayoutInflater.from(context), this, true)
        // Returning true consumes every touch that reaches this layout, so views beneath the
        // overlay get none while it is shown.
        setOnTouchListener() { _, _ ->
            true
        }

        binding.photoView.minimumScale = 0.5f

        binding.closeButton.setOnClickListener(this)
        binding.downloadButton.setOnClickListener(this)
    }

    /**
     * The 2000x2000 override bounds the decoded size of large originals; the result reaches only
     * the listener, since submit() has no view target.
     */
    private fun loadImage(listener: RequestListener<Drawable>) {
        val activity = context as BaseActivity
        (activity.glide().load(Uri.parse(imageUrl))
            .override(2000, 2000) as RequestBuilder<Drawable>)
            .listener(listener)
            .submit()
    }

    /**
     * With JSON, the play button shows only when attach_type is video; without JSON, only when
     * imageUrl ends in mp4. It runs after the open animation ends, so the button appears once the
     * zoom finishes.
     */
    private fun updateVideoButton() {
        mJsonObj?.let {
            if ("video".equals(JsonUtils.getString(it, "attach_type", ""), ignoreCase = true)) {
                ViewUtils.showWithFade(binding.viewVideoPlayBtn, true)
                binding.viewVideoPlayBtn.setOnClickListener(this)
            } else {
                ViewUtils.hideView(binding.viewVideoPlayBtn)
            }
        } ?: run {
            if (imageUrl?.let { ViewUtils.getExtension(it) } == "mp4") {
                ViewUtils.showWithFade(binding.viewVideoPlayBtn, true)
                binding.viewVideoPlayBtn.setOnClickListener(this)
            } else {
                ViewUtils.hideView(binding.viewVideoPlayBtn)
            }
        }
    }

    /**
     * Moves photoView from the start rect to the final rect while scaling from bounds.scale to 1
     * over 300 ms, then records the start rect and scale for the way back.
     */
    private fun animateOpen(bounds: AnimationBounds) {
        if (null != animator) animator!!.cancel()
        binding.photoView.visibility = VISIBLE

        binding.photoView.pivotX = 0f
        binding.photoView.pivotY = 0f

        AnimatorSet().apply {
            play(
                ObjectAnimator.ofFloat(
                    binding.photoView, LinearLayout.X, bounds.start.left.toFloat(), bounds.final.left.toFloat()
                )
            ).with(ObjectAnimator.ofFloat(binding.photoView, LinearLayout.Y, bounds.start.top.toFloat(), bounds.final.top.toFloat()))
                .with(ObjectAnimator.ofFloat(binding.photoView, LinearLayout.SCALE_X, bounds.scale, 1.0f))
                .with(ObjectAnimator.ofFloat(binding.photoView, LinearLayout.SCALE_Y, bounds.scale, 1.0f))
            duration = 300
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    animator = null
                }

                override fun onAnimationEnd(animation: Animator) {
                    animator = null
                    updateVideoButton()
                }

                override fun onAnimationStart(animation: Animator) {
                    sourceView?.isEnabled = true
                }
            })
            start()
            animator = this
        }

        // 아래 애니메이션 추가
        AlphaAnimation(0.0f, 1.0f).apply {
            duration = 300
            startOffset = 300 // set the start offset to the duration of the first animation
            fillAfter = true // ensure that the final state of the animation is preserved
            binding.infoLayout.startAnimation(this)
        }

        // The header slides down from one header height above its place.
        TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f
        ).apply {
            duration = 300
            fillAfter = true // ensure that the final state of the animation is preserved
            binding.headerLayout.startAnimation(this)
        }
        binding.headerLayout.visibility = VISIBLE

        // Stored right after the open animation starts, so a close from this point on animates
        // back instead of resetting.
        targetScale = bounds.scale
        startRect = bounds.start
    }

    /**
     * Fades the info panel out and slides the header up while photoView shrinks back; reset runs
     * on both end and cancel, so the overlay ends up hidden either way.
     */
    fun close() {
        duration = 300

        AlphaAnimation(1.0f, 0.0f).apply {
            duration = 300
            fillAfter = true // ensure that the final state of the animation is preserved
            binding.infoLayout.startAnimation(this)
        }

        TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f
        ).apply {
            duration = 300
            fillAfter = true // ensure that the final state of the animation is preserved
            binding.headerLayout.startAnimation(this)
        }

        animateToStart(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                reset()
            }

            override fun onAnimationEnd(animation: Animator) {
                reset()
            }
        })
    }

    /**
     * Entry point: rect must be the thumbnail's global rect and is modified by computeBounds. The
     * download button shows only when there is JSON and the user is logged in.
     */
    fun show(view: View?, url: String?, rect: Rect, json: JsonObject?) {
        sourceView = view
        imageUrl = url

        mJsonObj = json
        if (null != mJsonObj && UserSession.isLoggedIn(context)) {
            binding.downloadButton.visibility = VISIBLE
        } else {
            binding.downloadButton.visibility = GONE
        }

        mJsonObj?.run {
            // For zoom_type 2 the count row is hidden when cnt is empty; otherwise cnt "3", for
            // example, shows as "X 3" with its compound drawables cleared.
            if (JsonUtils.getInt(this, "zoom_type", -1) == 2) {
                binding.dateText.text = JsonUtils.getString(this, "regdate", "")
                val str = JsonUtils.getString(this, "cnt", "")
                if (TextUtils.isEmpty(str)) {
                    binding.countLayout.visibility = GONE
                } else {
                    binding.countLayout.visibility = VISIBLE
                    binding.countText.text = "X $str"
                    binding.countText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        }

        // The very high elevation draws the overlay above sibling views.
        ViewCompat.setElevation(this, 9999f)
        visibility = VISIBLE
        setBackgroundColor(Color.TRANSPARENT)

        val bounds: AnimationBounds = computeBounds(rect)

        binding.photoView.setImageDrawable(createLoadingDrawable(bounds))
        loadImage(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // On failure the overlay is hidden on the UI thread, which also restores
                // sourceView.
                post {
                    visibility = GONE
                }
                return false
            }

            override fun onResourceReady(
                drawable: Drawable,
                model: Any, target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                post {
                    binding.photoView.setImageDrawable(drawable)
                    animateOpen(bounds)
                }
                // Returning true marks the resource as handled, so the drawable reaches photoView
                // only through the posted block.
                return true
            }

        })
    }

    override fun onClick(v: View) {
        if (v == binding.closeButton) {
            close()
        } else if (v == binding.downloadButton) {
            // Login is checked again at click time, since it may have changed since show().
            if (UserSession.isLoggedIn(context)) {
                download()
            } else {
                DialogHelper.instance.showToastResource(context, R.string.login_not_login_msg)
            }
        } else if (v == binding.viewVideoPlayBtn) {
            // The video URL is taken from attach_video first, then from imageUrl if it ends in
            // mp4; nothing starts when neither applies.
            val url = JsonUtils.getString(mJsonObj, "attach_video", "")

            var videoUrl = ""
            if (url.isEmpty()) {
                if (imageUrl?.let { ViewUtils.getExtension(it) } == "mp4") {
                    videoUrl = imageUrl!!
                }
            } else {
                videoUrl = url
            }

            if (!TextUtils.isEmpty(videoUrl)) {
                Intent(context, ActMedia3VideoPlayer::class.java).let {
                    it.putExtra("EXTRA_URL", videoUrl.toUri().toString())
                    context.startActivity(it)
                }
            }
        }
    }

    /**
     * source and start hold the same grown thumbnail rect, final holds the container bounds, and
     * scale is the start scale relative to full size.
     */
    data class AnimationBounds(
        val source: Rect,
        val start: Rect,
        val final: Rect,
        val scale: Float
    )

    /**
     * Every change to GONE or INVISIBLE, including those from reset and failed loads, makes
     * sourceView visible again.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility != VISIBLE)
            sourceView?.visibility = VISIBLE
    }

    companion object
}
