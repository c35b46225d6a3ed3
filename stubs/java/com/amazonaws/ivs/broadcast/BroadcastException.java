// Stand-in for the Amazon IVS broadcast SDK (com.amazonaws:ivs-broadcast), which Maven Central does not
// serve (only ivs-player is there). Only the members LiveBroadcastViewModel calls; devices come from the
// phone's cameras and one microphone, and nothing is sent to the ingest server.
package com.amazonaws.ivs.broadcast;

/** An error a session reports to its listener: its type, the device urn it came from and whether it ends the session. */
public class BroadcastException extends Exception {
    private final ErrorType error;
    private final String source;
    private final boolean fatal;

    public BroadcastException(ErrorType error, String source, boolean fatal, String message) {
        super(message);
        this.error = error;
        this.source = source;
        this.fatal = fatal;
    }

    public ErrorType getError() { return error; }
    public String getSource() { return source; }
    public boolean isFatal() { return fatal; }
}
