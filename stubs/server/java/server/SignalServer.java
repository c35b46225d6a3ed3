/*
 * Stands in for the app's socket.io servers (the rtc signalling, room and live-chat hosts the code
 * names): one socket.io server (netty-socketio, which speaks the protocol of the app's
 * socket.io-client 2.x) on 127.0.0.1 beside the REST stand-in, reached through the system property
 * pocketdols.rtc.url. It keeps rooms: a connection joins the room named in its handshake query
 * (data={"room":..,"mb_no":..,"userType":..}) and again on cmdJoinRoom; each join or leave sends the
 * room's "userInfo" list to the room. Events named in relay(...) go on to the others in the sender's
 * room (only to the member in "to_mb_no" when it is set) with the sender's "from_mb_no"; cmdSendingMsg
 * goes to the others as "receivedMsg". The parts add their own commands with on(event, handler)
 * in Part.sockets(signal); a handler's reply is the command's acknowledgement.
 */
package server;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SignalServer {

    /** A command's work: the acknowledgement to send back (null: none). */
    interface Handler {
        JsonObject handle(Peer from, JsonObject data);
    }

    /** One connection: its room and who it is (mb_no, userType, mbNick, img, groupName, socketId). */
    static final class Peer {
        final SocketIOClient client;
        String room = "";
        final JsonObject user = new JsonObject();

        Peer(SocketIOClient client) {
            this.client = client;
        }

        int mbNo() {
            return StubServer.getInt(user, "mb_no", 0);
        }
    }

    static final ObjectMapper JSON = new ObjectMapper();

    final StubServer rest;
    final SocketIOServer io;
    final int port;
    final Map<SocketIOClient, Peer> peers = new ConcurrentHashMap<>();
    final Map<String, Handler> handlers = new ConcurrentHashMap<>();

    private SignalServer(StubServer rest, int port) {
        this.rest = rest;
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        io = new SocketIOServer(config);
        io.addConnectListener(c -> {
            Peer p = new Peer(c);
            peers.put(c, p);
            String q = c.getHandshakeData().getSingleUrlParam("data");
            if (q != null && !q.isEmpty()) synchronized (rest) {
                join(p, JsonParser.parseString(q).getAsJsonObject(), false);
            }
        });
        io.addDisconnectListener(c -> {
            Peer p = peers.remove(c);
            if (p != null && !p.room.isEmpty()) synchronized (rest) {
                sendUsers(p.room);
            }
        });
        on("cmdJoinRoom", (p, data) -> {
            join(p, data, true);
            JsonObject ack = new JsonObject();
            ack.addProperty("code", 0);
            return ack;
        });
        on("cmdSendingMsg", (p, data) -> {
            JsonObject msg = new JsonObject();
            msg.addProperty("mb_no", p.mbNo());
            msg.addProperty("mb_nick", StubServer.getStr(p.user, "mbNick"));
            msg.addProperty("img", StubServer.getStr(p.user, "img"));
            msg.addProperty("userType", StubServer.getInt(p.user, "userType", 3));
            msg.addProperty("msg", StubServer.getStr(data, "msg"));
            JsonArray list = new JsonArray();
            list.add(msg);
            toRoom(p.room, p, "receivedMsg", list);
            JsonObject ack = new JsonObject();
            ack.addProperty("code", 1);
            return ack;
        });
        for (Part part : rest.parts) part.sockets(this);
        io.start();
    }

    /**
     * Starts beside the REST stand-in on a free port of 127.0.0.1. Netty reads the VM's name once as
     * it loads; the "Dalvik" that Robolectric runs give it (for Retrofit) would send it down its
     * Android paths, which drop every connection on the JVM, so it loads under the JVM's own name.
     */
    public static SignalServer start(StubServer rest) throws IOException {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        String vm = System.getProperty("java.vm.name");
        if ("Dalvik".equals(vm)) System.setProperty("java.vm.name", "JVM");
        try {
            return new SignalServer(rest, port);
        } finally {
            if (vm != null) System.setProperty("java.vm.name", vm);
        }
    }

    /** "http://127.0.0.1:PORT", the value of the app's rtc setting (pocketdols.rtc.url). */
    public String url() {
        return "http://127.0.0.1:" + port;
    }

    public void stop() {
        io.stop();
    }

    /** The handler on() set for the event (null: none), for a part that serves some rooms and leaves the rest to it. */
    Handler handler(String event) {
        return handlers.get(event);
    }

    /** Serves a command: handler runs under the REST stand-in's lock, its reply is the acknowledgement. A later on() for the same event replaces the earlier. */
    void on(String event, Handler handler) {
        handlers.put(event, handler);
        io.removeAllListeners(event);
        io.addEventListener(event, Object.class, (SocketIOClient c, Object data, AckRequest ack) -> {
            Peer p = peers.get(c);
            if (p == null) return;
            JsonElement in = new Gson().toJsonTree(data);
            JsonObject reply;
            synchronized (rest) {
                reply = handler.handle(p, in != null && in.isJsonObject() ? in.getAsJsonObject() : new JsonObject());
            }
            if (reply != null && ack.isAckRequested()) ack.sendAckData(tree(reply));
        });
    }

    /** Passes these events on to the others in the sender's room, or to the member named in "to_mb_no". */
    void relay(String... events) {
        for (String event : events) {
            on(event, (p, data) -> {
                data.addProperty("from_mb_no", String.valueOf(p.mbNo()));
                int to = StubServer.getInt(data, "to_mb_no", 0);
                for (Peer o : inRoom(p.room)) {
                    if (o != p && (to == 0 || o.mbNo() == to)) send(o, event, data);
                }
                return null;
            });
        }
    }

    /**
     * Puts the peer in the room named in data and takes who it is from data and the member's row;
     * announce sends the room's userInfo (not at the handshake, before the client has its connect).
     */
    void join(Peer p, JsonObject data, boolean announce) {
        String room = StubServer.getStr(data, "room");
        if (room.isEmpty()) return;
        String old = p.room;
        if (!old.isEmpty() && !old.equals(room)) p.client.leaveRoom(old);
        p.room = room;
        p.client.joinRoom(room);
        int mbNo = StubServer.getInt(data, "mb_no", 0);
        JsonObject m = rest.member(mbNo);
        p.user.addProperty("socketId", p.client.getSessionId().toString());
        p.user.addProperty("mb_no", String.valueOf(mbNo));
        p.user.addProperty("userType", StubServer.getInt(data, "userType", 3));
        p.user.addProperty("mbNick", m == null ? "" : StubServer.getStr(m, "mb_nick"));
        p.user.addProperty("img", m == null ? "" : StubServer.getStr(m, "img"));
        p.user.addProperty("groupName", groupName(rest, mbNo));
        if (!old.isEmpty() && !old.equals(room)) sendUsers(old);
        if (announce) sendUsers(room);
    }

    /** The group of an artist member ("" for a fan). */
    static String groupName(StubServer rest, int mbNo) {
        JsonObject a = StubServer.find(rest.artists, "artist_mb_no", mbNo);
        JsonObject g = a == null ? null : StubServer.find(rest.groups, "group_no", StubServer.getInt(a, "group_no", -1));
        return g == null ? "" : StubServer.getStr(g, "group_name");
    }

    List<Peer> inRoom(String room) {
        List<Peer> out = new ArrayList<>();
        for (Peer p : peers.values()) if (room.equals(p.room)) out.add(p);
        return out;
    }

    void sendUsers(String room) {
        JsonArray users = new JsonArray();
        for (Peer p : inRoom(room)) users.add(p.user);
        toRoom(room, null, "userInfo", users);
    }

    /** Sends to everyone in the room but the one left out (null: all). */
    void toRoom(String room, Peer except, String event, JsonElement data) {
        for (Peer p : inRoom(room)) if (p != except) send(p, event, data);
    }

    /** Sends to every connection of the member in the room. */
    void toMember(String room, int mbNo, String event, JsonElement data) {
        for (Peer p : inRoom(room)) if (p.mbNo() == mbNo) send(p, event, data);
    }

    void send(Peer p, String event, JsonElement data) {
        p.client.sendEvent(event, tree(data));
    }

    /** Gson JSON as Jackson's tree, which the server writes out as the same JSON. */
    static Object tree(JsonElement e) {
        try {
            return JSON.readTree(e.toString());
        } catch (IOException x) {
            throw new IllegalStateException(x);
        }
    }
}
