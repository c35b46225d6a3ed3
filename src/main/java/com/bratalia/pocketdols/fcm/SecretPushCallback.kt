package com.bratalia.pocketdols.fcm

import event.EventAction
import event.SharedBus

import com.google.gson.JsonObject
import app.layout.JsonUtils
import network.ApiCallback

/** Secret 푸시 요청 응답 처리: 받은 번호로 채팅 푸시 이벤트를 전달한다. */
class SecretPushCallback : ApiCallback(null) {
    override fun onBody(obj: JsonObject) {
        val no = JsonUtils.getInt(obj, "no", -1)
        if (no >= 0) {
            SharedBus.post(SharedBus.Event(EventAction.ACTION_CHAT_PUSH, data = "pocketdols://secret/direct/$no"))
        }
    }
}
