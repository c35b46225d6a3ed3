/*
 * Shows the user's purchase history as tabbed, paged lists: pocket, JAM, subscription and skin
 * orders, plus AI voice items when that service flag is on. Choosing a tab or an AI voice sub-type
 * updates shared state and invalidates the paging source. The paging factory then reads that state
 * to pick an endpoint and a filter value, and fills the artist and group maps that the row
 * renderers read. AI voice rows play their audio through one lazily created player, whose
 * callbacks update the item tied to `selectedItem`. In the feed view, `buildItemList` holds back
 * one item between pages so that two-item rows stay filled.
 */
package com.bratalia.pocketdols.purchase

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.PagingSource
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.api.ApiConfig
import app.api.RetrofitClient
import app.audio.AudioPlayer
import app.ui.recycler.BaseActivity
import com.google.gson.JsonObject
import com.bratalia.pocketdols.AppConfig
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.aivoice.AiVoiceManager.VoiceState
import com.bratalia.pocketdols.aivoice.AiVoiceManager.VoiceType
import com.bratalia.pocketdols.aivoice.VoiceOrderList
import com.bratalia.pocketdols.aivoice.VoiceOrderItem
import com.bratalia.pocketdols.aivoice.getPrevKey
import com.bratalia.pocketdols.skinshop.ActSkinDetail
import app.views.compose.CText
import app.views.compose.topBar
import app.views.compose.SelectorColors
import app.views.compose.SelectButtonV2
import app.views.compose.Loading
import app.views.compose.PagingViewModel
import app.views.compose.modalBottomSheet
import app.views.compose.dp2sp
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Alignment
import log.Logger
import app.layout.DateFormats
import app.layout.JsonUtils
import java.util.ArrayList
import java.util.HashMap

/**
 * Holds the paging state, the lookup maps and the player in fields, so loads and composables
 * triggered at different times all read the same values.
 */
class ActOrdersJC : BaseActivity() {
    /**
     * Created on the first play request in `preparePlayer`, so every stop call first checks
     * `isInitialized`.
     */
    private lateinit var player: AudioPlayer
    private val viewModel: PagingViewModel by viewModels()
    /**
     * The AI voice item tied to the player; the player callbacks change its state and then clear
     * it.
     */
    private var selectedItem: VoiceOrderItem? = null
    /**
     * A tab's index here equals its `OrderType.code`, which is why the tabs are added in enum
     * order.
     */
    private val tabNames = ArrayList<String>()
    /**
     * Read by the paging factory each time it runs, not when it is registered, so a change
     * followed by invalidation switches the endpoint.
     */
    private val orderType = mutableStateOf(OrderType.POCKET)
    private val aiVoiceTab = mutableStateOf(VoiceType.SECRETMAIL)
    /**
     * Keyed by `artist_no`, or by -1 when the field is missing; entries from every loaded page and
     * tab build up here and are never cleared.
     */
    private val artistMap = HashMap<Int, JsonObject>()
    private val groupMap = HashMap<Int, JsonObject>()
    /**
     * The item that `buildItemList` removed from the end of the last feed page; it is put at the
     * front of the next page.
     */
    private val pendingItems  = ArrayList<VoiceOrderItem>()
    /**
     * The highlighted tab index; it also carries the tab requested through the intent at start-up.
     */
    private val startIndex = mutableIntStateOf(0)
    private val sheetVisible = mutableStateOf(false)

    fun isComposeActivity(): Boolean =  true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This only registers the factory; a load happens later, when `Content` collects
        // `pagingFlow`.
        loadItems()

        tabNames.add(getString(R.string.pocket))        // 0 : 포켓
        tabNames.add("JAM")                             // 1: 잼
        tabNames.add(getString(R.string.subscription)) // 2 : 구독
        tabNames.add(getString(R.string.skin))        // 3 : 스킨
        // Without this flag there are four tabs, so a requested start index of 4 is caught by the
        // range check below.
        if (AppConfig.isServiceEnabled("ai_voice_yn", false)) {
            tabNames.add(getString(R.string.ai_voice))      // 4 : AI 보이스
        }

