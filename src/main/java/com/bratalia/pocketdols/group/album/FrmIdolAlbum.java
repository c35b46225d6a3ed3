/*
 * Hosts a group's picture tabs in a ViewPager2 tied to a TabLayout, with the album grid at
 * position 0 and the photo-card grid at position 1. Each page holder loads its list when bound, so
 * anything that rebinds a page reloads it: pull-to-refresh rebinds both pages, and a feed event
 * from the shared bus rebinds the album page. The group number for those loads comes from
 * groupKey, which onCreate reads from the fragment arguments and which is parsed once as JSON. The
 * write button sends users either to login or to the feed editor.
 */
package com.bratalia.pocketdols.group.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import androidx.lifecycle.LifecycleOwnerKt;
import app.ui.recycler.BaseFragment;
import com.bratalia.pocket.lib.base.BaseHolder;
import app.layout.AppUtils;
import app.layout.JsonUtils;
import com.bratalia.pocket.lib.utils.TabLayoutUtils;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.login.ActLogin;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.bratalia.pocketdols.feed.ActFeedWrite;
import event.SharedBus;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.google.gson.JsonObject;

import java.util.ArrayList;

public class FrmIdolAlbum extends BaseFragment implements View.OnClickListener {
    String groupKey;
    private JsonObject groupData = null;
    /**
     * Parses groupKey on first use and caches the result, so changing groupKey after the first
     * call has no effect.
     */
    private JsonObject getGroupData() {
        if (groupData == null) {
            groupData = JsonUtils.parseJsonObject(groupKey);
        }
        return groupData;
    }
    @BindView(R.id.frm_idol_album_tablayout) TabLayout frm_idol_album_tablayout;
    @BindView(R.id.frm_idol_album_refresh) SwipeRefreshLayout frm_idol_album_refresh;
    @BindView(R.id.frm_idol_album_viewpager) ViewPager2 frm_idol_album_viewpager;
    @BindView(R.id.frm_idol_album_write_btn) ImageView frm_idol_album_write_btn;
    private FeedViewPagerAdapter adapter;
    /**
     * The page setupViewPager shows first; 0 is the album page.
     */
    int initialTab = 0;


