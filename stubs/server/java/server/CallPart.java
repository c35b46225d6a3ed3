/*
 * Server stand-in, one part (see Part.java): one-to-one video calls. Seeded from call.json: call
 * events (an artist's video call day, its room "event_no", and the queue of fans with their call
 * time in milliseconds), and at most one ringing call per event ("ringing": the fan's member number).
 * REST: videocall?room= (the caller and the event for the ringing fan's incoming screen),
 * videocall_event (the signed-in artist's ongoing event, or the event a fan is queued in).
 * Socket commands (SignalServer): cmdJoinRoom (the event room for the artist, with "to_mb_no" it
 * rings that fan; a fan's join gets the "incomming" caller while rung, and the countdown once
 * accepted), cmdTransForm (the fan accepts), cmdEndCall (decline or hang up: endCall to the other
 * side, and to a declining fan too), cmdUserCallStatus (may the artist call this fan), offer/answer/ice relayed. An unanswered
 * ring ends after the event's ring_sec as missed. Every change sends the room its "orderlist".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class CallPart extends Part {

    JsonArray events = new JsonArray();
    SignalServer signal;
    final ScheduledExecutorService timers = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-call-timers");
        t.setDaemon(true);
        return t;
    });

    CallPart(StubServer server) {
        super(server);
    }

    @Override
    void load(JsonObject root) {
        events = StubServer.array(server.seed("call.json"), "videocall_events");
    }

    @Override
    Object route(StubServer.Req r) {
        if (r.path.equals("videocall")) return callInfo(r, r.str("room"));
        if (r.path.equals("videocall_event")) return eventInfo(r);
        return null;
    }

    /** The caller of the room's call and the event as an order row, for the fan being rung or in the call. */
    Object callInfo(StubServer.Req r, String room) {
        if (r.viewer == null) return StubServer.err(1001, "Please sign in.");
        JsonObject ev = StubServer.find(events, "event_no", room);
        if (ev == null) return StubServer.err(1003, "No such video call.");
        JsonObject out = new JsonObject();
        JsonArray users = new JsonArray();
        JsonArray orders = new JsonArray();
        int me = StubServer.getInt(r.viewer, "mb_no", -1);
        JsonObject fan = fan(ev, me);
        if (fan != null) {
            users.add(person(StubServer.getInt(ev, "artist_mb_no", 0)));
            JsonObject order = fan.deepCopy();
            order.addProperty("title", StubServer.getStr(ev, "title"));
            order.addProperty("event_no", room);
            orders.add(order);
        }
        out.add("users", users);
        out.add("videocall_order_list", orders);
        return out;
    }

    /** event_info: the artist's own ongoing event, or the one the fan is queued in (empty when none). */
    Object eventInfo(StubServer.Req r) {
        if (r.viewer == null) return StubServer.err(1001, "Please sign in.");
        int me = StubServer.getInt(r.viewer, "mb_no", -1);
        JsonObject info = new JsonObject();
        for (JsonObject ev : StubServer.objects(events)) {
            JsonObject fan = fan(ev, me);
            if (StubServer.getInt(ev, "artist_mb_no", 0) != me && fan == null) continue;
            info.addProperty("event_no", StubServer.getStr(ev, "event_no"));
            info.addProperty("title", StubServer.getStr(ev, "title"));
            info.addProperty("event_status", StubServer.getStr(ev, "event_status"));
            info.addProperty("videocall_sdate_string", StubServer.getStr(ev, "videocall_sdate"));
            info.addProperty("img", StubServer.getStr(person(StubServer.getInt(ev, "artist_mb_no", 0)), "img"));
            if (fan != null) {
                info.addProperty("order_no", ev.getAsJsonArray("fans").asList().indexOf(fan) + 1);
                info.addProperty("order_total", ev.getAsJsonArray("fans").size());
            }
            break;
        }
        JsonObject out = new JsonObject();
        out.add("event_info", info);
        return out;
    }

    @Override
    void sockets(SignalServer signal) {
        this.signal = signal;
        SignalServer.Handler others = signal.handler("cmdJoinRoom");
        signal.on("cmdJoinRoom", (p, d) -> {
            JsonObject ack = join(p, d);
            return ack != null ? ack : others.handle(p, d);
        });
        signal.on("cmdTransForm", (p, d) -> {
            JsonObject ev = StubServer.find(events, "event_no", room(p, d));
            if (ev != null && StubServer.getInt(ev, "ringing", 0) == p.mbNo()) ev.addProperty("accepted", true);
            return code(0);
        });
        signal.on("cmdEndCall", this::end);
        signal.on("cmdUserCallStatus", (p, d) -> {
            JsonObject ev = StubServer.find(events, "event_no", room(p, d));
            JsonObject fan = ev == null ? null : fan(ev, StubServer.getInt(d, "mb_no", -1));
            if (fan == null) return error("This fan is not in the queue.");
            int ringing = StubServer.getInt(ev, "ringing", 0);
            if (ringing != 0 && ringing != StubServer.getInt(d, "mb_no", -1)) return error("Another call is going on.");
            return code(1);
        });
        signal.relay("offer", "answer", "ice");
    }

    /** A join of a call event's room, and what it means for the event's call (see the top of this file); null for other rooms. */
    JsonObject join(SignalServer.Peer p, JsonObject d) {
        JsonObject ev = StubServer.find(events, "event_no", StubServer.getStr(d, "room"));
        if (ev == null) return null;
        signal.join(p, d, true);
        JsonObject ack = code(0);
        ack.add("ice_server_list", new JsonArray());
        JsonArray fans = ev.getAsJsonArray("fans");
        int artist = StubServer.getInt(ev, "artist_mb_no", 0);
        if (p.mbNo() == artist) {
            JsonObject fan = fan(ev, StubServer.getInt(d, "to_mb_no", -1));
            ack.addProperty("order_total", fans.size());
            ack.addProperty("order_called", fan == null ? 0 : fans.asList().indexOf(fan) + 1);
            if (fan != null) ring(ev, fan, d.has("calltime_init") && d.get("calltime_init").getAsBoolean());
            sendOrders(ev);
            return ack;
        }
        JsonObject fan = fan(ev, p.mbNo());
        if (fan == null || StubServer.getInt(ev, "ringing", 0) != p.mbNo()) return ack;
        ack.addProperty("event", "incomming");
        ack.add("caller", caller(ev));
        if (ev.has("accepted") && StubServer.getStr(fan, "status").equals("Incomming")) {
            // Accepted and now on the call screen: the call starts, with the fan's time left.
            fan.addProperty("status", "Call");
            ev.addProperty("started", StubServer.nowSec());
            // The queue's times are in milliseconds (as the room shows them), the timer's in seconds.
            int limit = StubServer.getInt(fan, "limit_call_time", 0);
            JsonObject timer = new JsonObject();
            timer.addProperty("duration", Math.max(0, limit - StubServer.getInt(fan, "total_duration", 0)) / 1000);
            timer.addProperty("limitTime", limit / 1000);
            signal.toRoom(p.room, null, "startTimer", timer);
            sendOrders(ev);
        }
        return ack;
    }

    /** Rings the fan: the fan's sockets in the room hear "incomming"; unanswered after ring_sec it is missed. */
    void ring(JsonObject ev, JsonObject fan, boolean timeAnew) {
        int mbNo = StubServer.getInt(fan, "mb_no", 0);
        if (timeAnew) fan.addProperty("total_duration", 0);
        fan.addProperty("status", "Incomming");
        ev.addProperty("ringing", mbNo);
        ev.remove("accepted");
        JsonObject incoming = new JsonObject();
        incoming.add("caller", caller(ev));
        signal.toMember(StubServer.getStr(ev, "event_no"), mbNo, "incomming", incoming);
        long ringSec = StubServer.getInt(ev, "ring_sec", 30);
        timers.schedule(() -> {
            synchronized (server) {
                if (StubServer.getInt(ev, "ringing", 0) == mbNo && !ev.has("accepted")) finish(ev, 0, "timeout");
            }
        }, ringSec, TimeUnit.SECONDS);
    }

    /** A hang-up or a decline from either side. */
    JsonObject end(SignalServer.Peer p, JsonObject d) {
        JsonObject ev = StubServer.find(events, "event_no", room(p, d));
        int who = p.mbNo() != 0 ? p.mbNo() : StubServer.getInt(d, "mb_no", 0);
        if (ev != null && StubServer.getInt(ev, "ringing", 0) != 0
                && (who == StubServer.getInt(ev, "ringing", 0) || who == StubServer.getInt(ev, "artist_mb_no", 0))) {
            finish(ev, who, StubServer.getStr(d, "type"));
        }
        return code(0);
    }

    /**
     * Ends the event's call: a call in progress adds its seconds, a ring never taken counts as missed; the others hear endCall,
     * and so does a fan who declines the ring (ActVideoCallIncom closes its ringing panel on it).
     */
    void finish(JsonObject ev, int by, String type) {
        JsonObject fan = fan(ev, StubServer.getInt(ev, "ringing", 0));
        String room = StubServer.getStr(ev, "event_no");
        if (fan == null) return;
        boolean declined = by == StubServer.getInt(fan, "mb_no", 0) && !StubServer.getStr(fan, "status").equals("Call");
        String nick = StubServer.getStr(person(StubServer.getInt(fan, "mb_no", 0)), "mbNick");
        String msg;
        if (StubServer.getStr(fan, "status").equals("Call")) {
            int ms = (int) (StubServer.nowSec() - StubServer.getLong(ev, "started", StubServer.nowSec())) * 1000;
            fan.addProperty("total_duration", StubServer.getInt(fan, "total_duration", 0) + ms);
            fan.addProperty("duration", ms);
            fan.addProperty("status", "End");
            msg = "The call with " + nick + " has ended.";
        } else {
            fan.addProperty("status", "Missed");
            fan.addProperty("missed_cnt", StubServer.getInt(fan, "missed_cnt", 0) + 1);
            msg = nick + " did not take the call.";
        }
        ev.addProperty("ringing", 0);
        ev.remove("accepted");
        ev.remove("started");
        JsonObject out = new JsonObject();
        out.addProperty("type", type);
        out.addProperty("msg", msg);
        for (SignalServer.Peer o : signal.inRoom(room)) if (o.mbNo() != by || declined) signal.send(o, "endCall", out);
        sendOrders(ev);
    }

    /** The queue as the artist's room lists it: the fan's row with nickname, picture and userType 3. */
    void sendOrders(JsonObject ev) {
        JsonArray rows = new JsonArray();
        for (JsonObject fan : StubServer.objects(ev.getAsJsonArray("fans"))) {
            JsonObject row = fan.deepCopy();
            JsonObject who = person(StubServer.getInt(fan, "mb_no", 0));
            row.addProperty("mbNick", StubServer.getStr(who, "mbNick"));
            row.addProperty("img", StubServer.getStr(who, "img"));
            row.addProperty("userType", 3);
            rows.add(row);
        }
        signal.toRoom(StubServer.getStr(ev, "event_no"), null, "orderlist", rows);
    }

    JsonObject caller(JsonObject ev) {
        JsonObject c = person(StubServer.getInt(ev, "artist_mb_no", 0));
        c.addProperty("call_name", StubServer.getStr(c, "mbNick"));
        return c;
    }

    /** A member as the call screens show one: mb_no, mbNick, img, groupName. */
    JsonObject person(int mbNo) {
        JsonObject m = server.member(mbNo);
        JsonObject out = new JsonObject();
        out.addProperty("mb_no", mbNo);
        out.addProperty("mbNick", m == null ? "" : StubServer.getStr(m, "mb_nick"));
        out.addProperty("img", m == null ? "" : StubServer.getStr(m, "img"));
        out.addProperty("groupName", SignalServer.groupName(server, mbNo));
        return out;
    }

    static JsonObject fan(JsonObject ev, int mbNo) {
        return StubServer.find(ev.getAsJsonArray("fans"), "mb_no", mbNo);
    }

    static String room(SignalServer.Peer p, JsonObject d) {
        String room = StubServer.getStr(d, "room");
        return room.isEmpty() ? p.room : room;
    }

    static JsonObject code(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        return o;
    }

    static JsonObject error(String msg) {
        JsonObject o = code(-1);
        o.addProperty("error_msg", msg);
        return o;
    }
}
