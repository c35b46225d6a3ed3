/*
 * Handles the API response for the host screen. On success it shows the response "msg" in a dialog
 * tagged "chat_popup". onBody shows the common network error string.
 */
package com.bratalia.pocketdols.profile

import com.google.gson.JsonObject
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.R
import network.ApiCallback
import app.layout.DialogHelper
import app.layout.JsonUtils

/** 채팅 팝업 콜백 */
class ChatPopupCallback(
    private val host: ActProfileEditJC
) : ApiCallback(host) {
    override fun onSuccess(obj: JsonObject) {
        host.showMessageDialog(JsonUtils.getString(obj, "msg", ""), "chat_popup")
    }
    override fun onBody(obj: JsonObject) {
        DialogHelper.show(CApp.app, CApp.app.getString(R.string.common_network_error))
    }
}
