/*
 * Shows a support chat as a bottom-anchored list of messages, loaded 30 at a time from the chat
 * service, with older pages appended as the user scrolls up or as the media viewer asks for more.
 * fetchMessages is the single loader: with no cursor it fetches the newest page and the caller
 * replaces the list, and with a cursor it fetches older messages that are appended. The isLoading
 * and reachedEnd flags are shared by all callers but gate only cursor loads. A first load whose
 * newest message is unread triggers markChatRead, which posts a badge event. A SharedBus collector
 * reloads from scratch when a matching push link arrives while the screen is resumed.
 */
package com.bratalia.pocketdols.activity.mypage

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.ui.recycler.BaseActivity
import network.ApiCallback
import coil.request.ImageRequest
import com.google.gson.JsonObject
import app.support.DeepLinkScheme
import app.dialog.ImageDialog
import event.EventAction
import event.SharedBus
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.bottomsheet.DialogCallback
import log.Logger
import app.api.ApiConfig
import app.api.RetrofitClient
import theme.BarStyle
import ui.AppColors
import app.views.compose.CText
import app.views.compose.dp2sp
import ui.InfiniteListHandler
import ui.ListHolder
import ui.MediaGrid
import app.views.compose.MediaViewer
import coil.compose.AsyncImage
import ui.SystemBarColor
import app.layout.JsonUtils

class ActCSChat : BaseActivity() {

    /**
     * Items run newest first: index 0 sits at the bottom of the reversed list and last() is the
     * oldest message, whose seq is the cursor for the next older page.
     */
    val messages = ListHolder<CsChatItem>()
    lateinit var mediaViewer: MediaViewer
    /**
     * Set true when a load returns no messages and false after any non-empty load; while true,
     * cursor loads return at once.
     */
    var reachedEnd = false
    /**
     * Set before each request and cleared when the response is handled; it blocks only cursor
     * loads, so a full reload can still run during paging.
     */
    var isLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 뷰어에서 더 불러오기 요청 시 이전 메시지를 받아 목록과 뷰어 미디어에 함께 추가한다.
        mediaViewer = MediaViewer(this) {
            // The callback receives only the older page, so its attachments are appended to the
            // viewer's media as well, letting the viewer keep paging through them.
            fetchMessages(messages.items.last().seq) { list ->
                messages.addList(list)
                mediaViewer.mediaState.addAll(CsChatItem.Companion.collectAttachments(list))
            }
        }

        setContent {
            // Attachments are collected again from the whole current list each time the viewer
            // asks, so the viewer sees media from every loaded page.
            mediaViewer.MediaViewerAniTrans(
                onFilterMediaModel = { CsChatItem.Companion.collectAttachments(messages.items) },
                content = {
                    Box {
                        Image(
                            painter = painterResource(2131230941),
                            contentDescription = "",
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop,
                        )
                        // Drawn after the full-size background image so the messages sit on top of
                        // it.
                        MsgList()
                        SystemBarColor(
                            this@ActCSChat,
                            barColor = Color(0xE6DFEAFF),
                            barStyle = BarStyle.Default,
                        )
                    }
                },
            )
        }

        // First load has no cursor, so its result replaces whatever the list holds.
        fetchMessages { list -> messages.setList(list) }

