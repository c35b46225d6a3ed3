/*
 * Looks up the subscription grid and the guide, terms, privacy and restore buttons of the
 * subscription page holder by id under the given root, and stores each in the holder's field. Each
 * lookup throws if its view is missing or of another type. The holder's constructor then attaches
 * click listeners to the four buttons, so those fields must be filled first. unbind releases
 * nothing.
 */
package com.bratalia.pocketdols.group.mail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class FrmIdolMail$FeedViewPagerAdapter$PurchaseHolder_ViewBinding implements Unbinder {

  public FrmIdolMail$FeedViewPagerAdapter$PurchaseHolder_ViewBinding(
      FrmIdolMail.FeedViewPagerAdapter.PurchaseHolder target, View source) {
    target.reception_grid = Utils.findRequiredViewAsType(source, R.id.reception_grid, "field 'reception_grid'",
        ReceptionRV.class);
    target.reception_guide_btn = Utils.findRequiredViewAsType(source, R.id.reception_guide_btn, "field 'reception_guide_btn'",
        EnhancedTextView.class);
    target.reception_term_btn = Utils.findRequiredViewAsType(source, R.id.reception_term_btn, "field 'reception_term_btn'",
        EnhancedTextView.class);
    target.reception_privacy_btn = Utils.findRequiredViewAsType(source, R.id.reception_privacy_btn,
        "field 'reception_privacy_btn'", EnhancedTextView.class);
    target.reception_restore_btn = Utils.findRequiredViewAsType(source, R.id.reception_restore_btn,
        "field 'reception_restore_btn'", EnhancedTextView.class);
  }

  @Override
  public void unbind() {
  }
}
