package com.bratalia.pocket.lib.base.result;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * The old library's result callback, as BaseActivity.runActResult hands a result back (its request code, the result
 * code, the data): subclasses get onActivityResult with the request code as the number it was given as.
 */
public abstract class ActivityResultListener implements Function3<String, Integer, Intent, Unit> {
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    public Unit invoke(String requestCode, Integer resultCode, Intent data) {
        onActivityResult(requestCode == null ? -1 : Integer.parseInt(requestCode), resultCode, data);
        return Unit.INSTANCE;
    }
}
