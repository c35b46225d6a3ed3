/*
 * Shows a shop screen that fetches in-app products and banners from the server. It keeps only
 * products of type inapp that the billing manager also has SKU details for, and lists them in a
 * three-column grid. onCreate binds the views, creates the adapter and takes the shared billing
 * manager before starting the loads, because the asynchronous product callback prunes through
 * both. Tapping a grid item or a product banner goes through purchaseProduct, which requires a
 * login before opening a billing connection whose handler reports results as popups. The term
 * button shows language-specific guide text in a bottom sheet.
 */
package com.bratalia.pocketdols.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import android.widget.ImageView;
import app.api.ApiConfig.PurchaseService;
import app.api.RetrofitClient;
import app.billing.PurchaseRecord;
import app.billing.PurchaseStep;
import app.layout.JsonUtils;
import app.support.ToolbarView;
import app.ui.recycler.BaseActivity;
import app.ui.recycler.ViewUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;
import app.bottomsheet.ContentSheetDialog;
import com.bratalia.pocket.lib.utils.ResourceUtil;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.login.ActLogin;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.bratalia.pocketdols.main.home.HomeEventBanner;
import network.ApiCallback;
import purchase.GooglePaymentManager;
import purchase.SubscriptionHandler;

import java.util.ArrayList;
import java.util.List;

public class ActPurchaseLetter extends BaseActivity implements View.OnClickListener
{

	@BindView(R.id.act_purchase_banner)
	HomeEventBanner		act_purchase_banner;
	@BindView(R.id.act_purchase_rv)
	RecyclerView			act_purchase_rv;
	@BindView(R.id.act_purchase_term_btn)
	EnhancedTextView		act_purchase_term_btn;
	@BindView(R.id.act_purchase_term_content)
	EnhancedTextView		act_purchase_term_content;
	@BindView(R.id.act_purchase_term_layout)
	LinearLayout			act_purchase_term_layout;
	@BindView(R.id.act_purchase_term_title)
	EnhancedTextView		act_purchase_term_title;

	/**
	 * Shared by the adapter, loadProducts and removeUnavailableProducts. The adapter reads rows
	 * from it by position, so each change needs an adapter notification before the grid reflects
	 * it.
	 */
	private ArrayList<JsonObject>	products = new ArrayList<>();

	/**
	 * Holds the banners from the last response. Click handlers look their banner up here by index.
	 */
	ArrayList<JsonObject>	banners	= new ArrayList<>();
	/**
	 * Static, so the text one screen instance reads stays for later ones. It is assigned only for
	 * ko, en and ja; for any other language it holds whatever an earlier instance read, or null.
	 */
	private static String	guideText;

	ListAdapter		adapter;
	private GooglePaymentManager	billingManager;

