/*
 * ButterKnife binding for ChatMsgEmoticonView, used by ButterKnife.bind(this) in its constructor
 * once both layouts are inflated. It calls the base binding first to fill the shared frame fields,
 * then looks up the emoticon layout's views in the same source.
 */
package com.bratalia.pocketdols.chat;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.views.DynamicImageView;
import com.bratalia.pocketdols.R;

public class ChatMsgEmoticonView_ViewBinding extends ChatMsgBase_ViewBinding {
  public ChatMsgEmoticonView_ViewBinding(ChatMsgEmoticonView target, View source) {
    super(target, source);

    target.chat_msg_layout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chat_msg_layout, "field 'chat_msg_layout'", ConstraintLayout.class);
    target.chat_msg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chat_msg, "field 'chat_msg'", EnhancedTextView.class);
    // chat_msg_line is a plain View, so it is found without a type cast.
    target.chat_msg_line = butterknife.internal.Utils.findRequiredView(source, R.id.chat_msg_line, "field 'chat_msg_line'");
    target.chat_msg_trans = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chat_msg_trans, "field 'chat_msg_trans'", EnhancedTextView.class);
    target.chat_img = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chat_img, "field 'chat_img'", DynamicImageView.class);
  }
}
