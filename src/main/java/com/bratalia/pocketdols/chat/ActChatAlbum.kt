/*
 * Shows a grid of media attachments from one chat conversation, chosen by the "EXTRA_SEQ" intent
 * extra, and saves the files of selected messages to device storage. Messages load in pages of 30
 * from ChatService into an AlbumAdapter, on create and again whenever scrolling settles on the
 * last item. The loading and noMoreData flags stop overlapping or useless requests. Pressing
 * download in selection mode flattens the selected messages into one queue of attachments.
 * downloadMedia then works through that queue one item at a time, each completion or failure
 * calling it again with the shorter queue. Images go through Glide, audio through MediaSaver's
 * download, and anything else through a Retrofit body. Messages are dropped from the front of
 * selectedItems as their files leave the queue.
 */
package com.bratalia.pocketdols.chat

import app.contents.list.AlbumAdapter
import android.app.DownloadManager
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiConfig
import app.api.ApiFactory
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import network.ApiCallback
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.JsonObject
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.AttachmentItem
import common.lib.base.RVGridManager
import app.binding.ItemListBinding
import app.dialog.ProgressDialog
import log.Logger
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.support.ToolbarView
import app.ui.recycler.GridSpacingDecoration
import app.ui.recycler.ViewUtils
import app.ui.launchIo
import app.layout.DialogHelper
import app.layout.JsonUtils
import app.layout.MediaSaver
import java.util.LinkedList

class ActChatAlbum : BaseActivity(), View.OnClickListener {

    lateinit var binding: ItemListBinding

    var gridManager: RVGridManager? = null
        private set
    private var adapter: AlbumAdapter? = null
    private var loading = false
    var noMoreData = false

    val loadingDialog by lazy { ProgressDialog(this@ActChatAlbum) }

    private var seq = -1

    /**
     * imageList is consumed by pop on every call, while imageCount stays the original total for
     * the progress text. Every branch below ends by calling this method again, or stops on the
     * last item, so the queue must not change elsewhere while it drains.
     */
    private fun downloadMedia(imageList: LinkedList<JsonObject>, imageCount: Int) {
        if (imageList.isEmpty()) {
            loadingDialog.dismiss()
            return
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show()
        }

        // Gives the 1-based position of the item about to be popped. For example, with imageCount
        // 5 and 3 items left, the text reads "3 / 5".
        val index = imageCount - imageList.size + 1
        loadingDialog.setText("$index / $imageCount")
        val imageObj = imageList.pop()
        Logger.debug("DEV0000_TEST_download cnt[${imageList.size + 1}] imageObj = $imageObj")

        // The download button stays highlighted only while items remain after this pop.
        binding.imageView.setSelected(imageList.size > 0)
        if (adapter!!.selectedItems.size > 0) {
            // The different defaults (-2 here, -1 for queue items) keep a first selection without
            // msg_no from matching queued items that also lack one.
            val firstMsgNo = JsonUtils.getInt(adapter!!.selectedItems.getFirst() as JsonObject, "msg_no", -2)
            var finished = true
            for (item in imageList) {
                if (firstMsgNo == JsonUtils.getInt(item, "msg_no", -1)) {
                    finished = false
                }
            }
            // 첫 번째 선택 메시지의 파일이 모두 대기열에서 빠졌으면 선택 해제
            if (finished) {
                val first = adapter!!.selectedItems.removeFirst() as JsonObject
                val msgNo = JsonUtils.getInt(first, "msg_no", -1)
                // The grid rows of the removed message are redrawn only when its aos_index equals
                // its aos_size.
                if (JsonUtils.getInt(first, "aos_index", -1) == JsonUtils.getInt(first, "aos_size", -1)) {
                    adapter!!.items.forEachIndexed { index, item ->
                        if (msgNo == JsonUtils.getInt(item as JsonObject, "msg_no", -1)) {
                            adapter!!.notifyItemChanged(index)
                        }
                    }
                }
            }
        }

        val fileName: String
        val fileUrl: String

        // Names depend on type. Images use aos_media_no with .jpg, and audio uses msg_no plus the
        // sender nickname found by mb_no. Any other type is named as video. For example, audio
        // with msg_no 42 and a URL ending in .m4a becomes "pocketdols_mail_audio_42_<nick>.m4a".
        if ("image".equals(JsonUtils.getString(imageObj, "type", ""), true)) {
            fileUrl = JsonUtils.getString(imageObj, "url", "")
            fileName = "pocketdols_mail_" + JsonUtils.getString(imageObj, "aos_media_no", "") + ".jpg"
        } else if ("audio".equals(JsonUtils.getString(imageObj, "type", ""), true)) {
            fileUrl = JsonUtils.getString(imageObj, "url", "")
            val memberObj = adapter?.getItemByMbno(JsonUtils.getString(imageObj, "mb_no", ""))
            fileName = "pocketdols_mail_audio_" + JsonUtils.getString(imageObj, "msg_no", "") +
                    "_" + JsonUtils.getString(memberObj, "mb_nick", "") +
                    "." + ViewUtils.getExtension(fileUrl)
        } else {
            fileUrl = JsonUtils.getString(imageObj, "url", "")
            fileName = "pocketdols_mail_video_" + JsonUtils.getString(imageObj, "msg_no", "") +
                    "." + ViewUtils.getExtension(fileUrl)
        }

        // The prefixes keep fileName non-empty, so in practice this skips items without a URL and
        // moves on to the next one.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(fileUrl)) {
            loadingDialog.dismiss()
            downloadMedia(imageList, imageCount)
            return
        }

