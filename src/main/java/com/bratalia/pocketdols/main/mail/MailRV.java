/*
 * Shows a vertical list of chat rooms loaded from the chat API and keeps the user objects from
 * each response in usersByNo, keyed by "mb_no". loadRooms either rebuilds the whole list when
 * given null, or refreshes one existing row through RoomAdapter.updateRoom when given a room
 * number. loadMore appends the next page of 20, using the last row as the cursor, and is triggered
 * when scrolling stops at the bottom. While the view is attached to a window, an FCM listener
 * reloads rooms on matching pushes, and a SharedBus subscription removes deleted rooms.
 * setActivity must be called before bus events arrive, because the first event seen without a live
 * activity unregisters the subscription.
 */
package com.bratalia.pocketdols.main.mail;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratalia.pocket.lib.base.BaseAdapter2;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocket.lib.base.RVLinearManager;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.fcm.FCMService;
import com.bratalia.pocketdols.login.LoginPresenter;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.binding.ProfileCardBinding3;
import app.layout.JsonUtils;
import app.torveria.MailListHolder;
import app.ui.recycler.BaseActivity;
import app.ui.recycler.DiffJsonItem;
import app.ui.recycler.DividerDecoration;
import app.ui.recycler.JsonViewHolder;
import app.ui.recycler.ViewUtils;
import app.ui.swipe.SwipeHelperCallback;
import event.EventAction;
import event.SharedBus;
import network.ApiCallback;

