/*
 * Nothing is recorded while recorder is null, and the positive button's press reads that to choose
 * between starting and stopping. release() is the one teardown path, reached from the cancel
 * button, from stop() and from onDestroy. A press only starts recording when
 * requestAudioPermission returns true at once; otherwise the press does nothing more here.
 */
package com.bratalia.pocketdols.chat

import android.app.Dialog
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ui.recycler.ViewUtils
import com.bratalia.pocketdols.R
import java.io.File

/**
 * Records a voice message for the chat. The first button press starts recording (after the
 * RECORD_AUDIO permission is granted), the second stops it and hands the file and its length in
 * milliseconds to the callback. The recording is AAC in an ADTS stream, saved under an .mp3 name
 * because Attachment.fromMp3File takes audio by that extension.
 */
class VoiceRecordDialog : DialogFragment() {

    /**
     * A non-null recorder means recording is under way; outFile and startedAt are set together
     * with it in start().
     */
    private var callback: ((File, Int) -> Unit)? = null
    private var recorder: MediaRecorder? = null
    private var outFile: File? = null
    private var startedAt = 0L

    fun setCallback(cb: (File, Int) -> Unit) { callback = cb }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(requireContext())
            .setMessage(R.string.voice_record_message)
            .setPositiveButton(R.string.voice_record_start, null)
            .setNegativeButton(android.R.string.cancel) { _, _ -> release() }
            .create()
        // The click listener is set on the shown button itself instead of through
        // setPositiveButton, so a press does not dismiss the dialog between start and stop.
        dialog.setOnShowListener {
            val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            button.setOnClickListener {
                if (recorder == null) {
                    if (ViewUtils.requestAudioPermission(requireActivity(), REQUEST_AUDIO)) start()
                } else {
                    stop()
                }
            }
        }
        return dialog
    }

    private fun start() {
        val file = File(requireContext().cacheDir, "voice_${System.currentTimeMillis()}.mp3")
        // API 31 and later take the context-aware constructor; older releases only have the
        // deprecated no-argument one.
        val r = if (Build.VERSION.SDK_INT >= 31) MediaRecorder(requireContext()) else @Suppress("DEPRECATION") MediaRecorder()
        // MediaRecorder needs source, format, encoder and output file set in this order before
        // prepare().
        r.setAudioSource(MediaRecorder.AudioSource.MIC)
        r.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
        r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        r.setOutputFile(file.path)
        try {
            r.prepare()
            r.start()
        } catch (e: Exception) {
            // A failed start leaves recorder null, so the button still reads start and the next
            // press tries again.
            r.release()
            file.delete()
            return
        }
        recorder = r
        outFile = file
        // elapsedRealtime is monotonic, so changing the wall clock does not skew the length.
        startedAt = SystemClock.elapsedRealtime()
        (dialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)?.setText(R.string.voice_record_stop)
    }

    private fun stop() {
        // Measured before release, e.g. started at 10000 and pressed at 13500 gives 3500 ms.
        val duration = (SystemClock.elapsedRealtime() - startedAt).toInt()
        release()
        // If stopping failed in release(), outFile is null here, so no callback runs but the
        // dialog still closes.
        outFile?.let { callback?.invoke(it, duration) }
        dismissAllowingStateLoss()
    }

    private fun release() {
        recorder?.let {
            // stop() throws when no usable audio was captured, as with a very short press, and
            // that file is dropped.
            try { it.stop() } catch (e: RuntimeException) { outFile?.delete(); outFile = null }
            it.release()
        }
        recorder = null
    }

    override fun onDestroy() {
        // After stop() or cancel the recorder is already null, so this only tears down a recording
        // that was still running.
        release()
        super.onDestroy()
    }

    companion object {
        const val REQUEST_AUDIO = 3301
    }
}
