/*
 * Runs the premium-subscription screen: a three-column grid of subscription slots, a web view of
 * caution text, and the flow from tapping a slot or opening with a group and artist to a Google
 * Play subscription purchase. Each refresh goes through refreshSubscriptionState, which asks
 * subMgr for active subscriptions, refills the adapter from ownedItems, loads the caution HTML and
 * then either matches the requested artist or restores stored purchases. A purchase goes from
 * requireLoginThen or a slot tap, through queryProductDetails, to showPurchaseConfirm, whose
 * confirm button starts billing. subMgr is shared by the activity, its listener and every view
 * holder, and is cleared in onDestroy.
 */
package com.bratalia.pocketdols.purchase.buy

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiConfig
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import app.billing.PurchaseDao
import app.billing.PurchaseRecord
import app.billing.PurchaseStep
import app.bottomsheet.DialogCallback
import com.android.billingclient.api.ProductDetails
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.crashlytics.setCustomKeys
import com.google.gson.JsonObject
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.ActSelectGroupArtist
import com.bratalia.pocketdols.login.LoginPresenter
import common.lib.base.RVGridManager
import app.binding.ItemActionBinding
import app.binding.WebViewBinding
import app.dialog.ImageDialog2
import app.dialog.PurchaseInfoDialog
import event.EventAction
import event.SharedBus
import log.Logger
import network.ApiCallback
import purchase.GooglePaymentManager
import purchase.SubscriptionHandler
import app.ui.recycler.GridSpacingDecoration
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils
import app.layout.DateFormats
import app.layout.JsonUtils
import app.support.ToolbarView

/**
 * Holds the slot adapter, the group and artist numbers from the intent, and the cached caution
 * HTML; binding must be inflated in onCreate before any network callback runs.
 */
class ActSubscribe : BaseActivity() {
    private var artistAdapter: ArtistAdapter = ArtistAdapter()
    private var groupNo: Int? = null
    private var artistNo: Int? = null
    /**
     * Caches the caution HTML after the first successful fetch; it stays null until then.
     */
    private var cautionHtml: String? = null
    lateinit var binding : WebViewBinding
    /**
     * Only the activity assigns this; it is null before onCreate and after onDestroy, so every use
     * goes through ?. and becomes a no-op once cleared.
     */
    var subMgr: GooglePaymentManager? = null
        private set
    /**
     * Billing events from subMgr arrive here. handle returns true for every step, and only the
     * payment-success and pending steps trigger any work.
     */
    private val subMgrListener: SubscriptionHandler = object : SubscriptionHandler() {
        override fun handle(
            subMgr: GooglePaymentManager,
            step: PurchaseStep,
            d: PurchaseRecord?
        ): Boolean {
            // On success the grid is reloaded, other screens get a refresh event, and the message
            // goes to whichever activity is active, which may not be this one.
            if (step == PurchaseStep.STEP_PAYMENT_SUCCESS) {
                refreshSubscriptionState()
                SharedBus.post(SharedBus.Event(EventAction.ACTION_REFRESH))

                CApp.instance.getActiveActivity()?.let {
                    it.showMessageRes(R.string.payment_success_msg, "payment_success_msg")
                }
            } else if (step == PurchaseStep.STEP_BILLING_PENDING) {
                refreshSubscriptionState()
            }
            return true
        }

        override fun onStateChanged(
            subMgr: GooglePaymentManager,
            state: Int,
            d: PurchaseRecord?
        ) {
            super.onStateChanged(subMgr, state, d)
            // Only this one state code reloads the grid and broadcasts a refresh; every other
            // state gets only the base class behaviour.
            if (state == 9007) {
                refreshSubscriptionState()
                SharedBus.post(SharedBus.Event(EventAction.ACTION_REFRESH))
            }
        }
    }

