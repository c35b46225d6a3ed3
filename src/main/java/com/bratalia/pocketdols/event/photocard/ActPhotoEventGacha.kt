/*
 * Runs a photo card draw screen for one event: the event JSON arrives as the EXTRA_JSON intent
 * extra, and three FlipCardView cards (binding.b, c, d) wait to be tapped. A tap checks the login
 * and point balance, calls drawCard, and loads the returned card images into the three cards. The
 * reveal waits on two signals: flipDone is set when every card reports its image loaded, and
 * pointShown is set when the point view fade ends. Whichever finishes last starts the zoom, which
 * then updates the horizontal list of drawn cards in cardAdapter. A two-page tab pager shows the
 * event header and a grid of all event cards from getEventCards, and both pages can update the
 * shared header holder.
 */
package com.bratalia.pocketdols.event.photocard

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.api.ApiConfig
import app.api.RetrofitClient
import app.billing.BuyStartIndex
import app.binding.ActPhotoEventGachaBinding
import app.binding.ItemPhotoCardBinding
import app.binding.ItemPhotoCardHeaderBinding
import app.bottomsheet.DialogCallback
import app.dialog.ImageDialog
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginPresenter.UserSession
import com.bratalia.pocketdols.purchase.buy.ActBuyInapp
import common.lib.base.RVBase
import common.lib.base.RVLinearManager
import app.layout.JsonUtils
import network.ApiCallback
import app.ui.recycler.BaseActivity

