/*
 * Connects a dialog's confirm and cancel callbacks to two Kotlin actions: confirming runs
 * loginAction, and cancelling runs action, which may be null.
 */
package com.bratalia.pocketdols.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.bottomsheet.DialogCallback;

public final class LoginPopupCallback extends DialogCallback {
    final Function0<Unit> loginAction;
    final Function0<Unit> action;

    LoginPopupCallback(Function0<Unit> loginAction, Function0<Unit> action) {
        this.loginAction = loginAction;
        this.action = action;
    }

    @Override
    public void onCancel() {
        if (action != null) {
            action.invoke();
        }
    }

    @Override
    public void onConfirm() {
        loginAction.invoke();
    }
}
