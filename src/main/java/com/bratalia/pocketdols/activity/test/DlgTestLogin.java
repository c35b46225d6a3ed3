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
import com.bratalia.pocket.lib.dialog.BaseDialog;
import com.bratalia.pocketdols.R;

/**
 * Dialog asking for an id and a password and handing both to a LoginListener on submit.
 */
public class DlgTestLogin extends BaseDialog implements View.OnClickListener {
  @BindView
  MaterialCardView root_view;
  @BindView
  ImageView dlg_test_login_close;
  @BindView
  EnhancedTextView dlg_test_login_title;
  @BindView
  View dlg_test_login_title_line;

  @BindView
  EnhancedEditText dlg_test_login_id_input;
  @BindView
  EnhancedEditText dlg_test_login_pw_input;

  @BindView
  EnhancedTextView dlg_test_login_submit;

  private LoginListener listener;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final Dialog dialog = super.onCreateDialog(savedInstanceState);
    // A transparent window background means only the card's own shape shows, not the default
    // dialog frame.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    return dialog;
  }

  public void setListener(LoginListener listener){
    this.listener = listener;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View inflate = inflater.inflate(R.layout.act_test_dlg_login_input, container, false);
    // Binding must come first, because the listener calls below read the bound fields.
    ButterKnife.bind(this, inflate);
    D1(true);
    z1().setCanceledOnTouchOutside(false);

    dlg_test_login_close.setOnClickListener(this);
    dlg_test_login_submit.setOnClickListener(this);

    return inflate;
  }

  @Override
  public void onClick(View view) {
    // Submit passes the raw text, untrimmed and possibly empty. With no listener set, the input is
    // dropped.
    if(view == dlg_test_login_submit){
      if(listener != null){
        listener.onSubmit(dlg_test_login_id_input.getText().toString(), dlg_test_login_pw_input.getText().toString());
      }
    }
    // Runs for every click, close and submit alike, after any listener call.
    x1();
  }

  public interface LoginListener{
    void onSubmit(String id, String pw);
  }
}
