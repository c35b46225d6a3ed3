/*
 * ButterKnife binding for ChatMsgBase. The constructor looks up each view of the shared frame in
 * source, casts it to the field's declared type and assigns it to the target. The emoticon
 * subclass's binding reaches this constructor by calling super first. The quoted strings name each
 * field in the error ButterKnife raises when a required view is missing.
 */
package com.bratalia.pocketdols.chat;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.views.CircleImageView;
import com.bratalia.pocketdols.R;

public class ChatMsgBase_ViewBinding implements Unbinder {
  /**
   * source must contain every id looked up here, including chat_base_msg_constraint and
   * chat_base_msg_chk, or binding fails.
   */
  public ChatMsgBase_ViewBinding(ChatMsgBase target, View source) {
    target.chat_base_msg_constraint = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chat_base_msg_constraint, "field 'chat_base_msg_constraint'", ConstraintLayout.class);
    target.chat_base_msg_date = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chat_base_msg_date, "field 'chat_base_msg_date'", EnhancedTextView.class);
    target.chat_base_msg_chk = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chat_base_msg_chk, "field 'chat_base_msg_chk'", CheckBox.class);
    target.chat_base_msg_profile = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chat_base_msg_profile, "field 'chat_base_msg_profile'", CircleImageView.class);
    target.chat_base_msg_other_name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chat_base_msg_other_name, "field 'chat_base_msg_other_name'", EnhancedTextView.class);
    target.chat_base_msg_card = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chat_base_msg_card, "field 'chat_base_msg_card'", FrameLayout.class);
    target.chat_base_msg_state = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chat_base_msg_state, "field 'chat_base_msg_state'", EnhancedTextView.class);
    target.chat_base_msg_time = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chat_base_msg_time, "field 'chat_base_msg_time'", EnhancedTextView.class);
  }

  @Override
  public void unbind() {
  }
}
