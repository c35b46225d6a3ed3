/*
 * Looks up the artist list, bottom message and confirm button of an ActPurchaseArtist from its
 * root view and stores them in the activity's fields. Each lookup throws if the id is missing or
 * the view has another type.
 */
package com.bratalia.pocketdols.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class ActPurchaseArtist_ViewBinding implements Unbinder {
    public ActPurchaseArtist_ViewBinding(ActPurchaseArtist actPurchaseArtist, View view) {
        actPurchaseArtist.act_purchase_artist_rv = Utils.findRequiredViewAsType(view, R.id.act_purchase_artist_rv, "field 'act_purchase_artist_rv'", RecyclerView.class);
        actPurchaseArtist.act_wish_bottom_msg = Utils.findRequiredViewAsType(view, R.id.act_wish_bottom_msg, "field 'act_wish_bottom_msg'", EnhancedTextView.class);
        actPurchaseArtist.act_purchase_artist_ok = Utils.findRequiredViewAsType(view, R.id.act_purchase_artist_ok, "field 'act_purchase_artist_ok'", EnhancedTextView.class);
    }
}
