/*
 * Copies the reply screen's views into fields of an ActFeedReply, finding each one by resource id
 * under the given root view. The constructor does all of the work, so it has to run once the
 * layout exists. ButterKnife's required lookups throw when an id is absent and name the quoted
 * field in the error. The typed lookups also reject a view of the wrong class.
 */
package com.bratalia.pocketdols.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedEditText;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.views.ZoomImageView;

public class ActFeedReply_ViewBinding implements Unbinder {
  public ActFeedReply_ViewBinding(ActFeedReply target, View source) {
    // The quoted string is used only to build the error message when the lookup fails.
    target.act_feed_reply_layout = Utils.findRequiredViewAsType(source, R.id.act_feed_reply_layout, "field 'act_feed_reply_layout'", LinearLayout.class);
    // The action bar is looked up without a type check, so any View subclass is accepted for it.
    target.actionbar = Utils.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    target.act_feed_reply_refresh = Utils.findRequiredViewAsType(source, R.id.act_feed_reply_refresh, "field 'act_feed_reply_refresh'", SwipeRefreshLayout.class);
    target.act_feed_reply_rv = Utils.findRequiredViewAsType(source, R.id.act_feed_reply_rv, "field 'act_feed_reply_rv'", RVBase.class);
    target.act_feed_reply_input_layout = Utils.findRequiredViewAsType(source, R.id.act_feed_reply_input_layout, "field 'act_feed_reply_input_layout'", ConstraintLayout.class);
    target.act_feed_reply_target = Utils.findRequiredViewAsType(source, R.id.act_feed_reply_target, "field 'act_feed_reply_target'", EnhancedTextView.class);
    target.act_feed_reply_target_remove = Utils.findRequiredViewAsType(source, R.id.act_feed_reply_target_remove, "field 'act_feed_reply_target_remove'", ImageView.class);
    target.act_feed_reply_profile_img = Utils.findRequiredViewAsType(source, R.id.act_feed_reply_profile_img, "field 'act_feed_reply_profile_img'", ImageView.class);
    target.act_feed_reply_et = Utils.findRequiredViewAsType(source, R.id.act_feed_reply_et, "field 'act_feed_reply_et'", EnhancedEditText.class);
    target.act_feed_reply_send_btn = Utils.findRequiredViewAsType(source, R.id.act_feed_reply_send_btn, "field 'act_feed_reply_send_btn'", EnhancedTextView.class);
    target.act_feed_reply_zoom_img = Utils.findRequiredViewAsType(source, R.id.act_feed_reply_zoom_img, "field 'act_feed_reply_zoom_img'", ZoomImageView.class);
  }

  /**
   * Nothing is released here, so the target keeps every reference the constructor assigned.
   */
  @Override
  public void unbind() {
  }
}
