package de

import log.Logger
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

/** An SdpObserver whose hooks only log; subclasses override what they need. */
open class BaseSdpObserver : SdpObserver {
    override fun onCreateSuccess(description: SessionDescription?) {}

    override fun onSetSuccess() {}

    override fun onCreateFailure(error: String?) {
        Logger.log("RTC sdp create failure $error")
    }

    override fun onSetFailure(error: String?) {
        Logger.log("RTC sdp set failure $error")
    }
}
