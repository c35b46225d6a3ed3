/*
 * Binds the seven views of the about-section row to EventVMAboutHolder's fields by id, and
 * ButterKnife.bind in the holder's constructor creates it. Each lookup goes through
 * Utils.findRequiredViewAsType, which throws naming the field when the view is missing or not of
 * the expected class. A layout without one of these ids therefore fails at holder creation rather
 * than later. unbind drops all seven references and clears target so a repeated call returns
 * early.
 */
package com.bratalia.pocketdols.event.videomessage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.views.indicator.CircleIndicator;

public class EventVMAboutHolder_ViewBinding implements Unbinder {

  private EventVMAboutHolder target;

  /**
   * source is the inflated row view, searched for every id.
   */
  public EventVMAboutHolder_ViewBinding(EventVMAboutHolder target, View source) {
    this.target = target;

    target.holder_about_msg = Utils.findRequiredViewAsType(
      source, R.id.holder_about_msg, "field 'holder_about_msg'",
      EnhancedTextView.class);

    target.holder_event_about_video_vp = Utils.findRequiredViewAsType(
      source, R.id.holder_event_about_video_vp, "field 'holder_event_about_video_vp'",
      ViewPager2.class);

    target.holder_event_about_video_vp_indicator = Utils.findRequiredViewAsType(
      source, R.id.holder_event_about_video_vp_indicator,
      "field 'holder_event_about_video_vp_indicator'",
      CircleIndicator.class);

    target.holder_event_about_request_msg = Utils.findRequiredViewAsType(
      source, R.id.holder_event_about_request_msg, "field 'holder_event_about_request_msg'",
      EnhancedTextView.class);

    target.holder_event_about_group_rv = Utils.findRequiredViewAsType(
      source, R.id.holder_event_about_group_rv, "field 'holder_event_about_group_rv'",
      RecyclerView.class);

    target.holder_event_about_request_btn = Utils.findRequiredViewAsType(
      source, R.id.holder_event_about_request_btn, "field 'holder_event_about_request_btn'",
      EnhancedTextView.class);

    target.holder_event_about_period = Utils.findRequiredViewAsType(
      source, R.id.holder_event_about_period, "field 'holder_event_about_period'",
      EnhancedTextView.class);
  }

  @Override
  public void unbind() {
    EventVMAboutHolder target = this.target;
    if (target == null) {
      return;
    }
    this.target = null;

    target.holder_about_msg = null;
    target.holder_event_about_video_vp = null;
    target.holder_event_about_video_vp_indicator = null;
    target.holder_event_about_request_msg = null;
    target.holder_event_about_group_rv = null;
    target.holder_event_about_request_btn = null;
    target.holder_event_about_period = null;
  }
}