    /**
     * Skips the request only when the HTML is already cached and the grid has been laid out with a
     * non-zero height; if either is missing, it fetches again.
     */
    private fun loadCautionHtml() {
        if ((cautionHtml != null) && (binding.recyclerView.height != 0)) {
            return
        }
        RetrofitClient.createApi(ApiConfig.MemberService::class.java)
            .submitContent(LanguageBroadcastReceiver.getLanguage(), "subscription_caution_html")
            .enqueue(object : ApiCallback(this) {
                override fun onBody(obj: JsonObject) {
                    // A missing "content" field is stored as an empty string, so cautionHtml is
                    // non-null after any response body and the !! below cannot fail.
                    cautionHtml = JsonUtils.getString(obj, "content", "")
                    binding.webView.loadDataWithBaseURL(
                        null,
                        cautionHtml!!,
                        "text/html",
                        "utf-8",
                        null
                    )
                    // Scrolls the grid by one pixel after the HTML is loaded into the web view.
                    binding.recyclerView.scrollBy(1, 1)
                }
            })
    }

    /**
     * Fetches the artists of groupNo and, for each entry whose artist_no equals artistNo, goes
     * straight into the login-then-purchase flow.
     */
    fun loadGroupArtists(groupNo: Int, artistNo: Int) {
        RetrofitClient.createApi(ApiConfig.PurchaseService::class.java)
            .setGroupArtist(
                LanguageBroadcastReceiver.getLanguage(),
                groupNo, null, null, null, null, "Y"
            )
            .enqueue(object : ApiCallback(this) {
                override fun onSuccess(obj: JsonObject) {
                    // JSON에서 상태 메시지를 받아와서 메시지창 출력
                    showMessageTagged(
                        JsonUtils.getString(obj, "msg", ""),
                        "chat_popup"
                    )
                }

                override fun onBody(obj: JsonObject) {
                    val artists: List<JsonObject> = JsonUtils.getStringList(
                        obj,
                        "artists"
                    )
                    // artistNo 와 일치하는 경우, Google Play Billing을 사용하여 구독을 진행합니다.
                    for (artist in artists) {
                        // The default of -2 differs from the -1 that onCreate stores for a missing
                        // extra. An artist without artist_no therefore never matches an activity
                        // opened without EXTRA_ARTIST_NO. More than one match would start more
                        // than one purchase flow.
                        if (artistNo == JsonUtils.getInt(
                                artist,
                                "artist_no",
                                -2
                            )
                        ) {
                            requireLoginThen(artist)
                        }
                    }
                }
            })
    }

    /**
     * Makes sure the user is logged in, then checks active subscriptions and picks a slot to buy
     * for artistItem. slot is the slot to use; when it is null, the first slot without an
     * "android_purchase" entry is chosen.
     */
    fun requireLoginThen(artistItem: JsonObject, slot: JsonObject? = null) {
        LoginPresenter.UserSession.requireLogin(
            this, false, true,
            { isLogin ->
                onContentReady()
                // Runs only after requireLogin reports back. The owned items are re-queried so the
                // ownership check below reflects the current Play state.
                subMgr?.queryActiveSubscriptions { z ->
                    subMgr?.ownedItems?.let { items ->
                        val artist_no = JsonUtils
                                .getInt(artistItem, "artist_no", -1)
                        // An existing entry for this artist number means the artist is already
                        // covered. The user gets the sub_ended message and the flow stops before
                        // any slot or product lookup.
                        items[artist_no]?.let {
                            showMessageRes(R.string.sub_ended_msg, "sub_ended_msg")
                            hideLoadingDialog()
                            return@queryActiveSubscriptions
                        }
                        // Given slots [{android_purchase:{...}}, {}, {}], the second slot is
                        // chosen. If every slot has a purchase, purchaseSlot is null and no dialog
                        // appears.
                        val purchaseSlot = slot ?: run {
                            val availableSlots = items.items
                            availableSlots.firstOrNull {
                                !JsonUtils.hasValue(
                                    it,
                                    "android_purchase"
                                )
                            }
                        }
                        Logger.debug("DEV0000_TEST_purchaseSlot = $purchaseSlot")

                        purchaseSlot?.let {
                            // With no product details there is nothing to confirm, so only the
                            // loading dialog is closed.
                            queryProductDetails(it) { productId, details ->
                                if (details == null) {
                                    hideLoadingDialog()
                                    return@queryProductDetails
                                }
                                showPurchaseConfirm(
                                    productId,
                                    artistItem,
                                    details
                                )
                            }
                        }
                    }
                    // Runs right after the product query is started, not after it finishes, so the
                    // loading dialog closes while details may still be loading.
                    hideLoadingDialog()
                }
            }, null
        )
    }

