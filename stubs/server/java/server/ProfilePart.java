/*
 * Server stand-in, one part (see Part.java): the endpoints of profiles, my page and settings, sign-in and sign-up, group search.
 */
package server;

final class ProfilePart extends Part {

    ProfilePart(StubServer server) {
        super(server);
    }

    @Override
    Object route(StubServer.Req r) {
        return null;
    }
}
