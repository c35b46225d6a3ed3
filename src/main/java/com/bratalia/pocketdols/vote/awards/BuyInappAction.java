/*
 * Confirm handler for the insufficient-points popup in ActAwards: confirming starts the
 * ActBuyInapp purchase screen from the awards activity, passing the jam start index as
 * EXTRA_START_INDEX.
 */
package com.bratalia.pocketdols.vote.awards;

import app.billing.BuyStartIndex;

import android.content.Intent;

import app.bottomsheet.DialogCallback;
import com.bratalia.pocketdols.purchase.buy.ActBuyInapp;

public final class BuyInappAction extends DialogCallback {
    final ActAwards awards;

    BuyInappAction(ActAwards awards) {
        super();
        this.awards = awards;
    }

    @Override
    public void onConfirm() {
        awards.startActivity(new Intent(awards, ActBuyInapp.class).putExtra("EXTRA_START_INDEX", BuyStartIndex.jamIndex()));
    }
}
