/*
 * Plays one content item, described by a JsonObject, inside this layout. The item's "media_type"
 * code picks the player: an ExoPlayer-backed PlayerView for VIDEO and STREAMING, or a
 * YouTubePlayerView for YOUTUBE. updateContent swaps the item only when its "no" changes, marks it
 * watched, and calls startPlayback. startPlayback first releases the player the new type does not
 * use, then builds or reuses the other one. Both players are created lazily and added as full-size
 * children. ExoPlayer fullscreen moves the PlayerView to the root view, while YouTube fullscreen
 * moves the library's fullscreen view into a container supplied by the caller.
 */
package com.bratalia.pocketdols.contents

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.layout.JsonUtils
import app.ui.recycler.ViewUtils
import app.ui.recycler.BaseActivity
import com.google.gson.JsonObject
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import log.Logger
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.WindowCompat
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer

class ContentPlayerView : ConstraintLayout, View.OnClickListener {
    /**
     * Codes are compared with the "media_type" field of the content object. Only YOUTUBE, VIDEO
     * and STREAMING start playback in startPlayback; any other code starts nothing.
     */
    enum class MediaType2(
        val code: Int,
    ) {
        DRM(1),
        STREAMING(2),
        YOUTUBE(3),
        VIDEO(4),
        WEBTOON(5),
        SHORTS(6),
        TIKTOK(7),
        REELS(8),
    }

