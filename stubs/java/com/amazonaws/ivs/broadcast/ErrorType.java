// Stand-in for the Amazon IVS broadcast SDK (com.amazonaws:ivs-broadcast), which Maven Central does not
// serve (only ivs-player is there). Only the members LiveBroadcastViewModel calls; devices come from the
// phone's cameras and one microphone, and nothing is sent to the ingest server.
package com.amazonaws.ivs.broadcast;

/** What went wrong in a broadcast session. */
public enum ErrorType {
    ERROR_DEVICE_DISCONNECTED,
    ERROR_DEVICE_NOT_FOUND,
    ERROR_CONNECTION,
    ERROR_INVALID_STATE
}
