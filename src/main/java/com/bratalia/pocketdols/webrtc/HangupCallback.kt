/*
 * Dialog callback whose confirm calls isMuted on the call; dismissing it does nothing.
 */
package com.bratalia.pocketdols.webrtc

import app.bottomsheet.DialogCallback

class HangupCallback(private val call: ActVideoCall): DialogCallback() {
    override fun onDismiss() {
    }

    override fun onConfirm() {
        call.isMuted()
    }
}
