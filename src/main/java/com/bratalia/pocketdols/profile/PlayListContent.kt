/*
 * Shows playlists in a horizontal pager driven by the caller's pager state, mapping each page
 * index onto the shared snapshot list and rendering one padded playlist item per page.
 */
package com.bratalia.pocketdols.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.profile.ui.playListItem
import com.google.gson.k

class PlayListContent(
	private val pagerState: PagerState,
	private val items: SnapshotStateList<k>
) {

	@Composable
	fun Content() {
		HorizontalPager(
			state = pagerState,
			pageSpacing = 15.dp,
		) { page ->
			// The page index wraps around the list so the pager can loop.
			items.getOrNull(page % items.size.coerceAtLeast(1))?.let { playlist ->
				playListItem(
					playlist,
					modifier = Modifier.padding(start = 16.dp, end = 16.dp),
				)
			}
		}
	}
}
