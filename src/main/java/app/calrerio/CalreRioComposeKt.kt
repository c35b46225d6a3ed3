/*
 * Composables for a chart with a tappable selection bubble and day labels, a page view that
 * switches pages by horizontal drag with a cross-fade, a titled wrapper that adds a page counter
 * and track indicator to it, a month calendar that reports the chosen day and visible month, and a
 * bubble placed beside an anchor point. In Chart, one selected index is shared by taps on the line
 * chart, the date labels and the bubble. The chart size comes from a layout callback, so anchors
 * and labels are only placed after the first layout. FadePage gets the page and drag fraction from
 * FadePageView through onScroll and uses them to move its thumb. Bubble measures itself and is
 * repositioned in the composition after that.
 */
package app.calrerio

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.RippleConfiguration
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import calendar.DaysOfWeekTitle
import chartcheck.validateChartData
import app.analytics.getMinMax
import app.chart.LineChartDefaults
import com.google.gson.JsonObject
import com.kizitonwose.calendar.compose.CalendarState
import com.kizitonwose.calendar.compose.HorizontalCalendar
import dataset.ChartDataSet
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import app.chart.line.LineChart
import app.analytics.getAttachmentPoints
import app.layout.JsonUtils
import app.views.compose.CText
import app.views.compose.ColorPalette
import app.views.compose.dp2sp
import app.views.compose.dropShadow
import app.views.compose.toDp
import app.views.compose.toPx

/**
 * The selected index is written by chart taps and label taps and read by the bubble and the label
 * highlight. Label and anchor positions depend on chartSize, which is filled in by the LineChart's
 * layout callback, so they only appear in a later composition.
 */
