package com.bratalia.pocketdols.group.album;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratalia.pocket.lib.base.RVBase;
import app.layout.JsonUtils;
import com.bratalia.pocket.lib.utils.ViewUtil;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.group.ActGroup;
import com.bratalia.pocketdols.api.ApiClient;
import com.bratalia.pocketdols.api.ApiContract;
import com.bratalia.pocketdols.api.callback.ApiCallback;
import app.ui.recycler.BaseActivity;
import com.bratalia.pocket.lib.base.BaseAdapter2;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * Three-column album grid that loads pages of 20 from the album service and asks for the next page
 * when scrolling stops on the last item.
 */
public class AlbumRV extends RVBase {
    private AlbumAdapter adapter;
    private Integer groupNo = null;
    GridLayoutManager layoutManager;

    public void attachAlbum(FrmIdolAlbum fragment, String tabId) {
    }

    public AlbumRV(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    /**
     * newState 0 is RecyclerView.SCROLL_STATE_IDLE, so the end check runs once scrolling settles,
     * not on every frame, and never while isLoading() is true.
     */
    private void loadMoreIfAtEnd(int newState) {
        if (adapter != null && !isLoading()) {
            if (newState == 0) {
                int lastVisibleItem = layoutManager.c2();
                // Only an exact match with the last adapter position triggers paging; with 45
                // items that is position 44.
                if (lastVisibleItem == adapter.getItemCount() - 1) {
                    loadAlbums( true, groupNo);
                }
            }
        }
    }

    private void setupViews() {
        layoutManager = new GridLayoutManager(getContext(), 3);
        setLayoutManager(layoutManager);
        setClipToPadding(false);
        setHasFixedSize(true);
        setPadding(0, 0, 0, 0);

        adapter = new AlbumAdapter();
        setAdapter(adapter);

        l(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                loadMoreIfAtEnd(newState);
            }
        });
    }

    public void loadAlbums(boolean loadMore, Integer groupNo) {
        // Kept so the scroll-triggered load requests the same group.
        this.groupNo = groupNo;
        Integer last_feed = null;
        // Paging cursor: the next page is keyed on the last loaded item's feed_no, -1 if it has
        // none; a fresh load sends null.
        if (loadMore) {
            if (adapter.getLastItem() != null) {
                o last = adapter.getLastItem();
                last_feed = JsonUtils.getInt(last, "feed_no", -1) ;
            }
        }
        ApiClient.create(ApiContract.AlbumService.class)
                .getAlbums(LanguageBroadcastReceiver.getLanguage(), groupNo, 20, last_feed, "desc")
                .U(new ApiCallback((BaseActivity) getContext()) {
                    protected void onFailure(o err) {
                    }

                    protected void onSuccess(o response) {
                        // Items are cleared only when the response arrives, so the old grid stays
                        // on screen until then.
                        if (!loadMore) adapter.clear();
                        ArrayList<o> albums = JsonUtils.getList(response, "album");
                        if (albums.size() > 0) {
                            if (loadMore) {
                                adapter.insertAll(-1, albums);
                            } else {
                                adapter.addAll(albums);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Decided on the merged count, so an empty extra page leaves the existing
                        // items showing.
                        setShowEmptyView(adapter.getItemCount() <= 0);
                    }
                });
    }

    public class AlbumAdapter extends BaseAdapter2<o> {
        public AlbumAdapter() {
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
             ImageView imageView = new ImageView(AlbumRV.this.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int p = ViewUtil.dpToPx(2);
            imageView.setPadding(p, p, p, p);
            AlbumItemHolder holder = new AlbumItemHolder(imageView, this);
            // Cell height is a third of the list width, matching the three columns to give square
            // tiles; a 1080px list gives 360px cells.
            imageView.setLayoutParams(new RecyclerView.LayoutParams(-1, AlbumRV.this.getWidth() / 3));
                return holder;
        }

        public class AlbumItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public o item;

            public AlbumItemHolder(View itemView, AlbumRV.AlbumAdapter outer) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            public void bind(int position, o item) {
                this.item = item;
                ((BaseActivity) AlbumRV.this.getContext()).glide().t(Uri.parse(JsonUtils.getString(item, "attach", ""))).E0((ImageView) itemView);
            }

            public void onClick(View v) {
                // Clicks only open the zoom view when the host is ActGroup; other hosts ignore
                // them.
                if (AlbumRV.this.getContext() instanceof ActGroup) {
                    Rect finalBounds = new Rect();
                    itemView.getGlobalVisibleRect(finalBounds);
                    // Type 1 marks an album item for the zoom view (photo cards use 2); this
                    // changes the item held by the adapter.
                    item.D("zoom_type", 1);
                    ((ActGroup) AlbumRV.this.getContext()).showZoomImage(itemView, JsonUtils.getString(item, "attach", ""), finalBounds, item);
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            o item = (o) getItem(position);
            ((AlbumItemHolder) holder).bind(position, item);
        }
    }
}
