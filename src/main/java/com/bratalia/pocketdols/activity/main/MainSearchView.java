/*
 * Provides a full-screen search overlay for groups: each text change in main_search_et sends a
 * keyword search, and the latest response fills a vertical list whose rows open ActGroup with that
 * group's JSON. setShow(true) makes the overlay visible and starts a search with a null keyword;
 * setShow(false) hides it and calls AppUtils.hideKeyboard. searchSeq ties each response to its
 * request, so only the newest one updates searchResults and the spinner. The context is cast to
 * BaseActivity for requests and to Activity for the keyboard, so the view must be hosted in a
 * BaseActivity.
 */
package com.bratalia.pocketdols.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.RVLinearManager;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.layout.AppUtils;
import app.layout.JsonUtils;
import app.widget.InputStyler;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import app.ui.recycler.BaseActivity;
import network.ApiCallback;
import com.bratalia.pocketdols.group.ActGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class MainSearchView extends FrameLayout implements View.OnClickListener {
    @BindView(R.id.main_search_layout)
    LinearLayout main_search_layout;

    @BindView(R.id.main_search_close_btn)
    ImageView main_search_close_btn;
    @BindView(R.id.main_search_et)
    EditText main_search_et;
    @BindView(R.id.main_search_remove_btn)
    ImageView main_search_remove_btn;
    @BindView(R.id.main_search_rv)
    RecyclerView main_search_rv;
    @BindView(R.id.spin_kit)
    ImageView spin_kit;
    /**
     * Built on the first showLoading(true) and reused after that.
     */
    RotateAnimation spinAnimation = null;

    /**
     * Shared by search() and the adapter; null stands for no results and makes getItemCount return
     * 0.
     */
    private JsonArray searchResults;
    ListAdapter listAdapter;
    // Incremented per search(); only the response of the latest request is applied.
    private int searchSeq = 0;

    public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return searchResults == null ? 0 : searchResults.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // searchResults is non-null here because getItemCount is non-zero only while it is
            // set.
            JsonObject group = searchResults.get(position).getAsJsonObject();
            ((SearchItemHolder) holder).bindGroup(position, group);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_main_search_item, parent, false);
            SearchItemHolder viewHolder = new SearchItemHolder(view, this);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return viewHolder;
        }

        public class SearchItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.search_item_profile_img)
            ImageView search_item_profile_img;
            @BindView(R.id.search_item_name_tv)
            EnhancedTextView search_item_name_tv;

            JsonObject group;

            public SearchItemHolder(View view, ListAdapter adapter) {
                super(view);

                ButterKnife.bind(this, view);
                view.setOnClickListener(this);
            }

            public void bindGroup(int position, JsonObject group) {
                this.group = group;

                String url = JsonUtils.getString(group, "img_small", "");
                // An empty img_small clears the drawable, so a recycled row does not keep the
                // previous group's picture.
                if (!TextUtils.isEmpty(url)) {
                    BaseActivity.from(getContext()).glide().load(url).into(search_item_profile_img);
                } else {
                    search_item_profile_img.setImageDrawable(null);
                }

                search_item_name_tv.setText(JsonUtils.getString(group, "group_name", ""));
            }

            @Override
            public void onClick(View v) {
                // Hiding first also hides the keyboard before ActGroup starts.
                setShow(false);

                Intent intent = new Intent(getContext(), ActGroup.class);
                intent.putExtra("EXTRA_JSON", group.toString());
                getContext().startActivity(intent);
                // Clearing the field fires the text watcher, so a search with an empty keyword
                // starts after the overlay is hidden.
                main_search_et.setText("");
            }
        }
    }

    public MainSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The three-argument inflate attaches the layout under this FrameLayout, so bind(this)
        // finds its views among this view's children.
        inflate(context, R.layout.v_main_search_view, this);
        ButterKnife.bind(this);

        InputStyler.applyInputStyle(getContext(), main_search_et);

        // rv init
        listAdapter = new ListAdapter();
        main_search_rv.setLayoutManager(new RVLinearManager(getContext(), RecyclerView.VERTICAL, false));
        main_search_rv.setAdapter(listAdapter);

        // et init
        main_search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke, and every programmatic setText, sends a new request; searchSeq
                // drops the replies to older ones.
                search(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        main_search_close_btn.setOnClickListener(this);
        main_search_remove_btn.setOnClickListener(this);
        // Clicks that reach the overlay itself, rather than a child that handles them, act as a
        // tap outside and close it.
        setOnClickListener(this);
    }

    private void showLoading(boolean bShowLoading) {
        if (bShowLoading) {
            spin_kit.setVisibility(View.VISIBLE);
            if (spinAnimation == null) {
                // One full turn every 900 ms around the image centre, at constant speed, repeating
                // until clearAnimation.
                spinAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                spinAnimation.setInterpolator(new LinearInterpolator());
                spinAnimation.setDuration(900);
                spinAnimation.setRepeatCount(Animation.INFINITE);
            }
            spin_kit.startAnimation(spinAnimation);
        } else {
            spin_kit.clearAnimation();
            spin_kit.setVisibility(View.GONE);
        }
    }

    public void search(String keyword) {
        showLoading(true);
        // Example: typing "a" then "ab" gives seq 1 and 2; if the reply for 1 arrives last, 1 !=
        // 2, so it changes nothing and the spinner stays until reply 2 arrives.
        final int seq = ++searchSeq;

        ApiConfig.GroupService bookmark = RetrofitClient.create(ApiConfig.GroupService.class);
        // The cast throws ClassCastException unless the view is hosted in a BaseActivity.
        bookmark.searchGroups(LanguageBroadcastReceiver.getLanguage(), keyword, null).enqueue(new ApiCallback((BaseActivity) getContext()) {
            @Override
            protected void onSuccess(JsonObject obj) {
                if (seq != searchSeq) {
                    return;
                }
                // Only the newest request hides the spinner, so an older reply cannot stop it
                // while a newer request is still pending.
                showLoading(false);
            }

            @Override
            protected void onBody(JsonObject obj) {
                if (seq != searchSeq) {
                    return;
                }
                searchResults = JsonUtils.getJsonArray(obj, "groups");
                // An empty array, or one whose single element is JSON null, counts as no results.
                if (searchResults.size() == 0 || (searchResults.size() == 1 && searchResults.get(0).isJsonNull())) {
                    searchResults = null;
                }
                // The whole list is redrawn because the array is replaced rather than edited.
                listAdapter.notifyDataSetChanged();
                showLoading(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == main_search_close_btn) {
            setShow(false);
        } else if (v == main_search_remove_btn) {
            // This goes through the text watcher, which runs a search with an empty keyword.
            main_search_et.setText("");
        } else if (v == this) {
            setShow(false);
        }
    }

    public void setShow(boolean bShow) {
        if (bShow == true) {
            setVisibility(View.VISIBLE);
            // Opening the overlay always starts a null-keyword search, whatever text the field
            // holds.
            search(null);
        } else {
            setVisibility(View.GONE);
            // The cast needs an Activity context.
            AppUtils.hideKeyboard((Activity) getContext());
        }
    }

}
