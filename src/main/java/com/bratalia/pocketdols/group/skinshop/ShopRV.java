/*
 * Shows one shop list in a RecyclerView, chosen by a mode number: 0 for skins on sale, 1 for
 * emoticons and 2 for purchase history. loadPage sets a one-column list for mode 1 or a
 * three-column grid otherwise, installs a fresh Adapter and asks ShopState to fill it. The adapter
 * and its holders then read the mode that ShopState holds to pick the row layout, the binding and
 * the click action. Reaching the last row after a scroll asks ShopState for more items. The result
 * of the skin detail screen either updates the matching row or reloads the purchase history.
 */
package com.bratalia.pocketdols.group.skinshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.BaseAdapter2;
import com.bratalia.pocket.lib.base.BaseHolder;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocket.lib.dialog.CloseListener;
import app.emoticon.ui.EmoticonDetailFragment;
import app.layout.JsonUtils;
import app.ui.recycler.DividerDecoration;
import app.ui.recycler.ViewUtils;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.skinshop.ActSkinDetail;
import app.ui.recycler.BaseActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import java.util.ArrayList;

public class ShopRV extends RVBase {

    /**
     * Null until the first loadPage and replaced by each later call; the scroll listener and
     * resultCallback always read the current adapter through this field.
     */
    private Adapter productAdapter;
    private ShopState shopState;
    LinearLayoutManager layoutManager;
    /**
     * Set only by the two-argument constructor. A ShopRV inflated from XML keeps it null, so
     * tapping its skin rows opens nothing.
     */
    FrmIdolShop parentShop;


    public ShopRV(Context context, FrmIdolShop fr) {
        super(context);
        this.parentShop=fr;
        initView();
    }

