/*
 * ButterKnife.bind(this, itemView) in DlgQuizReportSelectList.ListAdapter.ItemHolder finds this
 * class by the holder's binary name plus _ViewBinding. It then runs the (holder, View)
 * constructor, which fills the row's image and name fields.
 */
package com.bratalia.pocketdols.event.quiz;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class DlgQuizReportSelectList$ListAdapter$ItemHolder_ViewBinding implements Unbinder {
  public DlgQuizReportSelectList$ListAdapter$ItemHolder_ViewBinding(DlgQuizReportSelectList.ListAdapter.ItemHolder target,
      View source) {
    // Both lookups are optional, so a missing id leaves the field null instead of throwing.
    target.dlg_group_list_item_img = Utils.findOptionalViewAsType(source, R.id.dlg_group_list_item_img, "field 'dlg_group_list_item_img'", ImageView.class);
    target.dlg_group_list_item_group_name = Utils.findOptionalViewAsType(source, R.id.dlg_group_list_item_group_name, "field 'dlg_group_list_item_group_name'", EnhancedTextView.class);
  }

  @Override
  public void unbind() {
  }
}