        if ("image".equals(JsonUtils.getString(imageObj, "type", ""), true)) {
            // Saving runs on the UI thread once the bitmap is ready, and the success toast appears
            // only after the last queued item. Returning false leaves Glide's normal handling in
            // place.
            glide().asBitmap()
                .load(fileUrl)
                .listener(object : RequestListener<Bitmap> {
                    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        runOnUiThread {
                            MediaSaver.create(this@ActChatAlbum)
                                .setTargetDir(Environment.DIRECTORY_PICTURES)
                                .setTargetPath("Pocketdols")
                                .setTargetFileName(fileName)
                                .saveBitmap(resource)

                            loadingDialog.dismiss()
                            if (imageList.isEmpty()) {
                                DialogHelper.instance.showToastResource(this@ActChatAlbum, R.string.saved_to_download)
                            } else {
                                downloadMedia(imageList, imageCount)
                            }
                        }
                        return false
                    }

                    // A failed image load is skipped without a message and the queue continues.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                        loadingDialog.dismiss()
                        downloadMedia(imageList, imageCount)
                        return false
                    }
                }).submit()
        } else if ("audio".equals(JsonUtils.getString(imageObj, "type", ""), true)) {
            // Unlike the other types, audio shows a toast after each file. Statuses other than
            // successful or failed do nothing here.
            MediaSaver.create(this)
                .download(fileUrl, "Pocketdols/$fileName") { _, status ->
                    runOnUiThread {
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            DialogHelper.instance.showToastResource(this@ActChatAlbum, R.string.saved_to_download)
                            loadingDialog.dismiss()
                            downloadMedia(imageList, imageCount)
                        } else if (status == DownloadManager.STATUS_FAILED) {
                            DialogHelper.instance.showToastResource(this@ActChatAlbum, R.string.popup_msg_download_failed)
                            loadingDialog.dismiss()
                            downloadMedia(imageList, imageCount)
                        }
                    }
                }
        } else {
            // Every type that is neither image nor audio is downloaded as a raw body and saved
            // under Movies.
            ApiFactory.createService(ApiFactory.DownloadService::class.java)
                .download(fileUrl)
                .enqueue(object : Callback<ResponseBody> {
                    // A transport failure reports the error and moves to the next item.
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        // Once the activity is destroyed the chain stops here, and the remaining
                        // queued items are not fetched.
                        if (this@ActChatAlbum.isActivityDestroyed()) return
                        loadingDialog.dismiss()
                        DialogHelper.instance.showToastResource(this@ActChatAlbum, R.string.popup_msg_download_failed)
                        downloadMedia(imageList, imageCount)
                    }

                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        if (this@ActChatAlbum.isActivityDestroyed()) return
                        loadingDialog.dismiss()
                        // An unsuccessful HTTP response is skipped without a message and the next
                        // item is fetched.
                        if (response.isSuccessful) {
                            MediaSaver.create(this@ActChatAlbum)
                                .setTargetDir(Environment.DIRECTORY_MOVIES)
                                .setTargetPath("Pocketdols")
                                .setTargetFileName(fileName)
                                .saveBody(response.body()!!)

                            loadingDialog.dismiss()
                            if (imageList.isEmpty()) {
                                DialogHelper.instance.showToastResource(this@ActChatAlbum, R.string.saved_to_download)
                                // Returning on the last item prevents a further call; with an
                                // empty queue that call would only dismiss the dialog.
                                return
                            }
                        }
                        downloadMedia(imageList, imageCount)
                    }
                })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ItemListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewInset(binding.root)

        ToolbarView.FACTORY.create(this)
            .setTitleRes(R.string.imagevideofiles)
        binding.contentBinding.icon.setImageResource(R.drawable.ic_filter)

        intent?.also {
            seq = it.getIntExtra("EXTRA_SEQ", -1)
        }

        // Without a valid conversation seq there is nothing to load, so the screen closes.
        if (seq < 0) {
            finish()
            return
        }

        binding.imageView.setOnClickListener(this)
        binding.textView.setOnClickListener(this)

        adapter = AlbumAdapter(this, binding.recyclerView, BUFF_COUNT, "secret")

        // Ties adapter selection changes to the two toolbar buttons: the text button for mode and
        // the image button for download.
        adapter?.setSelectionListener(object : AlbumAdapter.SelectionListener {
            override fun onSelectionModeChanged(inSelection: Boolean) {
                setSelectMode(inSelection)
            }

            override fun onSelectionCountChanged(count: Int) {
                binding.imageView.setSelected(count > 0)
            }
        })

        gridManager = RVGridManager(this, SPAN_COUNT)
        binding.recyclerView.setLayoutManager(gridManager)
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setClipToPadding(false)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.setPadding(0, 0, 0, 0)
        binding.recyclerView.addItemDecoration(GridSpacingDecoration(SPAN_COUNT,  ViewUtils.dpToPx(3f), false))

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() { //무한 스크롤 로딩 처리
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads the next page when the last adapter item is visible as scrolling
                    // stops. For example, with 30 items loaded, last visible position 29 triggers
                    // a load.
                    val lastItem = gridManager!!.findLastVisibleItemPosition()
                    val count = adapter!!.itemCount
                    if (lastItem == count - 1) {
                        loadMessages()
                    }
                }
            }
        })

        loadMessages()
    }

    private fun loadMessages() {
        // A request already in flight, a missing seq, or an earlier empty page all block further
        // loads.
        if (loading || seq < 0 || noMoreData) {
            return
        }

        loading = true

        val apiService = RetrofitClient.createApi(ApiConfig.ChatService::class.java)
        val lang = LanguageBroadcastReceiver.getLanguage()
        // Requests 30 messages and passes the adapter's lastMsgNo together with the other fixed
        // arguments.
        val call = apiService.getMessageList(
            lang, seq, 30, adapter!!.lastMsgNo, "desc",  //시간순서기준
            null, null, null, "Y"
        )
        call.enqueue(object : ApiCallback(this@ActChatAlbum) {
            // Every callback clears loading so a later scroll can request again. An empty or
            // missing msgs list sets noMoreData, which ends paging for good.
            override fun onBody(body: JsonObject) {
                loading = false
                if (JsonUtils.hasValue(body, "msgs")) {
                    val msgs = JsonUtils.getStringList(body, "msgs")
                    noMoreData = (msgs.size == 0)
                    if (!noMoreData) {
                        adapter?.let {
                            it.setSelectedPosition(seq)
                            val users = JsonUtils.getStringList(body, "users")
                            it.indexUsers(users)
                            it.addItems(msgs)
                            it.notifyDataSetChanged()
                        }
                    }
                } else {
                    noMoreData = true
                }
            }

            // In this path the response's "msg" text is shown in a popup and nothing is added to
            // the adapter.
            override fun onSuccess(body: JsonObject) {
                loading = false
                val errMsg = JsonUtils.getString(body, "msg", "")
                showPopup(errMsg, "network_popup")
            }

            // Clears loading before deferring the retry decision to ApiCallback.
            override fun shouldRetry(what: Int, error: Throwable): Boolean {
                loading = false
                return super.shouldRetry(what, error)
            }
        })
    }

    /**
     * The selected state of textView serves as the selection-mode flag that handleBackPressed and
     * onClick read.
     */
    private fun setSelectMode(on: Boolean) {
        binding.textView.setSelected(on)
        adapter!!.setSelectionMode(on)
        adapter!!.notifyDataSetChanged()
        if (on) {
            binding.textView.setText(R.string.cancel)
        } else {
            binding.textView.setText(R.string.select)
            binding.imageView.setSelected(false)
        }
        binding.imageView.setSelected(false)
    }

    /**
     * In select mode, back only leaves select mode and returns false; otherwise it returns true.
     */
    override fun handleBackPressed(): Boolean {
        if (binding.textView.isSelected) {
            setSelectMode(false)
            return false
        } else {
            return true
        }
    }

    /**
     * Keeps the order of selectedItems, because downloadMedia compares the head of selectedItems
     * with the remaining queue to decide when to drop it.
     */
    private fun collectSelectedItems(): LinkedList<JsonObject> {
        val ret = LinkedList<JsonObject>()
        adapter!!.selectedItems.forEach {
            ret.addAll(AttachmentItem.Companion.getAttachmentList(it as JsonObject) as ArrayList<JsonObject>)
        }
        return ret
    }

    override fun onClick(view: View) {
        when(view) {
            binding.imageView -> {
                // check download
                if (adapter!!.selectedItems.size > 0) {
                    val imageList = collectSelectedItems()
                    // The total is captured before draining, so the progress text keeps a fixed
                    // denominator.
                    val imageCount = imageList.size
                    downloadMedia(imageList, imageCount)
                }
            }
            binding.textView -> {
                setSelectMode(!binding.textView.isSelected)
            }
        }
    }

    companion object {
        /**
         * SPAN_COUNT sets both the grid's column count and the spacing decoration, so they stay in
         * step.
         */
        private const val BUFF_COUNT = 9
        private const val SPAN_COUNT = 3
    }
}