    /**
     * Builds the confirmation text from the Play product description, the artist name and the
     * first listed price, and shows the dialog. Confirming starts the billing flow for productId.
     */
    private fun showPurchaseConfirm(productId: String, artistItem: JsonObject, details: ProductDetails) {
        // The artist is stored on subMgr so the billing flow can use it after the dialog. If
        // subMgr is null, artistJson is null and the group line shows an empty name.
        subMgr?.also { it.artistJson = artistItem }
        val artistJson = subMgr?.artistJson
        val planTitle = details.description
        val formattedPrice = getFormattedPrice2(details)
        val content = StringBuilder().apply {
            append(getString(R.string.sub_sellerid_label)).append(" : ").append(planTitle).append("\n")
            append(getString(R.string.sub_label)).append(" : ").append(getString(R.string.sub_10_days_free_trial)).append("\n")
            append(getString(R.string.group_label)).append(" : ").append(JsonUtils.getString(
                    artistJson,
                    "artist_name",
                    ""
                )
            ).append("\n")
            // The after-trial price line is left out when no price phase is available; see
            // getFormattedPrice2.
            if (formattedPrice.isNotEmpty()) {
                append(getString(R.string.sub_after10_days)).append(" : ").append(formattedPrice).append("\n")
            }
            append(getString(R.string.sub_auto_renewing)).append(" : ").append(getString(R.string.sub_can_change_cancel))
        }
        // Dialog building is posted to the UI thread because this can be reached from billing or
        // network callbacks.
        runOnUiThread {
            // 팝업이 뜨려고 할 때
            PurchaseInfoDialog()
                .setProductInfoTitle(getString(R.string.buy_payment_product_receipt_title))
                .setSubTermTitle(getString(R.string.sub_term_title))
                .setContent(content.toString())
                .setConfirmText(getString(R.string.message_ok))
                .setTitle(getString(R.string.confirm))
                .setCancelText(getString(android.R.string.cancel))
                .setCancelable2(true)
                .setCallback(object : DialogCallback() {
                    override fun onCancel() {

                    }

                    // Cancel does nothing; only confirm starts the "subscription" billing
                    // connection for the chosen product id.
                    override fun onConfirm() {
                        subMgr?.let { subMgr ->
                            productId.let { subMgr.startBillingConnection("subscription", it) }
                        }
                    }
                })
                .show(getSupportFragmentManager(), "purchase_sub_msg_popup")
        }
        hideLoadingDialog()
    }

    /**
     * Returns the formatted price of the first pricing phase of the first subscription offer, or
     * "" when there are no offers, the first offer is null, or it has no phases.
     */
    private fun getFormattedPrice2(details: ProductDetails) : String {
        val offers = details.subscriptionOfferDetails
        if (offers != null && offers.size > 0) {
            offers[0]?.let { offer ->
                if (offer.pricingPhases.pricingPhaseList.size > 0) {
                    val phase = offer.pricingPhases.pricingPhaseList[0]
                    return phase.formattedPrice
                }
            }
            return ""
        }
        return ""
    }

