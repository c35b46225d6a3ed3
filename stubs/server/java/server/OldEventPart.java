/*
 * Server stand-in, one part (see Part.java): the endpoints of the older events: quiz, video messages, the first photo-card event.
 */
package server;

final class OldEventPart extends Part {

    OldEventPart(StubServer server) {
        super(server);
    }

    @Override
    Object route(StubServer.Req r) {
        return null;
    }
}
