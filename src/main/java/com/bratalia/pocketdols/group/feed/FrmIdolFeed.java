/*
 * Shows a group's feed as four swipeable pages (all, my, artist, official) under matching tabs,
 * each page a FeedListHolder that queries the feed for the group number read from the groupJson
 * argument. onCreateView calls setupTabs, which builds the adapter, attaches the tabs and then
 * calls loadTabCounts. Those counts, kept in tabCountData, decide through FeedTabCache whether
 * each tab's badge shows; selecting a tab hides its badge and saves its count. The write button
 * opens ActFeedWrite when logged in, or login first; a successful login (30001) then opens the
 * writer, and any other OK result while logged in refreshes the pages.
 */
package com.bratalia.pocketdols.group.feed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.BaseAdapter2;
import app.ui.recycler.BaseFragment;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.binding.FilterListBinding;
import app.feed.sheet.FeedItemBinder;
import app.layout.AppUtils;
import app.layout.JsonUtils;
import app.ui.recycler.DividerDecoration;
import app.ui.recycler.ViewUtils;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.login.ActLogin;
import com.bratalia.pocketdols.login.LoginPresenter;
import network.ApiCallback;
import app.ui.recycler.BaseActivity;
import com.bratalia.pocketdols.feed.ActFeedWrite;
import com.bratalia.pocketdols.feed.FeedListHolder;
import com.bratalia.pocketdols.feed.FeedTabCache;

import com.google.gson.JsonObject;

public class FrmIdolFeed extends BaseFragment implements View.OnClickListener {

    /**
     * Each constant's index is both its pager position and the view type of its page, because
     * getItemViewType returns the position and setupTabs adds titles in declaration order.
     */
    private enum FeedTab {
        FEED(0),
        MY(1),
        ARTIST(2),
        OFFICIAL(3);

        private int index;

        private FeedTab(int index) {
            this.index = index;
        }
    }

    /**
     * Items are the tab titles, one per page; the title string itself is what each page's holder
     * is bound with.
     */
    public class FeedPagerAdapter extends BaseAdapter2<String> {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            String item = getItem(position);

            FeedListHolder holder = (FeedListHolder)vh;

            // The listener is set before bind so the holder has it when it binds; it is whatever
            // setFeedListener last stored.
            holder.setEventListener(feedListener);
            holder.bind(item);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FilterListBinding binding = FilterListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            View view = binding.getRoot();

            // The host activity must be a BaseActivity, or this cast throws.
            FeedListHolder holder = new FeedListHolder((BaseActivity) FrmIdolFeed.this.requireActivity(), binding);

            // Separates feed rows with a 10dp light grey horizontal divider.
            holder.addItemDecoration(new DividerDecoration(ViewUtils.dpToPx(10.0F), RecyclerView.VERTICAL, Color.parseColor("#eeeeee")));

            // viewType is the page position (see getItemViewType), so each branch configures one
            // tab's query: every tab passes group_no (-1 when absent), MY adds "Y" in the fourth
            // slot, ARTIST and OFFICIAL put "A" or "C" in the third.
            if(viewType == FeedTab.FEED.index) {
                holder.setQueryParams(null, JsonUtils.getInt(getGroupData(), "group_no", -1), null, null, null, null);
                if (LoginPresenter.UserSession.isArtistMain()) {
                    holder.setEmptyMessage(R.string.artist_feed_all_empty);
                } else {
                    holder.setEmptyMessage(R.string.feed_all_empty);
                }
            } else if(viewType == FeedTab.MY.index) {
                holder.setQueryParams(null, JsonUtils.getInt(getGroupData(), "group_no", -1), null, "Y", null, null);
                if (LoginPresenter.UserSession.isArtistMain()) {
                    holder.setEmptyMessage(R.string.artist_feed_my_empty);
                } else {
                    holder.setEmptyMessage(R.string.feed_my_empty);
                }
            } else if(viewType == FeedTab.ARTIST.index) {
                holder.setQueryParams(null, JsonUtils.getInt(getGroupData(), "group_no", -1), "A", null, null, null);
                holder.setEmptyMessage(R.string.feed_artist_empty);
            } else if(viewType == FeedTab.OFFICIAL.index) {
                holder.setQueryParams(null, JsonUtils.getInt(getGroupData(), "group_no", -1), "C", null, null, null);
                holder.setEmptyMessage(R.string.official_feed_empty);
            }

