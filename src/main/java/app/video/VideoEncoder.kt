/*
 * Transcodes a video file off the main thread: encode starts a worker thread and relays progress
 * and the result to the main looper, while transcode does the decoding, encoding and muxing.
 * transcode picks the first video track and the first audio track, sizes the output with fit, then
 * runs one loop that feeds the decoder from the extractor, renders decoded frames onto the
 * encoder's input surface and drains encoded frames into the muxer. The muxer starts only once the
 * encoder reports its output format, and audio samples are copied only after the video is
 * finished. An exception deletes the partial output and reports success as false.
 */
package app.video

import android.content.Context
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.os.Handler
import android.os.Looper
import java.io.File
import java.nio.ByteBuffer
import kotlin.concurrent.thread

/**
 * Re-encodes a video into an H.264 MP4 that fits in maxWidth x maxHeight (turned to the video's
 * orientation, never enlarged) at the given bit rate: the decoder draws each frame onto the
 * encoder's input surface, scaled to fit; the audio track is copied as it is. startTime/endTime
 * (ms) limit the range, an endTime of 0 meaning the end. The callbacks run on the main thread:
 * onStart first, onProgress with 0..100, then onEnd(width, height, success).
 */
object VideoEncoder {
    /**
     * Each dequeue call waits at most this many microseconds, 10 ms, before giving up for that
     * pass of the loop.
     */
    private const val TIMEOUT_US = 10000L

    /** A new output file in the app's cache directory. */
    fun getOutputPath(ctx: Context): String =
        File(ctx.cacheDir, "encode_${System.currentTimeMillis()}.mp4").path

    fun encode(
        sourcePath: String?, outputPath: String, maxWidth: Int, maxHeight: Int, bitRate: Int,
        startTime: Long = 0L, endTime: Long = 0L, onStart: () -> Unit,
        onEnd: (Int, Int, Boolean) -> Unit, onProgress: ((Float) -> Unit)? = null
    ) {
        // onStart is called directly on the calling thread before the worker starts; only progress
        // and onEnd go through this handler.
        val main = Handler(Looper.getMainLooper())
        onStart()
        thread(name = "VideoEncoder") {
            var size = Pair(0, 0)
            val ok = try {
                // The times arrive in milliseconds and become microseconds, the unit
                // MediaExtractor and MediaCodec use. A null sourcePath throws here and is reported
                // like any other failure.
                size = transcode(sourcePath!!, outputPath, maxWidth, maxHeight, bitRate, startTime * 1000, endTime * 1000) { p ->
                    if (onProgress != null) main.post { onProgress(p) }
                }
                true
            } catch (e: Exception) {
                // On failure the partly written file is removed, and size stays (0, 0), so onEnd
                // receives 0, 0, false.
                File(outputPath).delete()
                false
            }
            main.post { onEnd(size.first, size.second, ok) }
        }
    }

    /** The largest even size of the same shape within the box, turned to the frame's orientation. */
    private fun fit(w: Int, h: Int, maxW: Int, maxH: Int): Pair<Int, Int> {
        // The larger box side goes to the frame's larger side. For a 1080x1920 portrait frame and
        // a 1280x720 limit, the box becomes 720x1280 and scale is 0.667, giving 720x1280.
        val boxW = if (w > h) maxOf(maxW, maxH) else minOf(maxW, maxH)
        val boxH = if (w > h) minOf(maxW, maxH) else maxOf(maxW, maxH)
        val scale = minOf(1f, boxW.toFloat() / w, boxH.toFloat() / h)
        // Scale is capped at 1 and each side is rounded down to even, so a 641x481 video comes out
        // as 640x480.
        return Pair((w * scale).toInt() / 2 * 2, (h * scale).toInt() / 2 * 2)
    }

    private fun transcode(src: String, out: String, maxW: Int, maxH: Int, bitRate: Int, startUs: Long, endUs: Long, progress: (Float) -> Unit): Pair<Int, Int> {
        val extractor = MediaExtractor()
        extractor.setDataSource(src)
        var videoTrack = -1
        var audioTrack = -1
        for (i in 0 until extractor.trackCount) {
            val mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME) ?: continue
            if (videoTrack < 0 && mime.startsWith("video/")) videoTrack = i
            if (audioTrack < 0 && mime.startsWith("audio/")) audioTrack = i
        }
        if (videoTrack < 0) throw IllegalArgumentException("no video track in $src")
        val inFormat = extractor.getTrackFormat(videoTrack)
        val (width, height) = fit(inFormat.getInteger(MediaFormat.KEY_WIDTH), inFormat.getInteger(MediaFormat.KEY_HEIGHT), maxW, maxH)
        val durationUs = if (inFormat.containsKey(MediaFormat.KEY_DURATION)) inFormat.getLong(MediaFormat.KEY_DURATION) else 0L
        // This is the length of the chosen range, used to turn frame times into percentages. For a
        // positive endUs it comes out as endUs - startUs. With startTime 2000 ms, no end and a 10
        // s video, span is 8,000,000 µs, so a frame at 6 s reports 50. It is kept at least 1 so
        // the division never divides by zero.
        val spanUs = maxOf(1L, (if (endUs > 0) minOf(endUs, maxOf(durationUs, endUs)) else durationUs) - startUs)

