/*
 * Fills ActDialogTest's view fields by looking each id up under the given root view, failing on
 * the first missing or mistyped one, and unbind reverses this by nulling every field. The held
 * target doubles as the bound flag: unbind takes it, clears it, then clears the fields, so a
 * second unbind throws instead of repeating the work.
 */
package com.bratalia.pocketdols.activity.test;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocketdols.R;

public class ActDialogTest_ViewBinding implements Unbinder {
  private ActDialogTest target;

  public ActDialogTest_ViewBinding(ActDialogTest act, View source) {
    this.target = act;
    // Lookups run in this order, so when several ids are absent the exception names the earliest
    // field in the list.
    act.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ConstraintLayout.class);
    // actionbar is bound as a plain View with no type cast, so any view with that id is accepted.
    act.actionbar = Utils.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    act.act_test_dlg_icon_on = Utils.findRequiredViewAsType(source, R.id.act_test_dlg_icon_on, "field 'act_test_dlg_icon_on'", EnhancedTextView.class);
    act.act_test_dlg_title_on = Utils.findRequiredViewAsType(source, R.id.act_test_dlg_title_on, "field 'act_test_dlg_title_on'", EnhancedTextView.class);
    act.act_test_dlg_msg_on = Utils.findRequiredViewAsType(source, R.id.act_test_dlg_msg_on, "field 'act_test_dlg_msg_on'", EnhancedTextView.class);
    act.act_test_dlg_img_on = Utils.findRequiredViewAsType(source, R.id.act_test_dlg_img_on, "field 'act_test_dlg_img_on'", EnhancedTextView.class);
    act.act_test_dlg_confirm_on = Utils.findRequiredViewAsType(source, R.id.act_test_dlg_confirm_on, "field 'act_test_dlg_confirm_on'", EnhancedTextView.class);
    act.act_test_dlg_close_on = Utils.findRequiredViewAsType(source, R.id.act_test_dlg_close_on, "field 'act_test_dlg_close_on'", EnhancedTextView.class);
    act.act_test_dlg_link_on = Utils.findRequiredViewAsType(source, R.id.act_test_dlg_link_on, "field 'act_test_dlg_link_on'", EnhancedTextView.class);
    act.act_test_dialog_rv = Utils.findRequiredViewAsType(source, R.id.act_test_dialog_rv, "field 'act_test_dialog_rv'", RVBase.class);
  }

  @Override
  public void unbind() {
    ActDialogTest target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be released with the layout; the activity must not
    // use these fields after unbind.
    target.root_view = null;
    target.actionbar = null;
    target.act_test_dlg_icon_on = null;
    target.act_test_dlg_title_on = null;
    target.act_test_dlg_msg_on = null;
    target.act_test_dlg_img_on = null;
    target.act_test_dlg_confirm_on = null;
    target.act_test_dlg_close_on = null;
    target.act_test_dlg_link_on = null;
    target.act_test_dialog_rv = null;
  }
}
