package com.bratalia.pocketdols.activity.test;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

/**
 * Every id must be present in act_test_download. A missing or mistyped view throws during binding
 * instead of leaving a null field.
 */
public class ActDownloadTest_ViewBinding implements Unbinder {
  public ActDownloadTest_ViewBinding(ActDownloadTest act, View source) {
    act.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ConstraintLayout.class);
    act.actionbar = Utils.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    act.act_test_download_btn = Utils.findRequiredViewAsType(source, R.id.act_test_download_btn, "field 'act_test_download_btn'", EnhancedTextView.class);
  }
}
