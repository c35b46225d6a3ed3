/*
 * Hosts a single purchase tab, picked from the EXTRA_START_INDEX intent extra, inside this
 * activity's root view. onCreate checks the index and createTab builds the holder for it, and the
 * holder is then bound and later released in onDestroy. The shop and my-skin tabs open
 * ActSkinDetail through one shared result launcher. handleResult reads the returned data and then
 * either reloads or patches the list held in shopRv, so that field must be set by createTab before
 * a result can arrive.
 */
package com.bratalia.pocketdols.purchase.buy

import app.ui.recycler.JsonViewHolder as BaseViewHolder
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.crashlytics.ktx.setCustomKeys
import com.google.firebase.ktx.Firebase
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.skinshop.ActSkinDetail
import com.bratalia.pocketdols.skinshop.ShopRV
import com.bratalia.pocketdols.purchase.buy.HolderMySkin
import com.bratalia.pocketdols.purchase.buy.HolderSub
import app.ui.recycler.BaseActivity
import com.bratalia.pocketdols.group.skinshop.FrmIdolShop
import app.support.ToolbarView as DeepLinkTracker
import app.binding.ActivityPurchaseBinding
import app.binding.LayoutPurchaseHistoryBinding
import app.binding.LayoutPurchaseSubBinding

class ActPurchase: BaseActivity() {
    lateinit var binding: ActivityPurchaseBinding
    /**
     * Assigned only by the shop (2) and my-skin tabs and left null for subscriptions, which is why
     * handleResult uses safe calls on it.
     */
    private var shopRv: ShopRV? = null
    /**
     * Assigned in onCreate only after the start index passes its check, so onDestroy must test
     * whether it was initialized.
     */
    lateinit var mHolder: BaseViewHolder

    /**
     * Registered as a field initializer so it exists before the activity reaches STARTED, as
     * AndroidX requires; every result is routed to handleResult.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { handleResult(this, it) }

    private fun createTab(startIndex: Int) : BaseViewHolder {
        // Tags crash reports with the requested tab index, so a crash while building a tab shows
        // which one was being built.
        Firebase.crashlytics.setCustomKeys {
            key("act", "ActPurchase")
            key("fun", "getHolder")
            key("startIndex", startIndex)
        }

        val childHolder: BaseViewHolder
        // Index 1 builds the subscription tab and 2 builds the skin shop; any other non-negative
        // value, such as 0 or 3, falls through to the my-skin tab.
        when (startIndex) {
            1 -> {
                DeepLinkTracker.getInstance(this)
                    .track(R.string.subscription_tab)

                // loads the companion object of HolderSub
                HolderSub.Companion
                val rvBinding: LayoutPurchaseSubBinding = LayoutPurchaseSubBinding.inflate(layoutInflater)
                val holder =
                    HolderSub(this, rvBinding)

                if (startIndex == 1) {
                    // A group number of 0 or more preselects that group and artist; when the extra
                    // is missing it reads as -1 and the holder loads its default view instead.
                    val groupNo = intent?.getIntExtra("EXTRA_GROUP_NO", -1) ?: -1
                    val artistNo = intent?.getIntExtra("EXTRA_ARTIST_NO", -1) ?: -1
                    holder.apply {
                        if (groupNo >= 0) {
                            this.selectArtist(groupNo, artistNo)
                        } else {
                            loadDefault()
                        }
                    }
                }
                childHolder = holder
            }
            2 -> {
                DeepLinkTracker.getInstance(this)
                    .track(R.string.shop_skin)

                // The shop tab builds its ShopRV in code and sizes it to fill the parent, because
                // no layout supplies it.
                shopRv = ShopRV(this)
                shopRv!!.apply {
                    layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    setSkinDetailListener { json ->
                        val intent = Intent(this@ActPurchase, ActSkinDetail::class.java).apply {
                            // handleResult branches on the EXTRA_TYPE found in the returned data,
                            // matching the "shop" and "history" tags sent here.
                            this.putExtra("EXTRA_TYPE", "shop")
                            this.putExtra("EXTRA_JSON", json)
                        }
                        launcher.launch(intent)
                    }
                }
                childHolder =
                    FrmIdolShop.ShopRVHolder(shopRv!!)
            }
            else -> { // my skin tab
                DeepLinkTracker.getInstance(this)
                    .track(R.string.feed_tab_my)

                val binding = LayoutPurchaseHistoryBinding.inflate(layoutInflater)
                // The my-skin tab reuses the RecyclerView inflated in its layout, so handleResult
                // reaches it through the same shopRv field.
                shopRv = binding.rvShop
                shopRv!!.setSkinDetailListener { json ->
                    val intent = Intent(this@ActPurchase, ActSkinDetail::class.java).apply {
                        this.putExtra("EXTRA_TYPE", "history")
                        this.putExtra("EXTRA_JSON", json)
                    }
                    launcher.launch(intent)
                }
                childHolder = HolderMySkin(this, binding)
            }
        }

        return childHolder
    }

    private fun handleResult(activity: ActPurchase, result: ActivityResult) {
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                // For RESULT_OK the returned Intent is required; other result codes are ignored.
                when (result.data!!.getStringExtra("EXTRA_TYPE")) {
                    "history" -> {
                        // The history case reloads the whole list in mode 2, which ShopRV pages
                        // with loadMoreHistory.
                        activity.shopRv?.initList(2)
                    }
                    "shop" -> {
                        // The shop case patches only the one matching item; the fallbacks are -1
                        // and false when the extras are absent.
                        val seq = result.data!!.getIntExtra("EXTRA_SEQ", -1)
                        val isPurchased = result.data!!.getBooleanExtra("EXTRA_IS_PURCHASE", false)

                        activity.shopRv?.updatePurchase(seq, isPurchased)
                    }
                }
            }
            else -> {}
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra yields -1 and closes the activity; the 0 fallback applies only when
        // there is no intent at all.
        val startIndex = intent?.getIntExtra("EXTRA_START_INDEX", -1) ?: 0

        if (startIndex < 0) {
            finish()
            return
        }

        binding = ActivityPurchaseBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mHolder = createTab(startIndex)
        // The holder's itemView is added directly to the root of the inflated layout rather than
        // to a list.
        binding.root.addView(mHolder.itemView)

        mHolder.bind("ActPurchase")
    }

    override fun onDestroy() {
        super.onDestroy()

        // This guard is needed because the early finish() path in onCreate returns before mHolder
        // is ever assigned.
        if (::mHolder.isInitialized) {
            mHolder.release()
        }
    }
}
