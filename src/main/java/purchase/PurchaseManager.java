/*
 * Holds the helpers shared by the purchase flow in one instance. fetchProductList asks the server
 * for product rows, ProductQueryCallback collects their product_id values, connectAndQueryProducts
 * opens a BillingClient connection, and ProductDetailsListener queries Google Play for those ids;
 * onProductDetails then drops the rows Play did not return and passes the filtered list and an
 * id-to-details map to the caller. retryResetupArtists walks a list of purchases one item at a
 * time, with each request's callback moving on to the next index, and runs finishCallback at the
 * end. The other methods derive a billing type, a short JSON log string, and the messages and logs
 * for error codes.
 */
package purchase;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.api.ApiConfig;
import app.api.RetrofitClient;

import app.ui.recycler.BaseActivity;

import app.billing.PurchaseRecord;
import app.billing.PurchaseStep;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.gson.JsonObject;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;

import app.intro.IntroLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.layout.JsonBuilder;
import app.layout.JsonUtils;

import log.Logger;

import network.ApiCallback;

import com.android.billingclient.api.BillingClientStateListener;

import retrofit2.Call;

import app.support.PrefStore;

public final class PurchaseManager {
   /**
    * The only instance; the constructor is private, and the nested callbacks reach these methods
    * through this field.
    */
   public static final PurchaseManager INSTANCE = new PurchaseManager();

   public final String passThrough(String text) {
      return text;
   }

   /**
    * A null or empty list gives "" rather than null.
    */
   public final String firstStringOrEmpty(List<String> list) {
      return list != null && !list.isEmpty() ? (String)list.get(0) : "";
   }

   /**
    * A null or empty list gives null.
    */
   public final Purchase firstPurchase(List<? extends Purchase> list) {
      return list != null && !list.isEmpty() ? (Purchase)list.get(0) : null;
   }

   /**
    * Only the first product of the first purchase is examined; a null or empty list, or an empty
    * product id, gives null instead of a type.
    */
   public final String getProductType(List<? extends Purchase> purchases) {
      Purchase purchase = this.firstPurchase(purchases);
      String productId = this.firstStringOrEmpty(purchase != null ? purchase.getProducts() : null);
      String productType;
      if (((CharSequence)productId).length() > 0) {
         // Product ids starting with "android_" are treated as subscriptions.
         productType = productId.indexOf("android_") == 0 ? "subs" : "inapp";
      } else {
         productType = null;
      }

      return productType;
   }

   /**
    * Opens a new connection on each call; the results come back asynchronously through
    * ProductDetailsListener.
    */
   private final void connectAndQueryProducts(BillingClient billing, String productType, List<String> productIds, Function1 callback) {
      billing.startConnection(new PurchaseManager.ProductDetailsListener(productIds, productType, billing, callback));
   }

   /**
    * Runs one step per call: a skipped item recurses straight to index + 1, while a sent item
    * continues from its ArtistResetupCallback. For example, with three items where only item 1 has
    * resetup_artistNo above 0, item 0 is skipped at once, item 1 is sent, its callback calls index
    * 2, that is skipped, and index 3 runs finishCallback.
    */
   public final void retryResetupArtists(ArrayList<JsonObject> items, int index, Runnable finishCallback) {
      if (index < items.size()) {
         CApp.Companion app = CApp.Companion;
         BaseActivity current = app.getApp().getActiveActivity();
         // Returning here stops the chain without running finishCallback.
         if (current != null && current.isActivityDestroyed()) {
            return;
         }

         JsonObject item = (JsonObject)items.get(index);
         JsonUtils json = JsonUtils.instance;
         int artistNo = json.getInt(item, "resetup_artistNo", -1);
         // A missing resetup_artistNo reads as -1, so that item is skipped just like one with 0.
         if (artistNo <= 0) {
            INSTANCE.retryResetupArtists(items, index + 1, finishCallback);
         } else {
            int purchaseNo = json.getInt(item, "purchase_no", -1);
            String token = json.getString(item, "purchaseToken", "");
            // purchase_no defaults to -1 when absent and is sent as is, together with the current
            // language and artistNo.
            Call call = ((ApiConfig.PurchaseService)RetrofitClient.INSTANCE.createApi(ApiConfig.PurchaseService.class)).setupPurchase(LanguageBroadcastReceiver.companion.getLanguage(), purchaseNo, artistNo);
            BaseActivity activity = app.getApp().getActiveActivity();
            call.enqueue(new PurchaseManager.ArtistResetupCallback(token, items, index, finishCallback, activity));
         }
      } else {
         finishCallback.run();
      }

   }

