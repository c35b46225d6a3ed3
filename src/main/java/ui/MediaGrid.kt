/*
 * Draws media thumbnails in rows of three, using each item's thumbnail or, when that is empty, its
 * full URL.
 */
package ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.views.compose.MediaItem
import app.views.compose.SharedTransitionHolder
import coil.compose.AsyncImage

/** Thumbnails of a message's media, three a row; a tap hands the item to onItemClick (the viewer opens it). */
@Composable
fun MediaGrid(
    list: List<MediaItem>,
    viewerState: SharedTransitionHolder,
    onItemClick: (MediaItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier.padding(top = 6.dp)) {
        // chunked(3) leaves a shorter last row, so 7 items give rows of 3, 3 and 1.
        list.chunked(3).forEach { row ->
            Row {
                // The size depends on the whole list's count: a single item is drawn at 180dp,
                // otherwise each is 80dp plus 2dp padding per side, so a full row is 252dp wide.
                row.forEach { media ->
                    AsyncImage(
                        model = media.thumb.ifEmpty { media.url },
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .padding(2.dp)
                            .size(if (list.size == 1) 180.dp else 80.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .clickable { onItemClick(media) },
                    )
                }
            }
        }
    }
}
