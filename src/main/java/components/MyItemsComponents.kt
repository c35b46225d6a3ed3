/*
 * Compose pieces for a screen of owned items: a category button, a grid header, an item cell, a
 * room-list row body and a popup listing one set's emoticons. None of them keeps state. Each takes
 * what it shows, plus the selected index, the selected item or the check flags, as arguments, and
 * reports taps through callbacks. The caller therefore owns the selection and decides whether the
 * popup is open. Item data is read from Gson JsonObjects through JsonUtils.getString with an empty
 * default, so a missing key shows as blank text or an empty image model rather than failing.
 */
package components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.layout.JsonUtils
import app.views.compose.CText
import coil.compose.AsyncImage
import com.bratalia.pocketdols.R
import com.google.gson.JsonObject
import widgets.AppIcon
import widgets.StateListHolder
import widgets.fixedSp

// ActMyItems' (purchase/buy) own rows and popup.

/** One of the category buttons: highlighted when [index] is the [selected] one; a tap hands [index] on. */
@Composable
fun TabButton(text: String, selected: Int, index: Int, modifier: Modifier = Modifier, onClick: (Int) -> Unit) {
    // The highlight rests on equality alone, so a selected value that matches no button's index,
    // such as -1, leaves every button plain.
    val on = selected == index
    // Clip comes before background so the fill takes the rounded shape. Clickable comes before
    // padding so taps on the padded edge also count.
    CText(
        text = text,
        modifier = modifier
            .clip(RoundedCornerShape(15.dp))
            .background(if (on) Color(0xFF7E57C2) else Color(0xFFF3F3F3))
            .clickable { onClick(index) }
            .padding(vertical = 6.dp),
        color = if (on) Color.White else Color(0xFF333333),
        fontSize = fixedSp(14),
        textAlign = androidx.compose.ui.text.style.TextAlign.Center,
    )
}

/** The grid's header: what the grid holds. */
@Composable
fun MyItemsHeader(emoticons: Boolean) {
    // True shows the emoticons title; false shows the other category's title.
    CText(text = stringResource(if (emoticons) R.string.emoticons else R.string.dols), fontSize = fixedSp(15))
}

/** A skin or emoticon set (skins: img_thumb/product_name, emoticons: thumb/name), framed when selected. */
@Composable
fun ShopItemCell(item: JsonObject, owned: Boolean, selected: Boolean, onClick: (JsonObject) -> Unit) {
    // The ifEmpty fallback covers both a missing and an empty "img_thumb": {"thumb":"a.png"} gives
    // "a.png", and with neither key the model is an empty string. The name below falls back the
    // same way.
    val thumb = JsonUtils.getString(item, "img_thumb", "").ifEmpty { JsonUtils.getString(item, "thumb", "") }
    val name = JsonUtils.getString(item, "product_name", "").ifEmpty { JsonUtils.getString(item, "name", "") }
    // The border is drawn in both states, transparent when unselected, so toggling the selection
    // never shifts the cell's size.
    Column(
        modifier = Modifier
            .border(2.dp, if (selected) Color(0xFF7E57C2) else Color.Transparent, RoundedCornerShape(6.dp))
            .clickable { onClick(item) }
            .padding(4.dp)
    ) {
        // aspectRatio 0.76 makes the height the width divided by 0.76: a cell 100dp wide gives an
        // image about 131.6dp tall, and Crop fills that box.
        AsyncImage(model = thumb, contentDescription = "", contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxWidth().aspectRatio(0.76f).clip(RoundedCornerShape(4.dp)).background(Color(0xFFEEEEEE)))
        CText(text = name, modifier = Modifier.padding(top = 4.dp), fontSize = fixedSp(13))
        // The owned line is added only when owned is true, so owned cells are one line taller.
        if (owned) CText(text = stringResource(R.string.emoji_have), color = Color(0xFF888888), fontSize = fixedSp(12))
    }
}

/** A mail room in the room list: the artist's picture and names, the days subscribed, a check when [showCheck]. */
@Composable
fun RowScope.RoomThemeItem(room: JsonObject, showCheck: Boolean, checked: Boolean, imageUrl: String, groupName: String,
                           artistName: String, consecDays: Int) {
    AsyncImage(model = imageUrl, contentDescription = "", contentScale = ContentScale.Crop,
        modifier = Modifier.size(44.dp).clip(CircleShape).background(Color(0xFFEEEEEE)))
    // weight(1f) hands this column all the row width left over after the 44dp picture and the
    // check icon, which pushes the icon to the row's end.
    Column(modifier = Modifier.weight(1f).padding(start = 10.dp)) {
        CText(text = artistName, fontSize = fixedSp(15))
        // The day count appears only when it is positive: groupName "A" with consecDays 12 shows
        // "A · D+12", while 0 or a negative count shows just "A".
        CText(text = if (consecDays > 0) "$groupName · D+$consecDays" else groupName, color = Color(0xFF888888), fontSize = fixedSp(12))
    }
    // showCheck decides whether an icon appears at all; checked only chooses which drawable is
    // shown.
    if (showCheck) AppIcon(painterResource(if (checked) R.drawable.check_box_selected else R.drawable.check_box_unselected))
}

/** An emoticon set and its emoticons ([details]); a tap outside calls [dismiss], a tap on one hands it to [perform]. */
@Composable
fun EmoticonDetailPopup(item: JsonObject, details: StateListHolder<JsonObject>, dismiss: () -> Unit, perform: (JsonObject) -> Unit) {
    val list = details.asStateList()
    // Dialog calls onDismissRequest for a back press as well as a tap outside, so dismiss must
    // close the popup by changing the caller's state.
    Dialog(onDismissRequest = dismiss) {
        Column(modifier = Modifier.background(Color.White, RoundedCornerShape(12.dp)).padding(16.dp)) {
            CText(text = JsonUtils.getString(item, "name", ""), fontSize = fixedSp(16))
            LazyVerticalGrid(columns = GridCells.Fixed(4), modifier = Modifier.padding(top = 10.dp)) {
                // Cells are built by index, so each tap hands perform the list element at that
                // position. An element without "img" shows an empty image that can still be
                // tapped.
                items(list.size) { i ->
                    AsyncImage(model = JsonUtils.getString(list[i], "img", ""), contentDescription = "",
                        modifier = Modifier.padding(4.dp).aspectRatio(1f).background(Color(0xFFF3F3F3)).clickable { perform(list[i]) })
                }
            }
        }
    }
}
