/*
 * Shows a group's album pictures in a three-column grid and pages them in from the feed service
 * twenty at a time. loadAlbums fetches a page and either replaces the list or appends the items
 * after the last item's feed_no. A scroll listener calls it again with loadMore true once
 * scrolling stops with the final cell visible. The loading flag is set before each request and
 * cleared in both callbacks, which keeps that listener from starting a second request. Tapping a
 * cell hands its item and on-screen bounds to the group activity's zoom view.
 */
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
import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.layout.JsonUtils;
import app.ui.recycler.ViewUtils;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.group.ActGroup;
import network.ApiCallback;
import app.ui.recycler.BaseActivity;
import com.bratalia.pocket.lib.base.BaseAdapter2;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class AlbumRV extends RVBase {
    private AlbumAdapter adapter;
    /**
     * Set by every loadAlbums call and reused by loadMoreIfAtEnd, so scroll-triggered pages ask
     * for the same group; null until the first load.
     */
    private Integer groupNo = null;
    GridLayoutManager layoutManager;
    private boolean loading = false;

    /** True while a page is being fetched (RVBase has no such state here). */
    private boolean isLoading() {
        return loading;
    }

    public void attachAlbum(FrmIdolAlbum fragment, String tabId) {
    }

    public AlbumRV(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    /**
     * Asks for the next page only when no request is in flight and the scroll state is idle (0,
     * SCROLL_STATE_IDLE) with the adapter's last position visible. For example, with 20 items
     * loaded, a last visible position of 19 triggers loadAlbums(true, groupNo).
     */
    private void loadMoreIfAtEnd(int newState) {
        if (adapter != null && !isLoading()) {
            if (newState == 0) {
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (lastVisibleItem == adapter.getItemCount() - 1) {
                    loadAlbums( true, groupNo);
                }
            }
        }
    }

    private void setupViews() {
        // Three spans, and onCreateViewHolder sets each cell's height to a third of this view's
        // width, so cells come out roughly square.
        layoutManager = new GridLayoutManager(getContext(), 3);
        setLayoutManager(layoutManager);
        setClipToPadding(false);
        setHasFixedSize(true);
        setPadding(0, 0, 0, 0);

        adapter = new AlbumAdapter();
        setAdapter(adapter);

        // This listener reacts only to scroll-state changes, so a first page too short to scroll
        // fires no change and asks for no further page from here.
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                loadMoreIfAtEnd(newState);
            }
        });
    }

    /**
     * With loadMore false the list is replaced. With loadMore true the cursor is the last item's
     * feed_no, or -1 if that field is absent, or null when the adapter is empty. The query asks
     * for 20 items in descending order, in the current app language.
     */
    public void loadAlbums(boolean loadMore, Integer groupNo) {
        this.groupNo = groupNo;
        Integer last_feed = null;
        if (loadMore) {
            if (adapter.getLastItem() != null) {
                JsonObject last = adapter.getLastItem();
                last_feed = JsonUtils.getInt(last, "feed_no", -1) ;
            }
        }
        // Set before enqueueing so that a scroll event during the request is ignored; both
        // onSuccess and onBody clear it.
        loading = true;
        RetrofitClient.create(ApiConfig.FeedService.class)
                .getAlbums(LanguageBroadcastReceiver.getLanguage(), groupNo, 20, last_feed, "desc")
                .enqueue(new ApiCallback((BaseActivity) getContext()) {
                    protected void onSuccess(JsonObject err) {
                        loading = false;
                    }

                    protected void onBody(JsonObject response) {
                        loading = false;
                        // Clearing waits for the response, so the old pictures stay visible while
                        // a reload is in flight.
                        if (!loadMore) adapter.clear();
                        ArrayList<JsonObject> albums = JsonUtils.getStringList(response, "album");
                        if (albums.size() > 0) {
                            if (loadMore) {
                                // Appended pages go through insertAll at index -1; only a
                                // replacing load calls notifyDataSetChanged here.
                                adapter.insertAll(-1, albums);
                            } else {
                                adapter.addAll(albums);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Evaluated even when the page came back empty, so a replacing load that
                        // returns nothing shows the empty view.
                        setShowEmptyView(adapter.getItemCount() <= 0);
                    }
                });
    }

    public class AlbumAdapter extends BaseAdapter2<JsonObject> {
        public AlbumAdapter() {
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
             // Cells are built in code as bare ImageViews with 2dp padding, which leaves gaps
             // between pictures; no layout is inflated.
             ImageView imageView = new ImageView(AlbumRV.this.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int p = ViewUtils.dpToPx(2);
            imageView.setPadding(p, p, p, p);
            AlbumItemHolder holder = new AlbumItemHolder(imageView, this);
            // The height is a third of the list's width read at creation time; for example, a list
            // 1080 px wide gives 360 px rows.
            imageView.setLayoutParams(new RecyclerView.LayoutParams(-1, AlbumRV.this.getWidth() / 3));
                return holder;
        }

        public class AlbumItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            /**
             * The bound item, kept so that onClick can mark it and pass it on.
             */
            public JsonObject item;

            public AlbumItemHolder(View itemView, AlbumRV.AlbumAdapter outer) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            public void bind(int position, JsonObject item) {
                this.item = item;
                ((BaseActivity) AlbumRV.this.getContext()).glide().load(Uri.parse(JsonUtils.getString(item, "attach", ""))).into((ImageView) itemView);
            }

            /**
             * Acts only inside the group activity. It takes the cell's visible screen rectangle as
             * the bounds for showZoomImage, sets zoom_type 1 on the stored item itself (so the
             * object in the adapter's list changes), and passes the attach URL.
             */
            public void onClick(View v) {
                if (AlbumRV.this.getContext() instanceof ActGroup) {
                    Rect finalBounds = new Rect();
                    itemView.getGlobalVisibleRect(finalBounds);
                    item.addProperty("zoom_type", 1);
                    ((ActGroup) AlbumRV.this.getContext()).showZoomImage(itemView, JsonUtils.getString(item, "attach", ""), finalBounds, item);
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates AlbumItemHolder.
            JsonObject item = (JsonObject) getItem(position);
            ((AlbumItemHolder) holder).bind(position, item);
        }
    }
}
