/*
 * Renders a ranked card in Compose from a Gson JsonObject. Each text and URL is read through
 * JsonUtils with an empty-string default, so a missing field shows blank. The thumbnail loads
 * asynchronously through Coil, and a gradient column stacked over it in the same Box holds the
 * rank badge at the top and the two name lines at the bottom. The item object goes unchanged to
 * the click callback, so the caller decides what a tap does.
 */
package app.dialog2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.layout.JsonUtils
import app.views.compose.CText
import app.views.compose.ColorPalette
import app.views.compose.click
import app.views.compose.dp2sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.bratalia.pocketdols.R
import com.google.gson.JsonObject

/**
 * Draws one ranked card: a clickable column holding the thumbnail box with its overlay and rank
 * badge, then the artist and group names. index is zero-based.
 */
@Composable
fun BestCardItem(
    modifier: Modifier = Modifier,
    index: Int,
    item: JsonObject,
    onclick: (JsonObject) -> Unit,
) {
    // The Context is needed by the Coil ImageRequest builder below.
    val context = LocalContext.current
    // Passes the raw JSON item to onclick.
    Column(modifier = modifier.click { onclick(item) }) {
        // A width-to-height ratio of 0.61 makes the card taller than it is wide: a 122 dp wide
        // cell is 200 dp tall. Both the image and the overlay fill this box, so they share its
        // size.
        Box(modifier = Modifier.aspectRatio(0.61f)) {
            // Bought items show "thumb" and others "thumb_watermark". This reads the item JSON
            // directly, not through PhotoCardData, whose keys differ. A missing key gives "".
            val thumbnailUrl = if (JsonUtils.getYesNoBoolean(item, "buy_yn", false)) {
                // Bought card: the plain thumbnail.
                JsonUtils.getString(item, "thumb", "")
            } else {
                // Not bought: the watermarked thumbnail.
                JsonUtils.getString(item, "thumb_watermark", "")
            }
            // Crop fills the 10 dp rounded clip without distortion and cuts off whatever does not
            // fit the 0.61 ratio.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(thumbnailUrl)
                    .crossfade(true)
                    .placeholder(R.drawable.concert_group_placeholder)
                    .build(),
                contentDescription = "",
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            // It is laid after the image in the Box, so it draws on top. The gradient runs from
            // fully transparent at the top to 0x99 alpha at the bottom, darkening the lower part
            // where the names sit. The same 10 dp clip keeps its corners matched to the image.
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(listOf(Color(0x00191919), Color(0x99191919)))
                    )
            ) {
                // The badge sits 10 dp in from the top-left corner on a fixed 23 by 21 dp
                // semi-transparent rounded square, with the rank centred in it.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .padding(start = 10.dp, top = 10.dp)
                        .size(23.dp, 21.dp)
                        .background(Color(0x80151B1E), RoundedCornerShape(4.dp)),
                ) {
                    // Ranks are one-based: index 0 shows "1".
                    CText(
                        text = (index + 1).toString(),
                        color = ColorPalette.onSecondary,
                        fontSize = 14.dp2sp(),
                    )
                }
                // The spacer takes all the height left in the column, which pushes the badge to
                // the top and the two name lines to the bottom of the card.
                Spacer(modifier = Modifier.weight(1f))
                // One line with an ellipsis keeps a long artist name from growing the card. The 2
                // dp bottom gap separates it from the group name.
                CText(
                    text = JsonUtils.getString(item, "artist_name", ""),
                    modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 2.dp),
                    color = ColorPalette.onSecondary,
                    fontSize = 16.dp2sp(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // Smaller text on a single ellipsized line. The 15 dp bottom padding keeps it off
                // the card's lower edge.
                CText(
                    text = JsonUtils.getString(item, "group_name", ""),
                    modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 15.dp),
                    color = ColorPalette.onSecondary,
                    fontSize = 12.dp2sp(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}
