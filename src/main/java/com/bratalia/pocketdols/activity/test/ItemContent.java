/*
 * Draws one row of the key list in a full-width bordered column. The line at the given index is
 * divided at its tab, and the key is shown above its text. Empty lines draw nothing but still open
 * and close the same groups. ActTextTrans.buildLazyList creates it with the same list of lines it
 * gives ItemKeys.
 */
package com.bratalia.pocketdols.activity.test;

import F0.L_2;

import Fb.a_2;
import Fb.r_2;

import Gb.t_2;
import Gb.u_2;

import Pb.q_2;

import W.j_2;
import W.m_2;
import W.p_2;
import W.w1_2;
import W.y_2;

import androidx.compose.foundation.layout.s_2;
import androidx.compose.ui.d_2;

import b1.h_2;

import java.util.List;

import rb.N_2;

import t.e_2;

import app.views.compose.ColorPalette;
import app.views.compose.ComposeExtensionKt;
import app.views.compose.ComposeKt;

import y.b_2;
import y.g_2;

import z.c_2;

/* compiled from: ActTextTrans.kt */
public final class ItemContent extends u_2 implements r_2 {
    /**
     * Lines shared with ItemKeys; each row reads its line from here by index.
     */
    final List<String> items;

    /**
     * Bits 4 or 2 record whether itemsIndexed changed, and 32 or 16 whether index changed. For
     * example, an unchanged scope and index plus 128 from the caller give 2 + 16 + 128 = 146 under
     * the 147 mask, so the row is skipped if composer.i() allows.
     */
    public final void drawItem(c_2 itemsIndexed, int index, m_2 composer, int i) {
        int flags = i;
        if ((flags & 6) == 0) {
            flags |= composer.R(itemsIndexed) ? 4 : 2;
        }
        if ((flags & 48) == 0) {
            flags |= composer.c(index) ? 32 : 16;
        }
        if ((flags & 147) == 146 && composer.i()) {
            composer.J();
            return;
        }
        if (p_2.H()) {
            p_2.Q(-1091073711, flags, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)");
        }
        String str = (String) this.items.get(index);
        // Both groups are closed by the two M() calls after the if, so they stay balanced whether
        // or not the line is empty.
        composer.S(-1666076093);
        composer.S(-1993407040);
        // A non-empty line must contain a tab, since element 1 is read below.
        if (((CharSequence) str).length() > 0) {
            // Each line is "key<TAB>text"
            List split = q_2.L0(str, new String[]{"\t"}, false, 0, 6, null);
            String str2 = (String) split.get(0);
            String str3 = (String) split.get(1);
            d_2.a_2 modifier = d_2.a_5;
            d_2 fillMaxWidth = s_2.h(modifier, 0.0f, 1, null);
            float dp = h_2.j(1);
            ColorPalette.Companion palette = ColorPalette.Companion;
            long amber = palette.getAmber();
            float f = 5;
            // Full width, 1 dp amber border using a 5 dp shape, then 5 dp padding inside the
            // border.
            d_2 border = e_2.f(fillMaxWidth, dp, amber, F.h_2.c(h_2.j(f)));
            float dp2 = h_2.j(f);
            d_2 padding = androidx.compose.foundation.layout.p_2.j(border, h_2.j(f), dp2);
            L_2 columnPolicy = g_2.a(b_2.a.g(), i0.c_2.a.k(), composer, 0);
            int currentCompositeKeyHash = j_2.a(composer, 0);
            y_2 currentCompositionLocalMap = composer.p();
            d_2 materialize = androidx.compose.ui.c_2.e(composer, padding);
            H0.g_2.a_2 companion3 = H0.g_2.h_4;
            a_2 constructor = companion3.a();
            if (composer.j() == null) {
                j_2.c();
            }
            composer.G();
            if (composer.f()) {
                composer.I(constructor);
            } else {
                composer.q();
            }
            m_2 updater = w1_2.a(composer);
            w1_2.c(updater, columnPolicy, companion3.c());
            w1_2.c(updater, currentCompositionLocalMap, companion3.e());
            Fb.p_2 setCompositeKeyHash = companion3.b();
            if (updater.f() || !t_2.c(updater.B(), Integer.valueOf(currentCompositeKeyHash))) {
                updater.s(Integer.valueOf(currentCompositeKeyHash));
                updater.T(Integer.valueOf(currentCompositeKeyHash), setCompositeKeyHash);
            }
            w1_2.c(updater, materialize, companion3.d());
            y.j_2 columnScopeInstance = y.j_2.a;
            composer.S(1739108666);
            long themeColor = ComposeExtensionKt.themeColor(16, composer, 6);
            composer.M();
            // The key is drawn in gray, with the color from themeColor(16).
            ComposeKt.styledText(str2, modifier, palette.getGray(), themeColor, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, false, null, null, composer, 432, 0, 262128);

            composer.S(1739108666);

            long subtitleColor = ComposeExtensionKt.themeColor(12, composer, 6);

            composer.M();

            long purple = palette.getPurple();
            // The text is drawn in purple with themeColor(12), set 5 dp apart from the key.
            ComposeKt.styledText(
                str3,
                androidx.compose.foundation.layout.p_2.m(modifier, 0.0f, h_2.j(f), 0.0f, 0.0f, 13, null),
                purple,
                subtitleColor,
                null, null, 0L, null, null, 0L, 0, false, 0, 0, null, false, null, null, composer, 432, 0, 262128
            );

            // Closes the column node opened at G().
            composer.u();
        }
        composer.M();
        composer.M();
        if (p_2.H()) {
            p_2.P();
        }
    }

    public ItemContent(List<String> list) {
        super(4);
        this.items = list;
    }

    /**
     * Entry point the lazy list calls with scope, index, composer and flags; unpacks them for
     * drawItem.
     */
    @Override
    public Object f(Object o, Object o1, Object o2, Object o3) {
        drawItem((c_2) o, ((Number) o1).intValue(), (m_2) o2, ((Number) o3).intValue());
        return N_2.a;
    }
}
