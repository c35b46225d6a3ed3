/*
 * Shows ChatMessage items in a RecyclerView, with holderFactory supplying both the view type and
 * the holder for each message. Binding compares each message with the one at the next position to
 * decide whether they are grouped under one sender or whether a time label is shown. It then hands
 * the result to the holder and reports the bound message to the optional callback. The remaining
 * methods find items by msg_no or by pending-removal index, then remove or refresh them in place.
 */
package com.bratalia.pocketdols.chat;

import kotlin.jvm.functions.Function1;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.recycler.BaseActivity;

import app.layout.DateFormats;
import app.layout.JsonUtils;

import app.ui.recycler.ItemListAdapter;
import app.ui.recycler.JsonViewHolder;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 채팅 메시지 전용 RecyclerView Adapter.
 * <p>
 * 유틸리티 어댑터를 직접 상속하여 채팅 메시지 표시에 필요한 기능을 직접 구현합니다.
 * </p>
 */
public final class ChatMessageAdapter extends ItemListAdapter {

    private final BaseActivity activity;
    private final boolean showAvatar;
    /**
     * The same factory maps messages to view types and creates holders for them, so the two must
     * agree on type codes such as 999.
     */
    private final ChatViewHolderFactory holderFactory;
    private MessageCallback callback;

    /** 하이라이트 위치 */
    private int highlightPosition = -1;

    /** 앵커 position */
    private int anchorPosition;

    private ChatEventListener chatHandler;

    public ChatMessageAdapter(BaseActivity mAct) {
        this(mAct, false);
    }

    public ChatMessageAdapter(BaseActivity mAct, boolean showAvatar) {
        super();
        this.activity = mAct;
        this.showAvatar = showAvatar;
        this.holderFactory = new ChatViewHolderFactory();
    }

    private static boolean isSameMember(ChatMessage a, ChatMessage b) {
        // Null on either side means the two are not grouped.
        return a != null && b != null && a.getMbNo() == b.getMbNo();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        bindItem((JsonViewHolder) rawHolder, position);
    }

