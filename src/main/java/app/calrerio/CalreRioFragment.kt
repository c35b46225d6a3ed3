package app.calrerio

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.views.compose.ColorPalette
import app.compose.CompactText
import app.compose.debounceClickable
import app.compose.nonScaledSp
import app.log.Logger
import app.util.toDisplayString
import com.kizitonwose.calendar.compose.CalendarState
import com.kizitonwose.calendar.compose.rememberCalendarState
import com.kizitonwose.calendar.core.daysOfWeek
import com.kizitonwose.calendar.core.yearMonth
import java.time.LocalDate
import java.time.YearMonth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Content of the calendar bottom sheet; calendarVisible == true shows the month grid of a year.
@Composable
fun CalreRioFragment.CalendarSheetContent(
    selectedDateContent: MutableState<LocalDate>,
    coroutineScope: CoroutineScope,
    calendarVisible: MutableState<Boolean>,
    onDateSelected: (Boolean, LocalDate) -> Unit,
) {
    // The sheet takes 73% of the available height, with content anchored to the bottom.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.73f)
            .background(ColorPalette.primaryVariant),
        contentAlignment = Alignment.BottomStart
    ) {
        Column {
            // startMonth is seeded once from the selected date's month. Later changes to
            // selectedDateContent do not reseed it or move the range bounds.
            val startMonth = remember { mutableStateOf(selectedDateContent.value.yearMonth) }
            // The range is fixed when the sheet first composes. It runs from 36 months before the
            // seed month up to the seed month itself, so nothing after the initially selected
            // month is reachable. For example, a seed of month 5 of year Y gives month 5 of Y-3
            // through month 5 of Y.
            val firstMonth = remember { startMonth.value.minusMonths(36) }
            val lastMonth = remember { startMonth.value.plusMonths(0) }
            val weekDays = remember { daysOfWeek() }
            // The pager opens on startMonth, which is always inside firstMonth..lastMonth because
            // it is their seed.
            val state = rememberCalendarState(
                startMonth = firstMonth,
                endMonth = lastMonth,
                firstVisibleMonth = startMonth.value,
                firstDayOfWeek = weekDays.first()
            )

            Box {
                Row(modifier = Modifier.height(56.dp).fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(2131231257),
                        contentDescription = "Previous",
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(34.dp)
                            .padding(start = 20.dp, end = 10.dp)
                            .debounceClickable(showRipple = false, intervalMillis = 100) {
                                goToPreviousMonth(
                                    state, firstMonth, startMonth, coroutineScope, calendarVisible
                                )
                            }
                            .rotate(180f)
                    )
                    CompactText(
                        text =
                        if (calendarVisible.value) {
                            // The header shows only the year in year mode, and the visible month
                            // in month mode.
                            startMonth.value.year.toString()
                        }
                        else {
                            state.firstVisibleMonth.yearMonth.toDisplayString()
                        },
                        color = ColorPalette.color16,
                        fontSize = 16.nonScaledSp,
                        textAlign = TextAlign.Center)
                    Icon(
                        painter = painterResource(2131231257),
                        contentDescription = "Next",
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(34.dp)
                            .padding(start = 10.dp, end = 20.dp)
                            .debounceClickable(showRipple = false, intervalMillis = 100) {
                                goToNextMonth(state, startMonth, coroutineScope, lastMonth, firstMonth, calendarVisible)
                            }
                            .rotate(0f)
                    )
                }
                Row(modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 14.dp, end = 20.dp)
                ) {
                    CompactText(
                        text = stringResource(2132017373),
                        modifier = Modifier
                            .background(
                                if (calendarVisible.value) ColorPalette.primaryVariant else ColorPalette.accent,
                                RoundedCornerShape(50)
                            )
                            .border(
                                1.dp,
                                if (calendarVisible.value) ColorPalette.borderGray else ColorPalette.accent,
                                RoundedCornerShape(50)
                            )
                            .padding(horizontal = 12.dp, vertical = 8.dp)
                            .clickable {
                                // Leaving year mode scrolls the pager to startMonth, so the month
                                // view opens at the year chosen in year mode. The scroll is
                                // launched asynchronously, while the mode flag flips immediately.
                                coroutineScope.launch {
                                    state.scrollToMonth(startMonth.value)
                                }
                                calendarVisible.value = false
                                onCalendarModeChanged()
                            },
                        color = if (calendarVisible.value) ColorPalette.textGray else ColorPalette.primaryVariant,
                        fontSize = 12.nonScaledSp
                    )
                    CompactText(
                        text = stringResource(2132017724),
                        modifier = Modifier
                            .padding(start = 5.dp)
                            .background(
                                if (calendarVisible.value) ColorPalette.accent else ColorPalette.primaryVariant,
                                RoundedCornerShape(50)
                            )
                            .border(
                                1.dp,
                                if (calendarVisible.value) ColorPalette.accent else ColorPalette.borderGray,
                                RoundedCornerShape(50)
                            )
                            .padding(horizontal = 12.dp, vertical = 8.dp)
                            .clickable {
                                // Entering year mode copies the pager's visible month into
                                // startMonth. That way the year header and the 12-month grid match
                                // the month the user was viewing.
                                startMonth.value = state.firstVisibleMonth.yearMonth
                                calendarVisible.value = true
                                onCalendarModeChanged()
                            },
                        color = if (calendarVisible.value) ColorPalette.primaryVariant else ColorPalette.textGray,
                        fontSize = 12.nonScaledSp
                    )
                }
            }
            if (calendarVisible.value) {
                // weight(1f) lets the grid or calendar take the height left between the header row
                // and the button row.
                Box(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(4),
                        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                        contentPadding = PaddingValues(horizontal = 20.dp),
                        verticalArrangement = Arrangement.spacedBy(20.dp),
                        horizontalArrangement = Arrangement.spacedBy(5.dp)
                    ) {
                        // The grid always lists all 12 months of startMonth's year. withMonth
                        // keeps the year, so the labels 1..12 map straight to calendar months.
                        items(12) { index ->
                            val month = startMonth.value.withMonth(index + 1)
                            CompactText(
                                text = (index + 1).toString(),
                                modifier = Modifier.clickable(enabled = month <= lastMonth) {
                                    // Picking a month selects its first day and stays in year
                                    // mode. Only the action buttons report the choice.
                                    selectedDateContent.value = month.atDay(1)
                                },
                                color = ColorPalette.color16,
                                fontSize = 16.nonScaledSp,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            }
            else {
                CalendarLayout(
                    state,
                    Modifier.fillMaxWidth().weight(1f),
                    selectedDateContent.value,
                    weekDays,
                    { day, _ ->
                        selectedDateContent.value = day
                    },
                    CalendarStyle.Default
                )
            }
            Row(modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 20.dp)) {
                CompactText(
                    text = stringResource(if (calendarVisible.value) 2132017507 else 2132017508),
                    modifier = Modifier
                        .background(ColorPalette.buttonGray, RoundedCornerShape(50))
                        .padding(horizontal = 16.dp, vertical = 20.dp)
                        .debounceClickable {
                            onTap(
                                onDateSelected,
                                calendarVisible
                            )
                        },
                    color = ColorPalette.textGray,
                    fontSize = 18.nonScaledSp)
                CompactText(
                    text = stringResource(if (calendarVisible.value) 2132017506 else 2132017505),
                    modifier = Modifier
                        .padding(start = 5.dp)
                        .weight(1f)
                        .background(ColorPalette.accent, RoundedCornerShape(50))
                        .padding(vertical = 20.dp)
                        .debounceClickable {
                            onNotify(
                                onDateSelected,
                                calendarVisible,
                                selectedDateContent
                            )
                        },
                    color = ColorPalette.primaryVariant,
                    fontSize = 18.nonScaledSp,
                    textAlign = TextAlign.Center)
            }
        }
    }
}

