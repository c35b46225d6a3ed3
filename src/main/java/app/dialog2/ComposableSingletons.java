/*
 * Keeps one wrapped go-back icon lambda, built once at class load with key -1449030228, and hands
 * it out through getGoBackIcon.
 */
package app.dialog2;

import kotlin.jvm.functions.Function2;

import e0.c_2;

public final class ComposableSingletons {

    public static final ComposableSingletons instance=new ComposableSingletons();

    private static Function2 goBackIconLambda=c_2.b(-1449030228,false, GoBackIconLambda.INSTANCE);

    public final Function2 getGoBackIcon() {
        return goBackIconLambda;
    }
}
