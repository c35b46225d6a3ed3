/*
 * Server stand-in, one part (see Part.java): the endpoints of notices, events, concerts, vote lists and vote comments.
 * Seeded from notice.json beside data.json (notices, their main-screen sections, join events, concerts and halls,
 * banners, votes with comments, and the config's notice_category and concert filters), all kept in memory.
 */
package server;

import static server.StubServer.DATE;
import static server.StubServer.DATE_TIME;
import static server.StubServer.ERR_LOGIN;
import static server.StubServer.ERR_NOT_FOUND;
import static server.StubServer.ERR_NOT_OWNER;
import static server.StubServer.ERR_PARAM;
import static server.StubServer.array;
import static server.StubServer.contains;
import static server.StubServer.err;
import static server.StubServer.find;
import static server.StubServer.getInt;
import static server.StubServer.getStr;
import static server.StubServer.likes;
import static server.StubServer.now;
import static server.StubServer.objects;
import static server.StubServer.toArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class NoticePart extends Part {

    static final Pattern CONCERT = Pattern.compile("concert(?:/(calendar|items)/(\\d+)|/(\\d+)/good)?");
    static final Pattern VOTE_COMMENT = Pattern.compile("vote_comments/(\\d+)(/good)?");

    JsonArray notices, sections, joinEvents, places, comments;
    int nextCommentNo = 1;

    NoticePart(StubServer server) {
        super(server);
    }

    @Override
    void load(JsonObject root) {
        JsonObject seed = server.seed("notice.json");
        JsonObject services = server.config == null ? null : server.config.getAsJsonObject("services");
        if (seed.has("services") && services != null) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("services").entrySet()) services.add(e.getKey(), e.getValue());
        }
        notices = array(seed, "notices");
        sections = array(seed, "notice_sections");
        joinEvents = array(seed, "join_events");
        places = array(seed, "concert_places");
        comments = array(seed, "vote_comments");
        server.concerts.addAll(array(seed, "concerts"));
        server.contents.addAll(array(seed, "contents"));
        server.banners.addAll(array(seed, "banners"));
        server.votes.addAll(array(seed, "votes"));
        for (JsonObject c : objects(comments)) nextCommentNo = Math.max(nextCommentNo, getInt(c, "no", 0) + 1);
        for (JsonObject v : objects(server.votes)) countComments(getInt(v, "no", -1));
    }

    @Override
    Object route(StubServer.Req r) {
        switch (r.path) {
            case "notice2": return noticeList(r);
            case "notice2_main": return noticeMain(r);
            case "event": return joinEvent(r);
            case "event_join": return addEntry(r);
            case "banner": return banners(r);
            case "vote": return voteLists(r);
            case "vote/expired": return expiredVotes(r);
            case "vote_comments": return addComment(r);
            default:
        }
        if (r.path.startsWith("notice2_group/")) return groupNotices(r, r.path.substring("notice2_group/".length()));
        if (r.path.startsWith("notice2/page/")) return noticePage(r.path.substring("notice2/page/".length()));
        Matcher c = CONCERT.matcher(r.path);
        if (c.matches()) {
            if (c.group(3) != null) return likeConcert(r, Integer.parseInt(c.group(3)));
            if (c.group(1) == null) return concertList(r);
            return "calendar".equals(c.group(1)) ? concertCalendar(r, c.group(2)) : concertDetail(r, Integer.parseInt(c.group(2)));
        }
        Matcher vc = VOTE_COMMENT.matcher(r.path);
        if (vc.matches()) {
            int no = Integer.parseInt(vc.group(1));
            if (vc.group(2) != null) return likeComment(r, no);
            return "DELETE".equals(r.method) ? deleteComment(r, no) : commentList(r, no);
        }
        return null;
    }

    // ---- notices and events ----

    /** A notice as the lists read it; an event also gets its state ("wait", "ing", "end") and the days it has left. */
    static JsonObject noticeRow(JsonObject n) {
        JsonObject row = n.deepCopy();
        if ("event".equals(getStr(n, "notice_type"))) {
            String now = now().format(DATE_TIME);
            boolean started = getStr(n, "event_sdate").compareTo(now) <= 0;
            boolean ended = getStr(n, "event_edate").compareTo(now) < 0;
            row.addProperty("event_remain_status", !started ? "wait" : ended ? "end" : "ing");
            if (started && !ended) {
                LocalDate end = LocalDateTime.parse(getStr(n, "event_edate"), DATE_TIME).toLocalDate();
                row.addProperty("event_remain_day", ChronoUnit.DAYS.between(now().toLocalDate(), end));
            }
        }
        return row;
    }

    static boolean eventEnded(JsonObject n) {
        return getStr(n, "event_edate").compareTo(now().format(DATE_TIME)) < 0;
    }

    /** Notices newest first, those already shown (no below the cursor "p") left out, "n" at most. */
    static JsonArray page(List<JsonObject> match, StubServer.Req r) {
        match.sort(Comparator.comparing((JsonObject n) -> getInt(n, "no", 0)).reversed());
        Integer before = r.intOrNull("p");
        int size = Math.max(1, r.intOr("n", 30));
        JsonArray out = new JsonArray();
        for (JsonObject n : match) {
            if (out.size() >= size) break;
            if (before != null && getInt(n, "no", 0) >= before) continue;
            out.add(noticeRow(n));
        }
        return out;
    }

    /**
     * POST notice2: "notice", filtered by no, cate_no, group_no (0 are notices for every group), notice_type and, for
     * events, is_event_end_yn (Y: ended events, N: the others); paged by "p"/"n".
     */
    JsonObject noticeList(StubServer.Req r) {
        Integer no = r.intOrNull("no");
        Integer groupNo = r.intOrNull("group_no");
        String cate = r.str("cate_no");
        String type = r.str("notice_type");
        String ended = r.str("is_event_end_yn");
        List<JsonObject> match = new ArrayList<>();
        for (JsonObject n : objects(notices)) {
            if (no != null && getInt(n, "no", -1) != no) continue;
            if (cate != null && !cate.equals(getStr(n, "cate_no"))) continue;
            if (groupNo != null && getInt(n, "group_no", -1) != groupNo && getInt(n, "group_no", -1) != 0) continue;
            if (type != null && !type.equals(getStr(n, "notice_type"))) continue;
            if (ended != null && "event".equals(getStr(n, "notice_type")) && eventEnded(n) != "Y".equalsIgnoreCase(ended)) continue;
            match.add(n);
        }
        JsonObject out = new JsonObject();
        out.add("notice", page(match, r));
        return out;
    }

    /** POST notice2_main: the notice screen's sections in their seeded order, each with its newest items. */
    JsonObject noticeMain(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject s : objects(sections)) {
            List<JsonObject> match = new ArrayList<>();
            for (JsonObject n : objects(notices)) {
                if (getStr(s, "notice_type").equals(getStr(n, "notice_type"))) match.add(n);
            }
            JsonObject row = s.deepCopy();
            row.add("items", page(match, new StubServer.Req()));
            list.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /** GET notice2_group/{group_no}: "list", the notices of that group and those for every group. */
    JsonObject groupNotices(StubServer.Req r, String groupNo) {
        if (!groupNo.matches("\\d+")) return err(ERR_PARAM, "No such group.");
        List<JsonObject> match = new ArrayList<>();
        for (JsonObject n : objects(notices)) {
            int g = getInt(n, "group_no", -1);
            if (g == 0 || g == Integer.parseInt(groupNo)) match.add(n);
        }
        JsonObject out = new JsonObject();
        out.add("list", page(match, r));
        return out;
    }

    /** notice2/page/{no}: the detail page a notice's detail_url names, its title and text as HTML. */
    Object noticePage(String no) {
        JsonObject n = find(notices, "no", no);
        if (n == null) return null;
        String html = "<html><body><h3>" + getStr(n, "title") + "</h3><p>" + getStr(n, "contents") + "</p></body></html>";
        return new StubServer.RawBody("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A join event with join_possible_yn: open now, and the viewer has no entry yet. */
    JsonObject eventRow(JsonObject e, JsonObject viewer) {
        JsonObject row = e.deepCopy();
        row.remove("entries");
        String now = now().format(DATE_TIME);
        boolean open = getStr(e, "sdate").compareTo(now) <= 0 && getStr(e, "edate").compareTo(now) > 0;
        boolean joined = viewer != null && find(e.getAsJsonArray("entries"), "mb_no", getInt(viewer, "mb_no", -1)) != null;
        row.addProperty("join_possible_yn", open && !joined ? "Y" : "N");
        return row;
    }

    /** POST event (event_no): the join event as "event". */
    JsonObject joinEvent(StubServer.Req r) {
        JsonObject e = find(joinEvents, "event_no", r.intOrNull("event_no"));
        if (e == null) return err(ERR_NOT_FOUND, "This event is no longer available.");
        JsonObject out = new JsonObject();
        out.add("event", eventRow(e, r.viewer));
        return out;
    }

    /** POST event_join (multipart: event_no, contents, the picture "img"): stores the viewer's entry. */
    JsonObject addEntry(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject e = find(joinEvents, "event_no", r.intOrNull("event_no"));
        if (e == null) return err(ERR_NOT_FOUND, "This event is no longer available.");
        if ("N".equals(getStr(eventRow(e, r.viewer), "join_possible_yn"))) return err(ERR_PARAM, "You cannot join this event.");
        StubServer.RawBody img = r.files.get("img");
        if (img == null) return err(ERR_PARAM, "Attach a picture to join.");
        if (!e.has("entries")) e.add("entries", new JsonArray());
        JsonObject entry = new JsonObject();
        entry.addProperty("no", e.getAsJsonArray("entries").size() + 1);
        entry.addProperty("mb_no", getInt(r.viewer, "mb_no", -1));
        entry.addProperty("contents", r.str("contents") == null ? "" : r.str("contents"));
        entry.addProperty("img", server.store(img));
        entry.addProperty("regdate", now().format(DATE_TIME));
        e.getAsJsonArray("entries").add(entry);
        JsonObject out = new JsonObject();
        out.add("entry", entry.deepCopy());
        return out;
    }

    /** POST banner (type): "banners" seeded at that position. */
    JsonObject banners(StubServer.Req r) {
        JsonObject out = new JsonObject();
        out.add("banners", server.bannersAt(r.str("type") == null ? "" : r.str("type")));
        return out;
    }

    // ---- concerts ----

    /** The concerts' lookups: "group_list" and "place_list" of the rows listed. */
    JsonObject withLookups(JsonObject out, JsonArray list) {
        Map<Integer, JsonObject> groups = new LinkedHashMap<>();
        Map<Integer, JsonObject> halls = new LinkedHashMap<>();
        for (JsonObject c : objects(list)) {
            JsonObject g = find(server.groups, "group_no", getInt(c, "group_no", -1));
            if (g != null) groups.put(getInt(g, "group_no", -1), g.deepCopy());
            JsonObject p = find(places, "no", getInt(c, "place_no", -1));
            if (p != null) halls.put(getInt(p, "no", -1), p.deepCopy());
        }
        out.add("list", list);
        out.add("group_list", toArray(groups.values()));
        out.add("place_list", toArray(halls.values()));
        return out;
    }

    /** A concert row for the viewer: its likes counted ("good_cnt"), the viewer's own ("good_yn"), the days to it ("d_day"). */
    static JsonObject concertRow(JsonObject c, JsonObject viewer) {
        JsonObject row = c.deepCopy();
        row.remove("good_members");
        row.addProperty("good_cnt", likes(c).size());
        row.addProperty("good_yn", liked(c, viewer) ? "Y" : "N");
        LocalDate day = LocalDateTime.parse(getStr(c, "sdate_time"), DATE_TIME).toLocalDate();
        row.addProperty("d_day", ChronoUnit.DAYS.between(now().toLocalDate(), day));
        return row;
    }

    static boolean liked(JsonObject c, JsonObject viewer) {
        return viewer != null && contains(likes(c), getInt(viewer, "mb_no", -1));
    }

    /** The concerts of group_no (all without it); filter "my" keeps the viewer's liked ones, "coming" those not begun. */
    List<JsonObject> concertsFor(StubServer.Req r) {
        Integer groupNo = r.intOrNull("group_no");
        String filter = r.str("filter");
        String now = now().format(DATE_TIME);
        List<JsonObject> match = new ArrayList<>();
        for (JsonObject c : objects(server.concerts)) {
            if (groupNo != null && getInt(c, "group_no", -1) != groupNo) continue;
            if ("my".equals(filter) && !liked(c, r.viewer)) continue;
            if ("coming".equals(filter) && getStr(c, "sdate_time").compareTo(now) < 0) continue;
            match.add(c);
        }
        if ("good".equals(r.str("sort"))) match.sort(Comparator.comparing((JsonObject c) -> likes(c).size()).reversed());
        else match.sort(Comparator.comparing(c -> getStr(c, "sdate_time")));
        return match;
    }

    /** GET concert (group_no, filter, sort, page from 1, n): a page of concerts with their groups and halls. */
    JsonObject concertList(StubServer.Req r) {
        if ("my".equals(r.str("filter")) && r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        List<JsonObject> match = concertsFor(r);
        int size = Math.max(1, r.intOr("n", 30));
        int from = (Math.max(1, r.intOr("page", 1)) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(match.size(), from + size); i++) list.add(concertRow(match.get(i), r.viewer));
        return withLookups(new JsonObject(), list);
    }

    /**
     * GET concert/calendar/{yyyyMMdd}: "calendar_list", each day of that month with concerts (its count and the
     * viewer's liked ones), "list", the concerts of that day, and "next_list_info", the first concert after it.
     */
    JsonObject concertCalendar(StubServer.Req r, String ymd) {
        if (ymd.length() != 8) return err(ERR_PARAM, "The day is yyyyMMdd.");
        LocalDate day = LocalDate.of(Integer.parseInt(ymd.substring(0, 4)), Integer.parseInt(ymd.substring(4, 6)), Integer.parseInt(ymd.substring(6)));
        Map<String, JsonObject> days = new java.util.TreeMap<>();
        JsonArray list = new JsonArray();
        JsonObject next = null;
        for (JsonObject c : concertsFor(r)) {
            LocalDate d = LocalDateTime.parse(getStr(c, "sdate_time"), DATE_TIME).toLocalDate();
            if (d.getYear() == day.getYear() && d.getMonth() == day.getMonth()) {
                JsonObject row = days.computeIfAbsent(d.format(DATE), k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("day", k);
                    return o;
                });
                row.addProperty("cnt", getInt(row, "cnt", 0) + 1);
                row.addProperty("good_cnt", getInt(row, "good_cnt", 0) + (liked(c, r.viewer) ? 1 : 0));
            }
            if (d.equals(day)) list.add(concertRow(c, r.viewer));
            if (d.isAfter(day) && (next == null || getStr(c, "sdate_time").compareTo(getStr(next, "sdate_time")) < 0)) next = c;
        }
        JsonObject out = withLookups(new JsonObject(), list);
        out.add("calendar_list", toArray(days.values()));
        out.add("next_list_info", next == null ? new JsonObject() : concertRow(next, r.viewer));
        return out;
    }

    /** GET concert/items/{detail_no}: "info" (with image_url and detail_url), "group" and "place". */
    JsonObject concertDetail(StubServer.Req r, int no) {
        JsonObject c = find(server.concerts, "detail_no", no);
        if (c == null) return err(ERR_NOT_FOUND, "This concert is no longer listed.");
        JsonObject info = concertRow(c, r.viewer);
        if (!info.has("image_url")) info.addProperty("image_url", getStr(c, "image_thumb"));
        JsonObject g = find(server.groups, "group_no", getInt(c, "group_no", -1));
        JsonObject p = find(places, "no", getInt(c, "place_no", -1));
        JsonObject out = new JsonObject();
        out.add("info", info);
        out.add("group", g == null ? new JsonObject() : g.deepCopy());
        out.add("place", p == null ? new JsonObject() : p.deepCopy());
        return out;
    }

    /** PUT concert/{detail_no}/good: likes or unlikes for the viewer; replies the new state and count. */
    JsonObject likeConcert(StubServer.Req r, int no) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject c = find(server.concerts, "detail_no", no);
        if (c == null) return err(ERR_NOT_FOUND, "This concert is no longer listed.");
        JsonPrimitive me = new JsonPrimitive(getInt(r.viewer, "mb_no", -1));
        if (!likes(c).remove(me)) likes(c).add(me);
        JsonObject out = new JsonObject();
        out.addProperty("detail_no", no);
        out.addProperty("good_yn", liked(c, r.viewer)); // ActConcertMain reads it with getBoolean, ActConcertDetail with getYesNoBoolean
        out.addProperty("good_cnt", likes(c).size());
        return out;
    }

    // ---- vote lists ----

    JsonObject voteRow(JsonObject v) {
        JsonObject row = v.deepCopy();
        row.remove("items");
        row.remove("free_used");
        row.addProperty("flag", StubServer.voteFlag(v));
        LocalDate end = LocalDateTime.parse(getStr(v, "vote_edate"), DATE_TIME).toLocalDate();
        if ("ing".equals(StubServer.voteFlag(v))) row.addProperty("d_day", ChronoUnit.DAYS.between(now().toLocalDate(), end));
        return row;
    }

    /** Ended votes, the latest ended first. */
    List<JsonObject> endedVotes() {
        List<JsonObject> ended = new ArrayList<>();
        for (JsonObject v : objects(server.votes)) {
            if ("end".equals(StubServer.voteFlag(v))) ended.add(v);
        }
        ended.sort(Comparator.comparing((JsonObject v) -> getStr(v, "vote_edate")).reversed());
        return ended;
    }

    /** GET vote: "ing_list", the open votes (closing first), and "end_list", the last four ended. */
    JsonObject voteLists(StubServer.Req r) {
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject v : objects(server.votes)) {
            if ("ing".equals(StubServer.voteFlag(v))) open.add(v);
        }
        open.sort(Comparator.comparing(v -> getStr(v, "vote_edate")));
        JsonArray ing = new JsonArray();
        for (JsonObject v : open) ing.add(voteRow(v));
        JsonArray end = new JsonArray();
        for (JsonObject v : endedVotes()) {
            if (end.size() < 4) end.add(voteRow(v));
        }
        JsonObject out = new JsonObject();
        out.add("ing_list", ing);
        out.add("end_list", end);
        return out;
    }

    /** GET vote/expired (n, p: the last "no" shown): the ended votes after that one, "n" at most. */
    JsonObject expiredVotes(StubServer.Req r) {
        Integer after = r.intOrNull("p");
        int size = Math.max(1, r.intOr("n", 30));
        boolean skipping = after != null;
        JsonArray list = new JsonArray();
        for (JsonObject v : endedVotes()) {
            if (skipping) {
                skipping = getInt(v, "no", -1) != after;
                continue;
            }
            if (list.size() < size) list.add(voteRow(v));
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    // ---- vote comments ----

    /** Keeps a vote's "comment_cnt" (read by vote/{no}) equal to its comments. */
    void countComments(int voteNo) {
        JsonObject v = find(server.votes, "no", voteNo);
        if (v == null) return;
        int n = 0;
        for (JsonObject c : objects(comments)) n += getInt(c, "vote_no", -1) == voteNo ? 1 : 0;
        v.addProperty("comment_cnt", n);
    }

    JsonObject commentRow(JsonObject c, JsonObject viewer) {
        JsonObject row = c.deepCopy();
        row.remove("good_members");
        row.addProperty("good", likes(c).size());
        row.addProperty("good_yn", viewer != null && contains(likes(c), getInt(viewer, "mb_no", -1)) ? "Y" : "N");
        return row;
    }

    /** GET vote_comments/{vote_no} (n, p: older than that "no"): "comments" newest first and their "users". */
    JsonObject commentList(StubServer.Req r, int voteNo) {
        if (find(server.votes, "no", voteNo) == null) return err(ERR_NOT_FOUND, "No such vote.");
        Integer before = r.intOrNull("p");
        int size = Math.max(1, r.intOr("n", 30));
        List<JsonObject> match = new ArrayList<>();
        for (JsonObject c : objects(comments)) {
            if (getInt(c, "vote_no", -1) != voteNo) continue;
            if (before != null && before > 0 && getInt(c, "no", 0) >= before) continue;
            match.add(c);
        }
        match.sort(Comparator.comparing((JsonObject c) -> getInt(c, "no", 0)).reversed());
        JsonArray list = new JsonArray();
        Map<Integer, JsonObject> users = new LinkedHashMap<>();
        for (JsonObject c : match) {
            if (list.size() >= size) break;
            list.add(commentRow(c, r.viewer));
            server.addUser(users, getInt(c, "mb_no", -1));
        }
        JsonObject out = new JsonObject();
        out.add("comments", list);
        out.add("users", toArray(users.values()));
        return out;
    }

    /** POST vote_comments (vote_no, contents): the viewer's comment on a vote that takes comments. */
    JsonObject addComment(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject v = find(server.votes, "no", r.intOrNull("vote_no"));
        if (v == null) return err(ERR_NOT_FOUND, "No such vote.");
        if (!"Y".equals(getStr(v, "comment_use_yn"))) return err(ERR_PARAM, "This vote takes no comments.");
        String text = r.str("contents");
        if (text == null || text.trim().isEmpty()) return err(ERR_PARAM, "Write a comment first.");
        JsonObject c = new JsonObject();
        c.addProperty("no", nextCommentNo++);
        c.addProperty("vote_no", getInt(v, "no", -1));
        c.addProperty("mb_no", getInt(r.viewer, "mb_no", -1));
        c.addProperty("contents", text);
        c.addProperty("regdate", now().format(DATE_TIME));
        comments.add(c);
        countComments(getInt(v, "no", -1));
        Map<Integer, JsonObject> users = new LinkedHashMap<>();
        server.addUser(users, getInt(r.viewer, "mb_no", -1));
        JsonObject out = new JsonObject();
        out.add("comment", commentRow(c, r.viewer));
        out.add("users", toArray(users.values()));
        return out;
    }

    /** DELETE vote_comments/{no}: the viewer's own comment; replies "del_comment_no" as the comment list reads it. */
    JsonObject deleteComment(StubServer.Req r, int no) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject c = find(comments, "no", no);
        if (c == null) return err(ERR_NOT_FOUND, "This comment is already gone.");
        if (getInt(c, "mb_no", -2) != getInt(r.viewer, "mb_no", -1)) return err(ERR_NOT_OWNER, "You can delete only your own comments.");
        comments.remove(c);
        countComments(getInt(c, "vote_no", -1));
        JsonArray gone = new JsonArray();
        gone.add(no);
        JsonObject out = new JsonObject();
        out.add("del_comment_no", gone);
        return out;
    }

    /** PUT vote_comments/{no}/good: likes or unlikes; replies "good_yn" and the count "good". */
    JsonObject likeComment(StubServer.Req r, int no) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject c = find(comments, "no", no);
        if (c == null) return err(ERR_NOT_FOUND, "This comment is already gone.");
        JsonPrimitive me = new JsonPrimitive(getInt(r.viewer, "mb_no", -1));
        if (!likes(c).remove(me)) likes(c).add(me);
        JsonObject row = commentRow(c, r.viewer);
        JsonObject out = new JsonObject();
        out.add("good_yn", row.get("good_yn"));
        out.add("good", row.get("good"));
        return out;
    }
}
