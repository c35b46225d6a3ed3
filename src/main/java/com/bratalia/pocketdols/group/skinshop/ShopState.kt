package com.bratalia.pocketdols.group.skinshop

import androidx.lifecycle.lifecycleScope
import app.api.ApiConfig
import app.api.RetrofitClient
import app.layout.JsonUtils
import app.ui.recycler.BaseActivity
import com.bratalia.pocket.lib.base.BaseAdapter2
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.google.gson.JsonObject
import kotlinx.coroutines.launch

/**
 * The list state of one page of the group home's shop (ShopRV; declared nowhere, written from its calls): its mode
 * (0 skins on sale, 1 emoticons, 2 the skins bought) and the loads of its pages, 30 a page after the last
 * shop_product_no; a page that comes back short ends the paging.
 */
class ShopState(private val act: BaseActivity) {
    @JvmField
    var mode = 0
    private var loading = false
    private var ended = false

    fun load(mode: Int, adapter: BaseAdapter2<JsonObject>) {
        this.mode = mode
        ended = false
        adapter.clear()
        adapter.notifyDataSetChanged()
        when (mode) {
            0 -> loadMoreProducts("SKIN", adapter)
            1 -> fetch(adapter) {
                RetrofitClient.createApi(ApiConfig.ShopService::class.java)
                    .fetchEmoticons(LanguageBroadcastReceiver.getLanguage(), null) to "emoticons"
            }
            else -> loadMorePurchaseHistory("SKIN", adapter)
        }
    }

    fun loadMoreProducts(type: String, adapter: BaseAdapter2<JsonObject>) = fetch(adapter) {
        RetrofitClient.createApi(ApiConfig.ShopService::class.java)
            .fetchShopProducts(LanguageBroadcastReceiver.getLanguage(), type, PAGE, lastNo(adapter)) to "products"
    }

    fun loadMorePurchaseHistory(type: String, adapter: BaseAdapter2<JsonObject>) = fetch(adapter) {
        RetrofitClient.createApi(ApiConfig.ShopService::class.java)
            .fetchShopPurchaseList(LanguageBroadcastReceiver.getLanguage(), type, PAGE, lastNo(adapter)) to "products"
    }

    private fun lastNo(adapter: BaseAdapter2<JsonObject>): Int? =
        adapter.lastItem?.let { JsonUtils.getInt(it, "shop_product_no", -1) }

    private fun fetch(adapter: BaseAdapter2<JsonObject>, request: suspend () -> Pair<Any?, String>) {
        if (loading || ended) return
        loading = true
        act.lifecycleScope.launch {
            try {
                val (body, key) = request()
                val rows = JsonUtils.getStringList(JsonUtils.parseJsonObject(body as String?), key)
                // the emoticons come in one reply; a short page is the last one
                if (mode == 1 || rows.size < PAGE) ended = true
                adapter.insertAll(-1, rows)
            } catch (e: Exception) {
                ended = true
            } finally {
                loading = false
            }
        }
    }

    companion object {
        const val PAGE = 30
    }
}
