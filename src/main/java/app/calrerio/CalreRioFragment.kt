/*
 * Builds an artist home screen in Compose: a LazyColumn of card rows, each drawn from mutable
 * state held by the fragment. onViewCreated starts two SharedBus collectors on the view lifecycle
 * and sends a group search and a dated home request. Their callbacks, GroupInfoTask and
 * MainInfoTask, write the reply's lists and counts into that state, and the cards recompose from
 * it. Each list row is a small wrapper class that keeps the fragment and calls one of its show*
 * composables. Tapping the month opens a bottom sheet (CalendarSheetContent) that edits
 * selectedDate and, on either bottom button, closes and reloads the home. CalreRioStateCollector
 * turns a LazyListState's scroll offset into direction flags.
 */
package app.calrerio

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.fragment.app.FragmentActivity
import app.layout.JsonUtils
import app.ui.recycler.BaseActivity
import app.ui.recycler.BaseFragment
import com.google.gson.JsonObject
import com.bratalia.pocketdols.login.LoginPresenter
import event.SharedBus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterIsInstance
import network.ApiCallback
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import coil.request.ImageRequest
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.chat.videochat.ActVideoChatPlayer
import app.views.compose.ColorPalette
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.graphics.Color
import app.views.compose.dropShadow
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.style.TextAlign
import log.Logger
import app.util.toDisplayString
import com.kizitonwose.calendar.compose.CalendarState
import com.kizitonwose.calendar.compose.rememberCalendarState
import com.kizitonwose.calendar.core.daysOfWeek
import com.kizitonwose.calendar.core.yearMonth
import java.time.LocalDate
import java.time.YearMonth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import app.api.ApiConfig
import app.api.RetrofitClient
import app.views.compose.CText
import app.views.compose.IconText
import app.views.compose.clickableOnce
import app.views.compose.dp2sp
import coil.compose.AsyncImage
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import java.time.format.DateTimeFormatter

class CalreRioFragment : BaseFragment() {

    /**
     * Handles live pushes. The unchecked cast holds only because pushCollector passes Push events
     * alone; attached to the raw bus, any other event type would throw ClassCastException here.
     */
    inner class LiveLinkHandler : FlowCollector<SharedBus.Event> {
        override suspend fun emit(value: SharedBus.Event) {
            val push = value as SharedBus.Push
            // A null url makes the safe call yield null, and null == true is false, so pushes
            // without a URL are ignored.
            if (push.url?.startsWith("pocketdols://live") == true) {
                checkLoginState()
            }
        }
    }

    /**
     * Suspends for as long as its coroutine lives. onViewCreated launches it in the view lifecycle
     * scope, so it stops when the view is destroyed and starts again with a new view.
     */
    private suspend fun pushCollector() {
        SharedBus.events.filterIsInstance<SharedBus.Push>()
            .collect(LiveLinkHandler())
    }

    /**
     * Same cast precondition as LiveLinkHandler: only noticeCollector, which filters to Notice,
     * may feed it.
     */
    inner class NoticeHandler : FlowCollector<SharedBus.Event> {
        override suspend fun emit(value: SharedBus.Event) {
            val noti = value as SharedBus.Notice
            updateHasConcert(noti.hasConcert)
        }
    }

    /**
     * Like pushCollector, this never returns on its own; it ends only when the view lifecycle
     * scope is cancelled.
     */
    private suspend fun noticeCollector() {
        SharedBus.events.filterIsInstance<SharedBus.Notice>().collect(NoticeHandler())
    }

    /**
     * Filled from recent_list. Its last entry gives the secret counts, and its first entry is the
     * header's fallback when no profile has been found.
     */
    val artistListState = mutableStateOf(listOf<JsonObject>())
    /**
     * Filled from live_channel_list; CalreRioPageContent indexes it by page, so the page index
     * must stay below its size.
     */
    val liveList = mutableStateOf(listOf<JsonObject>())

    /**
     * Despite the name, this holds vote_ing_list, the pages of showVoteList.
     */
    val countryListState = mutableStateOf(listOf<JsonObject>())
    /**
     * Holds concert_list; showConcert copies it into a SnapshotStateList for its pager.
     */
    val chartListState = mutableStateOf(listOf<JsonObject>())

    /**
     * Holds recent_subscription_country_list, the entries that showCountryChart sums and draws.
     */
    val groupListState = mutableStateOf(listOf<JsonObject>())

    /**
     * Replaced whole on each home reply. Entries without group_no land under key -1, and for
     * duplicate keys associateBy keeps the last entry.
     */
    private val cacheListState = mutableStateOf(mapOf<Int, JsonObject?>())
    private var cacheList by cacheListState

    /**
     * Never cleared: a later reply overwrites names it sends again, but names it omits keep their
     * older text.
     */
    val guideTexts = mutableMapOf<String, String>()

    /**
     * Stays -1 until GroupInfoTask reads the first group of its list; outside code can read it but
     * only subclasses can set it.
     */
    val groupSeqState = mutableStateOf(-1)
    var groupSeq by groupSeqState
        protected set

    // The values the update* members take from the replies; the show* cards draw them.
    val headerText = mutableStateOf("")
    val profile = mutableStateOf<JsonObject?>(null)
    val subscribers = mutableIntStateOf(0)
    val newSubscribers = mutableIntStateOf(0)
    /**
     * Written by updateChartIndex; secretReceived below is written by updateSecretMailIndex.
     */
    val secretSent = mutableIntStateOf(0)
    val secretReceived = mutableIntStateOf(0)
    val bestLikedFeed = mutableStateOf<JsonObject?>(null)
    val bestCommentedFeed = mutableStateOf<JsonObject?>(null)

    /** The month shown: the home is asked for the month of this day. */
    val selectedDate = mutableStateOf(LocalDate.now())
    /** The month picker sheet: open, and in year mode (a year's 12 months) or month mode. */
    val calendarOpen = mutableStateOf(false)
    /**
     * Kept on the fragment, not in the sheet, so a reopened sheet starts in whichever mode it was
     * left in.
     */
    val calendarVisible = mutableStateOf(false)

    /** The groups of the reply (relation_group_list) by group_no. */
    val cache: Map<Int, JsonObject?>
        get() = cacheList

