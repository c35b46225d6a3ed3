/*
 * Looks up ActFrmTest's root layout and its frame container under the source view and stores them
 * on the activity; unbind nulls both and refuses a second call with an exception.
 */
package com.bratalia.pocketdols.activity.test;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratalia.pocketdols.R;

public class ActFrmTest_ViewBinding implements Unbinder {
  private ActFrmTest target;

  public ActFrmTest_ViewBinding(ActFrmTest act, View source) {
    this.target = act;
    act.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ConstraintLayout.class);
    // Throws if act_test_frm_container is absent or is not a FrameLayout.
    act.act_test_frm_container = Utils.findRequiredViewAsType(source, R.id.act_test_frm_container, "field 'act_test_frm_container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ActFrmTest target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_view = null;
    target.act_test_frm_container = null;
  }
}