class ActPhotoEventGacha : BaseActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate before any other member touches a view, so any code path that runs
     * earlier would throw on access.
     */
    lateinit var binding: ActPhotoEventGachaBinding

    /**
     * Parsed from the EXTRA_JSON extra; onCreate finishes the activity when this stays null, so
     * later code reads event_no, group_name and img_detail from it.
     */
    private var eventJson: JsonObject? = null
    private var cardAdapter: CardAdapter? = null
    /**
     * Base delay in milliseconds for the cards' return animation; dismissCards resets it to 100
     * and each card's delay callback then doubles it.
     */
    var animDelay = 0

    /**
     * Pixel margin placed on both sides of each list item, which is why computeCardSize subtracts
     * it twice.
     */
    val cardMargin = ViewUtils.dpToPx(2f)
    /**
     * card_no of the card last drawn, or -1 before any draw; CardViewHolder shows the matching
     * item at full opacity.
     */
    private var selectedCardNo = -1

    private var selectedJson: JsonObject? = null
    private var selectedView: FlipCardView? = null
    val cardViews = ArrayList<FlipCardView>()
    /**
     * Only the keys matter here: the map counts distinct card views whose image has loaded in the
     * current draw. showCardResults clears it before each draw.
     */
    val flippedCards = HashMap<FlipCardView, Boolean>()
    /**
     * Set false when the point fade starts and true when it ends; onAllCardsFlipped proceeds only
     * when this and flipDone are both true.
     */
    var pointShown = false
    var flipDone = false
    /**
     * Cached on first use by computeCardSize and then reused for every list item.
     */
    var cardSize: Point? = null
    private var tabAdapter: TabPagerAdapter? = null
    /**
     * Set when the pager creates its page 0 view holder; draw results and grid loads use it with
     * !!, so that page must be created before either runs.
     */
    private var headerHolder: TabPagerAdapter.HeaderViewHolder? = null

    /**
     * Counts loaded cards. Once all three views have reported, flipDone is set inside a post on
     * selectedView, so onAllCardsFlipped runs after the current callback returns and not inside
     * the image load.
     */
    private val flipListener = object : FlipCardView.FlipListener {
        override fun onImageLoaded(cardView: FlipCardView) {
            flippedCards[cardView] = true

            if (flippedCards.size >= cardViews.size)
                selectedView!!.post {
                    flipDone = true
                    onAllCardsFlipped()
                }
        }
    }

    /**
     * Derives the list item size from the height of binding.q. Example: height 320 px with a 4 px
     * margin gives an image height of 312 and a width of 312 / 1.5507246 ≈ 201, so Point(201,
     * 312). The result is cached, so later changes to the height are not picked up.
     */
    private fun computeCardSize(): Point {
        if (cardSize == null) {
            val imageSize = binding.q.height - cardMargin - cardMargin
            // card image ratio (height / width)
            cardSize = Point((imageSize / 1.5507246f).toInt(), imageSize)
        }
        return cardSize!!
    }

    /**
     * Uses the display metrics in pixels, which are not adjusted for any window insets.
     */
    private fun getScreenSize(): Point {
        val displayMetrics: DisplayMetrics = resources.displayMetrics
        return Point(displayMetrics.widthPixels, displayMetrics.heightPixels)
    }

    /**
     * Sends the cards away, hides the drawn card list, slides panel k down by its own height and
     * hides it once the slide ends. It then rebinds pager item 1, which makes GridViewHolder fetch
     * the collection again so newly drawn cards appear.
     */
    private fun hideResultPanel() {
        dismissCards()
        binding.q.visibility = View.INVISIBLE

        binding.k.animate().translationY(binding.k.height.toFloat())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        binding.k.visibility = View.INVISIBLE
                    }
                })
                .setDuration(400).start()

        tabAdapter!!.notifyItemChanged(1)
    }

    /**
     * Handles only "FunEventPhotoViewer", whose arguments are positional: view, URL string,
     * non-null Rect and JSON item. A null Rect throws at the cast. Every action returns null.
     */
    override fun dispatchAction(action: String, vararg obj: Any?): Any? {
        when (action) {
            "FunEventPhotoViewer" -> {
                binding.u.show(obj[0] as View?, obj[1] as String?, obj[2] as Rect, obj[3] as JsonObject?)
            }
        }
        return null
    }

    /**
     * Each card gets a quarter of the screen width and keeps the card ratio. Example: a width of
     * 1080 gives 270 × 418, because 270 × 1.5507246 = 418.7 and is truncated.
     */
    private fun setupCardView(cardView: FlipCardView) {
        cardView.setFling(false)
        cardView.setOnClickListener(this)

        val limitSize = getScreenSize().x / 4f
        cardView.resize(limitSize.toInt(), (limitSize * 1.5507246f).toInt())
    }

    /**
     * Merges a newly drawn card into cardAdapter. If the card_no is already listed, its card_cnt
     * badge goes up, and a missing card_cnt counts as one copy, so it becomes 2. Otherwise the
     * card is inserted at position 0. The list then scrolls to the affected position.
     */
    private fun updateSelectedCard(json: JsonObject) {
        var isCache = false
        val oldCardNo = selectedCardNo
        var position = 0

        for (index in 0 until cardAdapter!!.itemCount) {
            val data = cardAdapter!!.items[index] as JsonObject

            // The two defaults differ (-1 against -2), so a list item and a drawn card that both
            // lack card_no are never treated as the same card.
            if (JsonUtils.getInt(data, "card_no", -1) == JsonUtils.getInt(json, "card_no", -2)) {
                val cnt = if (JsonUtils.hasValue(data, "card_cnt")) {
                    data["card_cnt"].asInt + 1
                }
                else {
                    2
                }

                data.addProperty("card_cnt", cnt)
                selectedCardNo = JsonUtils.getInt(data, "card_no", -1)
                cardAdapter!!.notifyItemChanged(index)

                isCache = true
                position = index
                break
            }
        }

        if (!isCache) {
            selectedCardNo = JsonUtils.getInt(json, "card_no", -1)
            cardAdapter!!.insertItem(position, json)
            // selectedJson is the same object passed in as json by onAllCardsFlipped, so this sets
            // the show flag on the inserted item, and bindItem then loads its thumbnail.
            selectedJson!!.addProperty("show", true)
        }

        // The previous selection has to be rebound so its alpha drops back to 0.5; the new one was
        // already rebound or inserted above.
        if (oldCardNo != selectedCardNo) {
            for (o in 0 until cardAdapter!!.itemCount) {
                if (oldCardNo == JsonUtils.getInt(cardAdapter!!.items[o] as JsonObject, "card_no", -1)) {
                    cardAdapter!!.notifyItemChanged(o)
                    break
                }
            }
        }
        binding.q.smoothScrollToPosition(position)
    }

    /**
     * Makes the view VISIBLE first, so a fade-in from alpha 0 can be seen. When hiding, the target
     * visibility is applied only after the 300 ms fade ends. Passing a null listener when showing
     * drops any pending hide listener, so an earlier fade-out cannot hide the view again.
     */
    private fun fadeView(view: View, visible: Int) {
        view.visibility = View.VISIBLE

        if (visible == View.VISIBLE) {
            view.animate().alpha(1f).setDuration(300)
                    .setListener(null)
                    .start()
        }
        else {
            view.animate().alpha(0f).setDuration(300)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            view.visibility = visible
                        }
                    }).start()
        }
    }

    /**
     * Needs at least as many cards in the array as there are card views. Entry 0 always goes to
     * the tapped card, and entries 1, 2 go to the other cards in cardViews order. Only the tapped
     * card is loaded with true as the second argument.
     */
    private fun showCardResults(cards: JsonArray) {
        flippedCards.clear()

        selectedJson = cards[0].asJsonObject
        selectedView!!.loadImage(FlipCardView.getThumbUrl(selectedJson), true, flipListener)

        var idx = 1
        for (i in 0 until cardViews.size) {
            val cardView = cardViews[i]

            if (cardView != selectedView) {
                val card = cards[idx].asJsonObject
                cardView.loadImage(FlipCardView.getThumbUrl(card), false, flipListener)
                idx += 1
            }
        }
    }

    /**
     * Always returns true, so every touch on panel k is consumed and does not reach the views
     * behind it.
     */
    private fun consumeTouch(view: View, event: MotionEvent): Boolean {
        return true
    }

    /**
     * Runs only when the first card shows its back, is enabled, and a card has been chosen. Each
     * card slides left past its own position plus three widths, and once that slide ends it jumps
     * to the right edge of panel k and slides back. The return delays grow as 200, 400 and 800 ms
     * for the three cards because each callback doubles animDelay.
     */
    private fun dismissCards() {
        if (!cardViews[0].isFrontVisible && cardViews[0].isEnabled && selectedView != null) {
            animDelay = 100

            fadeView(binding.h, View.INVISIBLE)
            fadeView(binding.n, View.INVISIBLE)
            fadeView(binding.i, View.INVISIBLE)
            fadeView(binding.q, View.INVISIBLE)
            fadeView(binding.l, View.INVISIBLE)
            fadeView(binding.g, View.VISIBLE)

            for (i in cardViews.indices) {
                val card = cardViews[i]

                card.animate().setInterpolator(DecelerateInterpolator()).setDuration(600)
                        .translationX(-card.x - card.width - card.width - card.width)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                // each card comes back after a delay that doubles per card
                                card.postDelayed(Runnable {
                                    card.translationX = binding.k.width.toFloat()
                                    card.translationY = 0f

                                    card.animate().translationY(0f).translationX(0f)
                                            .setDuration(400)
                                            .setListener(null)
                                            .start()
                                }, animDelay.let { animDelay += it; animDelay }.toLong()
                                )
                            }
                        })
                        .start()

                // Flipping is requested right away, while the slide-out animation is still
                // running.
                card.setFlip(true)
            }
        }
    }

    /**
     * Called from both the flip listener and the point fade's end, and acts only once both flags
     * are set. The tapped card zooms to the center; the other cards zoom in, and only the
     * non-selected card at index 1 receives the returned allPointAnim. The zoom's end callback
     * enables the cards again, updates the drawn list and fades in the result views.
     */
    private fun onAllCardsFlipped() {
        if (pointShown && flipDone) {
            val allPointAnim = selectedView!!.zoomToCenter(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    setButtonsEnabled(
                            true
                    )
                    updateSelectedCard(selectedJson!!)

                    fadeView(binding.n, View.VISIBLE)
                    fadeView(binding.i, View.VISIBLE)
                    fadeView(binding.h, View.VISIBLE)
                    fadeView(binding.l, View.VISIBLE)
                    fadeView(binding.q, View.VISIBLE)
                    fadeView(binding.l, View.VISIBLE)
                    fadeView(binding.g, View.INVISIBLE)
                }
            })

            for (i in cardViews.indices) {
                if (cardViews[i] != selectedView) {
                    if (i != 1) {
                        cardViews[i].zoomIn(null)
                    }
                    else {
                        cardViews[i].zoomIn(allPointAnim)
                    }
                }
            }
        }
    }

    /**
     * Disables the cards first so a second tap cannot start another draw. Every early exit below
     * re-enables them: the dialog path, the error callback and a false login result. The success
     * path leaves them disabled until the zoom ends in onAllCardsFlipped.
     */
    private fun onCardTapped(card: FlipCardView) {
        setButtonsEnabled(false)

        if (card.isFrontVisible) {
            flipDone = false
            selectedView = card
            UserSession.requireLogin(this, false, true, { r: Boolean ->
                if (r) {
                    // When this session check holds and mb_point is below 5, which includes a
                    // missing value read as -1, a dialog offers the point purchase screen and no
                    // draw is requested.
                    if (!UserSession.isLoggedIn(CApp.getContext()) &&
                            JsonUtils.getInt(UserSession.getUserJson(CApp.getContext()), "mb_point", -1) < 5) {
                        val dialog = ImageDialog()
                                .setMessage(getString(R.string.chat_letter_empty_msg)).setConfirmText(
                                        getString(
                                                android.R.string.ok
                                        )
                                ).setCancelText(getString(R.string.cancel))
                                .setCancelable2(false)
                        dialog.setCallback(object : DialogCallback() {
                            override fun onCancel() {}
                            override fun onConfirm() {
                                startActivity(
                                        Intent(
                                                this@ActPhotoEventGacha,
                                                ActBuyInapp::class.java
                                        ).putExtra(
                                                "EXTRA_START_INDEX",
                                                BuyStartIndex.pointIndex()
                                        )
                                )
                            }
                        })
                        dialog.show(
                                supportFragmentManager,
                                "purchase_latter_popup"
                        )

                        setButtonsEnabled(true)
                        return@requireLogin Unit
                    }

                    // The fade starts before the request, so its end and the image loads can
                    // finish in either order; onAllCardsFlipped waits for both.
                    fadeOutPointView()

                    val service = RetrofitClient.createApi(ApiConfig.PhotoCardService::class.java)
                    service.drawCard(
                            LanguageBroadcastReceiver.getLanguage(),
                            JsonUtils.getInt(eventJson, "event_no", -1), 1
                    )
                            .enqueue(object : ApiCallback(this@ActPhotoEventGacha) {
                                // Despite its name, this callback gets the failure body here: it
                                // shows its msg and re-enables the cards.
                                override fun onSuccess(failure: JsonObject) {
                                    setButtonsEnabled(true)
                                    showMessage(
                                            JsonUtils.getString(failure, "msg", ""),
                                            "network_popup"
                                    )
                                }

                                override fun onBody(obj: JsonObject) {
                                    val arr = JsonUtils.getJsonArray(obj, "buys")
                                    // showCardResults runs once for each entry in buys, and each
                                    // run reloads the same three views, so a later entry replaces
                                    // what an earlier one loaded.
                                    for (x in 0 until arr.size()) {
                                        val buy = arr[x].asJsonObject
                                        val cards = buy["cards"].asJsonArray

                                        showCardResults(cards)
                                    }
                                    binding.j.refresh(this@ActPhotoEventGacha)

                                    // cards_complete counts as complete only when it equals "Y" in
                                    // any case; a missing value reads as "" and is not complete.
                                    val isComplete = "Y".equals(
                                            JsonUtils.getString(
                                                    obj,
                                                    "cards_complete",
                                                    ""
                                            ), ignoreCase = true
                                    )
                                    headerHolder!!.setHeaderComplete(isComplete)
                                    if (isComplete) {
                                        // Uses the event's group_name when present and the literal
                                        // "Idol" otherwise, formatted into the same completion
                                        // string.
                                        val message =
                                                if (JsonUtils.hasValue(eventJson, "group_name")) {
                                                    String.format(
                                                            getString(R.string.photo_card_complete_popup),
                                                            JsonUtils.getString(
                                                                    eventJson,
                                                                    "group_name",
                                                                    ""
                                                            )
                                                    )
                                                }
                                                else {
                                                    String.format(
                                                            getString(R.string.photo_card_complete_popup),
                                                            "Idol"
                                                    )
                                                }
                                        val dialog = ImageDialog().setMessage(message)
                                                .setConfirmText(getString(R.string.close))
                                                .setCancelable2(false)
                                        dialog.setCallback(object : DialogCallback() {
                                            override fun onCancel() {}
                                            override fun onConfirm() {
                                                hideResultPanel()
                                            }
                                        })
                                        dialog.show(supportFragmentManager, "card_complete")
                                    }
                                }
                            })
                }
                else {
                    setButtonsEnabled(true)
                }
            }, null)
        }
    }

    /**
     * Enabling covers only the three card views; the other buttons keep their own state.
     */
    private fun setButtonsEnabled(isEnabled: Boolean) {
        binding.b.isEnabled = isEnabled
        binding.c.isEnabled = isEnabled
        binding.d.isEnabled = isEnabled
    }

    /**
     * Page 0 is the notice header and page 1 is the card grid. Each item is a title string that
     * the view holders also receive in bind. With offscreenPageLimit 2, both pages can be created
     * while either one is shown.
     */
    private fun setupTabs() {
        tabAdapter = TabPagerAdapter()
        tabAdapter!!.addItem(getString(R.string.event_notice))
        tabAdapter!!.addItem(getString(R.string.photo_my_card))

        binding.t.offscreenPageLimit = 2
        binding.t.adapter = tabAdapter

        TabLayoutMediator(
                binding.r,
                binding.t
        ) { tab: TabLayout.Tab, position: Int -> configureTab(tab, position) }.attach()

    }

    /**
     * Tab titles come from the same strings the adapter holds, so the tab order matches the page
     * order.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = tabAdapter!!.getItem(position) as CharSequence
    }

    /**
     * A card tap counts only while the card's front is visible, and onCardTapped checks this
     * again. i hides the panel and then switches to the grid page.
     */
    override fun onClick(view: View) {
        if (view == binding.b || view == binding.c || view == binding.d) {
            val card = view as FlipCardView
            if (card.isFrontVisible)
                onCardTapped(card)
        }
        else if (view == binding.f) {
            hideResultPanel()
        }
        else if (view == binding.n) {
            dismissCards()
        }
        else if (view == binding.i) {
            hideResultPanel()
            binding.t.currentItem = 1
        }
        else if (view == binding.e) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActPhotoEventGachaBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // A missing or unparsable extra leaves eventJson null, and the check below then closes the
        // screen.
        if (intent != null) {
            val json = intent.getStringExtra("EXTRA_JSON")
            eventJson = JsonUtils.parseJsonObject(json)
        }

        if (eventJson == null) {
            finish()
            return
        }

        if (JsonUtils.hasValue(eventJson, "group_name")) {
            binding.s.text = JsonUtils.getString(eventJson, "group_name", "")
        }

        // The order matters: dismissCards checks index 0, onAllCardsFlipped treats index 1
        // specially, and showCardResults fills the cards in this order.
        cardViews.add(binding.b)
        cardViews.add(binding.c)
        cardViews.add(binding.d)

        for (card in cardViews) {
            setupCardView(card)
        }

        binding.k.setOnTouchListener { view: View, motionEvent: MotionEvent ->
            consumeTouch(
                    view, motionEvent
            )
        }

        binding.e.setOnClickListener(this)
        binding.f.setOnClickListener(this)

        binding.n.setOnClickListener(this)
        binding.i.setOnClickListener(this)

        binding.q.layoutManager = RVLinearManager(
                this, RecyclerView.HORIZONTAL, false
        )
        binding.q.setHasFixedSize(true)

        cardAdapter = CardAdapter()
        binding.q.adapter = cardAdapter

        binding.j.setBackgroundColor(
                Color.TRANSPARENT
        )
        // -0x1 is the ARGB int 0xFFFFFFFF, opaque white.
        binding.j.setTextColor(-0x1)

        setupTabs()
    }

    /**
     * Refreshes j whenever the screen comes back, for example after returning from the purchase
     * screen.
     */
    override fun onResume() {
        super.onResume()

        binding.j.refresh(this)
    }

    /**
     * Closes one layer per press: the viewer u first, then panel k. Returns false when a layer was
     * closed and true when neither is visible.
     */
    override fun handleBackPressed(): Boolean {
        if (binding.u.visibility == View.VISIBLE) {
            binding.u.close()
            return false
        }
        else if (binding.k.visibility == View.VISIBLE) {
            hideResultPanel()
            return false
        }
        return true
    }

    /**
     * Moves every card straight back to its resting place, clears leftover listeners so a pending
     * dismiss callback does not fire, and requests the flip for each card.
     */
    private fun resetCardPositions() {
        for (card in cardViews) {
            card.animate().translationX(0f).translationY(0f).setListener(
                    null
            ).start()

            card.setFlip(true)
        }
    }

    /**
     * The view snaps back to full alpha and zero offset before each run, so repeated draws start
     * from the same state. It rises by its own x value while fading over 700 ms. Its end sets
     * pointShown and tries onAllCardsFlipped.
     */
    private fun fadeOutPointView() {
        pointShown = false

        binding.p.visibility = View.VISIBLE
        binding.p.alpha = 1f
        binding.p.translationY = 0f
        binding.p.animate()
                .setDuration(700)
                .alpha(0f)
                .translationY(-binding.p.x)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        binding.p.visibility = View.INVISIBLE
                        pointShown = true
                        onAllCardsFlipped()
                    }
                }).start()
    }

    /**
     * Holds the cards drawn in this session as JsonObjects; each view holder shows a thumbnail, a
     * count badge and a selection alpha.
     */
    internal inner class CardAdapter : ItemListAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemPhotoCardBinding.inflate(inflater)
            return CardViewHolder(binding, this)
        }

        internal inner class CardViewHolder(
                private val binding: ItemPhotoCardBinding,
                private val adapter: CardAdapter
        ) : JsonViewHolder(binding.root), View.OnClickListener {
            override fun bind(item: Any?) {
                bindItem(item as JsonObject)
            }

            /**
             * The thumbnail loads only for items with the show flag, so listed items without it
             * keep whatever image the view last held. The badge is hidden when card_cnt is absent.
             */
            fun bindItem(json: JsonObject) {
                super.bind(json)
                if (json.has("show")) {
                    glide().load(FlipCardView.getThumbUrl(json))
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(8)))
                        .placeholder(R.drawable.card_front)
                        .into(binding.c)
                }

                if (json.has("card_cnt")) {
                    binding.b.visibility = View.VISIBLE
                    binding.b.text = json["card_cnt"].asInt.toString()
                }
                else {
                    binding.b.visibility = View.INVISIBLE
                }

                if (selectedCardNo == JsonUtils.getInt(json, "card_no", -1))
                    binding.c.alpha = 1f
                else
                    binding.c.alpha = 0.5f
            }

            /**
             * Adds zoom_type 2 to the bound item itself before passing it to u, so the flag stays
             * on that list item.
             */
            override fun onClick(view: View) {
                val imageRect = Rect()
                binding.c.getGlobalVisibleRect(imageRect)

                (boundData!! as JsonObject).addProperty("zoom_type", 2)
                this@ActPhotoEventGacha.binding.u.show(
                        binding.c,
                        FlipCardView.getImgUrl(boundData as JsonObject),
                        imageRect,
                        boundData as JsonObject
                )
            }

            /**
             * Clears the image so a recycled holder does not show the previous card while a new
             * load runs.
             */
            override fun onRecycled() {
                binding.c.setImageDrawable(null)
            }

            /**
             * Every holder sizes itself from computeCardSize, so binding.q must already have a
             * height when the first holder is created.
             */
            init {
                binding.root.setPadding(cardMargin, 0, cardMargin, 0)

                cardSize = computeCardSize()
                binding.root.layoutParams =
                        RecyclerView.LayoutParams(cardSize!!.x, cardSize!!.y)

                itemView.setOnClickListener(this)
            }
        }
    }

    /**
     * Returns each position as its view type, so position 0 gets the header holder and every other
     * position gets a grid page.
     */
    internal inner class TabPagerAdapter : ItemListAdapter() {
        override fun getItemViewType(position: Int): Int {
            return position
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
            if (viewType == 0) {
                val allHeader =
                        ItemPhotoCardHeaderBinding.inflate(LayoutInflater.from(parent.context))
                // Replaces the shared headerHolder each time a page 0 holder is created, so the
                // activity always updates the newest one.
                headerHolder = HeaderViewHolder(allHeader)
                return headerHolder!!
            }
            else {
                val grid = RVBase(parent.context)
                val holder = GridViewHolder(grid)

                grid.layoutParams =
                        RecyclerView.LayoutParams(
                                RecyclerView.LayoutParams.MATCH_PARENT,
                                RecyclerView.LayoutParams.MATCH_PARENT
                        )
                grid.setPadding(ViewUtils.dpToPx(14f), 0, ViewUtils.dpToPx(14f), 0)

                return holder
            }
        }

        /**
         * Each bind requests the event's cards again, and the same request runs when
         * hideResultPanel rebinds this page.
         */
        internal inner class GridViewHolder(itemView: View) : JsonViewHolder(itemView) {
            private val recycler: RecyclerView = itemView as RecyclerView
            val gridAdapter: GridCardAdapter

            override fun bind(item: Any?) {
                loadGridData(item as String)
            }

            /**
             * The string argument is not read; the request depends only on the language and
             * event_no.
             */
            fun loadGridData(json: String) {
                val service = RetrofitClient.createApi(ApiConfig.PhotoCardService::class.java)
                service.getEventCards(
                        LanguageBroadcastReceiver.getLanguage(),
                        JsonUtils.getInt(eventJson, "event_no", -1)
                )
                        .enqueue(object : ApiCallback(this@ActPhotoEventGacha) {
                            override fun onSuccess(failure: JsonObject) {
                                showMessage(
                                        JsonUtils.getString(failure, "msg", ""),
                                        "network_popup"
                                )
                            }

                            // Rebuilds the grid from the response and marks the header complete
                            // only when every card has buy_yn equal to "Y". An empty cards array
                            // leaves allCollected true, so the header shows as complete.
                            override fun onBody(obj: JsonObject) {
                                gridAdapter.clearItems()

                                val arrCards = JsonUtils.getJsonArray(obj, "cards")
                                for (i in 0 until arrCards.size()) {
                                    gridAdapter.addItem(arrCards[i].asJsonObject)
                                }
                                gridAdapter.notifyDataSetChanged()

                                var allCollected = true
                                for (x in 0 until arrCards.size()) {
                                    allCollected = allCollected and
                                            "Y".equals(
                                                    JsonUtils.getString(
                                                            gridAdapter.getItem(
                                                                    x
                                                            ) as JsonObject, "buy_yn", ""
                                                    ), ignoreCase = true
                                            )
                                }
                                headerHolder!!.setHeaderComplete(allCollected)
                            }
                        })
            }

            init {
                // Five columns per grid row.
                recycler.layoutManager = GridLayoutManager(
                        this@ActPhotoEventGacha,
                        5
                )

                recycler.clipToPadding = false
                recycler.setHasFixedSize(true)

                gridAdapter = GridCardAdapter(binding.q)
                recycler.adapter = gridAdapter
            }
        }

        /**
         * Shows the event's detail image and the draw button b, and setHeaderComplete switches b
         * between the complete and the open states.
         */
        internal inner class HeaderViewHolder(private val binding: ItemPhotoCardHeaderBinding) :
                JsonViewHolder(
                        binding.root
                ), View.OnClickListener {
            /**
             * Complete: b fades in with a grey background and is disabled, e shows the completion
             * text in white, and d is removed. Not complete: b is only made visible and enabled,
             * so e and d keep any earlier state.
             */
            fun setHeaderComplete(complete: Boolean) {
                if (complete) {
                    binding.b.visibility = View.VISIBLE
                    binding.b.alpha = 0f
                    binding.b.animate().alpha(1f).start()

                    binding.e.setText(R.string.photo_card_complete)
                    binding.e.setTextColor(Color.parseColor("#ffffff"))

                    binding.d.visibility = View.GONE
                    binding.b.setBackgroundColor(Color.parseColor("#666666"))
                }
                else {
                    binding.b.visibility = View.VISIBLE
                }

                binding.b.isEnabled = !complete
            }

            override fun bind(item: Any?) {
                loadDetailImage(item as String)
            }

            /**
             * The string argument is not read; the image URL comes from img_detail of eventJson.
             * submit() loads without a target, so the listener may run off the main thread, and
             * the bitmap is set through runOnUiThread.
             */
            fun loadDetailImage(json: String) {
                val detailImage = JsonUtils.getString(eventJson, "img_detail", "")
                glide().asBitmap().load(detailImage).listener(
                        object : RequestListener<Bitmap> {
                        override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Bitmap>,
                                isFirstResource: Boolean
                        ): Boolean {
                            // Returning false in both callbacks lets Glide continue its normal
                            // handling after the listener.
                            return false
                        }

                        override fun onResourceReady(
                                resource: Bitmap,
                                model: Any,
                                target: Target<Bitmap>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                        ): Boolean {
                            runOnUiThread { binding.c.setImageBitmap(resource) }
                            return false
                        }
                }).submit()
            }

            /**
             * Acts only while view m is visible. It puts the cards back, then slides panel k up
             * from one panel height below into place and shows the drawn list. Tapping again while
             * the panel is up only resets the cards.
             */
            override fun onClick(view: View) {
                if (view == binding.b && this@ActPhotoEventGacha.binding.m.visibility == View.VISIBLE) {
                    resetCardPositions()

                    if (this@ActPhotoEventGacha.binding.k.visibility != View.VISIBLE) {
                        this@ActPhotoEventGacha.binding.k.visibility = View.VISIBLE
                        this@ActPhotoEventGacha.binding.k.translationY =
                                this@ActPhotoEventGacha.binding.k.height.toFloat()
                        this@ActPhotoEventGacha.binding.k.animate().translationY(0f).setDuration(500)
                                .setListener(null)
                                .start()
                        this@ActPhotoEventGacha.binding.q.visibility = View.VISIBLE
                    }
                }
            }

            /**
             * The header fills the whole pager page, and b sends its clicks to onClick.
             */
            init {
                binding.root.layoutParams =
                        RecyclerView.LayoutParams(
                                RecyclerView.LayoutParams.MATCH_PARENT,
                                RecyclerView.LayoutParams.MATCH_PARENT
                        )
                binding.b.setOnClickListener(this)
            }
        }
    }

    companion object
}
