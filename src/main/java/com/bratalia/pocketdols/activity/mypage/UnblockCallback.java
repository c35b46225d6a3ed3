/*
 * Handles the reply to a block request sent from a block list row. It removes that row when the
 * reply says the member is not blocked.
 */
package com.bratalia.pocketdols.activity.mypage;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.R;

import app.layout.DialogHelper;
import app.layout.JsonUtils;

import network.ApiCallback;

public final class UnblockCallback extends ApiCallback {
    /**
     * The screen, used as the callback's context and to reach the list for the empty state.
     */
    final ActBlockManager manager;
    final ActBlockManager.BlockAdapter.BlockViewHolder viewHolder;
    final ActBlockManager.BlockAdapter adapter;

    UnblockCallback(ActBlockManager manager, ActBlockManager.BlockAdapter.BlockViewHolder viewHolder, ActBlockManager.BlockAdapter adapter) {
        super(manager);
        this.manager = manager;
        this.viewHolder = viewHolder;
        this.adapter = adapter;
    }

    @Override
    protected void onBody(@NonNull JsonObject obj) {
        // A missing block_yn counts as not blocked, so the row is removed in that case too. A yes
        // value leaves the list unchanged.
        if (!JsonUtils.instance.getYesNoBoolean(obj, Args.BLOCK_YN, false)) {
            JsonObject data = (JsonObject)viewHolder.getBoundData();
            // When there is no bound object, nothing is removed and no toast is shown.
            if (null != data) {
                adapter.removeItem(data);
                // Recomputed after the removal, so unblocking the last member shows the empty
                // text.
                manager.getBinding().list.setShowEmptyView(adapter.getItemCount() <= 0);

                DialogHelper.instance.showToastResource(manager, R.string.unblocked);
            }
        }
    }

    private static class Args {
        public static final String BLOCK_YN = "block_yn";
    }
}
