/*
 * Shows a ranked list of wish keywords with vote counts and lets the user vote for one or submit a
 * new keyword. loadWishList fetches the list and replaces the adapter contents. It runs at startup
 * and again after each successful vote or submission, so the ranking stays current. seq comes from
 * EXTRA_SEQ and is sent with both the vote and the submit request. A submission first goes through
 * a confirm dialog, whose WishSendAction callback sends the request.
 */
package com.bratalia.pocketdols.activity;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bratalia.pocket.lib.base.RVLinearManager;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.binding.ActWishIdolBinding;
import app.binding.WishItemBinding;
import app.bottomsheet.DialogCallback;
import app.dialog.ConfirmDialog;
import app.dialog.ImageDialog;
import app.layout.DialogHelper;
import app.layout.JsonUtils;
import app.support.ToolbarView;
import app.ui.recycler.BaseActivity;
import app.ui.recycler.DividerDecoration;
import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;
import app.ui.recycler.ViewUtils;

import network.ApiCallback;

public final class ActWishIdol extends BaseActivity implements View.OnClickListener {

    /**
     * Integer so it can hold null: with an intent, a missing or negative EXTRA_SEQ becomes null;
     * without one it keeps -1.
     */
    private Integer seq = -1;
    private WishAdapter adapter;
    public ActWishIdolBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActWishIdolBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ToolbarView.FACTORY.create(this).setTitle("WISH IDOL");

        if (getIntent() != null) {
            seq = getIntent().getIntExtra("EXTRA_SEQ", -1);
            if (seq < 0) {
                seq = null;
            }
        }

        adapter = new WishAdapter();
        binding.recyclerView.setLayoutManager(new RVLinearManager(this, 1, false));
        binding.recyclerView.setAdapter(adapter);
        // Hairline 0.3dp dividers in #eeeeee between rows.
        binding.recyclerView.addItemDecoration(new DividerDecoration(ViewUtils.dpToPx(0.3f), 1, Color.parseColor("#eeeeee")));
        binding.submitBtn.setOnClickListener(this);

