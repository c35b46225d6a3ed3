/*
 * Reusable Compose building blocks for screens: a pick-one bottom sheet, a top bar, a text wrapper
 * that can shrink to fit, pager dot and line indicators, a grid row, icon-and-text rows, a label
 * table and a keyboard-visibility state. Several of them measure themselves first with
 * onSizeChanged or onGloballyPositioned, keep the result in remembered state and lay out their
 * children on the next pass, so the first frame can come out empty or unpadded. DotIndicator and
 * LineIndicator share one private modifier that moves and scales the selected mark from the
 * pager's scroll position. CText is the shared text element that most of the other widgets call.
 */
@file:JvmName("ComposeKt")

package app.views.compose

import android.graphics.Rect
import android.os.Build
import android.view.ViewTreeObserver
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.ui.recycler.BaseActivity
import coil.ComponentRegistry
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import kotlinx.coroutines.launch
import log.Logger
import kotlin.math.abs

/**
 * Shows the list as tappable rows in a modal sheet and tints the row whose index equals
 * selectedIndex. A tap reports the index through onSuccess, then hides the sheet. A swipe-away or
 * an outside tap reaches onDismiss through onDismissRequest without calling onSuccess.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun modalBottomSheet(
    colors: SelectorColors = SelectorColors(),
    bottomPadding: Dp? = null,
    selectedIndex: Int,
    list: ArrayList<String>,
    onDismiss: () -> Unit,
    onSuccess: (Int) -> Unit,
) {
    val sheetState = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()
    // A given bottomPadding replaces the navigation bar inset instead of adding to it, so the
    // caller must include any inset it needs in that value.
    val modifier = if (bottomPadding != null) {
        Modifier.padding(bottom = bottomPadding)
    } else {
        Modifier.navigationBarsPadding()
    }

    ModalBottomSheet(
        onDismissRequest = { onDismiss() },
        sheetState = sheetState,
    ) {
        // The padding modifier goes on the list itself, so the space appears below the last row
        // inside the sheet.
        LazyColumn(modifier) {
            itemsIndexed(list) { index, item ->
                CText(
                    text = item,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            onSuccess(index)
                            // onSuccess runs before the sheet hides. onDismiss follows only once
                            // the sheet is really hidden, so a pick calls onSuccess and then
                            // onDismiss. invokeOnCompletion also runs when hide is cancelled,
                            // which is why visibility is checked.
                            scope.launch { sheetState.hide() }.invokeOnCompletion {
                                if (!sheetState.isVisible) {
                                    onDismiss()
                                }
                            }
                        }
                        .padding(16.dp),
                    color = if (index == selectedIndex) colors.selectedTextColor else colors.normalTextColor,
                    fontSize = 16.dp2sp(),
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun topBar(
    act: BaseActivity,
    modifier: Modifier = Modifier,
    title: String = "",
    iconColor: Color = Color(0xFF333333),
    _bg: Color = Color.White,
    _color: Color = Color.Black,
    titleContent: (@Composable BoxScope.() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // The scroll state is remembered here and is not shared with any scrolling content, so the
    // pinned behavior has nothing to react to.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())
    val colors = TopAppBarDefaults.topAppBarColors(containerColor = _bg)

    TopAppBar(
        title = {
            Box(
                modifier = Modifier.fillMaxHeight(),
                contentAlignment = Alignment.Center,
            ) {
                // A caller's titleContent replaces the default one-line ellipsized title, and then
                // the title string is ignored.
                if (titleContent == null) {
                    CText(
                        text = title,
                        color = _color,
                        fontSize = 16.dp2sp(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                } else {
                    titleContent()
                }
            }
        },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = { act.goBack() }) {
                Icon(
                    imageVector = Icons.Filled.ArrowBack,
                    contentDescription = null,
                    tint = iconColor,
                )
            }
        },
        actions = actions,
        colors = colors,
        scrollBehavior = scrollBehavior,
    )
}

/**
 * Wraps Text with two additions: a placeholder block for missing text and an optional step-by-step
 * shrink to fit. When isPlaceholder is false, a null text renders as an empty string.
 */
