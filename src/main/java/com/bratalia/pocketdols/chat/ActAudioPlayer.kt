/*
 * Plays an audio message whose URL comes in the launching intent, shows its image and date over a
 * gradient background, and lets a logged-in user save the file through the system DownloadManager.
 * onCreate reads the extras and starts playback, or finishes at once when there is no URL. onStart
 * registers downloadReceiver for download-complete broadcasts. The download button enqueues a
 * request and records its id in downloadId. The receiver matches each broadcast against that id,
 * reads the download's status and shows a toast.
 */
package com.bratalia.pocketdols.chat

import ui.getFileExtension

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View

import com.google.gson.JsonObject
import com.bratalia.pocketdols.AppConfig
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginPresenter

import app.layout.DialogHelper
import app.layout.DrawableBuilder
import app.layout.JsonUtils

import app.ui.recycler.BaseActivity

import app.binding.ActAudioPlayerBinding

class ActAudioPlayer : BaseActivity() {
    lateinit var binding: ActAudioPlayerBinding
    private var downloadUrl:String? = null
    private var artistNick:String? = null
    private var imageUrl:String? = null
    private var messageJson:JsonObject? = null

    /**
     * Id of the latest enqueued download, or -1 before any; a new download overwrites it, so only
     * the latest one gets a toast.
     */
    private var downloadId: Long = -1
    /**
     * Fetched on the first download; until then the receiver ignores every broadcast, because its
     * let block needs a manager.
     */
    private var downloadManager: DownloadManager? = null
    /**
     * Lets onStart register the receiver at most once and onDestroy unregister only what was
     * registered.
     */
    private var receiverRegistered = false

    /**
     * Saves to the app's external Downloads directory under buildFileName, allows metered
     * networks, and keeps the enqueue id for downloadReceiver to match.
     */
    private fun startDownload() {
        val fileName = buildFileName()

        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        if (downloadManager == null) {
            downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        }

        val downloadUri = Uri.parse(downloadUrl)

        val request = DownloadManager.Request(downloadUri)

        request.allowScanningByMediaScanner()
        request.setTitle(getString(R.string.chet_audio))
        request.setDestinationUri(Uri.fromFile(AppConfig.getExternalFile(Environment.DIRECTORY_DOWNLOADS, fileName)))
        request.setAllowedOverMetered(true)

        downloadId = downloadManager!!.enqueue(request)
    }

    /**
     * Joins msg_no, the artist nick and the URL's extension; for msg_no 57, nick star and
     * extension mp3 the result is pocketdols_mail_audio_57_star.mp3.
     */
    private fun buildFileName(): String {
        val no = JsonUtils.getString(messageJson, "msg_no", "")
        val ext = downloadUrl?.let { getFileExtension(it) }
        return "pocketdols_mail_audio_" + no + "_" + artistNick + "." + ext
    }

    fun getDownloadId(): Long {
        return downloadId
    }


    /**
     * Downloads only for a logged-in session; otherwise shows a login toast and enqueues nothing.
     */
    private fun onDownloadClick(view:View) {
        if(LoginPresenter.UserSession.isLoggedIn(this)) {
            startDownload()
        } else {
            DialogHelper.instance.showToastResource(this, R.string.login_not_login_msg)
        }
    }

    /**
     * DownloadManager broadcasts completion for every app's downloads, so only the id saved in
     * downloadId is handled.
     */
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let { intent ->
                downloadManager?.let { downloadManager ->
                    val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                    if(downloadId == id) {
                        val query = DownloadManager.Query().setFilterById(id)
                        val cursor = downloadManager.query(query)
                        // The download's row can already be gone, leaving an empty cursor; it is
                        // closed and nothing is shown.
                        if (!cursor.moveToFirst()) {
                            cursor.close()
                            return
                        }

                        val rowStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                        cursor.close()

                        // Paused counts as failed; pending, running or any other status shows no
                        // toast.
                        when (rowStatus) {
                            DownloadManager.STATUS_PAUSED, DownloadManager.STATUS_FAILED -> {
                                DialogHelper.instance.showToastResource(this@ActAudioPlayer, R.string.download_failed)
                            }
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                DialogHelper.instance.showToastResource(this@ActAudioPlayer, R.string.download_completed)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActAudioPlayerBinding.inflate(layoutInflater);
        setContentView(binding.root)

        downloadUrl = intent?.getStringExtra("EXTRA_URL")
        imageUrl = intent?.getStringExtra("EXTRA_IMAGE_URL")
        artistNick = intent?.getStringExtra("EXTRA_ARTIST_NICK")

        // With no URL there is nothing to play or download, so the screen closes before any view
        // setup.
        if(TextUtils.isEmpty(downloadUrl)) {
            finish()
            return
        }

        // The message JSON is optional; the date is shown only when it parses to an object.
        messageJson = JsonUtils.parseJsonObject(intent?.getStringExtra("EXTRA_JSON"))
        messageJson?.let {
            binding.audioView.setDate(JsonUtils.getString(it, "regdate", ""))
        }

        binding.root.background = DrawableBuilder()
            .setGradient(
                GradientDrawable.Orientation.TL_BR,
                Color.parseColor("#94C9DBFF"),
                Color.parseColor("#3B7B61FF"),
                Color.parseColor("#3B7B61FF")
            )
            .build()

        binding.audioView.setImage(imageUrl)
        // Playback starts straight away from the remote URL, independent of any download.
        binding.audioView.play(Uri.parse(downloadUrl))

        binding.btnDownload.setOnClickListener(::onDownloadClick)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver is only registered once onStart has run
        if (receiverRegistered) {
            unregisterReceiver(downloadReceiver)
        }
    }

    /**
     * onStart runs again after each return from the background, so the flag keeps the receiver
     * from being registered twice.
     */
    override fun onStart() {
        super.onStart()
        if (!receiverRegistered) {
            registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
            receiverRegistered = true
        }
    }
}
