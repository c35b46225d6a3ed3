/*
 * Displays one vote's items as a ranked three-column grid, fetched from the vote service by the
 * EXTRA_SEQ intent number, and lets a logged-in user vote on an item while the vote's "flag" is
 * "ing". onCreate wires the grid, the two title tabs and the item-click callback, then loadAwards
 * fills voteData and replaces the list. Tapping an item opens AwardVoteDialog. The chosen count is
 * split into free tickets and paid points. A shortfall routes to purchase through BuyInappAction;
 * otherwise VoteSubmitAction confirms and calls sendVote, which refreshes points and reloads the
 * list.
 */
package com.bratalia.pocketdols.vote.awards;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedImageView;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.bratalia.pocketdols.purchase.view.PointTextView;

import common.lib.base.RVGridManager;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.binding.CardLoadingBinding;
import app.binding.MainScreenBinding;
import app.dialog.ConfirmDialog;
import app.dialog.ImageDialog;
import app.layout.JsonUtils;
import app.support.ToolbarView;
import app.ui.recycler.DiffJsonItem;
import app.ui.recycler.GridSpacingDecoration;
import app.ui.recycler.JsonListAdapter;
import app.ui.recycler.JsonViewHolder;
import app.ui.recycler.ViewUtils;

import network.ApiCallback;

import app.ui.recycler.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

import app.award.vote.AwardVoteDialog;

import java.util.ArrayList;

import kotlin.Unit;

public final class ActAwards extends BaseActivity {

    public MainScreenBinding binding;

    private ItemAdapter adapter = new ItemAdapter();
    private RVGridManager gridManager;

    /**
     * Each row is a CardLoadingBinding card whose click passes its adapter position and bound
     * DiffJsonItem to the submit callback that onCreate installs.
     */
    public final class ItemAdapter extends JsonListAdapter {
        @NonNull
        @Override
        public JsonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            CardLoadingBinding binding = CardLoadingBinding.inflate(LayoutInflater.from(parent.getContext()));
            return new ItemViewHolder(binding);
        }

        public final class ItemViewHolder extends JsonViewHolder {
            public ItemViewHolder(CardLoadingBinding binding) {
                super(binding.getRoot());
                // The binding is inflated without a parent, so the root has no layout params;
                // these make each card fill its grid cell's width.
                this.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                this.binding = binding;

                GradientDrawable background = new GradientDrawable();
                background.setColor(Color.parseColor("#EAEAEA"));

                ColorDrawable secondaryProgress = new ColorDrawable(Color.TRANSPARENT);

                GradientDrawable pointProgress = new GradientDrawable();
                pointProgress.setColor(getColor(R.color.jam_select));
                // The ProgressBar sets this layer's level from progress/max, and horizontal scale
                // 1 from START makes the fill width equal that fraction, e.g. 40 of 100 fills 40%
                // from the left; -1 leaves the height unscaled.
                ScaleDrawable progress = new ScaleDrawable(pointProgress, Gravity.START, 1, -1);

                LayerDrawable layers = new LayerDrawable(new Drawable[]{background, secondaryProgress, progress});
                // ProgressBar locates its layers by these ids; the transparent secondary layer
                // keeps only the primary fill visible.
                layers.setId(0, android.R.id.background);
                layers.setId(1, android.R.id.secondaryProgress);
                layers.setId(2, android.R.id.progress);
                binding.progress.setProgressDrawable(layers);

                // The callback is read at click time, so installing it after the adapter is
                // created works; taps before that are ignored.
                this.itemView.setOnClickListener(v -> {
                    if (getSubmitCallback() != null) {
                        getSubmitCallback().invoke(this, this.getBindingAdapterPosition(), (DiffJsonItem) this.getBoundData());
                    }
                });

                animDuration = 700;
            }

            private CardLoadingBinding binding;
            private long animDuration;

            @Override
            public void bind(Object item) {
                bindItem((DiffJsonItem) item);
            }

