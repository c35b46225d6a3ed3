/*
 * Fills four fields of an ActHelp target, a title EnhancedTextView, a close ImageView, a
 * ViewPager2 and a CircleIndicator, each from a Utils.d call given the source view, the id, a
 * field description and the expected class.
 */
package com.bratalia.pocketdols.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

import io.github.vejei.viewpagerindicator.indicator.CircleIndicator;

public class ActHelp_ViewBinding implements Unbinder {
  /**
   * ButterKnife.bind finds this constructor by reflection through its (ActHelp, View) parameter
   * types.
   */
  public ActHelp_ViewBinding(ActHelp target, View source) {
    target.act_help_title_tv = butterknife.internal.Utils.d(source, R.id.act_help_title_tv, "field 'act_help_title_tv'", EnhancedTextView.class);
    target.act_help_close = butterknife.internal.Utils.d(source, R.id.act_help_close, "field 'act_help_close'", ImageView.class);
    target.act_help_vp = butterknife.internal.Utils.d(source, R.id.act_help_vp, "field 'act_help_vp'", ViewPager2.class);
    target.act_help_indicator = butterknife.internal.Utils.d(source, R.id.act_help_indicator, "field 'act_help_indicator'", CircleIndicator.class);
  }

  @Override
  public void unbind() {
  }
}
