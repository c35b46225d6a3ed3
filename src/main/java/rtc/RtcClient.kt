package rtc

import android.content.Context
import android.media.AudioManager
import app.support.SocketHelper
import de.BaseSdpObserver
import de.NetworkStats
import de.RtcUser
import log.Logger
import org.json.JSONObject
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SessionDescription
import org.webrtc.AudioTrack
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

/**
 * The call's peer connections, one per member number, over org.webrtc. Local descriptions and
 * candidates go out through the EventListener (the call screen sends them on the signalling socket);
 * remote ones come in through setRemoteDescription and addIceCandidate.
 */
class RtcClient(
    private val context: Context,
    private var iceServers: List<PeerConnection.IceServer>,
    private val listener: EventListener
) {
    interface EventListener {
        fun onLocalDescription(roomId: String, toMbNo: String, sdp: SessionDescription)

        fun onLocalCandidate(roomId: String, toMbNo: String, candidate: IceCandidate)

        fun onStateChange(mbNo: String, signaling: PeerConnection.SignalingState?, ice: PeerConnection.IceConnectionState?)
    }

    /**
     * The preview screen's form: the client sends its descriptions and candidates itself on the room's
     * socket (as ActVideoCall does) and tells the RtcListener of each member's states.
     */
    constructor(context: Context, roomId: String, users: Map<String, RtcUser>, socket: SocketHelper,
                iceServers: List<PeerConnection.IceServer>, memberNo: String, rtcListener: RtcListener) :
        this(context, iceServers, SocketRelay(socket, users, rtcListener)) {
        this.roomId = roomId
    }

    private class SocketRelay(val socket: SocketHelper, val users: Map<String, RtcUser>, val rtc: RtcListener) : EventListener {
        override fun onLocalDescription(roomId: String, toMbNo: String, sdp: SessionDescription) {
            val type = sdp.type.canonicalForm()
            socket.emit(type, JSONObject().put("room", roomId).put("to_mb_no", toMbNo)
                .put(type, JSONObject().put("type", type).put("sdp", sdp.description)))
        }

        override fun onLocalCandidate(roomId: String, toMbNo: String, candidate: IceCandidate) {
            socket.emit("ice", JSONObject().put("room", roomId).put("to_mb_no", toMbNo)
                .put("ice", JSONObject().put("candidate", candidate.sdp).put("sdpMid", candidate.sdpMid)
                    .put("sdpMLineIndex", candidate.sdpMLineIndex)))
        }

        override fun onStateChange(mbNo: String, signaling: PeerConnection.SignalingState?, ice: PeerConnection.IceConnectionState?) {
            val user = users[mbNo] ?: RtcUser("", mbNo, 0, "", "", "")
            signaling?.let { rtc.onSignalingChange(user, it) }
            ice?.let { rtc.onIceConnectionChange(user, it) }
        }
    }

    /** Remote tracks by member number. */
    val videoTracks = HashMap<String, VideoTrack>()
    val audioTracks = HashMap<String, AudioTrack>()
    private var localVideo: VideoTrack? = null

    init {
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context).createInitializationOptions())
    }

    private val factory = PeerConnectionFactory.builder().createPeerConnectionFactory()
    private val peers = HashMap<String, PeerConnection>()
    private var roomId = ""
    var micEnabled = true
        private set

    fun containsPeer(mbNo: String): Boolean = peers.containsKey(mbNo)

    /** Opens the peer connection to this member (once). */
    fun addPeer(roomId: String, mbNo: String) {
        this.roomId = roomId
        if (peers.containsKey(mbNo)) return
        peers[mbNo] = factory.createPeerConnection(PeerConnection.RTCConfiguration(iceServers), object : PeerConnection.Observer {
            override fun onSignalingChange(newState: PeerConnection.SignalingState) = listener.onStateChange(mbNo, newState, null)

            override fun onIceConnectionChange(newState: PeerConnection.IceConnectionState) = listener.onStateChange(mbNo, null, newState)

            override fun onIceGatheringChange(newState: PeerConnection.IceGatheringState) {}

            override fun onIceCandidate(candidate: IceCandidate) = listener.onLocalCandidate(this@RtcClient.roomId, mbNo, candidate)
        })
    }

    /** Opens the peer connection to this member in the client's room and offers. */
    fun connect(toMbNo: String) {
        addPeer(roomId, toMbNo)
        createOffer(listener, roomId, toMbNo)
    }

    /** Readies a view to draw a track (with no shared drawing context). */
    fun initRenderer(view: SurfaceViewRenderer) {
        view.init(null, null)
    }

    /** The camera's track, drawn into the given view. */
    fun startLocalVideo(context: Context, view: SurfaceViewRenderer) {
        localVideo = VideoTrack().also { it.addSink(view) }
    }

    fun setCameraEnabled(enabled: Boolean) {
        localVideo?.setEnabled(enabled)
    }

    fun createOffer(eventListener: EventListener, roomId: String, toMbNo: String) = describe(eventListener, roomId, toMbNo, true)

    fun createAnswer(eventListener: EventListener, roomId: String, toMbNo: String) = describe(eventListener, roomId, toMbNo, false)

    private fun describe(eventListener: EventListener, roomId: String, toMbNo: String, offer: Boolean) {
        val pc = peers[toMbNo] ?: return
        val constraints = MediaConstraints().apply {
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
        }
        val created = object : BaseSdpObserver() {
            override fun onCreateSuccess(description: SessionDescription?) {
                description ?: return
                // The description goes out before the candidates that setting it gathers.
                eventListener.onLocalDescription(roomId, toMbNo, description)
                pc.setLocalDescription(BaseSdpObserver(), description)
            }
        }
        if (offer) pc.createOffer(created, constraints) else pc.createAnswer(created, constraints)
    }

    fun setRemoteDescription(sdp: SessionDescription, fromMbNo: String) {
        peers[fromMbNo]?.setRemoteDescription(BaseSdpObserver(), sdp)
    }

    fun addIceCandidate(candidate: IceCandidate, fromMbNo: String) {
        peers[fromMbNo]?.addIceCandidate(candidate)
    }

    fun signalingState(mbNo: String): PeerConnection.SignalingState? = peers[mbNo]?.signalingState()

    /**
     * The ICE servers come with the room's join acknowledgement and hold for the whole call, so
     * nothing is fetched again: the callback runs at once.
     */
    fun requestTurnServer(millisLeft: Long, done: () -> Unit) {
        Logger.log("RTC turn servers ${iceServers.size}, ${millisLeft / 1000}s left")
        done()
    }

    /** The first peer's link: "good" once connected, else the ICE state; no media is measured here. */
    fun currentStats(): NetworkStats {
        val state = peers.values.firstOrNull()?.iceConnectionState()
        val connected = state == PeerConnection.IceConnectionState.CONNECTED || state == PeerConnection.IceConnectionState.COMPLETED
        return NetworkStats(0, if (connected) "good" else (state?.name?.lowercase() ?: "none"))
    }

    fun setMicEnabled(enabled: Boolean) {
        micEnabled = enabled
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).isMicrophoneMute = !enabled
    }

    fun toggleSpeaker(): Boolean {
        val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        am.isSpeakerphoneOn = !am.isSpeakerphoneOn
        return am.isSpeakerphoneOn
    }

    /** Closes every peer connection. */
    fun release() {
        for (pc in peers.values) pc.dispose()
        peers.clear()
        factory.dispose()
    }
}
