/*
 * Shows running votes as pages in a swipeable banner and finished votes in a two-column grid, plus
 * a card that leads to the in-app store. onCreate inflates the binding, wires the banner adapter
 * and its indicator, sets the pager as the header of the grid adapter, configures the grid, then
 * calls loadVoteData. That request's callback fills both adapters from the "ing_list" and
 * "end_list" arrays of the response and shows or hides sections by their sizes. Every helper reads
 * the views through getBinding, so the binding must be set before any of them runs.
 */
package com.bratalia.pocketdols.vote;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.ui.recycler.BaseActivity;
import app.binding.JamPointPagerBinding;
import app.billing.BuyStartIndex;
import app.support.ToolbarView;
import app.ui.recycler.GridSpacingDecoration;
import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;
import app.ui.recycler.ViewUtils;
import app.layout.DrawableBuilder;
import app.layout.JsonUtils;

import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.bratalia.pocketdols.purchase.buy.ActBuyInapp;
import com.bratalia.pocketdols.purchase.view.PointTextView;
import com.bratalia.pocketdols.views.indicator.CircleIndicator;
import com.bratalia.pocketdols.vote.awards.ActAwards;

import common.lib.base.RVGridManager;

import network.ApiCallback;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

public final class ActVoteMain extends BaseActivity {

    public JamPointPagerBinding binding;

    public ActVoteMain() {
        super();
    }

    public final void setBinding(JamPointPagerBinding binding) {
        this.binding = binding;
    }

