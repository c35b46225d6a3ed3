/*
 * Binds DlgTestLogin's seven view fields from the dialog's inflated view: the card root, close
 * icon, title and its line, the two input fields and the submit button. unbind takes the stored
 * dialog, clears it and nulls all seven fields, throwing if a previous unbind already cleared it.
 */
package com.bratalia.pocketdols.activity.test;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.kds.just.enhancedview.view.EnhancedEditText;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class DlgTestLogin_ViewBinding implements Unbinder {
  private DlgTestLogin target;

  public DlgTestLogin_ViewBinding(DlgTestLogin act, View source) {
    this.target = act;
    act.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", MaterialCardView.class);
    act.dlg_test_login_close = Utils.findRequiredViewAsType(source, R.id.dlg_test_login_close, "field 'dlg_test_login_close'", ImageView.class);
    act.dlg_test_login_title = Utils.findRequiredViewAsType(source, R.id.dlg_test_login_title, "field 'dlg_test_login_title'", EnhancedTextView.class);
    // The title line is bound as a plain View, so any view type with that id is accepted.
    act.dlg_test_login_title_line = Utils.findRequiredView(source, R.id.dlg_test_login_title_line, "field 'dlg_test_login_title_line'");
    // Both inputs must be EnhancedEditText; DlgTestLogin reads their text on submit, so a wrong
    // type here fails at bind time rather than at click time.
    act.dlg_test_login_id_input = Utils.findRequiredViewAsType(source, R.id.dlg_test_login_id_input, "field 'dlg_test_login_id_input'", EnhancedEditText.class);
    act.dlg_test_login_pw_input = Utils.findRequiredViewAsType(source, R.id.dlg_test_login_pw_input, "field 'dlg_test_login_pw_input'", EnhancedEditText.class);
    act.dlg_test_login_submit = Utils.findRequiredViewAsType(source, R.id.dlg_test_login_submit, "field 'dlg_test_login_submit'", EnhancedTextView.class);
  }

  @Override
  public void unbind() {
    DlgTestLogin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.root_view = null;
    target.dlg_test_login_close = null;
    target.dlg_test_login_title = null;
    target.dlg_test_login_title_line = null;
    target.dlg_test_login_id_input = null;
    target.dlg_test_login_pw_input = null;
    target.dlg_test_login_submit = null;
  }
}
