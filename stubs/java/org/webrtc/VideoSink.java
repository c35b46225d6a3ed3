/* Stand-in for org.webrtc (see SessionDescription.java): what a video track draws into. */
package org.webrtc;

public interface VideoSink {
}
