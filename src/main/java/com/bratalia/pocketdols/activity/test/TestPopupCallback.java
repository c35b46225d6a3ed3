/*
 * Callback for the test-case list dialog. Cancelling clears the case buttons and returns to case
 * 0, while picking an item passes that item's type and content to showCaseResult.
 */
package com.bratalia.pocketdols.activity.test;

import app.bottomsheet.DialogCallback;
import app.layout.JsonUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class TestPopupCallback extends DialogCallback {
    final ActPurchaseSubTest activity;
    final JsonArray items;

    TestPopupCallback(ActPurchaseSubTest act, JsonArray items) {
        this.activity = act;
        this.items = items;
    }

    @Override
    public void onCancel() {
        super.onCancel();

        ActPurchaseSubTest act = activity;
        ActPurchaseSubTest.resetSelection$default(act, false, 1, null);
        act.showCaseResult(0, "정상 동작");
    }

    @Override
    public void onItemSelected(int position) {
        // The position indexes the same array the dialog was built from; a missing type gives -1
        // and missing content gives an empty name.
        JsonObject json = items.get(position).getAsJsonObject();

        ActPurchaseSubTest act = activity;
        JsonUtils utils = JsonUtils.instance;
        act.showCaseResult(utils.getInt(json, "type", -1), utils.getString(json, "content", ""));
    }
}
