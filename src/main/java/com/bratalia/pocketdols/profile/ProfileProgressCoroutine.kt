/*
 * Computes an upload percent from the finished count, the current item's value and the list size,
 * and writes it to the host's progress dialog when one exists.
 */
package com.bratalia.pocketdols.profile

import java.util.ArrayList

/** 진행률 계산 후 표시 갱신 (최대 100) */
class ProfileProgressCoroutine(
    private val host: ActProfileEditJC,
    private val done: Int,
    private val current: Int,
    private val list: ArrayList<*>
) {
    suspend fun invokeSuspend() {
        host.getProgressDialog()?.let { progress ->
            val tot = progress.getProgress() + (done * 100 + current)
            val all = progress.getProgress() + (list.size) * 100.0f
            // With getProgress() 0, done 1, current 50 and size 2: 150/200*100 gives 75. minOf
            // caps the result at 100.
            progress.setPercent(minOf((tot / all * 100), 100f).toInt())
        }
    }
}
