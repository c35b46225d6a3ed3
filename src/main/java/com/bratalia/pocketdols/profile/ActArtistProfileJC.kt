/*
 * Shows one artist's profile: a header with an image pager, a subscription-day badge and profile
 * details, then a two-column paged grid of that artist's feeds with a latest/oldest sort sheet.
 * The artist comes from the intent's EXTRA_SEQ. loadArtistProfile writes Compose-observed fields
 * (artistInfo, useYn, subscription state), which redraw both compose views, and on the first
 * response it can also check subscriptions and set groupNo before refreshing the feed. The loader
 * installed by loadFeedPaging reads groupNo, sortOrder and artistMbNo at every load and fills
 * usersByArtistNo, which FeedList reads under the same lock. A purchase runs purchaseSubscription,
 * then loadSkuDetails, onProductDetailsLoaded, showPurchasePopup and startBillingConnection, and
 * its result comes back through subscriptionListener.
 */
package com.bratalia.pocketdols.profile

import app.intro.ScreenAnalytics
import android.content.Intent
import android.os.Bundle
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.viewModels
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingSource
import androidx.paging.compose.collectAsLazyPagingItems
import app.api.ApiConfig
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import app.billing.PurchaseRecord
import app.billing.PurchaseStep
import app.bottomsheet.DialogCallback
import app.dialog.ImageDialog
import app.dialog.PurchaseInfoDialog
import coil.request.ImageRequest
import com.android.billingclient.api.ProductDetails
import com.google.gson.JsonObject
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.ActMediaViewer
import com.bratalia.pocketdols.activity.ActWebView
import com.bratalia.pocketdols.aivoice.getPrevKey
import com.bratalia.pocketdols.feed.ActFeedReply
import com.bratalia.pocketdols.login.LoginPresenter
import kotlinx.coroutines.Dispatchers
import androidx.core.view.isVisible
import app.feed.sheet.FeedGridItem
import androidx.constraintlayout.compose.Dimension
import component.FeedPagingViewModel
import coil.compose.AsyncImage
import app.views.compose.CText
import app.views.compose.IconText
import app.views.compose.SelectButton
import app.views.compose.SelectorColors
import app.views.compose.TabInfo
import app.views.compose.TabNavi
import app.views.compose.TableData
import app.views.compose.TableInfo
import app.views.compose.dp2sp
import app.views.compose.modalBottomSheet
import event.SharedBus
import app.binding.PurchaseScreenBinding
import app.feed.sheet.JsonItemViewModel
import app.share.GroupCache
import app.layout.JsonUtils
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import log.Logger
import network.ApiCallback
import app.store.priceOf
import purchase.GooglePaymentManager
import purchase.SubscriptionHandler

class ActArtistProfileJC : BaseActivity() {

    /**
     * Starts null, so the first profile and feed requests go out without a group;
     * loadArtistProfile fills it once from the artist's group_no and no code here changes it after
     * that.
     */
    private var groupNo: Int? = null
    /**
     * Comes from the application in onCreate with subscriptionListener attached. It stays null
     * when onCreate returns early, which is why every use goes through a safe call.
     */
    var billingManager: GooglePaymentManager? = null
        private set

    /**
     * Inflated on first access, and only from the main thread, so the lazy needs no locking;
     * onCreate is the first to touch it, through binding.root.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        PurchaseScreenBinding.inflate(layoutInflater)
    }
    /**
     * -1 until onCreate reads EXTRA_SEQ. It is sent with the profile and feed requests, matched
     * against owned subscriptions, and compared with the logged-in user number to choose the
     * empty-feed text.
     */
    private var artistMbNo: Int = -1

