/*
 * Per-cell content for the skin grid. It fetches the JsonItem at the given index from itemList,
 * wraps selectItem in a lambda and draws the cell with SkinItemUI. The wrapper is rebuilt only
 * when composer.R(selectItem) returns true or composer.B() gives the m_2.a.a() marker.
 */
package purchase;

import A.o_2;

import Fb.l_2;
import Fb.r_2;

import Gb.t_2;

import W.m_2;
import W.p_2;

import com.bratalia.pocketdols.aivoice.JsonItem;

import p3.a_2;

final class SkinPagingItems implements r_2 {
    final a_2 itemList;
    final l_2 selectItem;

    SkinPagingItems(a_2 itemList, l_2 selectItem) {
        this.itemList = itemList;
        this.selectItem = selectItem;
    }

    private static final rb.N_2 onItemSelected(l_2 selectItem, JsonItem item) {
        t_2.h(item, "item");
        selectItem.invoke(item);
        return rb.N_2.a;
    }

    public final void itemContent(o_2 itemScope, int index, m_2 composer, int changed) {
        t_2.h(itemScope, "$this$items");
        if ((changed & 48) == 0) {
            // Unlike EmoticonListItems, this folds the index bits into changed itself. They are
            // not passed on, since SkinItemUI takes no index.
            changed |= composer.c(index) ? 32 : 16;
        }
        if ((changed & 145) != 144 || !composer.i()) {
            if (p_2.H()) {
                p_2.Q(519489629, changed, -1, "com.bratalia.pocketdols.purchase.SkinPagingList.<anonymous>.<anonymous>.<anonymous> (ActItemShopJC.kt:228)");
            }
            JsonItem item = (JsonItem) this.itemList.f(index);
            t_2.e(item);
            composer.S(-1092225459);
            boolean invalid = composer.R(this.selectItem);
            l_2 callback = this.selectItem;
            Object onSelect = composer.B();
            if (invalid || onSelect == m_2.a.a()) {
                onSelect = (l_2) selected -> onItemSelected(callback, (JsonItem) selected);
                composer.s(onSelect);
            }
            composer.M();
            // changed is 0, so SkinItemUI fills both of its parameter slots from its own
            // composer.D checks.
            ActItemShopJCKt.SkinItemUI(item, (l_2) onSelect, composer, 0);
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
        // Casts the scope and composer, unboxes index and changed, and forwards to itemContent.
        itemContent((o_2) scope, ((Number) index).intValue(), (m_2) composer, ((Number) changed).intValue());
        return rb.N_2.a;
    }
}
