/*
 * Shows concerts either as a month calendar with the chosen day's concerts under it, or as a paged
 * list, and switches between the two views with calendarMode. onCreate builds the Compose UI, then
 * fetches the server config that supplies each view's filter and sort options, then does the first
 * calendar load. In calendar mode, loadCalendar fills calendarDays with the days that get dots and
 * cardList with the chosen day's cards; in list mode, loadConcertList appends pages of 30 cards to
 * cardList. Both loaders read the shared selectedGroup and the per-view filter and sort indexes,
 * so any change to these is followed by a reload. A group picked in the search screen and every
 * SharedBus event also reload the current view.
 */
package com.bratalia.pocketdols.concert

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import app.api.ApiConfig
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import app.concert.calendar.CalendarTitle
import app.concert.ui.ConcertCard
import coil.request.ImageRequest
import com.google.gson.JsonObject
import com.kizitonwose.calendar.compose.CalendarState
import com.kizitonwose.calendar.compose.HorizontalCalendar
import com.kizitonwose.calendar.compose.rememberCalendarState
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.core.daysOfWeek
import com.bratalia.pocketdols.activity.ActSearchGroupJC
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.login.LoginPresenter
import app.dialog.ConfirmDialog
import app.bottomsheet.DialogCallback
import com.bratalia.pocketdols.login.ActLogin
import app.dialog.ImageDialog
import app.dialog.OptionListDialog
import event.SharedBus
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.launch
import log.Logger
import network.ApiCallback
import app.views.compose.CText
import app.views.compose.BlurTransformation
import app.views.compose.ColorPalette
import app.views.compose.onLoadMoreLazy
import coil.compose.AsyncImage
import ui.ObservableList
import ui.ObservableMap
import app.views.compose.FilterButton
import app.views.compose.click
import app.views.compose.dropShadow
import app.views.compose.dp2sp
import app.layout.DateFormats
import app.layout.JsonUtils

