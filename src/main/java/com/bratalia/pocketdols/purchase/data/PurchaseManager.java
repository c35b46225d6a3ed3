package com.bratalia.pocketdols.purchase.data;

import java.util.ArrayList;

import app.billing.PurchaseDao;
import app.billing.PurchaseRecord;
import app.layout.JsonUtils;
import app.support.PrefStore;

/**
 * The store purchases ReceptionRV has seen, saved in the app's preferences by PurchaseItem.makeKey; and, for the
 * purchase history, those that billing recorded on this device (PurchaseDao).
 */
public class PurchaseManager {
    private static final String CONFIG = "purchase_items";
    private static final PurchaseManager instance = new PurchaseManager();

    public static PurchaseManager getInstance() {
        return instance;
    }

    /** The saved item, or null. */
    public PurchaseItem find(String key) {
        String json = PrefStore.readString(com.bratalia.pocketdols.CApp.getInstance(), CONFIG, key, "");
        return json.isEmpty() ? null : PurchaseItem.fromJson(JsonUtils.parseJsonObject(json));
    }

    /**
     * This device's store purchases of a type ("inapp", "subscription") by the signed-in member, the latest
     * first: the ones billing recorded (PurchaseDao), as items.
     */
    public ArrayList<PurchaseItem> getPurchases(String type) {
        ArrayList<PurchaseItem> items = new ArrayList<>();
        for (Object o : PurchaseDao.companion.getInstance().selectByType(type)) {
            PurchaseRecord record = (PurchaseRecord) o;
            PurchaseItem item = new PurchaseItem();
            item.memberId = record.getUserId();
            item.type = record.getType();
            item.productId = record.getProductId();
            item.purchaseTime = record.getPurchaseTime();
            item.status = record.getStep();
            item.setOrderId(record.getOrderId());
            item.setPurchaseToken(record.getPurchaseToken());
            items.add(item);
        }
        return items;
    }

    /** The member's latest purchase records on this device (at most 30), as billing keeps them. */
    public ArrayList<PurchaseRecord> getPurchaseData() {
        return PurchaseDao.companion.getInstance().selectRecent(true);
    }

    public void save(PurchaseItem item) {
        PrefStore.writeString(com.bratalia.pocketdols.CApp.getInstance(), CONFIG, PurchaseItem.makeKey(item.getPurchaseToken()), item.toJson().toString());
    }
}
