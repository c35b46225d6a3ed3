/*
 * Shows a paged vertical list of video message apply entries fetched from the event API, with an
 * empty-state panel when no rows remain. bind() starts a first load that replaces the adapter
 * contents, and stopping a scroll on the last row asks for the next 20 entries after the last
 * item's apply_no. Each page also carries users and categories, which are merged into two lookup
 * maps that rows read while binding to show a nickname and a category name. Tapping a row plays
 * its video in a player activity or, when it has no video URL, opens a slide-up preview dialog.
 */
package com.bratalia.pocketdols.event.videomessage.artist;

import android.widget.LinearLayout;
import app.ui.recycler.DividerDecoration;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.BaseAdapter2;
import com.bratalia.pocket.lib.base.BaseHolder;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocket.lib.base.RVLinearManager;
import com.bratalia.pocket.lib.dialog.CloseListener;
import app.layout.JsonUtils;
import app.ui.recycler.ViewUtils;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import app.ui.recycler.BaseActivity;
import com.bratalia.pocketdols.event.videomessage.ActVideoMessagePlayer;
import com.bratalia.pocketdols.event.videomessage.DlgSlideUpVMPreview;
import com.bratalia.pocketdols.group.mail.BaseMailHolder;
import app.api.RetrofitClient;
import app.api.ApiConfig;
import network.ApiCallback;
import app.support.PrefStore;

