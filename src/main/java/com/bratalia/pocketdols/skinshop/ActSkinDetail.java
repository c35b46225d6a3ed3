/*
 * Detail screen for one shop skin, built from the product JSON in EXTRA_JSON and an optional room
 * number in EXTRA_SEQ. The label button goes through handlePurchaseButton. An owned skin is
 * applied with applySkin; otherwise the price is compared with the user's mb_point balance,
 * leading to either a top-up dialog or a purchase confirmation. Confirming calls requestPurchase,
 * which sets the activity result and refreshes points. If the user then confirms, it switches the
 * screen to the owned state and calls applySkin, which sends one room request or opens
 * ActSelectSkin.
 */
package com.bratalia.pocketdols.skinshop;

import kotlin.text.StringsKt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.api.ApiConfig.ShopService;
import app.api.RetrofitClient;

import app.ui.recycler.BaseActivity;

import app.bottomsheet.DialogCallback;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.bratalia.pocketdols.purchase.buy.ActBuyInapp;

import app.binding.PocketPointDetailBinding;

import app.dialog.ConfirmDialog;
import app.dialog.ImageDialog;

import event.EventAction;
import event.SharedBus;

import kotlin.Unit;

import network.ApiCallback;

import app.billing.BuyStartIndex;

import app.support.ToolbarView;


import app.layout.DateFormats;
import app.layout.ImageTransforms;
import app.layout.JsonUtils;

import java.util.Arrays;

public final class ActSkinDetail extends BaseActivity {
	public static final Companion Companion = new Companion();
	public PocketPointDetailBinding binding;
	private ToolbarView header;
	private JsonObject productJson;
	/**
	 * Room number from EXTRA_SEQ; -1 when absent, which makes applySkin open the room picker
	 * instead of sending a request.
	 */
	private int seq = -1;
	/**
	 * True when purchase_yn is Y in either letter case, or once a purchase is confirmed in
	 * requestPurchase.
	 */
	private boolean purchased;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PocketPointDetailBinding inflated = PocketPointDetailBinding.inflate(this.getLayoutInflater());
		this.setBinding(inflated);
		this.setContentView(this.getBinding().getRoot());
		ConstraintLayout root = this.getBinding().getRoot();
		this.viewInset(root);
		this.header = ToolbarView.FACTORY.create(this).setTitleRes(2132018038);
		if (this.getIntent() != null) {
			this.productJson = JsonUtils.instance.parseJsonObject(this.getIntent().getStringExtra("EXTRA_JSON"));
			this.seq = this.getIntent().getIntExtra("EXTRA_SEQ", -1);
		}

