/*
 * Pages shop rows into an adapter through coroutines on the activity's lifecycleScope. Both load
 * forms reset the end flag and pick a request by mode. The loadMore methods ask for the page after
 * the adapter's last row. fetch runs the request, parses the list under the key it returns and
 * inserts the rows. loading and ended gate every fetch, and loadGeneration lets the BaseAdapter2
 * form drop replies that belong to an earlier load.
 */
package com.bratalia.pocketdols.group.skinshop

import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.api.ApiConfig
import app.api.RetrofitClient
import app.layout.JsonUtils
import app.ui.recycler.BaseActivity
import app.ui.recycler.ItemListAdapter
import com.bratalia.pocket.lib.base.BaseAdapter2
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.google.gson.JsonObject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The list state of one page of the group home's shop (ShopRV): its mode
 * (0 skins on sale, 1 emoticons, 2 the skins bought) and the loads of its pages, 30 a page after the last
 * shop_product_no; a page that comes back short ends the paging.
 */
class ShopState(private val act: BaseActivity) {
    @JvmField
    var mode = 0
    private var loading = false
    private var ended = false
    private var loadGeneration = 0

    /**
     * Bumping loadGeneration and clearing loading lets the new first page start at once, while any
     * reply still on its way is thrown away.
     */
    fun load(mode: Int, adapter: BaseAdapter2<JsonObject>) {
        this.mode = mode
        ended = false
        loadGeneration++
        loading = false
        adapter.clear()
        adapter.notifyDataSetChanged()
        when (mode) {
            0 -> loadMoreProducts("SKIN", adapter)
            1 -> fetch({ adapter.insertAll(-1, it) }, request = emoticons)
            else -> loadMorePurchaseHistory("SKIN", adapter)
        }
    }

    fun loadMoreProducts(type: String, adapter: BaseAdapter2<JsonObject>) = fetch({ adapter.insertAll(-1, it) }, request = products(type, lastNo(adapter.lastItem)))

    fun loadMorePurchaseHistory(type: String, adapter: BaseAdapter2<JsonObject>) = fetch({ adapter.insertAll(-1, it) }, request = bought(type, lastNo(adapter.lastItem)))

    /** skinshop.ShopRV's form (ActPurchase's pages): its adapter is an ItemListAdapter, and [done] runs after each load. */
    fun load(mode: Int, adapter: ItemListAdapter, done: () -> Unit) {
        this.mode = mode
        ended = false
        // Unlike the other form, this one neither clears the adapter nor bumps loadGeneration.
        // Rows are appended, and if a fetch is still running this call returns early without
        // calling done.
        when (mode) {
            0 -> loadMore("SKIN", adapter, done)
            1 -> fetch({ adapter.insertItems(-1, ArrayList(it)) }, done, emoticons)
            else -> loadMoreHistory("SKIN", adapter, done)
        }
    }

    @JvmOverloads
    fun loadMore(type: String, adapter: ItemListAdapter, done: () -> Unit = {}) =
        fetch({ adapter.insertItems(-1, ArrayList(it)) }, done, products(type, lastNo(adapter.lastItem)))

    @JvmOverloads
    fun loadMoreHistory(type: String, adapter: ItemListAdapter, done: () -> Unit = {}) =
        fetch({ adapter.insertItems(-1, ArrayList(it)) }, done, bought(type, lastNo(adapter.lastItem)))

    private val emoticons: suspend () -> Pair<Any?, String> = {
        RetrofitClient.createApi(ApiConfig.ShopService::class.java)
            .fetchEmoticons(LanguageBroadcastReceiver.getLanguage(), null) to "emoticons"
    }

    private fun products(type: String, lastNo: Int?): suspend () -> Pair<Any?, String> = {
        RetrofitClient.createApi(ApiConfig.ShopService::class.java)
            .fetchShopProducts(LanguageBroadcastReceiver.getLanguage(), type, PAGE, lastNo) to "products"
    }

    private fun bought(type: String, lastNo: Int?): suspend () -> Pair<Any?, String> = {
        RetrofitClient.createApi(ApiConfig.ShopService::class.java)
            .fetchShopPurchaseList(LanguageBroadcastReceiver.getLanguage(), type, PAGE, lastNo) to "products"
    }

    /**
     * With no last row this gives null, which requests the first page. Otherwise it gives the
     * row's shop_product_no, for example 812, or -1 when the row has none.
     */
    private fun lastNo(last: Any?): Int? =
        (last as JsonObject?)?.let { JsonUtils.getInt(it, "shop_product_no", -1) }

    private fun fetch(insert: (List<JsonObject>) -> Unit, done: () -> Unit = {}, request: suspend () -> Pair<Any?, String>) {
        // Returning here skips done as well.
        if (loading || ended) return
        loading = true
        val g = loadGeneration
        act.lifecycleScope.launch {
            try {
                val (body, key) = request()
                // A newer BaseAdapter2 load ran in the meantime, so this page belongs to a list
                // that has been cleared.
                if (g != loadGeneration) return@launch
                // With PAGE at 30, a page of 30 rows keeps paging, while 12 or 0 rows end it. mode
                // is read now, not at launch.
                val rows = JsonUtils.getStringList(JsonUtils.parseJsonObject(body as String?), key)
                // the emoticons come in one reply; a short page is the last one
                if (mode == 1 || rows.size < PAGE) ended = true
                insert(rows)
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine still stops when the scope ends. Other
                // failures are only logged and leave ended as it was, so the same page can be
                // requested again.
                if (e is CancellationException) throw e
                Log.w("ShopState", "page load failed", e)
            } finally {
                // Only the load that owns the flag clears it. done runs on every outcome: stale,
                // failed or cancelled.
                if (g == loadGeneration) loading = false
                done()
            }
        }
    }

    companion object {
        const val PAGE = 30
    }
}
