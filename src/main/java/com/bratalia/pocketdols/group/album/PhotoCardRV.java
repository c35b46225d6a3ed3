/*
 * Shows a group's photo cards in a five-column grid of rounded thumbnails. loadCards asks for the
 * card list on each call, with no cursor and no scroll listener. It then either replaces or
 * appends what comes back and toggles the empty view. Tapping a card sends its full image and
 * on-screen bounds to the group activity's zoom view.
 */
package com.bratalia.pocketdols.group.album;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocket.lib.base.BaseHolder;
import com.bratalia.pocket.lib.base.BaseAdapter2;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.layout.JsonUtils;
import app.ui.recycler.ViewUtils;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.group.ActGroup;
import network.ApiCallback;
import app.ui.recycler.BaseActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class PhotoCardRV extends RVBase {
    private PhotoCardAdapter adapter;
    private Integer groupNo = null;
    GridLayoutManager layoutManager;

    public void attachAlbum(FrmIdolAlbum fragment, String tabId) {
    }

    public PhotoCardRV(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    private void setupViews() {
        // Five spans, matching the width divisor in onCreateViewHolder.
        layoutManager = new GridLayoutManager(getContext(), 5);
        setLayoutManager(layoutManager);
        setClipToPadding(false);
        setHasFixedSize(true);
        setPadding(0, 0, 0, 0);
        adapter = new PhotoCardAdapter();
        setAdapter(adapter);
    }

    /**
     * Unlike the album grid, there is no loading flag and no cursor: the service is asked for the
     * group's cards with the other filters null. loadMore only decides between appending and
     * replacing.
     */
    public void loadCards(boolean loadMore, Integer groupNo) {
        this.groupNo = groupNo;

        RetrofitClient.create(ApiConfig.PhotoCardService.class)
                .getMyCards(groupNo, null, null, null, LanguageBroadcastReceiver.getLanguage())
                .enqueue(new ApiCallback((BaseActivity) getContext()) {
                    protected void onSuccess(JsonObject err) {
                    }

                    protected void onBody(JsonObject response) {
                        // Clearing waits for the response, so the current cards stay until new
                        // data arrives.
                        if (!loadMore) adapter.clear();
                        ArrayList<JsonObject> cards = JsonUtils.getStringList(response, "list");
                        if (cards.size() > 0) {
                            if (loadMore) {
                                adapter.insertAll(-1, cards);
                            } else {
                                adapter.addAll(cards);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Checked after every response, so an empty reply to a replacing load
                        // shows the empty view.
                        setShowEmptyView(adapter.getItemCount() <= 0);
                    }
                });
    }

    public class PhotoCardAdapter extends BaseAdapter2<JsonObject> {

        public PhotoCardAdapter() {
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView mSDV_photo_card = new ImageView(PhotoCardRV.this.getContext());
            mSDV_photo_card.setScaleType(ImageView.ScaleType.CENTER_CROP);


            int p = ViewUtils.dpToPx(2);
            mSDV_photo_card.setPadding(p, p, p, p);
            PhotoCardItemHolder holder = new PhotoCardItemHolder(mSDV_photo_card, this);

            // The width is a fifth of the list's width, and the height is the width times
            // 1.5507246, truncated; a list 1080 px wide gives cells of 216 px by 334 px.
            int w = PhotoCardRV.this.getWidth() / 5;
            mSDV_photo_card.setLayoutParams(new RecyclerView.LayoutParams(w, (int) (w * 1.5507246F)));

            return holder;
        }

         /**
          * onClick uses the item field inherited from BaseHolder; bind hands the item to
          * super.bind first.
          */
         public class PhotoCardItemHolder extends BaseHolder<JsonObject> implements View.OnClickListener {

            public PhotoCardItemHolder(View itemView, PhotoCardRV.PhotoCardAdapter outer) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void bind(int position, JsonObject item) {
                // The grid shows the thumb URL, while a tap opens the img URL.
                super.bind(position, item);
                // centre-cropped with 6dp round corners
                ((BaseActivity) PhotoCardRV.this.getContext()).glide().load(JsonUtils.getString(item, "thumb", ""))
                        .transform(new CenterCrop(), new RoundedCorners(ViewUtils.dpToPx(6))).into((ImageView) itemView);
            }

            /**
             * Acts only inside the group activity. It marks the stored item with zoom_type 2 (the
             * album grid uses 1) and passes the img URL with the cell's visible screen bounds.
             */
            public void onClick(View v) {
                if (PhotoCardRV.this.getContext() instanceof ActGroup) {
                    Rect finalBounds = new Rect();
                    itemView.getGlobalVisibleRect(finalBounds);
                    item.addProperty("zoom_type", 2);
                    ((ActGroup) PhotoCardRV.this.getContext()).showZoomImage(itemView, JsonUtils.getString(item, "img", ""), finalBounds, item);
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder  holder, int position) {
            // The cast holds because onCreateViewHolder only makes PhotoCardItemHolder.
            JsonObject item = (JsonObject) getItem(position);
            ((PhotoCardItemHolder) holder).bind(position, item);
        }
    }
}