	public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
			View result = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_purchase_item, parent, false);
			// Each cell takes the full width of its grid column and a fixed height of 110 dp,
			// replacing the inflated view's own params.
			result.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(110.0F)));

			return new ItemHolder(result, this);
		}

		@Override
		public void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {
			JsonObject product = products.get(position);
			((ItemHolder)holder).bind(position, product);
		}

		@Override
		public int getItemCount () { return products == null ? 0 : products.size(); }

		public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener
		{
			@BindView(R.id.purchase_item_product_cnt)
			EnhancedTextView	purchase_item_product_cnt;
			@BindView(R.id.purchase_item_price_tv)
			EnhancedTextView	purchase_item_price_tv;

			JsonObject product;

			public ItemHolder (View itemView, ListAdapter adapter) {
				super(itemView);
				ButterKnife.bind(this, itemView);

				itemView.setOnClickListener(this);
			}

			/**
			 * Stores the product object for the click handler and shows its point and
			 * product_price strings, with an empty default for each.
			 */
			public void bind (int position, JsonObject itemView) {
				this.product = itemView;

				purchase_item_product_cnt.setText(JsonUtils.getString(itemView, "point", ""));
				purchase_item_price_tv.setText(JsonUtils.getString(product, "product_price", ""));
			}

			@Override
			public void onClick (View view) {
				// Only a tap on the whole row starts a purchase. The row itself is passed so
				// purchaseProduct can disable it briefly.
				if(view == itemView) {
					purchaseProduct(itemView, JsonUtils.getString(product, "product_id", ""));
				}
			}
		}
	}

	/**
	 * Drops every product whose product_id has no entry in the billing manager's SKU map. When
	 * either the product list or the map is empty, nothing is removed and the adapter is not
	 * notified.
	 */
	private void removeUnavailableProducts() {
		if(products.size() > 0 && billingManager.getSkuDetailsMap().size() > 0) {
			for(int i = 0; i < products.size(); i++) {
				if (billingManager.getSkuDetailsMap().get(JsonUtils.getString(products.get(i), "product_id", "")) == null) {
					products.remove(i);
					// Stepping back after a removal keeps the next product from being skipped. For
					// [A, B, C] with only C known, A is removed at 0 and i returns to 0, then B is
					// removed and C stays.
					i--;
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	private void loadBanners() {
		// Requests the banners for the current app language and the inapp type.
		RetrofitClient.createApi(PurchaseService.class).getBanners(LanguageBroadcastReceiver.getLanguage(), "inapp")
				.enqueue(new ApiCallback(this) {
					@Override
					protected void onBody (JsonObject json) {
						// Clearing first means a repeated response replaces the list instead of
						// appending to it.
						banners.clear();

						JsonArray bannerArr = JsonUtils.getJsonArray(json, "banners");
						for (int i = 0; i < bannerArr.size(); i++) {
							JsonObject j = bannerArr.get(i).getAsJsonObject();
							banners.add(j);
						}
						HomeEventBanner cb = act_purchase_banner;
						// The banner view gets a copy of the list, while click handlers read the
						// live one. Each row loads its image and records its banner's position
						// through indexOf, so equal banners all resolve to the first one.
						cb.setData(ActPurchaseLetter.this, new ArrayList<>(banners), (row, item) -> {
							new ImageBannerHolder(row.imageView).bind(item);
							int index = banners.indexOf(item);
							row.getRoot().setOnClickListener(v -> {
								JsonObject banner = banners.get(index);

								String productId = JsonUtils.getString(banner, "product_id", "");
								String url = JsonUtils.getString(banner, "url", "");
								// A product_id takes precedence over a url. The purchase starts
								// only if billing has SKU details for that id; otherwise the tap
								// does nothing.
								if(!TextUtils.isEmpty(productId)) {
									if(billingManager.getSkuDetailsMap().get(productId) != null) {
										purchaseProduct(act_purchase_banner, productId);
									}
								}
								else if(!TextUtils.isEmpty(url)){
									// Opens the url with the platform's VIEW action.
									Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
									startActivity(intent);
								}
							});
							// The row binder is a Kotlin function, so the Java lambda has to
							// return Unit.
							return kotlin.Unit.INSTANCE;
						});
					}

					@Override
					protected void onSuccess (JsonObject json) {
						// Shows the response's msg text in a popup tagged network_popup.
						showPopup(JsonUtils.getString(json, "msg", ""), "network_popup");
					}
				});
	}

	private void loadProducts() {
		// The list is emptied as the request starts, and the adapter is only notified later,
		// during pruning.
		products.clear();
		RetrofitClient.createApi(PurchaseService.class).getProductList(LanguageBroadcastReceiver.getLanguage(), null)
				.enqueue(new ApiCallback(this) {
					@Override
					protected void onBody (JsonObject json) {
						List<String> productIds = new ArrayList<>();

						JsonArray productArr = JsonUtils.getJsonArray(json, "products");
						for (int i = 0; i < productArr.size(); i++) {
							JsonObject p = productArr.get(i).getAsJsonObject();
							// Keeps products whose type is inapp in any letter case, and collects
							// their ids in the same order for the SKU query.
							if ("inapp".equalsIgnoreCase(JsonUtils.getString(p, "product_type", ""))) {
								products.add(p);
								productIds.add( JsonUtils.getString(p, "product_id", "") );
							}
						}
						// Requests SKU details for the kept ids; pruning runs in the callback once
						// they arrive.
						billingManager.loadSkuDetails("inapp", productIds, () -> { removeUnavailableProducts(); });
					}

					@Override
					protected void onSuccess (JsonObject json) {
						showPopup(JsonUtils.getString(json, "msg", ""), "network_popup");
					}
				});
	}

	private void loadGuideText() {
		// Reads the guide text from a raw resource chosen by the app language, for Korean, English
		// or Japanese only.
		if ("ko".equalsIgnoreCase(LanguageBroadcastReceiver.getLanguage())) {
			guideText = ResourceUtil.readRaw(this, R.raw.letter_guide_kr);
		}
		else if ("en".equalsIgnoreCase(LanguageBroadcastReceiver.getLanguage())) {
			guideText = ResourceUtil.readRaw(this, R.raw.letter_guide_en);
		}
		else if ("ja".equalsIgnoreCase(LanguageBroadcastReceiver.getLanguage())) {
			guideText = ResourceUtil.readRaw(this, R.raw.letter_guide_jp);
		}
	}

	/**
	 * Wraps a banner row's view, which must be an ImageView because bind casts it.
	 */
	public class ImageBannerHolder
	{
		final View imageView;

		public ImageBannerHolder (View itemView) { imageView = itemView; }

		protected void P (View itemView) { }

		public void bind (JsonObject item) {
			// Forces the height to MATCH_PARENT before loading, so the image fills the banner's
			// height.
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			imageView.setLayoutParams(params);

			// Passes the img string, with an empty default, to the activity's Glide request.
			glide().load(JsonUtils.getString(item, "img", "")).into((ImageView)imageView);
		}
	}

	public void purchaseProduct(View view, String productId) {
		// Disables the tapped view for 2000 ms so repeated taps do not start several purchases.
		ViewUtils.disableTemporarily(view, 2000);
		LoginPresenter.UserSession.requireLogin(ActPurchaseLetter.this, false, true, loggedIn -> {
			// Ignores the callback argument and reads the login state again here.
			if(LoginPresenter.UserSession.isLoggedIn(ActPurchaseLetter.this)) {
				// Posting to the view runs the billing setup on the main thread.
				view.post(() -> {
					// Attaches the handler before startBillingConnection so the steps for this
					// product id reach it.
					billingManager.withListener(new SubscriptionHandler() {
						@Override
						public boolean handle (GooglePaymentManager manager, PurchaseStep step, PurchaseRecord record) {
							// A pending purchase only shows a notice. Completion is reported
							// through the payment step.
							if(step == PurchaseStep.STEP_BILLING_PENDING) {
								runOnUiThread(() -> showPopup(getString(R.string.purchase_pending), "purchase_pending"));
							}
							else if(step == PurchaseStep.STEP_PAYMENT_SUCCESS) runOnUiThread(() -> {
							// On payment success, sets the activity result to RESULT_OK, calls
							// requireLogin again with both flags false and no callbacks, and shows
							// a success popup.
							setResult(Activity.RESULT_OK);
							LoginPresenter.UserSession.requireLogin(ActPurchaseLetter.this, false, false, null, null);
							showPopup(getString(R.string.purchase_success), "purchase_success");
							});
							// Returns false for every step, including the ones that show no popup.
							return false;
						}

						@Override
						public void onStateChanged (GooglePaymentManager manager, int code, PurchaseRecord record) {
							// The generic failure text is shown.
							runOnUiThread(() -> showPopup(getString(R.string.purchase_failed), "purchase_failed"));
						}
					}).startBillingConnection("inapp", productId);
				});
			}
			else {
				// Without a login, opens the login screen with request code 10001.
				Intent intent = new Intent(ActPurchaseLetter.this, ActLogin.class);
				startActivityForResult(intent, 10001);
			}
			return kotlin.Unit.INSTANCE;
		}, null);
	}

	@Override
	public void onClick (View v) {
		// Disables each clicked view for 1000 ms.
		ViewUtils.disableTemporarily(v, 1000);

		if(v == act_purchase_term_btn) {
			ContentSheetDialog popup = new ContentSheetDialog();
			popup.withTitle(getString(R.string.letter_guide));
			// guideText can still be null here if the language is not ko, en or ja and no earlier
			// instance read one.
			popup.withContent(guideText);
			popup.withCancelable(true);
			popup.show(getSupportFragmentManager(), "purchase_letter_popup");
		}
	}

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_purchase_letter);
		ButterKnife.bind(this);
		ToolbarView.FACTORY.create(this).setTitleRes(R.string.setting_shop);

		act_purchase_term_btn.setOnClickListener(this);
		// Lays the products out in three columns.
		act_purchase_rv.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
		adapter = new ListAdapter();
		act_purchase_rv.setAdapter(adapter);

		// The billing manager and the adapter must exist before the loads start, because the
		// product callback prunes against the SKU map and notifies the adapter.
		billingManager = CApp.instance().getOrInitPurchaseManager(null);

		loadProducts();
		loadGuideText();
		loadBanners();
	}
}
