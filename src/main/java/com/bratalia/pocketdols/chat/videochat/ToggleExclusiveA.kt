package com.bratalia.pocketdols.chat.videochat

/**
 * 메뉴버튼 표시 설정
 * 글자 크기 조절 버튼을 표시하는 경우는 다른 메뉴를 클로즈
 */
class ToggleExclusiveA(private val menu: VideoMenuJC) : () -> Unit {
    
    /**
     * 글자 크기 조절 버튼 표시 설정 기능
     */
    fun toggleExclusive() {
        VideoMenuJC.setShowFontScaleBtnOf(menu, !VideoMenuJC.readShowFontScaleBtn(menu))
        // Only turning the font button on hides the option button. Turning it off leaves the
        // option button as it was.
        if (VideoMenuJC.readShowFontScaleBtn(menu)) { VideoMenuJC.setShowOptionButtonOf(menu, false) }
    }

    override fun invoke() {
        toggleExclusive()
    }
}
