/*
 * Counts down a call's remaining time in 100 ms ticks and updates the ActVideoCall screen with it.
 * Each tick shows mm:ss, and under ten seconds it warns that the call is ending and blinks the
 * timer. When the countdown finishes it shows 00:00, and it ends the call with "timeout" only when
 * isArtistCall is true.
 */
package com.bratalia.pocketdols.webrtc

import android.os.CountDownTimer

import com.bratalia.pocketdols.R

import app.layout.DateFormats

class CallTimer(
    private val call: ActVideoCall,
    private val level: Int,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 100) {
    override fun onTick(millisUntilFinished: Long) {
        val t = millisUntilFinished / 1000
        call.run {
            // t is the number of whole seconds left, truncated, so 9,950 ms gives 9. This block
            // therefore runs once per second, not on every 100 ms tick, and refreshes stats after
            // each requestTurnServer call.
            if (callDuration != t.toInt()) {
                callDuration = t.toInt()
                webRtcClient?.requestTurnServer(millisUntilFinished) { refreshStatus() }
            }
            binding!!.timeout.text = DateFormats.instance.formatMillisInZone(millisUntilFinished, "mm:ss", "UTC")
            if (millisUntilFinished < 10000) {
                if (level > 0) {
                    showCallMessageWithDefaults(String.format(getString(R.string.rtc_before_end_unknown), callDuration))
                } else
                    showCallMessageWithDefaults(String.format(getString(R.string.rtc_before_end), callDuration))

                // Blink the remaining time during the last seconds
                val isEven = t % 2 == 0L
                // The selected state is flipped only when it equals isEven, so it alternates each
                // second: at t=9 it becomes true, and at t=8 it becomes false.
                if (binding!!.timeout.isSelected == isEven)
                    binding!!.timeout.isSelected = !isEven
            }
        }
    }

    private fun refreshStatus() {
        call.webRtcClient?.let { call.onStatsReport(it.currentStats()) }
    }


    override fun onFinish() {
        call.run {
            binding!!.timeout.text = "00:00"
            if (isArtistCall) {
                endCall("timeout")
            }
        }
    }
}
