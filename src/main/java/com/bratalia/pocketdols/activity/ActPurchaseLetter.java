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

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.g_2;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.dialog.DlgSlideUpBase;
import com.bratalia.pocket.lib.dialog.DlgSlideUpDetail;
import com.bratalia.pocket.lib.utils.JsonUtils;
import com.bratalia.pocket.lib.utils.ResourceUtil;
import com.bratalia.pocket.lib.utils.ViewUtil;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.auth.LoginGate;
import com.bratalia.pocketdols.base.BaseActivity;
import com.bratalia.pocketdols.network.ApiClient;
import com.bratalia.pocketdols.network.callback.ApiCallback;
import com.bratalia.pocketdols.network.service.PurchaseService;
import com.bratalia.pocketdols.purchase.BillingManager;
import com.bratalia.pocketdols.ui.ActionBarHelper;

import e.d.c.i_2;
import e.d.c.o;

import java.util.ArrayList;
import java.util.List;

/**
 * Shop screen for in-app items. It lists server products that billing also knows and shows banners
 * that either buy a product or open a link.
 */
public class ActPurchaseLetter extends BaseActivity implements View.OnClickListener
{

	@BindView(R.id.act_purchase_banner)
	ConvenientBanner		act_purchase_banner;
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
	 * Holds only entries whose product_type is "inapp". Entries unknown to billing are removed
	 * once the billing query returns.
	 */
	private ArrayList<o>	products = new ArrayList<>();

	ArrayList<o>	banners	= new ArrayList<>();
	/**
	 * Static, so the text is shared by every instance. It is set only for "ko", "en" and "ja". For
	 * other languages it keeps the last loaded text, or null if none was loaded.
	 */
	private static String	guideText;

	ListAdapter		adapter;
	private BillingManager	billingManager;

