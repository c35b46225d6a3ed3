/*
 * Copies the row's tag and content text views into a DlgSlideUpBase.ListAdapter.ItemHolder when
 * its constructor calls ButterKnife.bind(this, itemView), and sets them back to null in unbind.
 */
package com.bratalia.pocket.lib.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.kds.just.enhancedview.view.EnhancedTextView;

import com.bratalia.pocketdols.R;

public class DlgSlideUpBase$ListAdapter$ItemHolder_ViewBinding implements Unbinder {
  private DlgSlideUpBase.ListAdapter.ItemHolder target;

  public DlgSlideUpBase$ListAdapter$ItemHolder_ViewBinding(DlgSlideUpBase.ListAdapter.ItemHolder target,
      View source) {
    this.target = target;
    // findOptionalViewAsType leaves the field null when the row layout has no view with this id,
    // rather than throwing.
    target.dlg_slideup_text_item_tag = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.dlg_slideup_text_item_tag, "field 'dlg_slideup_text_item_tag'", EnhancedTextView.class);
    target.dlg_slideup_content_tv = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.dlg_slideup_content_tv, "field 'dlg_slideup_content_tv'", EnhancedTextView.class);
  }

  @Override
  public void unbind() {
    DlgSlideUpBase.ListAdapter.ItemHolder target = this.target;
    // Only the first unbind succeeds; a second one throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.dlg_slideup_text_item_tag = null;
    target.dlg_slideup_content_tv = null;
  }
}
