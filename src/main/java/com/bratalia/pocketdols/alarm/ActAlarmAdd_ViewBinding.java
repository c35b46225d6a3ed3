/*
 * Connects an ActAlarmAdd instance to the views of an inflated layout. The constructor fills the
 * target's fields from the given root view, and unbind later clears them again. The constructor
 * keeps the target so that unbind can reach it. unbind succeeds only once per binding, and a
 * second call throws. Each assignment pairs a field with the R.id of the same name and a
 * description string that quotes that field's name.
 */
package com.bratalia.pocketdols.alarm;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.kds.just.enhancedview.view.EnhancedEditText;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;
import com.zcw.togglebutton.ToggleButton;

public class ActAlarmAdd_ViewBinding implements Unbinder {
  /**
   * Holds the bound ActAlarmAdd from construction until unbind. Null here means the binding has
   * already been cleared.
   */
  private ActAlarmAdd target;

  /**
   * Stores the target first, then assigns 28 fields, passing view along with each id. The caller
   * must therefore supply a root whose hierarchy contains every one of these ids.
   */
  public ActAlarmAdd_ViewBinding(ActAlarmAdd target, View view) {
    this.target = target;
    // Some assignments pass only a view, an id and a description, with no class argument, as for
    // actionbar and the line1 to line5 fields. The rest pass a trailing class that matches the
    // type of the field being set.
    target.actionbar = butterknife.b.a.c(view, R.id.actionbar, "field 'actionbar'");
    target.act_alarm_add_line1 = butterknife.b.a.c(view, R.id.act_alarm_add_line1, "field 'act_alarm_add_line1'");
    // The sound row is the only field typed LinearLayout, and the time row the only
    // ConstraintLayout, so a change to either container's type in the layout has to be mirrored in
    // its class argument.
    target.act_alarm_add_sound = butterknife.b.a.d(view, R.id.act_alarm_add_sound, "field 'act_alarm_add_sound'", LinearLayout.class);
    target.act_alarm_add_sound_name = butterknife.b.a.d(view, R.id.act_alarm_add_sound_name, "field 'act_alarm_add_sound_name'", EnhancedTextView.class);
    target.act_alarm_add_line2 = butterknife.b.a.c(view, R.id.act_alarm_add_line2, "field 'act_alarm_add_line2'");
    target.act_alarm_add_time = butterknife.b.a.d(view, R.id.act_alarm_add_time, "field 'act_alarm_add_time'", ConstraintLayout.class);
    target.act_alarm_add_time_ampm = butterknife.b.a.d(view, R.id.act_alarm_add_time_ampm, "field 'act_alarm_add_time_ampm'", ImageView.class);
    target.act_alarm_add_time_tv = butterknife.b.a.d(view, R.id.act_alarm_add_time_tv, "field 'act_alarm_add_time_tv'", EnhancedTextView.class);
    target.act_alarm_add_line3 = butterknife.b.a.c(view, R.id.act_alarm_add_line3, "field 'act_alarm_add_line3'");
    target.act_alarm_add_one_time_title = butterknife.b.a.d(view, R.id.act_alarm_add_one_time_title, "field 'act_alarm_add_one_time_title'", EnhancedTextView.class);
    // Both the one-time and repeat switches use ToggleButton from the com.zcw togglebutton library
    // rather than a platform widget.
    target.act_alarm_add_one_time_toggle = butterknife.b.a.d(view, R.id.act_alarm_add_one_time_toggle, "field 'act_alarm_add_one_time_toggle'", ToggleButton.class);
    target.act_alarm_add_date = butterknife.b.a.d(view, R.id.act_alarm_add_date, "field 'act_alarm_add_date'", EnhancedTextView.class);
    target.act_alarm_add_line4 = butterknife.b.a.c(view, R.id.act_alarm_add_line4, "field 'act_alarm_add_line4'");
    target.act_alarm_add_repeat_title = butterknife.b.a.d(view, R.id.act_alarm_add_repeat_title, "field 'act_alarm_add_repeat_title'", EnhancedTextView.class);
    target.act_alarm_add_repeat_toggle = butterknife.b.a.d(view, R.id.act_alarm_add_repeat_toggle, "field 'act_alarm_add_repeat_toggle'", ToggleButton.class);
    // The seven day fields plus weekday and weekend all take EnhancedTextView, and their names
    // start with act_test_alarm rather than act_alarm_add. Because id names equal field names,
    // renaming one of these in the layout means renaming it here and in unbind as well.
    target.act_test_alarm_mon = butterknife.b.a.d(view, R.id.act_test_alarm_mon, "field 'act_test_alarm_mon'", EnhancedTextView.class);
    target.act_test_alarm_tue = butterknife.b.a.d(view, R.id.act_test_alarm_tue, "field 'act_test_alarm_tue'", EnhancedTextView.class);
    target.act_test_alarm_wed = butterknife.b.a.d(view, R.id.act_test_alarm_wed, "field 'act_test_alarm_wed'", EnhancedTextView.class);
    target.act_test_alarm_thu = butterknife.b.a.d(view, R.id.act_test_alarm_thu, "field 'act_test_alarm_thu'", EnhancedTextView.class);
    target.act_test_alarm_fri = butterknife.b.a.d(view, R.id.act_test_alarm_fri, "field 'act_test_alarm_fri'", EnhancedTextView.class);
    target.act_test_alarm_sat = butterknife.b.a.d(view, R.id.act_test_alarm_sat, "field 'act_test_alarm_sat'", EnhancedTextView.class);
    target.act_test_alarm_sun = butterknife.b.a.d(view, R.id.act_test_alarm_sun, "field 'act_test_alarm_sun'", EnhancedTextView.class);
    target.act_test_alarm_weekday = butterknife.b.a.d(view, R.id.act_test_alarm_weekday, "field 'act_test_alarm_weekday'", EnhancedTextView.class);
    target.act_test_alarm_weekend = butterknife.b.a.d(view, R.id.act_test_alarm_weekend, "field 'act_test_alarm_weekend'", EnhancedTextView.class);
    target.act_alarm_add_line5 = butterknife.b.a.c(view, R.id.act_alarm_add_line5, "field 'act_alarm_add_line5'");
    target.act_alarm_add_name_title = butterknife.b.a.d(view, R.id.act_alarm_add_name_title, "field 'act_alarm_add_name_title'", EnhancedTextView.class);
    // The name input is the only EnhancedEditText in this binding; every other text field is an
    // EnhancedTextView.
    target.act_alarm_add_name_et = butterknife.b.a.d(view, R.id.act_alarm_add_name_et, "field 'act_alarm_add_name_et'", EnhancedEditText.class);
    target.act_alarm_add_btn = butterknife.b.a.d(view, R.id.act_alarm_add_btn, "field 'act_alarm_add_btn'", EnhancedTextView.class);
  }

