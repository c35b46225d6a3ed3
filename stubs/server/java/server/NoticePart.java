/*
 * Server stand-in, one part (see Part.java): the endpoints of notices, events, concerts, vote lists and vote comments.
 */
package server;

final class NoticePart extends Part {

    NoticePart(StubServer server) {
        super(server);
    }

    @Override
    Object route(StubServer.Req r) {
        return null;
    }
}
