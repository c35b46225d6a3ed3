/*
 * Builds one feed grid cell in Compose, reading every field from Gson JsonObjects through
 * JsonUtils with empty-string defaults. An empty thumbnail URL sends the cell down the placeholder
 * branch. A ConstraintLayout makes the thumbnail the full width, sets its height from thumbSize,
 * and centres the optional video icon by linking all four of its sides to the thumbnail.
 * memberInfo is nullable and is passed straight to JsonUtils for the nickname.
 */
package app.feed.sheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.layout.JsonUtils
import app.views.compose.CText
import app.views.compose.dp2sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.google.gson.JsonObject

/**
 * Grid cell for one feed entry: the
 * thumbnail ("attach_thumb", with a video icon over it for "attach_type" "video", or a placeholder
 * when there is none) in a box of thumbSize's ratio, the entry's "contents" and the member's
 * "mb_nick". A tap hands the entry to onClick.
 */
@Composable
fun FeedGridItem(
    item: JsonObject,
    memberInfo: JsonObject?,
    thumbSize: Dimension = Dimension.ratio("160:120"),
    onClick: (JsonObject) -> Unit
) {
    // The Context is needed by the Coil request builder.
    val context = LocalContext.current
    // The whole cell, the thumbnail and both text lines, is a single click target.
    Column(Modifier.clickable { onClick(item) }) {
        ConstraintLayout(Modifier.fillMaxWidth()) {
            // videoIcon is only attached when the entry is a video.
            val (thumb, videoIcon) = createRefs()
            val thumbUrl = JsonUtils.getString(item, "attach_thumb", "")
            if (thumbUrl.isNotEmpty()) {
                // The same resource id serves as both the placeholder and the error image, so a
                // failed load looks the same as one still loading.
                AsyncImage(
                    ImageRequest.Builder(context).data(thumbUrl).crossfade(true)
                        .placeholder(2131231310).error(2131231310).build(),
                    "",
                    Modifier.clip(RoundedCornerShape(4.dp)).fillMaxSize().constrainAs(thumb) {
                        // Centred horizontally across the parent.
                        linkTo(parent.start, parent.end)
                        width = Dimension.matchParent
                        // The height follows thumbSize as a width:height ratio: the default
                        // 160:120 gives 120 dp of height for a 160 dp wide cell.
                        height = thumbSize
                    },
                    contentScale = ContentScale.Crop
                )
                // Exact, case-sensitive match on "video"
                if (JsonUtils.getString(item, "attach_type", "") == "video") {
                    // It is added after the thumbnail, so it draws above it. ContentScale.Inside
                    // never scales it up.
                    Image(
                        painterResource(2131231413),
                        "",
                        Modifier.constrainAs(videoIcon) {
                            // All four links to the thumbnail centre the icon on it.
                            top.linkTo(thumb.top)
                            bottom.linkTo(thumb.bottom)
                            start.linkTo(thumb.start)
                            end.linkTo(thumb.end)
                        },
                        contentScale = ContentScale.Inside
                    )
                }
            } else {
                // With no thumbnail, the fallback image fills the same ratio box, framed by a 1 dp
                // light grey rounded border instead of a clip.
                Image(
                    painterResource(2131231310),
                    "",
                    Modifier.border(1.dp, Color(0xFFD9D9D9), RoundedCornerShape(5.dp)).constrainAs(thumb) {
                        linkTo(parent.start, parent.end)
                        width = Dimension.matchParent
                        height = thumbSize
                    },
                    contentScale = ContentScale.Inside
                )
            }
        }
        // trim() removes leading and trailing whitespace, so blank space does not use up either of
        // the two visible lines.
        CText(
            JsonUtils.getString(item, "contents", "").trim(),
            Modifier.padding(top = 6.dp),
            fontSize = 14.dp2sp(),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        // Grey, smaller text for the member's nickname.
        CText(
            JsonUtils.getString(memberInfo, "mb_nick", ""),
            Modifier.padding(top = 6.dp),
            Color(0xFF828282),
            12.dp2sp()
        )
    }
}
