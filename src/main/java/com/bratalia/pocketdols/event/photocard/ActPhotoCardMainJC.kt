/*
 * Shows a photo-card event screen with three sections in one LazyColumn under a top bar: a square
 * pager of ongoing events, a horizontal strip of best cards, and a filterable event list. Two
 * ListHolder fields carry the data. loadEvents and loadBestCards fetch JSON lists through Retrofit
 * and store them in those holders, and the composables read them back to draw. Both loads run once
 * after setContent, again on each pull-to-refresh, and again whenever a SharedBus Login event
 * arrives. The filter state chooses between ongoing and ended events, and changing it reloads only
 * the event list. Taps on items, the header row or the empty banner start other photo-card
 * activities.
 */
package com.bratalia.pocketdols.event.photocard

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import coil.request.ImageRequest
import com.google.gson.JsonObject
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import kotlinx.coroutines.launch
import log.Logger
import app.api.ApiConfig
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import event.SharedBus
import network.ApiCallback
import app.views.compose.ColorPalette
import coil.compose.AsyncImage
import ui.ListHolder
import app.views.compose.CText
import app.views.compose.click
import app.views.compose.dp2sp
import app.layout.DateFormats
import app.layout.JsonUtils
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.remember
import com.bratalia.pocketdols.login.LoginPresenter
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import app.views.compose.clickableOnce
import app.views.compose.topBar

class ActPhotoCardMainJC : BaseActivity() {
    /**
     * Holds the event rows from the latest loadEvents response, followed by one appended empty
     * JsonObject. EventList reads it through rememberItems, while ImageUI reads its items property
     * directly.
     */
    private val eventItems: ListHolder<JsonObject> = ListHolder()
    /**
     * Holds the best cards from the latest loadBestCards response, which BestCardUI draws as
     * square thumbnails.
     */
    private val bestItems: ListHolder<JsonObject> = ListHolder()

    /**
     * The shown code sets only two values here: "" for ongoing events and "end" for ended events.
     * Because it is a MutableState read during composition, setting it restyles the two filter
     * chips in EventList.
     */
    private val filter: MutableState<String> = mutableStateOf("")

    private val cache = HashMap<String, Any>()

    /**
     * Registered while the activity is being constructed, because registerForActivityResult must
     * be called before the activity is started. A finished launch hands its result to
     * onResultReceived.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        onResultReceived(result)
    }

    private val toggleState: MutableState<Boolean> = mutableStateOf(false)

    private val textState: MutableState<String> = mutableStateOf("")

    /**
     * Returns the field itself, so the loadBestCards callback writes into the same holder that
     * BestCardUI reads.
     */
    fun getBestItems(): ListHolder<JsonObject> {
        return bestItems
    }

    /**
     * Returns the field itself, so the loadEvents callback writes into the same holder that
     * EventList and ImageUI read.
     */
    fun getEventItems(): ListHolder<JsonObject> {
        return eventItems
    }

    /**
     * The ExperimentalMaterialApi opt-in covers the pull-refresh state, modifier and indicator
     * used inside setContent.
     */
    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This collector lives in lifecycleScope until the activity is destroyed, so an
        // Login event reloads the events and best cards even while the screen is in the background, such as
        // after a login started from the collection icon.
        lifecycleScope.launch {
            // The filter lets only Login events through, so the cast in map cannot fail.
            SharedBus.events()
                .filter { it is SharedBus.Login }
                .map { it as SharedBus.Login }
                .collect {
                    // Both requests are enqueued back to back and run independently. Each callback
                    // updates only its own holder, so the two may finish in either order.
                    loadEvents()
                    loadBestCards()
                }
        }

