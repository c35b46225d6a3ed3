/*
 * Connects the send-video screen's views to its ActVMSendVideo target: the constructor finds each
 * id in the source view and assigns the view to the field of the same name, checking the type
 * where one is given. The target's layout must hold the five story-card views also used by the
 * story list rows, as well as this screen's thumbnail, scroll, content and send-button views. Any
 * missing id makes the lookup fail with its quoted field description.
 */
package com.bratalia.pocketdols.event.videomessage.artist;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class ActVMSendVideo_ViewBinding implements Unbinder {
  public ActVMSendVideo_ViewBinding(ActVMSendVideo target, View source) {
    target.holder_event_mystory_item_img = Utils.findRequiredViewAsType(source, R.id.holder_event_mystory_item_img, "field 'holder_event_mystory_item_img'", ImageView.class);
    target.holder_event_mystory_item_img_dimm = Utils.findRequiredView(source, R.id.holder_event_mystory_item_img_dimm, "field 'holder_event_mystory_item_img_dimm'");
    target.holder_event_mystory_item_category = Utils.findRequiredViewAsType(source, R.id.holder_event_mystory_item_category, "field 'holder_event_mystory_item_category'", EnhancedTextView.class);
    target.holder_event_mystory_item_group = Utils.findRequiredViewAsType(source, R.id.holder_event_mystory_item_group, "field 'holder_event_mystory_item_group'", EnhancedTextView.class);
    target.holder_event_mystory_item_date = Utils.findRequiredViewAsType(source, R.id.holder_event_mystory_item_date, "field 'holder_event_mystory_item_date'", EnhancedTextView.class);
    // The thumbnail container is a plain View while its label and button are typed, so only View
    // methods can be called on it.
    target.act_vm_send_video_thumb = Utils.findRequiredView(source, R.id.act_vm_send_video_thumb, "field 'act_vm_send_video_thumb'");
    target.act_vm_send_video_thumb_tv = Utils.findRequiredViewAsType(source, R.id.act_vm_send_video_thumb_tv, "field 'act_vm_send_video_thumb_tv'", EnhancedTextView.class);
    target.act_vm_send_video_thumb_btn = Utils.findRequiredViewAsType(source, R.id.act_vm_send_video_thumb_btn, "field 'act_vm_send_video_thumb_btn'", ImageView.class);
    target.act_vm_send_video_scroll_layout = Utils.findRequiredViewAsType(source, R.id.act_vm_send_video_scroll_layout, "field 'act_vm_send_video_scroll_layout'", FrameLayout.class);
    // The NestedScrollView and its FrameLayout wrapper are looked up separately, and both ids must
    // exist in the same layout.
    target.act_vm_send_video_scroll = Utils.findRequiredViewAsType(source, R.id.act_vm_send_video_scroll, "field 'act_vm_send_video_scroll'", NestedScrollView.class);
    target.act_vm_send_video_stroy_content = Utils.findRequiredViewAsType(source, R.id.act_vm_send_video_stroy_content, "field 'act_vm_send_video_stroy_content'", EnhancedTextView.class);
    target.act_vm_send_video_stroy_send_btn = Utils.findRequiredViewAsType(source, R.id.act_vm_send_video_stroy_send_btn, "field 'act_vm_send_video_stroy_send_btn'", EnhancedTextView.class);
  }

  @Override
  public void unbind() {
  }
}
