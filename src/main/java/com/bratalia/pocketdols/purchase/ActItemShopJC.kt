/*
 * Shows a paged shop of skins and emoticons, with a history tab, on one Compose screen. The
 * activity reads its launch extras, registers a paging source factory on the shared
 * PagingViewModel and then sets the content. Each load asks the shop API for emoticons or skin
 * products, depending on the current shopType. It wraps each JSON entry as a VoiceOrderItem and
 * keys the next page by the last item's itemNo. Choosing a tab changes shopType and invalidates
 * the source, and the top-level composables draw the results as a skin grid or an emoticon list.
 */
package com.bratalia.pocketdols.purchase

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.paging.LoadState
import androidx.paging.PagingSource.LoadResult
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.views.compose.CText
import app.views.compose.IconText
import app.views.compose.dp2sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import app.ui.recycler.BaseActivity
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.aivoice.VoiceOrderItem
import com.bratalia.pocketdols.aivoice.getPrevKey
import com.bratalia.pocketdols.skinshop.ActSkinDetail
import app.emoticon.ui.EmoticonDetailFragment
import app.api.ApiConfig
import app.api.RetrofitClient
import app.bottomsheet.DialogCallback
import app.layout.JsonUtils
import log.Logger
import app.views.compose.PagingViewModel
import app.views.compose.TabInfo
import app.views.compose.TabNavi
import app.views.compose.topBar

/**
 * Activity hosting the shop. shopType is a plain field that the paging factory reads at load time
 * and List reads during composition.
 */
class ActItemShopJC : BaseActivity() {


    /**
     * Tab identities. The code values become the TabInfo ids built in onCreate, and onTabSelected
     * maps them back.
     */
    enum class ShopType(val code: Int) {
        SKIN(0),
        EMOTICON(1),
        HISTORY(2),
        ;

        companion object {
            /**
             * An unknown code falls back to SKIN, so fromCode(5) gives SKIN.
             */
            fun fromCode(code: Int): ShopType = entries.find { it.code == code } ?: SKIN
        }
    }

    companion object


    private val viewModel: PagingViewModel by viewModels()
    private val tabs = ArrayList<TabInfo>()

    /**
     * A value of -1 means the launch intent carried no EXTRA_SEQ. openSkinDetail forwards it only
     * when it is 0 or more.
     */
    private var itemSeq = -1
    /**
     * When true, no tabs are built, TabNavi is hidden and shopType stays SKIN for the whole
     * screen.
     */
    private var skinOnly = false

    private var shopType = ShopType.SKIN

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        itemSeq = intent?.getIntExtra("EXTRA_SEQ", -1) ?: -1
        skinOnly = intent?.getBooleanExtra("EXTRA_ONLY_SKIN_SHOP", false) ?: false

        // The factory is registered before the tabs and content exist. It reaches shopType through
        // the activity, so each load reads the value current at that moment, not the one at
        // registration.
        loadItems()

        if (skinOnly) {
            shopType = ShopType.SKIN
        } else {
            tabs.add(TabInfo(ShopType.SKIN.code, getString(R.string.deco_purchase)))
            tabs.add(TabInfo(ShopType.EMOTICON.code, getString(R.string.my_imoti)))
            tabs.add(TabInfo(ShopType.HISTORY.code, getString(R.string.order_history)))
        }