    /**
     * Reads the target group and artist, sets up the grid and web view, then runs the first
     * refresh. subMgr and binding must be assigned before refreshSubscriptionState, because its
     * callbacks use both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.let {
            // Missing extras become -1, not null. So whenever an intent is present, both fields
            // are non-null and refreshSubscriptionState takes the loadGroupArtists branch.
            groupNo = it.getIntExtra("EXTRA_GROUP_NO", -1)
            artistNo = it.getIntExtra("EXTRA_ARTIST_NO", -1)
        }
        binding = WebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewInset(binding.root)

        ToolbarView.FACTORY.create(this)
            .setTitleRes(R.string.sub_becoming_a_premium_user)

        // Registers subMgrListener with the app-wide purchase manager, so billing events for this
        // screen reach the listener above.
        subMgr = CApp.instance.getOrInitPurchaseManager(subMgrListener)
        binding.recyclerView.layoutManager = RVGridManager(this, 3)
        // Three columns with 8dp spacing, matching the span count of the grid manager above.
        binding.recyclerView.addItemDecoration(GridSpacingDecoration(3, ViewUtils.dpToPx(8f), false))
        binding.recyclerView.adapter = artistAdapter

        // JavaScript is turned on for the caution HTML. The plain WebViewClient keeps link loads
        // inside this web view.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.setVerticalScrollBarEnabled(true)
        binding.webView.setHorizontalScrollBarEnabled(true)
        binding.webView.webViewClient = WebViewClient()
        refreshSubscriptionState()

        Firebase.crashlytics.setCustomKeys {
            key("act", "ActSubscribe")
            key("fun", "getHolder")
        }
    }

    /**
     * Asks the app to refresh purchases as the screen goes away, then clears subMgr so pending
     * callbacks in this activity do nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        CApp.instance.refreshPurchases()
        subMgr = null
    }

    /**
     * Builds the Play product id as "android_" plus the slot's product_id; for example, "pds_1"
     * becomes "android_pds_1". After the "subs" details load, the callback gets the id and the
     * stored details, which may be null.
     */
    private fun queryProductDetails(item: JsonObject, callback: (String, ProductDetails?) -> Unit) {
        val productId =  "android_" + JsonUtils
            .getString(item, "product_id", "")
        if (productId.isNotEmpty()) {
            val ids = mutableListOf(productId)
            subMgr?.loadSkuDetails("subs", ids) {
                // Reads the details from the map that loadSkuDetails has just filled. This runs
                // only if subMgr was non-null when the load started.
                callback.invoke(productId, subMgr!!.skuDetailsMap[productId])
            }
        }
    }

