/*
 * Lists the signed-in user's owned skins or emoticons and lets them apply the selected skin to
 * chat rooms. onCreate reads the start category and seq from the intent, builds the Compose screen
 * and loads the first page. loadItemsPage sends one of three requests depending on selectMode and
 * category, and its response replaces or extends itemList. ContentGrid draws itemList either as a
 * three-column item grid or, in select mode, as a checkable room list. The apply button first
 * switches to select mode, then hands the chosen rooms to processItemQueue, which applies the skin
 * in selectedItem to one room per request.
 */
package com.bratalia.pocketdols.purchase.buy

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.google.gson.JsonObject
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginManager as LoginHelper

import app.api.RetrofitClient as ApiClient
import app.api.ApiConfig

import app.ui.recycler.BaseActivity

import components.EmoticonDetailPopup
import components.MyItemsHeader
import components.RoomThemeItem
import components.ShopItemCell
import components.TabButton

import event.SharedBus as AppEventBus
import event.EventAction

import network.ApiCallback

import app.layout.JsonUtils as JsonUtil

import ui.AppColors
import widgets.AppIcon
import app.views.compose.CText as AppText
import widgets.LoadMoreEffect
import widgets.StateListHolder
import widgets.StateMapHolder
import widgets.TitleBar
import widgets.customClickable
import app.views.compose.dropShadow
import widgets.fixedSp

class ActMyItems : BaseActivity() {

    /**
     * When true, itemList holds room objects instead of shop items, the tabs are hidden and the
     * apply button submits rooms rather than entering select mode.
     */
    private var selectMode by mutableStateOf(false)
    private var category by mutableStateOf(ShopCategory.SKIN)
    /**
     * Stays -1 unless the intent supplies EXTRA_SEQ; any value of 0 or more makes the grid start
     * with a MyItemsHeader cell.
     */
    private var seq = -1

    /**
     * Set by the select-all toggle and recomputed on every row tap; while true, apply sends every
     * row of itemList instead of the selectedRooms values.
     */
    private var allSelected by mutableStateOf(false)
    /**
     * Page counter for the SKIN request only: reset to 1 on a fresh load and raised by one before
     * each load-more request.
     */
    private var page = 1
    /**
     * Shared list behind both the grid and the room list, so a mode or category switch must reload
     * it before the old rows make sense again.
     */
    private val itemList = StateListHolder<JsonObject>()
    /**
     * Grid position of the highlighted cell; both -2 and -1 mean nothing is chosen, and apply in
     * normal mode needs a value of 0 or more.
     */
    private val tabIndex = mutableIntStateOf(-2)
    /**
     * An empty JsonObject means no selection; the emoticon popup opens only for a non-empty one,
     * and processItemQueue reads its shop_product_no.
     */
    private var selectedItem by mutableStateOf(JsonObject())
    /**
     * Keyed by each room's room_no, so rows without that field all share key -1 and count as one
     * entry.
     */
    private val selectedRooms = StateMapHolder<Int, JsonObject>()
    /**
     * Detail rows for the emoticon popup, filled by loadEmoticonDetail.
     */
    private val emoticonDetails = StateListHolder<JsonObject>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val startIndex = intent?.getIntExtra("EXTRA_START_INDEX", ShopCategory.SKIN.index) ?: ShopCategory.SKIN.index // 기본값을 Skin으로 설정
        seq = intent?.getIntExtra("EXTRA_SEQ", -1) ?: -1
        // An index that matches no entry falls back to SKIN, so the screen always starts on a
        // known tab.
        category = ShopCategory.entries.find { it.index == startIndex } ?: ShopCategory.SKIN

