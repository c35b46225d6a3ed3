/*
 * Per-index content for the emoticon list. EmoticonList's builder hands each index here, the
 * JsonItem at that index is fetched from itemList and drawn by EmoticonItemUI, and a 1 dp line
 * follows every entry except the last. A tap reaches selectItem through a wrapper lambda that is
 * rebuilt only when composer.R(selectItem) returns true or composer.B() gives the m_2.a.a()
 * marker.
 */
package purchase;

import Fb.l_2;
import Fb.r_2;

import Gb.t_2;

import T.w_2;

import W.m_2;
import W.p_2;

import b1.h_2;

import com.bratalia.pocketdols.aivoice.JsonItem;

import log.Logger;

import p0.C0_2;

import p3.a_2;

import z.c_2;

final class EmoticonListItems implements r_2 {
    final a_2 itemList;
    final l_2 selectItem;

    EmoticonListItems(a_2 itemList, l_2 selectItem) {
        this.itemList = itemList;
        this.selectItem = selectItem;
    }

    private static final rb.N_2 onItemSelected(l_2 selectItem, JsonItem item) {
        t_2.h(item, "item");
        selectItem.invoke(item);
        return rb.N_2.a;
    }

    public final void itemContent(c_2 itemScope, int index, m_2 composer, int changed) {
        int dirty;
        t_2.h(itemScope, "$this$items");
        // index occupies the mask-48 slot here (values 16 or 32). 145 is 1 + 16 + 128, so skipping
        // needs the index slot at 16, bit 128 set, bit 0 clear and composer.i() true.
        if ((changed & 48) == 0) {
            dirty = changed | (composer.c(index) ? 32 : 16);
        } else {
            dirty = changed;
        }
        if ((dirty & 145) != 144 || !composer.i()) {
            if (p_2.H()) {
                p_2.Q(-1345639827, dirty, -1, "com.bratalia.pocketdols.purchase.EmoticonList.<anonymous>.<anonymous>.<anonymous> (ActItemShopJC.kt:297)");
            }
            JsonItem item = (JsonItem) this.itemList.f(index);
            t_2.e(item);
            composer.S(-1682836510);
            boolean invalid = composer.R(this.selectItem);
            l_2 callback = this.selectItem;
            Object onSelect = composer.B();
            if (invalid || onSelect == m_2.a.a()) {
                onSelect = (l_2) selected -> onItemSelected(callback, (JsonItem) selected);
                composer.s(onSelect);
            }
            composer.M();
            // (dirty >> 3) & 14 moves the index bits into EmoticonItemUI's lowest slot: 32 becomes
            // 4 and 16 becomes 2. The item and clickable slots start at 0, so EmoticonItemUI
            // computes them itself.
            ActItemShopJCKt.EmoticonItemUI(index, item, (l_2) onSelect, composer, (dirty >> 3) & 14);
            Logger.INSTANCE.debug("KDS3393_TEST_COMPOSE [" + index + " , " + this.itemList.g() + "]");
            // divider between items, not after the last one
            if (index < this.itemList.g() - 1) {
                // With 3 items the test holds for indexes 0 and 1 only. The size is read during
                // this pass, so it follows the list as it is now.
                w_2.a(null, h_2.j((float) 1), C0_2.d(4294309365L), composer, 432, 1);
            }
            if (p_2.H()) {
                p_2.P();
                return;
            }
            return;
        }
        composer.J();
    }

    @Override
    public Object f(Object scope, Object index, Object composer, Object changed) {
        // Entry point called with boxed arguments: casts the scope and composer, unboxes index and
        // changed, then forwards to itemContent.
        itemContent((c_2) scope, ((Number) index).intValue(), (m_2) composer, ((Number) changed).intValue());
        return rb.N_2.a;
    }
}
