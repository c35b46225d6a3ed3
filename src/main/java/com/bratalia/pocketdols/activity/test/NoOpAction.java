/*
 * Stateless singleton action that does nothing and returns Unit; rows attach it to the name text.
 */
package com.bratalia.pocketdols.activity.test;

import Fb.Function0;

import rb.Unit;

final class NoOpAction implements Function0 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    private NoOpAction() {
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
