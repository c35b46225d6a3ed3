/*
 * Assigns AlarmScreenHelper's five fields, using the same ids and types as ActAlarmScreen's
 * binding. Each lookup goes through ButterKnife's Utils.findRequiredViewAsType, which finds the id
 * under view, casts the result to the given class and throws if the view is absent. No target is
 * kept and unbind is empty, so the fields remain set.
 */
package com.bratalia.pocketdols.alarm;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class AlarmScreenHelper_ViewBinding implements Unbinder {
  public AlarmScreenHelper_ViewBinding(AlarmScreenHelper target, View view) {
    target.act_alarm_screen_img = Utils.findRequiredViewAsType(view, R.id.act_alarm_screen_img, "field 'act_alarm_screen_img'", ImageView.class);
    target.act_alarm_screen_current_time = Utils.findRequiredViewAsType(view, R.id.act_alarm_screen_current_time, "field 'act_alarm_screen_current_time'", EnhancedTextView.class);
    target.act_alarm_screen_current_ampm = Utils.findRequiredViewAsType(view, R.id.act_alarm_screen_current_ampm, "field 'act_alarm_screen_current_ampm'", EnhancedTextView.class);
    target.act_alarm_screen_alarm_name = Utils.findRequiredViewAsType(view, R.id.act_alarm_screen_alarm_name, "field 'act_alarm_screen_alarm_name'", EnhancedTextView.class);
    target.act_alarm_screen_alarm_disable_btn = Utils.findRequiredViewAsType(view, R.id.act_alarm_screen_alarm_disable_btn, "field 'act_alarm_screen_alarm_disable_btn'", AlarmDisableButtonView.class);
  }

  @Override
  public void unbind() {
  }
}
