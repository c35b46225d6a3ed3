/*
 * Shows a list of groups fetched from the server and lets the user narrow it by keyword and by a
 * bookmarked-only switch, then act on a row according to the mode read from EXTRA_TYPE.
 * loadArtistsForType requests the groups, buckets the returned artists by group_no into artistMap
 * and then pushes the group list into listState; the composables re-filter that list on every
 * change of keyword or showSubscribed. In modes 0 and 1 a row expands to list its artists, in mode
 * 1 it also carries a bookmark button, and in modes 2 and 3 a tap finishes the activity with a
 * result. A subscribe tap lazily creates paymentManager, queries active subscriptions, picks an
 * owned slot in purchaseArtist and shows a confirmation dialog whose confirm starts billing, while
 * subscriptionHandler reloads the list after a successful payment.
 */
package com.bratalia.pocketdols.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ContextualFlowRow
import androidx.compose.foundation.layout.ContextualFlowRowOverflow
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.request.ImageRequest
import com.android.billingclient.api.ProductDetails
import com.google.gson.JsonObject
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.login.LoginPresenter
import com.bratalia.pocketdols.profile.ActArtistProfileJC
import com.bratalia.pocketdols.profile.ActGroupProfileJC
import app.api.ApiConfig
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import app.store.priceOf
import event.EventAction
import event.SharedBus
import app.bottomsheet.DialogCallback
import app.dialog.PurchaseInfoDialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import log.Logger
import network.ApiCallback
import purchase.GooglePaymentManager
import purchase.SubscriptionHandler
import app.billing.PurchaseRecord
import app.billing.PurchaseStep
import ui.AppColors
import ui.ArtistListState
import app.views.compose.CEditText
import app.views.compose.CText
import app.views.compose.FilterButtons
import app.views.compose.clickableOnce
import app.views.compose.dp2sp
import coil.compose.AsyncImage
import app.layout.DialogHelper
import app.layout.HangulMatcher
import app.layout.JsonUtils
import androidx.compose.material3.HorizontalDivider

/**
 * 목적 : 그룹 검색 또는 관심 그룹 관리 화면.
 * 설명 : 그룹 리스트 조회, 북마크, 구독 구매 처리를 포함.
 */
class ActSearchGroupJC : BaseActivity() {
    /**
     * Mode taken from EXTRA_TYPE: the companion launchers use 0 for search, 1 for my groups and 3
     * for selection, and onCreate also accepts 2; it decides the request fields, the row tap and
     * the buttons shown.
     */
    private var searchType = 0
    /**
     * Maps group_no to that group's artists; it is assigned in onBody before the group list is
     * handed to the callback, and reading it before the first response throws
     * UninitializedPropertyAccessException.
     */
    lateinit var artistMap: Map<Int, List<JsonObject>>

    /**
     * Compose state, so each edit recomposes GroupList and re-runs the filter; switching filters
     * and the empty-state button both reset it to "".
     */
    private val keyword = mutableStateOf("")
    private val listState = ArtistListState()
    /**
     * Plain field set once in onCreate; when true a row tap toggles expansion instead of finishing
     * with a result.
     */
    private var showMyOnly = true
    /**
     * When true only rows whose bookmark_yn is true are listed; it also picks the filter button
     * index and the empty-state texts.
     */
    private val showSubscribed = mutableStateOf(false)
    /**
     * Artist row handed to purchaseArtist, read again inside the product-details callback when the
     * popup is built.
     */
    private var purchaseItem: JsonObject? = null
    /**
     * Created on the first subscribe tap with subscriptionHandler and reused afterwards; stays
     * null until then, so every use goes through ?.
     */
    var paymentManager: GooglePaymentManager? = null
        private set

