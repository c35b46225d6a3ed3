package com.bratalia.pocketdols.login;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.CApp;

import auth.PickerViewModel;
import base.BaseActivity;
import bus.SharedBus;
import app.layout.JsonUtils;
import network.ApiCallback;
import store.LocalPrefs;
import store.LoginResult;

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
        // All stored user data and tokens are cleared, and the listener gets onLoginFailed with
        // the response.
        LoginPresenter.Companion.clearUserData(CApp.Companion.getApp());
        PickerViewModel listener = presenter.getListener();
        if (listener != null) {
            listener.onLoginFailed(obj);
        }
    }

    @Override
    protected void onBody(JsonObject obj) {
        // The type, tokens and profile are stored before the listener and the Login event, so
        // receivers read the new session.
        LocalPrefs.INSTANCE.putString(activity, "SHARE_LOGIN_TYPE", loginType);
        LoginPresenter.UserSession userSession = LoginPresenter.Companion;
        userSession.saveUserTokens(presenter.getActivity(), obj);
        userSession.saveUserInfo(JsonUtils.instance.getJsonObject(obj, "me"));
        PickerViewModel listener = presenter.getListener();
        if (listener != null) {
            listener.onLoginSuccess(new LoginResult(obj));
        }
        SharedBus.INSTANCE.post(new SharedBus.Login());
    }
}