  @Override
  public void unbind() {
    // Copies the stored target into a local so the stored reference can be cleared before the
    // fields are.
    ActAlarmAdd target = this.target;
    // A repeated unbind throws instead of returning quietly, because target is null only after an
    // earlier successful call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored target before touching the fields makes the guard above fail on any later
    // call.
    this.target = null;

    // Clears the same 28 fields the constructor set. A field added to the constructor needs a
    // matching line here, or it stays assigned after unbind.
    target.actionbar = null;
    target.act_alarm_add_line1 = null;
    target.act_alarm_add_sound = null;
    target.act_alarm_add_sound_name = null;
    target.act_alarm_add_line2 = null;
    target.act_alarm_add_time = null;
    target.act_alarm_add_time_ampm = null;
    target.act_alarm_add_time_tv = null;
    target.act_alarm_add_line3 = null;
    target.act_alarm_add_one_time_title = null;
    target.act_alarm_add_one_time_toggle = null;
    target.act_alarm_add_date = null;
    target.act_alarm_add_line4 = null;
    target.act_alarm_add_repeat_title = null;
    target.act_alarm_add_repeat_toggle = null;
    target.act_test_alarm_mon = null;
    target.act_test_alarm_tue = null;
    target.act_test_alarm_wed = null;
    target.act_test_alarm_thu = null;
    target.act_test_alarm_fri = null;
    target.act_test_alarm_sat = null;
    target.act_test_alarm_sun = null;
    target.act_test_alarm_weekday = null;
    target.act_test_alarm_weekend = null;
    target.act_alarm_add_line5 = null;
    target.act_alarm_add_name_title = null;
    target.act_alarm_add_name_et = null;
    target.act_alarm_add_btn = null;
  }
}
