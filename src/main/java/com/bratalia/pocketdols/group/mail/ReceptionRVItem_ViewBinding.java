/*
 * Gives each of the five annotated view fields of a ReceptionRVItem the view with the matching
 * resource id from the inflated cell layout, checking its class.
 */
package com.bratalia.pocketdols.group.mail;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class ReceptionRVItem_ViewBinding implements Unbinder {
  /**
   * Reached through ReceptionRVItem's ButterKnife.bind(this), with the item as both target and
   * source; a missing id or a wrong view class throws.
   */
  public ReceptionRVItem_ViewBinding(ReceptionRVItem target, View source) {
    target.reception_layout = Utils.findRequiredViewAsType(source, R.id.reception_layout, "field 'reception_layout'", ConstraintLayout.class);
    target.reception_bg_img = Utils.findRequiredViewAsType(source, R.id.reception_bg_img, "field 'reception_bg_img'", ImageView.class);
    target.reception_profile_img = Utils.findRequiredViewAsType(source, R.id.reception_profile_img, "field 'reception_profile_img'", ImageView.class);
    target.reception_name_tv = Utils.findRequiredViewAsType(source, R.id.reception_name_tv, "field 'reception_name_tv'", EnhancedTextView.class);
    target.reception_add_img = Utils.findRequiredViewAsType(source, R.id.reception_add_img, "field 'reception_add_img'", ImageView.class);
  }

  /**
   * Does nothing, so the bound fields keep their views after unbinding.
   */
  @Override
  public void unbind() {
  }
}
