/*
 * Loads the fan's queued event from the video call service, fills the header with its status,
 * title, date and queue place, and then joins that event's room over a socket. The socket is
 * created only after the event info arrives, because the room name is the event number, so it
 * stays null until then. Socket events are handled on the UI thread: a connect sends the join
 * command, received messages fill the chat view, and notice messages show a fading banner. On
 * destroy the socket is released and then disconnected.
 */
package com.bratalia.pocketdols.webrtc

import android.os.Bundle
import android.view.WindowManager
import app.api.ApiConfig
import app.api.RetrofitClient
import app.binding.ActVideoCallRoomArtistBinding
import app.layout.JsonUtils
import app.support.PrefStore
import app.support.SocketHelper
import app.ui.recycler.BaseActivity
import app.ui.recycler.ViewUtils
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginPresenter.UserSession
import com.google.gson.JsonObject
import network.ApiCallback
import org.json.JSONObject

/**
 * The fan's side of the event room, where the fan waits for the artist's call after a missed one:
 * the event the fan is queued in (its title, date and status), the fan's place in the queue, and
 * the room's chat. An incoming call comes as a notification (ServiceVideoCall).
 */
class ActVideoCallRoomUser : BaseActivity() {
    lateinit var binding: ActVideoCallRoomArtistBinding
    /**
     * Null until connectRoom runs; other classes can read it, but only this class assigns it.
     */
    var socket: SocketHelper? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActVideoCallRoomArtistBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Keeps the screen from turning off while this activity's window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding.actVideoCallRoomHeader.titleText.text = getString(R.string.rtc_videocall)
        binding.actVideoCallRoomHeader.backBtn.setOnClickListener { finish() }
        binding.actVideoCallRoomChat.setInputVisible(true)
        binding.actVideoCallRoomChatBtn.setOnClickListener { ViewUtils.showWithFade(binding.actVideoCallRoomChat, true) }

        // The event info request drives the rest of the screen: only a body with a non-empty
        // event_no goes on to fill the header and open the room.
        RetrofitClient.createApi(ApiConfig.VideoCallService::class.java).getEventInfo(LanguageBroadcastReceiver.getLanguage(), null)
            .enqueue(object : ApiCallback(this) {
                override fun onBody(obj: JsonObject) {
                    val info = JsonUtils.getJsonObject(obj, "event_info")
                    val eventNo = JsonUtils.getString(info, "event_no", "")
                    // An empty or absent event_no means the fan has no ongoing event, so a popup
                    // says so and no room is joined.
                    if (eventNo.isEmpty()) {
                        showMessage(getString(R.string.event_ongoing_empty), "empty_popup")
                        return
                    }
                    binding.actVideoCallRoomEventStatus.text = JsonUtils.getString(info, "event_status", "")
                    binding.actVideoCallRoomTitle.text = JsonUtils.getString(info, "title", "")
                    binding.actVideoCallRoomDate.text = getString(R.string.rtc_event_date) + " : " + JsonUtils.getString(info, "videocall_sdate_string", "")
                    // Passes order_no and order_total to the string's two placeholders, each 0
                    // when missing; for example, 3 and 10 show the fan as third of ten.
                    binding.actVideoCallRoomUserCnt.text = getString(R.string.rtc_waiting_cnt,
                        JsonUtils.getInt(info, "order_no", 0), JsonUtils.getInt(info, "order_total", 0))
                    // The chat gets the event info here, before connectRoom hands it the socket.
                    binding.actVideoCallRoomChat.setup(info)
                    connectRoom(eventNo)
                }

                override fun onSuccess(obj: JsonObject) {
                    showMessage(JsonUtils.getString(obj, "msg", ""), "network_popup")
                }
            })
    }

    /** Joins the event's room as a fan (userType 3) for its chat and notices. */
    private fun connectRoom(eventNo: String) {
        // Reads the stored SHARE_IS_PRODUCT_SERVER flag and treats a flag that was never stored as
        // the production server.
        val isDev = !PrefStore.getBoolean(this, "SHARE_IS_PRODUCT_SERVER", true)
        val url = if (isDev) "https://rtc.videoroom.example/_dev/" else "https://rtc.videoroom.example"
        // The join payload names the event number as the room and carries the logged-in user's
        // number. It is kept as an object so the connect handler can emit it again on every
        // connect.
        val join = JSONObject().put("room", eventNo).put("userType", "3").put("mb_no", UserSession.getUserNo())
            .put("join_type", 1).put("lang", LanguageBroadcastReceiver.getLanguage())
        socket = RoomSocket(url, eventNo, isDev, join.toString(), object : SocketHelper.SocketEventListener {
            override fun onEvent(event: String, vararg args: Any?) {
                // Every event is posted to the UI thread before it touches a view.
                runOnUiThread {
                    // Events other than these three are ignored.
                    when (event) {
                        "connect" -> socket?.emit("cmdJoinRoom", join)
                        "receivedMsg" -> binding.actVideoCallRoomChat.loadMessages(JsonUtils.parseJsonArray(args[0].toString()))
                        "receivedNoticeMsg" -> {
                            // args[0] is read as a JSON object string, and its msg goes into the
                            // notice banner.
                            val data = JsonUtils.parseJsonObject(args[0].toString())
                            binding.rtcCallToNoticeMsg.text = JsonUtils.getString(data, "msg", "")
                            ViewUtils.showWithFade(binding.rtcCallToNotice, true)
                        }
                    }
                }
            }
        })
        // socket was assigned just above, so the non-null assertion holds, and the chat sends
        // through the same socket.
        binding.actVideoCallRoomChat.setSocket(socket!!)
    }

    /**
     * Back first dismisses the chat panel and returns false; only when the panel is already hidden
     * does it return true.
     */
    override fun handleBackPressed(): Boolean {
        if (ViewUtils.isVisible(binding.actVideoCallRoomChat)) {
            ViewUtils.hideView(binding.actVideoCallRoomChat, true)
            return false
        }
        return true
    }

    override fun onDestroy() {
        // Release comes before disconnect. Both calls are skipped when no event was found and the
        // socket was never made.
        socket?.release()
        socket?.disconnect()
        super.onDestroy()
    }
}
