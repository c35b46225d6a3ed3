package com.bratalia.pocketdols.chat.videochat

/**
 * 채팅창 표시 처리
 * 채팅창 표시 콜백
 */
class ShowChatCallback(private val menu: VideoMenuJC) : (Boolean) -> Unit {

    /**
     * 채팅창 표시를 위한 실제 로직
     */
    fun setShowChatState(current: Boolean) { menu.showChat = current }

    /**
     * The passed value is stored unchanged, so this never flips showChat.
     */
    override fun invoke(o: Boolean) { setShowChatState(o) }
}
