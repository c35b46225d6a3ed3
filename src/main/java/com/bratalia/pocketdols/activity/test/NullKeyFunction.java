/*
 * A shared function that returns null for every argument. figmaGrid wraps it in ItemKeyAdapter, so
 * all figma cells get null.
 */
package com.bratalia.pocketdols.activity.test;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NullKeyFunction extends Lambda implements Function1 {
    public static final NullKeyFunction NullKeyFunction = new NullKeyFunction();

    @Override
    public final Void invoke(Object it) {
        return null;
    }

    public NullKeyFunction() {
        super(1);
    }
}
