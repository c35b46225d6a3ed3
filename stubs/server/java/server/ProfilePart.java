/*
 * Server stand-in, one part (see Part.java): the endpoints of profiles, my page and settings, sign-in and sign-up, group search.
 * Seeded from profile.json beside data.json: one more member and whom members have blocked (kept as FeedPart keeps blocks,
 * on the member's "block_members"), the FAQ, the partnership form and the web pages (besides data.json's "contents").
 * Serves faq, partnership_form, partnership (kept in memory), coupon_register (seeded "coupons", each usable once) and the web
 * pages web/{key} (HTML); its "contents" (the coupon guide) join data.json's content pages.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

final class ProfilePart extends Part {

    JsonArray faqs, pages, coupons;
    JsonObject partnershipForm;
    final JsonArray partnerships = new JsonArray();

    ProfilePart(StubServer server) {
        super(server);
    }

    @Override
    void load(JsonObject root) {
        JsonObject seed = server.seed("profile.json");
        for (JsonObject m : StubServer.objects(StubServer.array(seed, "members"))) {
            if (server.member(StubServer.getInt(m, "mb_no", -1)) == null) server.members.add(m);
        }
        for (JsonObject b : StubServer.objects(StubServer.array(seed, "blocks"))) {
            JsonObject m = server.member(StubServer.getInt(b, "mb_no", -1));
            if (m == null) continue;
            if (!m.has("block_members")) m.add("block_members", new JsonArray());
            m.getAsJsonArray("block_members").add(StubServer.getInt(b, "block_mb_no", -1));
        }
        faqs = StubServer.array(seed, "faqs");
        pages = StubServer.array(seed, "pages");
        coupons = StubServer.array(seed, "coupons");
        server.contents.addAll(StubServer.array(seed, "contents")); // content pages: the coupon screen's guide
        partnershipForm = seed.has("partnership_form") ? seed.getAsJsonObject("partnership_form") : new JsonObject();
    }

    @Override
    Object route(StubServer.Req r) {
        switch (r.path) {
            case "faq": return faq();
            case "partnership_form": return partnershipForm.deepCopy();
            case "partnership": return addPartnership(r);
            case "coupon_register": return registerCoupon(r);
            default:
        }
        if (r.path.startsWith("web/")) return page(r.path.substring(4));
        return null;
    }

    /** faq: the questions by category ("faqs": category, content [q, a]), as seeded. */
    JsonObject faq() {
        JsonObject out = new JsonObject();
        out.add("faqs", faqs.deepCopy());
        return out;
    }

    /**
     * partnership (multipart): an inquiry of one type_inquiry of the form, its fields as a JSON "content", an optional
     * "attach" file. Every required field of that type must be filled; replies the inquiry's "no".
     */
    JsonObject addPartnership(StubServer.Req r) {
        if (r.viewer == null) return StubServer.err(StubServer.ERR_LOGIN, "Please sign in.");
        JsonObject type = StubServer.find(partnershipForm.getAsJsonArray("form_config"), "key", r.str("type_inquiry"));
        if (type == null) return StubServer.err(StubServer.ERR_PARAM, "Choose the type of inquiry.");
        JsonObject content;
        try {
            content = JsonParser.parseString(r.str("content") == null ? "{}" : r.str("content")).getAsJsonObject();
        } catch (RuntimeException e) {
            return StubServer.err(StubServer.ERR_PARAM, "The inquiry could not be read.");
        }
        for (JsonObject field : StubServer.objects(type.getAsJsonArray("list"))) {
            String key = StubServer.getStr(field, "key");
            if ("Y".equals(StubServer.getStr(field, "require_yn")) && StubServer.getStr(content, key).isEmpty()) {
                return StubServer.err(StubServer.ERR_PARAM, "Fill in " + StubServer.getStr(field, "title") + ".");
            }
        }
        JsonObject p = new JsonObject();
        p.addProperty("no", partnerships.size() + 1);
        p.addProperty("mb_no", StubServer.getInt(r.viewer, "mb_no", -1));
        p.addProperty("type_inquiry", r.str("type_inquiry"));
        p.add("content", content);
        StubServer.RawBody file = r.files.get("attach");
        if (file != null) p.addProperty("attach", server.store(file));
        p.addProperty("regdate", StubServer.now().format(StubServer.DATE_TIME));
        partnerships.add(p);
        JsonObject out = new JsonObject();
        out.addProperty("no", StubServer.getInt(p, "no", 0));
        return out;
    }

    /**
     * coupon_register: the signed-in member redeems a seeded coupon by its "code"; a code is used once and adds its "point" to the
     * member's points (kept on the coupon with "used_by" and "used_date", which point_history lists). Replies status OK with the
     * coupon's reward_type, success_title and success_message.
     */
    JsonObject registerCoupon(StubServer.Req r) {
        if (r.viewer == null) return StubServer.err(StubServer.ERR_LOGIN, "Please sign in.");
        JsonObject c = StubServer.find(coupons, "code", r.str("code") == null ? "" : r.str("code").trim().toUpperCase());
        if (c == null) return StubServer.err(StubServer.ERR_NOT_FOUND, "This coupon code does not exist.");
        if (c.has("used_by")) return StubServer.err(StubServer.ERR_TAKEN, "This coupon has already been used.");
        c.addProperty("used_by", StubServer.getInt(r.viewer, "mb_no", -1));
        c.addProperty("used_date", StubServer.now().format(StubServer.DATE_TIME)); // when, for the point history (PurchaseHistoryPart)
        r.viewer.addProperty("mb_point", StubServer.getInt(r.viewer, "mb_point", 0) + StubServer.getInt(c, "point", 0)); // a pocket coupon's points
        JsonObject out = new JsonObject();
        out.addProperty("status", "OK");
        for (String k : new String[] {"reward_type", "success_title", "success_message"}) out.addProperty(k, StubServer.getStr(c, k));
        return out;
    }

    /** web/{key}: a text page (data.json's "contents", or this part's "pages": terms, privacy, help) as HTML. */
    Object page(String key) {
        JsonObject c = StubServer.find(server.contents, "key", key);
        if (c == null) c = StubServer.find(pages, "key", key);
        if (c == null) return null;
        String html = "<html><head><meta charset=\"utf-8\"><title>" + escape(StubServer.getStr(c, "name")) + "</title></head><body><h1>"
                + escape(StubServer.getStr(c, "name")) + "</h1><p>" + escape(StubServer.getStr(c, "content")) + "</p></body></html>";
        return new StubServer.RawBody("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
