/*
 * Fills ActTest's nine view fields from the source view, including a TestLoginLayout and two
 * SettingFieldItem rows, failing with an exception on the first id that is missing or of the wrong
 * type. It keeps no reference to the activity and its unbind does nothing, so the fields stay set
 * after unbind is called.
 */
package com.bratalia.pocketdols.activity.test;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.views.SettingFieldItem;

public class ActTest_ViewBinding implements Unbinder {
  public ActTest_ViewBinding(ActTest act, View source) {
    act.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ConstraintLayout.class);
    act.actionbar = Utils.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    act.pocketdols_start_btn = Utils.findRequiredViewAsType(source, R.id.pocketdols_start_btn, "field 'pocketdols_start_btn'", EnhancedTextView.class);
    // login_layout must be declared as a TestLoginLayout in the layout, or the type check throws.
    act.login_layout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'login_layout'", TestLoginLayout.class);
    act.test_act_title = Utils.findRequiredViewAsType(source, R.id.test_act_title, "field 'test_act_title'", EnhancedTextView.class);
    act.text_act_rv = Utils.findRequiredViewAsType(source, R.id.text_act_rv, "field 'text_act_rv'", RVBase.class);
    act.test_setting_dev = Utils.findRequiredViewAsType(source, R.id.test_setting_dev, "field 'test_setting_dev'", SettingFieldItem.class);
    act.test_setting_test_start = Utils.findRequiredViewAsType(source, R.id.test_setting_test_start, "field 'test_setting_test_start'", SettingFieldItem.class);
    // test_setting_version is an EnhancedTextView, not a SettingFieldItem like the two rows above
    // it.
    act.test_setting_version = Utils.findRequiredViewAsType(source, R.id.test_setting_version, "field 'test_setting_version'", EnhancedTextView.class);
  }

  @Override
  public void unbind() {
  }
}
