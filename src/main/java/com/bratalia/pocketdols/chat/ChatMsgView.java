/*
 * Builds a chat row by inflating the text layout into the base card, then on each bind fills the
 * message and translation views through the base class's updateMessageTexts and matches the
 * divider and the whole text block to them. A click on the copy tooltip copies both texts, and
 * every other click goes to the base class.
 */
package com.bratalia.pocketdols.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratalia.pocketdols.R;

/**
 * The older chat's text row (and its system row): the message and its translation in the base card.
 */
public class ChatMsgView extends ChatMsgBase {
	private final View layout;
	private final TextView text;
	private final TextView trans;
	private final View line;

	public ChatMsgView(Context context, ChatInfo info) {
		super(context);
		FrameLayout card = findViewById(R.id.chat_base_msg_card);
		inflate(context, R.layout.chat_msg_text, card);
		ButterKnife.bind(this);
		layout = findViewById(R.id.chat_msg_layout);
		text = findViewById(R.id.chat_msg);
		trans = findViewById(R.id.chat_msg_trans);
		line = findViewById(R.id.chat_msg_line);
	}

	@Override
	public void bindContent() {
		updateMessageTexts(text, trans);
		// This must run after updateMessageTexts, so the divider copies the translation view's
		// final visibility.
		line.setVisibility(trans.getVisibility());
		layout.setVisibility(TextUtils.isEmpty(text.getText()) && TextUtils.isEmpty(trans.getText()) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tooltip_chat_copy) {
			copyToClipboard(text.getText().toString(), trans.getText().toString());
		} else {
			super.onClick(v);
		}
	}
}
