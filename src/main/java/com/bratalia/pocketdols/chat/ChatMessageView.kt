/*
 * Renders one chat message row in a message list and handles taps, long presses and swipes on it.
 * withAdapter must be called before setData, because several steps read the adapter's
 * anchorPosition and chat handler. setData stores the message and works out whether it is the
 * current user's. It picks the bubble background and calls the subclass hook bindSubtype, then
 * refreshes layout, theme colors, the reply card and the AI voice footer in that order. Fields
 * such as mMessage, mIsMe, mIsContinuous, isFirstMsg and mIsPrivateMsg are shared state that
 * nearly every update method reads. The companion object turns server-supplied theme color strings
 * into color ints, with fallbacks when a value is empty or invalid.
 */
package com.bratalia.pocketdols.chat

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiConfig
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import app.bottomsheet.DialogCallback
import com.google.gson.JsonObject
import com.kds.just.enhancedview.view.EnhancedTextView
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.aivoice.AiVoiceManager
import com.bratalia.pocketdols.login.LoginPresenter
import app.binding.ProfileCardBinding2
import app.dialog.ConfirmDialog
import app.dialog.ImageDialog
import event.EventAction
import event.SharedBus
import log.Logger
import network.ApiCallback
import org.json.JSONException
import app.audio.AudioPlayer
import app.ui.recycler.ViewUtils
import app.layout.AppUtils
import app.layout.DateFormats
import app.layout.DialogHelper
import app.layout.JsonUtils
import app.layout.LayoutUtil
import app.layout.TextSpanHelper
import kotlin.math.abs

/**
 * The row registers itself as click and long-click listener on the caption, avatar, container and
 * popup buttons, and onClick tells them apart by view id or identity.
 */
abstract class ChatMessageView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    View.OnClickListener, View.OnLongClickListener {


    /**
     * When true, setData, updateReplyCard and updateProfileVisibility skip registering the
     * container long-click, reply-card click and avatar click listeners, and swipeClamp reports 0
     * so the row cannot be swiped.
     */
    var mIsPrivateMsg = false
    var tooltip_chat_bg: ConstraintLayout? = null
    var tooltip_chat_delete: EnhancedTextView? = null
    var tooltip_chat_copy: EnhancedTextView? = null
    var tooltip_chat_divide_line: View? = null
    /**
     * Created on the first qualifying long press and reused afterwards; the delete branch of
     * onClick and copyToClipboard dismiss it before acting.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Must be set through withAdapter before setData, because setData, updateDateHeader and
     * updateProfileVisibility read anchorPosition, and several handlers read getChatHandler().
     */
    lateinit var mMailChatAdapter: ChatMessageAdapter
    /**
     * The 220dp starting value is replaced in init with 65% of the screen width; for example, a
     * 1080px-wide screen gives (1080 × 0.65).toInt() = 702px.
     */
    var maxWidth: Int = ViewUtils.dpToPx(220f)
    /**
     * Armed flag for swipe-to-reply, set by the swipeClamp setter when the icon reaches full
     * scale.
     */
    var mIsSwipe = false

    /**
     * Two-digit hex alpha prefix that parseColor puts in front of themed colors; empty means
     * colors keep their own alpha. applyThemeColors only overwrites it when common_opacity is
     * non-negative, so otherwise the value from an earlier bind of this view remains.
     */
    var themeAlphaHex = ""

    /**
     * Set when animateBubble runs before any message is bound; setData clears it and posts the
     * animation 200ms later.
     */
    private var hasPendingData = false
    /**
     * Created lazily by setupVoice and kept for the life of the view; it is reset on every bind so
     * a reused row does not keep the previous message's voice state.
     */
    private var voicePlayer: AiVoiceManager? = null

    /**
     * Inflated without a parent; init adds its root to this FrameLayout.
     */
    var msgBinding: ProfileCardBinding2 = ProfileCardBinding2.inflate(LayoutInflater.from(context))

    /**
     * Writes maxWidth into the container's matchConstraintMaxWidth, so the bubble wraps its
     * content at 65% of the screen width instead of stretching.
     */
    init {
        val act = BaseActivity.from(context)
        maxWidth = (AppUtils.getScreenSize(act).x * 0.65f).toInt()
        val lp = msgBinding.container.layoutParams as ConstraintLayout.LayoutParams
        lp.matchConstraintMaxWidth = maxWidth
        addView(msgBinding.root)

        themeAlphaHex = ""
    }

    /**
     * Assigned on every setData call and later used for the voice calls, the delete dialog's
     * fragment manager and the delete request callback.
     */
    lateinit var mAct: BaseActivity
    var mMessage: ChatMessage? = null
    var mIsMe = false
    /**
     * True when this message continues a run from the same sender; it selects the "_2" bubble
     * backgrounds and makes the avatar invisible and the caption hidden.
     */
    var mIsContinuous = false
    private var isFirstMsg = false

    // --- Layout Hook --- //
    abstract fun bindSubtype()

    // --- Content --- //
    // 날짜 헤더
    private fun updateDateHeader() {
        // The date label appears only on the first message, and only when the adapter's
        // anchorPosition is 0. The text is regDate up to its first space, so for "yyyy-MM-dd
        // HH:mm:ss" values only the date part shows; regDate must contain a space, since
        // substring(0, -1) would throw.
        if (isFirstMsg && mMailChatAdapter.anchorPosition == 0) {
            ViewUtils.showWithFade(msgBinding.label);
            msgBinding.label.setText(  mMessage!!.regDate.substring(0, mMessage!!.regDate.indexOf(" ")))
            val lp = msgBinding.container.layoutParams as ConstraintLayout.LayoutParams
            // Own messages get a 10dp gap between the date label and the bubble; others get none.
            if (mIsMe) {
                lp.topMargin = ViewUtils.dpToPx(10f)
            } else {
                lp.topMargin = 0;
            }
            msgBinding.container.layoutParams = lp
        } else {
            // The margin is reset and the label hidden explicitly because recycled rows may still
            // carry the header setup from an earlier message.
            val lp = msgBinding.container.layoutParams as ConstraintLayout.LayoutParams
            lp.topMargin = 0;
            msgBinding.container.layoutParams = lp
            ViewUtils.hideView(msgBinding.label);
        }
    }