        setContent {
            Main()
        }
    }

    private fun loadItems() {

        // Runs once per page load. It makes a network call, parses the reply and returns one page
        // keyed by item numbers.
        viewModel.setPagingSourceFactory {
            // Null on the first load; after that, the itemNo of the last item on the previous
            // page.
            val lastId: Int? = it.key
            val orderItems = ArrayList<VoiceOrderItem>()
            val language = LanguageBroadcastReceiver.getLanguage()

            // The emoticon call sends no page size or cursor, so each load gets the full list back
            // and the loop below trims it.
            val response = if (shopType == ShopType.EMOTICON) {
                RetrofitClient.createApi(ApiConfig.ShopService::class.java)
                    .fetchEmoticons(
                        language,
                        null
                    )
            } else {
                // Any other type, HISTORY included, fetches SKIN products, using loadSize as the
                // page size and the last itemNo as the cursor.
                RetrofitClient.createApi(ApiConfig.ShopService::class.java)
                    .fetchShopProducts(
                        language,
                        "SKIN",
                        it.loadSize,
                        lastId
                    )
            }

            Logger.log("ActItemShopJC", response)
            val jsonArr = JsonUtils.parseJsonObject(response)

            if (shopType == ShopType.EMOTICON) {
                for (e in JsonUtils.getStringList(jsonArr, "emoticons")) {
                    val item = VoiceOrderItem(VoiceOrderItem.OrderType.EMOTICON, e, false)
                    orderItems.add(item)

                    // Clearing when the cursor item is met keeps only the items after it. Example:
                    // itemNos 5, 7, 9 with lastId 7 give a page of [9]. The next load, with lastId
                    // 9, yields an empty page, which ends paging. If lastId never appears, the
                    // whole list is returned again.
                    if (lastId != null && item.itemNo == lastId) {
                        orderItems.clear()
                    }
                }
            } else {
                for (e in JsonUtils.getStringList(jsonArr, "products")) {
                    val item = VoiceOrderItem(VoiceOrderItem.OrderType.SKIN, e, false)
                    orderItems.add(item)
                }
            }

            // An empty page yields a null next key, which tells Paging there is nothing more to
            // append. Otherwise a last itemNo of 42 becomes the key of the next load.
            val nextKey = if (orderItems.size > 0) orderItems.last().itemNo else null
            // getPrevKey derives the previous key from the same load parameters.
            LoadResult.Page(orderItems, getPrevKey(it), nextKey)
        }
    }

    private fun refreshItems() {
        // Drops the current source. The factory then builds a new one, which reads the updated
        // shopType.
        viewModel.invalidatePagingSource()
    }

    @Composable
    fun Main() {
        Scaffold(
            topBar = { topBar(this@ActItemShopJC, title = getString(R.string.oder_imoti)) },
            containerColor = Color.White
        ) {
            Content(it)
        }
    }

    @Composable
    fun Content(innerPadding: PaddingValues) {
        Logger.debug("KDS3393_TEST_COMPOSE Content")
        // Only the top and bottom insets are applied, so the column keeps the full width.
        Column(modifier = Modifier.padding(
            top = innerPadding.calculateTopPadding(),
            bottom = innerPadding.calculateBottomPadding()
        ).fillMaxSize()) {
            if (skinOnly.not()) {
                TabNavi(tabs = tabs, indicatorColor = colorResource(id = 2131100432)) { position: Int, item: TabInfo -> onTabSelected(position, item) }
            }
            List()
        }
    }

    @Composable
    fun List() {
        // Every tab shares this one paging flow, so a refresh after a tab switch replaces the
        // contents shown here.
        val lazyItems = viewModel.pagingFlow.collectAsLazyPagingItems()
        // Nothing is shown while the first page is still loading
        if (lazyItems.loadState.refresh != LoadState.Loading) {
            // shopType is not Compose state, so this branch is re-evaluated only when something
            // else triggers recomposition, such as the paging refresh after a tab switch. HISTORY
            // falls into the skin list.
            when (shopType) {
                ShopType.EMOTICON -> EmoticonList(lazyItems) {
                    showPurchaseDialog(it)
                }

                else -> SkinPagingList(lazyItems) {
                    openSkinDetail(it)
                }
            }
        }
    }


    private fun onTabSelected(position: Int, item: TabInfo) {
        // The tab id is mapped back to its type before the refresh, so the next load reads the new
        // value.
        shopType = ShopType.fromCode(item.id)
        Logger.debug("KDS3393_TEST_COMPOSE shopType[$shopType]")

        // The refresh is posted to the main looper and runs 250 ms later, not inside the tab
        // callback.
        Handler(Looper.getMainLooper()).postDelayed({
            refreshItems()
        }, 250)
    }

    private fun showPurchaseDialog(item: VoiceOrderItem) {
        // Here it is the fragment manager, while apply runs on the activity itself, so both
        // this@ActItemShopJC and the manager are in reach.
        supportFragmentManager.let {
            apply {
                val contentSheet = EmoticonDetailFragment()
                    .withJson(item.jsonObj.toString())
                    .withTitle(this@ActItemShopJC.getString(R.string.download))
                    .withCancelable(true) as EmoticonDetailFragment

                contentSheet.setListener(object : DialogCallback() {
                    // Cancelling leaves the item unchanged.
                    override fun onCancel() {
                    }

                    override fun onConfirm() {
                        // A deep copy gets buy_yn set to Y and replaces the item's jsonObj.
                        // EmoticonItemUI reads that field to show the bought label instead of the
                        // price.
                        val json = item.jsonObj.deepCopy()
                        json.addProperty("buy_yn", "Y")
                        item.jsonObj = json
                    }
                })
                contentSheet.show(it, "emoticon_popup")
            }
        }
    }

    private fun openSkinDetail(item: VoiceOrderItem) {
        // The item's JSON travels as a string extra, together with the shop type tag.
        Intent(this, ActSkinDetail::class.java)
            .putExtra("EXTRA_TYPE", "shop")
            .putExtra("EXTRA_JSON", item.jsonObj.toString())
            .apply { if (itemSeq >= 0) putExtra("EXTRA_SEQ", itemSeq) }
            .let { startActivity(it) }
    }
}

