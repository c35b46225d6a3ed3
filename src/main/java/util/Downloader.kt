package util

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.api.ApiFactory
import java.io.File
import java.io.IOException
import kotlin.concurrent.thread
import log.Logger
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads a URL into a file off the main thread. The callback runs on the main thread with the
 * file's path, or null when the download failed or the body is larger than maxSize bytes (0 or
 * less: no limit); a failed file is deleted.
 */
object Downloader {
    private val client by lazy { OkHttpClient() }

    fun download(context: Context, url: String, path: String, maxSize: Int, onDone: (String?) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        thread {
            val file = File(path)
            var result: String? = null
            try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body
                    if (response.isSuccessful && body != null && ApiFactory.downloadToFile(body, file)) {
                        if (maxSize <= 0 || file.length() <= maxSize) result = file.path
                    }
                }
            } catch (e: IOException) {
                Logger.d(e)
            }
            if (result == null) file.delete()
            main.post { onDone(result) }
        }
    }
}