@Composable
fun CText(
    text: String?,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit,
    fontWeight: FontWeight = FontWeight.Normal,
    fontStyle: FontStyle? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    minLines: Int = 1,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    isPlaceholder: Boolean = false,
    minFontSize: TextUnit? = null,
    style: TextStyle = LocalTextStyle.current,
) {
    val displayText = text ?: ""

    // Without text, a rounded box in the text color stands in for it
    if (isPlaceholder && text == null) {
        // The caller's modifier has to give the placeholder a size, because an empty Box with no
        // content measures to zero.
        Box(modifier.then(Modifier.background(color, RoundedCornerShape(4.dp))))
        return
    }

    if (minFontSize != null) {
        // Shrinks the font by 1sp per layout pass until it fits or reaches minFontSize
        var textSize by remember { mutableStateOf(fontSize) }
        // Neither state has a remember key, so a later change to text or fontSize keeps the size
        // already reached and does not start shrinking again.
        var isSizeFixed by remember { mutableStateOf(false) }
        Text(
            text = displayText,
            modifier = modifier,
            color = color,
            fontSize = textSize,
            fontStyle = fontStyle,
            fontWeight = fontWeight,
            letterSpacing = letterSpacing,
            textDecoration = textDecoration,
            textAlign = textAlign,
            lineHeight = lineHeight,
            overflow = overflow,
            softWrap = softWrap,
            maxLines = maxLines,
            minLines = minLines,
            onTextLayout = { textLayoutResult ->
                onTextLayout(textLayoutResult)
                if (textLayoutResult.hasVisualOverflow && !isSizeFixed) {
                    // Each overflowing layout lowers the size by one unit and recomposes. With
                    // fontSize 16sp and minFontSize 12sp, the passes go 15, 14, 13, and then 13 -
                    // 1 = 12 reaches the floor, so 12sp is set and shrinking stops.
                    val smallerSize = textSize.value - 1f.sp.value
                    if (smallerSize <= minFontSize.value) {
                        textSize = minFontSize.value.sp
                        isSizeFixed = true
                    } else {
                        textSize = smallerSize.sp
                    }
                } else {
                    // The first layout that fits locks the size, so later overflow, for example
                    // from longer text, does not shrink it further.
                    isSizeFixed = true
                }
            },
            style = style,
        )
    } else {
        Text(
            text = displayText,
            modifier = modifier,
            color = color,
            fontSize = fontSize,
            fontStyle = fontStyle,
            fontWeight = fontWeight,
            letterSpacing = letterSpacing,
            textDecoration = textDecoration,
            textAlign = textAlign,
            lineHeight = lineHeight,
            overflow = overflow,
            softWrap = softWrap,
            maxLines = maxLines,
            minLines = minLines,
            onTextLayout = onTextLayout,
            style = style,
        )
    }
}

/**
 * Centers content against the parent rather than against this box's own slot, by padding whichever
 * side is nearer the parent's edge.
 */
@Composable
fun CenterContent(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    var contentSize by remember { mutableStateOf(IntSize.Zero) }
    var startPadding by remember { mutableFloatStateOf(0f) }
    var endPadding by remember { mutableFloatStateOf(0f) }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .onSizeChanged { contentSize = it }
            .onGloballyPositioned { coordinates ->
                val position = coordinates.positionInParent()
                val parentSize = coordinates.parentLayoutCoordinates?.size ?: IntSize.Zero
                if (contentSize != IntSize.Zero) {
                    // Pads the narrower side so the content sits centered in the parent
                    val left = position.x
                    // The gap on the right is the parent width minus the left offset minus this
                    // box's width. With parent 400px, left 40 and width 300, right is 60, so 20px
                    // of start padding moves the content to the parent's center.
                    val right = parentSize.width - left - contentSize.width
                    // When both gaps are equal, neither branch runs and the paddings keep their
                    // earlier values.
                    if (left > right) {
                        startPadding = 0f
                        endPadding = left - right
                    } else if (left < right) {
                        startPadding = right - left
                        endPadding = 0f
                    }
                }
            }
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = startPadding.toDp(), end = endPadding.toDp())
        ) {
            content()
        }
    }
}

@Composable
fun DotIndicator(
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    pageCount: Int = pagerState.pageCount,
    minCount: Int = 2,
    dotSize: Dp = 7.dp,
    spacing: Dp = 4.dp,
    color: Color = Color.White,
    selectedColor: Color,
) {
    // The visibility threshold is compared with the pager's own page count, while the number of
    // dots drawn comes from pageCount.
    if (pagerState.pageCount >= minCount) {
        Box(modifier) {
            // The unselected dots form a centered row, and the selected dot is laid over them from
            // the box's start and moved by translation alone.
            Row(Modifier.align(Alignment.TopCenter)) {
                for (index in 0 until pageCount) {
                    Box(
                        Modifier
                            .padding(start = if (index > 0) spacing else 0.dp)
                            .size(dotSize)
                            .background(color, CircleShape)
                    )
                }
            }
            Box(
                Modifier
                    .pagerIndicatorOffset(pagerState, pageCount, spacing, 0.8f)
                    .size(dotSize)
                    .background(selectedColor, CircleShape)
            )
        }
    }
}