   /**
    * The caller's callback ends up with either the filtered product list and its details map or
    * (null, null), depending on which ProductQueryCallback path runs.
    */
   public final void fetchProductList(BaseActivity act, String productType, BillingClient billing, Function2 callback) {
      ((ApiConfig.PurchaseService)RetrofitClient.INSTANCE.createApi(ApiConfig.PurchaseService.class)).getProductList(LanguageBroadcastReceiver.companion.getLanguage(), productType).enqueue(new PurchaseManager.ProductQueryCallback(act, productType, billing, callback));
   }

   /**
    * Builds {"env":...} with "p" or "t" from SHARE_IS_PRODUCT_SERVER (default true), then adds
    * optional keys in a fixed order: artist, log, id.
    */
   public final String buildLogParams(PurchaseRecord pitem, int errorCode) {
      String sv = PrefStore.instance.getFlag("SHARE_IS_PRODUCT_SERVER", true) ? "p" : "t";
      JsonBuilder builder = (new JsonBuilder(null, 1, null)).addString("env", sv);
      // An artist number of 0 is included; only negative values are left out.
      if (pitem.getArtistNo() >= 0) {
         builder.addNumber("artist", pitem.getArtistNo());
      }

      // Each entry is only added while the result stays under 64 characters.
      if (builder.getJson().toString().length() + 7 + String.valueOf(errorCode).length() < 64) {
         builder.addNumber("log", errorCode);
      }

      Number id = pitem.getId();
      if (id != null) {
         long l = id.longValue();
         // 6 is the length of ,"id": and because this check runs after log was added, a long id is
         // the entry most likely to be dropped.
         if (builder.getJson().toString().length() + 6 + String.valueOf(l).length() < 64) {
            builder.addNumber("id", l);
         }
      }

      Logger.instance.debug("DEV0001_TEST_BUY ProfileID String[" + builder.getJson() + "]");
      String result = builder.getJson().toString();
      return result;
   }

   // Logs the failure, shows a popup for some codes and records it on the purchase.
   public final void handlePurchaseError(BaseActivity activity, int errorCode, PurchaseRecord pitem) {
      // The cases differ in their side effects. Popups are shown only for -1, 2, 202 and unlisted
      // codes, and only when activity is non-null. A purchase log is sent for every case except -1
      // and 1, and only when pitem is non-null. Case 14 sends pitem without appending a message.
      switch (errorCode) {
         case -1:
            Logger.instance.debug("DEV0001_TEST_PURCHASE_FAILED SERVICE_DISCONNECTED : 접속 오류");
            if (activity != null) {
               String message = activity.getString(2132017938);
               activity.showMessageTagged(message, "purchase_popup");
            }
            break;
         case 1:
            Logger.instance.debug("DEV0001_TEST_PURCHASE_FAILED USER_CANCELED : 사용자가 결제 취소함");
            break;
         case 2:
            Logger.instance.debug("DEV0001_TEST_PURCHASE_FAILED SERVICE_UNAVAILABLE : 구글 플레이가 결제가능한 상태가 아님");
            if (activity != null) {
               String message = activity.getString(2132017939);
               activity.showMessageTagged(message, "purchase_service_unavailable");
            }
            if (pitem != null) {
               new IntroLogger().sendPurchaseLog(pitem.appendLog("SERVICE_UNAVAILABLE : 구글 플레이가 결제가능한 상태가 아님"), errorCode, null, null);
            }
            break;
         case 10:
            Logger.instance.debug("DEV0001_TEST_PURCHASE_FAILED ERRORCODE_NOT_GOOGLE_PRODUCT : 구글 상품이 없음");
            if (pitem != null) {
               new IntroLogger().sendPurchaseLog(pitem.appendLog("구글 상품이 없음"), errorCode, null, null);
            }
            break;
         case 11:
            Logger.instance.debug("DEV0001_TEST_PURCHASE_FAILED ERRORCODE_LIMIT_RETRY : 3회 재시도했으나 실패");
            if (pitem != null) {
               new IntroLogger().sendPurchaseLog(pitem.appendLog("3회 재시도했으나 실패"), errorCode, null, null);
            }
            break;
         case 12:
            Logger.instance.debug("DEV0001_TEST_PURCHASE_FAILED ERRORCODE_ARTIST_SETUP_FAILED : 아티스트 정보만 복구시 실패");
            if (pitem != null) {
               new IntroLogger().sendPurchaseLog(pitem.appendLog("아티스트 정보만 복구시 실패"), errorCode, null, null);
            }
            break;
         case 14:
            Logger.instance.debug("DEV0001_TEST_PURCHASE_FAILED ERRORCODE_DIFF_ACCOUNT : 결제한 계정과 로그인한 계정이 달라 지급을 하지 못함");
            if (pitem != null) {
               new IntroLogger().sendPurchaseLog(pitem, errorCode, null, null);
            }
            break;
         default:
            // The nested switches only split the codes into groups; 9001 and 9002 are tried first,
            // then 202 and 9007, then the catch-all.
            switch (errorCode) {
               case 9001:
                  Logger.instance.debug("DEV0001_TEST_PURCHASE_FAILED ERRORCODE_API_ALREADY : 포돌 서버에서 이미 지급이 완료된 상품");
                  if (pitem != null) {
                     new IntroLogger().sendPurchaseLog(pitem.appendLog("ERRORCODE_API_ALREADY:포돌 서버에서 이미 지급이 완료된 상품"), errorCode, null, null);
                  }
                  break;
               case 9002:
                  Logger.instance.debug("DEV0001_TEST_PURCHASE_FAILED ERRORCODE_API_ALREADY_OTHER : 포돌 서버에서 이미 다른 계정에 지급이 완료된 상품");
                  if (pitem != null) {
                     new IntroLogger().sendPurchaseLog(pitem.appendLog("ERRORCODE_API_ALREADY_OTHER:포돌 서버에서 이미 다른 계정에 지급이 완료된 상품"), errorCode, null, null);
                  }
                  break;
               default:
                  switch (errorCode) {
                     case 202:
                        Logger.instance.debug("DEV0001_TEST_PURCHASE_FAILED ERRORCODE_PURCHASE_PENDING : 결제는 성공했으나 지연된 상태");
                        if (activity != null) {
                           String message = activity.getString(2132017931);
                           activity.showMessageTagged(message, "purchase_pending");
                        }
                        if (pitem != null) {
                           new IntroLogger().sendPurchaseLog(pitem.appendLog("결제는 성공했으나 지연된 상태"), errorCode, null, null);
                        }
                        break;
                     case 9007:
                        Logger.instance.debug("DEV0001_TEST_PURCHASE_FAILED ERRORCODE_API_ARTIST_INFO : 아티스트 정보 누락");
                        if (pitem != null) {
                           new IntroLogger().sendPurchaseLog(pitem.appendLog("아티스트 정보 누락"), errorCode, null, null);
                        }
                        break;
                     default:
                        Logger.instance.debug("DEV0001_TEST_PURCHASE_FAILED errorCode[" + errorCode + "]");
                        if (activity != null) {
                           // Unlisted codes append the code to the generic message; for example,
                           // code 7 shows the message followed by a new line and [7].
                           activity.showMessageTagged(activity.getString(2132017928) + "\n[" + errorCode + "]", "purchase_popup");
                        }
                        if (pitem != null) {
                           new IntroLogger().sendPurchaseLog(pitem.appendLog("etc error : [" + errorCode + "]"), errorCode, null, null);
                        }
                  }
            }
      }

   }