    private fun setMessageText(messageTV: TextView, message: String) {
        // Removes each object-replacement character that is followed by a space before
        // ChatMentionHelper decorates the mention markers in the text.
        messageTV.text = message.replace ("\uFFFC ", "")
        ChatMentionHelper.decorateMarkers(messageTV)
    }

    /**
     * -1 clears a constraint (UNSET) and 0 means the parent. Own messages pin the container to the
     * parent's end and put the status and footer to the avatar's start. Other messages anchor the
     * status and footer after the avatar and leave the container constraints as they are.
     */
    private fun updateBubbleLayout() {
        if (mIsMe) {
            val lp = msgBinding.container.layoutParams as ConstraintLayout.LayoutParams
            lp.startToEnd = -1
            lp.endToStart = -1
            lp.endToEnd = 0

            val lp2 = msgBinding.status.layoutParams as ConstraintLayout.LayoutParams
            lp2.startToEnd = -1
            lp2.endToEnd = -1
            lp2.endToStart = msgBinding.avatar.id

            val lp3 = msgBinding.footer.layoutParams as ConstraintLayout.LayoutParams
            lp3.endToStart = msgBinding.avatar.id
            lp3.startToEnd = -1
            lp3.topToTop = msgBinding.avatar.id
        } else {
            val lp2 = msgBinding.status.layoutParams as ConstraintLayout.LayoutParams
            lp2.startToEnd = msgBinding.avatar.id;
            lp2.endToStart = -1

            val lp3 = msgBinding.footer.layoutParams as ConstraintLayout.LayoutParams
            lp3.startToEnd = msgBinding.avatar.id;
            lp3.endToStart = -1
            lp3.topToTop = msgBinding.avatar.id
        }
    }

    //읽음
    private fun updateUnreadBadge() {
        // The count badge is shown only while the message's isFlagged is true.
        val isMyUnread = mMessage!!.isFlagged
        if (isMyUnread) {
            ViewUtils.showWithFade(msgBinding.count)
        } else {
            ViewUtils.hideView(msgBinding.count)
        }
    }

    //AI Voice
    private fun setupVoice() {
        // Resets any existing player before the state check so the old message's callbacks and UI
        // do not carry over. The player is created once with onVoiceStatus as its status callback.
        voicePlayer?.reset()
        val player = voicePlayer ?: AiVoiceManager { status ->
            onVoiceStatus(status)
        }.also { voicePlayer = it }
        // mMessage.data must be non-null here. The state for this message number comes back
        // through the lambda and is applied by handleVoiceState.
        player.checkAiVoiceState(mAct, mMessage?.data!!, AiVoiceManager.VoiceType.SECRETMAIL,mMessage!!.msgNo ) { state ->
            handleVoiceState(state)
        }
    }

    //AI Voice Status
    private fun handleVoiceState(state: AiVoiceManager.VoiceState) {
        // INVALID hides the whole voice footer. Every other state shows it and lets the manager
        // style the badge and bars. The badge is clickable only in NONE, PURCHASED or PLAYING; in
        // any other state its listener is removed.
        when (state) {
            AiVoiceManager.VoiceState.INVALID -> {
                ViewUtils.hideView(msgBinding.footer)
            }
            else -> {
                ViewUtils.showWithFade(msgBinding.footer)
                voicePlayer?.applyState(state, msgBinding.badge, msgBinding.progressBar, msgBinding.loadingBar)
                if (state == AiVoiceManager.VoiceState.NONE || state == AiVoiceManager.VoiceState.PURCHASED || state == AiVoiceManager.VoiceState.PLAYING) {
                    msgBinding.badge.setOnClickListener { onVoiceButtonClick(it) }
                } else {
                    msgBinding.badge.setOnClickListener(null)
                }
            }
        }
    }

    //buttonClick을 통한 AI Voice Status
    private fun onVoiceButtonClick(v: View) {
        // In NONE the click requests a voice using the message's ai_voice_pocket value (0 when
        // absent). PURCHASED or PLAYING starts playback through the activity, and any other state
        // does nothing.
        if (voicePlayer?.state == AiVoiceManager.VoiceState.NONE) {
            voicePlayer?.requestAiVoice(mAct, null, JsonUtils.getInt(mMessage?.data, "ai_voice_pocket", 0), AiVoiceManager.VoiceType.SECRETMAIL, mMessage!!.msgNo) { result, resultJson ->
                if(resultJson!=null) {
                    // Copies the returned file and duration into the message's JSON, so later
                    // binds and the playback branch find them without another request.
                    mMessage?.data?.addProperty("ai_voice_file", JsonUtils.getString(resultJson, "ai_voice_file", "") )
                    mMessage?.data?.addProperty("ai_voice_duration", JsonUtils.getString(resultJson, "ai_voice_duration", ""))
                }
            }
        } else if (voicePlayer?.state == AiVoiceManager.VoiceState.PURCHASED || voicePlayer?.state == AiVoiceManager.VoiceState.PLAYING) {
            // The activity's "FunAiVoicePlay" action returns the AudioPlayer for this message; its
            // callbacks are assigned below, replacing any that were set on an earlier click.
            val player = mAct.dispatchAction("FunAiVoicePlay", mMessage) as AudioPlayer
            Logger.debug("DEV1001_TEST_VOICE isPlaying() = " + player.isPlaying() + " [" + mMessage?.msgNo + "]")
            msgBinding.progressBar.setIndeterminate(false)
            msgBinding.progressBar.getIndeterminateDrawable().setColorFilter(PorterDuffColorFilter(Color.parseColor("#E7CBFF"), PorterDuff.Mode.SRC_IN))
            // The bar's maximum is the duration in seconds times 1000. For example, 2.5 gives
            // 2500, and a missing duration falls back to 1.0, giving 1000.
            msgBinding.progressBar.setMax((JsonUtils.getFloat(mMessage?.data, "ai_voice_duration", 1.0f)*1000).toInt())
            player.onReady = {
                onVoiceStart()
            }
            player.onPause = {
                onVoicePause()
            }
            player.onEnded = {
                onVoiceStop()
            }
            player.onProgress = { position, duration ->
                onVoiceProgress(position, duration)
            }
        } else {
            return
        }
    }

