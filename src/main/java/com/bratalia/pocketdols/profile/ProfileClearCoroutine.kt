/*
 * Resets the host's progress dialog with setPercent(null), and does nothing when there is no
 * dialog.
 */
package com.bratalia.pocketdols.profile

/** 진행률 표시 초기화 */
class ProfileClearCoroutine(
    private val host: ActProfileEditJC
) {
    suspend fun invokeSuspend() {
        host.getProgressDialog()?.setPercent(null)
    }
}
