package com.bratalia.pocketdols.chat

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.JsonObject
import com.bratalia.pocketdols.R
import common.ActivityHelper
import app.binding.TextPairBinding
import app.layout.AppUtils
import app.layout.JsonUtils
import viewutil.setEnabledFlag
import viewutil.setLayoutSize

/**
 * A chat bubble for a voice attachment. It shows a duration label plus optional message and
 * translation text.
 */
class ChatAudioMsgView(context: Context, attrs: AttributeSet? = null) : ChatMessageView(context, attrs), View.OnClickListener {
    var binding: TextPairBinding = TextPairBinding.inflate(LayoutInflater.from(context))

    init {
        msgBinding.chatBaseMsgCard.addView(binding.root)
        binding.chatAudio.setOnClickListener(this)
    }

    override fun applyThemeColors(): JsonObject {
        val colors = super.applyThemeColors()

        if (mIsMe) {
            val textColor = ChatMessageView.resolveColor(
                JsonUtils.getString(
                    colors,
                    "my_bubble_text_color",
                    ""
                ), "", defaultColor = ChatMessageView.getMyTextColor()
            )
            binding.chatMsg.setTextColor(textColor)
            binding.chatMsgTrans.setTextColor(textColor)
        } else {
            val textColor = ChatMessageView.resolveColor(
                JsonUtils.getString(
                    colors,
                    "to_bubble_text_color",
                    ""
                ), "", defaultColor = ChatMessageView.getToTextColor()
            )
            binding.chatMsg.setTextColor(textColor)
            binding.chatMsgTrans.setTextColor(textColor)
        }

        return colors
    }

    override fun bindSubtype() {
        if (!mIsPrivateMsg) {
            binding.chatAudio.setOnLongClickListener(this)
        }

        binding.chatAudio.setEnabledFlag()
        binding.root.setLayoutSize(-1, -2)

        val msg = mMessage
        val attachList = msg!!.attachments

        // Only the first attachment's duration is shown, treated as seconds. Examples: 0 gives an
        // empty label, 9 gives "00:09", 75 gives "1:15" and 600 gives "10:00". Minutes are never
        // zero-padded.
        if (attachList.size > 0) {
            val attach = attachList[0]
            val duration = JsonUtils.getInt(attach, "duration", 0)
            var txt = ""
            if (duration == 0) {
                txt = ""
            } else if (duration < 60) {
                txt = "00:" + duration.toString().padStart(2, '0')
            } else {
                val min = duration / 60
                val s = duration % 60
                txt = "$min:" + s.toString().padStart(2, '0')
            }
            binding.chatAudio.setText(txt)
        }

        // The sender and receiver sides swap the -1 and 0 constraint values, so the text sits on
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
        // visible, and chatMsgTrans keeps its prior visibility.
        if (TextUtils.isEmpty(binding.chatMsg.text) && TextUtils.isEmpty(binding.chatMsgTrans.text)) {
            binding.chatMsg.visibility = View.GONE
            binding.chatMsgTrans.visibility = binding.chatMsg.visibility
        } else {
            binding.chatMsg.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View) {
        // The audio view is matched by identity, and a tap on it opens the media viewer. Copy and
        // the remaining actions are handled by id, or by the base class.
        if (v == binding.chatAudio) {
            mAct.openFunActivity("FunActMediaViewer", binding.chatAudio, mMessage, mMailChatAdapter)
            AppUtils.hideKeyboard(ActivityHelper.findActivity(context))
        } else if (v.id == R.id.action_copy_res) {
            copyToClipboard(binding.chatMsg.text.toString(), binding.chatMsgTrans.text.toString())
        } else {
            super.onClick(v)
        }
    }

    override fun onBindExtra(translated: Boolean) {
        if (translated) {
            applyTranslationStyle(binding.chatMsg, binding.chatMsgTrans)
        } else {
            bindText(binding.chatMsg, binding.chatMsgTrans)
        }
    }
}