    // 음성재생시작 AI Voice Status
    private fun onVoiceStart() {
        voicePlayer?.applyState(AiVoiceManager.VoiceState.PLAYING, msgBinding.badge, msgBinding.progressBar, msgBinding.loadingBar )
        Logger.debug("DEV1001_TEST_VOICE onStart [" + mMessage?.msgNo + "]")
    }

    // 음성멈춤 AI Voice Status
    private fun onVoicePause() {
        // Pausing puts the badge back to PURCHASED and writes that state into the message data, so
        // a rebind after scrolling shows it as purchased rather than playing.
        voicePlayer?.applyState(AiVoiceManager.VoiceState.PURCHASED, msgBinding.badge, msgBinding.progressBar, msgBinding.loadingBar)
        mMessage?.data?.addProperty( AiVoiceManager.getStateKey(), AiVoiceManager.VoiceState.PURCHASED.value)
        Logger.debug("DEV1001_TEST_VOICE onPause [" + mMessage?.msgNo + "]")
    }

    // 음성재생 끝 AI Voice Status
    private fun onVoiceStop() {
        // Playback end is handled the same way as pause: UI and stored state both return to
        // PURCHASED.
        voicePlayer?.applyState(AiVoiceManager.VoiceState.PURCHASED, msgBinding.badge, msgBinding.progressBar, msgBinding.loadingBar)
        mMessage?.data?.addProperty( AiVoiceManager.getStateKey(), AiVoiceManager.VoiceState.PURCHASED.value)
        Logger.debug("DEV1001_TEST_VOICE onStop [" + mMessage?.msgNo + "]")
    }

    // 음성재생 진행 AI Voice Status
    private fun onVoiceProgress(progressTime: Long, duration: Boolean) {
        // The position is truncated to Int and fills the bar against the maximum set in
        // onVoiceButtonClick, so it must be in the same unit (duration × 1000).
        msgBinding.progressBar.setProgress(progressTime.toInt())

    }

    // Status 마다 설정된 UI로 Change
    private fun onVoiceStatus(status: AiVoiceManager.VoiceState) {
        // Receives state changes reported by AiVoiceManager itself and lets the manager restyle
        // the badge and both progress bars.
        voicePlayer?.applyState(status, msgBinding.badge, msgBinding.progressBar, msgBinding.loadingBar)
    }

    // 받는 사람 / 읽음 여부 표시
    private fun updateNameLabel() {
        // refreshContent calls this only for isMine messages. The mIsMe branch right-aligns the
        // name with the bubble and shows either the all-members string (all_msg_yn) or "@" plus
        // the recipient's mb_nick.
        if (mIsMe) {
            val highN = msgBinding.name
            val lp = highN.layoutParams as ConstraintLayout.LayoutParams
            lp.startToStart = -1;
            lp.endToEnd = msgBinding.container.id;

            if( JsonUtils.getYesNoBoolean(mMessage!!.data, "all_msg_yn", false)) {
                msgBinding.name.setText(R.string.fan__all_msg)
            } else {
                // [Nickname]
                msgBinding.name.setText("@" + JsonUtils.getString(mMessage!!.toMemberInfo, "mb_nick", ""))
            }

        } else {
            // The other branch places the label above the bubble, aligned to its start, and shows
            // the read text, an unread count, or nothing.
            val lowN = msgBinding.name
            val lp = lowN.layoutParams as ConstraintLayout.LayoutParams
            lp.bottomToTop = msgBinding.container.id;
            lp.startToStart = msgBinding.container.id;
            lp.endToEnd = -1;
            var msg = ""

            // 읽음유무
            if( JsonUtils.getYesNoBoolean(mMessage!!.data, "read_yn", false)) {
                msg = resources.getString(R.string.mail_already_read)
            } else {
                // 안읽은 메시지 수
                val unreadCount = JsonUtils.getInt(mMessage!!.data, "unread", 0)
                // A positive count is inserted into the format string, so unread 3 produces that
                // string formatted with 3. A count of 0 leaves the label empty.
                if( unreadCount > 0) {
                    msg = resources.getString(R.string.mail_many_unread_fmt)
                    msg = String.format(msg, unreadCount)
                }
            }
            msgBinding.name.setText(msg)
        }
    }

    /**
     * Layout constraints are set first, then the header margins, the unread badge and the
     * avatar/caption. The name label runs only for isMine messages. Subclasses may extend this but
     * are called after bindSubtype.
     */
    protected open fun refreshContent() {
        updateBubbleLayout()
        updateDateHeader()
        updateUnreadBadge()
        updateProfileVisibility()
        if (mMessage!!.isMine) updateNameLabel()
    }

