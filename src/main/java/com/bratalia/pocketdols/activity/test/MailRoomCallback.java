/*
 * Handles the secret-mail room-list response for the QA screen: it opens the first room in
 * ActMailChat and remembers that room's number on the activity and in PrefStore for the album
 * test.
 */
package com.bratalia.pocketdols.activity.test;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bratalia.pocketdols.chat.ActMailChat;

import app.support.PrefStore;
import app.layout.JsonUtils;
import com.bratalia.pocketdols.group.mail.MailRoomItem;
import network.ApiCallback;

import java.util.ArrayList;
import java.util.HashMap;

public final class MailRoomCallback extends ApiCallback {
   final ActTestQA activity;

   MailRoomCallback(ActTestQA activity) {
      super(activity, false, false, false, 14, null);
      this.activity = activity;
   }

   /**
    * Users are indexed by mb_no so each room can be paired with its user; an empty room list does
    * nothing.
    */
   @Override
   protected void onBody(JsonObject obj) {
      JsonArray users = JsonUtils.INSTANCE.getJsonArray(obj, "users");
      HashMap usersByNo = new HashMap<>();
      int size = users.size();
      for (int i = 0; i < size; i++) {
         JsonObject user = users.get(i).getAsJsonObject();
         usersByNo.put(JsonUtils.INSTANCE.getInt(user, "mb_no", -1), user);
      }
      JsonUtils jsonUtils = JsonUtils.INSTANCE;
      ArrayList rooms = jsonUtils.getJsonList(obj, "rooms");
      // Opens the first room of the list
      if (rooms.size() > 0) {
         JsonObject room = (JsonObject) rooms.get(0);
         MailRoomItem roomData = new MailRoomItem(0, room);
         // A room whose mb_no matches no user gets a null user, and then no user JSON is sent.
         roomData.setUser((JsonObject) usersByNo.get(jsonUtils.getInt(roomData.getRoom(), "mb_no", -1)));
         roomData.setRoomNo(jsonUtils.getInt(roomData.getRoom(), "room_no", -1));
         activity.setTestRoomNo(roomData.getRoomNo());
         // Stored in PrefStore so setupMailItems can restore the room after a restart.
         PrefStore.INSTANCE.putInt("TEST_Room_no", activity.getTestRoomNo());
         Intent intent = new Intent(activity, ActMailChat.class);
         intent.putExtra("EXTRA_JSON", roomData.getRoom().toString());
         if (roomData.getUser() != null) {
            intent.putExtra("EXTRA_USER_JSON", String.valueOf(roomData.getUser()));
         }
         // Room number 0 additionally sets EXTRA_IS_ARTIST_ALL to true.
         if (roomData.getRoomNo() == 0) {
            intent.putExtra("EXTRA_IS_ARTIST_ALL", true);
         }
         activity.startActivity(intent);
      }
   }
}
