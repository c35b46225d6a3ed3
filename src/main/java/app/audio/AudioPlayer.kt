/*
 * Wraps one ExoPlayer instance behind nullable callback properties, so callers hear about
 * readiness, play, pause, end and progress without listening to the player themselves. initPlayer
 * must run before any other method because player is lateinit; setSource then loads and prepares a
 * URI. While the player reports it is playing, a coroutine on the main dispatcher collects a 20 ms
 * tick flow and sends the current position to onProgress. When playback ends, the player reports
 * the full duration, clears sourceUri, fires onEnded and rewinds to a paused start. release
 * cancels the ticker and drops every callback.
 */
package app.audio

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class AudioPlayer private constructor(context: Context) {

    companion object : SingletonHolder<AudioPlayer, Context>(::AudioPlayer)

    private val appContext: Context = context.applicationContext
    var onProgress: ((progress: Long, isPlaying: Boolean) -> Unit)? = null
    var onReady: (() -> Unit)? = null
    var onEnded: (() -> Unit)? = null
    var onPause: (() -> Unit)? = null
    var onPlay: (() -> Unit)? = null
    var sourceUri: Uri? = null

    lateinit var player: ExoPlayer

    private var progressJob: Job? = null
    private val scope = CoroutineScope(Dispatchers.Main)

    // Emits a tick every 20 ms for as long as it is collected
    private val positionFlow = flow {
        while(true) {
            emit(Unit)
            delay(20L)
        }
    }

    /**
     * Re-prepares after the end state, then pauses so playWhenReady is false, and seeks to 0, so
     * the next play starts from the beginning.
     */
    private fun resetPlayback() {
        player.run {
            prepare()
            pause()
            seekTo(0)
        }
    }

    private val listener = object : Player.Listener {

        override fun onPlaybackStateChanged(state: Int) {
            when(state) {
                Player.STATE_READY -> {
                    // Fires only when the player is ready with playWhenReady set, not when
                    // setSource has merely prepared a paused item.
                    if(player.playWhenReady) onReady?.invoke()
                }

                Player.STATE_ENDED -> {
                    // Passes the duration explicitly so the last progress value equals the full
                    // length rather than a slightly earlier position.
                    dispatchPosition(player.duration)
                    sourceUri = null
                    onEnded?.invoke()
                    resetPlayback()
                }
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if(isPlaying) {
                // Cancels any earlier ticker before launching a new one, so at most one collector
                // reports progress.
                progressJob?.cancel()
                progressJob = scope.launch {
                    positionFlow.collect {
                        dispatchPosition()
                    }
                }
            } else {
                progressJob?.cancel()
            }
        }

    }

    fun initPlayer(): AudioPlayer {
        // Releases the previous player before replacing it, so calling initPlayer again rebuilds a
        // fresh instance.
        if(::player.isInitialized) player.release()

        player = ExoPlayer.Builder(appContext)
                .build()
        player.addListener(listener)
        return this
    }

    /**
     * After playback ends sourceUri is null, so this stays false until setSource is called again.
     */
    fun canPlay() = !isPlaying() && sourceUri != null

    private fun dispatchPosition(position: Long = player.currentPosition) {
        // The flag sent is playWhenReady, so it reads true right after play() even while the
        // player is still buffering.
        onProgress?.invoke(position, player.playWhenReady)
    }

    fun isPlaying() = player.isPlaying

    fun setSource(uri: Uri) {
        sourceUri = uri

        player.run {
            setMediaItem(MediaItem.fromUri(uri))
            prepare()
        }
    }

    fun toggle() {
        if(!player.isPlaying) play()
        else pause()
    }

    fun play() {
        player.play()
        dispatchPosition()
        onPlay?.invoke()
    }

    fun pause() {
        player.pause()
        dispatchPosition()
        onPause?.invoke()
    }

    fun stop() {
        // A paused player is left as it is; only a playing one is stopped.
        if(player.isPlaying) player.stop()
    }

    fun release() {
        progressJob?.cancel()
        player.release()
        onProgress = null
        onReady = null
        onEnded = null
        onPause = null
        onPlay = null
    }

}