        setContent {
            Scaffold(
                topBar = {
                    TitleBar(
                        this@ActMyItems,
                        Modifier.height(54.dp),
                        "MY ITEMS",
                        backgroundColor = AppColors.background,
                        lineColor = Color.Black
                    )
                },
                containerColor = AppColors.surface,
            ) { innerPadding ->
                Column(
                    modifier = Modifier
                        .padding(innerPadding)
                        .fillMaxSize()
                        .background(AppColors.background)
                ) {
                    // Hiding the tabs in select mode keeps the category fixed while the room list
                    // and room selection are shown.
                    if (!selectMode) {
                        Row(
                            modifier = Modifier.padding(horizontal = 20.dp),
                            horizontalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            // The click lambda gets the chosen tab index back, maps it to a
                            // category, clears the highlighted cell and selection, reloads from
                            // page 1 and checks the login state.
                            TabButton(
                                stringResource(R.string.dols),
                                category.index,
                                ShopCategory.SKIN.index,
                                Modifier.width(75.dp)
                            ) { index ->
                                category = ShopCategory.entries.find { it.index == index } ?: ShopCategory.SKIN
                                // Resetting to -1 also blocks the apply button until a new cell is
                                // tapped, so a cell from the old tab can never be applied.
                                tabIndex.intValue = -1
                                selectedItem = JsonObject()
                                loadItemsPage()
                                LoginHelper.checkLogin(this@ActMyItems)
                            }

                            TabButton(
                                stringResource(R.string.emoticons),
                                category.index,
                                ShopCategory.EMOTICON.index,
                                Modifier.width(75.dp)
                            ) { index ->
                                category = ShopCategory.entries.find { it.index == index } ?: ShopCategory.SKIN
                                tabIndex.intValue = -1
                                selectedItem = JsonObject()
                                loadItemsPage()
                                LoginHelper.checkLogin(this@ActMyItems)
                            }
                        }
                    }

                    ContentGrid()
                }
            }

            // Drawn after the Scaffold, so the emoticon popup is layered above the whole screen.
            ShowEmoticonPopup()
        }

        // Runs once after setContent with no argument, so the first response replaces itemList.
        loadItemsPage()
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onResume() {
        super.onResume()

    }

    // In select mode the back key only leaves select mode
    override fun handleBackPressed(): Boolean {
        // Leaving select mode reloads the category's items, because itemList still holds rooms;
        // false is returned for this case and true otherwise.
        if(selectMode) {
            selectMode = false
            loadItemsPage()
            return false
        }
        return true
    }

