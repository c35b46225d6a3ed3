package app.landalin

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.layout.DateFormats
import app.views.compose.CText
import app.views.compose.click
import app.views.compose.dp2sp
import app.views.compose.toDp
import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * The live screen's top bar: the profile image (a second one overlapping it when there is more
 * than one member), the artist name and the live title, and on the right either an icon (while
 * videoMute) or the open-range badge, the LIVE badge with the viewer count and the elapsed time.
 * A tap anywhere on the bar calls onProfileClick; the icons call onFinish.
 */
@Composable
fun VideoChatTopBar(
    profileImg: String,
    subProfileImg: String,
    artistName: String,
    members: ArrayList<*>,
    liveTitle: String,
    blockState: Int,
    videoMute: Boolean,
    callCount: String,
    showCameraFeature: Boolean,
    elapsedTime: Long,
    onProfileClick: () -> Unit,
    onFinish: () -> Unit,
    headerModifier: Modifier
) {
    val context = LocalContext.current
    Row(
        Modifier
            .then(headerModifier)
            .height(58.dp)
            .background(Brush.verticalGradient(listOf(Color(0x22000000), Color(0x00000000))))
            .padding(start = 20.dp, top = 12.dp, end = 20.dp)
            .clickable { onProfileClick() }
    ) {
        // The 36 dp box holds 29 dp images; the second one is padded 7 dp at start and top.
        Box(Modifier.size(36.dp), contentAlignment = Alignment.Center) {
            AsyncImage(
                ImageRequest.Builder(context).data(profileImg).crossfade(true).placeholder(2131231392).build(),
                null,
                Modifier.size(29.dp).clip(CircleShape),
                contentScale = ContentScale.Crop
            )
            if (members.size > 1) {
                AsyncImage(
                    ImageRequest.Builder(context).data(subProfileImg).crossfade(true).placeholder(2131231392).build(),
                    null,
                    Modifier.padding(start = 7.dp, top = 7.dp).size(29.dp).clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            }
        }
        Column(Modifier.weight(1f).height(36.dp), verticalArrangement = Arrangement.Center) {
            // With 3 members the template gets artistName and 2; otherwise the plain name shows.
            val displayArtistName = if (members.size > 1) {
                String.format(stringResource(2132017554), artistName, members.size - 1)
            } else artistName
            CText(displayArtistName, Modifier.padding(start = 10.dp), Color.White, 12.dp2sp(),
                overflow = TextOverflow.Ellipsis, maxLines = 1)
            // The title shows only while videoMute is false.
            if (!videoMute) {
                CText(liveTitle, Modifier.padding(start = 10.dp), Color.White, 12.dp2sp())
            }
        }
        if (videoMute) {
            Image(
                painterResource(2131231288), "",
                Modifier.padding(start = 10.dp, end = 10.dp).click { onFinish() },
                contentScale = ContentScale.Inside
            )
        } else {
            Column(horizontalAlignment = Alignment.End) {
                Row {
                    // Only 1, 2 and 3 have a badge text; any other value shows no badge.
                    val blockStateText = when (blockState) {
                        1 -> stringResource(2132018089)
                        2 -> stringResource(2132018073)
                        3 -> stringResource(2132018074)
                        else -> ""
                    }
                    if (blockStateText.isNotEmpty()) {
                        CText(blockStateText,
                            Modifier.background(Color(0x80000000), RoundedCornerShape(4.dp)).padding(horizontal = 4.dp, vertical = 5.dp),
                            Color.White, 10.dp2sp())
                    }
                    // With more than one member the literal "LIVE" gives way to the group text.
                    val countText = if (members.size > 1) stringResource(2132017553) else "LIVE"
                    CText(countText,
                        Modifier.padding(start = 3.dp).height(22.dp).background(Color(0xFFFF1D1D), RoundedCornerShape(4.dp))
                            .padding(horizontal = 4.dp, vertical = 5.dp),
                        Color.White, 10.dp2sp(), textAlign = TextAlign.Center)
                    Row(
                        Modifier.padding(start = 3.dp).height(22.dp).widthIn(min = 30.dp)
                            .background(Brush.linearGradient(listOf(Color(0xFF7B9AFF), Color(0xFFCFC6FA))), RoundedCornerShape(4.dp))
                            .padding(horizontal = 4.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(painterResource(2131231374), "", Modifier.size(8.dp, 8.dp), tint = Color.White)
                        Text(callCount, Modifier.padding(start = 2.dp), color = Color.White, fontSize = 10.dp2sp())
                    }
                    if (showCameraFeature) {
                        Image(
                            painterResource(2131231288), "",
                            Modifier.padding(start = 10.dp, top = 5.dp, bottom = 10.dp).click { onFinish() },
                            contentScale = ContentScale.Inside
                        )
                    }
                }
                // A negative elapsedTime hides the timer; from one hour on, hours are shown.
                if (elapsedTime >= 0L) {
                    val timerText = DateFormats.instance.formatMillisInZone(
                        elapsedTime, if (elapsedTime >= 3600000L) "HH:mm:ss" else "mm:ss", "UTC")
                    CText(timerText, Modifier.padding(top = 5.dp), Color.White, 18.dp2sp())
                }
            }
        }
    }
}

/**
 * The background while the live has no video: a light gradient with the profile image, sized to
 * 60% of the box's smaller side, in the middle. When both flags hold, the box takes the screen's
 * width-to-height ratio and sits at the top centre; otherwise it fills the parent.
 */
@Composable
fun BoxScope.VideoChatBackground(showProfileImg: Boolean, showCameraFeature: Boolean, profileImg: String) {
    var size by remember { mutableStateOf(IntSize.Zero) }
    val gradient = Modifier.background(Brush.verticalGradient(listOf(Color(0xFFDCE2FF), Color(0xFFC6C0FF))))
    val boxModifier = if (showProfileImg && showCameraFeature) {
        val configuration: Configuration = LocalConfiguration.current
        val aspectRatio = configuration.screenWidthDp.toFloat() / configuration.screenHeightDp
        Modifier.fillMaxHeight().aspectRatio(aspectRatio).then(gradient).align(Alignment.TopCenter)
    } else {
        Modifier.fillMaxSize().then(gradient)
    }
    Box(boxModifier.onGloballyPositioned { size = it.size }) {
        val imageSize = (minOf(size.width, size.height) * 0.6f).toInt().toDp()
        AsyncImage(
            ImageRequest.Builder(LocalContext.current).data(profileImg).crossfade(true).placeholder(2131231392).build(),
            null,
            Modifier.size(imageSize).clip(CircleShape).align(Alignment.Center),
            contentScale = ContentScale.Crop
        )
    }
}