    @Override
    public JsonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return holderFactory.createViewHolder(parent, this, viewType);
    }

    @Override
    public void bindItem(JsonViewHolder holder, int position) {
        ChatMessage msg = (ChatMessage) getItem(position);
        ChatMessage nextMsg = null;
        boolean showTime = false;
        boolean groupWithNext = false;

        // Only rows before the last have a neighbour; the last row always shows its time and is
        // never grouped.
        if (position < getItemCount() - 1) {
            nextMsg = (ChatMessage) getItem(position + 1);
            String itemRegDate = msg != null ? msg.getRegDate() : null;

            // Without a send time, grouping depends on the sender alone. With one, the next
            // message must share both the time (per DateFormats.isSameTime) and the sender, and a
            // differing time shows this row's time instead.
            if (TextUtils.isEmpty(itemRegDate)) {
                groupWithNext = isSameMember(msg, nextMsg);
            } else {
                boolean sameTime = DateFormats.instance.isSameTime(itemRegDate, (nextMsg != null ? nextMsg.getRegDate() : null));
                if (sameTime) {
                    groupWithNext = isSameMember(msg, nextMsg);
                } else {
                    showTime = true;
                }
            }
        } else if (position == getItemCount() - 1) {
            showTime = true;
        }

        // View type 999 is bound by the debug holder; any other type is cast to the chat holder.
        if (holder.getItemViewType() == 999) {
            ChatViewHolderFactory.DebugMessageHolder debugHolder = (ChatViewHolderFactory.DebugMessageHolder) holder;
            debugHolder.bindDebugInfo(activity, msg, position);
        } else {
            ChatViewHolderFactory.ChatMessageHolder chatHolder = (ChatViewHolderFactory.ChatMessageHolder) holder;
            // The view's previous message is dropped first, so animateBubble below only marks the
            // animation as pending and bindMessage plays it once the new message is set.
            chatHolder.clearMessage();
            // A highlight position of -1 matches no row, so no bubble animates.
            if (highlightPosition >= 0 && highlightPosition == position) {
                chatHolder.animateBubble();
            }
            chatHolder.bindMessage(activity, msg, groupWithNext, showTime, showAvatar);
        }

        // Runs on every bind, including rebinds of the same row after scrolling or
        // notifyItemChanged.
        if (callback != null) {
            callback.onMessage(msg);
        }
    }

    /**
     * msgNo로 아이템을 삭제.
     */
    public final void removeMessage(int msgNo) {
        Iterator iterator = getItems().iterator();

        // Stops at the first item with that msgNo, so later items with the same number stay, and
        // iteration ends as soon as the list changes.
        while (iterator.hasNext()) {
            Object element = iterator.next();
            ChatMessage it = (ChatMessage) element;
            if (it.getMsgNo() != msgNo) continue;
            removeItem(it);
            break;
        }
    }

    /** 첫 아이템이 삭제 대기 중이면 삭제 */
    public final void removeFirstIfMarked() {
        ChatMessage chatMessage = (ChatMessage) getItem(0);
        // getItem(0) requires the list to hold at least one item when this is called.
        if (chatMessage.isRemovePending()) {
            removeItemAt(0);
        }
    }

    // ── Public accessors ──

    public final Integer getLastMessageId() {
        // Reads the cached msgNo of the first item, so an unsent first message yields -1 rather
        // than null.
        ChatMessage chatMessage = (ChatMessage) getFirstItem();
        if (chatMessage != null) {
            return chatMessage.getMsgNo();
        }
        return null;
    }

    public final Integer getLastMsgNo() {
        ChatMessage chatMessage = (ChatMessage) getLastItem();
        // Unlike getLastMessageId, this reads "msg_no" from the last item's current JSON. It maps
        // a null last item or any negative number to null.
        int msgNo = chatMessage != null ? JsonUtils.instance.getInt(chatMessage.getData(), "msg_no", -1) : -1;
        return msgNo < 0 ? null : msgNo;
    }

    public final int getAnchorPosition() {
        return this.anchorPosition;
    }

    public final ChatEventListener getChatHandler() {
        return this.chatHandler;
    }

    public final void setAnchorPosition(int position) {
        this.anchorPosition = position;
    }

    @Override
    public long getItemId(int position) {
        Object item = getItem(position);
        // Items share the id -1 while their msg_no is absent.
        return ((ChatMessage) item).getMsgNo();
    }

    public final void setHighlightPosition(int position) {
        this.highlightPosition = position;
    }

    @Override
    public int getItemViewType(int position) {
        ChatViewHolderFactory chatViewHolderFactory = this.holderFactory;
        Object item = getItem(position);
        return chatViewHolderFactory.getViewType((ChatMessage) item);
    }

    public final void setOnMessageListener(Function1 listener) {
        // Wraps the Kotlin function so bindItem can call it through MessageCallback; each call
        // replaces the previous listener.
        this.callback = new ListenerCallbackAdapter(listener);
    }

    public final void setChatHandler(ChatEventListener listener) {
        this.chatHandler = listener;
    }

    /** "index"가 삭제 대기 index와 같은 메시지의 데이터를 "msgs"로 교체하고 기존 메시지 본문은 유지 */
    public final void updateMessage(JsonObject msgs) {
        // "index" is compared with each message's removeIndex, and only the first match is
        // updated.
        int index = JsonUtils.instance.getInt(msgs, "index", -1);
        int count = getItemCount();
        for (int pos = 0; pos < count; ++pos) {
            ChatMessage message = (ChatMessage) getItem(pos);
            if (message.getRemoveIndex() != index) continue;
            // The current body is saved before setData replaces the JSON, then written back into
            // the new data. The text shown stays the same while the other fields come from "msgs".
            String trimmedMessage = message.getTrimmedMessage();
            message.setData(JsonUtils.instance.getJsonObject(msgs, "msgs"));
            ChatSession chatSession = message.getExtraInfo();
            HashMap map;
            // Users are bound again after setData because the sender and recipient numbers now
            // come from the new data.
            if (chatSession != null && (map = chatSession.getMembers()) != null) {
                message.bindUsers(map);
            }

            JsonObject msg = message.getData();
            msg.addProperty("message", trimmedMessage);
            // Clearing the index ends the pending state, so this message no longer counts as
            // marked for removeFirstIfMarked.
            message.setRemoveIndex(-1);
            // Rebinds only this row.
            notifyItemChanged(pos);
            break;
        }
    }

    public interface MessageCallback {
        void onMessage(ChatMessage msg);
    }
}
