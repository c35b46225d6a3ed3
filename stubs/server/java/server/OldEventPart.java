/*
 * Server stand-in, one part (see Part.java): the endpoints of the older events: quiz, video messages, the first photo-card event.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.getInt;
import static server.StubServer.getStr;
import static server.StubServer.objects;

final class OldEventPart extends Part {

    /** Quiz events (seq, texts, use_point, free_join_cnt, reward_point, questions with their correct child_no). */
    JsonArray quizEvents = new JsonArray();
    /** Each member's best time (seconds) in a quiz event: seq, mb_no, time_taken. */
    JsonArray quizRecords = new JsonArray();
    /** Joins by event and member: "seq/mb_no" → count. */
    final Map<String, Integer> quizJoins = new HashMap<>();
    /** Open attempts by ticket number: seq, mb_no, the next question's index, the start time. */
    final Map<Integer, Object[]> quizTickets = new HashMap<>();
    int nextTicket = 1;
    /** Suggested questions: no, mb_no, group_no, q, options, answer, attach, regdate. */
    final JsonArray quizReports = new JsonArray();

    /** The video-message event: events by group (artists: the artist_no open for requests), samples, categories, ticket products. */
    JsonArray vmEvents = new JsonArray(), vmSamples = new JsonArray(), vmCategories = new JsonArray(), vmProducts = new JsonArray();
    /**
     * Video-message requests: apply_no, event_no, artist_no, mb_no, category_no, text_1 (the name to call the fan by), text_2
     * (subject), text_3 (story), text_4 (last words), img (the fan's picked image, or ""), apply_cnt (tickets), regdate, *_yn flags,
     * then video/thumb once sent.
     */
    final JsonArray vmApplies = new JsonArray();
    /** Points the video-message tickets took (requests and tickets added): mb_no, regdate, pocket (minus), comment; point_history lists them. */
    final JsonArray vmSpends = new JsonArray();

    OldEventPart(StubServer server) {
        super(server);
    }

    @Override
    void load(JsonObject root) {
        JsonObject seed = server.seed("oldevent.json");
        quizEvents = StubServer.array(seed, "quiz_events");
        quizRecords = StubServer.array(seed, "quiz_records");
        vmEvents = StubServer.array(seed, "vm_events");
        vmSamples = StubServer.array(seed, "vm_samples");
        vmCategories = StubServer.array(seed, "vm_categories");
        vmProducts = StubServer.array(seed, "vm_products");
        vmApplies.addAll(StubServer.array(seed, "vm_applies"));
    }

    @Override
    Object route(StubServer.Req r) {
        switch (r.path) {
            case "quiz_event": return quizEvent(r);
            case "quiz_join": return quizJoin(r);
            case "quiz_answer": return quizAnswer(r);
            case "quiz_ranking": return quizRanking(r);
            case "quiz_report": return quizReport(r);
            case "vm/event": return vmEvent(r);
            case "vm/artists": return vmArtists(r);
            case "vm/categories": return vmList("categories", vmCategories);
            case "vm/ticket_products": return vmList("products", vmProducts);
            case "vm/request": return vmRequest(r);
            case "vm/my_stories": return vmMyStories(r);
            case "vm/apply": return vmAddTickets(r);
            case "vm/open": return vmSet(r, "open_yn", false);
            case "vm/rank": return vmRank(r);
            case "vm/apply_list": return vmApplyList(r);
            case "vm/read": return vmSet(r, "read_yn", true);
            case "vm/like": return vmSet(r, "like_yn", true);
            case "vm/accept": return vmSet(r, "accept_yn", true);
            case "vm/reject": return vmSet(r, "reject_yn", true);
            case "vm/upload": return vmUpload(r);
            case "photo_card/event_groups": return cardEventGroups(r);
            case "photo_card/event_cards": return eventCards(r);
            case "photo_card/draw": return drawCard(r);
            default: return null;
        }
    }

    JsonObject quiz(StubServer.Req r) {
        return StubServer.find(quizEvents, "seq", r.intOrNull("seq") == null ? -1 : r.intOrNull("seq"));
    }

    int joins(int seq, JsonObject m) {
        return m == null ? 0 : quizJoins.getOrDefault(seq + "/" + getInt(m, "mb_no", -1), 0);
    }

    /** quiz_event: "event", the quiz's texts and terms with the viewer's join count (questions left out). */
    JsonObject quizEvent(StubServer.Req r) {
        JsonObject q = quiz(r);
        if (q == null) return StubServer.err(StubServer.ERR_NOT_FOUND, "There is no such quiz.");
        JsonObject event = q.deepCopy();
        event.remove("questions");
        event.addProperty("event_join_cnt", joins(getInt(q, "seq", -1), r.viewer));
        JsonObject o = new JsonObject();
        o.add("event", event);
        return o;
    }

    /**
     * quiz_join: a signed-in member starts an attempt: free while the member's joins are below free_join_cnt, else
     * use_point points are taken (refused when the member has fewer). Replies the ticket and the questions without
     * their answers' correctness.
     */
    JsonObject quizJoin(StubServer.Req r) {
        if (r.viewer == null) return StubServer.err(StubServer.ERR_LOGIN, "Please sign in.");
        JsonObject q = quiz(r);
        if (q == null) return StubServer.err(StubServer.ERR_NOT_FOUND, "There is no such quiz.");
        int seq = getInt(q, "seq", -1);
        int joined = joins(seq, r.viewer);
        if (joined >= getInt(q, "free_join_cnt", 0)) {
            int cost = getInt(q, "use_point", 0);
            int point = getInt(r.viewer, "mb_point", 0);
            if (point < cost) return StubServer.err(StubServer.ERR_PARAM, "You need " + cost + " points to play again.");
            r.viewer.addProperty("mb_point", point - cost);
        }
        quizJoins.put(seq + "/" + getInt(r.viewer, "mb_no", -1), joined + 1);
        int ticket = nextTicket++;
        quizTickets.put(ticket, new Object[] {seq, getInt(r.viewer, "mb_no", -1), 0, server.now()});
        JsonArray details = new JsonArray();
        for (JsonObject question : objects(q.getAsJsonArray("questions"))) {
            JsonObject d = question.deepCopy();
            d.remove("correct");
            details.add(d);
        }
        JsonObject o = new JsonObject();
        o.addProperty("event_ticket_no", ticket);
        o.add("event_detail", details);
        o.addProperty("event_reward_yn", true);
        return o;
    }

    /**
     * quiz_answer: the answer (child_no) to the ticket's current question (detail_no). A wrong one ends the attempt; the
     * last right one ends it with its time_taken (seconds), kept when it is the member's best.
     */
    JsonObject quizAnswer(StubServer.Req r) {
        if (r.viewer == null) return StubServer.err(StubServer.ERR_LOGIN, "Please sign in.");
        Object[] t = r.intOrNull("event_ticket_no") == null ? null : quizTickets.get(r.intOrNull("event_ticket_no"));
        if (t == null || (int) t[1] != getInt(r.viewer, "mb_no", -1)) {
            return StubServer.err(StubServer.ERR_NOT_FOUND, "This attempt is over. Start again.");
        }
        JsonObject q = StubServer.find(quizEvents, "seq", (int) t[0]);
        List<JsonObject> questions = objects(q.getAsJsonArray("questions"));
        JsonObject current = questions.get((int) t[2]);
        if (r.intOrNull("detail_no") == null || r.intOrNull("detail_no") != getInt(current, "detail_no", -1)) {
            return StubServer.err(StubServer.ERR_PARAM, "That is not the current question.");
        }
        boolean correct = r.intOrNull("child_no") != null && r.intOrNull("child_no") == getInt(current, "correct", -2);
        JsonObject o = new JsonObject();
        o.addProperty("correct_yn", correct);
        t[2] = (int) t[2] + 1;
        if (!correct || (int) t[2] >= questions.size()) {
            quizTickets.remove(r.intOrNull("event_ticket_no"));
        }
        if (correct && (int) t[2] >= questions.size()) {
            int seconds = (int) Duration.between((LocalDateTime) t[3], server.now()).getSeconds();
            o.addProperty("time_taken", seconds);
            JsonObject best = null;
            for (JsonObject rec : objects(quizRecords)) {
                if (getInt(rec, "seq", -1) == (int) t[0] && getInt(rec, "mb_no", -1) == (int) t[1]) best = rec;
            }
            if (best == null) {
                best = new JsonObject();
                best.addProperty("seq", (int) t[0]);
                best.addProperty("mb_no", (int) t[1]);
                best.addProperty("time_taken", seconds);
                quizRecords.add(best);
            } else if (seconds < getInt(best, "time_taken", Integer.MAX_VALUE)) {
                best.addProperty("time_taken", seconds);
            }
        }
        return o;
    }

    /** quiz_ranking: "ranking", the members' best times of seq, fastest first (rank, mb_nick, img, time_taken); me=Y: the viewer's row only. */
    JsonObject quizRanking(StubServer.Req r) {
        int seq = r.intOrNull("seq") == null ? -1 : r.intOrNull("seq");
        List<JsonObject> recs = new ArrayList<>();
        for (JsonObject rec : objects(quizRecords)) {
            if (getInt(rec, "seq", -1) == seq) recs.add(rec);
        }
        recs.sort((a, b) -> getInt(a, "time_taken", 0) - getInt(b, "time_taken", 0));
        boolean me = "Y".equalsIgnoreCase(r.str("me"));
        JsonArray out = new JsonArray();
        for (int i = 0; i < recs.size(); i++) {
            JsonObject rec = recs.get(i);
            if (me && (r.viewer == null || getInt(rec, "mb_no", -1) != getInt(r.viewer, "mb_no", -2))) continue;
            JsonObject m = server.member(getInt(rec, "mb_no", -1));
            JsonObject row = new JsonObject();
            row.addProperty("rank", i + 1);
            row.addProperty("mb_no", getInt(rec, "mb_no", -1));
            row.addProperty("mb_nick", m == null ? "" : getStr(m, "mb_nick"));
            row.addProperty("img", m == null ? "" : getStr(m, "img"));
            row.addProperty("time_taken", getInt(rec, "time_taken", 0));
            out.add(row);
        }
        JsonObject o = new JsonObject();
        o.add("ranking", out);
        return o;
    }

    /**
     * quiz_report: a signed-in member's suggested question: content holds q, four options, the right one's index
     * (answer, 0 to 3) and group_no; a picture may come as attach. Replies its number.
     */
    JsonObject quizReport(StubServer.Req r) {
        if (r.viewer == null) return StubServer.err(StubServer.ERR_LOGIN, "Please sign in.");
        JsonObject content;
        try {
            content = com.google.gson.JsonParser.parseString(r.str("content") == null ? "" : r.str("content")).getAsJsonObject();
        } catch (RuntimeException e) {
            return StubServer.err(StubServer.ERR_PARAM, "Write the question.");
        }
        JsonArray options = content.has("options") ? content.getAsJsonArray("options") : new JsonArray();
        int answer = getInt(content, "answer", -1);
        if (getStr(content, "q").trim().isEmpty() || options.size() != 4 || answer < 0 || answer > 3
                || server.find(server.groups, "group_no", getInt(content, "group_no", -1)) == null) {
            return StubServer.err(StubServer.ERR_PARAM, "Write the question, its four answers and the right one, and choose a group.");
        }
        JsonObject q = content.deepCopy();
        q.addProperty("no", quizReports.size() + 1);
        q.addProperty("mb_no", getInt(r.viewer, "mb_no", -1));
        for (StubServer.RawBody u : r.files.values()) q.addProperty("attach", server.store(u));
        q.addProperty("regdate", StubServer.now().format(StubServer.DATE_TIME));
        quizReports.add(q);
        JsonObject o = new JsonObject();
        o.addProperty("no", getInt(q, "no", 0));
        return o;
    }

    // ---- the first photo-card event ----

    /** Points one card draw of the first photo-card event takes (its screen asks for 5 before a draw). */
    static final int CARD_DRAW_POINT = 5;

    /** photo_card/event_groups: "groups" the viewer holds cards of (as photo_card/my_groups), "event_list" their events. */
    JsonObject cardEventGroups(StubServer.Req r) {
        JsonObject out = server.myCardGroups(r);
        if (!out.has("list")) return out;
        JsonArray events = new JsonArray();
        for (JsonObject g : objects(out.getAsJsonArray("list"))) {
            for (JsonObject e : objects(server.cardEvents)) {
                if (getInt(e, "group_no", -1) == getInt(g, "group_no", -2)) events.add(e.deepCopy());
            }
        }
        JsonObject o = new JsonObject();
        o.add("groups", out.get("list"));
        o.add("event_list", events);
        return o;
    }

    /** photo_card/event_cards: every card of the event in "event_no", with the viewer's buy_yn and duplicates. */
    JsonObject eventCards(StubServer.Req r) {
        int eventNo = r.intOr("event_no", -1);
        if (StubServer.find(server.cardEvents, "event_no", eventNo) == null) return StubServer.err(StubServer.ERR_NOT_FOUND, "This event is no longer available.");
        JsonArray list = new JsonArray();
        for (JsonObject c : objects(server.cards)) {
            if (getInt(c, "event_no", -1) == eventNo) list.add(server.cardRow(c, r.viewer));
        }
        JsonObject o = new JsonObject();
        o.add("cards", list);
        return o;
    }

    /**
     * photo_card/draw: the signed-in viewer draws one card of the open event in "event_no" for CARD_DRAW_POINT points
     * (refused with fewer); the card is kept as bought. Replies "buys" [{cards}]: the drawn card first, then the cards
     * the other two face-down cards held (shown greyed), and "cards_complete" Y/N.
     */
    JsonObject drawCard(StubServer.Req r) {
        if (r.viewer == null) return StubServer.err(StubServer.ERR_LOGIN, "Please sign in.");
        int eventNo = r.intOr("event_no", -1);
        JsonObject e = StubServer.find(server.cardEvents, "event_no", eventNo);
        if (e == null) return StubServer.err(StubServer.ERR_NOT_FOUND, "This event is no longer available.");
        if (StubServer.remainDays(e) < 0 || getStr(e, "start_date").compareTo(StubServer.now().format(StubServer.DATE_TIME)) > 0) {
            return StubServer.err(StubServer.ERR_PARAM, "This event is not open.");
        }
        List<JsonObject> pool = new ArrayList<>();
        for (JsonObject c : objects(server.cards)) {
            if (getInt(c, "event_no", -1) == eventNo) pool.add(c);
        }
        if (pool.isEmpty()) return StubServer.err(StubServer.ERR_NOT_FOUND, "This event has no cards.");
        int point = getInt(r.viewer, "mb_point", 0);
        if (point < CARD_DRAW_POINT) return StubServer.err(StubServer.ERR_PARAM, "You need " + CARD_DRAW_POINT + " points to draw a card.");
        r.viewer.addProperty("mb_point", point - CARD_DRAW_POINT);
        JsonArray shown = new JsonArray();
        for (int i = 0; i < 3; i++) {
            JsonObject c = pool.get(server.random.nextInt(pool.size()));
            if (i == 0) StubServer.ownCards(r.viewer).add(getInt(c, "card_no", -1));
            shown.add(server.cardRow(c, r.viewer));
        }
        JsonObject buy = new JsonObject();
        buy.add("cards", shown);
        JsonArray buys = new JsonArray();
        buys.add(buy);
        JsonObject o = new JsonObject();
        o.add("buys", buys);
        o.addProperty("cards_complete", server.cardsComplete(r.viewer, eventNo) ? "Y" : "N");
        return o;
    }
    // ---- the video-message event ----

    static JsonObject vmList(String key, JsonArray list) {
        JsonObject o = new JsonObject();
        o.add(key, list.deepCopy());
        return o;
    }

    /** The artist record of a signed-in artist member (its artist_mb_no), or null. */
    JsonObject vmArtistOf(JsonObject viewer) {
        return viewer == null ? null : StubServer.find(server.artists, "artist_mb_no", getInt(viewer, "mb_no", -1));
    }

    /** vm/event: "samples" and "groups", one row per group's event with its request count (apply_cnt). */
    JsonObject vmEvent(StubServer.Req r) {
        JsonArray groups = new JsonArray();
        for (JsonObject e : objects(vmEvents)) {
            JsonObject g = e.deepCopy();
            g.remove("artists");
            int cnt = 0;
            for (JsonObject a : objects(vmApplies)) if (getInt(a, "event_no", -1) == getInt(e, "event_no", -2)) cnt++;
            g.addProperty("apply_cnt", cnt);
            if (r.viewer != null) g.addProperty("bookmark", StubServer.bookmarked(r.viewer, getInt(e, "group_no", -1)) ? "Y" : "N");
            groups.add(g);
        }
        JsonObject o = vmList("samples", vmSamples);
        o.add("groups", groups);
        return o;
    }

    /** vm/artists: "artists" of the event's group, use_yn Y for those open for requests. */
    JsonObject vmArtists(StubServer.Req r) {
        JsonObject e = StubServer.find(vmEvents, "event_no", r.intOr("event_no", -1));
        if (e == null) return StubServer.err(StubServer.ERR_NOT_FOUND, "This event is no longer available.");
        JsonArray out = new JsonArray();
        for (JsonObject a : objects(server.artists)) {
            if (getInt(a, "group_no", -1) != getInt(e, "group_no", -2)) continue;
            JsonObject row = a.deepCopy();
            row.addProperty("use_yn", StubServer.contains(e.getAsJsonArray("artists"), getInt(a, "artist_no", -1)) ? "Y" : "N");
            out.add(row);
        }
        JsonObject o = new JsonObject();
        o.add("artists", out);
        return o;
    }

    /**
     * The tickets of "tickets" ([{product_no, cnt}], as the ticket screen hands them on) taken from the viewer: its points go
     * down by each product's pocket times cnt. Replies the tickets got, or an error object when refused.
     */
    Object vmTakeTickets(StubServer.Req r) {
        JsonArray picks;
        try {
            picks = com.google.gson.JsonParser.parseString(r.str("tickets") == null ? "" : r.str("tickets")).getAsJsonArray();
        } catch (RuntimeException e) {
            return StubServer.err(StubServer.ERR_PARAM, "Choose your tickets.");
        }
        int cost = 0, tickets = 0;
        for (JsonObject pick : objects(picks)) {
            JsonObject p = StubServer.find(vmProducts, "product_no", getInt(pick, "product_no", -1));
            int cnt = getInt(pick, "cnt", 0);
            if (p == null || cnt < 0) return StubServer.err(StubServer.ERR_PARAM, "There is no such ticket.");
            cost += getInt(p, "pocket", 0) * cnt;
            tickets += getInt(p, "apply_cnt", 0) * cnt;
        }
        if (tickets <= 0) return StubServer.err(StubServer.ERR_PARAM, "Choose your tickets.");
        int point = getInt(r.viewer, "mb_point", 0);
        if (point < cost) return StubServer.err(StubServer.ERR_PARAM, "You need " + cost + " points for these tickets.");
        r.viewer.addProperty("mb_point", point - cost);
        JsonObject spend = PurchaseHistoryPart.entry(StubServer.now().format(StubServer.DATE_TIME), -cost,
                tickets == 1 ? "Video message ticket" : tickets + " video message tickets");
        spend.addProperty("mb_no", getInt(r.viewer, "mb_no", -1));
        if (cost > 0) vmSpends.add(spend);
        return tickets;
    }

    /**
     * vm/request (multipart): a signed-in fan's request to one artist of an open event, paid with tickets, with an optional "img"
     * part (the fan's image, stored and kept as the request's img). Replies apply_no, apply_cnt.
     */
    JsonObject vmRequest(StubServer.Req r) {
        if (r.viewer == null) return StubServer.err(StubServer.ERR_LOGIN, "Please sign in.");
        int artistNo = r.intOr("artist_no", -1);
        if (artistNo < 0) return StubServer.err(StubServer.ERR_PARAM, "Choose the artist to ask.");
        JsonObject e = StubServer.find(vmEvents, "event_no", r.intOr("event_no", -1));
        if (e == null || !"Y".equals(getStr(e, "use_yn"))) return StubServer.err(StubServer.ERR_NOT_FOUND, "This event is not open.");
        if (!StubServer.contains(e.getAsJsonArray("artists"), artistNo)) return StubServer.err(StubServer.ERR_PARAM, "This artist takes no requests.");
        if (StubServer.find(vmCategories, "category_no", r.intOr("category_no", -1)) == null
                || r.str("text_2") == null || r.str("text_2").trim().isEmpty() || r.str("text_3") == null || r.str("text_3").trim().isEmpty()) {
            return StubServer.err(StubServer.ERR_PARAM, "Write a subject and your story, and choose a category.");
        }
        Object taken = vmTakeTickets(r);
        if (taken instanceof JsonObject) return (JsonObject) taken;
        JsonObject artist = StubServer.find(server.artists, "artist_no", artistNo);
        JsonObject a = new JsonObject();
        a.addProperty("apply_no", vmApplies.size() + 1);
        a.addProperty("event_no", getInt(e, "event_no", -1));
        a.addProperty("group_name", getStr(e, "group_name"));
        a.addProperty("artist_no", artistNo);
        a.addProperty("artist_name", getStr(artist, "artist_name"));
        a.addProperty("artist_img", getStr(artist, "img"));
        a.addProperty("mb_no", getInt(r.viewer, "mb_no", -1));
        a.addProperty("category_no", r.intOr("category_no", -1));
        for (String k : new String[] {"text_1", "text_2", "text_3", "text_4"}) {
            a.addProperty(k, r.str(k) == null ? "" : r.str(k));
            a.addProperty(k + "_lang", r.str("locale") == null ? "en" : r.str("locale"));
            a.addProperty(k + "_tran_lang", r.str("locale") == null ? "en" : r.str("locale"));
        }
        StubServer.RawBody img = r.files.get("img");
        a.addProperty("img", img == null ? "" : server.store(img));
        a.addProperty("apply_cnt", (int) taken);
        a.addProperty("regdate", StubServer.now().format(StubServer.DATE_TIME));
        for (String k : new String[] {"accept_yn", "read_yn", "like_yn", "reject_yn", "open_yn"}) a.addProperty(k, "N");
        a.addProperty("video", "");
        a.addProperty("thumb", "");
        vmApplies.add(a);
        JsonObject o = new JsonObject();
        o.addProperty("apply_no", getInt(a, "apply_no", 0));
        o.addProperty("apply_cnt", (int) taken);
        return o;
    }

    /** The signed-in viewer's request apply_no, or null. */
    JsonObject vmOwnApply(StubServer.Req r) {
        JsonObject a = StubServer.find(vmApplies, "apply_no", r.intOr("apply_no", -1));
        return a == null || r.viewer == null || getInt(a, "mb_no", -1) != getInt(r.viewer, "mb_no", -2) ? null : a;
    }

    /** Rows of list after the one whose apply_no is "apply_no" (none given: from the first), at most "limit". */
    static JsonArray vmPage(StubServer.Req r, List<JsonObject> list) {
        int start = 0;
        if (r.intOrNull("apply_no") != null) {
            for (int i = 0; i < list.size(); i++) if (getInt(list.get(i), "apply_no", -1) == r.intOrNull("apply_no")) start = i + 1;
        }
        JsonArray out = new JsonArray();
        for (int i = start; i < list.size() && out.size() < r.intOr("limit", 20); i++) out.add(list.get(i).deepCopy());
        return out;
    }

    /** vm/my_stories: the viewer's requests, newest first ("stories", each with its local_category); all_yn N: only those still waiting for their video. */
    JsonObject vmMyStories(StubServer.Req r) {
        if (r.viewer == null) return StubServer.err(StubServer.ERR_LOGIN, "Please sign in.");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject a : objects(vmApplies)) {
            if (getInt(a, "mb_no", -1) != getInt(r.viewer, "mb_no", -2)) continue;
            if ("N".equals(r.str("all_yn")) && !getStr(a, "video").isEmpty()) continue;
            mine.add(0, a);
        }
        JsonArray stories = vmPage(r, mine);
        for (JsonObject st : objects(stories)) {
            JsonObject c = StubServer.find(vmCategories, "category_no", getInt(st, "category_no", -1));
            if (c != null) st.add("local_category", c.deepCopy());
        }
        JsonObject o = new JsonObject();
        o.add("stories", stories);
        return o;
    }

    /** vm/apply: more tickets on the viewer's waiting request. Replies its apply_cnt. */
    JsonObject vmAddTickets(StubServer.Req r) {
        if (r.viewer == null) return StubServer.err(StubServer.ERR_LOGIN, "Please sign in.");
        JsonObject a = vmOwnApply(r);
        if (a == null) return StubServer.err(StubServer.ERR_NOT_FOUND, "There is no such request.");
        Object taken = vmTakeTickets(r);
        if (taken instanceof JsonObject) return (JsonObject) taken;
        a.addProperty("apply_cnt", getInt(a, "apply_cnt", 0) + (int) taken);
        JsonObject o = new JsonObject();
        o.addProperty("apply_cnt", getInt(a, "apply_cnt", 0));
        return o;
    }

    /**
     * Sets one Y/N flag of a request: byArtist, the signed-in artist the request asks (read_yn, like_yn: the value given,
     * else Y; accept_yn, reject_yn: Y); else the fan who sent it (open_yn: the value given).
     */
    JsonObject vmSet(StubServer.Req r, String key, boolean byArtist) {
        if (r.viewer == null) return StubServer.err(StubServer.ERR_LOGIN, "Please sign in.");
        JsonObject a = byArtist ? StubServer.find(vmApplies, "apply_no", r.intOr("apply_no", -1)) : vmOwnApply(r);
        JsonObject artist = vmArtistOf(r.viewer);
        if (a == null || byArtist && (artist == null || getInt(a, "artist_no", -1) != getInt(artist, "artist_no", -2))) {
            return StubServer.err(StubServer.ERR_NOT_FOUND, "There is no such request.");
        }
        String v = r.str(key) == null ? "Y" : r.str(key);
        a.addProperty(key, "Y".equalsIgnoreCase(v) ? "Y" : "N");
        JsonObject o = new JsonObject();
        o.addProperty(key, getStr(a, key));
        return o;
    }

    /**
     * vm/apply_list: the requests to the signed-in artist, newest first (sort=old: oldest), "applys" with the "users" who sent
     * them and the "categories". status Y: those answered with a video; else those waiting (not rejected), filtered by
     * accept_yn (Y accepted, H not yet), like_yn (N not liked) and category_no.
     */
    JsonObject vmApplyList(StubServer.Req r) {
        JsonObject artist = vmArtistOf(r.viewer);
        if (artist == null) return StubServer.err(StubServer.ERR_LOGIN, "Please sign in as the artist.");
        boolean answered = "Y".equals(r.str("status"));
        List<JsonObject> list = new ArrayList<>();
        JsonArray users = new JsonArray();
        for (JsonObject a : objects(vmApplies)) {
            if (getInt(a, "artist_no", -1) != getInt(artist, "artist_no", -2) || "Y".equals(getStr(a, "reject_yn"))) continue;
            if (answered != !getStr(a, "video").isEmpty()) continue;
            if (!answered && "Y".equals(r.str("accept_yn")) && !"Y".equals(getStr(a, "accept_yn"))) continue;
            if (!answered && "H".equals(r.str("accept_yn")) && "Y".equals(getStr(a, "accept_yn"))) continue;
            if ("N".equals(r.str("like_yn")) && "Y".equals(getStr(a, "like_yn"))) continue;
            if (r.intOrNull("category_no") != null && getInt(a, "category_no", -1) != r.intOrNull("category_no")) continue;
            if ("old".equals(r.str("sort"))) list.add(a); else list.add(0, a);
            JsonObject m = server.member(getInt(a, "mb_no", -1));
            if (m != null && StubServer.find(users, "mb_no", getInt(m, "mb_no", -1)) == null) {
                JsonObject u = new JsonObject();
                u.addProperty("mb_no", getInt(m, "mb_no", -1));
                u.addProperty("mb_nick", getStr(m, "mb_nick"));
                u.addProperty("img", getStr(m, "img"));
                users.add(u);
            }
        }
        JsonObject o = new JsonObject();
        o.add("applys", vmPage(r, list));
        o.add("users", users);
        o.add("categories", vmCategories.deepCopy());
        return o;
    }

    /**
     * vm/upload: the signed-in artist's video for an accepted request (parts video, thumb; fields apply_no, sizes). The
     * fan's story then holds the video's and thumbnail's addresses.
     */
    JsonObject vmUpload(StubServer.Req r) {
        JsonObject artist = vmArtistOf(r.viewer);
        JsonObject a = StubServer.find(vmApplies, "apply_no", r.intOr("apply_no", -1));
        if (artist == null || a == null || getInt(a, "artist_no", -1) != getInt(artist, "artist_no", -2)) {
            return StubServer.err(StubServer.ERR_NOT_FOUND, "There is no such request.");
        }
        if (!"Y".equals(getStr(a, "accept_yn"))) return StubServer.err(StubServer.ERR_PARAM, "Accept the request first.");
        StubServer.RawBody video = r.files.get("video");
        if (video == null || video.bytes.length == 0) return StubServer.err(StubServer.ERR_PARAM, "Choose the video to send.");
        a.addProperty("video", server.store(video));
        StubServer.RawBody thumb = r.files.get("thumb");
        a.addProperty("thumb", thumb == null ? "" : server.store(thumb));
        for (String k : new String[] {"video_width", "video_height", "thumb_width", "thumb_height"}) a.addProperty(k, r.intOr(k, 0));
        a.addProperty("video_date", StubServer.now().format(StubServer.DATE_TIME));
        JsonObject o = new JsonObject();
        o.addProperty("apply_no", getInt(a, "apply_no", 0));
        o.addProperty("video", getStr(a, "video"));
        return o;
    }

    /**
     * vm/rank: the fans of the event ranked by tickets (sort "L": by likes their requests got); "rank" maps each rank to
     * the fans sharing it ([{mb_no, rank, value, delta}]), with their "users" (the screen shows the top three or the viewer's).
     */
    JsonObject vmRank(StubServer.Req r) {
        int eventNo = r.intOr("event_no", -1);
        boolean likes = "L".equals(r.str("sort"));
        Map<Integer, Integer> values = new HashMap<>();
        for (JsonObject a : objects(vmApplies)) {
            if (getInt(a, "event_no", -1) != eventNo) continue;
            int v = likes ? ("Y".equals(getStr(a, "like_yn")) ? 1 : 0) : getInt(a, "apply_cnt", 0);
            values.merge(getInt(a, "mb_no", -1), v, Integer::sum);
        }
        List<Map.Entry<Integer, Integer>> sorted = new ArrayList<>(values.entrySet());
        sorted.sort((x, y) -> y.getValue() - x.getValue());
        JsonObject rank = new JsonObject();
        JsonArray users = new JsonArray();
        for (int i = 0, place = 0; i < sorted.size(); i++) {
            if (i == 0 || !sorted.get(i).getValue().equals(sorted.get(i - 1).getValue())) place = i + 1;
            int mbNo = sorted.get(i).getKey();
            JsonObject row = new JsonObject();
            row.addProperty("mb_no", mbNo);
            row.addProperty("rank", place);
            row.addProperty("value", sorted.get(i).getValue());
            row.addProperty("delta", 0);
            if (!rank.has(place + "")) rank.add(place + "", new JsonArray());
            rank.getAsJsonArray(place + "").add(row);
            JsonObject m = server.member(mbNo);
            JsonObject u = new JsonObject();
            u.addProperty("mb_no", mbNo);
            u.addProperty("mb_nick", m == null ? "" : getStr(m, "mb_nick"));
            u.addProperty("img", m == null ? "" : getStr(m, "img"));
            u.addProperty("exp_level", m == null ? 1 : getInt(m, "exp_level", 1));
            users.add(u);
        }
        JsonObject o = new JsonObject();
        o.add("rank", rank);
        o.add("users", users);
        o.addProperty("regdate", StubServer.now().format(StubServer.DATE_TIME));
        return o;
    }
}
