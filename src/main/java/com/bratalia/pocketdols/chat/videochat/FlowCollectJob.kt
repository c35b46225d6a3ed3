/*
 * Passes each value from the shared flow, nulls included, to flowEmitter.
 */
package com.bratalia.pocketdols.chat.videochat

import kotlinx.coroutines.flow.SharedFlow

suspend fun ActVideoChatBroadcastJC.FlowCollectJob(flow: SharedFlow<Any?>) {
    return flow.collect {
        flowEmitter(it)
    }
}
