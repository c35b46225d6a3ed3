/*
 * Screen for writing a new feed post or editing an existing one, with up to 1000 characters of
 * text and attached photos or video. onCreate decides the mode from the intent: a feed JSON or a
 * fetched feed fills feedJson and means editing, while a bare group number means a new post. The
 * Compose UI reads and writes the mutableState fields through the small accessor and setter
 * methods, so every change recomposes the editor, counter, button and upload dialog. On submit,
 * media that is not yet on the server is uploaded first, and the progress callbacks drive the
 * dialog. sendFeed then posts the text and attachment parts, listing server attachments the user
 * dropped or replaced in removedItems.
 */
package com.bratalia.pocketdols.feed

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.api.RetrofitClient as ApiClient
import app.api.ApiConfig as ApiService
import com.google.gson.JsonObject
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.AppConfig
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.chat.KeywordHighlighter as ChatHelper
import com.bratalia.pocketdols.login.LoginManager as LoginInfo
import app.ui.recycler.BaseActivity
import app.support.Attachment as MediaItem
import common.MediaStatus
import common.ProgressState
import event.EventAction
import event.SharedBus
import event.SharedBus as EventBus
import ext.ActivityUtil
import app.support.MediaLoader as MediaPicker
import app.support.PrefStore as Prefs
import app.bottomsheet.DialogCallback as PopupListener
import log.Logger
import network.ApiCallback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.gallery.media.MediaType2 as PickType
import app.dialog.ImageDialog as PopupBuilder
import retrofit2.Call
import ui.AppColors
import ui.LoadingIndicator
import ui.MediaList
import ui.MediaThumbnailList
import ui.MediaViewerController
import androidx.compose.material3.Text
import ui.TopBar
import ui.clickableNoRipple
import app.views.compose.dropShadow
import ui.scaledSp
import app.layout.JsonUtils as JsonUtil
import app.layout.DialogHelper
import java.util.ArrayList
import java.util.HashMap

class ActFeedWriteJC : BaseActivity() {

    /**
     * Upper bound on the post text, enforced in onTextChanged and shown in the counter under the
     * editor.
     */
    private val maxLength = 1000
    /**
     * Sent as group_no with the post and used as the key for the hint lookup. It starts at 0 until
     * onCreate or loadFeedByNo assigns it.
     */
    private var group = 0

    private var chatHelper = ChatHelper()

    // media viewer
    private var mediaViewer = MediaViewerController(this)

    // media
    private val mediaList = MediaList()
    /**
     * Server-side attachments to delete when an edited feed is saved. sendFeed sends their
     * attachNo values only when feedJson is non-empty.
     */
    private val removedItems = ArrayList<MediaItem>()
    /**
     * An empty object means a new post, and a non-empty one means editing. This choice picks the
     * button label, the add or update call and the event that is posted afterwards.
     */
    private val feedJson = mutableStateOf(JsonObject())
    private val textState = mutableStateOf("")
    private val hintText = mutableStateOf("")
    /**
     * While true, the modal loading dialog is composed over the screen.
     */
    private val isUploading = mutableStateOf(false)
    /**
     * Hides the percentage during video preparation and shows it during the actual upload.
     */
    private val isProgressVisible = mutableStateOf(false)

    // picker
    private val pickerRequest = MediaPicker(this)

    // progress
    private val progressState = mutableIntStateOf(0)

    // state accessors
    private fun currentText() = textState.value
    private fun currentFeed() = feedJson.value
    private fun currentProgress() = progressState.intValue
    private fun isUploadingNow() = isUploading.value
    private fun isProgressVisibleNow() = isProgressVisible.value

    // state setters
    private fun setText(text: String) { textState.value = text }
    private fun setFeedJson(json: JsonObject) { feedJson.value = json }
    private fun setHint(hint: String) { hintText.value = hint }
    private fun updateProgress(value: Int) { progressState.intValue = value }
    private fun setProgressVisible(visible: Boolean) { isProgressVisible.value = visible }
    private fun setUploadingFlag(uploading: Boolean) { isUploading.value = uploading }

