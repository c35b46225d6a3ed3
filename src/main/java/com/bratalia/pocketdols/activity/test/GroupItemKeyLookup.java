/*
 * Key function for the LazyColumn. It reads the list entry at the given index, so an out-of-range
 * index throws, and it returns null instead of a key.
 */
package com.bratalia.pocketdols.activity.test;

import Fb.Function1;

import Gb.Lambda;

import java.util.List;

public final class GroupItemKeyLookup extends Lambda implements Function1 {
    final List<ActTestWebViewCrawling.GroupItem> $groupItems;

    public GroupItemKeyLookup(List<ActTestWebViewCrawling.GroupItem> $groupItems) {
        super(1);
        this.$groupItems = $groupItems;
    }

    @Override
    public Object invoke(Object obj) {
        return invoke(((Number) obj).intValue());
    }

    public final Object invoke(int index) {
        this.$groupItems.get(index);
        return null;
    }
}