        // 관리자 답변 푸시가 오면 메시지 목록을 처음부터 다시 불러온다.
        lifecycleScope.launch {
            // The collector runs in lifecycleScope and stops when the activity is destroyed;
            // filter and map narrow the shared stream to SharedBus.Event.
            SharedBus.events
                .filter { it is SharedBus.Event }
                .map { it as SharedBus.Event }
                .collect { room ->
                    if (room.action == EventAction.ACTION_CHAT_PUSH) {
                        val link = room.data as? String
                        Logger.d("DEV0000_TEST_CSChat " + link)
                        // Pushes are ignored when the link is null or empty or when the screen is
                        // not resumed.
                        if (!link.isNullOrEmpty() && !isBackground()) {
                            val deepLink = DeepLinkScheme.FACTORY.parse(Uri.parse(link))
                            // Both comparisons ignore case, and only the first path segment of the
                            // parsed link is checked.
                            if ("secret".equals(deepLink.contentType, true) && "admin_msg".equals(deepLink.segments[0], true)) {
                                // A reload without a cursor bypasses the isLoading and reachedEnd
                                // guard and replaces the list.
                                fetchMessages { list -> messages.setList(list) }
                            }
                        }
                    }
                }
        }
    }

    @Composable
    fun MsgList() {
        val list = messages.rememberItems()
        val listState = rememberLazyListState()
        // 목록 끝에 가까워지면 가장 오래된 메시지 이전 것을 더 불러온다.
        InfiniteListHandler(listState, 10, false) {
            // Uses the oldest item of the remembered list as the cursor; fetchMessages drops the
            // call while a page is loading or after the end is reached, so repeated triggers are
            // ignored.
            fetchMessages(list.last().seq) { more -> messages.addList(more) }
        }
        Column {
            // weight(1f) gives the list all height left above the 46dp bottom bar, and
            // reverseLayout puts index 0 at the bottom.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                state = listState,
                contentPadding = PaddingValues(top = 68.dp),
                reverseLayout = true,
            ) {
                // Keys are message seqs, so each seq must be unique in the list; Compose rejects
                // duplicate keys in a lazy list.
                itemsIndexed(list, key = { _, item -> item.seq }) { index, item ->
                    // 역순 목록이라 다음 항목이 화면상 바로 위(이전) 메시지다.
                    val next = if (list.size > index + 1) list[index + 1] else null
                    val showDate: Boolean
                    val isContinued: Boolean
                    // Example: index 0 and index 1 are both today and from the same member, so
                    // index 0 gets showDate false and isContinued true, and it is drawn without a
                    // date chip, avatar or nickname.
                    if (next != null) {
                        val sameDay = item.isSameDate(next)
                        showDate = !sameDay
                        isContinued = if (sameDay) item.isSameMember(next) else false
                    } else {
                        // The oldest loaded message has nothing above it, so it always shows its
                        // date and full header.
                        showDate = true
                        isContinued = false
                    }
                    MsgItemUI(item, showDate, isContinued)
                }
            }
            // Bottom bar under the list; tapping it opens ActReport.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp)
                    .background(AppColors.background, RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
                    .clickable { startActivity(Intent(this@ActCSChat, ActReport::class.java)) },
                contentAlignment = Alignment.Center,
            ) {
                CText(stringResource(2132017896), fontSize = 14.dp2sp())
            }
        }
    }

    @Composable
    fun MsgItemUI(item: CsChatItem, showDate: Boolean, isContinued: Boolean) {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 5.dp)
                .fillMaxWidth()
        ) {
            if (showDate) {
                CText(
                    item.date,
                    Modifier
                        .padding(vertical = 9.dp)
                        .background(Color(0xFFC4C4C4), RoundedCornerShape(50))
                        .padding(horizontal = 18.dp, vertical = 4.dp)
                        .align(Alignment.CenterHorizontally),
                    Color.White,
                    10.dp2sp(),
                )
            }
            Row(modifier = Modifier.fillMaxWidth()) {
                // Continued messages get a 34dp spacer instead of the avatar so their bubbles line
                // up with the first bubble of the group.
                if (!isContinued) {
                    val request = ImageRequest.Builder(LocalContext.current)
                        .data(item.imageUrl)
                        .crossfade(true)
                        .placeholder(2131231392)
                        .error(2131231392)
                        .build()
                    AsyncImage(
                        request,
                        "",
                        Modifier
                            .padding(end = 6.dp)
                            .size(34.dp)
                            .clip(CircleShape)
                            .align(Alignment.Top),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    Spacer(
                        Modifier
                            .padding(end = 6.dp)
                            .width(34.dp)
                    )
                }
                // weight with fill = false lets the bubble shrink to its text while keeping the
                // time label on the row when the text is long.
                Column(modifier = Modifier.weight(1f, fill = false)) {
                    if (!isContinued) {
                        CText(
                            item.nickname,
                            Modifier.padding(bottom = 5.dp),
                            Color.Black,
                            12.dp2sp(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                    // The first bubble of a group keeps a square top-start corner next to the
                    // avatar; continued bubbles are rounded on every corner.
                    val shape = if (isContinued) {
                        RoundedCornerShape(12.dp)
                    } else {
                        RoundedCornerShape(topEnd = 12.dp, bottomEnd = 12.dp, bottomStart = 12.dp)
                    }
                    Column(
                        modifier = Modifier
                            .background(AppColors.background, shape)
                            .padding(horizontal = 10.dp, vertical = 6.dp)
                    ) {
                        CText(item.message, color = Color.Black, fontSize = 14.dp2sp())
                        if (item.attachments.isNotEmpty()) {
                            val list = item.attachments
                            // Tapping a media item navigates the shared viewer to a route built
                            // from that item's cacheKey.
                            MediaGrid(
                                list = list,
                                viewerState = mediaViewer.itemNav,
                                onItemClick = { media ->
                                    mediaViewer.itemNav.navController.navigate("mediaviewer/" + media.cacheKey)
                                },
                            )
                        }
                    }
                }
                CText(
                    item.time,
                    Modifier
                        .padding(start = 4.dp)
                        .align(Alignment.Bottom),
                    Color(0xFF828282),
                    10.dp2sp(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }

    /**
     * targetMbNo is given the seq of the oldest loaded message when paging, or null for the newest
     * page; onSuccess gets the parsed page and decides whether it replaces or extends the list.
     */
    fun fetchMessages(
        targetMbNo: Int? = null,
        onSuccess: (ArrayList<CsChatItem>) -> Unit,
    ) {
        // Only cursor loads are dropped here, so the initial load and push reloads always send a
        // request.
        if (targetMbNo != null && (reachedEnd || isLoading)) return
        this.isLoading = true

        RetrofitClient.create(ApiConfig.CsChatService::class.java)
            .chatList(30, targetMbNo)
            .enqueue(object : ApiCallback(this) {
                override fun onSuccess(obj: JsonObject) {
                    // Shows the response's msg field in a popup, with an empty default, and clears
                    // isLoading so later paging is not blocked.
                    showMessagePopup(JsonUtils.getString(obj, "msg", ""), "network_popup")
                    isLoading = false
                }

                override fun onBody(obj: JsonObject) {
                    val newList = ArrayList<CsChatItem>()
                    // Users are indexed by mb_no so each message can find its sender; a duplicate
                    // mb_no keeps the later entry.
                    val userMap = HashMap<Int, JsonObject>()
                    for (user in JsonUtils.getStringList(obj, "users")) {
                        userMap[JsonUtils.getInt(user, "mb_no", -1)] = user
                    }

                    val messageIterator = JsonUtils.getStringList(obj, "list").iterator()
                    while (messageIterator.hasNext()) {
                        val json = messageIterator.next()
                        newList.add(
                            CsChatItem(
                                json,
                                userMap[JsonUtils.getInt(json, "mb_no", -2)]
                            )
                        )
                    }

                    // An empty first page opens a dialog that cannot be cancelled; confirming
                    // finishes the activity with RESULT_CANCELED, and onSuccess is not called, so
                    // the list is left unchanged.
                    if (targetMbNo == null && newList.isEmpty()) {
                        ImageDialog()
                            .setMessage(getString(2132017725))
                            .setConfirmText(getString(2132017342))
                            .setCancelable2(false)
                            .apply {
                                setCallback(object : DialogCallback() {
                                    override fun onConfirm() {
                                        this@ActCSChat.setResult(Activity.RESULT_CANCELED)
                                        this@ActCSChat.finish()
                                    }
                                })
                                show(supportFragmentManager, "finish_popup")
                            }
                    } else {
                        // 완료 신호 - 더이상 로딩하지 않음
                        reachedEnd = newList.size == 0

                        // Only the first load checks the read flag, on newList[0], which is the
                        // newest message; a missing read_yn counts as unread and triggers
                        // markChatRead with that seq.
                        if(targetMbNo == null) {
                            if(newList.isNotEmpty()){
                                if(JsonUtils.getBoolean(newList[0].json, "read_yn", false).not()){
                                    markChatRead(newList[0].seq)
                                }
                            }
                        }

                        // The callback runs before isLoading is cleared, so a scroll trigger fired
                        // while it updates the list is still ignored.
                        onSuccess.invoke(newList)
                    }

                    // 로딩 끝남
                    isLoading = false
                }
            })
    }

    /**
     * Marks messages read up to the given seq on the server and, once that succeeds, posts the
     * same seq with the unread-badge action.
     */
    private fun markChatRead(idx: Int) {
        RetrofitClient.create(ApiConfig.CsChatService::class.java)
            .chatRead(idx)
            .enqueue(object: ApiCallback(this) {
                override fun onBody(obj: JsonObject) {
                    // 읽음 처리 후 안 읽은 채팅 배지를 갱신한다.
                    SharedBus.post(SharedBus.Badge(EventAction.ACTION_CHAT_UNREAD_BADGE, idx))
                }
            })
    }

    /**
     * True in any state below RESUMED, so a screen that is started but paused still counts as
     * background.
     */
    private fun isBackground() = !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    companion object
}
