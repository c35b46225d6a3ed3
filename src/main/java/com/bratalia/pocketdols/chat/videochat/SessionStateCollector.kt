/*
 * Feeds broadcast session states into a new SessionStateHandler for this activity; collection ends
 * only by cancellation.
 */
package com.bratalia.pocketdols.chat.videochat

import com.amazonaws.ivs.broadcast.BroadcastSession
import kotlinx.coroutines.flow.SharedFlow

suspend fun ActVideoChatBroadcastJC.SessionStateCollector(flow: SharedFlow<BroadcastSession.State>) {
    return flow.collect(SessionStateHandler(this))
}
