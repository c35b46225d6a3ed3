/*
 * Renders an audio message inside the shared chat bubble. The inflated pair layout is added to the
 * parent's container, the first attachment's duration becomes the tappable value text, and the
 * message text fills the title and subtitle. bindSubtype fills the views for the current mMessage,
 * and applyThemeColors colors the two texts by sender. onBindExtra switches them between
 * translated styling and normal text. Tapping the value text dispatches the media viewer action,
 * while other clicks go to the copy handler or the parent.
 */
package com.bratalia.pocketdols.chat

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.JsonObject
import app.ui.recycler.BaseActivity
import com.bratalia.pocketdols.R
import app.binding.TextPairBinding
import app.layout.AppUtils
import app.layout.JsonUtils
import app.ui.recycler.ViewUtils

class ChatAudioMsgView(context: Context, attrs: AttributeSet? = null) : ChatMessageView(context, attrs), View.OnClickListener {
    /**
     * Inflated without a parent, so the root joins the bubble only when init adds it to the
     * container.
     */
    var binding: TextPairBinding = TextPairBinding.inflate(LayoutInflater.from(context))

    init {
        msgBinding.container.addView(binding.root)
        binding.valueText.setOnClickListener(this)
    }

    override fun applyThemeColors(): JsonObject? {
        val colors = super.applyThemeColors()

        // Own and received messages read different theme keys. Each passes the theme string, empty
        // when the key is missing, to parseColor along with its own default color getter.
        if (mIsMe) {
            val textColor = ChatMessageView.parseColor(
                JsonUtils.getString(
                    colors,
                    "my_bubble_text_color",
                    ""
                ), "", integer = ChatMessageView.getMyBubbleTextColor()
            )
            binding.titleText.setTextColor(textColor)
            binding.subtitleText.setTextColor(textColor)
        } else {
            val textColor = ChatMessageView.parseColor(
                JsonUtils.getString(
                    colors,
                    "to_bubble_text_color",
                    ""
                ), "", integer = ChatMessageView.getToBubbleTextColor()
            )
            binding.titleText.setTextColor(textColor)
            binding.subtitleText.setTextColor(textColor)
        }

        return colors
    }

    override fun bindSubtype() {
        // The long-press listener is attached only for non-private messages.
        if (!mIsPrivateMsg) {
            binding.valueText.setOnLongClickListener(this)
        }

        binding.valueText.isEnabled = true
        ViewUtils.setSize(binding.root, -1, -2)

        val msg = mMessage
        // mMessage must be set before binding, or the !! throws.
        val attachList = msg!!.attachments

        if (attachList.size > 0) {
            // Only the first attachment is read. Its duration becomes m:ss with unpadded minutes:
            // 45 gives 00:45, 125 gives 2:05 and 600 gives 10:00. A missing or zero duration gives
            // empty text.
            val attach = attachList[0]
            val duration = JsonUtils.getInt(attach as JsonObject, "duration", 0)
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
            binding.valueText.setText(txt)
        }

        if (mIsMe) {
            // -1 is ConstraintLayout.LayoutParams.UNSET and 0 is PARENT_ID. Own messages drop the
            // start constraint and pin both texts to the parent's end, and received ones do the
            // opposite. Reassigning layoutParams makes the change take effect.
            var lp = binding.titleText.layoutParams as ConstraintLayout.LayoutParams
            lp.startToStart = -1
            lp.endToEnd = 0
            binding.titleText.layoutParams = lp

            lp = binding.subtitleText.layoutParams as ConstraintLayout.LayoutParams
            lp.startToStart = -1
            lp.endToEnd = 0
            binding.subtitleText.layoutParams = lp
        } else {
            var lp = binding.titleText.layoutParams as ConstraintLayout.LayoutParams
            lp.endToEnd = -1
            lp.startToStart = 0
            binding.titleText.layoutParams = lp

            lp = binding.subtitleText.layoutParams as ConstraintLayout.LayoutParams
            lp.endToEnd = -1
            lp.startToStart = 0
            binding.subtitleText.layoutParams = lp
        }

        bindMessageText(binding.titleText, binding.subtitleText)

        // When both texts are empty, both become GONE. Otherwise only the title is set visible.
        if (TextUtils.isEmpty(binding.titleText.text) && TextUtils.isEmpty(binding.subtitleText.text)) {
            binding.titleText.visibility = View.GONE
            binding.subtitleText.visibility = binding.titleText.visibility
        } else {
            binding.titleText.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View) {
        // The value text is matched by identity and the copy button by id; anything else falls
        // through to the parent.
        if (v == binding.valueText) {
            mAct.dispatchAction("FunActMediaViewer", binding.valueText, mMessage, mMailChatAdapter)
            AppUtils.hideKeyboard(BaseActivity.from(context))
        } else if (v.id == R.id.f_container_box_chatting_bytemoji_ic_default_emoji_tv_copy) {
            copyToClipboard(binding.titleText.text.toString(), binding.subtitleText.text.toString())
        } else {
            super.onClick(v)
        }
    }

    override fun onBindExtra(translated: Boolean) {
        if (translated) {
            applyTranslationStyle(binding.titleText, binding.subtitleText)
        } else {
            bindMessageText(binding.titleText, binding.subtitleText)
        }
    }
}