// Moves the selected indicator with the pager and shrinks it towards minScale mid-swipe
private fun Modifier.pagerIndicatorOffset(
    pagerState: PagerState,
    pageCount: Int,
    spacing: Dp,
    minScale: Float,
): Modifier = graphicsLayer {
    // The translation and scale are read inside graphicsLayer, so scrolling updates only the
    // drawing layer, without recomposition or relayout.
    val offsetFraction = pagerState.currentPageOffsetFraction
    // When pageCount differs from the pager's count, as with a pager that repeats pages, the page
    // wraps. With pageCount 3 and currentPage 7, the mark sits on index 1.
    val page = if (pageCount == pagerState.pageCount) pagerState.currentPage else pagerState.currentPage % pageCount
    // One step is the mark's own width plus the spacing. With a 21px mark, 12px spacing, page 2
    // and offset 0.3, the mark moves 2.3 × 33 = 75.9px.
    translationX = (page + offsetFraction) * (size.width + spacing.toPx())
    val scaleRange = minScale - 1.0f
    // The scale falls linearly from 1 at offset 0 to minScale at offset 0.5. With minScale 0.8 and
    // offset 0.25, the scale is 0.25 × 2 × -0.2 + 1 = 0.9, and the second branch also gives
    // minScale at exactly 0.5.
    val scale = if (abs(offsetFraction) < 0.5) {
        abs(offsetFraction) * 2 * scaleRange + 1.0f
    } else {
        minScale + (1 - abs(offsetFraction) * 2) * scaleRange
    }
    scaleX = scale
    scaleY = scale
}

/**
 * Draws one row of a grid: the slice of itemList for rowIndex, split into columnCount cells of
 * equal width.
 */
@Composable
fun gridLine(
    columnCount: Int,
    rowIndex: Int,
    itemList: List<Any?>,
    modifier: Modifier = Modifier,
    padding: Dp = 0.dp,
    content: @Composable BoxScope.(Any) -> Unit,
) {
    var gridWidth by remember { mutableIntStateOf(0) }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .onSizeChanged { gridWidth = it.width }
    ) {
        // Nothing is placed until the row's width is known, so the first frame of each row is
        // empty.
        if (gridWidth > 0) {
            // The row covers indices start until end, for example 8 to 11 for rowIndex 2 with four
            // columns. Indices past the list's end are skipped, so a last row that is not full
            // leaves its trailing cells empty.
            val start = rowIndex * columnCount
            val end = columnCount * (rowIndex + 1)
            for (index in start until end) {
                if (index < itemList.size) {
                    val item = itemList[index]
                    // The gaps between cells are taken out before splitting the width. With a
                    // 1000px row, 4 columns and 10px padding, each cell is (1000 - 30) / 4 =
                    // 242.5px.
                    val itemWidth = (gridWidth - padding.toPx() * (columnCount - 1)) / columnCount
                    Box(
                        Modifier
                            .padding(start = if (index - start > 0) padding else 0.dp)
                            .width(itemWidth.toDp())
                    ) {
                        content(item!!)
                    }
                }
            }
        }
    }
}

/**
 * Places an icon before its text, vertically centered, with spacing as the text's start padding. A
 * null iconSize leaves the icon at its default size.
 */
@Composable
fun IconText(
    modifier: Modifier = Modifier,
    icon: Int,
    iconTint: Color = Color.Unspecified,
    spacing: Dp = 0.dp,
    iconSize: DpSize? = null,
    text: String,
    textColor: Color = Color.Unspecified,
    fontSize: TextUnit,
    fontWeight: FontWeight = FontWeight.Normal,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val iconModifier = if (iconSize != null) Modifier.size(iconSize) else Modifier
        Icon(painterResource(icon), "", iconModifier, tint = iconTint)
        Text(
            text = text,
            modifier = Modifier.padding(start = spacing),
            color = textColor,
            fontSize = fontSize,
            fontWeight = fontWeight,
            overflow = overflow,
            maxLines = maxLines,
        )
    }
}

/**
 * Shows a faded image in the middle of a full-width square. The image is imageSize wide, and its
 * height follows the 1.1 ratio, so 151dp wide gives about 137dp tall.
 */
@Composable
fun ImageEmpty(
    image: Int,
    modifier: Modifier = Modifier,
    colorFilter: ColorFilter? = null,
    imageSize: Dp = 151.dp,
    alpha: Float = 0.4f,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(1.0f),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(image),
            contentDescription = "",
            modifier = Modifier
                .width(imageSize)
                .alpha(alpha)
                .aspectRatio(1.1f),
            colorFilter = colorFilter,
        )
    }
}

