/*
 * Calendar pieces for a month view that share one MutableState<LocalDate> holding the selected
 * date. MonthChangeCollector listens to a flow of MonthSelection values and moves that state to
 * the first day of a newly shown month. CalendarDayContent draws one day cell whose click stores
 * the clicked date and then forwards it. Two animation routines drive a horizontal offset: one
 * animates to a target, commits a new page index and resets the offset, and the other shifts the
 * offset at once.
 */
package app.calrerio

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.concert.calendar.dayCell
import com.google.gson.k_2
import util.Logger
import java.time.LocalDate
import kotlinx.coroutines.flow.FlowCollector

private class MonthChangeCollector(
    private val onMonthChange: Function2<LocalDate, k_2?, Unit>,
    private val pageDate: MutableState<LocalDate>,
) : FlowCollector<MonthSelection> {
    override suspend fun emit(value: MonthSelection) {
        val current = readDate(pageDate)
        val selected = value.date()
        // Only a change of year or month acts, so picking another day in the shown month leaves
        // the state alone; if the state holds day 15 and a selection falls on day 3 of the next
        // month, the state becomes day 1 of that month and the callback gets it with a null tag.
        if (current.year != selected.year || current.month != selected.month) {
            val date = LocalDate.of(selected.year, selected.month, 1)
            writeDate(pageDate, date)
            onMonthChange.invoke(date, null)
        }
    }
}

private class CalendarDayContent(
    private val day: CalendarDay,
    private val onDayClick: Function2<LocalDate, k_2?, Unit>,
    private val pageDate: MutableState<LocalDate>,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p0: Composer,
        p1: Int,
    ) {
        // When the low two bits of p1 equal 2 and the composer reports skipping, the whole body is
        // skipped by jumping to the group end.
        if (((p1 and 3) == 2 && p0.skipping == true)) {
            p0.skipToGroupEnd()
            return
        }
        if (androidx.compose.runtime.isTraceInProgress()) {
            androidx.compose.runtime.traceEventStart(
                -1841442708,
                p1,
                -1,
                "com.bratalia.pocketdols.main.home.CalreRioCalendarUI.<anonymous>.<anonymous>.<anonymous> (CalreRioCompose.kt:437)",
            )
        }
        val isSelected = readDate(pageDate) == day.date()
        // Today counts as past as well, because the test is <= rather than <.
        val isPast = day.date() <= LocalDate.now()
        val handleDayClick =
            remember(onDayClick) {
                { currentDay: CalendarDay, tag: k_2? ->
                    Logger.log(
                        "DEV1000_TEST_Calendar day[${currentDay.date()}] end[${LocalDate.now()}]",
                    )
                    // The state is written before the callback runs, so the callback already sees
                    // the clicked date as selected.
                    writeDate(pageDate, currentDay.date())
                    onDayClick(currentDay.date(), tag)
                }
            }
        dayCell(
            day = day,
            tag = null,
            isSelected = isSelected,
            isPast = isPast,
            onClick = handleDayClick,
            content =
                DayCellSingletons.dayLambda,
            p0,
            196608,
            2,
        )
        if (androidx.compose.runtime.isTraceInProgress()) {
            androidx.compose.runtime.traceEventEnd()
        }
    }
}

private class ScrollResetRoutine(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val target: Float,
    private val pageIndex: Int,
    private val pageIndexState: MutableIntState,
) {
    suspend fun run() {
        // The page index changes only after the 300 ms animation ends, and the offset snaps back
        // to 0 afterwards so it restarts from the new page.
        animatable.animateTo(target, tween(300))
        setPageIndexValue(pageIndexState, pageIndex)
        animatable.snapTo(0f)
    }
}

private class ScrollOffsetRoutine(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val delta: Float,
) {
    suspend fun run() {
        // There is no animation, and repeated calls add up: a value of 10 with a delta of -4
        // becomes 6.
        animatable.snapTo(animatable.value + delta)
    }
}
