/*
 * Shows group profile notices in a horizontal pager driven by the caller's pager state, rendering
 * the same notice page content on every page.
 */
package com.bratalia.pocketdols.profile

import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.unit.dp
import com.google.gson.k

class NoticeContent(
	private val pagerState: PagerState,
	private val activity: ActGroupProfileJC,
	private val items: SnapshotStateList<k>,
) {

	@Composable
	fun Content() {
		// Pages sit 15 dp apart, and the page count comes from the supplied pager state.
		HorizontalPager(
			state = pagerState,
			pageSpacing = 15.dp,
		) { Page(it) }
	}

	@Composable
	fun Page(page: Int) {
		NoticePageContent(activity, items)
	}
}
