/*
 * Bottom-sheet dialog that collects an id and a password and passes them to a LoginListener when
 * submit is pressed. onCreateDialog makes the window background transparent, onCreateView inflates
 * the input layout, binds the fields and wires the close and submit clicks, and onClick dismisses
 * after either click. setListener must be called before submit for the texts to be delivered.
 */
package com.bratalia.pocketdols.activity.test;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.card.MaterialCardView;
import com.kds.just.enhancedview.view.EnhancedEditText;
import com.kds.just.enhancedview.view.EnhancedTextView;
import app.bottomsheet.BaseBottomSheetDialog;
import com.bratalia.pocketdols.R;

public class DlgTestLogin extends BaseBottomSheetDialog implements View.OnClickListener {
  @BindView(R.id.root_view)
  MaterialCardView root_view;
  @BindView(R.id.dlg_test_login_close)
  ImageView dlg_test_login_close;
  @BindView(R.id.dlg_test_login_title)
  EnhancedTextView dlg_test_login_title;
  @BindView(R.id.dlg_test_login_title_line)
  View dlg_test_login_title_line;

  @BindView(R.id.dlg_test_login_id_input)
  EnhancedEditText dlg_test_login_id_input;
  @BindView(R.id.dlg_test_login_pw_input)
  EnhancedEditText dlg_test_login_pw_input;

  @BindView(R.id.dlg_test_login_submit)
  EnhancedTextView dlg_test_login_submit;

  private LoginListener listener;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final Dialog dialog = super.onCreateDialog(savedInstanceState);
    // Transparent window so only the card's own background from the layout is drawn.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    return dialog;
  }

  public void setListener(LoginListener listener){
    this.listener = listener;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View inflate = inflater.inflate(R.layout.act_test_dlg_login_input, container, false);
    ButterKnife.bind(this, inflate);
    setCancelable(true);
    // Back press can dismiss the dialog but touches outside it cannot; requireDialog throws if no
    // dialog exists at this point.
    requireDialog().setCanceledOnTouchOutside(false);

    dlg_test_login_close.setOnClickListener(this);
    dlg_test_login_submit.setOnClickListener(this);

    return inflate;
  }

  @Override
  public void onClick(View view) {
    // Close and submit both reach dismiss below; only submit with a listener set reports the
    // texts, passing empty strings when the fields are blank.
    if(view == dlg_test_login_submit){
      if(listener != null){
        listener.onSubmit(dlg_test_login_id_input.getText().toString(), dlg_test_login_pw_input.getText().toString());
      }
    }
    dismiss();
  }

  public interface LoginListener{
    void onSubmit(String id, String pw);
  }
}
