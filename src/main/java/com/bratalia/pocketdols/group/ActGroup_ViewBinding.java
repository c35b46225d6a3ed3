/*
 * Binds ActGroup's view fields: the constructor looks up each view by id in source and assigns it
 * to the target, and ButterKnife's required lookups fail when a view is missing or has the wrong
 * type.
 */
package com.bratalia.pocketdols.group;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.views.ZoomImageView;

public class ActGroup_ViewBinding implements Unbinder {
  /**
   * actionBarLayout is not assigned here because ActGroup creates it itself in onCreate.
   */
  public ActGroup_ViewBinding(ActGroup target, View source) {
    target.nav_view = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'nav_view'", BottomNavigationView.class);
    target.actionbar = Utils.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    target.act_group_alarm_btn = Utils.findRequiredViewAsType(source, R.id.act_group_alarm_btn, "field 'act_group_alarm_btn'", ImageView.class);
    target.act_group_mail_help = Utils.findRequiredViewAsType(source, R.id.act_group_mail_help, "field 'act_group_mail_help'", ImageView.class);
    target.act_group_point_btn = Utils.findRequiredViewAsType(source, R.id.act_group_point_btn, "field 'act_group_point_btn'", EnhancedTextView.class);
    target.act_profile_setting_btn = Utils.findRequiredViewAsType(source, R.id.act_profile_setting_btn, "field 'act_profile_setting_btn'", ImageView.class);
    target.act_group_chat_zoom_img = Utils.findRequiredViewAsType(source, R.id.act_group_chat_zoom_img, "field 'act_group_chat_zoom_img'", ZoomImageView.class);
  }

  /**
   * Does nothing, so the target keeps its view references after unbinding.
   */
  @Override
  public void unbind() {
  }
}
