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

import com.facebook.drawee.view.SimpleDraweeView;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocket.lib.base.BaseHolder;
import com.bratalia.pocket.lib.base.BaseAdapter2;
import app.layout.JsonUtils;
import com.bratalia.pocket.lib.utils.ViewUtil;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.group.ActGroup;
import com.bratalia.pocketdols.api.ApiClient;
import com.bratalia.pocketdols.api.ApiContract;
import com.bratalia.pocketdols.api.callback.ApiCallback;
import app.ui.recycler.BaseActivity;
import com.google.gson.JsonObject;

import e.b.g.g.e_2;

import java.util.ArrayList;

/**
 * Five-column photo card grid; all cards come from one request, and there is no scroll-triggered
 * paging.
 */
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
        layoutManager = new GridLayoutManager(getContext(), 5);
        setLayoutManager(layoutManager);
        setClipToPadding(false);
        setHasFixedSize(true);
        setPadding(0, 0, 0, 0);
        adapter = new PhotoCardAdapter();
        setAdapter(adapter);
    }

    /**
     * The request carries no cursor; loadMore only selects clearing the list or appending to it.
     */
    public void loadCards(boolean loadMore, Integer groupNo) {
        this.groupNo = groupNo;

        ApiClient.create(ApiContract.PhotoCardService.class)
                .getPhotoCards(LanguageBroadcastReceiver.getLanguage(), groupNo)
                .U(new ApiCallback((BaseActivity) getContext()) {
                    protected void onFailure(o err) {
                    }

                    protected void onSuccess(o response) {
                        if (!loadMore) adapter.clear();
                        ArrayList<o> cards = JsonUtils.getList(response, "cards");
                        if (cards.size() > 0) {
                            if (loadMore) {
                                adapter.insertAll(-1, cards);
                            } else {
                                adapter.addAll(cards);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Decided on the merged count, so an empty response on append keeps the
                        // cards showing.
                        setShowEmptyView(adapter.getItemCount() <= 0);
                    }
                });
    }

    public class PhotoCardAdapter extends BaseAdapter2<o> {

        public PhotoCardAdapter() {
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            SimpleDraweeView mSDV_photo_card = new SimpleDraweeView(PhotoCardRV.this.getContext());
            mSDV_photo_card.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mSDV_photo_card.getHierarchy().p(e.b.g.f.q.b.g);
            e.b.g.g.a imageHierarchy = mSDV_photo_card.getHierarchy();
            e_2 round = new e_2();
            round.n(ViewUtil.dpToPx(6));
            imageHierarchy.u(round);


            int p = ViewUtil.dpToPx(2);
            mSDV_photo_card.setPadding(p, p, p, p);
            PhotoCardItemHolder holder = new PhotoCardItemHolder(mSDV_photo_card, this);

            // Width is a fifth of the list, height 1.5507246 times that; a 1080px list gives 216
            // by 334px cells, with the float product truncated.
            int w = PhotoCardRV.this.getWidth() / 5;
            mSDV_photo_card.setLayoutParams(new RecyclerView.LayoutParams(w, (int) (w * 1.5507246F)));

            return holder;
        }

         public class PhotoCardItemHolder extends BaseHolder<o> implements View.OnClickListener {

            public PhotoCardItemHolder(View itemView, PhotoCardRV.PhotoCardAdapter outer) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void bind(int position, o item) {
                super.bind(position, item);
                ((SimpleDraweeView ) itemView).setImageURI(JsonUtils.getString(item, "thumb", ""));
            }

            public void onClick(View v) {
                // Zoom opens only when the host is ActGroup.
                if (PhotoCardRV.this.getContext() instanceof ActGroup) {
                    Rect finalBounds = new Rect();
                    itemView.getGlobalVisibleRect(finalBounds);
                    // Type 2 marks a photo card for the zoom view (albums use 1); this changes the
                    // item held by the adapter.
                    item.D("zoom_type", 2);
                    ((ActGroup) PhotoCardRV.this.getContext()).showZoomImage(itemView, JsonUtils.getString(item, "img", ""), finalBounds, item);
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder  holder, int position) {
            o item = (o) getItem(position);
            ((PhotoCardItemHolder) holder).bind(position, item);
        }
    }
}