            // ViewPager2 requires every page to fill the pager in both directions, so the page
            // root is forced to MATCH_PARENT.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));

            return holder;
        }

        /**
         * Using the position as the view type gives each tab its own holder type, so a holder
         * configured for one tab is never recycled into another.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }


    private FeedPagerAdapter pagerAdapter;
    /**
     * Parsed form of groupJson, filled on first use by getGroupData.
     */
    private JsonObject groupData;

    @BindView(R.id.frm_idol_feed_tablayout)
    TabLayout frm_idol_feed_tablayout;
    @BindView(R.id.frm_idol_feed_viewpager)
    ViewPager2 frm_idol_feed_viewpager;
    @BindView(R.id.frm_idol_feed_write_btn)
    ImageView frm_idol_feed_write_btn;

    /**
     * Set from the fragment arguments in onCreate; getGroupData parses it.
     */
    String groupJson;
    private FeedItemBinder feedListener;

    /**
     * Parses groupJson once and returns the cached object afterwards; every group_no lookup in
     * this class goes through here with -1 as the default.
     */
    private JsonObject getGroupData() {
        if(groupData == null)
            groupData = JsonUtils.parseJsonObject(groupJson);
        return groupData;
    }

    /**
     * Last response from loadTabCounts, read by onTabSelected to record the count for the tab just
     * opened.
     */
    JsonObject tabCountData = null;
    private void loadTabCounts() {
        // Requests per-tab counts for the current language and the group's group_no.
        RetrofitClient.create(ApiConfig.FeedService.class).getTabCounts(
                LanguageBroadcastReceiver.getLanguage(),
                JsonUtils.getInt(getGroupData(), "group_no", -1)
        ).enqueue(new ApiCallback((BaseActivity) getActivity()) {
            // Shows the response's "msg" field (empty by default) in a popup tagged
            // "network_popup".
            @Override
            protected void onSuccess(JsonObject jsonResponse) {
                ((BaseActivity) FrmIdolFeed.this.getActivity()).showPopup(JsonUtils.getString(jsonResponse, "msg", ""), "network_popup");
            }

            @Override
            protected void onBody(JsonObject jsonResponse) {
                tabCountData = jsonResponse;

                // The TabLayout's first child is the strip holding one view per tab, so child i is
                // the tab at position i, which matches FeedTab.index.
                ViewGroup vg = (ViewGroup) frm_idol_feed_tablayout.getChildAt(0);
                int tab_layout_count = vg.getChildCount();
                for (int i = 0; i < tab_layout_count; i++) {
                    View tag = vg.getChildAt(i).findViewById(R.id.tab_item_tag);
                    if(tag == null)
                        continue;

                    String filter_type = "";

                    // Only MY, ARTIST and OFFICIAL map to a count key; the FEED tab (index 0)
                    // keeps an empty type and is skipped, so its badge is never changed here.
                    if(FeedTab.MY.index == i) {
                        filter_type = "my";
                    } else if(FeedTab.ARTIST.index == i) {
                        filter_type = "artist";
                    } else if(FeedTab.OFFICIAL.index == i) {
                        filter_type = "official";
                    }

                    if(TextUtils.isEmpty(filter_type)) {
                        continue;
                    }

                    // -1 when the response has no count for this tab.
                    int new_count = JsonUtils.getInt(jsonResponse, filter_type, -1);

                    // FeedTabCache decides from tab type, group number and the new count whether
                    // the badge shows; e.g. a visible verdict for "artist" shows the badge on tab
                    // 2.
                    if(FeedTabCache.isTabVisible(filter_type,
                            JsonUtils.getInt(getGroupData(), "group_no", -1), new_count)) {
                        tag.setVisibility(View.VISIBLE);
                    } else {
                        tag.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * The adapter is set before the mediator attaches because TabLayoutMediator needs the pager's
     * adapter to create tabs, and loadTabCounts runs last because it walks the tab views the
     * mediator made.
     */
    private void setupTabs() {
        // Every page stays laid out beside the shown one: a page whose feeds came back while it was
        // scrolled out of the pager (cached, detached) was never laid out again and came up blank.
        frm_idol_feed_viewpager.setOffscreenPageLimit(FeedTab.values().length - 1);

        pagerAdapter = new FeedPagerAdapter();

        // Titles are added in enum order so item position equals FeedTab.index.
        for(FeedTab tab : FeedTab.values()) {
            if(tab == FeedTab.FEED) {
                pagerAdapter.add(getString(R.string.feed_all));
            } else if(tab == FeedTab.MY) {
                pagerAdapter.add(getString(R.string.feed_my));
            } else if(tab == FeedTab.ARTIST) {
                pagerAdapter.add(getString(R.string.feed_artist));
            } else if(tab == FeedTab.OFFICIAL) {
                pagerAdapter.add(getString(R.string.feed_official));
            }
        }

        frm_idol_feed_viewpager.setAdapter(pagerAdapter);

        TabLayoutMediator mediator = new TabLayoutMediator(frm_idol_feed_tablayout, frm_idol_feed_viewpager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // Each tab uses the tab_item layout, whose tab_item_tv shows the title and whose
                // tab_item_tag is the badge toggled by loadTabCounts and onTabSelected.
                tab.setCustomView(R.layout.tab_item);
                ((EnhancedTextView) tab.getCustomView().findViewById(R.id.tab_item_tv)).setText(pagerAdapter.getItem(position));
            }
        });
        mediator.attach();

        frm_idol_feed_viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Closes the soft keyboard whenever the user moves to another page.
                AppUtils.hideKeyboard(FrmIdolFeed.this.getActivity());
            }
        });

        frm_idol_feed_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Hides the badge of any selected tab, FEED included.
                tab.getCustomView().findViewById(R.id.tab_item_tag).setVisibility(View.GONE);

                int position = tab.getPosition();

                String filter_type = "";
                if(FeedTab.MY.index == position) {
                    filter_type = "my";
                } else if(FeedTab.ARTIST.index == position) {
                    filter_type = "artist";
                } else if(FeedTab.OFFICIAL.index == position) {
                    filter_type = "official";
                }

                if(TextUtils.isEmpty(filter_type))
                    return;

                int new_count = JsonUtils.getInt(tabCountData, filter_type, -1);
                // Only a real count (0 or more) is saved, so a key missing from the response
                // leaves the cache as it was.
                if(new_count >= 0) {
                    FeedTabCache.saveTabCount(filter_type, JsonUtils.getInt(getGroupData(), "group_no", -1), new_count);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        loadTabCounts();
    }

    /**
     * Rebinds every page, so each holder's bind runs again with its title.
     */
    public void refreshFeed() {
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Stored for pages created afterwards; onBindViewHolder passes it to each holder as it binds.
     */
    public void setFeedListener(FeedItemBinder listener) {
        feedListener = listener;
    }

    /**
     * Acts only on RESULT_OK while logged in: 30001 (the login started by onClick) chains straight
     * into the writer with request 2001, any other request code such as 2001 refreshes the feed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == Activity.RESULT_OK) {
            if(LoginPresenter.UserSession.isLoggedIn(CApp.getContext())) {
                if(requestCode == 30001) {
                    Intent intent = new Intent(getContext(), ActFeedWrite.class);
                    intent.putExtra("EXTRA_SEQ", JsonUtils.getInt(getGroupData(), "group_no", -1));
                    startActivityForResult(intent, 2001);
                } else {
                    refreshFeed();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // the fragment's argument, kept under its field's name
        if (getArguments() != null)
            groupJson = getArguments().getString("groupJson", groupJson);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before setupTabs, which uses the tab layout and pager fields.
        View rootView = inflater.inflate(R.layout.frm_idol_feed, container, false);
        ButterKnife.bind(this, rootView);

        // Returning true consumes touches that reach the root, so they stop here instead of
        // passing to the container behind this fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        setupTabs();

        frm_idol_feed_write_btn.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Logged-in users go straight to the writer with the group's number; others go to login
        // under 30001, which onActivityResult continues into the writer.
        if(v == frm_idol_feed_write_btn) {

            if(LoginPresenter.UserSession.isLoggedIn(CApp.getContext())) {
                Intent intent = new Intent(getContext(), ActFeedWrite.class);
                intent.putExtra("EXTRA_SEQ", JsonUtils.getInt(getGroupData(), "group_no", -1));
                startActivityForResult(intent, 2001);
            } else {
                Intent intent = new Intent(getActivity(), ActLogin.class);
                startActivityForResult(intent, 30001);
            }
        }
    }
}
