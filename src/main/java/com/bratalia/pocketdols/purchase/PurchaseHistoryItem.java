/*
 * Renders one row of the purchase history list. bindItem fills the name, price, date and a status
 * icon from a store purchase and the server's product and purchase maps, and keeps the purchase
 * for click handling. Tapping the row opens the inquiry editor; on an OK result it builds a report
 * text, snapshots the row into a JPEG and uploads both as a payment inquiry. The store button,
 * shown for subscriptions, opens the Play Store subscription page for the product.
 */
package com.bratalia.pocketdols.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;
import kotlin.jvm.functions.Function3;
import app.layout.DateFormats;
import app.layout.JsonUtils;
import com.bratalia.pocketdols.login.LoginManager;
import app.layout.DialogHelper;
import app.ui.recycler.ViewUtils;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.R;
import app.ui.recycler.BaseActivity;
import com.bratalia.pocketdols.feed.ActFeedWrite;
import com.bratalia.pocketdols.AppConfig;
import app.api.RetrofitClient;
import app.api.ApiConfig;
import network.ApiCallback;
import com.bratalia.pocketdols.purchase.data.PurchaseItem;
import com.bratalia.pocketdols.purchase.data.PurchaseManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.HashMap;

public class PurchaseHistoryItem extends FrameLayout implements View.OnClickListener {
    @BindView(R.id.purchase_history_name)
    EnhancedTextView purchase_history_name;
    @BindView(R.id.purchase_history_date_tv)
    EnhancedTextView purchase_history_date_tv;
    @BindView(R.id.purchase_history_go_google_btn)
    EnhancedTextView purchase_history_go_google_btn;
    @BindView(R.id.purchase_history_price_tv)
    EnhancedTextView purchase_history_price_tv;
    @BindView(R.id.purchase_history_state_img)
    ImageView purchase_history_state_img;

    /**
     * Replaced by the maps passed to bindItem, which are the list's own map objects, not copies.
     */
    private HashMap<String, JsonObject> productMap = new HashMap<>();
    private HashMap<String, JsonObject> purchaseMap = new HashMap<>();
    /**
     * Product entry matched to the bound purchase's productId; null when the map has no such key.
     */
    private JsonObject productInfo;
    /**
     * Server purchase entry matched by purchase token; null when the token is empty or unknown,
     * and the fallback source for the order id.
     */
    private JsonObject purchaseRecord;
    private PurchaseItem purchaseItem;

    public PurchaseHistoryItem( Context c, int type) {
        super( c);
        purchaseRecord = null;
        productInfo = null;
        inflate( c, R.layout.act_purchase_history_item, this);
        ButterKnife.bind( this);

        // The row and its store button share one handler, which tells them apart by identity.
        setOnClickListener( this);
        purchase_history_go_google_btn.setOnClickListener( this);
    }

    /**
     * A null sku opens the general subscriptions page; otherwise the sku and this app's package
     * name are added as query parameters so the store can open that subscription.
     */
    private void openStoreSubscriptions( String sku) {
        String url = null;
        if( sku == null) {
            url = "https://play.google.com/store/account/subscriptions";
        } else {
            url = String.format( "https://play.google.com/store/account/subscriptions?sku=%s&package=%s",
                                    sku, CApp.getInstance().getPackageName());
        }

        Intent i = new Intent( Intent.ACTION_VIEW);
        i.setData( Uri.parse( url));

        getContext().startActivity( i);
    }

