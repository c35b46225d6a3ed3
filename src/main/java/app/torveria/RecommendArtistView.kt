/*
 * Shows a horizontal, foldable row of recommended artists and turns a tap on an artist card into a
 * subscription purchase. bindArtists fills the adapter, switches the title and arrow for the empty
 * state, and fetches the shared purchase manager with this view's callback. A tap runs
 * requireLogin, then onLoginResult, then startPurchase, then showPurchaseDialog, and confirming
 * the dialog starts the billing connection for the chosen sku. The fold state is kept in PrefStore
 * under one key, and group names on the cards come from mGroupMap, which callers fill through
 * addGroupMap.
 */
package app.torveria

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.BaseActivity
import app.billing.PurchaseRecord
import app.billing.PurchaseStep
import app.binding.ListHeaderBinding2
import app.binding.TextImageRowBinding
import app.bottomsheet.DialogCallback
import app.dialog.PurchaseInfoDialog
import app.layout.DialogHelper
import app.layout.JsonUtils
import log.Logger
import app.support.PrefStore
import app.ui.recycler.DividerDecoration
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils
import com.android.billingclient.api.ProductDetails
import com.google.gson.JsonObject
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginPresenter
import common.lib.base.RVLinearManager
import purchase.GooglePaymentManager
import purchase.SubscriptionHandler
import app.store.priceOf
import app.ui.launchIo

class RecommendArtistView : FrameLayout {
    lateinit var binding: ListHeaderBinding2
    lateinit var mAct: BaseActivity
    var mIsUsedEmptyView = false
    var mPurchaseManager: GooglePaymentManager? = null
    /**
     * Registered with the purchase manager in bindArtists. A pending step makes the manager check
     * for missed purchases, and a successful payment shows a message on whatever activity is
     * active, or on none if that is null. It returns true for every step.
     */
    private val subscriptionCallback: SubscriptionHandler = object : SubscriptionHandler() {
        override fun handle(
            subMgr: GooglePaymentManager,
            step: PurchaseStep,
            record: PurchaseRecord?
        ): Boolean {
            if (step === PurchaseStep.STEP_BILLING_PENDING) {
                mPurchaseManager?.checkMissedPurchases()
            } else if (step === PurchaseStep.STEP_PAYMENT_SUCCESS) {
                CApp.get().activeActivity?.showMessageRes(
                    R.string.payment_success_msg,
                    "payment_success_msg"
                )
            }
            return true
        }

        override fun onStateChanged(
            subMgr: GooglePaymentManager,
            stateIdx: Int,
            record: PurchaseRecord?
        ) {
            // Only delegates to the base class, so state changes add no behaviour here.
            super.onStateChanged(subMgr, stateIdx, record)
        }
    }
    private val foldPrefKey = "view_recommend_artist_is_fold"

    private fun initView(context: Context) {
        // Must be set before any purchase step, because those steps use mAct for dialogs, strings
        // and loading state.
        mAct = BaseActivity.from(context)
        // The binding is inflated in the constructor before initView runs, so binding.root is
        // ready here.
        addView(binding.root)
        binding.titleText.setOnClickListener { toggleFold(it) }

        // A stored true sets the arrow to 0° and fades the list in; any other value turns the
        // arrow 180° and leaves the list as inflated.
        if (PrefStore.getFlag(foldPrefKey, false)) {
            // fold 상태 세팅 hide
            binding.iconImage.rotation = 0f
            ViewUtils.showWithFade(binding.listView)
        } else {
            // fold 상태가 아니면 회전
            binding.iconImage.rotation = 180f
        }

        binding.iconImage.setImageResource(R.drawable.ic_arrow_up)
        binding.listView.layoutManager = RVLinearManager(mAct, RecyclerView.HORIZONTAL, false)
        binding.listView.addItemDecoration(DividerDecoration(ViewUtils.dpToPx(11f), 0))
        // mListAdapter is declared below, but Kotlin runs property initializers before a secondary
        // constructor's body, so it is already built here.
        binding.listView.adapter = mListAdapter
        // contentLayout is shown in place of the list when the list is empty.
        binding.listView.setEmptyView(binding.contentLayout)
    }

    var mListAdapter: ArtistAdapter = ArtistAdapter()
    var foldable = true

    constructor(context: Context) : super(context) {
        binding = ListHeaderBinding2.inflate(LayoutInflater.from(getContext()))
        initView(context)
    }

    private fun toggleFold(view: View) {
        if (foldable)
            // A visible list folds and a hidden one unfolds. After disableFold sets foldable to
            // false, taps on the title do nothing.
            setFold(ViewUtils.isVisible(binding.listView))
    }

