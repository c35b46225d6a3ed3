package com.bratalia.pocketdols.webrtc

import android.content.IntentFilter
import android.media.SoundPool
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.CountDownTimer
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.binding.ActVideoCallBinding
import app.dialog.ImageDialog
import app.layout.JsonUtils
import app.support.PrefStore
import app.ui.recycler.BaseActivity
import app.ui.recycler.ViewUtils
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginPresenter.UserSession
import com.google.gson.JsonArray
import de.NetworkStats
import de.RtcUser
import event.EventAction
import event.SharedBus
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription
import rtc.RtcClient

/**
 * The one-to-one call, on both sides. The artist opens it from the event room for one fan
 * (EXTRA_CHANNEL_NAME the room, EXTRA_SEQ the fan's member number, EXTRA_IS_CALLTIME_INIT), and its
 * join of the room rings that fan; the fan opens it from the incoming-call screen once accepted
 * (EXTRA_CHANNEL_NAME). Socket events go through SocketListener, the join's acknowledgement through
 * SocketMessageHandler: the fan's side opens the peer connection to the artist and offers, the
 * artist's answers, candidates follow, and the server's startTimer runs the countdown (CallTimer).
 * Hanging up sends cmdEndCall; the other side gets endCall. Closing posts SharedBus.RTC, which
 * closes the incoming-call screen behind it.
 */
class ActVideoCall : BaseActivity() {
    var binding: ActVideoCallBinding? = null

    val stateIdle = 0
    val stateCalling = 1
    val stateOngoing = 2
    var callState = stateIdle
        private set

    /** A ring-back tone while calling; no tone is bundled, so none plays. */
    var soundPool: SoundPool? = null
    var bellStreamId = 0

    var webRtcClient: RtcClient? = null
    var socketClient: CallSocket? = null
    var isArtistCall = false
    var roomId = ""
    var toMbNo = -1
    var partnerName = ""
    var callTimer: CountDownTimer? = null
    var callDuration = 0
    var iceServers: JsonArray? = null
    var signalingState = PeerConnection.SignalingState.STABLE
    val pendingIceCandidates = ArrayList<IceCandidate>()

    private var iceServerList = listOf<PeerConnection.IceServer>()
    private var callEnded = false
    private var callTimeInit = false
    private var connectTimer: ConnectTimer? = null
    private var noticeTimer: NoticeTimer? = null
    private val users = HashMap<String, RtcUser>()
    private val linkReceiver = IntentReceiver(this)

