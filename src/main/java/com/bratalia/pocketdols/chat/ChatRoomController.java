/*
 * Runs the network work behind an ActMailChat screen for the room held in a ChatSession: loading
 * the room's settings and background, and sending a message. loadRoom either shows a fixed
 * placeholder for the all-artists mode or fetches the room, loads the first returned room into the
 * shared ChatSession, hands that session to the chat list and redraws it. sendMessage builds a
 * multipart request from the input text, the attachment preview and the reply state, and queues
 * it. It then inserts a locally built ChatMessage at adapter position 0 and scrolls there. The
 * response callbacks update or drop that item, clear reply and attachment state, and may mark
 * messages read through ChatUnreadCallback.
 */
package com.bratalia.pocketdols.chat;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.layout.DateFormats;
import app.layout.JsonBuilder;
import app.layout.JsonUtils;
import app.support.Attachment;
import app.ui.recycler.ItemListAdapter;

import com.bumptech.glide.RequestBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.chat.view.AttachPreviewView;
import com.bratalia.pocketdols.login.LoginPresenter;

import network.ApiCallback;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.HashMap;

public final class ChatRoomController {
    /**
     * Activity whose binding, adapter and reply controller are read and changed by every step
     * below.
     */
    private final ActMailChat act;
    /**
     * Session object that the callbacks refill and that the chat list and outgoing messages share
     * by reference.
     */
    private final ChatSession roomData;

    public ChatRoomController(ActMailChat act, ChatSession mRoomData) {
        Intrinsics.checkNotNullParameter(act, "act");
        Intrinsics.checkNotNullParameter(mRoomData, "mRoomData");
        this.act = act;
        this.roomData = mRoomData;
    }

    public final ActMailChat getAct() {
        return this.act;
    }

    public final ChatSession getRoomData() {
        return this.roomData;
    }

    /**
     * force chooses between a full chatList.refresh(true, null) and a plain notifyDataSetChanged
     * once the room response arrives; the all-artists branch ignores it and always refreshes.
     */
    public final void loadRoom(boolean force) {
        // All-artists mode makes no request: it shows the same drawable resource that the network
        // path uses as its placeholder, applies theme colors and refreshes the list straight from
        // the current session.
        if (this.act.isArtistAll()) {
            this.act.getOrCreateRequestManager().load(2131230941).into(this.act.getBinding().cropImage);
            this.act.applyThemeColors();
            this.act.getBinding().chatList.setRoomData(this.roomData);
            this.act.getBinding().chatList.refresh(true, null);
            return;
        }
        this.act.getBinding().searchView.setRoom(this.roomData);

        // Requests the room by language and room number, passing null for the six remaining query
        // arguments.
        Call call = ((ApiConfig.ChatService) RetrofitClient.INSTANCE.createApi(ApiConfig.ChatService.class)).getMessageRoom(LanguageBroadcastReceiver.companion.getLanguage(), this.roomData.getRoomNo(), null, null, null, null, null, null);
        ActMailChat actMailChat = this.act;
        call.enqueue(new ApiCallback(actMailChat, false, false, false, 14, null) {
            @Override
            protected void onSuccess(JsonObject obj) {
                // Loads an empty string with the placeholder, so the crop image ends up showing
                // only the placeholder with a cross-fade.
                Intrinsics.checkNotNullParameter(obj, "obj");
                ((RequestBuilder) ChatRoomController.this.getAct().getOrCreateRequestManager().load("").placeholder(2131230941)).transition(DrawableTransitionOptions.withCrossFade()).into(ChatRoomController.this.getAct().getBinding().cropImage);
            }

            @Override
            protected void onBody(JsonObject obj) {
                Intrinsics.checkNotNullParameter(obj, "obj");
                JsonUtils jsonUtils = JsonUtils.instance;

                // If the response has no rooms, the session is not reloaded and bgUrl stays null,
                // so Glide gets no model and the image keeps the placeholder.
                JsonArray rooms = jsonUtils.getJsonArray(obj, "rooms");
                String bgUrl = null;
                if (rooms.size() > 0) {
                    JsonObject room = rooms.get(0).getAsJsonObject();
                    // Only the first room is used; its whole JSON is handed to the session as a
                    // string.
                    ChatRoomController.this.getRoomData().loadRoom(room.toString());
                    bgUrl = jsonUtils.getString(room, "img_bg_android", "");
                }
                ChatRoomController.this.getAct().getBinding().chatList.setRoomData(ChatRoomController.this.getRoomData());
                if (force) {
                    ChatRoomController.this.getAct().getBinding().chatList.refresh(true, null);
                } else {
                    RecyclerView.Adapter adapter = ChatRoomController.this.getAct().getBinding().chatList.getAdapter();
                    // checkNotNull throws if the list has no adapter yet, so the non-forced path
                    // assumes the list was already set up.
                    Intrinsics.checkNotNull(adapter);
                    adapter.notifyDataSetChanged();
                }
                ChatRoomController.this.getAct().applyThemeColors();
                ((RequestBuilder) ChatRoomController.this.getAct().getOrCreateRequestManager().load(bgUrl).placeholder(2131230941)).into(ChatRoomController.this.getAct().getBinding().cropImage);
            }
        });
    }

