/*
 * Collects preview views into a new PreviewViewHandler for this activity; shared-flow collection
 * never completes normally.
 */
package com.bratalia.pocketdols.chat.videochat

import com.amazonaws.ivs.broadcast.ImagePreviewView
import kotlinx.coroutines.flow.SharedFlow

suspend fun ActVideoChatBroadcastJC.PreviewViewCollector(flow: SharedFlow<ImagePreviewView?>) {
    return flow.collect(PreviewViewHandler(this))
}
