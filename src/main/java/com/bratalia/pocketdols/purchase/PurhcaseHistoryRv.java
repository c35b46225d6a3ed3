/*
 * Shows the purchase history for one product type in a vertical list; setType must choose the type
 * before loadItems runs. loadItems asks the purchase service for product, purchase and artist data
 * and stores them in maps keyed by product id, purchase token and artist number. It then takes the
 * type's local store purchases from PurchaseManager as the list items. Each row is a
 * PurchaseHistoryItem that reads these shared maps when it is bound.
 */
package com.bratalia.pocketdols.purchase;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocket.lib.utils.SnappingLinearLayoutManager;
import app.layout.JsonUtils;
import app.ui.recycler.ViewUtils;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import app.ui.recycler.BaseActivity;
import app.api.RetrofitClient;
import app.api.ApiConfig.PurchaseService;
import network.ApiCallback;
import com.bratalia.pocketdols.purchase.data.PurchaseItem;
import com.bratalia.pocketdols.purchase.data.PurchaseManager;

import java.util.ArrayList;
import java.util.HashMap;

public class PurhcaseHistoryRv extends RVBase {

    SnappingLinearLayoutManager layoutManager;
    private PurchaseManager purchaseManager;
    private HistoryAdapter adapter;
    /**
     * 0 selects in-app purchases and any other value subscriptions; it is read at load time.
     */
    private int type = 0;
    /**
     * The maps persist across loads, and entries are only ever added or overwritten.
     */
    private HashMap<String, JsonObject> productMap = new HashMap<>();
    private HashMap<String, JsonObject> purchaseTokenMap = new HashMap<>();
    private HashMap<Integer, JsonObject> artistMap = new HashMap<>();

    /**
     * Replaced wholesale by in-app loads but only appended to by subscription loads.
     */
    private ArrayList<PurchaseItem> items = new ArrayList<PurchaseItem>();

    public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position) {
            PurchaseItem feedItem = items.get( position);
            ((ItemHolder) holder).bind( position, feedItem);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, final int viewType) {

            PurchaseHistoryItem view = new PurchaseHistoryItem( parent.getContext(), type);
            ItemHolder holder = new ItemHolder( view, this);

            // Rows span the list's width and take the height of their content.
            view.setLayoutParams( new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

            return holder;
        }

        public class ItemHolder extends RecyclerView.ViewHolder {

            public ItemHolder(View itemView, HistoryAdapter owner) {
                super(itemView);
            }

            /**
             * Passing the maps by reference lets a rebound row see entries added by a later load.
             */
            public void bind( int position, PurchaseItem item) {
                ((PurchaseHistoryItem) itemView).bindItem( item, productMap, purchaseTokenMap, artistMap);
            }
        }
    }

    public PurhcaseHistoryRv(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupView();
    }

    private void setupView() {

        purchaseManager = PurchaseManager.getInstance();

        layoutManager = new SnappingLinearLayoutManager( getContext(),
                SnappingLinearLayoutManager.VERTICAL,false);
        setLayoutManager( layoutManager);
        setClipToPadding( false);
        setPadding(0, 0, 0, 0);

        // Draws a thin light-grey divider, 0.3 dp high, between rows.
        app.ui.recycler.DividerDecoration dv = new app.ui.recycler.DividerDecoration(ViewUtils.dpToPx(0.3f), 1, Color.parseColor("#eeeeee"));
        addItemDecoration( dv);

        adapter = new HistoryAdapter();
        setAdapter( adapter);
    }

    public void loadItems() {
        ((BaseActivity) getContext()).showLoading();

        // The same type string is sent to the server and used to pick the local purchases.
        final String product_type = type == 0 ? "inapp" : "subscription";

        RetrofitClient.createApi( PurchaseService.class).getPurchaseHistory( LanguageBroadcastReceiver.getLanguage(), product_type, null)
                .enqueue( new ApiCallback((BaseActivity) getContext()) {
                    @Override
                    protected void onSuccess(JsonObject rt) {

                    }

                    @Override
                    protected void onBody(JsonObject rt) {
                        JsonArray products = JsonUtils.getJsonArray( rt, "products");
                        for( int i = 0; i < products.size(); i++) {
                            JsonObject product = products.get( i).getAsJsonObject();
                            // Subscription products are stored under "android_" plus product_id,
                            // for example "gold" becomes "android_gold"; in-app products keep the
                            // bare id.
                            productMap.put( (( type == 0) ? "" : "android_") + JsonUtils.getString( product, "product_id", ""), product);
                        }

                        JsonArray tokens = JsonUtils.getJsonArray( rt, "purchase");
                        for( int i = 0; i < tokens.size(); i++) {
                            JsonObject token = tokens.get( i).getAsJsonObject();
                            // Entries whose purchaseToken is missing, null or empty are skipped,
                            // since the token is the key rows look up.
                            if( token.has( "purchaseToken") && !token.get( "purchaseToken").isJsonNull()) {
                                String purchaseToken = JsonUtils.getString( token, "purchaseToken", "");
                                if( !TextUtils.isEmpty( purchaseToken)) {
                                    purchaseTokenMap.put( purchaseToken, token);
                                }
                            }
                        }

                        JsonArray artists = JsonUtils.getJsonArray( rt, "artist");
                        for( int i = 0; i < artists.size(); i++) {
                            JsonObject artist = artists.get( i).getAsJsonObject();

                            // Artists without artist_no all land on key -1, each replacing the one
                            // before.
                            int artist_no = JsonUtils.getInt( artist, "artist_no", -1);
                            artistMap.put( artist_no, artist);
                        }

                        ArrayList<PurchaseItem> pitems = purchaseManager.getPurchases(
                                type == 0 ? "inapp" : "subscription");

                        // For example, local subscriptions with ids "a", "A" and "b" add only "a"
                        // and "b": the match ignores case and also checks items kept from earlier
                        // loads, and entries with an empty productId are skipped.
                        if( type == 1) {
                            // subscriptions: keep only one entry per product id
                            for( int i = 0; i < pitems.size(); i++) {
                                PurchaseItem item = pitems.get( i);
                                if( !TextUtils.isEmpty( item.productId)) {
                                    boolean isAdd = true;
                                    for (PurchaseItem itemx : items) {
                                        if (item.productId.equalsIgnoreCase( itemx.productId)) {
                                            isAdd = false;
                                            break;
                                        }
                                    }

                                    if (isAdd) {
                                        items.add( item);
                                    }
                                }
                            }
                        } else {
                            // In-app results replace the list as returned, duplicates and empty
                            // ids included.
                            items = pitems;
                        }

                        // Runs after the list is final, so the empty state reflects the real item
                        // count before the adapter refreshes.
                        setShowEmptyView( items.size() <= 0);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Must be called before loadItems; the page holders call it from their constructors.
     */
    public void setType( int type) {
        this.type = type;
    }
}