/**
 * Three-column grid of skin cards with 12 dp padding and 8 dp gaps each way. An empty list
 * shows EmptyOrder instead.
 */
@Composable
fun SkinPagingList(itemList: LazyPagingItems<VoiceOrderItem>, selectItem: (VoiceOrderItem) -> Unit) {
    Logger.debug("KDS3393_TEST_COMPOSE SkinPagingList")
    // itemCount is 0 when the server returns no products, and that case shows EmptyOrder.
    if (itemList.itemCount > 0) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Indexing LazyPagingItems also tells Paging which positions are in view, which is
            // what triggers appends near the end.
            items(itemList.itemCount) { index ->
                SkinItemUI(itemList[index]!!) { item -> selectItem(item) }
            }
        }
    } else {
        EmptyOrder()
    }
}

@Composable
fun SkinItemUI(item: VoiceOrderItem, clickable: (VoiceOrderItem) -> Unit) {
    val context = LocalContext.current
    // The whole card, from image to price, is one tap target.
    Column(modifier = Modifier.clickable { clickable(item) }) {
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(JsonUtils.getString(item.jsonObj, "img_thumb", "")).crossfade(true).build(),
            contentDescription = "",
            modifier = Modifier.clip(RoundedCornerShape(4.dp)).aspectRatio(0.76f),
            contentScale = ContentScale.Crop,
        )
        CText(
            text = JsonUtils.getString(item.jsonObj, "product_name", ""),
            modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
            fontSize = 13.dp2sp(),
            textAlign = TextAlign.Center,
        )
        // Same top padding, 1 dp border, colour and corner radius for the bought label and the
        // price row, so both states share one frame style.
        val frame = Modifier
            .fillMaxWidth()
            .padding(top = 3.dp)
            .border(1.dp, Color(0xFFF5F5F5), RoundedCornerShape(4.dp))
            .padding(vertical = 3.dp)
        // Skin cards mark owned items with purchase_yn, whereas emoticon rows read buy_yn.
        if (JsonUtils.getYesNoBoolean(item.jsonObj, "purchase_yn", false)) {
            CText(
                text = context.getString(R.string.act_emoticon_bought),
                modifier = frame,
                fontSize = 14.dp2sp(),
                textAlign = TextAlign.Center,
            )
        } else {
            val price = JsonUtils.getInt(item.jsonObj, "price", -1)
            // A missing price defaults to -1, so both 0 and an absent price read FREE, while a
            // price of 300 shows 300.
            val priceText = if (price > 0) price.toString() else "FREE"
            Row(modifier = frame, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                Icon(painterResource(R.drawable.coin), "", Modifier.size(16.dp), tint = Color.Unspecified)
                CText(text = priceText, modifier = Modifier.padding(start = 4.dp), fontSize = 14.dp2sp())
            }
        }
    }
}