    // --- Interaction --- //
    override fun onClick(v: View) {
        // A caption tap forwards the row and message to the chat handler's onOptionUpdated, but
        // only when both exist.
        if (v.id == msgBinding.caption.id) {
            if (mMailChatAdapter.getChatHandler() != null && mMessage != null) {
                mMailChatAdapter.getChatHandler()!!.onOptionUpdated(this, mMessage!!)
            }
        } else if (v.id == R.id.d_container_box_chatting_bytemoji_defemoji_tv_delete) { // Tooltip Delete
            if (popupWindow != null)  // Tooltip Close
                popupWindow!!.dismiss()
            val str_confirm_delete_message: Int  = if (LoginPresenter.UserSession.isLevel5(context)) R.string.confirm_delete_chat_message
            else R.string.confirm_delete_chat_message_second
            val dialog: ConfirmDialog = ImageDialog()
                .setMessage(resources.getString(str_confirm_delete_message))
                .setTitle(resources.getString(R.string.delete_title))
                .setConfirmText(resources.getString(android.R.string.ok))
                .setCancelText(resources.getString(android.R.string.cancel))
                .setCancelable2(false)
            dialog.setCallback(object : DialogCallback() {
                override fun onCancel() {}
                override fun onConfirm() {
                    deleteMessage()
                }
            })
            dialog.show(mAct.supportFragmentManager, "msg_remove_popup")
        } else if (v == msgBinding.container && mMailChatAdapter.getChatHandler() != null) {
            // Container taps look up the replied-to message by reply_msg_no in extraInfo.messages
            // and pass it to onMomentLoaded, even when the lookup returns null. A reply_msg_no of
            // 0 means no reply and does nothing.
            val replyId = JsonUtils.getInt(mMessage!!.data, "reply_msg_no", 0)
            if (replyId != 0) {
                val target = mMessage!!.extraInfo?.messages?.get(replyId) as JsonObject?
                mMailChatAdapter.getChatHandler()?.onMomentLoaded(target)
            }
        }
    }

    /**
     * Dismiss hook attached on every long press; it currently has no body.
     */
    private fun onTooltipDismissed() {}