		JsonObject product = this.productJson;
		// Without product JSON, the method returns early, so no click listener is attached and no
		// content is shown.
		if (product == null) {
			return;
		} else {
			JsonUtils json = JsonUtils.instance;
			// Compared ignoring case, so both "y" and "Y" count as purchased.
			this.purchased = StringsKt.equals(json.getString(product, "purchase_yn", ""), "Y", true);
			this.getBinding().labelView.setOnClickListener((v) -> {
				onPurchaseClick(this, v);
			});
			this.getBinding().nameView.setText(json.getString(this.productJson, "product_name", ""));
			String preview = json.getString(this.productJson, "img_preview", "");
			String imageUrl = preview;
			// The preview image is preferred; img_android is the fallback when it is empty.
			if (TextUtils.isEmpty(preview)) {
				imageUrl = json.getString(this.productJson, "img_android", "");
			}
			this.getOrCreateRequestManager().load(imageUrl).apply(ImageTransforms.instance.getOptions(6)).into(this.getBinding().imageView);


			if (this.purchased) {
				ToolbarView toolbar = this.header;
				toolbar.setTitleRes(2132018038);
				this.getBinding().valueView.setVisibility(View.GONE);
				this.getBinding().labelView.setText(2132017225);
				// When regdate is missing, the date line becomes INVISIBLE rather than GONE, so
				// the layout keeps its space.
				if (json.hasValue(this.productJson, "regdate")) {
					this.getBinding().subLabelView.setText(this.getString(2132018042) + " : " + json.getString(this.productJson, "regdate", ""));
				} else {
					this.getBinding().subLabelView.setVisibility(View.INVISIBLE);
				}
			} else {
				ToolbarView toolbar = this.header;
				toolbar.setTitleRes(2132018043);
				int price = json.getInt(this.productJson, "price", -1);
				// A price of 0 and a missing price (-1) both show FREE.
				if (price > 0) {
					this.getBinding().valueView.setText(String.valueOf(price));
				} else {
					this.getBinding().valueView.setText("FREE");
				}
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the balance is fetched again after coming back from another
		// screen; auto visibility hides it when logged out.
		this.getBinding().pointView.bind(this, true, null);
	}

	private final void requestPurchase() {
		this.showLoading();
		ShopService service = (ShopService) RetrofitClient.INSTANCE.createApi(ShopService.class);
		service.purchaseShopProduct(LanguageBroadcastReceiver.Companion.getLanguage(), JsonUtils.instance.getInt(this.productJson, "shop_product_no", -1))
				.enqueue(new ApiCallback(this) {
			@Override
			protected void onBody(JsonObject obj) {
				Intent result = new Intent();
				// Carries the product's shop_product_no; EXTRA_TYPE is handed back exactly as this
				// screen received it.
				result.putExtra("EXTRA_SEQ", JsonUtils.instance.getInt(ActSkinDetail.this.productJson, "shop_product_no", -1));
				result.putExtra("EXTRA_TYPE", ActSkinDetail.this.getIntent().getStringExtra("EXTRA_TYPE"));
				result.putExtra("EXTRA_IS_PURCHASE", true);
				// -1 is RESULT_OK; it is set before the dialog, so the caller receives it whether
				// the user confirms or cancels.
				ActSkinDetail.this.setResult(-1, result);
				LoginPresenter.UserSession.refreshUserPoints$default(LoginPresenter.Companion, ActSkinDetail.this, null, 2, null);
				ConfirmDialog dialog = new ImageDialog().setMessage(ActSkinDetail.this.getString(2132018036))
						.setCancelText(ActSkinDetail.this.getString(android.R.string.cancel))
						.setConfirmText(ActSkinDetail.this.getString(android.R.string.ok))
						.setCancelable2(false);
				dialog.setCallback(new DialogCallback() {
					@Override
					public void onCancel() {
						// Cancel leaves the screen; the result set above is still delivered.
						ActSkinDetail.this.finish();
					}

					// Marks the product as purchased and applies it right away
					@Override
					public void onConfirm() {
						ActSkinDetail.this.purchased = true;
						ToolbarView toolbar = ActSkinDetail.this.header;
						toolbar.setTitleRes(2132018038);
						ActSkinDetail.this.getBinding().valueView.setVisibility(View.GONE);
						ActSkinDetail.this.getBinding().labelView.setText(2132017225);
						// Shows the current date formatted as yyyy.MM.dd, since the product JSON
						// from the intent has no purchase date yet.
						ActSkinDetail.this.getBinding().subLabelView.setText(DateFormats.instance.formatNow("yyyy.MM.dd"));
						ActSkinDetail.this.applySkin();
					}
				});
				dialog.show(ActSkinDetail.this.getSupportFragmentManager(), "complete_billing");
			}

			@Override
			protected void onSuccess(JsonObject obj) {
				ActSkinDetail.this.showMessageTagged(JsonUtils.instance.getString(obj, "msg", ""), "network_popup");
			}
		});
	}

	// Applies the skin to the given room, or lets the user pick rooms when none was given
	private final void applySkin() {
		JsonUtils json = JsonUtils.instance;
		// Read as a string here, while requestPurchase reads the same field as an int.
		String productNo = json.getString(this.productJson, "shop_product_no", "");
		// A seq of 0 or more targets only that room; the default -1 sends the user to
		// ActSelectSkin to choose rooms.
		if (this.seq >= 0) {
			ShopService service = (ShopService) RetrofitClient.INSTANCE.createApi(ShopService.class);
			service.purchaseRoomSkin(LanguageBroadcastReceiver.Companion.getLanguage(), String.valueOf(this.seq), productNo)
					.enqueue(new ApiCallback(this) {
				@Override
				protected boolean shouldRetry(int attempt, Throwable t) {
					// Returns true from attempt 3 onward; ApiCallback decides what that answer
					// leads to.
					return attempt >= 3;
				}

				@Override
				protected void onBody(JsonObject obj) {
					// Lets listeners redraw the chat room whose theme just changed.
					SharedBus.INSTANCE.post(new SharedBus.Event(EventAction.ACTION_CHAT_THEME_CHANGE, ActSkinDetail.this.seq));
					ActSkinDetail.this.showMessageRes(2132018041, "success_popup");
				}

				@Override
				protected void onSuccess(JsonObject obj) {
					ActSkinDetail.this.showMessageTagged(JsonUtils.instance.getString(obj, "msg", ""), "network_popup");
				}
			});
		} else {
			Intent intent = new Intent(this, ActSelectSkin.class);
			// Same key that ActSelectSkin reads in onCreate; an empty productNo makes that screen
			// finish at once.
			intent.putExtra("EXTRA_PRODUCT_ID_NUMBER", productNo);
			this.startActivity(intent);
		}

	}

	private final void handlePurchaseButton() {
		if (purchased) {
			applySkin();
		} else {
			JsonUtils json = JsonUtils.instance;
			// The price text is refreshed from the JSON before the balance check.
			int price = json.getInt(this.productJson, "price", -1);
			if (price > 0) {
				this.getBinding().valueView.setText(String.valueOf(price));
			} else {
				this.getBinding().valueView.setText("FREE");
			}

			// Example: a price of 300 against an mb_point of 200 gives 300 > 200 and the top-up
			// dialog. A user JSON without mb_point yields -1, so any price of 0 or more takes that
			// branch.
			ConfirmDialog dialog;
			// Not enough points: offer to open the in-app purchase screen
			if (price > json.getInt(LoginPresenter.UserSession.getUserJson(CApp.Companion.getAppContext()), "mb_point", -1)) {
				dialog = new ImageDialog().setMessage(this.getString(2132017281)).setConfirmText(this.getString(android.R.string.ok))
						.setCancelText(this.getString(2132017265)).setCancelable2(false);
				dialog.setCallback(new DialogCallback() {
					@Override
					public void onCancel() {
					}

					@Override
					public void onConfirm() {
						ActSkinDetail activity = ActSkinDetail.this;
						Intent intent = (new Intent(ActSkinDetail.this, ActBuyInapp.class)).putExtra("EXTRA_START_INDEX", BuyStartIndex.pointIndex());
						// The balance is rebound whatever the result code, once the in-app
						// purchase screen returns.
						activity.runActResult(intent, "ActBuyInapp", null, (tag, resultCode, data) -> {
							activity.getBinding().pointView.bind(activity, true, null);
							return Unit.INSTANCE;
						});
					}
				});
				dialog.show(this.getSupportFragmentManager(), "purchase_latter_popup");
			} else {
				String format = this.getString(2132018035);
				// Arrays.copyOf only builds the one-element varargs array; the price is the single
				// format argument.
				String message = String.format(format, Arrays.copyOf(new Object[]{price}, 1));

				dialog = new ImageDialog().setMessage(message).setConfirmText(this.getString(android.R.string.ok))
						.setCancelText(this.getString(android.R.string.cancel)).setCancelable2(false);
				dialog.setCallback(new DialogCallback() {
					@Override
					public void onCancel() {
					}

					@Override
					public void onConfirm() {
						// The purchase request is sent only after this second confirmation.
						ActSkinDetail.this.requestPurchase();
					}
				});
				dialog.show(this.getSupportFragmentManager(), "purchase_popup");
			}
		}

	}

	private static final void onPurchaseClick(ActSkinDetail activity, View view) {
		// Target of the labelView click lambda set in onCreate.
		activity.handlePurchaseButton();
	}

	public final PocketPointDetailBinding getBinding() {
		return binding;
	}

	public final ToolbarView getHeader() {
		return header;
	}

	public final void setBinding(PocketPointDetailBinding binding) {
		this.binding = binding;
	}

	public static final class Companion {
		private Companion() {
		}
	}
}
