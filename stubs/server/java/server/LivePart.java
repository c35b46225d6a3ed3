/*
 * Server stand-in, one part (see Part.java): the endpoints of live video: channels, the live chat, broadcasting.
 */
package server;

final class LivePart extends Part {

    LivePart(StubServer server) {
        super(server);
    }

    @Override
    Object route(StubServer.Req r) {
        return null;
    }
}
