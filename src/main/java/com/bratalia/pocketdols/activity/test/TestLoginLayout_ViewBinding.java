/*
 * Finds TestLoginLayout's root, two text views, add button and list under the source view and
 * assigns them to its fields, throwing if one is missing or mistyped. No target is kept and unbind
 * is empty, so the fields are never cleared through this class.
 */
package com.bratalia.pocketdols.activity.test;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocketdols.R;

public class TestLoginLayout_ViewBinding implements Unbinder {
  public TestLoginLayout_ViewBinding(TestLoginLayout act, View source) {
    act.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ConstraintLayout.class);
    act.test_user_title = Utils.findRequiredViewAsType(source, R.id.test_user_title, "field 'test_user_title'", EnhancedTextView.class);
    act.test_act_id_info = Utils.findRequiredViewAsType(source, R.id.test_act_id_info, "field 'test_act_id_info'", EnhancedTextView.class);
    act.test_user_add_btn = Utils.findRequiredViewAsType(source, R.id.test_user_add_btn, "field 'test_user_add_btn'", EnhancedTextView.class);
    // test_user_rv must be an RVBase or the lookup throws.
    act.test_user_rv = Utils.findRequiredViewAsType(source, R.id.test_user_rv, "field 'test_user_rv'", RVBase.class);
  }

  @Override
  public void unbind() {
  }
}
