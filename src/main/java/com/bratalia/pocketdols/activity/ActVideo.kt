/*
 * Plays a video whose URL comes from the launching intent, either as a fullscreen viewer or, when
 * the edit flag is set, as a trim screen that cuts a chosen range into a new file and returns it
 * as the activity result. The companion picks an HLS or progressive media source from the URL
 * text. preparePlayer wraps that source in a new ExoPlayer and restores the saved position, and
 * releasePlayer saves position, item index and play-when-ready before freeing the player. onCreate
 * picks the layout and prepares the first player, onResume rebuilds only when no player exists,
 * and onPause and onStop both release it. In edit mode the listener drives a 100 ms polling loop
 * that sends playback back to the range start once it passes the range end.
 */
package com.bratalia.pocketdols.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.VideoBinding
import app.dialog.LoadingFragment
import app.support.ToolbarView
import app.ui.recycler.BaseActivity
import app.ui.recycler.ViewUtils
import log.Logger
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.FileDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.ConcatenatingMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.R
import video.VideoCutter
import java.io.File

class ActVideo : BaseActivity() {
    /**
     * Assigned in onCreate before any other method reads it, so every view access below relies on
     * onCreate having run first.
     */
    lateinit var binding: VideoBinding
    /**
     * Read from the EXTRA_URL extra; a null or empty value finishes the activity in onCreate.
     */
    private var videoUrl: String? = null
    /**
     * Chooses the trim layout over the play layout, and also gates controller visibility changes
     * and the playing-state callback.
     */
    private var isVideoEdit = false

    companion object MediaSourceFactory {
        /**
         * HLS 스트림을 위한 MediaSource 생성
         */
        fun createHlsSource(hlsUrl: String): MediaSource {
            // HLS를 위한 HTTP 데이터 소스 팩토리 생성
            val httpDataSourceFactory = DefaultHttpDataSource.Factory()

            // HLS 미디어 소스 생성
            val hlsMediaSource =
                HlsMediaSource
                    .Factory(httpDataSourceFactory)
                    .createMediaSource(
                        MediaItem
                            .Builder()
                            .setUri(hlsUrl)
                            .build(),
                    )

            // The source is wrapped as the only child, so the player sees a one-item playlist and
            // the saved mediaItemIndex refers to that single item.
            return ConcatenatingMediaSource(hlsMediaSource)
        }

        /**
         * 일반 MP4 등 Progressive 다운로드를 위한 MediaSource 생성
         */
        fun createProgressiveSource(url: Uri): MediaSource {
            // Only a scheme of exactly "file" reads from disk; any other scheme falls through to
            // the HTTP factory.
            val dataSourceFactory =
                if (url.scheme == "file") {
                    // 로컬 파일일 때
                    FileDataSource.Factory()
                } else {
                    // 원격(HTTP/HTTPS)일 때
                    DefaultHttpDataSource.Factory()
                }
            val progressiveMediaSource =
                ProgressiveMediaSource
                    .Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(url))

            return ConcatenatingMediaSource(progressiveMediaSource)
        }

