/*
 * Drives paging for a lazy list: a derived flag follows the scroll position, and an effect keyed
 * on it and on isLoading asks for more.
 */
package ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

/** Calls onLoadMore once the last visible item comes within buffer items of the list's end. */
@Composable
fun InfiniteListHandler(listState: LazyListState, buffer: Int, isLoading: Boolean, onLoadMore: () -> Unit) {
    val loadMore by rememberUpdatedState(onLoadMore)
    val nearEnd by remember(listState, buffer) {
        derivedStateOf {
            val info = listState.layoutInfo
            val last = info.visibleItemsInfo.lastOrNull()?.index ?: return@derivedStateOf false
            // With 20 items and buffer 3, this turns true once index 16 is visible (16 >= 20 - 1 -
            // 3); an empty list never triggers.
            info.totalItemsCount > 0 && last >= info.totalItemsCount - 1 - buffer
        }
    }
    // The effect reruns only when either key changes, so a load that ends while still near the end
    // fires the next one.
    LaunchedEffect(nearEnd, isLoading) {
        if (nearEnd && !isLoading) loadMore()
    }
}
