package com.bratalia.pocketdols.purchase.data;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import app.billing.PurchaseRecord;

/**
 * A store purchase as the mail tab's subscription grid (ReceptionRV) registers it: its store
 * fields, the receipt the server verified, the server's last message and a status (6: registered).
 * Kept by PurchaseManager under makeKey(purchase token); PurchaseManager.getPurchases makes them from billing's records.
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

    /** The purchase records as one text (their JSON array), for a report; "" when there are none. */
    public static String describe(ArrayList<PurchaseRecord> records) {
        return PurchaseRecord.companion.toJsonArray(records);
    }

    /** A purchase inquiry's text: the title, the purchase, the member's message, then the device's records. */
    public static StringBuilder buildReport(String title, PurchaseItem item, String orderId, String message, String records) {
        StringBuilder report = new StringBuilder(title).append("\n");
        report.append("- Order Id : ").append(orderId).append("\n");
        if (item != null) {
            report.append("- Product Id : ").append(item.productId).append("\n");
            report.append("- Purchase Token : ").append(item.getPurchaseToken()).append("\n");
            report.append("- Purchase Time : ").append(item.purchaseTime).append("\n");
        }
        report.append("=============================\n").append(message).append("\n\n").append(records);
        return report;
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
