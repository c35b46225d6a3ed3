/*
 * Fills ActMain's thirteen @BindView fields from the activity's content view when
 * ButterKnife.bind(this) runs after setContentView in onCreate. Each lookup uses
 * Utils.findRequiredViewAsType, which throws, naming the quoted field, if an id is absent from the
 * layout or its view has another class, so the activity never continues with a null view. The
 * pager must be a ViewPager2 and act_main_search a MainSearchView.
 */
package com.bratalia.pocketdols.activity.main;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class ActMain_ViewBinding implements Unbinder {
  public ActMain_ViewBinding(ActMain target, View source) {
    target.act_main_logo = Utils.findRequiredViewAsType(source, R.id.act_main_logo, "field 'act_main_logo'", ImageView.class);
    target.act_main_alarm_btn = Utils.findRequiredViewAsType(source, R.id.act_main_alarm_btn, "field 'act_main_alarm_btn'", ImageView.class);
    target.act_main_notice_btn = Utils.findRequiredViewAsType(source, R.id.act_main_notice_btn, "field 'act_main_notice_btn'", ImageView.class);
    target.act_main_search_btn = Utils.findRequiredViewAsType(source, R.id.act_main_search_btn, "field 'act_main_search_btn'", ImageView.class);
    target.act_main_profile_btn = Utils.findRequiredViewAsType(source, R.id.act_main_profile_btn, "field 'act_main_profile_btn'", ImageView.class);
    target.act_select_idol_viewpager = Utils.findRequiredViewAsType(source, R.id.act_select_idol_viewpager, "field 'act_select_idol_viewpager'", ViewPager2.class);
    target.act_main_event_left01_btn = Utils.findRequiredViewAsType(source, R.id.act_main_event_left01_btn, "field 'act_main_event_left01_btn'", ImageView.class);
    target.act_main_event_left02_btn = Utils.findRequiredViewAsType(source, R.id.act_main_event_left02_btn, "field 'act_main_event_left02_btn'", ImageView.class);
    target.act_main_event_right02_btn = Utils.findRequiredViewAsType(source, R.id.act_main_event_right02_btn, "field 'act_main_event_right02_btn'", ImageView.class);
    target.act_main_event_right01_btn = Utils.findRequiredViewAsType(source, R.id.act_main_event_right01_btn, "field 'act_main_event_right01_btn'", ImageView.class);
    target.act_main_event_center_btn = Utils.findRequiredViewAsType(source, R.id.act_main_event_center_btn, "field 'act_main_event_center_btn'", ImageView.class);
    target.act_main_copyright_tv = Utils.findRequiredViewAsType(source, R.id.act_main_copyright_tv, "field 'act_main_copyright_tv'", EnhancedTextView.class);
    // By this point the layout has already built this MainSearchView during setContentView, and
    // its constructor has run its own inflation and binding.
    target.act_main_search = Utils.findRequiredViewAsType(source, R.id.act_main_search, "field 'act_main_search'", MainSearchView.class);
  }

    @Override
    public void unbind() {
    }
}
