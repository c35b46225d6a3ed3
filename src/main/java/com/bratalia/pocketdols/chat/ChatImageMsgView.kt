package com.bratalia.pocketdols.chat

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.JsonObject
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.AttachmentItem
import common.ActivityHelper
import app.binding.GridItemBinding
import app.layout.AppUtils
import app.layout.JsonUtils
import viewutil.dpToPx
import viewutil.setSize

/**
 * A chat bubble showing an attachment grid, with optional message and translation text below it.
 */
class ChatImageMsgView(context: Context, attrs: AttributeSet? = null) : ChatMessageView(context, attrs), View.OnClickListener {
    var binding: GridItemBinding = GridItemBinding.inflate(LayoutInflater.from(context))

    init {
        msgBinding.chatBaseMsgCard.addView(binding.root)
        // The card is capped at maxWidth. The children are sized from the card's actual width once
        // it has been laid out.
        msgBinding.chatBaseMsgCard.setSize(maxWidth)


        binding.chatImg.setOnAttachClickListener { v: View, attach: JsonObject ->
            openMediaViewer(v, attach)
        }

        // Long-click on attachments is only wired for non-private messages, and the same rule
        // applies again in bindSubtype.
        if (!mIsPrivateMsg) {
            binding.chatImg.setOnAttachLongClickListener { v: View, attach: JsonObject ->
                handleAttachLongClick(v, attach)
            }
        }
    }

    private fun openMediaViewer(v: View, attach: JsonObject) {
        mAct.openFunActivityForAttach("FunActMediaViewer", v, mMessage, mMailChatAdapter, attach)
        AppUtils.hideKeyboard(ActivityHelper.findActivity(binding.chatImg.context))
    }

    private fun handleAttachLongClick(v: View, attach: JsonObject) {
        onLongClick(v)
    }

    override fun applyThemeColors(): JsonObject {
        val colors = super.applyThemeColors()

        val textColor: Int
        if (mIsMe) {
            textColor = ChatMessageView.resolveColor(
                JsonUtils.getString(colors, "my_bubble_text_color", ""),
                "", defaultColor = ChatMessageView.getMyTextColor()
            )
        } else {
            textColor = ChatMessageView.resolveColor(
                JsonUtils.getString(colors, "to_bubble_text_color", ""),
                "", defaultColor = ChatMessageView.getToTextColor()
            )
        }

        binding.chatMsg.setTextColor(textColor)
        binding.chatMsgTrans.setTextColor(textColor)

        return colors
    }

    override fun bindSubtype() {
        // The card width is only valid after layout. Otherwise sizing waits for the next layout
        // pass. Each child gets the card width minus a 20dp inset.
        if (binding.chatImg.isLaidOut && !binding.chatImg.isLayoutRequested) {
            binding.chatImg.setSize(msgBinding.chatBaseMsgCard.width - dpToPx(20f))
            binding.chatMsg.setSize(msgBinding.chatBaseMsgCard.width - dpToPx(20f))
            binding.chatMsgTrans.setSize(msgBinding.chatBaseMsgCard.width - dpToPx(20f))
        } else {
            binding.chatImg.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself first, so it runs once per bind and does not
                    // pile up when this view is rebound to another message.
                    v!!.removeOnLayoutChangeListener(this)
                    binding.chatImg.setSize(msgBinding.chatBaseMsgCard.width - dpToPx(20f))
                    binding.chatMsg.setSize(msgBinding.chatBaseMsgCard.width - dpToPx(20f))
                    binding.chatMsgTrans.setSize(msgBinding.chatBaseMsgCard.width - dpToPx(20f))
                }
            })
        }

        // Views are reused across messages, so previous images are cleared before new ones are
        // added.
        binding.chatImg.clearImages()
        if (!mIsPrivateMsg) {
            binding.chatImg.setOnLongClickListener(this)
            binding.chatMsg.setOnLongClickListener(this)
        }

        val msg = mMessage
        val attachList = msg!!.attachments

        if (attachList.isNotEmpty()) {
            binding.chatImg.setScaleMode(0)
            binding.chatImg.addItems(attachList)

            // Each attachment is tagged with the message number, its index and the total. For
            // example, three images get 0, 1 and 2 of 3.
            for ((i, attach) in attachList.withIndex()) {
                AttachmentItem.tagMediaNo(attach, mMessage!!.msgNo.toString(), i, attachList.size)
            }
        } else {
            binding.chatImg.clearImages()
        }

        // The sender and receiver sides swap the -1 and 0 constraint values, mirroring the text to
        // the opposite side.
        if (mIsMe) {
            var lp = binding.chatMsg.layoutParams as ConstraintLayout.LayoutParams
            lp.t = -1
            lp.v = 0
            binding.chatMsg.layoutParams = lp

            lp = binding.chatMsgTrans.layoutParams as ConstraintLayout.LayoutParams
            lp.t = -1
            lp.v = 0
            binding.chatMsgTrans.layoutParams = lp
        } else {
            var lp = binding.chatMsg.layoutParams as ConstraintLayout.LayoutParams
            lp.v = -1
            lp.t = 0
            binding.chatMsg.layoutParams = lp

            lp = binding.chatMsgTrans.layoutParams as ConstraintLayout.LayoutParams
            lp.v = -1
            lp.t = 0
            binding.chatMsgTrans.layoutParams = lp
        }

        bindText(binding.chatMsg, binding.chatMsgTrans)

        // Both texts are hidden only when both are empty. In the other case only chatMsg is made
        // visible, and chatMsgTrans keeps whatever visibility it already has.
        if (TextUtils.isEmpty(binding.chatMsg.text) && TextUtils.isEmpty(binding.chatMsgTrans.text)) {
            binding.chatMsg.visibility = View.GONE
            binding.chatMsgTrans.visibility = binding.chatMsg.visibility
        } else {
            binding.chatMsg.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.action_copy_res) {
            copyToClipboard(binding.chatMsg.text.toString(), binding.chatMsgTrans.text.toString())
        } else {
            super.onClick(v)
        }
    }

    /**
     * Translated messages get the translation styling, and untranslated ones are bound again as
     * plain text.
     */
    override fun onBindExtra(translated: Boolean) {
        if (translated) {
            applyTranslationStyle(binding.chatMsg, binding.chatMsgTrans)
        } else {
            bindText(binding.chatMsg, binding.chatMsgTrans)
        }
    }
}
