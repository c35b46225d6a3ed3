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

    GroupHomePart(StubServer server) {
        super(server);
    }

    @Override
    Object route(StubServer.Req r) {
        switch (r.path) {
            case "group_search": return searchGroups(r);
            case "v2/main": return userHome(r);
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
}
