/*
 * Shows a list of ticket products loaded from the server, lets the user pick a count for each, and
 * returns the choices to the calling screen as a JSON array in the result intent. Each count is
 * written straight into that product's JsonObject under c_select_ticket_cnt. That same object is
 * read by the list rows, the receipt rows in the bottom sheet, the totals and the submission. Any
 * bind or count change runs updateTotals, which recomputes the totals and then refreshes the
 * receipt and the buy button. onCreate builds the views and then loads products, and onResume
 * re-reads the user's point balance.
 */
package com.bratalia.pocketdols.event.videomessage;

import app.layout.JsonUtils;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.login.ActLogin;
import com.bratalia.pocketdols.purchase.buy.ActBuyInapp;

import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;

import app.ui.recycler.BaseActivity;

import network.ApiCallback;

import app.binding.ActVmRequestTicketBinding;
import app.binding.ItemVmTicketBinding;
import app.binding.ItemVmTicketReceiptBinding;

import app.ui.recycler.DividerDecoration;

import app.dialog.ImageDialog;

import java.util.ArrayList;

import android.widget.LinearLayout;
import android.widget.Toast;
import app.dialog.ConfirmDialog;
import com.bratalia.pocketdols.login.LoginPresenter;
import kotlin.Unit;


import app.api.ApiConfig;
import app.api.RetrofitClient;

import app.bottomsheet.DialogCallback;


import app.support.ToolbarView;

import app.layout.DialogHelper;
import app.ui.recycler.ViewUtils;

/**
 * Clicks from the point label, sheet header, purchase button and help button all come to this
 * activity's onClick, which tells them apart by view identity.
 */
public class ActVMRequestTicket extends BaseActivity implements View.OnClickListener {

    private ActVmRequestTicketBinding binding;