    /**
     * onSend receives the locally inserted ChatMessage. onSuccess is invoked at the end of every
     * response path, including the onSuccess and shouldRetry overrides, but not on the login early
     * return.
     */
    public final void sendMessage(Function1 onSend, Function0 onSuccess) {
        Intrinsics.checkNotNullParameter(onSend, "onSend");
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        // The send controls stay disabled until updateSendButton is called by the login branch or
        // by the onSuccess and shouldRetry callbacks.
        this.act.getBinding().iconNine.setEnabled(false);
        this.act.setSendButtonVisible(false);

        final String str = this.act.getBinding().messageInput.getText().toString();
        ItemListAdapter adapter = this.act.getAdapter();
        Intrinsics.checkNotNull(adapter);
        // num ends up as -1 for an empty list, or as the msgNo of the item at the last position.
        // Example: with 3 items it reads getItem(2); if that item is null, num is null. Only a
        // non-negative num later triggers markMessageRead.
        Integer valueOf = adapter.getItemCount() > 0 ? null : -1;
        if (valueOf == null) {
            ItemListAdapter adapter2 = this.act.getAdapter();
            Intrinsics.checkNotNull(adapter2);
            ItemListAdapter adapter3 = this.act.getAdapter();
            Intrinsics.checkNotNull(adapter3);
            ChatMessage chatMessage = (ChatMessage) adapter2.getItem(adapter3.getItemCount() - 1);
            valueOf = chatMessage != null ? Integer.valueOf(chatMessage.getMsgNo()) : null;
        }
        final Integer num = valueOf;
        ItemListAdapter adapter4 = this.act.getAdapter();
        Intrinsics.checkNotNull(adapter4);
        // Taken before the local message is inserted, so the server "index" field and the local
        // item's remove index both refer to the count without that item.
        final int iAddRealItem = adapter4.getRealItemCount();
        HashMap<String, RequestBody> mapOf = new HashMap<>();
        ArrayList<MultipartBody.Part> imageFiles = new ArrayList<>();
        ArrayList<MultipartBody.Part> videoFiles = new ArrayList<>();
        // The attachment preview adds its own text fields and image and video parts to these three
        // collections.
        this.act.getBinding().attachPreview.fillParts(mapOf, imageFiles, videoFiles);
        if (this.act.getMReplyController().getReplyMessage() != null) {
            mapOf.put("reply_msg_no", RequestBody.Companion.create(JsonUtils.instance.getString(this.act.getMReplyController().getReplyMessage().getData(), "msg_no", ""), MediaType.parse("text/plain")));
        }
        // A target user's mb_no is required unless the screen is in all-artists mode; otherwise
        // the login prompt is shown and nothing is sent or inserted.
        if (this.act.getMReplyController().getTargetUser() != null) {
            mapOf.put("mb_no", RequestBody.Companion.create(JsonUtils.instance.getString(this.act.getMReplyController().getTargetUser(), "mb_no", ""), MediaType.parse("text/plain")));
        } else if (!this.act.isArtistAll()) {
            LoginPresenter.UserSession.requireLogin(this.act, false, true, null, null);
            this.act.updateSendButton();
            return;
        }
        if (this.act.isArtistAll()) {
            mapOf.put("all_list_send", RequestBody.Companion.create("Y", MediaType.parse("text/plain")));
        }
        mapOf.put("tran_type", RequestBody.Companion.create("A", MediaType.parse("text/plain")));
        mapOf.put("index", RequestBody.Companion.create(String.valueOf(iAddRealItem), MediaType.parse("text/plain")));
        mapOf.put("contents", RequestBody.Companion.create(str, MediaType.parse("text/plain")));

        // Sends the text fields, the image parts and the video parts in one multipart call.
        Call call = ((ApiConfig.ChatService) RetrofitClient.INSTANCE.createApi(ApiConfig.ChatService.class)).sendMessageList(mapOf, imageFiles, videoFiles);
        ActMailChat actMailChat = this.act;
        call.enqueue(new ApiCallback(actMailChat, false, false, false, 14, null) {
            @Override
            protected void onBody(JsonObject obj) {
                Intrinsics.checkNotNullParameter(obj, "obj");
                ChatRoomController.this.getAct().getBinding().chatList.setUnloadMsgNo(-1);
                // The replied-to message's data goes to the session's indexMessage before
                // cancelReply is called below.
                if (ChatRoomController.this.getAct().getMReplyController().getReplyMessage() != null) {
                    ChatMessage replyMessage = ChatRoomController.this.getAct().getMReplyController().getReplyMessage();
                    Intrinsics.checkNotNull(replyMessage);
                    JsonObject data = replyMessage.getData();
                    if (data != null) {
                        ChatRoomController.this.getRoomData().indexMessage(data);
                    }
                }
                ChatMessageAdapter adapter5 = ChatRoomController.this.getAct().getAdapter();
                Intrinsics.checkNotNull(adapter5);
                // The adapter is updated from the server's response object.
                adapter5.updateMessage(obj);
                ChatRoomController.this.getAct().getMReplyController().cancelReply();
                ChatRoomController.this.getAct().getBinding().attachPreview.clearAttachments();
                // All-artists mode redraws the whole list instead of marking messages read.
                // Otherwise the read mark uses num captured before sending, and is skipped when
                // num is null or -1.
                if (ChatRoomController.this.getAct().isArtistAll()) {
                    ChatRoomController.this.getAct().getBinding().chatList.refresh(true, null);
                } else if (num != null && num.intValue() >= 0) {
                    Call callE = ((ApiConfig.ChatService) RetrofitClient.INSTANCE.createApi(ApiConfig.ChatService.class)).markMessageRead(LanguageBroadcastReceiver.companion.getLanguage(), ChatRoomController.this.getRoomData().getRoomNo(), num);
                    ActMailChat chat = ChatRoomController.this.getAct();
                    callE.enqueue(new ChatUnreadCallback(ChatRoomController.this, num, chat));
                }
                ChatRoomController.this.getAct().clearInput();
                ChatRoomController.this.getAct().getBinding().attachPreview.refreshPreview();
                onSuccess.invoke();
            }

            @Override
            protected void onSuccess(JsonObject obj) {
                Intrinsics.checkNotNullParameter(obj, "obj");
                ChatMessageAdapter adapter5 = ChatRoomController.this.getAct().getAdapter();
                Intrinsics.checkNotNull(adapter5);
                adapter5.removeFirstIfMarked();
                ChatRoomController.this.getAct().updateSendButton();
                String string = JsonUtils.instance.getString(obj, "msg", "");
                ChatRoomController.this.getAct().showMessageTagged(string, "chat_popup");
                ChatRoomController.this.getAct().getBinding().attachPreview.refreshPreview();
                onSuccess.invoke();
            }

            @Override
            protected boolean shouldRetry(int code, Throwable t) {
                Intrinsics.checkNotNullParameter(t, "t");
                ChatMessageAdapter adapter5 = ChatRoomController.this.getAct().getAdapter();
                Intrinsics.checkNotNull(adapter5);
                adapter5.removeFirstIfMarked();
                ChatRoomController.this.getAct().updateSendButton();
                ChatRoomController.this.getAct().getBinding().attachPreview.refreshPreview();
                onSuccess.invoke();
                return true;
            }
        });

        // The local copy mirrors the server message shape: sender number, the input text (not yet
        // cleared, since clearInput runs only in onBody), the current time in two formats and
        // attachment info.
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("mb_no", LoginPresenter.UserSession.getUserNo());
        jsonObj.addProperty("message", this.act.getBinding().messageInput.getText().toString());
        String date = DateFormats.instance.formatNow("yyyy-MM-dd HH:mm:ss");
        jsonObj.addProperty("regdate", date);
        DateFormats dateFormats = DateFormats.instance;
        jsonObj.addProperty("regdate_string", dateFormats.formatNow("yyyy.MM.dd"));
        AttachPreviewView attachPreviewView = this.act.getBinding().attachPreview;
        if (attachPreviewView.hasAttachments()) {
            jsonObj.addProperty("attachment_cnt", attachPreviewView.getMListAdapter().getItemCount());
            JsonArray jsonArray = new JsonArray();
            for (Attachment attachInfo : (ArrayList<Attachment>) attachPreviewView.getMListAdapter().getItems()) {
                JsonBuilder jsonBuilder = new JsonBuilder(null, 1, null);
                // Emoticons copy type and url from their JSON. Videos send their type and URI, and
                // images send only their URI. Every non-emoticon attachment also gets width and
                // height as strings, so any other type carries only its size.
                if (attachInfo.isType("emoticon")) {
                    JsonUtils jsonUtils = JsonUtils.instance;
                    jsonBuilder.addString("type", jsonUtils.getString(attachInfo.getJson(), "type", ""));
                    jsonBuilder.addString("url", jsonUtils.getString(attachInfo.getJson(), "url", ""));
                } else {
                    if (attachInfo.isType("video")) {
                        String type = attachInfo.getType();
                        Intrinsics.checkNotNull(type);
                        jsonBuilder.addString("type", type);
                        jsonBuilder.addString("url", String.valueOf(attachInfo.getUri()));
                    } else if (attachInfo.isType("image")) {
                        jsonBuilder.addString("url", String.valueOf(attachInfo.getUri()));
                    }
                    jsonBuilder.addString("width", String.valueOf(attachInfo.getWidth()));
                    jsonBuilder.addString("height", String.valueOf(attachInfo.getHeight()));
                }
                jsonArray.add(jsonBuilder.getJson());
            }
            jsonObj.add("attachment_info", jsonArray);
        } else {
            jsonObj.addProperty("attachment_cnt", 0);
        }
        // Set to an empty string.
        jsonObj.addProperty("tran", "");

        // The local message is built with the reply controller's target user as member info; it
        // may be null in all-artists mode.
        final ChatMessage chatMessageSetToMemberInfo = new ChatMessage(this.act.isArtistAll(), jsonObj, this.roomData).setToMemberInfo(this.act.getMReplyController().getTargetUser());
        if (this.act.isArtistAll() && this.act.getMReplyController().getTargetUser() == null) {
            // Added to jsonObj after the ChatMessage has been constructed from it.
            jsonObj.addProperty("all_msg_yn", "Y");
        }
        // Records the pre-insert real item count on the local message.
        chatMessageSetToMemberInfo.setRemoveIndex(iAddRealItem);
        ItemListAdapter adapter5 = this.act.getAdapter();
        Intrinsics.checkNotNull(adapter5);
        // Newest item goes to position 0, and the list scrolls there before onSend is told about
        // it.
        adapter5.insertItem(0, chatMessageSetToMemberInfo);
        this.act.getBinding().chatList.scrollToPosition(0);
        onSend.invoke(chatMessageSetToMemberInfo);
    }
}
