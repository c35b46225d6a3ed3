package com.bratalia.pocketdols.chat.videochat

import W.r0_2

/**
 * 토글 상태 설정 클래스
 */
class ToggleStateSetter(
    private val flagState: r0_2
) : (Boolean) -> Unit {
    
    /**
     * 토글 상태 설정 실제 로직
     */
    fun setState(value: Boolean) {
        // The given value is written as is, so this never flips the flag.
        VideoMenuJC.writeFlagValue(flagState, value)
    }

    override fun invoke(value: Boolean) {
        setState(value)
    }
}
