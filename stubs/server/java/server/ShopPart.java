/*
 * Server stand-in, one part (see Part.java): the endpoints of the shop, purchases, subscriptions, AI voice and alarm voices.
 */
package server;

final class ShopPart extends Part {

    ShopPart(StubServer server) {
        super(server);
    }

    @Override
    Object route(StubServer.Req r) {
        return null;
    }
}
