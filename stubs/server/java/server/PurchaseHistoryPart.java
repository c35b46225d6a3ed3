/*
 * The server stand-in's purchase and point histories: point_history, a member's points ledger as
 * the shop's records give it (store points bought: +the product's points; skins, AI voices and emoticon sets
 * (ChatPart's) bought with points: -their price; coupons registered (ProfilePart's): +their points; video-message tickets
 * (OldEventPart's): -their points), and purchase_history, the store
 * products, orders and artists that ActPurchaseHistory matches with the device's own store purchases. Both read ShopPart's data; nothing
 * is kept here.
 */
package server;

import static server.StubServer.DATE_TIME;
import static server.StubServer.ERR_LOGIN;
import static server.StubServer.err;
import static server.StubServer.find;
import static server.StubServer.getInt;
import static server.StubServer.getStr;
import static server.StubServer.now;
import static server.StubServer.objects;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class PurchaseHistoryPart extends Part {

    PurchaseHistoryPart(StubServer server) {
        super(server);
    }

    @Override
    Object route(StubServer.Req r) {
        switch (r.path) {
            case "point_history": return pointHistory(r);
            case "purchase_history": return purchaseHistory(r);
            default: return null;
        }
    }

    ShopPart shop() {
        for (Part p : server.parts) if (p instanceof ShopPart) return (ShopPart) p;
        throw new IllegalStateException("no ShopPart");
    }

    /** One ledger row: its date, the points it gave (+) or took (-) and why. */
    static JsonObject entry(String regdate, int pocket, String comment) {
        JsonObject e = new JsonObject();
        e.addProperty("regdate", regdate);
        e.addProperty("pocket", pocket);
        e.addProperty("comment", comment);
        return e;
    }

    /**
     * point_history: the viewer's ledger, numbered ("no") oldest first and listed newest first ("desc") or oldest
     * first ("asc") after the row numbered p, n rows; with "mb_point" and the last seven days' and today's sums
     * ("sum_total", "today_total").
     */
    JsonObject pointHistory(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        ShopPart shop = shop();
        int me = getInt(r.viewer, "mb_no", -1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : objects(shop.orders)) {
            if (getInt(o, "mb_no", -2) != me) continue;
            String type = getStr(o, "type");
            if ("inapp".equals(type)) {
                JsonObject p = find(shop.products, "product_id", getStr(o, "product_id"));
                rows.add(entry(getStr(o, "buydate"), getInt(p, "point", 0), getStr(o, "product_name")));
            } else if (type.startsWith("ai_")) {
                rows.add(entry(getStr(o, "buydate"), -voicePrice(o), getStr(o, "product_name")));
            }
        }
        for (JsonObject o : objects(shop.shopOrders)) {
            if (getInt(o, "mb_no", -2) != me) continue;
            JsonObject p = find(shop.shopProducts, "shop_product_no", getInt(o, "shop_product_no", -1));
            rows.add(entry(getStr(o, "regdate"), -getInt(p, "price", 0), getStr(p, "product_name")));
        }
        for (Part part : server.parts) {
            if (!(part instanceof ProfilePart)) continue;
            for (JsonObject c : objects(((ProfilePart) part).coupons)) { // coupons registered: the points they gave
                if (getInt(c, "used_by", -2) != me || getInt(c, "point", 0) == 0) continue;
                rows.add(entry(getStr(c, "used_date"), getInt(c, "point", 0), "Coupon " + getStr(c, "code")));
            }
        }
        for (Part part : server.parts) {
            if (!(part instanceof ChatPart)) continue;
            for (JsonObject o : objects(((ChatPart) part).emoticonOwners)) { // emoticon sets bought (a seeded one has no date)
                if (getInt(o, "mb_no", -2) != me || !o.has("regdate")) continue;
                JsonObject e = find(((ChatPart) part).emoticons, "emoticon_no", getInt(o, "emoticon_no", -1));
                rows.add(entry(getStr(o, "regdate"), -getInt(e, "price", 0), getStr(e, "name")));
            }
        }
        for (Part part : server.parts) {
            if (!(part instanceof OldEventPart)) continue;
            for (JsonObject o : objects(((OldEventPart) part).vmSpends)) { // video-message tickets taken
                if (getInt(o, "mb_no", -2) == me) rows.add(entry(getStr(o, "regdate"), getInt(o, "pocket", 0), getStr(o, "comment")));
            }
        }
        rows.sort(Comparator.comparing((JsonObject e) -> getStr(e, "regdate")));
        String weekAgo = now().minusDays(7).format(DATE_TIME);
        String today = now().format(DATE_TIME).substring(0, 10);
        int week = 0, day = 0;
        for (int i = 0; i < rows.size(); i++) {
            JsonObject e = rows.get(i);
            e.addProperty("no", i + 1);
            if (getStr(e, "regdate").compareTo(weekAgo) >= 0) week += getInt(e, "pocket", 0);
            if (getStr(e, "regdate").startsWith(today)) day += getInt(e, "pocket", 0);
        }
        if (!"asc".equalsIgnoreCase(r.str("o"))) java.util.Collections.reverse(rows);
        JsonObject out = new JsonObject();
        out.addProperty("mb_point", getInt(r.viewer, "mb_point", 0));
        out.addProperty("sum_total", week);
        out.addProperty("today_total", day);
        out.add("list", StubServer.toArray(ShopPart.page(rows, "no", r.intOrNull("p"), r.intOr("n", 20))));
        return out;
    }

    /** What an AI voice order cost: its message's or post's ai_voice_pocket, as ai_voice/purchase took it. */
    int voicePrice(JsonObject order) {
        int contentNo = getInt(order, "content_no", -1);
        JsonObject content = null;
        if ("ai_secret".equals(getStr(order, "type"))) {
            JsonObject room = find(server.mailRooms, "room_no", getInt(order, "room_no", -1));
            if (room != null) content = find(room.getAsJsonArray("messages"), "msg_no", contentNo);
        } else {
            content = find(server.feeds, "no", contentNo);
        }
        return getInt(content, "ai_voice_pocket", ShopPart.AI_VOICE_POINTS);
    }

    /**
     * purchase_history: the store products of a product_type (inapp, subscription), the viewer's orders of that
     * type by their store token ("purchaseToken"), and the artists those orders name ("artist").
     */
    JsonObject purchaseHistory(StubServer.Req r) {
        if (r.viewer == null) return err(ERR_LOGIN, "Please sign in.");
        ShopPart shop = shop();
        String type = r.str("product_type") == null ? "inapp" : r.str("product_type");
        JsonArray products = new JsonArray();
        for (JsonObject p : objects(shop.products)) if (type.equals(getStr(p, "product_type"))) products.add(p);
        JsonArray purchases = new JsonArray();
        JsonArray artists = new JsonArray();
        for (JsonObject o : shop.ordersOf(r.viewer, type)) {
            JsonObject row = shop.orderRow(o);
            row.addProperty("purchaseToken", "token-" + getInt(o, "purchase_no", 0));
            row.addProperty("orderId", "GPA." + getInt(o, "purchase_no", 0));
            purchases.add(row);
            JsonObject a = find(server.artists, "artist_no", getInt(o, "artist_no", -1));
            if (a != null && !artists.contains(a)) artists.add(a);
        }
        JsonObject out = new JsonObject();
        out.add("products", products);
        out.add("purchase", purchases);
        out.add("artist", artists);
        return out;
    }
}
