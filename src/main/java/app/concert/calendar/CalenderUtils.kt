/*
 * Builds the calendar header, a month title flanked by two tappable arrows, along with the month
 * and year-month labels it shows. The title text comes from yearMonthLabel, which relies on
 * monthLabel, so it follows the device's default locale each time it is composed.
 */
package app.concert.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.views.compose.CText
import app.views.compose.ColorPalette
import app.views.compose.clickableOnce
import app.views.compose.dp2sp
import java.time.Month
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Locale

/**
 * The calendar's month title between a previous and a next arrow (one drawable, the previous one
 * turned around).
 */
@Composable
fun CalendarTitle(modifier: Modifier, currentMonth: YearMonth, goToPrevious: () -> Unit, goToNext: () -> Unit) {
    // SpaceBetween pushes the two arrows to the row's edges, with the title centred between them.
    Row(modifier = modifier, horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        // The tap handler sits before rotate in the chain, so the previous arrow is drawn turned
        // while its 34dp tap area, padding included, stays in place.
        Icon(
            painterResource(2131231257), "Previous",
            Modifier.fillMaxHeight().width(34.dp).padding(start = 20.dp, end = 10.dp)
                .clickableOnce(throttleMs = 100, onClick = goToPrevious).rotate(180f)
        )
        // The test tag lets UI tests find the title text.
        CText(
            yearMonthLabel(currentMonth),
            modifier = Modifier.testTag("MonthTitle"),
            color = ColorPalette.secondary,
            fontSize = 16.dp2sp(),
            textAlign = TextAlign.Center
        )
        // The padding mirrors the previous arrow's: 10dp toward the title and 20dp toward the
        // outer edge.
        Icon(
            painterResource(2131231257), "Next",
            Modifier.fillMaxHeight().width(34.dp).padding(start = 10.dp, end = 20.dp)
                .clickableOnce(throttleMs = 100, onClick = goToNext)
        )
    }
}

/** Month names follow the device's default locale. */
fun monthLabel(month: Month, isShort: Boolean = false): String =
    month.getDisplayName(if (isShort) TextStyle.SHORT else TextStyle.FULL, Locale.getDefault())

/** Year first only under Locale.KOREA (ko_KR); "May 2024" elsewhere. */
fun yearMonthLabel(yearMonth: YearMonth, isShort: Boolean = false): String =
    if (Locale.getDefault() == Locale.KOREA) "${yearMonth.year}년 " + monthLabel(yearMonth.month, isShort)
    else monthLabel(yearMonth.month, isShort) + " " + yearMonth.year
