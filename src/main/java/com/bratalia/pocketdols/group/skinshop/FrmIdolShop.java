/*
 * Hosts the shop screen: a TabLayout over a ViewPager2 whose three pages are ShopRV lists built by
 * the inner TabAdapter. A page's position doubles as the ShopRV mode passed to loadPage, so tab
 * order decides what each page shows: skins, then emoticons, then purchase history. onCreate reads
 * the opening page from the arguments before onCreateView binds the views and calls setupTabs.
 * setupTabs installs the adapter, links the tabs through TabLayoutMediator and only then jumps to
 * that page. Each ShopRV holds this fragment, which its skin rows need before they open the detail
 * screen.
 */
package com.bratalia.pocketdols.group.skinshop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import app.ui.recycler.BaseFragment;
import com.bratalia.pocket.lib.utils.TabLayoutUtils;
import app.layout.AppUtils;
import com.bratalia.pocketdols.R;

import java.util.ArrayList;

public class FrmIdolShop extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.frm_idol_shop_tablayout)
    TabLayout frm_idol_shop_tablayout;
    @BindView(R.id.frm_idol_shop_viewpager)
    ViewPager2 frm_idol_shop_viewpager;

    private TabAdapter tabAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the fragment's argument (ShopFragmentBuilder's type): the page it opens on
        if (getArguments() != null)
            initialPage = getArguments().getInt("type", initialPage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frm_idol_skin_shop, container, false);
        ButterKnife.bind(this, rootView);
        // consume touches so they do not reach views underneath
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        setupTabs();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Read from the "type" argument in onCreate and kept at 0 when the key is missing. For
     * example, type 2 opens on purchase history; it is applied at the end of setupTabs, once the
     * pages exist.
     */
    int initialPage=0;

    private void setupTabs() {
        // A limit of 5 exceeds the three pages, so every page stays laid out instead of being
        // rebuilt when the user swipes away and back.
        frm_idol_shop_viewpager.setOffscreenPageLimit(5);
        tabAdapter = new TabAdapter();
        // The order of these calls fixes each page's position and so its ShopRV mode: 0 skins, 1
        // emoticons, 2 purchase history.
        tabAdapter.addTab(getString(R.string.shop_skin));
        tabAdapter.addTab(getString(R.string.emoji_title));
        tabAdapter.addTab(getString(R.string.purchase_history));

        frm_idol_shop_viewpager.setAdapter(tabAdapter);

        // attach() needs the adapter already set on the pager; the mediator then asks for one
        // label per page, read back from the adapter's title list by position.
        new TabLayoutMediator(frm_idol_shop_tablayout,  frm_idol_shop_viewpager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(tabAdapter.getTab(position));
            }
        }).attach();

        frm_idol_shop_viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Runs on every page change, so a soft keyboard left open on one page does not
                // stay over the next.
                AppUtils.hideKeyboard(getActivity());
            }
        });
        TabLayoutUtils.applyStyle(frm_idol_shop_tablayout);
        // Page 0 is already showing, so only a later page needs the jump; it comes after
        // setAdapter and attach so the pager and the tabs move together.
        if (initialPage>0)
            frm_idol_shop_viewpager.setCurrentItem(initialPage);
    }

    public class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        private ArrayList<String> titles = new ArrayList<>();

        public void addTab(String label) {
            // A null label is skipped, which would shift every later page down one position and
            // hand it the wrong mode.
            if (label != null) {
                titles.add(label);

            }
        }

        public String getTab(int position) {

            return titles.get(position);
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }

        /**
         * These match the positions returned by getItemViewType; any type other than 0 or 1 falls
         * to PurchaseHistoryHolder.
         */
        final static int SKIN_HOLDER = 0;
        final static int EMOTICON_HOLDER = 1;
        final static int PURCHASE_HISTORY_HOLDER= 2;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            String title = titles.get(position);
            ((PageHolder) holder).bindPage(position, title);


        }

        /**
         * The item view must be a ShopRV, otherwise the cast in the constructor throws
         * ClassCastException.
         */
        public class PageHolder extends RecyclerView.ViewHolder {
            public ShopRV pageView;
            public int position;

            public PageHolder(@NonNull View itemView) {
                super(itemView);
                pageView = (ShopRV) itemView;
            }

            private void applyPosition() {
                pageView.loadPage(position);
            }


            /**
             * The title is accepted, but only the position is kept. applyPosition then makes the
             * ShopRV rebuild its layout manager and adapter and load that mode.
             */
            public void bindPage(int position, String title) {
                this.position = position;
                applyPosition();
            }

        }

        public class SkinHolder extends PageHolder {
            public SkinHolder(@NonNull View itemView) {
                super(itemView);
            }

        }

        public class EmoticonHolder extends PageHolder {
            public EmoticonHolder(@NonNull View itemView) {
                super(itemView);
            }

        }

        public class PurchaseHistoryHolder extends PageHolder {
            public PurchaseHistoryHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View v;
            PageHolder holder;
            if (viewType == SKIN_HOLDER) {
                // All three branches build the same view with this fragment as parentShop; without
                // it, ShopRV ignores taps on skin rows.
                v = new ShopRV(parent.getContext(),FrmIdolShop.this);
                holder = new SkinHolder(v);
            } else if (viewType == EMOTICON_HOLDER) {
                v = new ShopRV(parent.getContext(),FrmIdolShop.this);
                holder = new EmoticonHolder(v);
            } else {
                v = new ShopRV(parent.getContext(),FrmIdolShop.this);
                holder = new PurchaseHistoryHolder((v));
            }

            // ViewPager2 requires each page to fill the pager in both directions and throws
            // otherwise.
            v.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT
            ));

            return holder;
        }

        // each page uses its own view type so the pages are never recycled into each other
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }



    @Override
    public void onClick(View v) {

    }

    /** ActPurchase's skin-shop page: a holder over a skinshop.ShopRV, which lists the skins on sale (mode 0) when bound. */
    public static class ShopRVHolder extends app.ui.recycler.JsonViewHolder {
        /**
         * Typed with the ShopRV from the com.bratalia.pocketdols.skinshop package, not the one in
         * this package.
         */
        private final com.bratalia.pocketdols.skinshop.ShopRV shopRv;

        public ShopRVHolder(com.bratalia.pocketdols.skinshop.ShopRV shopRv) {
            super(shopRv);
            this.shopRv = shopRv;
        }

        @Override
        public void bind(Object data) {
            // initList(0) runs on every bind, after the base class has handled the data.
            super.bind(data);
            shopRv.initList(0);
        }
    }
}
