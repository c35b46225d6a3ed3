/*
 * Relays WebRTC peer-connection events per user: each callback takes the RtcUser concerned, then
 * the arguments of the PeerConnection.Observer event of the same name, so one implementation
 * serves many connections.
 */
package rtc

import de.RtcUser
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver

/** What a call screen hears of each member's peer connection (RtcClient's socket form). */
interface RtcListener {
    fun onSignalingChange(user: RtcUser, eventType: PeerConnection.SignalingState)

    fun onIceGatheringChange(user: RtcUser, eventType: PeerConnection.IceGatheringState)

    /**
     * Both the receiver and the streams may be null, so implementations must check them.
     */
    fun onAddTrack(user: RtcUser, rtpReceiver: RtpReceiver?, mediaStreams: Array<out MediaStream>?)

    fun onIceCandidate(user: RtcUser, iceCandidate: IceCandidate)

    fun onRemoveTrack(user: RtcUser, rtpReceiver: RtpReceiver?)

    fun onIceConnectionChange(user: RtcUser, peerConnectionState: PeerConnection.IceConnectionState)
}
