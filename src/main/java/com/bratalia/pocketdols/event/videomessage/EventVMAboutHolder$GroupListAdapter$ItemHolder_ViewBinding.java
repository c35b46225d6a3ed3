/*
 * Looks up the group tile's image, preparing label and count views by id in the inflated item and
 * stores them in the holder's fields. Utils.findRequiredViewAsType throws when a view is missing
 * or of another type; unbind later drops those references.
 */
package com.bratalia.pocketdols.event.videomessage;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class EventVMAboutHolder$GroupListAdapter$ItemHolder_ViewBinding implements Unbinder {

  private EventVMAboutHolder.GroupListAdapter.ItemHolder target;

  public EventVMAboutHolder$GroupListAdapter$ItemHolder_ViewBinding(EventVMAboutHolder.GroupListAdapter.ItemHolder target,
                                     View source) {
    this.target = target;

    target.holder_about_group_img = Utils.findRequiredViewAsType(
      source, R.id.holder_about_group_img, "field 'holder_about_group_img'",
      ImageView.class);

    target.holder_about_preparing_tv = Utils.findRequiredViewAsType(
      source, R.id.holder_about_preparing_tv, "field 'holder_about_preparing_tv'",
      EnhancedTextView.class);

    target.holder_about_cnt = Utils.findRequiredViewAsType(
      source, R.id.holder_about_cnt, "field 'holder_about_cnt'",
      EnhancedTextView.class);
  }

  @Override
  public void unbind() {
    EventVMAboutHolder.GroupListAdapter.ItemHolder target = this.target;
    // Unbinding twice is harmless: the second call finds target already cleared and returns.
    if (target == null) {
      return;
    }
    this.target = null;

    target.holder_about_group_img = null;
    target.holder_about_preparing_tv = null;
    target.holder_about_cnt = null;
  }
}