	public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
			View result = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_purchase_item, parent, false);
			// Every row has a fixed height of 110 dp, whatever the grid's column width.
			result.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtil.dpToPx(110.0F)));

			return new ItemHolder(result, this);
		}

		@Override
		public void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {
			o product = products.get(position).l();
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

			o product;

			public ItemHolder (View itemView, ListAdapter adapter) {
				super(itemView);
				ButterKnife.bind(this, itemView);

				itemView.setOnClickListener(this);
			}

			public void bind (int position, o itemView) {
				this.product = itemView;

				purchase_item_product_cnt.setText(JsonUtils.getString(itemView, "point", ""));
				purchase_item_price_tv.setText(JsonUtils.getString(product, "product_price", ""));
			}

			@Override
			public void onClick (View view) {
				// Only a tap on the row's root view starts a purchase.
				if(view == itemView) {
					purchaseProduct(itemView, JsonUtils.getString(product, "product_id", ""));
				}
			}
		}
	}

	/**
	 * Drops products whose product_id has no billing detail. After a removal, i steps back so the
	 * item that shifted into slot i is checked next. Example: with [A, B, C] and only C known, A
	 * is removed at 0, i goes to -1 and then 0, so B is checked next.
	 */
	private void removeUnavailableProducts() {
		// If billing returned no details at all, nothing is removed and the adapter is not
		// notified.
		if(products.size() > 0 && billingManager.skuDetails.size() > 0) {
			for(int i = 0; i < products.size(); i++) {
				if (billingManager.skuDetails.get(JsonUtils.getString(products.get(i), "product_id", "")) == null) {
					products.remove(i);
					i--;
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	private void loadBanners() {
		ApiClient.create(PurchaseService.class).getBanners(LanguageBroadcastReceiver.b(), "inapp")
				.enqueue(new ApiCallback(this) {
					@Override
					protected void onSuccess (o json) {
						// Cleared first so a repeated load replaces the banners instead of adding
						// to them.
						banners.clear();

						i_2 bannerArr = JsonUtils.getArray(json, "banners");
						for (int i = 0; i < bannerArr.size(); i++) {
							o j = bannerArr.F(i).l();
							banners.add(j);
						}
						ConvenientBanner cb = act_purchase_banner;
						cb.i(new com.bigkoo.convenientbanner.f.a () {
							@Override
							public ImageBannerHolder b (View itemView) { return new ImageBannerHolder(itemView); }
							@Override
							public int a () { return R.layout.v_simple_drawee_view; }
						}, banners);
						act_purchase_banner.g( new com.bigkoo.convenientbanner.g.b() {
							@Override
							public void a(int index) {
								o banner = banners.get(index);

								String productId = JsonUtils.getString(banner, "product_id", "");
								String url = JsonUtils.getString(banner, "url", "");
								// A product_id takes precedence over the url. A banner whose
								// product billing doesn't know does nothing, even if it has a url.
								if(!TextUtils.isEmpty(productId)) {
									if(billingManager.skuDetails.get(productId) != null) {
										purchaseProduct(act_purchase_banner, productId);
									}
								}
								else if(!TextUtils.isEmpty(url)){
									Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
									startActivity(intent);
								}
							}
						});
					}

					@Override
					protected void onError (o json) {
						showPopup(JsonUtils.getString(json, "msg", ""), "network_popup");
					}
				});
	}

	private void loadProducts() {
		products.clear();
		ApiClient.create(PurchaseService.class).getProducts(LanguageBroadcastReceiver.b())
				.enqueue(new ApiCallback(this) {
					@Override
					protected void onSuccess (o json) {
						List<String> productIds = new ArrayList<>();

						i_2 productArr = JsonUtils.getArray(json, "products");
						for (int i = 0; i < productArr.size(); i++) {
							o p = productArr.F(i).l();
							// The product type is matched ignoring case, so "INAPP" also passes.
							if ("inapp".equalsIgnoreCase(JsonUtils.getString(p, "product_type", ""))) {
								products.add(p);
								productIds.add( JsonUtils.getString(p, "product_id", "") );
							}
						}
						// Filtering waits for the billing query, because skuDetails is filled only
						// by that query.
						billingManager.queryProducts("inapp", productIds, () -> { removeUnavailableProducts(); });
					}

					@Override
					protected void onError (o json) {
						showPopup(JsonUtils.getString(json, "msg", ""), "network_popup");
					}
				});
	}

	private void loadGuideText() {
		if ("ko".equalsIgnoreCase(LanguageBroadcastReceiver.b())) {
			guideText = ResourceUtil.readRaw(this, R.raw.letter_guide_kr);
		}
		else if ("en".equalsIgnoreCase(LanguageBroadcastReceiver.b())) {
			guideText = ResourceUtil.readRaw(this, R.raw.letter_guide_en);
		}
		else if ("ja".equalsIgnoreCase(LanguageBroadcastReceiver.b())) {
			guideText = ResourceUtil.readRaw(this, R.raw.letter_guide_jp);
		}
	}

	public class ImageBannerHolder extends com.bigkoo.convenientbanner.f.b<o>
	{
		public ImageBannerHolder (View itemView) { super(itemView); }

		@Override
		protected void P (View itemView) { }

		@Override
		public void Q (o i) {
			ViewGroup.LayoutParams params = m.getLayoutParams();
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			m.setLayoutParams(params);

			((SimpleDraweeView)m).setImageURI(JsonUtils.getString(i, "img", ""));
		}
	}

	public void purchaseProduct(View view, String productId) {
		// Blocks the clicked view for 2 seconds so a double tap can't start two purchases.
		ViewUtil.blockClicks(view, 2000);
		LoginGate.requireLogin(ActPurchaseLetter.this, () -> {
			if(e.g.a.a.f.a.l(ActPurchaseLetter.this)) {
				// Posted to the view's queue, so the billing calls run on the main thread.
				view.post(() -> {
					billingManager.startConnection();
					billingManager.purchase("inapp", productId, new BillingManager.PurchaseListener() {
						@Override
						public void onPurchased (Purchase purchase) {
							// A pending purchase only shows a notice. Completion is reported
							// through onSuccess.
							if(purchase != null && purchase.c() == Purchase.PurchaseState.PENDING) {
								showPopup(getString(R.string.purchase_pending), "purchase_pending");
							}
						}

						@Override
						public void onSuccess() {
							// Tells the calling screen that a purchase went through.
							setResult(Activity.RESULT_OK);
							LoginGate.requireLogin(ActPurchaseLetter.this, null);
							showPopup(getString(R.string.purchase_success), "purchase_success");
						}

						@Override
						public void onFailure (g_2 result, o json) {
							// The server's message is used when one came back. Otherwise the
							// generic failure text is shown.
							if(json != null) {
								showPopup(JsonUtils.getString(json, "msg", ""), "purchase_failed");
							}
							else {
								showPopup(getString(R.string.purchase_failed), "purchase_failed");
							}
						}
					});
				});
			}
			else {
				Intent intent = new Intent(ActPurchaseLetter.this, ActLogin.class);
				// Request code 10001 identifies the result coming back from the login screen.
				startActivityForResult(intent, 10001);
			}
		});
	}

	@Override
	public void onClick (View v) {
		// Blocks the tapped view for 1 second against repeated taps.
		ViewUtil.blockClicks(v, 1000);

		if(v == act_purchase_term_btn) {
			DlgSlideUpBase popup = new DlgSlideUpDetail();
			popup.withTitle(getString(R.string.letter_guide));
			popup.withContent(guideText);
			popup.withCancelable(true);
			((DlgSlideUpDetail)popup).show(getSupportFragmentManager(), "purchase_letter_popup");
		}
	}

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_purchase_letter);
		// Binding must follow setContentView, because the views are looked up in that layout.
		ButterKnife.bind(this);
		ActionBarHelper.from(this).setTitle(R.string.setting_shop);

		act_purchase_term_btn.setOnClickListener(this);
		// Products are shown three per row.
		act_purchase_rv.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
		adapter = new ListAdapter();
		act_purchase_rv.setAdapter(adapter);

		// Must be created before the loads below, because their callbacks and the banner clicks
		// use billingManager.
		billingManager = new BillingManager(ActPurchaseLetter.this, "inapp");

		loadProducts();
		loadGuideText();
		loadBanners();
	}
}