    /**
     * Compose-observed, so a network callback that assigns it redraws the header. It starts as an
     * empty JsonObject, so lookups made before the first response fall back to their defaults.
     */
    private var artistInfo: JsonObject by mutableStateOf(JsonObject())
    private var subscriptionConsecDays: Int by mutableIntStateOf(0)
    private var subscribed: Boolean by mutableStateOf(false)
    /**
     * While false, neither compose view draws anything and the root is hidden; it turns true only
     * when the server returns use_yn true.
     */
    private var useYn: Boolean by mutableStateOf(false)
    /**
     * Passed to ProfileUI as an argument. Giving it a new value makes the header section redraw.
     */
    private var timeStamp: String by mutableStateOf("")

    private val subscriptionListener = object : SubscriptionHandler() {
        // Returns true for every step. A pending step asks the manager to check for missed
        // purchases. A successful payment marks the artist as subscribed and resets the day count
        // to 0. Because SubscriptionDayUI draws only when the count is above 0, this also hides
        // the badge.
        override fun handle(subMgr: GooglePaymentManager, step: PurchaseStep, detail: PurchaseRecord?): Boolean {
            if (step == PurchaseStep.STEP_BILLING_PENDING) {
                billingManager?.checkMissedPurchases()
            } else if (step == PurchaseStep.STEP_PAYMENT_SUCCESS) {
                subscriptionConsecDays = 0
                subscribed = true
                // The message goes to whichever activity the application reports as active, which
                // may not be this one.
                CApp.getInstance().activeActivity
                    ?.showMessageRes(R.string.payment_success_msg, "payment_success_msg")
            }
            return true
        }

        override fun onStateChanged(subMgr: GooglePaymentManager, code: Int, detail: PurchaseRecord?) {
            super.onStateChanged(subMgr, code, detail)
        }
    }

    /**
     * Kept by viewModels() across activity recreation. It holds the paging loader and flow that
     * loadFeedPaging and FeedList share.
     */
    private val viewModel: FeedPagingViewModel by viewModels()
    /**
     * The paging loader fills this on its own thread while FeedList reads it during composition,
     * so both sides lock on the map itself. A later page overwrites an earlier entry that has the
     * same artist_no.
     */
    val usersByArtistNo: HashMap<Int, JsonObject> = HashMap()
    private var bottomSheetVisible by mutableStateOf(false)
    /**
     * Holds "desc" or "asc". The loader reads it at each load, so a new value only takes effect
     * after a refresh.
     */
    private var sortOrder by mutableStateOf("desc")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing intent or extra gives -1. A negative number returns right after
        // super.onCreate, leaving no content view, billing manager or feed loader.
        val seq = intent?.getIntExtra("EXTRA_SEQ", -1) ?: -1
        artistMbNo = seq
        if (seq < 0) return

        Logger.info("DEV0427_TEST_PROFILE mbno[$seq]")

        // A login, logout or profile edit refreshes the profile section (timeStamp is its key).
        lifecycleScope.launch {
            SharedBus.events.filterIsInstance<SharedBus.Login>().collect {
                timeStamp = System.currentTimeMillis().toString()
            }
        }

        // The returned manager is the one every billing call in this class goes through.
        billingManager = CApp.getInstance().getOrInitPurchaseManager(subscriptionListener)

