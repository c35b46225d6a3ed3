package com.bratalia.pocketdols.group.mail;

import com.google.gson.JsonObject;

import app.layout.JsonUtils;

/**
 * A row of the artist's mail rooms (FrmTorveRia, drawn by MailRoomHolder): the room as msg_room
 * replies it, the member on its other side, and its type (999: a fixed room, which can't be
 * swiped or reported; 0: a fan's room).
 */
public class MailRoomItem {
    private final int type;
    private JsonObject room;
    private JsonObject member;
    private int roomNo;

    public MailRoomItem(int type, JsonObject room) {
        this(type, room, null);
    }

    public MailRoomItem(int type, JsonObject room, JsonObject member) {
        this.type = type;
        this.room = room;
        this.member = member;
        this.roomNo = JsonUtils.getInt(room, "room_no", -1);
    }

    public int getType() {
        return type;
    }

    public JsonObject getRoom() {
        return room;
    }

    public void setRoom(JsonObject room) {
        this.room = room;
    }

    public JsonObject getUser() {
        return member;
    }

    public void setUser(JsonObject user) { this.member = user; }

    public void setMember(JsonObject member) {
        this.member = member;
    }

    public int getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(int roomNo) {
        this.roomNo = roomNo;
    }
}
