/*
 * Binds ActLoginTest's root, toolbar view and seven text views from the given root view, and
 * unbind nulls them all. Unlike the bindings here that throw on a repeated unbind, this one
 * returns quietly when its target is already gone.
 */
package com.bratalia.pocketdols.activity.test;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class ActLoginTest_ViewBinding implements Unbinder {
  private ActLoginTest target;

  public ActLoginTest_ViewBinding(ActLoginTest act, View source) {
    this.target = act;
    act.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ConstraintLayout.class);
    // actionbar needs only to exist; it is not cast to a specific view type.
    act.actionbar = Utils.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    // Each lookup throws if its id is missing or the view is not an EnhancedTextView; the quoted
    // text names the field in that error.
    act.act_test_login_state = Utils.findRequiredViewAsType(source, R.id.act_test_login_state, "field 'act_test_login_state'", EnhancedTextView.class);
    act.act_test_logout_btn = Utils.findRequiredViewAsType(source, R.id.act_test_logout_btn, "field 'act_test_logout_btn'", EnhancedTextView.class);
    act.act_test_cookie_login_btn = Utils.findRequiredViewAsType(source, R.id.act_test_cookie_login_btn, "field 'act_test_cookie_login_btn'", EnhancedTextView.class);
    act.act_test_refresh_btn = Utils.findRequiredViewAsType(source, R.id.act_test_refresh_btn, "field 'act_test_refresh_btn'", EnhancedTextView.class);
    act.act_test_token_del_cookie_login_btn = Utils.findRequiredViewAsType(source, R.id.act_test_token_del_cookie_login_btn, "field 'act_test_token_del_cookie_login_btn'", EnhancedTextView.class);
    act.act_test_token_login_btn = Utils.findRequiredViewAsType(source, R.id.act_test_token_login_btn, "field 'act_test_token_login_btn'", EnhancedTextView.class);
    act.act_test_token_is_login_btn = Utils.findRequiredViewAsType(source, R.id.act_test_token_is_login_btn, "field 'act_test_token_is_login_btn'", EnhancedTextView.class);
  }

  @Override
  public void unbind() {
    ActLoginTest act = this.target;
    // Returning early makes unbind idempotent: the second and later calls find target null and
    // leave the activity's fields as they are.
    if (act == null) return;
    this.target = null;

    act.root_view = null;
    act.actionbar = null;
    act.act_test_login_state = null;
    act.act_test_logout_btn = null;
    act.act_test_cookie_login_btn = null;
    act.act_test_refresh_btn = null;
    act.act_test_token_del_cookie_login_btn = null;
    act.act_test_token_login_btn = null;
    act.act_test_token_is_login_btn = null;
  }
}
