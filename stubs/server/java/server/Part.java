/*
 * One part of the server stand-in's endpoints (see StubServer.java), kept in a file of its own so
 * that the app's parts are served side by side. StubServer asks each part in turn, before its own
 * routes; a part answers the paths it serves and null for the others. A part reads its seed data
 * from data.json (the resolved root handed to load) or from a file of its own beside it (seed).
 */
package server;

import com.google.gson.JsonObject;

abstract class Part {

    final StubServer server;

    Part(StubServer server) {
        this.server = server;
    }

    /** Called once at start with data.json's resolved root, before any request. */
    void load(JsonObject root) {
    }

    /** Called once when the socket.io stand-in (SignalServer.java) starts: the part's socket commands, signal.on(..)/relay(..). */
    void sockets(SignalServer signal) {
    }

    /** The reply for a path this part serves (a JsonObject, or a RawBody of raw bytes); null when not its own. */
    abstract Object route(StubServer.Req r);
}