    fun updateHeaderText(text: String) {
        headerText.value = text
    }

    fun updateProfile(artist: JsonObject) {
        profile.value = artist
    }

    fun updateSubUserIndex(count: Int) {
        subscribers.intValue = count
    }

    /**
     * Writes newSubscribers; MainInfoTask passes this_new_subscription here.
     */
    fun updateVoteIndex(count: Int) {
        newSubscribers.intValue = count
    }

    /**
     * Writes secretSent, which showSecretMailInfo prints through its note string.
     */
    fun updateChartIndex(count: Int) {
        secretSent.intValue = count
    }

    fun updateSecretMailIndex(count: Int) {
        secretReceived.intValue = count
    }

    /**
     * Stores the best-liked post that showSecretMailMonth draws.
     */
    fun updateReceivedList(feed: JsonObject) {
        bestLikedFeed.value = feed
    }

    /**
     * Stores the best-commented post that showBestFeed draws.
     */
    fun updateSubscriptionList(feed: JsonObject) {
        bestCommentedFeed.value = feed
    }

    /** A notice with a concert reloads the home, so its concert list shows it. */
    fun updateHasConcert(hasConcert: Boolean) {
        // A notice without a concert does nothing; nothing is cleared.
        if (hasConcert) loadMainInfo()
    }

    /** A live push reloads the home (its live list) for a signed-in member. */
    fun checkLoginState() {
        // When the fragment is not attached the push is dropped, and a signed-out member gets no
        // reload.
        val act = activity ?: return
        if (LoginPresenter.UserSession.isLoggedIn(act)) loadMainInfo()
    }

    /**
     * Only logs; both mode chips in the sheet call it after flipping calendarVisible.
     */
    fun onCalendarModeChanged() {
        Logger.log("calendar year mode ${calendarVisible.value}")
    }

    /** The artist home of the signed-in artist for the month of selectedDate. */
    fun loadMainInfo() {
        // Without an activity no request is sent and the state keeps its last values.
        val act = activity ?: return
        // BASIC_ISO_DATE writes eight digits (year, month, day) with no separators. Only the month
        // matters to the screen, but the whole day is sent.
        val ymd = selectedDate.value.format(DateTimeFormatter.BASIC_ISO_DATE)
        // Each call builds a fresh API and enqueues a new request. Nothing cancels an earlier one,
        // so after quick month changes the reply that lands last fills the state.
        RetrofitClient.createApi(ApiConfig.ArtistService::class.java)
            .getArtistByDate(ymd, LanguageBroadcastReceiver.getLanguage(), null)
            .enqueue(MainInfoTask(act))
    }

    /** The groups of the signed-in artist, with their artists (GroupInfoTask finds the profile). */
    fun loadGroupInfo() {
        // Same detach check as loadMainInfo; the group reply only sets groupSeq and the profile.
        val act = activity ?: return
        // The member filter is the signed-in user number passed as a string; all other filters are
        // null.
        RetrofitClient.createApi(ApiConfig.GroupService::class.java)
            .searchGroups(LanguageBroadcastReceiver.getLanguage(), null, null, null, null,
                LoginPresenter.UserSession.getUserNo().toString(), null, null, null, null, null)
            .enqueue(GroupInfoTask(act))
    }

    /**
     * The whole screen is one ComposeView, so every card reads the fragment's state directly.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent { Main() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collectors are tied to the view, not the fragment, so a rebuilt view starts them again
        // rather than stacking copies.
        viewLifecycleOwner.lifecycleScope.launch { pushCollector() }
        viewLifecycleOwner.lifecycleScope.launch { noticeCollector() }
        // Both loads run on every view creation; their order does not matter because each reply
        // writes separate state.
        loadGroupInfo()
        loadMainInfo()
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun Main() {
        // Row order is fixed here. Each item builds a new wrapper per composition, and the wrapper
        // only forwards to a show* method.
        LazyColumn(Modifier.fillMaxSize().background(ColorPalette.primaryVariant)) {
            item { CalreRioHeaderItem(this@CalreRioFragment)(this) }
            item { CalreRioTabItem(this@CalreRioFragment)(this) }
            item { PairCardsLarge(this@CalreRioFragment)(this) }
            item { PairCardsSmall(this@CalreRioFragment)(this) }
            item { WideBannerCard(this@CalreRioFragment)(this) }
            item { TallBannerCard(this@CalreRioFragment)(this) }
            item { SectionContentFirst(this@CalreRioFragment)(this) }
            item { SectionContentSecond(this@CalreRioFragment)(this) }
            item { SectionContentThird(this@CalreRioFragment)(this) }
            // Trailing blank space under the last card.
            item { Spacer(Modifier.height(62.dp)) }
        }
        // The sheet exists only while calendarOpen is true. A swipe dismiss only clears the flag
        // and loads nothing, even if the sheet has already changed selectedDate.
        if (calendarOpen.value) {
            // Created inside the condition, so this scope and any month scroll it launched are
            // cancelled when the sheet leaves composition.
            val scope = rememberCoroutineScope()
            ModalBottomSheet(onDismissRequest = { calendarOpen.value = false }) {
                // The mode flag passed to the callback is ignored; both bottom buttons end by
                // writing the date, closing the sheet and reloading.
                CalendarSheetContent(selectedDate, scope, calendarVisible) { _, date ->
                    selectedDate.value = date
                    calendarOpen.value = false
                    loadMainInfo()
                }
            }
        }
    }

    /** The header: the artist's picture and name under the home's title. */
    @Composable
    fun showArtistProfile(modifier: Modifier) {
        // GroupInfoTask's profile wins. Until it arrives the first recent_list entry is used, and
        // if both are missing a null object is handed to JsonUtils.
        val artist = profile.value ?: artistListState.value.firstOrNull()
        Row(modifier.padding(top = 20.dp), verticalAlignment = Alignment.CenterVertically) {
            AsyncImage(
                model = JsonUtils.getString(artist, "img", ""),
                contentDescription = "",
                placeholder = painterResource(R.drawable.placeholder),
                error = painterResource(R.drawable.placeholder),
                contentScale = ContentScale.Crop,
                modifier = Modifier.size(56.dp).clip(RoundedCornerShape(50))
            )
            Column(Modifier.padding(start = 12.dp)) {
                // headerText comes from the profile_title guide text and stays empty until a reply
                // carries it.
                CText(headerText.value, color = ColorPalette.gray, fontSize = 12.sp)
                CText(JsonUtils.getString(artist, "artist_name", ""), color = ColorPalette.secondary,
                    fontSize = 20.sp, fontWeight = FontWeight.Bold)
            }
        }
    }

