/*
 * Shows a two-sided card that the user turns around its vertical axis by dragging, tapping or
 * flinging, and loads a picture into it with Glide. Horizontal drags call rotateBy directly. Taps,
 * flings, releases and the public settle and setFlip calls go through the inner FlipScroller,
 * which animates a Scroller and passes each frame's change to rotateBy. rotateBy is the only
 * caller of showFace: whenever the angle crosses ±90 degrees it toggles the visible face and
 * shifts the angle by 180. zoomIn and zoomToCenter enlarge and move the card with a property
 * animation while flipping it.
 */
package com.bratalia.pocketdols.event.photocard

import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Point
import android.net.Uri
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.Scroller
import com.google.gson.JsonObject
import log.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.layout.JsonUtils
import app.ui.recycler.BaseActivity
import app.binding.FlipCardBinding
import kotlin.math.abs

class FlipCardView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs),
    GestureDetector.OnGestureListener {

    interface FlipListener {
        fun onImageLoaded(view: FlipCardView)
    }

    /**
     * Raw screen X of the last handled touch; each move resets it, so every move rotates by only
     * its own increment.
     */
    private var downX = 0f
    private lateinit var gestureDetector: GestureDetector
    private lateinit var flipScroller: FlipScroller
    /**
     * true stands for the front face in showFace; rotateBy toggles it on every face change, and
     * setFlip compares against it.
     */
    private var flipped = true
    var binding: FlipCardBinding

    private var flingEnabled = true
    /**
     * Translation targets computed by zoomToCenter and kept readable from outside.
     */
    var mTranX: Int = 0
    var mTranY: Int = 0

    /**
     * Set in onLayout; the drag maths divides by the width, so dragging across the full width
     * turns the card 180 degrees.
     */
    private var layoutWidth = 0
    private var layoutHeight = 0

    init {
        binding = FlipCardBinding.inflate(LayoutInflater.from(context), this, true)
        gestureDetector = GestureDetector(context, this)
        flipScroller = FlipScroller(context)
    }

    private fun showFace(showFront: Boolean) {
        if (showFront) {
            binding.frontView.visibility = View.VISIBLE
            binding.backView.visibility = View.INVISIBLE
        } else {
            binding.frontView.visibility = View.INVISIBLE
            binding.backView.visibility = View.VISIBLE
        }
    }

    /**
     * Example: from 80 degrees with a delta of 20, the target 100 crosses 90, so the face toggles
     * and the angle becomes -80, the same edge-on pose seen from the other side.
     */
    private fun rotateBy(deltaY: Float) {
        val fromDegree = rotationY
        val toDegree = fromDegree + deltaY
        if (fromDegree <= 90 && toDegree > 90) {
            flipped = !flipped
            showFace(flipped)
            rotationY = toDegree - 180
        } else if (fromDegree >= -90 && toDegree < -90) {
            flipped = !flipped
            showFace(flipped)
            rotationY = toDegree + 180
        } else
            rotationY = toDegree

        // Scale falls linearly from 1 at 0 degrees to 0.5 at ±90, e.g. -80 gives |0.889 - 1| / 2 +
        // 0.5 ≈ 0.56, so the card seems to shrink as it turns edge-on.
        setScaleXY(((abs(abs(rotationY) / 90 - 1.0f)) / 2) + 0.5f)
    }

    /**
     * From rest at 0, a forcePortrait fling at -8000 is bounded to [-180, 0], so the scroller runs
     * 0 to -180 over 700 ms; rotateBy swaps faces at -90 and the card returns to 0 showing the
     * other side. The call is ignored while a run is in progress.
     */
    fun settle() {
        flipScroller.startFling(-8000, 0, true)
    }

    /**
     * Positive angles get a negative velocity and negative angles a positive one, each bounded at
     * 0, so the card springs back without changing face; at exactly 0 nothing starts.
     */
    private fun snapToNearestFace() {
        if (rotationY > 0 && rotationY < 180) {
            flipScroller.startFling(-8000, 0, false)
        } else if (rotationY < 0 && rotationY > -180) {
            flipScroller.startFling(8000, 0, false)
        }
    }

    private fun setScaleXY(scale: Float) {
        scaleX = scale
        scaleY = scale
    }

    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    /**
     * Only the horizontal velocity is used, so its sign alone picks the turning direction.
     */
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        flipScroller.startFling(velocityX.toInt(), 0, true)

        return false
    }

    override fun onLongPress(e: MotionEvent) {
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {
    }

    /**
     * A tap flips to the other face the same way settle does.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        flipScroller.startFling(-8000, 0, true)
        return false
    }

    /**
     * Returns true for every event while enabled, so this view keeps receiving the move and up
     * events of the gesture; when disabled, touches fall through to RelativeLayout.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!flingEnabled) return super.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> downX = event.rawX
            MotionEvent.ACTION_MOVE -> {
                // Finger travel maps to degrees, e.g. 60 px to the right on a 600 px-wide card
                // turns it +18 degrees.
                rotateBy(-((downX - event.rawX) / layoutWidth * 180))
                downX = event.rawX
                return true
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // gestureDetector has already handled this up event above, so a fling or tap has
                // started the scroller and the snap is skipped; otherwise the card springs back to
                // 0.
                if (!flipScroller.isScrolling)
                    snapToNearestFace()
            }
        }

        return true
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        layoutWidth = r - l
        layoutHeight = b - t
        super.onLayout(changed, l, t, r, b)
    }

    /**
     * When off, touches go to super, so dragging, tapping and flinging do nothing.
     */
    fun setFling(enabled: Boolean) {
        flingEnabled = enabled
    }

    /**
     * Starts a flip only when the requested face differs from the current one; isFlipped true
     * means the front, as in showFace.
     */
    fun setFlip(isFlipped: Boolean) {
        if (flipped != isFlipped)
            flipScroller.startFling(-8000, 0, true)
    }

    /**
     * Uses the Scroller's X as an angle counter and passes only the change between frames to
     * rotateBy. This way the 180-degree jumps that rotateBy makes at a face change don't disturb
     * the run. It reposts itself to the view until the scroller finishes.
     */
    inner class FlipScroller(context: Context) : Runnable {
        private val scroller: Scroller = Scroller(context)
        private var lastX: Int = 0
        private var scrolling: Boolean = false

        // forcePortrait flings over to the other face; otherwise the card springs back toward 0 degrees
        fun startFling(velX: Int, velY: Int, forcePortrait: Boolean) {
            // A start during a run is ignored, so taps, settle and setFlip have no effect
            // mid-animation.
            if (scrolling)
                return
            scrolling = true
            var start = 0
            var end = 0
            lastX = start

            // Bounds: positive velocity gives [angle, 180] for angles ≥ 0 and [angle, 0]
            // otherwise; other velocities give [-180, angle] for angles ≤ 0 and [0, angle]
            // otherwise. The fling stops at whichever bound it reaches.
            if (forcePortrait) {
                if (velX > 0) {
                    start = rotationY.toInt()
                    end = if (start >= 0) 180 else 0
                } else {
                    end = rotationY.toInt()
                    start = if (end <= 0) -180 else 0
                }
                scroller.fling(rotationY.toInt(), 0, velX, 0, start, end, 0, 0)
            } else {
                if (velX > 0) {
                    start = rotationY.toInt()
                    end = 0
                } else {
                    end = rotationY.toInt()
                    start = 0
                }
                scroller.fling(rotationY.toInt(), 0, velX, 0, start, end, 0, 0)
            }
            lastX = rotationY.toInt()

            // Example: at angle 0 with negative velocity, progress is |(0 + 90) / 90| = 1, so
            // extendDuration leaves 700 ms for the run.
            var progress = if (velX > 0) abs(rotationY / 90) else abs((rotationY + 90) / 90)
            var duration = (700 * progress).toInt()
            scroller.extendDuration(duration)

            post(this)
        }

        /**
         * computeScrollOffset returns true on the step that finishes, so one more post reaches
         * this branch. It clears scrolling and snaps the angle to exactly 0 and the scale to 1,
         * dropping any rounding from integer steps.
         */
        override fun run() {
            if (scroller.isFinished) {
                scrolling = false
                rotationY = 0f
                setScaleXY(1.0f)
                return
            }

            val more = scroller.computeScrollOffset()
            val x = scroller.currX
            val delta = x - lastX
            // lastX begins at the scroller's start angle, so the first delta is measured from
            // where the fling began.
            if (lastX != x) {
                rotateBy(delta.toFloat())
                lastX = x
            }
            if (more)
                post(this)
        }

        val isScrolling: Boolean
            get() = scrolling
    }

    val isFrontVisible: Boolean
        get() = binding.frontView.visibility == View.VISIBLE


    /**
     * Translation is startPoint minus the current x and y, which include any translation already
     * applied; a null point only scales. settle then flips the card while it grows.
     */
    fun zoomIn(startPoint: Point?) {
        if (startPoint != null) {
            val tx = (startPoint.x - x).toInt()
            val ty = (startPoint.y - y).toInt()
            animate().translationX(tx.toFloat())
                .translationY(ty.toFloat())
                .scaleX(1.5f).scaleY(1.5f).setDuration(700).start()
        } else {
            animate().scaleX(1.5f).scaleY(1.5f).setDuration(700).start()
        }
        settle()
    }

    /**
     * Example: in a 1080×1920 parent, a 300×400 card at (100, 200) gets mTranX = 390 - 100 = 290
     * and mTranY = 1520 / 2.5 - 200 = 408. It is centred horizontally and placed at 40% of the
     * spare height. bringToFront makes it draw above its siblings while enlarged.
     */
    fun zoomToCenter(listener: AnimatorListenerAdapter?): Point {
        bringToFront()

        val v = parent as View
        val parentWidth = v.width
        val parentHeight = v.height

        val width = width
        val height = height
        mTranX = ((parentWidth - width) / 2 - x).toInt()
        mTranY = ((parentHeight - height) / 2.5f - y).toInt()

        animate().translationX(mTranX.toFloat())
            .translationY(mTranY.toFloat())
            .scaleX(1.9f).scaleY(1.9f).setDuration(700).setListener(listener).start()
        settle()
        return Point(x.toInt(), y.toInt())
    }

    /**
     * With load true the bitmap is shown as-is. With false, caching is turned off, the preload
     * asks for a third of the view's size, and the image is shown grayscale with rounded corners.
     * The context must be a BaseActivity.
     */
    fun loadImage(url: String?, load: Boolean, listener: FlipListener?) {
        val activity = context as BaseActivity
        val glide = activity.glide().asBitmap()
        if (!load) {
            glide.skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
        }
        glide.load(Uri.parse(url))
            .listener(object : RequestListener<Bitmap> {
                // Returning false leaves failure handling to Glide; the FlipListener is not
                // called.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The view update is posted to the UI thread, while the listener below is
                    // called at once, so onImageLoaded can run before the bitmap is shown.
                    post {
                        if (load) {
                            binding.imageView.setImageBitmap(resource)
                            binding.imageView.colorFilter = null
                        } else {
                            // The bitmap is loaded again through Glide to apply RoundedCorners(8),
                            // and saturation 0 turns it grayscale. The load branch clears this
                            // filter, so a view reused after a grayscale load shows colour again.
                            Glide.with(context)
                                .load(resource)
                                .transform(RoundedCorners(8))
                                .into(binding.imageView)

                            val matrix = ColorMatrix()
                            matrix.setSaturation(0f)
                            val filter = ColorMatrixColorFilter(matrix)
                            binding.imageView.colorFilter = filter
                        }
                    }
                    listener?.onImageLoaded(this@FlipCardView)
                    // Returning true stops Glide from delivering to its target, so the image
                    // appears only through the posted block.
                    return true
                }

            })
        if (load) {
            glide.preload()
        } else {
            glide.preload(width / 3, height / 3)
        }
    }

    /**
     * Reassigning layoutParams makes the view request a new layout at the given size.
     */
    fun resize(w: Int, h: Int) {
        val params = layoutParams
        params.width = w
        params.height = h
        layoutParams = params
    }

    companion object {
        /**
         * Prefers "img" and falls back to "thumb", giving an empty string if neither is present;
         * getThumbUrl checks them in the opposite order.
         */
        fun getImgUrl(json: JsonObject?): String {
            var url = JsonUtils.getString(json, "img", "")
            if (url.isEmpty())
                url = JsonUtils.getString(json, "thumb", "")

            Logger.log("DEV0000_TEST_getImgUrl $url")
            return url
        }

        fun getThumbUrl(json: JsonObject?): String {
            var url = JsonUtils.getString(json, "thumb", "")
            if (url.isEmpty())
                url = JsonUtils.getString(json, "img", "")

            Logger.log("DEV0000_TEST_getThumbUrl $url")
            return url
        }
    }
}
