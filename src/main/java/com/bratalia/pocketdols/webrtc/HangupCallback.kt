package com.bratalia.pocketdols.webrtc

import df.PopupListener

/**
 * Dismissing does nothing; only the confirm button runs call.isMuted().
 */
class HangupCallback(private val call: ActVideoCall): PopupListener() {
    override fun onDismiss() {
    }

    override fun onConfirm() {
        call.isMuted()
    }
}