            public void bindItem(@NonNull DiffJsonItem item) {
                super.bind(item);

                item.setFlagged(false);

                // The rank shown is the list position plus one, e.g. the first cell shows "1", so
                // it follows the order the server returns.
                binding.actionText.setText(String.valueOf(this.getBindingAdapterPosition() + 1));

                // Animates from 0 to the item's "percent" (0 when absent); the final value is set
                // first, then the animator restarts the bar from 0 on each bind.
                ObjectAnimator animFill =
                        ObjectAnimator.ofInt(binding.progress, "progress", 0, JsonUtils.instance.getInt(item.getObj(), "percent", 0));

                animFill.setDuration(animDuration);
                binding.progress.setProgress(JsonUtils.instance.getInt(item.getObj(), "percent", 0));
                // The "cnt" vote total is formatted with ViewUtils.formatNumber before being
                // inserted into the count string.
                binding.titleText.setText(String.format(getString(R.string.nuras_vote_cnt), ViewUtils.formatNumber(JsonUtils.instance.getInt(item.getObj(), "cnt", 0))));
                binding.subtitleText.setText(JsonUtils.instance.getString(item.getObj(), "keyword", ""));
                glide().load(JsonUtils.instance.getString(item.getObj(), "img", "")).into(binding.image);

                binding.progress.invalidate();

                animFill.start();
            }
        }
    }

    /**
     * True while the awards list is the active tab; because it starts true, the switchTab(true)
     * call in onCreate returns at once and the layout's initial visibility stands.
     */
    private boolean guideShown = true;

    public void setBinding(MainScreenBinding binding) {
        this.binding = binding;
    }

    public MainScreenBinding getBinding() {
        return binding;
    }

    /**
     * Returning when the requested tab is already active keeps repeated taps from re-running the
     * fades and typeface swaps.
     */
    private void switchTab(boolean showAwards) {
        if (guideShown == showAwards) return;

        guideShown = showAwards;

        // The awards tab shows the list and divider with a bold title; the other tab shows the
        // scroll view and separator with a bold subtitle.
        if (showAwards) {
            ViewUtils.hideView(binding.separator, true);
            ViewUtils.showWithFade(binding.divider, true);

            ViewUtils.hideView(binding.scrollView, true);
            binding.titleText.setTypeface(null, Typeface.BOLD);
            binding.subtitleText.setTypeface(null, Typeface.NORMAL);
            ViewUtils.showWithFade(binding.swipeRefresh, true);
        } else {
            ViewUtils.showWithFade(binding.separator, true);
            ViewUtils.hideView(binding.divider, true);

            ViewUtils.showWithFade(binding.scrollView, true);
            binding.subtitleText.setTypeface(null, Typeface.BOLD);
            binding.titleText.setTypeface(null, Typeface.NORMAL);
            ViewUtils.hideView(binding.swipeRefresh, true);
        }
    }

    public void setVoteData(JsonObject obj) {
        voteData = obj;
    }

    public JsonObject getVoteData() {
        return voteData;
    }

    private int getSeq() {
        // -1 when the intent has no EXTRA_SEQ, which onCreate treats as invalid.
        return getIntent().getIntExtra("EXTRA_SEQ", -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBinding(MainScreenBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
        viewInset(getBinding().getRoot());

        // Finishing before the grid and network setup means no request is ever made with a
        // negative sequence.
        if (getSeq() < 0) {
            finish();
            return;
        }

        gridManager = new RVGridManager(this, 3);

        binding.recyclerList.setLayoutManager(gridManager);
        binding.recyclerList.setAdapter(adapter);
        binding.recyclerList.setClipToPadding(false);
        binding.recyclerList.setHasFixedSize(true);

        // Spacing of 6dp is converted to pixels and applied across the same 3 columns the grid
        // manager uses.
        binding.recyclerList.addItemDecoration(new GridSpacingDecoration(3, ViewUtils.dpToPx(6), false));

        switchTab(true);

        binding.subtitleText.setOnClickListener(view -> switchTab(false));
        binding.titleText.setOnClickListener(view -> switchTab(true));

        // Taps do nothing unless the loaded vote's "flag" equals "ing"; otherwise login is
        // required before the vote dialog opens for that position and item.
        adapter.setSubmitCallback((holder, index, item) ->{
                    if (!Intrinsics.areEqual(JsonUtils.instance.getString(getVoteData(), "flag",""), "ing")) return Unit.INSTANCE;

                    LoginPresenter.UserSession.requireLogin$default(LoginPresenter.Companion, ActAwards.this, false, false, (isLogin) -> {
                        showVotePopup(index, item.getObj());
                        return Unit.INSTANCE;
                    }, null, 20, null);
                    return Unit.INSTANCE;
                }
        );

        // The refresh spinner is cleared right after the request is enqueued, not when its
        // response arrives.
        binding.swipeRefresh.setOnRefreshListener(() -> {
            loadAwards();
            binding.swipeRefresh.setRefreshing(false);
        });

        loadAwards();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebinding on every resume refreshes the point balance, for example after returning from
        // the purchase screen.
        binding.jamPointView.bind(this, true, null);
    }

    /**
     * Each call creates the service and requests the vote for the current sequence and language;
     * onSuccess shows the response's "msg" in a popup, while onBody rebuilds all vote content.
     */
    private void loadAwards() {
        ApiConfig.VoteService api = RetrofitClient.INSTANCE.createApi(ApiConfig.VoteService.class);
        api.getVote(getSeq(), LanguageBroadcastReceiver.getLanguage()).enqueue(new ApiCallback(this) {
            @Override
            protected void onSuccess(@NonNull JsonObject obj) {
                showPopup(JsonUtils.instance.getString(obj, "msg", ""), "network_popup");
            }

            @Override
            protected void onBody(@NonNull JsonObject obj) {
                // Stored before the rest of onBody runs because the title, images and the later
                // click and vote logic all read voteData.
                setVoteData(JsonUtils.instance.getJsonObject(obj, "vote"));
                ToolbarView.FACTORY.create(ActAwards.this).setTitle(JsonUtils.instance.getString(getVoteData(), "title", ""));
                binding.titleText.setText(JsonUtils.instance.getString(getVoteData(), "sub_title", ""));

                // the content is revealed once the main image has loaded
                binding.image.setOnImageLoadingComplete((url, loaded) -> {
                    // The visibility check makes the fade-in happen only on the first image load,
                    // not again after each reload.
                    if (!ViewUtils.isVisible(binding.coordinator)) {
                        ViewUtils.showWithFade(binding.coordinator, true);
                    }
                    return Unit.INSTANCE;
                });
                binding.image.setRequestManager(glide()).setThumbnail(0.8F).load(JsonUtils.instance.getString(getVoteData(), "main_img", ""));

                // Each "vote_items" element becomes a DiffJsonItem keyed by "item_no", and
                // submitList replaces the whole grid with the new order.
                Iterable iterable = JsonUtils.instance.getStringList(obj, "vote_items");
                ArrayList list = new ArrayList<>();
                for (JsonObject voteItem : (Iterable<JsonObject>) iterable) {
                    list.add(new DiffJsonItem(0, voteItem, "item_no"));
                }
                adapter.submitList(list);

                binding.badgeIcon.setRequestManager(glide()).setThumbnail(0.8F).load(JsonUtils.instance.getString(getVoteData(), "detail_img", ""));
            }
        });
    }

    private void showVotePopup(int index, JsonObject item) {

        // -1 when the vote data carries no available count
        int remainCnt = JsonUtils.instance.getString(getVoteData(), "available_vote_cnt", "").length() == 0 ? -1 :
                JsonUtils.instance.getInt(getVoteData(), "available_vote_cnt", 0) + JsonUtils.instance.getInt(getVoteData(), "available_free_cnt", 0);

        // remainCnt adds "available_vote_cnt" and "available_free_cnt", e.g. 3 + 2 gives 5, and is
        // passed to the dialog as the available count.
        AwardVoteDialog dlg = new AwardVoteDialog()
                .item(item)
                .position(index)
                .guide(JsonUtils.instance.getString(getVoteData(), "short_caution", ""))
                .availableCnt(remainCnt);

        dlg.setConfirmText(getString(R.string.nuras_vote_start))
                .setCancelText(getString(R.string.common_text_cancel));

        dlg.setVoteListener(
                (selectedCnt, selectedItem) -> {

                    // A selected count of zero closes without further action; otherwise login is
                    // checked again before any cost is computed.
                    if (selectedCnt>0) LoginPresenter.UserSession.requireLogin$default(LoginPresenter.Companion, ActAwards.this,
                            false, false, (isLogin) -> {
                                int freeCnt = JsonUtils.instance.getInt(getVoteData(), "available_free_cnt", 0);
                                // Free tickets are spent first, e.g. selecting 5 with 2 free
                                // leaves 3 to pay in points; with 7 free the result is negative
                                // and passes the point check.
                                int buyCnt = selectedCnt - freeCnt;

                                // When the points needed exceed the balance shown, a purchase
                                // prompt replaces the confirmation, and confirming it opens the
                                // in-app purchase screen.
                                if (buyCnt > binding.jamPointView.getPoint()) {
                                    ConfirmDialog buyPopup = new ImageDialog()
                                            .setMessage(getString(R.string.pocketdols_text_booster_vote_jam_lack))
                                            .setConfirmText(getString(R.string.common_text_confirm))
                                            .setCancelText(getString((R.string.common_text_cancel)))
                                            .setCancelable2(false);

                                    buyPopup.setCallback(new BuyInappAction(ActAwards.this));

                                    buyPopup.show(getSupportFragmentManager(), "vote_popup");

                                    return Unit.INSTANCE;
                                }

                                String popupText;
                                // Example: 5 free and 3 selected uses the ticket text; 0 free and
                                // 3 selected uses the points text with 3; 2 free and 5 selected
                                // uses the mixed text with 2 and 3.
                                if (freeCnt >= selectedCnt) {
                                    popupText = String.format(getString(R.string.pocketdols_text_booster_vote_with_ticket), freeCnt, selectedCnt);
                                } else if (freeCnt <= 0 || buyCnt <= 0) {
                                    popupText = String.format(getString(R.string.pocketdols_text_booster_vote_with_jam), buyCnt);
                                } else {
                                    popupText = String.format(getString(R.string.pocketdols_text_booster_vote_with_jam_and_ticket), freeCnt, buyCnt);
                                }


                                ConfirmDialog popup = new ImageDialog()
                                        .setMessage(popupText)
                                        .setConfirmText(getString(R.string.common_text_confirm))
                                        .setCancelText(getString((R.string.common_text_cancel)))
                                        .setCancelable2(false);

                                // The action keeps the item and selected count so that confirming
                                // sends exactly this vote through submitVote.
                                popup.setCallback(new VoteSubmitAction(ActAwards.this, item, selectedCnt));

                                popup.show(getSupportFragmentManager(), "vote_submit");


                                return Unit.INSTANCE;
                            }, null, 22, null);

                    return Unit.INSTANCE;
                }
        );

        dlg.show(getSupportFragmentManager(), "vote_popup");
    }

    /**
     * Static entry point so VoteSubmitAction can start the private sendVote on a given activity.
     */
    public static void submitVote(ActAwards awards, JsonObject item, int cnt) {
        awards.sendVote(item, cnt);
    }

    private void sendVote(JsonObject item, int cnt) {
        // Falls back to -1 when the item has no "item_no".
        int itemNo = JsonUtils.instance.getInt(item, "item_no", -1);

        ApiConfig.VoteService api = RetrofitClient.INSTANCE.createApi(ApiConfig.VoteService.class);
        api.voteItem(getSeq(), LanguageBroadcastReceiver.getLanguage(), itemNo, cnt).enqueue(new ApiCallback(this) {
            @Override
            protected void onSuccess(@NonNull JsonObject obj) {
                showPopup(JsonUtils.instance.getString(obj, "msg",""), "network_popup");
            }

            @Override
            protected void onBody(@NonNull JsonObject obj) {
                // After a vote the point balance is rebound, the list is reloaded for new counts
                // and percents, and a completion dialog is shown.
                binding.jamPointView.bind(ActAwards.this, true, null);
                loadAwards();
                new ImageDialog()
                        .setMessage(getString(R.string.pocketdols_text_booster_vote_complete))
                        .setConfirmText(getString(R.string.common_text_confirm))
                        .setCancelable2(false)
                        .show(getSupportFragmentManager(), "vote_complete");
            }
        });
    }

    /**
     * Holds the "vote" object from the latest loadAwards response and stays null until the first
     * response body arrives.
     */
    public JsonObject voteData;
}
