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
import com.bratalia.pocket.lib.base.BaseFragment;
import com.bratalia.pocket.lib.base.RVBase;
import app.layout.JsonUtils;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.api.ApiClient;
import com.bratalia.pocketdols.api.ApiContract;
import com.bratalia.pocketdols.api.callback.ApiCallback;
import app.ui.recycler.BaseActivity;
import com.bratalia.pocketdols.chat.ActMailChat;
import com.bratalia.pocketdols.pref.PrefUtils;
import com.bratalia.pocketdols.views.swipemenu.SSMLLinearLayoutManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Artist mail screen. It shows a block of fixed rooms above a room list, which a three-way segment
 * sorts or filters.
 */
public class FrmTorveRia extends BaseFragment implements View.OnClickListener {
    @BindView AppBarLayout frm_artist_mail_appbar;
    @BindView EnhancedTextView frm_artist_mail_fixed_title;

    @BindView LinearLayout frm_artist_mail_fixed_layout;
    @BindView EnhancedTextView frm_artist_mail_fan_title;
    @BindView SegmentedView frm_artist_mail_fan_segment;
    @BindView RVBase frm_artist_mail_room_rv;


    private MailRoomHolder allRoomHolder = null;

    /**
     * filterMode 0, 1 and 2 follow the segment order added in k0. setFilter derives isLatestOrder
     * and filterType from it.
     */
    private boolean isLatestOrder = true;
    private int filterMode = 0;
    private String filterType = null;

    /**
     * Members from every loaded response, keyed by mb_no. Entries are replaced, never removed.
     */
    private HashMap<Integer, o> memberMap = new HashMap<>();
    String groupKey;

    public class RoomAdapter extends BaseAdapter2<RoomItem> {


        /**
         * Replaces only the first row with a matching room number; if none matches, nothing
         * changes. The -2 default keeps a room without room_no apart from the -1 used for fixed
         * rooms.
         */
        public void updateRoom(RoomItem item) {
            int room_no = JsonUtils.getInt(item.getRoom(), "room_no", -2);

            for(int i=0; i < f(); i++) {
                RoomItem old_item = getItem(i);
                if(old_item.getRoomNo() == room_no) {
                    removeAt(i);
                    setItem(i, item);
                    l(i);
                    break;
                }
            }
        }

        @Override
        public void r(RecyclerView.ViewHolder viewHolder, int position) {
            MailRoomHolder roomHolder = (MailRoomHolder) viewHolder;

            RoomItem item = getItem(position);
            roomHolder.bind(position, item);
        }

        @Override
        public RecyclerView.ViewHolder t(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_mail_rv_item, parent, false);

            MailRoomHolder holder = new MailRoomHolder((BaseActivity) FrmTorveRia.this.h(), view);

            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

