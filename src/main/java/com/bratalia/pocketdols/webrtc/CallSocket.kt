/*
 * Socket client for a video-call room that passes URL, room, listener, secure flag and token to
 * SocketHelper, then adds the call-signalling event names to the base class's own registrations.
 */
package com.bratalia.pocketdols.webrtc

import app.support.SocketHelper

class CallSocket(url: String,
                 isSecure: Boolean,
                 token: String,
                 roomId: String,
                 listener: SocketListener
): SocketHelper(url, roomId, listener, isSecure, token) {
    override fun registerEvents() {
        super.registerEvents()

        listen("offer")
        listen("answer")
        listen("ice")
        listen("incomming")
        listen("userInfo")
        listen("endCall")
        listen("startTimer")
        listen("force")
        listen("receivedNoticeMsg")
    }
}
