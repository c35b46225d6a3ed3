/*
 * Dialog callback for one stored purchase record. The dialog's cancel action deletes the record
 * from PurchaseDao by its id and removes the row at the position captured when the dialog opened.
 * When the dialog view is ready, its message text is aligned to the start.
 */
package com.bratalia.pocketdols.activity.test;

import android.view.Gravity;
import android.view.View;

import app.billing.PurchaseDao;
import app.billing.PurchaseRecord;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

import kotlin.jvm.internal.Intrinsics;

import app.bottomsheet.DialogCallback;

public final class DeleteDialogCallback extends DialogCallback {
    final PurchaseRecord item;
    final ActPurchaseSubTest activity;
    final int position;

    DeleteDialogCallback(PurchaseRecord item, ActPurchaseSubTest act, int position) {
        this.item = item;
        this.activity = act;
        this.position = position;
    }

    @Override
    public void onCancel() {
        // The database row is removed first, then only the adapter row, without a full reload.
        PurchaseDao.companion.getInstance().deleteById(item.getId());
        activity.getDbListAdapter().removeItemAt(position);
    }

    @Override
    public void onViewReady(View v) {
        // Start alignment keeps the multi-line field dump left-aligned.
        Intrinsics.checkNotNullParameter(v, "v");
        ((EnhancedTextView) v.findViewById(R.id.message)).setGravity(Gravity.START);
    }
}