    /** The month shown; a tap opens the month picker. */
    @Composable
    fun showChartDate(modifier: Modifier) {
        // The whole row, text and arrow, opens the sheet.
        Row(modifier.clickable { calendarOpen.value = true }, verticalAlignment = Alignment.CenterVertically) {
            CText(YearMonth.from(selectedDate.value).toDisplayString(), color = ColorPalette.secondary,
                fontSize = 16.sp, fontWeight = FontWeight.Bold)
            CText(" ▾", color = ColorPalette.gray, fontSize = 16.sp)
        }
    }

    /**
     * Shared layout of the count cards: title resource, large value, and an optional third line
     * that is left out when note is null.
     */
    @Composable
    private fun countCard(modifier: Modifier, title: Int, value: String, note: String? = null) {
        Column(modifier) {
            CText(stringResource(title), color = ColorPalette.gray, fontSize = 12.sp)
            CText(value, modifier = Modifier.padding(top = 8.dp), color = Color.Black, fontSize = 24.sp,
                fontWeight = FontWeight.Bold)
            if (note != null) CText(note, color = ColorPalette.gray, fontSize = 11.sp)
        }
    }

    /** Secret messages received, and how many were sent. */
    @Composable
    fun showSecretMailInfo(modifier: Modifier) {
        // The note string takes secretSent as its format argument, so both counts share one card.
        countCard(modifier, R.string.home_secret_received, secretReceived.intValue.toString(),
            stringResource(R.string.home_secret_sent, secretSent.intValue))
    }

    @Composable
    fun showSubUserInfo(modifier: Modifier) {
        // No note, so this card has two lines.
        countCard(modifier, R.string.home_subscribers, subscribers.intValue.toString())
    }

    /** The month's most liked post of the artist's groups. */
    @Composable
    fun showSecretMailMonth(modifier: Modifier) {
        feedCard(modifier, R.string.home_best_liked, bestLikedFeed.value)
    }

    @Composable
    fun showSubUserMonth(modifier: Modifier) {
        countCard(modifier, R.string.home_new_subscribers, newSubscribers.intValue.toString())
    }

    @Composable
    private fun feedCard(modifier: Modifier, title: Int, feed: JsonObject?) {
        Column(modifier) {
            CText(stringResource(title), color = ColorPalette.gray, fontSize = 12.sp)
            // A null feed, or one whose no is missing (default -1) or negative, shows the no-post
            // text instead of contents.
            if (feed == null || JsonUtils.getInt(feed, "no", -1) < 0) {
                CText(stringResource(R.string.home_no_post), color = ColorPalette.gray, fontSize = 12.sp)
            } else {
                CText(JsonUtils.getString(feed, "contents", ""), modifier = Modifier.padding(top = 8.dp),
                    color = Color.Black, fontSize = 14.sp, maxLines = 4, overflow = TextOverflow.Ellipsis)
            }
        }
    }