import app.ui.recycler.DividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoMsgResponseHolder extends BaseMailHolder {
    private BaseActivity host;
    @BindView(R.id.vm_stroy_rv)
    RVBase vm_stroy_rv;
    @BindView(R.id.vm_stroy_rv_empty)
    LinearLayout vm_stroy_rv_empty;
    @BindView(R.id.vm_stroy_rv_empty_tv)
    EnhancedTextView vm_stroy_rv_empty_tv;
    @BindView(R.id.vm_stroy_rv_empty_img)
    ImageView vm_stroy_rv_empty_img;
    private RVLinearManager layoutManager;
    private ListAdapter adapter;
    /**
     * Sent as the sort argument of every getApplyList call; nothing in this class changes it.
     */
    String sortOrder = "Y";

    /**
     * Keyed by mb_no; entries are only added or replaced, never cleared, so a row can find a user
     * delivered with any earlier page or an earlier load.
     */
    private HashMap<Integer, JsonObject> usersByNo = new HashMap<>();
    /**
     * Keyed by the category_no string and, like usersByNo, it only grows across pages and reloads.
     */
    private HashMap<String, JsonObject> categoriesByNo = new HashMap<>();
    /**
     * Raised by every first load, so a response from before it is dropped.
     */
    private int firstLoadSeq = 0;

    /**
     * attachToRoot is false, so the parent's layout params apply but the caller stays in charge of
     * attaching the view.
     */
    public static View inflateListView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.vm_story_list, parent, false);
    }

    /**
     * Views are bound first because the list setup below reads vm_stroy_rv; no data is requested
     * until bind() runs.
     */
    public VideoMsgResponseHolder(View itemView, BaseActivity activity) {
        super(itemView);
        this.host = activity;
        ButterKnife.bind(this, itemView);

        // Kept in a field because loadMoreIfAtEnd reads its last visible position.
        layoutManager = new RVLinearManager(itemView.getContext(), RecyclerView.VERTICAL, false);
        vm_stroy_rv.setLayoutManager(layoutManager);
        adapter = new ListAdapter(host, vm_stroy_rv);
        vm_stroy_rv.setAdapter(adapter);
        // The divider is 0.3dp, converted to pixels, drawn between vertical rows.
        vm_stroy_rv.addItemDecoration(new DividerDecoration(ViewUtils.dpToPx(0.3f), LinearLayout.VERTICAL, Color.parseColor("#eeeeee")));
        vm_stroy_rv.setEmptyView(vm_stroy_rv_empty);
        vm_stroy_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                loadMoreIfAtEnd(newState);
            }
        });
    }

    /**
     * Fetches the next page only when scrolling has stopped and findLastVisibleItemPosition()
     * equals the last index, e.g. 19 for 20 items.
     */
    private void loadMoreIfAtEnd(int newState) {
        // if scrolled to bottom of current list
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount()-1) {
            requestApplies(false);
        }
    }

    /**
     * With isFirst true the load restarts from the top with no cursor and a new sequence number;
     * with false it continues after the current last item and reuses the sequence, so a reload
     * started in between makes this page stale.
     */
    private void requestApplies(boolean isFirst) {
        // The paging cursor is the last item's apply_no, or null when that field is absent.
        String applyNo = isFirst ? null : JsonUtils.getString(adapter.getLastItem(), "apply_no", null);
        final int seq = isFirst ? ++firstLoadSeq : firstLoadSeq;
        // Compared by identity in onBody, so if two idle events at the bottom both request the
        // same page, the reply that arrives second finds a different last item and is dropped.
        final Object lastItem = isFirst ? null : adapter.getLastItem();
        // Filter choices are read at request time: a stored true, or no stored value, sends null,
        // and anything else sends "old".
        String latestOrder = (PrefStore.readBooleanFrom("secret_story", "SS_FILTER_IS_LATEST", true)) ? null : "old";
        // An empty stored category is sent as null instead of an empty string.
        String category = (TextUtils.isEmpty(PrefStore.readString(host, "secret_story", "SS_FILTER_CATEGORY", ""))) ? null : PrefStore.readString(host, "secret_story", "SS_FILTER_CATEGORY", "");

        RetrofitClient.create(ApiConfig.EventApi.class).getApplyList(LanguageBroadcastReceiver.getLanguage(), 20, applyNo, latestOrder, null, null, sortOrder, category).enqueue( new ApiCallback(host) {
            @Override
            protected void onSuccess(JsonObject json) {
                // Shows the response's msg text, or an empty string when it is absent, in a popup
                // tagged network_popup.
                host.showMessage(JsonUtils.getString(json, "msg", ""), "network_popup");
            }

            @Override
            protected void onBody(JsonObject json) {
                // A reload started since, or the list end moved since this page was asked for.
                if (seq != firstLoadSeq || (!isFirst && adapter.getLastItem() != lastItem)) {
                    return;
                }


                // A user without mb_no is stored under -1, and a later copy with the same key
                // replaces the earlier one.
                for (JsonObject user: JsonUtils.getStringList(json, "users")) {
                    usersByNo.put(JsonUtils.getInt(user, "mb_no", -1), user);
                }
                for (JsonObject category: JsonUtils.getStringList(json, "categories")) {
                    // A category without category_no is stored under the empty string.
                    categoriesByNo.put(JsonUtils.getString(category, "category_no", ""), category);


                }

                if (isFirst) {
                    // A first load drops all rows before adding the new page and then redraws the
                    // whole list.
                    adapter.clear();
                    JsonUtils.getStringList(json, "applys");
                    adapter.addItems(JsonUtils.getStringList(json, "applys"));
                    adapter.notifyDataSetChanged();
                }
                else {
                    ArrayList<JsonObject> list = JsonUtils.getStringList(json, "applys");
                    adapter.addItems(list);

                    // The new rows were appended at the end, so the inserted range starts at the
                    // new count minus the page size; with 20 existing and 20 new rows this gives
                    // start 20 and count 20.
                    int positionStart = adapter.getItemCount() - list.size();
                    int itemCount = list.size();
                    adapter.notifyItemRangeInserted(positionStart, itemCount);

                }
                // The empty view shows only when no rows remain after this page.
                VideoMsgResponseHolder.this.vm_stroy_rv.setShowEmptyView(adapter.getItemCount() <= 0);

                if( vm_stroy_rv.isEmptyViewShown() ) {
                    // The empty text and image are set again each time the panel shows, using the
                    // request-list wording and the artist story icon.
                    vm_stroy_rv_empty_tv.setText(R.string.event_vm_empty_request);
                    vm_stroy_rv_empty_img.setImageResource(R.drawable.icon_artist_story_empty);
                }
            }
        });
    }

    @Override
    public void bind(int resId, String contentDescription) {
        super.bind(resId, contentDescription);
        // Each bind restarts from the first page and raises firstLoadSeq, so a page still in
        // flight from before is ignored.
        requestApplies( true);
    }

    /**
     * An inner class, so its rows can read the enclosing holder's usersByNo and categoriesByNo
     * maps.
     */
    public class ListAdapter extends BaseAdapter2<JsonObject> {
        private BaseActivity host;
        private Point itemSize;
        private float aspectRatio = 1.66f; // width : height

        private RecyclerView recyclerView;

        /**
         * Computed once from the RecyclerView's width at the first view creation and then cached,
         * so later width changes do not resize rows; a width of 1080 gives a height of
         * (int)(1080/1.66) = 650.
         */
        private Point getItemSize() {
            if (itemSize == null) {
                int itemWidth = recyclerView.getWidth();
                int itemheight = (int) (itemWidth/aspectRatio);
                itemSize = new Point(itemWidth, itemheight);
            }
            return itemSize;
        }

        public ListAdapter(BaseActivity host, RecyclerView recyclerView) {
            super();
            this.recyclerView = recyclerView;
            this.host = host;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vm_artist_response_item, parent, false);
            RecyclerView.ViewHolder holder = new ItemHolder(v);
            // These params replace the inflated layout's own size, giving each row the full list
            // width and a 1.66:1 height.
            v.setLayoutParams(new RecyclerView.LayoutParams(getItemSize().x, getItemSize().y));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            JsonObject json = (JsonObject) this.getItem(position);
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.bind(position, json);
        }

        public class ItemHolder extends BaseHolder<JsonObject> implements View.OnClickListener {
            @BindView(R.id.vm_artist_response_item_img)
            ImageView vm_artist_response_item_img;
            @BindView(R.id.vm_artist_response_item_img_dimm)
            View vm_artist_response_item_img_dimm;
            @BindView(R.id.vm_artist_response_item_category)
            EnhancedTextView vm_artist_response_item_category;
            @BindView(R.id.vm_artist_response_item_user)
            EnhancedTextView vm_artist_response_item_user;
            @BindView(R.id.vm_artist_response_item_date)
            EnhancedTextView vm_artist_response_item_date;

            public ItemHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // The whole row is the click target and is handled by onClick below.
                itemView.setOnClickListener(this);
            }

            @Override
            public void bind(int position, JsonObject json) {
                super.bind(position, json);


                // img
                vm_artist_response_item_img_dimm.setVisibility(View.GONE);

                String img_url = JsonUtils.getString(item, "thumb", "");
                vm_artist_response_item_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RequestBuilder<Drawable> request = host.glide().load(img_url);
                request.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves Glide's normal handling of the failure in place,
                        // and the overlay stays hidden.
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        vm_artist_response_item_img_dimm.setVisibility(View.VISIBLE);
                        // Returning false lets Glide still put the image into the view itself.
                        return false;
                    }
                });
                request.into(vm_artist_response_item_img);

                // date
                vm_artist_response_item_date.setText(JsonUtils.getString(item, "video_date", ""));

                // user
                String user_id = JsonUtils.getString(usersByNo.get(JsonUtils.getInt(json, "mb_no", -1)), "mb_nick", "");
                // The nickname found through usersByNo by the item's mb_no serves as both the
                // row's tag and its accessibility description.
                itemView.setTag(user_id);
                itemView.setContentDescription(user_id);

                // category
                JsonObject category = categoriesByNo.get(JsonUtils.getString(json, "category_no", ""));
                // The resolved category is stored on the item under local_category, and Gson
                // stores JsonNull when it is missing, so the JSON passed on in onClick carries it.
                item.add("local_category", category);

                String category_name = DlgSlideUpVMPreview.getCategoryName(category, null);
                vm_artist_response_item_category.setText(category_name);

                vm_artist_response_item_user.setText(user_id);

            }

            /**
             * Rows with an empty or missing video URL open a type 3 preview dialog built from the
             * item's JSON; rows with a video URL launch the player.
             */
            @Override
            public void onClick(View view) {
                // preview dlg
                String video_url = JsonUtils.getString(item, "video", "");
                if (TextUtils.isEmpty(video_url)) {
                    DlgSlideUpVMPreview slideUpDlg = new DlgSlideUpVMPreview();
                    slideUpDlg.setType(3);
                    slideUpDlg.setJson(item.toString());
                    slideUpDlg.withTitle(host.getString(R.string.request_vm_my_story_list_title));
                    slideUpDlg.withCancelable(true);
                    slideUpDlg.setCloseListener(new CloseListener() {
                        @Override
                        public void onCancel() {

                        }
                        @Override
                        public void onClose() {
                        }
                    });
                    slideUpDlg.show( host.getSupportFragmentManager(), "preview_popup");
                }
                else {
                    Intent intent = new Intent( host, ActVideoMessagePlayer.class);
                    // Marks the item as coming from the artist list before it is serialized into
                    // EXTRA_JSON; the mark remains on the adapter's item afterward.
                    item.addProperty( "ActVideoMessagePlayer", "ARTIST");
                    intent.putExtra("EXTRA_JSON", item.toString());
                    host.startActivity( intent);
                }
            }
        }
    }
}
