/*
 * Dialog callback that ends its ActSubmitEvent with RESULT_CANCELED whichever button is pressed;
 * it is used for the notice that the event can't be joined.
 */
package com.bratalia.pocketdols.event.submit;

import app.bottomsheet.DialogCallback;

public final class FinishPopupListener extends DialogCallback {
    final ActSubmitEvent activity;

    FinishPopupListener(ActSubmitEvent activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        this.activity.setResult(0);
        this.activity.finish();
    }

    @Override
    public void onConfirm() {
        this.activity.setResult(0);
        this.activity.finish();
    }
}
