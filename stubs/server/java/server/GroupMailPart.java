/*
 * Server stand-in, one part (see Part.java): the old group home's mail tab (SendMailView): an artist's mail to all their
 * fans (mail_send: the mail goes into each fan's room with the artist, where msg_room and msg_list show it) and the
 * artist's birthday mail (birth_mail_send keeps one per artist, birth_mail replies it as "birth"), kept in memory.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import static server.StubServer.ERR_LOGIN;
import static server.StubServer.ERR_PARAM;
import static server.StubServer.err;
import static server.StubServer.find;
import static server.StubServer.getInt;
import static server.StubServer.getStr;
import static server.StubServer.objects;

final class GroupMailPart extends Part {

    /** The birthday mail of each artist member (mb_no): contents, tran_type, attach. */
    final Map<Integer, JsonObject> birthMails = new HashMap<>();

    GroupMailPart(StubServer server) {
        super(server);
    }

    @Override
    Object route(StubServer.Req r) {
        switch (r.path) {
            case "mail_send": return send(r);
            case "birth_mail": return birthMail(r);
            case "birth_mail_send": return saveBirthMail(r);
            default: return null;
        }
    }

    /** The viewer when an artist, else null. */
    static boolean isArtist(JsonObject viewer) {
        return viewer != null && "A".equals(getStr(viewer, "mb_type"));
    }

    /** mail_send: the artist's mail ("contents", "tran_type", an "img" file) added to each of their fans' rooms. */
    JsonObject send(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        if (!isArtist(r.viewer)) return err(ERR_PARAM, "Only artists send mail to their fans.");
        String text = r.str("contents") == null ? "" : r.str("contents").trim();
        StubServer.RawBody img = r.files.get("img");
        if (text.isEmpty() && img == null) return err(ERR_PARAM, "Write a mail or attach a file first.");
        int me = getInt(r.viewer, "mb_no", -1);
        int nextNo = 1;
        for (JsonObject room : objects(server.mailRooms)) {
            for (JsonObject m : objects(room.getAsJsonArray("messages"))) nextNo = Math.max(nextNo, getInt(m, "msg_no", 0) + 1);
        }
        JsonArray att = new JsonArray();
        if (img != null) {
            JsonObject a = new JsonObject();
            a.addProperty("type", "image");
            a.addProperty("url", server.store(img));
            att.add(a);
        }
        int sent = 0;
        for (JsonObject room : objects(server.mailRooms)) {
            JsonObject artist = find(server.artists, "artist_no", getInt(room, "artist_no", -1));
            if (getInt(artist, "artist_mb_no", -2) != me) continue;
            JsonObject m = new JsonObject();
            m.addProperty("msg_no", nextNo++);
            m.addProperty("mb_no", me);
            m.addProperty("msg", text);
            m.addProperty("uniqid", "");
            m.addProperty("regdate", StubServer.now().format(StubServer.DATE_TIME));
            m.addProperty("tran_type", r.str("tran_type") == null ? "N" : r.str("tran_type"));
            m.addProperty("all_msg_yn", "Y");
            m.add("attachment_info", att.deepCopy());
            room.getAsJsonArray("messages").add(m);
            sent++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("sent", sent);
        return out;
    }

    /** birth_mail: the artist's birthday mail ("birth"), none before one is saved. */
    JsonObject birthMail(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject out = new JsonObject();
        JsonObject mail = birthMails.get(getInt(r.viewer, "mb_no", -1));
        if (mail != null) out.add("birth", mail.deepCopy());
        return out;
    }

    /** birth_mail_send: keeps the artist's birthday mail ("contents", "tran_type", an "img" file as "attach"). */
    JsonObject saveBirthMail(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        if (!isArtist(r.viewer)) return err(ERR_PARAM, "Only artists write a birthday mail.");
        JsonObject mail = new JsonObject();
        mail.addProperty("contents", r.str("contents") == null ? "" : r.str("contents"));
        mail.addProperty("tran_type", r.str("tran_type") == null ? "N" : r.str("tran_type"));
        StubServer.RawBody img = r.files.get("img");
        JsonObject old = birthMails.get(getInt(r.viewer, "mb_no", -1));
        mail.addProperty("attach", img != null ? server.store(img) : old == null ? "" : getStr(old, "attach"));
        birthMails.put(getInt(r.viewer, "mb_no", -1), mail);
        JsonObject out = new JsonObject();
        out.add("birth", mail.deepCopy());
        return out;
    }
}
