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
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import app.layout.JsonUtils;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.api.ApiClient;
import com.bratalia.pocketdols.api.callback.ApiCallback;
import com.bratalia.pocketdols.api.service.PurchaseService;
import app.ui.recycler.BaseActivity;
import com.bratalia.pocketdols.purchase.BillingManager;
import com.bratalia.pocketdols.purchase.data.PurchaseItem;
import com.bratalia.pocketdols.purchase.data.PurchaseManager;

import java.util.HashMap;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Three-column grid with one cell per subscription product from the server. After the product list
 * loads, it scans the device's subscription history and registers any purchase the server does not
 * yet list.
 */
public class ReceptionRV extends RecyclerView {
	
	private i_2 products = null;
	private i_2 purchases = null;
	
	private HashMap<Integer, o> artistMap= new HashMap<>();
	private HashMap<String, o> purchaseMap = new HashMap<>();
	
	private ReceptionAdapter adapter;
	GridLayoutManager layoutManager;
	
	FrmIdolMail mail;
	String mailId;
	
	public ReceptionRV(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initLayout();
	}
	
	BillingManager purchaseManager;
	private void queryPurchaseHistory() {
		// A new BillingManager is made on every scan. The view's context must be a BaseActivity or
		// this cast throws.
		purchaseManager = new BillingManager((BaseActivity) getContext(), BillingClient.SkuType.SUBS);
		purchaseManager.startConnection(new Runnable() {
			@Override
			public void run() {
				purchaseManager.billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, new PurchaseHistoryResponseListener() {
					@Override
					public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> p) {
						if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && p != null) {
							if (p != null && p.size() > 0) {
								for (PurchaseHistoryRecord rec : p) {
									// Store SKUs carry a prefix that server product_id values
									// lack, so it is cut off here. The result must equal a
									// purchaseMap key for the purchase to count as known.
									String sku = rec.getSku().substring(BillingManager.skuPrefixLength);
									// Skips SKUs the server already lists, records without a
									// token, and tokens still marked pending, so a purchase
									// already being sent is not sent again.
									if (purchaseMap.get(sku) == null && !TextUtils.isEmpty(rec.getPurchaseToken()) && !BillingManager.isPending(rec.getPurchaseToken())) {
										o obj = new o();
										obj.F("product_id", sku);
										o pobj = JsonUtils.parse(rec.getOriginalJson());
										PurchaseItem item = PurchaseManager.getInstance().find(PurchaseItem.makeKey(JsonUtils.getString(pobj, "purchaseToken", "")));
										pobj.F("packageName", CApp.packageName);
										// A successful registration stores status 6, so a saved
										// item below that still reuses its known order id.
										if (item != null && item.status < 6) {
											pobj.F("orderId", item.getOrderId());
										} else {
											// With no saved item, one is rebuilt from the
											// developer payload. Failing that, a minimal "sub"
											// item with status 1001 and no purchase time is used.
											if (item == null) {
												String orderJson = rec.getDeveloperPayload();
												if (!TextUtils.isEmpty(orderJson)) {
													try {
														item = PurchaseItem.fromJson(JsonUtils.parse(orderJson));
													} catch (Exception ignore) {}
												}
												if (item == null) {
													item = new PurchaseItem();
													item.memberId = e.g.a.a.f.a.h(CApp.getInstance(), "mb_id", "");
													item.type = "sub";
													item.productId = "android_" + sku;
													item.purchaseTime = 0;
													item.setPurchaseToken(rec.getPurchaseToken());
													item.status = 1001;
												}
											}
										}
										obj.F("purchase_json", pobj.toString());
										((BaseActivity) getContext()).showLoading();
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
		});
	}
	
	private void sendPurchaseToServer(final PurchaseItem item) {
		o obj = new o();
		obj.F("orderId", item.getOrderId());
		obj.F("packageName", CApp.packageName);
		obj.F("productId", item.getProductId());
		// Purchase time is sent only when known; the fallback item from the history scan has 0.
		if (item.purchaseTime > 0) {
			obj.D("purchaseTime", item.purchaseTime);
		}
		obj.F("purchaseToken", item.getPurchaseToken());
		obj.D("purchaseState", 0);
		if (item.receipt != null && JsonUtils.has(item.receipt, "autoRenewing")) {
			obj.B("autoRenewing", JsonUtils.getBoolean(item.receipt, "autoRenewing", true));
		}
		
		final String json = obj.toString();
		// Marked pending before the request so later history scans skip this token until the
		// server answers. Both onFailure and onSuccess clear the mark.
		BillingManager.savePending(json);
		
		// Negative ids and amounts are passed as null instead of as numbers.
		Integer artistNo = null, subNo = null, amount = null;
		if (item.artistNo >= 0) artistNo = item.artistNo;
		if (item.subNo >= 0) subNo = item.subNo;
		if (item.amount >= 0) amount = item.amount;
		
		ApiClient.create(PurchaseService.class)
			.registerPurchase(
				LanguageBroadcastReceiver.getLanguage(), "Production", "Android",
				artistNo, subNo, amount,
				json, item.getPurchaseToken()
			).U(new ApiCallback((BaseActivity)getContext()) {
				@Override
				protected void onFailure(o msg) {
					if (item != null) {
						item.message = JsonUtils.getString(msg, "msg", "");
						PurchaseManager.getInstance().save(item);
					}
					BillingManager.removePending(item.getPurchaseToken());
				}
				
				@Override
				protected void onSuccess(o msgs) {
					if (item != null) {
						item.status = 6;
						PurchaseManager.getInstance().save(item);
					}
					// Reloading refreshes products and purchases, and that also runs the history
					// scan again.
					loadSubscriptions(null);
					BillingManager.removePending(item.getPurchaseToken());
				}
				
				@Override
				protected boolean onError(Throwable ex) {
					return true;
				}
			});
	}
	
	private void verifyPurchase(String productId, String sig, o msg, final PurchaseItem item) {
		// With an order id already known, registration goes straight to the server. Otherwise the
		// receipt is verified first to get one.
		if (!TextUtils.isEmpty(item.getOrderId())) {
			sendPurchaseToServer(item);
		} else {
			ApiClient.create(PurchaseService.class)
				.verifyReceipt(
					LanguageBroadcastReceiver.getLanguage(), "Production", "Android",
					JsonUtils.getString(msg, "purchase_json", "")
				).U(new ApiCallback((BaseActivity) getContext()) {
					@Override
					protected void onSuccess(o msgs) {
						o receipt = JsonUtils.getObject(msgs, "receipt");
						long expiryTime = JsonUtils.getLong(receipt, "expiryTimeMillis", 0);
						// Only unexpired receipts are registered; a missing expiryTimeMillis reads
						// as 0 and never is. The pending mark is cleared either way.
						if (expiryTime > System.currentTimeMillis()) {
							item.setOrderId(JsonUtils.getString(receipt, "orderId", ""));
							item.purchaseTime = JsonUtils.getInt(receipt, "startTimeMillis", 0);
							item.receipt = receipt;
							sendPurchaseToServer(item);
						}
						BillingManager.removePending(sig);
					}
					
					@Override
					protected void onFailure(o msg) {
						int code = JsonUtils.getInt(msg, "errorcode", 0);
						// Only error 5001 clears the pending mark. Other failures leave the token
						// skipped by later history scans.
						if (code == 5001) {
							BillingManager.removePending(sig);
						}
					}
				});
		}
	}
	
	private void initLayout() {
		layoutManager = new GridLayoutManager(getContext(), 3);
		setLayoutManager(layoutManager);
		
		setClipToPadding(false);
		setPadding(0, 0, 0, 0);
		
	}
	
	public void loadSubscriptions(final Integer artistNo) {
		ApiClient.create(PurchaseService.class)
			.getProducts(LanguageBroadcastReceiver.getLanguage(), "subscription", "Y")
			.U(new ApiCallback((BaseActivity) getContext()) {
				@Override
				protected void onFailure(o msgs) {
				
				}
				
				@Override
				protected void onSuccess(o msgs) {
					// purchaseMap and artistMap are only added to, never cleared, so entries from
					// earlier loads remain.
					products = JsonUtils.getArray(msgs, "products");
					purchases = JsonUtils.getArray(msgs, "purchase");
					for (int i = 0; i < purchases.size(); i++) {
						o purchase = purchases.F(i).l();
						purchase.B("is_ps", true);
						purchaseMap.put(JsonUtils.getString(purchase, "product_id", ""), purchase);
					}
					i_2 arr = JsonUtils.getArray(msgs, "artist");
					for (int j = 0; j < arr.size(); j++) {
						o artist = arr.F(j).l();
						artistMap.put(JsonUtils.getInt(artist, "artist_no", -1), artist);
					}
					
					adapter = new ReceptionAdapter();
					setAdapter(adapter);
					
					// The history scan starts only after purchaseMap is filled, so SKUs the server
					// already lists are skipped.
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
			// Zero until the first successful load sets products.
			return products == null ? 0 : products.size();
		}
		
		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			ReceptionRVItem rv = new ReceptionRVItem(parent.getContext(), mail, mailId);
			ReceptionItemHolder holder = new ReceptionItemHolder(rv, this);
			// -1 is full width; -2 lets the height wrap the cell content.
			rv.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
			return holder;
		}
		
		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder carrier, int position) {
			ReceptionItemHolder item = (ReceptionItemHolder) carrier;
			o obj = products.F(position).l();
			item.bind(position, obj);
		}
		
		public class ReceptionItemHolder extends RecyclerView.ViewHolder {
			public int position;
			
			public ReceptionItemHolder(@NonNull View itemView, ReceptionAdapter adapter) {
				super(itemView);
			}
			
			public void bind(int position, o b) {
				this.position = position;
				// pobj is null when the server lists no purchase for this product, and the cell
				// then shows its add state. A missing artist_no falls back to -1 for the artist
				// lookup.
				o pobj = purchaseMap.get(JsonUtils.getString(b, "product_id", ""));
				o aobj = artistMap.get(JsonUtils.getInt(pobj, "artist_no", -1));
				((ReceptionRVItem) itemView).bind(position, pobj, aobj, purchases);
			}
		}
	}
}
