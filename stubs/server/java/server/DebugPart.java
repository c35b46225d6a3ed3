/*
 * Server stand-in, one part (see Part.java): the endpoints of the debug screens. ActDownloadTest's picture
 * (group/{hex name}.jpg on the picture host): an 8x8 picture in the colour of the name's first six hex digits.
 */
package server;

final class DebugPart extends Part {

    DebugPart(StubServer server) {
        super(server);
    }

    @Override
    Object route(StubServer.Req r) {
        if (r.path.matches("group/[0-9a-f]{6}[0-9a-f]*\\.jpg")) {
            return new StubServer.Upload("image/png", StubServer.png(Integer.parseInt(r.path.substring(6, 12), 16)));
        }
        return null;
    }
}
