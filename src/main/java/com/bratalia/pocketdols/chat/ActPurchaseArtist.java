/*
 * Lets a user pick one artist and then either start a new subscription or move an existing
 * subscription to that artist. onCreate reads the artist and purchase JSON from the intent and
 * builds the subscription product id. It also starts loading the product details and fetches the
 * artist list for the adapter. Tapping a row updates selectedArtist, tells the billing manager
 * which artist was tapped and selects the confirm button. A confirm tap branches on
 * selectedPurchaseJson: when it is empty, a terms dialog leads to a new purchase, otherwise the
 * subscription change runs at once. The billing listeners set RESULT_OK and end in
 * showPurchaseSuccess, which closes the screen.
 */
package com.bratalia.pocketdols.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bratalia.pocket.lib.base.RVLinearManager;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.billing.PurchaseRecord;
import app.billing.PurchaseStep;
import app.bottomsheet.DialogCallback;
import app.dialog.ImageDialog;
import app.dialog.PurchaseInfoDialog;
import app.layout.JsonUtils;
import app.store.ProductPriceKt;
import app.support.ToolbarView;
import app.ui.recycler.DividerDecoration;
import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;
import app.ui.recycler.ViewUtils;
import event.EventAction;
import event.SharedBus;
import purchase.GooglePaymentManager;
import purchase.SubscriptionHandler;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.login.ActLogin;
import com.bratalia.pocketdols.login.LoginPresenter;

import network.ApiCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.recycler.BaseActivity;

import app.binding.ActPurchaseArtistBinding;
import app.binding.PurchaseArtistItemBinding;

public final class ActPurchaseArtist extends BaseActivity implements View.OnClickListener {
    
    private ActPurchaseArtistBinding binding;
    
    /**
     * Product id built in onCreate from the intent's product number; loadSkuDetails requests only
     * this id and then looks it up again in the result map.
     */
    private String skuId;
    private PurchaseArtistAdapter adapter;
    
    private GooglePaymentManager billingHelper;
    private ProductDetails skuDetails;

    private String artistJson;
    private String selectedPurchaseJson;            // **** 구독 소속 변경 최초 Producet Info
    
    /**
     * The row the user last selected, compared by reference in bind2; null when nothing is
     * selected.
     */
    private JsonObject selectedArtist;
    private JsonObject artistInfo;
    /**
     * Existing purchases keyed by their artist_no string; rows whose artist_no is found here are
     * drawn as subscribed and cannot be tapped. A later entry with the same artist_no replaces an
     * earlier one.
     */
    private final HashMap<String, JsonObject> purchasedArtistMap = new HashMap<>();
    private final ArrayList<JsonObject> artistList = new ArrayList<>();

    /**
     * Parses artistJson on first use and caches the result, so later calls reuse the same object.
     */
    private JsonObject getArtistInfo() {
        if (artistInfo == null) artistInfo = JsonUtils.parseJsonObject(artistJson);
        return artistInfo;
    }
    
    /**
     * Requests artists for the current language and the group_no from the artist JSON, sending -1
     * when the key is missing.
     */
    private void loadArtistList() {
        
        RetrofitClient.createApi(ApiConfig.ArtistService.class)
            .getArtists(LanguageBroadcastReceiver.getLanguage(),
                JsonUtils.getInt(getArtistInfo(), "group_no", -1),
                null)
            .enqueue(new ApiCallback(this) {
                @Override
                protected void onSuccess(JsonObject obj) {
                    ActPurchaseArtist.this.showMessagePopup(JsonUtils.getString(obj, "msg", ""), "chat_popup");
                }
                
                @Override
                protected void onBody(JsonObject obj) {
                    // Replaces the adapter's whole content with the response's "artists" list and
                    // redraws every row.
                    adapter.clearItems();
                    adapter.addItems(JsonUtils.getStringList(obj, "artists"));
                    adapter.notifyDataSetChanged();
                }
            });
    }
    
