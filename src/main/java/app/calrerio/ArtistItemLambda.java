/*
 * Renders one fixed Compose item. invoke unboxes its three arguments and calls renderItem.
 * renderItem either skips through composer.J() or emits f_2.a with a modifier built from s_2.i and
 * h_2.j(62), bracketed by p_2.Q and p_2.P when p_2.H() is true.
 */
package app.calrerio;

import Fb.q_2;

import Gb.t_2;

import W.m_2;
import W.p_2;

import androidx.compose.foundation.layout.f_2;
import androidx.compose.foundation.layout.s_2;
import androidx.compose.ui.Modifier;

import b1.h_2;

import rb.N_2;

import z.c_2;

final class ArtistItemLambda implements q_2 {
    public static final ArtistItemLambda INSTANCE = new ArtistItemLambda();

    public final void renderItem(c_2 lazyItemScope, m_2 composer, int i) {
        t_2.h(lazyItemScope, "$this$item");
        // Skips only when (i & 17) equals 16 and composer.i() is true; for example i = 16 can
        // skip, while i = 17 always renders.
        if ((i & 17) != 16 || !composer.i()) {
            if (p_2.H()) {
                p_2.Q(686978827, i, -1, "com.example.fanapp.main.home.ComposableSingletons$FrmCalreRioJCKt.lambda-1.<anonymous> (FrmCalreRioJC.kt:306)");
            }
            f_2.a(s_2.i(Modifier.Companion, h_2.j(62)), composer, 6);
            if (p_2.H()) {
                p_2.P();
                return;
            }
            return;
        }
        composer.J();
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        renderItem((c_2) obj, (m_2) obj2, ((Number) obj3).intValue());
        return N_2.a;
    }
}
