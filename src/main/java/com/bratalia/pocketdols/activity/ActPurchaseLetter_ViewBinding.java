/*
 * Binds the shop screen's banner, product grid and guide views from the activity's root view by
 * resource id, casting each to its declared type. ButterKnife.bind(this) in the shop activity's
 * onCreate reaches this class through the activity's class name with _ViewBinding appended. Each
 * id is required, so a layout missing one of them makes binding throw. unbind is empty and leaves
 * the fields set.
 */
package com.bratalia.pocketdols.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.bratalia.pocketdols.main.home.HomeEventBanner;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class ActPurchaseLetter_ViewBinding implements Unbinder
{
	/**
	 * The lookup order differs from the activity's field order, which has no effect because each
	 * lookup only assigns its own field.
	 */
	public ActPurchaseLetter_ViewBinding (ActPurchaseLetter target, View source) {
		target.act_purchase_banner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_purchase_banner, "field 'act_purchase_banner'", HomeEventBanner.class);
		target.act_purchase_rv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_purchase_rv, "field 'act_purchase_rv'", RecyclerView.class);
		target.act_purchase_term_btn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_purchase_term_btn, "field 'act_purchase_term_btn'", EnhancedTextView.class);
		target.act_purchase_term_layout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_purchase_term_layout, "field 'act_purchase_term_layout'", LinearLayout.class);
		target.act_purchase_term_title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_purchase_term_title, "field 'act_purchase_term_title'", EnhancedTextView.class);
		target.act_purchase_term_content = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_purchase_term_content, "field 'act_purchase_term_content'", EnhancedTextView.class);
	}
	@Override
	public void unbind () {
	}
}
