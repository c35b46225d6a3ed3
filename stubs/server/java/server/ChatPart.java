/*
 * Server stand-in, one part (see Part.java): the endpoints of the mail chat: rooms, messages, moments, emoticons, room skins, support chat.
 */
package server;

final class ChatPart extends Part {

    ChatPart(StubServer server) {
        super(server);
    }

    @Override
    Object route(StubServer.Req r) {
        return null;
    }
}
