/*
 * Acts as an (Int) -> Unit that launches a separate coroutine per value, calling target.Z with
 * that Int and 0f.
 */
package com.bratalia.pocketdols.profile

import C.C_2
import coroutine.CoroutineUtils

/** 전달받은 페이지로 페이저 이동 */
class UploadProgressCallback(
    private val target: C_2
) : (Int) -> Unit {
    fun onUploadProgress(progress: Int) {
        CoroutineUtils.launch { target.Z(progress, 0f) }
    }
    override fun invoke(progress: Int) = onUploadProgress(progress)
}
