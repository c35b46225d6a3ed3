/*
 * Acts as a () -> Unit that calls requestPhotosStatic with the activity and list, wrapping target
 * in an UploadProgressCallback so each reported Int reaches target.Z.
 */
package com.bratalia.pocketdols.profile

import C.C_2

/** 목록과 페이저 이동 콜백으로 요청 실행 */
class UploadStartAction(
    private val activity: ActProfileEditJC,
    private val list: List<*>,
    private val target: C_2
) : () -> Unit {
    fun startUpload() {
        ActProfileEditJC.requestPhotosStatic(activity, list, UploadProgressCallback(target))
    }
    override fun invoke() = startUpload()
}
