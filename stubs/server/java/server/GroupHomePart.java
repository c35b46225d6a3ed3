/*
 * Server stand-in, one part (see Part.java): the endpoints of the older group home and main screen, the user home.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static server.StubServer.getInt;
import static server.StubServer.getStr;
import static server.StubServer.objects;

final class GroupHomePart extends Part {

    static final int PAGE_SIZE = 30;

    /** Wish-idol keywords: seq, keyword, value (votes), voters (member numbers). */
    JsonArray wishes = new JsonArray();

    GroupHomePart(StubServer server) {
        super(server);
    }

    @Override
    void load(JsonObject root) {
        wishes = StubServer.array(server.seed("grouphome.json"), "wishes");
    }

    @Override
    Object route(StubServer.Req r) {
        switch (r.path) {
            case "group_search": return searchGroups(r);
            case "v2/main": return userHome(r);
            case "wish_idol": return wishList(r);
            case "wish_idol_vote": return wishVote(r);
            case "wish_idol_add": return wishAdd(r);
            case "feed_tab_count": return feedTabCounts(r);
            case "album": return album(r);
            default: return null;
        }
    }

    /**
     * v2/main: StubServer's home reply, plus "dynamic_list", the home's lists as FrmUserHome draws them (content_type,
     * title, link, list): the lives on air now.
     */
    JsonObject userHome(StubServer.Req r) {
        JsonObject o = server.userHome(r);
        JsonObject lives = new JsonObject();
        lives.addProperty("content_type", "live");
        lives.addProperty("title", "Live");
        lives.addProperty("link", "");
        lives.add("list", o.get("live_channel_list").deepCopy());
        JsonArray dynamic = new JsonArray();
        dynamic.add(lives);
        o.add("dynamic_list", dynamic);
        return o;
    }

    /**
     * group_search: "groups", the groups whose name or one of whose artists' names holds stx (case
     * ignored; every group without stx), 30 a page from page 1; each with its picture (img_small2),
     * its name (group_name_t1) and its artists' names (group_name_t2).
     */
    JsonObject searchGroups(StubServer.Req r) {
        String stx = r.str("stx") == null ? "" : r.str("stx").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : objects(server.groups)) {
            int gno = getInt(g, "group_no", -1);
            List<String> names = new ArrayList<>();
            for (JsonObject a : objects(server.artists)) {
                if (getInt(a, "group_no", -2) == gno) names.add(getStr(a, "artist_name"));
            }
            String members = String.join(", ", names);
            if (!stx.isEmpty() && !(getStr(g, "group_name") + "\n" + members).toLowerCase(Locale.ROOT).contains(stx)) continue;
            JsonObject row = server.groupRow(g, null, r.viewer);
            row.addProperty("img_small2", getStr(g, "img_small"));
            row.addProperty("group_name_t1", getStr(g, "group_name"));
            row.addProperty("group_name_t2", members);
            found.add(row);
        }
        Integer page = r.intOrNull("page");
        int from = page == null ? 0 : Math.min(found.size(), (Math.max(page, 1) - 1) * PAGE_SIZE);
        int to = page == null ? found.size() : Math.min(found.size(), from + PAGE_SIZE);
        JsonArray out = new JsonArray();
        for (JsonObject row : found.subList(from, to)) out.add(row);
        JsonObject o = new JsonObject();
        o.add("groups", out);
        o.addProperty("total", found.size());
        return o;
    }

    JsonObject wish(int seq, String keyword) {
        for (JsonObject w : objects(wishes)) {
            if (getInt(w, "seq", 0) == seq && getStr(w, "keyword").equalsIgnoreCase(keyword)) return w;
        }
        return null;
    }

    /** wish_idol: "list", the keywords of seq (0 without it) by votes, each with its percent of all votes; "text", the count. */
    JsonObject wishList(StubServer.Req r) {
        int seq = r.intOrNull("seq") == null ? 0 : r.intOrNull("seq");
        List<JsonObject> list = new ArrayList<>();
        int total = 0;
        for (JsonObject w : objects(wishes)) {
            if (getInt(w, "seq", 0) != seq) continue;
            list.add(w);
            total += getInt(w, "value", 0);
        }
        list.sort((a, b) -> getInt(b, "value", 0) - getInt(a, "value", 0));
        JsonArray out = new JsonArray();
        for (JsonObject w : list) {
            JsonObject row = new JsonObject();
            row.addProperty("keyword", getStr(w, "keyword"));
            row.addProperty("value", getInt(w, "value", 0));
            row.addProperty("percent", total == 0 ? 0 : getInt(w, "value", 0) * 100 / total);
            out.add(row);
        }
        JsonObject o = new JsonObject();
        o.add("list", out);
        o.addProperty("text", total + " votes for " + list.size() + " wishes so far. One vote a wish for each member.");
        return o;
    }

    /** wish_idol_vote: a signed-in member's one vote for a listed keyword. */
    JsonObject wishVote(StubServer.Req r) {
        if (r.viewer == null) return StubServer.err(StubServer.ERR_LOGIN, "Please sign in.");
        int seq = r.intOrNull("seq") == null ? 0 : r.intOrNull("seq");
        JsonObject w = r.str("keyword") == null ? null : wish(seq, r.str("keyword"));
        if (w == null) return StubServer.err(StubServer.ERR_NOT_FOUND, "That wish is not on the list.");
        if (!w.has("voters")) w.add("voters", new JsonArray());
        JsonArray voters = w.getAsJsonArray("voters");
        int mbNo = getInt(r.viewer, "mb_no", -1);
        for (int i = 0; i < voters.size(); i++) {
            if (voters.get(i).getAsInt() == mbNo) return StubServer.err(StubServer.ERR_TAKEN, "You have already voted for this wish.");
        }
        voters.add(mbNo);
        w.addProperty("value", getInt(w, "value", 0) + 1);
        return new JsonObject();
    }

    /** wish_idol_add: a signed-in member's new keyword, with its first vote; a listed one is refused. */
    JsonObject wishAdd(StubServer.Req r) {
        if (r.viewer == null) return StubServer.err(StubServer.ERR_LOGIN, "Please sign in.");
        String keyword = r.str("keyword") == null ? "" : r.str("keyword").trim();
        if (keyword.isEmpty()) return StubServer.err(StubServer.ERR_PARAM, "Enter a name.");
        int seq = r.intOrNull("seq") == null ? 0 : r.intOrNull("seq");
        if (wish(seq, keyword) != null) return StubServer.err(StubServer.ERR_TAKEN, "That wish is already on the list.");
        JsonObject w = new JsonObject();
        w.addProperty("seq", seq);
        w.addProperty("keyword", keyword);
        w.addProperty("value", 1);
        JsonArray voters = new JsonArray();
        voters.add(getInt(r.viewer, "mb_no", -1));
        w.add("voters", voters);
        wishes.add(w);
        return new JsonObject();
    }
    /**
     * feed_tab_count: how many feeds of the group each feed tab holds: "my" (the viewer's; 0 signed out),
     * "artist" (feedtype A), "official" (feedtype C).
     */
    JsonObject feedTabCounts(StubServer.Req r) {
        Integer groupNo = r.intOrNull("group_no");
        int me = r.viewer == null ? Integer.MIN_VALUE : getInt(r.viewer, "mb_no", Integer.MIN_VALUE);
        int my = 0, artist = 0, official = 0;
        for (JsonObject f : objects(server.feeds)) {
            if (groupNo != null && getInt(f, "group_no", -1) != groupNo) continue;
            if (getInt(f, "mb_no", -1) == me) my++;
            if ("A".equalsIgnoreCase(getStr(f, "feedtype"))) artist++;
            if ("C".equalsIgnoreCase(getStr(f, "feedtype"))) official++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("my", my);
        o.addProperty("artist", artist);
        o.addProperty("official", official);
        return o;
    }

    /** album: the pictures of the group's feeds ("album": feed_no, attach), newest first, n (20) a page after feed_no. */
    JsonObject album(StubServer.Req r) {
        Integer groupNo = r.intOrNull("group_no");
        Integer last = r.intOrNull("feed_no");
        int n = Math.max(1, r.intOr("n", 20));
        List<JsonObject> match = new ArrayList<>();
        for (JsonObject f : objects(server.feeds)) {
            if (groupNo != null && getInt(f, "group_no", -1) != groupNo) continue;
            if (!"image".equalsIgnoreCase(getStr(f, "attach_type")) || getStr(f, "attach").isEmpty()) continue;
            if (last != null && getInt(f, "no", 0) >= last) continue;
            match.add(f);
        }
        match.sort((a, b) -> getInt(b, "no", 0) - getInt(a, "no", 0));
        JsonArray out = new JsonArray();
        for (JsonObject f : match.subList(0, Math.min(n, match.size()))) {
            JsonObject row = new JsonObject();
            row.addProperty("feed_no", getInt(f, "no", 0));
            row.addProperty("attach", getStr(f, "attach"));
            out.add(row);
        }
        JsonObject o = new JsonObject();
        o.add("album", out);
        return o;
    }
}