/**
 * Splits the available width into one line segment per page and slides a line in selectedColor
 * over them as the pager moves. It takes at least minWidth.
 */
@Composable
fun LineIndicator(
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    pageCount: Int = pagerState.pageCount,
    minCount: Int = 2,
    minWidth: Dp = 70.dp,
    lineHeight: Dp = 1.dp,
    spacing: Dp = 0.dp,
    color: Color = Color.White,
    selectedColor: Color,
) {
    var indicatorSize by remember { mutableStateOf(IntSize.Zero) }

    if (pagerState.pageCount >= minCount) {
        Box(
            modifier = modifier
                .defaultMinSize(minWidth = minWidth)
                .onSizeChanged { indicatorSize = it }
        ) {
            // The segments depend on the measured width, so they appear from the second layout
            // pass onward.
            if (indicatorSize.width > 0) {
                // With a 300px box, 3 pages and no spacing, each segment is 100px. The selected
                // line moves 100px per page, because the shared offset uses its width plus the
                // spacing.
                val lineWidth = (indicatorSize.width - (pageCount - 1) * spacing.toPx()) / pageCount
                Row(Modifier.align(Alignment.TopCenter)) {
                    for (index in 0 until pageCount) {
                        Box(
                            Modifier
                                .padding(start = if (index > 0) spacing else 0.dp)
                                .height(lineHeight)
                                .width(lineWidth.toDp())
                                .background(color)
                        )
                    }
                }
                Box(
                    Modifier
                        .pagerIndicatorOffset(pagerState, pageCount, spacing, 1.0f)
                        .height(lineHeight)
                        .width(lineWidth.toDp())
                        .background(selectedColor)
                )
            }
        }
    }
}

@Composable
fun Loading() {
    // The loader is built during composition and is not remembered, so each recomposition creates
    // a new one.
    val imageLoaderBuilder = ImageLoader.Builder(LocalContext.current)
    val componentsBuilder = ComponentRegistry.Builder()
    // The platform ImageDecoder exists from API 28, so animated images use it there and use Coil's
    // GIF decoder below that.
    if (Build.VERSION.SDK_INT >= 28) {
        componentsBuilder.add(ImageDecoderDecoder.Factory())
    } else {
        componentsBuilder.add(GifDecoder.Factory())
    }
    val imageLoader = imageLoaderBuilder.components(componentsBuilder.build()).build()

    // Animated loading drawable
    Image(
        painter = rememberAsyncImagePainter(
            ImageRequest.Builder(LocalContext.current)
                .data(2131231117)
                .placeholder(2131231117)
                .build(),
            imageLoader,
        ),
        contentDescription = null,
    )
}

/**
 * Draws a pill outline (50% corner radius) with a quarter-turned icon before grey text.
 */
@Composable
fun SelectButton(
    text: String,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .border(1.dp, Color(0xFFC3C3C3), RoundedCornerShape(50))
            .padding(start = 14.dp, top = 5.dp, end = 14.dp, bottom = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painterResource(2131231256),
            "",
            Modifier.rotate(90.0f),
            tint = Color(0xFF333333),
        )
        CText(
            text = text,
            modifier = Modifier.padding(start = 8.dp),
            color = Color(0xFF666666),
            fontSize = 12.dp2sp(),
        )
    }
}

/**
 * Same pill as SelectButton, but with the text first, a small 4×8dp quarter-turned icon after it,
 * and darker, larger text.
 */
@Composable
fun SelectButtonV2(
    text: String,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .border(1.dp, Color(0xFFE0E0E0), RoundedCornerShape(50))
            .padding(start = 14.dp, top = 7.dp, end = 14.dp, bottom = 7.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CText(
            text = text,
            modifier = Modifier,
            color = Color(0xFF333333),
            fontSize = 14.dp2sp(),
        )
        Icon(
            painterResource(2131231256),
            "",
            Modifier
                .padding(start = 7.dp)
                .size(4.dp, 8.dp)
                .rotate(90.0f),
            tint = Color(0xFF333333),
        )
    }
}

/**
 * Keeps the selected tab only in local state that starts at 0. A tap updates it before calling
 * onSelectedTab, so the caller cannot set or restore the selection.
 */
