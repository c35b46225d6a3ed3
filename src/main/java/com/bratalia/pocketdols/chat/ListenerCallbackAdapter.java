package com.bratalia.pocketdols.chat;

import kotlin.jvm.functions.Function1;

/**
 * Wraps a listener function to satisfy the {@link ChatMessageAdapter.MessageCallback} interface.
 */
public final class ListenerCallbackAdapter implements ChatMessageAdapter.MessageCallback {
    final Function1 listener;

    ListenerCallbackAdapter(Function1 listener) {
        this.listener = listener;
    }

    @Override
    public void onMessage(ChatMessage msg) {
        // Forwards each message to the wrapped function and ignores its result.
        listener.invoke(msg);
    }
}
