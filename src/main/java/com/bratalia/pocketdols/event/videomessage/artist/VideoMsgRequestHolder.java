/*
 * Shows an artist's list of incoming video-message requests ("applys"), fetched page by page from
 * the event API and filtered by values read from PrefStore under "secret_story". Each bind() loads
 * categories, which also opens the parent holder's filter window, and reloads the list from the
 * first page. Scrolling to the end then appends 20 more. Each request response fills two shared
 * lookup maps, users by mb_no and categories by category_no, which the rows read when they draw.
 * reloadSeq and the captured last item let a late response be dropped instead of duplicating or
 * mixing rows. RequestListAdapter rows expand a story, mark it read, accept, reject, like, or
 * start recording a reply.
 */
package com.bratalia.pocketdols.event.videomessage.artist;

import app.bottomsheet.DialogCallback;
import android.widget.LinearLayout;
import androidx.core.app.ActivityCompat;
import app.dialog.ConfirmDialog;
import app.gallery.media.MediaType2;
import app.support.MediaLoader;
import app.ui.recycler.DividerDecoration;
import com.bratalia.pocketdols.login.LoginPresenter;
import kotlin.Unit;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.BaseAdapter2;
import com.bratalia.pocket.lib.base.BaseHolder;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocket.lib.base.RVLinearManager;
import com.bratalia.pocket.lib.dialog.CloseListener;
import app.dialog.ImageDialog;
import app.layout.JsonUtils;
import app.layout.DialogHelper;
import app.ui.recycler.ViewUtils;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import app.api.RetrofitClient;
import network.ApiCallback;
import app.api.ApiConfig;
import app.ui.recycler.BaseActivity;
import com.bratalia.pocketdols.event.videomessage.ActVideoMessagePlayer;
import com.bratalia.pocketdols.event.videomessage.DlgSlideUpVMPreview;
import com.bratalia.pocketdols.group.mail.BaseMailHolder;
import app.support.PrefStore;

import app.ui.recycler.DividerDecoration;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One page of the parent VideoMsgHolder, which it calls back to show the filter window.
 */
public class VideoMsgRequestHolder extends BaseMailHolder {

    /**
     * Filled by ButterKnife.bind in the constructor; every use below needs that call to have run
     * first.
     */
    @BindView(R.id.vm_stroy_rv)
    RVBase vm_stroy_rv;
    /**
     * Registered as the list's empty view and toggled by setShowEmptyView after each load.
     */
    @BindView(R.id.vm_stroy_rv_empty)
    LinearLayout vm_stroy_rv_empty;
    @BindView(R.id.vm_stroy_rv_empty_tv)
    EnhancedTextView vm_stroy_rv_empty_tv;
    @BindView(R.id.vm_stroy_rv_empty_img)
    ImageView vm_stroy_rv_empty_img;

    private RequestListAdapter adapter;
    private RVLinearManager layoutManager;
    private BaseActivity activity;
    private VideoMsgHolder holder;
    /**
     * Posters of the loaded requests keyed by mb_no (-1 when absent); each response adds or
     * replaces entries and none are removed, so a reload keeps earlier users.
     */
    private HashMap<Integer, JsonObject> users = new HashMap<>();
    /**
     * Category objects keyed by category_no, filled by both loadCategories and loadRequests; a
     * later object with the same key replaces the earlier one, and objects without a number all
     * share the key "".
     */
    private HashMap<String, JsonObject> categories = new HashMap<>();
    /**
     * Sent as the status argument of every getApplyList call; no method in this file changes it.
     */
    String statusFilter = "N";
    /**
     * Raised by every reload, so a response from before it is dropped.
     */
    private int reloadSeq = 0;

    /**
     * Binding comes first because the layout manager, adapter and empty-view setup all dereference
     * the bound fields.
     */
    public VideoMsgRequestHolder(@NonNull View itemView, VideoMsgHolder holder, BaseActivity activity) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.holder = holder;
        this.activity = activity;
        layoutManager = new RVLinearManager(itemView.getContext(), RecyclerView.VERTICAL, false);
        vm_stroy_rv.setLayoutManager(layoutManager);
        adapter = new RequestListAdapter();
        vm_stroy_rv.setAdapter(adapter);
        // Draws a 0.3 dp line, converted to pixels, between rows.
        vm_stroy_rv.addItemDecoration(new DividerDecoration(ViewUtils.dpToPx(0.3f), LinearLayout.VERTICAL, Color.parseColor("#eeeeee")));

