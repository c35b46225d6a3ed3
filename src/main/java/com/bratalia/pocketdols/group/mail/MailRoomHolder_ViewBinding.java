/*
 * Looks up the ten views of a mail-room row by resource id and assigns each one to the matching
 * field of a MailRoomHolder, checking each view's class as it goes.
 */
package com.bratalia.pocketdols.group.mail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.views.swipemenu.SimpleSwipeMenuLayout;

public class MailRoomHolder_ViewBinding implements Unbinder {
  /**
   * Every lookup is required. If source lacks one of these ids, or the view there is not of the
   * named class, ButterKnife throws while constructing, so the row layout and the holder's fields
   * must change together.
   */
  public MailRoomHolder_ViewBinding(MailRoomHolder target, View source) {
    target.mail_room_root = Utils.findRequiredViewAsType(source, R.id.mail_room_root, "field 'mail_room_root'", SimpleSwipeMenuLayout.class);
    target.backgroundContainer = Utils.findRequiredViewAsType(source, R.id.backgroundContainer, "field 'backgroundContainer'", LinearLayout.class);
    target.mail_option_report_btn = Utils.findRequiredViewAsType(source, R.id.mail_option_report_btn, "field 'mail_option_report_btn'", EnhancedTextView.class);
    target.foregroundContainer = Utils.findRequiredViewAsType(source, R.id.foregroundContainer, "field 'foregroundContainer'", ConstraintLayout.class);
    target.mail_profile_img = Utils.findRequiredViewAsType(source, R.id.mail_profile_img, "field 'mail_profile_img'", ImageView.class);
    target.mail_name_tv = Utils.findRequiredViewAsType(source, R.id.mail_name_tv, "field 'mail_name_tv'", EnhancedTextView.class);
    target.mail_tag = Utils.findRequiredViewAsType(source, R.id.mail_tag, "field 'mail_tag'", EnhancedTextView.class);
    target.mail_last_tv = Utils.findRequiredViewAsType(source, R.id.mail_last_tv, "field 'mail_last_tv'", EnhancedTextView.class);
    target.mail_time_tv = Utils.findRequiredViewAsType(source, R.id.mail_time_tv, "field 'mail_time_tv'", EnhancedTextView.class);
    target.mail_cnt = Utils.findRequiredViewAsType(source, R.id.mail_cnt, "field 'mail_cnt'", EnhancedTextView.class);
  }

  /**
   * The body is empty, so unbinding leaves every holder field still pointing at its view instead
   * of clearing it.
   */
  @Override
  public void unbind() {
  }
}
