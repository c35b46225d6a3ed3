/*
 * Server stand-in, one part (see Part.java): the endpoints of the shop, purchases, subscriptions, AI voice and alarm voices.
 * Seeded from shop.json beside data.json: shop products (skins, alarm voices) and who bought them, the Play products, the
 * members' orders. Points ("mb_point" of a member) pay for shop products and AI voices; too few are refused. Paid products
 * go through Play Billing in the app, which grants nothing here: product_purchase and product_receipt only record and echo
 * what the app sends after a store purchase, as no store can be asked to verify it.
 */
package server;

import static server.StubServer.ERR_LOGIN;
import static server.StubServer.ERR_NOT_FOUND;
import static server.StubServer.ERR_NOT_OWNER;
import static server.StubServer.ERR_PARAM;
import static server.StubServer.DATE_TIME;
import static server.StubServer.err;
import static server.StubServer.find;
import static server.StubServer.getInt;
import static server.StubServer.getStr;
import static server.StubServer.now;
import static server.StubServer.objects;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ShopPart extends Part {

    static final int ERR_POINTS = 1007;   // too few points
    static final int ERR_ALREADY = 9001;  // already bought / already granted

    JsonArray shopProducts, shopOrders, products, orders;
    final java.util.Map<Integer, byte[]> voices = new java.util.HashMap<>();

    ShopPart(StubServer server) {
        super(server);
    }

    @Override
    void load(JsonObject root) {
        JsonObject seed = server.seed("shop.json");
        shopProducts = StubServer.array(seed, "shop_products");
        shopOrders = StubServer.array(seed, "shop_orders");
        products = StubServer.array(seed, "products");
        orders = StubServer.array(seed, "orders");
        server.banners.addAll(StubServer.array(seed, "banners"));
        for (JsonObject o : objects(orders)) {
            if (o.has("ai_voice_duration")) readyVoice(o);
        }
    }

    @Override
    Object route(StubServer.Req r) {
        switch (r.path) {
            case "shop_product": return shopProducts(r);
            case "shop_purchase": return buyShopProduct(r);
            case "shop_purchase_list": return boughtShopProducts(r);
            case "shop_product_alarm": return alarmVoices(r);
            case "shop_product_download": return download(r);
            case "product_list": return productList(r);
            case "purchase_list": return purchaseList(r);
            case "purchase_setup": return setupPurchase(r);
            case "group_artist": return groupArtists(r);
            case "follow_artist": return followArtists(r);
            case "product_purchase": return productPurchase(r);
            case "product_receipt": return productReceipt(r);
            case "ai_voice": return aiVoice(r);
            case "ai_voice/purchase": return buyAiVoice(r);
            default:
        }
        if (r.path.matches("voice/\\d+\\.wav")) {
            byte[] b = voices.get(Integer.parseInt(r.path.substring(6, r.path.length() - 4)));
            return b == null ? null : new StubServer.RawBody("audio/wav", b);
        }
        return null;
    }

    // ---- shop: skins and alarm voices, paid with points ----

    boolean owns(JsonObject m, int productNo) {
        return boughtOn(m, productNo) != null;
    }

    JsonObject boughtOn(JsonObject m, int productNo) {
        if (m == null) return null;
        for (JsonObject o : objects(shopOrders)) {
            if (getInt(o, "mb_no", -1) == getInt(m, "mb_no", -2) && getInt(o, "shop_product_no", -1) == productNo) return o;
        }
        return null;
    }

    /** A shop product as the app reads it, with the viewer's purchase_yn (and regdate once bought). */
    JsonObject productRow(JsonObject p, JsonObject viewer) {
        JsonObject row = p.deepCopy();
        row.remove("tone_hz");
        JsonObject bought = boughtOn(viewer, getInt(p, "shop_product_no", -1));
        row.addProperty("purchase_yn", bought != null ? "Y" : "N");
        if (bought != null) row.addProperty("regdate", getStr(bought, "regdate"));
        JsonObject a = find(server.artists, "artist_no", getInt(p, "artist_no", -1));
        if (a != null) {
            row.addProperty("artist_name", getStr(a, "artist_name"));
            JsonObject g = find(server.groups, "group_no", getInt(a, "group_no", -1));
            row.addProperty("group_name", getStr(g, "group_name"));
        }
        if ("ALARM".equals(getStr(p, "type"))) row.addProperty("alarm_preview", server.baseUrl + "voice/" + (100000 + getInt(p, "shop_product_no", 0)) + ".wav");
        return row;
    }

    /** One page after the row whose key equals the cursor p (none: from the start); n rows (30 if absent). */
    static List<JsonObject> page(List<JsonObject> rows, String key, Integer cursor, int n) {
        int from = 0;
        if (cursor != null) {
            for (int i = 0; i < rows.size(); i++) {
                if (getInt(rows.get(i), key, Integer.MIN_VALUE) == cursor) from = i + 1;
            }
        }
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(rows.size(), from + Math.max(1, n))));
    }

    /** shop_product: the products of a type ("SKIN"), paged by shop_product_no. */
    JsonObject shopProducts(StubServer.Req r) {
        String type = r.str("type") == null ? "SKIN" : r.str("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : objects(shopProducts)) {
            if (type.equalsIgnoreCase(getStr(p, "type"))) rows.add(productRow(p, r.viewer));
        }
        JsonObject out = new JsonObject();
        out.add("products", StubServer.toArray(page(rows, "shop_product_no", r.intOrNull("p"), r.intOr("n", 30))));
        return out;
    }

    /** shop_purchase: buys a product with the viewer's points; replies the product and the points left. */
    JsonObject buyShopProduct(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject p = find(shopProducts, "shop_product_no", r.intOrNull("shop_product_no"));
        if (p == null) return err(ERR_NOT_FOUND, "This item is no longer sold.");
        int no = getInt(p, "shop_product_no", -1);
        if (owns(r.viewer, no)) return err(ERR_ALREADY, "You already have this item.");
        if (!pay(r.viewer, Math.max(0, getInt(p, "price", 0)))) return err(ERR_POINTS, "You don't have enough points.");
        JsonObject o = new JsonObject();
        o.addProperty("mb_no", getInt(r.viewer, "mb_no", -1));
        o.addProperty("shop_product_no", no);
        o.addProperty("regdate", now().format(DATE_TIME));
        shopOrders.add(o);
        JsonObject out = new JsonObject();
        out.add("product", productRow(p, r.viewer));
        out.addProperty("mb_point", getInt(r.viewer, "mb_point", 0));
        return out;
    }

    /** Takes the points from the member; false (and nothing taken) when they have too few. */
    static boolean pay(JsonObject m, int points) {
        int have = getInt(m, "mb_point", 0);
        if (points > have) return false;
        m.addProperty("mb_point", have - points);
        return true;
    }

    /** shop_purchase_list: the viewer's bought products of a type, the latest first, paged by shop_product_no (p) or by page number (page). */
    JsonObject boughtShopProducts(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        String type = r.str("type") == null ? "SKIN" : r.str("type");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : objects(shopOrders)) {
            if (getInt(o, "mb_no", -1) == getInt(r.viewer, "mb_no", -2)) mine.add(o);
        }
        mine.sort(Comparator.comparing((JsonObject o) -> getStr(o, "regdate")).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : mine) {
            JsonObject p = find(shopProducts, "shop_product_no", getInt(o, "shop_product_no", -1));
            if (p != null && type.equalsIgnoreCase(getStr(p, "type"))) rows.add(productRow(p, r.viewer));
        }
        int n = Math.max(1, r.intOr("n", 30)), from = Math.min(rows.size(), (Math.max(1, r.intOr("page", 1)) - 1) * n);
        List<JsonObject> shown = r.intOrNull("page") != null ? rows.subList(from, Math.min(rows.size(), from + n)) // ActMyItems: page 1, 2, ...
                : page(rows, "shop_product_no", r.intOrNull("p"), n);
        JsonObject out = new JsonObject();
        out.add("products", StubServer.toArray(shown));
        out.add("list", out.get("products")); // ActMyItems' name for them
        return out;
    }

    /** shop_product_alarm: the alarm voices the viewer has bought (the alarm's sound choices). */
    JsonObject alarmVoices(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonArray list = new JsonArray();
        for (JsonObject p : objects(shopProducts)) {
            if ("ALARM".equals(getStr(p, "type")) && owns(r.viewer, getInt(p, "shop_product_no", -1))) list.add(productRow(p, r.viewer));
        }
        JsonObject out = new JsonObject();
        out.add("products", list);
        return out;
    }

    /** shop_product_download: the sound of a bought alarm voice (a WAV). */
    Object download(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject p = find(shopProducts, "shop_product_no", r.intOrNull("shop_product_no"));
        if (p == null) return err(ERR_NOT_FOUND, "This item is no longer sold.");
        if (!owns(r.viewer, getInt(p, "shop_product_no", -1))) return err(ERR_NOT_OWNER, "Buy this voice first.");
        return new StubServer.RawBody("audio/wav", tone(getInt(p, "tone_hz", 440), 1500));
    }

    /** A mono 8 kHz 16-bit WAV of a sine tone: the stand-in's voices. */
    static byte[] tone(int hz, int millis) {
        int rate = 8000;
        int samples = rate * millis / 1000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes());
        writeLittleEndian(out, 36 + samples * 2, 4);
        out.writeBytes("WAVEfmt ".getBytes());
        writeLittleEndian(out, 16, 4);
        writeLittleEndian(out, 1, 2);
        writeLittleEndian(out, 1, 2);
        writeLittleEndian(out, rate, 4);
        writeLittleEndian(out, rate * 2, 4);
        writeLittleEndian(out, 2, 2);
        writeLittleEndian(out, 16, 2);
        out.writeBytes("data".getBytes());
        writeLittleEndian(out, samples * 2, 4);
        for (int i = 0; i < samples; i++) writeLittleEndian(out, (int) (Math.sin(2 * Math.PI * hz * i / rate) * 8000), 2);
        return out.toByteArray();
    }

    static void writeLittleEndian(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) out.write(v >> (8 * i) & 0xff);
    }

    // ---- Play products, orders, subscriptions ----

    /** product_list: the store products of a type (inapp, vote, subscription). */
    JsonObject productList(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject p : objects(products)) {
            if (r.str("product_type") == null || r.str("product_type").equals(getStr(p, "product_type"))) list.add(p.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("products", list);
        return out;
    }

    List<JsonObject> ordersOf(JsonObject m, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : objects(orders)) {
            if (getInt(o, "mb_no", -1) == getInt(m, "mb_no", -2) && (type == null || type.equals(getStr(o, "type")))) out.add(o);
        }
        return out;
    }

    /**
     * purchase_list: the viewer's orders of a type (inapp, vote, subscription, ai_secret, ai_feed), "desc" (default) or
     * "asc" by purchase_no, paged after the cursor p (a purchase_no; with room_no, a room's voices page by content_no);
     * with the artists ("artists", also "artist") and groups they name. Subscriptions carry their slot fields (android_purchase, android_artist).
     */
    JsonObject purchaseList(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        List<JsonObject> rows = new ArrayList<>();
        Integer room = r.intOrNull("room_no");
        for (JsonObject o : ordersOf(r.viewer, r.str("type"))) {
            if (room != null && getInt(o, "room_no", -1) != room) continue;
            if (r.str("artist_mb_no") != null) {
                JsonObject a = find(server.artists, "artist_no", getInt(o, "artist_no", -1));
                if (getInt(a, "artist_mb_no", -1) != r.intOr("artist_mb_no", -2)) continue;
            }
            rows.add(orderRow(o));
        }
        Comparator<JsonObject> byNo = Comparator.comparing((JsonObject o) -> getInt(o, "purchase_no", 0));
        rows.sort("asc".equalsIgnoreCase(r.str("o")) ? byNo : byNo.reversed());
        rows = page(rows, room != null ? "content_no" : "purchase_no", r.intOrNull("p"), r.intOr("n", 30));
        if ("subscription".equals(r.str("type")) && r.yes("use_yn") && r.str("p") == null) rows.add(freeSlot(rows.size() + 1));
        JsonArray artists = new JsonArray();
        JsonArray groups = new JsonArray();
        for (JsonObject o : rows) {
            JsonObject a = find(server.artists, "artist_no", getInt(o, "artist_no", -1));
            if (a != null && !artists.contains(a)) artists.add(a);
            JsonObject g = find(server.groups, "group_no", a != null ? getInt(a, "group_no", -1) : getInt(o, "group_no", -1));
            if (g != null && !groups.contains(g)) groups.add(g);
        }
        JsonObject out = new JsonObject();
        out.add("purchase", StubServer.toArray(rows));
        out.add("artists", artists);
        out.add("artist", artists); // the live menu reads the subscribed artists under this name
        out.add("groups", groups);
        return out;
    }

    JsonObject orderRow(JsonObject o) {
        JsonObject row = o.deepCopy();
        row.remove("ready_ms");
        if (!o.has("ai_voice_duration") || System.currentTimeMillis() < o.get("ready_ms").getAsLong()) row.remove("ai_voice_file");
        if ("subscription".equals(getStr(o, "type"))) {
            JsonObject purchase = o.deepCopy();
            purchase.remove("mb_no");
            purchase.addProperty("productId", "android_" + getStr(o, "product_id"));
            purchase.addProperty("purchaseToken", "token-" + getInt(o, "purchase_no", 0));
            purchase.addProperty("artist_no", getInt(o, "artist_no", 0));
            row.add("android_purchase", purchase);
            JsonObject a = find(server.artists, "artist_no", getInt(o, "artist_no", -1));
            row.add("android_artist", a == null ? new JsonObject() : a.deepCopy());
        }
        return row;
    }

    /**
     * A subscription slot not bought yet (the grid's add cell): its product and empty artist, and no
     * "android_purchase" (the group search and ActSubscribe pick the first slot without one).
     */
    static JsonObject freeSlot(int n) {
        JsonObject slot = new JsonObject();
        slot.addProperty("product_id", "pds_subscription_" + n);
        slot.add("android_artist", new JsonObject());
        return slot;
    }

    /** purchase_setup: names the artist of one of the viewer's subscriptions that has none; the member then subscribes to them. */
    JsonObject setupPurchase(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject o = find(orders, "purchase_no", r.intOrNull("purchase_no"));
        if (o == null || getInt(o, "mb_no", -1) != getInt(r.viewer, "mb_no", -2) || !"subscription".equals(getStr(o, "type"))) {
            return err(ERR_NOT_FOUND, "No such subscription.");
        }
        JsonObject a = find(server.artists, "artist_no", r.intOrNull("artist_no"));
        if (a == null) return err(ERR_NOT_FOUND, "No such artist.");
        if (getInt(o, "artist_no", 0) > 0) return err(ERR_ALREADY, "This subscription already has its artist.");
        int artistNo = getInt(a, "artist_no", -1);
        if (StubServer.subscribes(r.viewer, artistNo)) return err(ERR_PARAM, "You already subscribe to this artist.");
        o.addProperty("artist_no", artistNo);
        JsonObject sub = new JsonObject();
        sub.addProperty("artist_no", artistNo);
        sub.addProperty("date", now().format(StubServer.DATE));
        r.viewer.getAsJsonArray("subscriptions").add(sub);
        JsonObject out = new JsonObject();
        out.add("purchase", orderRow(o));
        return out;
    }

    /** group_artist: the artists of a group (all when none is named), with the viewer's subscription_yn. */
    JsonObject groupArtists(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject a : objects(server.artists)) {
            if (r.str("group_no") != null && getInt(a, "group_no", -1) != r.intOr("group_no", -2)) continue;
            if (r.str("artist_no") != null && getInt(a, "artist_no", -1) != r.intOr("artist_no", -2)) continue;
            JsonObject row = a.deepCopy();
            row.addProperty("subscription_yn", StubServer.subscribes(r.viewer, getInt(a, "artist_no", -1)) ? "Y" : "N");
            if ("Y".equals(r.str("subscription_yn")) && !"Y".equals(getStr(row, "subscription_yn"))) continue;
            list.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("artists", list);
        return out;
    }

    /** follow_artist: the artists a member (mb_no, else the viewer) subscribes to, or with subscription_yn=N also their bookmarked groups' artists. */
    JsonObject followArtists(StubServer.Req r) {
        JsonObject m = r.str("mb_no") != null ? server.member(r.intOr("mb_no", -1)) : r.viewer;
        if (m == null) return err(ERR_LOGIN, "Please sign in.");
        boolean subscribedOnly = !"N".equalsIgnoreCase(r.str("subscription_yn"));
        JsonArray list = new JsonArray();
        for (JsonObject a : objects(server.artists)) {
            int groupNo = getInt(a, "group_no", -1);
            if (r.str("group_no") != null && groupNo != r.intOr("group_no", -2)) continue;
            boolean subscribed = StubServer.subscribes(m, getInt(a, "artist_no", -1));
            if (subscribed || !subscribedOnly && StubServer.bookmarked(m, groupNo)) {
                JsonObject row = a.deepCopy();
                row.addProperty("subscription_yn", subscribed ? "Y" : "N");
                list.add(row);
            }
        }
        JsonObject out = new JsonObject();
        out.add("artists", list);
        return out;
    }

    /**
     * product_purchase: what the app sends after a store purchase (its token in process_transaction_id). With no store
     * to verify the token against, it is recorded as the viewer's claim and nothing is granted; a token already sent is
     * refused (9001 by this member, 9002 by another).
     */
    JsonObject productPurchase(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        String token = r.str("process_transaction_id");
        if (token == null) return err(ERR_PARAM, "No purchase to record.");
        for (JsonObject o : objects(orders)) {
            if (token.equals(getStr(o, "purchase_token"))) {
                return getInt(o, "mb_no", -1) == getInt(r.viewer, "mb_no", -2) ? err(ERR_ALREADY, "This purchase was already recorded.")
                        : err(9002, "This purchase belongs to another account.");
            }
        }
        JsonObject o = newOrder(r.viewer, "subscription".equals(r.str("type")) ? "subscription" : "inapp");
        o.addProperty("purchase_token", token);
        o.addProperty("product_name", "Store purchase");
        if (r.str("artist_no") != null) o.addProperty("artist_no", r.intOr("artist_no", 0));
        o.addProperty("verified_yn", "N");
        JsonObject out = new JsonObject();
        out.addProperty("purchase_no", getInt(o, "purchase_no", -1));
        return out;
    }

    /** product_receipt: the receipt the app sends (a Play purchase's JSON in data), handed back as "receipt". */
    JsonObject productReceipt(StubServer.Req r) {
        if (r.str("data") == null) return err(ERR_PARAM, "No receipt.");
        JsonObject out = new JsonObject();
        out.add("receipt", com.google.gson.JsonParser.parseString(r.str("data")).getAsJsonObject());
        return out;
    }

    JsonObject newOrder(JsonObject m, String type) {
        int no = 1;
        for (JsonObject x : objects(orders)) no = Math.max(no, getInt(x, "purchase_no", 0) + 1);
        JsonObject o = new JsonObject();
        o.addProperty("purchase_no", no);
        o.addProperty("mb_no", getInt(m, "mb_no", -1));
        o.addProperty("type", type);
        o.addProperty("buydate", now().format(DATE_TIME));
        orders.add(o);
        return o;
    }

    // ---- AI voice: a message (type 0) or post (type 1) read aloud, bought with points ----

    static final int AI_VOICE_POINTS = 100;
    static final long AI_VOICE_MAKE_MS = 2000;

    JsonObject voiceOrder(JsonObject m, int type, int contentNo) {
        for (JsonObject o : ordersOf(m, type == 0 ? "ai_secret" : "ai_feed")) {
            if (getInt(o, "content_no", -1) == contentNo) return o;
        }
        return null;
    }

    /** The sound of an order: ready once its making time has passed (ai_voice_file then points at it). */
    void readyVoice(JsonObject o) {
        int no = getInt(o, "purchase_no", 0);
        if (!o.has("ready_ms")) o.addProperty("ready_ms", 0L);
        o.addProperty("ai_voice_file", server.baseUrl + "voice/" + no + ".wav");
        voices.put(no, tone(520 + 20 * (no % 10), getInt(o, "ai_voice_duration", 2) * 1000));
    }

    /** ai_voice: the state of the viewer's voice of a content: "ing" while it is made, then its file and duration. */
    JsonObject aiVoice(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        JsonObject o = voiceOrder(r.viewer, r.intOr("type", 0), r.intOr("content_no", -1));
        JsonObject out = new JsonObject();
        if (o == null) {
            out.addProperty("ai_voice_status", "");
        } else if (System.currentTimeMillis() < o.get("ready_ms").getAsLong()) {
            out.addProperty("ai_voice_status", "ing");
        } else {
            out.addProperty("ai_voice_status", "done");
            out.addProperty("ai_voice_file", getStr(o, "ai_voice_file"));
            out.addProperty("ai_voice_duration", getStr(o, "ai_voice_duration"));
        }
        return out;
    }

    /** ai_voice/purchase: orders the voice of a mail message (type 0) or a post (type 1), taking its points. */
    JsonObject buyAiVoice(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        int type = r.intOr("type", 0);
        int contentNo = r.intOr("content_no", -1);
        JsonObject content = null;
        int roomNo = -1;
        int artistNo = -1;
        if (type == 0) {
            for (JsonObject room : objects(server.mailRooms)) {
                JsonObject msg = find(room.getAsJsonArray("messages"), "msg_no", contentNo);
                if (msg != null) {
                    content = msg;
                    roomNo = getInt(room, "room_no", -1);
                    artistNo = getInt(room, "artist_no", -1);
                }
            }
        } else {
            content = find(server.feeds, "no", contentNo);
            JsonObject a = content == null ? null : find(server.artists, "artist_mb_no", getInt(content, "mb_no", -1));
            artistNo = getInt(a, "artist_no", -1);
        }
        if (content == null) return err(ERR_NOT_FOUND, "This message is no longer available.");
        if (voiceOrder(r.viewer, type, contentNo) != null) return err(ERR_ALREADY, "You already have this voice.");
        int price = getInt(content, "ai_voice_pocket", AI_VOICE_POINTS);
        if (!pay(r.viewer, price)) return err(ERR_POINTS, "You don't have enough points.");
        JsonObject o = newOrder(r.viewer, type == 0 ? "ai_secret" : "ai_feed");
        o.addProperty("product_name", "AI voice");
        o.addProperty("content_no", contentNo);
        if (roomNo >= 0) o.addProperty("room_no", roomNo);
        o.addProperty("artist_no", artistNo);
        String text = getStr(content, type == 0 ? "msg" : "contents");
        o.addProperty("voice_text", text);
        o.addProperty("content_regdate", getStr(content, "regdate").isEmpty() ? getStr(o, "buydate") : getStr(content, "regdate"));
        o.addProperty("ai_voice_duration", Math.max(1, Math.min(10, text.length() / 12)));
        o.addProperty("ready_ms", System.currentTimeMillis() + AI_VOICE_MAKE_MS);
        readyVoice(o);
        JsonObject out = new JsonObject();
        out.addProperty("purchase_no", getInt(o, "purchase_no", -1));
        out.addProperty("mb_point", getInt(r.viewer, "mb_point", 0));
        return out;
    }
}
