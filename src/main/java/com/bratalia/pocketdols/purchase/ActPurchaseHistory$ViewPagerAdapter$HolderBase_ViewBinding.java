/*
 * Binds a HolderBase's history list and empty-state layout from the inflated page view;
 * ButterKnife throws with the quoted field description when either id is missing or has another
 * type.
 */
package com.bratalia.pocketdols.purchase;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratalia.pocketdols.R;

public class ActPurchaseHistory$ViewPagerAdapter$HolderBase_ViewBinding implements Unbinder {
  public ActPurchaseHistory$ViewPagerAdapter$HolderBase_ViewBinding(
      final ActPurchaseHistory.ViewPagerAdapter.HolderBase target, View source) {
    target.act_purchase_rv = Utils.findRequiredViewAsType(source, R.id.act_purchase_rv, "field 'act_purchase_rv'", PurhcaseHistoryRv.class);
    target.act_purchase_rv_empty = Utils.findRequiredViewAsType(source, R.id.act_purchase_rv_empty, "field 'act_purchase_rv_empty'", LinearLayout.class);
  }

  /**
   * Clears nothing, so the holder keeps its view references after unbinding.
   */
  @Override
  public void unbind() {
  }
}
