package app.layout

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import androidx.core.content.ContextCompat
import okhttp3.ResponseBody
import java.io.File

/**
 * Saves downloaded media under a public directory (Pictures, Movies, ...), in a sub-folder, under a
 * file name, and has the media scanner pick the file up so galleries show it.
 */
class MediaSaver private constructor(private val ctx: Context) {
    private var targetDir = Environment.DIRECTORY_PICTURES
    private var targetPath = ""
    private var targetFileName = ""

    fun setTargetDir(dir: String) = apply { targetDir = dir }
    fun setTargetPath(path: String) = apply { targetPath = path }
    fun setTargetFileName(name: String) = apply { targetFileName = name }

    private fun targetFile(): File {
        val dir = File(Environment.getExternalStoragePublicDirectory(targetDir), targetPath)
        dir.mkdirs()
        return File(dir, targetFileName)
    }

    /** Writes [bitmap] as JPEG (PNG for a .png name); returns the file. */
    fun saveBitmap(bitmap: Bitmap): File {
        val file = targetFile()
        val format = if (targetFileName.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        file.outputStream().use { bitmap.compress(format, 100, it) }
        scanFile(ctx, file.path)
        return file
    }

    /** Writes the bytes of a response body; returns the file. */
    fun saveBody(body: ResponseBody): File {
        val file = targetFile()
        body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        scanFile(ctx, file.path)
        return file
    }

    /**
     * Downloads [url] through the system DownloadManager into [targetDir]/[subPath]; [onFinish]
     * gets the download id and its final status (DownloadManager.STATUS_SUCCESSFUL or STATUS_FAILED).
     */
    fun download(url: String, subPath: String, onFinish: (Long, Int) -> Unit): Long {
        val dm = ctx.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val id = dm.enqueue(DownloadManager.Request(Uri.parse(url))
            .setDestinationInExternalPublicDir(targetDir, subPath)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED))
        val app = ctx.applicationContext
        ContextCompat.registerReceiver(app, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) return
                app.unregisterReceiver(this)
                var status = DownloadManager.STATUS_FAILED
                dm.query(DownloadManager.Query().setFilterById(id))?.use {
                    if (it.moveToFirst()) status = it.getInt(it.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                }
                onFinish(id, status)
            }
        }, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED)
        return id
    }

    companion object Helper {
        @JvmField val companion = this

        @JvmStatic
        fun create(ctx: Context) = MediaSaver(ctx)

        /** Has the media scanner index the file at [path]. */
        @JvmStatic
        fun scanFile(ctx: Context, path: String) {
            MediaScannerConnection.scanFile(ctx, arrayOf(path), null, null)
        }
    }
}