        val root = binding.root
        viewInset(root)
        binding.apply {
            setContentView(root)
            // Header view. It reads useYn, so it redraws when the profile arrives. Note that it
            // shows or hides binding.root, which holds both compose views.
            firstComposeView.setContent {
                if (useYn) {
                    binding.root.isVisible = true
                    Column {
                        ImageUI()
                        ProfileUI(timeStamp)
                    }
                } else {
                    binding.root.isVisible = false
                }
            }
            // Feed view: a one-tab strip whose selection callback does nothing, a sort button that
            // opens the sheet, and the feed grid. The sheet sits outside the Column so it is not
            // part of that column's layout.
            secondComposeView.setContent {
                if (useYn) {
                    Column {
                        val tabs = arrayListOf(TabInfo(0, getString(R.string.report)))
                        TabNavi(
                            tabs,
                            Modifier.width(93.dp).padding(top = 8.dp),
                            colorResource(2131100432),
                            { _, _ -> }
                        )

                        // Any value other than "desc" is labelled as oldest.
                        val sortOrderResId = if (sortOrder == "desc") R.string.latest else R.string.oldest
                        SelectButton(
                            stringResource(sortOrderResId),
                            Modifier.padding(start = 16.dp, top = 22.dp).clickable { bottomSheetVisible = true }
                        )

                        FeedList()
                    }
                    ShowBottomSheet()
                }
            }

            // Runs before any profile response, so the first feed page is requested with groupNo
            // still null.
            loadFeedPaging()

            // Reloads both the profile and the feed, and sets a new timeStamp for the header. The
            // spinner is switched off at once while both requests finish in the background.
            swipeRefresh.setOnRefreshListener {
                loadArtistProfile()
                lifecycleScope.launch(Dispatchers.IO) {
                    viewModel.refresh()
                    timeStamp = System.currentTimeMillis().toString()
                }
                swipeRefresh.isRefreshing = false
            }

            // Pull-to-refresh only while the app bar is fully expanded
            appBar.addOnOffsetChangedListener { _, verticalOffset ->
                swipeRefresh.isEnabled = (verticalOffset == 0)
            }
        }

        // Logs a screen view with the localized "today" string as its item_id.
        ScreenAnalytics.INSTANCE.logView(Pair("item_id", getString(R.string.today)))

        // Sets the point view's visibility only once, at creation; onResume only rebinds it.
        if (LoginPresenter.UserSession.isLoggedIn(this)) {
            binding.pocketPointView.isVisible = true
        } else {
            binding.pocketPointView.isVisible = false
        }

