/*
 * Confirm handler for the vote confirmation popup: it keeps the item and count chosen in ActAwards
 * and, on confirm, sends them through ActAwards.submitVote.
 */
package com.bratalia.pocketdols.vote.awards;

import com.google.gson.JsonObject;

import app.bottomsheet.DialogCallback;

public final class VoteSubmitAction extends DialogCallback {
    final ActAwards awards;
    final JsonObject item;
    final int count;

    VoteSubmitAction(ActAwards awards, JsonObject item, int count) {
        super();
        this.awards = awards;
        this.item = item;
        this.count = count;
    }

    @Override
    public void onConfirm() {
        ActAwards.submitVote(awards, item, count);
    }
}
