/*
 * Builds the in-app purchase screen: a toolbar and a ViewPager2 of four pages whose tab titles
 * come from string resources. The page to open comes from the intent extra "EXTRA_START_INDEX".
 * TabAdapter maps each title back to view type 2 to 5 by comparing it with the same resources,
 * then builds that page's holder. The My Feed holder is kept so onDestroy can release it.
 */
package com.bratalia.pocketdols.purchase.buy;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

import app.ui.recycler.BaseActivity;
import core.BaseRVAdapter;
import core.BaseViewHolder;
import databinding.ActPurchaseInappBinding;
import databinding.ViewHeartBinding;
import databinding.ViewMyFeedBinding;
import databinding.ViewPocketBinding;
import databinding.ViewSubscriptionBinding;
import shop.MyFeedView;
import shop.SubscriptionView;
import app.support.ToolbarView;

/**
 * 쇼핑 (인앱 결제)
 */

public class ActPurchaseInapp extends BaseActivity implements View.OnClickListener {
    private ActPurchaseInappBinding binding;

    private MyFeedView feedView;
    /**
     * The order of addItem fixes the page order: 0 pocket, 1 heart, 2 subscription, 3 my feed. For
     * example, a start index of 2 opens the subscription page.
     */
    private void setupTabs(int startIndex) {
        tabAdapter = new TabAdapter();
        tabAdapter.addItem(getString(R.string.pocket_tab));
        tabAdapter.addItem(getString(R.string.heart));
        tabAdapter.addItem(getString(R.string.subscription_tab));
        tabAdapter.addItem(getString(R.string.feed_tab_my));

        // Swiping is disabled, so pages change only by tapping a tab or through setCurrentItem.
        binding.viewPager.setUserInputEnabled(false);
        binding.viewPager.setAdapter(tabAdapter);

        // Attach the tab layout and viewpager.
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // Set custom tab layout.
                View customTab = tab.setCustomView(R.layout.tab_item).getCustomView();
                EnhancedTextView tabTitle = customTab.findViewById(R.id.tab_item_tv);
                tabTitle.setText(tabAdapter.getItem(position));
            }
        }).attach();

        // Called after attach so the selected tab follows. ViewPager2 clamps an out-of-range index
        // to the valid pages.
        binding.viewPager.setCurrentItem(startIndex);
    }

    private TabAdapter tabAdapter;
    public class TabAdapter extends BaseRVAdapter<String> {
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view type comes from getItemViewType below; any type other than 2 to 5 returns
            // null.
            if (viewType == 2) {
                com.bratalia.pocketdols.purchase.buy.PocketView viewHolder = new com.bratalia.pocketdols.purchase.buy.PocketView(ActPurchaseInapp.this,
                        ViewPocketBinding.inflate(getLayoutInflater()));
                return viewHolder;
            } else if (viewType == 3) {
                com.bratalia.pocketdols.purchase.buy.HeartView viewHolder = new com.bratalia.pocketdols.purchase.buy.HeartView(ActPurchaseInapp.this,
                        ViewHeartBinding.inflate(getLayoutInflater()));
                return viewHolder;
            } else if (viewType == 4) {
                return new SubscriptionView(ActPurchaseInapp.this, ViewSubscriptionBinding.inflate(getLayoutInflater()));
            } else if (viewType == 5) {
                // Only this holder is kept, so onDestroy can release it; if it is built again,
                // only the latest one is kept.
                return (feedView = new MyFeedView(ActPurchaseInapp.this, ViewMyFeedBinding.inflate(getLayoutInflater())));
            } else {
                return null;
            }
        }
        @Override
        public int getItemViewType(int position) {
            String type = getItem(position);

            // Titles are compared case-insensitively with the resource strings; a title matching
            // none returns its position as the type.
            if (getString(R.string.pocket_tab).equalsIgnoreCase(type)) return 2;
            else if (getString(R.string.heart).equalsIgnoreCase(type)) return 3;
            else if (getString(R.string.subscription_tab).equalsIgnoreCase(type)) return 4;
            else if (getString(R.string.feed_tab_my).equalsIgnoreCase(type)) return 5;

            return position;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inflate layout
        binding = ActPurchaseInappBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ToolbarView.FACTORY.create(ActPurchaseInapp.this).setTitleRes(R.string.purchase_title);

        // inflate tabs
        int startIndex = 0;
        if (getIntent() != null) {
            // Defaults to 0, the pocket page, when the extra is absent.
            startIndex = getIntent().getIntExtra("EXTRA_START_INDEX", 0);
        }
        setupTabs(startIndex);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // feedView stays null if the My Feed page was never created.
        if (feedView != null) feedView.destroy();
    }
}
