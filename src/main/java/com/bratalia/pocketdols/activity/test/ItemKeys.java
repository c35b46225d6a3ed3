/*
 * Key function for the lazy list: for an index it reads that line, which throws if the index is
 * out of range, and returns null as the key.
 */
package com.bratalia.pocketdols.activity.test;

import Fb.l_2;

import Gb.u_2;

import java.util.List;

/* compiled from: ActTextTrans.kt */
public final class ItemKeys extends u_2 implements l_2 {
    final List<String> items;

    public final Object keyAt(int i) {
        items.get(i);
        return null;
    }

    public ItemKeys(List<String> list) {
        super(1);
        this.items = list;
    }

    @Override
    public Object invoke(Object obj) {
        int intValue = ((Number) obj).intValue();
        return keyAt(intValue);
    }
}