/**
 * Mode-dependent back step: a year in year mode, a month in month mode.
 */
private fun goToPreviousMonth(
    state: CalendarState,
    firstMonth: YearMonth,
    startMonth: MutableState<YearMonth>,
    coroutineScope: CoroutineScope,
    calendarVisible: MutableState<Boolean>
) {
    // In year mode, the pager is not scrolled. startMonth is overwritten with one year before the
    // pager's visible month, which changes the year header and the grid.
    if (calendarVisible.value) {
        //얼마나 과거로 가야 하냐 (옵션)
        val nowYearMonthPast = state.firstVisibleMonth.yearMonth.minusYears(1)
        // The step is taken only if the whole year-back month stays in range. With firstMonth 36
        // months before the visible month, one step lands 24 months later than firstMonth. With
        // the visible month only 11 months after firstMonth, nothing happens.
        if (nowYearMonthPast >= firstMonth) {
            startMonth.value = nowYearMonthPast
            Logger.log("KDS3393_TEST_previous Month ${firstMonth} , ${nowYearMonthPast}")
        }
    }
    else {
        // Month mode steps the pager by one month. The calendar state bounds it to
        // firstMonth..lastMonth.
        coroutineScope.launch {
            state.animateScrollToMonth(state.firstVisibleMonth.yearMonth.minusMonths(1))
        }
    }
}

/**
 * firstMonth is used only for logging here.
 */
private fun goToNextMonth(
    state: CalendarState,
    startMonth: MutableState<YearMonth>,
    coroutineScope: CoroutineScope,
    lastMonth: YearMonth,
    firstMonth: YearMonth,
    calendarVisible: MutableState<Boolean>,
) {
    if (calendarVisible.value) {
        val nowYearMonthPast = state.firstVisibleMonth.yearMonth.plusYears(1)
        // This mirrors the previous-year bound. The target must not pass lastMonth, which is the
        // seed month. So a step forward succeeds only if the pager shows a month at least 12
        // months before it.
        if (nowYearMonthPast <= lastMonth) {
            startMonth.value = nowYearMonthPast
            Logger.log("KDS3393_TEST_next Month $firstMonth , $nowYearMonthPast")
        }
    }
    else {
        coroutineScope.launch {
            state.animateScrollToMonth(state.firstVisibleMonth.yearMonth.plusMonths(1))
        }
    }
}

private fun onTap(
    onDateSelected: (Boolean, LocalDate) -> Unit,
    calendarVisible: MutableState<Boolean>
) {
    // The secondary button always reports today's date, not the selection, along with the current
    // mode flag.
    onDateSelected(calendarVisible.value, LocalDate.now())
}

private fun onNotify(
    onDateSelected: (Boolean, LocalDate) -> Unit,
    calendarVisible: MutableState<Boolean>,
    selectedDateContent: MutableState<LocalDate>,
) {
    // The main button reports the current selection. In year mode, that is the first day of the
    // last month tapped, or the original date if no month was tapped.
    onDateSelected(calendarVisible.value, selectedDateContent.value)
}
