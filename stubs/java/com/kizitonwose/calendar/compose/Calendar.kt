// Stand-in for the calendar library's Compose part (not served here); see the comment below.
package com.kizitonwose.calendar.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.CalendarMonth
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.core.firstDayOfWeekFromLocale
import java.time.DayOfWeek
import java.time.YearMonth

/*
 * Stand-in for the calendar library's Compose part (com.kizitonwose.calendar:compose), which the
 * registry doesn't serve (its core part is served and used): a month calendar that shows one month
 * at a time between startMonth and endMonth, with weeks starting on firstDayOfWeek.
 */

class CalendarState internal constructor(
    val startMonth: YearMonth,
    val endMonth: YearMonth,
    firstVisibleMonth: YearMonth,
    val firstDayOfWeek: DayOfWeek,
) {
    private var visible by mutableStateOf(firstVisibleMonth)

    /** The month shown, with its weeks (days of the neighbouring months fill the first and last). */
    val firstVisibleMonth: CalendarMonth
        get() = monthOf(visible, firstDayOfWeek)

    /** Shows the month, kept between startMonth and endMonth. */
    suspend fun scrollToMonth(month: YearMonth) {
        visible = if (month < startMonth) startMonth else if (month > endMonth) endMonth else month
    }

    suspend fun animateScrollToMonth(month: YearMonth) = scrollToMonth(month)
}

@Composable
fun rememberCalendarState(
    startMonth: YearMonth = YearMonth.now(),
    endMonth: YearMonth = startMonth,
    firstVisibleMonth: YearMonth = startMonth,
    firstDayOfWeek: DayOfWeek = firstDayOfWeekFromLocale(),
): CalendarState = remember { CalendarState(startMonth, endMonth, firstVisibleMonth, firstDayOfWeek) }

/** The state's month: its header, then a row of seven square day cells a week. */
@Composable
fun HorizontalCalendar(
    modifier: Modifier = Modifier,
    state: CalendarState = rememberCalendarState(),
    dayContent: @Composable BoxScope.(CalendarDay) -> Unit,
    monthHeader: (@Composable ColumnScope.(CalendarMonth) -> Unit)? = null,
) {
    val month = state.firstVisibleMonth
    Column(modifier) {
        monthHeader?.invoke(this, month)
        for (week in month.weekDays) {
            Row {
                for (day in week) {
                    Box(Modifier.weight(1f).aspectRatio(1f)) { dayContent(day) }
                }
            }
        }
    }
}

internal fun monthOf(yearMonth: YearMonth, firstDayOfWeek: DayOfWeek): CalendarMonth {
    val first = yearMonth.atDay(1)
    val lead = (first.dayOfWeek.value - firstDayOfWeek.value + 7) % 7
    var day = first.minusDays(lead.toLong())
    val weeks = mutableListOf<List<CalendarDay>>()
    do {
        val week = (0 until 7).map { i ->
            val date = day.plusDays(i.toLong())
            val position = when {
                date < first -> DayPosition.InDate
                YearMonth.from(date) == yearMonth -> DayPosition.MonthDate
                else -> DayPosition.OutDate
            }
            CalendarDay(date, position)
        }
        weeks += week
        day = day.plusDays(7)
    } while (YearMonth.from(day) == yearMonth)
    return CalendarMonth(yearMonth, weeks)
}
