/*
 * SDP observer that keeps the base handling of a created description, then logs it.
 */
package com.bratalia.pocketdols.webrtc

import log.Logger
import de.BaseSdpObserver
import org.webrtc.SessionDescription

class SdpObserver: BaseSdpObserver() {
    override fun onCreateSuccess(description: SessionDescription?) {
        super.onCreateSuccess(description)
        Logger.e(this, "DEV0001_TEST_RTC sdpObserver")
    }
}
