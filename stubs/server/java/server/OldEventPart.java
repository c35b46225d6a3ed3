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

    OldEventPart(StubServer server) {
        super(server);
    }

    @Override
    void load(JsonObject root) {
        JsonObject seed = server.seed("oldevent.json");
        quizEvents = StubServer.array(seed, "quiz_events");
        quizRecords = StubServer.array(seed, "quiz_records");
    }

    @Override
    Object route(StubServer.Req r) {
        switch (r.path) {
            case "quiz_event": return quizEvent(r);
            case "quiz_join": return quizJoin(r);
            case "quiz_answer": return quizAnswer(r);
            case "quiz_ranking": return quizRanking(r);
            case "quiz_report": return quizReport(r);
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
        for (StubServer.Upload u : r.files.values()) q.addProperty("attach", server.store(u));
        q.addProperty("regdate", server.now().format(StubServer.DATE_TIME));
        quizReports.add(q);
        JsonObject o = new JsonObject();
        o.addProperty("no", getInt(q, "no", 0));
        return o;
    }
}
