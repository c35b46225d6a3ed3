/*
 * Shows a purchase-history screen with a help button and two swipeable tabs, one listing one-time
 * purchases and one listing subscriptions. onCreate binds the views, then setupTabs fills a
 * ViewPager2 adapter with two titles and links it to the tab strip. Each page is a full-size
 * PurhcaseHistoryRv whose type is fixed by its page position, and it reloads its items whenever
 * the page is bound. The help button opens a cancelable sheet with help text.
 */
package com.bratalia.pocketdols.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import app.bottomsheet.ContentSheetDialog;
import app.support.ToolbarView;
import com.bratalia.pocket.lib.utils.TabLayoutUtils;
import com.bratalia.pocketdols.R;
import app.ui.recycler.BaseActivity;

import java.util.ArrayList;

public class ActPurchaseHistory extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.act_purchase_history_help_btn)
    ImageView act_purchase_history_help_btn;
    @BindView(R.id.act_purchase_history_tablayout)
    TabLayout act_purchase_history_tablayout;
    @BindView(R.id.act_purchase_history_viewpager)
    ViewPager2 act_purchase_history_viewpager;
    private ViewPagerAdapter adapter;

    /**
     * Page adapter whose page count is the number of titles; position doubles as view type, so
     * page 0 builds an InappHolder and every later page a SubscriptionHolder.
     */
    public class ViewPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<String> titles = new ArrayList<>();

        /**
         * Null titles are dropped, so only real titles count as pages and the tab labels line up
         * with the pages.
         */
        public void addTitle( String title) {
            if(title == null)
                return;

            titles.add(title);
        }

        public String getTitle( int position) {
            return titles.get( position);
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }

        @Override
        public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position) {
            // The title is passed along but bind does not use it; each bind starts a fresh load of
            // that page's list.
            String title = titles.get( position);
            ((HolderBase) holder).bind( position, title);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, final int viewType) {
            View view;
            HolderBase holder;
            view = LayoutInflater.from( parent.getContext()).inflate( R.layout.act_purchase_rv,
                    parent, false);

            if(viewType == 0)
                holder = new InappHolder( view);
            else
                holder = new SubscriptionHolder( view);

            // ViewPager2 requires each page to fill its parent and throws otherwise, so the page
            // gets MATCH_PARENT in both directions.
            view.setLayoutParams( new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));

            return holder;
        }

        @Override
        public int getItemViewType( int position) {
            // Returning the position gives 0 for the first tab and 1 for the second, which
            // onCreateViewHolder maps to the in-app and subscription holders.
            return position;
        }

        public class HolderBase extends RecyclerView.ViewHolder {
            @BindView(R.id.act_purchase_rv_empty)
            LinearLayout act_purchase_rv_empty;
            @BindView(R.id.act_purchase_rv)
            PurhcaseHistoryRv act_purchase_rv;

            public HolderBase( View itemView) {
                super( itemView);
                // Binding has to come first because both fields are null until ButterKnife fills
                // them; the inner class's binding is found through its nested class name.
                ButterKnife.bind( this, itemView);

                act_purchase_rv.setEmptyView( act_purchase_rv_empty);
            }

            public void bind( int position, String title) {
                act_purchase_rv.loadItems();
            }
        }

        public class InappHolder extends HolderBase {

            public InappHolder( View itemView) {
                super(itemView);

                // Runs after the base constructor has bound the list; type 0 makes loadItems
                // request "inapp" products.
                act_purchase_rv.setType( 0);
            }
        }

        public class SubscriptionHolder extends HolderBase {

            public SubscriptionHolder( View itemView) {
                super(itemView);

                // Type 1 makes loadItems request "subscription" products and collapse entries that
                // share a product id.
                act_purchase_rv.setType( 1);
            }
        }
    }

    private void setupTabs() {

        adapter = new ViewPagerAdapter();

        adapter.addTitle( getString( R.string.pocket_tab));
        adapter.addTitle( getString( R.string.subscription_tab));

        // The adapter must be set before the mediator attaches, since attach requires the pager to
        // have an adapter.
        act_purchase_history_viewpager.setAdapter( adapter);

        new TabLayoutMediator( act_purchase_history_tablayout, act_purchase_history_viewpager,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab( TabLayout.Tab tab, int position) {
                        // Labels come from the same title list as the pages, so the first tab
                        // (pocket_tab) pairs with the in-app page.
                        tab.setText( adapter.getTitle( position));
                    }
                }).attach();

        TabLayoutUtils.applyStyle( act_purchase_history_tablayout);
    }

    @Override
    public void onClick( View v) {
        // The identity check picks out the help button; clicks on any other view do nothing.
        if( v == act_purchase_history_help_btn) {
            ContentSheetDialog dialog = new ContentSheetDialog();
            dialog.withTitle( getString( R.string.help_title));
            dialog.withContent( getString( R.string.purchase_help_msg));
            dialog.withCancelable( true);

            dialog.show( getSupportFragmentManager(), "popup");
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);

        setContentView( R.layout.act_purchase_history);
        // Must follow setContentView because it looks up views in the inflated layout, and must
        // precede the listener and setupTabs, which use those fields.
        ButterKnife.bind( this);

        ToolbarView.FACTORY.create( this).setTitleRes( R.string.purchase_history);

        act_purchase_history_help_btn.setOnClickListener( this);

        setupTabs();
    }
}
