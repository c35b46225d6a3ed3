/*
 * Lists mail rooms: fixed rooms are added once as plain views into a LinearLayout, and the rest
 * fill a RecyclerView through RoomAdapter. onCreateView restores the saved filter from PrefStore,
 * selects its segment and calls loadRooms; a segment change goes through setFilter, which saves
 * the choice and reloads. Each response first adds its users to memberMap by mb_no, then either
 * replaces the whole list or, when a room number was passed, updates just that room. Tapping the
 * fixed room whose room_no is 0 opens ActMailChat in all-artist mode.
 */
package com.bratalia.pocketdols.group.mail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.kds.just.enhancedview.view.EnhancedTextView;
import com.kds.just.enhancedview.view.SegmentedView;
import com.bratalia.pocket.lib.base.BaseAdapter2;
import app.ui.recycler.BaseFragment;
import com.bratalia.pocket.lib.base.RVBase;
import app.layout.JsonUtils;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import app.api.ApiConfig;
import app.api.RetrofitClient;
import network.ApiCallback;
import app.ui.recycler.BaseActivity;
import com.bratalia.pocketdols.chat.ActMailChat;
import app.support.PrefStore;
import com.bratalia.pocketdols.views.swipemenu.SSMLLinearLayoutManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

public class FrmTorveRia extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.frm_artist_mail_appbar) AppBarLayout frm_artist_mail_appbar;
    @BindView(R.id.frm_artist_mail_fixed_title) EnhancedTextView frm_artist_mail_fixed_title;

    @BindView(R.id.frm_artist_mail_fixed_layout) LinearLayout frm_artist_mail_fixed_layout;
    @BindView(R.id.frm_artist_mail_fan_title) EnhancedTextView frm_artist_mail_fan_title;
    @BindView(R.id.frm_artist_mail_fan_segment) SegmentedView frm_artist_mail_fan_segment;
    @BindView(R.id.frm_artist_mail_room_rv) RVBase frm_artist_mail_room_rv;


    /**
     * Holder of the fixed room with room_no 0, set by addFixedRooms; onClick compares clicks
     * against its view.
     */
    private MailRoomHolder allRoomHolder = null;

    /**
     * filterMode 0, 1 and 2 follow the segment order added in onCreateView. setFilter derives
     * isLatestOrder and filterType from it.
     */
    private boolean isLatestOrder = true;
    private int filterMode = 0;
    /**
     * "o" for filter 1, "u" for filter 2 and null for filter 0; sent with each room request.
     */
    private String filterType = null;

    /**
     * Users from every response keyed by mb_no; it is never cleared, so a later entry for the same
     * mb_no replaces the earlier one.
     */
    private HashMap<Integer, JsonObject> memberMap = new HashMap<>();
    String groupKey;

    private View rootView;

    public class RoomAdapter extends BaseAdapter2<MailRoomItem> {


        /**
         * Replaces the first item whose room number matches (the default -2 applies when room_no
         * is absent) and redraws only that row; with no match the list is left as it was.
         */
        public void updateRoom(MailRoomItem item) {
            int room_no = JsonUtils.getInt(item.getRoom(), "room_no", -2);

            for(int i=0; i < getItemCount(); i++) {
                MailRoomItem old_item = getItem(i);
                if(old_item.getRoomNo() == room_no) {
                    setItem(i, item);
                    notifyItemChanged(i);
                    break;
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            MailRoomHolder roomHolder = (MailRoomHolder) viewHolder;

            MailRoomItem item = getItem(position);
            roomHolder.bind(position, item);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored, so addFixedRooms can call this too, passing the fixed layout as
            // parent.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_mail_rv_item, parent, false);

            MailRoomHolder holder = new MailRoomHolder((BaseActivity) FrmTorveRia.this.requireActivity(), view);

            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

            return holder;
        }
    }

    RoomAdapter roomAdapter;

    /**
     * Holders are made through the adapter but their views are added straight to the fixed layout,
     * so they are never recycled; memberMap must already hold the users, which onBody fills before
     * calling this.
     */
    private void addFixedRooms(ArrayList<JsonObject> fixedRooms) {
        for(int i=0; i < fixedRooms.size(); i++) {
            JsonObject item = fixedRooms.get(i);

            MailRoomHolder holder = (MailRoomHolder) roomAdapter.onCreateViewHolder(frm_artist_mail_fixed_layout, 0);

            MailRoomItem m_item = new MailRoomItem(999, item, memberMap.get(JsonUtils.getInt(item, "mb_no", -1)));
            m_item.setRoomNo(JsonUtils.getInt(item, "room_no", -1));
            holder.bind(i, m_item);

            frm_artist_mail_fixed_layout.addView(holder.itemView);

            // Only the room_no 0 row gets a click listener; other fixed rows ignore taps here.
            if(JsonUtils.getInt(item, "room_no", -1) == 0) {
                allRoomHolder = holder;
                holder.itemView.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Kept in a field so onBody can tell a single-room refresh from a full reload.
     */
    Integer roomNoFilter = null;
    public void loadRooms(boolean needFixed, Integer roomNo) {
        roomNoFilter = roomNo;

        Integer limit = null;

        // Filters 0 and 1 ask for 20 rooms; filter 2 sends no limit.
        if(isLatestOrder) {
            limit = 20;
        }

        ((BaseActivity) requireActivity()).showLoading();

        RetrofitClient.createApi(ApiConfig.ChatService.class).getMessageRoom(
                LanguageBroadcastReceiver.getLanguage(),
                roomNo,
                limit,
                null,
                null,
                filterType, null, null).enqueue(new ApiCallback((BaseActivity) requireActivity()) {
            @Override
            protected void onSuccess(JsonObject jsonResponse) {
                ((BaseActivity) FrmTorveRia.this.requireActivity()).showPopup(JsonUtils.getString(jsonResponse, "msg", ""), "network_popup");
            }

            @Override
            protected void onBody(JsonObject jsonResponse) {
                JsonArray m_users = JsonUtils.getJsonArray(jsonResponse, "users");

                for(int i=0; i < m_users.size(); i++) {
                    // JSON null elements are skipped, as are objects without mb_no.
                    if(m_users.get(i).isJsonNull())
                        continue;

                    JsonObject o = m_users.get(i).getAsJsonObject();
                    if(JsonUtils.hasValue(o, "mb_no")) {
                        memberMap.put(JsonUtils.getInt(o, "mb_no", -1), o);
                    }
                }

                // Each room comes back as a JsonObject despite the helper's name.
                ArrayList<JsonObject> rooms = JsonUtils.getStringList(jsonResponse, "rooms");
                // A single-room request uses only the first returned room to update the matching
                // row; an empty result changes nothing.
                if(roomNoFilter != null) {
                    if(rooms.size() > 0) {
                        MailRoomItem m_item = new MailRoomItem(0, rooms.get(0));
                        m_item.setMember(memberMap.get(JsonUtils.getInt(m_item.getRoom(), "mb_no", -1)));

                        roomAdapter.updateRoom(m_item);
                    }
                } else {
                    // A full reload rebuilds the list from scratch and shows the empty view when
                    // no rooms came back.
                    roomAdapter.clear();

                    for (int i = 0; i < rooms.size(); i++) {
                        MailRoomItem item = new MailRoomItem(0, rooms.get(i));
                        item.setMember(memberMap.get(JsonUtils.getInt(item.getRoom(), "mb_no", -1)));
                        roomAdapter.add(item);
                    }

                    roomAdapter.notifyDataSetChanged();

                    frm_artist_mail_room_rv.setShowEmptyView(roomAdapter.getItemCount() <= 0);
                }

                // Fixed rooms are added once: a later reload finds the layout already filled and
                // skips them, so rows are not duplicated.
                if(needFixed && frm_artist_mail_fixed_layout.getChildCount() <= 0) {
                    ArrayList<JsonObject> fixed_rooms = JsonUtils.getStringList(jsonResponse, "fix_rooms");
                    addFixedRooms(fixed_rooms);
                }
            }
        });
    }


    /**
     * Picking the current filter returns early with no reload; otherwise, e.g. filter 2 sets
     * oldest-first off, type "u" and no request limit, then saves the choice and reloads.
     */
    public void setFilter(int filter) {
        if(filterMode == filter) {
            return;
        }

        filterMode = filter;
        if(filter == 1) {
            isLatestOrder = true;
            filterType = "o";
        } else if(filter == 2) {
            isLatestOrder = false;
            filterType = "u";
        } else {
            isLatestOrder = true;
            filterType = null;
        }

        // Same key onCreateView reads to restore the filter on the next visit.
        PrefStore.putInt("EXTRA_ARTIST_MAIL_FILTER", filter);

        loadRooms(true, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // the fragment's argument, kept under its field's name
        if (getArguments() != null)
            groupKey = getArguments().getString("groupKey", groupKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frm_artist_mail, container, false);
        ButterKnife.bind(this, rootView);

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // 아티스트 메일 필터
        frm_artist_mail_fan_segment.addItem(getString(R.string.mail_order_latest));
        frm_artist_mail_fan_segment.addItem(getString(R.string.mail_order_old));
        frm_artist_mail_fan_segment.addItem(getString(R.string.mail_order_unread));

        // Falls back to filterMode (0) when nothing is saved; the two lines below must keep the
        // same mapping as setFilter, e.g. saved 1 gives latest order with type "o".
        int savedFilter = PrefStore.getInt("EXTRA_ARTIST_MAIL_FILTER", filterMode);
        filterMode = savedFilter;
        isLatestOrder = savedFilter != 2;
        filterType = savedFilter == 1 ? "o" : (savedFilter == 2 ? "u" : null);
        // The selection is restored before the listener is set, and filterMode already equals it,
        // so this never triggers a second load.
        frm_artist_mail_fan_segment.setSelected(savedFilter);

        frm_artist_mail_fan_segment.setOnSelectedItemListener(new SegmentedView.OnSelectedItemListener() {
            @Override
            public void onSelected(SegmentedView segmentedView, View view, int i) {
                setFilter(i);
            }
        });

        // 룸 리스트.
        roomAdapter = new RoomAdapter();

        SSMLLinearLayoutManager ssml = new SSMLLinearLayoutManager(requireContext());
        frm_artist_mail_room_rv.setLayoutManager(ssml);

        frm_artist_mail_room_rv.setAdapter(roomAdapter);

        loadRooms(true, null);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only the all-room fixed row is wired to this listener; it opens the chat screen under
        // request code 11000.
        if(allRoomHolder != null && v == allRoomHolder.itemView) {
            Intent intent = new Intent(getContext(), ActMailChat.class);
            intent.putExtra("EXTRA_IS_ARTIST_ALL", true);

            startActivityForResult(intent, 11000);
        }
    }
}
