package com.bratalia.pocketdols.purchase

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.paging.LoadState
import androidx.paging.PagingSource.LoadResult
import androidx.paging.compose.collectAsLazyPagingItems
import app.ui.recycler.BaseActivity
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.aivoice.VoiceOrderItem
import com.bratalia.pocketdols.aivoice.prevKeyOf
import com.bratalia.pocketdols.skinshop.ActSkinDetail
import com.bratalia.pocketdols.skinshop.DlgSlideUpEmoticon
import app.api.ApiConfig
import app.api.RetrofitClient
import app.bottomsheet.DialogCallback
import app.layout.JsonUtils
import json.objCopy
import log.Logger
import shoplist.emoticonList
import shoplist.skinPagingList
import app.views.compose.PagingViewModel
import app.views.compose.TabInfo
import widgets.tabNavi
import widgets.topBar

class ActItemShopJC : BaseActivity() {


    enum class ShopType(val code: Int) {
        SKIN(0),
        EMOTICON(1),
        HISTORY(2),
        ;

        companion object {
            /**
             * Any unknown code falls back to SKIN.
             */
            fun fromCode(code: Int): ShopType = entries.find { it.code == code } ?: SKIN
        }
    }

    companion object


    private val viewModel: PagingViewModel by viewModels()
    private val tabs = ArrayList<TabInfo>()

    private var itemSeq = -1
    private var skinOnly = false

    private var shopType = ShopType.SKIN

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // -1 marks "no sequence"; openSkinDetail forwards it only when it is 0 or more.
        itemSeq = intent?.getIntExtra("EXTRA_SEQ", -1) ?: -1
        skinOnly = intent?.getBooleanExtra("EXTRA_ONLY_SKIN_SHOP", false) ?: false

        // This only installs the factory. Loading starts once the list collects the paging flow,
        // after shopType is settled.
        loadItems()

        // In skin-only mode no tabs are built, so the tab bar is hidden and the type stays SKIN.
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

        viewModel.setPagingSourceFactory {
            val lastId: Int? = it.key
            val orderItems = ArrayList<VoiceOrderItem>()
            val language = LanguageBroadcastReceiver.getLanguage()

            // shopType is read each time the factory builds a source, so a tab change only takes
            // effect after the source is invalidated.
            val response = if (shopType == ShopType.EMOTICON) {
                RetrofitClient.createApi(ApiConfig.ShopService::class.java)
                    .fetchEmoticons(
                        language,
                        null
                    )
            } else {
                RetrofitClient.createApi(ApiConfig.ShopService::class.java)
                    .fetchShopProducts(
                        language,
                        "SKIN",
                        it.loadSize,
                        lastId
                    )
            }

            Logger.o("ActItemShopJC", response)
            val jsonArr = JsonUtils.parseJsonObject(response)

            if (shopType == ShopType.EMOTICON) {
                for (e in JsonUtils.getStringList(jsonArr, "emoticons")) {
                    val item = VoiceOrderItem(VoiceOrderItem.OrderType.EMOTICON, e)
                    orderItems.add(item)

                    // The emoticon request sends no cursor, so paging is trimmed here: everything
                    // up to and including the item whose itemNo equals the key is dropped, leaving
                    // only later items on this page.
                    if (lastId != null && item.itemNo == lastId) {
                        orderItems.clear()
                    }
                }
            } else {
                for (e in JsonUtils.getStringList(jsonArr, "products")) {
                    val item = VoiceOrderItem(VoiceOrderItem.OrderType.SKIN, e)
                    orderItems.add(item)
                }
            }

            // The last itemNo becomes the next cursor, e.g. a page of items 10, 11, 12 yields key
            // 12. An empty page gives null, which ends paging.
            val nextKey = if (orderItems.size > 0) orderItems.last().itemNo else null
            // prevKeyOf derives the previous key from the same load parameters.
            LoadResult.Page(orderItems, prevKeyOf(it), nextKey)
        }
    }

    private fun refreshItems() {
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
        Logger.f("KDS3393_TEST_COMPOSE Content")
        Column(modifier = Modifier.padding(
            top = innerPadding.calculateTopPadding(),
            bottom = innerPadding.calculateBottomPadding()
        ).fillMaxSize()) {
            if (skinOnly.not()) {
                tabNavi(tabs = tabs, color = colorResource(id = 2131100432)) { position: Int, item: TabInfo -> onTabSelected(position, item) }
            }
            List()
        }
    }

    @Composable
    fun List() {
        val lazyItems = viewModel.pagingFlow.collectAsLazyPagingItems()
        // Nothing is shown while the first page is still loading
        if (lazyItems.loadState.refresh != LoadState.Loading) {
            // HISTORY falls into the skin branch here, and loadItems also sends the SKIN product
            // request for it.
            when (shopType) {
                ShopType.EMOTICON -> emoticonList(lazyItems) {
                    showPurchaseDialog(it)
                }

                else -> skinPagingList(lazyItems) {
                    openSkinDetail(it)
                }
            }
        }
    }


    private fun onTabSelected(position: Int, item: TabInfo) {
        shopType = ShopType.fromCode(item.id)
        Logger.f("KDS3393_TEST_COMPOSE shopType[$shopType]")

        // shopType changes at once, but the list is rebuilt only after a 250 ms delay on the main
        // thread.
        Handler(Looper.getMainLooper()).postDelayed({
            refreshItems()
        }, 250)
    }

    private fun showPurchaseDialog(item: VoiceOrderItem) {
        supportFragmentManager.let {
            apply {
                val contentSheet = DlgSlideUpEmoticon()
                    .withJson(item.jsonObj.toString())
                    .withTitle(this@ActItemShopJC.getString(R.string.download))
                    .withCancelable(true) as DlgSlideUpEmoticon

                contentSheet.setListener(object : DialogCallback() {
                    override fun onCancel() {
                    }

                    override fun onConfirm() {
                        // The item's object is replaced with a copy marked buy_yn = "Y", so later
                        // reads of this item see it as bought.
                        val json = item.jsonObj.objCopy()
                        json.addProperty("buy_yn", "Y")
                        item.jsonObj = json
                    }
                })
                contentSheet.show(it, "emoticon_popup")
            }
        }
    }

    private fun openSkinDetail(item: VoiceOrderItem) {
        Intent(this, ActSkinDetail::class.java)
            .putExtra("EXTRA_TYPE", "shop")
            .putExtra("EXTRA_JSON", item.jsonObj.toString())
            .apply { if (itemSeq >= 0) putExtra("EXTRA_SEQ", itemSeq) }
            .let { startActivity(it) }
    }
}
