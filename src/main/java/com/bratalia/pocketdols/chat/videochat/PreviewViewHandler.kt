/*
 * Stores each emitted preview view in two activity fields, and clears the preview container's
 * children when the emission is null.
 */
package com.bratalia.pocketdols.chat.videochat

import com.amazonaws.ivs.broadcast.ImagePreviewView
import kotlinx.coroutines.flow.FlowCollector

class PreviewViewHandler(private val activity: ActVideoChatBroadcastJC) : FlowCollector<ImagePreviewView?> {

    override suspend fun emit(value: ImagePreviewView?) {
        activity.mCurrentPreview = value
        activity.mPreviewView = value

        // A non-null preview is only recorded here; this handler never adds it to the container.
        if (value == null) {
            activity.binding.previewContainer.removeAllViews()
        }
    }

}
