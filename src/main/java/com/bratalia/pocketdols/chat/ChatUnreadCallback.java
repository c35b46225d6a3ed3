/*
 * Handles the mark-read response queued by ChatRoomController.sendMessage. It rebinds the point
 * view when the user is logged in, then posts an unread-badge event carrying the last message
 * number and a refresh event carrying the room number.
 */
package com.bratalia.pocketdols.chat;

import event.EventAction;
import event.SharedBus;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.JsonObject;

import com.bratalia.pocketdols.login.LoginPresenter;

import network.ApiCallback;

public final class ChatUnreadCallback extends ApiCallback {
    final ChatRoomController controller;
    /**
     * Message number sent with the read request, forwarded unchanged in the badge event.
     */
    final Integer lastNo;

    ChatUnreadCallback(ChatRoomController controller, Integer lastNo, ActMailChat chat) {
        super(chat, false, false, false, 14, null);
        this.controller = controller;
        this.lastNo = lastNo;
    }

    @Override
    protected void onBody(JsonObject obj) {
        Intrinsics.checkNotNullParameter(obj, "obj");
        // The point view is rebound only for a logged-in session; both bus events are posted
        // either way.
        if (LoginPresenter.UserSession.isLoggedIn(this.controller.getAct())) {
            this.controller.getAct().getBinding().pointView.bind(this.controller.getAct(), true, null);
        }
        SharedBus sharedBus = SharedBus.INSTANCE;
        sharedBus.post(new SharedBus.BadgeEvent(EventAction.ACTION_CHAT_UNREAD_BADGE, this.lastNo));
        sharedBus.post(new SharedBus.RefreshEvent(EventAction.ACTION_REFRESH, this.controller.getRoomData().getRoomNo()));
    }
}
