/*
 * Shows a three-column grid of subscription slots and reconciles store subscriptions with the
 * server. loadSubscriptions fetches the product list, indexes purchases by product_id and artists
 * by artist_no, installs a new adapter, then scans the store's subscription history. Each history
 * record the server lacks is either sent at once, when an order id is known, or first checked with
 * verifyReceipt. Tokens in flight are kept in preferences, and a server acceptance reloads the
 * list, which starts another scan. setMailInfo must run before cells are created, because each
 * cell receives mail and mailId.
 */
package com.bratalia.pocketdols.group.mail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import app.layout.JsonUtils;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import app.api.ApiConfig.PurchaseService;
import app.api.RetrofitClient;
import app.support.PrefStore;
import network.ApiCallback;
import com.bratalia.pocketdols.login.LoginPresenter;
import app.ui.recycler.BaseActivity;
import purchase.GooglePaymentManager;
import com.bratalia.pocketdols.purchase.data.PurchaseItem;
import com.bratalia.pocketdols.purchase.data.PurchaseManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class ReceptionRV extends RecyclerView {
	
	/**
	 * Server product list; it drives the cell count, which stays 0 while this is null before the
	 * first load.
	 */
	private JsonArray products = null;
	/**
	 * Server purchase array, handed whole to every cell.
	 */
	private JsonArray purchases = null;
	
	/**
	 * Keyed by artist_no, with artists lacking the key stored under -1; nothing clears this map,
	 * so a reload overwrites matching keys and keeps the rest.
	 */
	private HashMap<Integer, JsonObject> artistMap= new HashMap<>();
	/**
	 * Keyed by the server's product_id; the history scan treats a present key as a purchase the
	 * server already knows.
	 */
	private HashMap<String, JsonObject> purchaseMap = new HashMap<>();
	
	private ReceptionAdapter adapter;
	GridLayoutManager layoutManager;
	
	/**
	 * Set by setMailInfo and passed into each new cell, which uses mail to start screens and
	 * mailId as extra JSON.
	 */
	FrmIdolMail mail;
	String mailId;
	
	public ReceptionRV(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initLayout();
	}
	
	/** Store SKUs carry this prefix; the server's product_id values lack it. */
	private static final String SKU_PREFIX = "android_";

	/** Tokens being sent to the server: a history scan skips them until the server answers. */
	private static Set<String> pendingTokens() {
		// Rereads the newline-joined string under group "purchase_pending", key "tokens", on every
		// call and returns a new mutable set, so each helper sees the others' latest writes.
		return new HashSet<>(java.util.Arrays.asList(PrefStore.readString(CApp.getInstance(), "purchase_pending", "tokens", "").split("\n")));
	}

	private static boolean isPending(String token) {
		return pendingTokens().contains(token);
	}

	private static void savePending(String purchaseJson) {
		// The token is taken from the request JSON built in sendPurchaseToServer; set semantics
		// keep a repeated save from adding a duplicate.
		Set<String> tokens = pendingTokens();
		tokens.add(JsonUtils.getString(JsonUtils.parseJsonObject(purchaseJson), "purchaseToken", ""));
		PrefStore.writeString(CApp.getInstance(), "purchase_pending", "tokens", String.join("\n", tokens));
	}

	private static void removePending(String token) {
		Set<String> tokens = pendingTokens();
		tokens.remove(token);
		// Removing a token that is not present rewrites the same set.
		PrefStore.writeString(CApp.getInstance(), "purchase_pending", "tokens", String.join("\n", tokens));
	}

	GooglePaymentManager purchaseManager;
	private void queryPurchaseHistory() {
		// A new billing manager is made on every scan.
		purchaseManager = new GooglePaymentManager(getContext());
		// The history query runs only once setup reports OK; any other setup result, or a
		// disconnect, ends the scan without querying.
		Runnable onConnected = new Runnable() {
			@Override
			public void run() {
				purchaseManager.getBillingClient().queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, new PurchaseHistoryResponseListener() {
					@Override
					public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> p) {
						if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && p != null) {
							if (p != null && p.size() > 0) {
								for (PurchaseHistoryRecord rec : p) {
									// Only the first SKU of each record is used; for example
									// "android_pds_subscription_2" becomes "pds_subscription_2",
									// the form purchaseMap is keyed by.
									String sku = rec.getSkus().get(0).substring(SKU_PREFIX.length());
									// A record is skipped when the server already lists its
									// product, when its token is empty, or when a send for that
									// token is still pending.
									if (purchaseMap.get(sku) == null && !TextUtils.isEmpty(rec.getPurchaseToken()) && !isPending(rec.getPurchaseToken())) {
										JsonObject obj = new JsonObject();
										obj.addProperty("product_id", sku);
										JsonObject pobj = JsonUtils.parseJsonObject(rec.getOriginalJson());
										// Looks for a locally stored item keyed by this record's
										// purchase token.
										PurchaseItem item = PurchaseManager.getInstance().find(PurchaseItem.makeKey(JsonUtils.getString(pobj, "purchaseToken", "")));
										pobj.addProperty("packageName", CApp.appPackage);
										// Status 6 is what sendPurchaseToServer sets on server
										// acceptance; a stored item below that reuses its order
										// id. A stored item at 6 or above gets no orderId and is
										// passed on unchanged.
										if (item != null && item.status < 6) {
											pobj.addProperty("orderId", item.getOrderId());
										} else {
											if (item == null) {
												// With no stored item, the developer payload is
												// tried as item JSON; a parse failure is swallowed
												// and falls through to the fallback item below.
												String orderJson = rec.getDeveloperPayload();
												if (!TextUtils.isEmpty(orderJson)) {
													try {
														item = PurchaseItem.fromJson(JsonUtils.parseJsonObject(orderJson));
													} catch (Exception ignore) {}
												}
												if (item == null) {
													// Fallback item: current member's mb_id, the prefix
													// restored on the product id, and purchaseTime 0 so
													// sendPurchaseToServer leaves purchaseTime out.
													item = new PurchaseItem();
													item.memberId = LoginPresenter.UserSession.getUserString(CApp.getInstance(), "mb_id", "");
													item.type = "sub";
													item.productId = "android_" + sku;
													item.purchaseTime = 0;
													item.setPurchaseToken(rec.getPurchaseToken());
													item.status = 1001;
												}
											}
										}
										// verifyPurchase sends this string to verifyReceipt when
										// the item has no order id.
										obj.addProperty("purchase_json", pobj.toString());
										((BaseActivity) getContext()).showLoading();
										// The purchase token is passed as sig, which
										// verifyPurchase uses to clear the pending entry.
										verifyPurchase(sku, rec.getPurchaseToken(), obj, item);
									}
								}
							}
						} else {
							Log.d("ReceptionRV", "Purchase history response not ok");
						}
					}
				});
			}
		};
		purchaseManager.getBillingClient().startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
					onConnected.run();
			}

			@Override
			public void onBillingServiceDisconnected() {
			}
		});
	}
	
	/**
	 * Builds the receipt JSON the purchase endpoint receives, with purchaseState fixed at 0 and
	 * autoRenewing copied only when a verified receipt carries it.
	 */
	private void sendPurchaseToServer(final PurchaseItem item) {
		JsonObject obj = new JsonObject();
		obj.addProperty("orderId", item.getOrderId());
		obj.addProperty("packageName", CApp.appPackage);
		obj.addProperty("productId", item.getProductId());
		if (item.purchaseTime > 0) {
			obj.addProperty("purchaseTime", item.purchaseTime);
		}
		obj.addProperty("purchaseToken", item.getPurchaseToken());
		obj.addProperty("purchaseState", 0);
		if (item.receipt != null && JsonUtils.hasValue(item.receipt, "autoRenewing")) {
			obj.addProperty("autoRenewing", JsonUtils.getBoolean(item.receipt, "autoRenewing", true));
		}
		
		final String json = obj.toString();
		// Marked pending before the request so that a history scan started while the request is
		// open skips this token; both server callbacks clear it.
		savePending(json);
		
		// Negative item values mean unset and become null.
		Integer artistNo = null, subNo = null, amount = null;
		if (item.artistNo >= 0) artistNo = item.artistNo;
		if (item.subNo >= 0) subNo = item.subNo;
		if (item.amount >= 0) amount = item.amount;
		
		RetrofitClient.createApi(PurchaseService.class)
			.purchaseProduct(
				LanguageBroadcastReceiver.getLanguage(), "subscription", "Android",
				null, null, artistNo,
				json, item.getPurchaseToken()
			).enqueue(new ApiCallback((BaseActivity)getContext()) {
				@Override
				protected void onSuccess(JsonObject msg) {
					// Keeps the server's msg on the item and saves it before clearing the token.
					if (item != null) {
						item.message = JsonUtils.getString(msg, "msg", "");
						PurchaseManager.getInstance().save(item);
					}
					removePending(item.getPurchaseToken());
				}
				
				@Override
				protected void onBody(JsonObject msgs) {
					if (item != null) {
						item.status = 6;
						PurchaseManager.getInstance().save(item);
					}
					loadSubscriptions(null);
					removePending(item.getPurchaseToken());
				}
				
				@Override
				protected boolean shouldRetry(int retryCount, Throwable ex) {
					// Answers yes for every retry count and error.
					return true;
				}
			});
	}
	
	private void verifyPurchase(String productId, String sig, JsonObject msg, final PurchaseItem item) {
		// An item that already has an order id needs no receipt check and is sent at once.
		if (!TextUtils.isEmpty(item.getOrderId())) {
			sendPurchaseToServer(item);
		} else {
			RetrofitClient.createApi(PurchaseService.class)
				.verifyReceipt(
					LanguageBroadcastReceiver.getLanguage(), "Production", "Android",
					JsonUtils.getString(msg, "purchase_json", "")
				).enqueue(new ApiCallback((BaseActivity) getContext()) {
					@Override
					protected void onBody(JsonObject msgs) {
						JsonObject receipt = JsonUtils.getJsonObject(msgs, "receipt");
						long expiryTime = JsonUtils.getLong(receipt, "expiryTimeMillis", 0);
						// A receipt without expiryTimeMillis reads as 0 and is never sent. An
						// unexpired one supplies orderId, startTimeMillis and itself, so
						// sendPurchaseToServer can add autoRenewing.
						if (expiryTime > System.currentTimeMillis()) {
							item.setOrderId(JsonUtils.getString(receipt, "orderId", ""));
							item.purchaseTime = JsonUtils.getInt(receipt, "startTimeMillis", 0);
							item.receipt = receipt;
							sendPurchaseToServer(item);
						}
						// The token leaves pending whether or not the receipt was still valid.
						removePending(sig);
					}
					
					@Override
					protected void onSuccess(JsonObject msg) {
						// Only errorcode 5001 clears the token here; with any other code it stays
						// pending, so later scans skip that record.
						int code = JsonUtils.getInt(msg, "errorcode", 0);
						if (code == 5001) {
							removePending(sig);
						}
					}
				});
		}
	}
	
	private void initLayout() {
		// Three columns, with zero padding and no clipping to it.
		layoutManager = new GridLayoutManager(getContext(), 3);
		setLayoutManager(layoutManager);
		
		setClipToPadding(false);
		setPadding(0, 0, 0, 0);
		
	}
	
	public void loadSubscriptions(final Integer artistNo) {
		RetrofitClient.createApi(PurchaseService.class)
			.getProductList(LanguageBroadcastReceiver.getLanguage(), "subscription")
			.enqueue(new ApiCallback((BaseActivity) getContext()) {
				@Override
				protected void onSuccess(JsonObject msgs) {
				
				}
				
				@Override
				protected void onBody(JsonObject msgs) {
					// Each server purchase is flagged is_ps, then indexed by product_id.
					products = JsonUtils.getJsonArray(msgs, "products");
					purchases = JsonUtils.getJsonArray(msgs, "purchase");
					for (int i = 0; i < purchases.size(); i++) {
						JsonObject purchase = purchases.get(i).getAsJsonObject();
						purchase.addProperty("is_ps", true);
						purchaseMap.put(JsonUtils.getString(purchase, "product_id", ""), purchase);
					}
					JsonArray arr = JsonUtils.getJsonArray(msgs, "artist");
					for (int j = 0; j < arr.size(); j++) {
						JsonObject artist = arr.get(j).getAsJsonObject();
						artistMap.put(JsonUtils.getInt(artist, "artist_no", -1), artist);
					}
					
					// The maps are filled before the scan starts because the scan's skip check
					// reads purchaseMap.
					adapter = new ReceptionAdapter();
					setAdapter(adapter);
					
					queryPurchaseHistory();
				}
			});
	}
	
	public void setMailInfo(FrmIdolMail mail, String id) {
		this.mail = mail;
		this.mailId = id;
	}
	
	public class ReceptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		
		@Override
		public int getItemCount() {
			return products == null ? 0 : products.size();
		}
		
		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			// mail and mailId are read when a cell is created, so later setMailInfo calls do not
			// reach cells that already exist.
			ReceptionRVItem rv = new ReceptionRVItem(parent.getContext(), mail, mailId);
			ReceptionItemHolder holder = new ReceptionItemHolder(rv, this);
			// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
			rv.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
			return holder;
		}
		
		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder carrier, int position) {
			ReceptionItemHolder item = (ReceptionItemHolder) carrier;
			JsonObject obj = products.get(position).getAsJsonObject();
			item.bind(position, obj);
		}
		
		public class ReceptionItemHolder extends RecyclerView.ViewHolder {
			public int position;
			
			public ReceptionItemHolder(@NonNull View itemView, ReceptionAdapter adapter) {
				super(itemView);
			}
			
			/**
			 * Chains product to server purchase by product_id, then purchase to artist by its
			 * artist_no. A product with no purchase passes null, which the cell shows as an empty
			 * slot.
			 */
			public void bind(int position, JsonObject b) {
				this.position = position;
				JsonObject pobj = purchaseMap.get(JsonUtils.getString(b, "product_id", ""));
				JsonObject aobj = artistMap.get(JsonUtils.getInt(pobj, "artist_no", -1));
				((ReceptionRVItem) itemView).bind(position, pobj, aobj, purchases);
			}
		}
	}
}
