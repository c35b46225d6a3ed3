/*
 * For a cell index, fetches that element from items and returns keyFunction applied to it.
 * figmaGrid passes it with NullKeyFunction in the content-type position of items, so every index
 * yields null.
 */
package com.bratalia.pocketdols.activity.test;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ItemKeyAdapter extends Lambda implements Function1 {
    final Function1 keyFunction;
    final List items;

    public ItemKeyAdapter(Function1 $keyFunction, List $items) {
        super(1);
        this.keyFunction = $keyFunction;
        this.items = $items;
    }

    public final Object itemKey(int it) {
        return this.keyFunction.invoke(this.items.get(it));
    }

    @Override
    public Object invoke(Object obj) {
        return itemKey(((Number) obj).intValue());
    }
}