    @Composable
    fun ContentGrid() {
        val list = itemList.asStateList()
        val gridState = rememberLazyGridState()

        // Requests the next page once the end of the grid is reached
        gridState.LoadMoreEffect(30) {
            if (list.isNotEmpty()) {
                // Emoticons always yield -1, so that category never asks for more pages; for skins
                // a last row without shop_product_no also stops paging.
                val productNo = if (category != ShopCategory.EMOTICON) {
                    JsonUtil.getInt(list.last(), "shop_product_no", -1)
                } else -1
                if (productNo >= 0) {
                    loadItemsPage(productNo)
                }
            }
        }

        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            if(!selectMode) {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .weight(1f),
                    state = gridState,
                    contentPadding = PaddingValues(horizontal = 20.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                )
                {
                    // The header flag is true only when the first row carries emoticon_no; an
                    // empty list gives false.
                    if (seq >= 0) {
                        item {
                            MyItemsHeader(list.isNotEmpty() && JsonUtil.has(list[0], "emoticon_no"))
                        }
                    }

                    items(list.size) { index ->
                        val purchaseItem = list[index]
                        // Tapping a cell records both its position and its object; for emoticons
                        // it also starts the detail request, and the non-empty selectedItem opens
                        // the popup.
                        ShopItemCell(purchaseItem, true, tabIndex.intValue == index) { clickItem ->
                            tabIndex.intValue = index
                            selectedItem = purchaseItem
                            if (category === ShopCategory.EMOTICON) {
                                loadEmoticonDetail(selectedItem)
                            }
                        }
                    }
                }
            } else {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Selects or clears every room at once
                    Row(
                        modifier = Modifier.customClickable(ripple = false, onClick = {
                            allSelected = !allSelected
                            if (allSelected) {
                                // Each room is stored under its room_no, so two rows with the same
                                // room_no collapse into one map entry.
                                for (room in list) {
                                    selectedRooms.put(JsonUtil.getInt(room, "room_no", -1), room)
                                }
                            } else {
                                // Turning select-all off empties the whole selection, not only the
                                // rows added by the toggle.
                                selectedRooms.clear()
                            }
                        })
                    ) {
                        AppText(
                            text = stringResource(R.string.muse_select_theme),
                            color = AppColors.textPrimary,
                            fontSize = fixedSp(14)
                        )

                        AppIcon(
                            painterResource(if (allSelected) R.drawable.check_box_selected else R.drawable.check_box_unselected),
                            Modifier.padding(start = 5.dp, end = 30.dp),
                            tint = AppColors.iconTint
                        )
                    }
                }

                LazyColumn(
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .weight(1f),
                ) {
                    items(list.size) { id ->
                        val room = list[id]

                        Row(
                            modifier = Modifier
                                .padding(horizontal = 20.dp, vertical = 5.dp)
                                .fillMaxWidth()
                                .dropShadow(RoundedCornerShape(20.dp), Color(0x16000000), 8.dp)
                                .background(AppColors.surface, RoundedCornerShape(20.dp))
                                .clip(RoundedCornerShape(20.dp))
                                .clickable {
                                    // Toggles this room in or out of the map by its room_no.
                                    if (selectedRooms.get(JsonUtil.getInt(room, "room_no", -1)) != null) {
                                        selectedRooms.remove(JsonUtil.getInt(room, "room_no", -1))
                                    } else {
                                        selectedRooms.put(JsonUtil.getInt(room, "room_no", -1), room)
                                    }
                                    // Recomputed after each tap: with 3 rooms, checking the third
                                    // gives map size 3 equal to list size 3, so allSelected turns
                                    // true; unchecking any room turns it false.
                                    allSelected = selectedRooms.asMap().size == list.size
                                }
                                .padding(start = 15.dp, top = 15.dp, end = 30.dp, bottom = 15.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            val selectedRoom = selectedRooms.get(JsonUtil.getInt(room, "room_no", -1))
                            RoomThemeItem(
                                room,
                                showCheck = true,
                                checked = allSelected || selectedRoom != null,
                                imageUrl = JsonUtil.getString(room, "artist_img", ""),
                                groupName = JsonUtil.getString(room, "group_name", ""),
                                artistName = JsonUtil.getString(room, "artist_name", ""),
                                consecDays = JsonUtil.getInt(room, "subscription_consec_days", 0)
                            )
                        }
                    }
                }
            }

            // The hint text and apply button exist only for skins, so emoticons can be browsed but
            // not applied from this screen.
            if (category === ShopCategory.SKIN) {
                AppText(
                    text = stringResource(
                        if (selectMode) R.string.multi_select_info else R.string.select_info
                    ),
                    modifier = Modifier.padding(top = 15.dp),
                    color = AppColors.textSecondary,
                    fontSize = fixedSp(14)
                )

                Box(
                    modifier = Modifier
                        .padding(start = 20.dp, top = 15.dp, end = 20.dp)
                        .fillMaxWidth()
                        .height(47.dp)
                        .background(AppColors.buttonBackground, RoundedCornerShape(15.dp))
                        .clip(RoundedCornerShape(15.dp))
                        .customClickable(onClick = {
                            if (!selectMode && tabIndex.intValue >= 0 || selectMode && selectedRooms.asMap().isNotEmpty()) {
                                // First press only switches to select mode and loads the room
                                // list; the rooms are submitted on a later press.
                                if (!selectMode) {
                                    selectMode = true
                                    loadItemsPage()
                                } else if (allSelected) {
                                    // Sends a mutable copy of every listed room, because
                                    // processItemQueue consumes its list by removing entries.
                                    processItemQueue(list.toMutableList())
                                } else {
                                    // Sends only the rooms picked one by one, in the map's
                                    // iteration order.
                                    processItemQueue(selectedRooms.asMap().values.toMutableList())
                                }
                            }
                        }),
                    contentAlignment = Alignment.Center
                ) {
                    AppText(
                        text = stringResource(R.string.my_items_apply),
                        color = AppColors.surface,
                        fontSize = fixedSp(16),
                    )
                }
            }
        }
    }

    /**
     * A null time means a fresh load that replaces itemList; any non-null value appends the
     * response and, for SKIN, moves to the next page.
     */
    private fun loadItemsPage(time: Int? = null) {
        // Snapshots mode and category so that each callback can drop a response whose request no
        // longer matches the screen.
        val requestMode = selectMode
        val requestCategory = category
        when {
            // Select mode always requests the room list, whatever the current category.
            selectMode->{
                ApiClient.create(ApiConfig.ShopService::class.java).getRoomSkinList(LanguageBroadcastReceiver.getLanguage()).enqueue(object : ApiCallback(this@ActMyItems){

                    override fun onBody(obj: JsonObject) {
                        // Example: a skin request is sent, the user switches to emoticons, and
                        // when the skin response arrives the category no longer matches, so it is
                        // ignored.
                        if (selectMode != requestMode || category !== requestCategory) return
                        // The list key follows the state at response time: rooms in select mode,
                        // list for skins, emoticons otherwise.
                        val list = when {
                            selectMode->JsonUtil.getList(obj, "rooms")
                            category===ShopCategory.SKIN->JsonUtil.getList(obj, "list")
                            else->JsonUtil.getList(obj, "emoticons")
                        }

                        when (time) {
                            null -> itemList.replaceAll(list)
                            else -> itemList.addAll(list)
                        }

                        // The old room selection is dropped once a new room list is in place,
                        // because its entries may no longer be listed.
                        if(selectMode) selectedRooms.clear()
                    }

                    // Shows the response's msg field in a network popup.
                    override fun onSuccess(obj: JsonObject) {
                        showMessagePopup(JsonUtil.getString(obj, "msg", ""), "network_popup")
                    }
                })
            }
            category===ShopCategory.SKIN->{
                // Example: with page at 2, a load-more call requests page 3, while any fresh load
                // goes back to page 1.
                page = when(time) {
                    null->1
                    else->page+1
                }

                // Requests owned skins 30 at a time, numbered by the page field.
                ApiClient.create(ApiConfig.ShopService::class.java).getMyProducts("SKIN", 30, page).enqueue(object : ApiCallback(this@ActMyItems){

                    override fun onBody(obj: JsonObject) {
                        if (selectMode != requestMode || category !== requestCategory) return
                        val list = when {
                            selectMode->JsonUtil.getList(obj, "rooms")
                            category===ShopCategory.SKIN->JsonUtil.getList(obj, "list")
                            else->JsonUtil.getList(obj, "emoticons")
                        }

                        when (time) {
                            null -> itemList.replaceAll(list)
                            else -> itemList.addAll(list)
                        }

                        if(selectMode) selectedRooms.clear()
                    }

                    override fun onSuccess(obj: JsonObject) {
                        showMessagePopup(JsonUtil.getString(obj, "msg", ""), "network_popup")
                    }
                })
            }
            else->{
                // Emoticons come back in a single request with no page number, so a repeat only
                // reloads the same list.
                ApiClient.create(ApiConfig.ShopService::class.java).getEmoticons(LanguageBroadcastReceiver.getLanguage(), "Y").enqueue(object : ApiCallback(this@ActMyItems){

                    override fun onBody(obj: JsonObject) {
                        if (selectMode != requestMode || category !== requestCategory) return
                        val list = when {
                            selectMode->JsonUtil.getList(obj, "rooms")
                            category===ShopCategory.SKIN->JsonUtil.getList(obj, "list")
                            else->JsonUtil.getList(obj, "emoticons")
                        }

                        when (time) {
                            null -> itemList.replaceAll(list)
                            else -> itemList.addAll(list)
                        }

                        if(selectMode) selectedRooms.clear()
                    }

                    override fun onSuccess(obj: JsonObject) {
                        showMessagePopup(JsonUtil.getString(obj, "msg", ""), "network_popup")
                    }
                })
            }
        }
    }

    // Applies the selected skin to the queued rooms one request at a time
    private fun processItemQueue(j: MutableList<JsonObject>) {
        // An empty queue ends the run and clears the room selection and the select-all flag.
        if (j.isEmpty()) {
            allSelected = false
            selectedRooms.clear()
            return
        }
        // Takes the first room off the queue, so each callback continues with the rooms that are
        // left.
        val i = j.removeAt(0)
        ApiClient.create(ApiConfig.ShopService::class.java).purchaseRoomSkin(
            LanguageBroadcastReceiver.getLanguage(),
            JsonUtil.getString(i, "room_no", ""),
            JsonUtil.getString(selectedItem, "shop_product_no", "")
        ).enqueue(object : ApiCallback(this@ActMyItems){

            override fun onBody(obj: JsonObject) {
                val roomNo = JsonUtil.getInt(i, "room_no", -99)
                // Posts a theme-change event carrying the room number for every room whose request
                // returns a body; -99 stands in if the room has no room_no.
                val message = AppEventBus.Event(EventAction.ACTION_CHAT_THEME_CHANGE, roomNo)
                AppEventBus.post(message)
                // After the last room's body, the success popup's callback leaves select mode and
                // reloads the item grid.
                if (j.isEmpty()) {
                    showResourcePopup(2132018095, "success_popup") {
                        selectMode = false
                        loadItemsPage()
                    }
                }
                // Continues with the next room; when the queue is already empty this call only
                // clears the selection.
                processItemQueue(j)
            }
            fun onError(code: Int, t: Throwable): Boolean {
                // Codes of 3 and above move on to the next room and report the error as handled;
                // lower codes return false and stop the queue here.
                if (code >= 3) {
                    processItemQueue(j)
                    return true
                }
                return false
            }
            override fun onSuccess(obj: JsonObject) {
                // Shows the server message and still continues, so one rejected room does not stop
                // the rooms after it.
                showMessagePopup(JsonUtil.getString(obj, "msg", ""), "network_popup")
                processItemQueue(j)
            }
        })
    }

    @Composable
    fun ShowEmoticonPopup() {
        // Opens only on the emoticon tab with a non-empty selection; clearing selectedItem closes
        // it.
        if (category === ShopCategory.EMOTICON && !selectedItem.isEmpty()) {
            EmoticonDetailPopup(
                item = selectedItem,
                details = emoticonDetails,
                dismiss = ::clearSelectedItem,
                perform = ::ignoreItemClick
            )
        }
    }

    private fun clearSelectedItem() {
        // Replacing the selection with an empty object hides the popup on the next recomposition.
        selectedItem = JsonObject()
    }

    /**
     * Passed as the popup's perform action, which therefore does nothing on this screen.
     */
    private fun ignoreItemClick(purchaseItem: JsonObject) {
    }

    fun loadEmoticonDetail(item: JsonObject) {
        // Cleared before the request, so the popup never shows the previous emoticon's rows while
        // the new ones load.
        emoticonDetails.clear()
        ApiClient.create(ApiConfig.ShopService::class.java).getEmoticonDetail(
                LanguageBroadcastReceiver.getLanguage(),
                JsonUtil.getInt(item, "emoticon_no", -1),
                null
        ).enqueue(object : ApiCallback(this@ActMyItems){

            override fun onSuccess(obj: JsonObject) {
                showMessagePopup(JsonUtil.getString(obj, "msg", ""), "network_popup")
            }

            override fun onBody(obj: JsonObject) {
                // Identity check: if the popup was dismissed or another item was tapped,
                // selectedItem is a different object and the late response is ignored.
                if (selectedItem !== item) return
                emoticonDetails.replaceAll(JsonUtil.getList(obj, "details"))
                // Sets the item again after the details arrive, only while it is still the one
                // selected.
                selectedItem = item
            }
        })
    }
}
