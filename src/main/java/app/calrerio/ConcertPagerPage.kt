/*
 * Renders one page of a pager of concert cards from JSON items, using the host's group map for the
 * group name and fallback image. The card is a cropped thumbnail with a dark gradient and a
 * centred caption of group name, start time and title. Tapping the image opens the concert detail
 * screen for that item's detail number. The host's group map should be filled before the cards are
 * drawn, or group lookups come back empty.
 */
package app.calrerio

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.request.ImageRequest
import com.google.gson.JsonObject
import com.bratalia.pocketdols.concert.ActConcertDetail
import app.layout.DateFormats
import app.layout.JsonUtils
import app.views.compose.ColorPalette
import app.views.compose.CText
import app.views.compose.click
import app.views.compose.dp2sp
import coil.compose.AsyncImage

/**
 * items is indexed directly by pager page, and host supplies the group map and starts the detail
 * activity.
 */
class ConcertPagerPage(
    private val items: List<JsonObject>,
    private val host: FrmUserHome
) {

    @Composable
    fun drawConcertCard(pager: PagerScope, page: Int) {
        // Throws if page is outside items, so the pager's page count must equal items.size.
        val item = items[page]
        // group is null when the map has no entry for this group_no.
        val group = host.getGroupMap()[
            JsonUtils.getInt(item, "group_no", -2)
        ]
        // An empty image_thumb falls back to the group's img_small, so a card can still show the
        // group image.
        val thumbRaw = JsonUtils.getString(item, "image_thumb", "")
            .ifEmpty {
                JsonUtils.getString(
                    host.getGroupMap()[
                        JsonUtils.getInt(item, "group_no", -1)
                    ],
                    "img_small", ""
                )
            }

        val rawDate = JsonUtils.getString(item, "sdate_time", "")
        // Turns a stored time such as yyyy-MM-dd HH:mm:ss into yyyy.MM.dd HH:mm, dropping the
        // seconds and using dots, with UTC passed as the zone. An empty value is shown as it is
        // and is never parsed.
        val dateText = if (rawDate.isNotEmpty()) {
            DateFormats.instance.convertDateFormat(
                rawDate, "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd HH:mm", "UTC"
            )
        } else rawDate

        val groupName = JsonUtils.getString(group, "group_name", "")
        val concertName = JsonUtils.getString(item, "title", "")

        // Children draw in order, so the gradient covers the image and the caption sits on top,
        // all anchored to the bottom edge.
        Box(contentAlignment = Alignment.BottomCenter) {
            AsyncImage(
                ImageRequest.Builder(LocalContext.current)
                    .data(thumbRaw)
                    .placeholder(2131231210)
                    .error(2131231210)
                    .build(),
                "",
                Modifier.fillMaxSize().click { openConcertDetail(host, item) },
                contentScale = ContentScale.Crop
            )

            // dark gradient over the lower part so the caption stays readable
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.75f)
                    .background(
                        Brush.verticalGradient(
                            listOf(Color(0x00363636), Color(0xFF363636))
                        )
                    )
            ) {}

            // The first line joins group name and time around a vertical bar; the title below has
            // 62dp of padding under it.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CText(
                    text = "$groupName ┃ $dateText",
                    color = ColorPalette.secondary,
                    fontSize = 12.dp2sp()
                )
                CText(
                    text = concertName,
                    modifier = Modifier.padding(
                        start = 20.dp,
                        top = 10.dp,
                        end = 20.dp,
                        bottom = 62.dp
                    ),
                    color = ColorPalette.secondary,
                    fontSize = 18.dp2sp(),
                    textAlign = TextAlign.Center
                )
            }
        }
    }

    /**
     * Reads detail_no, which is -2 when missing, and passes it to ActConcertDetail as the int
     * extra EXTRA_SEQ.
     */
    private fun openConcertDetail(
        host: FrmUserHome,
        item: JsonObject
    ) {
        val seq = JsonUtils.getInt(item, "detail_no", -2)

        // requireActivity throws when the host has no activity, so this must only run while the
        // host is attached.
        host.startActivity(
            Intent(host.requireActivity(), ActConcertDetail::class.java)
                .putExtra(
                    "EXTRA_SEQ",
                    seq
                )
        )
    }
}
