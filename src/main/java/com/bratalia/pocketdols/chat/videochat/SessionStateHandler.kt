/*
 * Handles broadcast session states: each state is logged, a connection clears both retry fields,
 * and invalid, disconnected or error states call retryCheck.
 */
package com.bratalia.pocketdols.chat.videochat

import com.amazonaws.ivs.broadcast.BroadcastSession
import kotlinx.coroutines.flow.FlowCollector

class SessionStateHandler(private val activity: ActVideoChatBroadcastJC) : FlowCollector<BroadcastSession.State> {

    override suspend fun emit(value: BroadcastSession.State) {

        activity.binding.logView.setLog(value.toString())

        when(value) {
            BroadcastSession.State.CONNECTED -> {
                // After a connection, a later failure reaches retryCheck with the retry start time
                // at 0 and no retry pending.
                activity.retryStartTime = 0
                activity.retryPending = false
            }
            BroadcastSession.State.INVALID,
            BroadcastSession.State.DISCONNECTED,
            BroadcastSession.State.ERROR -> {
                activity.retryCheck()
            }
            else -> {

            }
        }

    }

}
