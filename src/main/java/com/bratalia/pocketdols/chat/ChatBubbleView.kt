/*
 * Shows a chat message as an image attachment plus a title and subtitle text pair, inside a bubble
 * styled from the message's extra info. The constructor puts the text pair into
 * `msgBinding.container` and the image into `msgBinding.content`. `bindSubtype` loads the image
 * from the first attachment, positions it by sender side and fills the texts. `refreshContent` and
 * `applyThemeColors` then paint the bubble, its stroke and the text colors, and anchor the status
 * view to the image. A tap on the image replays an animated emoticon, and `onBindExtra` switches
 * the texts between translated and original styling.
 */
package com.bratalia.pocketdols.chat

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.recycler.BaseActivity
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.google.gson.JsonObject
import com.kds.just.enhancedview.view.EnhancedImageView
import com.bratalia.pocketdols.R
import app.emoticon.ui.EmoticonLoader
import app.binding.EnhancedImageBinding
import app.binding.TextPairBinding2
import log.Logger
import app.ui.recycler.ViewUtils
import app.layout.AppUtils
import app.layout.JsonUtils

class ChatBubbleView : ChatMessageView, View.OnClickListener {
    /**
     * Inflated with no parent, so the constructor gives its root layout params before adding it to
     * the container.
     */
    val binding= TextPairBinding2.inflate(LayoutInflater.from(context))
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        binding.root.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // `bindSubtype` later casts these params to `LinearLayout.LayoutParams`; that works
        // because `LinearLayout.addView` converts params it does not accept into its own type.
        msgBinding.container.addView(binding.root)