    /**
     * Must run after the views are bound, because it creates the adapter that the refresh listener
     * and EventBus use. Titles are added in page order, and the tab mediator labels each tab from
     * that list.
     */
    public void setupViewPager() {
        // A limit of three is more than the two pages need, so both pages are created and kept
        // while the user switches tabs.
        frm_idol_album_viewpager.setOffscreenPageLimit(3);
        adapter = new FeedViewPagerAdapter();
        adapter.addTitle(getString(R.string.album_feed));
        adapter.addTitle(getString(R.string.photo_card));
        frm_idol_album_viewpager.setAdapter(adapter);
        new TabLayoutMediator(frm_idol_album_tablayout, frm_idol_album_viewpager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                tab.setText(adapter.getTitle(position));
            }
        }).attach();

        frm_idol_album_viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Any open keyboard is dismissed on each page change.
                AppUtils.hideKeyboard(FrmIdolAlbum.this.getActivity());
            }
        });

        frm_idol_album_viewpager.setCurrentItem(initialTab);
        TabLayoutUtils.applyStyle(frm_idol_album_tablayout);
    }

    public class FeedViewPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<String> titles = new ArrayList<>();

        /**
         * A skipped null title would shift every later position, and with it that page's type.
         */
        public void addTitle(String text) {
            if (text != null) titles.add(text);
        }

        public String getTitle(int position) {
            return  titles.get(position);
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }

        /**
         * The position is the view type, so each page gets its own holder kind: 1 gives photo
         * cards, and 0 or any other value gives the album page.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder holder;
            View view;
            if (viewType == 1) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.v_photo_card_rv, viewGroup, false);
                holder = new PhotoCardHolder(view);
            } else if (viewType == 0) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.v_photo_album_rv, viewGroup, false);
                holder = new AlbumHolder(view);
            } else {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.v_photo_album_rv, viewGroup, false);
                holder = new AlbumHolder(view);
            }
            // Each page fills the pager, as ViewPager2 requires of its pages.
            view.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
            return holder;
        }

        public class AlbumHolder extends BaseHolder<String> {
            @BindView(R.id.photo_album_refresh) SwipeRefreshLayout photo_album_refresh;
            @BindView(R.id.photo_album_rv) AlbumRV photo_album_rv;
            @BindView(R.id.photo_album_empty) LinearLayout photo_album_empty;

            /**
             * The grid gets its empty-state view here, once per holder; loading waits for bind.
             */
            public AlbumHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                photo_album_rv.attachAlbum(FrmIdolAlbum.this, groupKey);
                photo_album_rv.setEmptyView(photo_album_empty);
            }

            @Override
            public void bind(int position, String item){
                super.bind(position, item);
                photo_album_rv.loadAlbums(false, JsonUtils.getInt(getGroupData(),"group_no", -1));
            }
        }

        public class PhotoCardHolder extends BaseHolder<String> {
            @BindView(R.id.photo_card_refresh) SwipeRefreshLayout photo_card_refresh;
            @BindView(R.id.photo_card_rv) PhotoCardRV photo_card_rv;
            @BindView(R.id.photo_card_empty) LinearLayout photo_card_empty;

            public PhotoCardHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                photo_card_rv.attachAlbum(FrmIdolAlbum.this, groupKey);
                photo_card_rv.setEmptyView(photo_card_empty);
            }

            @Override
            public void bind(int position, String item){
                // Every bind replaces the card list for the group's group_no (-1 if absent), so a
                // pull-to-refresh reloads the cards.
                super.bind(position, item);
                photo_card_rv.loadCards(false, JsonUtils.getInt(getGroupData(),"group_no", -1));

            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
            // The cast holds because both holder kinds extend BaseHolder<String>; the tab title is
            // the bound item.
            String item = titles.get(position);
            ((BaseHolder<String>) viewHolder).bind(position, item);
        }
    }

    /** A feed written, edited or removed (the album's pictures are the group's feeds'): the album page reloads. */
    public void EventBus(Object ev) {
        // Only SharedBus.Feed events are handled, and position 0 is the album page, so the photo
        // cards are not reloaded by them.
        if (ev instanceof SharedBus.Feed) {
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            LoginPresenter.UserSession.isLoggedIn(CApp.getInstance());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the fragment's argument, kept under its field's name
        if (getArguments() != null)
            groupKey = getArguments().getString("groupKey", groupKey);
    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order matters: the views are bound before the collector and setupViewPager use them,
        // and setupViewPager runs before the refresh listener that needs its adapter.
        View rootView = inflater.inflate(R.layout.frm_idol_album, container, false);
        ButterKnife.bind(this, rootView);
        // Collected while the view lives (the view's lifecycle ends it); the event handler below
        // needs the adapter from setupViewPager.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, cont) -> SharedBus.INSTANCE.getEvents().collect((ev, c) -> {
                    EventBus(ev);
                    return Unit.INSTANCE;
                }, cont));

        // consume touches so they do not reach views underneath
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        setupViewPager();

        frm_idol_album_write_btn.setOnClickListener(this);
        // A swipe rebinds both pages, which makes each reload from its start, and reapplies the
        // tab style. The spinner is stopped at once, without waiting for the requests to finish.
        frm_idol_album_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    public void onRefresh() {
                        adapter.notifyDataSetChanged();
                        TabLayoutUtils.applyStyle(frm_idol_album_tablayout);
                        frm_idol_album_refresh.setRefreshing(false);
                    }
                });

        // The button is hidden right after its listener is attached, so onClick runs only if
        // something shows it again.
        frm_idol_album_write_btn.setVisibility(View.GONE);
        return rootView;
    }



    /**
     * Users who are not logged in go to login with request code 30001. Logged-in users open the
     * feed editor with the group's group_no (-1 if absent) as EXTRA_SEQ, with request code 2001.
     */
    public void onClick(View v) {
        if (v == frm_idol_album_write_btn) {
            if (!LoginPresenter.UserSession.isLoggedIn(CApp.getInstance())) {
                startActivityForResult(new Intent(getActivity(), ActLogin.class), 30001);
            } else {
                Intent intent = new Intent(getContext(), ActFeedWrite.class);
                intent.putExtra("EXTRA_SEQ", JsonUtils.getInt(getGroupData(), "group_no", -1));
                startActivityForResult(intent, 2001);
            }
        }
    }
}
