/*
 * Assigns ActSelectSound's nine fields from the given view by resource id. The binding keeps no
 * target reference, and its empty unbind leaves every field set. The fields include a ViewPager2,
 * a ProgressBar and several image and text views, each assigned with the class its field holds;
 * actionbar alone is assigned without one.
 */
package com.bratalia.pocketdols.alarm;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class ActSelectSound_ViewBinding implements Unbinder {
  public ActSelectSound_ViewBinding(ActSelectSound target, View view) {
    target.actionbar = butterknife.b.a.c(view, R.id.actionbar, "field 'actionbar'");
    target.act_alarm_sound_save = butterknife.b.a.d(view, R.id.act_alarm_sound_save, "field 'act_alarm_sound_save'", EnhancedTextView.class);
    // ViewPager2 comes from androidx.viewpager2 and is the only androidx type in this binding.
    target.act_alarm_sound_vp = butterknife.b.a.d(view, R.id.act_alarm_sound_vp, "field 'act_alarm_sound_vp'", ViewPager2.class);
    target.act_alarm_sound_vp_page = butterknife.b.a.d(view, R.id.act_alarm_sound_vp_page, "field 'act_alarm_sound_vp_page'", EnhancedTextView.class);
    target.act_alarm_sound_progress = butterknife.b.a.d(view, R.id.act_alarm_sound_progress, "field 'act_alarm_sound_progress'", ProgressBar.class);
    target.act_alarm_sound_time = butterknife.b.a.d(view, R.id.act_alarm_sound_time, "field 'act_alarm_sound_time'", EnhancedTextView.class);
    target.act_alarm_sound_list = butterknife.b.a.d(view, R.id.act_alarm_sound_list, "field 'act_alarm_sound_list'", ImageView.class);
    target.act_alarm_sound_play = butterknife.b.a.d(view, R.id.act_alarm_sound_play, "field 'act_alarm_sound_play'", ImageView.class);
    target.act_alarm_sound_shop = butterknife.b.a.d(view, R.id.act_alarm_sound_shop, "field 'act_alarm_sound_shop'", EnhancedTextView.class);
  }

  @Override
  public void unbind() {
  }
}
