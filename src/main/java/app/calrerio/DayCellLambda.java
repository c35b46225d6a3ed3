/*
 * Day-cell lambda with an empty body. l unboxes five arguments and calls renderDay, which checks
 * the receiver and emits only a p_2.Q/p_2.P pair keyed 1045603269. Unlike the home lambdas it has
 * no skip check, so it never calls composer.J().
 */
package app.calrerio;

import Fb.s_2;

import Gb.t_2;

import W.m_2;
import W.p_2;

import com.google.gson.k_2;

import rb.N_2;

import y.i_2;

final class DayCellLambda implements s_2 {
    public static final DayCellLambda INSTANCE = new DayCellLambda();

    public final void renderDay(i_2 dayScope, boolean z, k_2 dayData, m_2 composer, int i) {
        t_2.h(dayScope, "$this$Day");
        if (p_2.H()) {
            p_2.Q(1045603269, i, -1, "com.example.fanapp.main.home.ComposableSingletons$CalreRioComposeKt.lambda-1.<anonymous> (CalreRioCompose.kt:446)");
        }
        if (p_2.H()) {
            p_2.P();
        }
    }

    @Override
    public Object l(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        renderDay((i_2) obj, ((Boolean) obj2).booleanValue(), (k_2) obj3, (m_2) obj4, ((Number) obj5).intValue());
        return N_2.a;
    }
}
