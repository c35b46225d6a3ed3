package purchase;

import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;

import app.layout.JsonUtils;

public abstract class PurchaseExtensionsKt {
   public static final JsonObject parsePurchaseJson(Purchase p) {
      return JsonUtils.instance.parseJsonObject(p.getOriginalJson());
   }

   public static final String getObfuscatedAccountId(Purchase p) {
      // A missing key gives "" rather than null.
      return JsonUtils.instance.getString(parsePurchaseJson(p), "obfuscatedAccountId", "");
   }

   /**
    * The profile id field holds JSON text, so its string is parsed a second time.
    */
   public static final JsonObject getObfuscatedProfileId(Purchase p) {
      JsonUtils json = JsonUtils.instance;
      return json.parseJsonObject(json.getString(parsePurchaseJson(p), "obfuscatedProfileId", ""));
   }
}
