/*
 * Handles the reply to the checkLogin request that refreshUserPoints starts. point and vote hold
 * the values stored before the request. onBody stores the new "me" object, syncs device details
 * and the push token, re-reads both values and posts an event only for a value that changed, then
 * reports true. onSuccess clears the stored session and reports false.
 */
package com.bratalia.pocketdols.login;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.CApp;

import app.ui.recycler.BaseActivity;
import event.SharedBus;
import app.layout.JsonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import network.ApiCallback;

public final class UserInfoCallback extends ApiCallback {
    final BaseActivity activity;
    final int point;
    final int vote;
    final Function1<? super Boolean, Unit> callback;

    UserInfoCallback(BaseActivity activity, int point, int vote, Function1<? super Boolean, Unit> callback) {
        super(activity, false, false, false, 6, null);
        this.activity = activity;
        this.point = point;
        this.vote = vote;
        this.callback = callback;
    }

    @Override
    protected void onSuccess(JsonObject obj) {
        LoginPresenter.Companion.clearUserData(CApp.Companion.getApp());
        if (callback != null) {
            callback.invoke(Boolean.FALSE);
        }
    }

    @Override
    protected void onBody(JsonObject obj) {
        JsonObject me = JsonUtils.instance.getJsonObject(obj, "me");
        LoginPresenter.UserSession userSession = LoginPresenter.Companion;
        userSession.saveUserInfo(me);
        userSession.reportDeviceChange(activity, me);
        userSession.updateFcmToken(me);
        int newPoint = JsonUtils.instance.getInt(userSession.getUserJson(CApp.Companion.getApp()), "mb_point", 0);
        int newVote = JsonUtils.instance.getInt(userSession.getUserJson(CApp.Companion.getApp()), "vote", 0);
        // Example: a stored 100 points that becomes 120 posts PocketPoint(120), and an unchanged
        // vote posts nothing.
        if (point != newPoint) {
            SharedBus.INSTANCE.post(new SharedBus.PocketPoint(newPoint));
        }
        if (vote != newVote) {
            SharedBus.INSTANCE.post(new SharedBus.JamPoint(newVote));
        }
        if (callback != null) {
            callback.invoke(Boolean.TRUE);
        }
    }
}
