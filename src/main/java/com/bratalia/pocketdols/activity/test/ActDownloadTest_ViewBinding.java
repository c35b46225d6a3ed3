/*
 * Binds ActDownloadTest's three view fields from the given root and clears them in unbind, which
 * can run only once because it nulls the stored target first and throws when it finds it already
 * null.
 */
package com.bratalia.pocketdols.activity.test;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class ActDownloadTest_ViewBinding implements Unbinder {
  private ActDownloadTest target;

  public ActDownloadTest_ViewBinding(ActDownloadTest act, View source) {
    this.target = act;
    act.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ConstraintLayout.class);
    // actionbar is taken as a plain View, so only the id has to exist.
    act.actionbar = Utils.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    act.act_test_download_btn = Utils.findRequiredViewAsType(source, R.id.act_test_download_btn, "field 'act_test_download_btn'", EnhancedTextView.class);
  }

  @Override
  public void unbind() {
    ActDownloadTest target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.root_view = null;
    target.actionbar = null;
    target.act_test_download_btn = null;
  }
}
