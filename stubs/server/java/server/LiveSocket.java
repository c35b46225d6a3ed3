/*
 * Stands in for the live chat's socket.io host (VideoMenuJC's ".../live_channel"): a socket.io server
 * (netty-socketio, which speaks the protocol of the app's socket.io-client 2.x) on 127.0.0.1, one per run,
 * reached through the system property pocketdols.rtc.url (in place of the whole URL: the main namespace). cmdJoinRoom puts the connection in its channel's room and acknowledges with the room's
 * count, the chat's character limit and the artists' last message; cmdSendingMsg keeps the message in
 * LivePart's chat and sends it as receivedMsg to everyone in the room, the sender too; cmdClose leaves it.
 */
package server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class LiveSocket {

    private static SocketIOServer io;
    private static SocketIONamespace ns;
    /** The part of the stand-in started last (a run starts one; each test its own). */
    private static volatile LivePart live;
    /** Each connection's join data (room, mb_no, mb_nick, img, ...). */
    private static final Map<SocketIOClient, JsonObject> joined = new ConcurrentHashMap<>();

    /** Starts the socket stand-in once and points the app's rtc setting at it; later calls hand it the new part. */
    static synchronized void serve(LivePart part) {
        live = part;
        if (io != null) return;
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Netty takes a VM named "Dalvik" (as the start command names it, for Retrofit) for Android and then
        // never answers a socket.io connect: it starts under the JVM's own name.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", System.getProperty("java.vm.specification.name", "Java"));
        try {
            start(port);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        System.setProperty("pocketdols.rtc.url", "http://127.0.0.1:" + port);
    }

    private static void start(int port) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        io = new SocketIOServer(config);
        ns = io.getNamespace("");
        ns.addDisconnectListener(joined::remove);
        ns.addEventListener("cmdJoinRoom", Object.class, (c, data, ack) -> {
            JsonObject in = json(data);
            String room = StubServer.getStr(in, "room");
            joined.put(c, in);
            c.joinRoom(room);
            JsonObject out = new JsonObject();
            synchronized (live.server) {
                List<JsonObject> said = live.artistMessages(room);
                out.addProperty("room_count", ns.getRoomOperations(room).getClients().size());
                out.addProperty("cue_ver", 1);
                out.addProperty("chat_artists_count", said.size());
                out.addProperty("max_chat_char_limit", LivePart.CHAT_CHAR_LIMIT);
                out.add("chat_artists_last_msg", said.isEmpty() ? new JsonObject() : said.get(said.size() - 1));
            }
            if (ack.isAckRequested()) ack.sendAckData(tree(out));
        });
        ns.addEventListener("cmdSendingMsg", Object.class, (c, data, ack) -> {
            JsonObject user = joined.get(c);
            String msg = StubServer.getStr(json(data), "msg").trim();
            // Not joined, not signed in or nothing to say: acknowledged without arguments (the app puts the text back)
            if (user == null || StubServer.getInt(user, "mb_no", 0) == 0 || msg.isEmpty()) {
                if (ack.isAckRequested()) ack.sendAckData();
                return;
            }
            String room = StubServer.getStr(user, "room");
            JsonObject m;
            synchronized (live.server) {
                m = live.chat(room, user, msg.length() > LivePart.CHAT_CHAR_LIMIT ? msg.substring(0, LivePart.CHAT_CHAR_LIMIT) : msg);
            }
            ns.getRoomOperations(room).sendEvent("receivedMsg", tree(m));
            if (ack.isAckRequested()) ack.sendAckData(tree(m));
        });
        ns.addEventListener("cmdClose", Object.class, (c, data, ack) -> c.leaveRoom(StubServer.getStr(joined.get(c), "room")));
        io.start();
    }

    static JsonObject json(Object data) {
        JsonElement e = new Gson().toJsonTree(data);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** Gson JSON as Jackson's tree, which the server writes out as the same JSON. */
    static Object tree(JsonElement e) {
        try {
            return new ObjectMapper().readTree(e.toString());
        } catch (IOException x) {
            throw new UncheckedIOException(x);
        }
    }
}
