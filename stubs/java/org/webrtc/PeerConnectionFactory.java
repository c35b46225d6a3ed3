/* Stand-in for org.webrtc (see SessionDescription.java): makes peer connections; no audio or video device is opened. */
package org.webrtc;

public class PeerConnectionFactory {
    private static boolean initialized;

    public static class InitializationOptions {
        public static class Builder {
            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions();
            }
        }

        public static Builder builder(android.content.Context context) {
            return new Builder();
        }
    }

    /**
     * Only sets a flag; no native library is loaded and the options are ignored.
     */
    public static void initialize(InitializationOptions options) {
        initialized = true;
    }

    public static class Builder {
        public PeerConnectionFactory createPeerConnectionFactory() {
            if (!initialized)
                throw new IllegalStateException("PeerConnectionFactory.initialize was not called");
            return new PeerConnectionFactory();
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration config, PeerConnection.Observer observer) {
        return new PeerConnection(config, observer);
    }

    public void dispose() {
    }
}