        vm_stroy_rv.setEmptyView(vm_stroy_rv_empty);
        vm_stroy_rv_empty_img.setImageResource(R.drawable.icon_artist_story_empty);

        // Paging is driven only from here: each time scrolling settles, loadMoreIfAtEnd decides
        // whether to fetch.
        vm_stroy_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                loadMoreIfAtEnd(newState);
            }
        });
    }

    /**
     * Fetches the category list for the current language and stores each entry under its
     * category_no. It then hands the whole list to the parent's showFilterWindow, so every bind()
     * of this page calls that window.
     */
    private void loadCategories() {
        RetrofitClient.create(ApiConfig.EventApi.class)
                .getCategories(LanguageBroadcastReceiver.getLanguage())
                .enqueue(new ApiCallback(activity) {
                    // Does nothing here, unlike loadRequests, which shows the response's msg.
                    @Override
                    protected void onSuccess(JsonObject jsonObject) {

                    }

                    @Override
                    protected void onBody(JsonObject jsonObject) {
                        ArrayList<JsonObject> categories = JsonUtils.getStringList(jsonObject, "categories");
                        for (JsonObject category : categories) {
                            VideoMsgRequestHolder.this.categories.put(JsonUtils.getString(category, "category_no", ""), category);
                        }
                        holder.showFilterWindow(categories);
                    }
                });
    }

    /**
     * With reload true it asks for the first page and replaces the list; otherwise it asks for the
     * page after the current last row, using that row's apply_no as the start key. Filters are
     * read fresh from PrefStore on every call, so a changed filter takes effect at the next load.
     */
    private void loadRequests(boolean reload) {
        String startKey = reload ? null : JsonUtils.getString(adapter.getLastItem(), "apply_no", null);
        // A reload claims a new sequence number and a page request keeps the current one. Example:
        // reloadSeq is 3 and a page request is in flight with seq 3; a reload raises it to 4, and
        // when the old page arrives 3 != 4 drops it.
        final int seq = reload ? ++reloadSeq : reloadSeq;
        // Remembered by identity. If two idle-scroll events send the same page twice, the first
        // response appends and moves the last row, and the second then sees a different last item
        // and is dropped.
        final Object lastItem = reload ? null : adapter.getLastItem();
        // SS_FILTER_IS_LATEST, default true, sends no sort; false sends "old".
        String sort = PrefStore.readBooleanFrom("secret_story", "SS_FILTER_IS_LATEST", true) ? null : "old";
        boolean isAcceptFilter = PrefStore.readBooleanFrom("secret_story", "SS_FILTER_ACCEPT_YN", true);
        boolean isUndeterminedFilter = PrefStore.readBooleanFrom("secret_story", "SS_FILTER_UNDETERMIND_YN", true);
        boolean isUnLikedFilter = PrefStore.readBooleanFrom("secret_story", "SS_FILTER_NOT_LIKE_YN", true);

        // Both accept and undetermined on gives null; only accept gives "Y"; only undetermined
        // gives "H"; both off also gives null.
        String acceptYn = (isAcceptFilter && isUndeterminedFilter) ? null : (isAcceptFilter ? "Y" : (isUndeterminedFilter ? "H" : null));
        String likeYn = isUnLikedFilter ? "N" : null;
        // An empty or unset category preference becomes null, so no category argument narrows the
        // list.
        String categoryNo = TextUtils.isEmpty(PrefStore.readString(activity, "secret_story", "SS_FILTER_CATEGORY", "")) ? null : PrefStore.readString(activity, "secret_story", "SS_FILTER_CATEGORY", "");

        // Page size is 20.
        RetrofitClient.create(ApiConfig.EventApi.class)
                .getApplyList(LanguageBroadcastReceiver.getLanguage(), 20, startKey, sort, acceptYn, likeYn, statusFilter, categoryNo)
                .enqueue(new ApiCallback(activity) {
                    @Override
                    protected void onSuccess(JsonObject jsonObject) {
                        // Shows the server's msg text in a network popup and leaves the list
                        // unchanged.
                        activity.showMessage(JsonUtils.getString(jsonObject, "msg", ""), "network_popup");
                    }

                    @Override
                    protected void onBody(JsonObject jsonObject) {
                        // A reload started since, or the list end moved since this page was asked for.
                        if (seq != reloadSeq || (!reload && adapter.getLastItem() != lastItem)) {
                            return;
                        }
                        // Users are stored before the rows are added, because notifying the
                        // adapter rebinds rows that look their poster up in this map.
                        ArrayList<JsonObject> users = JsonUtils.getStringList(jsonObject, "users");
                        for (JsonObject user : users) {
                            VideoMsgRequestHolder.this.users.put(JsonUtils.getInt(user, "mb_no", -1), user);
                        }

                        ArrayList<JsonObject> categories = JsonUtils.getStringList(jsonObject, "categories");
                        for (JsonObject category : categories) {
                            VideoMsgRequestHolder.this.categories.put(JsonUtils.getString(category, "category_no", ""), category);
                        }

                        // A reload clears and redraws everything. A page appends and notifies only
                        // the new range, e.g. 20 rows plus 20 stories gives count 40 and an insert
                        // at 20 of length 20; this needs addItems to append at the end.
                        if (reload) {
                            adapter.clear();
                            adapter.addItems(JsonUtils.getStringList(jsonObject, "applys"));
                            adapter.notifyDataSetChanged();
                        } else {
                            ArrayList<JsonObject> stories = JsonUtils.getStringList(jsonObject, "applys");
                            adapter.addItems(stories);
                            adapter.notifyItemRangeInserted(adapter.getItemCount() - stories.size(), stories.size());
                        }

                        // Checked after either branch, so a reload that returns no applys shows
                        // the empty view.
                        vm_stroy_rv.setShowEmptyView(adapter.getItemCount() <= 0);
                    }
                });
    }

    /**
     * Inflates the page layout without attaching it; the caller passes the result to the
     * constructor.
     */
    public static View createView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.vm_story_list, parent, false);
        return itemView;
    }

    /**
     * Loads the next page when scrolling stops and findLastVisibleItemPosition() equals the last
     * adapter index. With an empty adapter the compared index is -1.
     */
    private void loadMoreIfAtEnd(int newState) {
        // 스크롤이 멈춘 상태에서 마지막 항목 위치에 도달하면 다음 목록을 불러옴
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
            // findLastVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing is
            // laid out, which also equals count - 1 for an empty list.
            loadRequests(false);
        }
    }

    /**
     * Records only when both RECORD_AUDIO and CAMERA are granted. Otherwise it asks for both with
     * request code 0 and returns without recording.
     */
    private void requestPermissionsAndRecord(JsonObject story) {
        if (ViewUtils.hasPermission(activity, Manifest.permission.RECORD_AUDIO) && ViewUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
            sendVideoMessage(story, 2);
        } else {
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 0);
        }
    }

    /**
     * Lets the user pick a video and opens ActVideoMessagePlayer in send mode with the story and
     * the video's URI. The count argument goes straight to MediaLoader.setMode.
     */
    private void sendVideoMessage(JsonObject story, int count) {
        MediaLoader vidPicker = new MediaLoader(activity);
        vidPicker.setMode(count);
        vidPicker.setType(MediaType2.VIDEO);
        vidPicker.pick(list -> {
                // Uses the first picked item and prefers its real path, falling back to its
                // content URI.
                Uri result = list.get(0).getRealPath() != null ? list.get(0).getRealPath() : list.get(0).getContentUrl();
                Intent intent = new Intent(activity, ActVideoMessagePlayer.class);
                // Mutates the row's own JsonObject, adding its category object and a send marker,
                // before serialising it as EXTRA_JSON.
                story.add("local_category", categories.get(JsonUtils.getString(story, "category_no", "")));
                story.addProperty("ActVideoMessagePlayer","SEND");

                intent.putExtra("EXTRA_JSON", story.toString());
                intent.putExtra("EXTRA_URL", result.toString());
                // The Kotlin-typed callbacks each end by returning Unit.INSTANCE.
                activity.runActResult(intent, "5001", null, (requestCode, resultCode, data) -> {
                        if (resultCode == Activity.RESULT_OK) {
                            // apply_no is read back from the EXTRA_JSON this method put on the
                            // launch intent, not from the result data, so it is the picked story's
                            // own number.
                            int applyNo = JsonUtils.getInt(JsonUtils.parseJsonObject(intent.getStringExtra("EXTRA_JSON")), "apply_no", -1);
                            if (adapter != null) {
                                int cnt = adapter.getItemCount();
                                // Walks backwards so a removal cannot shift rows not yet checked.
                                // The defaults -1 and -2 differ, so a story and a row both lacking
                                // apply_no never match.
                                for (int i = cnt - 1; i >= 0; i--) {
                                    JsonObject item = (JsonObject) adapter.getItem(i);
                                    if (applyNo == JsonUtils.getInt(item, "apply_no", -2)) {
                                        adapter.remove(item);
                                    }
                                }
                            }
                        }
                        return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
        });
    }

    /**
     * Every bind of this page refetches categories and restarts the list from its first page.
     */
    @Override
    public void bind(int position, String item) {
        super.bind(position, item);

        loadCategories();
        loadRequests(true);
    }

    /**
     * 지원자 리스트의 개별항목을 표시하는 어댑터
     */
    public class RequestListAdapter extends BaseAdapter2<JsonObject> {

        /**
         * Holder whose story is open. Opening another row collapses it first.
         */
        private ItemHolder expandedItem = null;

        /**
         * The row whose story is open, kept apart from the holder so recycling does not move it.
         */
        private JsonObject expandedStory = null;

        /**
         * One request row. The row, accept, reject and like views all send clicks to onClick,
         * which tells them apart by view identity.
         */
        public class ItemHolder extends BaseHolder<JsonObject> implements View.OnClickListener {

            @BindView(R.id.vm_artist_item_layout)
            ConstraintLayout vm_artist_item_layout;        // 개별지원자의 스토리 전체 뷰
            @BindView(R.id.vm_artist_item_user_profile)
            ImageView vm_artist_item_user_profile;         // 지원자의 프로필 이미지
            @BindView(R.id.vm_artist_item_apply_cnt)
            EnhancedTextView vm_artist_item_apply_cnt;             // 지원 횟수
            @BindView(R.id.vm_artist_item_user_name)
            EnhancedTextView vm_artist_item_user_name;             // 지원자 닉네임
            @BindView(R.id.vm_artist_item_date)
            EnhancedTextView vm_artist_item_date;                  // 지원 날짜
            @BindView(R.id.vm_artist_item_story_short)
            EnhancedTextView vm_artist_item_story_short;           // 스토리 접기 ( 1줄 ) 뷰
            @BindView(R.id.vm_artist_item_story_long)
            EnhancedTextView vm_artist_item_story_long;            // 스토리 펼치기 ( 전체 ) 뷰
            @BindView(R.id.vm_artist_item_btns)
            LinearLayout vm_artist_item_btns;              // 수락,거절 버튼을 담고 있는 뷰
            @BindView(R.id.vm_artist_item_accept_layout)
            FrameLayout vm_artist_item_accept_layout;               // 수락 버튼
            @BindView(R.id.vm_artist_item_accept)
            EnhancedTextView vm_artist_item_accept;                 // 수락 버튼의 Text
            @BindView(R.id.vm_artist_item_reject_layout)
            FrameLayout vm_artist_item_reject_layout;               // 거절 버튼
            @BindView(R.id.vm_artist_item_reject)
            EnhancedTextView vm_artist_item_reject;                 // 거절 버튼의 Text
            @BindView(R.id.vm_artist_item_is_accept)
            EnhancedTextView vm_artist_item_is_accept;             // 수락 완료된 경우 표시
            @BindView(R.id.vm_artist_item_is_read)
            EnhancedTextView vm_artist_item_is_read;               // 읽음 표시
            @BindView(R.id.vm_artist_item_like_btn)
            ImageView vm_artist_item_like_btn;                         // 좋아요 버튼

            /**
             * Poster object looked up from users on each bindDetails; it is null when the map has
             * no entry for the row's mb_no.
             */
            private JsonObject user;

            public ItemHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);

                vm_artist_item_accept_layout.setOnClickListener(this);
                vm_artist_item_reject_layout.setOnClickListener(this);
                vm_artist_item_like_btn.setOnClickListener(this);
            }

            /**
             * 스토리를 확장하거나 축소함.
             *
             * 스토리를 확장하는 경우 읽지 않은 항목이면 읽음 상태를 서버로 업데이트함.
             *
             * @param closeOthers 접을 때 펼쳐진 항목 기록을 해제할지 여부
             * @param open 펼칠지 여부
             */
            private void setStoryExpanded(boolean closeOthers, boolean open) {
                // The two guards make repeated calls harmless and stop bindDetails(true), called
                // below, from re-entering a state change.
                if (open && vm_artist_item_story_long.getVisibility() == View.VISIBLE) return;
                if (!open && vm_artist_item_story_long.getVisibility() != View.VISIBLE) return;

                if (open) {
                    // Passes closeOthers false because expandedItem and expandedStory are
                    // overwritten right after.
                    if (expandedItem != null) expandedItem.setStoryExpanded(false, false);

                    expandedItem = this;
                    // Stored by identity so a recycled holder can tell in bindDetails whether its
                    // new row is the open one.
                    expandedStory = item;
                    // 스토리 접기 ( 1줄 ) 뷰 : story_short
                    // 스토리 펼치기 ( 전체 ) 뷰 : story_long
                    // 수락,거절 버튼 : 스토리를 펼쳤을 때만 표시
                    // 읽음표시 : story_short 인경우에만 사용 (story_long 인 경우에는 비활성)
                    // 수락완료 표시 : story_short 인경우에만 사용 (story_long 인 경우에는 비활성)
                    vm_artist_item_story_short.setVisibility(View.INVISIBLE);
                    // The short line goes INVISIBLE rather than GONE so it keeps its space while
                    // the full story shows.
                    vm_artist_item_story_long.setVisibility(View.VISIBLE);
                    vm_artist_item_btns.setVisibility(View.VISIBLE);
                    vm_artist_item_is_read.setVisibility(View.GONE);
                    vm_artist_item_like_btn.setVisibility(View.VISIBLE);
                    vm_artist_item_is_accept.setVisibility(View.INVISIBLE);
                    vm_artist_item_layout.setBackgroundColor(Color.WHITE);

                    // 스토리를 펼치는 경우 읽음 표시 필요
                    if (!JsonUtils.getYesNoBoolean(item, "read_yn", false)) {
                        // Marked read locally before the request and redrawn at once. Both
                        // response handlers are empty, so the local "Y" stays whatever the server
                        // answers.
                        item.addProperty("read_yn", "Y");
                        bindDetails(true);

                        RetrofitClient.create(ApiConfig.EventApi.class)
                                .markAsRead(LanguageBroadcastReceiver.getLanguage(), JsonUtils.getString(item, "apply_no", ""))
                                .enqueue(new ApiCallback(activity) {
                                    @Override
                                    protected void onSuccess(JsonObject jsonObject) {

                                    }

                                    @Override
                                    protected void onBody(JsonObject jsonObject) {

                                    }
                                });
                    }
                } else {
                    // True only from a row click. Collapses caused by rebinding or by opening
                    // another row pass false, so the record of the row that is open elsewhere
                    // survives.
                    if (closeOthers) {
                        expandedItem = null;
                        expandedStory = null;
                    }

                    vm_artist_item_story_short.setVisibility(View.VISIBLE);
                    vm_artist_item_story_long.setVisibility(View.GONE);
                    vm_artist_item_btns.setVisibility(View.GONE);
                    vm_artist_item_like_btn.setVisibility(View.GONE);

                    // 수락 상태면 수락완료 표시, 아니면 읽음 표시
                    if (JsonUtils.getYesNoBoolean(item, "accept_yn", false)) {
                        vm_artist_item_is_accept.setVisibility(View.VISIBLE);
                    } else {
                        vm_artist_item_is_read.setVisibility(View.VISIBLE);
                    }
                }
            }

            /**
             * 수락 선택
             *
             * 이미 수락된 경우 권한 확인 후 영상 촬영으로 진입함.
             * 그렇지 않으면 확인 후 지원상태를 "수락"으로 서버에 업데이트함.
             */
            private void acceptRequest() {

                // After acceptance this button is labelled as upload, so pressing it goes to
                // recording instead of accepting again.
                if(JsonUtils.getYesNoBoolean(item, "accept_yn", false)) {
                    requestPermissionsAndRecord(item);
                } else {

                    ConfirmDialog dialog = new ImageDialog();
                    dialog.setTitle(activity.getString(R.string.event_vm_accept_msg));
                    dialog.setConfirmText(activity.getString(R.string.event_vm_accept));
                    dialog.setCancelText(activity.getString(R.string.cancel));
                    dialog.setCancelable2(false);
                    dialog.setCallback(new DialogCallback() {

                        @Override
                        public void onConfirm() {

                            // Runs only after the user confirms in the dialog.
                            RetrofitClient.create(ApiConfig.EventApi.class)
                                    .acceptApply(LanguageBroadcastReceiver.getLanguage(), JsonUtils.getString(item, "apply_no", ""))
                                    .enqueue(new ApiCallback(activity) {
                                        @Override
                                        protected void onSuccess(JsonObject jsonObject) {
                                            activity.showMessage(JsonUtils.getString(jsonObject, "msg", ""), "network_popup");
                                        }

                                        @Override
                                        protected void onBody(JsonObject jsonObject) {

                                            DialogHelper.instance.showToastResource(CApp.getContext(), R.string.event_vm_is_accepted);
                                            // With only the undetermined filter on, the accepted row
                                            // is removed. Otherwise, the row is marked accepted
                                            // locally and rebound so it shows the record and guide
                                            // buttons.
                                            if(!PrefStore.readBooleanFrom("secret_story", "SS_FILTER_UNDETERMIND_YN", true) || PrefStore.readBooleanFrom("secret_story", "SS_FILTER_ACCEPT_YN", true)) {
                                                item.addProperty("accept_yn", "Y");
                                                // Rebinding with accept_yn "Y" switches the buttons
                                                // to record and guide.
                                                bind(getBindingAdapterPosition(), item);
                                            } else {
                                                // Removes the row from this adapter.
                                                remove(item);
                                            }
                                        }
                                    });
                        }
                        @Override
                        public void onCancel() {

                        }
                    });
                    // Shows the confirm dialog; nothing is sent until onConfirm.
                    dialog.show(activity.getSupportFragmentManager(), "purchase_latter_popup");
                }
            }

            /**
             * 거절 선택
             *
             * 지원상태가 "거절"로 변경되며 서버로 업데이트 해야함.
             * 아이템이 사라짐
             */
            private void rejectRequest() {

                ConfirmDialog dialog = new ImageDialog();
                dialog.setTitle(activity.getString(R.string.event_vm_reject_msg));
                dialog.setConfirmText(activity.getString(R.string.event_vm_reject));
                dialog.setCancelText(activity.getString(R.string.cancel));
                dialog.setCancelable2(false);
                dialog.setCallback(new DialogCallback() {

                    @Override
                    public void onConfirm() {
                        // Sends the reject for this row's apply_no only after confirmation.
                        RetrofitClient.create(ApiConfig.EventApi.class)
                                .rejectApply(LanguageBroadcastReceiver.getLanguage(), JsonUtils.getString(item, "apply_no", ""))
                                .enqueue(new ApiCallback(activity) {
                                    @Override
                                    protected void onSuccess(JsonObject jsonObject) {
                                        // On this path the row stays and only the server's msg is
                                        // shown.
                                        activity.showMessage(JsonUtils.getString(jsonObject, "msg", ""), "network_popup");
                                    }

                                    @Override
                                    protected void onBody(JsonObject jsonObject) {
                                        DialogHelper.instance.showToastResource(CApp.getContext(), R.string.event_vm_reject_toast);
                                        // The row is removed only after the server accepts the
                                        // reject.
                                        remove(item);
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.show(activity.getSupportFragmentManager(), "purchase_latter_popup");
            }

            /**
             * 좋아요 표시 토글
             *
             * 좋아요 상태 업데이트 API 호출
             *
             * 좋아요 상태가 변경되며 목록 필터링 상태에 따라 아이템이 사라질 수 있음.
             */
            private void toggleLike() {
                // Flips the current state; the row's like_yn and icon change only after the
                // response reaches onBody.
                boolean isLike = !JsonUtils.getYesNoBoolean(item, "like_yn", false);
                RetrofitClient.create(ApiConfig.EventApi.class)
                        .setLike(LanguageBroadcastReceiver.getLanguage(), JsonUtils.getString(item, "apply_no", ""), isLike ? "Y" : "N")
                        .enqueue(new ApiCallback(activity) {
                            @Override
                            protected void onSuccess(JsonObject jsonObject) {
                                activity.showMessage(JsonUtils.getString(jsonObject, "msg", ""), "network_popup");
                            }

                            @Override
                            protected void onBody(JsonObject jsonObject) {
                                // 해당 항목의 좋아요 상태를 변경함.
                                item.addProperty("like_yn", isLike ? "Y" : "N");
                                updateLikeIcon();

                                // 필터에서 좋아요 하지 않은것만 선택되어있는 경우 해당 항목을 삭제
                                boolean onlyNotLike = PrefStore.readBooleanFrom("secret_story", "SS_FILTER_NOT_LIKE_YN", true);
                                boolean isLikeSelected = JsonUtils.getYesNoBoolean(item, "like_yn", false);
                                // isLikeSelected equals the new state, so only a like under the
                                // not-liked filter removes the row; an unlike never does.
                                if(onlyNotLike && isLikeSelected) {
                                    adapter.remove(item);
                                }
                            }
                        });
            }

            /**
             * Picks the on or off heart from like_yn, treating a missing value as not liked.
             */
            private void updateLikeIcon() {
                // 좋아요 상태 표시 업데이트
                boolean like_yn = JsonUtils.getYesNoBoolean(item, "like_yn", false);
                if (like_yn) {
                    vm_artist_item_like_btn.setImageResource(R.drawable.icon_vm_heart_on);
                } else {
                    vm_artist_item_like_btn.setImageResource(R.drawable.icon_vm_heart_off);
                }
            }

            /**
             * redraw is true only when called from setStoryExpanded. It skips the expand/collapse
             * step so the two methods do not call each other in a loop. With redraw false, the
             * views are set open when this holder's row is the open story and closed otherwise.
             */
            private void bindDetails(boolean redraw) {
                // Data Binding
                if(!redraw) setStoryExpanded(false, expandedStory == item);

                user = users.get(JsonUtils.getInt(item, "mb_no", -1));
                // Copies the poster's nickname onto the row, or "" when there is none.
                item.addProperty("mb_nick", JsonUtils.getString(user, "mb_nick", ""));

                activity.glide().load(JsonUtils.getString(user, "img", "")).placeholder(R.drawable.profile_dumy_img).error(R.drawable.profile_dumy_img).into(vm_artist_item_user_profile);

                int apply_cnt = JsonUtils.getInt(item, "apply_cnt", 0);
                vm_artist_item_apply_cnt.setVisibility(View.VISIBLE);
                vm_artist_item_apply_cnt.setText(String.valueOf(apply_cnt));

                JsonObject category = categories.get(JsonUtils.getString(item, "category_no", ""));
                // Attaches the row's category object; when category_no is not in the map, Gson
                // stores a JsonNull.
                item.add("local_category", category);

                vm_artist_item_user_name.setText(JsonUtils.getString(user, "mb_nick", ""));

                // The full story text is built with the signed-in user's nickname from the
                // session.
                CharSequence spannableStory = DlgSlideUpVMPreview.buildPreviewText(activity, item, LoginPresenter.UserSession.getUserString(CApp.getContext(), "mb_nick", ""), false, true);

                String shortStory = null;
                // The second element of the pair, when non-empty, replaces the first. Example:
                // ["a","b"] gives "b", ["a",""] gives "a", and two empty strings leave the short
                // line null.
                String[] story_arr = DlgSlideUpVMPreview.getLangPair(item, "text_3");
                if(!TextUtils.isEmpty(story_arr[0])) {
                    shortStory = story_arr[0];
                }

                if(!TextUtils.isEmpty(story_arr[1])) {
                    shortStory = story_arr[1];
                }

                vm_artist_item_story_short.setText(shortStory);
                vm_artist_item_story_long.setText(spannableStory, TextView.BufferType.SPANNABLE);
                vm_artist_item_layout.setBackgroundColor(Color.WHITE);

                // For accepted rows the accept and reject buttons become record and guide, and
                // onClick checks accept_yn again to route the guide tap.
                if (JsonUtils.getYesNoBoolean(item, "accept_yn", false)) {
                    // "Y" : 수락상태를 표시하고 촬영, 가이드 버튼을 보여줌.
                    vm_artist_item_is_read.setVisibility(View.GONE);
                    // The accepted badge shows only while the story is collapsed.
                    if(vm_artist_item_story_long.getVisibility() != View.VISIBLE) { vm_artist_item_is_accept.setVisibility(View.VISIBLE); }
                    vm_artist_item_accept_layout.setVisibility(View.VISIBLE);

                    vm_artist_item_accept.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_vm_video, 0, 0, 0);
                    vm_artist_item_accept.setText(R.string.event_vm_upload_btn);

                    vm_artist_item_reject_layout.setVisibility(View.VISIBLE);
                    vm_artist_item_reject.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_guide, 0, 0);
                    vm_artist_item_reject.setText(R.string.event_vm_guide_btn);
                }
                else {
                    // 수락 전 : 수락, 거절 버튼과 읽음 상태를 보여줌.
                    vm_artist_item_accept_layout.setVisibility(View.VISIBLE);
                    vm_artist_item_accept.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    vm_artist_item_accept.setText(R.string.event_vm_accept);

                    vm_artist_item_reject_layout.setVisibility(View.VISIBLE);
                    vm_artist_item_reject.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    vm_artist_item_reject.setText(R.string.event_vm_reject);

                    // The read badge shows only while the story is collapsed.
                    if(vm_artist_item_story_long.getVisibility() == View.VISIBLE) {
                        vm_artist_item_is_read.setVisibility(View.GONE);
                    } else {
                        vm_artist_item_is_read.setVisibility(View.VISIBLE);
                    }

                    vm_artist_item_is_accept.setVisibility(View.INVISIBLE);

                    // Read rows get the purple label, unread rows the grey one.
                    if (JsonUtils.getYesNoBoolean(item, "read_yn", false)) {
                        vm_artist_item_is_read.setText(R.string.event_vm_read);
                        vm_artist_item_is_read.setStrokeColors(Color.parseColor("#6c41c5"), Color.parseColor("#6c41c5"));
                        vm_artist_item_is_read.setTextColor(Color.parseColor("#6c41c5"));
                    }
                    else {
                        vm_artist_item_is_read.setText(R.string.event_vm_unread);
                        vm_artist_item_is_read.setStrokeColors(Color.parseColor("#666666"), Color.parseColor("#666666"));
                        vm_artist_item_is_read.setTextColor(Color.parseColor("#666666"));
                    }
                }
                // The date is shown exactly as the server sends regdate.
                vm_artist_item_date.setText(JsonUtils.getString(item, "regdate", ""));

                updateLikeIcon();
            }

            @Override
            public void bind(int position, JsonObject item) {
                super.bind(position, item);

                // Runs bindDetails(false) so the expand state is restored from expandedStory.
                bindDetails(false);
            }

            @Override
            public void onClick(View view) {
                if (view == vm_artist_item_accept_layout) {
                    acceptRequest();
                }
                else if (view == vm_artist_item_reject_layout) {
                    // An accepted row's right button opens the filming guide instead of rejecting.
                    if(JsonUtils.getYesNoBoolean(item, "accept_yn", false)) {
                        String language = LanguageBroadcastReceiver.getLanguage();
                        if ("en".equalsIgnoreCase(language)) {

                        } else if ("ja".equalsIgnoreCase(language)) {

                        } else {

                        }

                        // The guide dialog shows a fixed image and message and can be dismissed by
                        // cancelling.
                        ConfirmDialog dialog = new ImageDialog().withImageRes(R.drawable.help_video)
                                .withMessage(activity.getString(R.string.event_vm_artist_filming_guide))
                                .setCancelable2(true);
                        dialog.show(activity.getSupportFragmentManager(), "video_guide");
                    }
                    else {
                        rejectRequest();
                    }
                }
                else if (view == vm_artist_item_like_btn) {
                    toggleLike();
                }
                else {
                    // A tap elsewhere on the row toggles its story with closeOthers true, so
                    // closing also clears the open-row record.
                    if(vm_artist_item_story_long.getVisibility() == View.VISIBLE) {
                        // 이미 펼쳐진 상태면 접기
                        setStoryExpanded(true, false);
                    } else {
                        // 아니면 펼치기
                        setStoryExpanded(true, true);
                    }
                }
            }
        }

        /**
         * Inflates without attaching; RecyclerView adds the view itself.
         */
        public View inflateItemView(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.vm_artist_item, parent, false);
            return itemView;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates ItemHolder instances.
            JsonObject story_item = (JsonObject) getItem(position);
            ((ItemHolder) holder).bind(position, story_item);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = inflateItemView(parent);
            ItemHolder holder = new ItemHolder(itemView);
            // Forces full width and content height regardless of the row layout's own root
            // parameters.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return holder;
        }
    }
}
