/*
 * Server stand-in, one part (see Part.java): the endpoints of live video: channels, the live chat, broadcasting.
 * An artist opens a channel (POST live_channel: its name, stream key and ingest endpoint), goes live with a
 * title (POST live_channel/broadcast/{name}: then it is in StubServer's live list, which the home shows) and
 * closes it (DELETE live_channel/{name}: a viewer then reads live_yn N). A live channel's playback_url is a
 * small HLS playlist served here. The chat's messages come over the socket stand-in (SignalServer.java; its live
 * rooms' join and send here, in sockets) and are kept per channel; chat_msg lists the artists' or the official ones, older than a timestamp; chat_report
 * keeps a viewer's report of one message.
 * The old live player's event lives by number (seed live.json's event_lives): live_info (the live with its seconds to
 * start), live_status (a member's watching status, Y/N, counted), live_chat (a signed-in member's message, stored) and
 * live_chat_list (the messages after a number, their posters, the watching count and the poll interval).
 */
package server;

import static server.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

final class LivePart extends Part {

    static final int CHAT_CHAR_LIMIT = 100;

    /** Opened but not yet live, and closed ones, by name (live ones are in server.lives). */
    final Map<String, JsonObject> pending = new HashMap<>(), ended = new HashMap<>();
    /** Each channel's chat, oldest first. */
    final Map<String, JsonArray> chats = new HashMap<>();
    final JsonArray reports = new JsonArray();
    private final Random random = new Random();
    private int nextChannel = 1;
    private long lastStamp;
    /** The old player's event lives by number, and who watches each ("stream" status Y; a guest counts as 0). */
    final Map<Integer, JsonObject> events = new HashMap<>();
    final Map<Integer, List<Integer>> watching = new HashMap<>();

    LivePart(StubServer server) {
        super(server);
    }

