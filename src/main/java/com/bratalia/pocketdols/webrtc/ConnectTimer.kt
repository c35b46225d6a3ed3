/*
 * Ten-second countdown whose one-second ticks do nothing; when it ends, it hides the notice text
 * if the binding and view exist.
 */
package com.bratalia.pocketdols.webrtc

import android.os.CountDownTimer
import app.ui.recycler.ViewUtils

class ConnectTimer(private val call: ActVideoCall): CountDownTimer(10000, 1000) {
    override fun onTick(millisUntilFinished: Long) {

    }

    override fun onFinish() {
        call.binding?.noticeText?.let { ViewUtils.hideView(it, true) }
    }
}
