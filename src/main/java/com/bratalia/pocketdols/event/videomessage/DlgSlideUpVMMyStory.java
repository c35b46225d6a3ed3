/*
 * Shows the user's own video-message stories in a slide-up dialog and pages them in from the event
 * API. onCreateView puts the list into the base dialog's content area, binds views, and wires up
 * the RecyclerView, adapter and scroll listener. onStart then loads the first page, replacing any
 * rows. When scrolling settles on the last row, loadStories(false) asks for the next page after
 * the last item's apply_no, and requestedNo stops the same anchor from being requested twice.
 * Tapping a row opens a preview dialog built from that story's JSON.
 */
package com.bratalia.pocketdols.event.videomessage;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.BaseAdapter2;
import com.bratalia.pocket.lib.base.BaseHolder;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocket.lib.base.RVLinearManager;
import com.bratalia.pocket.lib.dialog.CloseListener;
import com.bratalia.pocket.lib.dialog.DlgSlideUpBase;
import app.layout.JsonUtils;
import app.ui.recycler.ViewUtils;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import app.ui.recycler.BaseActivity;
import app.api.RetrofitClient;
import app.api.ApiConfig;
import network.ApiCallback;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import app.ui.recycler.DividerDecoration;

public class DlgSlideUpVMMyStory extends DlgSlideUpBase implements View.OnClickListener {

    /**
     * Holds the loaded story objects in the order received; it is created in onCreateView, which
     * the fragment lifecycle runs before onStart triggers the first load.
     */
    private ListAdapter adapter5;
    private RVLinearManager layoutManager;
    /**
     * Anchor apply_no of the latest page request. For example, after a page ending at "105" it
     * becomes "105"; if that page added nothing, the last item is still "105" and later scrolls
     * return early.
     */
    private String requestedNo;

    /**
     * These four fields are filled by DlgSlideUpVMMyStory_ViewBinding from the dialog's root view.
     */
    @BindView(R.id.vm_stroy_rv)
    RVBase vm_stroy_rv;
    @BindView(R.id.vm_stroy_rv_empty)
    LinearLayout vm_stroy_rv_empty;
    @BindView(R.id.vm_stroy_rv_empty_img)
    ImageView vm_stroy_rv_empty_img;
    @BindView(R.id.vm_stroy_rv_empty_tv)
    EnhancedTextView vm_stroy_rv_empty_tv;

    private void loadStories(boolean first) {
        String last_no = null;

        if (!first) {
            JsonObject lastObj = adapter5.getLastItem();
            last_no = JsonUtils.getString(lastObj, "apply_no", null);
            // A page is requested once per anchor, and an empty list has no anchor to continue from
            if (last_no == null || last_no.equals(requestedNo)) return;
        }
        // On a first load last_no is still null, so the anchor resets and any apply_no may be
        // requested again after a refresh.
        requestedNo = last_no;

        final boolean refresh = first;

        // when paging, the request continues after the apply_no of the last loaded item
        RetrofitClient.create(ApiConfig.EventApi.class).getMyStories(LanguageBroadcastReceiver.getLanguage(), 20, last_no, "N", null)
                .enqueue(new ApiCallback((BaseActivity) getActivity()) {
                    @Override
                    protected void onBody(JsonObject obj) {
                        // A refresh drops every existing row and redraws the whole list.
                        if (refresh) {
                            adapter5.clear();
                            adapter5.addItems(JsonUtils.getStringList(obj, "stories"));
                            adapter5.notifyDataSetChanged();
                        } else {
                            ArrayList<JsonObject> stories = JsonUtils.getStringList(obj, "stories");
                            adapter5.addItems(stories);

                            // Appended rows sit at the tail: with 20 rows shown and 20 new ones,
                            // getItemCount() is 40 after addItems, so the inserted range starts at
                            // 40 - 20 = 20 and spans 20 positions.
                            int last = adapter5.getItemCount() - stories.size();
                            int count = stories.size();
                            adapter5.notifyItemRangeInserted(last, count);
                        }

                        // Runs after both branches, so the empty view appears only when no rows
                        // exist at all, and from the first response on, its text is
                        // event_request_empty rather than the initial message.
                        vm_stroy_rv.setShowEmptyView(adapter5.getItemCount() <= 0);
                        if (vm_stroy_rv.isEmptyViewShown()) {
                            vm_stroy_rv_empty_tv.setText(R.string.event_request_empty);
                        }
                    }
                    @Override
                    protected void onSuccess(JsonObject error) {
                        String msg = JsonUtils.getString(error, "msg", "");
                        ((BaseActivity) DlgSlideUpVMMyStory.this.getActivity()).showMessage(msg, "network_popup");
                    }
                });
    }

