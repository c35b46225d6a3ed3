/*
 * Chat row for an emoticon message that may also carry text. The constructor inflates the emoticon
 * layout into the base card and binds views. bindContent, called from bindMessage, loads the image
 * and fills the text block below it. Animated emoticons, marked by json type "EA", load through
 * EmoticonLoader, and others load the image url with the activity's Glide. Tapping an animated
 * emoticon restarts it unless it is already running, and the popup's copy button copies the shown
 * text and translation.
 */
package com.bratalia.pocketdols.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kds.just.enhancedview.view.EnhancedTextView;
import app.layout.JsonUtils;
import com.bratalia.pocket.lib.utils.LayoutUtils;
import app.ui.recycler.ViewUtils;
import com.bratalia.pocket.lib.views.DynamicImageView;
import com.bratalia.pocketdols.R;
import com.github.penfeizhou.animation.FrameAnimationDrawable;
import app.ui.recycler.BaseActivity;
import app.emoticon.ui.EmoticonLoader;

public class ChatMsgEmoticonView extends ChatMsgBase implements View.OnClickListener {

	@BindView(R.id.chat_img)
	DynamicImageView    chat_img;
	@BindView(R.id.chat_msg_layout)
	ConstraintLayout    chat_msg_layout;
	@BindView(R.id.chat_msg)
	EnhancedTextView    chat_msg;
	@BindView(R.id.chat_msg_line)
	View 				chat_msg_line;
	@BindView(R.id.chat_msg_trans)
	EnhancedTextView    chat_msg_trans;

	FrameLayout cardLayout;

    private boolean isEmoticonAnimated = false;

	public ChatMsgEmoticonView(Context context, ChatInfo chatInfo) {
		super(context);
		// cardLayout is assigned inside the inflate call, so the emoticon layout lands in the base
		// card. ButterKnife.bind must follow both inflates so every bound id exists.
		inflate(context, R.layout.chat_emoticon, cardLayout = findViewById(R.id.chat_base_msg_card));
		ButterKnife.bind(this);
        chat_img.setOnClickListener(this);
	}

	@Override
	public void bindContent() {
		chat_img.setOnLongClickListener(this);
		// Removes the bubble bindMessage set on the card; only the text block below gets a bubble.
		cardLayout.setBackground(null);
		String imgUrl = message.getImageUrl();
		if (!TextUtils.isEmpty(imgUrl)) {
            isEmoticonAnimated = "EA".equalsIgnoreCase(JsonUtils.getString(message.json, "type", ""));
			// Every image gets a fixed 110dp square.
			LayoutUtils.setSize(chat_img, ViewUtils.dpToPx(110), ViewUtils.dpToPx(110));
            if (isEmoticonAnimated) {
                EmoticonLoader.showEmoticon((BaseActivity) getContext(), chat_img, imgUrl);
            } else {
                ((BaseActivity) getContext()).glide().load(Uri.parse(imgUrl)).into(chat_img);
            }
		}
		else {
			// With no url, any image left over from an earlier bind is cleared.
			chat_img.setImageDrawable(null);
		}


		// The cast requires chat_msg_layout's parent in the emoticon layout to be a LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) chat_msg_layout.getLayoutParams();
		if (isMine) {
			lp.gravity = Gravity.END;
		} else {
			lp.gravity = Gravity.START;
		}
		chat_msg_layout.setLayoutParams(lp);

        updateMessageTexts(chat_msg, chat_msg_trans);
		// The text block is hidden when both texts are empty; otherwise the divider line follows
		// the translation view's visibility.
		if (TextUtils.isEmpty(chat_msg.getText()) && TextUtils.isEmpty(chat_msg_trans.getText())) {
			chat_msg_layout.setVisibility(GONE);
			chat_msg_layout.setBackground(null);
		} else {
			chat_msg_layout.setVisibility(VISIBLE);
			chat_msg_line.setVisibility(chat_msg_trans.getVisibility());
			if (isMine) {
				chat_msg_layout.setBackgroundResource(R.drawable.chat_bubble_cont_me);
			} else {
				chat_msg_layout.setBackgroundResource(R.drawable.chat_bubble_cont_other);
			}
		}
	}

    @Override
    public void onClick(View v) {
        // Works only inside ActMailChat. A running animation is left alone; otherwise it is reset
        // and started. Exceptions are caught and ignored, so a tap on a drawable that is not a
        // FrameAnimationDrawable does nothing.
        if (v == chat_img) {
            if (getContext() instanceof ActMailChat) {
                try {
                    if (isEmoticonAnimated) {
                        Drawable dr = chat_img.getDrawable();
                        if (dr != null && dr instanceof FrameAnimationDrawable && ((FrameAnimationDrawable) dr).isRunning()) {
                            return;
                        }
                        ((FrameAnimationDrawable) chat_img.getDrawable()).reset();
                        ((FrameAnimationDrawable) chat_img.getDrawable()).start();
                    }
                }
                catch (Exception e) {

                }
            }
        } else if (v.getId() == R.id.tooltip_chat_copy) {
			// Copies the displayed strings; for tagged messages these still contain the nickname
			// characters that the image spans cover.
			copyToClipboard(chat_msg.getText().toString(), chat_msg_trans.getText().toString());
        } else {
            // Profile and delete taps fall through to the base handler.
            super.onClick(v);
        }

    }
}
