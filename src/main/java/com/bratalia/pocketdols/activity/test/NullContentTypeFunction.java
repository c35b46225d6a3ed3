/*
 * A single shared function that returns null for any argument. svgGrid wraps it in
 * ItemContentTypeAdapter, so all drawable cells share a null content type.
 */
package com.bratalia.pocketdols.activity.test;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NullContentTypeFunction extends Lambda implements Function1 {
    public static final NullContentTypeFunction INSTANCE = new NullContentTypeFunction();

    @Override
    public final Void invoke(Object it) {
        return null;
    }

    public NullContentTypeFunction() {
        super(1);
    }
}
