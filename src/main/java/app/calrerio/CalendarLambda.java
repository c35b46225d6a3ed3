/*
 * Calendar slot lambda with an empty body. When not skipped, renderCalendar checks the receiver
 * and only opens and closes the p_2.Q/p_2.P pair keyed 626059778, the key HomeComposableSingletons
 * also uses.
 */
package app.calrerio;

import Fb.q_2;

import Gb.t_2;

import W.m_2;
import W.p_2;

import rb.N_2;

import y.i_2;

final class CalendarLambda implements q_2 {
    public static final CalendarLambda INSTANCE = new CalendarLambda();

    public final void renderCalendar(i_2 calendarScope, m_2 composer, int i) {
        t_2.h(calendarScope, "$this$CalreRioCalendarUI");
        // Same skip rule as ArtistItemLambda: (i & 17) == 16 with composer.i() true goes to
        // composer.J().
        if ((i & 17) != 16 || !composer.i()) {
            if (p_2.H()) {
                p_2.Q(626059778, i, -1, "com.example.fanapp.main.home.ComposableSingletons$FrmCalreRioJCKt.lambda-2.<anonymous> (FrmCalreRioJC.kt:1280)");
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
    public Object invoke(Object obj, Object obj2, Object obj3) {
        renderCalendar((i_2) obj, (m_2) obj2, ((Number) obj3).intValue());
        return N_2.a;
    }
}
