/*
 * Stand-in for org.webrtc (see SessionDescription.java): a peer connection without media. It keeps
 * the signalling state of the offer/answer exchange, gathers one local host candidate once its
 * local description is set, and is connected once both descriptions are set and a remote candidate
 * came in; each change goes to its observer.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PeerConnection {
    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String url) {
            return new Builder(Collections.singletonList(url));
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            Builder(List<String> urls) {
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);
    }

    private final Observer observer;
    private SignalingState signaling = SignalingState.STABLE;
    private IceConnectionState ice = IceConnectionState.NEW;
    private SessionDescription local;
    private SessionDescription remote;
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private static int sessions;

    /**
     * The configuration is ignored, so ICE servers are never contacted.
     */
    PeerConnection(RTCConfiguration config, Observer observer) {
        this.observer = observer;
    }

    /**
     * Offers are made at once on the calling thread whatever the signalling state, while the real
     * engine calls SdpObserver back on its own thread.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp()));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (signaling != SignalingState.HAVE_REMOTE_OFFER) {
            sdpObserver.onCreateFailure("no remote offer");
            return;
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp()));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        local = sdp;
        setSignaling(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
        sdpObserver.onSetSuccess();
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        // Gathering ends with one fixed loopback host candidate, fired synchronously, instead of
        // candidates found on the network interfaces and ICE servers.
        observer.onIceCandidate(new IceCandidate("0", 0, "candidate:1 1 udp 2122260223 127.0.0.1 9 typ host"));
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
        checkConnected();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (sdp.type == SessionDescription.Type.ANSWER && signaling != SignalingState.HAVE_LOCAL_OFFER) {
            sdpObserver.onSetFailure("answer without a local offer");
            return;
        }
        remote = sdp;
        setSignaling(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
        sdpObserver.onSetSuccess();
        checkConnected();
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        if (remote == null) return false;
        remoteCandidates.add(candidate);
        checkConnected();
        return true;
    }

    public SignalingState signalingState() {
        return signaling;
    }

    public IceConnectionState iceConnectionState() {
        return ice;
    }

    public SessionDescription getLocalDescription() {
        return local;
    }

    public SessionDescription getRemoteDescription() {
        return remote;
    }

    public void close() {
        setSignaling(SignalingState.CLOSED);
        setIce(IceConnectionState.CLOSED);
    }

    public void dispose() {
        close();
    }

    /**
     * The state turns connected as soon as both descriptions are set and one remote candidate has
     * arrived; no connectivity check runs, so it never reaches COMPLETED, FAILED or DISCONNECTED.
     */
    private void checkConnected() {
        if (local == null || remote == null || signaling != SignalingState.STABLE) return;
        if (ice == IceConnectionState.NEW) setIce(IceConnectionState.CHECKING);
        if (!remoteCandidates.isEmpty() && ice == IceConnectionState.CHECKING) setIce(IceConnectionState.CONNECTED);
    }

    private void setSignaling(SignalingState s) {
        if (signaling == s) return;
        signaling = s;
        observer.onSignalingChange(s);
    }

    private void setIce(IceConnectionState s) {
        if (ice == s) return;
        ice = s;
        observer.onIceConnectionChange(s);
    }

    private static synchronized String sdp() {
        return "v=0\r\no=- " + (++sessions) + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\nm=video 9 UDP/TLS/RTP/SAVPF 96\r\n";
    }
}