public class MailRV extends RVBase {
    public class RoomAdapter extends BaseAdapter2<DiffJsonItem> {
        /**
         * Finds the row whose item id equals the payload's "room_no" (-1 when absent) and replaces
         * only that row. The new item is built the same way as the rows in loadRooms and loadMore,
         * so ids stay comparable. If no row matches, nothing changes, and with duplicate ids only
         * the first match is updated.
         */
        public void updateRoom(com.google.gson.JsonObject roomData) {
            int roomNo = JsonUtils.getInt(roomData, "room_no", -1);
            for (int i = 0; i < getItemCount(); i++) {
                DiffJsonItem item = (DiffJsonItem) getItem(i);
                if (item.getItemId() == roomNo) {
                    setItem(i, new DiffJsonItem(0, roomData, "room_no"));
                    notifyItemChanged(i);
                    break;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int viewType) {
            // The holder receives the activity given to setActivity, read at the time the holder
            // is created.
            return new MailListHolder(MailRV.this.activity, ProfileCardBinding3.inflate(LayoutInflater.from(vg.getContext())));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((JsonViewHolder) holder).bind2(getItem(position));
        }
    }
    private BaseActivity activity;
    private HashMap<Integer, com.google.gson.JsonObject> usersByNo = new HashMap<>();
    LinearLayoutManager layoutManager;
    private RoomAdapter adapter;

    private boolean eventRegistered = false;

    // FCM 푸시 수신
    public FCMService.FcmListener pushListener = new FCMService.FcmListener() {
        @Override
        public boolean onMessage(String pushContent) {
            // Every return in this listener is false, whether the push is ignored, handled, or
            // fails.
            if (TextUtils.isEmpty(pushContent)) return false;

            // When the view's context is not a live BaseActivity, the listener removes itself so
            // later pushes stop reaching a dead screen.
            if (MailRV.this.getContext() == null || !(MailRV.this.getContext() instanceof BaseActivity) || ((BaseActivity) MailRV.this.getContext()).isClosed()) {
                FCMService.removeListener(pushListener);
                return false;
            }
            try {
                Uri uri = Uri.parse(pushContent);
                // Only URIs whose host equals this literal, compared case-insensitively, trigger a
                // reload; any exception from parsing or loading is caught below and only printed.
                if (!"secret".equalsIgnoreCase(uri.getHost()))
                    return false;
                // Reuses the room number from the last loadRooms call. After a full load (null) a
                // push reloads the whole list; after a single-room refresh it refreshes that room
                // again.
                loadRooms(targetRoomNo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    };

    public MailRV(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 화면 초기화
     */
    private void initView() {
        // The layout manager is kept in a field because onRecyclerScrolled asks it for the last
        // visible position.
        setLayoutManager(layoutManager = new RVLinearManager(getContext(), RecyclerView.VERTICAL, false));
        setHasFixedSize(true);
        setClipToPadding(false);
        setPadding(0, 0, 0, 0);

        addItemDecoration(new DividerDecoration(ViewUtils.dpToPx(2F), VERTICAL, Color.parseColor("#eeeeee")));

        // Scroll paging is wired only when this session check passes; otherwise loadMore is never
        // reached and only the first page is ever shown.
        if (LoginPresenter.UserSession.isLevel5(CApp.getInstance()))
            addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    onRecyclerScrolled(newState);
                }
            });

        setAdapter(adapter = new RoomAdapter());
        // RV touch
        final SwipeHelperCallback handler = new SwipeHelperCallback();
        new ItemTouchHelper(handler).attachToRecyclerView(MailRV.this);
        // Hands this view to the swipe callback on each touch, and returns false so scrolling and
        // item clicks still receive the event.
        setOnTouchListener((view, motionEvent) -> {
            handler.setRecyclerView(MailRV.this);
            return false;
        });

        // 양방향 이벤트 수신 설정
        SharedBus.instance.register(this);
        eventRegistered = true;
    }

    /**
     * Both values are set by setSortType; sortKey is passed unchanged to both the full-load and
     * next-page requests.
     */
    private boolean pagingEnabled = true;
    private String sortKey = null;

    /**
     * Set when a next page comes back with zero rooms; only a full reload clears it again.
     */
    private boolean allLoaded = false;
    private void loadMore() {
        // last room 으로 next page 호출
        DiffJsonItem item = adapter.getLastItem();
        if (item == null) return;
        String roomType = JsonUtils.getString(item.getObj(), "t", "");
        RetrofitClient.createApi(ApiConfig.ChatService.class)
                .getMessageRoom(LanguageBroadcastReceiver.getLanguage(), null, 20, item.getItemId(), roomType, sortKey, null, null)
                .enqueue(new ApiCallback((BaseActivity) getContext()) {
                    @Override
                    protected void onSuccess(com.google.gson.JsonObject result) {
                        ((BaseActivity) MailRV.this.getContext()).showPopup(
                                JsonUtils.getString(result, "msg", ""), "network_popup");
                    }

                    @Override
                    protected void onBody(com.google.gson.JsonObject result) {
                        // 유저 정보
                        com.google.gson.JsonArray listUser = JsonUtils.getJsonArray(result, "users");
                        // Merges users into usersByNo, skipping null entries and overwriting an
                        // older entry with the same number. A user without "mb_no" is stored under
                        // -1 here, whereas loadRooms skips such users.
                        for (int i = 0; i < listUser.size(); i++) {
                            if (listUser.get(i).isJsonNull()) continue;
                            com.google.gson.JsonObject userObject = listUser.get(i).getAsJsonObject();
                            usersByNo.put(JsonUtils.getInt(userObject, "mb_no", -1), userObject);
                        }

                        // 목록 추출
                        ArrayList<com.google.gson.JsonObject> listRoom = JsonUtils.getStringList(result, "rooms");
                        // For example, a page of 20 rooms followed by a page of 0 sets allLoaded,
                        // and from then on scroll events return early.
                        allLoaded = listRoom.size() == 0;
                        for (int j = 0; j < listRoom.size(); j++) {
                            DiffJsonItem item = new DiffJsonItem(0, listRoom.get(j), "room_no");
                            adapter.addItem(item);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void onRecyclerScrolled(int newState) {
        // newState 0 is RecyclerView.SCROLL_STATE_IDLE. With 20 rows, a last visible position of
        // 19 equals 20 - 1, so loadMore runs.
        if (allLoaded || !pagingEnabled) return;

        // 리스트 맨 아래 입니다. 페이징을 호출합니다.
        if (newState == 0 && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1)
            loadMore();
    }

    /**
     * The flag makes repeated calls harmless.
     */
    protected void unregisterChatEvent() {
        if (eventRegistered) {
            SharedBus.instance.unregister(this);
            eventRegistered = false;
        }
    }

    @SharedBus.OnEvent // 채팅 이벤트
    public void onChatEvent(SharedBus.ItemEvent eventMessage) {
        // Checks the activity from setActivity, not the view's context. If it was never set, the
        // first event unregisters this view.
        if (activity == null || activity.isClosed()) {
            unregisterChatEvent();
            return;
        }

        if (adapter == null) return;

        // 삭제된 방을 목록에서 제거
        if (eventMessage.getAction() == EventAction.ACTION_TYPE_REMOVE && (Integer) eventMessage.getData() > 0) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItem(i).getItemId() == (Integer) eventMessage.getData()) {
                    adapter.remove(adapter.getItem(i));
                    break;
                }
            }
        }
    }

    private Integer targetRoomNo = null;

    public void loadRooms(Integer roomNo) {
        targetRoomNo = roomNo;

        // When paging is off (sort type 2), a null page size is sent, and the page size is left to
        // the server.
        Integer pageSize = null;
        if (pagingEnabled)
            pageSize = 20;

        ((BaseActivity) getContext()).showLoading();
        RetrofitClient.createApi(ApiConfig.ChatService.class)
                .getMessageRoom(LanguageBroadcastReceiver.getLanguage(), targetRoomNo, pageSize, null, null, sortKey, null, null)
                .enqueue(new ApiCallback((BaseActivity) getContext()) {
                    @Override
                    protected void onSuccess(com.google.gson.JsonObject result) {
                        ((BaseActivity) MailRV.this.getContext()).showPopup(
                                JsonUtils.getString(result, "msg", ""), "network_popup");
                    }

                    @Override
                    protected void onBody(com.google.gson.JsonObject result) {
                        // 유저 정보 --------------------------------------------------
                        com.google.gson.JsonArray listUser = JsonUtils.getJsonArray(result, "users");
                        for (int i = 0; i < listUser.size(); i++) {
                            if (listUser.get(i).isJsonNull()) continue;

                            com.google.gson.JsonObject userObject = listUser.get(i).getAsJsonObject();

                            // Users without "mb_no" are skipped here rather than stored under -1.
                            if (JsonUtils.hasValue(userObject, "mb_no"))
                                usersByNo.put(JsonUtils.getInt(userObject, "mb_no", -1), userObject);
                        }

                        // 목록 추출 --------------------------------------------------
                        ArrayList<com.google.gson.JsonObject> listRoom = JsonUtils.getStringList(result, "rooms");
                        // 특정 roomNo 값의 대화방만 업데이트하는 경우
                        if (targetRoomNo != null) {
                            // In a single-room refresh, an empty response leaves the list
                            // untouched. Only the first returned room is used, and allLoaded and
                            // the empty view are left as they were.
                            if (listRoom.size() <= 0) return; // not found
                            // 기입력된 roomNo 값으로 업데이트 시도
                            adapter.updateRoom(listRoom.get(0));
                            return;
                        }

                        // A full reload clears the end flag and every row, then rebuilds the list
                        // from the first page.
                        allLoaded = false;
                        adapter.clear();
                        for (int j = 0; j < listRoom.size(); j++) {
                            DiffJsonItem item = new DiffJsonItem(0, listRoom.get(j), "room_no");
                            adapter.addItem(item);
                        }
                        adapter.notifyDataSetChanged();

                        // The empty view is shown only when a full reload yields zero rooms.
                        setShowEmptyView(adapter.getItemCount() <= 0);
                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // FCM 메시지 수신 설정
        FCMService.addListener(pushListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // FCM 메시지 수신 해지
        FCMService.removeListener(pushListener);
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Value 1 selects "o" with paging on, value 2 selects "u" with paging off, and any other value
     * clears the sort key with paging on. Every call triggers a full reload.
     */
    public void setSortType(int value) {
        if (value == 1) {
            pagingEnabled = true;
            sortKey = "o";
        } else if (value == 2) {
            pagingEnabled = false;
            sortKey = "u";
        } else {
            pagingEnabled = true;
            sortKey = null;
        }
        loadRooms(null);
    }
}
