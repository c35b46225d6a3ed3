/*
 * Binds the wish-idol screen's views onto an `ActWishIdol`: the action bar, title, input field,
 * submit button, description and ranking title texts, and the list. Every lookup is required, so a
 * missing id or wrong class stops the screen from opening.
 */
package com.bratalia.pocketdols.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.kds.just.enhancedview.view.EnhancedEditText;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class ActWishIdol_ViewBinding implements Unbinder {
	public ActWishIdol_ViewBinding(ActWishIdol target, View source) {
		// The action bar is taken as a plain `View` with no type check, unlike the other fields.
		target.actionbar = butterknife.internal.Utils.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
		target.wish_idol_title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.wish_idol_title, "field 'wish_idol_title'", EnhancedTextView.class);
		target.wish_idol_et = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.wish_idol_et, "field 'wish_idol_et'", EnhancedEditText.class);
		target.wish_idol_submit = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.wish_idol_submit, "field 'wish_idol_submit'", EnhancedTextView.class);
		target.act_wish_title_desc_tv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_wish_title_desc_tv, "field 'act_wish_title_desc_tv'", EnhancedTextView.class);
		target.act_wish_title_rank_title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_wish_title_rank_title, "field 'act_wish_title_rank_title'", EnhancedTextView.class);
		// The `RecyclerView` is only bound here; its adapter and layout manager must be attached
		// elsewhere before it shows items.
		target.act_wish_idol_rv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_wish_idol_rv, "field 'act_wish_idol_rv'", RecyclerView.class);
	}

	@Override
	public void unbind() {
	}
}
