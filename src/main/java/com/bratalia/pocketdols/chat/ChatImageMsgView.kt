/*
 * Renders a message's image attachments as a grid inside the shared chat bubble, with caption and
 * label texts below. Construction adds the grid layout to the container, caps the container at
 * maxWidth and wires tap and long-press callbacks on individual images. bindSubtype sizes the grid
 * and texts from the container's width, reloads the attachments and tags each with its position.
 * It then aligns the texts by sender and fills them with the message text. Theme colors and
 * translation styling are applied to the caption and label only.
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
import com.bratalia.pocketdols.activity.AttachmentItem
import app.binding.GridItemBinding
import app.layout.AppUtils
import app.layout.JsonUtils
import app.ui.recycler.ViewUtils

class ChatImageMsgView(context: Context, attrs: AttributeSet? = null) : ChatMessageView(context, attrs), View.OnClickListener {
    var binding: GridItemBinding = GridItemBinding.inflate(LayoutInflater.from(context))

    init {
        msgBinding.container.addView(binding.root)
        // Caps the bubble container at the parent's maxWidth, so the grid sizing in bindSubtype
        // never exceeds it.
        ViewUtils.setSize(msgBinding.container, maxWidth, null)


        // A tap on one image sends that attachment, together with the message and adapter, to the
        // media viewer action and then hides the keyboard.
        binding.gridImage.onAttachClickListener = { v: View, attach: Any ->
            openMediaViewer(v, attach as JsonObject)
        }

        if (!mIsPrivateMsg) {
            binding.gridImage.onAttachLongClickListener = { v: View, attach: Any ->
                handleAttachLongClick(v, attach as JsonObject)
            }
        }
    }

    private fun openMediaViewer(v: View, attach: JsonObject) {
        mAct.dispatchAction("FunActMediaViewer", v, mMessage, mMailChatAdapter, attach)
        AppUtils.hideKeyboard(BaseActivity.from(binding.gridImage.context))
    }

    private fun handleAttachLongClick(v: View, attach: JsonObject) {
        onLongClick(v)
    }

    override fun applyThemeColors(): JsonObject? {
        val colors = super.applyThemeColors()

        val textColor: Int
        if (mIsMe) {
            textColor = ChatMessageView.parseColor(
                JsonUtils.getString(colors, "my_bubble_text_color", ""),
                "", integer = ChatMessageView.getMyBubbleTextColor()
            )
        } else {
            textColor = ChatMessageView.parseColor(
                JsonUtils.getString(colors, "to_bubble_text_color", ""),
                "", integer = ChatMessageView.getToBubbleTextColor()
            )
        }

        binding.caption.setTextColor(textColor)
        binding.label.setTextColor(textColor)

        return colors
    }

    override fun bindSubtype() {
        // Widths depend on the container's measured width. If the grid is laid out with no pending
        // layout, sizes are applied now; otherwise a listener waits for the next layout pass. Each
        // width is the container width minus 20dp, for example 600px minus 40px at density 2 gives
        // 560px.
        if (binding.gridImage.isLaidOut && !binding.gridImage.isLayoutRequested) {
            ViewUtils.setSize(binding.gridImage, msgBinding.container.width - ViewUtils.dpToPx(20f), null)
            ViewUtils.setSize(binding.caption, msgBinding.container.width - ViewUtils.dpToPx(20f), null)
            ViewUtils.setSize(binding.label, msgBinding.container.width - ViewUtils.dpToPx(20f), null)
        } else {
            binding.gridImage.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                    // Removes itself first, so each registration resizes only once rather than on
                    // every later layout change.
                    v!!.removeOnLayoutChangeListener(this)
                    ViewUtils.setSize(binding.gridImage, msgBinding.container.width - ViewUtils.dpToPx(20f), null)
                    ViewUtils.setSize(binding.caption, msgBinding.container.width - ViewUtils.dpToPx(20f), null)
                    ViewUtils.setSize(binding.label, msgBinding.container.width - ViewUtils.dpToPx(20f), null)
                }
            })
        }

        // Drops images from the previous bind before the new attachments are added.
        binding.gridImage.clearImages()
        if (!mIsPrivateMsg) {
            binding.gridImage.setOnLongClickListener(this)
            binding.caption.setOnLongClickListener(this)
        }

        val msg = mMessage
        val attachList = msg!!.attachments

        if (attachList.isNotEmpty()) {
            binding.gridImage.setScaleMode(0)
            // The cast checks only that attachments is an ArrayList at runtime; the JsonObject
            // element type is not verified here.
            binding.gridImage.addItems(attachList as ArrayList<JsonObject>)

            for ((i, attach) in attachList.withIndex()) {
                // Each attachment is tagged with the message number, its index and the total
                // count. For example, three images get indexes 0, 1 and 2, each with a count of 3.
                AttachmentItem.Companion.tagMediaNo(attach, mMessage!!.msgNo.toString(), i, attachList.size)
            }
        } else {
            binding.gridImage.clearImages()
        }

        if (mIsMe) {
            // UNSET (-1) and PARENT_ID (0) pin caption and label to the end edge for own messages
            // and to the start edge for received ones.
            var lp = binding.caption.layoutParams as ConstraintLayout.LayoutParams
            lp.startToStart = -1
            lp.endToEnd = 0
            binding.caption.layoutParams = lp

            lp = binding.label.layoutParams as ConstraintLayout.LayoutParams
            lp.startToStart = -1
            lp.endToEnd = 0
            binding.label.layoutParams = lp
        } else {
            var lp = binding.caption.layoutParams as ConstraintLayout.LayoutParams
            lp.endToEnd = -1
            lp.startToStart = 0
            binding.caption.layoutParams = lp

            lp = binding.label.layoutParams as ConstraintLayout.LayoutParams
            lp.endToEnd = -1
            lp.startToStart = 0
            binding.label.layoutParams = lp
        }

        bindMessageText(binding.caption, binding.label)

        // When both texts are empty, both become GONE. Otherwise only the caption is set visible.
        if (TextUtils.isEmpty(binding.caption.text) && TextUtils.isEmpty(binding.label.text)) {
            binding.caption.visibility = View.GONE
            binding.label.visibility = binding.caption.visibility
        } else {
            binding.caption.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View) {
        // Only the copy button is handled here. Image taps arrive through the grid's attach
        // listener set in init.
        if (v.id == R.id.f_container_box_chatting_bytemoji_ic_default_emoji_tv_copy) {
            copyToClipboard(binding.caption.text.toString(), binding.label.text.toString())
        } else {
            super.onClick(v)
        }
    }

    override fun onBindExtra(translated: Boolean) {
        if (translated) {
            applyTranslationStyle(binding.caption, binding.label)
        } else {
            bindMessageText(binding.caption, binding.label)
        }
    }
}