    /** Subscribers by country, most first. */
    @Composable
    fun showCountryChart(modifier: Modifier) {
        Column(modifier) {
            CText(stringResource(R.string.home_by_country), color = ColorPalette.gray, fontSize = 12.sp)
            // Sums every entry but draws only five. coerceAtLeast(1) keeps an empty or all-zero
            // list from dividing by zero. Counts 30 and 10 give a total of 40 and bars of 0.75 and
            // 0.25. Six entries of 10 give 60, and the five drawn bars are each one sixth wide.
            val total = groupListState.value.sumOf { JsonUtils.getInt(it, "cnt", 0) }.coerceAtLeast(1)
            // Nothing is sorted here; the first five appear in reply order.
            groupListState.value.take(5).forEach {
                val count = JsonUtils.getInt(it, "cnt", 0)
                Row(Modifier.padding(top = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                    CText(JsonUtils.getString(it, "country", ""), modifier = Modifier.width(36.dp),
                        color = Color.Black, fontSize = 12.sp)
                    // The track takes the width left between the 36dp country label and the count
                    // text.
                    Box(Modifier.weight(1f).height(8.dp)) {
                        Box(Modifier.fillMaxWidth(count.toFloat() / total).height(8.dp)
                            .background(ColorPalette.secondary, RoundedCornerShape(50)))
                    }
                    CText(count.toString(), modifier = Modifier.padding(start = 6.dp), color = Color.Black, fontSize = 12.sp)
                }
            }
        }
    }

    /** The month's most commented post. */
    @Composable
    fun showBestFeed(modifier: Modifier) {
        // Background and padding are added here, so TallBannerCard supplies only size and outer
        // padding.
        feedCard(modifier.background(ColorPalette.onSecondary, RoundedCornerShape(20.dp)).padding(15.dp),
            R.string.home_best_commented, bestCommentedFeed.value)
    }

    /** The lives on air, one page each. */
    @Composable
    fun showLiveUI() {
        // FadePage gets the list, title and frame; its lambda receives the page index, with the
        // box scope as receiver, and both are forwarded to CalreRioPageContent.
        FadePage(liveList.value, stringResource(R.string.home_live),
            Modifier.padding(start = 20.dp, top = 10.dp, end = 20.dp).fillMaxWidth().height(160.dp)
                .background(ColorPalette.onSecondary, RoundedCornerShape(20.dp))) {
            // Builds a new page wrapper over liveList as it stands at this composition.
            CalreRioPageContent(liveList.value, this@CalreRioFragment)(this, it)
        }
    }

    /** The votes going on, one page each. */
    @Composable
    fun showVoteList() {
        // votes[it] indexes directly, so FadePage must only ask for indexes inside the list.
        val votes = countryListState.value
        FadePage(votes, stringResource(R.string.home_votes),
            Modifier.padding(start = 20.dp, top = 10.dp, end = 20.dp).fillMaxWidth().height(120.dp)
                .background(ColorPalette.onSecondary, RoundedCornerShape(20.dp))) {
            // Each vote page shows only its title, vertically centred at the start.
            CText(JsonUtils.getString(votes[it], "title", ""), modifier = Modifier.align(Alignment.CenterStart)
                .padding(15.dp), color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }
    }

    /** The artist's coming concerts, one page each. */
    @Composable
    fun showConcert() {
        // Keyed on the list instance. A new reply list makes a fresh SnapshotStateList copy, while
        // recomposing with the same list keeps the earlier copy and any changes made to it.
        val concerts = remember(chartListState.value) { chartListState.value.toMutableStateList() }
        FadePage(concerts, stringResource(R.string.home_concerts),
            Modifier.padding(start = 20.dp, top = 10.dp, end = 20.dp).fillMaxWidth().height(160.dp)
                .background(ColorPalette.onSecondary, RoundedCornerShape(20.dp))) {
            FadePageContent(concerts, this@CalreRioFragment).invoke(this, it)
        }
    }

    /**
     * The cast to BaseActivity runs when the task is built, so the host must be a BaseActivity;
     * otherwise loadMainInfo throws before anything is enqueued.
     */
    inner class MainInfoTask(activity: FragmentActivity?) :
        ApiCallback(activity as BaseActivity) {

        /**
         * Looks up the activity again at reply time, since the fragment may have detached while
         * the request was pending; then the message is skipped.
         */
        override fun onSuccess(rsp: JsonObject) {
            val baseActivity = this@CalreRioFragment.activity as? BaseActivity ?: return
            baseActivity.showMessage(JsonUtils.getString(rsp, "msg", ""), "network_popup")
        }

        /**
         * Replaces every list on each reply. artistListState must be written before the secret
         * counts read its last entry.
         */
        override fun onBody(rsp: JsonObject) {

            // Keyed by group_no so live pages can find their creator's group name in cache.
            cacheList =
                JsonUtils.getStringList(rsp, "relation_group_list").associateBy {
                    JsonUtils.getInt(
                        it,
                        "group_no",
                        -1
                    )
                }
            // The copy is stored only as a List, so later readers see a snapshot of the reply.
            artistListState.value = JsonUtils.getStringList(rsp, "recent_list").toMutableList()
            groupListState.value = JsonUtils.getStringList(rsp, "recent_subscription_country_list")

            // Adds to the map without clearing it (see guideTexts).
            JsonUtils.getStringList(rsp, "guide_text_list").forEach {
                guideTexts.put(JsonUtils.getString(it, "name", ""), JsonUtils.getString(it, "text", ""))
            }
            // Without a profile_title entry the previous header text is kept.
            guideTexts["profile_title"]?.let {
                updateHeaderText(it)
            }
            // Counts missing from the reply become 0, not the previous value.
            updateSubUserIndex(JsonUtils.getInt(rsp, "now_subscription", 0))
            updateVoteIndex(JsonUtils.getInt(rsp, "this_new_subscription", 0))
            // The secret counts are reset first, so a reply with an empty recent list does not
            // keep the previous month's numbers.
            updateChartIndex(0)
            updateSecretMailIndex(0)

            // The secret counts come from the last entry of the recent list
            if (artistListState.value.isNotEmpty()) {
                // Both counts read the same last entry; for example, with three entries, index 2
                // is used.
                updateChartIndex(JsonUtils.getInt(artistListState.value[artistListState.value.size - 1], "sercret_send_cnt", 0))
                updateSecretMailIndex(JsonUtils.getInt(artistListState.value[artistListState.value.size - 1], "secret_receive_cnt", 0))
            }

            // From here on each list or object replaces the previous one, with no merge.
            liveList.value = JsonUtils.getStringList(rsp, "live_channel_list")
            updateReceivedList(JsonUtils.getJsonObject(rsp, "this_month_best_good_feed_info"))
            updateSubscriptionList(JsonUtils.getJsonObject(rsp, "this_month_best_comment_feed_info"))

            // Votes go into countryListState, which showVoteList reads.
            countryListState.value = JsonUtils.getStringList(rsp, "vote_ing_list")

            chartListState.value = JsonUtils.getStringList(rsp, "concert_list")

        }

    }

    /**
     * Same BaseActivity precondition as MainInfoTask.
     */
    inner class GroupInfoTask(activity: FragmentActivity?) :
        ApiCallback(activity as BaseActivity) {

        /**
         * Same reply-time activity check as MainInfoTask.onSuccess.
         */
        override fun onSuccess(rsp: JsonObject) {
            val baseActivity = this@CalreRioFragment.activity as? BaseActivity ?: return
            baseActivity.showMessage(JsonUtils.getString(rsp, "msg", ""), "network_popup")
        }

        override fun onBody(rsp: JsonObject) {
            // Only the first group sets groupSeq; an empty list leaves the old value, not -1.
            val list = JsonUtils.getStringList(rsp, "list")
            if (list.isNotEmpty()) {
                groupSeq = JsonUtils.getInt(list[0], "group_no", -1)
            }
            // An empty or unmatched artist list leaves profile as it was, so the header keeps its
            // fallback.
            val artistList = JsonUtils.getStringList(rsp, "artist_list")
            if (artistList.isNotEmpty()) {
                // Show the profile of the first artist matching the signed-in member
                artistList.forEach {
                    // A missing artist_mb_no reads as -1, so it matches only a user number of -1.
                    if (JsonUtils.getInt(it, "artist_mb_no", -1) == LoginPresenter.UserSession.getUserNo()) {
                        updateProfile(it)
                        // forEach is inline, so this return leaves onBody, not just the lambda;
                        // later matches are skipped.
                        return
                    }
                }
            }
        }
    }



    /**
     * The LazyItemScope argument is unused; the wrapper only supplies the header's modifier.
     */
    class CalreRioHeaderItem(
        private val fragment: CalreRioFragment
    ) {
        @Composable
        operator fun invoke(
            scope: LazyItemScope
        ) {
            fragment.showArtistProfile(
                modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth()
            )
        }
    }

    /**
     * The outer top padding comes before height, so the row's content is 46dp tall under a 15dp
     * gap, then inset 20dp on each side.
     */
    class CalreRioTabItem(
        private val fragment: CalreRioFragment
    ) {
        @Composable
        operator fun invoke(
            scope: LazyItemScope
        ) {
            fragment.showChartDate(
                modifier = Modifier.padding(top = 15.dp).height(46.dp).fillMaxWidth().padding(horizontal = 20.dp)
            )
        }
    }

    /**
     * targetState is a page index into liveList; it must be below the list size or the lookup
     * throws.
     */
    class CalreRioPageContent(
        private val liveList: List<com.google.gson.JsonObject>,
        private val fragment: CalreRioFragment
    ) {
        @Composable
        operator fun invoke(
            boxScope: BoxScope,
            targetState: Int
        ) {
            val maskedTarget = targetState
            val live = liveList[maskedTarget]

            // The creator object gives the name, the fallback image and the group_no used for the
            // cache lookup.
            val artistObj = JsonUtils.getJsonObject(live, "creator")
            // A missing participate_type reads as 1, the solo label; 2 is group, and any other
            // value gets the member label.
            val participateType = JsonUtils.getInt(live, "participate_type", 1)

            val categoryName = when (participateType) {
                1 -> stringResource(R.string.category_solo)
                2 -> stringResource(R.string.category_group)
                else -> stringResource(R.string.category_member)
            }

            val titleImg = JsonUtils.getJsonObject(live, "title_img")
            val img = JsonUtils.getString(titleImg, "thumb", "")
            // The title image thumb is used when present; an empty thumb falls back to the
            // creator's img.
            val thumbImage = if (img.isEmpty()) JsonUtils.getString(artistObj, "img", "") else img
            // The creator's group_no picks the group from cache. An unknown group gives null, and
            // let just hands that null to getString.
            val groupName = fragment.cache.get(JsonUtils.getInt(artistObj, "group_no", -1)).let { groupObj ->
                JsonUtils.getString(groupObj, "group_name", "")
            }


            // The page is a row: tappable name and category text on the left, the thumbnail with
            // mode icon and viewer count on the right. A camera_mode of exactly camera shows the
            // video icon, and anything else, including missing, shows the mic. A missing
            // viewer_count shows 0.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        alpha = alpha
                    }
                    .padding(15.dp)
            ) {
                // weight(1f) leaves the thumbnail box its ratio-derived width; the text column
                // takes the rest.
                Column(
                    modifier = Modifier.weight(1f).fillMaxHeight().padding(top = 30.dp)
                            .clickableOnce {
                                // requireActivity throws if the fragment is detached when the tap
                                // lands.
                                val intent = Intent(fragment.requireActivity(), ActVideoChatPlayer::class.java)
                                    .putExtra("EXTRA_CHANNEL_NAME", JsonUtils.getString(live, "channel_name", ""))
                                fragment.startActivity(intent)
                            },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // profile
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // artistName / group Name
                        val memberCount = JsonUtils.getStringList(live, "with_member").size
                        // With no with_member entries only the creator's name shows; with, say, 2
                        // entries the room_name_format string gets the name and 2.
                        val artistName = if(memberCount == 0 ) JsonUtils.getString(artistObj, "artist_name", "")
                        else String.format(
                            fragment.getString(R.string.room_name_format),
                            JsonUtils.getString(artistObj, "artist_name", ""),
                            memberCount
                        )

                        CText(
                            artistName,
                            color = ColorPalette.gray,
                            fontSize = 16.dp2sp()
                        )

                        CText(
                            " / $groupName",
                            color = ColorPalette.gray,
                            fontSize = 10.dp2sp()
                        )

                    }

                    // category
                    CText(
                        categoryName,
                        modifier = Modifier
                            .padding(top = 10.dp)
                            .background(ColorPalette.secondary, RoundedCornerShape(50))
                            .padding(horizontal = 7.dp, vertical = 5.dp),
                        color = ColorPalette.onSecondary,
                        fontSize = 10.dp2sp()
                    )

                }

                // title
                Box(modifier = Modifier.fillMaxHeight().aspectRatio(1.3541666f),
                    contentAlignment = Alignment.Center) {

                    // The thumbnail box's width is its height times 1.3541666, so a 130dp-tall
                    // page gives about 176dp.
                    AsyncImage(
                        model = ImageRequest.Builder(fragment.requireActivity())
                            .data(thumbImage)
                            .crossfade(true)
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                            .build(),
                        modifier = Modifier.fillMaxHeight().clip(RoundedCornerShape(15.dp))
                            .clickableOnce {
                                // Same target as the text column: both taps start the player with
                                // this channel_name.
                                val channelName = JsonUtils.getString(live, "channel_name", "")

                                val intent = Intent(fragment.requireActivity(), ActVideoChatPlayer::class.java).apply {
                                    putExtra("EXTRA_CHANNEL_NAME", channelName)
                                }
                                fragment.startActivity(intent)
                            },
                        contentDescription = "",
                        contentScale = ContentScale.Crop
                    )

                    // camera mode
                    Icon(
                        painterResource(
                            if( JsonUtils.getString(live, "camera_mode" , "") == "camera") R.drawable.video_camera_ic
                            else R.drawable.mic_ic
                        ),
                        contentDescription = "",
                        tint = ColorPalette.onSecondary,
                        modifier = Modifier
                            .padding(8.dp)
                            .size(16.dp)
                            .background(ColorPalette.iconBackground, RoundedCornerShape(50))
                            .padding(3.dp)
                            .align(Alignment.TopStart)
                    )

                    // viewer count
                    IconText(
                        Modifier
                            .padding(8.dp)
                            .background(ColorPalette.argbWithAlpha(0, 0.7f), RoundedCornerShape(50))
                            .padding(horizontal = 7.dp, vertical = 5.dp)
                            .align(Alignment.TopEnd),
                        R.drawable.user_ic,
                        ColorPalette.onSecondary,
                        2.dp,
                        DpSize(8.dp, 8.dp),
                        JsonUtils.getInt(live, "viewer_count", 0).toString(),
                        ColorPalette.onSecondary,
                        10.dp2sp()
                    )

                }

            }
        }

    }


    /**
     * LaunchedEffect is keyed on the list state, so passing a different LazyListState restarts
     * collection; collection ends when the caller leaves composition.
     */
    companion object {
        // Watches the list's scroll offset and updates the scroll direction states.
        @Composable
        fun CalreRioPageChangeHandler(
            liveListState: LazyListState,
            firstVisibleItem: MutableIntState,
            lastVisibleItem: MutableIntState,
            isForward: MutableState<Boolean>,
            isBeginning: MutableState<Boolean>
        ) {
            LaunchedEffect(liveListState) {
                val collector = CalreRioStateCollector(
                    liveListState,
                    firstVisibleItem,
                    lastVisibleItem,
                    isForward,
                    isBeginning
                )
                // Suspends for the whole life of the effect.
                collector.collectState()
            }
        }
    }

    /**
     * firstIndex keeps the last seen first visible index and lastIndex the last seen scroll
     * offset. enabled is the caller's isForward and selected its isBeginning.
     */
    class CalreRioStateCollector(
        private val listState: LazyListState,
        private val firstIndex: MutableIntState,
        private val lastIndex: MutableIntState,
        private val enabled: MutableState<Boolean>,
        private val selected: MutableState<Boolean>
    ) {

        suspend fun collectState() {
            // snapshotFlow emits only when the offset changes, so moving to another item at the
            // same offset emits nothing.
            snapshotFlow { listState.firstVisibleItemScrollOffset }
                .collect(ScrollStateCollector(listState, firstIndex, lastIndex, enabled, selected))
        }

        class ScrollStateCollector(
            private val listState: LazyListState,
            private val firstIndex: MutableIntState,
            private val lastIndex: MutableIntState,
            private val enabled: MutableState<Boolean>,
            private val selected: MutableState<Boolean>
        ) : FlowCollector<Int> {
            override suspend fun emit(value: Int) {
                // value is the first visible item's scroll offset
                updateScrollState(value)
            }

            /**
             * Index 0, the list's first item, where the rules below differ.
             */
            private val targetIndex = 0
            /**
             * Compares the new index and offset with the pair saved by the previous emission, then
             * saves the new pair for the next one.
             */
            private suspend fun updateScrollState(newOffset: Int) {
                val currentFirstVisibleItem = listState.firstVisibleItemIndex
                // false while scrolling forward, true while scrolling back, unchanged otherwise
                enabled.value =
                    if (currentFirstVisibleItem == targetIndex || currentFirstVisibleItem  <= firstIndex.value) {
                        // For example, with a saved index of 2 and offset of 50: index 2 at offset
                        // 80 gives false, at 30 gives true, at 50 keeps the old value; index 1
                        // gives true and index 3 gives false.
                        if (currentFirstVisibleItem >= firstIndex.value) {
                            // At index 0 a growing offset cannot reach false: with a saved index
                            // of 0 and offset of 10, offset 40 keeps the old value while offset 5
                            // gives true.
                            if (currentFirstVisibleItem != targetIndex && newOffset > lastIndex.value) false
                            else if (newOffset >= lastIndex.value) enabled.value
                            else true
                        } else true
                    } else false


                // Saved after the comparison so the next emission measures against this one.
                firstIndex.value = currentFirstVisibleItem
                lastIndex.value = newOffset
                // True only while item 0 is the first visible item.
                selected.value = (currentFirstVisibleItem == targetIndex)
            }
        }
    }

    // 아티스트 홈 목록의 각 항목을 그리는 클래스 모음

    /**
     * Draws one list row with two cards side by side. Both cards use weight(1f) and ratio
     * 1.4086957, so a card 160dp wide is about 113.6dp tall.
     */
    class PairCardsLarge(
        private val calreRioFragment: CalreRioFragment,
    ) {
        /**
         * The scope argument is unused; the row and its cards are drawn from the fragment's show*
         * methods.
         */
        @Composable
        operator fun invoke(scope: LazyItemScope) {
            // 한 줄에 카드 2개
            Row(
                modifier = Modifier
                    .padding(
                        start = 20.dp,
                        top = 10.dp,
                        end = 20.dp,
                    )
                // left,top,right,bottom
                ,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The left card shows secret messages received with the sent count beneath.
                calreRioFragment.showSecretMailInfo(
                    // 왼쪽 와이드 카드 - weight로 50% 차지
                    modifier = Modifier
                        .weight(1f)
                        .aspectRatio(1.4086957f)
                        .dropShadow(
                            RoundedCornerShape(20.dp),
                            Color(0x16000000),
                            blur = 10.dp
                        )
                        .background(
                            color = ColorPalette.onSecondary,
                            RoundedCornerShape(20.dp)
                        )
                        .padding(15.dp),
                )

                // Each card gets half of the width left after the 40dp side padding and this 10dp
                // gap.
                Spacer(Modifier.width(10.dp))

                // The right card shows the subscriber total.
                calreRioFragment.showSubUserInfo(
                    // 오른쪽 카드 - weight로 50% 차지
                    modifier = Modifier
                        .weight(1f)
                        .aspectRatio(1.4086957f)
                        .dropShadow(
                            RoundedCornerShape(20.dp),
                            Color(0x16000000),
                            blur = 10.dp
                        )
                        .background(
                            color = ColorPalette.onSecondary,
                            RoundedCornerShape(20.dp)
                        )
                        .padding(15.dp),
                )
            }
        }
    }

    /**
     * Same two-card row as PairCardsLarge, but ratio 0.675 makes the cards taller than wide: a
     * 160dp card is about 237dp tall.
     */
    class PairCardsSmall(
        private val calreRioFragment: CalreRioFragment,
    ) {
        @Composable
        operator fun invoke(scope: LazyItemScope) {
            Row(
                modifier = Modifier
                    .padding(
                        start = 20.dp,
                        top = 10.dp,
                        end = 20.dp,
                    )
                // left,top,right,bottom
                ,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The left card shows the month's best-liked post.
                calreRioFragment.showSecretMailMonth(
                    // 왼쪽 카드 - weight로 50% 차지
                    modifier = Modifier.weight(1f)
                        .aspectRatio(0.675f)
                        .dropShadow(
                            RoundedCornerShape(20.dp),
                            Color(0x16000000),
                            blur = 10.dp
                        )
                        .background(
                            color = ColorPalette.onSecondary,
                            RoundedCornerShape(20.dp)
                        )
                        .padding(15.dp),
                )

                Spacer(Modifier.width(10.dp))

                // The right card shows the new-subscriber count.
                calreRioFragment.showSubUserMonth(
                    // 오른쪽 카드 - weight로 50% 차지
                    modifier = Modifier
                        .weight(1f)
                        .aspectRatio(0.675f)
                        .dropShadow(
                            RoundedCornerShape(20.dp),
                            Color(0x16000000),
                            blur = 10.dp
                        )
                        .background(
                            color = ColorPalette.onSecondary,
                            RoundedCornerShape(20.dp)
                        )
                        .padding(15.dp),
                )
            }
        }
    }

    /**
     * aspectRatio follows the side padding, so the ratio applies to width minus 40dp: a 400dp
     * screen gives 360dp wide and about 188dp tall.
     */
    class WideBannerCard(
        private val calreRioFragment: CalreRioFragment,
    ) {
        @Composable
        operator fun invoke(scope: LazyItemScope) {
            calreRioFragment.showCountryChart(
                modifier = Modifier
                    .padding(
                        start = 20.dp,
                        top = 10.dp,
                        end = 20.dp,
                    )
                    .fillMaxWidth()
                // left,top,right,bottom
                    .aspectRatio(1.9142857f)
                    .dropShadow(RoundedCornerShape(20.dp), Color(0x16000000), blur = 10.dp)
                    .background(
                        color = ColorPalette.onSecondary,
                        RoundedCornerShape(20.dp)
                    )
                    .padding(15.dp),
            )
        }
    }

    /**
     * No background or inner padding here; showBestFeed adds them. At 360dp wide, ratio 2.887931
     * gives about 124.7dp of height.
     */
    class TallBannerCard(
        private val calreRioFragment: CalreRioFragment,
    ) {
        @Composable
        operator fun invoke(scope: LazyItemScope) {
            calreRioFragment.showBestFeed(
                modifier = Modifier
                    .padding(
                        start = 20.dp,
                        top = 10.dp,
                        end = 20.dp,
                    )
                    .fillMaxWidth()
                // left,top,right,bottom
                    .aspectRatio(2.887931f),
            )
        }
    }

    /**
     * Live section row; the frame and size are set inside showLiveUI.
     */
    class SectionContentFirst(
        private val calreRioFragment: CalreRioFragment,
    ) {
        @Composable
        operator fun invoke(scope: LazyItemScope) {
            calreRioFragment.showLiveUI()
        }
    }

    /**
     * Vote section row; the frame and size are set inside showVoteList.
     */
    class SectionContentSecond(
        private val calreRioFragment: CalreRioFragment,
    ) {
        @Composable
        operator fun invoke(scope: LazyItemScope) {
            calreRioFragment.showVoteList()
        }
    }

    /**
     * Concert section row; the frame and size are set inside showConcert.
     */
    class SectionContentThird (
        private val calreRioFragment: CalreRioFragment,
    ) {
        @Composable
        operator fun invoke(scope: LazyItemScope) {
            calreRioFragment.showConcert()
        }
    }
}

