/*
 * Binds ActAlarmList's seven fields to views in its layout by resource id and clears them in
 * unbind, which works once and throws if called again. The list field is typed as RVBase from the
 * shared pocket library. The add button here is an ImageView, while the add screen's field of the
 * same name is a text view.
 */
package com.bratalia.pocketdols.alarm;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocketdols.R;

public class ActAlarmList_ViewBinding implements Unbinder {
  private ActAlarmList target;

  public ActAlarmList_ViewBinding(ActAlarmList target, View view) {
    this.target = target;
    target.actionbar = butterknife.b.a.c(view, R.id.actionbar, "field 'actionbar'");
    target.act_alarm_edit_btn = butterknife.b.a.d(view, R.id.act_alarm_edit_btn, "field 'act_alarm_edit_btn'", EnhancedTextView.class);
    target.act_alarm_rv = butterknife.b.a.d(view, R.id.act_alarm_rv, "field 'act_alarm_rv'", RVBase.class);
    target.act_alarm_empty = butterknife.b.a.d(view, R.id.act_alarm_empty, "field 'act_alarm_empty'", LinearLayout.class);
    target.act_alarm_empty_img = butterknife.b.a.d(view, R.id.act_alarm_empty_img, "field 'act_alarm_empty_img'", ImageView.class);
    target.act_alarm_empty_tv = butterknife.b.a.d(view, R.id.act_alarm_empty_tv, "field 'act_alarm_empty_tv'", EnhancedTextView.class);
    target.act_alarm_add_btn = butterknife.b.a.d(view, R.id.act_alarm_add_btn, "field 'act_alarm_add_btn'", ImageView.class);
  }

  @Override
  public void unbind() {
    ActAlarmList target = this.target;
    // Guards against a repeated unbind; the stored target is null only after a previous call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that the guard trips on any later call.
    this.target = null;
    target.actionbar = null;
    target.act_alarm_edit_btn = null;
    target.act_alarm_rv = null;
    target.act_alarm_empty = null;
    target.act_alarm_empty_img = null;
    target.act_alarm_empty_tv = null;
    target.act_alarm_add_btn = null;
  }
}
