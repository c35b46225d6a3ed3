package com.bratalia.pocketdols.chat;

import af.Auth;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bratalia.pocket.lib.base.RVLinearManager;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.login.ActLogin;

import ch.Divider;

import df.JsonUtils;
import df.ViewUtils;

import eg.ApiClient;
import eg.ApiRequests;

import network.ApiCallback;

import hg.BillingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lg.ActionBarHelper;

import mg.EventBus;

import app.ui.recycler.BaseActivity;

import qf.ActPurchaseArtistBinding;
import qf.ItemArtistBinding;

import rf.ConfirmPopup;
import rf.Popup;
import rf.PopupBuilder;

import xe.BaseAdapter;
import xe.BaseViewHolder;

import yf.Utils;

import ze.DialogListener;

/**
 * Picks one artist for a subscription. With no EXTRA_SELECT_PURCHASE_JSON it runs a first
 * purchase; otherwise it changes the artist on an existing subscription.
 */
public final class ActPurchaseArtist extends BaseActivity implements View.OnClickListener {
    
    private ActPurchaseArtistBinding binding;
    
    private String skuId;
    private PurchaseArtistAdapter adapter;
    
    private BillingHelper billingHelper;
    private SkuDetails skuDetails;

    private String artistJson;
    private String selectedPurchaseJson;            // **** 구독 소속 변경 최초 Producet Info
    
    private JsonObject selectedArtist;
    private JsonObject artistInfo;
    /**
     * Keyed by artist_no as a string. If artist_no repeats, the later entry wins here, while
     * artistList keeps every entry.
     */
    private final HashMap<String, JsonObject> purchasedArtistMap = new HashMap<>();
    private final ArrayList<JsonObject> artistList = new ArrayList<>();

    /**
     * Parsed once and cached. artistJson must already be read from the intent in onCreate.
     */
    private JsonObject getArtistInfo() {
        if (artistInfo == null) artistInfo = JsonUtils.parseObject(artistJson);
        return artistInfo;
    }
    
    private void loadArtistList() {
        
        // group_no falls back to -1 when the artist JSON lacks it.
        ApiClient.create(ApiRequests.ArtistList.class)
            .getArtists(LanguageBroadcastReceiver.getLanguage(),
                JsonUtils.getInt(getArtistInfo(), "group_no", -1),
                "Y", "Y")
            .a0(new ApiCallback(this) {
                @Override
                protected void onFailure(JsonObject obj) {
                    ActPurchaseArtist.this.showMessagePopup(JsonUtils.get(obj, "msg", ""), "chat_popup");
                }
                
                @Override
                protected void onSuccess(JsonObject obj) {
                    adapter.setItems(JsonUtils.getList(obj, "artists"));
                    adapter.l();
                }
            });
    }
    