// Content of the calendar bottom sheet; calendarVisible == true shows the month grid of a year.
@Composable
fun CalreRioFragment.CalendarSheetContent(
    selectedDateContent: MutableState<LocalDate>,
    coroutineScope: CoroutineScope,
    calendarVisible: MutableState<Boolean>,
    onDateSelected: (Boolean, LocalDate) -> Unit,
) {
    // The sheet takes 73% of the height it is given, with its content pinned to the bottom start.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.73f)
            .background(ColorPalette.primaryVariant),
        contentAlignment = Alignment.BottomStart
    ) {
        Column {
            // Seeded once from the selected date when the sheet opens. In year mode its year
            // drives the header and the grid; the sheet leaves composition on close, so each
            // opening seeds it again.
            val startMonth = remember { mutableStateOf(selectedDateContent.value.yearMonth) }
            // Together with lastMonth the pager spans 37 months inclusive, from 36 months before
            // the seed month up to the seed month.
            val firstMonth = remember { startMonth.value.minusMonths(36) }
            // plusMonths(0) keeps the seed month, so months after the one the sheet opened on
            // cannot be reached, even if they are before today.
            val lastMonth = remember { startMonth.value.plusMonths(0) }
            // The first day in this list is passed as the calendar's first day of the week.
            val weekDays = remember { daysOfWeek() }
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
                    // The previous arrow uses the same drawable as the next arrow, turned 180
                    // degrees; its tap goes through goToPreviousMonth.
                    Icon(
                        painter = painterResource(2131231257),
                        contentDescription = "Previous",
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(34.dp)
                            .padding(start = 20.dp, end = 10.dp)
                            .clickableOnce(indicationEnabled = false, throttleMs = 100) {
                                goToPreviousMonth(
                                    state, firstMonth, startMonth, coroutineScope, calendarVisible
                                )
                            }
                            .rotate(180f)
                    )
                    // Year mode shows only startMonth's year; month mode shows the month the pager
                    // currently shows.
                    CText(
                        text =
                        if (calendarVisible.value) {
                            startMonth.value.year.toString()
                        }
                        else {
                            state.firstVisibleMonth.yearMonth.toDisplayString()
                        },
                        color = ColorPalette.color16,
                        fontSize = 16.dp2sp(),
                        textAlign = TextAlign.Center)
                    // Next arrow; its tap goes through goToNextMonth with the same range bounds.
                    Icon(
                        painter = painterResource(2131231257),
                        contentDescription = "Next",
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(34.dp)
                            .padding(start = 10.dp, end = 20.dp)
                            .clickableOnce(indicationEnabled = false, throttleMs = 100) {
                                goToNextMonth(state, startMonth, coroutineScope, lastMonth, firstMonth, calendarVisible)
                            }
                            .rotate(0f)
                    )
                }
                // Two mode chips at the top end; each one's colours swap with calendarVisible to
                // mark the active mode.
                Row(modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 14.dp, end = 20.dp)
                ) {
                    // This chip returns to month mode and scrolls the pager to startMonth, which
                    // year steps may have moved.
                    CText(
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
                                // The scroll is launched but not awaited; the mode flips at once.
                                coroutineScope.launch {
                                    state.scrollToMonth(startMonth.value)
                                }
                                calendarVisible.value = false
                                onCalendarModeChanged()
                            },
                        color = if (calendarVisible.value) ColorPalette.textGray else ColorPalette.primaryVariant,
                        fontSize = 12.dp2sp()
                    )
                    // This chip enters year mode, first seeding startMonth from the month the
                    // pager shows, so the grid opens on that year.
                    CText(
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
                                startMonth.value = state.firstVisibleMonth.yearMonth
                                calendarVisible.value = true
                                onCalendarModeChanged()
                            },
                        color = if (calendarVisible.value) ColorPalette.primaryVariant else ColorPalette.textGray,
                        fontSize = 12.dp2sp()
                    )
                }
            }
            // Year mode swaps the day calendar for a 4-column grid of the 12 months.
            if (calendarVisible.value) {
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
                        // Each cell is the same year with month index + 1. Cells after lastMonth
                        // are disabled: if lastMonth is month 5 of that year, cells 6 to 12 ignore
                        // taps.
                        items(12) { index ->
                            val month = startMonth.value.withMonth(index + 1)
                            CText(
                                text = (index + 1).toString(),
                                modifier = Modifier.clickable(enabled = month <= lastMonth) {
                                    // selectedDateContent is the fragment's own selectedDate, so a
                                    // tap here changes the header month at once, though nothing
                                    // reloads until a bottom button is pressed.
                                    selectedDateContent.value = month.atDay(1)
                                },
                                color = ColorPalette.color16,
                                fontSize = 16.dp2sp(),
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            }
            else {
                // Month mode; a day tap likewise writes straight into the fragment's selectedDate.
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
            // Bottom buttons: the left passes today's date, the right passes the picked date, both
            // through onDateSelected.
            Row(modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 20.dp)) {
                // Its label resource depends on the mode; it calls onTap, which ignores any pick.
                CText(
                    text = stringResource(if (calendarVisible.value) 2132017507 else 2132017508),
                    modifier = Modifier
                        .background(ColorPalette.buttonGray, RoundedCornerShape(50))
                        .padding(horizontal = 16.dp, vertical = 20.dp)
                        .clickableOnce {
                            onTap(
                                onDateSelected,
                                calendarVisible
                            )
                        },
                    color = ColorPalette.textGray,
                    fontSize = 18.dp2sp())
                // Takes the remaining width; its label resource depends on the mode, and it
                // confirms the date in selectedDateContent.
                CText(
                    text = stringResource(if (calendarVisible.value) 2132017506 else 2132017505),
                    modifier = Modifier
                        .padding(start = 5.dp)
                        .weight(1f)
                        .background(ColorPalette.accent, RoundedCornerShape(50))
                        .padding(vertical = 20.dp)
                        .clickableOnce {
                            onNotify(
                                onDateSelected,
                                calendarVisible,
                                selectedDateContent
                            )
                        },
                    color = ColorPalette.primaryVariant,
                    fontSize = 18.dp2sp(),
                    textAlign = TextAlign.Center)
            }
        }
    }
}

