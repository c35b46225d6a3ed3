/*
 * Draws one subscription slot in one of three states and routes taps to match. bind stores the
 * purchase, its artist and the full purchase array. It then shows an empty slot when there is no
 * purchase, an add-subscription slot when the purchase has no artist, and the artist's image and
 * name otherwise. onClick reads the same stored fields to choose between ActPurchaseArtist,
 * ActSelectGroup and a dates dialog. Both screens are started from the mail fragment with request
 * code 11000.
 */
package com.bratalia.pocketdols.group.mail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.dialog.CloseListener;
import app.dialog.ImageDialog;
import app.layout.DateFormats;
import app.layout.JsonUtils;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.R;
import app.ui.recycler.BaseActivity;
import com.bratalia.pocketdols.chat.ActPurchaseArtist;
import com.bratalia.pocketdols.chat.ActSelectGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class ReceptionRVItem extends LinearLayout implements View.OnClickListener {
	/**
	 * Adapter position of the slot, -1 until bound; it is what both screens receive as
	 * EXTRA_PRODUCT_ID_NUMBER.
	 */
	private int productIndex = -1;
	
	@BindView(R.id.reception_layout)
	ConstraintLayout reception_layout;
	@BindView(R.id.reception_bg_img)
	ImageView reception_bg_img;
	@BindView(R.id.reception_profile_img)
	ImageView reception_profile_img;
	@BindView(R.id.reception_name_tv)
	EnhancedTextView reception_name_tv;
	@BindView(R.id.reception_add_img)
	ImageView reception_add_img;
	
	private JsonObject productJson;
	private JsonObject artistJson;
	private JsonArray purchaseArray;
	
	private FrmIdolMail mail;
	/**
	 * The mailId string given by ReceptionRV, forwarded as EXTRA_JSON.
	 */
	private String extraJson;
	
	public ReceptionRVItem(Context context, FrmIdolMail mail, String json) {
		super(context);
		
		inflate(context, R.layout.v_reception_rv_item, this);
		// Must follow inflate: the bound view fields stay null until the layout's views exist and
		// are assigned.
		ButterKnife.bind(this);
		
		this.mail = mail;
		this.extraJson = json;
		
		// Taps are caught on the inner layout, not on this view.
		reception_layout.setOnClickListener(this);
		
		setGravity(Gravity.CENTER_HORIZONTAL);
	}
	
	private void launchPurchase() {
		Intent intent = new Intent(getContext(), ActPurchaseArtist.class);
		intent.putExtra("EXTRA_JSON", extraJson);
		intent.putExtra("EXTRA_PRODUCT_ID_NUMBER", productIndex);
		// Relies on bind having stored purchaseArray.
		intent.putExtra("EXTRA_ALL_PURCHASE_JSON", purchaseArray.toString());
		mail.startActivityForResult(intent, 11000);
	}
	
	private void showSubInfo() {
		// Each date goes through splitFirst with a space separator; an empty result drops its
		// line, so the message can have zero, one or two lines.
		String start = DateFormats.instance.splitFirst(JsonUtils.getString(productJson, "start_date", ""), " ");
		String end = DateFormats.instance.splitFirst(JsonUtils.getString(productJson, "end_date", ""), " ");
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(start)) {
			sb.append("- ").append(getResources().getString(R.string.sub_start)).append(" : ").append(start).append("\n");
		}
		if (!TextUtils.isEmpty(end)) {
			sb.append("- ").append(getResources().getString(R.string.sub_end)).append(" : ").append(end).append("\n");
		}
		ImageDialog dlg = new ImageDialog();
		dlg.setMessage(sb.toString());
		dlg.withImageUrl(JsonUtils.getString(artistJson, "img", ""));
		// The dialog cannot be dismissed by cancel and offers only a close button; both callbacks
		// are empty, so closing is its only effect.
		dlg.setCancelable2(false);
		dlg.setConfirmText(getResources().getString(R.string.close));
		dlg.setCancelText(null);
		dlg.setCallback(new CloseListener() {
			@Override
			public void onConfirm() {
			
			}
			
			@Override
			public void onCancel() {
	
			}
		});
		dlg.show(((BaseActivity) getContext()).getSupportFragmentManager(), "info_popup");
	}
	
	public void bind(int index, JsonObject obj, JsonObject artist, JsonArray all) {
		productIndex = index;
		productJson = obj;
		artistJson = artist;
		purchaseArray = all;
		// No server purchase for this product: off background and a plain add icon.
		if (obj == null) {
			reception_bg_img.setImageResource(R.drawable.list_bg01_off);
			reception_profile_img.setVisibility(View.GONE);
			reception_name_tv.setVisibility(View.GONE);
			reception_add_img.setVisibility(View.VISIBLE);
			reception_add_img.setImageResource(R.drawable.btn_add);
		} else {
			reception_bg_img.setImageResource(R.drawable.list_bg01_on);
			
			if (artistJson == null) {
				reception_profile_img.setVisibility(View.GONE);
				reception_name_tv.setVisibility(View.GONE);
				reception_add_img.setVisibility(View.VISIBLE);
				reception_add_img.setImageResource(R.drawable.btn_add_sub);
				// When purchase_json is missing, one is built so that onClick's test passes and
				// the slot opens group selection. For example, index 2 gives
				// "android_pds_subscription_3". productJson is the object held in purchaseMap, so
				// the added field persists across rebinds.
				if (!JsonUtils.hasValue(productJson, "purchase_json")) {
					JsonObject purchase = new JsonObject();
					purchase.addProperty("productId", "android_pds_subscription_" + (productIndex + 1));
					purchase.addProperty("purchaseToken", JsonUtils.getString(productJson, "purchaseToken", ""));
					purchase.addProperty("packageName", CApp.appPackage);
					purchase.addProperty("orderId", JsonUtils.getString(productJson, "orderId", ""));
					productJson.addProperty("purchase_json", purchase.toString());
				}
			} else {
				reception_profile_img.setVisibility(View.VISIBLE);
				reception_name_tv.setVisibility(View.VISIBLE);
				reception_add_img.setVisibility(View.GONE);
				// Resets the hidden icon so a later switch to the add-subscription state starts
				// from the plain one.
				reception_add_img.setImageResource(R.drawable.btn_add);
				String img = JsonUtils.getString(artistJson, "img", "");
				if (!TextUtils.isEmpty(img)) {
					BaseActivity.from(getContext()).glide().load(img).into(reception_profile_img);
				} else {
					// Clearing keeps a recycled cell from showing the previous artist's image.
					BaseActivity.from(getContext()).glide().clear(reception_profile_img);
				}
				reception_name_tv.setText(JsonUtils.getString(artistJson, "artist_name", ""));
				// 1 is uniform auto-sizing, so long artist names shrink to fit.
				TextViewCompat.setAutoSizeTextTypeWithDefaults(reception_name_tv, 1);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if (productJson == null) {
			launchPurchase();
		} else if (JsonUtils.hasValue(productJson, "purchase_json") && artistJson == null) {
			Intent intent = new Intent(getContext(), ActSelectGroup.class);
			intent.putExtra("EXTRA_PRODUCT_ID_NUMBER", productIndex);
			intent.putExtra("EXTRA_SELECT_PURCHASE_JSON", productJson.toString());
			intent.putExtra("EXTRA_ALL_PURCHASE_JSON", purchaseArray.toString());
			mail.startActivityForResult(intent, 11000);
		} else {
			showSubInfo();
		}
	}
}