    // Fails like an uninitialized lateinit property when read before onCreate sets it
    public final JamPointPagerBinding getBinding() {
        JamPointPagerBinding current = this.binding;
        if (current != null) {
            return current;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        // Unreachable in practice, since the Kotlin intrinsic above always throws; the return only
        // satisfies the compiler.
        return null;
    }
    /**
     * Grid adapter for finished votes, created with the instance so setupList and the network
     * callback share the same object.
     */
    private final VoteAdapter listAdapter = new VoteAdapter();

    public final VoteAdapter getListAdapter() {
        return this.listAdapter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate in the Android lifecycle, so the binding is already set; the
        // purchase list is rebound each time the screen returns to the foreground.
        getBinding().purchaseList.bind(this, true, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding has to exist before setContentView and before any getBinding call below,
        // otherwise getBinding throws.
        this.setBinding(JamPointPagerBinding.inflate(getLayoutInflater()));
        setContentView(this.getBinding().getRoot());
        ConstraintLayout rootLayout = getBinding().getRoot();
        viewInset(rootLayout);

        ToolbarView.FACTORY.create(this).setTitleRes(R.string.title_vote);

        // The banner pager is registered as the header view of the grid adapter.
        listAdapter.setHeaderView(getBinding()._jamPointView);

        // ViewPager2 keeps up to three pages on each side of the current one alive instead of
        // recreating them while swiping.
        getBinding()._jamPointView.setOffscreenPageLimit(3);
        getBinding()._jamPointView.setAdapter(bannerAdapter);
        getBinding()._circleIndicator.setWithViewPager2(getBinding()._jamPointView);

        setupList();

        // The first colour appears twice among the three gradient stops, so it covers more of the
        // top-left to bottom-right gradient than the last colour does.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#C5A5E8"));
        colors.add(Color.parseColor("#C5A5E8"));
        colors.add(Color.parseColor("#A0BEDD"));
        getBinding().infoViewContainer.container.setBackground(new DrawableBuilder().setGradient(GradientDrawable.Orientation.TL_BR, CollectionsKt.toIntArray(colors)).build());
        getBinding().infoViewContainer.icon.setImageResource(R.drawable.ic_coin_100);
        getBinding().infoViewContainer.title.setText("JAM Store");
        getBinding().infoViewContainer.text.setText(R.string.text_buy_jampoint);

        getBinding().infoViewContainer.getRoot().setOnClickListener(view -> {
            // The store screen is started only from the callback passed to requireLogin, opened at
            // the tab given by BuyStartIndex.jamIndex().
            LoginPresenter.UserSession.requireLogin$default(LoginPresenter.Companion, ActVoteMain.this, false, false, (loginCompleted) -> {
                startActivity(new Intent(ActVoteMain.this, ActBuyInapp.class).putExtra("EXTRA_START_INDEX", BuyStartIndex.jamIndex()));
                return Unit.INSTANCE;
            }, null, 22, null);
        });

        loadVoteData();
    }

    /**
     * Field initializers run at construction, before onCreate, so setAdapter above receives this
     * non-null adapter even though the field is declared further down.
     */
    private final BannerAdapter bannerAdapter = new BannerAdapter();

    public final BannerAdapter getBannerAdapter() {
        return this.bannerAdapter;
    }

    /**
     * Pager adapter whose items are the JsonObject entries of "ing_list", one VoteBannerView page
     * each.
     */
    public final class BannerAdapter extends ItemListAdapter {

        @Override
        public void bindItem(JsonViewHolder holder, int position) {
            BannerViewHolder viewHolder = (BannerViewHolder)holder;
            Object data = this.getItem(position);
            // Throws if the item at this position is null, instead of passing null on to the view.
            Intrinsics.checkNotNull(data);
            viewHolder.bindVote((JsonObject)data);
        }

        @Override
        public JsonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            VoteBannerView voteView = new VoteBannerView(ActVoteMain.this);
            return new BannerViewHolder(voteView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Routes RecyclerView's binding call through bindItem so both paths share the cast and
            // the null check.
            this.bindItem((JsonViewHolder)holder, position);
        }

        public final class BannerViewHolder extends JsonViewHolder {
            private final VoteBannerView bannerView;

            public BannerViewHolder(VoteBannerView view) {
                super(view);
                this.bannerView = view;
                // Both values are MATCH_PARENT; ViewPager2 requires each page to fill the pager.
                this.bannerView.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
                // The bound data is read at click time, so a recycled holder opens the vote it
                // currently shows. A "type" of "award" opens ActAwards, and any other value opens
                // the vote detail; both use "no", which becomes -1 when absent.
                this.bannerView.setOnClickListener((v) -> {
                    if (Intrinsics.areEqual(JsonUtils.instance.getString((JsonObject)this.getBoundData(), "type", ""), "award")) {
                        ActVoteMain.this.startActivity((new Intent(ActVoteMain.this.getBinding().getRoot().getContext(), ActAwards.class)).putExtra("EXTRA_SEQ", JsonUtils.instance.getInt((JsonObject)this.getBoundData(), "no", -1)));
                    } else {
                        ActVoteDetail.Launcher launcher = ActVoteDetail.Companion;
                        Context context = ActVoteMain.this.getBinding().getRoot().getContext();
                        launcher.start(context, JsonUtils.instance.getInt((JsonObject)this.getBoundData(), "no", -1));
                    }

                });
            }

            @Override
            public void bind(Object item) {
                this.bindVote((JsonObject)item);
            }

            /**
             * super.bind runs first, then the item and the holder's current adapter position go to
             * the banner view.
             */
            public void bindVote(JsonObject item) {
                super.bind(item);
                this.bannerView.bind(item, this.getBindingAdapterPosition());
            }
        }
    }

    private final void setupList() {
        getBinding().subLayout.getRoot().setBackground(null);
        getBinding().subLayout.headerBackground.setBackground(null);
        getBinding().subLayout.title.setText(this.getString(R.string.menu_vote_end));
        getBinding().subLayout.title.setTextSize(1, 16.0F);
        // The spacing decoration's column count of 2 matches the grid manager's span count below;
        // changing one without the other misaligns the spacing.
        getBinding().subLayout.list.addItemDecoration(new GridSpacingDecoration(2, ViewUtils.dpToPx(Float.valueOf(10.0F)), true));
        getBinding().subLayout.list.setLayoutManager(new RVGridManager(this, 2));
        getBinding().subLayout.list.setAdapter(listAdapter);
        // Tapping the section title opens the complete list of ended votes.
        getBinding().subLayout.title.setOnClickListener(view -> {
            startActivity(new Intent(ActVoteMain.this, ActVoteEndList.class));
        });
    }

    /**
     * Requests votes for the current app language; the views are only updated later, inside the
     * asynchronous callback.
     */
    public final void loadVoteData() {
        ((ApiConfig.VoteService) RetrofitClient.INSTANCE.createApi(ApiConfig.VoteService.class)).getVotes(LanguageBroadcastReceiver.Companion.getLanguage()).enqueue(new ApiCallback(ActVoteMain.this) {

            @Override
            protected void onSuccess(JsonObject body) {
                // Shows the response's "msg" text in a popup, or an empty string when the key is
                // missing.
                ActVoteMain.this.showPopup(JsonUtils.instance.getString(body, "msg", ""), "network_popup");
            }

            @Override
            protected void onBody(JsonObject body) {
                JsonUtils jsonUtils = JsonUtils.instance;
                ArrayList bannerList = jsonUtils.getStringList(body, "ing_list");
                // Clearing first makes a repeated load replace the banner pages rather than add to
                // them.
                getBannerAdapter().clearItems();
                getBannerAdapter().addItems(bannerList);
                getBannerAdapter().notifyDataSetChanged();

                // The page indicator is only shown when there is more than one running vote
                if (bannerList.size() > 1) {
                    CircleIndicator indicator = getBinding()._circleIndicator;
                    ViewUtils.showWithFade(indicator);
                } else if (bannerList.size() == 0) {
                    ConstraintLayout bannerLayout = getBinding().jamPointLayout;
                    ViewUtils.hideView(bannerLayout);
                    EnhancedTextView bannerTitle = getBinding().description;
                    ViewUtils.hideView(bannerTitle);
                } else {
                    // Exactly one running vote: for example, a size of 1 reaches this branch and
                    // the indicator is hidden, since a single page needs none.
                    CircleIndicator indicator = getBinding()._circleIndicator;
                    ViewUtils.hideView(indicator);
                }

                ArrayList endList = jsonUtils.getStringList(body, "end_list");
                // An empty "end_list" hides the whole finished-vote section; otherwise the section
                // fades in and the items are added to the grid adapter.
                if (endList.size() > 0) {
                    ConstraintLayout footerRoot = getBinding().subLayout.getRoot();
                    ViewUtils.showWithFade(footerRoot);
                    getListAdapter().addItems(endList);
                    getListAdapter().notifyDataSetChanged();
                } else {
                    ConstraintLayout footerRoot = getBinding().subLayout.getRoot();
                    ViewUtils.hideView(footerRoot);
                }

            }
        });
    }
}