/**
 * Month mode scrolls the pager; year mode moves startMonth by a year.
 */
private fun goToPreviousMonth(
    state: CalendarState,
    firstMonth: YearMonth,
    startMonth: MutableState<YearMonth>,
    coroutineScope: CoroutineScope,
    calendarVisible: MutableState<Boolean>
) {
    // In year mode, the pager is not scrolled. startMonth is moved one year back, which changes
    // the year header and the grid.
    if (calendarVisible.value) {
        //얼마나 과거로 가야 하냐 (옵션)
        val nowYearMonthPast = startMonth.value.minusYears(1)
        // The step is taken only if the whole year-back month stays in range. With firstMonth 36
        // months before startMonth, one step lands 24 months later than firstMonth. With
        // startMonth only 11 months after firstMonth, nothing happens.
        if (nowYearMonthPast >= firstMonth) {
            startMonth.value = nowYearMonthPast
            Logger.log("KDS3393_TEST_previous Month ${firstMonth} , ${nowYearMonthPast}")
        }
    }
    else {
        // Asks the pager to animate to the month before the one it shows.
        coroutineScope.launch {
            state.animateScrollToMonth(state.firstVisibleMonth.yearMonth.minusMonths(1))
        }
    }
}

/**
 * firstMonth is read only by the log line.
 */
