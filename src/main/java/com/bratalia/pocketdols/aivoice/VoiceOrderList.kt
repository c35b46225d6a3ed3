package com.bratalia.pocketdols.aivoice

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.paging.PagingSource
import androidx.paging.compose.LazyPagingItems
import app.audio.AudioPlayer
import app.layout.JsonUtils
import app.views.compose.CText
import app.views.compose.dp2sp
import com.google.gson.JsonObject

/**
 * The key of the page before the one [params] loads. The paged lists go forward from their newest
 * row, each next key being a row number of the page before, so no page stands before a loaded one.
 */
fun getPrevKey(params: PagingSource.LoadParams<Int>): Int? = null

/**
 * The AI voice orders, in sections by month ([VoiceOrderItem.getGroupKey]). Secret mail orders fill
 * one per row, feed orders two (a dummy item keeps a row's place empty). Tapping an order's play
 * button hands it to [onPlayItem]; its state and progress are Compose state, so the row follows
 * the player.
 */
@Composable
fun VoiceOrderList(
    type: AiVoiceManager.VoiceType,
    itemList: LazyPagingItems<VoiceOrderItem>,
    artistsByNo: HashMap<Int, JsonObject>,
    modifier: Modifier = Modifier,
    onPlayItem: (VoiceOrderItem) -> AudioPlayer,
) {
    val columns = if (type == AiVoiceManager.VoiceType.FEED) 2 else 1
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items((itemList.itemCount + columns - 1) / columns) { row ->
            val first = row * columns
            val item = itemList[first] ?: return@items
            // A title opens each month: the row's first order differs from the last real one above.
            val above = (first - 1 downTo maxOf(0, first - 2)).map { itemList.peek(it) }.firstOrNull { it != null && !it.isDummy }
            Column {
                if (above?.groupKey != item.groupKey) {
                    CText(
                        text = item.groupKey,
                        modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                        color = Color(0xFF333333),
                        fontSize = 14.dp2sp(),
                        fontWeight = FontWeight.Bold,
                    )
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    for (index in first until first + columns) {
                        val order = if (index < itemList.itemCount) itemList[index] else null
                        if (order == null || order.isDummy) {
                            Spacer(Modifier.weight(1f))
                        } else {
                            VoiceOrderCard(
                                order,
                                artistsByNo[JsonUtils.getInt(order.jsonObj, "artist_no", -1)],
                                Modifier.weight(1f),
                                onPlayItem,
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun VoiceOrderCard(
    item: VoiceOrderItem,
    artist: JsonObject?,
    modifier: Modifier,
    onPlayItem: (VoiceOrderItem) -> AudioPlayer,
) {
    val playing = item.orderType == AiVoiceManager.VoiceState.PLAYING
    Column(
        modifier = modifier
            .border(1.dp, Color(0xFFE0E0E0), RoundedCornerShape(10.dp))
            .padding(12.dp)
    ) {
        CText(
            text = JsonUtils.getString(artist, "artist_name", ""),
            color = Color(0xFF333333),
            fontSize = 12.dp2sp(),
            fontWeight = FontWeight.Bold,
        )
        CText(
            text = item.voiceText,
            modifier = Modifier.padding(top = 6.dp),
            color = Color(0xFF666666),
            fontSize = 12.dp2sp(),
            maxLines = 3,
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = if (playing) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                contentDescription = "",
                modifier = Modifier
                    .size(28.dp)
                    .clickable { onPlayItem(item) },
                tint = Color(0xFF8670FD),
            )
            if (playing) {
                LinearProgressIndicator(
                    progress = { item.progressState.coerceIn(0f, 1f) },
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 8.dp),
                    color = Color(0xFF8670FD),
                )
            }
        }
    }
}
