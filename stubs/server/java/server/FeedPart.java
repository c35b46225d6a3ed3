/*
 * Server stand-in, one part (see Part.java): the endpoints of feed replies, contents and media, content reports, playlists.
 * Seeded from feed.json beside data.json; the content videos are stubs/server/media/ files served under /media/.
 *
 * Replies of a post (feed_comment*) and of a content (media_comments*) are one kind of record: a top comment
 * (top_comment_no 0) or a reply naming its top comment and the comment it answers (parent_comment_no). A member's
 * blocked members (my_block_mb; seeded "blocks") are kept on the member as "block_members": their posts and replies are not listed
 * to that member. The forbidden words (forbidden) turn away a post or reply that holds one.
 */
package server;

import static server.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class FeedPart extends Part {

    static final Pattern ONE = Pattern.compile("(media_comments|media_report)/(\\d+)(/good)?");

    JsonArray forbidden, feedComments, categories, media, mediaComments, reports;
    final JsonArray recommends = new JsonArray();

    FeedPart(StubServer server) {
        super(server);
    }

    @Override
    void load(JsonObject root) {
        JsonObject seed = server.seed("feed.json");
        for (JsonObject m : objects(array(seed, "members"))) {
            if (server.member(getInt(m, "mb_no", -1)) == null) server.members.add(m);
        }
        for (JsonObject b : objects(array(seed, "blocks"))) {
            JsonObject m = server.member(getInt(b, "mb_no", -1));
            if (m != null) blockList(m).add(b);
        }
        forbidden = array(seed, "forbidden");
        feedComments = array(seed, "feed_comments");
        categories = array(seed, "media_categories");
        media = array(seed, "media");
        mediaComments = array(seed, "media_comments");
        reports = array(seed, "media_reports");
        // a post's "comments" is the count of its stored replies
        for (JsonObject f : objects(server.feeds)) f.addProperty("comments", thread(feedComments, getInt(f, "no", -1)).size());
    }

    @Override
    Object route(StubServer.Req r) {
        switch (r.path) {
            case "feed_comments": return comments(r, feedComments, r.intOrNull("feed_no"));
            case "feed_comment_add": return addComment(r, feedComments, server.feeds, r.intOrNull("feed_no"));
            case "feed_comment_del": return deleteComment(r, feedComments, server.feeds, r.intOrNull("comment_no"));
            case "feed_comment_good": return likeComment(r, feedComments, r.intOrNull("comment_no"));
            case "feed_comment_fix": return pinComment(r, r.intOrNull("comment_no"));
            case "feed_add":
            case "feed_update": return forbiddenIn(r.str("contents")); // null: StubServer stores it
            case "my_block_mb": return block(r);
            case "my_block_mb_list": return blockList(r);
            case "forbidden": return forbiddenWords();
            case "media_main": return mediaMain(r);
            case "media": return mediaList(r);
            case "media_relation_category": return relationCategories(r.intOrNull("group_no"));
            case "media_category": return mediaCategories(r);
            case "media_good": return likeMedia(r);
            case "counter": return counter(r);
            case "media_comments": return addComment(r, mediaComments, media, r.intOrNull("media_no"));
            case "media_report/scrap": return scrap(r.str("req_url"));
            case "media_report": return "GET".equals(r.method) ? reportList(r) : saveReport(r, null);
            case "recommend_add": return addRecommend(r);
            default:
        }
        if (r.path.startsWith("media/")) return video(r.path.substring(6));
        Matcher one = ONE.matcher(r.path);
        if (!one.matches()) return null;
        int no = Integer.parseInt(one.group(2));
        if (one.group(1).equals("media_comments")) {
            if (one.group(3) != null) return likeComment(r, mediaComments, no);
            return "DELETE".equals(r.method) ? deleteComment(r, mediaComments, media, no) : comments(r, mediaComments, no);
        }
        if ("DELETE".equals(r.method)) return deleteReport(r, no);
        return "PUT".equals(r.method) ? saveReport(r, no) : report(r, no);
    }

    // ---- replies of posts and contents ----

    static List<JsonObject> thread(JsonArray store, int parentNo) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : objects(store)) {
            if (getInt(c, "parent_no", -2) == parentNo) out.add(c);
        }
        return out;
    }

    /** The member's blocks, {block_mb_no, regdate} oldest first, kept on the member as "block_members". */
    static JsonArray blockList(JsonObject m) {
        if (!m.has("block_members")) m.add("block_members", new JsonArray());
        return m.getAsJsonArray("block_members");
    }

    static boolean blocks(JsonObject viewer, int mbNo) {
        return viewer != null && find(blockList(viewer), "block_mb_no", mbNo) != null;
    }

    static boolean top(JsonObject c) {
        return getInt(c, "top_comment_no", 0) <= 0;
    }

    static boolean pinned(JsonObject c) {
        return c.has("fixed_yn") && "Y".equals(getStr(c, "fixed_yn"));
    }

    /**
     * A page of a parent's replies: "n" top comments (the pinned one first, then newest first) after "p", the last one
     * shown, each with all its replies; with p_find_yn=Y, "p" is a reply to reach and the page runs down to its thread.
     */
    JsonObject comments(StubServer.Req r, JsonArray store, Integer parentNo) {
        if (parentNo == null) return err(ERR_PARAM, "No post given.");
        int size = Math.max(1, r.intOr("n", 30));
        Integer last = r.intOrNull("p");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : thread(store, parentNo)) {
            if (!blocks(r.viewer, getInt(c, "mb_no", -1))) all.add(c);
        }
        List<JsonObject> tops = new ArrayList<>();
        for (JsonObject c : all) if (top(c)) tops.add(c);
        tops.sort(Comparator.comparing((JsonObject c) -> !pinned(c)).thenComparing(c -> -getInt(c, "no", 0)));
        Integer reach = null;
        if (r.yes("p_find_yn") && last != null) {
            JsonObject target = find(store, "no", last);
            reach = target == null ? null : top(target) ? last : getInt(target, "top_comment_no", 0);
            last = null;
        }
        List<JsonObject> page = new ArrayList<>();
        boolean reached = reach == null;
        for (JsonObject c : tops) {
            if (page.size() >= size && reached) break;
            if (last != null && (pinned(c) || getInt(c, "no", 0) >= last)) continue;
            page.add(c);
            if (reach != null && getInt(c, "no", 0) == reach) reached = true;
        }
        JsonArray rows = new JsonArray();
        Map<Integer, JsonObject> users = new LinkedHashMap<>();
        for (JsonObject t : page) {
            rows.add(commentRow(store, t, r.viewer));
            server.addUser(users, getInt(t, "mb_no", -1));
        }
        all.sort(Comparator.comparing(c -> getInt(c, "no", 0)));
        for (JsonObject t : page) {
            for (JsonObject c : all) {
                if (getInt(c, "top_comment_no", 0) != getInt(t, "no", -1)) continue;
                rows.add(commentRow(store, c, r.viewer));
                server.addUser(users, getInt(c, "mb_no", -1));
            }
        }
        JsonObject out = new JsonObject();
        out.add("comments", rows);
        out.add("users", toArray(users.values()));
        out.addProperty("total", all.size());
        return out;
    }

    JsonObject commentRow(JsonArray store, JsonObject c, JsonObject viewer) {
        JsonObject row = c.deepCopy();
        row.remove("good_members");
        row.addProperty("good", likes(c).size());
        row.addProperty("good_yn", viewer != null && contains(likes(c), getInt(viewer, "mb_no", -1)) ? "Y" : "N");
        row.addProperty("fixed_yn", pinned(c) ? "Y" : "N");
        row.addProperty("regdate_string", getStr(c, "regdate").length() >= 10 ? getStr(c, "regdate").substring(0, 10) : "");
        int answered = getInt(c, "parent_comment_no", 0);
        if (answered > 0 && answered != getInt(c, "top_comment_no", 0)) {
            Map<Integer, JsonObject> one = new LinkedHashMap<>();
            JsonObject to = find(store, "no", answered);
            if (to != null) server.addUser(one, getInt(to, "mb_no", -1));
            if (!one.isEmpty()) row.addProperty("mention_nick", "@" + getStr(one.values().iterator().next(), "mb_nick"));
        }
        return row;
    }

    /** A reply to the parent (feed_no / media_no), or with reply_no to one of its comments. Replies the stored "comment". */
    JsonObject addComment(StubServer.Req r, JsonArray store, JsonArray parents, Integer parentNo) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject parent = find(parents, "no", parentNo);
        if (parent == null) return err(ERR_NOT_FOUND, "This post has been deleted.");
        String text = r.str("contents");
        if (text == null || text.trim().isEmpty()) return err(ERR_PARAM, "Write a reply first.");
        JsonObject refused = forbiddenIn(text);
        if (refused != null) return refused;
        JsonObject c = new JsonObject();
        int no = 1;
        for (JsonObject x : objects(store)) no = Math.max(no, getInt(x, "no", 0) + 1);
        c.addProperty("no", no);
        c.addProperty("parent_no", parentNo);
        c.addProperty("mb_no", getInt(r.viewer, "mb_no", -1));
        c.addProperty("contents", text);
        Integer replyNo = r.intOrNull("reply_no");
        if (replyNo != null) {
            JsonObject to = find(store, "no", replyNo);
            if (to == null || getInt(to, "parent_no", -2) != parentNo) return err(ERR_NOT_FOUND, "This reply has been deleted.");
            c.addProperty("top_comment_no", top(to) ? replyNo : getInt(to, "top_comment_no", 0));
            c.addProperty("parent_comment_no", replyNo);
        } else {
            c.addProperty("top_comment_no", 0);
            c.addProperty("parent_comment_no", 0);
        }
        c.addProperty("regdate", now().format(DATE_TIME));
        c.add("good_members", new JsonArray());
        store.add(c);
        parent.addProperty("comments", thread(store, parentNo).size());
        Map<Integer, JsonObject> users = new LinkedHashMap<>();
        server.addUser(users, getInt(r.viewer, "mb_no", -1));
        JsonObject out = new JsonObject();
        out.add("comment", commentRow(store, c, r.viewer));
        out.add("users", toArray(users.values()));
        out.addProperty("comments", getInt(parent, "comments", 0));
        return out;
    }

    /** Deletes one's own reply; a top comment goes with its replies. Replies their numbers as "del_comment_no". */
    JsonObject deleteComment(StubServer.Req r, JsonArray store, JsonArray parents, Integer commentNo) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject c = find(store, "no", commentNo);
        if (c == null) return err(ERR_NOT_FOUND, "This reply has been deleted.");
        if (getInt(c, "mb_no", -2) != getInt(r.viewer, "mb_no", -1)) return err(ERR_NOT_OWNER, "You can only delete your own replies.");
        JsonArray gone = new JsonArray();
        for (JsonObject x : objects(store)) {
            if (x == c || top(c) && getInt(x, "top_comment_no", 0) == commentNo) {
                store.remove(x);
                gone.add(getInt(x, "no", -1));
            }
        }
        int parentNo = getInt(c, "parent_no", -1);
        JsonObject parent = find(parents, "no", parentNo);
        if (parent != null) parent.addProperty("comments", thread(store, parentNo).size());
        JsonObject out = new JsonObject();
        out.add("del_comment_no", gone);
        out.addProperty("comments", thread(store, parentNo).size());
        return out;
    }

    /** Toggles the viewer's like of a reply; replies its "good" and "good_yn". */
    JsonObject likeComment(StubServer.Req r, JsonArray store, Integer commentNo) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject c = find(store, "no", commentNo);
        if (c == null) return err(ERR_NOT_FOUND, "This reply has been deleted.");
        JsonPrimitive me = new JsonPrimitive(getInt(r.viewer, "mb_no", -1));
        if (!likes(c).remove(me)) likes(c).add(me);
        return commentRow(store, c, r.viewer);
    }

    /** The post's author pins one top comment (a pinned one is unpinned); replies "fixed_yn". */
    JsonObject pinComment(StubServer.Req r, Integer commentNo) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject c = find(feedComments, "no", commentNo);
        if (c == null) return err(ERR_NOT_FOUND, "This reply has been deleted.");
        JsonObject post = find(server.feeds, "no", getInt(c, "parent_no", -1));
        if (post == null || getInt(post, "mb_no", -2) != getInt(r.viewer, "mb_no", -1)) return err(ERR_NOT_OWNER, "Only the post's writer can pin a reply.");
        if (!top(c)) return err(ERR_PARAM, "Only a top reply can be pinned.");
        boolean pin = !pinned(c);
        for (JsonObject x : thread(feedComments, getInt(c, "parent_no", -1))) x.addProperty("fixed_yn", "N");
        c.addProperty("fixed_yn", pin ? "Y" : "N");
        JsonObject out = new JsonObject();
        out.addProperty("fixed_yn", pin ? "Y" : "N");
        out.add("comment", commentRow(feedComments, c, r.viewer));
        return out;
    }

    // ---- blocking, forbidden words ----

    /** Blocks block_mb_no for the viewer, or unblocks a blocked one; replies "block_yn". */
    JsonObject block(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        Integer no = r.intOrNull("block_mb_no");
        Map<Integer, JsonObject> user = new LinkedHashMap<>();
        if (no != null) server.addUser(user, no);
        if (user.isEmpty()) return err(ERR_NOT_FOUND, "No such member.");
        if (no == getInt(r.viewer, "mb_no", -1)) return err(ERR_PARAM, "You cannot block yourself.");
        JsonObject old = find(blockList(r.viewer), "block_mb_no", no);
        if (old != null) {
            blockList(r.viewer).remove(old);
        } else {
            JsonObject b = new JsonObject();
            b.addProperty("block_mb_no", no);
            b.addProperty("regdate", now().format(DATE_TIME));
            blockList(r.viewer).add(b);
        }
        JsonObject out = new JsonObject();
        out.addProperty("block_yn", old == null ? "Y" : "N");
        out.addProperty("block_mb_no", no);
        return out;
    }

    /** my_block_mb_list: the members the viewer blocked, latest first ("list": block_mb_no, mb_nick, img, regdate). */
    JsonObject blockList(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonArray list = new JsonArray();
        List<JsonObject> all = objects(blockList(r.viewer));
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<Integer, JsonObject> user = new LinkedHashMap<>();
            server.addUser(user, getInt(all.get(i), "block_mb_no", -1));
            for (JsonObject u : user.values()) {
                JsonObject row = new JsonObject();
                row.add("block_mb_no", u.get("mb_no"));
                row.add("mb_nick", u.get("mb_nick"));
                row.add("img", u.get("img"));
                row.addProperty("regdate", getStr(all.get(i), "regdate"));
                list.add(row);
            }
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    JsonObject forbiddenWords() {
        JsonObject out = new JsonObject();
        out.add("txt", forbidden.deepCopy());
        return out;
    }

    /** The refusal of a text holding a forbidden word, or null when it holds none. */
    JsonObject forbiddenIn(String text) {
        if (text == null) return null;
        for (JsonElement w : forbidden) {
            if (text.toLowerCase(Locale.ROOT).contains(w.getAsString().toLowerCase(Locale.ROOT))) {
                return err(ERR_PARAM, "\"" + w.getAsString() + "\" is not allowed here. Please edit your text.");
            }
        }
        return null;
    }

    // ---- contents ----

    JsonObject category(int cateNo) {
        return find(categories, "cate_no", cateNo);
    }

    JsonObject mediaRow(JsonObject m, JsonObject viewer) {
        JsonObject row = m.deepCopy();
        row.remove("good_members");
        row.addProperty("good", likes(m).size());
        row.addProperty("good_yn", viewer != null && contains(likes(m), getInt(viewer, "mb_no", -1)) ? "Y" : "N");
        row.addProperty("comments", thread(mediaComments, getInt(m, "no", -1)).size());
        row.addProperty("full_cateno", getInt(category(getInt(m, "cate_no", -1)), "full_cateno", -1));
        row.addProperty("img_thumb", getStr(m, "img"));
        row.addProperty("new_yn", getStr(m, "regdate").compareTo(now().minusDays(3).format(DATE_TIME)) > 0 ? "Y" : "N");
        return row;
    }

    JsonArray groupList(Set<Integer> groupNos) {
        JsonArray out = new JsonArray();
        for (JsonObject g : objects(server.groups)) {
            if (groupNos.contains(getInt(g, "group_no", -1))) out.add(server.groupRow(g, Set.of("basic"), null));
        }
        return out;
    }

    /** media_main: "n" categories after cate_no "p" that hold contents (of group_no), each with its newest ten in "media_list". */
    JsonObject mediaMain(StubServer.Req r) {
        Integer groupNo = r.intOrNull("group_no");
        Integer last = r.intOrNull("p");
        int size = Math.max(1, r.intOr("n", 5));
        List<JsonObject> cats = objects(categories);
        cats.sort(Comparator.comparing(c -> getInt(c, "cate_no", 0)));
        JsonArray out = new JsonArray();
        Set<Integer> groupNos = new java.util.HashSet<>();
        for (JsonObject c : cats) {
            if (out.size() >= size) break;
            if (last != null && getInt(c, "cate_no", 0) <= last) continue;
            JsonArray list = new JsonArray();
            for (JsonObject m : newest(media)) {
                if (getInt(m, "cate_no", -1) != getInt(c, "cate_no", -2) || groupNo != null && getInt(m, "group_no", -1) != groupNo) continue;
                if (list.size() < 10) list.add(mediaRow(m, r.viewer));
                groupNos.add(getInt(m, "group_no", -1));
            }
            if (list.size() == 0) continue;
            JsonObject row = c.deepCopy();
            row.add("media_list", list);
            out.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("category_list", out);
        reply.add("group_list", groupList(groupNos));
        return reply;
    }

    static List<JsonObject> newest(JsonArray arr) {
        List<JsonObject> out = objects(arr);
        out.sort(Comparator.comparing((JsonObject m) -> getInt(m, "no", 0)).reversed());
        return out;
    }

    /**
     * media: one content ("no"), or a page of "n" newest first after "p" (o=asc: oldest first; "page" counts pages when
     * no "p" is given), filtered by group_no, full_cateno, recommand_yn=Y, media_type (comma list), less recommand_no.
     * Replies "list" with the "category_list" and "group_list" they name.
     */
    JsonObject mediaList(StubServer.Req r) {
        Integer no = r.intOrNull("no");
        Integer groupNo = r.intOrNull("group_no");
        Integer cateNo = r.intOrNull("full_cateno");
        Integer except = r.intOrNull("recommand_no");
        Integer last = r.intOrNull("p");
        Set<String> types = r.words("media_type");
        int size = Math.max(1, r.intOr("n", 30));
        boolean asc = "asc".equalsIgnoreCase(r.str("o"));
        List<JsonObject> match = new ArrayList<>();
        for (JsonObject m : newest(media)) {
            int mNo = getInt(m, "no", -1);
            if (no != null && mNo != no) continue;
            if (groupNo != null && getInt(m, "group_no", -1) != groupNo) continue;
            if (cateNo != null && getInt(category(getInt(m, "cate_no", -1)), "full_cateno", -1) != cateNo) continue;
            if (r.yes("recommand_yn") && !"Y".equals(getStr(m, "recommend_yn"))) continue;
            if (!types.isEmpty() && !types.contains(getStr(m, "media_type"))) continue;
            if (except != null && mNo == except) continue;
            if (last != null && (asc ? mNo <= last : mNo >= last)) continue;
            match.add(m);
        }
        if (no != null && match.isEmpty()) return err(ERR_NOT_FOUND, "This content has been deleted.");
        if (asc) match.sort(Comparator.comparing(m -> getInt(m, "no", 0)));
        int skip = last == null ? Math.max(0, r.intOr("page", 1) - 1) * size : 0;
        JsonArray list = new JsonArray();
        Set<Integer> groupNos = new java.util.HashSet<>();
        Set<Integer> cateNos = new java.util.HashSet<>();
        for (JsonObject m : match.subList(Math.min(skip, match.size()), Math.min(skip + size, match.size()))) {
            list.add(mediaRow(m, r.viewer));
            groupNos.add(getInt(m, "group_no", -1));
            cateNos.add(getInt(m, "cate_no", -1));
        }
        JsonArray cats = new JsonArray();
        for (JsonObject c : objects(categories)) if (cateNos.contains(getInt(c, "cate_no", -1))) cats.add(c.deepCopy());
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.add("category_list", cats);
        out.add("group_list", groupList(groupNos));
        out.add("users", new JsonArray());
        out.addProperty("total", match.size());
        return out;
    }

    /** The categories that hold contents (of group_no when given). */
    JsonObject relationCategories(Integer groupNo) {
        JsonArray list = new JsonArray();
        for (JsonObject c : objects(categories)) {
            for (JsonObject m : objects(media)) {
                if (getInt(m, "cate_no", -1) == getInt(c, "cate_no", -2) && (groupNo == null || getInt(m, "group_no", -1) == groupNo)) {
                    list.add(c.deepCopy());
                    break;
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /** media_category: the categories, those open to reports with media_report_yn=Y, one with full_cateno. */
    JsonObject mediaCategories(StubServer.Req r) {
        Integer cateNo = r.intOrNull("full_cateno");
        JsonArray list = new JsonArray();
        for (JsonObject c : objects(categories)) {
            if (r.yes("media_report_yn") && !"Y".equals(getStr(c, "media_report_yn"))) continue;
            if (cateNo != null && cateNo > 0 && getInt(c, "full_cateno", -1) != cateNo) continue;
            list.add(c.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /** Toggles the viewer's like of media_no; replies the "media" with its new "good" and "good_yn". */
    JsonObject likeMedia(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject m = find(media, "no", r.intOrNull("media_no"));
        if (m == null) return err(ERR_NOT_FOUND, "This content has been deleted.");
        JsonPrimitive me = new JsonPrimitive(getInt(r.viewer, "mb_no", -1));
        if (!likes(m).remove(me)) likes(m).add(me);
        JsonObject out = new JsonObject();
        out.add("media", mediaRow(m, r.viewer));
        return out;
    }

    /** counter: type "media" counts one view of content "no"; replies its "hit". */
    JsonObject counter(StubServer.Req r) {
        if (!"media".equals(r.str("type"))) return err(ERR_PARAM, "Nothing to count.");
        JsonObject m = find(media, "no", r.intOrNull("no"));
        if (m == null) return err(ERR_NOT_FOUND, "This content has been deleted.");
        m.addProperty("hit", getInt(m, "hit", 0) + 1);
        JsonObject out = new JsonObject();
        out.addProperty("no", getInt(m, "no", -1));
        out.addProperty("hit", getInt(m, "hit", 0));
        return out;
    }

    /** A content's video file from stubs/server/media/. */
    Object video(String name) {
        File f = new File(new File(server.dataFile.getParentFile(), "media"), name);
        if (name.contains("/") || name.contains("..") || !f.isFile()) return err(ERR_NOT_FOUND, "No such file: " + name);
        try {
            return new RawBody(name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream", Files.readAllBytes(f.toPath()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- content reports ----

    /** media_report/scrap: the title and a cover of the linked page, read from its link. */
    JsonObject scrap(String url) {
        URI uri = link(url);
        if (uri == null) return err(ERR_PARAM, "Enter the link of a web page.");
        String path = uri.getPath() == null ? "" : uri.getPath().replaceAll("/+$", "");
        String name = path.isEmpty() ? uri.getHost() : path.substring(path.lastIndexOf('/') + 1);
        String title = name.replaceAll("[-_+]+", " ").trim();
        JsonObject data = new JsonObject();
        data.addProperty("title", title.isEmpty() ? uri.getHost() : Character.toUpperCase(title.charAt(0)) + title.substring(1));
        data.addProperty("thumbnail_img", String.format("%simg/%06x.png", server.baseUrl, url.hashCode() & 0x7f7f7f | 0x404040));
        JsonObject out = new JsonObject();
        out.add("scrap_data", data);
        return out;
    }

    static URI link(String url) {
        try {
            URI uri = url == null ? null : new URI(url.trim());
            return uri != null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) && uri.getHost() != null ? uri : null;
        } catch (java.net.URISyntaxException e) {
            return null;
        }
    }

    /** The viewer's reports, newest first, by req_status and req_category_no. */
    JsonObject reportList(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        Integer status = r.intOrNull("req_status");
        Integer cateNo = r.intOrNull("req_category_no");
        JsonArray list = new JsonArray();
        for (JsonObject x : newest(reports)) {
            if (getInt(x, "mb_no", -2) != getInt(r.viewer, "mb_no", -1)) continue;
            if (status != null && getInt(x, "req_status", -1) != status) continue;
            if (cateNo != null && getInt(x, "req_category_no", -1) != cateNo) continue;
            list.add(x.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    JsonObject ownReport(StubServer.Req r, int no) {
        JsonObject x = find(reports, "no", no);
        return x != null && getInt(x, "mb_no", -2) == getInt(r.viewer, "mb_no", -1) ? x : null;
    }

    JsonObject report(StubServer.Req r, int no) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject x = ownReport(r, no);
        if (x == null) return err(ERR_NOT_FOUND, "This report has been deleted.");
        JsonObject out = new JsonObject();
        out.add("list", toArray(List.of(x.deepCopy())));
        return out;
    }

    /** A new report (status 1, requested) or a change of one's own: a link, a title, the group, artist and category. */
    JsonObject saveReport(StubServer.Req r, Integer no) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject x = no == null ? new JsonObject() : ownReport(r, no);
        if (x == null) return err(ERR_NOT_FOUND, "This report has been deleted.");
        if (link(r.str("req_url")) == null) return err(ERR_PARAM, "Enter the link of the content.");
        if (r.str("req_title") == null) return err(ERR_PARAM, "Enter a title.");
        if (no == null) {
            int next = 1;
            for (JsonObject o : objects(reports)) next = Math.max(next, getInt(o, "no", 0) + 1);
            x.addProperty("no", next);
            x.addProperty("mb_no", getInt(r.viewer, "mb_no", -1));
            x.addProperty("req_status", 1);
            x.addProperty("adm_message", "");
            x.addProperty("regdate", now().format(DATE_TIME));
            reports.add(x);
        }
        x.addProperty("req_type", r.str("req_type") == null ? "1" : r.str("req_type"));
        x.addProperty("req_url", r.str("req_url"));
        x.addProperty("req_title", r.str("req_title"));
        x.addProperty("thumbnail_img", getStr(scrap(r.str("req_url")).getAsJsonObject("scrap_data"), "thumbnail_img"));
        x.addProperty("group_no", r.intOr("group_no", -1));
        x.addProperty("artist_no", r.intOr("artist_no", 0));
        x.addProperty("req_category_no", r.intOr("req_category_no", 0));
        JsonObject out = new JsonObject();
        out.add("list", toArray(List.of(x.deepCopy())));
        return out;
    }

    JsonObject deleteReport(StubServer.Req r, int no) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject x = ownReport(r, no);
        if (x == null) return err(ERR_NOT_FOUND, "This report has been deleted.");
        reports.remove(x);
        JsonObject out = new JsonObject();
        out.addProperty("no", no);
        return out;
    }

    // ---- playlists ----

    /** recommend_add (multipart): a song ("keyword") for playlist event_no, by a group (group_no) or a typed name, with an optional "img". */
    JsonObject addRecommend(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        if (r.intOr("event_no", -1) <= 0) return err(ERR_NOT_FOUND, "This playlist has ended.");
        if (r.str("keyword") == null) return err(ERR_PARAM, "Enter a song title.");
        JsonObject group = find(server.groups, "group_no", r.intOrNull("group_no"));
        if (group == null && r.str("group_name") == null) return err(ERR_PARAM, "Choose an artist.");
        JsonObject x = new JsonObject();
        x.addProperty("no", recommends.size() + 1);
        x.addProperty("event_no", r.intOr("event_no", -1));
        x.addProperty("mb_no", getInt(r.viewer, "mb_no", -1));
        x.addProperty("keyword", r.str("keyword"));
        x.addProperty("group_no", group == null ? 0 : getInt(group, "group_no", 0));
        x.addProperty("group_name", group == null ? r.str("group_name") : getStr(group, "group_name"));
        RawBody img = r.files.get("img");
        x.addProperty("img", img == null ? "" : server.store(img));
        x.addProperty("regdate", now().format(DATE_TIME));
        recommends.add(x);
        JsonObject out = new JsonObject();
        out.add("recommend", x.deepCopy());
        return out;
    }
}
