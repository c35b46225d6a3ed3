/*
 * Holds the state of one chat room: its room JSON, title, extra data, a ready flag and three
 * lookup maps of members, messages and moments built from server JSON. Callers create it from a
 * room number or empty. Then loadRoom parses a room string into roomInfo and etc_info, and the
 * index methods fill the maps, keyed by member number string or by message or moment number. Flags
 * such as CS room or purchase end are read from roomInfo on each call rather than cached. The map
 * getters hand out the live maps, so entries added through them or through the index methods are
 * seen by every holder.
 */
package com.bratalia.pocketdols.chat;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.login.LoginPresenter;

import app.layout.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ChatSession {

    /**
     * Raw string last passed to loadRoom or setKey; loadRoom also parses this same string into
     * roomInfo.
     */
    private String key;
    /**
     * Written only through the static setReadyState, which Companion.setReady calls.
     */
    private boolean ready;

    private JsonObject etcInfo;
    private String roomTitle;
    private HashMap extraInfo;

    private JsonObject roomInfo;
    /**
     * Member records keyed by their mb_no string; an empty number is never stored.
     */
    private HashMap membersByMbNo = new HashMap();
    /**
     * Message records keyed by Integer msg_no; negative or missing numbers are skipped.
     */
    private HashMap messagesByMsgNo = new HashMap();
    /**
     * Moment records keyed by the Integer no of their nested moment object.
     */
    private HashMap momentsByNo = new HashMap();

    /**
     * room_no is written as a JSON string, so 7 gives {"room_no":"7"}; getRoomNo reads it back
     * through getInt.
     */
    public ChatSession(int roomNo) {
        String roomJson = "{\"room_no\":\"" + roomNo + "\"}";
        this.roomInfo = JsonUtils.instance.parseJsonObject(roomJson);
    }


    /**
     * Leaves roomInfo and etcInfo null until loadRoom is called.
     */
    public ChatSession() {}


    /**
     * A null list is ignored, and each element must be a JsonObject or the cast throws. The key is
     * the no field inside the nested moment object, with -1 as the default, so entries lacking it
     * are skipped and a repeated number replaces the earlier entry.
     */
    public final void indexMoments(ArrayList list) {
        if (list != null) {
            Iterator iterator = list.iterator();

            while(iterator.hasNext()) {
                Object element = iterator.next();
                JsonObject moment = (JsonObject) element;
                int momentNo = JsonUtils.instance.getInt(JsonUtils.instance.getJsonObject(moment, "moment"), "no", -1);
                if (momentNo >= 0) {
                    Integer key = momentNo;
                    this.momentsByNo.put(key, moment);
                }
            }
        }
    }

    /**
     * Single-message form of indexMessages; a null obj throws instead of being ignored.
     */
    public final void indexMessage(JsonObject obj) {
        Intrinsics.checkNotNullParameter(obj, "obj");
        int msgNo = JsonUtils.instance.getInt(obj, "msg_no", -1);
        if (msgNo >= 0) {
            Integer key = msgNo;
            this.messagesByMsgNo.put(key, obj);
        }

    }

    /**
     * Keys each message by msg_no, so {"msg_no":12} is stored under 12 and replaces any earlier
     * message 12; a missing number defaults to -1 and is dropped.
     */
    public final void indexMessages(ArrayList list) {
        if (list != null) {
            Iterator iterator = list.iterator();

            while(iterator.hasNext()) {
                Object element = iterator.next();
                JsonObject message = (JsonObject) element;
                int msgNo = JsonUtils.instance.getInt(message, "msg_no", -1);
                if (msgNo >= 0) {
                    Integer key = msgNo;
                    this.messagesByMsgNo.put(key, message);
                }
            }
        }

    }

    /**
     * Stores the member under its mb_no string, replacing any previous record with the same
     * number.
     */
    public final void indexMember(JsonObject obj) {
        Intrinsics.checkNotNullParameter(obj, "obj");
        String mbNo = JsonUtils.instance.getString(obj, "mb_no", "");

        if (mbNo.length() > 0) {
            this.membersByMbNo.put(mbNo, obj);
        }

    }

    /**
     * Unlike indexMoments and indexMessages, a null list throws rather than being skipped.
     */
    public final void indexMembers(ArrayList list) {
        Intrinsics.checkNotNullParameter(list, "list");
        Iterator iterator = list.iterator();

        while(iterator.hasNext()) {
            Object element = iterator.next();
            JsonObject member = (JsonObject) element;
            String mbNo = JsonUtils.instance.getString(member, "mb_no", "");
            if (mbNo.length() > 0) {
                this.membersByMbNo.put(mbNo, member);
            }
        }

    }

    /**
     * Returns the field itself, so changes a caller makes to the map change the session.
     */
    public final HashMap getMoments() {
        return this.momentsByNo;
    }

    public final HashMap getMessages() {
        return this.messagesByMsgNo;
    }

    public final HashMap getExtraInfo() {
        return this.extraInfo;
    }

    public final String getRoomTitle() {
        return this.roomTitle;
    }

    public final JsonObject getRoomInfo() {
        return this.roomInfo;
    }

    /**
     * Parsed from roomInfo on every call, with -1 passed to getInt as the default.
     */
    public final int getRoomNo() {
        return JsonUtils.instance.getInt(this.roomInfo, "room_no", -1);
    }

    public final String getKey() {
        return this.key;
    }

    public final JsonObject getEtcInfo() {
        return this.etcInfo;
    }

    public final HashMap getMembers() {
        return this.membersByMbNo;
    }

    /**
     * Read fresh from roomInfo each time, with false as the default.
     */
    public final boolean isCsRoom() {
        return JsonUtils.instance.getYesNoBoolean(this.roomInfo, "cs_room_yn", false);
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final boolean isPurchaseEnded() {
        return JsonUtils.instance.getYesNoBoolean(this.roomInfo, "purchase_end_yn", false);
    }

    /**
     * Keeps the raw string as key, parses that same string as the room JSON and takes etc_info
     * from it, replacing whatever the constructor set.
     */
    public final void loadRoom(String roomKey) {
        this.key = roomKey;
        this.roomInfo = JsonUtils.instance.parseJsonObject(roomKey);
        this.etcInfo = JsonUtils.instance.getJsonObject(this.roomInfo, "etc_info");
    }

    /**
     * Changes key only; roomInfo keeps its previous parse.
     */
    public final void setKey(String roomKey) {
        this.key = roomKey;
    }

    public final void setTitleAndExtra(String roomTitle, HashMap extraInfo) {
        this.roomTitle = roomTitle;
        this.extraInfo = extraInfo;
    }

    /**
     * Builds a member record for the logged-in user from the login session and passes it through
     * indexMember, the same path server members take. Nothing happens when getUserNo is negative.
     */
    public final void addSelfMember() {
        int userNo = LoginPresenter.UserSession.getUserNo();
        if (userNo >= 0) {
            String userNick = LoginPresenter.UserSession.getNickname();
            String userImg = LoginPresenter.UserSession.getUserString(CApp.Companion.getContext(), "img", "");
            JsonObject selfMember = new JsonObject();
            selfMember.addProperty("mb_no", userNo);
            selfMember.addProperty("mb_nick", userNick);
            selfMember.addProperty("img", userImg);
            this.indexMember(selfMember);
        }
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Throws on a null session, then delegates to setReadyState, the only writer of ready.
         */
        public final void setReady(ChatSession session, boolean isReady) {
            Intrinsics.checkNotNull(session);
            setReadyState(session, isReady);
        }
    }

    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    public static final int MAX_ITEMS;


    public static final void setReadyState(ChatSession session, boolean ready) {
        session.ready = ready;
    }

    static {
        MAX_ITEMS = 8;
    }

}
