/*
 * Acts as a (LoadState) -> Unit that opens the host's profile image in ActMediaViewer. It passes a
 * JSON with "url" from getProfileImageStatic and "type" "image".
 */
package com.bratalia.pocketdols.profile

import com.bratalia.pocketdols.activity.ActMediaViewer
import app.views.compose.LoadState
import app.layout.JsonBuilder

/** 이미지 상태 핸들러 */
class ImageStateHandler(
    private val activity: ActProfileEditJC
) : (LoadState) -> Unit {
    fun openImageOnSuccess(state: LoadState) {
        // Every state other than SUCCESS is ignored, so loading or failure never opens the viewer.
        if (state == LoadState.SUCCESS) {
            ActMediaViewer.start(
                activity,
                null,
                JsonBuilder()
                    .addString("url", ActProfileEditJC.getProfileImageStatic(activity))
                    .addString("type", "image")
                    .getJson()
            )
        }
    }
    override fun invoke(state: LoadState) = openImageOnSuccess(state)
}
