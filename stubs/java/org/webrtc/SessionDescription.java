/*
 * Stand-in for the WebRTC Java API (org.webrtc, as io.getstream:stream-webrtc-android serves it):
 * its classes run on a native engine that cannot load under Robolectric on the JVM. No media flows
 * and no video is rendered; peer connections keep the offer/answer state and report their states.
 */
package org.webrtc;

import java.util.Locale;

public class SessionDescription {
    public enum Type {
        OFFER, PRANSWER, ANSWER, ROLLBACK;

        public String canonicalForm() {
            return name().toLowerCase(Locale.US);
        }

        public static Type fromCanonicalForm(String canonical) {
            return Type.valueOf(canonical.toUpperCase(Locale.US));
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
