package com.bratalia.pocketdols.purchase.data;

import app.layout.JsonUtils;
import app.support.PrefStore;

/** The store purchases ReceptionRV has seen, saved in the app's preferences by PurchaseItem.makeKey. */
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

    public void save(PurchaseItem item) {
        PrefStore.writeString(com.bratalia.pocketdols.CApp.getInstance(), CONFIG, PurchaseItem.makeKey(item.getPurchaseToken()), item.toJson().toString());
    }
}
