/*
 * Handles the acknowledgement of a room join for ActVideoCall. It does nothing once a WebRTC
 * client exists and shows an error for a negative code. Otherwise it stores the ICE servers and
 * branches: artist calls set up the waiting view, incoming non-artist calls record the caller, and
 * anything else asks to close.
 */
package com.bratalia.pocketdols.webrtc

import app.dialog.ImageDialog
import app.layout.JsonUtils
import app.ui.recycler.ViewUtils
import kotlinx.coroutines.CoroutineScope
import log.Logger

class SocketMessageHandler(private val call: ActVideoCall, private val args: Array<Any>) {

    suspend fun runCoroutine(scope: CoroutineScope) {
        val ack = call.socketClient?.formatArgs(*args)
        Logger.e(scope, "DEV0001_TEST_RTC ACK $ack")

        // Already connected: ignore further acknowledgements
        if (call.webRtcClient != null) return

        val res = JsonUtils.parseJsonObject(args[0].toString())
        // A missing code reads as -1, so it is handled as an error.
        val code = JsonUtils.getInt(res, "code", -1)

        if (code < 0) {
            val errorMsg = JsonUtils.getString(res, "error_msg", "")
            // The error dialog appears only for artist calls with a message; confirming it runs
            // HangupCallback.
            if (errorMsg.isNotEmpty() && call.isArtistCall) {
                val popup = ImageDialog().setMessage(errorMsg)
                    .setConfirmText(call.resources.getString(android.R.string.ok))
                popup.setCallback(HangupCallback(call))
                popup.show(call.supportFragmentManager, "end_popup")
            }
            return
        }

        val iceServerList = JsonUtils.getJsonArray(res, "ice_server_list")
        // The list is stored before the branch, so it is kept even if the artist branch returns
        // early.
        call.iceServers = iceServerList
        val eventType = JsonUtils.getString(res, "event", "")

        if (call.isArtistCall) {
            val orderCalled = JsonUtils.getInt(res, "order_called", -1)
            val orderTotal = JsonUtils.getInt(res, "order_total", -1)

            // Both counters default to -1, so a missing one stops setup before the layout is
            // shown.
            if (orderCalled < 0 || orderTotal < 0) return

            call.updateWaitingCountBridge(orderCalled, orderTotal)
            call.buildIceServersBridge(call.iceServers)
            ViewUtils.showWithFade(call.binding!!.rtcCallLayout, false)
            ViewUtils.showWithFade(call.binding!!.controls, false)

            // A positive toMbNo already held by the call starts a call to that member.
            if (call.toMbNo > 0) {
                call.nextCallBridge(call.toMbNo)
            }

        } else if (eventType == "incomming") {
            val caller = JsonUtils.getJsonObject(res, "caller")
            Logger.e(scope, "DEV0001_TEST_RTC_caller cmdJoinRoom = $caller")
            call.partnerName = JsonUtils.getString(caller, "call_name", "")
            // call_name is preferred; mbNick is used when call_name is empty or missing.
            if (call.partnerName.isEmpty())
                call.partnerName = JsonUtils.getString(caller, "mbNick", "")
            call.toMbNo = JsonUtils.getInt(caller, "mb_no", -1)
            // A missing mb_no gives -1, which is forwarded as "-1".
            call.forwardRemoteSdp(call.toMbNo.toString())
        } else {
            call.confirmClose()
        }
    }
}
