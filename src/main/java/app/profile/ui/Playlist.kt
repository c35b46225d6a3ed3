/*
 * Builds, in Compose, the row for one playlist song from a Gson JsonObject. playListItem reads the
 * fields and lays out the cover and text. It places up to four link cards through musicSiteLink
 * and adds a full-width MV button below. The cards and the button both send their URL to openLink,
 * which hands a parsed deep link to ActDeepLink along with the activity behind the composition's
 * context. Nothing is remembered between compositions; every value is read again from the
 * JsonObject.
 */
package app.profile.ui

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.layout.JsonUtils
import app.support.DeepLinkScheme
import app.ui.recycler.BaseActivity
import app.views.compose.CText
import app.views.compose.clickableOnce
import app.views.compose.dp2sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.bratalia.pocketdols.activity.ActDeepLink
import com.google.gson.JsonObject

/** One song of a group's playlist: cover, title, singer, music-site links and the MV button. */
@Composable
fun playListItem(json: JsonObject, modifier: Modifier = Modifier) {
    // Read once during composition and passed down, because the click lambdas that call openLink
    // run outside composition, where LocalContext cannot be read.
    val context = LocalContext.current
    // Missing keys read as empty strings. An empty singer, link or mv_url hides its view.
    val albumImg = JsonUtils.getString(json, "album_img", "")
    val titleSong = JsonUtils.getString(json, "title_song", "")
    val singer = JsonUtils.getString(json, "singer", "")
    Column(modifier) {
        // The fixed 50 dp height matches the cover, so the text column and the link cards share
        // the cover's height.
        Row(Modifier.height(50.dp), verticalAlignment = Alignment.Top) {
            AsyncImage(
                ImageRequest.Builder(context).data(albumImg).crossfade(true).placeholder(2131231392).build(),
                "",
                Modifier.clip(RoundedCornerShape(8.dp)).size(50.dp),
                contentScale = ContentScale.Crop
            )
            // weight(1f) gives the texts only the width left after the cover and the link cards. A
            // long title or singer is cut to one ellipsized line instead of pushing the cards off
            // the row.
            Column(Modifier.fillMaxHeight().weight(1f).padding(start = 12.dp), verticalArrangement = Arrangement.Center) {
                CText(titleSong, Modifier.fillMaxWidth(), Color.Black, 12.dp2sp(), overflow = TextOverflow.Ellipsis,
                    maxLines = 1, lineHeight = 6.dp2sp())
                if (singer.isNotEmpty()) {
                    CText(singer, Modifier.fillMaxWidth().padding(top = 4.dp), Color(0xFF7C7C7C), 10.dp2sp(),
                        overflow = TextOverflow.Ellipsis, maxLines = 1, lineHeight = 6.dp2sp())
                }
            }
            // The call order sets the left-to-right order of the cards. With every link empty, the
            // row ends with the text column.
            musicSiteLink(context, 2131231206, JsonUtils.getString(json, "youtube_url", ""))
            musicSiteLink(context, 2131231204, JsonUtils.getString(json, "melon_url", ""))
            musicSiteLink(context, 2131231203, JsonUtils.getString(json, "apple_url", ""))
            musicSiteLink(context, 2131231205, JsonUtils.getString(json, "spotify_url", ""))
        }
        val mvUrl = JsonUtils.getString(json, "mv_url", "")
        if (mvUrl.isNotEmpty()) {
            // The border is drawn around the box below the 16 dp top gap, and the 8 dp vertical
            // padding sits inside it. The tap area is what remains inside that padding.
            CText(
                "MV 바로가기",
                Modifier.fillMaxWidth().padding(top = 16.dp).border(1.dp, Color.Black, RoundedCornerShape(4.dp))
                    .padding(vertical = 8.dp).clickableOnce { openLink(context, mvUrl) },
                Color.Black, 11.dp2sp(), textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, maxLines = 1
            )
        }
    }
}

/** One card with the site's icon i; an empty url draws nothing. */
@Composable
fun musicSiteLink(context: Context, i: Int, url: String) {
    if (url.isNotEmpty()) {
        Card(
            Modifier.padding(start = 5.dp).clickableOnce { openLink(context, url) },
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(4.dp)
        ) {
            // Color.Unspecified leaves the drawable in its own colours instead of tinting it with
            // the card's content colour.
            Icon(painterResource(i), "", Modifier.size(28.dp), tint = Color.Unspecified)
        }
    }
}

/** The URL is parsed into a DeepLinkScheme and opened from the activity of context. */
private fun openLink(context: Context, url: String) {
    ActDeepLink.companion.open(BaseActivity.fromContext(context), DeepLinkScheme.FACTORY.parse(Uri.parse(url)))
}
