/*
 * Assigns the action bar and the four input views of an ActArtistNickEdit target from the source
 * view when onCreate calls ButterKnife.bind, before the TextWatcher is added and loadNickInfo
 * runs.
 */
package com.bratalia.pocketdols.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class ActArtistNickEdit_ViewBinding implements Unbinder {
  public ActArtistNickEdit_ViewBinding(ActArtistNickEdit target, View source) {
    // findRequiredView throws when the layout has no R.id.actionbar; the other fields come from
    // Utils.d calls given the id, a description and the class.
    target.actionbar = butterknife.internal.Utils.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    target.act_input_text_submit = butterknife.internal.Utils.d(source, R.id.act_input_text_submit, "field 'act_input_text_submit'", EnhancedTextView.class);
    target.act_input_text_et = butterknife.internal.Utils.d(source, R.id.act_input_text_et, "field 'act_input_text_et'", EditText.class);
    target.act_input_text_length_clear_btn = butterknife.internal.Utils.d(source, R.id.act_input_text_length_clear_btn, "field 'act_input_text_length_clear_btn'", EnhancedTextView.class);
    target.act_input_text_desc = butterknife.internal.Utils.d(source, R.id.act_input_text_desc, "field 'act_input_text_desc'", EnhancedTextView.class);
  }

  @Override
  public void unbind() {
  }
}
