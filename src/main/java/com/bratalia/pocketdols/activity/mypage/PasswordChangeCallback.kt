/*
 * Reports a password change reply: onBody shows the changed toast through the application context,
 * while onSuccess shows the reply's msg in a chat_popup dialog on the activity.
 */
package com.bratalia.pocketdols.activity.mypage

import com.google.gson.JsonObject
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.R
import app.layout.DialogHelper
import app.layout.JsonUtils
import network.ApiCallback

class PasswordChangeCallback(private val edit: ActProfileEdit) : ApiCallback(edit) {

    override fun onBody(obj: JsonObject) {
        DialogHelper.instance.showToastMessage(CApp.appContext(), CApp.appContext().getString(R.string.setting_pw_changed))
    }

    override fun onSuccess(obj: JsonObject) {
        edit.showPopup(JsonUtils.getString(obj, "msg", ""), "chat_popup")
    }
}
