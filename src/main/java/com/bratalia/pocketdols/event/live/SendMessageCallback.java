/*
 * Receives the reply to a live chat send from ActLivePlayer. onBody clears the input, scrolls the
 * chat to its last item and hides the keyboard. onSuccess shows the response's "msg" text, or ""
 * when it is missing, in a popup tagged "network_popup".
 */
package com.bratalia.pocketdols.event.live;

import network.ApiCallback;

import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import app.layout.JsonUtils;
import app.layout.AppUtils;

public final class SendMessageCallback extends ApiCallback {
    /**
     * The activity whose input, chat view and popup this callback updates.
     */
    final ActLivePlayer player;

    SendMessageCallback(ActLivePlayer actLivePlayer) {
        super(actLivePlayer);
        this.player = actLivePlayer;
    }

    @Override
    protected void onBody(JsonObject obj) {
        Intrinsics.checkNotNullParameter(obj, "obj");
        this.player.getBinding().chatInput.setText("");
        this.player.getBinding().liveChatView.scrollToBottom(false);
        AppUtils.hideKeyboard(this.player);
    }

    @Override
    protected void onSuccess(JsonObject obj) {
        Intrinsics.checkNotNullParameter(obj, "obj");
        this.player.showPopup(JsonUtils.INSTANCE.getString(obj, "msg", ""), "network_popup");
    }
}