    /**
     * Each grid cell is one slot JSON holding an "android_purchase" object and an "android_artist"
     * object; the holder draws it and turns taps into purchase, artist-change or detail flows.
     */
    inner class ArtistAdapter : ItemListAdapter() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): JsonViewHolder {
            val binding =
                ItemActionBinding.inflate(LayoutInflater.from(parent.getContext()))
            return ArtistViewHolder(binding)
        }

        /**
         * purchaseItem and artistItem keep the last bound objects so onClick and showItemDetails
         * can act on them.
         */
        inner class ArtistViewHolder(private val binding: ItemActionBinding) :
            JsonViewHolder(binding.getRoot()), View.OnClickListener {
            private var purchaseItem: JsonObject? = null
            private var artistItem: JsonObject? = null

            init {
                // The inflated binding has no parent, so layout params are set here to fill the
                // column width.
                itemView.layoutParams =
                    RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                itemView.setOnClickListener(this)
            }

            /**
             * Three visual states: an empty purchase shows an add icon with no label; a purchase
             * with no artist shows a coupon title or a bare add icon; a purchase with an artist
             * shows the artist image and name.
             */
            private fun bindPurchaseOrArtist(purchase: JsonObject, artist: JsonObject) {
                purchaseItem = purchase
                artistItem = artist
                if (purchase.isEmpty()) {
                    binding.leftIcon.clearColorFilter()
                    binding.labelText.setVisibility(View.INVISIBLE)
                    binding.rightIcon.setImageResource(R.drawable.ico_add_category)
                } else {
                    binding.leftIcon.setColorFilter(
                        Color.parseColor("#333333"),
                        PorterDuff.Mode.SRC_IN
                    )
                    if (artist.isEmpty()) {
                        if (JsonUtils
                                .getString(
                                    purchaseItem,
                                    "purchase_type",
                                    ""
                                ) == "coupon"
                        ) {
                            ViewUtils.showWithFade(binding.labelText)
                            binding.labelText.setText(
                                JsonUtils
                                    .getString(
                                        purchaseItem,
                                        "coupon_title",
                                        ""
                                    )
                            )
                            binding.rightIcon
                                .setImageResource(R.drawable.ico_artist_msg)
                            // The label text is re-fitted between 8dp and 16dp each time its
                            // layout changes, so long coupon titles shrink to fit.
                            binding.labelText.addOnLayoutChangeListener { view: android.view.View?, iLeft: Int, iTop: Int, iRight: Int, iBottom: Int, oLeft: Int, oTop: Int, oRight: Int, oBottom: Int ->
                                ViewUtils.autoSizeText(
                                    binding.labelText,
                                    ViewUtils.dpToPx(8f),
                                    ViewUtils.dpToPx(16f)
                                )
                            }
                        } else {
                            ViewUtils.hideView(binding.labelText)
                            binding.rightIcon
                                .setImageResource(R.drawable.ico_add_category)
                            // For a paid slot without stored purchase_json, one is built from its
                            // token and order id. Its productId comes from the cell position, so
                            // position 0 gives "android_pds_subscription_1".
                            if (!JsonUtils.hasValue(
                                    purchaseItem,
                                    "purchase_json"
                                )
                            ) {
                                val purchaseJson = JsonObject()
                                purchaseJson.addProperty(
                                    "productId",
                                    "android_pds_subscription_" + (bindingAdapterPosition + 1)
                                )
                                purchaseJson.addProperty(
                                    "purchaseToken",
                                    JsonUtils
                                        .getString(
                                            purchaseItem,
                                            "purchaseToken",
                                            ""
                                        )
                                )
                                purchaseJson.addProperty(
                                    "packageName",
                                    CApp.getAppPackage()
                                )
                                purchaseJson.addProperty(
                                    "orderId",
                                    JsonUtils
                                        .getString(purchaseItem, "orderId", "")
                                )
                                purchaseItem!!.addProperty(
                                    "purchase_json",
                                    purchaseJson.toString()
                                )
                            }
                        }
                    } else {
                        ViewUtils.showWithFade(binding.labelText)
                        binding.rightIcon.setImageResource(R.drawable.ico_add_category)
                        // The add icon is set first, so something shows while the artist image
                        // loads or if it fails.
                        glide()
                            .load(JsonUtils.getString(artistItem, "img", ""))
                            .centerCrop()
                            .into(binding.rightIcon)
                        binding.labelText.setText(
                            JsonUtils
                                .getString(artistItem, "artist_name", "")
                        )
                        binding.labelText.addOnLayoutChangeListener { view: android.view.View?, iLeft: Int, iTop: Int, iRight: Int, iBottom: Int, oLeft: Int, oTop: Int, oRight: Int, oBottom: Int ->
                            ViewUtils.autoSizeText(
                                binding.labelText,
                                ViewUtils.dpToPx(8f),
                                ViewUtils.dpToPx(16f)
                            )
                        }
                    }
                }
            }

            /**
             * Paid slot with no artist: opens the artist picker and then switches the subscription
             * to the chosen artist. Paid slot with an artist: shows purchase and end dates. A null
             * artistItem counts as "has artist" and takes the dates branch.
             */
            private fun showItemDetails() {
                if (artistItem?.isEmpty() == true) {
                    // Artist numbers already owned are collected for the picker; entries without
                    // artist_no add -2.
                    val owned = ArrayList<Int>()
                    subMgr?.ownedItems?.let { items ->
                        for (artist in items.artists()) {
                            owned.add(JsonUtils.getInt(artist, "artist_no", -2))
                        }
                    }
                    val groupNo = JsonUtils
                        .getInt(purchaseItem, "group_no", -1)
                    // The picker is told the slot is subscribed only for a coupon slot with a
                    // positive group_no; a paid slot passes false.
                    val isSubscribed = JsonUtils
                        .getString(purchaseItem, "purchase_type", "") == "coupon" &&
                                JsonUtils.getInt(purchaseItem, "group_no", 0) > 0

                    ActSelectGroupArtist
                        .start(
                            this@ActSubscribe, // context
                            groupNo, // groupNo
                            isSubscribed, // isSubscribed
                            owned,
                            getString(R.string.sub_sel_grp_art) // title
                        ) { s, resultCode, data ->
                            if (resultCode == RESULT_OK) {
                                val selected = JsonUtils.parseJsonObject(
                                    data?.getStringExtra("EXTRA_JSON")
                                )
                                if (selected != null) {
                                    onContentReady()
                                    val artistNo = JsonUtils.getInt(selected, "artist_no", -1)
                                    // The retry counter is reset before each change request; the
                                    // completion callback reloads the grid and tells other screens
                                    // to refresh.
                                    subMgr?.resetRetryCount()
                                    subMgr?.confirmSubscriptionChange(
                                        this@ActSubscribe,
                                        artistNo,
                                        JsonUtils.getInt(purchaseItem, "purchase_no", -1),
                                        JsonUtils.getString(purchaseItem, "purchaseToken", "")
                                    ) {
                                        refreshSubscriptionState()
                                        SharedBus.post(SharedBus.Event(EventAction.ACTION_REFRESH))
                                    }
                                }
                            }
                        }
                } else { // 구독권 상세보기
                    // Dates are cut at the first space by splitFirst; an empty result leaves that
                    // line out, so the message can be empty.
                    val startDate =
                        DateFormats.instance.splitFirst(
                                JsonUtils
                                    .getString(purchaseItem, "start_date", ""),
                                " "
                            )
                    val endDate =
                        DateFormats.instance.splitFirst(
                                JsonUtils
                                    .getString(purchaseItem, "end_date", ""),
                                " "
                            )
                    val msg = StringBuilder()
                    if (!TextUtils.isEmpty(startDate)) {
                        msg.append("- ")
                            .append(getString(R.string.purchase_date))
                            .append(" : ")
                            .append(startDate)
                            .append("\n")
                    }
                    if (!TextUtils.isEmpty(endDate)) {
                        msg.append("- ")
                            .append(getString(R.string.expiration_date_msg))
                            .append(" : ")
                            .append(endDate)
                            .append("\n")
                    }
                    // An info-only dialog: both callbacks are empty and it cannot be dismissed by
                    // cancelling, only by the confirm button.
                    ImageDialog2()
                        .setMessage(msg.toString())
                        .setJson(artistItem.toString())
                        .setConfirmText(
                            getString(R.string.message_confirm)
                        )
                        .setCancelable2(false)
                        .setCallback(object : DialogCallback() {
                            override fun onCancel() {

                            }

                            override fun onConfirm() {

                            }
                        })
                        .show(getSupportFragmentManager(), "info_popup")
                }
            }

            /**
             * Clears backgrounds and text so a reused holder shows nothing of its previous slot
             * before the next bind.
             */
            override fun onRecycled() {
                binding.leftIcon.setBackground(null)
                binding.rightIcon.setBackground(null)
                binding.labelText.setText("")
            }

            /**
             * Any item that is not a JsonObject throws here.
             */
            override fun bind2(o: Any?) {
                val item = o as JsonObject
                bindItem(item)
            }

            fun bindItem(item: JsonObject) {
                // The item is passed to the base holder first, then the two nested objects are
                // extracted for drawing.
                super.bind2(item)

                bindPurchaseOrArtist(
                    JsonUtils.getJsonObject( // "android_purchase" json_object
                        item, "android_purchase"
                    ), JsonUtils.getJsonObject( // "android_artist" json_object
                        item, "android_artist"
                    )
                )
            }

            /**
             * A tap on a slot that has a purchase, or whose purchase was never bound, goes to
             * showItemDetails. Only an empty purchase object starts a new purchase.
             */
            override fun onClick(v: android.view.View) {
                if (purchaseItem?.isEmpty() != true) {
                    showItemDetails()
                    return
                }
                val owned = ArrayList<Int>()
                subMgr?.ownedItems?.let { items ->
                    for (artist in items.artists()) {
                        owned.add(JsonUtils.getInt(artist, "artist_no", -2))
                    }
                }
                // Owned artists are disabled in the picker so the same artist cannot be bought
                // twice.
                ActSelectGroupArtist
                    .start(this@ActSubscribe, disableArtistList = owned) { s, resultCode, data ->
                        if (resultCode == RESULT_OK) {
                            val json: String? =
                                if (data != null) data.getStringExtra(
                                    "EXTRA_JSON"
                                ) else null
                            if (json != null) {
                                val selected = JsonUtils
                                    .parseJsonObject(json)
                                onContentReady()
                                if (selected != null) {
                                    // The product is looked up from the tapped slot itself, not
                                    // from the picked artist; the picked artist is passed to
                                    // showPurchaseConfirm for display and billing.
                                    queryProductDetails(getBoundData()!! as JsonObject) { productId, details ->
                                        if (details != null) {
                                            showPurchaseConfirm(productId, selected, details)
                                        } else {
                                            hideLoadingDialog()
                                        }
                                    }
                                }
                            }
                        }
                    }
            }
        }

    }

    /**
     * Reloads owned items into the grid and then continues with loading: the caution HTML plus
     * either the requested artist's purchase flow or the stored-purchase restore.
     */
    private fun refreshSubscriptionState() {
        subMgr?.queryActiveSubscriptions { isLogin ->
            subMgr?.ownedItems?.let { items ->
                artistAdapter.clearItems()
                // The adapter keeps the items list returned by ownedItems, with the old items
                // cleared first, so the grid shows exactly the current slots.
                artistAdapter.addItems(items.items)
                artistAdapter.notifyDataSetChanged()
            }
            loadCautionHtml()
            // Both numbers are set whenever onCreate read an intent, so the restore branch runs
            // only when none was available.
            if ((groupNo != null) && (artistNo != null)) {
                loadGroupArtists(groupNo!!, artistNo!!)
            } else {
                loadSubscriptionSlots()
            }
        }
    }

    /**
     * Only for a logged-in user: collects stored purchase records at steps 5 and 4, in that order,
     * and has subMgr restore them one after another from index 0.
     */
    fun loadSubscriptionSlots() {
        if (LoginPresenter.UserSession.isLoggedIn(CApp.instance)) {
            val list = PurchaseDao.Companion.getInstance()
                .selectByStep(5, false)
            // selectByStep must return a mutable list; step 4 records are appended after the step
            // 5 records.
            list.addAll(PurchaseDao.Companion.getInstance()
                .selectByStep(4, false))
            subMgr?.also {
                @Suppress("UNCHECKED_CAST")
                it.restorePurchasesSequentially(list as ArrayList<PurchaseRecord>, 0) {
                    // When the restore finishes, the grid is reloaded and other screens get a
                    // refresh event.
                    refreshSubscriptionState()
                    SharedBus.post(SharedBus.Event(EventAction.ACTION_REFRESH))
                }
            }
        }
    }

}
