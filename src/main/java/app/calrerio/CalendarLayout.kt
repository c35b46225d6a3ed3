/*
 * Draws a horizontally paged month grid from the given CalendarState, with a row of weekday names
 * above each month and a circle behind the selected date. The caller owns the state, the selected
 * date and the weekday order; this function only reads them and reports taps through onDayClick.
 */
package app.calrerio

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.views.compose.ColorPalette
import com.google.gson.JsonObject
import com.kizitonwose.calendar.compose.CalendarState
import com.kizitonwose.calendar.compose.HorizontalCalendar
import com.kizitonwose.calendar.core.DayPosition
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

/** The colours of CalendarLayout's day cells: the selected day, the month's days, other days. */
class CalendarStyle(val selectedColor: Color, val dayColor: Color, val otherDayColor: Color) {
    companion object {
        /**
         * The fallback colours: accent for the selected circle, color16 for the month's own days,
         * and textGray for other days and the weekday row.
         */
        val Default = CalendarStyle(ColorPalette.accent, ColorPalette.color16, ColorPalette.textGray)
    }
}

/**
 * The month picker's month view: the weekday names, then the state's month; a tap on one of its
 * days reports the day (with no tag).
 */
@Composable
fun CalendarLayout(
    state: CalendarState,
    modifier: Modifier,
    selectedDate: LocalDate,
    daysOfWeek: List<DayOfWeek>,
    onDayClick: (LocalDate, JsonObject?) -> Unit,
    style: CalendarStyle,
) {
    // Days from adjacent months are drawn but cannot be tapped; a selected date outside the month
    // still gets the circle, because selection compares only the date.
    HorizontalCalendar(
        modifier = modifier.padding(horizontal = 20.dp),
        state = state,
        dayContent = { day ->
            val selected = day.date == selectedDate
            val inMonth = day.position == DayPosition.MonthDate
            Box(
                Modifier.fillMaxSize().padding(2.dp)
                    .background(if (selected) style.selectedColor else Color.Transparent, CircleShape)
                    .clickable(enabled = inMonth) { onDayClick(day.date, null) },
                contentAlignment = Alignment.Center
            ) {
                // Selection wins over position: the selected day's number is white on its circle,
                // and otherwise month days use dayColor and the rest otherDayColor.
                Text(
                    day.date.dayOfMonth.toString(),
                    color = if (selected) Color.White else if (inMonth) style.dayColor else style.otherDayColor,
                    fontSize = 14.sp
                )
            }
        },
        monthHeader = {
            Row {
                // Each name takes an equal share of the row, and the list's order sets the column
                // order, so a list starting with SUNDAY puts its short name leftmost.
                daysOfWeek.forEach {
                    Text(
                        it.getDisplayName(TextStyle.SHORT, Locale.getDefault()),
                        Modifier.weight(1f),
                        color = style.otherDayColor,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    )
}
