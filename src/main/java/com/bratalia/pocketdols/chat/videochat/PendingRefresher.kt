/*
 * Jumps the list to its first item at once, without animation.
 */
package com.bratalia.pocketdols.chat.videochat

import androidx.compose.foundation.lazy.LazyListState

suspend fun PendingRefresher(chatViewModel: LazyListState) {
    chatViewModel.scrollToItem(0)
}