    @Override
    void load(JsonObject root) {
        for (JsonObject l : objects(server.lives)) l.addProperty("live_yn", "Y");
        JsonObject seed = server.seed("live.json");
        for (JsonObject e : objects(seed.has("event_lives") ? seed.getAsJsonArray("event_lives") : null)) events.put(getInt(e, "no", 0), e);
        if (seed.has("live_chats")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("live_chats").entrySet()) {
                chats.put(e.getKey(), e.getValue().getAsJsonArray());
            }
        }
    }

    /**
     * In a live channel's room: cmdJoinRoom is answered with the room's count, the chat's character limit and the
     * artists' last message; cmdSendingMsg keeps the message in the chat and sends it as receivedMsg to the whole
     * room, the sender too (not signed in or nothing to say: no answer). Other rooms keep SignalServer's commands.
     */
    @Override
    void sockets(SignalServer signal) {
        SignalServer.Handler join = signal.handler("cmdJoinRoom"), send = signal.handler("cmdSendingMsg");
        signal.on("cmdJoinRoom", (p, data) -> {
            String room = getStr(data, "room");
            if (!isChannel(room)) return join.handle(p, data);
            signal.join(p, data, false);
            List<JsonObject> said = artistMessages(room);
            JsonObject out = new JsonObject();
            out.addProperty("room_count", signal.inRoom(room).size());
            out.addProperty("cue_ver", 1);
            out.addProperty("chat_artists_count", said.size());
            out.addProperty("max_chat_char_limit", CHAT_CHAR_LIMIT);
            out.add("chat_artists_last_msg", said.isEmpty() ? new JsonObject() : said.get(said.size() - 1));
            return out;
        });
        signal.on("cmdSendingMsg", (p, data) -> {
            if (!isChannel(p.room)) return send.handle(p, data);
            String msg = getStr(data, "msg").trim();
            if (p.mbNo() == 0 || msg.isEmpty()) return null;
            JsonObject m = chat(p.room, p.user, msg.length() > CHAT_CHAR_LIMIT ? msg.substring(0, CHAT_CHAR_LIMIT) : msg);
            for (SignalServer.Peer o : signal.inRoom(p.room)) signal.send(o, "receivedMsg", m);
            return m;
        });
    }

    boolean isChannel(String name) {
        return live(name) != null || pending.containsKey(name) || ended.containsKey(name);
    }

    @Override
    Object route(StubServer.Req r) {
        String p = r.path;
        if (p.startsWith("live/") && p.endsWith(".m3u8")) return playlist(p.substring(5, p.length() - 5));
        switch (p) {
            case "live_info": return eventInfo(r);
            case "live_status": return eventStatus(r);
            case "live_chat": return eventChat(r);
            case "live_chat_list": return eventChatList(r);
        }
        if (!p.startsWith("live_channel")) return null;
        String[] s = p.split("/");
        if (s.length == 1) return "POST".equals(r.method) ? open(r) : list();
        if (s.length == 2) return "DELETE".equals(r.method) ? close(r, s[1]) : channel(s[1]);
        if (s.length == 3 && s[1].equals("broadcast")) return broadcast(r, s[2]);
        if (s.length == 3 && s[2].equals("chat_msg")) return chatList(r, s[1]);
        if (s.length == 3 && s[2].equals("chat_report")) return report(r, s[1]);
        return null;
    }

    /** GET live_channel: the channels live now. */
    JsonObject list() {
        JsonArray out = new JsonArray();
        for (JsonObject l : objects(server.lives)) out.add(row(l));
        JsonObject o = new JsonObject();
        o.add("list", out);
        return o;
    }

    JsonObject live(String name) {
        return find(server.lives, "channel_name", name);
    }

    JsonObject row(JsonObject l) {
        JsonObject row = server.liveRow(l);
        row.remove("stream_key");
        row.remove("ingest_endpoint");
        if ("Y".equals(getStr(l, "live_yn"))) row.addProperty("playback_url", server.baseUrl + "live/" + getStr(l, "channel_name") + ".m3u8");
        return row;
    }

    /** GET live_channel/{name}: a live or a closed channel (live_yn N); an unknown name is not found. */
    JsonObject channel(String name) {
        JsonObject l = live(name);
        if (l == null) l = ended.get(name);
        if (l == null) return err(ERR_NOT_FOUND, "This live channel does not exist.");
        return row(l);
    }

    /** The signed-in member's artist row, or null for a fan. */
    JsonObject artistOf(JsonObject viewer) {
        return viewer == null ? null : find(server.artists, "artist_mb_no", getInt(viewer, "mb_no", -1));
    }

    /** POST live_channel: opens a channel for the signed-in artist (not live until broadcast). */
    JsonObject open(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject a = artistOf(r.viewer);
        if (a == null) return err(ERR_NOT_OWNER, "Only an artist can go live.");
        JsonObject l = new JsonObject();
        String name = "live-" + getStr(a, "artist_name").toLowerCase() + "-" + (nextChannel++) + "-" + Integer.toHexString(random.nextInt(0x10000));
        l.addProperty("channel_name", name);
        l.addProperty("creator_artist_no", getInt(a, "artist_no", -1));
        l.add("with_member", new JsonArray());
        l.addProperty("stream_key", "sk_" + Long.toHexString(random.nextLong()));
        l.addProperty("ingest_endpoint", server.baseUrl.replaceFirst("^http", "rtmps").replaceFirst("/$", "") + ":443/app/");
        l.addProperty("live_yn", "N");
        pending.put(name, l);
        JsonObject out = server.liveRow(l);
        out.addProperty("stream_key", getStr(l, "stream_key"));
        out.addProperty("ingest_endpoint", getStr(l, "ingest_endpoint"));
        return out;
    }

    /** POST live_channel/broadcast/{name}: the owner goes live with a title, type, mode, guests and thumbnail. */
    JsonObject broadcast(StubServer.Req r, String name) {
        JsonObject l = pending.get(name);
        if (l == null) l = live(name);
        if (l == null) return err(ERR_NOT_FOUND, "This live channel does not exist.");
        JsonObject a = artistOf(r.viewer);
        if (a == null || getInt(a, "artist_no", -1) != getInt(l, "creator_artist_no", -2)) return err(ERR_NOT_OWNER, "This is not your channel.");
        if (r.str("title") == null) return err(ERR_PARAM, "Enter a title.");
        l.addProperty("title", r.str("title"));
        l.addProperty("participate_type", r.intOr("participate_type", 1));
        l.addProperty("camera_mode", r.str("camera_mode") == null ? "camera" : r.str("camera_mode"));
        JsonArray with = new JsonArray();
        for (String n : r.words("with_artist_no")) {
            if (find(server.artists, "artist_no", n) != null) with.add(Integer.parseInt(n));
        }
        l.add("with_member", with);
        if (r.files.get("thumbnail") != null) {
            JsonObject img = new JsonObject();
            img.addProperty("thumb", server.store(r.files.get("thumbnail")));
            l.add("title_img", img);
        }
        l.addProperty("viewer_count", 0);
        l.addProperty("sdate", now().format(DATE_TIME));
        l.addProperty("live_yn", "Y");
        if (pending.remove(name) != null) server.lives.add(l);
        return row(l);
    }

    /** DELETE live_channel/{name}: the owner closes the channel. */
    JsonObject close(StubServer.Req r, String name) {
        JsonObject l = live(name) != null ? live(name) : pending.get(name);
        if (l == null) return err(ERR_NOT_FOUND, "This live channel does not exist.");
        JsonObject a = artistOf(r.viewer);
        if (a == null || getInt(a, "artist_no", -1) != getInt(l, "creator_artist_no", -2)) return err(ERR_NOT_OWNER, "This is not your channel.");
        server.lives.remove(l);
        pending.remove(name);
        l.addProperty("live_yn", "N");
        ended.put(name, l);
        JsonObject out = new JsonObject();
        out.addProperty("channel_name", name);
        out.addProperty("live_yn", "N");
        return out;
    }

    /** A live channel's HLS playlist (what playback_url names); gone once closed. */
    Object playlist(String name) {
        if (live(name) == null) return null;
        String m3u8 = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:" + nowSec() / 2 + "\n";
        return new StubServer.RawBody("application/vnd.apple.mpegurl", m3u8.getBytes(StandardCharsets.UTF_8));
    }

    /** A chat message from a socket member of the channel's room: kept and returned to send to the room. */
    JsonObject chat(String name, JsonObject user, String msg) {
        JsonObject m = new JsonObject();
        int mbNo = getInt(user, "mb_no", 0);
        JsonObject member = server.member(mbNo);
        m.addProperty("mb_no", mbNo);
        m.addProperty("mb_nick", member == null ? getStr(user, "mbNick") : getStr(member, "mb_nick"));
        m.addProperty("img", member == null ? getStr(user, "img") : getStr(member, "img"));
        m.addProperty("mb_level", member == null ? 0 : getInt(member, "mb_level", 0));
        m.addProperty("type", artistOf(member) != null ? "artist" : "user");
        m.addProperty("msg", msg);
        long t = Math.max(System.currentTimeMillis(), lastStamp + 1);
        lastStamp = t;
        m.addProperty("timestamp", String.valueOf(t));
        chats.computeIfAbsent(name, k -> new JsonArray()).add(m);
        return m;
    }

    /** The channel's artist messages (the last sent by an artist), as the join's acknowledgement tells them. */
    List<JsonObject> artistMessages(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : objects(chats.get(name))) if ("artist".equals(getStr(m, "type"))) out.add(m);
        return out;
    }

    /** GET live_channel/{name}/chat_msg: type artist or official, newest first, n of them older than timestamp p. */
    JsonObject chatList(StubServer.Req r, String name) {
        if (live(name) == null && ended.get(name) == null) return err(ERR_NOT_FOUND, "This live channel does not exist.");
        String type = r.str("type") == null ? "artist" : r.str("type");
        int n = r.intOr("n", 30);
        long before = r.str("p") == null ? Long.MAX_VALUE : Long.parseLong(r.str("p"));
        List<JsonObject> all = objects(chats.get(name));
        JsonArray out = new JsonArray();
        for (int i = all.size() - 1; i >= 0 && out.size() < n; i--) {
            JsonObject m = all.get(i);
            if (type.equals(getStr(m, "type")) && Long.parseLong(getStr(m, "timestamp")) < before) out.add(m);
        }
        JsonObject o = new JsonObject();
        o.add("list", out);
        return o;
    }

    /** POST live_channel/{name}/chat_report: a signed-in viewer reports the message of msg_mb_no at msg_timestamp. */
    JsonObject report(StubServer.Req r, String name) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject found = null;
        for (JsonObject m : objects(chats.get(name))) {
            if (getStr(m, "timestamp").equals(r.str("msg_timestamp")) && getInt(m, "mb_no", -1) == r.intOr("msg_mb_no", -2)) found = m;
        }
        if (found == null) return err(ERR_NOT_FOUND, "The message was not found.");
        JsonObject rep = new JsonObject();
        rep.addProperty("channel_name", name);
        rep.addProperty("mb_no", getInt(r.viewer, "mb_no", -1));
        rep.add("message", found.deepCopy());
        rep.addProperty("regdate", now().format(DATE_TIME));
        reports.add(rep);
        JsonObject o = new JsonObject();
        o.addProperty("report_cnt", reports.size());
        return o;
    }

    JsonObject event(StubServer.Req r, String key) {
        return events.get(r.intOr(key, -1));
    }

    /** POST live_info (seq): the event live, with gap_timestamp the seconds until it starts (0 once started). */
    JsonObject eventInfo(StubServer.Req r) {
        JsonObject e = event(r, "seq");
        if (e == null) return err(ERR_NOT_FOUND, "This live does not exist.");
        JsonObject d = e.deepCopy();
        d.remove("chat");
        d.addProperty("gap_timestamp", Math.max(0, Duration.between(now(), LocalDateTime.parse(getStr(e, "start"), DATE_TIME)).getSeconds()));
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    /** POST live_status (type stream, seq, status_yn): the member starts (Y) or stops (N) watching. */
    JsonObject eventStatus(StubServer.Req r) {
        if (event(r, "seq") == null) return err(ERR_NOT_FOUND, "This live does not exist.");
        if (!"stream".equals(r.str("type"))) return err(ERR_PARAM, "Unknown status type.");
        List<Integer> w = watching.computeIfAbsent(r.intOr("seq", -1), k -> new ArrayList<>());
        Integer mbNo = r.viewer == null ? 0 : getInt(r.viewer, "mb_no", 0);
        if ("Y".equals(r.str("status_yn"))) w.add(mbNo);
        else w.remove(mbNo);
        JsonObject o = new JsonObject();
        o.addProperty("live_cnt", w.size());
        return o;
    }

    /** POST live_chat (seq, msg): a signed-in member's message, numbered after the last one. */
    JsonObject eventChat(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject e = event(r, "seq");
        if (e == null) return err(ERR_NOT_FOUND, "This live does not exist.");
        String msg = r.str("msg") == null ? "" : r.str("msg").trim();
        if (msg.isEmpty()) return err(ERR_PARAM, "Enter a message.");
        JsonArray chat = e.getAsJsonArray("chat");
        JsonObject m = new JsonObject();
        m.addProperty("no", chat.size() == 0 ? 1 : getInt(chat.get(chat.size() - 1).getAsJsonObject(), "no", 0) + 1);
        m.addProperty("mb_no", getInt(r.viewer, "mb_no", 0));
        m.addProperty("message", msg.length() > CHAT_CHAR_LIMIT ? msg.substring(0, CHAT_CHAR_LIMIT) : msg);
        m.addProperty("url", "");
        m.addProperty("regdate", now().format(DATE_TIME));
        chat.add(m);
        return m;
    }

    /** POST live_chat_list (live_no, no): the messages numbered after no (all without it), oldest first, with their posters. */
    JsonObject eventChatList(StubServer.Req r) {
        JsonObject e = event(r, "live_no");
        JsonArray list = new JsonArray(), users = new JsonArray();
        Set<Integer> posters = new TreeSet<>();
        int after = r.intOr("no", 0);
        for (JsonObject m : objects(e == null ? null : e.getAsJsonArray("chat"))) {
            if (getInt(m, "no", 0) <= after) continue;
            list.add(m);
            posters.add(getInt(m, "mb_no", 0));
        }
        for (int mbNo : posters) {
            JsonObject member = server.member(mbNo);
            if (member == null) continue;
            JsonObject u = new JsonObject();
            u.addProperty("mb_no", mbNo);
            u.addProperty("mb_nick", getStr(member, "mb_nick"));
            u.addProperty("img", getStr(member, "img"));
            users.add(u);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.add("users", users);
        o.addProperty("live_cnt", e == null ? 0 : watching.getOrDefault(getInt(e, "no", -1), new ArrayList<>()).size());
        o.addProperty("interval_time", 3000);
        return o;
    }
}
