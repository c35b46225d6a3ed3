/*
 * Wraps LoginPresenter.UserSession in static calls, where each member is a single forwarding call.
 * @JvmStatic also gives Java a static method directly on LoginManager. Several names reach the
 * same UserSession call, so changing one of those methods changes all of its aliases.
 */
package com.bratalia.pocketdols.login

import android.content.Context
import com.bratalia.pocketdols.CApp
import com.google.gson.JsonObject

/**
 * The signed-in member under the name the older screens use (`LoginManager.isLoggedIn(ctx)` from Kotlin,
 * `LoginManager.Companion.x` from Java). The session itself is [LoginPresenter.UserSession]; each member here
 * hands on to the one that does that work there. Parts add the members their files call, one line each.
 */
class LoginManager {
    companion object {
        @JvmStatic fun isLoggedIn(context: Context): Boolean = LoginPresenter.UserSession.isLoggedIn(context)
        /**
         * isLogin is the same check as isLoggedIn.
         */
        @JvmStatic fun isLogin(context: Context): Boolean = LoginPresenter.UserSession.isLoggedIn(context)
        /**
         * Both ignore context and read isArtistMain, so canHideArtist is always the opposite of
         * isArtist.
         */
        @JvmStatic fun isArtist(context: Context): Boolean = LoginPresenter.UserSession.isArtistMain()
        @JvmStatic fun canHideArtist(context: Context): Boolean = !LoginPresenter.UserSession.isArtistMain()
        /**
         * logout and clearUserData do the same thing: clearUserData on the session.
         */
        @JvmStatic fun logout(context: Context) = LoginPresenter.UserSession.clearUserData(context)
        @JvmStatic fun clearUserData(context: Context) = LoginPresenter.UserSession.clearUserData(context)
        /**
         * getUserInfo, getSavedAccount and the userInfo getter all read getUserJson. The getter
         * passes CApp.app instead of a caller's context.
         */
        @JvmStatic fun getUserInfo(context: Context): JsonObject? = LoginPresenter.UserSession.getUserJson(context)
        @JvmStatic fun isGeneralMember(context: Context): Boolean = LoginPresenter.UserSession.isGeneralMember(context)
        /**
         * getUserName makes this same getNickname call.
         */
        @JvmStatic fun getNickname(): String? = LoginPresenter.UserSession.getNickname()
        @JvmStatic fun getUserNo(): Int = LoginPresenter.UserSession.getUserNo()
        /**
         * observeLogin, checkLogin and refresh all run refreshUserPoints. checkLogin passes an
         * empty callback, and refresh runs done inside it.
         */
        @JvmStatic fun observeLogin(act: app.ui.recycler.BaseActivity, callback: (Boolean) -> Unit) = LoginPresenter.UserSession.refreshUserPoints(act, callback)
        /**
         * getString and getPref are the same getUserString read, with the same key and default.
         */
        @JvmStatic fun getString(context: Context, key: String, def: String): String? =
            LoginPresenter.UserSession.getUserString(context, key, def)
        // the Compose writer's limits (ActFeedWriteJC), where ActFeedWrite asks isGeneralMember / isLevel5 / isLevel6 / isNotLevel2
        @JvmStatic fun isAdult(context: Context): Boolean = LoginPresenter.UserSession.isGeneralMember(context)
        /**
         * isCreator reads isLevel5, isStaff reads isLevel6 and canUploadVideo reads isNotLevel2.
         */
        @JvmStatic fun isCreator(context: Context): Boolean = LoginPresenter.UserSession.isLevel5(context)
        @JvmStatic fun isStaff(context: Context): Boolean = LoginPresenter.UserSession.isLevel6(context)
        @JvmStatic fun canUploadVideo(context: Context): Boolean = LoginPresenter.UserSession.isNotLevel2(context)
        @JvmStatic fun getPref(context: Context, key: String, def: String): String? = LoginPresenter.UserSession.getUserString(context, key, def)
        @JvmStatic fun getSavedAccount(context: Context): JsonObject? = LoginPresenter.UserSession.getUserJson(context)
        /**
         * The JSON goes through saveUserTokens, not saveUserInfo, which the userInfo setter uses.
         */
        @JvmStatic fun saveLoginInfo(context: Context, json: JsonObject) = LoginPresenter.UserSession.saveUserTokens(context, json)
        /**
         * Only the auto-login flag is set, through setAutoLogin.
         */
        @JvmStatic fun setLoggedIn(context: Context, auto: Boolean) = LoginPresenter.UserSession.setAutoLogin(context, auto)
        @JvmStatic fun getUserName(): String? = LoginPresenter.UserSession.getNickname()
        @JvmStatic fun checkLogin(act: app.ui.recycler.BaseActivity) = LoginPresenter.UserSession.refreshUserPoints(act) { }
        @JvmStatic fun refresh(act: app.ui.recycler.BaseActivity, done: Runnable) = LoginPresenter.UserSession.refreshUserPoints(act) { done.run() }
        @JvmStatic var userInfo: JsonObject?
            get() = LoginPresenter.UserSession.getUserJson(CApp.app)
            set(value) = LoginPresenter.UserSession.saveUserInfo(value)
    }
}
