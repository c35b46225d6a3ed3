package app.views.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow

@Composable
fun PagerState.onLoadMorePager(action: () -> Unit) {
    // Guard keeps last() below from throwing when no page is laid out.
    if (layoutInfo.visiblePagesInfo.isNotEmpty()) {
        val isLast = remember { derivedStateOf { isLastPage(this) } }
        // Keyed on the flag, so action runs once each time the last page becomes visible, not on
        // every recomposition.
        LaunchedEffect(isLast.value) {
            if (isLast.value) action()
        }
    }
}

@Composable
fun LazyListState.onLoadMoreLazy(
    threshold: Int = 6,
    reverse: Boolean = true,
    action: () -> Unit,
) {
    if (layoutInfo.visibleItemsInfo.isNotEmpty()) {
        val isLast = remember {
            derivedStateOf { isLastVisibleItem(this, reverse, threshold) }
        }
        LaunchedEffect(isLast.value) {
            if (isLast.value) action()
        }
    }
}

@Composable
fun PagerState.onPageSelected(action: (Int) -> Unit) {
    LaunchedEffect(this) {
        // snapshotFlow emits the current page at start, then only when it changes.
        snapshotFlow { currentPage }.collect(PageSelectCollector(action))
    }
}

// True when the last visible item is the list's final item (if reverse is set),
// or when it sits threshold items or fewer before the end.
private fun isLastVisibleItem(
    listState: LazyListState,
    reverse: Boolean,
    threshold: Int,
): Boolean {
    return with(listState.layoutInfo.visibleItemsInfo.last()) {
        when {
            reverse && index == listState.layoutInfo.totalItemsCount - 1 -> true
            else -> {
                // With 20 items and threshold 6, this fires once index 13 or later is the last
                // visible one; index 0 never fires.
                index != 0 && index >= listState.layoutInfo.totalItemsCount - (1 + threshold)
            }
        }
    }
}

private fun isLastPage(pagerState: PagerState): Boolean {
    return pagerState.layoutInfo.visiblePagesInfo.last().index == pagerState.pageCount - 1
}
