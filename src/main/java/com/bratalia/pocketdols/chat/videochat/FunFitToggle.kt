package com.bratalia.pocketdols.chat.videochat

/**
 * 화면 비율 조정 기능
 */
class FunFitToggle(private val menu: VideoMenuJC) : () -> Unit {

    /**
     * 화면 비율 조정을 위한 실제 동작 로직
     */
    fun toggle() {
        VideoMenuJC.setFitModeOf(menu, !VideoMenuJC.readFitMode(menu))
        // The mode is read back after the write, so the call receives the new value.
        menu.mAct.callFunctionWithFlag("FunFitMode", VideoMenuJC.readFitMode(menu))
    }

    override fun invoke() {
        toggle()
    }
}
