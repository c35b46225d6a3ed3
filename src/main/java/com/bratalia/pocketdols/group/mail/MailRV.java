/*
 * Shows the list of mail rooms in a vertical RecyclerView, filled from the chat service's
 * getMessageRoom call. reload fetches either the whole first page or a single room. A scroll
 * listener pages in further rooms 20 at a time, using the last room as the cursor. Rooms live in
 * the rooms list, which the inner adapter reads directly, and the users map, filled from every
 * response, supplies the other party shown on each row. bindFragment must run before the first
 * full reload builds rows, since each row receives the fragment when it is created.
 */
package com.bratalia.pocketdols.group.mail;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bratalia.pocket.lib.base.RVLinearManager;
import app.layout.JsonUtils;
import app.ui.recycler.DividerDecoration;
import app.ui.recycler.ViewUtils;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import app.ui.recycler.BaseActivity;
import com.bratalia.pocketdols.fcm.FCMService;
import com.bratalia.pocketdols.login.LoginPresenter;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import network.ApiCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class MailRV extends RecyclerView {

    /**
     * Backing list for the adapter: a full reload replaces its contents, appendRooms adds to its
     * end and updateRoom swaps single entries.
     */
    private ArrayList<JsonObject> rooms = new ArrayList<>();
    /**
     * Users keyed by mb_no, merged from every response and never cleared, so a later response
     * overwrites an earlier entry with the same number.
     */
    private HashMap<Integer, JsonObject> users = new HashMap<>();

    /**
     * Handed to each row in onCreateViewHolder so the row can start the chat screen.
     */
    FrmIdolMail fragment;
    LinearLayoutManager layoutManager;
    private MailRVAdapter adapter;
    /**
     * Optional; set by bindFragment and toggled only after a full reload.
     */
    View emptyView;

    public MailRV(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        layoutManager = new RVLinearManager(getContext(), VERTICAL, false);
        setLayoutManager(layoutManager);
        setHasFixedSize(true);
        setClipToPadding(false);
        setPadding(0, 0, 0, 0);
        // 2dp light gray divider between rows.
        addItemDecoration(new DividerDecoration(ViewUtils.dpToPx(2.0F), VERTICAL, Color.parseColor("#eeeeee")));

        // Paging is wired only when this check passes at construction; otherwise only the page
        // that reload fetches is ever shown.
        if (LoginPresenter.UserSession.isLevel5(CApp.getAppContext())) {
            addOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    handleScrollState(newState);
                }
            });
        }
    }

    /**
     * Asks for the 20 rooms after the current last one, passing its room_no and t fields as the
     * cursor; the room number argument stays null so the whole list is paged.
     */
    private void loadMoreRooms() {
        JsonObject lastRoom = adapter.getLastRoom();
        Integer last_room_no = JsonUtils.getInt(lastRoom, "room_no", -1);
        String type = JsonUtils.getString(lastRoom, "t", "");
        // Set before the request so handleScrollState cannot start a second page while this one is
        // pending; both callbacks clear it.
        loadingMore = true;
        RetrofitClient.createApi(ApiConfig.ChatService.class).getMessageRoom(LanguageBroadcastReceiver.getLanguage(), null, 20, last_room_no, type, sortOrder, null, null).enqueue(new ApiCallback((BaseActivity) getContext()) {
            @Override
            protected void onSuccess(JsonObject error) {
                loadingMore = false;
                BaseActivity activity = (BaseActivity) MailRV.this.getContext();
                activity.showPopup(JsonUtils.getString(error, "msg", ""), "network_popup");
            }

            @Override
            protected void onBody(JsonObject response) {
                loadingMore = false;
                // Null entries and users without mb_no are skipped; each kept user is stored under
                // its mb_no.
                JsonArray users = JsonUtils.getJsonArray(response, "users");
                for(int i=0; i<users.size(); i++) {
                    if(!users.get(i).isJsonNull()) {
                        JsonObject user = users.get(i).getAsJsonObject();
                        if (JsonUtils.hasValue(user, "mb_no")) {
                            MailRV.this.users.put(JsonUtils.getInt(user, "mb_no", -1), user);
                        }
                    }
                }

                JsonArray newRooms = JsonUtils.getJsonArray(response, "rooms");
                // An empty or missing page ends paging until the next full reload resets
                // noMoreRooms.
                if (newRooms == null || newRooms.size() == 0) {
                    noMoreRooms = true;
                }
                adapter.appendRooms(newRooms);
            }
        });
    }

    /**
     * Loads the next page only when scrolling stops with the last item visible, e.g. 20 rooms and
     * last visible position 19, while no page is pending, the list has not ended and the sort
     * order allows paging.
     */
    private void handleScrollState(int newState) {
        if (hasMore && !loadingMore && !noMoreRooms && newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                loadMoreRooms();
            }
        }
    }

    /**
     * Room last passed to reload; the push listener reloads with it, so it is one room number or
     * null for the full list.
     */
    private Integer roomNo = null;
    /**
     * False only for sort type 2, which sends no limit and disables paging.
     */
    private boolean hasMore = true;
    private boolean loadingMore = false;
    private boolean noMoreRooms = false;
    /**
     * Sort code sent to the server: "o" for type 1, "u" for type 2, null otherwise.
     */
    private String sortOrder = null;
    /**
     * With a room number, refreshes only that row; with null, replaces the whole list and builds a
     * new adapter.
     */
    public void reload(Integer room_no) {
        roomNo = room_no;

        Integer limit = null;
        // When hasMore is false, limit stays null and the server gets no page size.
        if(hasMore) {
            limit = 20;
        }
        ((BaseActivity)getContext()).showLoading();
        RetrofitClient.createApi(ApiConfig.ChatService.class).getMessageRoom(LanguageBroadcastReceiver.getLanguage(), room_no, limit, null, null, sortOrder, null, null).enqueue(new ApiCallback((BaseActivity) getContext()) {
            @Override
            protected void onSuccess(JsonObject error) {
                BaseActivity activity = (BaseActivity) MailRV.this.getContext();
                activity.showPopup(JsonUtils.getString(error, "msg", ""), "network_popup");
            }

            @Override
            protected void onBody(JsonObject response) {
                JsonArray users = JsonUtils.getJsonArray(response, "users");
                for(int i=0; i<users.size(); i++) {
                    if(!users.get(i).isJsonNull()) {
                        JsonObject user = users.get(i).getAsJsonObject();
                        if (JsonUtils.hasValue(user, "mb_no")) {
                            MailRV.this.users.put(JsonUtils.getInt(user, "mb_no", -1), user);
                        }
                    }
                }
                JsonArray rooms = JsonUtils.getJsonArray(response, "rooms");
                if(roomNo != null) {
                    // A single room was requested: only refresh that entry
                    if(rooms.size() > 0) {
                        adapter.updateRoom(rooms.get(0).getAsJsonObject());
                    }
                }
                else {
                    // A full load resets the paging flags, so scrolling can page again from the
                    // new last room.
                    MailRV.this.rooms.clear();
                    loadingMore = false;
                    noMoreRooms = false;
                    for (int i = 0; i < rooms.size(); i++) {
                        MailRV.this.rooms.add(rooms.get(i).getAsJsonObject());
                    }
                    // The empty view is shown only when the full load returned no rooms.
                    if (emptyView != null) {
                        if (MailRV.this.rooms.size() > 0)
                            emptyView.setVisibility(View.GONE);
                        else
                            emptyView.setVisibility(View.VISIBLE);
                    }
                    // A new adapter is set on every full load, so all rows are rebound against the
                    // refilled list.
                    adapter = new MailRVAdapter();
                    setAdapter(adapter);
                }
            }
        });
    }

    /**
     * Stores the fragment rows use to open a chat and the view shown when the list is empty.
     */
    public void bindFragment(FrmIdolMail frmFrmIdolMail, View emptyView) {
        fragment = frmFrmIdolMail;
        this.emptyView = emptyView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only while attached; onDetachedFromWindow removes it.
        FCMService.addListener(fcmListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FCMService.removeListener(fcmListener);
    }

    // Reloads the list on a "secret" push; unregisters itself once the context can no longer handle it
    public  FCMService.FcmListener fcmListener = new FCMService.FcmListener() {
        @Override
        public boolean onMessage(String json) {
            if (TextUtils.isEmpty(json))
                return false;

            if (getContext() == null || !(getContext() instanceof BaseActivity) || ((BaseActivity) getContext()).isClosed()) {
                FCMService.removeListener(fcmListener);
                return false;
            }

            try {
                // The payload is parsed as a URI and only its host is checked: host secret in any
                // letter case reloads, other hosts are ignored, and a parse failure is only
                // logged.
                final Uri intentUri = Uri.parse(json);
                String host = intentUri.getHost();
                if ("secret".equalsIgnoreCase(host)) {
                    reload(roomNo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returns false on every path, including after a reload.
            return false;
        }
    };

    /**
     * Types 1 and 2 set their own sort code and paging flag, any other value restores the
     * defaults, and a full reload always follows.
     */
    public void setSortType(int sortType) {
        if(sortType == 1) {
            hasMore = true;
            sortOrder = "o";
        }
        else if(sortType == 2) {
            hasMore = false;
            sortOrder = "u";
        }
        else {
            hasMore = true;
            sortOrder = null;
        }

        reload(null);
    }

    /**
     * Reads and writes the outer view's rooms list, so reload and this adapter act on the same
     * data.
     */
    public class MailRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public void appendRooms(JsonArray rooms){
            if(rooms != null && rooms.size() > 0) {
                // New items start at the old end, e.g. 20 rooms plus 20 new inserts positions 20
                // to 39.
                int positionStart = MailRV.this.rooms.size();
                for(int i=0; i<rooms.size(); i++) {
                    JsonObject room = rooms.get(i).getAsJsonObject();
                    MailRV.this.rooms.add(room);
                }
                notifyItemRangeInserted(positionStart, rooms.size());
            }
        }
        /**
         * Replaces the first entry with a matching room_no, keeping its position. A room without
         * room_no yields -1 while list entries without one yield -2, so such rooms never match;
         * with no match the list is unchanged.
         */
        public void updateRoom(JsonObject room) {
            int room_no = JsonUtils.getInt(room, "room_no", -1);
            for(int i=0; i<MailRV.this.rooms.size(); i++) {
                if(JsonUtils.getInt(MailRV.this.rooms.get(i), "room_no", -2) == room_no) {
                    MailRV.this.rooms.remove(i);
                    MailRV.this.rooms.add(i, room);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
        /**
         * Returns null when the list is empty.
         */
        public JsonObject getLastRoom() {
            if(rooms.size() > 0) {
                return rooms.get(rooms.size() - 1).getAsJsonObject();
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return rooms.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            JsonObject room = rooms.get(position).getAsJsonObject();

            // Only RoomViewHolder is ever created, so this cast holds.
            RoomViewHolder vh = (RoomViewHolder)holder;
            vh.bind(position, room);
        }

        public class RoomViewHolder extends RecyclerView.ViewHolder{
            public RoomViewHolder(View itemView, MailRVAdapter adapter) {
                super(itemView);
            }

            /**
             * The user looked up is null when no response has carried that mb_no yet; the row then
             * shows no image and the unknown-user name.
             */
            public void bind(int position, JsonObject room) {
                // the room's other side: its artist for the fan (the room's mb_no), the fan for the artist
                boolean mine = JsonUtils.getInt(room, "mb_no", -1) == LoginPresenter.UserSession.getUserNo();
                ((MailRVItem)itemView).bind(room, users.get(JsonUtils.getInt(room, mine ? "artist_mb_no" : "mb_no", -1)));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row is a MailRVItem given the fragment from bindFragment, which is null if
            // bindFragment was never called.
            View view = new MailRVItem(parent.getContext(), fragment);
            RoomViewHolder vh = new RoomViewHolder(view, this);
            // Full-width row whose height follows its content.
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return vh;
        }
    }
}