@Composable
fun TabNavi(
    tabs: ArrayList<TabInfo>,
    modifier: Modifier = Modifier,
    indicatorColor: Color = Color.Black,
    onSelectedTab: (Int, TabInfo) -> Unit,
) {
    var selectedIndex by remember { mutableIntStateOf(0) }
    // Logs on every recomposition.
    Logger.d("DEV0001_TEST_COMPOSE TabNavi $selectedIndex")

    TabRow(
        selectedTabIndex = selectedIndex,
        modifier = modifier,
        containerColor = Color.White,
        contentColor = Color.Black,
        indicator = { tabPositions ->
            TabRowDefaults.SecondaryIndicator(
                Modifier.tabIndicatorOffset(tabPositions[selectedIndex.coerceAtMost(tabPositions.lastIndex)]),
                color = indicatorColor,
            )
        },
    ) {
        tabs.forEachIndexed { index, tab ->
            Tab(
                selected = selectedIndex == index,
                onClick = {
                    selectedIndex = index
                    onSelectedTab(index, tab)
                },
                modifier = Modifier.padding(16.dp),
            ) {
                Text(text = tab.title)
            }
        }
    }
}

/**
 * Lays out label and value rows in two columns, with the values aligned on one edge. The caller
 * draws each value and must apply the given Modifier so that it lands in its slot.
 */
@Composable
fun TableInfo(
    infos: List<TableData>,
    fontSize: TextUnit,
    modifier: Modifier = Modifier,
    centerVertically: Boolean = false,
    spacing: Dp = 16.dp,
    textColor: Color = Color.Black,
    content: @Composable ConstraintLayoutScope.(TableData, Modifier) -> Unit,
) {
    ConstraintLayout(modifier) {
        val titleRefs = ArrayList<ConstrainedLayoutReference>()
        val contentRefs = ArrayList<ConstrainedLayoutReference>()
        // Every row gets one reference for its title and one for its content, so the two lists
        // stay aligned by index.
        for (i in 0 until infos.size) {
            titleRefs.add(createRef())
            contentRefs.add(createRef())
        }
        // Contents start after the widest title
        val barrier = createEndBarrier(*titleRefs.toTypedArray())

        infos.forEachIndexed { index, info ->
            CText(
                text = info.title,
                modifier = Modifier.constrainAs(titleRefs[index]) {
                    start.linkTo(parent.start)
                    if (index == 0) {
                        top.linkTo(parent.top)
                    } else {
                        // A row's title is placed below the previous row's content rather than its
                        // title, so a tall value pushes the next row down.
                        top.linkTo(contentRefs[index - 1].bottom, margin = spacing)
                    }
                },
                color = textColor,
                fontSize = fontSize,
            )
            content(
                info,
                Modifier.constrainAs(contentRefs[index]) {
                    start.linkTo(barrier)
                    if (centerVertically) {
                        // centerVertically centers the value on its title. Otherwise the two share
                        // a top edge.
                        centerVerticallyTo(titleRefs[index])
                    } else {
                        top.linkTo(titleRefs[index].top)
                    }
                },
            )
        }
    }
}

/**
 * The mirror of IconText: the text comes first and the icon follows, with spacing as the icon's
 * start padding, and the pair is centered horizontally in the row.
 */
@Composable
fun TextIcon(
    modifier: Modifier = Modifier,
    icon: Int,
    iconTint: Color = Color.Unspecified,
    spacing: Dp = 0.dp,
    iconSize: DpSize? = null,
    text: String,
    textColor: Color = Color.Unspecified,
    fontSize: TextUnit,
    fontWeight: FontWeight = FontWeight.Normal,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val iconModifier = if (iconSize != null) Modifier.size(iconSize) else Modifier
        Text(
            text = text,
            color = textColor,
            fontSize = fontSize,
            fontWeight = fontWeight,
            overflow = overflow,
            maxLines = maxLines,
        )
        Icon(
            painterResource(icon),
            "",
            Modifier
                .padding(start = spacing)
                .then(iconModifier),
            tint = iconTint,
        )
    }
}

/**
 * Reports whether the soft keyboard looks open, derived from the visible window frame each time
 * the view tree finishes a layout.
 */
@Composable
fun keyboardAsState(): State<Boolean> {
    val keyboardState = remember { mutableStateOf(false) }
    val view = LocalView.current
    val viewTreeObserver = view.viewTreeObserver

    // Keyed on the observer, so a new observer causes the listener to be removed and added again.
    // onDispose removes it when the caller leaves composition.
    DisposableEffect(viewTreeObserver) {
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            view.getWindowVisibleDisplayFrame(rect)
            val screenHeight = view.rootView.height
            // The keyboard counts as open when it covers more than 15% of the screen
            keyboardState.value = screenHeight - rect.bottom > screenHeight * 0.15
        }
        viewTreeObserver.addOnGlobalLayoutListener(listener)
        onDispose {
            viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }

    // The state itself is returned, so callers that read its value recompose when the keyboard
    // opens or closes.
    return keyboardState
}
