/*
 * Broadcast receiver that logs each received intent's action and has the call refresh its signal
 * strength, without checking which action arrived.
 */
package com.bratalia.pocketdols.webrtc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import log.Logger

class IntentReceiver(private val call: ActVideoCall) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.e(this, "DEV0001_TEST_intent = ${intent?.action}")
        call.updateSignalStrength()
    }
}