    /**
     * Exposed so the viewer lambdas passed in setContent can read and refresh the current list.
     */
    fun getMediaList(): MediaList = mediaList

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A JSON extra takes priority over a feed number, and with neither the activity needs a
        // valid EXTRA_SEQ group or it closes.
        if (intent != null) {
            if (intent.hasExtra("EXTRA_JSON")) {
                val strJson = intent.getStringExtra("EXTRA_JSON")
                setFeedJson(JsonUtil.parseJsonObject(strJson))
                // group is read before the emptiness check, so an unparseable JSON sets it to -1
                // and then finishes.
                group = JsonUtil.getInt(currentFeed(), "group_no", -1)
                if (currentFeed().isEmpty) {
                    finish()
                    return
                }
                loadFeed(currentFeed())
                setText(JsonUtil.getString(currentFeed(), "contents", ""))
            } else if (intent.hasExtra("EXTRA_FEED_NO")) {
                // The fetch is asynchronous, so the hint lookup below runs while group still holds
                // its initial value 0 in this path.
                loadFeedByNo(intent.getIntExtra("EXTRA_FEED_NO", -1))
            } else {
                group = intent.getIntExtra("EXTRA_SEQ", -1)
                if (group < 0) { finish(); return }
            }

            // The hint comes from the feed_add_hint services object keyed by the group number as
            // text, for example "3". It is only applied when a non-empty string exists for that
            // key.
            val feedHintJson = JsonUtil.getJsonObject(AppConfig.getServices(), "feed_add_hint")
            val tempHint = JsonUtil.getString(feedHintJson, "$group", "")
            if (!TextUtils.isEmpty(tempHint)) setHint(tempHint)

            // Until the user agrees once, a non-cancelable consent popup blocks writing. Declining
            // returns RESULT_CANCELED and closes, and agreeing stores the flag so later visits
            // skip the popup.
            if (!Prefs.getFlag("UGC_AGREE_FEED", false)) {
                val popup = PopupBuilder().setMessage(getString(R.string.ugc_description_feed))
                    .setConfirmText(getString(R.string.btn_agree))
                    .setCancelText(getString(R.string.popup_back))
                    .setCancelable2(false)
                popup.setCallback(object : PopupListener() {
                    override fun onCancel() { setResult(RESULT_CANCELED); finish() }
                    override fun onConfirm() { Prefs.putBoolean("UGC_AGREE_FEED", true) }
                })
                popup.show(supportFragmentManager, "finish_popup")
            }

            // Loads the word list that highlightForbidden uses in InputUI.
            chatHelper.loadForbiddenWords(this)
        }

        mediaViewer.setEditMode(true)
        // Mirrors the size limit that onPickClicked gives the picker, using the same isAdult
        // check.
        mediaViewer.setMaxFileSize(if (LoginInfo.isAdult(this)) 1000 else 2000)