    override fun onLongClick(v: View): Boolean {
        // The tooltip is offered only for own messages or messages with text. Returning false
        // otherwise leaves the long press unconsumed.
        if (mIsMe || !TextUtils.isEmpty(mMessage!!.trimmedMessage)) {
            // The popup layout is inflated once and its delete and copy buttons route back to
            // onClick. It is focusable, so it takes focus while shown.
            if (popupWindow == null) {
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                tooltip_chat_bg = inflater.inflate(R.layout.d_container_box_chatting_bytemoji_defemoji, null) as ConstraintLayout
                tooltip_chat_delete = tooltip_chat_bg!!.findViewById(R.id.d_container_box_chatting_bytemoji_defemoji_tv_delete)
                tooltip_chat_copy = tooltip_chat_bg!!.findViewById(R.id.f_container_box_chatting_bytemoji_ic_default_emoji_tv_copy)
                tooltip_chat_divide_line = tooltip_chat_bg!!.findViewById(R.id.f_container_box_chatting_bytemoji_ic_default_emoji_tv_copy_divide)
                tooltip_chat_delete?.setOnClickListener(this)
                tooltip_chat_copy?.setOnClickListener(this)
                tooltip_chat_bg!!.setPadding(0, 0, 0, 0)
                popupWindow = PopupWindow(tooltip_chat_bg, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            }
            // Delete appears only on own messages. Copy appears only when there is text and the
            // user is level 5 or the author. The divider appears only when both buttons are
            // visible.
            if (mIsMe) {
                ViewUtils.showWithFade(tooltip_chat_delete!!)
            } else {
                ViewUtils.hideView(tooltip_chat_delete!!)
            }
            if (!TextUtils.isEmpty(mMessage!!.trimmedMessage)) {
                    if (LoginPresenter.UserSession.isLevel5(context) || mIsMe) {
                    ViewUtils.showWithFade(tooltip_chat_copy!!)
                } else {
                    ViewUtils.hideView(tooltip_chat_copy!!)
                }
            } else {
                ViewUtils.hideView(tooltip_chat_copy!!)
            }
            if (ViewUtils.isVisible(tooltip_chat_delete!!) && ViewUtils.isVisible(tooltip_chat_copy!!)) {
                ViewUtils.showWithFade(tooltip_chat_divide_line!!)
            } else {
                ViewUtils.hideView(tooltip_chat_divide_line!!)
            }
            popupWindow!!.setOnDismissListener { onTooltipDismissed() }
            // Measuring with UNSPECIFIED specs gives the popup's natural size before it is shown,
            // which the offsets below need.
            tooltip_chat_bg!!.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            // Own messages use END gravity with an x offset of minus the popup width; other
            // messages use START gravity with no offset.
            var xoffset = -tooltip_chat_bg!!.measuredWidth
            val gravity: Int
            if (!mIsMe) {
                gravity = Gravity.START
                xoffset = 0
            } else {
                gravity = Gravity.END
            }
            // When neither button is visible, the event is still consumed but no popup is shown.
            if (!ViewUtils.isVisible(tooltip_chat_copy!!) && !ViewUtils.isVisible(tooltip_chat_delete!!)) {
                return true
            }
            // top is this row's top within its parent. If the popup fits above (for example, top
            // 300 − height 120 = 180 > 0), it is drawn above the bubble: the y offset −(popup
            // height + container height) lifts it past the anchor. Otherwise it drops below with
            // the alternate background.
            if (top - tooltip_chat_bg!!.measuredHeight > 0) {
                tooltip_chat_bg!!.setBackgroundResource(R.drawable.d_container_box_chatting_bytemoji_defemoji_image)
                popupWindow!!.showAsDropDown(msgBinding.container, xoffset, -(tooltip_chat_bg!!.measuredHeight + msgBinding.container.height), Gravity.TOP or gravity)
            } else {
                tooltip_chat_bg!!.setBackgroundResource(R.drawable.d_container_box_chatting_bytemoji_defemoji_image_2)
                popupWindow!!.showAsDropDown(msgBinding.container, xoffset, 0, Gravity.TOP or gravity)
            }
            return true
        }
        return false
    }

    /**
     * Only web URLs are auto-linked, in both the original and the translated text.
     */
    protected fun setAutoLinkMask(msg: TextView, trans: TextView) {
        msg.setAutoLinkMask(Linkify.WEB_URLS)
        trans.setAutoLinkMask(Linkify.WEB_URLS)
    }

    // 원문과 번역문 표시 (언어가 다를 때만 번역문 노출)
    protected fun bindMessageText(msgTV: TextView, tranTV: TextView) {
        setAutoLinkMask(msgTV, tranTV)
        setMessageText(msgTV, mMessage!!.trimmedMessage)
        val tranMsg = mMessage!!.trimmedTran
        if (!TextUtils.isEmpty(tranMsg)) {
            val messageLang = JsonUtils.getString(mMessage!!.data, "message_lang", "")
            val tranLang = JsonUtils.getString(mMessage!!.data, "tran_lang", "")
            if (!TextUtils.isEmpty(messageLang) && !messageLang.equals(tranLang, ignoreCase = true)) {
                ViewUtils.showWithFade(tranTV)
                setMessageText(tranTV, tranMsg)
                return
            }
        } else {
            tranTV.setText("")
        }
        ViewUtils.hideView(tranTV)
    }

    /**
     * Joins original and translation with a newline only when both are non-empty. For example,
     * "Hi" and "Salut" give "Hi\nSalut", while an empty original gives just "Salut". The clip
     * label is "pocketdols_" plus the message number.
     */
    protected fun copyToClipboard(oriTxt: String, tranTxt: String) {
        if (popupWindow != null) popupWindow!!.dismiss()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        var message = oriTxt
        var tranMsg = tranTxt
        if (TextUtils.isEmpty(message)) message = ""
        if (!TextUtils.isEmpty(tranMsg)) {
            if (!TextUtils.isEmpty(message)) message += "\n"
            message += tranMsg
        }
        val clip = ClipData.newPlainText("pocketdols_" + mMessage!!.msgNo, message)
        clipboard.setPrimaryClip(clip)
        DialogHelper.instance.showToastResource(context, R.string.copy_to_clipboard)
    }

    /**
     * True only when the room title exists and the extraInfo map holds this message number mapped
     * to true; a missing key or any other value gives false.
     */
    private fun isTranslationEnabled(): Boolean {
        return if (mMessage!!.extraInfo?.roomTitle != null
            && mMessage!!.extraInfo?.extraInfo != null
            && mMessage!!.extraInfo?.extraInfo!![mMessage!!.msgNo] == true
        ) return true else false
    }

    /**
     * The content view that swipe handling moves horizontally.
     */
    val swipeView: View
        get() = msgBinding.content

    /**
     * Shows the quoted-message card when reply_msg_no is non-zero and the target exists in
     * extraInfo.messages. The author is looked up in members by the target's mb_no string,
     * defaulting to "0". When there is no reply or no target, the code falls through and the three
     * card views are hidden.
     */
    protected open fun updateReplyCard() {
        val target: JsonObject?
        val replyId = JsonUtils.getInt(mMessage!!.data, "reply_msg_no", 0)
        if (replyId != 0) {
            target = mMessage!!.extraInfo?.messages?.get(replyId) as JsonObject?
            val targetAuthor = mMessage!!.extraInfo?.members?.get(JsonUtils.getString(target, "mb_no", "0")) as JsonObject?
            if (target != null) {
                ViewUtils.showWithFade(msgBinding.subtitle)
                ViewUtils.showWithFade(msgBinding.title)
                ViewUtils.showWithFade(msgBinding.divider)
                // A missing author yields -2, which is compared with the logged-in user number to
                // choose between the "reply to me" text and the formatted nickname.
                val targetSeq = JsonUtils.getInt(targetAuthor, "mb_no", -2)
                val seq = LoginPresenter.UserSession.getUserNo()
                if (targetSeq == seq) {
                    msgBinding.subtitle.setText(R.string.reply_to_me)
                } else {
                    msgBinding.subtitle.text = String.format(resources.getString(R.string.reply_to_format), JsonUtils.getString(targetAuthor, "mb_nick", ""))
                }
                val msgType = ChatMessage.messageType(target)
                val message2 = JsonUtils.getString(target, "message", "")
                if (!TextUtils.isEmpty(message2)) {
                    setMessageText(msgBinding.title,message2)
                } else {
                    // Text-less targets get a type label for types 1–5. Any other type leaves the
                    // title's previous text in place.
                    if (msgType == 1) msgBinding.title.setText(R.string.mms_image) else if (msgType == 2) msgBinding.title.setText(R.string.mms_gif) else if (msgType == 3) msgBinding.title.setText(R.string.mms_video) else if (msgType == 4) msgBinding.title.setText(R.string.mms_audio) else if (msgType == 5) msgBinding.title.setText(R.string.chat_super_chat)
                }
                if (!mIsPrivateMsg) {
                    msgBinding.container.setOnClickListener(this)
                }
                return
            }
        }
        ViewUtils.hideView(msgBinding.subtitle)
        ViewUtils.hideView(msgBinding.title)
        ViewUtils.hideView(msgBinding.divider)
    }

    /**
     * Subclass hook called last in setData's content steps, with true.
     */
    open fun onBindExtra(isNew: Boolean) {
    }

    /**
     * Returns the row itself so it can be chained right after construction.
     */
    fun withAdapter(adapter: ChatMessageAdapter): ChatMessageView {
        mMailChatAdapter = adapter
        return this
    }

    /**
     * Walks from the view up through its ancestors, turning off child and padding clipping so the
     * bounce translation and shadow are not cut off. It stops at a RecyclerView, a view with no
     * parent, or a parent that is not a View.
     */
    private fun clipParentsForShadow(view: View) {
        if (view.parent == null || view is RecyclerView)
            return
        if (view is ViewGroup) {
            view.clipChildren = false
            view.clipToPadding = false
        }
        if (view.parent is View) clipParentsForShadow(view.parent as View)
    }

    fun setData(act: BaseActivity, message: ChatMessage, firstMsg: Boolean, isContinuous: Boolean, isPrivateMsg: Boolean) {
        mAct = act
        mMessage = message;
        mIsContinuous = isContinuous;
        isFirstMsg = firstMsg;
        mIsPrivateMsg = isPrivateMsg;

        // 대화날짜
        if (message.viewIndex == 1) {
            ViewUtils.showWithFade(msgBinding.label)
            ViewUtils.hideView(msgBinding.avatar)
            ViewUtils.hideView(msgBinding.caption)
            ViewUtils.hideView(msgBinding.container)
            ViewUtils.hideView(msgBinding.status)
            msgBinding.label.text = JsonUtils.getString(message.data, "system", "")
            msgBinding.root.setPadding(msgBinding.content.paddingLeft, ViewUtils.dpToPx(20f), msgBinding.content.paddingRight, ViewUtils.dpToPx(20f))
            return
        }
        // Authorship is decided by comparing the message's mbNo with the stored user sequence.
        mIsMe = mMessage!!.mbNo == LoginPresenter.UserSession.getUserSeq(CApp.appContext())

        if (!mIsPrivateMsg)
            msgBinding.container.setOnLongClickListener(this)

        // 메시지발송시간
        if (mMessage!!.isRemovePending) {
            msgBinding.status.setText("...")
        } else {
            val regDate = message.regDate
            val date = DateFormats.instance.parseToMillis(regDate, "yyyy-MM-dd HH:mm:ss", "UTC")
            if (mMailChatAdapter.anchorPosition == 0) {
                msgBinding.status.setText(DateFormats.instance.formatMillis(date, "a h:mm"))
            } else {
                msgBinding.status.setText(DateFormats.instance.formatMillis(date, "MM/dd hh:mm"))
            }
        }

        // The four background resources vary by sender side and by whether the message continues a
        // run; applyThemeColors later tints whichever drawable is set here.
        if (isContinuous) {
            if (mIsMe) {
                msgBinding.container.setBackgroundResource(R.drawable.d_container_box_chatting_me_bytemoji_defemoji_2)
            } else {
                msgBinding.container.setBackgroundResource(R.drawable.d_container_box_chatting_others_bytemoji_defemoji_2)
            }
        } else {
            if (mIsMe) {
                msgBinding.container.setBackgroundResource(R.drawable.d_container_box_chatting_me_bytemoji_defemoji)
            } else {
                msgBinding.container.setBackgroundResource(R.drawable.d_container_box_chatting_others_bytemoji_defemoji)
            }
        }
        // A JSONException from the subclass binding is only printed, so the rest of the bind still
        // runs.
        try {
            bindSubtype()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The order matters: applyThemeColors tints the container background chosen above, and
        // updateReplyCard may register the container click after refreshContent has set the
        // layout.
        refreshContent()
        applyThemeColors() // 테마 칼라 적용
        updateReplyCard()
        requestLayout()
        onBindExtra(true)

        setupVoice()

        // Runs an animation that was requested before the message was bound.
        if (hasPendingData) {
            hasPendingData = false
            msgBinding.container.postDelayed({ animateBubble() }, 200)
        }
    }

    /**
     * Applies only when isTranslationEnabled is true. A space is appended to both texts before
     * TextSpanHelper styles them with the room title and the side-specific bubble text and
     * background colors, which fall back to the companion defaults or literal colors.
     */
    fun applyTranslationStyle(msg: TextView, trans: TextView) {
        if (isTranslationEnabled()) {
            msg.text = msg.text.toString() + " "
            trans.text = trans.text.toString() + " "

            val etcInfo = mMessage!!.extraInfo?.etcInfo
            val translateTextColor = if (mIsMe) parseColor(JsonUtils.getString(etcInfo, "my_bubble_text_color", ""), "", integer = DARK_TEXT_COLOR)
            else parseColor(JsonUtils.getString(etcInfo, "to_bubble_text_color", ""), "", integer = DARK_TEXT_COLOR_ALT)
            val translateBackgroundColor = if (mIsMe) parseColor(JsonUtils.getString(etcInfo, "my_bubble_bg_color", ""), "", "#deecfd")
            else parseColor(JsonUtils.getString(etcInfo, "to_bubble_bg_color", ""), "", "#ffffff")

            val freetalkTitleItem = mMessage?.extraInfo?.roomTitle

            if (freetalkTitleItem != null) {
                TextSpanHelper.applyStyle(msg, freetalkTitleItem, translateBackgroundColor, translateTextColor)
                TextSpanHelper.applyStyle(trans, freetalkTitleItem, translateBackgroundColor, translateTextColor)
            }
        }
    }

    /**
     * common_opacity is a percentage and must be an integer string, since toInt throws on anything
     * else. For example, 50 → (0.5 × 255).toInt() = 127 → "7f"; 5 → 12 → "c" → "0c"; 100 or more →
     * 255 → "ff". A negative value (default "-1") leaves themeAlphaHex unchanged.
     */
    open fun applyThemeColors(): JsonObject? {
        val etcInfo = mMessage!!.extraInfo?.etcInfo
        val raw = JsonUtils.getString(etcInfo, "common_opacity", "-1")
        val percent = raw.toInt()

        if (percent >= 0) {
            // 불투명도(%)를 0~255 알파값의 HEX로 변환
            val themeAlpha = if (percent >= 100) 255 else (percent / 100.0f * 255f).toInt()
            themeAlphaHex = Integer.toHexString(themeAlpha)
            if (themeAlphaHex.length == 1) {
                themeAlphaHex = "0$themeAlphaHex"
            }
        }

        // Time
        msgBinding.label.setBackgroundColors(
            parseColor(JsonUtils.getString(etcInfo, "common_date_bg_color",""), themeAlphaHex, "#C4C4C4"),
            parseColor(JsonUtils.getString(etcInfo, "common_date_bg_color",""), themeAlphaHex, "#C4C4C4"),)
        msgBinding.label.setTextColor(
            parseColor(JsonUtils.getString(etcInfo, "common_date_text_color",""), themeAlphaHex, "#FFFFFF"))
        msgBinding.count.setBackgroundColors(
            parseColor(JsonUtils.getString(etcInfo, "common_date_bg_color",""), themeAlphaHex, "#C4C4C4"),
            parseColor(JsonUtils.getString(etcInfo, "common_date_bg_color",""), themeAlphaHex, "#C4C4C4"),)
        msgBinding.count.setTextColor(
            parseColor(JsonUtils.getString(etcInfo, "common_date_text_color",""), themeAlphaHex, "#FFFFFF"))

        if (mIsMe) {
            // 내 대화
            msgBinding.caption.setTextColor(GRAY_TEXT_COLOR)
            msgBinding.status.setTextColor(
                parseColor(JsonUtils.getString(etcInfo, "my_date_text_color",""), "", integer = Color.WHITE))
            // The fallback bubble color is built with the same alpha prefix, so an unset server
            // color still follows the opacity; with an empty alpha it is plain "#deecfd".
            AppUtils.setDrawableColor(
                msgBinding.container.background,
                parseColor( JsonUtils.getString(etcInfo, "my_bubble_bg_color",""), themeAlphaHex, "#"+themeAlphaHex+ "deecfd"),)
            setStroke(msgBinding.container.background,
                parseColor( JsonUtils.getString(etcInfo, "my_bubble_border_color",""), "", integer = TRANSPARENT_COLOR ))
        } else {
            val nickTextColor = JsonUtils.getString(etcInfo, "to_nick_text_color","")
            msgBinding.caption.setTextColor(parseColor(nickTextColor, "", integer = GRAY_TEXT_COLOR))
            AppUtils.setDrawableColor(
                msgBinding.container.background,
                parseColor (JsonUtils.getString(etcInfo, "to_bubble_bg_color",""), themeAlphaHex, "#"+ themeAlphaHex + "ffffff"),)
            setStroke(msgBinding.container.background, parseColor(
                JsonUtils.getString(etcInfo, "to_bubble_border_color","")
                ,"", integer = TRANSPARENT_BORDER_COLOR))
            msgBinding.status.setTextColor(
                parseColor(JsonUtils.getString(etcInfo, "to_date_text_color",""), "", integer = Color.WHITE))
        }

        // Returns the etc_info object so overriding subclasses can read further theme keys.
        return etcInfo
    }

    /**
     * Sends the delete request with the current language and message number. Only onBody acts: it
     * posts a remove event with msgNo on SharedBus for listeners to update the list.
     */
    private fun deleteMessage() {
        val service = RetrofitClient.createApi(ApiConfig.ChatService::class.java)
        val langCode: String = LanguageBroadcastReceiver.currentLanguage()
        val msgNo = mMessage!!.msgNo
        val call = service.deleteMessage(langCode, msgNo)
        call.enqueue(object : ApiCallback(mAct) {
            override fun onSuccess(result: JsonObject) {}

            override fun onBody(body: JsonObject) {
                SharedBus.post(SharedBus.Chat(EventAction.ACTION_TYPE_REMOVE, msgNo))
            }
        })
    }

    /**
     * With no message bound, the request is deferred through hasPendingData. Otherwise the bubble
     * rises 10dp over 75ms (300/4) with deceleration, then bounces back to 0 over the remaining
     * 225ms.
     */
    fun animateBubble() {
        if (mMessage == null) {
            hasPendingData = true
            return
        }
        val view = msgBinding.container
        clipParentsForShadow(view)
        val animatorSet = AnimatorSet()
        val objX = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, -ViewUtils.dpToPx(10f).toFloat())
        objX.interpolator = DecelerateInterpolator()
        objX.duration = (300 / 4).toLong()
        val objRet = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f)
        objRet.interpolator = BounceInterpolator()
        objRet.duration = 300 - objX.duration
        animatorSet.playSequentially(objX, objRet)
        animatorSet.startDelay = 0
        animatorSet.start()
    }

