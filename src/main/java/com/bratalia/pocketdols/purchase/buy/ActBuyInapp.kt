/*
 * Shows a purchase screen that lists store products either as point packs ("inapp") or as another
 * product type ("vote"), chosen by the start index in the launching intent. onCreate builds the
 * layout, adds a point counter to the header, prepares a terms holder, then fetches banners from
 * the server and product details from the billing manager. handleProducts fills the adapter with
 * the products plus one trailing terms row. A tap on a product refreshes the user session and
 * starts billing, or asks for login first and retries. mTermHolder and billing must be set in
 * onCreate before the adapter builds rows or products load.
 */
package com.bratalia.pocketdols.purchase.buy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiConfig
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginPresenter
import com.bratalia.pocketdols.purchase.view.JamPointView
import com.bratalia.pocketdols.purchase.view.PocketPointView
import com.bratalia.pocketdols.purchase.view.PointTextView
import app.ui.recycler.DividerDecoration
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils
import app.binding.CardItemBinding3
import app.binding.CardPairBinding
import app.binding.HomeBannerBinding2
import app.binding.WebBinding
import app.dialog.ImageDialog
import network.ApiCallback
import app.bottomsheet.DialogCallback
import purchase.GooglePaymentManager
import app.billing.BuyStartIndex
import store.TermHolder
import app.support.ToolbarView
import app.layout.JsonUtils
import app.ui.launchIo

class ActBuyInapp: BaseActivity() {

    lateinit var binding: HomeBannerBinding2
    lateinit var mTermHolder: TermHolder
    /**
     * Taken from the app-wide purchase manager in onCreate and cleared in onDestroy, so the later
     * `billing?.` calls do nothing once the screen is destroyed.
     */
    var billing: GooglePaymentManager? = null
        private set
    private var pointView: PointTextView? = null

    /**
     * Created with the activity, but its view holders read mTermHolder, so rows must not be
     * created before onCreate assigns it.
     */
    val adapter = ProductAdapter()

    companion object

    /**
     * Requests banners for the current language under the key "main_v2"; onSuccess shows the "msg"
     * text as a popup and onBody hands the banner list to the banner view.
     */
    private fun loadBanners(){
        val service = RetrofitClient.createApi(ApiConfig.PurchaseService::class.java)
        service.getBanners(LanguageBroadcastReceiver.getLanguage(), "main_v2")
            .enqueue(object : ApiCallback(this) {
                override fun onSuccess(body: JsonObject) {
                    JsonUtils.getString(body, "msg", "").let {
                        showPopup(it, "network_popup")

                    }
                }
                override fun onBody(body: JsonObject) {
                    JsonUtils.getStringList(body, "banners").let {
                        binding.banner.setData(this@ActBuyInapp, ArrayList<Any>(it))
                    }
                }
            })
    }

    /**
     * Falls back to pointIndex both when the extra is absent and when there is no intent. Callers
     * only test equality with pointIndex: equal means points mode, any other value means the other
     * mode.
     */
    fun getStartIndex(): Int {
        return intent?.getIntExtra("EXTRA_START_INDEX", BuyStartIndex.pointIndex()) ?: BuyStartIndex.pointIndex()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = HomeBannerBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        viewInset(binding.root)

        ToolbarView.FACTORY.create(this).apply {
            setTitleRes(if (getStartIndex() == BuyStartIndex.pointIndex()) R.string.title_choose_item else R.string.dialog_title_buy_points)
        }

        if (getStartIndex() == BuyStartIndex.pointIndex()) {
            // The label is hidden only in points mode.
            ViewUtils.makeInvisible(binding.label)
        }

        setupPointView()

        // Inflated with the list's context because this binding is used as the single terms row
        // inside the RecyclerView.
        val binding2 = WebBinding.inflate(LayoutInflater.from(binding.list.context))
        mTermHolder = TermHolder(binding2, this)

        binding.list.addItemDecoration(
            DividerDecoration(
                ViewUtils.dpToPx(16f),
                1
            )
        )

        binding.list.adapter = adapter

        val html = if (getStartIndex() == BuyStartIndex.pointIndex()) "inapp_caution_html" else  "jam_caution_html"
        // Wraps the chosen key in a one-field JSON object such as {"term":"jam_caution_html"} so
        // it can be passed to setTerm.
        val term = Gson().fromJson("{'term':'$html'}", JsonObject::class.java)
        mTermHolder.setTerm(term)

        binding.banner.setIndicator(binding.indicator)

        billing = CApp.instance().getOrInitPurchaseManager(null)

        setupPointView()
        loadBanners()
        loadProducts()
    }

