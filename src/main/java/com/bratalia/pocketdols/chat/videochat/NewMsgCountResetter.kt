/*
 * Scrolls the list back to its first item and clears videoMenu's new-message count, but only when
 * the first visible index is at most that count and pending has entries.
 */
package com.bratalia.pocketdols.chat.videochat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshots.SnapshotStateList

suspend fun NewMsgCountResetter(chatViewModel: LazyListState, videoMenu: VideoMenuJC, pending: SnapshotStateList<*>) {
    //메시지 영역에 새로운 메시지 수신 시 Count 리셋
    val latestIndex = chatViewModel.layoutInfo.visibleItemsInfo.firstOrNull()?.index ?: -1
    if (latestIndex <= videoMenu.newMsgCnt && !pending.isEmpty()) {
        // animateScrollToItem suspends until the scroll ends, so the count is cleared only after
        // that.
        chatViewModel.animateScrollToItem(0)
        videoMenu.newMsgCnt = 0
    }
}
