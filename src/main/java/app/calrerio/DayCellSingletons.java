/*
 * Builds the s_2 once at class load from DayCellLambda.INSTANCE with key 1045603269, and
 * getDayLambda returns that instance.
 */
package app.calrerio;

import Fb.s_2;

import e0.c_2;

public final class DayCellSingletons {
    public static final DayCellSingletons INSTANCE = new DayCellSingletons();
    private static s_2 dayLambda = c_2.b(1045603269, false, DayCellLambda.INSTANCE);

    public final s_2 getDayLambda() {
        return dayLambda;
    }
}
