package com.bratalia.pocket.lib.dialog;

import android.view.View;

import butterknife.Unbinder;

import com.kds.just.enhancedview.view.EnhancedTextView;

import library.resources.generated.ids.ViewIds;

/**
 * Fills the holder's two text views by id. The field names and view types must stay in step with
 * ItemHolder and the dlg_slideup_text_item layout.
 */
public class DlgSlideUpBase$ListAdapter$ItemHolder_ViewBinding implements Unbinder {
  public DlgSlideUpBase$ListAdapter$ItemHolder_ViewBinding(DlgSlideUpBase.ListAdapter.ItemHolder target,
      View source) {
    target.dlg_slideup_text_item_tag = butterknife.internal.Utils.d(source, ViewIds.dlg_slideup_text_item_tag, "field 'dlg_slideup_text_item_tag'", EnhancedTextView.class);
    target.dlg_slideup_content_tv = butterknife.internal.Utils.d(source, ViewIds.dlg_slideup_content_tv, "field 'dlg_slideup_content_tv'", EnhancedTextView.class);
  }
}