    /**
     * The next page loads only once scrolling stops and findLastVisibleItemPosition() equals the
     * last adapter index.
     */
    private void onListScrolled(int state) {
        // An idle event fires each time a scroll settles, so settling at the end several times
        // calls loadStories(false) repeatedly; its requestedNo check keeps this to one request per
        // anchor.
        if (state == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() == adapter5.getItemCount()-1) {
            loadStories(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs again on every restart of the dialog, each time reloading the first page.
        loadStories(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The list layout goes into the base dialog's content container, and binding from the
        // parent of dlg_slideup_layout reaches both the base dialog's views and this list's views.
        dlg_slideup_content.addView(inflater.inflate(R.layout.vm_story_list, container, false));
        ButterKnife.bind(this, (View) dlg_slideup_layout.getParent());

        // Empty-state text shown before any response arrives; onBody swaps it for
        // event_request_empty.
        vm_stroy_rv_empty_tv.setText(R.string.event_vm_empty_my_request);
        dlg_slideup_close.setImageResource(R.drawable.btn_close_w);

        layoutManager = new RVLinearManager(getContext(), RecyclerView.VERTICAL, false);

        vm_stroy_rv.setLayoutManager(layoutManager);
        vm_stroy_rv.addItemDecoration(new DividerDecoration(ViewUtils.dpToPx(0.3f), LinearLayout.VERTICAL, Color.parseColor("#eeeeee")));
        // With clipping off, rows scroll through the 20dp top and 30dp bottom padding instead of
        // being cut off at its edge.
        vm_stroy_rv.setClipToPadding(false);
        vm_stroy_rv.setPadding(0, ViewUtils.dpToPx(20.0f), 0, ViewUtils.dpToPx(30.0f));
        vm_stroy_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                onListScrolled(i);
            }
        });
        vm_stroy_rv.setEmptyView(vm_stroy_rv_empty);

        adapter5 = new ListAdapter();
        vm_stroy_rv.setAdapter(adapter5);

        return null;
    }

    /**
     * Item storage, clear, addItems, getItem and getLastItem all come from BaseAdapter2; rows are
     * story JSON objects.
     */
    public class ListAdapter extends BaseAdapter2<JsonObject> {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            JsonObject jsonObject = getItem(position);
            ((ItemHolder)holder).bind(position, jsonObject);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dlg_slideup_vm_mystory_item, parent, false);
            RecyclerView.ViewHolder holder = new ItemHolder(itemView);
            // The params set by inflation are replaced so every row spans the list's width and
            // wraps its own height.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return holder;
        }

        /**
         * Row for one story; the whole row view is the click target that opens its preview.
         */
        public class ItemHolder extends BaseHolder<JsonObject> implements View.OnClickListener {

            @BindView(R.id.slideup_vm_mystory_item_profile)
            ImageView slideup_vm_mystory_item_profile;

            @BindView(R.id.slideup_vm_mystory_item_artist_name)
            EnhancedTextView slideup_vm_mystory_item_artist_name;

            @BindView(R.id.slideup_vm_mystory_item_category)
            EnhancedTextView slideup_vm_mystory_item_category;

            @BindView(R.id.slideup_vm_mystory_item_date)
            EnhancedTextView slideup_vm_mystory_item_date;

            @BindView(R.id.slideup_vm_mystory_item_cnt)
            EnhancedTextView slideup_vm_mystory_item_cnt;

            public ItemHolder(View itemView) {
                super(itemView);

                // Binds the five row views through
                // DlgSlideUpVMMyStory$ListAdapter$ItemHolder_ViewBinding.
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void bind(int position, JsonObject data) {
                super.bind(position, data);

                ((BaseActivity) DlgSlideUpVMMyStory.this.getActivity()).glide().load(JsonUtils.getString(item, "artist_img", "")).placeholder(R.drawable.profile_dumy_img).error(R.drawable.profile_dumy_img).into(slideup_vm_mystory_item_profile);

                String artist_name = JsonUtils.getString(item, "artist_name", "");

                // The artist name doubles as the row's tag and its accessibility description.
                itemView.setTag(artist_name);
                itemView.setContentDescription(artist_name);
                slideup_vm_mystory_item_artist_name.setText(artist_name);

                // The category line is the localized label, " : ", then the name from
                // DlgSlideUpVMPreview.getCategoryName.
                String category = DlgSlideUpVMPreview.getCategoryName(item, null);
                slideup_vm_mystory_item_category.setText(DlgSlideUpVMMyStory.this.getString(R.string.event_vm_category) + " : " + category);

                String regdate = JsonUtils.getString(item, "regdate", "");
                slideup_vm_mystory_item_date.setText(regdate);

                // apply_cnt is shown as received, or left empty when missing.
                String cnt = JsonUtils.getString(item, "apply_cnt", "");
                slideup_vm_mystory_item_cnt.setText(cnt);
            }

            @Override
            public void onClick(View v) {
                // Opens the tapped story in a cancelable DlgSlideUpVMPreview, passing the whole
                // object as a JSON string and the my-story list title.
                DlgSlideUpVMPreview dlg = new DlgSlideUpVMPreview();
                dlg.setType(2);
                dlg.setJson(item.toString());
                dlg.withTitle(DlgSlideUpVMMyStory.this.getString(R.string.request_vm_my_story_list_title));
                dlg.withCancelable(true);
                // Both callbacks are empty, so closing or cancelling the preview leaves this list
                // as it was.
                dlg.setCloseListener(new CloseListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onClose() {

                    }
                });
                // Shown through the parent fragment manager under the tag preview_popup.
                dlg.show(DlgSlideUpVMMyStory.this.getParentFragmentManager(), "preview_popup");
            }
        }
    }
}
