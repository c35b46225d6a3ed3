package purchase

import app.billing.PurchaseDao
import app.billing.PurchaseRecord
import app.layout.JsonUtils
import com.google.gson.JsonObject

/**
 * The user's subscription slots from the server's purchase list ("purchase"): each slot holds its
 * product_id, the Play purchase made for it ("android_purchase") and the artist it serves
 * ("android_artist"); an empty object marks a free slot.
 */
class PurchaseRecords(obj: JsonObject?) {
    val items: ArrayList<JsonObject> = JsonUtils.getStringList(obj, "purchase")
    val slots: ArrayList<JsonObject> get() = items

    /** The slots' Play purchases by purchase token. */
    val recordMap = LinkedHashMap<String, JsonObject>()

    init {
        for (slot in items) {
            val purchase = JsonUtils.getJsonObject(slot, "android_purchase")
            if (purchase != null && purchase.size() > 0) {
                recordMap[JsonUtils.getString(purchase, "purchaseToken", "")] = purchase
            }
        }
    }

    fun artists(): List<JsonObject> =
        items.mapNotNull { JsonUtils.getJsonObject(it, "android_artist") }.filter { it.size() > 0 }

    /** The owned slot's artist with this artist_no, or null. */
    fun findArtist(artistNo: Int): JsonObject? =
        artists().firstOrNull { JsonUtils.getInt(it, "artist_no", -2) == artistNo }

    operator fun get(artistNo: Int): JsonObject? = findArtist(artistNo)

    /**
     * The purchases the server holds without an artist (artist_no missing or 0) whose stored record
     * names one: each gets "resetup_artistNo" for PurchaseManager.retryResetupArtists. Called back only when there is
     * such a purchase (the caller queries the list again after them).
     */
    fun requestArtists(callback: (ArrayList<JsonObject>) -> Unit) {
        val list = ArrayList<JsonObject>()
        for (purchase in recordMap.values) {
            if (JsonUtils.getInt(purchase, "artist_no", 0) == 0) {
                val token = JsonUtils.getString(purchase, "purchaseToken", "")
                val record = PurchaseDao.Companion.getInstance().findByPt(PurchaseRecord.companion.encodeBase64(token))
                if (record != null && record.getArtistNo() >= 0) {
                    purchase.addProperty("resetup_artistNo", record.getArtistNo())
                    list.add(purchase)
                }
            }
        }
        if (list.isNotEmpty()) callback(list)
    }
}
