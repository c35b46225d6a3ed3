/*
 * Fills the nine public view fields of a DlgSlideUpBase from the inflated dlg_slideup layout when
 * setupDialog calls ButterKnife.bind(this, contentView), and sets them back to null in unbind.
 * ButterKnife finds this class from the target's class name with "_ViewBinding" appended and calls
 * its (target, View) constructor.
 */
package com.bratalia.pocket.lib.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.kds.just.enhancedview.view.EnhancedTextView;

import com.bratalia.pocketdols.R;

public class DlgSlideUpBase_ViewBinding implements Unbinder {
  private DlgSlideUpBase target;

  public DlgSlideUpBase_ViewBinding(DlgSlideUpBase target, View source) {
    this.target = target;
    // findRequiredViewAsType throws IllegalStateException when the layout lacks the id or the view
    // has another type, so every one of these ids must stay in dlg_slideup.
    target.dlg_slideup_layout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dlg_slideup_layout, "field 'dlg_slideup_layout'", ConstraintLayout.class);
    target.dlg_slideup_title_img = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dlg_slideup_title_img, "field 'dlg_slideup_title_img'", ImageView.class);
    target.dlg_slideup_title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dlg_slideup_title, "field 'dlg_slideup_title'", EnhancedTextView.class);
    target.dlg_slideup_close = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dlg_slideup_close, "field 'dlg_slideup_close'", ImageView.class);
    target.dlg_slideup_option_layout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dlg_slideup_option_layout, "field 'dlg_slideup_option_layout'", LinearLayout.class);
    target.dlg_slideup_option = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dlg_slideup_option, "field 'dlg_slideup_option'", ImageView.class);
    target.dlg_slideup_body_layout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dlg_slideup_body_layout, "field 'dlg_slideup_body_layout'", LinearLayout.class);
    target.dlg_slideup_subtitle_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dlg_slideup_subtitle_tv, "field 'dlg_slideup_subtitle_tv'", EnhancedTextView.class);
    target.dlg_slideup_content = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dlg_slideup_content, "field 'dlg_slideup_content'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DlgSlideUpBase target = this.target;
    // Only the first unbind succeeds; a second one throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Nulling the fields drops the target's references to the layout's views.
    target.dlg_slideup_layout = null;
    target.dlg_slideup_title_img = null;
    target.dlg_slideup_title = null;
    target.dlg_slideup_close = null;
    target.dlg_slideup_option_layout = null;
    target.dlg_slideup_option = null;
    target.dlg_slideup_body_layout = null;
    target.dlg_slideup_subtitle_tv = null;
    target.dlg_slideup_content = null;
  }
}