    /**
     * Receives purchase progress: a pending billing step shows a message, and a successful payment
     * reloads the groups and artists so purchase_yn and subscription_yn are fetched again. It
     * returns true for every step, handled here or not.
     */
    private val subscriptionHandler = object : SubscriptionHandler() {
        override fun handle(subMgr: GooglePaymentManager, step: PurchaseStep, record: PurchaseRecord?): Boolean {
            if (step == PurchaseStep.STEP_BILLING_PENDING) {
                showMessage(getString(R.string.purchase_pending), "purchase_pending")
            } else if (step == PurchaseStep.STEP_PAYMENT_SUCCESS) {
                loadArtistsForType { list ->
                    getListState().update(list)
                }
            }
            return true
        }

        override fun onStateChanged(subMgr: GooglePaymentManager, code: Int, record: PurchaseRecord?) {
            super.onStateChanged(subMgr, code, record)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra yields 0, so a plain intent opens in search mode.
        searchType = intent.getIntExtra("EXTRA_TYPE", 0)

        // A keyword passed by the caller, for example through startForSelect, is applied as the
        // filter on the very first composition.
        intent.getStringExtra("EXTRA_SEARCH_KEY")?.let { keyword.value = it }

        // Modes 0 and 1 keep expandable rows, 2 and 3 make a row tap return a result; any other
        // value keeps the initial true.
        when (searchType) {
            0 -> showMyOnly = true
            1 -> showMyOnly = true
            2, 3 -> showMyOnly = false
            else -> {}
        }

        // The filter buttons sit above the list, both inside the scaffold content below the action
        // bar.
        setContent {
            Scaffold(
                modifier = Modifier.systemBarsPadding(),
                topBar = { ActionBar() },
                containerColor = Color.White
            ) { paddingValues ->
                Column(modifier = Modifier.padding(paddingValues)) {
                    FilterUI()
                    GroupList()
                }
            }
        }
        // The request starts after the content is set, so until it answers GroupList shows
        // whatever listState holds, and EmptyUI when that is empty.
        loadArtistsForType { groupList ->
            listState.update(groupList)
        }
    }

    @Composable
    fun ActionBar() {
        // remember keeps one requester across recompositions; the search icon on the right uses it
        // to move focus into the text field.
        val focusRequester = remember { FocusRequester() }
        val softwareKeyboardController = LocalSoftwareKeyboardController.current

        Row(
            modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Back button: it finishes with RESULT_CANCELED, so a launcher started through
            // startForSelect receives a cancel rather than a selection.
            Icon(
                painter = painterResource(2131231257),
                contentDescription = "",
                modifier = Modifier
                    .rotate(180.0f)
                    .size(38.dp)
                    .background(Color(0xFFF3F3F3), CircleShape)
                    .padding(13.dp)
                    .clickableOnce {
                        setResult(RESULT_CANCELED)
                        finish()
                    },
                tint = Color(0xFF6B6B6B)
            )

            Box(
                modifier = Modifier
                    .height(38.dp)
                    .weight(1.0f)
                    .padding(start = 10.dp, end = 10.dp)
            ) {
                // Every change is written into keyword and GroupList filters live; the search
                // key's action is empty because filtering has already happened by then.
                CEditText(
                    value = keyword.value,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .focusRequester(focusRequester),
                    onValueChange = { keyword.value = it },
                    trailingIcon = {
                        if (keyword.value.isNotEmpty()) {
                            Icon(
                                painter = painterResource(2131231288),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(5.dp)
                                    .clickableOnce { keyword.value = "" }
                            )
                        }
                    },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = {}),
                    placeholder = stringResource(2132017514),
                    fontSize = 12.dp2sp(),
                    textColor = AppColors.black,
                    placeholderColor = Color(0xFF6B6B6B)
                )
                // 아래 스플릿라인
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(Color(0xFF6B6B6B))
                )
            }

            // Focuses the field and asks for the soft keyboard; the controller may be null, in
            // which case only focus moves.
            Icon(
                painter = painterResource(2131231397),
                contentDescription = "",
                modifier = Modifier
                    .background(Color(0xFFF3F3F3), CircleShape)
                    .padding(10.dp)
                    .clickableOnce {
                        focusRequester.requestFocus()
                        softwareKeyboardController?.show()
                    }
            )
        }
    }

    @Composable
    fun FilterUI() {
        // Index 0 is the full list and index 1 the bookmarked-only list, mirroring showSubscribed.
        val selectedIndex = if (showSubscribed.value) 1 else 0

        FilterButtons(
            count = 2,
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 5.dp),
            selectedIndex = selectedIndex,
            label = { index ->
                if (index == 0) {
                    getString(2132017470)
                } else {
                    getString(2132017493)
                }
            },
            onSelected = { index ->
                showSubscribed.value = index == 1
                keyword.value = ""
                Logger.d("QA1001_TEST_filterIsMy = " + showSubscribed.value)
            }
        )
    }

    @Composable
    fun GroupList() {
        // Reads the current group list from listState; a new list from update or replace brings
        // this composable back with fresh data.
        val groupList = listState.observe()

        // Filters run in order, keyword first and bookmark second, over a local copy; the held
        // list itself is never changed here.
        var filteredList: List<JsonObject> = groupList

        // A group stays when containsChosung matches the keyword against any of group_name,
        // group_name_t1 or group_name_t2, with a missing field read as "".
        if (keyword.value.isNotEmpty()) {
            filteredList = groupList.filter { group ->
                HangulMatcher.instance.containsChosung(
                    JsonUtils.getString(group, "group_name", ""),
                    keyword.value
                ) ||
                        HangulMatcher.instance.containsChosung(JsonUtils.getString(group, "group_name_t1", ""), keyword.value) ||
                        HangulMatcher.instance.containsChosung(JsonUtils.getString(group, "group_name_t2", ""), keyword.value)
            }
        }

        // Applied after the keyword filter, with a missing bookmark_yn counted as false: if three
        // groups match the keyword and one is bookmarked, one row remains.
        if (showSubscribed.value) {
            filteredList = filteredList.filter { group ->
                JsonUtils.getBoolean(group, "bookmark_yn", false)
            }
        }

        if (filteredList.isNotEmpty()) {
            Column(Modifier.fillMaxSize()) {
                LazyColumn(
                    modifier = Modifier.padding(top = 10.dp),
                    contentPadding = PaddingValues(top = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Rows are keyed by group_no, read as -1 when absent; LazyColumn requires keys
                    // to be unique, so group_no must not repeat in the list.
                    itemsIndexed(
                        filteredList,
                        key = { _, item -> JsonUtils.getInt(item, "group_no", -1) }
                    ) { _, group ->
                        GroupListItemUI(group)
                    }
                }
            }
        } else {
            // One empty view covers both an empty response and filters that leave nothing.
            EmptyUI()
        }
    }

    @Composable
    fun GroupListItemUI(groupItem: JsonObject) {
        val context = LocalContext.current
        // Expansion is held by remember, so it belongs to this row only and resets when the row
        // leaves composition, for example when it scrolls away.
        val selected = remember { mutableStateOf(false) }
        // An expanded row turns black, so its text switches to white and back again on collapse.
        val textColor = if (selected.value) AppColors.white else AppColors.black

        // The default -5 differs from the -1 bucket onBody builds for artists without group_no, so
        // a row lacking group_no gets no artists.
        val groupNo = JsonUtils.getInt(groupItem, "group_no", -5)
        // A group with no bucket in artistMap gets an empty list, which hides both the name strip
        // and the expanded list.
        val artistList: List<JsonObject> = artistMap[groupNo] ?: ArrayList()

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize()
                .background(
                    if (selected.value) AppColors.black else AppColors.backgroundGray,
                    RoundedCornerShape(20.dp)
                )
                .padding(15.dp)
        ) {
            Row(
                modifier = Modifier.clickableOnce(throttleMs = 500) {
                    if (showMyOnly) {
                        selected.value = !selected.value
                    } else if (searchType == 3) {
                        if (JsonUtils.hasValue(groupItem, "recent_concert_info")) {
                            setResult(RESULT_OK, Intent().putExtra("EXTRA_JSON", groupItem.toString()))
                            finish()
                        } else {
                            DialogHelper.instance.showToastMessage(this@ActSearchGroupJC, getString(2132017337))
                        }
                    } else {
                        // Mode 2 returns group_no as an Int under EXTRA_JSON, whereas mode 3 puts
                        // a String under the same key, so the caller must read it by the type of
                        // its mode.
                        setResult(
                            RESULT_OK,
                            Intent().putExtra("EXTRA_JSON", JsonUtils.getInt(groupItem, "group_no", -5))
                        )
                        finish()
                    }
                },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The image has its own click, which opens the group profile with group_no and
                // takes the tap instead of the row action.
                AsyncImage(
                    modifier = Modifier
                        .size(75.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .clickableOnce {
                            startActivity(
                                Intent(this@ActSearchGroupJC, ActGroupProfileJC::class.java)
                                    .putExtra("EXTRA_GROUP_NO", JsonUtils.getInt(groupItem, "group_no", -5))
                            )
                        },
                    model = ImageRequest.Builder(context)
                        .data(JsonUtils.getString(groupItem, "img_small", ""))
                        .crossfade(true)
                        .placeholder(2131231392)
                        .error(2131231392)
                        .build(),
                    contentDescription = "",
                    contentScale = ContentScale.Crop
                )

                Column(
                    modifier = Modifier
                        .height(75.dp)
                        .weight(1.0f)
                        .padding(start = 15.dp, top = 12.dp)
                ) {
                    CText(
                        text = JsonUtils.getString(groupItem, "group_name", ""),
                        color = textColor,
                        fontSize = 18.dp2sp(),
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    // Shows a short strip of member names under the group name, limited to two
                    // lines.
                    if (artistList.isNotEmpty()) {
                        LimitedFlowRow(artistList, textColor)
                    }
                }

                // Passed the expanded flag so the arrow can rotate and change tint along with the
                // row.
                OptionButtonUI(groupItem, selected.value)
            }

            HorizontalDivider()

            // The full artist list with images appears only while the row is expanded.
            if (selected.value) {
                ArtistList(artistList)
            }
        }
    }

    @Composable
    fun OptionButtonUI(groupItem: JsonObject, isExpanded: Boolean) {
        // In modes 0 and 1 an arrow points one way when collapsed (90°) and the opposite way when
        // expanded (270°).
        if (showMyOnly) {
            Icon(
                painter = painterResource(2131231257),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 10.dp, end = 5.dp)
                    .rotate(if (isExpanded) 270.0f else 90.0f),
                tint = if (isExpanded) AppColors.white else AppColors.black
            )
        } else if (searchType == 3) {
            val hasConcert = JsonUtils.hasValue(groupItem, "recent_concert_info")
            Icon(
                painter = painterResource(2131231256),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 10.dp)
                    .size(30.dp)
                    .background(if (hasConcert) Color.White else Color(0xFFECECEC), CircleShape)
                    .padding(10.dp),
                tint = if (hasConcert) AppColors.pointColor else Color(0xFFCDCDCD)
            )
        }

        // Checked apart from the branch above, so mode 1 rows show both the arrow and a bookmark
        // button.
        if (searchType == 1) {
            Icon(
                painter = painterResource(2131231271),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 27.dp)
                    .background(AppColors.white, CircleShape)
                    .padding(10.dp)
                    .clickableOnce {
                        // toggleBookmark is handed to requireLogin as its action instead of being
                        // called directly.
                        LoginPresenter.UserSession.requireLogin(this@ActSearchGroupJC, false, true, {
                            toggleBookmark(groupItem)
                        }, null)
                    },
                tint = if (JsonUtils.getBoolean(groupItem, "bookmark_yn", false)) AppColors.black else AppColors.gray
            )
        }
    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun LimitedFlowRow(artistList: List<JsonObject>, color: Color) {
        // 접기/펼치기 표시에 남은 아티스트 수를 보여줌
        val moreIndicator: @Composable androidx.compose.foundation.layout.ContextualFlowRowOverflowScope.() -> Unit = {
            CText(
                text = "+" + (totalItemCount - shownItemCount),
                color = color,
                fontSize = 12.dp2sp()
            )
        }

        // Collapsed, the strip shows at most two lines; the collapse indicator is offered only
        // when the expanded content takes at least four rows.
        ContextualFlowRow(
            itemCount = artistList.size,
            modifier = Modifier
                .systemBarsPadding()
                .padding(top = 5.dp)
                .fillMaxWidth(1.0f)
                .wrapContentHeight(Alignment.Top),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            maxLines = 2,
            overflow = ContextualFlowRowOverflow.expandOrCollapseIndicator(
                expandIndicator = moreIndicator,
                collapseIndicator = moreIndicator,
                minRowsToShowCollapse = 4
            )
        ) { index ->
            CText(
                text = JsonUtils.getString(artistList[index], "artist_name", ""),
                color = color,
                fontSize = 12.dp2sp()
            )
        }
    }

    @Composable
    fun ArtistList(artistList: List<JsonObject>) {
        val context = LocalContext.current

        // Each artist becomes a tappable row that opens the artist profile with artist_mb_no, -5
        // when missing.
        for ((index, json) in artistList.withIndex()) {
            // The first row gets 20 dp above it to clear the divider, the rest 15 dp.
            val topPadding = if (index == 0) 20.dp else 15.dp
            Row(
                modifier = Modifier
                    .padding(start = 15.dp, top = topPadding)
                    .clickableOnce {
                        startActivity(
                            Intent(this@ActSearchGroupJC, ActArtistProfileJC::class.java)
                                .putExtra("EXTRA_SEQ", JsonUtils.getInt(json, "artist_mb_no", -5))
                        )
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                AsyncImage(
                    modifier = Modifier
                        .size(45.dp)
                        .clip(RoundedCornerShape(10.dp)),
                    model = ImageRequest.Builder(context)
                        .data(JsonUtils.getString(json, "img", ""))
                        .crossfade(true)
                        .placeholder(2131231392)
                        .error(2131231392)
                        .build(),
                    contentDescription = "",
                    contentScale = ContentScale.Crop
                )

                CText(
                    text = JsonUtils.getString(json, "artist_name", ""),
                    modifier = Modifier
                        .padding(start = 15.dp)
                        .weight(1.0f),
                    color = AppColors.white,
                    fontSize = 16.dp2sp(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                // Three mutually exclusive states: purchase_yn shows a plain label, otherwise
                // subscription_yn shows a tappable bordered button, otherwise nothing is shown.
                if (JsonUtils.getBoolean(json, "purchase_yn", false)) {
                    Box(
                        modifier = Modifier.size(45.dp, 30.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        CText(
                            text = stringResource(2132018075),
                            color = AppColors.white,
                            fontSize = 12.dp2sp()
                        )
                    }
                } else if (JsonUtils.getBoolean(json, "subscription_yn", false)) {
                    Box(
                        modifier = Modifier
                            .size(45.dp, 30.dp)
                            .border(1.dp, AppColors.lineGray, RoundedCornerShape(50))
                            .clickableOnce {
                                // The payment manager is created on the first subscribe tap only;
                                // purchaseArtist runs from the callback of the active-subscription
                                // query, after which it reads ownedItems.
                                if (paymentManager == null) {
                                    paymentManager = CApp.instance.getOrInitPurchaseManager(subscriptionHandler)
                                }
                                paymentManager?.queryActiveSubscriptions {
                                    purchaseArtist(json)
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        CText(
                            text = stringResource(2132018076),
                            color = AppColors.white,
                            fontSize = 12.dp2sp()
                        )
                    }
                } else {
                    // An empty box of the same 45×30 size keeps artist names the same width in
                    // rows without a button.
                    Box(modifier = Modifier.size(45.dp, 30.dp))
                }
            }
        }
    }

    @Composable
    fun EmptyUI() {
        val emptyText: String
        val descriptionText: String
        val buttonText: String
        // The bookmarked-only empty state adds a description and a button back to the full list;
        // the plain empty state sets both texts to "".
        if (showSubscribed.value) {
            emptyText = stringResource(R.string.no_favorite_club)
            descriptionText = stringResource(2132018000)
            buttonText = stringResource(2132017331)
        } else {
            emptyText = stringResource(R.string.no_search_club)
            descriptionText = ""
            buttonText = ""
        }
        Column(
            modifier = Modifier.padding(top = 50.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CText(
                text = emptyText,
                modifier = Modifier.fillMaxWidth(),
                color = Color(0xFF363636),
                fontSize = 16.dp2sp(),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            CText(
                text = descriptionText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 15.dp),
                color = Color(0xFF6B6B6B),
                fontSize = 12.dp2sp(),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            CText(
                text = buttonText,
                modifier = Modifier
                    .padding(top = 30.dp)
                    .background(Color(0xFFF3F3F3), RoundedCornerShape(50))
                    .padding(horizontal = 38.dp, vertical = 12.dp)
                    .clickableOnce {
                        // Returns to the full list with no keyword, the same reset that picking
                        // filter index 0 and clearing the field give.
                        showSubscribed.value = false
                        keyword.value = ""
                    },
                color = Color(0xFF6B6B6B),
                fontSize = 12.dp2sp(),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * Exposes listState to the handler object and the request callbacks, which update or replace
     * rows through it.
     */
    fun getListState(): ArtistListState {
        return listState
    }

    /**
     * Builds the field lists for the current mode, calls searchGroups, fills artistMap from
     * artist_list and then passes the group list to callback.
     */
    private fun loadArtistsForType(callback: (ArrayList<JsonObject>) -> Unit) {

        // Only mode 1 asks for a bookmark sort order; every other mode sends null.
        var bookmarkSort: String? = null

        var paramArtistType = "basic,bookmark_yn"
        var paramArtistMap = "basic"

        // Worked values: mode 0 sends groups "basic,bookmark_yn" and artists
        // "basic,subscription_yn,purchase_yn"; mode 1 sends the same plus sort "bookmark"; mode 3
        // sends groups "basic,bookmark_yn,recent_concert_info" and artists "basic"; mode 2 keeps
        // the defaults.
        if (searchType == 0) {
            // 검색에서는 서브스크립션 정보까지 받아옴
            paramArtistMap = "basic" + ",subscription_yn,purchase_yn"
        } else if (searchType == 1) {
            paramArtistMap = "basic" + ",subscription_yn,purchase_yn"
            bookmarkSort = "bookmark"
        } else if (searchType != 2 && searchType == 3) {
            paramArtistType = "basic,bookmark_yn" + ",recent_concert_info"
        }

        RetrofitClient.create(ApiConfig.GroupService::class.java)
            .searchGroups(LanguageBroadcastReceiver.getLanguage(), null, null, null, null, null, null,
                bookmarkSort, null, paramArtistType, paramArtistMap)
            .enqueue(object : ApiCallback(this) {
                // Shows the response's msg field, or "" when absent, in a popup tagged
                // network_popup.
                override fun onSuccess(json: JsonObject) {
                    showMessage(
                        JsonUtils.getString(json, "msg", ""),
                        "network_popup"
                    )
                }

                override fun onBody(json: JsonObject) {
                    // Groups artists by group_no: artists with group_no 5, 5 and 8 give {5: [a,
                    // b], 8: [c]}, and artists without group_no collect under -1.
                    val groupMap = mutableMapOf<Int, MutableList<JsonObject>>()

                    for (groupInfo in JsonUtils.getStringList(json, "artist_list")) {
                        val groupNo = JsonUtils.getInt(groupInfo, "group_no", -1)
                        val list = groupMap.getOrPut(groupNo) { ArrayList() }
                        list.add(groupInfo)
                    }

                    // The whole map is replaced on each load and set before callback, so the
                    // recomposition caused by the new list already reads the new map.
                    artistMap = groupMap

                    // Only the list field goes to the callback; a missing list is passed on as
                    // whatever getStringList returns for it.
                    callback(JsonUtils.getStringList(json, "list"))
                }
            })

    }

    /**
     * Asks the server to change a group's bookmark and then rebuilds the row from the server's
     * answer.
     */
    private fun toggleBookmark(groupItem: JsonObject) {
        val groupNo = JsonUtils.getInt(groupItem, "group_no", -1)
        // A missing group_no reads as -1, and no request is sent for any negative number.
        if (groupNo < 0) {
            return
        }
        // The new state is derived from the bookmark list in the response rather than flipped
        // locally, so the row always matches the server.
        RetrofitClient.create(ApiConfig.MainService::class.java)
            .postBookmark(LanguageBroadcastReceiver.getLanguage(), groupNo)
            .enqueue(object : ApiCallback(this) {
                override fun onSuccess(json: JsonObject) {
                }

                override fun onBody(json: JsonObject) {
                    var isBookmarked = false
                    // With groupNo 12 and a returned bookmark list holding groups 3 and 12,
                    // isBookmarked becomes true and the row is written as "Y"; with no match it is
                    // "N".
                    for (item in JsonUtils.getStringList(json, "bookmark")) {
                        if (groupNo == JsonUtils.getInt(item, "group_no", -1)) {
                            isBookmarked = true
                            break
                        }
                    }
                    // The held item is changed in place, then a fresh copy parsed from it is
                    // swapped in through replace, so listState gets a new object in place of the
                    // old one.
                    groupItem.addProperty("bookmark_yn", if (isBookmarked) "Y" else "N")
                    val newItem = JsonUtils.parseJsonObject(groupItem.toString())
                    if (newItem != null) {
                        getListState().replace(groupItem, newItem)
                    }
                    // Broadcasts the changed item as a data-change event on SharedBus, even when
                    // the copy could not be parsed.
                    SharedBus.post(SharedBus.ActionEvent(EventAction.ACTION_TYPE_DATA_CHANGE, groupItem))
                }
            })
    }

    /**
     * Starts a subscription purchase for one artist row after requiring login.
     */
    private fun purchaseArtist(item: JsonObject) {
        Logger.d("QA1001_TEST_purchaseArtist $item")
        purchaseItem = item
        LoginPresenter.UserSession.requireLogin(this, false, true, {
            // 안드로이드 구매 정보가 없는 첫 상품을 찾음
            var product: JsonObject? = null
            // Takes the first owned slot that has no android_purchase value yet; with no manager
            // or no slots, product stays null.
            val products = paymentManager?.ownedItems?.slots
            if (products != null) {
                for (candidate in products) {
                    if (!JsonUtils.hasValue(candidate, "android_purchase")) {
                        product = candidate
                        break
                    }
                }
            }
            if (product != null) {
                // The slot's product_id gets the prefix "android_": "p1" becomes "android_p1",
                // which is then used both to load details and as the key into skuDetailsMap.
                val productId = "android_" + JsonUtils.getString(product, "product_id", "")
                if (productId.length > 0) {
                    val list = ArrayList<String>()
                    list.add(productId)
                    Logger.d("QA1001_TEST_purchaseArtist $productId")
                    // Loads details of type "subs" for that one id; the popup is shown only when
                    // the map holds details under exactly that key.
                    paymentManager?.loadSkuDetails("subs", list) {
                        val details = paymentManager?.skuDetailsMap?.get(productId)
                        if (details != null) {
                            showPurchasePopup(productId, purchaseItem!!, details)
                        } else {
                            hideLoading()
                        }
                    }
                    // Skips the hideLoading below, since the details callback takes care of
                    // loading on both of its paths.
                    return@requireLogin
                }
            }
            // Reached when no slot qualifies, so every path that does not end in the popup still
            // calls hideLoading.
            hideLoading()
        }, null)
    }

    /**
     * Stores the artist on paymentManager and builds the dialog text line by line from the product
     * description, fixed strings, the artist name and the price.
     */
    private fun showPurchasePopup(productId: String, item: JsonObject, details: ProductDetails) {
        paymentManager?.artistJson = item
        val target = paymentManager?.artistJson
        val builder = StringBuilder()
        val description = details.description
        val price = priceOf(details)
        builder.append(getString(2132017935))
        builder.append(" : ")
        builder.append(description)
        builder.append("\n")
        builder.append(getString(2132017933))
        builder.append(" : ")
        builder.append(getString(2132017941))
        builder.append("\n")
        builder.append(getString(2132017932))
        builder.append(" : ")
        builder.append(JsonUtils.getString(target, "artist_name", ""))
        builder.append("\n")
        // The price line is added only when priceOf returns a non-empty string.
        if (price.length > 0) {
            builder.append(getString(2132018070))
            builder.append(" : ")
            builder.append(price)
            builder.append("\n")
        }
        val message = builder.append(getString(2132018067)).append(" : ").append(getString(2132018068))
        // The dialog is built and shown in lifecycleScope, and hideLoading below does not wait for
        // it to be dismissed.
        lifecycleScope.launch {
            val dialog = PurchaseInfoDialog()
                .setProductInfoTitle(getString(2132017934))
                .setSubTermTitle(getString(2132017942))
                .setContent(message.toString())
                .setConfirmText(getString(2132017179))
                .setOption(getString(2132017678))
                .setCancelText(getString(android.R.string.cancel))
                .setCancelable2(true)
            dialog.setCallback(object : DialogCallback() {
                override fun onConfirm() {
                    // Only onConfirm is overridden, so billing starts only on confirm, with
                    // "subscription" and the prefixed productId.
                    paymentManager?.startBillingConnection("subscription", productId)
                }
            })
            dialog.show(supportFragmentManager, "purchase_sub_msg_popup")
        }
        hideLoading()
    }

    companion object {
        /**
         * Selection mode 3: the result comes back through the launcher, RESULT_OK with the group
         * as a JSON string under EXTRA_JSON, or RESULT_CANCELED from the back button.
         */
        fun startForSelect(act: Activity, keyword: String?, result: ActivityResultLauncher<Intent>) {
            val intent = Intent(act, ActSearchGroupJC::class.java)
                .putExtra("EXTRA_TYPE", 3)
            // A null keyword is not put into the intent, so the screen opens with an empty field.
            if (keyword != null) {
                intent.putExtra("EXTRA_SEARCH_KEY", keyword)
            }
            result.launch(intent)
        }

        /**
         * Search mode 0 is started without expecting a result; rows expand, and artists are loaded
         * with subscription and purchase flags.
         */
        fun startSearch(act: Activity) {
            val intent = Intent(act, ActSearchGroupJC::class.java)
                .putExtra("EXTRA_TYPE", 0)
            act.startActivity(intent)
        }

        /**
         * Mode 1 adds bookmark buttons and the bookmark sort to what search mode loads, again
         * without a result.
         */
        fun startMyGroup(act: Activity) {
            val intent = Intent(act, ActSearchGroupJC::class.java)
                .putExtra("EXTRA_TYPE", 1)
            act.startActivity(intent)
        }
    }
}
