/*
 * Fills the history row's name, date, store button, price and status icon from its inflated
 * layout; a missing id or wrong view type makes ButterKnife throw, naming the field.
 */
package com.bratalia.pocketdols.purchase;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class PurchaseHistoryItem_ViewBinding implements Unbinder {
  /**
   * The source is the row itself, since the row inflates its layout into itself before binding.
   */
  public PurchaseHistoryItem_ViewBinding(PurchaseHistoryItem target, View source) {
    target.purchase_history_name = Utils.findRequiredViewAsType(source, R.id.purchase_history_name, "field 'purchase_history_name'", EnhancedTextView.class);
    target.purchase_history_date_tv = Utils.findRequiredViewAsType(source, R.id.purchase_history_date_tv, "field 'purchase_history_date_tv'", EnhancedTextView.class);
    target.purchase_history_go_google_btn = Utils.findRequiredViewAsType(source, R.id.purchase_history_go_google_btn, "field 'purchase_history_go_google_btn'", EnhancedTextView.class);
    target.purchase_history_price_tv = Utils.findRequiredViewAsType(source, R.id.purchase_history_price_tv, "field 'purchase_history_price_tv'", EnhancedTextView.class);
    target.purchase_history_state_img = Utils.findRequiredViewAsType(source, R.id.purchase_history_state_img, "field 'purchase_history_state_img'", ImageView.class);
  }

  /**
   * Releases nothing; the row keeps its view references.
   */
  @Override
  public void unbind() {
  }
}
