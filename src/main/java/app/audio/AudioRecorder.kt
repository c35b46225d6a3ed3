/*
 * Records mono AAC audio from the microphone into a fixed file in the app cache, capped at 30
 * seconds. prepareRecorder must run before startRecording, which resets and fully reconfigures the
 * same MediaRecorder on each call. After a successful start, a loop on launchDefault posts onTick
 * through launchIo every 100 ms for as long as isRecording stays true. stopRecording clears that
 * flag, which ends the loop.
 */
package app.audio

import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import app.ui.launchDefault
import app.ui.launchIo
import kotlinx.coroutines.delay
import java.io.File

class AudioRecorder private constructor(context: Context) {

    companion object : SingletonHolder<AudioRecorder, Context>(::AudioRecorder)

    val appContext: Context = context.applicationContext

    val maxDurationMs = 30 * 1000

    var onStart: (() -> Unit)? = null
    var onStop: (() -> Unit)? = null
    var onTick: (() -> Unit)? = null
    lateinit var recorder: MediaRecorder
    var isRecording: Boolean = false
        private set
    /**
     * The name is fixed, so each recording overwrites the previous one.
     */
    var outputFile = File(appContext.cacheDir, "rec.mp3")

    private var sampleRate = 48_000
    val bitRate = 128_000

    private fun minBufferSize() = AudioRecord.getMinBufferSize(
        sampleRate,
        AudioFormat.CHANNEL_IN_MONO,
        AudioFormat.ENCODING_PCM_16BIT
    )

    fun bufferDurationMs(): Int {
        // The minimum buffer size is in bytes, and mono 16-bit audio uses 2 bytes per sample. For
        // example, 3840 bytes / (48000 × 2) gives 0.04 s, which returns 40 ms.
        return (1000.0 * minBufferSize() / (sampleRate * 2)).toInt()
    }

     fun prepareRecorder() {
        recorder = MediaRecorder().apply {
            setMaxDuration(maxDurationMs)
        }
    }

    fun releaseRecorder() {
        recorder.release()
    }

    fun startRecording() {
        recorder.apply {
            reset()
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(outputFile.path)
            setAudioEncodingBitRate(bitRate)
            setAudioSamplingRate(sampleRate)
            setAudioChannels(1)
            setMaxDuration(maxDurationMs)
            try {
                prepare()
            } catch (th: Exception) {
                th.printStackTrace()
                return
            }
            start()
            isRecording = true
        }
        onStart?.invoke()
        launchDefault {
            // The flag is checked once per 100 ms pass, so ticking stops within about one interval
            // after stopRecording.
            while(isRecording) {
                launchIo {
                    onTick?.invoke()
                }
                delay(100L)
            }
        }
    }

    fun stopRecording() {
        recorder.stop()
        isRecording = false
        onStop?.invoke()
    }
}
