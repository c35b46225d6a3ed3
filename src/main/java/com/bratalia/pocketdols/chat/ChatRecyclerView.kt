/*
 * Shows one room's messages in a reversed vertical list, with position 0 at the bottom. Every load
 * goes through request, which returns early until setRoomData has given it a room and while
 * another request is in flight. Each reply indexes the page's users, messages and moments into the
 * room before adding rows, so rows built from it can look them up. Reaching the top of the list
 * loads the next older page, and pushed messages are inserted at position 0. The scroll buttons
 * are shown or hidden from the scroll position.
 */
package com.bratalia.pocketdols.chat

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiConfig
import app.api.RetrofitClient
import app.layout.JsonUtils
import app.ui.recycler.BaseActivity
import app.ui.recycler.ViewUtils
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.login.LoginPresenter
import com.google.gson.JsonObject
import network.ApiCallback

/**
 * The room's message list, newest at position 0 (reverse layout). Pages come from msg_list in
 * descending order; a filter other than 0 asks for the artists' messages only.
 */
class ChatRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    interface OnChatRvListener {
        fun onScrollEnd(isEnd: Boolean)
    }

    var mFilterType = 0
    private var artistMode = false
    private var roomData: ChatSession? = null
    private var listener: OnChatRvListener? = null
    private var loading = false
    private var noMoreData = false
    private var paused = false
    private var unloadMsgNo = -1
    private var onLoaded: ((JsonObject) -> Unit)? = null
    private var toLatest: View? = null
    private var newCard: View? = null
    private var toOldest: View? = null

    init {
        // The layout is reversed, so canScrollVertically(1) is false exactly when the newest
        // message is fully in view.
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)
        // Sliding a message left and back answers it (ChatMessageView.swipeClamp).
        ItemTouchHelper(ChatSwipeCallback()).attachToRecyclerView(this)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                val atLatest = !rv.canScrollVertically(1)
                val atOldest = !rv.canScrollVertically(-1)
                if (atLatest) { ViewUtils.hideView(toLatest); ViewUtils.hideView(newCard) } else ViewUtils.showWithFade(toLatest)
                // onScrolled fires many times at the top; the loading flag in request drops the
                // extra page requests. Filtered lists never page further.
                if (atOldest) {
                    listener?.onScrollEnd(noMoreData)
                    if (!noMoreData && mFilterType == 0) loadPreviousMessages()
                }
            }
        })
    }

    /**
     * This is null when the adapter is not a ChatMessageAdapter, which turns most methods below
     * into no-ops.
     */
    private val chatAdapter: ChatMessageAdapter? get() = adapter as? ChatMessageAdapter

    fun setArtistMode(on: Boolean) { artistMode = on }

    fun setRoomData(room: ChatSession?) { roomData = room }

    fun setOnChatRvListener(l: OnChatRvListener?) { listener = l }

    fun setFilter(type: Int) { mFilterType = type }

    fun setUnloadMsgNo(msgNo: Int) { unloadMsgNo = msgNo }

    /** latest: back to the newest message; card: shown when a message arrives off screen; oldest: to the top of the loaded list. */
    fun setScrollButtons(latest: View?, card: View?, oldest: View?) {
        toLatest = latest; newCard = card; toOldest = oldest
        latest?.setOnClickListener { scrollToPosition(0); ViewUtils.hideView(card) }
        card?.setOnClickListener { scrollToPosition(0); ViewUtils.hideView(card) }
        // In a reversed layout the last position is the oldest loaded message, drawn at the top.
        oldest?.setOnClickListener { chatAdapter?.let { if (it.itemCount > 0) scrollToPosition(it.itemCount - 1) } }
    }

    fun loadMessages(clear: Boolean, callback: ((JsonObject) -> Unit)?) {
        // This always replaces onLoaded, so passing null clears it. refresh keeps the old callback
        // when given null.
        onLoaded = callback
        request(clear, null, null)
    }

    @JvmOverloads
    fun refresh(clear: Boolean, callback: ((JsonObject) -> Unit)? = null) {
        if (callback != null) onLoaded = callback
        request(clear, null, null)
    }

    /**
     * This keeps the current onLoaded, which then also runs for this reply.
     */
    fun reload(clear: Boolean) = request(clear, null, null)

    fun loadPreviousMessages() {
        if (noMoreData) return
        // Paging starts from the adapter's lastMsgNo. With no adapter this sends a null start, the
        // same as a first-page request.
        request(false, chatAdapter?.lastMsgNo, null)
    }

    /** Replaces the list with the page holding msgNo. */
    fun loadMessagesAround(msgNo: Int) = request(true, null, msgNo)

    fun findPositionByMsgNo(msgNo: Int): Int {
        val a = chatAdapter ?: return -1
        // This is a linear scan over the loaded rows. It returns -1 when there is no adapter or
        // the number is not loaded.
        for (i in 0 until a.itemCount) {
            if ((a.getItem(i) as? ChatMessage)?.msgNo == msgNo) return i
        }
        return -1
    }

    /** Scrolls to the message and returns its position, or -1 when it is not loaded. */
    fun scrollToMessage(msgNo: Int): Int {
        val pos = findPositionByMsgNo(msgNo)
        if (pos >= 0) {
            scrollToPosition(pos)
            chatAdapter?.setHighlightPosition(pos)
        }
        return pos
    }

    /** Rows read the word and the matching message numbers from the room; this redraws them. */
    fun highlightSearchWord(word: String, matches: HashMap<*, *>) {
        roomData?.setTitleAndExtra(word, matches)
        chatAdapter?.notifyDataSetChanged()
    }

    fun resetAdapter() {
        chatAdapter?.clearItems()
        chatAdapter?.notifyDataSetChanged()
        // Clearing the end flag lets scrolling to the top load pages again.
        noMoreData = false
    }

    fun pauseUpdates() { paused = true }

    fun resumeUpdates() {
        paused = false
        // Resuming reloads the first page from scratch instead of replaying pushes that were
        // dropped while paused.
        if (roomData != null && chatAdapter != null) request(true, null, null)
    }

    /** A pushed message for this room (its json) goes to the top while updates run. */
    fun onPushMessage(message: String) {
        // Messages pushed while paused are dropped, not queued.
        if (paused) return
        val obj = JsonUtils.parseJsonObject(message) ?: return
        val a = chatAdapter ?: return
        a.insertItem(0, toMessage(obj))
        // If the user has scrolled away from the newest message, the list keeps its place and
        // shows the new-message card; otherwise it jumps to the inserted row.
        if (canScrollVertically(1)) ViewUtils.showWithFade(newCard) else scrollToPosition(0)
    }

    private fun toMessage(obj: JsonObject): ChatMessage {
        // A message with no mb_no reads as -1, so it counts as someone else's.
        val mine = JsonUtils.getInt(obj, "mb_no", -1) == LoginPresenter.UserSession.getUserNo()
        val m = ChatMessage(mine, obj, roomData)
        roomData?.members?.let { m.bindUsers(it as HashMap<String, JsonObject>) }
        return m
    }

    private fun request(clear: Boolean, fromMsgNo: Int?, findMsgNo: Int?) {
        // Requests run one at a time. A call made while one is in flight is dropped, so a
        // loadMessagesAround issued during a page load is lost.
        val room = roomData ?: return
        if (loading) return
        loading = true
        RetrofitClient.createApi(ApiConfig.ChatService::class.java).getMessageList(
            LanguageBroadcastReceiver.getLanguage(), room.roomNo, 30, fromMsgNo, "desc",
            null, findMsgNo, if (mFilterType == 0) null else "artist", null
        ).enqueue(object : ApiCallback(context as BaseActivity) {
            override fun onBody(body: JsonObject) {
                // The flag is cleared before the adapter check, so an early return cannot leave
                // loading stuck.
                loading = false
                val a = chatAdapter ?: return
                room.indexMembers(JsonUtils.getStringList(body, "users"))
                val msgs = JsonUtils.getStringList(body, "msgs")
                room.indexMessages(msgs)
                // the moments of these messages, which their moment rows look up by moment_no
                room.indexMoments(JsonUtils.getStringList(body, "moments"))
                // Only an empty page ends paging. A short page, such as 12 rows of the 30 asked
                // for, still lets one more request run.
                noMoreData = msgs.isEmpty()
                if (clear) a.clearItems()
                for (m in msgs) {
                    val no = JsonUtils.getInt(m, "msg_no", -1)
                    // The no >= 0 test keeps the default unloadMsgNo of -1 from ever matching a
                    // row.
                    if (no >= 0 && no == unloadMsgNo) continue
                    a.addItem(toMessage(m))
                }
                a.notifyDataSetChanged()
                // Scrolling happens after notifyDataSetChanged so the new positions exist.
                if (findMsgNo != null) scrollToMessage(findMsgNo) else if (clear) scrollToPosition(0)
                onLoaded?.invoke(body)
            }

            override fun shouldRetry(what: Int, error: Throwable): Boolean {
                // The flag is also cleared on failure, otherwise every later load would return
                // early.
                loading = false
                return super.shouldRetry(what, error)
            }
        })
    }
}
