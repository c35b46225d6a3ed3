package app.concert.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import app.layout.DateFormats
import app.layout.JsonUtils
import app.views.compose.CText
import app.views.compose.ColorPalette
import app.views.compose.clickableOnce
import app.views.compose.dp2sp
import com.bratalia.pocketdols.R
import com.google.gson.JsonObject

/**
 * One concert of the concert list: its JSON (observable), its group and place, and the liked
 * flag, with the D-day badge and the like icon as composables.
 */
class ConcertCard(json: JsonObject, private val groupJson: JsonObject?, private val placeJson: JsonObject?) : ViewModel() {
    /** Read once here, with -1 when detail_no is absent. A later setJson does not refresh it. */
    val detailNo: Int
    var json: JsonObject by mutableStateOf(JsonObject())
    private var liked by mutableStateOf(false)

    init {
        this.json = json
        detailNo = JsonUtils.getInt(json, "detail_no", -1)
        setGoodState(JsonUtils.getYesNoBoolean(json, "good_yn", false))
    }

    /**
     * A positive d_day shows the "coming" label, a negative one "D" plus the number (so -3 becomes
     * "D-3"), and zero, including a missing key, "D-DAY".
     */
    @Composable
    fun DDayUI() {
        val dDay = JsonUtils.getInt(json, "d_day", 0)
        val text: String
        val textColor: Color
        val backgroundColor: Color
        if (dDay > 0) {
            text = stringResource(R.string.concert_coming)
            textColor = ColorPalette.comingText
            backgroundColor = ColorPalette.comingBackground
        } else if (dDay < 0) {
            text = "D$dDay"
            textColor = ColorPalette.pastText
            backgroundColor = ColorPalette.pastBackground
        } else {
            textColor = ColorPalette.comingBackground
            backgroundColor = ColorPalette.todayBackground
            text = "D-DAY"
        }
        Box(
            modifier = Modifier.size(55.dp, 22.dp).background(backgroundColor, RoundedCornerShape(50)),
            contentAlignment = Alignment.Center
        ) {
            CText(text, color = textColor, fontSize = 12.dp2sp(), textAlign = TextAlign.Center)
        }
    }

    /** A liked card tints the icon with the primary colour, an unliked one a faint white. */
    @Composable
    fun LikeUI(click: () -> Unit) {
        val onClick = remember(click) { { click() } }
        Icon(
            painterResource(R.drawable.good_icn), "",
            Modifier.size(25.dp).clickableOnce(onClick = onClick),
            if (isGood()) ColorPalette.primary else Color(0x4CF3F3F3)
        )
    }

    /** "" for an empty or missing sdate_time; otherwise "yyyy.MM.dd HH:mm" (UTC). */
    fun getFormattedDateTime(): String {
        val string = JsonUtils.getString(json, "sdate_time", "")
        return if (string.isNotEmpty()) DateFormats.instance.convertDateFormat(string, "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd HH:mm", "UTC") else string
    }

    fun getTimeText(): String {
        val string = JsonUtils.getString(json, "sdate_time", "")
        return if (string.isNotEmpty()) DateFormats.instance.convertDateFormat(string, "yyyy-MM-dd HH:mm:ss", "HH:mm", "UTC") else ""
    }

    fun getGroupName(): String = JsonUtils.getString(groupJson, "group_name", "")

    fun getPlaceName(): String = JsonUtils.getString(placeJson, "place_name", "")

    /** image_thumb, or the group's img_small when it is empty or missing. */
    fun getImageUrl(): String {
        val string = JsonUtils.getString(json, "image_thumb", "")
        return if (string.isEmpty()) JsonUtils.getString(groupJson, "img_small", "") else string
    }

    override fun toString(): String = "id[$detailNo] : $json"

    fun isGood(): Boolean = liked

    /**
     * Writes "Y"/"N" into the held JSON in place (only when it has members) and updates the flag.
     */
    fun setGood(yesno: Boolean) {
        if (!json.isEmpty) json.addProperty("good_yn", if (yesno) "Y" else "N")
        setGoodState(yesno)
    }

    /** Updates only the observable flag, not the JSON. */
    fun setGoodState(state: Boolean) {
        liked = state
    }
}