        setContent {
            // The viewer receives a supplier of the current items and a refresh callback, so it
            // always reads the live list rather than a copy taken at composition.
            mediaViewer.MediaViewerAniTrans(
                { getMediaList().items },
                { _ -> getMediaList().refresh() }
            ) {
                Scaffold(
                    topBar = {
                        TopBar(this@ActFeedWriteJC, title = stringResource(2132017512)) {
                            // submitting needs either text or at least one media item
                            val canSubmit = !(getMediaList().items.isEmpty() && currentText().length <= 0)
                            Text(
                                text = stringResource(if (currentFeed().isEmpty) R.string.feed_post_send else R.string.feed_post_save),
                                modifier = Modifier
                                    .padding(start = 20.dp, end = 20.dp)
                                    .clickableNoRipple {
                                        if (canSubmit) onSubmit()
                                    },
                                color = if (canSubmit) AppColors.rgb(0xC6A4E4) else AppColors.rgbWithAlpha(0xC6A4E4, 50),
                                fontSize = scaledSp(16)
                            )
                        }
                    },
                    containerColor = Color.White
                ) { innerPadding ->
                    Content(innerPadding)
                }

                // The dialog is dismissed only by a back press, which clears the flag. Outside
                // taps are ignored, and the upload callbacks also clear the flag on failure or
                // completion.
                if (isUploadingNow()) {
                    Dialog(
                        onDismissRequest = { setUploadingFlag(false) },
                        properties = DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false)
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            LoadingIndicator()
                            // Both conditions are needed: the number stays hidden during video
                            // preparation, and also after the -1 reset until real progress is
                            // reported.
                            if (isProgressVisibleNow() && currentProgress() >= 0) {
                                Text(
                                    text = "${currentProgress()}%",
                                    modifier = Modifier,
                                    color = AppColors.white,
                                    fontSize = scaledSp(20),
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun Content(innerPadding: PaddingValues) {
        Column(
            modifier = Modifier
                .padding(top = innerPadding.calculateTopPadding(), bottom = innerPadding.calculateBottomPadding())
                .fillMaxHeight()
        ) {
            // weight(1f) gives the editor all the height left after the thumbnail strip and the
            // bottom row.
            Box(
                Modifier
                    .padding(horizontal = 8.dp)
                    .fillMaxWidth()
                    .weight(1f)
                    .background(AppColors.rgb(0xF9F9F9), RoundedCornerShape(10.dp))
            ) {
                // Set from inside InputUI's visual transformation whenever forbidden words are
                // found or cleared, which toggles the banner below.
                var isShowingQuestion by remember { mutableStateOf(false) }

                InputUI(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 30.dp, vertical = 20.dp),
                    onShowForbidden = { isShowing ->
                        isShowingQuestion = isShowing
                    }
                )

                if (isShowingQuestion) {
                    Text(
                        text = stringResource(R.string.llc_call_msg),
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(6.dp)
                            .fillMaxWidth()
                            .dropShadow(RoundedCornerShape(20.dp), Color(0x16000000), 8.dp)
                            .background(AppColors.white, RoundedCornerShape(20.dp))
                            .padding(horizontal = 14.dp, vertical = 8.dp),
                        color = AppColors.accent,
                        fontSize = scaledSp(12)
                    )
                }
            }

            // rememberItems lets the strip recompose when items are added or removed.
            val listMedia = mediaList.rememberItems()
            if (listMedia.isNotEmpty()) {
                // Tapping a thumbnail opens the viewer route for that item, and its remove action
                // goes through removeItem so server attachments are recorded for deletion.
                MediaThumbnailList(
                    listMedia,
                    Modifier
                        .height(140.dp)
                        .fillMaxWidth()
                        .padding(top = 20.dp),
                    mediaViewer.viewerState,
                    { item -> mediaViewer.viewerState.navController.navigate("mediaviewer/" + item.routeId) },
                    { item -> removeItem(item) }
                )
            }

            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                val myPostIcon = painterResource(id = R.drawable.ic_my_post)
                Icon(
                    painter = myPostIcon,
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .size(40.dp)
                        .padding(8.dp)
                        .clickableNoRipple { onPickClicked() }
                )
                Spacer(Modifier.weight(1f))

                // Shows, for example, 250/1000. It can never exceed the limit because
                // onTextChanged rejects longer input.
                Text(
                    text = "${currentText().length}/$maxLength",
                    modifier = Modifier.padding(end = 20.dp),
                    color = AppColors.rgb(0x999999),
                    fontSize = scaledSp(14)
                )
            }
        }
    }

    @Composable
    fun InputUI(
        modifier: Modifier,
        onShowForbidden: (Boolean) -> Unit
    ) {
        // The displayed value always comes from textState, so an edit rejected by onTextChanged
        // leaves the field showing the previous text.
        BasicTextField(
            value = currentText(),
            onValueChange = { onTextChanged(it) },
            modifier = modifier,
            textStyle = TextStyle(color = AppColors.rgb(0x333333), fontSize = scaledSp(16)),
            visualTransformation = {
                // highlights forbidden words and reports whether any were found
                val highlighted = chatHelper.highlightForbidden(currentText())
                onShowForbidden(highlighted.spanStyles.isNotEmpty())
                TransformedText(highlighted, OffsetMapping.Identity)
            },
            decorationBox = { innerTextField ->
                Box(modifier = Modifier.fillMaxWidth()) {
                    // The placeholder is drawn first so the real field sits on top of it in the
                    // same Box.
                    if (currentText().isEmpty()) {
                        Text(
                            text = stringResource(R.string.feed_write_hint_1),
                            modifier = Modifier.fillMaxWidth(),
                            color = AppColors.rgb(0xCCCCCC),
                            fontSize = scaledSp(16),
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    innerTextField()
                }
            }
        )
    }

    /**
     * An edit that would pass the limit is dropped whole, not truncated. Pasting text that makes
     * 1005 characters keeps the old text unchanged.
     */
    private fun onTextChanged(text: String) {
        if (text.length <= maxLength) setText(text)
    }

    /**
     * Computes how many items the picker may return, based on the user's role and the current list
     * size, then merges the picked items into the list.
     */
    private fun onPickClicked() {

        val isAdult = LoginInfo.isAdult(this)
        val maxFileSize = if (isAdult) 1000 else 2000

        // Regular users get 1 regardless of how many items are already listed. Creators and staff
        // get the remainder of 20, for example 17 items gives 3.
        val limitCnt = if (!LoginInfo.isCreator(this) && !LoginInfo.isStaff(this)) {
            1
        } else {
            20 - mediaList.items.size
        }

        Logger.debug("DEV0001_TEST_limitCnt = $limitCnt list = ${mediaList.items.size}")

        // Only reachable for creators or staff with 20 or more items. The toast formats the limit
        // 20 into the message.
        if (limitCnt <= 0) {
            val totalStr = String.format(getString(R.string.feed_write_msg_1), 20)
            DialogHelper.instance.showToastMessage(this, totalStr)
            return
        }

        // Video is offered only to users allowed to upload it. videoLimit is 1 for non-creators
        // and 0 for creators.
        val d2 = if (LoginInfo.canUploadVideo(this)) PickType.ALL else PickType.PHOTO
        val videoLimit = if (!LoginInfo.isCreator(this)) 1 else 0

        pickerRequest.setType(d2)
            .setMaxCount(limitCnt)
            .setVideoLimit(videoLimit)
            .setMaxFileSize(maxFileSize)
            .start { it ->
                if (it.isNotEmpty()) {
                    // picking another media kind replaces the current items
                    if (mediaList.isNotEmpty()) {
                        // == and != share precedence and associate left, so this compares whether
                        // the first picked item has type 1 with whether the first existing item is
                        // an image. A mismatch means the kinds differ.
                        val isNotSameVideo = it[0].type == 1 != mediaList.items[0].isMediaType("image")
                        val isMultiVideo = it[0].type == 3
                        if (isNotSameVideo || isMultiVideo) {
                            // When editing, existing items with a server number are queued for
                            // deletion before the list is cleared. New picks that are not yet
                            // uploaded are simply dropped.
                            if (!currentFeed().isEmpty) {
                                for (item in mediaList.items) {
                                    if (JsonUtil.getInt(item.json, "no", -1) >= 0) removedItems.add(item)
                                }
                            }
                            mediaList.clear()
                        }
                    }

                    for (pickedItem in it) {
                        // Each picked entry is converted through a callback, and addPickedItem
                        // skips a null result.
                        MediaItem.fromPicked(this, pickedItem) { mediaItem ->
                            addPickedItem(mediaItem)
                        }
                    }
                }
            }
    }

    /**
     * Appends the item, then renumbers picker-sourced items by their position in the whole list.
     */
    private fun addPickedItem(mediaItem: MediaItem?) {
        mediaItem?.let {
            mediaList.add(it)

            // Positions count every item. With one feed item followed by two picked ones, the
            // picked items get indices 1 and 2.
            for ((index, item) in mediaList.items.withIndex()) {
                if (item.hasSource("picker")) item.setIndex(index)
            }
        }
    }

    /**
     * Only attachments that already exist on the server are recorded for deletion: uploaded ones,
     * or feed items marked changed. Items picked in this session are just removed.
     */
    private fun removeItem(item: MediaItem) {
        if (item.status == MediaStatus.UPLOADED ||
            (item.hasSource("feed") && item.status == MediaStatus.CHANGED)) removedItems.add(item)
        mediaList.remove(item)
    }

    /**
     * Validates the text, uploads any media not yet on the server, and then hands the multipart
     * fields to sendFeed.
     */
    private fun onSubmit() {
        if (TextUtils.isEmpty(currentText())) {
            DialogHelper.instance.showToastResource(CApp.getContext(), R.string.popup_body_contents)
            return
        }

        // Hides the percentage until the upload reports real progress.
        updateProgress(-1)

        // Items loaded from the feed are marked UPLOADED by loadFeed, so only new or changed media
        // is uploaded again.
        val mediaUploadList = mediaList.items.filter { it.status != MediaStatus.UPLOADED }

        if (mediaUploadList.isNotEmpty()) {
            // When the first pending item is a video, it is prepared before the upload, and
            // onVideoProgress starts the upload afterwards. This path returns before the
            // changed-item bookkeeping below.
            if (mediaUploadList[0].isMediaType("video")) {
                mediaUploadList[0].prepareVideo(this) { progress ->
                    onVideoProgress(mediaUploadList, progress)
                }
                return
            }

            // A changed feed item is uploaded as a new file, so its old server copy is queued for
            // deletion at the same time.
            val changedItems = ArrayList<MediaItem>()
            for (item in mediaUploadList) {
                if (item.hasSource("feed") && item.status == MediaStatus.CHANGED) {
                    changedItems.add(item)
                }
            }
            for (item in changedItems) {
                removedItems.add(item)
            }

            MediaItem.upload(this, "feed", mediaUploadList,
                { progress -> onUploadProgress(progress) },
                { isSuccess, requestMap -> onUploadDone(isSuccess, requestMap) })
        } else {
            // With no new media, only the text fields that sendFeed adds are posted.
            sendFeed(HashMap())
        }
    }

    /**
     * The when checks non-negative values first, so the state codes only match when they fall
     * outside that range. Preparation percentages are only logged, and the dialog appears without
     * a number.
     */
    private fun onVideoProgress(mediaList: List<MediaItem>, progress: Int) {
        when {
            progress >= 0 -> Logger.debug("DEV0001_TEST_progress = $progress")
            progress == ProgressState.START.code -> {
                setUploadingFlag(true)
                setProgressVisible(false)
            }
            // On successful preparation, the same pending list is uploaded. The completion lambda
            // behaves like onUploadDone.
            progress == ProgressState.SUCCESS.code -> {
                MediaItem.upload(this, "feed", mediaList,
                    { p -> onUploadProgress(p) },
                    { isSuccess, requestMap -> if (isSuccess) sendFeed(requestMap) else setUploadingFlag(false) }
                )
            }
            progress == ProgressState.FAILED.code -> setUploadingFlag(false)
        }
    }

    private fun onUploadProgress(progress: Int) {
        when {
            progress >= 0 -> updateProgress(progress)
            // Turning the percentage on here means the dialog switches from a bare spinner to a
            // number once the upload itself begins.
            progress == ProgressState.START.code -> {
                setUploadingFlag(true)
                setProgressVisible(true)
            }
        }
    }

    /**
     * On failure, the dialog is hidden and the screen stays open so the user can retry.
     */
    private fun onUploadDone(isSuccess: Boolean, requestMap: HashMap<String, RequestBody>) {
        if (isSuccess) sendFeed(requestMap) else setUploadingFlag(false)
    }

    /**
     * Adds the language, text and group as plain-text parts to any upload parts, then calls add or
     * update depending on the mode.
     */
    private fun sendFeed(requestMap: HashMap<String, RequestBody>) {
        requestMap["lang"] =
            LanguageBroadcastReceiver.getLanguage().toRequestBody("text/plain".toMediaType())
        requestMap["contents"] =
            currentText().toRequestBody("text/plain".toMediaType())
        requestMap["group_no"] =
            group.toString().toRequestBody("text/plain".toMediaType())

        val call: Call<String> = if (currentFeed().isEmpty) {
            ApiClient.create(ApiService.FeedService::class.java)
                .addFeed(requestMap, null, null)
        } else {
            // Attachment numbers are joined with commas, for example "12,15", into one
            // del_attach_no part.
            if (removedItems.isNotEmpty()) {
                val listInt = ArrayList<String>()
                for (item in removedItems) listInt.add(item.attachNo)
                val listStr = listInt.joinToString(",")
                requestMap["del_attach_no"] = listStr.toRequestBody("text/plain".toMediaType())
            }
            // feed_no comes from the loaded feed's no field, with an empty string if it is absent.
            requestMap["feed_no"] =
                JsonUtil.getString(currentFeed(), "no", "").toRequestBody("text/plain".toMediaType())
            ApiClient.create(ApiService.FeedService::class.java)
                .updateFeed(requestMap, null, null)
        }

        call.enqueue(object : ApiCallback(this) {
            // In this class, onSuccess shows the server's msg text in a popup and hides the dialog
            // without closing the screen.
            override fun onSuccess(data: JsonObject) {
                showMessagePopup(JsonUtil.getString(data, "msg", ""), "network_popup")
                setUploadingFlag(false)
            }

            // Returns the response JSON to the caller, posts an event so other screens can add or
            // refresh the feed, then closes.
            override fun onBody(data: JsonObject) {
                val intent = Intent()
                intent.putExtra("EXTRA_JSON", data.toString())
                setResult(RESULT_OK, intent)

                DialogHelper.instance.showToastResource(CApp.getContext(), R.string.msg_write_done_1)

                if (currentFeed().isEmpty) {
                    // A new post is announced as an add, and an edit as a data change, both
                    // carrying the response's feed object.
                    EventBus.post(EventBus.Event(EventAction.ACTION_FEED_ADD, JsonUtil.getJsonObject(data, "feed")))
                } else {
                    EventBus.post(EventBus.Event(
                        EventAction.ACTION_TYPE_DATA_CHANGE,
                        JsonUtil.getJsonObject(data, "feed")
                    ))
                }

                ActivityUtil.onBeforeFinish(this@ActFeedWriteJC)
                finish()
            }
        })
    }

    /**
     * Fetches a feed by number for editing. If the response holds no feed, the activity closes.
     */
    fun loadFeedByNo(feedNo: Int) {
        ApiClient.create(ApiService.FeedService::class.java)
            .getFeedByNo(LanguageBroadcastReceiver.getLanguage(), feedNo.toString())
            .enqueue(object : ApiCallback(this) {
                override fun onSuccess(data: JsonObject) {
                    finish()
                }

                override fun onBody(data: JsonObject) {
                    val listFeed = JsonUtil.getStringList(data, "feeds")
                    // Only the first entry of feeds is used, and it replaces the empty initial
                    // feedJson.
                    if (listFeed.isNotEmpty()) setFeedJson(listFeed[0] as JsonObject)

                    if (currentFeed().isEmpty) {
                        finish()
                    } else {
                        // Repeats the setup of the EXTRA_JSON path once the feed arrives.
                        group = JsonUtil.getInt(currentFeed(), "group_no", -1)
                        loadFeed(currentFeed())
                        setText(JsonUtil.getString(currentFeed(), "contents", ""))
                    }
                }
            })
    }

    /**
     * Marking loaded media as UPLOADED keeps it out of the onSubmit upload list and makes
     * removeItem queue it for server deletion.
     */
    private fun loadFeed(json: JsonObject?) {
        json?.let {
            val listMedia = MediaItem.parseList(it)
            if (listMedia != null) {
                for (item in listMedia) item.status = MediaStatus.UPLOADED
                mediaList.addAll(listMedia)
            }
        }
    }
}
