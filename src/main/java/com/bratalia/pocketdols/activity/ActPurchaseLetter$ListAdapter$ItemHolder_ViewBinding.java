/*
 * Binds one purchase grid row's count and price text views from the row view by resource id, both
 * as EnhancedTextView. ButterKnife.bind in the holder's constructor finds this class through the
 * nested holder's binary name, which is why the name has dollar signs. unbind leaves the fields
 * set.
 */
package com.bratalia.pocketdols.activity;

import android.view.View;

import butterknife.Unbinder;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class ActPurchaseLetter$ListAdapter$ItemHolder_ViewBinding implements Unbinder
{
	public ActPurchaseLetter$ListAdapter$ItemHolder_ViewBinding (ActPurchaseLetter.ListAdapter.ItemHolder target, View source) {
		target.purchase_item_product_cnt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.purchase_item_product_cnt, "field 'purchase_item_product_cnt'", EnhancedTextView.class);
		target.purchase_item_price_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.purchase_item_price_tv, "field 'purchase_item_price_tv'", EnhancedTextView.class);
	}
	@Override
	public void unbind () {
	}
}
