/*
 * Binds the attachment message view's own fields after the base binding has filled the inherited
 * ones. Every lookup searches the same root view and throws if its id is missing or its view has
 * another type. These ids must therefore exist in the layout inflated into the base card before
 * binding.
 */
package com.bratalia.pocketdols.chat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.views.DynamicImageView;
import com.bratalia.pocketdols.R;

/**
 * No unbind is defined here, so unbinding does only what the base binding does.
 */
public class ChatMsgAttachView_ViewBinding extends ChatMsgBase_ViewBinding {
    public ChatMsgAttachView_ViewBinding(ChatMsgAttachView chatMsgAttachView, View view) {
        super(chatMsgAttachView, view);
        chatMsgAttachView.chat_image_attach_root = Utils.findRequiredViewAsType(view, R.id.chat_image_attach_root, "field 'chat_image_attach_root'", LinearLayout.class);
        chatMsgAttachView.chat_msg_layout = Utils.findRequiredViewAsType(view, R.id.chat_msg_layout, "field 'chat_msg_layout'", ConstraintLayout.class);
        chatMsgAttachView.chat_msg = Utils.findRequiredViewAsType(view, R.id.chat_msg, "field 'chat_msg'", EnhancedTextView.class);
        // chat_msg_line is held as a plain View, so no type check is made for it.
        chatMsgAttachView.chat_msg_line = Utils.findRequiredView(view, R.id.chat_msg_line, "field 'chat_msg_line'");
        chatMsgAttachView.chat_msg_trans = Utils.findRequiredViewAsType(view, R.id.chat_msg_trans, "field 'chat_msg_trans'", EnhancedTextView.class);
        chatMsgAttachView.chat_img_card = Utils.findRequiredViewAsType(view, R.id.chat_img_card, "field 'chat_img_card'", MaterialCardView.class);
        // chat_img must be a DynamicImageView, the view the attachment thumbnail is loaded into.
        chatMsgAttachView.chat_img = Utils.findRequiredViewAsType(view, R.id.chat_img, "field 'chat_img'", DynamicImageView.class);
        chatMsgAttachView.chat_video_play_layout_img = Utils.findRequiredViewAsType(view, R.id.chat_video_play_layout_img, "field 'chat_video_play_layout_img'", FrameLayout.class);
        chatMsgAttachView.chat_video_play_img = Utils.findRequiredViewAsType(view, R.id.chat_video_play_img, "field 'chat_video_play_img'", ImageView.class);
    }
}