        // The UI is composed before the first responses arrive, so until then it draws whatever
        // the holders already contain.
        setContent {
            Scaffold(
                modifier = Modifier,
                topBar = {
                    topBar(
                        this@ActPhotoCardMainJC,
                        modifier = Modifier.height(54.dp),
                        title = getString(R.string.event_photocard),
                        _bg = Color.White,
                        _color = Color.Black,
                        actions = {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(end = 10.dp),
                                contentAlignment = Alignment.CenterEnd,
                            ) {
                                // The icon is drawn inside a Box aligned to the bar's right end
                                // with 10dp padding. Each tap goes through requireLogin, whose
                                // lambda argument starts ActPhotoCardCollectJC.
                                Image(
                                    painter = painterResource(2131231384),
                                    contentDescription = "",
                                    modifier = Modifier.clickableOnce(onClick = {
                                        // The collection screen is only opened once the user is logged in
                                        LoginPresenter.UserSession.requireLogin(
                                            this@ActPhotoCardMainJC,
                                            false,
                                            true,
                                            {
                                                val intent = Intent(
                                                    this@ActPhotoCardMainJC,
                                                    ActPhotoCardCollectJC::class.java
                                                )
                                                startActivity(intent)
                                            },
                                            null,
                                        )
                                    }),
                                    contentScale = ContentScale.Crop,
                                )
                            }
                        },
                    )
                },
            ) { innerPadding ->
                val refreshing = remember { mutableStateOf(false) }
                // Pulling down reloads both the event list and the best cards
                val pullRefreshState = rememberPullRefreshState(
                    refreshing = refreshing.value,
                    onRefresh = {
                        loadEvents()
                        loadBestCards()
                    },
                )
                // pullRefresh is attached to the outer Box so the gesture works anywhere over the
                // list. The Scaffold's top and bottom insets are applied as padding so the content
                // starts below the top bar.
                Box(
                    modifier = Modifier
                        .pullRefresh(pullRefreshState)
                        .padding(
                            top = innerPadding.calculateTopPadding(),
                            bottom = innerPadding.calculateBottomPadding()
                        ),
                ) {
                    // Each section is a single LazyColumn item, so the column scrolls the three
                    // sections as whole blocks. The event rows inside EventList sit in a plain
                    // Column and are all composed together. The 20dp bottom content padding keeps
                    // the last row away from the screen edge.
                    LazyColumn(
                        contentPadding = PaddingValues(bottom = 20.dp),
                    ) {
                        item {
                            ImageUI()
                        }
                        item {
                            BestCardUI()
                        }
                        item {
                            EventList()
                        }
                    }
                    // Declared after the LazyColumn in the same Box, so it draws on top of the
                    // list, centered on the top edge.
                    PullRefreshIndicator(
                        refreshing.value,
                        pullRefreshState,
                        Modifier.align(Alignment.TopCenter)
                    )
                }
            }
        }

        // This is the first load. It runs on every onCreate, so a recreated activity fetches both
        // lists again.
        loadEvents()
        loadBestCards()
    }

    /**
     * Draws a section header followed by a horizontal strip of best cards. Tapping anywhere on the
     * header row opens ActPhotoCardBestJC, and tapping a card opens the detail screen for that
     * card's event_no through openEventDetail.
     */
    @Composable
    fun BestCardUI() {
        val best = bestItems.rememberItems()

        Column(
            modifier = Modifier
                .padding(bottom = 16.dp)
        ) {
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 17.dp)
                    .click {
                        openBestScreen()
                    }
            ) {
                CText(
                    text = stringResource(id = R.string.s_home_popular_title),
                    color = Color(0xFF151B1E),
                    fontSize = 16.dp2sp(),
                    fontWeight = FontWeight.Bold,
                )
                // The weighted spacer takes the free width and pushes the arrow icon to the right
                // end of the row.
                Spacer(
                    modifier = Modifier.weight(1f)
                )
                // An 18dp size with 6dp horizontal and 3dp vertical padding leaves a 6dp-wide by
                // 12dp-tall area for the arrow glyph.
                Icon(
                    painter = painterResource(id = R.drawable.ic_popular_arrow),
                    contentDescription = "",
                    modifier = Modifier
                        .size(18.dp)
                        .padding(horizontal = 6.dp, vertical = 3.dp),
                    tint = ColorPalette.gray,
                )
            }
            LazyRow(
                contentPadding = PaddingValues(start = 15.dp)
            ) {
                // Each card is an 87dp square followed by a 9dp gap. The strip's 15dp start
                // padding places the first card roughly in line with the header's 16dp inset.
                items(best) { item ->
                    if (!item.isEmpty()) {
                        Box(
                            modifier = Modifier
                                .padding(end = 9.dp)
                                .size(87.dp)
                                .clickable {
                                    openEventDetail(item)
                                }
                        ) {
                            // The image source is the item's group_img string, clipped to 15dp
                            // corners and cropped to fill the square.
                            AsyncImage(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(15.dp))
                                    .aspectRatio(1f),
                                model = JsonUtils.getString(item, "group_img", ""),
                                contentDescription = "",
                                contentScale = ContentScale.Crop,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws the placeholder banner that ImageUI shows when no ongoing event remains. weight is
     * used as the banner's width-to-height ratio, and ImageUI passes its pager ratio so the header
     * keeps the same height either way. Tapping the banner opens ActPhotoCardDetailJC without the
     * EXTRA_SEQ extra.
     */
    @Composable
    fun EmptyUI(weight: Float) {
        Column(
            modifier = Modifier
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            Color(0xFFD6CEFF),
                            Color(0xFFD5E7FF)
                        )
                    )
                )
                .fillMaxWidth()
                .aspectRatio(weight)
                .clickable {
                    openDetailScreen()
                }
        ) {
            // Pins the plus icon to the banner's top-right corner, 36dp from the top and 33dp from
            // the right edge.
            Box(
                contentAlignment = Alignment.TopEnd,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 36.dp, end = 33.dp)
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_plus),
                    contentDescription = "",
                )
            }
            // The weighted spacer takes the leftover height, which pushes the text to the
            // bottom-left of the banner, 40dp above its bottom edge.
            Spacer(modifier = Modifier.weight(1f))
            CText(
                text = stringResource(id = R.string.s_tab_photo_card_empty),
                modifier = Modifier
                    .padding(start = 30.dp, bottom = 40.dp),
                color = Color.White,
                fontSize = 28.dp2sp(),
                fontWeight = FontWeight.Bold,
            )
        }
    }

    /**
     * Draws the filter chips and then one row per event. The chip styles are derived from
     * getFilter on each composition. The chip matching the current filter gets a dark filled pill
     * with white text, and the other gets a light 1dp border with dark text.
     */
    @Composable
    fun EventList() {
        val context = LocalContext.current
        val imageItems = eventItems.rememberItems()

        Column(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, bottom = 45.dp)
        ) {
            CText(
                text = stringResource(id = R.string.s_tab_popular_title),
                modifier = Modifier.padding(top = 26.dp),
                color = Color(0xFF151B1E),
                fontSize = 16.dp2sp(),
                fontWeight = FontWeight.Bold,
            )

            Row(
                modifier = Modifier
                    .padding(top = 14.dp, bottom = 8.dp)
            ) {
                // This chip counts as selected when the filter is empty. Tapping it calls
                // resetFilter, which reloads only if the filter was previously "end".
                CText(
                    text = stringResource(id = R.string.s_popular_filter_continue),
                    modifier = Modifier
                        .then(
                            if (getFilter().isEmpty()) {
                                Modifier.background(color = Color(0xFF333333), shape = RoundedCornerShape(50))
                            } else {
                                Modifier.border(width = 1.dp, color = Color(0xFFE0E0E0), shape = RoundedCornerShape(50))
                            }
                        )
                        .padding(horizontal = 16.dp, vertical = 7.dp)
                        .click {
                            resetFilter()
                        },
                    color = if (getFilter().isEmpty()) Color.White else Color(0xFF333333),
                    fontSize = 14.dp2sp(),
                )

                // This chip counts as selected when the filter equals "end". selectEndedFilter
                // ignores taps while this chip is already selected.
                CText(
                    text = stringResource(id = R.string.s_popular_filter_complete),
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .then(
                            if (getFilter() == "end") {
                                Modifier.background(color = Color(0xFF333333), shape = RoundedCornerShape(50))
                            } else {
                                Modifier.border(width = 1.dp, color = Color(0xFFE0E0E0), shape = RoundedCornerShape(50))
                            }
                        )
                        .padding(horizontal = 16.dp, vertical = 7.dp)
                        .click {
                            selectEndedFilter()
                        },
                    color = if (getFilter() == "end") Color.White else Color(0xFF333333),
                    fontSize = 14.dp2sp(),
                )
            }

            if (imageItems.isNotEmpty()) {
                // Rows are emitted in list order by a plain loop, and the index serves only to
                // read each item.
                for (index in 0 until imageItems.size) {
                    val item = imageItems[index]
                    if (!item.isEmpty()) {
                        // Each row is 87dp tall with 6dp vertical padding, which leaves 75dp for
                        // content. The image box, at aspect ratio 1.47, is then about 75 × 1.47 ≈
                        // 110dp wide, and the text column fills the remaining width.
                        Row(
                            modifier = Modifier
                                .height(87.dp)
                                .fillMaxWidth()
                                .padding(vertical = 6.dp)
                                .click {
                                    openEventDetail(item)
                                }
                        ) {
                            Box(
                                modifier = Modifier
                                    .aspectRatio(1.47f)
                            ) {
                                AsyncImage(
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(10.dp))
                                        .fillMaxHeight(),
                                    model = ImageRequest.Builder(context)
                                        .data(JsonUtils.getString(item, "group_img", ""))
                                        .crossfade(true)
                                        .error(R.drawable.ic_placeholder)
                                        .build(),
                                    contentDescription = "",
                                    contentScale = ContentScale.Crop,
                                )

                                // event_remain_day defaults to -1 when the key is missing. For
                                // example, 0 shows the hot label, -1 or any other negative value
                                // shows the closed label, and 5 shows "D-5".
                                val dDay = JsonUtils.getInt(item, "event_remain_day", -1)
                                val day = when {
                                    dDay == 0 -> stringResource(id = R.string.s_card_hot)
                                    dDay < 0 -> stringResource(id = R.string.s_card_closed)
                                    else -> "D-${dDay}"
                                }

                                // The badge sits over the top-left of the image. The first padding
                                // offsets it 8dp from the corner, the background is drawn after
                                // that offset, and the second padding sets the space inside the
                                // pill.
                                CText(
                                    text = day,
                                    modifier = Modifier
                                        .padding(start = 8.dp, top = 8.dp)
                                        .background(
                                            color = Color(0x99636363),
                                            shape = RoundedCornerShape(50)
                                        )
                                        .padding(horizontal = 8.dp, vertical = 2.dp),
                                    color = Color.White,
                                    fontSize = 12.dp2sp(),
                                )
                            }
                            Column(
                                verticalArrangement = Arrangement.Center,
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(start = 12.dp)
                            ) {
                                // Title, group name and date are each limited to one line with an
                                // ellipsis, and CText is given a 6sp minimum font size for each.
                                val title = JsonUtils.getString(item, "title", "")
                                CText(
                                    text = title,
                                    modifier = Modifier
                                        .fillMaxWidth(),
                                    color = Color(0xFF151B1E),
                                    fontSize = 16.dp2sp(),
                                    fontWeight = FontWeight.Bold,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    minFontSize = 6.dp2sp()
                                )

                                val sub = JsonUtils.getString(item, "group_name", "")
                                CText(
                                    text = sub,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 4.dp),
                                    color = Color(0xFF151B1E),
                                    fontSize = 12.dp2sp(),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    minFontSize = 6.dp2sp()
                                )

                                // Both timestamps are parsed with the pattern "yyyy-MM-dd
                                // HH:mm:ss" in UTC and shown as two "MM.dd" values joined by " ~
                                // ". Any exception while parsing or formatting is logged and
                                // leaves the date line blank, while the rest of the row still
                                // draws.
                                val date = try {
                                    val startDate = JsonUtils.getString(item, "start_date", "")
                                    val endDate = JsonUtils.getString(item, "end_date", "")
                                    val sdf =
                                        DateFormats.instance.parseToMillis(startDate, "yyyy-MM-dd HH:mm:ss", "UTC")
                                    val edf = DateFormats.instance.parseToMillis(endDate, "yyyy-MM-dd HH:mm:ss", "UTC")
                                    val ssdf = DateFormats.instance.formatMillis(sdf, "MM.dd")
                                    val eedf = DateFormats.instance.formatMillis(edf, "MM.dd")
                                    "${ssdf} ~ ${eedf}"
                                } catch (e: Exception) {
                                    Logger.log(e)
                                    ""
                                }
                                CText(
                                    text = date,
                                    modifier = Modifier
                                        .fillMaxWidth(),
                                    color = ColorPalette.gray,
                                    fontSize = 12.dp2sp(),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    minFontSize = 6.dp2sp()
                                )
                            }
                        }
                    }
                }
            } else {
                // Shown only when the holder returned no items: a 148dp-tall box centers the gray
                // empty message.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(148.dp)
                ) {
                    CText(
                        text = stringResource(id = R.string.s_event_empty_desc),
                        color = Color(0xFFA9A9A9),
                        fontSize = 14.dp2sp(),
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }

    /**
     * Draws a full-width square pager of ongoing events at the top of the screen. Each page has a
     * left column holding the status badge and a large group image, and an 85dp right column
     * holding a tappable thumbnail and the D-day badge.
     */
    @Composable
    fun ImageUI() {
        // Only non-empty events with zero or more days left are kept. The empty object that
        // loadEvents appends therefore never becomes a page, and EmptyUI is shown when no ongoing
        // event remains.
        val items = eventItems.items.filter {
            JsonUtils.getInt(it, "event_remain_day", -1) >= 0 && !it.isEmpty()
        }
        // A ratio of 1 makes the pager square at full width. The same value is passed to EmptyUI,
        // so both cases take the same height.
        val ratio = 1f

        // The page-count lambda reads the filtered list, so the pager's page count follows the
        // size of the list from the latest composition.
        val pagerState = rememberPagerState(pageCount = { items.size })

        if (items.isNotEmpty()) {
            ConstraintLayout(
                modifier = Modifier.wrapContentHeight()
            ) {
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(ratio)
                ) { page ->
                    val item = items[page]
                    // The left column has weight 1 and takes all width not used by the 85dp right
                    // column. Its two children each have weight 1, so they split its height in
                    // half.
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                    ) {
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxSize()
                                .padding(start = 20.dp)
                        ) {
                            Column(
                                verticalArrangement = Arrangement.Center,
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .weight(1f)
                            ) {
                                // Every page shows the same "continue" badge, because ImageUI
                                // keeps only events with zero or more days left.
                                CText(
                                    text = stringResource(id = R.string.s_popular_filter_continue),
                                    modifier = Modifier
                                        .align(alignment = Alignment.CenterHorizontally)
                                        .background(
                                            color = Color(0xFFFF6875),
                                            shape = RoundedCornerShape(50)
                                        )
                                        .padding(horizontal = 8.dp, vertical = 3.dp),
                                    color = Color.White,
                                    fontSize = 12.dp2sp(),
                                    fontWeight = FontWeight.Bold,
                                )
                            }

                            Box(
                                contentAlignment = Alignment.Center,
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxWidth()
                            ) {
                                // The large group image fills the lower half of the left column,
                                // inset 10dp on every side and cropped to fit.
                                AsyncImage(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(horizontal = 10.dp, vertical = 10.dp),
                                    model = JsonUtils.getString(
                                        item,
                                        "group_img",
                                        ""
                                    ),
                                    contentDescription = "",
                                    contentScale = ContentScale.Crop,
                                )
                            }
                        }
                        Column(
                            verticalArrangement = Arrangement.Center,
                            modifier = Modifier
                                .width(85.dp)
                                .padding(end = 10.dp)
                        ) {
                            // Only this thumbnail is clickable on a page, and tapping it opens the
                            // detail screen for the page's event through openEventDetail.
                            AsyncImage(
                                modifier = Modifier
                                    .width(85.dp)
                                    .aspectRatio(0.675f)
                                    .clip(RoundedCornerShape(15))
                                    .clickable {
                                        openEventDetail(item)
                                    },
                                model = JsonUtils.getString(item, "group_img", ""),
                                contentDescription = "",
                                contentScale = ContentScale.Crop,
                            )
                            // Uses the same D-day mapping as EventList. Here the value is always 0
                            // or more, so a page shows either the hot label or "D-n".
                            val dDay = JsonUtils.getInt(item, "event_remain_day", -1)
                            val day = when {
                                dDay == 0 -> stringResource(id = R.string.s_card_hot)
                                dDay < 0 -> stringResource(id = R.string.s_card_closed)
                                else -> "D-${dDay}"
                            }

                            CText(
                                text = day,
                                modifier = Modifier
                                    .padding(start = 8.dp, top = 8.dp)
                                    .background(
                                        color = Color(0x99636363),
                                        shape = RoundedCornerShape(50)
                                    )
                                    .padding(horizontal = 8.dp, vertical = 2.dp),
                                color = Color.White,
                                fontSize = 12.dp2sp(),
                            )
                        }
                    }
                }
            }
        } else {
            // With no ongoing events, the banner takes the pager's place.
            EmptyUI(ratio)
        }
    }

    /**
     * Only RESULT_OK reloads the best cards. Any other result code leaves both lists unchanged.
     */
    private fun onResultReceived(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            loadBestCards()
        }
    }

    /**
     * Target of the EmptyUI banner. It starts the detail activity without EXTRA_SEQ, while
     * openEventDetail passes an event number.
     */
    private fun openDetailScreen() {
        startActivity(Intent(this, ActPhotoCardDetailJC::class.java))
    }

    /**
     * Target of the best-cards header row in BestCardUI.
     */
    private fun openBestScreen() {
        startActivity(Intent(this, ActPhotoCardBestJC::class.java))
    }

    /**
     * The guard means tapping the already selected chip sends no second request. The filter is set
     * before loadEvents runs, because loadEvents reads getFilter when it builds the request.
     */
    private fun resetFilter() {
        if (getFilter().isNotEmpty()) {
            setFilter("")
            loadEvents()
        }
    }

    /**
     * Applies the same guard and ordering as resetFilter, but for the "end" value.
     */
    private fun selectEndedFilter() {
        if (getFilter() != "end") {
            setFilter("end")
            loadEvents()
        }
    }

    /**
     * Used by all three sections. A missing event_no is sent as -1 in EXTRA_SEQ.
     */
    private fun openEventDetail(item: JsonObject) {
        val seq = JsonUtils.getInt(item, "event_no", -1)
        startActivity(
            Intent(this, ActPhotoCardDetailJC::class.java)
                .putExtra("EXTRA_SEQ", seq)
        )
    }

    /**
     * Reads the MutableState, so any composable that calls this recomposes when setFilter changes
     * the value.
     */
    private fun getFilter(): String {
        return filter.value
    }

    private fun setFilter(value: String) {
        filter.value = value
    }

    /**
     * Requests the best cards for the current app language, with a tagCount of 8 and a null third
     * argument. The "list" array of the response body is then stored in bestItems.
     */
    private fun loadBestCards() {
        val lang = LanguageBroadcastReceiver.getLanguage()
        val tagCount = 8

        RetrofitClient.createApi(ApiConfig.PhotoCardService::class.java).getBestCards(lang, tagCount, null).enqueue(object : ApiCallback(this) {
            override fun onSuccess(obj: JsonObject) {
                val msg = JsonUtils.getString(obj, "msg", "")
                // The popup gets the response's msg field, which is empty if the field is absent,
                // plus a second string that differs from the one loadEvents uses.
                this@ActPhotoCardMainJC.showPopup(msg, "bast_popup")
            }

            override fun onBody(obj: JsonObject) {
                val list = JsonUtils.getStringList(obj, "list")
                // Stores the list through getBestItems, the same holder that BestCardUI reads.
                getBestItems().setList(list)
            }
        })
    }

    /**
     * The filter is read at the moment the request is built: an empty filter sends a null tag
     * name, and any other value sends "end". A filter change therefore has to be stored before
     * this call, as resetFilter and selectEndedFilter do.
     */
    private fun loadEvents() {
        val lang = LanguageBroadcastReceiver.getLanguage()
        val tagnm = if (getFilter().isEmpty()) null else "end"

        RetrofitClient.createApi(ApiConfig.PhotoCardService::class.java).getPhotoCardEvents(lang, null, tagnm).enqueue(object : ApiCallback(this) {
            override fun onSuccess(obj: JsonObject) {
                val msg = JsonUtils.getString(obj, "msg", "")
                this@ActPhotoCardMainJC.showPopup(msg, "event_popup")
            }

            override fun onBody(obj: JsonObject) {
                val list = JsonUtils.getStringList(obj, "list")
                // An empty JsonObject is always appended after the server list. EventList,
                // BestCardUI and ImageUI skip empty items, and it makes eventItems
                // non-empty even when the server returns no events.
                list.add(JsonObject())
                // Stores the list in the holder that EventList and ImageUI both read.
                getEventItems().setList(list)
            }
        })
    }
}