    @Override
    public void onClick(View v) {
        // The button is only selected while a row is selected, so taps with no artist chosen do
        // nothing. Taps before the product details have loaded are also ignored.
        if (v == binding.btnConfirm) {
            if (binding.btnConfirm.isSelected()) {
                if (skuDetails == null) return;
                
                // Blocks the button for 2000 ms so that quick repeat taps do not open a second
                // dialog or start a second flow.
                ViewUtils.disableTemporarily(binding.btnConfirm, 2000);
                {
                    
                    if (LoginPresenter.UserSession.isLoggedIn(CApp.getContext())) {
                        
                        // id 최초 구독.
                        if (TextUtils.isEmpty(selectedPurchaseJson)) {
                            
                            // The artist name shown in the dialog comes from the JSON that the row
                            // click last handed to the billing manager.
                            JsonObject product = billingHelper.getArtistJson();
                            String productId = skuDetails.getProductId();
                            String price = ProductPriceKt.priceOf(skuDetails);
                            String productTitle = getString(R.string.purchase_product_name);
                            String productDesc = getString(R.string.purchase_product_desc);
                            String productDescInfo = getString(R.string.purchase_sub_desc_info);
                            String productArtist = getString(R.string.purchase_sub_artist);
                            String artistName = JsonUtils.getString(product, "artist_name", "");
                            String pricePPrefix = getString(R.string.purchase_sub_price);
                            String txtCycle = getString(R.string.sub_purchase_cycle);
                            String cycleDate = getString(R.string.sub_purchase_cycle_date);
                            
                            // The content is one text block with a "label : value" pair on each
                            // line for product id, description, artist, price and billing cycle.
                            PurchaseInfoDialog popup = (PurchaseInfoDialog)
                                new PurchaseInfoDialog()
                                    .setProductInfoTitle(getString(R.string.purchase_sub_info_title))
                                    .setSubTermTitle(getString(R.string.purchase_sub_terms_title))
                                    .setContent(productTitle + " : " + productId + "\n" + productDesc + " : " + productDescInfo+
                                        "\n" + productArtist + " : " + artistName + "\n" + pricePPrefix + " : " + price +
                                        "\n" + txtCycle + " : " + cycleDate

                                    )
                                    .setConfirmText(getString(R.string.accept_btn))
                                    .setOption(getString(R.string.mail_title))
                                    .setCancelText(getString(android.R.string.cancel))
                                    .setCancelable2(true);
                            
                            popup.setCallback(new DialogCallback() {
                                @Override
                                public void onCancel() {}
    
                                @Override
                                public void onConfirm() {
                                    startPurchase();
                                }
                            });
                            popup.show(getSupportFragmentManager(), "purchase_msg_popup");
                        }
                        // 구독 멤버 변경.
                        else {
                            startPurchase();
                        }
                    }
                    // 로그인
                    else {
                        Intent intent = new Intent(this, ActLogin.class);
                        // Users who are not logged in go to the login screen instead, and no
                        // purchase step runs.
                        startActivityForResult(intent, 10001);
                    }
                }
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActPurchaseArtistBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ToolbarView.FACTORY.create(this).setTitleRes(R.string.select_member);
        
        if (getIntent() != null) {
            artistJson = getIntent().getStringExtra("EXTRA_JSON");
            int productIdNumber = getIntent().getIntExtra("EXTRA_PRODUCT_ID_NUMBER", -1);
            
            // A missing artist JSON or a negative product number closes the screen before billing
            // or the list is set up.
            if (TextUtils.isEmpty(artistJson) || productIdNumber < 0) {
                finish(); return;
            }
            
            // The intent number is zero-based: for example, EXTRA_PRODUCT_ID_NUMBER 0 gives
            // "android_pds_subscription_1".
            skuId = "android_pds_subscription_" + (productIdNumber + 1);
            
            selectedPurchaseJson = getIntent().getStringExtra("EXTRA_SELECT_PURCHASE_JSON");
            // Every existing purchase is indexed by artist_no for bind2 and also appended to
            // artistList.
            JsonArray purchases = JsonUtils.parseJsonArray(getIntent().getStringExtra("EXTRA_ALL_PURCHASE_JSON"));
            int count = purchases.size();
            for (int i = 0; i < count; i++) {
                JsonObject o = purchases.get(i).getAsJsonObject();
                purchasedArtistMap.put(JsonUtils.getString(o, "artist_no", ""), o);
                artistList.add(o);
            }
        }
        
        // 결재 모듈 초기화
        billingHelper = new GooglePaymentManager(this);
        List<String> products = new ArrayList<>();
        products.add(skuId);
        // The loading dialog stays up until the product details callback returns.
        showLoading();
        billingHelper.loadSkuDetails("subs", products, () -> {
            hideLoadingDialog();
            // This stays null if the store returned no details for skuId, and in that case the
            // confirm button keeps doing nothing.
            skuDetails = billingHelper.getSkuDetailsMap().get(skuId);
        });
        
        // A non-empty selected purchase means this screen changes an existing subscription, so the
        // button shows the save label.
        if (!TextUtils.isEmpty(selectedPurchaseJson))
            binding.btnConfirm.setText(R.string.save_setting);
        
        adapter = new PurchaseArtistAdapter();
        
        binding.recyclerView.setLayoutManager(new RVLinearManager(this, RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
        // Rows are separated by a 1 dp divider in light grey.
        binding.recyclerView.addItemDecoration(new DividerDecoration(ViewUtils.dpToPx(1), 1, Color.parseColor("#eeeeee")));
        
        loadArtistList();
        binding.btnConfirm.setOnClickListener(this);
    
        // The info view is hidden on every start.
        binding.viewInfo.setVisibility(View.GONE);
    }
    
    /**
     * Branches on the same empty check as onClick: an empty selectedPurchaseJson starts a new
     * subscription flow for skuId, and otherwise the existing subscription is changed to the
     * selected artist.
     */
    private void startPurchase() {
        if (TextUtils.isEmpty(selectedPurchaseJson)) {
            billingHelper.withListener(
                new SubscriptionHandler() {
                    @Override
                    public void onStateChanged(GooglePaymentManager mgr, int code, PurchaseRecord rec) {
                        // Every callback sets RESULT_OK, so the caller gets OK whatever the
                        // outcome. The manager's error handler shows the reason.
                        setResult(RESULT_OK);
                    }
                    
                    @Override
                    public boolean handle(GooglePaymentManager mgr, PurchaseStep step, PurchaseRecord rec) {
                        setResult(RESULT_OK);
                        // Only a pending purchase shows a message here. The success popup comes
                        // from the paid step.
                        if (step == PurchaseStep.STEP_BILLING_PENDING) {
                            ActPurchaseArtist.this.showMessagePopup(getString(R.string.purchase_pending), "purchase_pending");
                        } else if (step == PurchaseStep.STEP_PAYMENT_SUCCESS) {
                            showPurchaseSuccess();
                        }
                        return true;
                    }
                }).startBillingConnection("subscription", skuId);
        }
        // 구독 멤버 변경은 upgrade()
        else {
            Integer selectArtist = null;
            // The artist number falls back to -1 when the selected row has no artist_no, and it
            // also stays -1 when no row is selected.
            if (selectedArtist != null) selectArtist = JsonUtils.getInt(selectedArtist, "artist_no", -1);
            
            billingHelper.resetRetryCount();
            // The listener is attached before the change so its callbacks reach it.
            billingHelper.withListener(new SubscriptionHandler() {
                @Override
                public void onStateChanged(GooglePaymentManager mgr, int code, PurchaseRecord rec) {
                    setResult(RESULT_OK);
                    // In the change flow a state change with code 9001 also leads to the success
                    // path, while the new-purchase listener ignores the code.
                    if (code == 9001) {
                        showPurchaseSuccess();
                    }
                }
                
                @Override
                public boolean handle(GooglePaymentManager mgr, PurchaseStep step, PurchaseRecord rec) {
                    setResult(RESULT_OK);
                    if (step == PurchaseStep.STEP_BILLING_PENDING) {
                        ActPurchaseArtist.this.showMessagePopup(getString(R.string.purchase_pending), "purchase_pending");
                    } else if (step == PurchaseStep.STEP_PAYMENT_SUCCESS) {
                        showPurchaseSuccess();
                    }
                    return true;
                }
            });
            
            // The purchase number and token passed to the change come from the purchase JSON given
            // in the intent, with -1 and an empty string when a key is missing.
            JsonObject selectedPurchase = JsonUtils.parseJsonObject(selectedPurchaseJson);
            billingHelper.confirmSubscriptionChange(this,
                selectArtist == null ? -1 : selectArtist,
                JsonUtils.getInt(selectedPurchase, "purchase_no", -1),
                JsonUtils.getString(selectedPurchase, "purchaseToken", ""), () -> kotlin.Unit.INSTANCE);
        }
    }
    
    /**
     * After a new purchase, a dialog the user cannot dismiss posts a refresh event and closes the
     * screen on confirm. After a subscription change the screen closes at once, without posting
     * that event.
     */
    private void showPurchaseSuccess() {
        if (TextUtils.isEmpty(selectedPurchaseJson)) {
            ImageDialog popup = (ImageDialog) new ImageDialog().setMessage(getString(R.string.purchase_success))
                .setConfirmText(getString(R.string.close))
                .setCancelable2(false);
            
            popup.setCallback(new DialogCallback() {
                @Override
                public void onCancel() {}
    
                @Override
                public void onConfirm() {
                    SharedBus.INSTANCE.post(new SharedBus.Event(EventAction.ACTION_REFRESH));
                    finish();
                }
            });
            popup.show(getSupportFragmentManager(), "complete_billing");
        } else {
            finish();
        }
    }
    
    /**
     * Rows are bound from JSON objects. A row's look and click handling depend on
     * purchasedArtistMap and on the activity's selectedArtist.
     */
    public final class PurchaseArtistAdapter extends ItemListAdapter {
    
        @Override
        public JsonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The binding is inflated without a parent, so the XML root layout params are dropped;
            // the holder sets them again.
            PurchaseArtistItemBinding itemBinding = PurchaseArtistItemBinding.inflate(getLayoutInflater());
            return new ArtistViewHolder(itemBinding, this);
        }
    
        public final class ArtistViewHolder extends JsonViewHolder implements View.OnClickListener {
        
            private final PurchaseArtistItemBinding binding;
        
            public ArtistViewHolder(@NonNull PurchaseArtistItemBinding binding, PurchaseArtistAdapter adapter) {
            
                super(binding.getRoot());
            
                this.binding = binding;
                // These params make each row fill the list width; without them the row would wrap
                // its content.
                binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            }
        
            @Override
            public void bind2(Object data) {
                super.bind2(data);
                JsonObject item = (JsonObject) data;
            
                String img = JsonUtils.getString(item, "img", "");
                glide().load(img)
                    .centerCrop()
                    .placeholder(R.drawable.profile_dumy_img)
                    .into(binding.ivProfile);
            
                binding.tvName.setText(JsonUtils.getString(item, "artist_name", ""));
                // Rows for artists that are already subscribed show the mark and the badge. Their
                // click listener is removed, so they can never become selectedArtist.
                JsonObject artistInfo = purchasedArtistMap.get(JsonUtils.getString(item, "artist_no", ""));
                if (artistInfo != null) {
                    binding.subscribedMark.setVisibility(View.VISIBLE);
                    binding.subscribedBadge.setVisibility(View.VISIBLE);
                    itemView.setOnClickListener(null);
                } else {
                    binding.subscribedMark.setVisibility(View.GONE);
                    binding.subscribedBadge.setVisibility(View.GONE);
                    itemView.setOnClickListener(this);
                }
            
                // Because holders are recycled, every bind resets the selected look. Only the row
                // holding the same object as selectedArtist shows as selected.
                applySelection(selectedArtist == item);
            }
    
            @Override
            public void onClick(View v) {
                // The tapped row's JSON is handed to the billing manager on every tap, including a
                // tap that deselects the row.
                billingHelper.setArtistJson((JsonObject) getBoundData());
    
                // The profile image's selected flag records the row's current state, so a tap
                // toggles it.
                boolean selected = !binding.ivProfile.isSelected();
                if (selected) {
                    JsonObject prevSelect = selectedArtist;
                    selectedArtist = (JsonObject) getBoundData();
                    if (prevSelect != null) {
                        // Redraws the previously selected row so that bind2 clears its highlight
                        // now that selectedArtist points elsewhere. This only happens when that
                        // row is found in the adapter's items.
                        int index = adapter.getItems().indexOf(prevSelect);
                        adapter.notifyItemChanged(index);
                    }
                } else {
                    selectedArtist = null;
                }
    
                // The confirm button follows the selection: it turns on when an artist is chosen
                // and off when the current row is deselected.
                ActPurchaseArtist.this.binding.btnConfirm.setSelected(selected);
                applySelection(selected);
            }
        
            /**
             * Selected rows get the gradient background with white text, and other rows get a
             * white background with black text.
             */
            private void applySelection(boolean selected) {
                binding.ivProfile.setSelected(selected);
                if (selected) {
                    binding.layoutItem.setBackgroundResource(R.drawable.gradient_btn);
                    binding.tvName.setTextColor(Color.WHITE);
                } else {
                    binding.layoutItem.setBackgroundColor(Color.WHITE);
                    binding.tvName.setTextColor(Color.parseColor("#000000"));
                }
            }
        }
    }
}