    /**
     * The getter gives the maximum swipe distance, the reply icon's width, or 0 for private
     * messages. In the setter the scale is |shift| / width / 2, capped at 1; with a 48px icon, a
     * 48px shift gives 0.5 and 96px gives 1.
     */
    var swipeClamp: Float
        get() = if (mIsPrivateMsg) 0f else msgBinding.icon.width.toFloat()
        set(shift) {
            var scale = abs(shift) / msgBinding.icon.width / 2
            if (scale > 1) scale = 1f
            msgBinding.icon.scaleX = scale
            msgBinding.icon.scaleY = scale
            // Reaching full scale arms the swipe. Returning to 0 while armed fires onSwipeReply
            // once and disarms, but only when a chat handler exists. Without one, the swipe stays
            // armed.
            if (scale == 1f) {
                mIsSwipe = true
            } else if (scale == 0f && mIsSwipe) {
                if (mMailChatAdapter.getChatHandler() != null) {
                    mIsSwipe = false
                    if (mMessage != null) {
                        mMailChatAdapter.getChatHandler()!!.onSwipeReply(this, mMessage!!)
                    }
                }
            }
        }

    /**
     * With no message, animateBubble defers and the swipe reply callback is skipped.
     */
    fun clearMessage(){
        mMessage = null
    }