    public ShopRV(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * productAdapter is assigned after layoutManager in loadPage, so the null check also covers
     * layoutManager. More is requested only when scrolling has settled and
     * findLastVisibleItemPosition() equals the last index, for example 29 with 30 items. Mode 1
     * never requests more.
     */
    private void loadMoreIfAtEnd(int newState) {
        if ((productAdapter != null) && (newState == RecyclerView.SCROLL_STATE_IDLE)) {
            if (layoutManager.findLastVisibleItemPosition() == (productAdapter.getItemCount() - 1)) {
                int purchaseType = shopState.mode;
                // 0: skin shop, 2: purchase history
                if (purchaseType == 0) {
                    shopState.loadMoreProducts("SKIN", productAdapter);
                } else if (purchaseType == 2) {
                    shopState.loadMorePurchaseHistory("SKIN", productAdapter);
                }
            }
        }
    }

    private void initView() {

        setClipToPadding(false);
        setPadding(0,0,0,0);
        // Added once per view, so it keeps working across every later loadPage.
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                loadMoreIfAtEnd(newState);
            }
        });
        // The context is cast to BaseActivity, so this view must be created from such an activity
        // or construction throws ClassCastException.
        shopState = new ShopState((BaseActivity) getContext());

    }


    public void loadPage(int mode) {
        // mode 1 is the emoticon list, the others are shown as a grid
        if (mode == 1) {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
          // Draws a thin light divider between emoticon rows, 0.3dp converted to pixels.
          addItemDecoration(new DividerDecoration(ViewUtils.dpToPx(0.3f), RecyclerView.VERTICAL, Color.parseColor("#f5f5f5")));
        } else {
            layoutManager = new GridLayoutManager(getContext(), 3);
        }


        setLayoutManager(layoutManager);
        productAdapter = new Adapter();
        setAdapter(productAdapter);
        // The adapter is attached before ShopState loads into it, so the rows it receives appear
        // in the visible list.
        shopState.load(mode, productAdapter);
    }

    /**
     * Receives the result of the skin detail screen, started from ItemHolder.onClick with request
     * code "30003". In mode 2 the whole history is reloaded. Otherwise the first item whose
     * shop_product_no equals EXTRA_SEQ gets its purchase_yn set, and only that row is redrawn. For
     * example, EXTRA_SEQ 17 with EXTRA_IS_PURCHASE true sets purchase_yn to "Y" on the item
     * numbered 17, and bindSkin then shows the owned label instead of a price.
     */
    Function3<String, Integer, Intent, Unit> resultCallback = new Function3<String, Integer, Intent, Unit>() {
        @Override
        public Unit invoke(String requestCode, Integer resultCode, Intent data) {
            if ("30003".equals(requestCode)) {
                if (resultCode == Activity.RESULT_OK) {

                    if (shopState.mode == 2) {
                        loadPage(shopState.mode);
                    } else {
                        // A missing EXTRA_SEQ gives -1, which matches only an item whose
                        // shop_product_no also reads as -1.
                        int index = data.getIntExtra("EXTRA_SEQ", -1);
                        boolean have = data.getBooleanExtra("EXTRA_IS_PURCHASE", false);
                        ArrayList<JsonObject> list = productAdapter.getItems();
                        for (int i = 0; i < list.size(); i++) {
                            JsonObject product = list.get(i);
                            int shop_product_no = JsonUtils.getInt(product, "shop_product_no", -1);
                            if (shop_product_no == index) {
                                product.addProperty("purchase_yn", ((have) ? "Y" : "N"));
                                productAdapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }

                }
            }
            return null;
        }
    };



    /**
     * Rows are JsonObject items; one holder class serves every mode and branches on the mode at
     * bind time and at click time.
     */
    public class Adapter extends BaseAdapter2<JsonObject> {

        public class ItemHolder extends BaseHolder<JsonObject> implements View.OnClickListener {

            @BindView(R.id.product_img)
            ImageView product_img;
            @BindView(R.id.product_name_tv)
            EnhancedTextView product_name_tv;
            @BindView(R.id.product_desc_tv)
            EnhancedTextView product_desc_tv;
            @BindView(R.id.product_info_tv)
            EnhancedTextView product_info_tv;
            @BindView(R.id.product_have_tv)
            EnhancedTextView product_have_tv;

            public ItemHolder(@NonNull View itemView, Adapter adapter) {
                super(itemView);
                // Fills the @BindView fields before any bind or click reads them.
                ButterKnife.bind(this, itemView);

                itemView.setOnClickListener(this);
            }


            /**
             * Reads thumb, name and comment, each falling back to an empty string when missing.
             */
            private void bindEmoticon() {
                String imgUrl = JsonUtils.getString(item, "thumb", "");
                BaseActivity.from(getContext()).glide().load(imgUrl).into(product_img);
                product_name_tv.setText(JsonUtils.getString(item, "name", ""));
                product_desc_tv.setText(JsonUtils.getString(item, "comment", ""));
                updatePrice();
            }

            /**
             * When buy_yn reads true, the row shows the owned label and hides the price. Otherwise
             * a positive price is shown as its number, a zero or negative one (including the -1
             * default) as FREE, and a missing price as blank. For example, 300 shows "300" and 0
             * shows FREE.
             */
            private void updatePrice() {
                boolean buy = JsonUtils.getBoolean(item, "buy_yn", false);
                if (buy) {
                    product_info_tv.setVisibility(View.GONE);
                    product_have_tv.setVisibility(VISIBLE);
                } else {
                    product_info_tv.setVisibility(VISIBLE);
                    product_have_tv.setVisibility(GONE);
                    if (JsonUtils.hasValue(item, "price")) {
                        int price = JsonUtils.getInt(item, "price", -1);
                        if (price > 0)
                            product_info_tv.setText(String.valueOf(price));
                        else
                            product_info_tv.setText("FREE");
                    } else {
                        product_info_tv.setText("");
                    }
                }
            }

            @Override
            public void bind(int position, JsonObject product) {

                super.bind(position, product);
                // The same holder class serves both row layouts, so the mode decides which JSON
                // keys are read.
                if (shopState.mode == 1) {
                    bindEmoticon();
                } else {
                    bindSkin();
                }
            }


            /**
             * Mode 0 shows either the owned label or the price with a buy icon. Any other mode
             * hides the info text with INVISIBLE, which keeps its space in the row, unlike GONE.
             */
            public void bindSkin() {

                String imgUrl = JsonUtils.getString(item, "img_thumb", "");
                BaseActivity.from(getContext()).glide().load(imgUrl).into(product_img);
                product_name_tv.setText(JsonUtils.getString(item, "product_name", ""));
                if (shopState.mode == 0) {
                    String purchase_yn = JsonUtils.getString(item, "purchase_yn", "");

                    // Compared case-insensitively, so "y" also counts as owned.
                    if (purchase_yn.equalsIgnoreCase("Y")) {
                        product_info_tv.setVisibility(VISIBLE);
                        // Holders are reused, so a row that earlier showed a priced item must drop
                        // its buy icon here.
                        product_info_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        product_info_tv.setText(R.string.emoji_have);
                    } else {
                        product_info_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_letter_ss_buy, 0, 0, 0);
                        product_info_tv.setVisibility(VISIBLE);
                        if (JsonUtils.hasValue(item, "price")) {
                            int price = JsonUtils.getInt(item, "price", -1);
                            if (price > 0)
                                product_info_tv.setText(String.valueOf(price));
                            else
                                product_info_tv.setText("FREE");
                        } else {
                            product_info_tv.setText("");
                        }
                    }
                } else {
                    // purchase history mode
                    product_info_tv.setVisibility(INVISIBLE);
                }

            }

            @Override
            public void onClick(View v) {

                // Mode 1 opens a purchase dialog built from the item's JSON. Any other mode opens
                // the skin detail screen, but only when a parent shop was given.
                if (shopState.mode == 1) {
                    EmoticonDetailFragment dlgBuy = new EmoticonDetailFragment();
                    dlgBuy.withJson(item.toString());
                    dlgBuy.withTitle(ShopRV.this.getContext().getString(R.string.emoji_purchase_title));
                    dlgBuy.withCancelable(true);
                    dlgBuy.setListener(new CloseListener() {
                        @Override
                        public void onConfirm() {
                            // Changes the bound item's JSON itself and refreshes only this row's
                            // price area, without notifying the adapter.
                            item.addProperty("buy_yn", "Y");
                            updatePrice();

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    // Needs the context to be a BaseActivity to reach its fragment manager.
                    dlgBuy.show(((BaseActivity) ShopRV.this.getContext()).getSupportFragmentManager(),"emoticon_popup");

                } else if(parentShop !=null) {
                    Intent intent = new Intent(ShopRV.this.getContext(), ActSkinDetail.class);
                    intent.putExtra("EXTRA_JSON", item.toString());
                    // The request code must stay "30003" to match the check in resultCallback.
                    BaseActivity.from(getContext()).runActResult(intent, "30003", null, resultCallback);
                }

            }
        }

        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v;
            // The layout follows the mode at creation time, since both layouts feed the same
            // ItemHolder.
            if (shopState.mode == 1) {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.v_emoticon_product_item, parent, false);
            } else {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.v_skin_product_item, parent, false);
            }
            ItemHolder holder = new ItemHolder(v, this);
            // Full width with height taken from the content, so each row or grid cell sizes to its
            // product.
            v.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            return holder;
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns an ItemHolder.
            JsonObject product = getItem(position);
            ((ItemHolder) holder).bind(position, product);
        }

    }
}
