package com.bratalia.pocketdols.group.skinshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.BaseAdapter2;
import com.bratalia.pocket.lib.base.BaseCallbacks;
import com.bratalia.pocket.lib.base.BaseHolder;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocket.lib.dialog.CloseListener;
import app.layout.JsonUtils;
import com.bratalia.pocket.lib.utils.ViewUtil;
import com.bratalia.pocketdols.R;
import app.ui.recycler.BaseActivity;

import java.util.ArrayList;

/**
 * One pager page that lists products. Its mode (0 skin shop, 1 emoticons, 2 purchase history) is
 * kept in shopState and set by loadPage.
 */
public class ShopRV extends RVBase {

    private Adapter productAdapter;
    private ShopState shopState;
    LinearLayoutManager layoutManager;
    FrmIdolShop parentShop;


    public ShopRV(Context context, FrmIdolShop fr) {
        super(context);
        this.parentShop=fr;
        initView();
    }

    /**
     * parentShop stays null with this constructor, so tapping a skin or history item opens no
     * detail screen.
     */
    public ShopRV(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * productAdapter is assigned after layoutManager in loadPage, so the null check also covers
     * layoutManager. More is requested only when scrolling has settled and c2 equals the last
     * index, for example 29 with 30 items. Mode 1 never requests more.
     */
    private void loadMoreIfAtEnd(int newState) {
        if ((productAdapter != null) && (newState == RecyclerView.SCROLL_STATE_IDLE)) {
            if (layoutManager.c2() == (productAdapter.getItemCount() - 1)) {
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
        l(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                loadMoreIfAtEnd(newState);
            }
        });
        // The view's context must be a BaseActivity, or construction fails with a
        // ClassCastException.
        shopState = new ShopState((BaseActivity) getContext());

    }


    /**
     * Each call replaces the layout manager and adapter and drops all earlier items. Then
     * shopState loads the first page for this mode into the new adapter.
     */
    @Override
    public void loadPage(int mode) {
        // mode 1 is the emoticon list, the others are shown as a grid
        if (mode == 1) {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            e.i.a.b.a divider = new e.i.a.b.a(getContext());
            divider.l();
            divider.j(Color.parseColor("#f5f5f5"));
            divider.m(ViewUtil.dpToPx(0.3f));

          h(divider.p());
        } else {
            // Three products per row.
            layoutManager = new GridLayoutManager(getContext(), 3);
        }


        setLayoutManager(layoutManager);
        productAdapter = new Adapter();
        setAdapter(productAdapter);
        shopState.load(mode, productAdapter);
    }

    /**
     * Receives the result of ActSkinDetail, which onClick starts with request code 30003.
     */
    BaseCallbacks.ActivityResultListener resultCallback = new BaseCallbacks.ActivityResultListener() {
        @Override
        public void onResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == 30003) {
                if (resultCode == Activity.RESULT_OK) {

                    // Purchase history is rebuilt from scratch. Other modes update only the
                    // matching product in place.
                    if (shopState.mode == 2) {
                        loadPage(shopState.mode);
                    } else {
                        // Both a missing EXTRA_SEQ and a product without shop_product_no read as
                        // -1, so a missing extra matches the first product that has no number.
                        int index = data.getIntExtra("EXTRA_SEQ", -1);
                        boolean have = data.getBooleanExtra("EXTRA_IS_PURCHASE", false);
                        ArrayList<e.d.c.o> list = productAdapter.getItems();
                        for (int i = 0; i < list.size(); i++) {
                            e.d.c.o product = list.get(i);
                            int shop_product_no = JsonUtils.getInt(product, "shop_product_no", -1);
                            if (shop_product_no == index) {
                                // Writes "Y" or "N", which bindSkin compares ignoring case. The
                                // loop stops at the first match.
                                product.F("purchase_yn", ((have) ? "Y" : "N"));
                                productAdapter.l(i);
                                break;
                            }
                        }
                    }

                }
            }
        }
    };



    public class Adapter extends BaseAdapter2<e.d.c.o> {

        public class ItemHolder extends BaseHolder<e.d.c.o> implements View.OnClickListener {

            @BindView
            SimpleDraweeView product_img;
            @BindView
            EnhancedTextView product_name_tv;
            @BindView
            EnhancedTextView product_desc_tv;
            @BindView
            EnhancedTextView product_info_tv;
            @BindView
            EnhancedTextView product_have_tv;

            public ItemHolder(@NonNull View itemView, Adapter adapter) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                itemView.setOnClickListener(this);
            }


            /**
             * Emoticon items use the keys thumb, name and comment. Skin items use img_thumb and
             * product_name instead.
             */
            private void bindEmoticon() {
                String imgUrl = JsonUtils.getString(item, "thumb", "");
                product_img.setImageURI(imgUrl);
                product_name_tv.setText(JsonUtils.getString(item, "name", ""));
                product_desc_tv.setText(JsonUtils.getString(item, "comment", ""));
                updatePrice();
            }

            /**
             * An owned item shows product_have_tv in place of the price. A price above 0 prints as
             * its number, for example 1200 shows "1200", while 0 or below shows "FREE".
             */
            private void updatePrice() {
                boolean buy = JsonUtils.getBoolean(item, "buy_yn", false);
                if (buy) {
                    product_info_tv.setVisibility(View.GONE);
                    product_have_tv.setVisibility(VISIBLE);
                } else {
                    product_info_tv.setVisibility(VISIBLE);
                    product_have_tv.setVisibility(GONE);
                    if (!item.J("price").u()) {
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
            public void bind(int position, e.d.c.o product) {

                super.bind(position, product);
                // The same mode also chose the inflated layout in onCreateViewHolder, so the bind
                // path always matches the views present.
                if (shopState.mode == 1) {
                    bindEmoticon();
                } else {
                    bindSkin();
                }
            }


            public void bindSkin() {

                String imgUrl = JsonUtils.getString(item, "img_thumb", "");
                product_img.setImageURI(imgUrl);
                product_name_tv.setText(JsonUtils.getString(item, "product_name", ""));
                // Setting the drawables to 0 clears a buy icon that a recycled holder may still
                // show from an unowned item.
                if (shopState.mode == 0) {
                    String purchase_yn = JsonUtils.getString(item, "purchase_yn", "");

                    if (purchase_yn.equalsIgnoreCase("Y")) {
                        product_info_tv.setVisibility(VISIBLE);
                        product_info_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        product_info_tv.setText(R.string.emoji_have);
                    } else {
                        product_info_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_letter_ss_buy, 0, 0, 0);
                        product_info_tv.setVisibility(VISIBLE);
                        if (!item.J("price").u()) {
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

                // Emoticons are bought through a slide-up dialog right here. Other modes open
                // ActSkinDetail, and its result comes back through resultCallback.
                if (shopState.mode == 1) {
                    DlgSlideUpEmoticon dlgBuy = new DlgSlideUpEmoticon();
                    dlgBuy.setProductJson(item.toString());
                    dlgBuy.setTitle(ShopRV.this.getContext().getString(R.string.emoji_purchase_title));
                    dlgBuy.M1(true);
                    dlgBuy.setCloseListener(new CloseListener() {
                        @Override
                        public void onConfirm() {
                            // Marks the item as bought locally so the row updates without
                            // reloading the list.
                            item.F("buy_yn", "Y");
                            updatePrice();

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dlgBuy.G1(((BaseActivity) ShopRV.this.getContext()).v(),"emoticon_popup");

                } else if(parentShop !=null) {
                    Intent intent = new Intent(ShopRV.this.getContext(), ActSkinDetail.class);
                    intent.putExtra("EXTRA_JSON", item.toString());
                    parentShop.startActivityForResult(intent,30003,resultCallback);
                }

            }
        }

        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v;
            if (shopState.mode == 1) {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.v_emoticon_product_item, parent, false);
            } else {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.v_skin_product_item, parent, false);
            }
            ItemHolder holder = new ItemHolder(v, this);
            // Full width of the row or grid cell, with height fitted to the item.
            v.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            return holder;
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            e.d.c.o product = getItem(position);
            ((ItemHolder) holder).bind(position, product);
        }

    }
}
