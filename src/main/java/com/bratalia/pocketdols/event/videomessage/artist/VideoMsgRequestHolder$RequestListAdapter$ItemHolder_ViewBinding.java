/*
 * Binds each child view of a request-row layout to the matching field of a
 * VideoMsgRequestHolder.RequestListAdapter.ItemHolder, in one pass inside the constructor.
 * ButterKnife.bind on an ItemHolder reaches this class by looking up the binding class named after
 * the target's class. After that the holder's click handling and bindDetails can use every field.
 */
package com.bratalia.pocketdols.event.videomessage.artist;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class VideoMsgRequestHolder$RequestListAdapter$ItemHolder_ViewBinding implements Unbinder {
  /**
   * Looks up each id under source and casts it to the field's type. Butterknife throws an
   * IllegalStateException, naming the quoted field, if a required view is absent. A view of the
   * wrong type also fails here, so a layout change surfaces at row creation rather than at first
   * use.
   */
  public VideoMsgRequestHolder$RequestListAdapter$ItemHolder_ViewBinding(
      VideoMsgRequestHolder.RequestListAdapter.ItemHolder target, View source) {
    target.vm_artist_item_layout = Utils.findRequiredViewAsType(source, R.id.vm_artist_item_layout, "field 'vm_artist_item_layout'", ConstraintLayout.class);
    target.vm_artist_item_user_profile = Utils.findRequiredViewAsType(source, R.id.vm_artist_item_user_profile, "field 'vm_artist_item_user_profile'", ImageView.class);
    target.vm_artist_item_apply_cnt = Utils.findRequiredViewAsType(source, R.id.vm_artist_item_apply_cnt, "field 'vm_artist_item_apply_cnt'", EnhancedTextView.class);
    target.vm_artist_item_user_name = Utils.findRequiredViewAsType(source, R.id.vm_artist_item_user_name, "field 'vm_artist_item_user_name'", EnhancedTextView.class);
    target.vm_artist_item_date = Utils.findRequiredViewAsType(source, R.id.vm_artist_item_date, "field 'vm_artist_item_date'", EnhancedTextView.class);
    target.vm_artist_item_story_short = Utils.findRequiredViewAsType(source, R.id.vm_artist_item_story_short, "field 'vm_artist_item_story_short'", EnhancedTextView.class);
    target.vm_artist_item_story_long = Utils.findRequiredViewAsType(source, R.id.vm_artist_item_story_long, "field 'vm_artist_item_story_long'", EnhancedTextView.class);
    target.vm_artist_item_btns = Utils.findRequiredViewAsType(source, R.id.vm_artist_item_btns, "field 'vm_artist_item_btns'", LinearLayout.class);
    target.vm_artist_item_accept_layout = Utils.findRequiredViewAsType(source, R.id.vm_artist_item_accept_layout, "field 'vm_artist_item_accept_layout'", FrameLayout.class);
    target.vm_artist_item_accept = Utils.findRequiredViewAsType(source, R.id.vm_artist_item_accept, "field 'vm_artist_item_accept'", EnhancedTextView.class);
    target.vm_artist_item_reject_layout = Utils.findRequiredViewAsType(source, R.id.vm_artist_item_reject_layout, "field 'vm_artist_item_reject_layout'", FrameLayout.class);
    target.vm_artist_item_reject = Utils.findRequiredViewAsType(source, R.id.vm_artist_item_reject, "field 'vm_artist_item_reject'", EnhancedTextView.class);
    target.vm_artist_item_is_accept = Utils.findRequiredViewAsType(source, R.id.vm_artist_item_is_accept, "field 'vm_artist_item_is_accept'", EnhancedTextView.class);
    target.vm_artist_item_is_read = Utils.findRequiredViewAsType(source, R.id.vm_artist_item_is_read, "field 'vm_artist_item_is_read'", EnhancedTextView.class);
    target.vm_artist_item_like_btn = Utils.findRequiredViewAsType(source, R.id.vm_artist_item_like_btn, "field 'vm_artist_item_like_btn'", ImageView.class);
  }

    /**
     * Has nothing to release, because the constructor keeps no listeners or references of its own;
     * the target's fields stay set.
     */
    @Override
    public void unbind() {
    }
}
