package com.bratalia.pocketdols.chat

import android.view.View
import android.widget.EditText
import app.binding.ChatRoomBinding
import app.layout.JsonUtils
import app.ui.recycler.BaseActivity
import app.ui.recycler.ViewUtils
import com.google.gson.JsonObject

/**
 * The reply state of the mail chat: the message answered (shown in the reply layout above the
 * input) and the member the next message goes to. In a 1:1 room the target is the room's other
 * member; in the artist "send to all" mode it is the sender of the message answered, or nobody.
 */
class ChatReplyBar(private val act: BaseActivity, private val binding: ChatRoomBinding) {

    interface OnReplyChangeListener {
        fun onChanged(m: ChatMessage?)
    }

    private var replyLayout: View? = null
    private var input: EditText? = null
    private var artistMode = false
    private var targetUser: JsonObject? = null
    private var replyMessage: ChatMessage? = null
    private val listeners = ArrayList<OnReplyChangeListener>()

    fun setInputViews(layout: View, input: EditText) {
        replyLayout = layout
        this.input = input
        // Tapping the reply layout drops the reply.
        layout.setOnClickListener { cancelReply() }
    }

    fun setArtistMode(artistMode: Boolean) {
        this.artistMode = artistMode
    }

    fun getTargetUser(): JsonObject? = targetUser

    fun setTargetUser(user: JsonObject?) {
        targetUser = user
    }

    fun getReplyMessage(): ChatMessage? = replyMessage

    /** Answers [msg]; in artist mode its sender becomes the target. */
    fun setReplyMessage(msg: ChatMessage?) {
        replyMessage = msg
        if (artistMode && msg != null) targetUser = msg.memberInfo
        replyLayout?.let { if (msg == null) ViewUtils.hideView(it) else ViewUtils.showWithFade(it) }
        for (l in listeners) l.onChanged(msg)
    }

    /** Drops the reply; in artist mode the target goes with it. */
    fun cancelReply() {
        if (artistMode) targetUser = null
        setReplyMessage(null)
    }

    /**
     * Makes [user] the target (when [select]) for a reply to [msg], and returns the nick of the
     * target before, so the caller can swap the mention in the input.
     */
    fun selectTarget(select: Boolean, user: JsonObject?, msg: ChatMessage?): String {
        val oldNick = JsonUtils.getString(targetUser, "mb_nick", "")
        if (select) {
            targetUser = user
            setReplyMessage(msg)
        } else {
            cancelReply()
        }
        return oldNick
    }

    fun addListener(listener: OnReplyChangeListener) {
        listeners.add(listener)
    }
}