        loadWishList();
    }

    public final ActWishIdolBinding getBinding() {
        return binding;
    }

    public final WishAdapter getAdapter() {
        return adapter;
    }

    public final void setBinding(ActWishIdolBinding binding) {
        this.binding = binding;
    }

    /**
     * Also called from the vote and submit callbacks; onBody clears the adapter first, so each
     * call replaces the list instead of appending.
     */
    private void loadWishList() {
        RetrofitClient.create(ApiConfig.WishService.class)
                .getWishList(LanguageBroadcastReceiver.getLanguage(), null).enqueue(new ApiCallback(this) {

            @Override
            protected void onSuccess(JsonObject obj) {
                showPopup(JsonUtils.getString(obj, "msg", ""), "network_popup");
            }

            @Override
            protected void onBody(JsonObject obj) {
                adapter.clearItems();

                JsonArray jsonArray = JsonUtils.getJsonArray(obj, "list");
                for (int i = 0, count = jsonArray.size(); i < count; ++i) {
                    // Each element of "list" is treated as a JSON object; Gson's getAsJsonObject
                    // throws for any other element type.
                    JsonObject msg = jsonArray.get(i).getAsJsonObject();
                    adapter.addItem(msg);
                }
                adapter.notifyDataSetChanged();

                // The response's text field is shown in the info text below the list.
                binding.infoText.setText(JsonUtils.getString(obj, "text", ""));
            }
        });
    }

    public final class WishAdapter extends ItemListAdapter {

        @NonNull
        @Override
        public JsonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the holder sets match-parent width layout params
            // itself.
            WishItemBinding binding = WishItemBinding.inflate(LayoutInflater.from(parent.getContext()));
            return new WishViewHolder(binding);
        }

        public final class WishViewHolder extends JsonViewHolder implements View.OnClickListener {
            private final WishItemBinding binding;

            public WishViewHolder(@NonNull WishItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                binding.voteButton.setOnClickListener(this);
            }

            @Override
            public void bind2(Object item) {
                super.bind2(item);
                JsonObject json = (JsonObject) item;

                // Rank comes from the adapter position: position 0 shows as rank 1 through the
                // rank_num format.
                binding.rankText.setText(String.format(getString(R.string.rank_num), getPosition() + 1));
                binding.keywordText.setText(JsonUtils.getString(json, "keyword", ""));
                binding.progressBar.setProgress(JsonUtils.getInt(json, "percent", 0));
                binding.voteCountText.setText(String.format(getString(R.string.wish_vote_cnt), JsonUtils.getInt(json, "value", 0)));

                // animate the bar from zero up to the item's percentage
                ObjectAnimator anim = ObjectAnimator.ofInt(binding.progressBar, "progress", 0, JsonUtils.getInt(json, "percent", 0));
                binding.progressBar.invalidate();
                anim.start();
            }

            @Override
            public void onClick(View v) {
                if (v == binding.voteButton) {
                    showLoading();
                    // Votes for the keyword of the row this holder is bound to when tapped, and
                    // sends seq along with it.
                    RetrofitClient.create(ApiConfig.WishService.class)
                            .vote(LanguageBroadcastReceiver.getLanguage(), JsonUtils.getString((JsonObject) getBoundData(), "keyword", ""), seq)
                            .enqueue(new VoteCallback(ActWishIdol.this));
                }
            }

            public final class VoteCallback extends ApiCallback {
                VoteCallback(ActWishIdol act) {
                    super(act);
                }

                @Override
                protected void onSuccess(JsonObject obj) {
                    showPopup(JsonUtils.getString(obj, "msg", ""), "network_popup");
                }

                @Override
                protected void onBody(JsonObject obj) {
                    // A successful vote shows a popup and reloads the list so ranks and counts
                    // update.
                    showPopup(getString(R.string.completed), "success_popup");
                    ActWishIdol.this.loadWishList();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only submitBtn registers this listener, so every click starts a submission.
        submitWish();
    }

    private void submitWish() {
        String keyword = String.valueOf(binding.inputEdit.getText());

        // Empty input shows a toast and no dialog.
        if (TextUtils.isEmpty(keyword)) {
            DialogHelper.instance.showToastResource(this, R.string.input_name_msg);
            return;
        }

        // The dialog can't be dismissed by cancelling; the user must pick confirm or cancel.
        ConfirmDialog dialog = new ImageDialog()
                .setMessage(getString(R.string.wish_idol_msg))
                .setTitle(getString(R.string.wish_idol_send_msg))
                .setConfirmText(getString(R.string.confirm))
                .setCancelText(getString(R.string.cancel))
                .setCancelable2(false);

        // The keyword is captured now, so edits made while the dialog is open don't change what is
        // sent.
        dialog.setCallback(new WishSendAction(keyword, this));
        dialog.show(this.getSupportFragmentManager(), "wish_idol_send_popup");
    }


    public final class WishSendAction extends DialogCallback {
        final String keyword;
        final ActWishIdol idol;

        WishSendAction(String keyword, ActWishIdol idol) {
            this.keyword = keyword;
            this.idol = idol;
        }

        @Override
        public void onConfirm() {
            // Sends the captured keyword together with seq.
            RetrofitClient.create(ApiConfig.WishService.class)
                    .submitWish(LanguageBroadcastReceiver.getLanguage(), keyword, seq)
                    .enqueue(new WishSendCallback(idol));
        }

        @Override
        public void onCancel() {}

        public final class WishSendCallback extends ApiCallback {

            WishSendCallback(ActWishIdol act) {
                super(act);
            }

            @Override
            protected void onSuccess(JsonObject obj) {
                showPopup(JsonUtils.getString(obj, "msg", ""), "network_popup");
            }

            @Override
            protected void onBody(JsonObject obj) {
                // On success the list reloads, the input is cleared and a success popup is shown.
                ActWishIdol.this.loadWishList();
                binding.inputEdit.setText("");
                showPopup(getString(R.string.completed), "success_popup");
            }
        }
    }
}
