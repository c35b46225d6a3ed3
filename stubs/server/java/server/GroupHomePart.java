/*
 * Server stand-in, one part (see Part.java): the endpoints of the older group home and main screen, the user home.
 */
package server;

final class GroupHomePart extends Part {

    GroupHomePart(StubServer server) {
        super(server);
    }

    @Override
    Object route(StubServer.Req r) {
        return null;
    }
}