    /**
     * Folding sets the arrow to 0° and hides the list; unfolding turns it 180° and fades the list
     * in. The result is saved so the next view starts from it.
     */
    private fun setFold(fold: Boolean) {
        if (fold) {
            binding.iconImage.rotation = 0f
            ViewUtils.hideView(binding.listView, true)
        } else {
            binding.iconImage.rotation = 180f
            ViewUtils.showWithFade(binding.listView, true)
        }
        PrefStore.putBoolean(foldPrefKey, fold)
    }

    /**
     * Makes the header fixed: the list is forced visible, taps no longer fold it, and the title
     * becomes black at 18dp with no padding around the root.
     */
    fun disableFold() {
        foldable = false
        ViewUtils.showWithFade(binding.listView)
        binding.titleText.setTextColor(Color.BLACK)
        binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)

        binding.iconImage.rotation = 0f
        ViewUtils.showWithFade(binding.iconImage)
        binding.root.setPadding(0, 0, 0, 0)
    }

    fun release() {
        CApp.get().refreshPurchases()
        // Later purchase calls use ?. on this field, so they do nothing until bindArtists sets it
        // again.
        mPurchaseManager = null
    }

    fun requireLogin(item: JsonObject) {
        if (::mAct.isInitialized.not()) return

        // 구독 결제 초기 단계: 로그인 후 onLoginResult
        LoginPresenter.UserSession.requireLogin(
            mAct, false, true,
            { isOkay ->
                onLoginResult(item, isOkay)
            }, null
        )
    }

    /**
     * isOkay is not read, so the purchase steps go on whatever the login result is. If
     * mPurchaseManager is null, nothing follows onContentReady.
     */
    private fun onLoginResult(
        item: JsonObject,
        isOkay: Boolean
    ) {
        mAct.onContentReady()
        mPurchaseManager?.queryActiveSubscriptions {
            startPurchase(item, it)
        }
    }

    private fun startPurchase(item: JsonObject, result: Boolean) {
        // If artist_no is missing, -1 is used as the lookup key.
        val artistNo = JsonUtils.getInt(item, "artist_no", -1)

        //기존에 구매한 내역이 존재하는지 확인하여 존재하면 dialog
        val existPurchaseItem =
            mPurchaseManager?.ownedItems?.get(artistNo)
        // The artist is already owned, so a message is shown and the flow stops here.
        if (existPurchaseItem != null) {
            DialogHelper.showMessage(mAct, 2132018063)
            mAct.hideLoading()
            return
        }

        //구매 내역중에 android_purchase 항목이 없는 아이를 선택
        val purchaseSlot = mPurchaseManager?.ownedItems?.items?.firstOrNull {
            !JsonUtils.hasValue(it, "android_purchase")
        }

        Logger.debug("DEV0001_TEST_purchaseSlot = $purchaseSlot")
        if (purchaseSlot != null) {
            val productId = JsonUtils.getString(purchaseSlot, "product_id", "")
            val sku = "android_$productId"
            if (sku.isNotEmpty()) {
                val skuList = arrayListOf(sku)
                // Loads subscription details for this single sku, then reads them from
                // skuDetailsMap. Missing details only clear the loading state.
                mPurchaseManager?.loadSkuDetails("subs", skuList) {
                    val details = mPurchaseManager?.skuDetailsMap?.get(sku)
                    if (details != null) {
                        showPurchaseDialog(sku, item, details)
                    } else {
                        mAct.hideLoading()
                    }
                }
                return
            }
        }
        // Reached when there is no free slot or no purchase manager.
        mAct.hideLoading()
    }

    private fun showPurchaseDialog(
        sku: String,
        item: JsonObject,
        details: ProductDetails
    ) {
        // Stores the tapped artist on the manager and reads the artist name back from there for
        // the message.
        mPurchaseManager?.artistJson = item
        val artistJson = mPurchaseManager?.artistJson
        // 구독 내용 안내 문구
        val description = details.description
        val price = priceOf(details)

        // The message has one line each for the product description, the auto-payment terms, the
        // artist name, the price if any, and the cancellation guide.
        val message = StringBuilder()
        message.append(mAct.getString(R.string.product_title))
            .append(" : ")
            .append(description)
            .append("\n")
            .append(mAct.getString(R.string.product_sub))
            .append(" : ")
            .append(mAct.getString(R.string.label_auto_payment))
            .append("\n")
            .append(mAct.getString(R.string.product_artist))
            .append(" : ")
            .append(JsonUtils.getString(artistJson, "artist_name", ""))
            .append(("\n"))
        // If priceOf gives an empty string, the price line is left out of the message.
        if (price.isNotEmpty()) {
            message.append(mAct.getString(R.string.product_price))
                .append(" : ")
                .append(price)
                .append("\n")
        }
        message.append(mAct.getString(R.string.message_subscription_cancel_guide))
            .append(" : ")
            .append(mAct.getString(R.string.product_sub_term))

        launchIo {

            PurchaseInfoDialog().apply {
                setProductInfoTitle(mAct.getString(2132017934))
                setSubTermTitle(mAct.getString(2132017942))
                setContent(message.toString())
                setConfirmText(mAct.getString(2132017179))
                setTitle(mAct.getString(R.string.title_purchase))
                setCancelText(mAct.getString(android.R.string.cancel))
                isCancelable = true
                setCallback(object : DialogCallback() {
                    override fun onCancel() {

                    }

                    override fun onConfirm() {
                        // Confirming starts billing for this sku. Cancelling does nothing beyond
                        // closing the dialog.
                        mPurchaseManager?.startBillingConnection("subscription", sku)
                    }

                })
            }.show((mAct).supportFragmentManager, "purchase_sub_msg_popup")
        }
        mAct.hideLoading()

    }

    /**
     * Replaces every item with the new array and redraws the whole list.
     */
    fun bindArtists(title: String, array: ArrayList<JsonObject>) {
        binding.titleText.setText(title)
        mListAdapter.clearItems()
        mListAdapter.addItems(array)
        mListAdapter.notifyDataSetChanged()

        // Only when mIsUsedEmptyView is true does an empty list show the empty view and hide the
        // title and arrow. A non-empty list shows them again.
        if (mIsUsedEmptyView) {
            //EmptyView가 사용되었을 경우에 처리
            //추천 아티스의 타이틀과 접기 상태 아이콘을 보여주지 않기 위해
            binding.listView.setShowEmptyView(mListAdapter.itemCount <= 0)

            if (binding.listView.isEmptyViewVisible) {
                binding.titleText.visibility = View.GONE
                binding.iconImage.visibility = View.GONE
            } else {
                binding.titleText.visibility = View.VISIBLE
                binding.iconImage.visibility = View.VISIBLE
            }
        }

        // Fetched on every bind, so the manager is available again after release.
        mPurchaseManager = CApp.get().getOrInitPurchaseManager(subscriptionCallback)
        // Sets the list height to 110dp; null leaves the width unchanged.
        ViewUtils.setSize(binding.listView, null, ViewUtils.dpToPx(110f))
    }

    inner class ArtistAdapter : ItemListAdapter() {

        /**
         * Passed to applySize with the list view when each card is created.
         */
        private val ratio = 1.617647f

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): JsonViewHolder {
            return ArtistViewHolder(
                binding =
                TextImageRowBinding.inflate(
                    LayoutInflater.from(parent.context),
                ),
            )
        }

        inner class ArtistViewHolder(private val binding: TextImageRowBinding) :
            JsonViewHolder(binding.root) {
            init {
                applySize(
                    this@RecommendArtistView.binding.listView,
                    binding.root,
                    ratio,
                    0
                )
                // A click passes the card's bound JsonObject to requireLogin. Any other bound data
                // is ignored.
                itemView.setOnClickListener(::onItemClick)
            }

            private fun onItemClick(view: View) {
                (getBoundData() as? JsonObject)?.let {
                    this@RecommendArtistView.requireLogin(it)
                }
            }

            /**
             * The cast throws a ClassCastException if the data is not a JsonObject.
             */
            override fun bind2(data: Any?) = bind2(data as JsonObject)

            fun bind2(item: JsonObject) {
                super.bind2(item)

                val thumbnail = JsonUtils.getString(item, "img_thumb", "")
                // Falls back to img when img_thumb is missing or empty.
                val thumbUrl = if (thumbnail.isEmpty()) {
                    JsonUtils.getString(item, "img", "")
                } else thumbnail

                binding.thumbImage.setRequestManager(BaseActivity.from(this@RecommendArtistView.context).glide())
                    .setRound(true)
                    .load(thumbUrl)

                binding.item.text = JsonUtils.getString(item, "artist_name", "")
                // The group is looked up in mGroupMap by group_no, using -99 as the key when
                // group_no is absent.
                binding.title.text = JsonUtils.getString(mGroupMap[JsonUtils.getInt(item, "group_no", -99)], "group_name", "")
            }
        }
    }

    var mGroupMap = HashMap<Int, JsonObject>()
    /**
     * Merges into the existing map, so later keys overwrite earlier ones. Cards bound earlier keep
     * their old group names until they are bound again. Returns this so calls can be chained.
     */
    public fun addGroupMap(map: HashMap<Int, JsonObject>): RecommendArtistView {
        mGroupMap.putAll(map)
        return this
    }
}
