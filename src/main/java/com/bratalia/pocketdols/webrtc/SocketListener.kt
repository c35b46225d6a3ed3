/*
 * Routes socket events for a video call to the ActVideoCall screen. The event name picks the
 * branch, and names with no branch are ignored. Most branches parse args[0] as a JSON object and
 * read its fields with defaults. They then drive the call's WebRTC client, timers, dialogs and
 * call state. Remote offers, answers and ICE candidates are applied per peer, keyed by the
 * sender's from_mb_no.
 */
package com.bratalia.pocketdols.webrtc

import app.bottomsheet.DialogCallback
import app.dialog.ImageDialog
import app.layout.JsonUtils
import app.support.SocketHelper
import app.ui.recycler.ViewUtils
import com.bratalia.pocketdols.R
import log.Logger
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

class SocketListener(private val call: ActVideoCall): SocketHelper.SocketEventListener {
    override fun onEvent(ev: String, vararg args: Any?) {
        // Every branch changes views or shared call fields, so the whole dispatch is posted to the
        // UI thread.
        call.runOnUiThread {
            when (ev) {
                "endCall" -> {
                    // Parsed first because its type and msg decide what happens after the client
                    // is released.
                    val res = JsonUtils.parseJsonObject(args[0].toString())
                    call.updateCallStateBridge(call.stateIdle)
                    call.soundPool?.stop(call.bellStreamId)
                    // Everything below runs only if a WebRTC client exists; with none, only the
                    // state change and the bell stop take effect.
                    call.webRtcClient?.apply {
                        release()

                        // Artist calls stay on screen and reset their video, info and timer for
                        // the next call; other calls go to finishIfNotEnded instead.
                        if (call.isArtistCall) {
                            call.switchVideoVisibility(true)
                            call.showInfo(false, "")

                            call.binding!!.timerText.text = "00:00"
                            call.callTimer?.cancel()
                            val type = JsonUtils.getString(res, "type", "")
                            // For recall and next, the next call starts at once. For any other
                            // type, msg is shown in a dialog whose confirm and dismiss both call
                            // isMuted. With no msg, isMuted is called directly.
                            if (type == "recall" || type == "next") {
                                call.nextCallBridge()
                            } else {
                                val msg = JsonUtils.getString(res, "msg", "")
                                if (msg.isNotEmpty()) {
                                    val popup = ImageDialog().setMessage(msg)
                                        .setConfirmText(call.resources.getString(android.R.string.ok))
                                    popup.setCallback(object : DialogCallback() {
                                        override fun onDismiss() {
                                            call.isMuted()
                                        }

                                        override fun onConfirm() {
                                            call.isMuted()
                                        }
                                    })
                                    popup.show(call.supportFragmentManager, "end_popup")
                                } else {
                                    call.isMuted()
                                }
                            }
                        } else {
                            call.finishIfNotEnded()
                        }
                    }
                }
                "connect" -> {
                    Logger.e(this, "DEV0001_TEST_RTC SOCKET CALL socketId : ${call.socketClient?.socketId()}")
                    // Each connect event rejoins the room; connect is not among the names
                    // CallSocket adds, so it reaches here only if SocketHelper delivers it.
                    call.joinRoom()
                }
                "startTimer" -> {
                    val res = JsonUtils.parseJsonObject(args[0].toString())
                    val duration = JsonUtils.getInt(res, "duration", 0)
                    // Both values default to 0 when missing; for example, {"duration":30} starts
                    // the countdown with limitTime 0.
                    call.startCountdownBridge(duration, JsonUtils.getInt(res, "limitTime", 0))

                    call.showCallMessageWithDefaults()

                    // The call is marked ongoing only after the countdown and message are set up,
                    // and videoInfo is hidden after that.
                    call.updateCallStateBridge(call.stateOngoing)
                    ViewUtils.hideView(call.binding!!.videoInfo, false)
                }
                "answer" -> {
                    val res = JsonUtils.parseJsonObject(args[0].toString())
                    val fromMbNo = JsonUtils.getString(res, "from_mb_no", "")
                    // The SDP sits under answer.sdp and falls back to an empty string. It is
                    // applied as the remote description for the sender's peer.
                    val sdpString = JsonUtils.getString(JsonUtils.getJsonObject(res, "answer"), "sdp", "")

                    val sdp = SessionDescription(SessionDescription.Type.ANSWER, sdpString)

                    call.webRtcClient?.setRemoteDescription(sdp, fromMbNo)
                }
                "offer" -> {
                    // The call button becomes clickable for every offer, including one that is
                    // dropped just below.
                    call.binding!!.callButton.isClickable = true

                    val res = JsonUtils.parseJsonObject(args[0].toString())
                    val fromMbNo = JsonUtils.getString(res, "from_mb_no", "")

                    // Offers from a peer the client doesn't hold are logged and dropped; the !!
                    // requires webRtcClient to be non-null by this point.
                    if (!call.webRtcClient!!.containsPeer(fromMbNo)) {
                        Logger.log("DEV0001_TEST_RTC SOCKET_offer from_mb_no[$fromMbNo] ")
                        return@runOnUiThread
                    }
                    val sdpString = JsonUtils.getString(JsonUtils.getJsonObject(res, "offer"), "sdp", "")
                    val sdp = SessionDescription(SessionDescription.Type.OFFER, sdpString)

                    call.webRtcClient?.setRemoteDescription(sdp, fromMbNo)
                    // The answer is created only after the offer has been set as the remote
                    // description for the same peer.
                    call.webRtcClient?.createAnswer(call.eventListener, call.roomId, fromMbNo)
                }
                "ice" -> {
                    // Only this branch checks for an empty args array; the others read args[0]
                    // directly.
                    if (args.isNotEmpty()) {
                        val res = JsonUtils.parseJsonObject(args[0].toString())
                        val fromMbNo = JsonUtils.getString(res, "from_mb_no", "")
                        if (res == null) return@runOnUiThread

                        JsonUtils.getJsonObject(res, "ice").run {
                            val sdp = JsonUtils.getString(this, "candidate", "")
                            val sdpMid = JsonUtils.getString(this, "sdpMid", "")
                            // A missing index defaults to 0, and missing strings default to empty.
                            val sdpMLineIndex = JsonUtils.getInt(this, "sdpMLineIndex", 0)

                            val iceCandidate = IceCandidate(sdpMid, sdpMLineIndex, sdp)
                            Logger.log("DEV0001_TEST_RTC_STATUS[$fromMbNo] ice addIceCandidate[${call.signalingState}]")

                            // Candidates are queued until signaling is stable
                            if (call.signalingState != PeerConnection.SignalingState.STABLE) {
                                call.pendingIceCandidates.add(iceCandidate)
                            } else {
                                call.webRtcClient?.addIceCandidate(iceCandidate, fromMbNo)
                            }
                        }
                    }
                }
                "userInfo" -> {
                    // The raw JSON text is passed on unparsed.
                    val users = args[0].toString()
                    call.onRemoteUsers(users)
                }
                "close" -> {
                    // Shows msg with a confirm button that calls isMuted; with no msg, nothing
                    // happens.
                    val res = JsonUtils.parseJsonObject(args[0].toString())
                    val msg = JsonUtils.getString(res, "msg", "")
                    if (msg.isNotEmpty()) {
                        val popup = ImageDialog().setMessage(msg)
                            .setConfirmText(call.getString(R.string.confirm))
                        popup.setCallback(object : DialogCallback() {
                            override fun onConfirm() {
                                call.isMuted()
                            }
                        })
                        popup.show(call.supportFragmentManager, "close_popup")
                    }
                }
                "force" -> {
                    val res = JsonUtils.parseJsonObject(args[0].toString())
                    val type = JsonUtils.getString(res, "type", "")
                    // Only end_call has an effect; offer and any other type are ignored.
                    when (type) {
                        "offer" -> {
                        }
                        "end_call" -> { // 강제 콜종료
                            // The bell stream stops first in every end_call case.
                            call.soundPool?.stop(call.bellStreamId)
                            // An ongoing call ends with reason force_end and then calls isMuted,
                            // for artist and non-artist calls alike. A call in the calling state
                            // ends with reason end, cancels its timer, is marked ended and
                            // finishes. Any other state skips endCall and only cancels, marks
                            // ended and finishes.
                            if (call.callState == call.stateOngoing) {
                                if (call.isArtistCall) {
                                    call.endCall("force_end")
                                    call.isMuted()
                                } else {
                                    call.endCall("force_end")
                                    call.isMuted()
                                }
                            } else if (call.callState == call.stateCalling)
                            {
                                call.endCall("end")
                                call.callTimer?.cancel()
                                call.setCallEnded(true)
                                call.finish()
                            } else {
                                call.callTimer?.cancel()
                                call.setCallEnded(true)
                                call.finish()
                            }
                        }
                    }
                }
                "receivedNoticeMsg" -> {
                    val res = JsonUtils.parseJsonObject(args[0].toString())
                    val msg = JsonUtils.getString(res, "msg", "")
                    // display_time defaults to 5000 ms when absent.
                    val displayTime = JsonUtils.getLong(res, "display_time", 5000L)
                    call.showNotice(msg, displayTime)
                }
            }
        }
    }
}
