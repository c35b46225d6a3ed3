/*
 * Builds both q_2 lambdas once at class load with c_2.b, using the same keys their renderers pass
 * to p_2.Q; the getters return those shared instances.
 */
package app.calrerio;

import Fb.q_2;

import e0.c_2;

public final class HomeComposableSingletons {
    public static final HomeComposableSingletons INSTANCE = new HomeComposableSingletons();
    private static q_2 artistItemLambda = c_2.b(686978827, false, ArtistItemLambda.INSTANCE);
    private static q_2 calendarLambda = c_2.b(626059778, false, CalendarLambda.INSTANCE);

    public final q_2 getArtistItemLambda() {
        return artistItemLambda;
    }

    public final q_2 getCalendarLambda() {
        return calendarLambda;
    }
}