    /** Sends the local descriptions and candidates to the other side and follows the peer's states. */
    val eventListener = object : RtcClient.EventListener {
        override fun onLocalDescription(roomId: String, toMbNo: String, sdp: SessionDescription) {
            val type = sdp.type.canonicalForm()
            socketClient?.emit(type, JSONObject().put("room", roomId).put("to_mb_no", toMbNo)
                .put(type, JSONObject().put("type", type).put("sdp", sdp.description)))
        }

        override fun onLocalCandidate(roomId: String, toMbNo: String, candidate: IceCandidate) {
            socketClient?.emit("ice", JSONObject().put("room", roomId).put("to_mb_no", toMbNo)
                .put("ice", JSONObject().put("candidate", candidate.sdp).put("sdpMid", candidate.sdpMid)
                    .put("sdpMLineIndex", candidate.sdpMLineIndex)))
        }

        override fun onStateChange(mbNo: String, signaling: PeerConnection.SignalingState?, ice: PeerConnection.IceConnectionState?) {
            signaling?.let {
                signalingState = it
                // Candidates that came before the answer go in once the exchange is stable.
                if (it == PeerConnection.SignalingState.STABLE) {
                    for (c in pendingIceCandidates) webRtcClient?.addIceCandidate(c, mbNo)
                    pendingIceCandidates.clear()
                }
            }
            if (ice != null) runOnUiThread { updateSignalStrength() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val b = ActVideoCallBinding.inflate(layoutInflater)
        binding = b
        setContentView(b.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        roomId = intent.getStringExtra("EXTRA_CHANNEL_NAME") ?: ""
        isArtistCall = UserSession.isArtistMain()
        if (isArtistCall) toMbNo = intent.getIntExtra("EXTRA_SEQ", -1)
        callTimeInit = intent.getBooleanExtra("EXTRA_IS_CALLTIME_INIT", false)

        ViewUtils.makeInvisible(b.rtcCallLayout)
        ViewUtils.makeInvisible(b.controls)
        b.callButton.setOnClickListener {
            endCall("end")
            setCallEnded(true)
            finish()
        }
        b.muteButton.setOnClickListener {
            it.isSelected = !it.isSelected
            webRtcClient?.setMicEnabled(!it.isSelected)
        }
        b.speakerButton.setOnClickListener { it.isSelected = webRtcClient?.toggleSpeaker() ?: false }
        ContextCompat.registerReceiver(this, linkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED)

        val isDev = !PrefStore.getBoolean(this, "SHARE_IS_PRODUCT_SERVER", true)
        val url = if (isDev) "https://rtc.videocall.example/_dev/" else "https://rtc.videocall.example"
        socketClient = CallSocket(url, isDev, joinData().toString(), roomId, SocketListener(this))
    }

    private fun joinData(): JSONObject {
        val data = JSONObject().put("room", roomId).put("userType", if (isArtistCall) "2" else "3")
            .put("mb_no", UserSession.getUserNo()).put("join_type", 2).put("lang", LanguageBroadcastReceiver.getLanguage())
        // The artist's join names the fan to ring, and whether the fan's call time starts over.
        if (isArtistCall) data.put("to_mb_no", toMbNo).put("calltime_init", callTimeInit)
        return data
    }

    /** Joins the room on each connect; SocketMessageHandler reads the acknowledgement. */
    fun joinRoom() {
        socketClient?.emitWithAck("cmdJoinRoom", arrayOf<Any>(joinData())) { args ->
            lifecycleScope.launch { SocketMessageHandler(this@ActVideoCall, args).runCoroutine(this) }
        }
    }

    fun updateCallStateBridge(state: Int) {
        callState = state
    }

    fun updateWaitingCountBridge(called: Int, total: Int) {
        binding!!.waitingText.text = getString(R.string.rtc_waiting_cnt, called, total)
    }

    /** The ICE servers of the join's acknowledgement: {urls, username, credential} each. */
    fun buildIceServersBridge(list: JsonArray?) {
        iceServerList = (list ?: JsonArray()).map { it.asJsonObject }.map {
            PeerConnection.IceServer.builder(JsonUtils.getString(it, "urls", ""))
                .setUsername(JsonUtils.getString(it, "username", ""))
                .setPassword(JsonUtils.getString(it, "credential", "")).createIceServer()
        }
    }

    /** Artist: opens the peer connection to the fan being rung and waits for the fan's offer. */
    fun nextCallBridge(mbNo: Int) {
        toMbNo = mbNo
        updateCallStateBridge(stateCalling)
        val name = users[mbNo.toString()]?.mbNick ?: ""
        showInfo(true, getString(R.string.rtc_calling, name))
        webRtcClient = RtcClient(applicationContext, iceServerList, eventListener).also { it.addPeer(roomId, mbNo.toString()) }
    }

    /** Artist, after a recall or next: joins again, which rings the fan again. */
    fun nextCallBridge() {
        webRtcClient = null
        joinRoom()
    }

    /** Fan: opens the peer connection to the caller and offers. */
    fun forwardRemoteSdp(mbNo: String) {
        // The server's startTimer may have come before this acknowledgement.
        if (callState != stateOngoing) updateCallStateBridge(stateCalling)
        showInfo(true, partnerName)
        ViewUtils.showWithFade(binding!!.rtcCallLayout, false)
        ViewUtils.showWithFade(binding!!.controls, false)
        webRtcClient = RtcClient(applicationContext, iceServerList, eventListener).also {
            it.addPeer(roomId, mbNo)
            it.createOffer(eventListener, roomId, mbNo)
        }
    }

    /** The countdown from the server's startTimer: duration seconds left of limitTime (0: no known limit). */
    fun startCountdownBridge(duration: Int, limitTime: Int) {
        callTimer?.cancel()
        callTimer = CallTimer(this, if (limitTime > 0) 0 else 1, duration * 1000L).also { it.start() }
        showInfo(true, partnerName)
    }

    /** A message over the call for 10 seconds; without one, the connected message. */
    fun showCallMessageWithDefaults(msg: String? = null) {
        binding!!.noticeText.text = msg ?: getString(R.string.rtc_connected)
        ViewUtils.showWithFade(binding!!.noticeText, false)
        connectTimer?.cancel()
        connectTimer = ConnectTimer(this).also { it.start() }
    }

    fun showNotice(msg: String, displayTime: Long) {
        binding!!.noticeMessage.text = msg
        ViewUtils.showWithFade(binding!!.rtcCallToNotice, true)
        noticeTimer?.cancel()
        noticeTimer = NoticeTimer(displayTime, this).also { it.start() }
    }

    /** true shows the waiting panel over the video (no call), false the call. */
    fun switchVideoVisibility(waiting: Boolean) {
        binding!!.localView.alpha = if (waiting) 0.4f else 1f
    }

    fun showInfo(show: Boolean, text: String) {
        binding!!.partnerText.text = text
        if (show) ViewUtils.showWithFade(binding!!.partnerText, false) else ViewUtils.makeInvisible(binding!!.partnerText, false)
    }

    fun onRemoteUsers(json: String) {
        for (u in JsonUtils.parseJsonArray(json).map { it.asJsonObject }) {
            val mbNo = JsonUtils.getString(u, "mb_no", "")
            users[mbNo] = RtcUser(JsonUtils.getString(u, "socketId", ""), mbNo, JsonUtils.getInt(u, "userType", 0),
                JsonUtils.getString(u, "mbNick", ""), JsonUtils.getString(u, "groupName", ""), JsonUtils.getString(u, "img", ""))
        }
        val partner = users[toMbNo.toString()]
        if (partner != null && partnerName.isEmpty()) {
            partnerName = partner.mbNick
            if (callState == stateOngoing) showInfo(true, partnerName)
        }
    }

    fun onStatsReport(stats: NetworkStats) {
        val view = binding?.videoInfo ?: return
        lifecycleScope.launch { UpdateStatsText(view, false, partnerName, stats).runCoroutine(this) }
    }

    /** The network changed or a second passed: shows the link as it is now. */
    fun updateSignalStrength() {
        webRtcClient?.let { onStatsReport(it.currentStats()) }
    }

    /** Ends the call on both sides: the server tells the other side (endCall). */
    fun endCall(type: String) {
        socketClient?.emit("cmdEndCall", JSONObject().put("room", roomId).put("type", type))
        callTimer?.cancel()
        updateCallStateBridge(stateIdle)
        webRtcClient?.release()
    }

    /** The fan joined, but no call is waiting: the call is over. */
    fun confirmClose() {
        ImageDialog().setMessage(getString(R.string.rtc_call_closed))
            .setConfirmText(getString(android.R.string.ok)).setCancelable2(false)
            .setCallback(HangupCallback(this)).show(supportFragmentManager, "end_popup")
    }

    /** What the end-of-call messages lead to, once confirmed: the screen closes. */
    fun isMuted() {
        finishIfNotEnded()
    }

    fun finishIfNotEnded() {
        if (callEnded) return
        setCallEnded(true)
        finish()
    }

    fun setCallEnded(ended: Boolean) {
        callEnded = ended
    }

    override fun handleBackPressed(): Boolean {
        if (!callEnded) endCall("end")
        setCallEnded(true)
        return true
    }

    /** The call screen closes: the incoming-call screen it was accepted from (waiting for SharedBus.RTC) closes with it. */
    override fun finish() {
        SharedBus.post(SharedBus.RTC(EventAction.ACTION_TYPE_LEAVE, roomId))
        super.finish()
    }

    override fun onDestroy() {
        callTimer?.cancel()
        connectTimer?.cancel()
        noticeTimer?.cancel()
        unregisterReceiver(linkReceiver)
        webRtcClient?.release()
        socketClient?.release()
        socketClient?.disconnect()
        super.onDestroy()
    }
}
