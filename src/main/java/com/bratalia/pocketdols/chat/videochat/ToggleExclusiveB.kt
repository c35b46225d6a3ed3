package com.bratalia.pocketdols.chat.videochat

/**
 * 메뉴버튼 표시 설정
 * 아이콘 버튼을 표시하는 경우는 다른 메뉴를 클로즈
 */
class ToggleExclusiveB(private val menu: VideoMenuJC) : () -> Unit {

    /**
     * 아이콘 버튼 표시 설정 기능
     */
    fun toggleExclusive() {
        VideoMenuJC.setShowOptionButtonOf(menu, !VideoMenuJC.readShowOptionButton(menu))
        // This mirrors ToggleExclusiveA. Showing options hides the font button; hiding options
        // leaves it alone.
        if (VideoMenuJC.readShowOptionButton(menu))
            VideoMenuJC.setShowFontScaleBtnOf(menu, false)
    }

    override fun invoke() {
        toggleExclusive()
    }
}
