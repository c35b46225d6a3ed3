/*
 * Adds userInfo, receivedMsg, orderlist and receivedNoticeMsg subscriptions to SocketHelper's
 * events, which ActVideoCallRoomArtist's listener dispatches by name.
 */
package com.bratalia.pocketdols.webrtc

import app.support.SocketHelper

class RoomSocket(
    socketUrl: String,
    roomId: String,
    isDev: Boolean,
    authJson: String,
    listener: SocketHelper.SocketEventListener
) : SocketHelper(socketUrl, roomId, listener, isDev, authJson) {
    override fun registerEvents() {
        super.registerEvents()
        listen("userInfo")
        listen("receivedMsg")
        listen("orderlist")
        listen("receivedNoticeMsg")
    }
}
