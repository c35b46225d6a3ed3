/*
 * Calls makeInvisible on the binding's capture animation view; nothing here suspends.
 */
package com.bratalia.pocketdols.chat.videochat

import util.makeInvisible

suspend fun ActVideoChatBroadcastJC.HideCaptureView() {
    binding.captureAniView.makeInvisible()
}