private fun goToNextMonth(
    state: CalendarState,
    startMonth: MutableState<YearMonth>,
    coroutineScope: CoroutineScope,
    lastMonth: YearMonth,
    firstMonth: YearMonth,
    calendarVisible: MutableState<Boolean>,
) {
    // Year mode moves startMonth, not the pager; the header and grid follow it.
    if (calendarVisible.value) {
        val nowYearMonthPast = startMonth.value.plusYears(1)
        // This mirrors the previous-year bound. The target must not pass lastMonth, which is the
        // seed month. So a step forward succeeds only if startMonth is at least 12
        // months before it.
        if (nowYearMonthPast <= lastMonth) {
            startMonth.value = nowYearMonthPast
            Logger.log("KDS3393_TEST_next Month $firstMonth , $nowYearMonthPast")
        }
    }
    else {
        // Asks the pager to animate to the month after the one it shows.
        coroutineScope.launch {
            state.animateScrollToMonth(state.firstVisibleMonth.yearMonth.plusMonths(1))
        }
    }
}

/**
 * Always passes today's date, so the fragment's callback resets selectedDate to now and reloads,
 * whatever was picked.
 */
private fun onTap(
    onDateSelected: (Boolean, LocalDate) -> Unit,
    calendarVisible: MutableState<Boolean>
) {
    onDateSelected(calendarVisible.value, LocalDate.now())
}

/**
 * Passes whichever date a grid cell or day tap last wrote, or the date the sheet opened with if
 * nothing was tapped.
 */
private fun onNotify(
    onDateSelected: (Boolean, LocalDate) -> Unit,
    calendarVisible: MutableState<Boolean>,
    selectedDateContent: MutableState<LocalDate>,
) {
    onDateSelected(calendarVisible.value, selectedDateContent.value)
}
