/*
 * Fills the video tile holder's four view fields from the inflated item view by id, throwing
 * through ButterKnife's Utils when a required view is missing or mistyped. unbind nulls them so
 * the holder no longer reaches the views.
 */
package com.bratalia.pocketdols.event.videomessage;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class EventVMAboutHolder$VideoListAdapter$ItemHolder_ViewBinding implements Unbinder {

  private EventVMAboutHolder.VideoListAdapter.ItemHolder target;

  public EventVMAboutHolder$VideoListAdapter$ItemHolder_ViewBinding(EventVMAboutHolder.VideoListAdapter.ItemHolder target,
                                     View source) {
    this.target = target;

    target.holder_about_video_img = Utils.findRequiredViewAsType(
      source, R.id.holder_about_video_img, "field 'holder_about_video_img'",
      ImageView.class);

    // The dimming overlay is held in a plain View field, so it is fetched without a type check.
    target.holder_about_video_img_dimm = Utils.findRequiredView(source,
      R.id.holder_about_video_img_dimm, "field 'holder_about_video_img_dimm'");

    target.holder_about_video_tv = Utils.findRequiredViewAsType(
      source, R.id.holder_about_video_tv, "field 'holder_about_video_tv'",
      EnhancedTextView.class);

    target.holder_about_video_from_tv = Utils.findRequiredViewAsType(
      source, R.id.holder_about_video_from_tv, "field 'holder_about_video_from_tv'",
      EnhancedTextView.class);

  }

  @Override
  public void unbind() {
    EventVMAboutHolder.VideoListAdapter.ItemHolder target = this.target;
    // A repeated unbind returns here because target was cleared on the first call.
    if (target == null) {
      return;
    }
    this.target = null;

    target.holder_about_video_img = null;
    target.holder_about_video_img_dimm = null;
    target.holder_about_video_tv = null;
    target.holder_about_video_from_tv = null;
  }
}