            return holder;
        }
    }

    RoomAdapter roomAdapter;

    /**
     * Holders come from the adapter's factory but go straight into a LinearLayout, so they are
     * neither recycled nor part of roomAdapter.
     */
    private void addFixedRooms(ArrayList<o> fixedRooms) {
        for(int i=0; i < fixedRooms.size(); i++) {
            o item = fixedRooms.get(i);

            MailRoomHolder holder = (MailRoomHolder) roomAdapter.t(frm_artist_mail_fixed_layout, 0);

            RoomItem m_item = new RoomItem(999, item, memberMap.get(JsonUtils.getInt(item, "mb_no", -1)));
            m_item.setRoomNo(JsonUtils.getInt(item, "room_no", -1));
            holder.bind(i, m_item);

            frm_artist_mail_fixed_layout.addView(holder.itemView);

            // Only room number 0 opens the all-artist chat. If several rooms have it, the last one
            // wins.
            if(JsonUtils.getInt(item, "room_no", -1) == 0) {
                allRoomHolder = holder;
                holder.itemView.setOnClickListener(this);
            }
        }
    }

    @Override
    public void B0() {
        super.B0();
    }

    /**
     * Kept in a field because the callback reads it after the request returns.
     */
    Integer roomNoFilter = null;
    public void loadRooms(boolean needFixed, Integer roomNo) {
        roomNoFilter = roomNo;

        // Filters 0 and 1 fetch at most 20 rooms; filter 2 sends no limit.
        Integer limit = null;

        if(isLatestOrder) {
            limit = 20;
        }

        ((BaseActivity) p()).showLoading();

        ApiClient.create(ApiContract.ApiService.class).getRooms(
                LanguageBroadcastReceiver.getLanguage(),
                roomNo,
                limit,
                null,
                null,
                filterType).U(new ApiCallback((BaseActivity) p()) {
            @Override
            protected void onError(o jsonResponse) {
                ((BaseActivity) FrmTorveRia.this.p()).showPopup(JsonUtils.getString(jsonResponse, "msg", ""), "network_popup");
            }

            @Override
            protected void onSuccess(o jsonResponse) {
                i_2 m_users = JsonUtils.getArray(jsonResponse, "users");

                for(int i=0; i < m_users.size(); i++) {
                    // Elements for which u() holds are skipped, as are objects without mb_no.
                    if(m_users.F(i).u())
                        continue;

                    o o = m_users.F(i).l();
                    if(JsonUtils.has(o, "mb_no")) {
                        memberMap.put(JsonUtils.getInt(o, "mb_no", -1), o);
                    }
                }

                ArrayList<o> rooms = JsonUtils.getObjectList(jsonResponse, "rooms");
                // With a room number, only that row is refreshed, from the first returned room. An
                // empty result leaves the list unchanged.
                if(roomNoFilter != null) {
                    if(rooms.size() > 0) {
                        RoomItem m_item = new RoomItem(0, rooms.get(0));
                        // Member is null when this response and earlier ones had no matching user.
                        m_item.setMember(memberMap.get(JsonUtils.getInt(m_item.getRoom(), "mb_no", -1)));

                        roomAdapter.updateRoom(m_item);
                    }
                } else {
                    // Without a room number, the list is rebuilt from scratch and the empty view
                    // shows when no rooms came back.
                    roomAdapter.clear();

                    for (int i = 0; i < rooms.size(); i++) {
                        RoomItem item = new RoomItem(0, rooms.get(i));
                        item.setMember(memberMap.get(JsonUtils.getInt(item.getRoom(), "mb_no", -1)));
                        roomAdapter.add(item);
                    }

                    roomAdapter.k();

                    frm_artist_mail_room_rv.setShowEmptyView(roomAdapter.f() <= 0);
                }

                // Fixed rooms are added only while the fixed layout is still empty. Later calls
                // with needFixed add nothing.
                if(needFixed && frm_artist_mail_fixed_layout.getChildCount() <= 0) {
                    ArrayList<o> fixed_rooms = JsonUtils.getObjectList(jsonResponse, "fix_rooms");
                    addFixedRooms(fixed_rooms);
                }
            }
        });
    }


    /**
     * Picking the current filter again does nothing. 1 sends "o", 2 sends "u" with no limit, and
     * any other value sends no filter type. The choice is saved under EXTRA_ARTIST_MAIL_FILTER,
     * then the list reloads.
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

        PrefUtils.putInt("EXTRA_ARTIST_MAIL_FILTER", filter);

        loadRooms(true, null);
    }

    @Override
    public void g0(Bundle savedInstanceState) {
        super.g0(savedInstanceState);

        e.e.a.b.a(this);
    }

    @Override
    public View k0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frm_artist_mail, container, false);
        ButterKnife.bind(this, rootView);

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // 아티스트 메일 필터
        frm_artist_mail_fan_segment.addItem(J(R.string.mail_order_latest));
        frm_artist_mail_fan_segment.addItem(J(R.string.mail_order_old));
        frm_artist_mail_fan_segment.addItem(J(R.string.mail_order_unread));

        // Restores the saved choice, falling back to filterMode, which starts at 0.
        frm_artist_mail_fan_segment.setSelected(PrefUtils.getInt("EXTRA_ARTIST_MAIL_FILTER", filterMode));

        frm_artist_mail_fan_segment.setOnSelectedItemListener(new SegmentedView.OnSelectedItemListener() {
            @Override
            public void onSelected(SegmentedView segmentedView, View view, int i) {
                setFilter(i);
            }
        });

        // 룸 리스트.
        roomAdapter = new RoomAdapter();

        SSMLLinearLayoutManager ssml = new SSMLLinearLayoutManager(h());
        frm_artist_mail_room_rv.setLayoutManager(ssml);

        frm_artist_mail_room_rv.setAdapter(roomAdapter);

        // The first load also requests the fixed rooms.
        loadRooms(true, null);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only the all-room row registers this listener.
        if(allRoomHolder != null && v == allRoomHolder.itemView) {
            Intent intent = new Intent(p(), ActMailChat.class);
            intent.putExtra("EXTRA_IS_ARTIST_ALL", true);

            r1(intent, 11000);
        }
    }
}
