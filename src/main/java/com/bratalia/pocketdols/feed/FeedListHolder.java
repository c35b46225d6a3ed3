/*
 * Shows a scrolling list of feeds inside one holder and pages them in through a FeedListLoader.
 * Binding or pull-to-refresh reloads from the top. When scrolling stops on the last row, the next
 * page is requested with the last item's id. Results come back through onLoaded, which clears or
 * appends rows and toggles an empty view. The holder also applies EventBus feed events to its
 * adapter until its activity closes, and the inner adapter creates FeedHolder rows that receive
 * the event listener at creation.
 */
package com.bratalia.pocketdols.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.BaseAdapter2;
import com.bratalia.pocket.lib.base.BaseHolder;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocket.lib.base.RVLinearManager;
import com.bratalia.pocketdols.R;
import app.ui.recycler.BaseActivity;
import com.bratalia.pocketdols.common.event.EventBus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedListHolder extends BaseHolder<String> implements FeedListLoader.FeedLoadListener {
    @BindView(R.id.feed_list_holder_refresh)
    SwipeRefreshLayout feed_list_holder_refresh;
    @BindView(R.id.feed_list_holder_rv)
    RVBase feed_list_holder_rv;

    @BindView(R.id.feed_list_holder_empty)
    LinearLayout feed_list_holder_empty;
    @BindView(R.id.feed_list_holder_empty_img)
    ImageView feed_list_holder_empty_img;
    @BindView(R.id.feed_list_holder_empty_tv)
    EnhancedTextView feed_list_holder_empty_tv;

    protected RVLinearManager layoutManager;
    protected FeedListAdapter adapter;

    private BaseActivity activity;
    private FeedEventListener eventListener;
    private FeedListLoader loader;
    /**
     * User info merged from every load and keyed by number. A later load overwrites an entry with
     * the same key, and nothing here removes entries.
     */
    private HashMap<Integer, JsonObject> userInfos = new HashMap<>();

    /**
     * Guards the bus registration so unregisterBus unregisters only once.
     */
    private boolean registered = false;


    public FeedListHolder(BaseActivity activity, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.activity = activity;

        if (!registered) {
            registered = true;
            EventBus.getDefault().register(this);
        }

        loader = new FeedListLoader(activity);
        // Load results come back to this holder through onLoaded and onLoadCanceled.
        loader.setLoadListener(this);

        layoutManager = new RVLinearManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false);

        feed_list_holder_rv.setLayoutManager(layoutManager);

        adapter = new FeedListAdapter();

        feed_list_holder_rv.setAdapter(adapter);

        feed_list_holder_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped right away. A top reload shows the activity's own
                // progress instead.
                loadFeeds(true);

                feed_list_holder_refresh.setRefreshing(false);
            }
        });

        feed_list_holder_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                FeedListHolder.this.onScrolledToEnd(newState);
            }
        });
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        this.feed_list_holder_rv.addItemDecoration(decor);
    }

    protected void unregisterBus() {
        if (registered) {
            EventBus.getDefault().unregister(this);
            registered = false;
        }
    }

    /**
     * From the top, the cursor stays null and the activity shows progress. Otherwise the last
     * row's id (for example 31) goes to setLastId, and it stays null when there are no rows.
     */
    public void loadFeeds(boolean startFromTop) {
        Integer last = null;

        if (startFromTop) {
            activity.showProgress();
        } else {
            if (adapter.getItemCount() > 0)
                last = adapter.getLastItem().getId();
        }

        loader.setLastId(last);
        loader.load(startFromTop);
    }

    /**
     * Fires only when scrolling comes to rest and layoutManager.c2() equals the last index, for
     * example 19 for 20 rows.
     */
    protected void onScrolledToEnd(int newState) {
        if (adapter != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (layoutManager.c2() == adapter.getItemCount() - 1) {
                loadFeeds(false);
            }
        }
    }

    @Override
    public void bind(int pos, String key) {
        super.bind(pos, key);

        // Every bind starts a fresh load from the top.
        loadFeeds(true);
    }

    public void showEmptyView(int msgId, int imgRes) {
        feed_list_holder_empty_tv.setText(msgId);
        feed_list_holder_empty_img.setImageResource(imgRes);

        // RVBase shows this view when onLoaded reports that there are no rows.
        feed_list_holder_rv.setEmptyView(feed_list_holder_empty);
    }

    /**
     * Must be set before the adapter creates rows, because each FeedHolder copies the listener
     * only in onCreateViewHolder.
     */
    public void setEventListener(FeedEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Arguments go to the loader in order, with artist going to setKeyword, lang to setSort and
     * keyword to setTag. They take effect on the next load.
     */
    public void setFilter(Integer type, Integer gType, String artist, String lang, Integer limit, String keyword) {
        loader.setType(type);
        loader.setSubType(gType);
        loader.setKeyword(artist);
        loader.setSort(lang);
        loader.setLimit(limit);
        loader.setTag(keyword);
    }

    @Override
    public void onLoaded(boolean clear, HashMap<Integer, JsonObject> userInfos, ArrayList<FeedItem> items) {
        if (clear)
            adapter.clear();

        for (Integer no : userInfos.keySet()) {
            this.userInfos.put(no, userInfos.get(no));
        }

        adapter.addAll(items);
        adapter.notifyDataSetChanged();

        feed_list_holder_rv.setShowEmptyView(adapter.getItemCount() <= 0);
    }

    @Override
    public void onLoadCanceled() {

    }

    @Subscribe
    public void onFeedEvent(final EventBus.FeedEvent event) {
        if (activity != null && !activity.isClosed()) {
            FeedListLoader.applyFeedEvent(event, adapter);
        } else {
            unregisterBus();
        }
    }


    /**
     * Every row is a FeedHolder, and onBindViewHolder casts to it without checking.
     */
    public class FeedListAdapter extends BaseAdapter2<FeedItem> {

        /**
         * Item ids come from FeedItem.getId, the same id that loadFeeds uses as the paging cursor.
         */
        @Override
        public long getItemId(int position) {
            return getItem(position).getId();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FeedItem item = getItem(position);
            ((FeedHolder) holder).bind(position, item);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_holder, parent, false);

            FeedHolder holder = new FeedHolder(activity, view);
            holder.setActionListener(eventListener);
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

            return holder;
        }
    }
}