    /**
     * Shown: the container is placed below the caption. Hidden: the container's top is aligned
     * with the caption's top and its margin reset, so no gap remains where the name was.
     */
    private fun setupProfile(show: Boolean) {
        if (show) {
            val lp = msgBinding.container.layoutParams as ConstraintLayout.LayoutParams
            lp.topToTop = -1
            lp.topToBottom = msgBinding.caption.id
            ViewUtils.showWithFade(msgBinding.caption)
        } else {
            var lp = msgBinding.container.layoutParams as ConstraintLayout.LayoutParams
            lp.topToTop = msgBinding.caption.id
            lp.topMargin = 0
            ViewUtils.hideView(msgBinding.caption)
        }
    }

    /**
     * Continuous messages or a non-zero anchorPosition reset the label margin. First messages get
     * a 12dp label margin and no top padding, and all others get 8dp top padding. Own messages
     * hide the avatar and caption. Continuous messages from others make the avatar invisible
     * rather than gone so the bubble keeps its indent.
     */
    private fun updateProfileVisibility() {
        if (mIsContinuous || mMailChatAdapter.anchorPosition != 0) {
            val lp = msgBinding.label.layoutParams as ConstraintLayout.LayoutParams
            lp.topMargin = 0
            msgBinding.label.layoutParams = lp
        } else if (isFirstMsg) {
            val lp = msgBinding.label.layoutParams as ConstraintLayout.LayoutParams
            lp.topMargin = ViewUtils.dpToPx(12f)
            msgBinding.label.layoutParams = lp
            msgBinding.content.setPadding(ViewUtils.dpToPx(20f), 0, ViewUtils.dpToPx(20f), ViewUtils.dpToPx(4f))
        } else {
            msgBinding.content.setPadding(ViewUtils.dpToPx(20f), ViewUtils.dpToPx(8f), ViewUtils.dpToPx(20f), ViewUtils.dpToPx(4f))
        }
        if (mIsMe) {
            ViewUtils.hideView(msgBinding.avatar)
            ViewUtils.hideView(msgBinding.caption)
        } else {
            if (mIsContinuous) {
                ViewUtils.makeInvisible(msgBinding.avatar)
                LayoutUtil.setMargins(msgBinding.avatar, -1, 0, -1, -1)
                setupProfile(false)
            } else {
                ViewUtils.showWithFade(msgBinding.avatar)
                LayoutUtil.setMargins(msgBinding.avatar, -1, ViewUtils.dpToPx(8f), -1, -1)
                var lp = msgBinding.avatar.layoutParams as ConstraintLayout.LayoutParams
                lp.topMargin = ViewUtils.dpToPx(8f)
                // memberInfo must be non-null for non-continuous messages from others. The avatar
                // only becomes clickable for non-private rows.
                msgBinding.avatar.setProfileImg(mMessage!!.memberInfo!!)
                setupProfile(true)
                if (!mIsPrivateMsg) {
                    msgBinding.avatar.setOnClickListener(this)
                }
                msgBinding.caption.setText(mMessage!!.nickname)
            }
        }
    }

