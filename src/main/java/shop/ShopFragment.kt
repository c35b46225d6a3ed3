/*
 * Lists shop skins a page at a time and opens the detail screen of a tapped one. onCreateView
 * gives the PagingViewModel a paging source factory that fetches products from the shop service
 * and wraps each as a SKIN VoiceOrderItem, then hosts a ComposeView feeding the view model's
 * paging flow to SkinPagingList. The setters return the fragment for chaining, and seq is read
 * only when an item is tapped.
 */
package shop

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.paging.LoadState
import androidx.paging.PagingSource.LoadResult
import androidx.paging.compose.collectAsLazyPagingItems
import app.api.ApiConfig
import app.api.RetrofitClient
import app.layout.JsonUtils
import app.views.compose.PagingViewModel
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.aivoice.VoiceOrderItem
import com.bratalia.pocketdols.aivoice.getPrevKey
import com.bratalia.pocketdols.purchase.SkinPagingList
import com.bratalia.pocketdols.skinshop.ActSkinDetail

/**
 * The shop's skins as a fragment (ActChatShop hosts it), listed and opened as ActItemShopJC does: [setMode] takes
 * ActItemShopJC.ShopType's code (its one caller asks for 0, the skins), [setSeq] the number handed on to the skin detail
 * as EXTRA_SEQ (-1: none).
 */
class ShopFragment : Fragment() {

    private var mode = 0
    /**
     * -1 leaves EXTRA_SEQ out of the detail intent; the tap checks seq >= 0, so any negative value
     * does the same.
     */
    private var seq = -1
    private val viewModel: PagingViewModel by viewModels()

    fun setMode(mode: Int): ShopFragment {
        this.mode = mode
        return this
    }

    fun setSeq(seq: Int): ShopFragment {
        this.seq = seq
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel.setPagingSourceFactory {
            val language = LanguageBroadcastReceiver.getLanguage()
            val shop = RetrofitClient.createApi(ApiConfig.ShopService::class.java)
            val items = ArrayList<VoiceOrderItem>()
            val reply = JsonUtils.parseJsonObject(shop.fetchShopProducts(language, "SKIN", it.loadSize, it.key))
            for (e in JsonUtils.getStringList(reply, "products")) items.add(VoiceOrderItem(VoiceOrderItem.OrderType.SKIN, e, false))
            // The next key is the last product's itemNo: a page ending at item 57 makes the next
            // load pass 57 as its key, and an empty page gives null, which ends the list.
            LoadResult.Page(items, getPrevKey(it), if (items.isEmpty()) null else items.last().itemNo)
        }
        return ComposeView(requireContext()).apply {
            setContent {
                val lazyItems = viewModel.pagingFlow.collectAsLazyPagingItems()
                // Nothing is drawn while the first load or a refresh runs, so the list appears
                // only once that load finishes or fails.
                if (lazyItems.loadState.refresh != LoadState.Loading) {
                    SkinPagingList(lazyItems) { item ->
                        startActivity(Intent(requireContext(), ActSkinDetail::class.java)
                            .putExtra("EXTRA_TYPE", "shop")
                            .putExtra("EXTRA_JSON", item.jsonObj.toString())
                            .apply { if (seq >= 0) putExtra("EXTRA_SEQ", seq) })
                    }
                }
            }
        }
    }
}
