/*
 * Shows a thumbnail timeline with a start bar, an end bar, a current-position line, dim overlays
 * and time labels, and lets the user drag the two bars to pick a video cut range. loadVideo reads
 * the video's metadata into videoInfo, resets the cut range to the whole video and loads the
 * coarse timeline. The touch listeners clamp each dragged bar, push or pull the other bar, and
 * move an attached ExoPlayer; setBarX then refreshes the dims and calls setTime, which rewrites
 * cutStartDuration and cutEndDuration. A long press calls updateCutRange, which opens a fine
 * timeline over a ZOOM_RANGE_TIME window around the bar, and on release snapBarToTimeline maps
 * both bars back onto the coarse timeline. loadVideo must run before any long press, since
 * updateCutRange dereferences videoUrl with !!.
 */
package com.bratalia.pocketdols.views.videotrim

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.media3.exoplayer.ExoPlayer
import app.layout.DateFormats
import video.VideoInfo
import app.ui.recycler.ViewUtils
import util.RatioCalculator
import app.binding.VideoTrimBinding2
import kotlin.math.abs
import kotlin.math.min

/**
 * Property initializers above init run first, so videoInfo, touchSlop and limitDuration already
 * exist when initSeekbar is called from init.
 */
class VideoTrimmerSeekbar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Cut start and end in milliseconds; setTime rewrites them on every bar move and loadVideo
     * resets them to the full video.
     */
    private var cutStartDuration: Long = 0
    private var cutEndDuration: Long = 0
    private var player: ExoPlayer? = null
    private var binding: VideoTrimBinding2
    /**
     * Both bar listeners share these two fields: the bar's x minus the raw touch x at ACTION_DOWN,
     * so the bar keeps its grab point, and the raw x used for the slop test.
     */
    private var touchOffsetX: Float = 0f
    private var touchDownX: Float = 0f
    /**
     * Pixel width on the coarse timeline worked out in initSeekbar; the drag handlers keep the
     * bars at most this far apart, plus the start bar's width.
     */
    private var seekOffset: Double = 0.toDouble()
    private var videoUrl: String? = null
    /**
     * Length of the fine timeline window, in milliseconds.
     */
    private val zoomRangeTime = 10000 // 10s
    /**
     * Read when the first layout gives seekOffset, and on each long press to cap the fine
     * timeline's minimum cut width.
     */
    private var limitDuration: Long = 30 * 1000L
    private val videoInfo = VideoInfo()
    /**
     * Horizontal travel in pixels after which a drag cancels the pending long press.
     */
    private val touchSlop = ViewUtils.dpToPx(10f)

    init {
        binding = VideoTrimBinding2.inflate(LayoutInflater.from(context), this, true)
        initSeekbar()
    }

    val ZOOM_RANGE_TIME: Int
        get() = zoomRangeTime

    fun getBinding(): VideoTrimBinding2 {
        return binding
    }

    fun setBinding(binding: VideoTrimBinding2) {
        this.binding = binding
    }

    fun setLimitDuration(limitDuration: Long) {
        this.limitDuration = limitDuration
    }

    /**
     * Minimum bar gap in pixels, taken from whichever timeline is visible.
     */
    private fun getWidthMinCut(): Int {
        return if (ViewUtils.isVisible(binding.trimFineTimeLine)) {
            binding.trimFineTimeLine.getMinCutWidth()
        } else {
            binding.trimTimeLine.getMinCutWidth()
        }
    }

    /**
     * Runs on release while the fine timeline is shown: it converts the dragged bar's left x into
     * a time on the fine timeline, then into an x on the coarse one. The fine timeline is hidden
     * first, so the later getWidthMinCut call reads the coarse timeline.
     */
    private fun snapBarToTimeline(bar: View) {
        ViewUtils.hideView(binding.trimFineTimeLine)
        ViewUtils.showWithFade(binding.trimCurrentLine)

        val otherBar: View
        if (bar == binding.trimBarStart) {
            val targetX =
                binding.trimTimeLine.xForTime(binding.trimFineTimeLine.timeAtX(getBarLeftX(bar)))
            val minCutWidth = binding.trimTimeLine.getMinCutWidth()
            // Start bar limit: with a timeline 1000 px wide, a 40 px start bar and a 100 px
            // minimum cut, this gives 1000 + 40 - 100 - 40 = 900.
            val maxStartX =
                (binding.trimTimeLine.getWidth() + binding.trimBarStart.getWidth() - minCutWidth - bar.getWidth()).toFloat()
            setBarX(bar, if (targetX > maxStartX) maxStartX else targetX)
            otherBar = binding.trimBarEnd

            // Keeps the current-position line to the right of the start bar.
            if (getBarRightX(bar) > binding.trimCurrentLine.getX()) {
                binding.trimCurrentLine.setX(getBarRightX(bar))
            }

            ViewUtils.showWithFade(binding.trimTimeEnd)
            ViewUtils.showWithFade(binding.trimDimEnd)
        } else {
            // The end bar's left x is its own x minus its width, so that width is added back to
            // get the bar's position.
            val targetX =
                binding.trimTimeLine.xForTime(binding.trimFineTimeLine.timeAtX(getBarLeftX(bar))) + bar.getWidth()
            val minCutWidth = binding.trimTimeLine.getMinCutWidth()
            // The end bar can't sit closer than the minimum cut to the start bar's right edge.
            val minEndX = (binding.trimBarStart.getWidth() + minCutWidth).toFloat()

            setBarX(bar, if (targetX < minEndX) minEndX else targetX)
            otherBar = binding.trimBarStart

            // Keeps the current-position line to the left of the end bar.
            if (bar.getX() < binding.trimCurrentLine.getX()) {
                binding.trimCurrentLine.setX(bar.getX() - binding.trimCurrentLine.getWidth())
            }

            ViewUtils.showWithFade(binding.trimTimeStart)
            ViewUtils.showWithFade(binding.trimDimStart)
        }

        // Bar vị trị mới tính toán
        if (ViewUtils.isVisible(otherBar)) {
            val otherX = if (otherBar === binding.trimBarStart) {
                binding.trimTimeLine.xForTime(binding.trimFineTimeLine.timeAtX(getBarLeftX(otherBar)))
            } else {
                binding.trimTimeLine.xForTime(binding.trimFineTimeLine.timeAtX(getBarLeftX(otherBar))) + otherBar.getWidth()
            }

            setBarX(otherBar, otherX)
            setTime(otherBar)
        } else {
            // Thanh kia không nằm trong range hiện tại → đặt cạnh bar vừa kéo
            val minCutWidth = getWidthMinCut()
            if (binding.trimBarEnd.getX() - getBarRightX(binding.trimBarStart) < minCutWidth) {
                if (bar === binding.trimBarStart) {
                    setBarX(binding.trimBarEnd, getBarRightX(binding.trimBarStart) + minCutWidth)
                } else {
                    setBarX(binding.trimBarStart, binding.trimBarEnd.getX() - minCutWidth)
                }
            }
        }

        // もう一方のバーを表示する
        ViewUtils.showWithFade(otherBar)
    }

    /**
     * Stops the start and end labels from overlapping and keeps them inside this view. For
     * example, if the start label's right edge is at 320 while the end label sits at 300, the end
     * label moves to 320, and if that pushes it past the view's width it is pinned to the right
     * edge with the start label placed before it.
     */
    private fun clampTimeLabel(timeView: View) {
        if (timeView === binding.trimTimeStart) {
            if (getBarRightX(timeView) > binding.trimTimeEnd.getX()) {
                getBarRightX(binding.trimTimeEnd)
                binding.trimTimeEnd.setX(getBarRightX(timeView))

                if (getBarRightX(binding.trimTimeEnd) > this.getWidth()) {
                    binding.trimTimeEnd.setX((this.getWidth() - binding.trimTimeEnd.getWidth()).toFloat())
                    binding.trimTimeStart.setX(binding.trimTimeEnd.getX() - binding.trimTimeEnd.getWidth())
                }
            }
        } else {
            if (getBarRightX(binding.trimTimeStart) > timeView.getX()) {
                binding.trimTimeStart.setX(timeView.getX() - binding.trimTimeStart.getWidth())

                if (binding.trimTimeStart.getX() < 0) {
                    binding.trimTimeStart.setX(0f)
                    binding.trimTimeEnd.setX(getBarRightX(binding.trimTimeStart))
                }
            }
        }
    }

    /**
     * Opens the fine timeline so the pressed bar keeps its on-screen spot. With a bar time of
     * 20000 ms, a barLeft of 250 and a 1000 px timeline, ratio is 0.25, start is 20000 - 2500 =
     * 17500 and end is 27500. Clamping start to 0 or end to the duration does not shift the other
     * edge, so near either end of the video the window can be shorter than 10 s.
     */
    private fun updateCutRange(bar: View) {
        val timeForBar = getTimeForBar(bar)

        // The end bar is offset by the start bar's width to convert its x into timeline
        // coordinates.
        val barLeft = if (bar === binding.trimBarStart) bar.getX() else {
            bar.getX() - binding.trimBarStart.getWidth()
        }

        // timeline の視覚的位置から [start,end] を算出
        val ratio = barLeft / binding.trimTimeLine.getWidth()
        var start = (timeForBar - ZOOM_RANGE_TIME * ratio).toLong()
        var end = start + ZOOM_RANGE_TIME

        if (start < 0) start = 0
        if (end > videoInfo.duration) end = videoInfo.duration

        // ここでタイムライン（サムネ）を再ロード
        ViewUtils.showWithFade(binding.trimFineTimeLine)
        binding.trimFineTimeLine.loadThumbnails(videoUrl!!, videoInfo, start, end)

        // The minimum cut can't be longer than the window itself.
        binding.trimFineTimeLine.setupMinCutWidth(min(limitDuration, (end - start)))

        // 再生中でなければ現在位置ラインを隠す
        if (player != null && !player!!.isPlaying()) {
            ViewUtils.hideView(binding.trimCurrentLine)
        }

        val otherBar = if (bar === binding.trimBarStart) binding.trimBarEnd else binding.trimBarStart

        // もう一方のバーが新しい範囲 [start, end] に入っているか判定
        val otherTime = getTimeForBar(otherBar)
        // The window's first millisecond counts as out of range. For 17500..27500, a bar at 17500
        // or 27500 is hidden and a bar at 17501 is shown.
        val inRange = start + 1 <= otherTime && otherTime < end
        if (inRange) {
            ViewUtils.showWithFade(otherBar)
            val otherX = if (otherBar === binding.trimBarStart) binding.trimFineTimeLine.xForTime(otherTime) else {
                binding.trimFineTimeLine.xForTime(otherTime) + otherBar.getWidth()
            }

            setBarX(otherBar, otherX)
        } else {
            // 範囲外ならもう一方のバーは隠す
            ViewUtils.hideView(otherBar)
        }

        // Shows or hides the other bar's label and dim to match the other bar, then sets the
        // pressed bar's label from the fine timeline.
        setShowOtherFineView(otherBar)
        setTime(bar)
    }

    /**
     * The end bar's time position is one bar width left of its x, which lines both bars up with
     * timeline coordinates.
     */
    private fun getBarLeftX(bar: View): Float {
        return if (bar === binding.trimBarStart) bar.getX() else bar.getX() - bar.getWidth()
    }

    private fun getBarRightX(bar: View): Float {
        return bar.getX() + bar.getWidth()
    }

    /**
     * Returns the fine timeline while it is visible, otherwise the coarse one.
     */
    private fun timelineViewDrag(): VideoThumbTimeline {
        if (ViewUtils.isVisible(binding.trimFineTimeLine)) return binding.trimFineTimeLine
        return binding.trimTimeLine
    }

    private fun timeViewDrag(): VideoThumbTimeline {
        if (ViewUtils.isVisible(binding.trimFineTimeLine)) {
            return binding.trimFineTimeLine
        }
        return binding.trimTimeLine
    }

    /**
     * Places the end bar seekOffset pixels after the start bar once the widths are known. If the
     * duration is not positive, seekOffset is left unchanged. For example, if RatioCalculator
     * returns 30000 for a 120000 ms video, the ratio is 0.25 and a 1000 px timeline gives 250 px.
     */
    private fun initSeekbar() {
        setupTouchListeners()

        if (this.isLaidOut() && !this.isLayoutRequested()) {
            // すでにレイアウト完了
            if (videoInfo.duration > 0) {
                val minDisplayRatio = RatioCalculator.calculate(
                    limitDuration,
                    videoInfo.duration
                ) / videoInfo.duration.toDouble()
                seekOffset = binding.trimTimeLine.getWidth() * minDisplayRatio
            }
            setBarX(
                binding.trimBarEnd,
                binding.trimBarStart.getWidth().toFloat() + seekOffset.toFloat()
            )
        } else {
            this.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removing the listener first makes the placement run only on the first
                    // layout.
                    v.removeOnLayoutChangeListener(this)

                    // ここで初めて right / left の実測ができる
                    if (videoInfo.duration > 0) {
                        val minDispDuration = RatioCalculator.calculate(
                            limitDuration, videoInfo.duration
                        )

                        val minDisplayRatio =
                            minDispDuration / videoInfo.duration.toDouble()
                        seekOffset = binding.trimTimeLine.getWidth() * minDisplayRatio
                    }
                    setBarX(
                        binding.trimBarEnd,
                        binding.trimBarStart.getWidth().toFloat() + seekOffset.toFloat()
                    )
                }
            })
        }
    }

    /**
     * Seeks the player after a drag. In fine mode it reads the time under the bar's left x. In
     * coarse mode it moves the current-position line only when a bar has crossed it, keeping the
     * line between the bars, and reads the time from the line. If the line did not move, time
     * stays 0 and no seek happens.
     */
    private fun setSeekPlayer(bar: View) {
        if (player == null) return
        var time: Long = 0

        if (ViewUtils.isVisible(binding.trimFineTimeLine)) {
            time = timelineViewDrag().timeAtX(getBarLeftX(bar))
        } else {
            if (bar === binding.trimBarStart) {
                if (getBarRightX(bar) > binding.trimCurrentLine.getX()) {
                    binding.trimCurrentLine.setX(getBarRightX(bar))
                    time = getTimeForBar(null)
                } else if (binding.trimBarEnd.getX() < binding.trimCurrentLine.getX()) {
                    binding.trimCurrentLine.setX(binding.trimBarEnd.getX())
                    time = getTimeForBar(null)
                }
            } else {
                if (bar.getX() < binding.trimCurrentLine.getX()) {
                    binding.trimCurrentLine.setX(bar.getX())
                    time = getTimeForBar(null)
                } else if (getBarRightX(binding.trimBarStart) > binding.trimCurrentLine.getX()) {
                    binding.trimCurrentLine.setX(getBarRightX(binding.trimBarStart))
                    time = getTimeForBar(null)
                }
            }
        }

        // Seeks only for positive times, moves the line there through setDuration and keeps
        // playback paused.
        if (time > 0) {
            player!!.seekTo(time)
            this.setDuration(time)

            player!!.setPlayWhenReady(false)
        }
    }

    /**
     * A visible bar gets its label and dim faded in and its label refreshed; a hidden bar's label
     * and dim become invisible.
     */
    private fun setShowOtherFineView(view: View) {
        if (ViewUtils.isVisible(view)) {
            if (view === binding.trimBarStart) {
                ViewUtils.showWithFade(binding.trimTimeStart)
                ViewUtils.showWithFade(binding.trimDimStart)
            } else {
                ViewUtils.showWithFade(binding.trimTimeEnd)
                ViewUtils.showWithFade(binding.trimDimEnd)
            }

            setTime(view)
        } else {
            if (view === binding.trimBarStart) {
                ViewUtils.makeInvisible(binding.trimTimeStart)
                ViewUtils.makeInvisible(binding.trimDimStart)
            } else {
                ViewUtils.makeInvisible(binding.trimTimeEnd)
                ViewUtils.makeInvisible(binding.trimDimEnd)
            }
        }
    }

    /**
     * Each move resizes the matching dim overlay, then setTime updates the label and the cut time.
     * For the end bar, with a 1000 px timeline, a 40 px start bar and the end bar at x 800 with a
     * width of 40, the dim is 1000 - 840 + 40 = 200 px.
     */
    private fun setBarX(bar: View, x: Float) {
        bar.setX(x)

        // right と left でレイアウトのロジック分けるよ
        if (bar === binding.trimBarStart) { // 開始バー: 左側の dim 幅をバー位置に合わせる
            binding.trimDimStart.getLayoutParams().width = bar.getX().toInt()
            binding.trimDimStart.requestLayout()
        } else { // 終了バー: 右側の dim 幅を更新
            binding.trimDimEnd.getLayoutParams().width = (binding.trimTimeLine.getWidth().toFloat() - getBarRightX(
                binding.trimBarEnd
            ) + binding.trimBarStart.getWidth()).toInt()

            binding.trimDimEnd.requestLayout()
        }

        setTime(bar)
    }

    /**
     * A null bar means the current-position line, shifted by the start bar's width. This always
     * reads the coarse timeline, even while the fine one is shown.
     */
    fun getTimeForBar(bar: View? = null): Long {
        var x = 0f
        if (bar == null) {
            x = (binding.trimCurrentLine.getX() - binding.trimBarStart.getWidth())
        } else if (bar === binding.trimBarStart) {
            x = bar.getX()
        } else {
            x = bar.getX() - bar.getWidth()
        }
        return binding.trimTimeLine.timeAtX(x)
    }

    /**
     * Read and write access to the cut times; setTime overwrites them on the next bar move.
     */
    var mCutStartTime: Long
        get() = cutStartDuration
        set(value) {
            cutStartDuration = value
        }
    var mCutEndTime: Long
        get() = cutEndDuration
        set(value) {
            cutEndDuration = value
        }

    val startDuration: Long
        get() = cutStartDuration

    val endDuration: Long
        get() = cutEndDuration

    /**
     * Returns the default for null, or for text that toInt rejects, since the exception is caught.
     */
    fun parseIntOrDefault(value: String?, defaultValue: Int): Int {
        try {
            if (value != null) return value.toInt()
        } catch (e: Exception) {
        }
        return defaultValue
    }

    fun parseLongOrDefault(value: String?, defaultValue: Long): Long {
        try {
            if (value != null) return value.toLong()
        } catch (e: Exception) {
        }
        return defaultValue
    }

    fun setPlayer(player: ExoPlayer?) {
        this.player = player
    }

    /**
     * Timeline x 0 sits right after the start bar, so the line is shifted by that bar's width.
     */
    fun setDuration(positionMs: Long) {
        val x: Float
        if (ViewUtils.isVisible(binding.trimFineTimeLine)) {
            x = timelineViewDrag().xForTime(positionMs)
            binding.trimCurrentLine.setX(x + binding.trimBarStart.getWidth())
        } else {
            x = timelineViewDrag().xForTime(positionMs)
            binding.trimCurrentLine.setX(x + binding.trimBarStart.getWidth())
        }
    }

    /**
     * Each listener returns false, so the bar's own handling still runs and long clicks can fire.
     * The tag is set to true on ACTION_DOWN and drops to false once movement passes touchSlop,
     * which cancels the long press so a drag does not open the fine timeline.
     */
    fun setupTouchListeners() {
        binding.trimBarStart.setOnTouchListener(OnTouchListener { v, event ->
            when (event.getAction()) {
                MotionEvent.ACTION_DOWN -> {
                    v.setTag(true) // mouse down event will start long pressed event
                    // Any playing video is paused when a drag starts.
                    touchOffsetX = v.getX() - event.getRawX()
                    touchDownX = event.getRawX()
                    if (player != null) {
                        if (player!!.isPlaying()) {
                            player!!.pause()
                        }
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    var newX = event.getRawX() + touchOffsetX

                    val mouseDown = v.getTag() as Boolean

                    if (mouseDown &&
                        abs((touchDownX - event.getRawX()).toDouble()) > touchSlop
                    ) {
                        v.setTag(false)
                        v.cancelLongPress()
                    }

                    // bar の可動限界
                    val minWidth = if (ViewUtils.isVisible(binding.trimBarEnd)) getWidthMinCut() else 0
                    val maxRight =
                        (binding.trimTimeLine.getWidth() + binding.trimBarStart.getWidth()).toFloat()

                    // 範囲クランプ
                    if (newX < 0) {
                        newX = 0f
                    } else if (newX > maxRight - minWidth - v.getWidth()) {
                        newX = maxRight - minWidth - v.getWidth()
                    }

                    if (ViewUtils.isVisible(binding.trimBarEnd)) {
                        // Pushes the end bar right when the start bar would come within the
                        // minimum gap.
                        if ((newX + v.getWidth() + minWidth) > binding.trimBarEnd.getX()) // bar の重複防止
                            setBarX(binding.trimBarEnd, newX + v.getWidth() + minWidth)
                        else if ((seekOffset + newX + binding.trimBarStart.getWidth()) < (binding.trimBarEnd.getX() + newX - v.getX())) {
                            setBarX(
                                binding.trimBarEnd,
                                (newX + seekOffset + binding.trimBarStart.getWidth()).toFloat()
                            )
                        }
                    }

                    // The dragged bar moves after the other bar, so its label is clamped against
                    // the other's updated label.
                    setBarX(v, newX.toFloat())

                    // 新しい位置へ player を seek
                    setSeekPlayer(v)
                }

                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    // Snaps back only when the fine timeline is open.
                    if (ViewUtils.isVisible(binding.trimFineTimeLine)) snapBarToTimeline(v)
                }
            }
            false
        })

        // Long-pressing a bar opens the fine timeline around it.
        binding.trimBarStart.setOnLongClickListener(OnLongClickListener {
            updateCutRange(binding.trimBarStart) // timeline viewport refresh

            false
        })

        binding.trimBarEnd.setOnTouchListener(OnTouchListener { v, event ->
            when (event.getAction()) {
                MotionEvent.ACTION_DOWN -> {
                    v.setTag(true) // mouse down event will start long pressed event
                    touchOffsetX = v.getX() - event.getRawX()
                    touchDownX = event.getRawX()
                    if (player != null) {
                        if (player!!.isPlaying()) {
                            player!!.pause()
                        }
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    var newX = event.getRawX() + touchOffsetX

                    val mouseDown = v.getTag() as Boolean

                    if (mouseDown &&
                        abs((touchDownX - event.getRawX()).toDouble()) > touchSlop
                    ) {
                        v.setTag(false)
                        v.cancelLongPress()
                    }

                    // bar の可動限界
                    val maxRight = (this.getWidth() - v.getWidth()).toFloat()
                    val minWidth = if (ViewUtils.isVisible(binding.trimBarStart)) getWidthMinCut() else 0

                    // 範囲クランプ (bar の重複防止)
                    if (newX > maxRight) {
                        newX = maxRight
                    } else if (newX < binding.trimBarStart.getWidth() + minWidth) {
                        newX = (binding.trimBarStart.getWidth() + minWidth).toFloat()
                    }

                    if (ViewUtils.isVisible(binding.trimBarStart)) {
                        // bar の重複防止

                        if ((binding.trimBarStart.getX() + binding.trimBarStart.getWidth() + minWidth) > newX) {
                            setBarX(binding.trimBarStart, newX - v.getWidth() - minWidth)
                        } else if ((getBarRightX(binding.trimBarStart) + seekOffset) < newX) {
                            setBarX(
                                binding.trimBarStart,
                                (newX - seekOffset - binding.trimBarStart.getWidth()).toFloat()
                            )
                        }
                    }

                    setBarX(v, newX.toFloat())

                    // 新しい位置へ player を seek
                    setSeekPlayer(v)
                }

                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    if (ViewUtils.isVisible(binding.trimFineTimeLine)) snapBarToTimeline(v)
                }
            }
            false
        })

        binding.trimBarEnd.setOnLongClickListener(OnLongClickListener {
            updateCutRange(binding.trimBarEnd) // timeline viewport refresh
            false
        })
    }

    /**
     * videoUrl is stored even when empty, but empty input loads nothing.
     */
    fun loadVideo(url: String) {
        videoUrl = url
        if (TextUtils.isEmpty(url)) {
            return
        }

        val mediaMetadata = MediaMetadataRetriever()
        try {
            mediaMetadata.setDataSource(context, Uri.parse(url))
        } catch (_: Exception) {
            // A source that can't be opened leaves videoInfo and the labels unchanged.
            mediaMetadata.release()
            return
        }

        // ここで videoInfo に値を入れる
        videoInfo.width = parseIntOrDefault(
            mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH),
            -1
        )
        videoInfo.height = parseIntOrDefault(
            mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT),
            -1
        )
        videoInfo.rotation = parseIntOrDefault(
            mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION),
            0
        )
        videoInfo.duration = parseLongOrDefault(
            mediaMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION),
            0
        )
        mediaMetadata.release()

        // Set cut start, end duration
        cutStartDuration = 0
        cutEndDuration = videoInfo.duration

        // if rotate than video will be change size
        if (videoInfo.rotation == 90 || videoInfo.rotation == 270) {
            val temp = videoInfo.width
            videoInfo.width = videoInfo.height
            videoInfo.height = temp
        }

        binding.trimTimeStart.setText("00:00")
        binding.trimTimeEnd.setText(DateFormats.instance.formatMillis(videoInfo.duration, "mm:ss"))

        // 初期タイムライン状態を trimTimeLine に描画
        binding.trimTimeLine.loadThumbnails(url, videoInfo, -1L, -1L)
        binding.trimTimeLine.setupMinCutWidth(videoInfo.duration)
    }

    /**
     * Reads the time under the bar's left x on the active timeline, stores it as the cut start or
     * end, and centres the label on the bar. With the bar at x 100, a bar width of 40 and a label
     * width of 60, the centre is 120 and the label goes to 90.
     */
    fun setTime(bar: View) {
        val time = timeViewDrag().timeAtX(getBarLeftX(bar))

        val tv =
            if (bar === binding.trimBarStart) {
                cutStartDuration = time
                binding.trimTimeStart
            } else {
                cutEndDuration = time
                binding.trimTimeEnd
            }
        val barCenter = bar.getX() + bar.getWidth() / 2
        var candidate = barCenter - tv.getWidth() / 2

        // Holds the label inside this view before checking it against the other label.
        if (candidate < 0) candidate = 0f
        else if (candidate + tv.getWidth() > width) {
            candidate = (width - tv.getWidth()).toFloat()
        }

        tv.setX(candidate)
        clampTimeLabel(tv)

        val text = DateFormats.instance.formatMillis(time, "mm:ss")
        tv.setText(text)
    }
}