    @Override
    public void onClick(View v) {
        if (v == binding.btnConfirm) {
            // The confirm button is only selected while an artist row is selected, so taps with no
            // choice do nothing.
            if (binding.btnConfirm.isSelected()) {
                // SKU details arrive asynchronously. Until they do, confirm is silently ignored.
                if (skuDetails == null) return;
                
                // Blocks the button for 2000 ms so a quick second tap cannot start a second
                // purchase flow.
                ViewUtils.blockDoubleClick(binding.btnConfirm, 2000);
                Utils.checkAndRun(this, () -> {
                    
                    if (Auth.isLogin(CApp.getContext())) {
                        
                        // id 최초 구독.
                        if (TextUtils.isEmpty(selectedPurchaseJson)) {
                            
                            // Set by the row click handler through setSelectedArtist.
                            JsonObject product = billingHelper.getSelectedArtist();
                            String productId = skuDetails.a();
                            String price = skuDetails.b();
                            String productTitle = getString(R.string.purchase_product_name);
                            String productDesc = getString(R.string.purchase_product_desc);
                            String productDescInfo = getString(R.string.purchase_sub_desc_info);
                            String productArtist = getString(R.string.purchase_product_artist);
                            String artistName = JsonUtils.get(product, "artist_name", "");
                            String pricePPrefix = getString(R.string.sub_purchase_price);
                            String txtCycle = getString(R.string.sub_purchase_cycle);
                            String cycleDate = getString(R.string.sub_purchase_cycle_date);
                            
                            // First purchase shows the product terms before buying. Only OK
                            // continues; cancel and outside taps just close the popup.
                            ConfirmPopup popup = (ConfirmPopup)
                                new ConfirmPopup()
                                    .setTitle(getString(R.string.purchase_product_info))
                                    .setSubTitle(getString(R.string.purchase_sub_term_title))
                                    .setMessage(productTitle + " : " + productId + "\n" + productDesc + " : " + productDescInfo+
                                        "\n" + productArtist + " : " + artistName + "\n" + pricePPrefix + " : " + price +
                                        "\n" + txtCycle + " : " + cycleDate

                                    )
                                    .setOkText(getString(R.string.accept_btn))
                                    .setLinkText(getString(R.string.mail_title))
                                    .setCancelText(getString(android.R.string.cancel))
                                    .setCancelableOutside(true);
                            
                            popup.setListener(new DialogListener() {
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
                            // Changing the artist skips the terms popup.
                            startPurchase();
                        }
                    }
                    // 로그인
                    else {
                        Intent intent = new Intent(this, ActLogin.class);
                        // Not logged in: opens login with request code 10001 instead of
                        // purchasing.
                        startActivityForResult(intent, 10001);
                    }
                }); // End of Utils.checkAndRun()
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActPurchaseArtistBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActionBarHelper.Companion.from(this).setTitleRes(R.string.select_member);
        
        if (getIntent() != null) {
            artistJson = getIntent().getStringExtra("EXTRA_JSON");
            // A missing extra yields -1, which the check below treats as invalid.
            int productIdNumber = getIntent().getIntExtra("EXTRA_PRODUCT_ID_NUMBER", -1);
            
            if (TextUtils.isEmpty(artistJson) || productIdNumber < 0) {
                finish(); return;
            }
            
            // The index is 0-based while SKU names are 1-based, so 0 gives
            // "android_pds_subscription_1".
            skuId = "android_pds_subscription_" + (productIdNumber + 1);
            
            selectedPurchaseJson = getIntent().getStringExtra("EXTRA_SELECT_PURCHASE_JSON");
            JsonArray purchases = JsonUtils.parseArray(getIntent().getStringExtra("EXTRA_ALL_PURCHASE_JSON"));
            int count = purchases.size();
            for (int i = 0; i < count; i++) {
                JsonObject o = purchases.H(i).j();
                purchasedArtistMap.put(JsonUtils.get(o, "artist_no", ""), o);
                artistList.add(o);
            }
        }
        
        // 결재 모듈 초기화
        billingHelper = new BillingHelper(this, "subs");
        List<String> products = new ArrayList<>();
        products.add(skuId);
        // Loading stays visible until the SKU query calls back, and skuDetails stays null until
        // then.
        showLoading();
        billingHelper.querySkuDetails("subs", products, () -> {
            hideLoading();
            skuDetails = billingHelper.skuDetailsMap.get(skuId);
        });
        
        // In change mode the button reads as a settings save rather than a purchase.
        if (!TextUtils.isEmpty(selectedPurchaseJson))
            binding.btnConfirm.setText(R.string.save_setting);
        
        adapter = new PurchaseArtistAdapter();
        
        binding.recyclerView.setLayoutManager(new RVLinearManager(this, RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.h(
            new Divider.Builder(this).applyDefaults()
                .color(Color.parseColor("#eeeeee"))
                .size(ViewUtils.dpToPx(1))
                .build()
        );
        
        loadArtistList();
        binding.btnConfirm.setOnClickListener(this);
    
        binding.viewInfo.setVisibility(View.GONE);
    }
    
    private void startPurchase() {
        if (TextUtils.isEmpty(selectedPurchaseJson)) {
            billingHelper.purchase("subscription", skuId,
                new BillingHelper.Listener() {
                    @Override
                    public void onError(BillingResult result, JsonObject obj) {
                        // Every callback sets RESULT_OK, so the caller gets OK whatever the
                        // outcome.
                        setResult(RESULT_OK);
                        ActPurchaseArtist.this.showMessagePopup(JsonUtils.get(obj, "msg", ""), "purchase_fail_popup");
                    }
                    
                    @Override
                    public void onPurchased(Purchase purchase) {
                        setResult(RESULT_OK);
                        // Only a pending purchase shows a message here. The success popup comes
                        // from onComplete.
                        if (purchase.c() == Purchase.PurchaseState.PENDING) {
                            ActPurchaseArtist.this.showMessagePopup(getString(R.string.purchase_pending), "purchase_pending");
                        }
                    }
                    
                    @Override
                    public void onComplete() {
                        setResult(RESULT_OK);
                        showPurchaseSuccess();
                    }
                });
        }
        // 구독 멤버 변경은 upgrade()
        else {
            // Null when no row is selected, and -1 when the selected artist has no artist_no.
            Integer selectArtist = null;
            if (selectedArtist != null) selectArtist = JsonUtils.getInt(selectedArtist, "artist_no", -1);
            
            billingHelper.reset();
            // The listener is attached before upgrade() so the upgrade callbacks reach it.
            billingHelper.setListener(new BillingHelper.Listener() {
                @Override
                public void onError(BillingResult result, JsonObject obj) {
                    setResult(RESULT_OK);
                    int code = JsonUtils.getInt(obj, "errorcode", -1);
                    // Error code 9001 takes the same path as success.
                    if (code == 9001) {
                        showPurchaseSuccess();
                    } else {
                        ActPurchaseArtist.this.showMessagePopup(JsonUtils.get(obj, "msg", ""), "purchase_fail_popup");
                    }
                }
                
                @Override
                public void onPurchased(Purchase purchase) {
                    setResult(RESULT_OK);
                    if (purchase.c() == Purchase.PurchaseState.PENDING) {
                        ActPurchaseArtist.this.showMessagePopup(getString(R.string.purchase_pending), "purchase_pending");
                    }
                }
                
                @Override
                public void onComplete() {
                    setResult(RESULT_OK);
                    showPurchaseSuccess();
                }
            });
            
            JsonObject selectedPurchase = JsonUtils.parseObject(selectedPurchaseJson);
            // Falls back to purchase_no -1 and an empty token when the stored purchase lacks them.
            billingHelper.upgrade(
                JsonUtils.getInt(selectedPurchase, "purchase_no", -1),
                selectArtist,
                JsonUtils.get(selectedPurchase, "purchaseToken", ""));
        }
    }
    
    private void showPurchaseSuccess() {
        // A first purchase waits for the user to close the popup. A change finishes at once with
        // no popup.
        if (TextUtils.isEmpty(selectedPurchaseJson)) {
            // Not closable by an outside tap, so the refresh below runs only through OK.
            Popup popup = new PopupBuilder().setContentText(getString(R.string.purchase_success))
                .setOkText(getString(R.string.close))
                .setCancelableOutside(false);
            
            popup.setListener(new DialogListener() {
                @Override
                public void onCancel() {}
    
                @Override
                public void onConfirm() {
                    // Posts the refresh before finishing so listening screens reload after a new
                    // subscription.
                    EventBus.getInstance().post(new EventBus.Event(EventBus.Action.ACTION_REFRESH));
                    finish();
                }
            });
            popup.show(getSupportFragmentManager(), "complete_billing");
        } else {
            finish();
        }
    }
    
    public final class PurchaseArtistAdapter extends BaseAdapter<JsonObject> {
    
        @Override
        public BaseViewHolder<JsonObject> onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the row's layout params are set in the holder
            // constructor.
            ItemArtistBinding itemBinding = ItemArtistBinding.inflate(getLayoutInflater());
            return new ArtistViewHolder(itemBinding, this);
        }
    
        public final class ArtistViewHolder extends BaseViewHolder<JsonObject> implements View.OnClickListener {
        
            private final ItemArtistBinding binding;
        
            public ArtistViewHolder(@NonNull ItemArtistBinding binding, PurchaseArtistAdapter adapter) {
            
                super(binding.getRoot());
            
                this.binding = binding;
                // Full width and wrapped height, because the parentless inflate leaves no params
                // from the layout.
                binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            }
        
            @Override
            public void bind(JsonObject item) {
                super.bind(item);
            
                String img = JsonUtils.get(item, "img", "");
                getGlide().v(img)
                    .e()
                    .j(R.drawable.profile_dumy_img)
                    .K0(binding.ivProfile);
            
                binding.tvName.setText(JsonUtils.get(item, "artist_name", ""));
                JsonObject artistInfo = purchasedArtistMap.get(JsonUtils.get(item, "artist_no", ""));
                // Artists already subscribed show the mark and badge and get no click listener, so
                // they cannot be picked.
                if (artistInfo != null) {
                    binding.subscribedMark.setVisibility(View.VISIBLE);
                    binding.subscribedBadge.setVisibility(View.VISIBLE);
                    // Holders are recycled, so the listener must be cleared as well as set.
                    itemView.setOnClickListener(null);
                } else {
                    binding.subscribedMark.setVisibility(View.GONE);
                    binding.subscribedBadge.setVisibility(View.GONE);
                    itemView.setOnClickListener(this);
                }
            
                // The highlight is recomputed on every bind so a recycled view does not keep
                // another row's highlight.
                applySelection(selectedArtist == item);
            }
    
            @Override
            public void onClick(View v) {
                // Runs on every tap, including taps that deselect.
                billingHelper.setSelectedArtist(getItem(), artistList);
    
                // The row toggles by the profile image's selected state.
                boolean selected = !binding.ivProfile.isSelected();
                if (selected) {
                    JsonObject prevSelect = selectedArtist;
                    selectedArtist = getItem();
                    if (prevSelect != null) {
                        // Only one row stays selected. The previous row is refreshed so its bind
                        // drops the highlight.
                        int index = adapter.getItems().indexOf(prevSelect);
                        adapter.m(index);
                    }
                } else {
                    selectedArtist = null;
                }
    
                // Keeps the confirm button's selected state in step with whether a row is chosen.
                ActPurchaseArtist.this.binding.btnConfirm.setSelected(selected);
                applySelection(selected);
            }
        
            /**
             * The profile image's selected flag is what the next click reads to toggle.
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
