package com.bratalia.pocketdols.purchase.data;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * A store purchase as the mail tab's subscription grid (ReceptionRV) registers it: its store
 * fields, the receipt the server verified, the server's last message and a status (6: registered).
 * Kept by PurchaseManager under makeKey(purchase token).
 */
public class PurchaseItem {
    public String memberId;
    public String type;
    public String productId;
    public long purchaseTime;
    public int status;
    public JsonObject receipt;
    public String message;
    public int artistNo = -1;
    public int subNo = -1;
    public int amount = -1;
    private String orderId;
    private String purchaseToken;

    public static String makeKey(String purchaseToken) {
        return "purchase_" + purchaseToken;
    }

    /** An item from its JSON (a purchase's developer payload, or one PurchaseManager saved). */
    public static PurchaseItem fromJson(JsonObject json) {
        return new Gson().fromJson(json, PurchaseItem.class);
    }

    public JsonObject toJson() {
        return new Gson().toJsonTree(this).getAsJsonObject();
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