    public void bindItem( PurchaseItem item, HashMap<String, JsonObject> productMap,
                          HashMap<String, JsonObject> purchaseMap,
                          HashMap<Integer, JsonObject> artistMap) {
        purchaseItem = item;
        this.productMap = productMap;
        this.purchaseMap = purchaseMap;

        // For subscriptions the list stores products under an "android_" prefix, so this lookup
        // only succeeds when productId carries the same prefix.
        productInfo = productMap.get( item.productId);
        purchase_history_name.setText( JsonUtils.getString( productInfo, "product_name", ""));

        purchase_history_price_tv.setText( JsonUtils.getString( productInfo, "product_price", ""));

        // Reset before the lookup because rows are recycled; otherwise a previous purchase's
        // record would stay attached to this row.
        purchaseRecord = null;
        if( !TextUtils.isEmpty( purchaseItem.getPurchaseToken())) {
            purchaseRecord = purchaseMap.get( purchaseItem.getPurchaseToken());
        }
        // The status icon is visible when the server has no record for the token and hidden when a
        // record exists.
        purchase_history_state_img.setVisibility( purchaseRecord != null ? View.INVISIBLE : View.VISIBLE);

        long time = purchaseItem.purchaseTime;
        // Values of 1000 or less are treated as having no purchase time and leave the date empty.
        if( time > 1000) {
            purchase_history_date_tv.setText( DateFormats.instance.formatMillis( time, "yyyy-MM-dd HH:mm"));
        } else {
            purchase_history_date_tv.setText( "");
        }

        String product_type = JsonUtils.getString( productInfo, "product_type", "");
        if( "inapp".equalsIgnoreCase( product_type)) {
            purchase_history_go_google_btn.setVisibility( View.GONE);
        } else if( "subscription".equalsIgnoreCase( product_type)) {
            purchase_history_go_google_btn.setVisibility( View.VISIBLE);

            if( purchaseRecord != null) {
                purchase_history_state_img.setVisibility( View.INVISIBLE);
                try {
                    // When present, the end date is parsed as "yyyy-MM-dd HH:mm:ss" in the
                    // device's time zone and appended after the start date as " ~ " plus the end.
                    if ( JsonUtils.hasValue(purchaseRecord, "end_date")) {
                        long end_date = DateFormats.instance.parseToMillis( JsonUtils.getString(purchaseRecord, "end_date", ""), "yyyy-MM-dd HH:mm:ss", java.util.TimeZone.getDefault().getID());
                        purchase_history_date_tv.append(" ~ " + DateFormats.instance.formatMillis(end_date, "yyyy-MM-dd HH:mm"));
                        // An end time earlier than now appends the expired label, in parentheses,
                        // to the product name.
                        if ( end_date < System.currentTimeMillis()) {
                            // expired
                            purchase_history_name.setText(purchase_history_name.getText() + "(" + getResources().getString(R.string.sub_expired) + ")");
                        }
                    }
                } catch (Exception e) {
                    // Any failure while parsing or formatting clears the whole date line,
                    // including the start date.
                    purchase_history_date_tv.setText( "");
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Briefly disables the tapped view so a quick second tap cannot open a second editor or
        // start a second upload.
        ViewUtils.disableTemporarily( view, 1000);

        if( view == this) {
            Intent i = new Intent((BaseActivity) getContext(), ActFeedWrite.class);
            // Write type 4, a title and a hint configure the editor; its result returns through
            // runActResult under the key "30101".
            i.putExtra("EXTRA_WRITE_TYPE", 4);
            i.putExtra("EXTRA_TITLE", getResources().getString(R.string.purchase_inquire_title));
            i.putExtra("EXTRA_HINT_MESSAGE", getResources().getString(R.string.contact_msg));
            ((BaseActivity) getContext()).runActResult( i, "30101", null, new Function3<String, Integer, Intent, kotlin.Unit>() {
                @Override
                public kotlin.Unit invoke( String requestCode, Integer resultCode, Intent data) {
                    // Cancelled or failed editor results send nothing.
                    if( resultCode == Activity.RESULT_OK) {

                        String message = data.getStringExtra( "message");

                        // An empty message only shows a toast; no report is built or uploaded.
                        if( TextUtils.isEmpty( message)) {
                            DialogHelper.instance.showToastResource( CApp.getInstance(), R.string.contact_empty);
                            return null;
                        }

                        // Prefers the bound purchase's store order id and falls back to the server
                        // record's "orderId"; stays null when neither exists.
                        String orderId = null;
                        if( purchaseItem != null && !TextUtils.isEmpty( purchaseItem.getOrderId())) {
                            orderId = purchaseItem.getOrderId();
                        } else if( purchaseRecord != null){
                            orderId = JsonUtils.getString( purchaseRecord, "orderId", "");
                        }

                        String rpt_ext = PurchaseItem.describe( PurchaseManager.getInstance().getPurchaseData());
                        // The account id from login settings and a description of all held
                        // purchase data are joined with a newline, then wrapped by buildReport
                        // together with the header, purchase, order id and user message.
                        String rpt_message = TextUtils.join( "\n", new String[] { LoginManager.getString( CApp.getInstance(),
                                "mb_id", ""), rpt_ext});

                        rpt_message = PurchaseItem.buildReport( "** 구매 확인 정보 **", purchaseItem, orderId, message,
                                rpt_message).toString();

                        // The drawing cache must be enabled before it is read; copying the bitmap
                        // keeps the saved image independent of the cache.
                        setDrawingCacheEnabled( true);

                        Bitmap bm = getDrawingCache( true).copy( Bitmap.Config.ARGB_8888, false);
                        // The file name is fixed, so each report overwrites the previous
                        // screenshot in the temp directory.
                        File file = new File( AppConfig.getTempDir(), "report.jpg");

                        app.layout.AppUtils.saveBitmap( bm, file.getPath());

                        Uri uri = Uri.fromFile( file);
                        RequestBody filePart = RequestBody.create( file,
                                MediaType.parse( app.layout.AppUtils.getMimeType( CApp.getInstance(), uri.toString())));

                        // The screenshot goes out as the multipart part "attach" under its file
                        // name, next to the plain-text fields below.
                        MultipartBody.Part fileBody = MultipartBody.Part.createFormData( "attach",
                                file.getName(), filePart);

                        HashMap<String, RequestBody> reqBodys = new HashMap<>();
                        reqBodys.put( "content", RequestBody.create(
                                rpt_message, MediaType.parse( "text/plain")));
                        reqBodys.put( "os", RequestBody.create( "android",
                                MediaType.parse( "text/plain")));
                        reqBodys.put( "version", RequestBody.create( CApp.versionName,
                                MediaType.parse( "text/plain")));
                        reqBodys.put( "device", RequestBody.create( Build.MODEL,
                                MediaType.parse( "text/plain")));
                        reqBodys.put( "category", RequestBody.create( "결제", MediaType.parse( "text/plain")));

                        ((BaseActivity) getContext()).showLoading();
                        RetrofitClient.createApi( ApiConfig.NoticeService.class).uploadQna( reqBodys, fileBody)
                                .enqueue( new ApiCallback( (BaseActivity) getContext()) {
                            @Override
                            protected void onBody(JsonObject obj) {

                            }

                            // On success the server's "msg" is shown in a popup tagged
                            // "network_popup".
                            @Override
                            protected void onSuccess(JsonObject rt) {
                                ((BaseActivity) PurchaseHistoryItem.this.getContext()).showMessagePopup(
                                        JsonUtils.getString( rt, "msg", ""),
                                        "network_popup");
                            }
                        });
                    }
                    return null;
                }
            });
        } else if( view == purchase_history_go_google_btn) {
            // Uses the product id as the sku so the store page names this subscription.
            openStoreSubscriptions( purchaseItem.productId);
        }
    }
}