    /**
     * Stays null until onCreate, so onClick and updateBuyButton can only run after onCreate has
     * set it.
     */
    private BottomSheetBehavior bottomSheet = null;
    public void onClick(View v) {
        // Each clicked view is passed to disableTemporarily with 1000 before dispatch, so a quick
        // double tap does not run the action twice.
        ViewUtils.disableTemporarily(v, 1000);

        if (v == binding.btnHelp) { // help
            // This is the default help image; only en and ja, matched ignoring case, swap in their
            // own variant, and any other language keeps this one.
            int helpImgId = R.drawable.toktok_help;
            String loc = LanguageBroadcastReceiver.getLanguage();
            if ("en".equalsIgnoreCase(loc)) {
                helpImgId = R.drawable.toktok_help_en;
            }
            else if ("ja".equalsIgnoreCase(loc)) {
                helpImgId = R.drawable.toktok_help_ja;
            }

            new ImageDialog().withImageRes(helpImgId).setTitle(getString(R.string.event_vm_about_help_title)).setCancelable2(true).show(getSupportFragmentManager(), "mystory_help");
        }
        else if (v == binding.layoutSheetHeader) {
            // Only the expanded state collapses; collapsed, dragging or any other state expands.
            if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            else {
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
        else if (v == binding.tvPoint) { // buy
            // Opens the purchase screen with request code 11000; the balance label is refreshed
            // again in onResume when the user comes back.
            Intent intent = new Intent(this, ActBuyInapp.class);
            startActivityForResult(intent, 11000);
        }
        else if (v == binding.btnPurchase) { // apply
            submitTickets();
        }
    }

    /**
     * Created in onCreate before loadProducts runs, so the network callback can always use it.
     */
    private ActVMRequestTicket.ProductAdapter productAdapter;

    private void loadProducts() {
        // Requests the products for the current app language; the response arrives in one of the
        // two overrides below.
        RetrofitClient.create(ApiConfig.EventApi.class)
            .getTicketProducts(LanguageBroadcastReceiver.getLanguage())
            .enqueue(new ApiCallback(this){
                // The override that receives the error object shows its msg field, or an empty
                // string, as a popup tagged network_popup.
                @Override
                protected void onSuccess(JsonObject jError) {
                    String msg = JsonUtils.getString(jError, "msg", "");
                    showMessage(msg, "network_popup");
                }

                @Override
                protected void onBody(JsonObject jData) {
                    // Clearing both the rows and the receipt views means a reload replaces the old
                    // list, and it makes refreshReceiptList rebuild the receipt from the new
                    // objects.
                    productAdapter.clearItems();
                    binding.layoutReceipt.removeAllViews();

                    ArrayList<JsonObject> list = JsonUtils.getStringList(jData, "products");
                    // An empty list adds nothing, so the screen stays empty and maxPocket keeps
                    // its old value.
                    if (list.size() > 0) {
                        // the first product's pocket is the base price for the discount
                        int basePocket = maxPocket = JsonUtils.getInt(list.get(0), "pocket", -1);
                        for (JsonObject jProduct : list) {
                            jProduct.addProperty("c_base_pocket", basePocket);
                            int pocket = JsonUtils.getInt(jProduct, "pocket", -1);
                            if (maxPocket < pocket) {
                                maxPocket = pocket;
                            }
                        }

                        // The receipt rows are built from the items here, and notifyDataSetChanged
                        // then binds the rows, and each bind recomputes the totals.
                        productAdapter.addItems(list);
                        refreshReceiptList();
                        productAdapter.notifyDataSetChanged();
                    }
                }
            });

    }

    private void refreshMemberPoint() {
        // The lambda returns Unit.INSTANCE because the callback is a Kotlin function type.
        LoginPresenter.UserSession.refreshUserPoints(this, ok -> {
                // If the session is still valid, the refreshed mb_point is shown; otherwise the
                // user data is cleared, this screen closes and the login screen opens with request
                // code 10001.
                if (LoginPresenter.UserSession.isLoggedIn(CApp.getAppContext())) {
                    binding.tvPoint.setText(LoginPresenter.UserSession.getUserString(CApp.getAppContext(), "mb_point", ""));
                }
                else {
                    // 로그인 세션 만료
                    LoginPresenter.UserSession.clearUserData(CApp.getAppContext());
                    finish();

                    Intent intent = new Intent(ActVMRequestTicket.this, ActLogin.class);
                    startActivityForResult(intent, 10001);
                }
                return Unit.INSTANCE;
        });
    }

    /**
     * Written only by updateTotals; read by updateBuyButton and by submitTickets for the balance
     * check.
     */
    private int totalPocket = 0;
    /**
     * Sent back to the caller as EXTRA_TICKET_COUNT.
     */
    private int totalTickets = 0;
    /**
     * Totals are rebuilt from scratch on every call. Example with base 10: product A has pocket
     * 10, apply_cnt 1 and count 2; product B has pocket 45, apply_cnt 5 and count 1. That gives
     * totalPocket 65, totalTickets 7, full price 70 and a saving of 5.
     */
    private void updateTotals() {
        totalPocket = 0;
        totalTickets = 0;
        int basePocket = 0;
        for (Object jProduct0 : productAdapter.getItems()) { JsonObject jProduct = (JsonObject) jProduct0;
            int cnt = JsonUtils.getInt(jProduct, "c_select_ticket_cnt", 0);
            int pocket = JsonUtils.getInt(jProduct, "pocket", 0);
            int applyCnt = JsonUtils.getInt(jProduct, "apply_cnt", 0);
            int perPocket = JsonUtils.getInt(jProduct, "c_base_pocket", 0);

            totalPocket += (pocket * cnt);
            totalTickets += (applyCnt * cnt);
            // This is what the chosen tickets would cost at the first product's per-ticket price,
            // and it is used only to show the saving.
            basePocket += (perPocket * applyCnt * cnt);
        }

        int saved = basePocket - totalPocket;
        // A saving of zero or less clears the label rather than showing a non-positive amount.
        if (saved > 0) {
            binding.tvPocketSave.setText(String.format(getString(R.string.event_vm_ticket_pocket_save), saved));
        }
        else {
            binding.tvPocketSave.setText("");
        }

        binding.tvApplyTimes.setText(totalTickets + " " + getString(R.string.event_vm_ticket_apply_times));
        binding.tvTotalPocket.setText(String.valueOf(totalPocket));

        // Each count change ends here, so the receipt counts and the button price stay in step
        // with the totals.
        refreshReceiptList();
        updateBuyButton();
    }

    /**
     * Puts the total into the purchase button and, while the sheet is not expanded, also into the
     * sheet header title.
     */
    private void updateBuyButton() {
        binding.btnPurchase.setText(
            String.format(
                getString(R.string.event_vm_ticket_pruchase_btn),
                totalPocket)
        );

        // When the sheet is expanded, onSlide has set the header to the terms title, so that title
        // is kept until the sheet closes again.
        if (bottomSheet.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            binding.tvSheetTitle.setText(
                String.format(
                    getString(R.string.event_vm_ticket_pruchase_btn),
                    totalPocket)
            );

            binding.tvSheetTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            binding.tvSheetTitle.setTextColor(Color.WHITE);
        }
    }

    /**
     * Highest pocket among the loaded products, set in loadProducts; it stays 0 until products
     * arrive.
     */
    private int maxPocket = 0;
    /**
     * It is an inner class so its holders can reach maxPocket, productAdapter and updateTotals on
     * the activity.
     */
    public  class ProductAdapter extends ItemListAdapter {
        @Override
        public JsonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // The row is inflated without a parent, so the holder sets its layout params to full
            // width and wrap-content height itself.
            return new ProductViewHolder(
                ItemVmTicketBinding.inflate(LayoutInflater.from(parent.getContext()))
            );
        }

        /**
         * Listens to the whole row and to the plus and minus buttons, and changes the count of the
         * bound product.
         */
        public class ProductViewHolder extends JsonViewHolder implements View.OnClickListener {
            private ItemVmTicketBinding itemBinding;
            public ProductViewHolder(ItemVmTicketBinding binding) {
                super(binding.getRoot());
                itemBinding = binding;
                binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));

                itemView.setOnClickListener(this);
                binding.btnPlus.setOnClickListener(this);
                binding.btnMinus.setOnClickListener(this);
            }

            @Override
            public void bind2(Object data) {
                super.bind2(data);
                JsonObject jItem = (JsonObject) data;

                // Rows fade in from top to bottom: with 4 items, row 0 gets ratio 0.25 and alpha
                // 0.475, and the last row gets 1.0.
                float ratio = ((float)(getBindingAdapterPosition() + 1) / (float)productAdapter.getItemCount());
                float alpha = 0.3f + (0.7f * ratio);
                itemBinding.layoutCard.setAlpha(alpha);

                int pocket = JsonUtils.getInt(jItem, "pocket", 0);
                int applyCnt = JsonUtils.getInt(jItem, "apply_cnt", 0);

                // Because of >=, every product tied with the highest pocket shows the best badge.
                if (pocket >= maxPocket) {
                    itemBinding.viewBest.setVisibility(View.VISIBLE);
                }
                else {
                    itemBinding.viewBest.setVisibility(View.GONE);
                }

                itemBinding.tvPocket.setText(String.valueOf(pocket));
                itemBinding.tvProductName.setText(JsonUtils.getString(jItem, "product_name", ""));
                itemBinding.tvApplyMsg.setText(
                    String.format(
                        getString(R.string.event_vm_ticket_apply_msg)
                        , applyCnt));

                // ( pocket / applyCnt ) vs basePocket
                float sale = 100 - (pocket / (float)applyCnt) / (float)JsonUtils.getInt(jItem, "c_base_pocket", 0) * 100;
                // sale is the percent below the base per-ticket price. Example: pocket 45,
                // apply_cnt 5 and base 10 cost 9 per ticket, so sale is 10. The int cast drops the
                // fraction.
                int iSale = (int)sale;
                if (iSale > 0) { // 할인률 > 0 을 때만
                    itemBinding.tvSale.setText(
                        String.format(
                            getString(R.string.event_vm_ticket_sale_msg),
                            iSale));
                }

                // Each bind also recomputes the totals, so rebinding after a reload refreshes the
                // sums.
                refreshCount();
            }
            private void refreshCount() {
                // current count
                itemBinding.tvCount.setText(JsonUtils.getString(((JsonObject) getBoundData()), "c_select_ticket_cnt", "0"));
                updateTotals();
            }
            @Override
            public void onClick(View view) {
                // Minus stops at zero and plus has no upper bound. The new count goes into the
                // bound JsonObject, which is the same object tagged on its receipt row.
                if (view == itemBinding.btnMinus) {
                    int count = JsonUtils.getInt(((JsonObject) getBoundData()), "c_select_ticket_cnt", 0);
                    if (count > 0) {
                        count--;
                        ((JsonObject) getBoundData()).addProperty("c_select_ticket_cnt", count);
                        refreshCount();
                    }
                }
                else if (view == itemBinding.btnPlus) {
                    int count = JsonUtils.getInt(((JsonObject) getBoundData()), "c_select_ticket_cnt", 0);
                    count++;
                    ((JsonObject) getBoundData()).addProperty("c_select_ticket_cnt", count);
                    refreshCount();
                }

                JsonArray jArr = new JsonArray();
                JsonObject jAuth = new JsonObject();
                jAuth.addProperty("product_no",  JsonUtils.getString(((JsonObject) getBoundData()), "product_name", ""));
                jAuth.addProperty("cnt",  String.valueOf(33));
                jArr.add(jAuth);
            }
        }
    }

    /**
     * Uses two modes: if receipt rows already exist, each is rewritten from the object in its tag;
     * otherwise one row is created per product. Nothing happens before any products have loaded.
     */
    private void refreshReceiptList() {
        if (productAdapter != null && productAdapter.getItemCount() > 0) {
            if (binding.layoutReceipt.getChildCount() > 0) {
                for (int i = 0; i < binding.layoutReceipt.getChildCount(); i++) {
                    View view = binding.layoutReceipt.getChildAt(i);
                    // The tag holds the same product object the adapter row edits, so its count is
                    // always the current one.
                    JsonObject jItem = (JsonObject) view.getTag();
                    TextView tvName = view.findViewById(R.id.act_vm_ticket_card_receipt_name);
                    tvName.setText(JsonUtils.getString(jItem, "product_name", ""));

                    TextView tvCnt = view.findViewById(R.id.act_vm_ticket_card_receipt_cnt);
                    tvCnt.setText(String.valueOf(JsonUtils.getInt(jItem, "c_select_ticket_cnt", 0)));
                }
            } else {
                for (Object jItem0 : productAdapter.getItems()) { JsonObject jItem = (JsonObject) jItem0;
                    // New rows store their product as the view tag, and the update branch above
                    // relies on that tag.
                    ItemVmTicketReceiptBinding itemBinding = ItemVmTicketReceiptBinding.inflate(LayoutInflater.from(this));
                    itemBinding.getRoot().setTag(jItem);
                    itemBinding.tvProductName.setText(JsonUtils.getString(jItem, "product_name", ""));
                    itemBinding.tvCount.setText(String.valueOf(JsonUtils.getInt(jItem, "c_select_ticket_cnt", 0)));
                    binding.layoutReceipt.addView(itemBinding.getRoot());
                }
            }
        }
    }

    /**
     * The checks run in this order: terms agreement, a non-zero total, then enough points. Only
     * after all three pass is the result built and the screen closed.
     */
    private void submitTickets() {
        if (!binding.cbAgree.isChecked()) {
            // 바닥 패널 확장
            if (bottomSheet.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            DialogHelper.instance.showToastResource(CApp.getAppContext(), R.string.term_agree_empty_msg);
            return;
        }

        // Compares the text updateTotals wrote into the total label, so a total of 0 stops
        // submission here.
        if ("0".equalsIgnoreCase(binding.tvTotalPocket.getText().toString())) {
            // 응모권을 선택해주세요.
            Toast.makeText(CApp.getAppContext(), "응모권을 선택해주세요.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Uses the balance kept in the session, which refreshMemberPoint renews on every onResume.
        int point = LoginPresenter.UserSession.getUserInt(CApp.getAppContext(), "mb_point", 0);
        if (point < totalPocket) {
            ConfirmDialog popup =
                new ImageDialog().setMessage(getString(R.string.event_vm_ticket_pocket_lack))
                    .setConfirmText(getString(R.string.str_go))
                    .setCancelText(getString(android.R.string.cancel))
                    .setCancelable2(false);
            // Cancel just closes the dialog; confirm opens the purchase screen with the same
            // request code as tapping the point label.
            popup.setCallback(new DialogCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    Intent intent = new Intent(ActVMRequestTicket.this, ActBuyInapp.class);
                    startActivityForResult(intent, 11000);
                }
            });
            popup.show(getSupportFragmentManager(), "pocket_popup");
            return;
        }

        // Each product with a count above zero adds one entry, such as product_no with cnt "2";
        // the count is sent as a string.
        JsonArray jArr = new JsonArray();
        if (productAdapter != null && productAdapter.getItemCount() > 0) {

            for (Object jProduct0 : productAdapter.getItems()) { JsonObject jProduct = (JsonObject) jProduct0;
                int cnt = JsonUtils.getInt(jProduct, "c_select_ticket_cnt", 0);
                if (cnt > 0) {
                    JsonObject jGift = new JsonObject();
                    jGift.addProperty("product_no", JsonUtils.getString(jProduct, "product_no", ""));
                    jGift.addProperty("cnt",  String.valueOf(cnt));
                    jArr.add(jGift);
                }
            }
        }
        // An empty array returns RESULT_CANCELED; either way the activity finishes.
        if (jArr.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_JSON", jArr.toString());
            intent.putExtra("EXTRA_TICKET_COUNT", totalTickets);
            setResult(RESULT_OK, intent);
        }
        else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActVmRequestTicketBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ToolbarView.FACTORY.create(this).setTitleRes(R.string.event_vm_ticket_title);

        // The list has a transparent 2dp divider and 20dp top padding. Turning off clipToPadding
        // lets rows scroll through that padding.
        binding.rvProducts.addItemDecoration(new DividerDecoration(ViewUtils.dpToPx(2), LinearLayout.VERTICAL, Color.TRANSPARENT));
        binding.rvProducts.setClipToPadding(false);
        binding.rvProducts.setPadding(0, ViewUtils.dpToPx(20), 0, 0);
        productAdapter = new ProductAdapter();
        binding.rvProducts.setAdapter(productAdapter);

        binding.tvApplyTimes.setText("0 " + getString(R.string.event_vm_ticket_apply_times));

        // Assigned before loadProducts so that row binds, which reach updateBuyButton, find the
        // behaviour already set.
        bottomSheet = BottomSheetBehavior.from(binding.layoutBottomSheet);

        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Past 70 percent open, the header switches to the terms look and the purchase
                // button appears; below that, the total-price look returns. The visibility checks
                // make each swap run once per crossing, not on every slide frame.
                if (slideOffset > 0.7f) {
                    if (binding.btnPurchase.getVisibility() != View.VISIBLE) {
                        binding.btnPurchase.setVisibility(View.VISIBLE);
                        binding.ivSheetArrow.setImageResource(R.drawable.ic_baseline_keyboard_arrow_down_24);
                        binding.layoutSheetHeader.setBackgroundResource(R.drawable.rect_round_f5f5f5_top_only_6dp);
                        binding.tvSheetTitle.setText(R.string.event_vm_ticket_term_title);
                        binding.tvSheetTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        binding.tvSheetTitle.setTextColor(Color.parseColor("#666666"));
                    }
                }
                else {
                    if (binding.btnPurchase.getVisibility() != View.GONE) {
                        binding.btnPurchase.setVisibility(View.GONE);
                        binding.ivSheetArrow.setImageResource(R.drawable.ic_baseline_keyboard_arrow_up_24);
                        binding.layoutSheetHeader.setBackgroundResource(R.drawable.gradient_round_top_only_6dp);
                        // Puts the total price, 18dp size and white colour back into the header
                        // title that the expanded state had replaced.
                        updateBuyButton();
                    }
                }
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }
        });

        binding.tvPoint.setOnClickListener(this);
        binding.layoutSheetHeader.setOnClickListener(this);
        binding.btnPurchase.setOnClickListener(this);
        binding.btnHelp.setOnClickListener(this);

        loadProducts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after the purchase screen, so the
        // balance and the point check use fresh data.
        refreshMemberPoint();
    }
}
