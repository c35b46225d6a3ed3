/*
 * Binds an ActSelectGroup's list, bottom message and confirm button using the same ids and field
 * names as the purchase-artist binding, so the select-group layout must declare those ids too. Any
 * missing id or mismatched view type throws during binding.
 */
package com.bratalia.pocketdols.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class ActSelectGroup_ViewBinding implements Unbinder {
    public ActSelectGroup_ViewBinding(ActSelectGroup actSelectGroup, View view) {
        actSelectGroup.act_purchase_artist_rv = Utils.findRequiredViewAsType(view, R.id.act_purchase_artist_rv, "field 'act_purchase_artist_rv'", RecyclerView.class);
        actSelectGroup.act_wish_bottom_msg = Utils.findRequiredViewAsType(view, R.id.act_wish_bottom_msg, "field 'act_wish_bottom_msg'", EnhancedTextView.class);
        actSelectGroup.act_purchase_artist_ok = Utils.findRequiredViewAsType(view, R.id.act_purchase_artist_ok, "field 'act_purchase_artist_ok'", EnhancedTextView.class);
    }
}
