/*
 * Lets the user search artist groups and pick one. Each edit of the search field sends a group
 * search for the current language, and the latest response fills a two-column grid. Requests are
 * numbered by mSearchSeq, so a response that is no longer the newest is dropped and cannot
 * overwrite newer results. Tapping a grid item returns its JSON as the EXTRA_JSON string with
 * RESULT_OK; the toolbar icon returns RESULT_CANCELED. onCreate sets the binding and adapter
 * before any listener or request that reads them can run.
 */
package com.bratalia.pocketdols.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;

import java.util.Objects;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.binding.ActArtistSearchBinding;
import app.binding.ItemGroupBinding;
import app.layout.JsonUtils;
import app.support.ToolbarView;
import app.ui.recycler.BaseActivity;
import app.ui.recycler.GridSpacingDecoration;
import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;
import app.ui.recycler.ViewUtils;

import network.ApiCallback;

public final class ActArtistSearch extends BaseActivity implements View.OnClickListener {
    public ActArtistSearchBinding binding;
    public GroupAdapter mListAdapter;
    public ToolbarView mActActionbarHelper;
    private int mSearchSeq;

    public ActArtistSearch() {
        super();
    }

    @Override
    public void onClick(View v) {
        // The clear button is matched by identity. Emptying the field fires onTextChanged, which
        // starts a new search with an empty query and hides the button.
        if (v == getBinding().clearButton) {
            getBinding().searchInput.setText("");
        } else if (v.equals(getActionbarHelper().getIcon())) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBinding(ActArtistSearchBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());

        setActionbarHelper(ToolbarView.FACTORY.create(this).setTitleRes(R.string.search));
        getActionbarHelper().getIcon().setOnClickListener(this);

        setListAdapter(new GroupAdapter());

        getBinding().recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        getBinding().recyclerView.setAdapter(getListAdapter());
        getBinding().recyclerView.addItemDecoration(new GridSpacingDecoration(2, ViewUtils.dpToPx(23.0F), false));

        getBinding().searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change starts its own request. Only the response to the latest request
                // replaces the whole list.
                searchArtist(s.toString());
                if (TextUtils.isEmpty(s)) {
                    getBinding().clearButton.setVisibility(View.GONE);
                } else {
                    getBinding().clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        getBinding().clearButton.setOnClickListener(this);

        // The loading indicator is an animated GIF loaded once here; searchArtist only toggles its
        // visibility.
        glide().asGif().load(R.drawable.loading_gif).into(getBinding().loadingView);

        // The first request uses a null query, so the grid fills before the user types. Later
        // searches send the field's text, and clearing the field sends an empty string rather than
        // null.
        searchArtist(null);
    }

    public final ActArtistSearchBinding getBinding() {
        return binding;
    }

    public final ToolbarView getActionbarHelper() {
        return mActActionbarHelper;
    }

    public final GroupAdapter getListAdapter() {
        return mListAdapter;
    }

    /**
     * Shows the loading view, then enqueues the search. Each of the three callback hooks shown
     * hides the loading view again, and shouldRetry leaves the retry decision to ApiCallback.
     */
    public final void searchArtist(String query) {
        getBinding().loadingView.setVisibility(View.VISIBLE);
        // The callback captures this number. Example: typing "a" then "ab" issues seq 1 and 2; if
        // the response for 1 arrives after request 2 started, 1 != 2 and it is ignored, so only
        // "ab" results are shown.
        final int seq = ++mSearchSeq;
        RetrofitClient.create(ApiConfig.GroupService.class)
                .searchGroups(LanguageBroadcastReceiver.getLanguage(), query, null)
                .enqueue(new ApiCallback(this) {
                    @Override
                    protected void onSuccess(JsonObject obj) {
                        getBinding().loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    protected boolean shouldRetry(int code, Throwable t) {
                        getBinding().loadingView.setVisibility(View.GONE);
                        return super.shouldRetry(code, t);
                    }

                    @Override
                    protected void onBody(JsonObject obj) {
                        getBinding().loadingView.setVisibility(View.GONE);
                        if (seq != mSearchSeq) {
                            return;
                        }
                        // The list is replaced, not appended, because each response is the
                        // complete result for its query.
                        getListAdapter().clearItems();
                        getListAdapter().addItems(JsonUtils.INSTANCE.getStringList(obj, "groups"));
                        getListAdapter().notifyDataSetChanged();
                    }
                });
    }

    public final void setBinding(ActArtistSearchBinding binding) {
        this.binding = binding;
    }

    public final void setActionbarHelper(ToolbarView helper) {
        this.mActActionbarHelper = helper;
    }

    public final void setListAdapter(GroupAdapter adapter) {
        this.mListAdapter = adapter;
    }

    public final class GroupAdapter extends ItemListAdapter {
        @Override
        public JsonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemGroupBinding itemBinding = ItemGroupBinding.inflate(LayoutInflater.from(parent.getContext()));
            return new GroupViewHolder(itemBinding);
        }

        @Override
        public long getItemId(int position) {
            Object item = getItem(position);
            // The id is the item's "group_no", or -1 when that field is absent. A null item makes
            // requireNonNull throw a NullPointerException.
            return JsonUtils.INSTANCE.getLong((JsonObject) Objects.requireNonNull(item), "group_no", -1L);
        }

        public final class GroupViewHolder extends JsonViewHolder implements View.OnClickListener {
            /**
             * Holds the URL last loaded into this holder's image. It starts null, so the first
             * bind always loads, even when the item has no image and the URL is the empty default.
             */
            private String imageUrl;
            private final ItemGroupBinding binding;

            public GroupViewHolder(ItemGroupBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                binding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                itemView.setOnClickListener(this);
            }

            @Override
            public void bind2(Object obj) {
                bindItem((JsonObject) obj);
            }

            public void bindItem(JsonObject item) {
                // The base holder receives the item first. onClick later sends back getBoundData()
                // as the result.
                super.bind2(item);
                JsonUtils utils = JsonUtils.INSTANCE;
                String url = utils.getString(item, "img_small2", "");
                // Reload the image only when the URL changed
                if (!Objects.equals(url, imageUrl)) {
                    imageUrl = url;
                    ActArtistSearch.this.glide()
                            .load(url)
                            .error(R.drawable.svg_profile_placeholder)
                            .into(binding.profileImage);
                }
                binding.groupNameText.setText(utils.getString(item, "group_name_t1", ""));
                binding.groupSubNameText.setText(utils.getString(item, "group_name_t2", ""));
            }

            @Override
            public void onClick(View v) {
                // String.valueOf turns null bound data into the text "null" rather than throwing.
                Intent intent = new Intent().putExtra("EXTRA_JSON", String.valueOf(getBoundData()));
                ActArtistSearch.this.setResult(RESULT_OK, intent);
                ActArtistSearch.this.finish();
            }
        }
    }
}