        // Starts the asynchronous profile request; the fresh timeStamp is the first key given to
        // ProfileUI.
        loadArtistProfile()
        timeStamp = System.currentTimeMillis().toString()
    }

    override fun onResume() {
        super.onResume()

        if (LoginPresenter.UserSession.isLoggedIn(this)) {
            // Rebinds on every resume while logged in. Its visibility stays as onCreate left it.
            binding.pocketPointView.bind(this, true, null)
        }
    }

    private fun loadArtistProfile() {
        // Requests the artist with the current language, groupNo (null on the first call) and
        // artistMbNo. The msg field of the success response is shown as a popup.
        RetrofitClient.createApi(ApiConfig.ArtistService::class.java)
            .getArtists(LanguageBroadcastReceiver.getLanguage(), groupNo, artistMbNo)
            .enqueue(object : ApiCallback(this) {
                override fun onSuccess(obj: JsonObject) {
                    showPopup(JsonUtils.getString(obj, "msg", ""), "chat_popup")
                }

                override fun onBody(obj: JsonObject) {
                    // Only the first entry of "artists" is used. An empty array leaves every state
                    // field unchanged, so the screen stays hidden.
                    val artists: ArrayList<JsonObject> = JsonUtils.getStringList(obj, "artists")
                    if (artists.size > 0) {
                        artistInfo = artists[0]
                        useYn = JsonUtils.getBoolean(artistInfo, "use_yn", false)
                        if (useYn) {
                            // A subscription check is made only when the artist offers
                            // subscriptions (subscription_yn) and the user is logged in.
                            if (JsonUtils.getBoolean(artistInfo, "subscription_yn", false)) {
                                checkSubscription()
                            }
                            // groupNo is taken only once. Because the feed was first loaded
                            // without a group, the feed is refreshed so the new value applies. A
                            // negative group_no leaves it null and skips the refresh.
                            if (groupNo == null) {
                                val no = JsonUtils.getInt(artistInfo, "group_no", -1)
                                if (no >= 0) {
                                    groupNo = no
                                    lifecycleScope.launch(Dispatchers.IO) { viewModel.refresh() }
                                }
                            }
                        } else {
                            // An artist with use_yn false gets a dialog that cannot be cancelled,
                            // and confirming it finishes the activity.
                            val popup = ImageDialog().setMessage(getString(2132017906))
                            popup.setConfirmText(getString(2132017342)).setCancelable2(false)
                            popup.setCallback(object : DialogCallback() {
                                override fun onConfirm() {
                                    finish()
                                }
                            })
                            popup.show(supportFragmentManager, "finish_popup")
                        }
                    }
                }
            })
    }

    private fun checkSubscription() {
        // After the active subscriptions are queried, every owned item whose artist_mb_no matches
        // this artist sets the day count and subscribed; with no match, nothing changes. Example:
        // an owned item with artist_mb_no 57 and subscription_consec_days 12, on artist 57, shows
        // the badge "+ 12"; if the days field is missing, the count becomes -1 and the badge stays
        // hidden although subscribed is true.
        if (LoginPresenter.UserSession.isLoggedIn(this)) {
            billingManager?.queryActiveSubscriptions { _ ->
                billingManager?.ownedItems?.items?.forEach { subscription ->
                    if (artistMbNo == JsonUtils.getInt(subscription, "artist_mb_no", -1)) {
                        subscriptionConsecDays = JsonUtils.getInt(subscription, "subscription_consec_days", -1)
                        subscribed = true
                    }
                }
            }
        }
    }

    private fun purchaseSubscription() {
        // Once the user's points are refreshed, this takes the first owned item that has
        // android_purchase and prefixes its product_id. For example, "gold" becomes
        // "android_gold". It loads the details for that id as a "subs" product. If there is no
        // such item, the loading indicator is hidden and nothing else happens.
        LoginPresenter.UserSession.refreshUserPoints(this) { _ ->
            val product = billingManager?.ownedItems?.items
                ?.firstOrNull { JsonUtils.hasValue(it, "android_purchase") }
            if (product != null) {
                val productId = "android_" + JsonUtils.getString(product, "product_id", "")
                if (productId.length > 0) {
                    val productIds = ArrayList<String>()
                    productIds.add(productId)
                    billingManager?.loadSkuDetails("subs", productIds) {
                        onProductDetailsLoaded(productId)
                    }
                    return@refreshUserPoints
                }
            }
            hideLoading()
        }
    }

    private fun onProductDetailsLoaded(productId: String) {
        // Looks up the details under the same prefixed id that purchaseSubscription requested. If
        // no entry is found, only the loading indicator is hidden.
        val details: ProductDetails? = billingManager?.skuDetailsMap?.get(productId)
        if (details != null) {
            showPurchasePopup(productId, artistInfo, details)
        } else {
            hideLoading()
        }
    }

    private fun showPurchasePopup(productId: String, artist: JsonObject, details: ProductDetails) {
        // Stores the artist on the shared manager, then reads it back so the name shown is the one
        // the manager now holds.
        billingManager?.artistJson = artist
        val selectedArtist = billingManager?.artistJson

        // Builds "label : value" lines: the product description, a fixed label/value pair, the
        // artist name, and the price only when priceOf gives a non-empty string. A final pair
        // follows with no trailing newline.
        val builder = StringBuilder()
        val description = details.description
        val priceText = priceOf(details)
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
        builder.append(JsonUtils.getString(selectedArtist, "artist_name", ""))
        builder.append("\n")
        if (priceText.length > 0) {
            builder.append(getString(2132018070))
            builder.append(" : ")
            builder.append(priceText)
            builder.append("\n")
        }
        // message is the same builder, with the last line appended.
        val message = builder.append(getString(2132018067)).append(" : ").append(getString(2132018068))

        // Launched on the main dispatcher so the dialog is built and shown on the UI thread,
        // whichever thread called in. hideLoading below runs right after the launch, before the
        // dialog appears.
        lifecycleScope.launch(Dispatchers.Main) {
            val popup = PurchaseInfoDialog().setProductInfoTitle(getString(2132017934))
                .setSubTermTitle(getString(2132017942)).setContent(message.toString())
            popup.setConfirmText(getString(2132017179))
            popup.setTitle(getString(2132017678))
            popup.setCancelText(getString(android.R.string.cancel)).setCancelable2(true)
            // Confirming only starts the purchase; its result arrives through
            // subscriptionListener.handle.
            popup.setCallback(object : DialogCallback() {
                override fun onConfirm() {
                    billingManager?.startBillingConnection("subscription", productId)
                }
            })
            popup.show(supportFragmentManager, "purchase_sub_msg_popup")
        }
        hideLoading()
    }

    private fun loadFeedPaging() {
        // viewModels() keeps the ViewModel across activity recreation, so a later onCreate replaces
        // the loader installed by the earlier activity and reloads the feed.
        val hadLoader = viewModel.getLoader() != null

        // Runs each time Paging asks for a page. The request runs with execute(), so it blocks the
        // calling thread, and it reads groupNo and sortOrder as they are at that moment. A null
        // body becomes an empty string before parsing.
        viewModel.setLoader { params: PagingSource.LoadParams<Int> ->
            val key = if (params.key != null) params.key as Int else null
            // The key (the last feed number of the previous page) goes out as feed_no.
            val response: String = RetrofitClient.createApi(ApiConfig.FeedService::class.java).getFeeds(
                LanguageBroadcastReceiver.getLanguage(),
                key,
                groupNo,
                "A",
                params.loadSize,
                null,
                sortOrder,
                null,
                artistMbNo,
                null,
                null
            ).execute().body() ?: ""
            // Logs the raw response text under the "feed" tag.
            Logger.debug("feed", response)

            val feedJson = JsonUtils.parseJsonObject(response)
            val feeds = ArrayList<JsonItemViewModel>()
            for (item in JsonUtils.getStringList(feedJson, "feeds")) {
                feeds.add(JsonItemViewModel(item))
            }
            // Each page's users are merged into the shared map, keyed by artist_no; a user with no
            // artist_no is stored under -1.
            for (user in JsonUtils.getStringList(feedJson, "users")) {
                synchronized(usersByArtistNo) {
                    usersByArtistNo[JsonUtils.getInt(user, "artist_no", -1)] = user
                }
            }

            // The last feed's id becomes the next key. For example, a page ending at feed 812
            // makes the next request send 812 as feed_no. An empty page gives null, which ends the
            // paging.
            val nextKey = if (feeds.size > 0) feeds.last().id else null
            PagingSource.LoadResult.Page(feeds, getPrevKey(params), nextKey)
        }
        // Only a ViewModel that already had a loader needs a refresh; a new one starts loading
        // when FeedList first collects its flow.
        if (hadLoader) {
            lifecycleScope.launch(Dispatchers.IO) { viewModel.refresh() }
        }
    }

    @Composable
    fun ImageUI() {
        val images: ArrayList<JsonObject> = JsonUtils.getStringList(artistInfo, "detail_imgs")
        val profileInfo = JsonUtils.getJsonObject(artistInfo, "profile_info")
        val artistImg = if (profileInfo.isEmpty()) "" else JsonUtils.getString(profileInfo, "mb_img", "")
        val pagerState = rememberPagerState(pageCount = { images.size })

        ConstraintLayout(modifier = Modifier.wrapContentHeight()) {
            val (pager, subscriptionDay) = createRefs()

            HorizontalPager(
                state = pagerState,
                modifier = Modifier.constrainAs(pager) { top.linkTo(parent.top) }
            ) { page ->
                // A tap opens the viewer on this image, with the whole list to swipe through.
                AsyncImage(
                    JsonUtils.getString(images[page], "img", ""),
                    "",
                    Modifier.fillMaxWidth().clickable {
                        ActMediaViewer.startForList(this@ActArtistProfileJC, null, images[page], getItems = { images })
                    },
                    contentScale = androidx.compose.ui.layout.ContentScale.Crop
                )
            }

            // The modifier, tap handler included, takes effect only when SubscriptionDayUI draws
            // its Row. A tap starts a purchase only while not subscribed.
            SubscriptionDayUI(
                artistImg,
                Modifier.constrainAs(subscriptionDay) {
                    start.linkTo(parent.start)
                    bottom.linkTo(parent.bottom)
                }.clickable { if (!subscribed) purchaseSubscription() }
            )
        }
    }

    @Composable
    fun SubscriptionDayUI(artistImg: String, modifier: Modifier) {
        if (subscriptionConsecDays > 0) {
            Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
                // My profile image and the artist's image, overlapping
                Box(modifier = Modifier.wrapContentSize()) {
                    AsyncImage(
                        ImageRequest.Builder(LocalContext.current)
                            .data(LoginPresenter.UserSession.getUserString(this@ActArtistProfileJC, "img", ""))
                            .placeholder(2131231392).build(),
                        "",
                        Modifier.size(24.dp).clip(CircleShape),
                        contentScale = androidx.compose.ui.layout.ContentScale.Crop
                    )
                    AsyncImage(
                        ImageRequest.Builder(LocalContext.current).data(artistImg)
                            .placeholder(2131231392).build(),
                        "",
                        Modifier.padding(start = 12.dp).size(24.dp).clip(CircleShape),
                        contentScale = androidx.compose.ui.layout.ContentScale.Crop
                    )
                }

                CText(
                    "+ $subscriptionConsecDays",
                    Modifier.padding(start = 4.dp),
                    Color.Red,
                    14.dp2sp()
                )

                val infiniteTransition = rememberInfiniteTransition(label = "infinite transition")
                // The scale goes from 1.0 to 1.5 in 700 ms and back in reverse, so one full pulse
                // takes 1400 ms.
                val scale by infiniteTransition.animateFloat(
                    initialValue = 1.0f,
                    targetValue = 1.5f,
                    animationSpec = infiniteRepeatable(
                        animation = tween(
                            durationMillis = 700,
                            easing = { AccelerateDecelerateInterpolator().getInterpolation(it) }
                        ),
                        repeatMode = RepeatMode.Reverse
                    ),
                    label = "scale"
                )
                Icon(
                    painter = painterResource(2131231322),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp)
                        .graphicsLayer {
                            // The scale is applied in a graphics layer around the centre, so the
                            // pulse grows the icon's drawing without changing the space the Row
                            // gives it.
                            scaleX = scale
                            scaleY = scale
                            transformOrigin = TransformOrigin.Center
                        }
                        .padding(start = 5.dp),
                    tint = Color.White
                )
            }
        }
    }

    @Composable
    fun ProfileUI(timeStamp: String) {
        val profileInfo = JsonUtils.getJsonObject(artistInfo, "profile_info")

        Row(
            modifier = Modifier.padding(start = 20.dp, top = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            CText(
                JsonUtils.getString(profileInfo, "mb_nick", ""),
                Modifier,
                Color.Black,
                18.dp2sp()
            )
            Icon(
                painter = painterResource(2131231361),
                contentDescription = "",
                modifier = Modifier.padding(start = 7.dp),
                tint = Color.White
            )
        }

        val greetings = JsonUtils.getString(profileInfo, "pf_greetings", "")
        // The greeting pill appears only when pf_greetings is non-empty, and it is cut to one line
        // with an ellipsis.
        if (greetings.length > 0) {
            val borderColor = colorResource(2131100432)
            Row(
                modifier = Modifier.padding(start = 20.dp, top = 18.dp, end = 20.dp)
                    .fillMaxWidth()
                    .border(1.dp, borderColor, RoundedCornerShape(50)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Three small outlined circles in front of the greeting
                Canvas(modifier = Modifier.width(30.dp).padding(start = 14.dp)) {
                    val strokeWidth = 1.2.dp.toPx()
                    val gap = 2.7.dp.toPx()
                    // Centres fall at x = i × (5dp + 2.7dp), that is 0, 7.7dp and 15.4dp, a
                    // quarter of the way down the canvas, each with a radius of 2.4dp.
                    for (i in 0 until 3) {
                        val radius = 2.4.dp.toPx()
                        val step = 5.dp.toPx()
                        drawCircle(
                            color = borderColor,
                            radius = radius,
                            center = Offset(step * i + i * gap, size.height / 4),
                            style = Stroke(width = strokeWidth)
                        )
                    }
                }
                CText(
                    greetings,
                    Modifier.padding(start = 10.dp, top = 8.dp, bottom = 8.dp).weight(1.0f),
                    Color.Black,
                    12.dp2sp(),
                    textAlign = TextAlign.Left,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // Matches the 30dp width of the circle canvas so the text sits between equal
                // margins.
                Spacer(modifier = Modifier.width(30.dp))
            }
        }

        // Rows are added in a fixed order (birthday, group, SNS, hobby, specialty), and any empty
        // field is skipped.
        val items = ArrayList<TableData>()
        val birth = JsonUtils.getString(profileInfo, "mb_birth", "")
        if (birth.length > 0) {
            items.add(TableData(0, stringResource(R.string.birthday), birth))
        }

        // The group name comes from GroupCache, looked up by the artist's group_no. A group that
        // is not cached, or a missing group_no (-1), adds no row.
        val group = GroupCache.getMap()[JsonUtils.getInt(artistInfo, "group_no", -1)]
        if (group != null) {
            items.add(TableData(0, stringResource(2132017908), JsonUtils.getString(group, "group_name", "")))
        }

        val snsX = JsonUtils.getString(profileInfo, "pf_sns_x", "")
        val snsInstagram = JsonUtils.getString(profileInfo, "pf_sns_instagram", "")
        if (snsX.length > 0 || snsInstagram.length > 0) {
            // Type 1 rows carry no value text; their content comes from the TableInfo content below and shows
            // only the links that are non-empty.
            items.add(TableData(1, "SNS", ""))
        }

        val hobby = JsonUtils.getString(profileInfo, "pf_hobby", "")
        if (hobby.length > 0) {
            items.add(TableData(0, stringResource(R.string.hobby), hobby))
        }

        val specialty = JsonUtils.getString(profileInfo, "pf_specialty", "")
        if (specialty.length > 0) {
            items.add(TableData(0, stringResource(R.string.specialty), specialty))
        }

        // Type 0 rows show their value; the type 1 (SNS) row shows the links that are non-empty.
        TableInfo(
            items,
            14.dp2sp(),
            Modifier.wrapContentHeight().fillMaxWidth().padding(start = 20.dp, top = 18.dp, end = 20.dp),
            spacing = 16.dp,
            textColor = Color(0xFF828282)
        ) { item, modifier ->
            if (item.id == 0) {
                // Type 0 rows show the stored value in black.
                CText(item.value, modifier, Color.Black, 14.dp2sp())
            } else {
                Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
                    if (snsX.isNotEmpty()) {
                        CText(
                            "X",
                            Modifier.clickable {
                                // Each SNS link opens in the in-app web view, with
                                // EXTRA_IS_FORCE_INNER set to true.
                                startActivity(
                                    Intent(this@ActArtistProfileJC, ActWebView::class.java)
                                        .putExtra("EXTRA_WEB_URL", snsX)
                                        .putExtra("EXTRA_IS_FORCE_INNER", true)
                                )
                            },
                            Color(0xFF1B92FF),
                            14.dp2sp()
                        )
                    }
                    if (snsInstagram.isNotEmpty()) {
                        CText(
                            "Instagram",
                            Modifier.padding(start = 10.dp).clickable {
                                startActivity(
                                    Intent(this@ActArtistProfileJC, ActWebView::class.java)
                                        .putExtra("EXTRA_WEB_URL", snsInstagram)
                                        .putExtra("EXTRA_IS_FORCE_INNER", true)
                                )
                            },
                            Color(0xFF1B92FF),
                            14.dp2sp()
                        )
                    }
                }
            }
        }

        // A non-empty pf_link is shown as one tappable line that opens the same web view.
        val link = JsonUtils.getString(profileInfo, "pf_link", "")
        if (link.length > 0) {
            IconText(
                Modifier.padding(start = 20.dp, top = 18.dp).clickable {
                    startActivity(
                        Intent(this@ActArtistProfileJC, ActWebView::class.java)
                            .putExtra("EXTRA_WEB_URL", link)
                            .putExtra("EXTRA_IS_FORCE_INNER", true)
                    )
                },
                2131231333,
                spacing = 10.dp,
                text = link,
                textColor = Color(0xFF1B92FF),
                fontSize = 14.dp2sp(),
                fontWeight = FontWeight.Normal,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }

        // The memo is display-only, with no tap handler.
        val memo = JsonUtils.getString(profileInfo, "pf_memo", "")
        if (memo.length > 0) {
            IconText(
                Modifier.padding(start = 20.dp, top = 18.dp),
                2131231362,
                spacing = 10.dp,
                text = memo,
                textColor = Color(0xFF707070),
                fontSize = 14.dp2sp(),
                fontWeight = FontWeight.Normal,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }

    @Composable
    fun FeedList() {
        val feed = viewModel.getPagingFlow().collectAsLazyPagingItems()

        if (feed.loadState.refresh != LoadState.Loading) {
            val nestedScrollConnection = rememberNestedScrollInteropConnection()
            if (feed.itemCount > 0) {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier.fillMaxSize().padding(top = 12.dp).nestedScroll(nestedScrollConnection),
                    contentPadding = PaddingValues(14.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Reading feed[index] also tells Paging which items are in view, so scrolling
                    // near the end asks the loader for the next page.
                    items(count = feed.itemCount) { index ->
                        val feedItem = feed[index] as JsonItemViewModel?
                        if (feedItem != null) {
                            // A tap opens the feed's replies. A feed without "artist_no" shows the
                            // user stored under -1.
                            val user = synchronized(usersByArtistNo) {
                                usersByArtistNo[JsonUtils.getInt(feedItem.jsonObj, "artist_no", -1)]
                            }
                            // Each cell has a 1:1 ratio, so the items are square.
                            FeedGridItem(feedItem.jsonObj, user, Dimension.ratio("1:1")) {
                                startActivity(
                                    Intent(this@ActArtistProfileJC, ActFeedReply::class.java)
                                        .putExtra("EXTRA_SEQ", feedItem.id)
                                )
                            }
                        }
                    }
                }
            } else {
                // With no items, a list wired to the same nested scroll connection shows the empty
                // state: the artist viewing their own profile is asked to post first, everyone else
                // to keep watching.
                LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(top = 26.dp).nestedScroll(nestedScrollConnection)
                ) {
                    item {
                        Box(modifier = Modifier.fillMaxWidth().height(300.dp), contentAlignment = Alignment.Center) {
                            // Compares the logged-in user number with artistMbNo to decide which
                            // message to show.
                            val text = if (LoginPresenter.UserSession.getUserNo() == artistMbNo) R.string.profile_be_first_write else R.string.profile_keep_watch
                            CText(stringResource(text), Modifier, Color.Black, 18.dp2sp(), textAlign = TextAlign.Center)
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun ShowBottomSheet() {
        if (bottomSheetVisible) {
            val colors = SelectorColors(selectedTextColor = colorResource(2131100432))
            val selectedIndex = if (sortOrder != "desc") 1 else 0
            val sortItems = arrayListOf(stringResource(R.string.latest), stringResource(R.string.oldest))

            modalBottomSheet(
                colors,
                48.dp,
                selectedIndex,
                sortItems,
                { bottomSheetVisible = false },
                { index ->
                    sortOrder = if (index == 0) "desc" else "asc"
                    viewModel.refresh()
                }
            )
        }
    }
}
