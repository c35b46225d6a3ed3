// Stand-in for the Amazon IVS broadcast SDK (com.amazonaws:ivs-broadcast), which Maven Central does not
// serve (only ivs-player is there). Only the members LiveBroadcastViewModel calls; devices come from the
// phone's cameras and one microphone, and nothing is sent to the ingest server.
package com.amazonaws.ivs.broadcast;

/** An image source the app draws into (used in place of the camera while video is off). */
public interface SurfaceSource extends ImageDevice {
}
