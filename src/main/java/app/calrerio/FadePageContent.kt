/*
 * Renders one page of a paged concert carousel from the JsonObject at a given index in a shared
 * snapshot list. invoke picks one image URL, draws a blurred copy of it as the backdrop, and then
 * lays out a row with the date, title and countdown on the left and the sharp poster on the right.
 * Tapping either side starts ActConcertDetail with the item's detail_no as EXTRA_SEQ. The fragment
 * supplies the activity for launching screens and the cache used for group images.
 */
package app.calrerio

import android.content.Intent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.google.gson.JsonObject
import com.bratalia.pocketdols.concert.ActConcertDetail

import app.layout.DateFormats
import app.layout.JsonUtils
import app.views.compose.BlurTransformation
import app.views.compose.CText
import app.views.compose.ColorPalette
import app.views.compose.click
import app.views.compose.dp2sp

/**
 * Because items is a SnapshotStateList, Compose tracks the reads in invoke, so changes to the list
 * can recompose the pages that use them.
 */
internal class FadePageContent(
    private val items: SnapshotStateList<JsonObject>,
    private val fragment: CalreRioFragment
) {
    /**
     * Wired to the text column; -1 is the fallback passed to JsonUtils.getInt for detail_no, and
     * requireActivity throws if the fragment is detached at tap time.
     */
    private fun openConcertDetailFromThumb(
        fragment: CalreRioFragment,
        item: JsonObject
    ) {
        val intent = Intent(
            fragment.requireActivity(),
            ActConcertDetail::class.java
        )
            .putExtra(
                "EXTRA_SEQ",
                JsonUtils.getInt(item, "detail_no", -1)
            )
        fragment.startActivity(intent)
    }

    /**
     * Performs the same launch as the thumb handler, but is wired to the poster, so the two taps
     * can be changed independently.
     */
    private fun openConcertDetailFromCard(
        fragment: CalreRioFragment,
        item: JsonObject
    ) {
        val intent = Intent(
            fragment.requireActivity(),
            ActConcertDetail::class.java
        )
            .putExtra(
                "EXTRA_SEQ",
                JsonUtils.getInt(item, "detail_no", -1)
            )
        fragment.startActivity(intent)
    }

    /**
     * Must run inside a composition, and index must be within items or the list lookup throws.
     */
    @Composable
    fun invoke(
        pageScope: BoxScope,
        index: Int
    ) {
        val item = items[index]
        val thumbUrl = JsonUtils.getString(item, "image_thumb", "")
        // Without a concert thumbnail, fall back to the group's small image
        val imageUrl =
            if (thumbUrl.length == 0) {
                // The group lookup uses -2 as the fallback group_no, so an item without one reads
                // cache key -2; if that has no img_small either, imageUrl is left empty.
                JsonUtils.getString(
                    fragment.cache[JsonUtils.getInt(item, "group_no", -2)],
                    "img_small",
                    ""
                )
            } else {
                thumbUrl
            }

        // Blurred background
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(imageUrl)
                .crossfade(true)
                .error(2131231210)
                .transformations(
                    BlurTransformation(
                        LocalContext.current,
                        20.0f
                    )
                )
                .size(100)
                .build(),
            contentDescription = "",
            modifier = Modifier.fillMaxSize()
                .clip(RoundedCornerShape(20.dp))
                .blur(120.dp),
            contentScale = ContentScale.Crop
        )

        // Weighted children are measured last, so the poster's width comes from the row height and
        // its aspect ratio, and the text column takes whatever width remains.
        Row(
            modifier = Modifier.fillMaxSize()
                .graphicsLayer { alpha = alpha }
        ) {
            // The paddings add up to 48 dp at the top, 25 at the end, 42 at the bottom and 15 at
            // the start; click comes after them, so only the inner area responds.
            Column(
                modifier = Modifier.weight(1.0f)
                    .fillMaxHeight()
                    .padding(15.dp)
                    .padding(top = 33.dp, end = 10.dp, bottom = 27.dp)
                    .click { openConcertDetailFromThumb(fragment, item) },
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                val startDate = JsonUtils.getString(item, "sdate_time", "")
                // Converts the stored seconds-precision pattern to a dotted, minute-precision one,
                // passing UTC as the zone; an empty value skips conversion.
                val dateText =
                    if (startDate.length > 0) {
                        DateFormats.instance.convertDateFormat(
                            startDate,
                            "yyyy-MM-dd HH:mm:ss",
                            "yyyy.MM.dd HH:mm",
                            "UTC"
                        )
                    } else {
                        startDate
                    }
                CText(
                    dateText,
                    color = ColorPalette.textGray,
                    fontSize = 12.dp2sp()
                )

                // Weight 1 lets the title absorb spare height, so with SpaceBetween the date stays
                // at the top and the badge at the bottom.
                CText(
                    JsonUtils.getString(item, "title", ""),
                    Modifier.padding(top = 5.dp, bottom = 6.dp)
                        .weight(1.0f),
                    ColorPalette.darkGray,
                    16.dp2sp(),
                    FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )

                // A d_day of "7" shows "D-7", and a missing value shows "D-". The first padding
                // sits outside the pill and the second inside it.
                CText(
                    "D-" + JsonUtils.getString(item, "d_day", ""),
                    Modifier.padding(bottom = 5.dp)
                        .background(ColorPalette.comingBackground, RoundedCornerShape(50))
                        .padding(horizontal = 18.dp, vertical = 5.dp),
                    ColorPalette.comingText,
                    10.dp2sp()
                )
            }

            // Concert poster
            AsyncImage(
                model = ImageRequest.Builder(fragment.requireActivity())
                    .data(imageUrl)
                    .crossfade(true)
                    .placeholder(2131231210)
                    .error(2131231210)
                    .build(),
                contentDescription = "",
                modifier = Modifier.padding(15.dp)
                    .fillMaxHeight()
                    .aspectRatio(0.9285714f)
                    .clip(RoundedCornerShape(15.dp))
                    .click { openConcertDetailFromCard(fragment, item) },
                contentScale = ContentScale.Crop
            )
        }
    }
}
