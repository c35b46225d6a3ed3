package com.bratalia.pocketdols.concert

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import app.bottomsheet.DialogCallback
import com.kizitonwose.calendar.compose.HorizontalCalendar
import com.kizitonwose.calendar.compose.rememberCalendarState
import com.kizitonwose.calendar.core.nextMonth
import com.kizitonwose.calendar.core.previousMonth
import com.bratalia.pocketdols.login.ActLogin
import app.concert.ui.S_2
import event.ConcertEvent
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import ui.ConcertList
import ui.DayCell
import java.time.LocalDate
import java.time.YearMonth

class ActConcertMain : ComponentActivity() {

    //액티비티 생명주기
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            CalendarUI()
        }

        // Only ConcertEvent.Success events redraw the calendar; other event types are dropped. The
        // collector stops when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.eventFlow.filterIsInstance<ConcertEvent.Success>()
                .collect {
                    refreshCalendar(calSelectionDay, false, true)
                }
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun CalendarUI() {
        val eventsByDay = viewModel.concertListMonth
        val selectedDate = calendarController.selectedDate
        val relatedList = viewModel.listOfDate(calendarController.selectedDate)
        val state = rememberCalendarState()
        val scope = rememberCoroutineScope()

        // 보이는 달이 바뀌면 그 달의 1일로 선택일을 옮긴다
        LaunchedEffect(state) {
            // The flow emits only when the first visible month actually changes. The check below
            // also skips months that already hold calSelectionDay, so scrolling to the selection's
            // own month keeps its day instead of resetting it to the 1st.
            snapshotFlow { state.firstVisibleMonth }
                .distinctUntilChanged()
                .collect { month ->
                    if (calSelectionDay.year != month.yearMonth.year
                        || calSelectionDay.month != month.yearMonth.month
                    ) {
                        // Paging to another month always selects day 1 of that month.
                        val date = LocalDate.of(month.yearMonth.year, month.yearMonth.month, 1)
                        refreshCalendar(date)
                        setSelectedDateOf(date)
                    }
                }
        }

        Column {
            Row {
                // Arrow buttons move one month from the first visible month. The scroll is a
                // suspend call, so it runs in the composition's coroutine scope.
                IconButton(onClick = {
                    scope.launch {
                        state.animateScrollToMonth(state.firstVisibleMonth.yearMonth.previousMonth)
                    }
                }) {
                    Icon(Icons.Filled.KeyboardArrowLeft, contentDescription = null)
                }
                IconButton(onClick = {
                    scope.launch {
                        state.animateScrollToMonth(state.firstVisibleMonth.yearMonth.nextMonth)
                    }
                }) {
                    Icon(Icons.Filled.KeyboardArrowRight, contentDescription = null)
                }
            }

            // Every month's footer shows relatedList, the entries for the selected date.
            HorizontalCalendar(
                state = state,
                dayContent = { day ->
                    CompositionLocalProvider(
                        LocalRippleConfiguration provides RippleConfiguration(
                            rippleAlpha = RippleAlpha(0.08f, 0.12f, 0.04f, 0.1f)
                        )
                    ) {
                        DayCell(
                            day,
                            eventsByDay[day.date],
                            selectedDate == day.date,
                            onClick = { clickedDay, _ ->
                                calendarController.j()
                                refreshCalendar(clickedDay.date)
                                setSelectedDateOf(clickedDay.date)
                            },
                            color = S_2.a_5.a()
                        )
                    }
                },
                monthFooter = { _ ->
                    ConcertList(Modifier.padding(top = 0.dp, bottom = 10.dp), relatedList)
                }
            )
        }

        // This reruns whenever selectedDate changes. It scrolls the pager to the month of
        // calSelectionDay, so a selection made outside the pager brings its month into view.
        LaunchedEffect(selectedDate) {
            setSelectedDateOf(selectedDate)
            refreshCalendar(calSelectionDay)
            state.scrollToMonth(YearMonth.of(calSelectionDay.year, calSelectionDay.month))
        }
    }

    /** 로그인 화면 이동 **/
    inner class LoginNavigationListener : DialogCallback()
    {
        override fun onConfirm()
        {
            // This activity is not finished, so it stays under the login screen.
            startActivity(Intent(this@ActConcertMain, ActLogin::class.java))
        }

        override fun onCancel() {}
    }
}
