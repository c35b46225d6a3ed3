/*
 * Handles the API response for the host screen. Success shows the response "msg" tagged
 * "network_popup". onBody logs the user out: it calls onAuthResult(null) on the login class
 * matching the stored "logintype", clears the session, posts a Login event on SharedBus and
 * finishes the host.
 */
package com.bratalia.pocketdols.profile

import com.google.gson.JsonObject
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.login.GoogleLogin
import com.bratalia.pocketdols.login.KakaoLogin
import com.bratalia.pocketdols.login.LoginPresenter
import com.bratalia.pocketdols.login.NaverLogin
import event.SharedBus
import log.Logger
import network.ApiCallback
import app.layout.JsonUtils

/** 네트워크 팝업 콜백 */
class NetworkPopupCallback(
    private val host: ActProfileEditJC
) : ApiCallback(host) {
    override fun onSuccess(obj: JsonObject) {
        host.showMessage(JsonUtils.getString(obj, "msg", ""), "network_popup")
    }

    // 저장된 로그인 유형별 처리 후 로그인 정보를 지우고 화면 종료
    override fun onBody(obj: JsonObject) {
        try {
            // An empty or unknown login type matches no branch and skips straight to the cleanup
            // below.
            when (LoginPresenter.UserSession.getUserString(host, "logintype", "")) {
                "GOOGLE" -> GoogleLogin(host).onAuthResult(null)
                "KAKAO" -> KakaoLogin(host).onAuthResult(null)
                "NAVER" -> NaverLogin(host).onAuthResult(null)
            }
        } catch (e: Exception) {
            // A failing provider call is only logged, so the session is still cleared and the
            // screen still closes.
            Logger.exception(e)
        }
        LoginPresenter.UserSession.clearUserData(CApp.app)
        SharedBus.post(SharedBus.Login())
        host.finish()
    }
}
