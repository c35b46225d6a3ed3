/*
 * Callback that, when invoked, passes the name "FunHelpDialog" to callFunction on the menu's mAct.
 */
package com.bratalia.pocketdols.chat.videochat

class HelpDialogAction(private val menu: VideoMenuJC) : () -> Unit {

    /**
     * 도움말 다이얼로그 표시 실제 로직
     */
    fun openHelp() {
        menu.mAct.callFunction("FunHelpDialog")
    }

    override fun invoke() {
        openHelp()
    }
}