/**
 * Lazy column of emoticon rows with 20 dp start and end padding and 8 dp between rows, a 1 dp
 * divider below every row but the last. Taps go to selectItem.
 */
@Composable
fun EmoticonList(itemList: LazyPagingItems<VoiceOrderItem>, selectItem: (VoiceOrderItem) -> Unit) {
    Logger.debug("KDS3393_TEST_COMPOSE EmoticonList")
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 20.dp, end = 20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // There is no empty-state fallback here, so zero items draw an empty column.
        items(itemList.itemCount) { index ->
            EmoticonItemUI(index, itemList[index]!!) { item -> selectItem(item) }
            Logger.debug("KDS3393_TEST_COMPOSE [$index , ${itemList.itemCount}]")
            // divider between items, not after the last one
            if (index < itemList.itemCount - 1) {
                HorizontalDivider(thickness = 1.dp, color = Color(0xFFF5F5F5))
            }
        }
    }
}

/**
 * Draws one emoticon row: a 60 dp round thumbnail, then name and comment, then either the
 * bought label or a coin price. The whole padded row is the click target.
 */
@Composable
fun EmoticonItemUI(index: Int, item: VoiceOrderItem, clickable: (VoiceOrderItem) -> Unit) {
    Logger.debug("KDS3393_TEST_COMPOSE EmoticonItemUI index[$index]")
    val context = LocalContext.current
    val spacing = 10.dp
    // Padding is applied before clickable, so the 10 dp above and below the row lie outside the
    // tap area.
    Row(
        modifier = Modifier
            .padding(top = spacing, bottom = spacing)
            .clickable { clickable(item) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The same drawable serves as placeholder while loading and as the image on error,
        // including when thumb is empty.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(JsonUtils.getString(item.jsonObj, "thumb", "")).crossfade(true)
                .error(2131231392).placeholder(2131231392).build(),
            contentDescription = "",
            modifier = Modifier.size(60.dp).clip(CircleShape),
            contentScale = ContentScale.Crop,
        )
        // Weight 1 gives the text column all leftover width, which pushes the price or bought
        // label to the end of the row.
        Column(modifier = Modifier.weight(1f).padding(start = 22.dp, end = spacing)) {
            CText(text = JsonUtils.getString(item.jsonObj, "name", ""), color = Color.Black, fontSize = 14.dp2sp())
            CText(text = JsonUtils.getString(item.jsonObj, "comment", ""), color = Color(0xFF999999), fontSize = 12.dp2sp())
        }
        if (JsonUtils.getYesNoBoolean(item.jsonObj, "buy_yn", false)) {
            CText(
                text = context.getString(R.string.act_emoticon_bought),
                color = Color(0xFF333333),
                fontSize = 14.dp2sp(),
                fontWeight = FontWeight.Bold,
            )
        } else {
            // As on skin cards, the -1 default and a price of 0 both show FREE.
            val price = JsonUtils.getInt(item.jsonObj, "price", -1)
            IconText(
                icon = R.drawable.coin,
                spacing = 4.dp,
                text = if (price > 0) price.toString() else "FREE",
                textColor = Color(0xFF333333),
                fontSize = 14.dp2sp(),
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