    /**
     * Default colors and helpers for themed bubbles; the getters return the fixed defaults, not
     * server-supplied values.
     */
    companion object ColorHelper {

        private val GRAY_TEXT_COLOR = Color.parseColor("#666666")

        private val BUBBLE_BLUE = Color.parseColor("#deecfd") //BgColor_Default

        private val TRANSPARENT_COLOR = Color.parseColor("#00000000")
        private val WHITE_COLOR = Color.parseColor("#ffffff")

        // ✅ To-버블 기본값
        private val TRANSPARENT_BORDER_COLOR = Color.parseColor("#00000000")
        private val DARK_TEXT_COLOR = Color.parseColor("#333333")
        private val DARK_TEXT_COLOR_ALT = Color.parseColor("#333333")

        fun getMyBubbleBorderColor(): Int {
            return TRANSPARENT_COLOR
        }

        // ✅ 파싱
        fun parseColor(value: String, alpha: String, default: String = "#00000000", integer: Int? = null): Int {
            try {
                if (!TextUtils.isEmpty(value)) {
                    val base = value.replace("#", "")
                    return if (!TextUtils.isEmpty(alpha)) {
                        val opacity = alpha.replace("#", "")
                        Color.parseColor("#$opacity$base")
                    } else {
                        Color.parseColor("#$base")
                    }
                }
            } catch (e: Exception) {
                Logger.error(e)
            }
            return integer ?: Color.parseColor(default)
        }

        fun getMyBubbleTextColor(): Int {
            return DARK_TEXT_COLOR
        }

        fun getToBubbleBorderColor(): Int {
            return TRANSPARENT_BORDER_COLOR
        }

        fun getToBubbleTextColor(): Int {
            return DARK_TEXT_COLOR_ALT
        }

        /**
         * Adds a 1dp border only when the background is a GradientDrawable; other drawable types
         * are left unchanged.
         */
        fun setStroke(background: Drawable?, color: Int) {
            if (background is GradientDrawable) {
                background.setStroke(ViewUtils.dpToPx(1f), color)
            }
        }
    }


}
