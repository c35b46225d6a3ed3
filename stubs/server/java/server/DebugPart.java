/*
 * Server stand-in, one part (see Part.java): the endpoints of the debug screens.
 */
package server;

final class DebugPart extends Part {

    DebugPart(StubServer server) {
        super(server);
    }

    @Override
    Object route(StubServer.Req r) {
        return null;
    }
}