    private fun setupPointView() {
        pointView = if (getStartIndex() == BuyStartIndex.pointIndex()) PocketPointView(this) else JamPointView(this)

        // -2 is WRAP_CONTENT for both width and height; the constraints centre the view vertically
        // on the header and pin it 20dp from the parent's end.
        val params = ConstraintLayout.LayoutParams(-2, -2).apply {
            bottomToBottom = binding.header.root.id
            topToTop = binding.header.root.id
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            marginEnd = ViewUtils.dpToPx(20f)
        }
        binding.root.addView(pointView, params)
        pointView?.bind(this, true, null)
        // Removing the listener leaves the counter display-only on this screen.
        pointView?.setOnClickListener(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Refreshes the app's purchases as the screen closes, then drops this screen's billing
        // reference.
        CApp.instance().refreshPurchases()
        billing = null
    }

    private fun loadProducts() {

        // Points mode queries "inapp" products; any other start index queries "vote" products.
        val type = if (getStartIndex() == BuyStartIndex.pointIndex()) "inapp" else "vote"
        billing?.queryProductDetails(type) { products ->
            handleProducts(products)
        }
    }

    private fun handleProducts(products: List<JsonObject>?) {
        // A null or empty result shows a retry dialog: confirm queries again and cancel closes the
        // screen. Returning here leaves the list unchanged.
        if (products.isNullOrEmpty()) {
            ImageDialog().setMessage(getString(R.string.gp_building))
                .setConfirmText(getString(R.string.gp_retry))
                .setCancelText(getString(R.string.btn_cancel))
                .setCallback(object : DialogCallback() {
                    override fun onConfirm() = loadProducts()
                    override fun onCancel() = finish()
                }).show(supportFragmentManager, "gp_building")

            return
        }

        // The tag is written into each product object; getItemViewType reads it back to pick the
        // card layout.
        products.forEach {
            it.addProperty("android_view_type", 0)
        }

        // Clearing first stops a retry from adding rows twice. With 3 products the list holds 4
        // items: positions 0 to 2 are type 0 and position 3 is the type 1 terms row.
        adapter.clearItems()
        adapter.addItems(ArrayList(products))

        // Trailing item of view type 1 shows the caution terms
        val last = JsonObject().apply {
            addProperty("android_view_type", 1)
        }
        adapter.addItem(last)

        // Posts the refresh to the main thread, whatever thread delivers the billing callback.
        runOnUiThread { adapter.notifyDataSetChanged() }
    }

    fun startPurchase(itemView: View, productId: String) {
        // The row is disabled for 1000 ms to absorb repeated taps while the session refresh
        // reports whether the user is logged in.
        ViewUtils.disableTemporarily(itemView, 1000)
        LoginPresenter.UserSession.refreshUserPoints(this) { isLoggedIn ->
            checkLoginAndPurchase(productId, itemView, isLoggedIn)
        }
    }

    private fun checkLoginAndPurchase(
        productId: String,
        view: View,
        isLoggedIn: Boolean
    ) {
        // A logged-in user starts the billing connection in an IO coroutine. Otherwise login is
        // requested, and its callback calls startPurchase again, which repeats the session check.
        if (isLoggedIn) {
            launchIo { billing?.startBillingConnection("inapp", productId) }
        } else {
            val needLogin = true
            LoginPresenter.UserSession.requireLogin(
                this,
                needLogin,
                true,
                { purchaseAfterLogin(this, view, productId, it) }, // 로그인 콜백
                null
            )
        }
    }


    private fun purchaseAfterLogin(inapp: ActBuyInapp,view: View, productId: String, isLoggedIn: Boolean) {
        inapp.startPurchase(view, productId)
    }

    inner class ProductAdapter : ItemListAdapter() {

        /**
         * Type 1 always returns the one shared mTermHolder. Its root is first removed from any
         * earlier parent, because a view can belong to only one parent at a time.
         */
        override fun onCreateViewHolder(parent: ViewGroup, i: Int): JsonViewHolder {
            return if (i == 1) {
                if (mTermHolder.binding.root.parent != null) {
                    val group = mTermHolder.binding.root.parent as ViewGroup
                    group.removeView(mTermHolder.binding.root)
                }
                mTermHolder

            }  else {
                // Every other type gets a card layout that depends on the screen mode.
                if (getStartIndex() == BuyStartIndex.pointIndex()) {
                    val binding2 = CardPairBinding.inflate(LayoutInflater.from(parent.context))
                    ProductViewHolder(binding2)
                } else {
                    val binding2 = CardItemBinding3.inflate(LayoutInflater.from(parent.context))
                    SubscriptionViewHolder(binding2)
                }
            }
        }

         override fun bindItem(holder: JsonViewHolder, i: Int) {
             val j  = getItem(i) as JsonObject

             val data =  j.asJsonObject

             // The terms holder is skipped here; its content is set once through setTerm in
             // onCreate.
             if (holder is TermHolder) return
             holder.bind2(data)
        }

        override fun getItemViewType(position: Int): Int {
            val data = getItem(position)
            val item: JsonObject = data as JsonObject
            // An item without the tag gives -1, which onCreateViewHolder treats as a product row.
            return JsonUtils.getInt(item ,"android_view_type", -1)
        }

        inner class ProductViewHolder(private val binding: CardPairBinding)
            : JsonViewHolder(binding.root), View.OnClickListener {

            init {
                binding.let {
                    it.root.layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )

                    itemView.setOnClickListener(this)
                    // The pocket icon sits at the start of each point-pack title.
                    it.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pocket24, 0, 0, 0)
                }
            }

            override fun bind2(getBoundData: Any) {
                bindProduct(getBoundData as JsonObject)
            }

            fun bindProduct(item: JsonObject) {
                super.bind2(item)
                binding.let {
                    it.titleText.text = JsonUtils.getString(item, "product_name", "")
                    it.subtitleText.text = JsonUtils.getString(item, "product_price", "")
                    // Clears any drawables on the price text so only the price string shows.
                    it.subtitleText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                }
            }

            override fun onClick(v: View) {
                if (v == itemView) {
                    // The product id comes from the bound JSON; a missing id is passed on as "".
                    startPurchase(itemView, JsonUtils.getString(getBoundData() as JsonObject, "product_id", ""))
                }
            }
        }

        inner class SubscriptionViewHolder(private val binding: CardItemBinding3)
            : JsonViewHolder(binding.root) {

            init {
                binding.let {
                    it.root.layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )

                    itemView.setOnClickListener { _ ->
                        startPurchase(itemView, JsonUtils.getString(getBoundData() as JsonObject, "product_id", ""))
                    }
                }

            }

            override fun bind2(getBoundData: Any) {
                bindSubscription(getBoundData as JsonObject)
            }

            /**
             * Shows the product name, the "sub_name" line, the description and the price from the
             * product JSON, each defaulting to "".
             */
            fun bindSubscription(item: JsonObject) {
                super.bind2(item)
                binding.let {
                    it.text2.text = JsonUtils.getString(item, "product_name", "")
                    it.text3.text = JsonUtils.getString(item, "sub_name", "")
                    it.text1.text = JsonUtils.getString(item, "description", "")
                    it.text4.text = JsonUtils.getString(item, "product_price", "")
                }
            }
        }
    }
}
