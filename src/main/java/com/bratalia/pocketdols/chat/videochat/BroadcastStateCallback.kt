package com.bratalia.pocketdols.chat.videochat

/**
 * 방송 상태 처리
 * 후면 카메라 사용 여부를 반영하는 콜백
 */
class BroadcastStateCallback(private val menu: VideoMenuJC) : (Boolean) -> Unit {

    /**
     * The argument is ignored. The value comes from the broadcast manager instead.
     */
    fun onState(current: Boolean) {
        VideoMenuJC.setBackCameraOf(menu, VideoMenuJC.readBroadcastManager(menu).isBackCamera)
    }

    override fun invoke(o: Boolean) {
        onState(o)
    }
}
