/*
 * Server stand-in, one part (see Part.java): the endpoints of feed replies, contents and media, content reports, playlists.
 */
package server;

final class FeedPart extends Part {

    FeedPart(StubServer server) {
        super(server);
    }

    @Override
    Object route(StubServer.Req r) {
        return null;
    }
}
