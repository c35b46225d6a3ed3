/*
 * Handles broadcasts from the call notification. A reject action that carries a room id opens a
 * socket to the production or dev RTC address, chosen by a stored flag. Once that socket connects,
 * it sends cmdEndCall for the room and the current user, then sends STOPFOREGROUND_ACTION to
 * ServiceVideoCall. Any other action opens ActVideoCallIncom in a new task, copying the channel,
 * sequence and FCM extras, and adds EXTRA_FIRST_ACTION 2 when the action is accept.
 */
package com.bratalia.pocketdols.webrtc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.support.PrefStore
import app.support.SocketHelper

import com.bratalia.pocketdols.login.LoginPresenter.UserSession

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import log.Logger

import org.json.JSONObject

class NotificationReceiver : BroadcastReceiver() {
    /**
     * Assigned only on the reject path, so the connect listener can emit through the socket it
     * belongs to.
     */
    var socket: SocketHelper? = null
        private set

    override fun onReceive(context: Context, intent: Intent) {
        val intentAction = intent.action
        if (ACTION_REJECT == intentAction) {
            //거절시 처리
            val strRoomId = intent.getStringExtra("EXTRA_CHANNEL_NAME")
            // A missing or empty channel name ends the reject without contacting any server.
            if (strRoomId.isNullOrEmpty()) return
            // Defaults to true, so the production address is used unless the preference is stored
            // as false.
            val isRealServer = PrefStore.getBoolean(context, "SHARE_IS_PRODUCT_SERVER", true)
            val strAddr: String
            if (isRealServer) strAddr =
                "https://rtc.app.example" else strAddr =
                "https://rtc.app.example/_dev/"
            socket = object : SocketHelper(strAddr, strRoomId,
                object : SocketHelper.SocketEventListener {
                    override fun onEvent(type: String, vararg objects: Any?) {
                        // Events are handled in a main-thread coroutine, and only "connect" is
                        // acted on, so the end-call command goes out only after a successful
                        // connection.
                        MainScope().launch {
                            if ("connect" == type) {
                                socket!!.emit(
                                    "cmdEndCall", JSONObject()
                                        .put("room", socket!!.room)
                                        .put("mb_no", UserSession.getUserNo())
                                        .put("type", "end")
                                )
                                // The service is told to stop only after cmdEndCall has been
                                // emitted.
                                val intentStop =
                                    Intent(context, ServiceVideoCall::class.java)
                                intentStop.setAction("STOPFOREGROUND_ACTION")
                                context.startService(intentStop)
                            }
                        }
                    }
                }, !isRealServer, ""
            ) {}
        } else {
            val callIntent =
                Intent(context, ActVideoCallIncom::class.java)
            // Needed because the receiver's context is not an Activity, and Android requires a new
            // task to start an activity from it.
            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            callIntent.putExtra(
                "EXTRA_CHANNEL_NAME",
                intent.getStringExtra("EXTRA_CHANNEL_NAME")
            )
            callIntent.putExtra(
                "EXTRA_SEQ",
                intent.getStringExtra("EXTRA_SEQ")
            )
            callIntent.putExtra(
                "EXTRA_IS_FCM",
                intent.getBooleanExtra("EXTRA_IS_FCM", false)
            )
            Logger.debug("DEV7731_TEST_RTC NotificationReceiver action = $intentAction")
            // Accept marks the screen's first action as 2; otherwise no first action is set.
            if (ACTION_ACCEPT == intentAction) {
                callIntent.putExtra(
                    "EXTRA_FIRST_ACTION",
                    2
                )
            } else if (ACTION_REJECT == intentAction) {
                callIntent.putExtra(
                    "EXTRA_FIRST_ACTION",
                    3
                )
            }
            context.startActivity(callIntent)
        }
    }

    companion object {
        const val ACTION_ACCEPT = "com.bratalia.pocketdols.rtc.accept"
        const val ACTION_REJECT = "com.bratalia.pocketdols.rtc.reject"
    }
}
