/*
 * Handles the logout reply for ActProfileEdit. onBody signs out of the provider that matches the
 * session's logintype, clears the stored session, posts a Login event on SharedBus and finishes
 * the activity. onSuccess shows the reply's msg text in a popup instead.
 */
package com.bratalia.pocketdols.activity.mypage

import com.google.gson.JsonObject
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.login.GoogleLogin
import com.bratalia.pocketdols.login.KakaoLogin
import com.bratalia.pocketdols.login.LoginPresenter.UserSession
import com.bratalia.pocketdols.login.NaverLogin
import app.layout.JsonUtils
import event.SharedBus
import network.ApiCallback

/***
 * 이 클래스에서만 사용되는 api callback 정의
 */
class LogoutCallback(private val edit: ActProfileEdit) : ApiCallback(edit) {

    override fun onBody(obj: JsonObject) {

        // Any exception from provider sign-out is swallowed, so the session is still cleared and
        // the screen still closes.
        try {
            val loginType = UserSession.getUserString(edit, "logintype", "")
            if ("GOOGLE" == loginType) {
                val logout = GoogleLogin(edit)
                logout.signOut(null)
            } else if ("KAKAO" == loginType) {
                val logout = KakaoLogin(edit)
                logout.logout(null)
            } else if ("NAVER" == loginType) {
                val logout = NaverLogin(edit)
                logout.logout(null)
            }
        } catch (e: Exception) {
            /*   NOP    */
        }

        // clear session handled from login module
        UserSession.clearUserData(CApp.appContext())

        // broadcast logout event
        SharedBus.post(SharedBus.Login())

        edit.finish()
    }

    override fun onSuccess(obj: JsonObject) {
        edit.showPopup(JsonUtils.getString(obj, "msg", ""), "network_popup")
    }
}
