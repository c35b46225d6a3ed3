/*
 * Binds the single message text view of a ChatUnknownHolder from its item view, and throws if the
 * id is missing or the view has another type.
 */
package com.bratalia.pocketdols.chat;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.R;

public class ChatHolderHelper$ChatUnknownHolder_ViewBinding implements Unbinder {
    public ChatHolderHelper$ChatUnknownHolder_ViewBinding(ChatHolderHelper.ChatUnknownHolder chatUnknownHolder, View view) {
        chatUnknownHolder.chat_item_unknown_msg = Utils.findRequiredViewAsType(view, R.id.chat_item_unknown_msg, "field 'chat_item_unknown_msg'", EnhancedTextView.class);
    }

    /**
     * Nothing is cleared here, so the holder keeps its view reference.
     */
    @Override
    public void unbind() {
    }
}
