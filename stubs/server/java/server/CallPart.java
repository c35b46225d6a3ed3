/*
 * Server stand-in, one part (see Part.java): the endpoints of one-to-one video calls.
 */
package server;

final class CallPart extends Part {

    CallPart(StubServer server) {
        super(server);
    }

    @Override
    Object route(StubServer.Req r) {
        return null;
    }
}