        val outFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height)
        outFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
        outFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate)
        outFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30)
        outFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
        val encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
        val decoder = MediaCodec.createDecoderByType(inFormat.getString(MediaFormat.KEY_MIME)!!)
        val muxer = MediaMuxer(out, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        try {
            // The encoder is configured before its input surface is created, and it is started
            // before the decoder is configured with that surface, so every decoded frame is drawn
            // straight into the encoder.
            encoder.configure(outFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            val surface = encoder.createInputSurface()
            encoder.start()
            decoder.configure(inFormat, surface, null, 0)
            decoder.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT)
            decoder.start()
            // The source rotation is passed to the muxer rather than applied to the pixels. The
            // hint has to be set before the muxer is started.
            if (inFormat.containsKey(MediaFormat.KEY_ROTATION)) muxer.setOrientationHint(inFormat.getInteger(MediaFormat.KEY_ROTATION))

            extractor.selectTrack(videoTrack)
            // Decoding must begin at a key frame, so the seek goes back to the sync sample at or
            // before the start.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
            val info = MediaCodec.BufferInfo()
            var inputDone = false
            var decodeDone = false
            var encodeDone = false
            var videoOut = -1
            var audioOut = -1
            while (!encodeDone) {
                if (!inputDone) {
                    val i = decoder.dequeueInputBuffer(TIMEOUT_US)
                    if (i >= 0) {
                        val n = extractor.readSampleData(decoder.getInputBuffer(i)!!, 0)
                        val t = extractor.sampleTime
                        // The end of the input, or the first sample past endUs, sends
                        // end-of-stream to the decoder.
                        if (n < 0 || (endUs > 0 && t > endUs)) {
                            decoder.queueInputBuffer(i, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputDone = true
                        } else {
                            decoder.queueInputBuffer(i, 0, n, t, 0)
                            extractor.advance()
                        }
                    }
                }
                if (!decodeDone) {
                    val o = decoder.dequeueOutputBuffer(info, TIMEOUT_US)
                    if (o >= 0) {
                        // Frames before the start are decoded (they lead up from the key frame) but not drawn.
                        val render = info.size > 0 && info.presentationTimeUs >= startUs
                        decoder.releaseOutputBuffer(o, render)
                        if (render) progress(100f * (info.presentationTimeUs - startUs) / spanUs)
                        if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                            encoder.signalEndOfInputStream()
                            decodeDone = true
                        }
                    }
                }
                // Drains every encoded buffer that is ready and stops when none is. Other negative
                // status codes are skipped.
                while (true) {
                    val e = encoder.dequeueOutputBuffer(info, TIMEOUT_US)
                    if (e == MediaCodec.INFO_TRY_AGAIN_LATER) break
                    if (e == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // The audio track is added in the same step because a muxer takes no new
                        // tracks once started.
                        videoOut = muxer.addTrack(encoder.outputFormat)
                        if (audioTrack >= 0) audioOut = muxer.addTrack(extractor.getTrackFormat(audioTrack))
                        muxer.start()
                    } else if (e >= 0) {
                        // Codec-config data is not written as a sample; the muxer gets it from the
                        // output format.
                        if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) info.size = 0
                        if (info.size > 0 && videoOut >= 0) {
                            // Shifts times so the output starts at 0; frames before the start
                            // would give negative times, so these are clamped to 0.
                            info.presentationTimeUs = maxOf(0L, info.presentationTimeUs - startUs)
                            muxer.writeSampleData(videoOut, encoder.getOutputBuffer(e)!!, info)
                        }
                        encoder.releaseOutputBuffer(e, false)
                        if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                            encodeDone = true
                            break
                        }
                    }
                }
            }
            // If the encoder never reported a format, the muxer was never started and nothing was
            // written.
            if (videoOut < 0) throw IllegalStateException("the encoder gave no output")

            // The audio samples of the same range are copied unchanged.
            if (audioOut >= 0) {
                extractor.unselectTrack(videoTrack)
                extractor.selectTrack(audioTrack)
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
                // Audio samples are read into a 1 MiB buffer, and samples before startUs are
                // skipped.
                val buffer = ByteBuffer.allocate(1 shl 20)
                while (true) {
                    val n = extractor.readSampleData(buffer, 0)
                    val t = extractor.sampleTime
                    if (n < 0 || (endUs > 0 && t > endUs)) break
                    if (t >= startUs) {
                        info.set(0, n, t - startUs, extractor.sampleFlags)
                        muxer.writeSampleData(audioOut, buffer, info)
                    }
                    extractor.advance()
                }
            }
            muxer.stop()
            progress(100f)
        } finally {
            // Failures from stop and from the muxer's release are swallowed, so the releases after
            // them still run.
            runCatching { decoder.stop() }
            runCatching { encoder.stop() }
            decoder.release()
            encoder.release()
            runCatching { muxer.release() }
            extractor.release()
        }
        return Pair(width, height)
    }
}