@Composable
fun Chart(
    list: List<JsonObject>,
    dataSet: ChartDataSet,
    lineColors: List<Color>,
    modifier: Modifier = Modifier,
    onBubble: @Composable ColumnScope.(Int) -> Unit
) {
    Row(modifier) {
        Column {
            var chartSize by remember { mutableStateOf(Size.Zero) }
            // The selection starts at the last item and is reset to it when a different list
            // arrives; an empty list gives -1, which hides the bubble.
            var selectedIndex by remember { mutableIntStateOf(list.size - 1) }
            LaunchedEffect(list) {
                selectedIndex = list.size - 1
            }
            // The pair from getMinMax is passed below as the lower and upper bounds for
            // getAttachmentPoints.
            val range = getMinMax(dataSet.data)
            // The higher zIndex draws this box, and the bubble inside it, over the label row that
            // follows.
            Box(Modifier.weight(1f).zIndex(1f)) {
                var clickOffset by remember { mutableStateOf(Offset.Zero) }
                val style = LineChartDefaults.style(fillArea = false)
                // Remembered with dataSet.data and style as keys, so validation runs again only
                // when either differs from the last composition's value.
                val errors by remember(dataSet.data, style) { mutableStateOf(validateChartData(dataSet.data, style)) }
                // The chart is only drawn when the data passed the check
                if (errors.isEmpty()) {
                    LineChart(
                        dataSet.data,
                        style,
                        lineColors,
                        Modifier
                            .fillMaxSize()
                            .onGloballyPositioned { coordinates ->
                                chartSize = Size(
                                    coordinates.size.width.toFloat(),
                                    coordinates.size.height.toFloat()
                                )
                            },
                        selectedIndex,
                        { index: Int, offset: Offset ->
                            if (index >= 0) {
                                // Negative indices from the chart are ignored, so the previous
                                // selection stays.
                                selectedIndex = index
                                clickOffset = offset
                            }
                        }
                    )
                    if (selectedIndex >= 0) {
                        // Points come from the first item's attachment values only.
                        val heights = dataSet.data.items[0].attachment.values.getAttachmentPoints(
                            chartSize,
                            range.first.toDouble(),
                            range.second.toDouble()
                        )
                        // Each point gets an equal slot of the chart width and the anchor sits at
                        // the slot centre; y counts up from the bottom, hence the subtraction.
                        // With width 300 and 5 points, step is 60 and index 2 gives x = 30 + 120 =
                        // 150.
                        val step = chartSize.width / heights.size
                        val anchor = Offset(
                            step / 2 + selectedIndex * step,
                            chartSize.height - heights[selectedIndex].toFloat()
                        )
                        // The bubble gets the chart size as its bounds, and onBubble receives the
                        // selected index.
                        Bubble(chartSize, anchor) {
                            onBubble(selectedIndex)
                        }
                    }
                }
            }
            // Labels use list.size for the slot width, so they line up with the bubble slots when
            // the list and the attachment values have the same count.
            if (chartSize != Size.Zero) {
                val step = chartSize.width / list.size
                Box(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 9.dp)
                ) {
                    list.forEachIndexed { index, item ->
                        val basicDate = JsonUtils.getString(item, "basic_date", "")
                        // A missing key gives the "" default. Values of two characters or fewer
                        // are skipped. The last two characters are parsed as an Int, which drops a
                        // leading zero, e.g. "...07" shows as "7".
                        if (basicDate.length > 2) {
                            // The centre x is the slot centre in px, truncated to Int. The label
                            // is highlighted when it is the selected index, and tapping it makes
                            // it the selection.
                            ChartText(
                                basicDate.takeLast(2).toInt().toString(),
                                (step / 2 + index * step).toInt(),
                                index == selectedIndex,
                                { selectedIndex = index }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a 20 dp circle whose centre is clipLabelByTextBox px from the parent's left edge. The
 * offset subtracts half the circle's px size: a centre of 150 with a 40 px circle gives x = 130.
 * showNothingIfLabelIsTooLong picks the accent fill with primary text when true, and the gray pair
 * when false.
 */
@Composable
fun ChartText(
    text: String,
    clipLabelByTextBox: Int,
    showNothingIfLabelIsTooLong: Boolean,
    onClick: () -> Unit
) {
    val size = 20f
    val sizePx = size.dp.toPx()
    // clip comes after background, so it only bounds the clickable's ripple to the circle; the
    // fill is already shaped by CircleShape.
    Box(
        modifier = Modifier
            .size(size.dp)
            .offset { IntOffset((clipLabelByTextBox - sizePx / 2).toInt(), 0) }
            .background(
                if (showNothingIfLabelIsTooLong) ColorPalette.accent else ColorPalette.buttonGray,
                CircleShape
            )
            .clip(CircleShape)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        CText(
            text = text,
            color = if (showNothingIfLabelIsTooLong) ColorPalette.primary else ColorPalette.textGray,
            fontSize = 12.dp2sp(),
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Draws nothing for an empty list. The list size is passed to FadePageView as its page count, and
 * the page and signed drag fraction it reports are stored here for the counter and thumb.
 * adaptivePageScroll switches the title, indicator and button colours. The indicator row needs two
 * or more pages, and its button needs onPageReached.
 */
@Composable
fun FadePage(
    list: List<*>,
    title: String,
    modifier: Modifier = Modifier,
    adaptivePageScroll: Boolean = false,
    onPageReached: (() -> Unit)? = null,
    pageContent: @Composable BoxScope.(Int) -> Unit
) {
    if (list.isEmpty()) {
        return
    }
    var currentPage by remember { mutableIntStateOf(0) }
    var scrollFraction by remember { mutableFloatStateOf(0f) }
    Box(modifier) {
        // FadePageView calls this during each of its compositions, including every drag frame, so
        // currentPage and scrollFraction follow the drag as it happens.
        FadePageView(list.size, { page, fraction ->
            currentPage = page
            scrollFraction = fraction
        }, pageContent)
        val padding = 15f
        Column(Modifier.padding(padding.dp)) {
            CText(
                text = title,
                color = if (adaptivePageScroll) ColorPalette.primary else ColorPalette.darkGray,
                fontSize = 18.dp2sp(),
                fontWeight = FontWeight.Bold
            )
            // The weighted spacer takes the column's free height and pushes the indicator row to
            // the bottom.
            Spacer(Modifier.weight(1f))
            if (list.size > 1) {
                var indicatorColor = ColorPalette.indicator
                if (adaptivePageScroll) {
                    indicatorColor = ColorPalette.primary
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Pages are shown one-based and zero-padded, so index 0 reads 01.
                    CText(
                        text = String.format(Locale.getDefault(), "%02d", currentPage + 1),
                        color = indicatorColor,
                        fontSize = 12.dp2sp(),
                        fontWeight = FontWeight.Bold
                    )
                    val pageCount = list.size
                    var trackWidth by remember { mutableIntStateOf(0) }
                    // The track width is measured by onSizeChanged and is zero on the first pass,
                    // so the thumb waits until it is known. The thumb is one page's share of the
                    // track.
                    val thumbWidth = trackWidth.toFloat() / pageCount
                    Box(
                        Modifier
                            .padding(horizontal = 10.dp)
                            .size(67.dp, 2.dp)
                            .background(ColorPalette.argbWithPercent(3552822, 40))
                            .onSizeChanged { trackWidth = it.width }
                    ) {
                        if (trackWidth > 0) {
                            Box(
                                Modifier
                                    .offset {
                                        // The thumb follows the page and the current drag, kept inside the track
                                        var thumbX = currentPage * thumbWidth +
                                            -scrollFraction.coerceIn(-1f, 1f) * thumbWidth
                                        // A leftward drag gives a negative fraction and moves the
                                        // thumb right. With a 134 px track and 4 pages the thumb
                                        // is 33.5 px; on page 1 with fraction -0.5, x = 33.5 +
                                        // 16.75 = 50.25 and is drawn at 50.
                                        if (thumbX < 0f) {
                                            thumbX = 0f
                                        } else if (thumbX + thumbWidth > trackWidth) {
                                            thumbX = trackWidth - thumbWidth
                                        }
                                        IntOffset(thumbX.toInt(), 0)
                                    }
                                    .fillMaxHeight()
                                    .width(thumbWidth.toDp())
                                    .background(indicatorColor)
                            )
                        }
                    }
                    CText(
                        text = String.format(Locale.getDefault(), "%02d", list.size),
                        color = indicatorColor,
                        fontSize = 12.dp2sp(),
                        fontWeight = FontWeight.Bold
                    )
                    if (onPageReached != null) {
                        var iconTint = ColorPalette.indicator
                        var buttonColor = ColorPalette.buttonGray
                        if (adaptivePageScroll) {
                            iconTint = ColorPalette.iconDark
                            buttonColor = ColorPalette.buttonBackgroundDark
                        }
                        val buttonSize = 13f
                        // The 43 x 13 dp box is the tap target. The 13 dp circle sits 15 dp in
                        // from its start, the same padding the column uses.
                        Box(
                            Modifier
                                .size(43.dp, buttonSize.dp)
                                .clickable { onPageReached() }
                        ) {
                            Box(
                                modifier = Modifier
                                    .padding(start = padding.dp)
                                    .size(buttonSize.dp)
                                    .background(buttonColor, CircleShape)
                                    .clip(CircleShape),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    painterResource(2131231388),
                                    "",
                                    Modifier.size(5.dp),
                                    tint = iconTint
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * turnPageScrollOutDelay acts as the page count, so pages run from 0 to one less than it.
 * pageWidth is a quarter of the view's width. It is both the drag distance that turns a page fully
 * and the base of the fade fraction. Each composition reports the page and the signed offset
 * divided by pageWidth through onScroll.
 */
@Composable
fun FadePageView(
    turnPageScrollOutDelay: Int = 5,
    onScroll: (Int, Float) -> Unit,
    pageContent: @Composable BoxScope.(Int) -> Unit
) {
    var currentPage by remember { mutableIntStateOf(0) }
    var pageWidth by remember { mutableIntStateOf(0) }
    val scope = rememberCoroutineScope()
    val dragOffset = remember { Animatable(0f) }
    // The fade fraction is the drag in pageWidth units, with the sign dropped and clamped to 0..1.
    // A 50 px drag with pageWidth 200 gives 0.25.
    val fraction by remember {
        derivedStateOf { abs(dragOffset.value / pageWidth).coerceIn(0f, 1f) }
    }
    onScroll(currentPage, dragOffset.value / pageWidth)
    Box(
        Modifier
            .fillMaxSize()
            .onGloballyPositioned { coordinates ->
                pageWidth = coordinates.size.width / 4
            }
            .pointerInput(Unit) {
                // A drag past half of pageWidth (integer division) turns the page, unless it is
                // already the first or last page. With an 800 px view, pageWidth is 200 and the
                // threshold 100. A -130 px drag on page 0 of 5 picks page 1 and animates to -200,
                // while a -80 px drag springs back to 0.
                detectHorizontalDragGestures(
                    onDragEnd = {
                        val newPage = if (dragOffset.value < -(pageWidth / 2) &&
                            currentPage < turnPageScrollOutDelay - 1
                        ) {
                            currentPage + 1
                        } else if (dragOffset.value > pageWidth / 2 && currentPage > 0) {
                            currentPage - 1
                        } else {
                            currentPage
                        }
                        val target = if (newPage == currentPage) {
                            0f
                        } else if (dragOffset.value > 0f) {
                            pageWidth.toFloat()
                        } else {
                            -pageWidth.toFloat()
                        }
                        scope.launch {
                            // The page index changes only once the offset reaches ±pageWidth,
                            // where the outgoing page is transparent and the incoming one opaque.
                            // The offset is then reset so the new current page is drawn opaque.
                            dragOffset.animateTo(target)
                            currentPage = newPage
                            dragOffset.snapTo(0f)
                        }
                    },
                    onHorizontalDrag = { change, dragAmount ->
                        change.consume()
                        scope.launch {
                            // snapTo suspends, so each delta is applied in a launched coroutine.
                            // Consuming the change marks the delta as used for other pointer
                            // handlers.
                            dragOffset.snapTo(dragOffset.value + dragAmount)
                        }
                    }
                )
            }
    ) {
        Box(Modifier.fillMaxSize()) {
            // The current page fades out while the neighbour in the drag direction fades in
            Box(
                Modifier
                    .fillMaxSize()
                    .graphicsLayer(alpha = 1f - fraction)
            ) {
                pageContent(currentPage)
            }
            // The neighbour is the previous page while dragging right and the next page while
            // dragging left. Outside the page range it is not drawn, so at either end the current
            // page fades over nothing and then springs back.
            val nextPage = currentPage + if (dragOffset.value > 0f) -1 else if (dragOffset.value < 0f) 1 else 0
            if (nextPage != currentPage && nextPage >= 0 && nextPage < turnPageScrollOutDelay) {
                Box(
                    Modifier
                        .fillMaxSize()
                        .graphicsLayer(alpha = fraction)
                ) {
                    pageContent(nextPage)
                }
            }
        }
    }
}

/**
 * selectedDate starts at date and changes on day taps. onSelectedDay gets the tapped day with its
 * own month. It also gets the first visible month together with the last selected date when the
 * effect starts and as scrolling changes that month.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CalreRioCalendarUI(
    state: CalendarState,
    modifier: Modifier = Modifier,
    date: LocalDate = LocalDate.now(),
    daysOfWeek: List<DayOfWeek>,
    onSelectedDay: (YearMonth, LocalDate) -> Unit,
    titleContent: @Composable ColumnScope.() -> Unit
) {
    var selectedDate by remember { mutableStateOf(date) }
    // Keyed on firstVisibleMonth, so the effect restarts on each month change and its new
    // collector emits the current month at once. selectedDate is read when each value arrives.
    LaunchedEffect(state.firstVisibleMonth) {
        snapshotFlow { state.firstVisibleMonth }
            .distinctUntilChanged()
            .collect { month -> onSelectedDay(month.yearMonth, selectedDate) }
    }
    Column(modifier) {
        titleContent()
        HorizontalCalendar(
            modifier = Modifier
                .wrapContentHeight()
                .padding(horizontal = 20.dp),
            state = state,
            dayContent = { day ->
                CompositionLocalProvider(
                    LocalRippleConfiguration provides RippleConfiguration(
                        rippleAlpha = RippleAlpha(0.08f, 0.12f, 0.04f, 0.1f)
                    )
                ) {
                    // YearMonth.from takes the month of the tapped date itself, not of the page it
                    // is shown on.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clickable {
                                selectedDate = day.date
                                onSelectedDay(YearMonth.from(day.date), day.date)
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(day.date.dayOfMonth.toString())
                    }
                }
            },
            monthHeader = {
                DaysOfWeekTitle(Modifier.padding(top = 0.dp, bottom = 10.dp), daysOfWeek)
            }
        )
    }
}

/**
 * Places content beside the anchor point animation inside an area of size focusable, with the
 * corner nearest the anchor made sharp. bubbleSize starts at zero and is set after the first
 * layout, and the next composition uses it. Example: width 300, anchor (100, 40), bubble 120 x 80.
 * The anchor is in the left half and 40 < 80, so the bubble goes right of and below it with its
 * top-start corner at the anchor. With stateCollector it moves by half its size, to (160, 80)
 * before toDp.
 */
@Composable
fun Bubble(
    focusable: Size,
    animation: Offset,
    stateCollector: Boolean = false,
    content: @Composable ColumnScope.() -> Unit
) {
    var bubbleSize by remember { mutableStateOf(IntSize.Zero) }
    val width = focusable.width
    val half = 2f
    // Which side of the anchor the bubble goes to
    val onLeft = width / half > animation.x
    val onTop = animation.y < bubbleSize.height
    val radius = 12f
    var topStart = radius.dp
    var bottomStart = radius.dp
    var topEnd = radius.dp
    var bottomEnd = radius.dp
    var x = animation.x.toDp()
    val anchorY = animation.y.toDp()
    val y = if (stateCollector) {
        val dx = if (onLeft) {
            bubbleSize.width.toDp() / half
        } else {
            -(bubbleSize.width.toDp() / half)
        }
        x += dx
        val dy = if (onTop) {
            bubbleSize.height.toDp() / half
        } else {
            -(bubbleSize.height.toDp() / half)
        }
        anchorY + dy
    } else {
        // Without stateCollector, a corner touches the anchor: the bubble moves left by its full
        // width when extending left, and up by its full height when extending up.
        if (!onLeft) {
            x = animation.x.toDp() - bubbleSize.width.toDp()
        }
        if (!onTop) animation.y.toDp() - bubbleSize.height.toDp() else anchorY
    }
    // The corner touching the anchor is left sharp
    if (onLeft) {
        if (onTop) {
            topStart = 0.dp
        } else {
            bottomStart = 0.dp
        }
    } else if (onTop) {
        topEnd = 0.dp
    } else {
        bottomEnd = 0.dp
    }
    val shape = RoundedCornerShape(topStart, topEnd, bottomEnd, bottomStart)
    // onGloballyPositioned reports the laid-out size into bubbleSize, and that triggers the
    // corrected placement.
    Column(
        Modifier
            .zIndex(1f)
            .onGloballyPositioned { coordinates -> bubbleSize = coordinates.size }
            .offset(x, y)
            .dropShadow(shape, Color(0x16000000), 10.dp)
            .background(ColorPalette.primary, shape)
            .padding(8.dp)
    ) {
        content()
    }
}
