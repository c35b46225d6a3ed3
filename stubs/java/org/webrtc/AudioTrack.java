/* Stand-in for org.webrtc (see SessionDescription.java): an audio track. */
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
}