        fun createMediaSource(url: String): MediaSource =
            if (url.contains(".m3u8")) {
                createHlsSource(url)
            } else {
                val uri = Uri.parse(url)
                createProgressiveSource(uri)
            }
    }

    /**
     * Null whenever no player is live; onResume uses this to decide whether to build a new one.
     */
    private var player: ExoPlayer? = null

    /**
     * Together with mediaItemIndex, this is written by releasePlayer and reapplied by
     * preparePlayer, so returning to the screen resumes where it stopped; both start at 0 on first
     * launch.
     */
    private var playbackPosition: Long = 0
    private var mediaItemIndex = 0
    /**
     * Builds a new player on every call, so callers must only call it when player is null, as
     * onCreate and onResume do.
     */
    private fun preparePlayer(url: String) {
        player =
            ExoPlayer
                .Builder(this, DefaultRenderersFactory(this))
                .setTrackSelector(DefaultTrackSelector(this))
                .build()
        player?.let { player ->
            player.addListener(PlayerListener())

            // PlayerView에 ExoPlayer 설정
            binding.playerView.player = player
            // 컨트롤러에도 ExoPlayer 설정
            binding.videoPlayerController.player = player
            // Uses the activity's playWhenReady field, which starts true so the first launch
            // autoplays and afterwards keeps the state saved at release.
            player.playWhenReady = playWhenReady
            player.setMediaSource(MediaSourceFactory.createMediaSource(url))
            // Seeking before prepare makes loading begin at the restored position instead of at
            // the start.
            player.seekTo(mediaItemIndex, playbackPosition)
            player.prepare()

            // The thumbnail seek bar is bound to the player and loads frames from the same URL
            // only in trim mode.
            if (isVideoEdit) {
                binding.videoPlayerThumbSeekbar.setPlayer(player)
                binding.videoPlayerThumbSeekbar.loadVideo(url)
            }
        }
    }

    /**
     * Runs from both onPause and onStop; the second call finds player null and does nothing, so
     * state is saved once per pause.
     */
    private fun releasePlayer() {
        player?.let { player ->
            playbackPosition = player.currentPosition
            mediaItemIndex = player.currentMediaItemIndex
            playWhenReady = player.playWhenReady
            player.removeListener(playerListener)
            player.release()
            this.player = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VideoBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        if (intent != null) {
            videoUrl = intent.getStringExtra("EXTRA_URL")
            isVideoEdit = intent.getBooleanExtra("EXTRA_IS_VIDEO_EDIT", false)
        }

        Logger.log("DEVTAG_TEST_VIDEO URL = $videoUrl")
        // A missing or empty URL ends the activity before a player exists; the videoUrl!! below
        // relies on this check.
        if (TextUtils.isEmpty(videoUrl)) {
            finish()
            return
        }

        // PlayerView 기본 컨트롤러 비활성화
        binding.playerView.controllerAutoShow = false
        // The built-in controller is turned off so that the custom videoPlayerController is the
        // only visible control.
        binding.playerView.useController = false

        // 기본 컨트롤러 뷰 제거
        binding.playerView
            .findViewById<View>(R.id.exo_controller)
            .also { binding.playerView.removeView(it) }
        if (isVideoEdit) {
            setupCropLayout()
        } else {
            setupPlayLayout()
        }
        preparePlayer(videoUrl!!)
    }

    /**
     * Shows the trim widgets and re-anchors the player view between the control bar above and the
     * thumbnail seek bar below, with a 16 dp top gap.
     */
    private fun setupCropLayout() {
        ViewUtils.showWithFade(binding.videoPlayerThumbSeekbar)
        ViewUtils.showWithFade(binding.controlLayout.root)
        ViewUtils.showWithFade(binding.videoEditSubmit)

        val param = binding.playerView.layoutParams as ConstraintLayout.LayoutParams
        param.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        param.bottomToTop = binding.videoPlayerThumbSeekbar.id
        param.topToTop = ConstraintLayout.LayoutParams.UNSET
        param.topToBottom = binding.controlLayout.root.id
        param.topMargin = ViewUtils.dpToPx(16f)
        ToolbarView.FACTORY.create(this).setTitleRes(R.string.video_trim_title)

        ViewUtils.hideView(binding.videoPlayerOverlay)
        ViewUtils.hideView(binding.videoPlayerController)

        binding.videoPlayerPlayBtn.setOnClickListener {
            player?.let { player ->
                if (!player.isPlaying) {
                    // If the position lies outside the selected range, playback first seeks to the
                    // seek bar's time; with a range of 2000–5000 ms, a position of 6000 seeks
                    // first, while 3000 plays on from 3000.
                    if (player.currentPosition < binding.videoPlayerThumbSeekbar.startDuration ||
                        player.currentPosition > binding.videoPlayerThumbSeekbar.endDuration
                    ) {
                        player.seekTo(binding.videoPlayerThumbSeekbar.getTimeForBar(null))
                    }
                    player.play()
                }
            }
        }

        // Cuts from mCutStartTime to mCutEndTime into the output path at 720 by 1280, shows a
        // fullscreen loading dialog while it runs and writes progress into it as a whole percent.
        binding.videoEditSubmit.setOnClickListener {
            val startTime = binding.videoPlayerThumbSeekbar.mCutStartTime
            val endTime = binding.videoPlayerThumbSeekbar.mCutEndTime
            val inputPath = Uri.parse(videoUrl).path
            val outputPath = VideoCutter.instance.getOutputDir(CApp.appPackage)
            VideoCutter.instance.cutVideo(
                inputPath,
                outputPath,
                720,
                1280,
                startTime = binding.videoPlayerThumbSeekbar.mCutStartTime,
                endTime = binding.videoPlayerThumbSeekbar.mCutEndTime,
                onStart = {
                    dialog = LoadingFragment().setFullscreen(true)
                    dialog!!.show(supportFragmentManager, "cancel_popup")
                },
                onEnd = { f, partScore, success ->
                    if (success) {
                        // On success the result intent carries the output path as a file URI, and
                        // the activity closes with RESULT_OK.
                        val intent =
                            Intent().apply {
                                data = Uri.fromFile(File(outputPath))
                            }
                        // 결과 설정 및 종료
                        setResult(RESULT_OK, intent)
                        finish()
                    } else {
                        // On failure only the loading dialog is dismissed, and the trim screen
                        // stays open.
                        dialog?.dismiss()
                    }
                },
                onProgress = { time ->
                    dialog?.binding?.captionText?.text = "${time.toInt()}%"
                },
            )
        }
    }

    /**
     * Hides every trim widget, starts with system bars hidden and keeps the custom controller in
     * step with system UI visibility.
     */
    private fun setupPlayLayout() {
        ViewUtils.hideView(binding.videoPlayerPlayBtn)
        ViewUtils.hideView(binding.videoPlayerThumbSeekbar)
        ViewUtils.hideView(binding.controlLayout.root)
        ViewUtils.hideView(binding.videoEditSubmit)

        setSystemBarsVisible(false)
        val decorView: View = window.decorView
        // If FULLSCREEN is the only flag, the bars are hidden again and the controller is left as
        // is; FULLSCREEN with other flags hides the controller at once; no FULLSCREEN shows it
        // with animation.
        decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == View.SYSTEM_UI_FLAG_FULLSCREEN) {
                // 전체 화면 플래그만 남은 경우 시스템 UI를 다시 숨긴다.
                if (visibility == View.SYSTEM_UI_FLAG_FULLSCREEN) {
                    setSystemBarsVisible(false)
                    return@setOnSystemUiVisibilityChangeListener
                }
                applyControllerVisibility(false, false)
            } else {
                applyControllerVisibility(true, true)
            }
        }

        // Tapping the overlay brings back both the controller and the system bars.
        binding.videoPlayerOverlay.setOnClickListener {
            // System UI 보이기
            applyControllerVisibility(true, true)
            setSystemBarsVisible(true)
        }

        binding.videoPlayerController.setOnClickListener {
            // 컨트롤러가 보일때만 전체 화면을 전환한다.
            if (binding.videoPlayerController.isFullyVisible()) {
                // System UI 숨기기
                applyControllerVisibility(false, true)
                setSystemBarsVisible(false)
            }
        }
    }

    private fun applyControllerVisibility(
        visible: Boolean,
        animate: Boolean,
    ) {
        // Does nothing in trim mode, so the end-of-playback callback cannot reveal the controller
        // there.
        if (isVideoEdit) return

        // When visible is true, animate is ignored; a false value hides either with animation or
        // immediately.
        if (visible) {
            binding.videoPlayerController.show()
        } else if (animate) {
            binding.videoPlayerController.hide()
        } else {
            binding.videoPlayerController.hideImmediately()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 회전 감지
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                // 가로 모드로 변경된 경우 풀스크린으로 전환
                setSystemBarsVisible(false)
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                // 세로 모드로 변경된 경우 시스템 UI 표시
                setSystemBarsVisible(true)
            }
        }
    }

    /**
     * Called only in trim mode; it syncs the seek bar to the position, starts the polling loop
     * when playback starts, and when playback stops shows the play button unless the loop's own
     * seek set playButtonForced.
     */
    fun onPlayingChanged(playing: Boolean) {
        binding.videoPlayerThumbSeekbar.setDuration(player!!.currentPosition)
        if (playing) {
            seekbarUpdater.run()
            ViewUtils.hideView(binding.videoPlayerPlayBtn)
        } else {
            if (!playButtonForced) ViewUtils.showWithFade(binding.videoPlayerPlayBtn)
            playButtonForced = false
        }
    }

    private val seekbarUpdater: Runnable =
        object : Runnable {
            override fun run() {
                // The finally block reposts the runnable even after an early return, so polling
                // continues at 100 ms until onDestroy removes the callbacks.
                try {
                    val player = player ?: return
                    if (!player.isPlaying) return
                    if (player.currentPosition <= player.duration) {
                        binding.videoPlayerThumbSeekbar.setDuration(player.currentPosition)
                    }
                    // Past the range end, playback jumps back exactly to the start; with a range
                    // of 2000–5000 ms, a position of 5100 seeks to 2000.
                    if (player.currentPosition <= binding.videoPlayerThumbSeekbar.endDuration) return
                    // Makes the next not-playing callback skip the play button and then clear the
                    // flag, so the loop-back does not flash the button.
                    playButtonForced = true
                    player.setSeekParameters(SeekParameters.EXACT)
                    player.seekTo(binding.videoPlayerThumbSeekbar.startDuration)
                } finally {
                    binding.videoPlayerThumbSeekbar.postDelayed(this, 100)
                }
            }
        }

    var playButtonForced = false
    private var playWhenReady = true

    private val playerListener = PlayerListener()

    override fun onDestroy() {
        super.onDestroy()
        // Stops the seek bar polling chain and closes any loading dialog still showing from a cut.
        binding.videoPlayerThumbSeekbar.removeCallbacks(seekbarUpdater)
        dialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the player after a pause or stop released it, but only when a URL is present.
        if (player == null && !TextUtils.isEmpty(videoUrl)) {
            preparePlayer(videoUrl!!)
        }
    }

    override fun onStop() {
        super.onStop()
        releasePlayer()
    }

    override fun onPause() {
        super.onPause()
        releasePlayer()
    }

    /**
     * Set when a cut starts; the cut callbacks use it to show progress and to dismiss it on
     * failure.
     */
    var dialog: LoadingFragment? = null

    private inner class PlayerListener : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            val stateString: String =
                when (playbackState) {
                    ExoPlayer.STATE_IDLE -> "ExoPlayer.STATE_IDLE"
                    ExoPlayer.STATE_BUFFERING -> "ExoPlayer.STATE_BUFFERING"
                    ExoPlayer.STATE_READY -> "ExoPlayer.STATE_READY"
                    ExoPlayer.STATE_ENDED -> {
                        // Reveals the controller when playback ends; in trim mode this does
                        // nothing because of the guard in applyControllerVisibility.
                        applyControllerVisibility(true, true)
                        "ExoPlayer.STATE_ENDED"
                    }

                    else -> "UNKNOWN_STATE"
                }
            // The logged playWhenReady is the activity's saved field, not the player's current
            // setting.
            Log.d("TAG", "changed state to " + stateString + ", playWhenReady: " + playWhenReady)
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isVideoEdit && player != null) {
                onPlayingChanged(isPlaying)
            }
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            // A wider-than-tall video locks the screen to sensor landscape; portrait or square
            // video leaves orientation unchanged.
            if (videoSize.width > videoSize.height) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        }
    }
}