   private PurchaseManager() {
   }

   /**
    * Carries one product request across the asynchronous connection; the callback receives a
    * details list, or null when setup fails or the service disconnects.
    */
   public static final class ProductDetailsListener implements BillingClientStateListener {
      final List<String> productIds;
      final String productType;
      final BillingClient billing;
      final Function1 callback;

      ProductDetailsListener(List<String> productIds, String productType, BillingClient billing, Function1 callback) {
         this.productIds = productIds;
         this.productType = productType;
         this.billing = billing;
         this.callback = callback;
      }

      /**
       * The BillingResult is not inspected here, so the callback receives whatever list the query
       * returns.
       */
      private static final void deliverProductDetails(Function1 callback, BillingResult result, List productDetailsList) {
         callback.invoke(productDetailsList);
      }

      // Billing setup finished: query the details of the requested products.
      @Override
      public void onBillingSetupFinished(BillingResult billingResult) {
         // 0 is the Play Billing OK response code; any other code makes the callback receive null
         // right away.
         if (billingResult.getResponseCode() == 0) {
            ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
            // Every id is queried with the same productType.
            for (String id : this.productIds) {
               products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(this.productType).build());
            }

            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
            this.billing.queryProductDetailsAsync(params, (result, detailsList) -> deliverProductDetails(this.callback, result, detailsList));
         } else {
            this.callback.invoke(null);
            Logger.instance.debug("DEV0001_TEST_Disconnect Error [" + billingResult.getResponseCode() + "] " + billingResult.getDebugMessage());
         }
      }