class ActConcertMain : BaseActivity() {
    /**
     * Day used by the last day load of loadCalendar and the default argument of loadCalendar. It
     * is lateinit, so a call that relies on the default must come after at least one day load has
     * set it.
     */
    private lateinit var loadDate : LocalDate
    /**
     * Registered when the activity object is built, because the Activity Result API needs
     * registration before the activity starts. The selected group comes back as a JSON string
     * under EXTRA_JSON, and the view reloads only when that string parses.
     */
    private val searchLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK && result.data != null) {
            JsonUtils.parseJsonObject(result.data!!.getStringExtra("EXTRA_JSON"))?.let { js ->
                selectedGroup = js

                // The calendar drops all of its caches here because the cached months were fetched
                // for the previous group; the list starts again at page 1.
                if (calendarMode) loadCalendar(clearCache = true)
                else loadConcertList(1)
            }
        }
    }

    /**
     * An empty object means no group is chosen, and both loaders then send null for group_no. A
     * chosen group without group_no sends -1.
     */
    private var selectedGroup by mutableStateOf(JsonObject())
    /**
     * Every calendar_list entry from every calendar reply, in arrival order, kept until a
     * clearCache load.
     */
    private val calendarItems = ObservableList<JsonObject>()
    /**
     * Day to calendar entry. CalendarUI draws a dot for each key, and toggleGood reads and
     * replaces the entry's good_cnt.
     */
    private var calendarDays = ObservableMap<LocalDate, JsonObject>()
    /**
     * Key is the first day of a month. The value is set to true when a request for that month is
     * sent and back to false by onSuccess, so only a month whose value is true is skipped by later
     * month loads.
     */
    private val loadedMonths = HashMap<LocalDate, Boolean>()
    /**
     * Cards on screen. In calendar mode it holds the chosen day's concerts, replaced on each day
     * load; in list mode it holds all pages loaded so far.
     */
    private val cardList = ObservableList<ConcertCard>()
    /**
     * Both maps are rebuilt from each reply's group_list and place_list, with -1 for a missing
     * key. Cards look up with -2 for a missing number, so a card without group_no or place_no
     * never matches an entry that lacks its own key.
     */
    private var groupsById: Map<Int, JsonObject> = emptyMap()
    private var placesById: Map<Int, JsonObject> = emptyMap()

    /**
     * Each view keeps its own filter index and sort index. They index the "filter" and "sort"
     * arrays of calendarFilter and cardFilter, and isApplyGood turns them into request params.
     */
    private val calendarFilterIndex = mutableIntStateOf(0)
    private val calendarSortIndex = mutableIntStateOf(0)
    private val cardFilterIndex = mutableIntStateOf (0)
    private val cardSortIndex = mutableIntStateOf(0)

    /**
     * Page most recently asked for. A list reply whose page differs from this value is dropped.
     */
    private var pageNo : Int = 0

    /**
     * Set once a list page comes back empty; only a page 1 request clears it.
     */
    private var endOfList : Boolean = false
    /**
     * True from a request until its reply body is handled. The list's load-more trigger does
     * nothing while it is set.
     */
    private var pagingActive : Boolean = false

    /**
     * next_list_info from the last day load. The calendar empty state shows a jump button only
     * when this object has content.
     */
    private val dayConcerts = mutableStateOf(JsonObject())
    /**
     * Config objects for the calendar view and the list view. Each can hold "filter" and "sort"
     * arrays whose entries carry name, param and required_login.
     */
    private val calendarFilter = mutableStateOf(JsonObject())
    private val cardFilter = mutableStateOf(JsonObject())
    private var calendarMode by mutableStateOf(true)
    /**
     * Day highlighted in the calendar, and the first day load's date.
     */
    private var selectedDate by mutableStateOf(LocalDate.now())

    /**
     * Finds the card's calendar day by converting sdate_time from "yyyy-MM-dd HH:mm:ss" in UTC to
     * a date, then takes that day's entry from calendarDays. If the field is empty or parsing
     * fails, date stays null, the like request is still sent, and only the card itself changes.
     */
    private fun toggleGood(card: ConcertCard) {
        var date: LocalDate? = null
        var dayInfo: JsonObject? = null
        JsonUtils.getString(card.json, "sdate_time", "").let {
                if (it.isNotEmpty()) {
                    try {
                        date = LocalDate.parse(DateFormats.instance.convertDateFormat(it, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "UTC"))
                        dayInfo = calendarDays.getMap()[date]
                    } catch (e: Exception) {
                        Logger.exception(e)
                    }
                }
            }

        RetrofitClient.createApi(ApiConfig.ConcertService::class.java)
            .likeConcert(card.detailNo, LanguageBroadcastReceiver.companion.locale)
            .enqueue(object : ApiCallback(this) {
                // Shows the reply's msg under the "network_popup" tag and leaves the card and the
                // day count as they were.
                override fun onSuccess(obj: JsonObject) {
                    val msg = JsonUtils.getString(obj, "msg", "")
                    this@ActConcertMain.showMessage(msg, "network_popup")
                }

                override fun onBody(obj: JsonObject) {
                    // A missing good_yn counts as false, so such a reply marks the card as not
                    // liked.
                    JsonUtils.getBoolean(obj, "good_yn", false).let {
                        card.setGood(it)

                        if (!it) {
                            // When the active view's current filter param is "my", a card that has
                            // just been unliked leaves cardList at once.
                            if (isApplyGood(calendarMode, "filter", if (calendarMode) calendarFilterIndex.intValue else cardFilterIndex.intValue) == "my") cardList.remove(card)
                        }

                        if (dayInfo != null && date != null) {
                            // In calendar mode good_cnt is recounted from every liked card in
                            // cardList, which holds the selected day's concerts. In list mode the
                            // stored count is moved by one.
                            var cnt = if (calendarMode) 0 else JsonUtils.getInt(dayInfo!!, "good_cnt", 0) + (if (it) 1 else -1)
                            // Example: in calendar mode, with three cards on the day of which two
                            // are liked after the toggle, good_cnt becomes 2. In list mode, a
                            // stored 5 becomes 6 on a like and 4 on an unlike.
                            if (calendarMode) cardList.items().forEach {
                                if (it.isGood()) cnt++
                            }
                            // A copy is changed and put back under the same date, so the map gets
                            // a new value instead of the stored object being edited in place.
                            dayInfo = dayInfo!!.deepCopy()
                            dayInfo!!.addProperty("good_cnt", cnt)
                            calendarDays.getMap()[date!!] = dayInfo!!
                        }
                    }
                }
            })
    }

    /**
     * The old group is cleared before the picker opens. If the picker returns no parsable group,
     * selection stays empty and nothing reloads.
     */
    private fun gotoSearchGroup() {
        selectedGroup = JsonObject()

        ActSearchGroupJC.startForSelect(this, null, searchLauncher)
    }

    // "param" of the filter at the index, or of the first one when the index is out of range
    private fun isApplyGood(isCalendarMode : Boolean, key : String, filterIndex : Int) : String? {
        val filterStr = if (isCalendarMode) calendarFilter.value else cardFilter.value
        val filters = JsonUtils.getStringList(filterStr, key)
        // Example: with two entries whose params are p0 and p1, index 1 gives p1, index 5 falls
        // back to p0, and an empty array gives null. An empty param also gives null.
        return if (filters.size > filterIndex) {
            val name = JsonUtils.getString(filters[filterIndex], "param", "")
            name.ifEmpty { null }
        } else {
            if (filters.isEmpty()) null else JsonUtils.getString(filters[0], "param", "").ifEmpty { null }
        }
    }

    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The whole screen is one Column. FilterUI gets the list state so filter, sort and view
        // changes can scroll back to the top.
        setContent {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ColorPalette.primary)
                    .padding(20.dp)
                    .systemBarsPadding()
            ) {
                ActionBar()
                CText(
                    stringResource(2132017335),
                    modifier = Modifier.padding(top = 25.dp),
                    fontSize = 18.dp2sp(),
                    fontWeight = FontWeight.Bold,
                    letterSpacing = (-1).dp2sp()
                )

                val listState = rememberLazyListState()
                FilterUI(listState)

                // The load-more trigger is attached only in list mode. Each trigger asks for
                // pageNo + 1 unless a request is in flight, and loadConcertList sends nothing once
                // endOfList is set.
                if (!calendarMode) {
                    listState.onLoadMoreLazy(10) {
                        if (!pagingActive) {
                            pageNo = pageNo + 1
                            loadConcertList(pageNo)
                        }
                    }
                }

                // Pull-to-refresh calls loadConcertList with its defaults, which restarts at page
                // 1. The modifier and the indicator are attached only in list mode.
                val refreshing by remember { mutableStateOf(false) }
                val pullRefreshState = rememberPullRefreshState(refreshing, { loadConcertList() })
                val listModifier = if (!calendarMode) Modifier.pullRefresh(pullRefreshState) else Modifier

                val cards = cardList.observe()
                // The calendar spans from 12 months before to 24 months after the month of first
                // composition. remember keeps these bounds fixed across recompositions.
                val currentMonth = remember { YearMonth.now() }
                val startMonth = remember { currentMonth.minusMonths(12) }
                val endMonth = remember { currentMonth.plusMonths(24) }
                // The first entry of daysOfWeek is passed as firstDayOfWeek, so the header row in
                // CalendarUI follows the same order as the day grid.
                val daysOfWeek = remember { daysOfWeek() }
                val calendarState = rememberCalendarState(
                    startMonth = startMonth,
                    endMonth = endMonth,
                    firstVisibleMonth = currentMonth,
                    firstDayOfWeek = daysOfWeek.first()
                )

                Box(modifier = listModifier) {
                    LazyColumn(
                        state = listState,
                        contentPadding = PaddingValues(bottom = 60.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // The calendar is the first item of the same LazyColumn as the cards, so
                        // it scrolls away with them.
                        if (calendarMode) {
                            item {
                                CalendarUI(selectedDate, calendarState, daysOfWeek)
                            }
                        }
                        if (cards.size > 0) {
                            // detailNo is the item key, so it must be unique within cardList,
                            // because LazyColumn needs distinct keys.
                            items(cards, key = { it.detailNo }) { card ->
                                ConcertCardUI(card)
                            }
                        } else {
                            item {
                                ConcertCardEmptyUI(calendarState)
                            }
                        }
                    }

                    if (!calendarMode) {
                        PullRefreshIndicator(refreshing, pullRefreshState, Modifier.align(Alignment.TopCenter))
                    }
                }
            }
        }

        // The first calendar load waits for the config reply, whichever callback runs, so the
        // filter and sort params are known before it is sent. This call also sets loadDate for the
        // first time.
        loadConcertConfig {
            loadCalendar(selectedDate)
        }

        // Collects while lifecycleScope lives. Every event reloads the current view from scratch:
        // caches cleared in calendar mode, page 1 in list mode.
        lifecycleScope.launch {
            SharedBus.events.collect {
                if (calendarMode) loadCalendar(clearCache = true) else loadConcertList()
            }
        }
    }

    /**
     * The label box and the search icon open the picker with the current group name and keep the
     * selection. The chip calls gotoSearchGroup, which clears the selection first.
     */
    @Composable
    fun ActionBar() {
        Row(modifier = Modifier
            .height(38.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon (
                painter = painterResource(2131231325),
                contentDescription = "",
                modifier = Modifier
                    .background(ColorPalette.gray, CircleShape)
                    .padding(10.dp)
                    .click(indicationEnabled = false) {
                        goBack()
                    })

            Row(
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .fillMaxHeight()
                    .background(ColorPalette.gray, CircleShape)
                    .padding(horizontal = 16.dp)
                    .click(indicationEnabled = false) {
                        gotoSearchGroup()
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                CText(
                    stringResource(2132017471),
                    color = ColorPalette.darkGray,
                    fontSize = 14.dp2sp(),
                    letterSpacing = (-1).dp2sp()
                )
                Icon (
                    painter = painterResource(2131231257),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 5.dp)
                        .size(4.dp, 8.dp),
                    tint = ColorPalette.cyan
                )
            }

            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(end = 10.dp)
                    .click(indicationEnabled = false) {
                        ActSearchGroupJC.startForSelect(this@ActConcertMain, JsonUtils.getString(selectedGroup, "group_name", ""), searchLauncher)
                    }
            ) {
                CText(
                    JsonUtils.getString(selectedGroup, "group_name", "").let { if (it.isEmpty()) stringResource(2132017514) else it },
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .fillMaxWidth()
                        .padding(start = 10.dp, end = if (!selectedGroup.isEmpty()) 20.dp else 0.dp),
                    color = Color(4285229931L),
                    fontSize = 12.dp2sp(),
                    letterSpacing = (-1).dp2sp(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                if (!selectedGroup.isEmpty()) {
                    Icon(
                        painter = painterResource(2131231287),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(3.dp)
                            .size(10.dp)
                            .align(Alignment.CenterEnd)
                            .click(indicationEnabled = false) {
                                // Only the selection is cleared here; no reload is started.
                                selectedGroup = JsonObject()
                            })
                }

                Box(
                    modifier = Modifier
                        .height(1.dp)
                        .align(Alignment.BottomStart)
                        .fillMaxWidth()
                        .background(Color(4285229931L))
                )
            }

            Icon(
                painter = painterResource(2131231397),
                contentDescription = "",
                modifier = Modifier
                    .background(ColorPalette.gray, CircleShape)
                    .padding(10.dp)
                    .click(indicationEnabled = false) {
                        ActSearchGroupJC.startForSelect(this@ActConcertMain, JsonUtils.getString(selectedGroup, "group_name", ""), searchLauncher)
                    },
                tint = ColorPalette.cyan
            )
        }
    }

    @Composable
    fun CalendarUI(
        selectDay: LocalDate,
        state: CalendarState,
        daysOfWeek: List<DayOfWeek>
    ) {
        // Coroutine scope for the month-arrow scrolls.
        val scope = rememberCoroutineScope()
        val days = calendarDays.observe()

        // Runs each time the first visible month changes, including the first composition. It
        // requests that month as a month load, which only feeds the day dots and is skipped when
        // loadedMonths marks the month as loaded.
        LaunchedEffect(state.firstVisibleMonth) {
            loadCalendar(state.firstVisibleMonth.yearMonth.atDay(1), true, false)
        }

        Column (modifier = Modifier
            .padding(top = 15.dp)
            .dropShadow(RoundedCornerShape(20.dp), Color(369098752), 15.dp)
            .background(ColorPalette.primary, RoundedCornerShape(20.dp))){
            CalendarTitle(
                Modifier
                    .height(56.dp)
                    .fillMaxWidth(),
                state.firstVisibleMonth.yearMonth,
                {
                    // Scrolling one month back or forward changes firstVisibleMonth, which
                    // triggers the effect above for the new month.
                    scope.launch {
                        state.animateScrollToMonth(state.firstVisibleMonth.yearMonth.minusMonths(1))
                    }
                },
                {
                    scope.launch {
                        state.animateScrollToMonth(state.firstVisibleMonth.yearMonth.plusMonths(1))
                    }
                }
            )

            HorizontalCalendar(
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(horizontal = 20.dp),
                state = state,
                dayContent = { day ->
                    val info = days[day.date]
                    Box(
                        modifier = Modifier
                            .aspectRatio(1f)
                            .click(indicationEnabled = false) {
                                // Only days that belong to the shown month can be picked. Picking
                                // one sets selectedDate and starts a day load, which replaces
                                // cardList with that day's concerts.
                                if (day.position == DayPosition.MonthDate) {
                                    selectedDate = day.date
                                    loadCalendar(day.date)
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        CText(
                            day.date.dayOfMonth.toString(),
                            color = if (day.date == selectDay) ColorPalette.darkGray else ColorPalette.gray,
                            fontSize = 14.dp2sp()
                        )
                        // A dot appears for any day that has an entry in calendarDays.
                        if (info != null) {
                            Box(
                                modifier = Modifier
                                    .align(Alignment.BottomCenter)
                                    .size(4.dp)
                                    .background(ColorPalette.cyan, CircleShape)
                            )
                        }
                    }
                },
                monthHeader = {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        daysOfWeek.forEach { dayOfWeek ->
                            CText(
                                dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault()),
                                modifier = Modifier.weight(1f),
                                fontSize = 12.dp2sp(),
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            )
        }
    }

    @Composable
    fun ConcertCardEmptyUI(state: CalendarState) {
        // 콘서트 정보가 없는 경우
        val scope = rememberCoroutineScope()

        // In calendar mode the empty state shows fixed texts plus, when dayConcerts has content, a
        // button that jumps to the next concert day.
        if (calendarMode) {
            Column(
                modifier = Modifier
                    .padding(start = 20.dp, top = 50.dp, end = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CText(stringResource(2132017328), modifier = Modifier.fillMaxWidth(), color = Color(4281742902L), fontSize = 16.dp2sp(), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                CText(stringResource(2132017327), modifier = Modifier.fillMaxWidth().padding(top = 15.dp), color = Color(4285229931L), fontSize = 12.dp2sp(), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                if (!dayConcerts.value.isEmpty()) {
                    CText(
                        stringResource(2132017333),
                        modifier = Modifier
                            .padding(top = 30.dp)
                            .background(Color(4294177779L), RoundedCornerShape(50))
                            .padding(horizontal = 16.dp, vertical = 12.dp)
                            .click(indicationEnabled = false) {
                                loadNextConcertDay(scope, state)
                            },
                        color = Color(4281742902L),
                        fontSize = 12.dp2sp()
                    )
                }
            }
        } else {
            // In list mode the texts depend on the current filter param: one set for "my", another
            // for any other param, and no third text when there is no param.
            val filter = isApplyGood(false, "filter", cardFilterIndex.intValue)
            val (title1, title2, title3) = if (!filter.isNullOrEmpty()) {
                if (filter == "my") {
                    Triple(stringResource(2132017326), stringResource(2132017325), stringResource(2132017331))
                } else {
                    Triple(stringResource(2132017324), stringResource(2132017327), stringResource(2132017331))
                }
            } else {
                Triple(stringResource(2132017324), stringResource(2132017327), "")
            }

            Column(
                modifier = Modifier
                    .padding(top = 50.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CText(title1, modifier = Modifier.fillMaxWidth(), color = Color(4281742902L), fontSize = 16.dp2sp(), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                CText(title2, modifier = Modifier.fillMaxWidth().padding(top = 15.dp), color = Color(4285229931L), fontSize = 12.dp2sp(), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                CText(
                    title3,
                    modifier = Modifier
                        .padding(top = 30.dp)
                        .background(Color(4294177779L), RoundedCornerShape(50))
                        .padding(horizontal = 38.dp, vertical = 12.dp)
                        .click(indicationEnabled = false) {
                            // Resets the list to the first filter and no group, then reloads from
                            // page 1.
                            cardFilterIndex.intValue = 0
                            selectedGroup = JsonObject()
                            loadConcertList()
                        },
                    color = Color(4285229931L),
                    fontSize = 12.dp2sp(),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }

    // Moves the calendar to the day of the next concert
    private fun loadNextConcertDay(scope: kotlinx.coroutines.CoroutineScope, state: CalendarState) {
        // Does nothing when the last day load returned no next_list_info or its sdate_time is
        // empty. A date that fails to parse is logged and nothing moves.
        if (!dayConcerts.value.isEmpty()) {
            val sdate = JsonUtils.getString(dayConcerts.value, "sdate_time", "")
            if (sdate.isNotEmpty()) {
                try {
                    val date = LocalDate.parse(DateFormats.instance.convertDateFormat(sdate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "UTC"))
                    // animateScrollToMonth suspends until the scroll ends, so the day is selected
                    // and loaded only after the calendar shows its month.
                    scope.launch {
                        state.animateScrollToMonth(YearMonth.from(date))
                        selectedDate = date
                        loadCalendar(date)
                    }
                } catch (e: Exception) {
                    Logger.exception(e)
                }
            }
        }
    }

    /**
     * Draws the filter buttons and the sort row from the config of whichever view is active, plus
     * the two icons that switch between calendar and list.
     */
    @Composable
    fun FilterUI(listState: LazyListState) {
        val scope = rememberCoroutineScope()

        val filterObj = if (calendarMode) {
            calendarFilter.value
        } else {
            cardFilter.value
        }

        Row(
            modifier = Modifier.padding(top = 20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val filters = JsonUtils.getStringList(filterObj, "filter")
            val filterCnt = filters.size
            val currFilterIndex = if (calendarMode) calendarFilterIndex.intValue else cardFilterIndex.intValue

            fun getListName(index : Int) : String {
                return JsonUtils.getString(filters[index], "name", "")
            }

            fun clickListBtn(index: Int) {
                (JsonUtils.getBoolean(filters[index], "required_login", false) && !LoginPresenter.UserSession.isLoggedIn(this@ActConcertMain))
                .let { bIsMyGood ->
                    if (bIsMyGood) {
                        val dialog: ConfirmDialog = ImageDialog()
                            .setMessage(resources.getString(2132017577))
                            .setTitle(resources.getString(2132017579))
                            .setConfirmText(resources.getString(2132017265))

                        dialog.setCallback(
                            object : DialogCallback() {
                                   override fun onConfirm() {
                                       // The success callback is empty, so after logging in the
                                       // filter is not switched; a second tap switches it.
                                       LoginPresenter.UserSession.requireLogin(this@ActConcertMain, false, true, { }, null)
                                   }
                               })
                        dialog.show(this@ActConcertMain.supportFragmentManager, "login_mail_popup")
                    } else {
                        // Tapping the filter that is already active does nothing. A new calendar
                        // filter clears all calendar caches, because cached months were fetched
                        // with the old filter.
                        if (calendarMode) {
                            if (calendarFilterIndex.intValue != index) {
                                calendarFilterIndex.intValue = index
                                selectedGroup = JsonObject()
                                loadCalendar(clearCache = true)
                            }
                        } else if (cardFilterIndex.intValue != index) {
                            cardFilterIndex.intValue = index
                            selectedGroup = JsonObject()

                            // The list reloads from page 1 and scrolls to the top once the reply
                            // body is handled.
                            loadConcertList {
                                scope.launch {
                                    listState.scrollToItem(0)
                                }
                            }
                        }
                    }
                }
            }

            Row(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                for (index in 0 until filterCnt) {
                    FilterButton(index, getListName(index), index == currFilterIndex) { clickListBtn(it) }
                }
            }

            Icon(
                painter = painterResource(2131231290),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 5.dp)
                    .size(38.dp)
                    .background(Color(4294177779L), CircleShape)
                    .padding(8.dp)
                    .click(indicationEnabled = false) {
                        // Returns to the calendar without clearing caches, so months already
                        // flagged in loadedMonths are not fetched again.
                        calendarMode = true
                        scope.launch {
                            listState.scrollToItem(0)
                        }
                        // Switching back reuses loadDate, the last day loaded, or selectedDate
                        // before any day load, without clearing the caches.
                        loadCalendar(if (::loadDate.isInitialized) loadDate else selectedDate)
                    },
                tint = if (calendarMode) Color(4281742902L) else ColorPalette.amber
            )

            Icon(
                painter = painterResource(2131231298),
                contentDescription = "",
                modifier = Modifier
                    .size(38.dp)
                    .background(Color(4294177779L), CircleShape)
                    .padding(6.dp)
                    .click(indicationEnabled = false) {
                        // Loads list page 1 on every tap, even when the list is already showing.
                        // The scroll to the top runs only after a reply body.
                        calendarMode = false
                        loadConcertList {
                            scope.launch {
                                listState.scrollToItem(0)
                            }
                        }
                    },
                tint = if (calendarMode) ColorPalette.amber else Color(4281742902L)
            )
        }

        val sorts = JsonUtils.getStringList(filterObj, "sort")
        if (sorts.isNotEmpty()) {
            var sortIdx = if (calendarMode) calendarSortIndex.intValue else cardSortIndex.intValue
            // Falls back to the first sort when the stored index is past the end. Example: a
            // stored index of 3 with two sorts shows the first sort's name, the same entry
            // isApplyGood sends.
            if (sortIdx >= sorts.size) sortIdx = 0

            fun showSortDialog() {
                val names = ArrayList<String>()
                sorts.forEach { names.add(JsonUtils.getString(it, "name", "")) }

                val dialog = OptionListDialog()
                    .setOptions(names)
                    .setSelectedIndex(sortIdx)
                dialog.setOptionSelectedListener { index, _ ->
                    dialog.dismiss()
                    // Compares the chosen index with sortIdx as captured in this composition;
                    // choosing the current sort does nothing.
                    if (sortIdx != index) {
                        if (calendarMode) {
                            // Only calendarDays is cleared; calendarItems and loadedMonths keep
                            // their content. loadCalendar() then reloads the day in loadDate, and
                            // its neighbouring month loads are skipped because those months are
                            // still flagged.
                            if (calendarSortIndex.intValue != index) calendarDays.clear()
                            calendarSortIndex.intValue = index
                            loadCalendar()
                        } else {
                            cardSortIndex.intValue = index
                            loadConcertList {
                                scope.launch {
                                    listState.scrollToItem(0)
                                }
                            }
                        }
                    }
                }
                dialog.show(supportFragmentManager, "DlgSlideUpArtists")
            }

            Row(
                modifier = Modifier
                    .padding(top = 17.dp, bottom = 10.dp)
                    .click(indicationEnabled = false) {
                        showSortDialog()
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = JsonUtils.getString(sorts[sortIdx], "name", ""),
                    modifier = Modifier.padding(end = 5.dp),
                    color = ColorPalette.pink,
                    fontSize = 14.dp2sp()
                )
                Icon(
                    painter = painterResource(2131231257),
                    contentDescription = "",
                    modifier = Modifier
                        .size(6.dp, 11.dp)
                        .rotate(90f),
                    tint = ColorPalette.pink
                )
            }
        }
    }

    /**
     * Each card is a box with a blurred copy of the poster behind a row holding the poster and the
     * text. In calendar mode the time and group come before the title; in list mode the date-time
     * and group come after it. Tapping the card opens its detail screen.
     */
    @Composable
    private fun LazyItemScope.ConcertCardUI(card : ConcertCard){
        val uri = card.getImageUrl()

        Box (modifier = Modifier
            .fillParentMaxWidth()
            .aspectRatio(1.97f)
            .dropShadow(RoundedCornerShape(20.dp), Color(369098752), 30.dp)
            .background(ColorPalette.primary, RoundedCornerShape(20.dp))
            .click(indicationEnabled = false) { openConcertDetail(card) }){
            AsyncImage(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(20.dp))
                    .blur(120.dp),
                model = ImageRequest.Builder(LocalContext.current)
                    .data(uri)
                    .crossfade(true)
                    .placeholder(2131231210)
                    .transformations(BlurTransformation(LocalContext.current, 20f))
                    .size(100)
                    .build(),
                contentDescription = "",
                contentScale = ContentScale.Crop
            )

            Row(modifier = Modifier
                .fillMaxSize()
                .padding(15.dp)) {
                AsyncImage(
                    modifier = Modifier
                        .aspectRatio(0.928f)
                        .clip(RoundedCornerShape(20.dp)),
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(uri)
                        .crossfade(true)
                        .placeholder(2131231210)
                        .build(),
                    contentDescription = "",
                    contentScale = ContentScale.Crop
                )

                Column(modifier = Modifier.padding(start = 10.dp)) {
                    Row {
                        CText(card.getPlaceName(), modifier = Modifier.weight(1f), color = ColorPalette.gray, fontSize = 12.dp2sp())

                        if (calendarMode) {
                            CText(card.getTimeText(), modifier = Modifier.widthIn(min = 38.dp), color = ColorPalette.primary, fontSize = 16.dp2sp())
                        }
                    }

                    if (calendarMode) {
                        CText(card.getGroupName(), color = ColorPalette.gray, fontSize = 12.dp2sp())
                        Spacer(Modifier.weight(1f))
                    }

                    // In list mode the title takes the free height; in calendar mode the Spacer
                    // above it does.
                    CText(
                        JsonUtils.getString(card.json, "title", ""),
                        modifier = Modifier.then(if (calendarMode) Modifier else Modifier.weight(1f)),
                        color = ColorPalette.primary,
                        fontSize = 16.dp2sp(),
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        minLines = 1,
                        maxLines = 3
                    )

                    if (!calendarMode) {
                        CText(card.getFormattedDateTime(), color = ColorPalette.primary, fontSize = 12.dp2sp(), fontWeight = FontWeight.SemiBold)
                        CText(card.getGroupName(), color = ColorPalette.gray, fontSize = 12.dp2sp())
                    }

                    Row(
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .height(22.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        card.DDayUI()
                        Spacer(Modifier.weight(1f))
                        // A like tap goes through the login check before toggleGood runs.
                        card.LikeUI { requireLoginForGood(card) }
                    }
                }
            }
        }
    }

    private fun openConcertDetail(card: ConcertCard){
        // The detail screen receives the card's detailNo as EXTRA_SEQ.
        startActivity(Intent(this, ActConcertDetail::class.java).putExtra("EXTRA_SEQ", card.detailNo))
    }

    private fun requireLoginForGood(card: ConcertCard) {
        // toggleGood runs only in the success callback of requireLogin.
        LoginPresenter.UserSession.requireLogin(this, false, true, { _ -> toggleGood(card) }, null)
    }

    private fun loadConcertConfig(done: () -> Unit) {
        RetrofitClient.createApi(ApiConfig.NoticeService::class.java)
            .getConfigs(LanguageBroadcastReceiver.companion.locale, "concert")
            .enqueue(object : ApiCallback(this) {
                // Shows the msg and still calls done, so the first calendar load happens without
                // config. The filter and sort arrays then stay as they were, and isApplyGood
                // returns null for an empty array.
                override fun onSuccess(obj: JsonObject) {
                    this@ActConcertMain.showMessage(JsonUtils.getString(obj, "msg", ""), "network_popup")
                    done()
                }

                override fun onBody(obj: JsonObject) {
                    // Reads services.concert.calendar and services.concert.list from the reply.
                    val concert = JsonUtils.getJsonObject(JsonUtils.getJsonObject(obj, "services"), "concert")
                    calendarFilter.value = JsonUtils.getJsonObject(concert, "calendar")
                    cardFilter.value = JsonUtils.getJsonObject(concert, "list")
                    done()
                }
            })
    }

    /**
     * Does two kinds of loads. A day load (isByMonth false) stores d in loadDate, first asks for
     * the months before and after as month loads, blocks the load-more trigger, and replaces the
     * cards on its reply. A month load only adds day dots and returns early when its month is
     * flagged. Example: a day load for a day in month M asks for months M-1 and M+1, each skipped
     * if already flagged, then requests M itself.
     */
    private fun loadCalendar(d : LocalDate = loadDate, isByMonth : Boolean = false, clearCache : Boolean = false) {
        if (clearCache) {
            calendarItems.clear()
            calendarDays.clear()
            loadedMonths.clear()
        }

        if (isByMonth) {
            // Only month loads check the flag; a day load always sends its request.
            if (loadedMonths[d] == true) return
        } else {
            loadDate = d

            val monthStart = d.withDayOfMonth(1)
            // 처음에는 +-1까지 수행
            loadCalendar(monthStart.minusMonths(1), true, false)      // 작은달
            loadCalendar(monthStart.plusMonths(1), true, false)       // 큰달
            pagingActive = true
        }

        // The flag is set before the request is sent, so a second month load for the same month
        // made before the reply sends nothing.
        loadedMonths[d.withDayOfMonth(1)] = true

        val groupNo = selectedGroup.let {
            if (it.isEmpty()) null else JsonUtils.getInt(it, "group_no", -1)
        }

        // A day load locks the screen until the reply; ApiCallback hides the loading.
        if (!isByMonth) showLoading()
        // LocalDate.toString gives yyyy-MM-dd, so removing the dashes sends an eight-digit
        // yyyyMMdd value. A month load sends the first day of the month.
        RetrofitClient.createApi(ApiConfig.ConcertService::class.java)
            .getConcertCalendar(d.toString().replace("-", ""),
                groupNo,
                isApplyGood(true, "filter", calendarFilterIndex.intValue),
                isApplyGood(true, "sort", calendarSortIndex.intValue),
                LanguageBroadcastReceiver.companion.locale)
            .enqueue(object : ApiCallback(this) {
                override fun onSuccess(obj: JsonObject) {
                    // Clears the month flag so a later visit to that month requests it again, and
                    // shows the reply's msg.
                    loadedMonths[d.withDayOfMonth(1)] = false
                    this@ActConcertMain.showMessage(JsonUtils.getString(obj, "msg", ""), "network_popup")
                }

                override fun onBody(obj: JsonObject) {
                    // These lookups are replaced by every reply, month loads included. Cards built
                    // afterwards use the lists of the most recent reply.
                    groupsById = JsonUtils.getStringList(obj, "group_list").associateBy { v-> JsonUtils.getInt(v, "group_no", -1)  }
                    placesById = JsonUtils.getStringList(obj, "place_list").associateBy { v-> JsonUtils.getInt(v, "no", -1) }

                    // calendarItems keeps growing across months until clearCache clears it.
                    // Every item is put into calendarDays again on each response, and a later
                    // entry for the same day replaces an earlier one.
                    calendarItems.addAll(JsonUtils.getStringList(obj, "calendar_list"))

                    calendarItems.items().forEach {
                        // Each entry's day must be in ISO yyyy-MM-dd form; LocalDate.parse throws
                        // on an empty or malformed value.
                        calendarDays.put(LocalDate.parse(JsonUtils.getString(it, "day", "")), it)
                    }

                    // Only a day load touches cardList, pagingActive and dayConcerts.
                    if (!isByMonth) {
                        cardList.clear()
                        JsonUtils.getStringList(obj, "list").let { al->
                            al.forEach { v ->
                                cardList.add(ConcertCard(v, groupsById[JsonUtils.getInt(v, "group_no", -2)], placesById[JsonUtils.getInt(v, "place_no", -2)]))
                            }
                        }
                        pagingActive = false
                        dayConcerts.value = JsonUtils.getJsonObject(obj, "next_list_info")
                    }
                }
            })
    }

    /**
     * Sends a page request for the current group, filter and sort. onBody drops any reply whose
     * page is no longer pageNo. Example: page 2 is in flight and the user pulls to refresh, so
     * pageNo becomes 1; when the page 2 reply arrives, 2 differs from 1 and it is ignored.
     */
    private fun loadConcertList(i: Int = 1, finish: (() -> Unit)? = null) {
        pagingActive = true
        pageNo = i

        // Page 1 always starts a fresh listing, so the end marker is cleared before the check
        // below.
        if (i == 1) endOfList = false

        // Once the end has been reached, no request is sent for later pages.
        if (endOfList) return

        val groupNo = selectedGroup.let {
            if (it.isEmpty()) null else JsonUtils.getInt(it, "group_no", -1)
        }

        RetrofitClient.createApi(ApiConfig.ConcertService::class.java)
            .getConcertList(groupNo,
                isApplyGood(false, "filter", cardFilterIndex.intValue),
                isApplyGood(false, "sort", cardSortIndex.intValue),
                pageNo, null, 30,
                LanguageBroadcastReceiver.companion.locale)
            .enqueue(object : ApiCallback(this) {
                override fun onSuccess(obj: JsonObject) {
                    // Clears the in-flight flag only if this request is still the current page.
                    // finish is not called on this path.
                    if (i == pageNo) pagingActive = false
                    this@ActConcertMain.showMessage(JsonUtils.getString(obj, "msg", ""), "network_popup")
                }

                override fun onBody(obj: JsonObject) {
                    if (i != pageNo) return
                    groupsById = JsonUtils.getStringList(obj, "group_list").associateBy { v-> JsonUtils.getInt(v, "group_no", -1)  }
                    placesById = JsonUtils.getStringList(obj, "place_list").associateBy { v-> JsonUtils.getInt(v, "no", -1) }

                    // Page 1 replaces the cards; later pages append to them.
                    if (i == 1) cardList.clear()

                    JsonUtils.getStringList(obj, "list").let { list ->
                        if (list.isNotEmpty()) {
                            list.forEach { v ->
                                cardList.add(ConcertCard(v, groupsById[JsonUtils.getInt(v, "group_no", -2)], placesById[JsonUtils.getInt(v, "place_no", -2)]))
                            }
                        } else {
                            // An empty page marks the end, so the load-more trigger stops sending
                            // requests.
                            endOfList = true
                        }
                    }

                    // finish runs before the flag is cleared; the callers use it to scroll the
                    // list to the top.
                    finish?.invoke()
                    pagingActive = false
                }
            })
    }

    /** 로그인 화면 이동 **/
    inner class LoginNavigationListener : DialogCallback()
    {
        /**
         * Confirming opens ActLogin as a new activity; cancelling does nothing.
         */
        override fun onConfirm()
        {
            startActivity(Intent(this@ActConcertMain, ActLogin::class.java))
        }

        override fun onCancel() {}
    }
}
