// Stand-in for the Amazon IVS broadcast SDK (com.amazonaws:ivs-broadcast), which Maven Central does not
// serve (only ivs-player is there). Only the members LiveBroadcastViewModel calls; devices come from the
// phone's cameras and one microphone, and nothing is sent to the ingest server.
package com.amazonaws.ivs.broadcast;

/** A device that gives pictures (a camera or an image source). */
public interface ImageDevice extends Device {
    /** The preview view; the same view each time for one device. */
    ImagePreviewView getPreviewView(BroadcastConfiguration.AspectMode aspectMode);
}