        intent?.let {
            startIndex.value = it.getIntExtra("EXTRA_START_INDEX", 0)
            // An out-of-range request falls back to the first tab; for example, index 4 with four
            // tabs becomes 0, which is POCKET.
            if (startIndex.value >= tabNames.size) startIndex.value = 0
            orderType.value = OrderType.fromCode(startIndex.value)
            Logger.debug("DEV0001_TEST_selectedOption = ${startIndex.value} orderType[${orderType.value}]")
        }

        setContent {
            Main()
        }
    }

    private fun loadItems() {
        viewModel.setPagingSourceFactory { params ->
            val key = if (params.key != null) params.key as Int else null
            var list = ArrayList<VoiceOrderItem>()
            // A refresh means a new tab, a new sub-type or a reload, so an item held back from the
            // old list must not be put in front of the new one.
            if (params is PagingSource.LoadParams.Refresh) pendingItems.clear()
            if (orderType.value != OrderType.SKIN) {
                // The SKIN case is taken by the outer `else`, so this `else` branch only serves
                // AIVOICE, split by the sub-type.
                val gubun = when (orderType.value) {
                    OrderType.POCKET -> "inapp"
                    OrderType.JAM -> "vote"
                    OrderType.SUBS -> "subscription"
                    else -> if (aiVoiceTab.value == VoiceType.SECRETMAIL) "ai_secret" else "ai_feed"
                }
                val res = RetrofitClient.createApi(ApiConfig.PurchaseService::class.java)
                    .fetchPurchaseList(LanguageBroadcastReceiver.getLanguage(), gubun, null, null, params.loadSize, null, key)
                Logger.log("purchase_list ai_secret", res)
                val json = JsonUtils.parseJsonObject(res)
                for (order in JsonUtils.getStringList(json, "purchase")) {
                    list.add(VoiceOrderItem(VoiceOrderItem.OrderType.ORDER, order, false))
                }
                // Artist records can arrive under both the "artists" and the "artist" keys; both
                // are merged into the same map.
                for (artist in JsonUtils.getStringList(json, "artists")) {
                    artistMap[JsonUtils.getInt(artist, "artist_no", -1)] = artist
                }
                for (artist in JsonUtils.getStringList(json, "artist")) {
                    artistMap[JsonUtils.getInt(artist, "artist_no", -1)] = artist
                }
                for (group in JsonUtils.getStringList(json, "groups")) {
                    groupMap[JsonUtils.getInt(group, "group_no", -1)] = group
                }
                // A page is the last one when the server returns fewer items than requested; for
                // example, asking for 20 and getting 13 means no item is held back.
                if (orderType.value == OrderType.AIVOICE && aiVoiceTab.value == VoiceType.FEED) {
                    list = buildItemList(list, isLastPage = params.loadSize > list.size)
                }
                // keep the playing item linked to its copy in the reloaded page
                if (selectedItem != null && selectedItem!!.orderType == VoiceState.PLAYING) {
                    // Rows are rebuilt on every load, so the playing state moves to the new copy
                    // with the same number. Dummy rows are skipped so that only a real row takes
                    // over.
                    for (item in list) {
                        if (item.itemNo == selectedItem!!.itemNo && !item.isDummy) {
                            // The new copy has its progress set to the duration again, because
                            // `onProgress` divides by this value.
                            item.progress = JsonUtils.getFloat(item.jsonObj, "ai_voice_duration", 1f)
                            item.orderType = selectedItem!!.orderType
                            selectedItem = item
                            break
                        }
                    }
                }
            } else {
                // Skins come from the shop service and carry no artist or group data, and they are
                // not regrouped.
                val res = RetrofitClient.createApi(ApiConfig.ShopService::class.java)
                    .fetchShopPurchaseList(LanguageBroadcastReceiver.getLanguage(), "SKIN", params.loadSize, key)
                for (product in JsonUtils.getStringList(JsonUtils.parseJsonObject(res), "products")) {
                    list.add(VoiceOrderItem(VoiceOrderItem.OrderType.SKIN, product, false))
                }
            }
            // When a feed item was held back, its number becomes the key, because it was the last
            // item the server sent. An empty page gives null, which ends paging.
            val nextKey = if (list.size > 0) {
                if (pendingItems.isNotEmpty() && orderType.value == OrderType.AIVOICE && aiVoiceTab.value == VoiceType.FEED) pendingItems.last().itemNo else list.last().itemNo
            } else null
            PagingSource.LoadResult.Page(list, getPrevKey(params), nextKey)
        }
    }

    @Composable
    fun Main() {
        // A caller-supplied title wins; otherwise the AI notice string is shown.
        val title = intent.getStringExtra("EXTRA_TITLE") ?: getString(R.string.ai_alrim)
        Scaffold(
            topBar = {
                topBar(this@ActOrdersJC, title = title)
            },
            containerColor = Color.White
        )
        { innerPadding ->
            Content(innerPadding)
        }
    }

    @Composable
    fun Content(innerPadding: PaddingValues) {
        Column(
            modifier = Modifier
                .padding(top = innerPadding.calculateTopPadding(), bottom = innerPadding.calculateBottomPadding())
                .fillMaxSize()
        ) {
            // A tab change drops the playing item, stops audio and invalidates the source; the
            // refresh that follows also clears `pendingItems`.
            ButtonGroup {
                orderType.value = OrderType.fromCode(it)
                selectedItem = null
                if (::player.isInitialized) {
                    player.stop()
                }
                viewModel.invalidatePagingSource()
            }
            // The sub-type selector appears only on the AI voice tab; tapping it opens the bottom
            // sheet.
            if (orderType.value == OrderType.AIVOICE) {
                val title = if (aiVoiceTab.value == VoiceType.SECRETMAIL) stringResource(R.string.ai_secret)
                else stringResource(R.string.ai_padcast)
                SelectButtonV2(
                    title,
                    Modifier
                        .padding(start = 16.dp, top = 22.dp)
                        .clickable {
                            sheetVisible.value = true
                        }
                )
            }

            val list = viewModel.pagingFlow.collectAsLazyPagingItems()
            // A spinner replaces the whole list only during a refresh; append loads leave the
            // current rows visible.
            if (list.loadState.refresh == LoadState.Loading) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Loading() }
            } else {
                when (orderType.value) {
                    OrderType.AIVOICE -> {
                        VoiceOrderList(
                            aiVoiceTab.value,
                            list,
                            artistMap,
                            Modifier.padding(start = 16.dp, end = 16.dp),
                            { item -> preparePlayer(item) }
                        )
                        ShowBottomSheet()
                    }
                    // A tapped skin opens its detail screen, with the row's JSON passed as a
                    // string.
                    OrderType.SKIN -> SkinPagingList(list) { item ->
                        startActivity(
                            Intent(this@ActOrdersJC, ActSkinDetail::class.java)
                                .putExtra("EXTRA_TYPE", "shop")
                                .putExtra("EXTRA_JSON", item.jsonObj.toString())
                        )
                    }
                    else -> PagingList(orderType.value, list, artistMap)
                }
            }
        }
    }

    @Composable
    fun ButtonGroup(callback: (Int) -> Unit) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Absolute.Left) {
            tabNames.forEachIndexed { index, name ->
                Row(modifier = Modifier.padding(8.dp)) {
                    // The tab whose index matches `startIndex` gets the darker border; every other
                    // tab gets the light one.
                    val borderColor = if (index == startIndex.value) Color(0xFF8670FD) else Color(0xFFE1DCFD)
                    val fontSize = 14.dp2sp()
                    val textColor = Color(0xFF8670FD)
                    CText(
                        text = name,
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .clickable {
                                // The highlight is updated before the callback, so the border
                                // moves at the same time as the list reload starts.
                                startIndex.value = index
                                callback(index)
                            }
                            .background(Color(0xFFE1DCFD))
                            .border(1.dp, borderColor, RoundedCornerShape(4.dp))
                            .padding(horizontal = 10.dp, vertical = 4.dp),
                        color = textColor,
                        fontSize = fontSize
                    )
                }
            }
        }
    }

    @Composable
    fun PagingList(type: OrderType, itemList: LazyPagingItems<VoiceOrderItem>, userMap: HashMap<Int, JsonObject>) {
        // With no rows after loading, the empty-state box is drawn instead of the list.
        if (itemList.itemCount > 0) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 26.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                items(itemList.itemCount) { index ->
                    val previousOrder = if (index > 0) itemList[index - 1]!! else null
                    val currentItem = itemList[index]!!
                    Column(modifier = Modifier.padding(horizontal = 12.dp)) {
                        // section title when the section changes from the previous row
                        if (previousOrder?.groupKey != currentItem.groupKey) {
                            CText(
                                text = currentItem.groupKey,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 9.dp)
                                    .background(Color.White),
                                fontSize = 14.dp2sp(),
                                fontWeight = FontWeight.Bold
                            )
                        }
                        OrderItemUI(
                            type,
                            currentItem,
                            userMap[JsonUtils.getInt(currentItem.jsonObj, "artist_no", -1)],
                            groupMap
                        ) { selectItem -> }
                    }
                }
            }
        } else EmptyOrder()
    }

    @Composable
    fun OrderItemUI(
        type: OrderType,
        item: VoiceOrderItem,
        artist: JsonObject? = null,
        groups: HashMap<Int, JsonObject>? = null,
        callback: (VoiceOrderItem) -> Unit
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { callback(item) },
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
        ) {
            Column(modifier = Modifier.padding(start = 16.dp, top = 11.dp, end = 16.dp, bottom = 11.dp)) {
                // POCKET and JAM have their own icons; every other type uses the default icon.
                val iconRes = when (type) {
                    OrderType.POCKET -> R.drawable.ic_order_pocket
                    OrderType.JAM -> R.drawable.ic_order_jam
                    else -> R.drawable.ic_order_default
                }
                Row {
                    Icon(
                        painter = painterResource(iconRes),
                        contentDescription = "",
                        modifier = Modifier.size(16.dp),
                        tint = Color.Unspecified
                    )
                    CText(
                        text = JsonUtils.getString(item.jsonObj, "product_name", ""),
                        modifier = Modifier.padding(start = 10.dp),
                        fontSize = 12.dp2sp(),
                        fontWeight = FontWeight.Bold
                    )
                }
                Row(modifier = Modifier.padding(top = 10.dp)) {
                    Column {
                        CText(
                            text = getString(R.string.order_status),
                            color = Color(0xFF828282),
                            fontSize = 10.dp2sp()
                        )
                        if (type == OrderType.SUBS) {
                            CText(
                                text = getString(R.string.order_subs_info),
                                modifier = Modifier.padding(top = 2.dp),
                                color = Color(0xFF828282),
                                fontSize = 10.dp2sp()
                            )
                        }
                    }
                    Column(modifier = Modifier.padding(start = 16.dp)) {
                        // The purchase time is parsed as UTC with seconds and shown to the minute;
                        // for example, "2020-01-02 03:04:05" is shown as "2020-01-02 03:04".
                        CText(
                            text = DateFormats.instance.convertDateFormat(
                                JsonUtils.getString(item.jsonObj, "buydate", ""),
                                "yyyy-MM-dd HH:mm:ss",
                                "yyyy-MM-dd HH:mm",
                                "UTC"
                            ),
                            color = Color(0xFF828282),
                            fontSize = 10.dp2sp()
                        )
                        if (type == OrderType.SUBS) {
                            // The group is found through the artist's `group_no`. The slash is
                            // added only when a group name exists, so the line reads
                            // "group/artist" or just the artist's name.
                            val group = groups?.get(JsonUtils.getInt(artist, "group_no", -1))
                            val groupName = JsonUtils.getString(group, "group_name", "")
                            CText(
                                text = (if (!TextUtils.isEmpty(groupName)) "$groupName/" else groupName) +
                                        JsonUtils.getString(artist, "artist_name", ""),
                                modifier = Modifier.padding(top = 2.dp),
                                color = Color(0xFF828282),
                                fontSize = 10.dp2sp()
                            )
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun ShowBottomSheet() {
        if (sheetVisible.value) {
            val context = LocalContext.current
            val colors = SelectorColors(selectedTextColor = colorResource(R.color.bottom_sheet_highlight))
            // The sheet's option 0 is secret mail and option 1 is the feed, matching the mapping
            // in the selection callback.
            val selectedIndex = if (aiVoiceTab.value == VoiceType.SECRETMAIL) 0 else 1
            val items = arrayListOf(
                context.getString(R.string.ai_secret),
                context.getString(R.string.ai_padcast)
            )
            modalBottomSheet(
                colors,
                48.dp,
                selectedIndex,
                items,
                {
                    sheetVisible.value = false
                },
                { selectedOption: Int ->
                    aiVoiceTab.value = if (selectedOption == 1) VoiceType.FEED else VoiceType.SECRETMAIL
                    selectedItem = null
                    if (::player.isInitialized) {
                        player.stop()
                    }
                    viewModel.invalidatePagingSource()
                }
            )
        }
    }

    /**
     * Each code equals the index of its tab in `tabNames`; `fromCode` turns any unknown code into
     * POCKET.
     */
    enum class OrderType(val code: Int) {
        POCKET(0),
        JAM(1),
        SUBS(2),
        SKIN(3),
        AIVOICE(4);

        companion object {
            fun fromCode(code: Int): OrderType =
                entries.firstOrNull { it.code == code } ?: POCKET
        }
    }

    /**
     * Returns the shared player after it has acted on the tapped item. Items without an audio file
     * are ignored. A different item stops the current audio and starts its own. The item that is
     * already playing is paused or resumed by `toggle`.
     */
    private fun preparePlayer(item: VoiceOrderItem): AudioPlayer {
        if (!::player.isInitialized) {
            player = AudioPlayer.getInstance(this).initPlayer()
        }

        if (JsonUtils.getString(item.jsonObj, "ai_voice_file", "").length > 0) {
            if (item != selectedItem) {
                player.player.stop()
                // Calling the old `onEnded` marks the previous item as purchased and clears
                // `selectedItem` before the new item takes over.
                player.onEnded?.invoke()
            }

            // After the stop above, a different item always reaches this branch. The same item
            // reaches `toggle` only while it is still playing.
            if (!player.isPlaying()) {
                selectedItem = item
                val data = Uri.parse(JsonUtils.getString(item.jsonObj, "ai_voice_file", ""))
                player.setSource(data)
                player.play()

                val duration = JsonUtils.getFloat(item.jsonObj, "ai_voice_duration", 1f)
                // Stores the duration in seconds for use as the progress divisor; the default of 1
                // keeps a missing duration from dividing by zero.
                item.progress = duration

                // These callbacks are replaced on each new start and act on whatever
                // `selectedItem` holds when they fire.
                player.onReady = {
                    selectedItem?.orderType = VoiceState.PLAYING
                }
                player.onPause = {
                    selectedItem?.orderType = VoiceState.PURCHASED
                    selectedItem = null
                }
                player.onEnded = {
                    selectedItem?.orderType = VoiceState.PURCHASED
                    selectedItem = null
                }
                // Turns the position into a fraction of the duration; for example, 15000 ms with a
                // duration of 60 gives 0.25.
                player.onProgress = { position: Long, isPlaying: Boolean ->
                    val precent = position / 1000f / item.progress
                    selectedItem?.progressState = precent
                }
            } else {
                player.toggle()
            }
        }
        return player
    }

    // moves the last item of an unfinished row to the next page so rows stay filled
    private fun buildItemList(list: ArrayList<VoiceOrderItem>, limit: Int = 2, isLastPage: Boolean): ArrayList<VoiceOrderItem> =
        ArrayList<VoiceOrderItem>().apply {
            // Items held back from the previous page come first, and the last of them is the point
            // of comparison for the first new group check.
            val currentPageLastItem = if (pendingItems.isNotEmpty()) {
                addAll(pendingItems)
                pendingItems.clear()
                last()
            } else null

            var lastOrderItem = currentPageLastItem

            list.forEach { order ->
                if (lastOrderItem != null && order.groupKey != lastOrderItem!!.groupKey && size % limit != 0)
                    add(VoiceOrderItem(VoiceOrderItem.OrderType.ORDER, order.jsonObj, true))
                add(order)
                lastOrderItem = order
            }

            // On a page that is not the last, an odd-sized result gives up its last item to
            // `pendingItems`; for example, 7 items keeps 6 and holds back 1.
            if (!isLastPage && isNotEmpty() && size % limit != 0) {
                val lastItem = last()
                remove(lastItem)
                pendingItems.add(lastItem)
            }
        }
}

/**
 * Draws one line of text inside a bordered box: the place of an empty list.
 */
@Composable
fun EmptyOrder() {
    val context = LocalContext.current
    // Padding outside the border keeps the box away from the screen edges, and padding inside
    // keeps the text away from the border.
    Box(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth()
            .border(1.dp, Color(0xFFE0E0E0), RoundedCornerShape(10.dp))
            .padding(20.dp),
        contentAlignment = Alignment.Center
    ) {
        CText(text = context.getString(R.string.list_empty), color = Color(0xFF828282), fontSize = 14.dp2sp())
    }
}