      // Billing service disconnected.
      @Override
      public void onBillingServiceDisconnected() {
         this.callback.invoke(null);
      }
   }

   /**
    * Each of the three overrides advances the walk to index + 1, so a failing item does not stop
    * the remaining ones. The record is looked up by purchase token alone, since the id argument is
    * null.
    */
   public static final class ArtistResetupCallback extends ApiCallback {
      final String token;
      final ArrayList<JsonObject> items;
      final int index;
      final Runnable finishCallback;

      ArtistResetupCallback(String token, ArrayList<JsonObject> items, int index, Runnable finishCallback, BaseActivity activity) {
         super(activity, false, false, false, 14, null);
         this.token = token;
         this.items = items;
         this.index = index;
         this.finishCallback = finishCallback;
      }

      @Override
      protected void onSuccess(JsonObject obj) {
         PurchaseRecord pitem = PurchaseRecord.companion.findByIdOrToken(null, this.token);
         if (pitem != null) {
            pitem.appendLog(JsonUtils.instance.getString(obj, "msg", ""));
         }

         PurchaseManager.INSTANCE.retryResetupArtists(this.items, this.index + 1, this.finishCallback);
      }

      @Override
      protected boolean shouldRetry(int errorCode, Throwable t) {
         PurchaseRecord pitem = PurchaseRecord.companion.findByIdOrToken(null, this.token);
         if (pitem != null) {
            // String.valueOf turns a null message into the text "null" instead of throwing.
            pitem.appendLog(String.valueOf(t.getMessage()));
         }

         PurchaseManager.INSTANCE.retryResetupArtists(this.items, this.index + 1, this.finishCallback);
         return true;
      }

      @Override
      protected void onBody(JsonObject obj) {
         PurchaseRecord.Companion records = PurchaseRecord.companion;
         PurchaseRecord pItem = records.findByIdOrToken(null, this.token);
         if (pItem != null) {
            pItem.appendLog("reset artist");
            // Moves the matching record to STEP_PAYMENT_SUCCESS before sending its log.
            records.updateStep(pItem, PurchaseStep.STEP_PAYMENT_SUCCESS);
            new IntroLogger().sendPurchaseLog(pItem, null, null, null);
         }

         PurchaseManager.INSTANCE.retryResetupArtists(this.items, this.index + 1, this.finishCallback);
      }
   }

   /**
    * Turns the server's product list response into billing ids and starts the Play query;
    * onSuccess instead shows the server's msg and ends the request with (null, null).
    */
   public static final class ProductQueryCallback extends ApiCallback {
      final BaseActivity activity;
      final String productType;
      final BillingClient billing;
      final Function2 callback;

      ProductQueryCallback(BaseActivity activity, String productType, BillingClient billing, Function2 callback) {
         super(activity, false, false, false, 14, null);
         this.activity = activity;
         this.productType = productType;
         this.billing = billing;
         this.callback = callback;
      }

      // Drops the items that Google Play returned no product details for.
      private static final kotlin.Unit onProductDetails(ArrayList list, Function2 callback, List productDetailsList) {
         // Keys the map by product id so each row can be checked with one lookup.
         HashMap map = new HashMap<>();

         try {
            if (productDetailsList != null) {
               for (ProductDetails details : (List<ProductDetails>)productDetailsList) {
                  map.put(details.getProductId(), details);
               }
            }

            for (int idx = 0; idx < list.size(); idx++) {
               if (map.get(JsonUtils.instance.getString((JsonObject)list.get(idx), "product_id", "")) == null) {
                  // Removing shifts the later rows down, so idx-- makes the next pass recheck the
                  // same slot. For example, in [A, B, C] with B missing, B is removed at idx 1,
                  // idx drops to 0, and the loop then checks C at index 1.
                  list.remove(idx);
                  idx--;
               }
            }
         } catch (Exception e) {
            // After an exception the callback still runs, with the list as far as it was filtered.
            Logger.instance.error(e);
         }

         callback.invoke(list, map);
         return kotlin.Unit.INSTANCE;
      }

      @Override
      protected void onSuccess(JsonObject obj) {
         this.activity.showMessageTagged(JsonUtils.instance.getString(obj, "msg", ""), "network_popup");
         this.callback.invoke(null, null);
      }

      @Override
      protected void onBody(JsonObject obj) {
         List<String> pids = new ArrayList<>();
         final ArrayList products = JsonUtils.instance.getStringList(obj, "products");
         Iterator iterator = products.iterator();

         while (iterator.hasNext()) {
            JsonObject it = (JsonObject)iterator.next();
            pids.add(JsonUtils.instance.getString(it, "product_id", ""));
         }

         // Any productType other than "subscription", including null, is queried as "inapp".
         String billingType = !"subscription".equals(this.productType) ? "inapp" : "subs";
         // The same products list is captured here and later filtered in place by onProductDetails
         // before it reaches the caller.
         PurchaseManager.INSTANCE.connectAndQueryProducts(this.billing, billingType, pids, detailsList -> onProductDetails(products, this.callback, (List)detailsList));
      }
   }
}
