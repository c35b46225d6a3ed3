/*
 * Server stand-in, one part (see Part.java): the endpoints of the mail chat: rooms, messages, moments, emoticons, room skins, support chat.
 * The rooms and their messages are StubServer's mail_rooms (data.json); more messages, the moments, emoticon sets and the support
 * chat are seeded from chat.json beside it; the skins and who bought them are ShopPart's. A fan's (mb_type F) message costs
 * MESSAGE_POINTS points and needs a running subscription to the room's artist; an artist's messages are free. Emoticon sets are
 * bought with points ("mb_point").
 */
package server;

import static server.StubServer.ERR_LOGIN;
import static server.StubServer.ERR_NOT_FOUND;
import static server.StubServer.ERR_NOT_OWNER;
import static server.StubServer.ERR_PARAM;
import static server.StubServer.ERR_TAKEN;
import static server.StubServer.err;
import static server.StubServer.find;
import static server.StubServer.getInt;
import static server.StubServer.getStr;
import static server.StubServer.objects;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChatPart extends Part {

    static final int MESSAGE_POINTS = 10;
    static final int ERR_POINTS = ShopPart.ERR_POINTS;  // too few points, as for the shop
    static final int ERR_SUBSCRIPTION = 1011;  // no running subscription to the artist

    JsonArray moments = new JsonArray(), emoticons = new JsonArray(), emoticonOwners = new JsonArray();
    JsonArray csUsers = new JsonArray(), csChats = new JsonArray();
    /** viewer mb_no -> artist mb_no -> the viewer's own name for that artist (artist_mb_nick_set). */
    final Map<Integer, Map<Integer, String>> artistNicks = new HashMap<>();
    int nextMsgNo = 1, nextMomentNo = 1;

    ChatPart(StubServer server) {
        super(server);
    }

    @Override
    void load(JsonObject root) {
        JsonObject seed = server.seed("chat.json");
        moments = StubServer.array(seed, "moments");
        emoticons = StubServer.array(seed, "emoticons");
        emoticonOwners = StubServer.array(seed, "emoticon_owners");
        csUsers = StubServer.array(seed, "cs_users");
        csChats = StubServer.array(seed, "cs_chats");
        for (JsonObject m : objects(StubServer.array(seed, "messages"))) {
            JsonObject room = find(server.mailRooms, "room_no", getInt(m, "room_no", -1));
            if (room != null) room.getAsJsonArray("messages").add(m);
        }
        for (JsonObject room : objects(server.mailRooms)) {
            for (JsonObject m : objects(room.getAsJsonArray("messages"))) nextMsgNo = Math.max(nextMsgNo, getInt(m, "msg_no", 0) + 1);
        }
        for (JsonObject mo : objects(moments)) nextMomentNo = Math.max(nextMomentNo, getInt(mo, "no", 0) + 1);
    }

    @Override
    Object route(StubServer.Req r) {
        switch (r.path) {
            case "msg_list": return messageList(r);
            case "msg_read": return markRead(r);
            case "msg_send": return send(r);
            case "msg_delete": return delete(r);
            case "msg_moment_join": return joinMoment(r);
            case "emoticon": return emoticonList(r);
            case "emoticon_detail": return emoticonDetail(r);
            case "emoticon_purchase": return buyEmoticon(r);
            case "shop_purchase_room_list": return skinRooms(r);
            case "shop_purchase_room_skin": return applySkin(r);
            case "cs_chat": return csList(r);
            case "artist_mb_nick_check": return artistNick(r);
            case "artist_mb_nick_set": return setArtistNick(r);
            // the mailbox's rows (MailListHolder) and its empty view (RecommendArtistView)
            case "msg_room_hidden": return hideRoom(r);
            case "msg_room_out": return leaveRoom(r);
            case "notify_user/last_msg": return csLast(r);
            case "cs_chat/out": return csLeave(r);
            case "recommended_artist": return recommendedArtists(r);
            default:
        }
        if (r.path.startsWith("msg_find/")) return findMessages(r, r.path.substring("msg_find/".length()));
        if (r.path.matches("cs_chat/\\d+/read")) return csRead(r, Integer.parseInt(r.path.split("/")[1]));
        return null;
    }

    // ---- rooms and messages ----

    /** The viewer's room by number, or null. */
    JsonObject room(StubServer.Req r, Integer roomNo) {
        JsonObject room = roomNo == null ? null : find(server.mailRooms, "room_no", roomNo);
        return room != null && server.inRoom(r.viewer, room) ? room : null;
    }

    int artistMbNo(JsonObject room) {
        return getInt(find(server.artists, "artist_no", getInt(room, "artist_no", -1)), "artist_mb_no", -1);
    }

    /** A stored message as the rows read it (ChatMessage: message, regdate, attachment_info, moment_no). */
    JsonObject messageRow(JsonObject room, JsonObject m) {
        JsonObject row = m.deepCopy();
        row.addProperty("room_no", getInt(room, "room_no", -1));
        row.addProperty("message", getStr(m, "msg"));
        int from = getInt(m, "mb_no", -1);
        row.addProperty("to_mb_no", from == getInt(room, "mb_no", -2) ? artistMbNo(room) : getInt(room, "mb_no", -1));
        JsonArray att = m.has("attachment_info") ? m.getAsJsonArray("attachment_info") : new JsonArray();
        if (att.size() > 0) row.add("attachment_info", att.deepCopy()); else row.remove("attachment_info");  // only where it has one
        row.addProperty("attachment_cnt", att.size());
        if (!row.has("tran")) row.addProperty("tran", "");
        return row;
    }

    /** A moment with its answers for the viewer: what they chose, the counts and percent of each answer. */
    JsonObject momentInfo(JsonObject mo, JsonObject viewer) {
        int me = getInt(viewer, "mb_no", -1);
        JsonObject joins = mo.has("joins") ? mo.getAsJsonObject("joins") : new JsonObject();
        int total = joins.size();
        JsonObject moment = mo.deepCopy();
        moment.remove("childs");
        moment.remove("joins");
        moment.addProperty("my_join_yn", joins.has(String.valueOf(me)) ? "Y" : "N");
        JsonArray childs = new JsonArray();
        for (JsonObject c : objects(mo.getAsJsonArray("childs"))) {
            int cnt = 0;
            for (String k : joins.keySet()) if (joins.get(k).getAsInt() == getInt(c, "child_no", -2)) cnt++;
            JsonObject row = c.deepCopy();
            row.addProperty("some_sel_cnt", cnt);
            row.addProperty("some_sel_percent", total == 0 ? 0 : cnt * 100 / total);
            row.addProperty("my_select_yn", joins.has(String.valueOf(me)) && joins.get(String.valueOf(me)).getAsInt() == getInt(c, "child_no", -2) ? "Y" : "N");
            if (!row.has("tran_answer")) row.addProperty("tran_answer", getStr(c, "answer"));
            childs.add(row);
        }
        if (!moment.has("tran_title")) moment.addProperty("tran_title", getStr(mo, "title"));
        JsonObject out = new JsonObject();
        out.add("moment", moment);
        out.add("moment_childs", childs);
        return out;
    }

    /**
     * msg_list: a room's messages, newest first; "p" pages older than that msg_no, find_msg_no gives the page down to that message,
     * get_msg_type=artist keeps the artist's, attachment_yn=Y those with media, stx those holding the words. Replies "msgs",
     * "users" (both sides), the "moments" of the listed messages and the fan's subscription streak ("subscription_consec_days").
     */
    JsonObject messageList(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        if (r.intOr("room_no", 0) == -1 && "A".equals(getStr(r.viewer, "mb_type"))) return allFansLetters(r);
        JsonObject room = room(r, r.intOrNull("room_no"));
        if (room == null) return err(ERR_NOT_FOUND, "This mail room is no longer available.");
        // the viewer reads the room: the other side's messages are read (msg_room's "unread" counts them no more)
        for (JsonObject m : objects(room.getAsJsonArray("messages"))) {
            if (getInt(m, "mb_no", -1) != getInt(r.viewer, "mb_no", -2)) m.addProperty("read_yn", "Y");
        }
        int size = Math.max(1, r.intOr("n", 30));
        Integer before = r.intOrNull("p");
        Integer findNo = r.intOrNull("find_msg_no");
        int artist = artistMbNo(room);
        List<JsonObject> all = objects(room.getAsJsonArray("messages"));
        all.sort(Comparator.comparing((JsonObject m) -> getInt(m, "msg_no", 0)).reversed());
        JsonArray msgs = new JsonArray();
        JsonArray momentRows = new JsonArray();
        for (JsonObject m : all) {
            int no = getInt(m, "msg_no", 0);
            if (before != null && no >= before) continue;
            if ("artist".equals(r.str("get_msg_type")) && getInt(m, "mb_no", -1) != artist) continue;
            if (r.yes("attachment_yn") && (!m.has("attachment_info") || m.getAsJsonArray("attachment_info").size() == 0)) continue;
            if (r.str("stx") != null && !getStr(m, "msg").toLowerCase().contains(r.str("stx").toLowerCase())) continue;
            if (msgs.size() >= size && (findNo == null || no < findNo)) break;
            msgs.add(messageRow(room, m));
            JsonObject mo = find(moments, "no", getInt(m, "moment_no", -1));
            if (mo != null) momentRows.add(momentInfo(mo, r.viewer));
        }
        Map<Integer, JsonObject> users = new LinkedHashMap<>();
        server.addUser(users, getInt(room, "mb_no", -1));
        server.addUser(users, artist);
        JsonObject out = new JsonObject();
        out.add("msgs", msgs);
        out.add("users", StubServer.toArray(users.values()));
        out.add("moments", momentRows);
        out.addProperty("total", all.size());
        JsonObject fan = server.member(getInt(room, "mb_no", -1));
        for (JsonObject s : objects(fan == null ? null : fan.getAsJsonArray("subscriptions"))) {
            if (getInt(s, "artist_no", -2) == getInt(room, "artist_no", -1) && !getStr(s, "date").isEmpty()) {
                long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(getStr(s, "date").substring(0, 10)), StubServer.now().toLocalDate());
                out.addProperty("subscription_consec_days", days);
            }
        }
        return out;
    }

    /**
     * msg_list for room -1, an artist's room with all her fans (ActMailChat's EXTRA_IS_ARTIST_ALL): her letters to all fans
     * (all_msg_yn), newest first, each once (msg_send stores a copy in each of her rooms; the first copy stands); "p" pages older.
     */
    JsonObject allFansLetters(StubServer.Req r) {
        int me = getInt(r.viewer, "mb_no", -1);
        Integer before = r.intOrNull("p");
        Map<String, JsonObject> letters = new LinkedHashMap<>();
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject room : objects(server.mailRooms)) {
            if (artistMbNo(room) != me) continue;
            for (JsonObject m : objects(room.getAsJsonArray("messages"))) {
                if (getInt(m, "mb_no", -1) == me && "Y".equals(getStr(m, "all_msg_yn"))) copies.add(messageRow(room, m));
            }
        }
        copies.sort(Comparator.comparing((JsonObject m) -> getInt(m, "msg_no", 0)));
        for (JsonObject m : copies) letters.putIfAbsent(getStr(m, "regdate") + "\n" + getStr(m, "msg"), m);
        List<JsonObject> all = new ArrayList<>(letters.values());
        java.util.Collections.reverse(all);
        JsonArray msgs = new JsonArray();
        for (JsonObject m : all) {
            if (before != null && getInt(m, "msg_no", 0) >= before) continue;
            if (msgs.size() >= Math.max(1, r.intOr("n", 30))) break;
            msgs.add(m);
        }
        Map<Integer, JsonObject> users = new LinkedHashMap<>();
        server.addUser(users, me);
        JsonObject out = new JsonObject();
        out.add("msgs", msgs);
        out.add("users", StubServer.toArray(users.values()));
        out.add("moments", new JsonArray());
        out.addProperty("total", all.size());
        return out;
    }

    /** msg_read: the viewer has read the room's messages up to msg_no; replies how many of the other side's stay unread. */
    JsonObject markRead(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject room = room(r, r.intOrNull("room_no"));
        if (room == null) return err(ERR_NOT_FOUND, "This mail room is no longer available.");
        int upTo = r.intOr("msg_no", Integer.MAX_VALUE);
        int me = getInt(r.viewer, "mb_no", -1);
        int unread = 0;
        for (JsonObject m : objects(room.getAsJsonArray("messages"))) {
            if (getInt(m, "mb_no", -1) == me) continue;
            if (getInt(m, "msg_no", 0) <= upTo) m.addProperty("read_yn", "Y");
            else if (!"Y".equals(getStr(m, "read_yn"))) unread++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("room_no", getInt(room, "room_no", -1));
        out.addProperty("unread", unread);
        return out;
    }

    /** The values of a repeated multipart name ("image[]" twice is kept as "image[]", "image[]#1", ...). */
    static <T> List<T> all(Map<String, T> map, String name) {
        List<T> out = new ArrayList<>();
        for (Map.Entry<String, T> e : map.entrySet()) {
            if (e.getKey().equals(name) || e.getKey().startsWith(name + "#")) out.add(e.getValue());
        }
        return out;
    }

    /**
     * msg_send (multipart): "contents" to the member "mb_no" (the room is the viewer's with that member), with pictures
     * "image[]"/"video[]" (width, height), a voice letter "audio[]" (duration, seconds), an emoticon ("emoticon_url", of a set the viewer owns), a reply ("reply_msg_no"), or an
     * artist's message to every fan room ("all_list_send"=Y), a moment among them ("moment_type", "moment_title", "moment_value[]",
     * "moment_answer_index", "moment_bg_color", "moment_bg_img"). Replies the "index" it was sent with and the stored message ("msgs").
     */
    JsonObject send(StubServer.Req r) {
        JsonObject me = r.viewer;
        if (me == null) return err(ERR_LOGIN, "Please sign in.");
        int meNo = getInt(me, "mb_no", -1);
        String text = r.str("contents") == null ? "" : r.str("contents").trim();
        JsonArray att = new JsonArray();
        for (String kind : new String[]{"image", "video", "audio"}) {
            for (StubServer.RawBody u : all(r.files, kind + "[]")) {
                JsonObject a = new JsonObject();
                a.addProperty("type", kind);
                a.addProperty("url", server.store(u));
                a.addProperty("thumb", getStr(a, "url"));
                a.addProperty("width", r.intOr("width", 0));
                a.addProperty("height", r.intOr("height", 0));
                if (kind.equals("audio")) a.addProperty("duration", r.intOr("duration", 0));
                att.add(a);
            }
        }
        if (r.str("emoticon_url") != null) {
            JsonObject sticker = ownedSticker(meNo, r.str("emoticon_url"));
            if (sticker == null) return err(ERR_NOT_OWNER, "Buy this emoticon set first.");
            JsonObject a = new JsonObject();
            a.addProperty("type", getStr(sticker, "type"));
            a.addProperty("url", getStr(sticker, "url"));
            att.add(a);
        }
        Integer momentNo = null;
        if (r.str("moment_type") != null) {
            if (!"A".equals(getStr(me, "mb_type"))) return err(ERR_PARAM, "Only artists post moments.");
            List<String> answers = all(r.params, "moment_value[]");
            if (r.str("moment_title") == null || answers.size() < 2) return err(ERR_PARAM, "Write a question and at least two answers.");
            JsonObject mo = new JsonObject();
            momentNo = nextMomentNo++;
            mo.addProperty("no", momentNo);
            mo.addProperty("type", r.intOr("moment_type", 1));
            mo.addProperty("title", r.str("moment_title"));
            mo.addProperty("bg_color", r.str("moment_bg_color") == null ? "" : r.str("moment_bg_color"));
            StubServer.RawBody bg = r.files.get("moment_bg_img");
            mo.addProperty("bg_img", bg == null ? "" : server.store(bg));
            mo.addProperty("join_end_yn", "N");
            JsonArray childs = new JsonArray();
            for (int i = 0; i < answers.size(); i++) {
                JsonObject c = new JsonObject();
                c.addProperty("child_no", momentNo * 100 + i + 1);
                c.addProperty("answer", answers.get(i));
                c.addProperty("correct_yn", r.intOr("moment_answer_index", -1) == i ? "Y" : "N");
                childs.add(c);
            }
            mo.add("childs", childs);
            moments.add(mo);
        }
        if (text.isEmpty() && att.size() == 0 && momentNo == null) return err(ERR_PARAM, "Write a message or attach a file first.");
        List<JsonObject> rooms = new ArrayList<>();
        if (r.yes("all_list_send")) {
            if (!"A".equals(getStr(me, "mb_type"))) return err(ERR_PARAM, "Only artists write to all their fans.");
            for (JsonObject room : objects(server.mailRooms)) if (artistMbNo(room) == meNo) rooms.add(room);
        } else {
            int to = r.intOr("mb_no", -1);
            for (JsonObject room : objects(server.mailRooms)) {
                int fan = getInt(room, "mb_no", -2), artist = artistMbNo(room);
                if ((fan == meNo && (artist == to || to == meNo)) || (artist == meNo && fan == to)) rooms.add(room);
            }
            if (rooms.isEmpty()) return err(ERR_NOT_FOUND, "This mail room is no longer available.");
            rooms = rooms.subList(0, 1);
            JsonObject room = rooms.get(0);
            if (getInt(room, "mb_no", -2) == meNo) {
                if (!StubServer.subscribes(me, getInt(room, "artist_no", -1))) {
                    return err(ERR_SUBSCRIPTION, "Your membership for this artist has ended. Subscribe again to send mail.");
                }
                int points = getInt(me, "mb_point", 0);
                if (points < MESSAGE_POINTS) return err(ERR_POINTS, "You do not have enough points to send a message.");
                me.addProperty("mb_point", points - MESSAGE_POINTS);
            }
        }
        JsonObject first = null;
        for (JsonObject room : rooms) {
            JsonObject m = new JsonObject();
            m.addProperty("msg_no", nextMsgNo++);
            m.addProperty("mb_no", meNo);
            m.addProperty("msg", text);
            m.addProperty("uniqid", "");
            m.addProperty("regdate", StubServer.now().format(StubServer.DATE_TIME));
            m.add("attachment_info", att.deepCopy());
            if (momentNo != null) m.addProperty("moment_no", momentNo);
            if (r.yes("all_list_send")) m.addProperty("all_msg_yn", "Y");
            if (r.intOrNull("reply_msg_no") != null) m.addProperty("reply_msg_no", r.intOrNull("reply_msg_no"));
            room.getAsJsonArray("messages").add(m);
            if (first == null) first = messageRow(room, m);
        }
        if (first == null) return err(ERR_NOT_FOUND, "No fan has a mail room with you yet.");
        JsonObject out = new JsonObject();
        out.addProperty("index", r.intOr("index", -1));
        out.add("msgs", first);
        out.addProperty("mb_point", getInt(me, "mb_point", 0));
        return out;
    }

    /** msg_delete: the viewer's own message leaves its room. */
    JsonObject delete(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        int no = r.intOr("msg_no", -1);
        for (JsonObject room : objects(server.mailRooms)) {
            JsonObject m = find(room.getAsJsonArray("messages"), "msg_no", no);
            if (m == null) continue;
            if (getInt(m, "mb_no", -1) != getInt(r.viewer, "mb_no", -2)) return err(ERR_NOT_OWNER, "You can delete only your own messages.");
            room.getAsJsonArray("messages").remove(m);
            JsonObject out = new JsonObject();
            out.addProperty("msg_no", no);
            return out;
        }
        return err(ERR_NOT_FOUND, "This message is no longer available.");
    }

    /** msg_find/{room_no}?find_str: the numbers of the room's messages holding the words, newest first ("list", "total"). */
    JsonObject findMessages(StubServer.Req r, String roomText) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject room = roomText.matches("-?\\d+") ? room(r, Integer.valueOf(roomText)) : null;
        if (room == null) return err(ERR_NOT_FOUND, "This mail room is no longer available.");
        String word = r.str("find_str");
        if (word == null) return err(ERR_PARAM, "Enter a word to find.");
        List<Integer> found = new ArrayList<>();
        for (JsonObject m : objects(room.getAsJsonArray("messages"))) {
            if (getStr(m, "msg").toLowerCase().contains(word.toLowerCase())) found.add(getInt(m, "msg_no", 0));
        }
        found.sort(Comparator.reverseOrder());
        JsonArray list = new JsonArray();
        for (int no : found) list.add(no);
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.addProperty("total", list.size());
        return out;
    }

    /** msg_moment_join: the viewer picks an answer (child_no) of a moment, once; replies the moment with the counts ("moment_info"). */
    JsonObject joinMoment(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        int child = r.intOr("child_no", -1);
        for (JsonObject mo : objects(moments)) {
            if (find(mo.getAsJsonArray("childs"), "child_no", child) == null) continue;
            if (!mo.has("joins")) mo.add("joins", new JsonObject());
            String me = String.valueOf(getInt(r.viewer, "mb_no", -1));
            if ("Y".equals(getStr(mo, "join_end_yn"))) return err(ERR_PARAM, "This moment has ended.");
            if (!mo.getAsJsonObject("joins").has(me)) mo.getAsJsonObject("joins").addProperty(me, child);
            JsonObject out = new JsonObject();
            out.add("moment_info", momentInfo(mo, r.viewer));
            return out;
        }
        return err(ERR_NOT_FOUND, "This moment is no longer available.");
    }

    // ---- emoticons ----

    boolean ownsEmoticon(int mbNo, int emoticonNo) {
        for (JsonObject o : objects(emoticonOwners)) {
            if (getInt(o, "mb_no", -1) == mbNo && getInt(o, "emoticon_no", -2) == emoticonNo) return true;
        }
        return false;
    }

    JsonObject ownedSticker(int mbNo, String url) {
        for (JsonObject e : objects(emoticons)) {
            JsonObject d = find(e.getAsJsonArray("details"), "url", url);
            if (d != null && ownsEmoticon(mbNo, getInt(e, "emoticon_no", -1))) return d;
        }
        return null;
    }

    /** A set as the picker and the shop read it: with the viewer's "buy_yn", without its stickers. */
    JsonObject emoticonRow(JsonObject e, JsonObject viewer) {
        JsonObject row = e.deepCopy();
        row.remove("details");
        row.addProperty("buy_yn", viewer != null && ownsEmoticon(getInt(viewer, "mb_no", -1), getInt(e, "emoticon_no", -1)) ? "Y" : "N");
        return row;
    }

    /** emoticon: the emoticon sets on sale, each with the viewer's "buy_yn"; buy_yn=Y: only the sets the viewer bought (My items, the picker). */
    JsonObject emoticonList(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject e : objects(emoticons)) {
            JsonObject row = emoticonRow(e, r.viewer);
            if (!r.yes("buy_yn") || "Y".equals(getStr(row, "buy_yn"))) list.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("emoticons", list);
        return out;
    }

    /** emoticon_detail: one set and its stickers ("details", each with the set's number). */
    JsonObject emoticonDetail(StubServer.Req r) {
        JsonObject e = find(emoticons, "emoticon_no", r.intOrNull("emoticon_no"));
        if (e == null) return err(ERR_NOT_FOUND, "This emoticon set is no longer available.");
        JsonObject out = emoticonRow(e, r.viewer);
        JsonArray details = new JsonArray();
        for (JsonObject d : objects(e.getAsJsonArray("details"))) {
            JsonObject row = d.deepCopy();
            row.addProperty("emoticon_no", getInt(e, "emoticon_no", -1));
            details.add(row);
        }
        out.add("details", details);
        return out;
    }

    /** Takes the price from the viewer's points; null when paid, else the refusal. */
    static JsonObject pay(JsonObject viewer, int price) {
        int points = getInt(viewer, "mb_point", 0);
        if (price > points) return err(ERR_POINTS, "You do not have enough points. You have " + points + " and this costs " + price + ".");
        viewer.addProperty("mb_point", points - price);
        return null;
    }

    /** emoticon_purchase: buys a set with points (its "level" needs that exp_level); replies the points left. */
    JsonObject buyEmoticon(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject e = find(emoticons, "emoticon_no", r.intOrNull("emoticon_no"));
        if (e == null) return err(ERR_NOT_FOUND, "This emoticon set is no longer available.");
        int me = getInt(r.viewer, "mb_no", -1);
        if (ownsEmoticon(me, getInt(e, "emoticon_no", -1))) return err(ERR_TAKEN, "You already have this emoticon set.");
        if (getInt(r.viewer, "exp_level", 0) < getInt(e, "level", 0)) return err(ERR_PARAM, "Your level is too low for this emoticon set.");
        JsonObject refused = pay(r.viewer, getInt(e, "price", 0));
        if (refused != null) return refused;
        JsonObject own = new JsonObject();
        own.addProperty("mb_no", me);
        own.addProperty("emoticon_no", getInt(e, "emoticon_no", -1));
        own.addProperty("regdate", StubServer.now().format(StubServer.DATE_TIME)); // the points ledger (point_history) lists it
        emoticonOwners.add(own);
        JsonObject out = new JsonObject();
        out.addProperty("emoticon_no", getInt(e, "emoticon_no", -1));
        out.addProperty("mb_point", getInt(r.viewer, "mb_point", 0));
        return out;
    }

    // ---- room skins ----

    /** ShopPart, which sells the skins (shop_product, shop_purchase) and knows who bought them. */
    ShopPart shop() {
        for (Part p : server.parts) if (p instanceof ShopPart) return (ShopPart) p;
        throw new IllegalStateException("no ShopPart");
    }

    /** shop_purchase_room_list: the viewer's rooms to put a skin on, with their artist and current skin ("rooms"). */
    JsonObject skinRooms(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonArray rooms = new JsonArray();
        for (JsonObject room : objects(server.mailRooms)) {
            if (!server.inRoom(r.viewer, room)) continue;
            JsonObject a = find(server.artists, "artist_no", getInt(room, "artist_no", -1));
            JsonObject row = new JsonObject();
            row.addProperty("room_no", getInt(room, "room_no", -1));
            row.addProperty("artist_name", getStr(a, "artist_name"));
            row.addProperty("artist_img", getStr(a, "img"));
            row.addProperty("product_name", getStr(find(shop().shopProducts, "shop_product_no", getInt(room, "skin_no", -1)), "product_name"));
            rooms.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("rooms", rooms);
        return out;
    }

    /** shop_purchase_room_skin: puts a skin the viewer owns on one of their rooms (its background and colours). */
    JsonObject applySkin(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject room = room(r, r.intOrNull("room_no"));
        if (room == null) return err(ERR_NOT_FOUND, "This mail room is no longer available.");
        JsonObject s = find(shop().shopProducts, "shop_product_no", r.intOrNull("shop_product_no"));
        if (s == null || !"SKIN".equals(getStr(s, "type"))) return err(ERR_NOT_FOUND, "This skin is no longer available.");
        if (!shop().owns(r.viewer, getInt(s, "shop_product_no", -1))) return err(ERR_NOT_OWNER, "Buy this skin first.");
        room.addProperty("skin_no", getInt(s, "shop_product_no", -1));
        room.addProperty("img_bg_android", getStr(s, "img_android"));
        if (s.has("etc_info")) room.add("etc_info", s.getAsJsonObject("etc_info").deepCopy());
        JsonObject out = new JsonObject();
        out.addProperty("room_no", getInt(room, "room_no", -1));
        out.addProperty("shop_product_no", getInt(s, "shop_product_no", -1));
        return out;
    }

    // ---- support chat ----

    /** cs_chat: the operators' messages to the viewer, newest first, older than "last_no"; with the operators ("users"). */
    JsonObject csList(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        int me = getInt(r.viewer, "mb_no", -1);
        Integer last = r.intOrNull("last_no");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject c : objects(csChats)) {
            if (getInt(c, "to_mb_no", -2) == me && (last == null || getInt(c, "no", 0) < last)) mine.add(c);
        }
        mine.sort(Comparator.comparing((JsonObject c) -> getInt(c, "no", 0)).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject c : mine) if (list.size() < r.intOr("n", 30)) list.add(c.deepCopy());
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.add("users", csUsers.deepCopy());
        return out;
    }

    /** cs_chat/{no}/read: the viewer's support messages up to that one are read. */
    JsonObject csRead(StubServer.Req r, int no) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        int me = getInt(r.viewer, "mb_no", -1);
        int unread = 0;
        for (JsonObject c : objects(csChats)) {
            if (getInt(c, "to_mb_no", -2) != me) continue;
            if (getInt(c, "no", 0) <= no) c.addProperty("read_yn", "Y");
            else if (!"Y".equals(getStr(c, "read_yn"))) unread++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("no", no);
        out.addProperty("unread", unread);
        return out;
    }

    // ---- the mailbox (main/mail/FrmMail): hide, leave, the support room, recommended artists ----

    /** Members who left the support chat (cs_chat/out): their mailbox shows no support room. */
    final java.util.Set<Integer> csLeft = new java.util.HashSet<>();

    /** msg_room_hidden: the fan of the room hides its artist (hidden_yn=Y) or shows her again; msg_room lists it accordingly. */
    JsonObject hideRoom(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject room = room(r, r.intOrNull("room_no"));
        if (room == null) return err(ERR_NOT_FOUND, "This mail room is no longer available.");
        if (getInt(room, "mb_no", -2) != getInt(r.viewer, "mb_no", -1)) return err(ERR_PARAM, "Only the fan of the room hides its artist.");
        room.addProperty("artist_hidden_yn", r.yes("hidden_yn") ? "Y" : "N");
        JsonObject out = new JsonObject();
        out.addProperty("room_no", getInt(room, "room_no", -1));
        out.addProperty("artist_hidden_yn", getStr(room, "artist_hidden_yn"));
        return out;
    }

    /** msg_room_out: the viewer leaves the room: it is his no more (msg_room, msg_list, msg_send). */
    JsonObject leaveRoom(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject room = room(r, r.intOrNull("room_no"));
        if (room == null) return err(ERR_NOT_FOUND, "This mail room is no longer available.");
        if (!room.has("out_mb_no")) room.add("out_mb_no", new JsonArray());
        room.getAsJsonArray("out_mb_no").add(getInt(r.viewer, "mb_no", -1));
        JsonObject out = new JsonObject();
        out.addProperty("room_no", getInt(room, "room_no", -1));
        return out;
    }

    /** notify_user/last_msg: the viewer's latest support message as the mailbox's support room ("last_msg", empty when none), with the operators. */
    JsonObject csLast(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        int me = getInt(r.viewer, "mb_no", -1);
        JsonObject last = null;
        int unread = 0;
        for (JsonObject c : objects(csChats)) {
            if (getInt(c, "to_mb_no", -2) != me || csLeft.contains(me)) continue;
            if (last == null || getInt(c, "no", 0) > getInt(last, "no", 0)) last = c;
            if (!"Y".equals(getStr(c, "read_yn"))) unread++;
        }
        JsonObject room = new JsonObject();
        if (last != null) {
            room.addProperty("mb_no", getInt(last, "mb_no", -1));
            room.addProperty("lastmsg", getStr(last, "message"));
            room.addProperty("lastdate", getStr(last, "regdate"));
            room.addProperty("unread", unread);
        }
        JsonObject out = new JsonObject();
        out.add("last_msg", room);
        out.add("users", csUsers.deepCopy());
        return out;
    }

    /** cs_chat/out: the viewer leaves the support chat. */
    JsonObject csLeave(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        csLeft.add(getInt(r.viewer, "mb_no", -1));
        return new JsonObject();
    }

    /** recommended_artist: the artists the viewer has no room with ("list"), with their groups ("groups"). */
    JsonObject recommendedArtists(StubServer.Req r) {
        JsonArray list = new JsonArray();
        java.util.Set<Integer> groupNos = new java.util.LinkedHashSet<>();
        for (JsonObject a : objects(server.artists)) {
            boolean hasRoom = false;
            for (JsonObject room : objects(server.mailRooms)) {
                if (r.viewer != null && getInt(room, "artist_no", -2) == getInt(a, "artist_no", -1) && server.inRoom(r.viewer, room)) hasRoom = true;
            }
            if (hasRoom) continue;
            list.add(a.deepCopy());
            groupNos.add(getInt(a, "group_no", -1));
        }
        JsonArray groups = new JsonArray();
        for (int no : groupNos) if (find(server.groups, "group_no", no) != null) groups.add(find(server.groups, "group_no", no).deepCopy());
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.add("groups", groups);
        return out;
    }

    // ---- the name one side of a room gives the other ----

    /**
     * Whom artist_mb_no names for the viewer: a fan names an artist; an artist (mb_type A) names a member of one of the
     * artist's rooms (ActMailChat hands the room's other side). Null when there is no such one.
     */
    JsonObject otherSideOf(StubServer.Req r) {
        Integer no = r.intOrNull("artist_mb_no");
        if (!"A".equals(getStr(r.viewer, "mb_type"))) return find(server.artists, "artist_mb_no", no);
        for (JsonObject room : objects(server.mailRooms)) {
            if (getInt(room, "mb_no", -2) == (no == null ? -1 : no) && server.inRoom(r.viewer, room)) return server.member(no);
        }
        return null;
    }

    String nameOf(JsonObject named) {
        return named.has("artist_name") ? getStr(named, "artist_name") : getStr(named, "mb_nick");
    }

    int mbNoOf(JsonObject named) {
        return getInt(named, named.has("artist_mb_no") ? "artist_mb_no" : "mb_no", -1);
    }

    /** artist_mb_nick_check: the other side's name and the viewer's own name for them. */
    JsonObject artistNick(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject a = otherSideOf(r);
        if (a == null) return err(ERR_NOT_FOUND, "No such member in your rooms.");
        JsonObject out = new JsonObject();
        out.addProperty("original_artist_nick", nameOf(a));
        String own = artistNicks.getOrDefault(getInt(r.viewer, "mb_no", -1), new HashMap<>()).get(mbNoOf(a));
        out.addProperty("custom_artist_nick", own == null ? "" : own);
        return out;
    }

    /**
     * artist_mb_nick_set: sets the viewer's name for the other side (up to 20 characters); none removes it ("mode": "delete").
     * The names tell the viewer and the others in the viewer's rooms apart: the viewer's own or one another goes by is taken.
     */
    JsonObject setArtistNick(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject a = otherSideOf(r);
        if (a == null) return err(ERR_NOT_FOUND, "No such member in your rooms.");
        String nick = r.str("artist_nick") == null ? null : r.str("artist_nick").trim();
        if (nick != null && nick.length() > 20) return err(ERR_PARAM, "A name has at most 20 characters.");
        Map<Integer, String> mine = artistNicks.computeIfAbsent(getInt(r.viewer, "mb_no", -1), k -> new HashMap<>());
        if (nick != null && !nick.isEmpty()) {
            if (nick.equalsIgnoreCase(getStr(r.viewer, "mb_nick"))) return err(ERR_TAKEN, nick + " is your own name.");
            for (JsonObject room : objects(server.mailRooms)) {
                if (!server.inRoom(r.viewer, room)) continue;
                boolean fan = getInt(room, "mb_no", -1) == getInt(r.viewer, "mb_no", -2);
                JsonObject other = fan ? find(server.artists, "artist_no", getInt(room, "artist_no", -1)) : server.member(getInt(room, "mb_no", -1));
                if (other == null || mbNoOf(other) == mbNoOf(a)) continue;
                if (nick.equalsIgnoreCase(mine.getOrDefault(mbNoOf(other), nameOf(other)))) {
                    return err(ERR_TAKEN, nick + " is taken: another in your rooms goes by it.");
                }
            }
        }
        JsonObject out = new JsonObject();
        if (nick == null || nick.isEmpty()) {
            mine.remove(mbNoOf(a));
            out.addProperty("mode", "delete");
        } else {
            mine.put(mbNoOf(a), nick);
            out.addProperty("mode", "set");
            out.addProperty("artist_nick", nick);
        }
        return out;
    }
}
