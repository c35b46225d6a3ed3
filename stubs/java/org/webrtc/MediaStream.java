/* Stand-in for org.webrtc (see SessionDescription.java): a remote stream of tracks. */
package org.webrtc;

public class MediaStream {
}