    constructor(context: Context) : super(context) {
        initHostContext(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initHostContext(context)
    }

    /**
     * Set once by the constructors. Player creation in playVideo, the YouTube fullscreen
     * orientation and system-bar changes, and lifecycle registration all run only when this is
     * non-null.
     */
    private var hostContext: BaseActivity? = null

    private fun initHostContext(context: Context) {
        hostContext = BaseActivity.from(context)
    }

    /**
     * The fields read from it are "media_type", "no", "youtube_id" and "video_url". loadYouTube
     * and playVideo dereference it with !!, so content must be set before either runs;
     * startPlayback guarantees this.
     */
    var mContentObj: JsonObject? = null
    var mGroupObj: JsonObject? = null

    var mExoPlayerView: PlayerView? = null
    var exoPlayer: ExoPlayer? = null
    /**
     * Tracks YouTube fullscreen only. ExoPlayer fullscreen is detected in handleBackPressed by
     * checking whether the PlayerView's parent is the root view.
     */
    var mIsFullScreen = false
    private var youTubePlayerView: YouTubePlayerView? = null

    /**
     * The integer states are mapped to the labels of the matching Player states for logging. Only
     * READY has a side effect.
     */
    private val playerListener =
        object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                val stateString: String =
                    when (playbackState) {
                        1 -> {
                            "ExoPlayer.STATE_IDLE"
                        }

                        2 -> {
                            val w = exoPlayer?.videoSize?.width
                            val h = exoPlayer?.videoSize?.height
                            Logger.debug("${"changed state to STATE_BUFFERING"} w : $w , h : $h")
                            "ExoPlayer.STATE_BUFFERING"
                        }

                        3 -> {
                            val param = (mExoPlayerView?.layoutParams as? LayoutParams)
                            Logger.debug("${"changed state to STATE_READY"} ratio = ${param?.dimensionRatio}")
                            mExoPlayerView?.hideController()

                            // play() runs on every transition into READY, so a newly prepared item
                            // starts without a tap, and playback also restarts after rebuffering.
                            exoPlayer?.play()
                            "ExoPlayer.STATE_READY"
                        }

                        4 -> {
                            "ExoPlayer.STATE_ENDED"
                        }

                        else -> {
                            "UNKNOWN_STATE"
                        }
                    }
                Log.d("TAG", "changed state to $stateString")
            }
        }

    /**
     * On the first call, this creates the view, wires fullscreen, initializes it with options and
     * registers it with the lifecycle; the video loads later in onReady. On later calls the
     * existing view stays and only the new id is loaded.
     */
    private fun loadYouTube(fullScreenViewContainer: FrameLayout) {
        val youTubeVideoId = JsonUtils.getString(mContentObj!!, "youtube_id", "")

        if (youTubePlayerView == null) {
            youTubePlayerView = YouTubePlayerView(context)
            if (youTubePlayerView!!.parent == null) {
                addView(youTubePlayerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            }

            // Manual initialization lets the view be initialized through initialize() with the
            // player options below.
            youTubePlayerView!!.enableAutomaticInitialization = false
            youTubePlayerView!!.addFullscreenListener(
                object : FullscreenListener {
                    // Undoes onEnterFullscreen: the inline player fades back in, the container is
                    // emptied and hidden, system bars return, and orientation goes back to sensor
                    // portrait.
                    override fun onExitFullscreen() {
                        mIsFullScreen = false
                        Logger.print("DEV0001_TEST_onExitFullscreen isFullscreen[$mIsFullScreen]")
                        youTubePlayerView?.let { ViewUtils.showWithFade(it) }
                        ViewUtils.hideView(fullScreenViewContainer)
                        fullScreenViewContainer.removeAllViews()

                        hostContext?.setSystemBarsVisible(true)
                        hostContext?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    }

                    // The library supplies its own fullscreenView. It is placed in the caller's
                    // container while the inline view is hidden, and the screen is forced to
                    // sensor landscape.
                    override fun onEnterFullscreen(
                        fullscreenView: View,
                        exitFullscreen: () -> Unit,
                    ) {
                        mIsFullScreen = true
                        Logger.print("DEV0001_TEST_onEnterFullscreen isFullscreen[$mIsFullScreen]")

                        youTubePlayerView?.let { ViewUtils.hideView(it) }
                        ViewUtils.showWithFade(fullScreenViewContainer)
                        fullScreenViewContainer.addView(fullscreenView)

                        hostContext?.setSystemBarsVisible(false)
                        hostContext?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    }
                },
            )

            // Player parameters passed on initialization
            val playerOptions =
                IFramePlayerOptions
                    .Builder()
                    .autoplay(1)
                    .rel(1)
                    .build()
            youTubePlayerView?.initialize(
                object : AbstractYouTubePlayerListener() {
                    // onReady reads "youtube_id" again, not the id captured above, so content
                    // swapped before the player became ready still loads the latest item.
                    override fun onReady(youtubePlayer: YouTubePlayer) {
                        // The left side is the class property declared near the end of the class;
                        // the right side is the callback argument.
                        youTubePlayer = youtubePlayer
                        youtubePlayer.loadVideo(JsonUtils.getString(mContentObj!!, "youtube_id", ""), 0f)
                    }
                },
                playerOptions,
            )
            // This ties the view to the activity lifecycle. releasePlayer removes this observer
            // before calling release().
            hostContext?.lifecycle?.addObserver(youTubePlayerView!!)
        } else {
            // youTubePlayer is null until onReady has fired. Until then this call does nothing,
            // and onReady will load whatever content is current at that point.
            youTubePlayer?.loadVideo(youTubeVideoId, 0f)
        }
    }

    private fun playVideo() {
        hostContext?.let {
            // Together, both tests mean the player is rebuilt whenever either the ExoPlayer or its
            // view is missing, for example after releasePlayer(YOUTUBE) nulled both.
            if (exoPlayer == null || (exoPlayer != null && mExoPlayerView == null)) {
                setBackgroundColor(Color.BLACK)
                mExoPlayerView = PlayerView(context)

                mExoPlayerView?.setBackgroundColor(Color.BLACK)

                addView(mExoPlayerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

                exoPlayer = ExoPlayer.Builder(it).build()

                mExoPlayerView!!.setPlayer(exoPlayer)

                // Removes any maximum video width and height from track selection, so
                // higher-resolution tracks may be chosen.
                exoPlayer!!.trackSelectionParameters = exoPlayer!!.trackSelectionParameters.buildUpon().clearVideoSizeConstraints().build()

                exoPlayer?.addListener(playerListener)
                mExoPlayerView?.setFullscreenButtonClickListener { isFullscreen -> setVideoFullScreen(isFullscreen) }
            }
        }

        val url = JsonUtils.getString(mContentObj!!, "video_url", "")
        // Replaces the playlist with this single URL and starts at index 0, position 0. When the
        // player is reused, this switches items without rebuilding the view.
        exoPlayer?.setMediaItems(listOf(MediaItem.fromUri(url)), 0, 0L)
        exoPlayer?.prepare()
    }

    /**
     * Requires both mExoPlayerView and exoPlayer to be non-null. The view is always detached
     * first, because a View can have only one parent.
     */
    private fun setVideoFullScreen(isFullscreen: Boolean) {
        val parent = (mExoPlayerView!!.parent as ViewGroup)
        parent.removeView(mExoPlayerView)
        if (isFullscreen) {
            (getRootView() as ViewGroup).addView(mExoPlayerView)
            hideSystemBars()
            // Orientation changes only for landscape video. For example, 1920x1080 rotates the
            // screen, while 1080x1920 keeps it as it is.
            if (exoPlayer!!.videoSize.width > exoPlayer!!.videoSize.height) {
                BaseActivity.from(context).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        } else {
            addView(mExoPlayerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            showSystemBars()
            if (exoPlayer!!.videoSize.width > exoPlayer!!.videoSize.height) {
                BaseActivity.from(context).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
        }
    }

    // Returns false when the back press was consumed by leaving fullscreen.
    fun handleBackPressed(): Boolean {
        // For YOUTUBE, toggleFullscreen leads to the onExitFullscreen callback, which clears
        // mIsFullScreen. Media types other than YOUTUBE, VIDEO and STREAMING always return true.
        val type = JsonUtils.getInt(mContentObj, "media_type", -1)
        if (type == MediaType2.YOUTUBE.code) {
            if (mIsFullScreen) {
                youTubePlayer?.toggleFullscreen()
                return false
            }
        } else if (type == MediaType2.VIDEO.code || type == MediaType2.STREAMING.code) {
            if (exoPlayer != null) {
                // The root view is a parent only while setVideoFullScreen(true) is in effect, so
                // this detects ExoPlayer fullscreen.
                if (mExoPlayerView != null && mExoPlayerView!!.parent == (getRootView() as ViewGroup)) {
                    setVideoFullScreen(false)
                    return false
                }
            }
        }
        return true
    }

    fun pausePlayback() {
        // Every type other than YOUTUBE, including -1 when no content is set, is routed to the
        // ExoPlayer.
        val contentType = JsonUtils.getInt(mContentObj, "media_type", -1)
        if (contentType == MediaType2.YOUTUBE.code) {
            youTubePlayer?.pause()
        } else {
            exoPlayer?.pause()
        }
    }

    fun resumePlayback() {
        val contentType = JsonUtils.getInt(mContentObj, "media_type", -1)
        if (contentType == MediaType2.YOUTUBE.code) {
            youTubePlayer?.play()
        } else {
            exoPlayer?.play()
        }
    }

    fun startPlayback(fullScreenViewContainer: FrameLayout) {
        // Does nothing until content has been assigned.
        val obj = mContentObj ?: return
        val contentType = JsonUtils.getInt(obj, "media_type", -1)
        // Only the YOUTUBE, VIDEO and STREAMING codes release anything here; other codes keep both players.
        releasePlayer(contentType)
        if (contentType == MediaType2.YOUTUBE.code) {
            loadYouTube(fullScreenViewContainer)
        } else if (contentType == MediaType2.VIDEO.code) {
            playVideo()
        } else if (contentType == MediaType2.STREAMING.code) {
            playVideo()
        } else if (contentType == MediaType2.DRM.code) {
        }
    }

    fun updateContent(
        contentObj: JsonObject,
        groupObj: JsonObject?,
        fullScreenViewContainer: FrameLayout,
    ) {
        // The two defaults differ, so the item reloads on the first call (when mContentObj is
        // null) and whenever neither object has "no". For example, old 17 and new 17 keeps
        // playback running, while old 17 and new 18 restarts it.
        val oldContentNo = JsonUtils.getInt(mContentObj, "no", -1)
        val newContentNo = JsonUtils.getInt(contentObj, "no", -2)
        if (oldContentNo != newContentNo) {
            mContentObj = contentObj
            mGroupObj = groupObj
            // Requires hostContext to be non-null, unlike the ?. uses elsewhere.
            ActContentPlayer.markMediaWatched(hostContext!!, JsonUtils.getInt(mContentObj, "no", -1))

            startPlayback(fullScreenViewContainer)
        }
    }

    // Drops the player that the next content type does not use; null drops both.
    fun releasePlayer(nextContentType: Int?) {
        nextContentType?.let {
            if (it == MediaType2.YOUTUBE.code) {
                if (mExoPlayerView?.parent != null) {
                    (mExoPlayerView?.parent as ViewGroup).removeView(mExoPlayerView)
                }
                // Clearing both references makes the next playVideo build a fresh view and player
                // instead of reusing released ones.
                exoPlayer?.release()
                exoPlayer = null
                mExoPlayerView = null
            } else if (it == MediaType2.VIDEO.code || it == MediaType2.STREAMING.code) {
                if (youTubePlayerView?.parent != null) {
                    (youTubePlayerView?.parent as ViewGroup).removeView(youTubePlayerView)
                }
                // The YouTube view is detached, unregistered and released, and its references are
                // cleared. The next loadYouTube then runs the full setup again.
                youTubePlayerView?.let {
                    hostContext?.lifecycle?.removeObserver(it)
                    it.release()
                }
                youTubePlayer = null
                youTubePlayerView = null
            }
        } ?: run {
            exoPlayer?.release()
            if (mExoPlayerView?.parent != null) {
                (mExoPlayerView?.parent as ViewGroup).removeView(mExoPlayerView)
            }
            if (youTubePlayerView?.parent != null) {
                (youTubePlayerView?.parent as ViewGroup).removeView(youTubePlayerView)
            }
            youTubePlayer = null
            youTubePlayerView = null
        }
    }

    /**
     * Assigned only in the onReady callback and cleared by releasePlayer. While it is null,
     * pausePlayback, resumePlayback and fullscreen toggling have no effect on YouTube content.
     */
    private var youTubePlayer: YouTubePlayer? = null

    override fun onClick(v: View) {
    }

    private fun hideSystemBars() {
        val window = BaseActivity.from(context).window
        val view: View = getRootView()
        // Turning off decor fitting lets the moved PlayerView draw into the area the system bars
        // occupied.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController: WindowInsetsControllerCompat = WindowInsetsControllerCompat(window, view)
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        windowInsetsController.setSystemBarsBehavior(2)
    }

    private fun showSystemBars() {
        val window = BaseActivity.from(context).window
        val view: View = getRootView()
        // Restores decor fitting so inline content is laid out below the system bars again,
        // reversing hideSystemBars.
        WindowCompat.setDecorFitsSystemWindows(window, true)
        val windowInsetsController: WindowInsetsControllerCompat = WindowInsetsControllerCompat(window, view)
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
    }
}
