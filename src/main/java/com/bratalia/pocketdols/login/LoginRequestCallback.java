/*
 * Handles the reply to the social login request that LoginPresenter sends. onBody records the
 * login type and stores the tokens and the "me" user object before it notifies the listener and
 * posts a Login event, so receivers find the session already stored. onSuccess instead clears any
 * stored session and passes the response to the listener's onFailure.
 */
package com.bratalia.pocketdols.login;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.CApp;

import app.support.PrefStore;
import app.ui.recycler.BaseActivity;
import callback.LoginResultListener;
import event.SharedBus;
import app.layout.JsonUtils;
import network.ApiCallback;
import model.LoginResult;

public final class LoginRequestCallback extends ApiCallback {
    final BaseActivity activity;
    final LoginPresenter presenter;
    final String loginType;

    LoginRequestCallback(BaseActivity activity, String loginType, LoginPresenter presenter) {
        super(activity, false, false, false, 14, null);
        this.activity = activity;
        this.loginType = loginType;
        this.presenter = presenter;
    }

    @Override
    protected void onSuccess(JsonObject obj) {
        LoginPresenter.Companion.clearUserData(CApp.Companion.getApp());
        LoginResultListener listener = presenter.getListener();
        if (listener != null) {
            listener.onFailure(obj);
        }
    }

    @Override
    protected void onBody(JsonObject obj) {
        PrefStore.writeString(activity, "config", "SHARE_LOGIN_TYPE", loginType);
        LoginPresenter.UserSession userSession = LoginPresenter.Companion;
        // Tokens are written with the presenter's activity as context, while saveUserInfo writes
        // through the application context.
        userSession.saveUserTokens(presenter.getActivity(), obj);
        userSession.saveUserInfo(JsonUtils.instance.getJsonObject(obj, "me"));
        LoginResultListener listener = presenter.getListener();
        if (listener != null) {
            listener.onResponse(new LoginResult(obj));
        }
        SharedBus.INSTANCE.post(new SharedBus.Login());
    }
}
