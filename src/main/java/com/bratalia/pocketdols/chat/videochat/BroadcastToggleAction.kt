package com.bratalia.pocketdols.chat.videochat

/**
 * 방송 전환 처리 기능
 * 음성/카메라 모드 전환
 */
class BroadcastToggleAction(private val menu: VideoMenuJC) : () -> Unit {

    /**
     * 방송 전환 처리에 대한 실제 로직
     */
    fun onToggle() {
        // When not connected, nothing is sent and the mode is left unchanged.
        if (menu.isConnected) {
            menu.sendCameraMode(VideoMenuJC.readBroadcastManager(menu).isVideoMuted)
            // isVideoMuted is read again after sendCameraMode, so the mode follows its value at
            // this point.
            VideoMenuJC.readBroadcastManager(menu).setBroadcastMode(
                if (VideoMenuJC.readBroadcastManager(menu).isVideoMuted) "voice" else "camera"
            )
        }
    }

    override fun invoke() {
        onToggle()
    }
}
