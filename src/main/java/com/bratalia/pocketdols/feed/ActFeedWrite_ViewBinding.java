/*
 * Copies the feed-writing screen's views into fields of an ActFeedWrite, finding each one by
 * resource id under the given root view. The constructor does all of the work, so the layout must
 * already be in place. Every lookup is required and typed, so a missing id or a view of another
 * class throws, naming the quoted field. This holds for the library views and for the app's own
 * EmoticonView and RVBase alike.
 */
package com.bratalia.pocketdols.feed;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedEditText;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.kds.just.enhancedview.view.SegmentedView;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.group.EmoticonView;

public class ActFeedWrite_ViewBinding implements Unbinder {
  public ActFeedWrite_ViewBinding(ActFeedWrite target, View source) {
    // No lookup depends on another, so the order of these assignments carries no meaning and can
    // change freely.
    target.act_feed_write_layout = Utils.findRequiredViewAsType(source, R.id.act_feed_write_layout, "field 'act_feed_write_layout'", ConstraintLayout.class);
    target.act_feed_write_confirm = Utils.findRequiredViewAsType(source, R.id.act_feed_write_confirm, "field 'act_feed_write_confirm'", EnhancedTextView.class);
    target.act_feed_write_type_btns = Utils.findRequiredViewAsType(source, R.id.act_feed_write_type_btns, "field 'act_feed_write_type_btns'", SegmentedView.class);
    target.act_feed_write_et = Utils.findRequiredViewAsType(source, R.id.act_feed_write_et, "field 'act_feed_write_et'", EnhancedEditText.class);
    target.act_feed_write_input_layout = Utils.findRequiredViewAsType(source, R.id.act_feed_write_input_layout, "field 'act_feed_write_input_layout'", ConstraintLayout.class);
    target.act_feed_write_camera = Utils.findRequiredViewAsType(source, R.id.act_feed_write_camera, "field 'act_feed_write_camera'", ImageView.class);
    target.act_feed_write_insert_nick = Utils.findRequiredViewAsType(source, R.id.act_feed_write_insert_nick, "field 'act_feed_write_insert_nick'", ImageView.class);
    target.act_feed_write_emoticon_btn = Utils.findRequiredViewAsType(source, R.id.act_feed_write_emoticon_btn, "field 'act_feed_write_emoticon_btn'", ImageView.class);
    target.act_feed_write_txt_cnt = Utils.findRequiredViewAsType(source, R.id.act_feed_write_txt_cnt, "field 'act_feed_write_txt_cnt'", EnhancedTextView.class);
    // This is an app-defined view class, so the layout element at this id must be an EmoticonView
    // or a subclass for the type check to pass.
    target.act_feed_write_emoticon = Utils.findRequiredViewAsType(source, R.id.act_feed_write_emoticon, "field 'act_feed_write_emoticon'", EmoticonView.class);
    target.act_feed_write_attach_rv = Utils.findRequiredViewAsType(source, R.id.act_feed_write_attach_rv, "field 'act_feed_write_attach_rv'", RVBase.class);
  }

  /**
   * Clears nothing, so the fields stay set after unbinding.
   */
  @Override
  public void unbind() {
  }
}
