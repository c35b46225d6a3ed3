/*
 * Holds one shared lambda, created once by c_2.b with key -1113157664 around
 * ConcertLambda1.INSTANCE and returned by getLambda1.
 */
package app.concert.ui;

import Fb.s_2;

import e0.c_2;

public final class ConcertComposableSingletons {

    public static final ConcertComposableSingletons INSTANCE = new ConcertComposableSingletons();

    private static s_2 lambda1 = c_2.b(-1113157664, false, ConcertLambda1.INSTANCE);

    public final s_2 getLambda1() {
        return lambda1;
    }
}
