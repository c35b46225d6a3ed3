/*
 * Turns an index-based lookup into an element-based one: for a cell index, it fetches that element
 * from items and returns contentType applied to it. svgGrid passes it with
 * NullContentTypeFunction, so every index maps to null.
 */
package com.bratalia.pocketdols.activity.test;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ItemContentTypeAdapter extends Lambda implements Function1 {
    final Function1 contentType;
    final List items;

    public ItemContentTypeAdapter(Function1 $contentType, List $items) {
        super(1);
        this.contentType = $contentType;
        this.items = $items;
    }

    public final Object itemContentType(int it) {
        return this.contentType.invoke(this.items.get(it));
    }

    @Override
    public Object invoke(Object obj) {
        return itemContentType(((Number) obj).intValue());
    }
}
