/*
 * Assigns ActAlarmScreen's five fields from the given view by resource id. Unlike the add and list
 * bindings, no reference to the target is kept and unbind does nothing. As a result the fields
 * stay assigned after unbind, and repeated calls never throw.
 */
package com.bratalia.pocketdols.alarm;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class ActAlarmScreen_ViewBinding implements Unbinder {
  public ActAlarmScreen_ViewBinding(ActAlarmScreen target, View view) {
    target.act_alarm_screen_img = butterknife.b.a.d(view, R.id.act_alarm_screen_img, "field 'act_alarm_screen_img'", ImageView.class);
    target.act_alarm_screen_current_time = butterknife.b.a.d(view, R.id.act_alarm_screen_current_time, "field 'act_alarm_screen_current_time'", EnhancedTextView.class);
    target.act_alarm_screen_current_ampm = butterknife.b.a.d(view, R.id.act_alarm_screen_current_ampm, "field 'act_alarm_screen_current_ampm'", EnhancedTextView.class);
    target.act_alarm_screen_alarm_name = butterknife.b.a.d(view, R.id.act_alarm_screen_alarm_name, "field 'act_alarm_screen_alarm_name'", EnhancedTextView.class);
    // The disable button is typed as AlarmDisableButtonView from this same package.
    target.act_alarm_screen_alarm_disable_btn = butterknife.b.a.d(view, R.id.act_alarm_screen_alarm_disable_btn, "field 'act_alarm_screen_alarm_disable_btn'", AlarmDisableButtonView.class);
  }

  @Override
  public void unbind() {
  }
}
