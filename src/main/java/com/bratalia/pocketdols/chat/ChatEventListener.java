/*
 * Callbacks for option updates and swipe replies on a chat message view, and for loaded moment
 * JSON.
 */
package com.bratalia.pocketdols.chat;

import com.google.gson.JsonObject;

public interface ChatEventListener {
    void onOptionUpdated(ChatMessageView chatMessageView, ChatMessage chatMessage);

    void onSwipeReply(ChatMessageView chatMessageView, ChatMessage chatMessage);

    void onMomentLoaded(JsonObject jsonObject);
}
