/*
 * Tracks one in-app purchase as it moves through billing steps. A record is built empty, from a
 * Play Billing Purchase, or from a database cursor row. The companion looks records up and writes
 * changes through PurchaseDao, and appendLog and applyPurchase also save right away, so most
 * changes reach storage as they happen. Order ids and purchase tokens are plain text in memory but
 * Base64 in the cursor columns and in every JSON output. toJson, toJsonArray, toGson and toString
 * leave out null values and the -1 "unset" numbers.
 */
package app.billing;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Charsets;

import kotlin.text.StringsKt;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Base64;

import app.layout.DateFormats;
import app.layout.JsonUtils;
import app.ui.recycler.ViewUtils;

import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.login.LoginPresenter;

import log.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseRecord {

    public static final Companion companion = new Companion(null);
    public static final int LIMIT = 8;

    /**
     * Stays null for records built from a Purchase or the no-arg constructor, so toJson and toGson
     * omit "id"; the cursor constructor fills it from the _id column.
     */
    private Long id;
    private String userId;
    private String type;
    private String productName;
    private String purchaseId;
    private String productId;
    private long purchaseTime;
    private String orderId;
    private String purchaseToken;

    /**
     * companyNo, groupNo and artistNo use -1 as "unset", and both JSON writers skip any negative
     * value.
     */
    private int companyNo;
    private int groupNo;
    private int artistNo;
    private String artistName;
    private String artistImg;

    /**
     * Holds a PurchaseStep code, not the enum, so it can be stored in the step column and compared
     * numerically in applyPurchase.
     */
    private int step;
    /**
     * Comma-separated entries built by appendLog; read from and written back as the error column.
     * Never null in the constructors, clear or appendLog, since they use "" instead.
     */
    private String log;
    /**
     * Read from the sended column with a default of 0; it shows up in JSON only as "isSended"
     * (toGson and toJsonArray), never in toJson.
     */
    private int sended;
    private JsonObject extras;

    /**
     * These defaults are repeated in every constructor and restored by clear, so an unset record
     * always has step STEP_CONNECT_START (0), an empty log and -1 numbers.
     */
    public PurchaseRecord() {
        this.companyNo = -1;
        this.groupNo = -1;
        this.artistNo = -1;
        this.step = PurchaseStep.STEP_CONNECT_START.getCode();
        this.log = "";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Serializes the list with toJson plus "log" and "isSended", skipping entries that carry
         * no information. Returns "" rather than "[]" when the list is empty or every entry was
         * skipped. A JSONException is rethrown unchecked, so callers see no checked exception.
         */
        public final String toJsonArray(ArrayList<PurchaseRecord> allItems) {
            try {
                if (allItems.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    Iterator<PurchaseRecord> it = allItems.iterator();

                    while (it.hasNext()) {
                        PurchaseRecord next = it.next();

                        PurchaseRecord purchaseRecord = next;
                        int step = purchaseRecord.getStep();
                        // Step 1 is STEP_BILLING_START; such a record with an empty log is
                        // dropped. For example, a list with only {step 1, log ""} yields "", while
                        // {step 1, log "x"} is kept.
                        if (step == 1 && TextUtils.isEmpty(purchaseRecord.getLog())) {
                            continue;
                        }

                        JSONObject json = purchaseRecord.toJson();
                        if (!TextUtils.isEmpty(purchaseRecord.getLog())) {
                            json.put("log", purchaseRecord.getLog());
                        }
                        json.put("isSended", purchaseRecord.getSended());
                        jsonArray.put(json);
                    }

                    if (jsonArray.length() > 0) {
                        String jSONArray = jsonArray.toString();
                        return jSONArray;
                    }
                }

                return "";
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
        }

        // Rethrows a checked exception without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }

        /**
         * Looks up a stored record by the id held in a nested JSON string of the purchase; if one
         * is found, applyPurchase updates it and may save it. Otherwise it returns a new, unsaved
         * record built from the purchase.
         */
        public final PurchaseRecord findOrCreate(Purchase purchase) {
            JsonObject parseJsonObject = JsonUtils.instance.parseJsonObject(purchase.getOriginalJson());
            long parseArtistId = parseArtistId(parseJsonObject);
            PurchaseRecord purchaseRecord = null;
            // parseArtistId returns -1 when the nested JSON or its "id" is missing, which skips
            // the DAO lookup and falls through to a new record.
            if (parseArtistId >= 0) {
                purchaseRecord = PurchaseDao.companion.getInstance().findById(parseArtistId);
                if (purchaseRecord != null) {
                    purchaseRecord.applyPurchase(purchase);
                }
            }

            return purchaseRecord == null ? new PurchaseRecord(purchase) : purchaseRecord;
        }

        /**
         * A null record is ignored. Otherwise the flag is set and the record saved at once, so the
         * in-memory and stored values stay equal.
         */
        public final void markSended(PurchaseRecord purchaseRecord, int sended) {
            if (purchaseRecord != null) {
                purchaseRecord.setSended(sended);
                PurchaseDao.companion.getInstance().save(purchaseRecord);
            }
        }

        /**
         * Same pattern as markSended: null is ignored, the enum is reduced to its code and the
         * record saved right away.
         */
        public final void updateStep(PurchaseRecord purchaseRecord, PurchaseStep step) {
            if (purchaseRecord != null) {
                purchaseRecord.setStep(step.getCode());
                PurchaseDao.companion.getInstance().save(purchaseRecord);
            }
        }

        /**
         * Tries the order id first and uses the purchase token only when that finds nothing or oid
         * is empty. Returns null when both are empty or neither matches.
         */
        public final PurchaseRecord findByIdOrToken(String oid, String pt) {
            PurchaseRecord purchaseRecord = null;
            if (!TextUtils.isEmpty(oid)) {
                purchaseRecord = PurchaseDao.companion.getInstance().findByOid(oid);
            }

            // The token is Base64-encoded before the lookup, matching the cursor constructor,
            // which decodes the pt column back to plain text.
            return purchaseRecord == null && !TextUtils.isEmpty(pt)
                    ? PurchaseDao.companion.getInstance().findByPt(encodeBase64(pt))
                    : purchaseRecord;
        }

        /**
         * Returns "" for null or empty input. For example, "YWJj" decodes to "abc"; text that is
         * not valid Base64 comes back unchanged.
         */
        public final String decodeBase64(String input) {
            String decoded;
            if (!TextUtils.isEmpty(input)) {
                try {
                    byte[] bytes = input.getBytes(Charsets.UTF_8);
                    // Flag 2 is Base64.NO_WRAP, the same flag encodeBase64 uses, so values
                    // round-trip without line breaks.
                    byte[] decode = Base64.decode(bytes, 2);
                    decoded = new String(decode, Charsets.UTF_8);
                } catch (Exception e) {
                    // not valid Base64: keep the value as it is
                    return input;
                }

                return decoded;
            }

            return "";
        }

        /**
         * Null or empty input gives ""; otherwise the UTF-8 bytes are encoded without line breaks,
         * so "abc" becomes "YWJj".
         */
        public final String encodeBase64(String input) {
            String encoded;
            if (!TextUtils.isEmpty(input)) {
                byte[] bytes = input.getBytes(Charsets.UTF_8);
                encoded = Base64.encodeToString(bytes, 2);
            } else {
                encoded = "";
            }

            return encoded;
        }

        /**
         * Reads a string field of the purchase JSON, parses that string as JSON, and returns its
         * "id" as a long, or -1 at any missing level.
         */
        private long parseArtistId(JsonObject json) {
            JsonUtils jsonUtils = JsonUtils.instance;
            JsonObject parseJsonObject = jsonUtils.parseJsonObject(jsonUtils.getString(json, "obfuscatedProfileId", ""));
            return jsonUtils.getLong(parseJsonObject, "id", -1);
        }
    }

    /**
     * Builds an unsaved record from the JSON parsed out of purchase.getOriginalJson(). The step starts at
     * STEP_CONNECT_START. It becomes STEP_BILLING_SUCCESS only when purchaseState is 0.
     */
    public PurchaseRecord(Purchase purchase) {
        this.companyNo = -1;
        this.groupNo = -1;
        this.artistNo = -1;
        this.step = PurchaseStep.STEP_CONNECT_START.getCode();
        this.log = "";

        JsonUtils jsonUtils = JsonUtils.instance;
        JsonObject json = jsonUtils.parseJsonObject(purchase.getOriginalJson());
        // Any productId that contains "android_" anywhere makes the type "subscription", which
        // isSubscription later accepts because it starts with "sub"; all others become "inapp".
        this.type = StringsKt.indexOf(jsonUtils.getString(json, "productId", ""), "android_", 0, false) >= 0
                ? "subscription"
                : "inapp";
        // The user id comes from the stored login data at build time, not from the purchase JSON.
        this.userId = LoginPresenter.Companion.getUserString(CApp.Companion.getContext(), "mb_id", "");
        this.productName = "";
        this.productId = jsonUtils.getString(json, "productId", "");
        this.purchaseTime = jsonUtils.getLong(json, "purchaseTime", 0);
        this.orderId = jsonUtils.getString(json, "orderId", "");
        this.purchaseToken = jsonUtils.getString(json, "purchaseToken", "");

        // artistNo is read from the same nested JSON that parseArtistId uses, but under
        // "artistno"; it stays -1 when absent.
        JsonObject parseJsonObject = jsonUtils.parseJsonObject(jsonUtils.getString(json, "obfuscatedProfileId", ""));
        this.artistNo = jsonUtils.getInt(parseJsonObject, "artistno", -1);
        Logger.instance.log("DEV0000_TEST_artistNo " + this.artistNo);

        if (jsonUtils.getInt(json, "purchaseState", -1) == 0) {
            this.step = PurchaseStep.STEP_BILLING_SUCCESS.getCode();
        }
    }

    /**
     * Rebuilds a stored record column by column. Every read has a default, so a missing column
     * leaves the field at a default instead of failing.
     */
    public PurchaseRecord(Cursor cursor) {
        this.companyNo = -1;
        this.groupNo = -1;
        this.artistNo = -1;
        this.step = PurchaseStep.STEP_CONNECT_START.getCode();
        this.log = "";

        this.type = ViewUtils.getStringOrDefault(cursor, "type", "");
        this.id = ViewUtils.getLongOrDefault(cursor, "_id", -1L);
        this.userId = ViewUtils.getStringOrDefault(cursor, "userid", "");
        this.productName = ViewUtils.getStringOrDefault(cursor, "product_name", "");
        this.purchaseId = ViewUtils.getStringOrDefault(cursor, "product_price", "");
        this.productId = ViewUtils.getStringOrDefault(cursor, "product_id", "");
        Long longOrDefault = ViewUtils.getLongOrDefault(cursor, "purchase_time", -1L);
        // A null from the helper falls back to 0, not to the -1 passed as its default; the same
        // holds for the three numbers below, so those can read back as 0.
        this.purchaseTime = longOrDefault != null ? longOrDefault.longValue() : 0L;
        // The oid and pt columns hold Base64; decoding restores plain text, and a value that fails
        // to decode is kept as stored.
        this.orderId = companion.decodeBase64(ViewUtils.getStringOrDefault(cursor, "oid", ""));
        this.purchaseToken = companion.decodeBase64(ViewUtils.getStringOrDefault(cursor, "pt", ""));

        Integer intOrDefault = ViewUtils.getIntOrDefault(cursor, "company_no", -1);
        this.companyNo = intOrDefault != null ? intOrDefault.intValue() : 0;
        Integer intOrDefault2 = ViewUtils.getIntOrDefault(cursor, "group_no", -1);
        this.groupNo = intOrDefault2 != null ? intOrDefault2.intValue() : 0;
        Integer intOrDefault3 = ViewUtils.getIntOrDefault(cursor, "artist_no", -1);
        this.artistNo = intOrDefault3 != null ? intOrDefault3.intValue() : 0;
        this.artistName = ViewUtils.getStringOrDefault(cursor, "artist_name", "");
        this.artistImg = ViewUtils.getStringOrDefault(cursor, "artist_img", "");

        // A missing or null step becomes STEP_CONNECT_START (0), the same as a freshly built
        // record.
        Integer intOrDefault4 = ViewUtils.getIntOrDefault(cursor, "step", PurchaseStep.STEP_CONNECT_START.getCode());
        this.step = intOrDefault4 != null ? intOrDefault4.intValue() : PurchaseStep.STEP_CONNECT_START.getCode();
        String stringOrDefault = ViewUtils.getStringOrDefault(cursor, "error", "");
        this.log = stringOrDefault != null ? stringOrDefault : "";
        Integer intOrDefault5 = ViewUtils.getIntOrDefault(cursor, "sended", 0);
        this.sended = intOrDefault5 != null ? intOrDefault5.intValue() : 0;
    }

    public final void setGroupNo(int i) {
        this.groupNo = i;
    }

    public final void setId(Long l) {
        this.id = l;
    }

    /**
     * Appends with a comma separator and saves right away, returning this for chaining. For
     * example, log "" plus "a" gives "a", and then "b" gives "a,b".
     */
    public final PurchaseRecord appendLog(String str) {
        if (this.log.length() == 0) {
            this.log = str;
        } else {
            this.log = this.log + "," + str;
        }

        PurchaseDao.companion.getInstance().save(this);
        return this;
    }

    public final void setOrderId(String str) {
        this.orderId = str;
    }

    public final void setProductId(String str) {
        this.productId = str;
    }

    public final void setProductName(String str) {
        this.productName = str;
    }

    /**
     * Merges a newer Purchase into this record. Nothing changes and nothing is saved unless the
     * purchase has a non-empty orderId that is either new to this record or equal to the one it
     * holds.
     */
    public final void applyPurchase(Purchase purchase) {
        JsonUtils jsonUtils = JsonUtils.instance;
        JsonObject json = jsonUtils.parseJsonObject(purchase.getOriginalJson());
        String string = jsonUtils.getString(json, "orderId", "");

        if (string.length() > 0) {
            CharSequence charSequence = this.orderId;
            // A record that already has a different order id is left untouched, so one record is
            // never moved onto another order.
            if (charSequence == null || charSequence.length() == 0 || Intrinsics.areEqual(this.orderId, string)) {
                this.orderId = string;
                this.purchaseToken = purchase.getPurchaseToken();

                // The step only moves forward. For example, at step 1 an acknowledged purchase
                // jumps to 4; at step 5 neither branch applies, since 5 is not below 4 or 2, and
                // the step stays 5.
                if (purchase.isAcknowledged() && this.step < PurchaseStep.STEP_CONSUME_SUCCESS.getCode()) {
                    this.step = PurchaseStep.STEP_CONSUME_SUCCESS.getCode();
                } else if (jsonUtils.getInt(json, "purchaseState", -1) == 0
                        && this.step < PurchaseStep.STEP_BILLING_SUCCESS.getCode()) {
                    this.step = PurchaseStep.STEP_BILLING_SUCCESS.getCode();
                }

                // Saved only inside the matching-order branch, after the token and step updates.
                PurchaseDao.companion.getInstance().save(this);
            }
        }
    }

    public final void setPurchaseToken(String str) {
        this.purchaseToken = str;
    }

    public final void setPurchaseTime(long j) {
        this.purchaseTime = j;
    }

    public final void setSended(int i) {
        this.sended = i;
    }

    public final void setStep(int i) {
        this.step = i;
    }

    public final void setType(String str) {
        this.type = str;
    }

    public final void setUserId(String str) {
        this.userId = str;
    }

    /**
     * Builds an org.json object for sending or logging: null strings are omitted, the order id and
     * token are Base64-encoded, and the purchase time is formatted as "yyyy.MM.dd HH:mm:ss".
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject jSONObject = new JSONObject();
        Long l = this.id;
        if (l != null) {
            jSONObject.put("id", l);
        }
        String str = this.userId;
        if (str != null) {
            jSONObject.put("userId", str);
        }
        String str2 = this.type;
        if (str2 != null) {
            jSONObject.put("type", str2);
        }
        String str3 = this.productName;
        if (str3 != null) {
            jSONObject.put("productName", str3);
        }

        // Unlike the other strings, purchaseId is also omitted when empty.
        String str4 = this.purchaseId;
        if (str4 != null && str4.length() > 0) {
            jSONObject.put("purchaseId", this.purchaseId);
        }
        if (this.productId != null) {
            jSONObject.put("productId", this.productId);
        }
        // A time of 0, set by the Purchase constructor when the field is absent and by clear,
        // leaves "purchase_time" out.
        if (this.purchaseTime > 0) {
            jSONObject.put("purchase_time",
                    DateFormats.formatMillisInZoneDefault(DateFormats.instance, this.purchaseTime, "yyyy.MM.dd HH:mm:ss", null, 4, null));
        }

        // Encoded here because records hold these values as plain text; an empty string stays ""
        // after encodeBase64.
        String str5 = this.orderId;
        if (str5 != null) {
            jSONObject.put("orderId", companion.encodeBase64(str5));
        }
        String str6 = this.purchaseToken;
        if (str6 != null) {
            jSONObject.put("purchaseToken", companion.encodeBase64(str6));
        }

        int i = this.companyNo;
        if (i >= 0) {
            jSONObject.put("companyNo", i);
        }
        int i2 = this.groupNo;
        if (i2 >= 0) {
            jSONObject.put("groupNo", i2);
        }
        int i3 = this.artistNo;
        if (i3 >= 0) {
            jSONObject.put("artistNo", i3);
        }
        String str7 = this.artistName;
        if (str7 != null) {
            jSONObject.put("artistName", str7);
        }
        String str8 = this.artistImg;
        if (str8 != null) {
            jSONObject.put("artistImg", str8);
        }

        // step is always written; log only when non-empty; sended is not written here.
        jSONObject.put("step", this.step);
        if (this.log.length() > 0) {
            jSONObject.put("log", this.log);
        }

        return jSONObject;
    }

    /**
     * Restores the no-arg constructor's state, and also nulls the strings and id that the
     * constructor leaves unset.
     */
    public final void clear() {
        this.id = null;
        this.userId = null;
        this.type = null;
        this.productName = null;
        this.purchaseId = null;
        this.productId = null;
        this.purchaseTime = 0L;
        this.orderId = null;
        this.purchaseToken = null;
        this.companyNo = -1;
        this.groupNo = -1;
        this.artistNo = -1;
        this.artistName = null;
        this.artistImg = null;
        this.step = PurchaseStep.STEP_CONNECT_START.getCode();
        this.log = "";
        this.sended = 0;
        this.extras = null;
    }

    /**
     * Copies every field, including id, so saving afterwards writes to the source's row. extras
     * ends up as the same JsonObject instance in both records. A null source leaves this record
     * unchanged.
     */
    public final void copyFrom(PurchaseRecord purchaseRecord) {
        if (purchaseRecord == null) {
            return;
        }

        this.id = purchaseRecord.id;
        this.userId = purchaseRecord.userId;
        this.type = purchaseRecord.type;
        this.productName = purchaseRecord.productName;
        this.purchaseId = purchaseRecord.purchaseId;
        this.productId = purchaseRecord.productId;
        this.purchaseTime = purchaseRecord.purchaseTime;
        this.orderId = purchaseRecord.orderId;
        this.purchaseToken = purchaseRecord.purchaseToken;
        this.companyNo = purchaseRecord.companyNo;
        this.groupNo = purchaseRecord.groupNo;
        this.artistNo = purchaseRecord.artistNo;
        this.artistName = purchaseRecord.artistName;
        this.artistImg = purchaseRecord.artistImg;
        this.step = purchaseRecord.step;
        this.log = purchaseRecord.log;
        this.sended = purchaseRecord.sended;
        this.extras = purchaseRecord.extras;
    }

    public final String getArtistImg() {
        return this.artistImg;
    }

    public final String getArtistName() {
        return this.artistName;
    }

    public final int getArtistNo() {
        return this.artistNo;
    }

    public final int getCompanyNo() {
        return this.companyNo;
    }

    /**
     * For subscriptions it makes sure the key starts with "android_": "gold" gives "android_gold",
     * "android_gold" is unchanged, and "x_android_gold" gives "android_x_android_gold". Other
     * types return productId as it is.
     */
    public final String getProductKey() {
        String str;
        if (isSubscription()) {
            String productId = this.productId;
            // indexOf is -1 when the prefix is absent and above 0 when it is not at the start, and
            // both cases add the prefix.
            str = (StringsKt.indexOf(productId, "android_", 0, false) != 0 ? "android_" : "")
                    + this.productId;
        } else {
            str = this.productId;
        }

        return str;
    }

    public final int getGroupNo() {
        return this.groupNo;
    }

    public final Long getId() {
        return this.id;
    }

    /**
     * Same fields and rules as toJson, built as a Gson object, and it also always writes
     * "isSended".
     */
    public final JsonObject toGson() {
        JsonObject k2 = new JsonObject();
        Long l = this.id;
        if (l != null) {
            k2.addProperty("id", l);
        }
        String str = this.userId;
        if (str != null) {
            k2.addProperty("userId", str);
        }
        String str2 = this.type;
        if (str2 != null) {
            k2.addProperty("type", str2);
        }
        String str3 = this.productName;
        if (str3 != null) {
            k2.addProperty("productName", str3);
        }

        String str4 = this.purchaseId;
        if (str4 != null && str4.length() > 0) {
            k2.addProperty("purchaseId", this.purchaseId);
        }
        if (this.productId != null) {
            k2.addProperty("productId", this.productId);
        }
        if (this.purchaseTime > 0) {
            k2.addProperty("purchase_time",
                    DateFormats.formatMillisInZoneDefault(DateFormats.instance, this.purchaseTime, "yyyy.MM.dd HH:mm:ss", null, 4, null));
        }

        String str5 = this.orderId;
        if (str5 != null) {
            k2.addProperty("orderId", companion.encodeBase64(str5));
        }
        String str6 = this.purchaseToken;
        if (str6 != null) {
            k2.addProperty("purchaseToken", companion.encodeBase64(str6));
        }

        int i = this.companyNo;
        if (i >= 0) {
            k2.addProperty("companyNo", Integer.valueOf(i));
        }
        int i2 = this.groupNo;
        if (i2 >= 0) {
            k2.addProperty("groupNo", Integer.valueOf(i2));
        }
        int i3 = this.artistNo;
        if (i3 >= 0) {
            k2.addProperty("artistNo", Integer.valueOf(i3));
        }
        String str7 = this.artistName;
        if (str7 != null) {
            k2.addProperty("artistName", str7);
        }
        String str8 = this.artistImg;
        if (str8 != null) {
            k2.addProperty("artistImg", str8);
        }

        k2.addProperty("step", Integer.valueOf(this.step));
        k2.addProperty("isSended", Integer.valueOf(this.sended));

        if (this.log.length() > 0) {
            k2.addProperty("log", this.log);
        }

        return k2;
    }

    public final String getLog() {
        return this.log;
    }

    public final String getOrderId() {
        return this.orderId;
    }

    public final String getProductId() {
        return this.productId;
    }

    public final String getProductName() {
        return this.productName;
    }

    public final String getPurchaseId() {
        return this.purchaseId;
    }

    public final String getPurchaseToken() {
        return this.purchaseToken;
    }

    public final long getPurchaseTime() {
        return this.purchaseTime;
    }

    public final int getStep() {
        return this.step;
    }

    public final String getType() {
        return this.type;
    }

    public final String getUserId() {
        return this.userId;
    }

    @Override
    public String toString() {
        // Prints the toGson form, so the order id and token appear Base64-encoded.
        String jSONObject = toGson().toString();
        return jSONObject;
    }

    public final int getSended() {
        return this.sended;
    }

    /**
     * True only when the type, after trimming characters up to ' ' from both ends, starts with
     * "sub". For example, " subscription " gives true, "inapp" false, and null or "" false.
     */
    public final boolean isSubscription() {
        if (TextUtils.isEmpty(this.type)) {
            return false;
        }

        CharSequence charSequence = this.type;
        int length = charSequence.length() - 1;
        boolean started = false;
        int current = 0;
        // trim characters <= ' ' from both ends of the type
        while (current <= length) {
            boolean isWhitespace = Intrinsics.compare(charSequence.charAt(!started ? current : length), 32) <= 0;
            if (!started) {
                if (!isWhitespace) {
                    started = true;
                } else {
                    current++;
                }
            } else if (!isWhitespace) {
                break;
            } else {
                length--;
            }
        }

        // If type is all whitespace, the loop ends with current past length, the subsequence is
        // empty and the result is false.
        return StringsKt.indexOf(charSequence.subSequence(current, length + 1).toString(), "sub", 0, false) == 0;
    }

    public final void setArtistImg(String str) {
        this.artistImg = str;
    }

    public final void setArtistName(String str) {
        this.artistName = str;
    }

    public final void setArtistNo(int i) {
        this.artistNo = i;
    }

    public final void setCompanyNo(int i) {
        this.companyNo = i;
    }
}
