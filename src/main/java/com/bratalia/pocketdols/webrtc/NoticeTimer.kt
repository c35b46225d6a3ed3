/*
 * Countdown over the given time that writes the whole seconds left to countdownText every 200 ms
 * and hides the notice view when it finishes.
 */
package com.bratalia.pocketdols.webrtc

import android.os.CountDownTimer
import app.ui.recycler.ViewUtils

class NoticeTimer(timeInMillis: Long, private val call: ActVideoCall): CountDownTimer(timeInMillis, 200) {
    override fun onTick(millisUntilFinished: Long) {
        // Integer division rounds down, so 4800 ms left shows as 4.
        call.binding!!.countdownText.text = (millisUntilFinished / 1000).toString()
    }

    override fun onFinish() {
        ViewUtils.hideView(call.binding!!.rtcCallToNotice, true)
    }
}