        // add image view
        val imageBinding = EnhancedImageBinding.inflate(LayoutInflater.from(context))
        imageView = imageBinding.root
        // An id is required so `refreshContent` can reference the image in the status view's
        // ConstraintLayout constraints.
        imageView.id = android.R.id.content
        val lp = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // The MATCH_PARENT width is replaced by a fixed 150dp square in `bindSubtype` whenever an
        // image url is present.
        msgBinding.content.addView(imageView, lp)
        imageView.setOnClickListener(this)
    }

    /**
     * Assigned in the constructor body; `isAnimated` is set in `bindSubtype` and read in
     * `onClick`.
     */
    private val imageView: EnhancedImageView
    private var isAnimated = false

    override fun refreshContent() {
        super.refreshContent()
        // Hides the bubble when a footer is shown and there is no title; this line never makes the
        // bubble visible again.
        if (msgBinding.footer.visibility == VISIBLE
            && TextUtils.isEmpty(binding.titleText.text.toString()) == true
        ) {
            msgBinding.container.visibility = GONE
        }

        // set bubble background
        if (mIsMe) {
            msgBinding.container.setBackgroundResource(R.drawable.chat_balloon_me)
        } else {
            msgBinding.container.setBackgroundResource(R.drawable.chat_balloon_to)
        }

        // Requires a bound message, because `!!` throws otherwise; `info` may be null, and every
        // lookup falls back to "".
        val info = mMessage!!.extraInfo?.etcInfo

        // bubble background color
        with(msgBinding.container) {
            if (mIsMe) {
                // The fallback string is built from the theme alpha, e.g. themeAlphaHex "80" gives
                // "#80deecfd".
                AppUtils.setDrawableColor(
                    background,
                    ChatMessageView.parseColor(
                        JsonUtils.getString(info, "my_bubble_bg_color", ""),
                        themeAlphaHex,
                        "#${themeAlphaHex}deecfd"
                    )
                )
                // Border colors have no string fallback; the integer from `getMyBubbleBorderColor`
                // is passed instead.
                ChatMessageView.setStroke(
                    background,
                    ChatMessageView.parseColor(
                        JsonUtils.getString(info, "my_bubble_border_color", ""),
                        "",
                        integer = ChatMessageView.getMyBubbleBorderColor()
                    )
                )
            } else {
                AppUtils.setDrawableColor(
                    background,
                    ChatMessageView.parseColor(
                        JsonUtils.getString(info, "to_bubble_bg_color", ""),
                        themeAlphaHex,
                        "#${themeAlphaHex}ffffff"
                    )
                )
                ChatMessageView.setStroke(
                    background,
                    ChatMessageView.parseColor(
                        JsonUtils.getString(info, "to_bubble_border_color", ""),
                        "",
                        integer = ChatMessageView.getToBubbleBorderColor()
                    )
                )
            }
        }

        // place the info view beside the image
        val imageId =  imageView.id
        // -1 is ConstraintLayout's UNSET value. Sides the current sender does not use are cleared
        // so they do not fight constraints left by an earlier bind on the other side.
        val params = msgBinding.status.layoutParams as ConstraintLayout.LayoutParams
        if (mIsMe) {
            params.startToEnd = -1
            params.endToEnd = -1
            params.bottomToBottom = imageId
            params.endToStart = imageId
        } else {
            params.bottomToBottom = imageId
            params.startToEnd = imageId
            params.endToStart = -1
        }
        // Reassigning the params makes the new constraints take effect.
        msgBinding.status.layoutParams = params
    }

    override fun applyThemeColors(): JsonObject? {
        // The same extra-info object returned by the parent is handed back to callers after the
        // text is tinted.
        val info = super.applyThemeColors()

        // bubble text color
        val textColor: Int
        if (mIsMe) {
            textColor = ChatMessageView.parseColor(
                JsonUtils.getString(info, "my_bubble_text_color", ""),
                "",
                integer = ChatMessageView.getMyBubbleTextColor()
            )
        } else {
            textColor = ChatMessageView.parseColor(
                JsonUtils.getString(info, "to_bubble_text_color", ""),
                "",
                integer = ChatMessageView.getToBubbleTextColor()
            )
        }
        with(binding) {

            // Title and subtitle always share one color.
            titleText.setTextColor(textColor)
            subtitleText.setTextColor(textColor)
        }

        return info
    }



    override fun bindSubtype() {
        // Private messages get no long-click handling on the image.
        if (!mIsPrivateMsg) {
            imageView.setOnLongClickListener(this)
        }
        // Assumes at least one attachment and that it is a JsonObject; otherwise this line throws.
        val att = mMessage!!.attachments[0] as JsonObject
        val url: String = JsonUtils.getString(att, "url", "")
        // if has image url
        if (!TextUtils.isEmpty(url)) {
            // Matches "EA" in any case, e.g. "ea"; this decides both the loader used here and the
            // replay behaviour in `onClick`.
            isAnimated = "EA".equals(JsonUtils.getString(att, "type", ""), ignoreCase = true)
            ViewUtils.setSize(imageView, ViewUtils.dpToPx(150F), ViewUtils.dpToPx(150F))
            if (isAnimated == true) {
                // load apng image
                EmoticonLoader.showEmoticon(BaseActivity.fromContext(context), imageView, url)
            } else {
                imageView
                    .setRequestManager(BaseActivity.fromContext(context).getOrCreateRequestManager())
                    .setThumbnail(0.8F)
                    .load(url)
            }
        } else {
            // Clears any image left from a previous bind when the attachment has no url.
            imageView.setImageDrawable(null)
        }

        // bind layout
        val params = imageView.layoutParams as ConstraintLayout.LayoutParams
        // Places the image 4dp below the label.
        params.topMargin = ViewUtils.dpToPx(4F)
        params.topToBottom = msgBinding.label.id
        if (mIsMe) {
            params.startToStart = -1
            params.startToEnd = -1
            // 0 is ConstraintLayout's parent id, so my messages are pinned to the right edge.
            params.endToEnd = 0
        } else {
            params.startToStart = -1
            // Other senders' images start right after the avatar.
            params.startToEnd = msgBinding.avatar.id

            params.endToEnd = -1
        }
        imageView.layoutParams = params
        val contentParams = binding.root.layoutParams as LinearLayout.LayoutParams
        if (mIsMe) {
            contentParams.gravity = Gravity.END
        } else {
            contentParams.gravity = Gravity.START
        }
        binding.root.layoutParams = contentParams


        // Fills both texts first, because the empty check below depends on them.
        bindMessageText(binding.titleText, binding.subtitleText)
        // hide main content if it's empty
        if (TextUtils.isEmpty(binding.titleText.text)
            && TextUtils.isEmpty(binding.subtitleText.text)
        ) {
            binding.root.visibility = GONE
            // Dropping the background leaves no empty bubble shape behind the hidden text.
            binding.root.background = null
        } else {
            binding.root.visibility = VISIBLE
        }
    }

    override fun onClick(v: View) {
        if (v == imageView) {
            // Only inside `ActMailChat` does tapping replay an animation.
            if (context is ActMailChat) {
                try {
                    if (isAnimated) {
                        // If the animation is already running, the tap is ignored so it is not
                        // restarted midway.
                        if (imageView.drawable is APNGDrawable
                            && (imageView.drawable as APNGDrawable).isRunning
                        ) {
                            return
                        }

                        (imageView.drawable as APNGDrawable).reset()
                        (imageView.drawable as APNGDrawable).start()
                    }
                } catch (e: Exception) {
                    Logger.d(e)
                }
            }
        } else if (v.id == R.id.f_container_box_chatting_bytemoji_ic_default_emoji_tv_copy) {
            copyToClipboard(binding.titleText.text.toString(), binding.subtitleText.text.toString())
        } else {
            super.onClick(v)
        }
    }

    override  fun onBindExtra(isActive:Boolean) {
        // `true` applies translation styling to the texts; `false` rebinds the original message
        // text.
        if(isActive) {
            applyTranslationStyle(binding.titleText, binding.subtitleText)
        } else {
            bindMessageText(binding.titleText, binding.subtitleText)
        }
    }


}
