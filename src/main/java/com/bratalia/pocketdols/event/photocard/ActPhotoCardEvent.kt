/*
 * Shows a photo card event screen as a two-page pager with tabs. Page 0 shows a square,
 * language-specific banner above a three-column grid of event images fetched from the server. Page
 * 1 shows the user's cards in three parts: a horizontal list of groups, a spinner of that group's
 * events and a five-column grid of the chosen event's cards. Tapping an event image starts
 * ActPhotoEventGacha, and its result rebinds page 1, which reloads groups, events and cards. The
 * pager's items are the two tab title strings, which serve both as tab labels and as the values
 * passed to each holder's bind.
 */
package com.bratalia.pocketdols.event.photocard

import app.api.ApiConfig
import app.api.RetrofitClient
import app.binding.ActPhotoCardEventBinding
import app.binding.BannerItemBinding
import app.binding.MyCardViewBinding
import app.ui.recycler.DividerDecoration
import app.ui.recycler.ItemActionListener
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.JsonObject
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import common.lib.base.RVLinearManager
import app.layout.JsonUtils
import network.ApiCallback
import app.ui.recycler.BaseActivity

class ActPhotoCardEvent : BaseActivity(), View.OnClickListener {

    /**
     * Each item is a tab title string added in setupViewPager. The view type is the item's
     * position, so position 0 gets a BannerHolder and any other position gets a MyCardHolder.
     */
    inner class CardPagerAdapter : ItemListAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
            return if (viewType == 0) BannerHolder(BannerItemBinding.inflate(LayoutInflater.from(parent.context))) else MyCardHolder(
                MyCardViewBinding.inflate(LayoutInflater.from(parent.context))
            )
        }

        /**
         * Returning the position gives each page its own view type (0 and 1), so the banner holder
         * is never reused to show the card page or the reverse.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }

        inner class BannerHolder(private val binding: BannerItemBinding) : JsonViewHolder(binding.root),
            View.OnClickListener {
            val gridAdapter: EventImageAdapter

            /**
             * The banner is made square at screen width, so a screen 1080 px wide gives a
             * 1080x1080 banner. Its drawable is picked by language: "ko" and "ja" have their own
             * image, and any other value falls back to the English one.
             */
            init {
                binding.root.layoutParams =
                    RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
                val sz = CApp.getScreenSize(this@ActPhotoCardEvent)
                val lpBanner = binding.eventBanner.layoutParams
                lpBanner.width = sz.x
                lpBanner.height = sz.x
                binding.eventBanner.layoutParams = lpBanner

                gridAdapter = EventImageAdapter()
                binding.eventRv.layoutManager = GridLayoutManager(this@ActPhotoCardEvent, 3)
                binding.eventRv.clipToPadding = false
                binding.eventRv.setHasFixedSize(true)
                binding.eventRv.setPadding(0, 0, 0, 0)
                binding.eventRv.adapter = gridAdapter
                val lang = LanguageBroadcastReceiver.getLanguage()
                when {
                    "ko".equals(lang, ignoreCase = true) -> {
                        binding.eventBanner.setImageResource(R.drawable.event_banner_kr)
                    }
                    "ja".equals(lang, ignoreCase = true) -> {
                        binding.eventBanner.setImageResource(R.drawable.event_banner_ja)
                    }
                    else -> {
                        binding.eventBanner.setImageResource(R.drawable.event_banner_en)
                    }
                }
            }

            /**
             * Binding this page starts a fetch of the event list through loadEvents.
             */
            override fun bind(item: Any?) {
                loadEvents(item as String)
            }

            override fun onClick(v: View) {
            }

            inner class EventImageAdapter : ItemListAdapter() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
                    val v = ImageView(this@ActPhotoCardEvent)
                    v.scaleType = ImageView.ScaleType.FIT_CENTER
                    val pl = ViewUtils.dpToPx(2f)
                    v.setPadding(pl, pl, pl, pl)
                    val vh = EventImageHolder(v)
                    // Width -1 is MATCH_PARENT. The height is a third of the grid's current width,
                    // so a 900 px grid gives 300 px cells and square-ish cells across three
                    // columns.
                    vh.itemView.layoutParams = ViewGroup.LayoutParams(-1, (binding.eventRv.width / 3f).toInt())
                    return vh
                }

                inner class EventImageHolder(itemView: View) : JsonViewHolder(itemView),
                    View.OnClickListener {
                    init {
                        itemView.setOnClickListener(this)
                    }

                    override fun bind(item: Any?) {
                        bindItem(item as JsonObject)
                    }

                    /**
                     * super.bind stores the item as boundData, which onClick sends on. The "img"
                     * URL, empty if missing, is loaded into the cell with Glide.
                     */
                    fun bindItem(item: JsonObject) {
                        super.bind(item)
                        val url = JsonUtils.getString(item, "img", "")
                        glide().load(Uri.parse(url)).into(itemView as ImageView)
                    }

                    override fun onClick(v: View) {
                        // 카드 뽑기
                        val intent = Intent(
                            this@ActPhotoCardEvent,
                            ActPhotoEventGacha::class.java
                        )
                        // The bound event travels to the gacha screen as a JSON string extra.
                        intent.putExtra("EXTRA_JSON", boundData.toString())
                        // When the gacha screen returns, refreshing item 1 rebinds MyCardHolder.
                        // Its bind runs refresh and then loadGroups, so the card page shows the
                        // current server state.
                        runActResult(intent, "ActPhotoEventGacha") { _, _, _ -> mViewPagerAdapter.notifyItemChanged(1) }
                    }
                }
            }

            /**
             * Requests photo card events for the current language with the other two arguments
             * null. onBody appends every object in "list" to the grid adapter and then redraws the
             * grid.
             */
            fun loadEvents(item: String) {
                RetrofitClient.createApi(ApiConfig.PhotoCardService::class.java)
                    .getPhotoCardEvents(LanguageBroadcastReceiver.getLanguage(), null, null)
                    .enqueue(object : ApiCallback(this@ActPhotoCardEvent) {
                        override fun onSuccess(jsonObject: JsonObject) {

                            showMessagePopup(JsonUtils.getString(jsonObject, "msg", ""), "network_popup")
                        }

                        override fun onBody(jsonObject: JsonObject) {
                            val events = JsonUtils.getJsonArray(jsonObject, "list")
                            val size = events.size()
                            for (i in 0 until size) {
                                val event = events[i].asJsonObject
                                gridAdapter.addItem(event)
                            }
                            gridAdapter.notifyDataSetChanged()
                        }
                    })
            }
        }

        /**
         * The card page keeps cardsByGroup as shared state. loadGroups fills it, and
         * showGroupCards and the spinner listener read it to turn a selected group and spinner
         * position into an event, whose cards loadEventDetail then fetches.
         */
        inner class MyCardHolder(private val binding: MyCardViewBinding) : JsonViewHolder(binding.root) {
            private var groupAdapter: PhotoCardGroupAdapter
            private var spinnerAdapter: ArrayAdapter<String>
            private var myCardAdapter: GridCardAdapter
            /**
             * Maps group_no to that group's event objects, kept in the order the server listed
             * them.
             */
            private val cardsByGroup = HashMap<Int, ArrayList<JsonObject>>()
            init {
                binding.root.layoutParams =
                    RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)

                groupAdapter = PhotoCardGroupAdapter().setSelectable(true).attachTo(binding.groupRv)
                groupAdapter.setListener(object : ItemActionListener {
                    // A missing group_no becomes -1. The spinner is rebuilt for the tapped group
                    // before the selection mark is moved and the list is redrawn.
                    override fun onItemAction(view: View, position: Int, item: Any) {
                        val groupNo = JsonUtils.getInt(item as JsonObject, "group_no", -1)
                        showGroupCards(groupNo)
                        groupAdapter.setSelectedGroupNo(groupNo)
                        groupAdapter.notifyDataSetChanged()
                    }
                })
                spinnerAdapter = ArrayAdapter<String>(this@ActPhotoCardEvent, R.layout.act_photo_card_event_my_card_spinner)
                spinnerAdapter.setDropDownViewResource(R.layout.act_photo_card_event_my_card_spinner)
                binding.eventSpinner.adapter = spinnerAdapter
                binding.eventSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    // The spinner position indexes the selected group's event list directly,
                    // because showGroupCards adds titles in that same list order. If the selected
                    // group has no list, nothing is loaded.
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        val cards = cardsByGroup.get(groupAdapter.getSelectedGroupNo())
                        cards?.let {
                            loadEventDetail(it[position])
                        }


                    }

                    override fun onNothingSelected(p0: AdapterView<*>?) {
                    }

                }
                // The group list scrolls horizontally with a 10 dp divider, and groupEmptyView
                // shows when there are no groups.
                binding.groupRv.layoutManager =
                    RVLinearManager(this@ActPhotoCardEvent, RecyclerView.HORIZONTAL, false)
                binding.groupRv.addItemDecoration(DividerDecoration(ViewUtils.dpToPx(10f), 0))
                binding.groupRv.adapter = groupAdapter
                binding.groupRv.setEmptyView(binding.groupEmptyView)
                binding.myPhotoCardRv.layoutManager = GridLayoutManager(this@ActPhotoCardEvent, 5)
                binding.myPhotoCardRv.clipToPadding = false
                binding.myPhotoCardRv.setHasFixedSize(true)
                myCardAdapter = GridCardAdapter(binding.myPhotoCardRv)
                binding.myPhotoCardRv.adapter = myCardAdapter
            }

            /**
             * The three getters expose the holder's adapters and event map to code outside the
             * holder.
             */
            fun getGroupAdapter(): PhotoCardGroupAdapter {
                return groupAdapter
            }

            fun getCardsByGroup(): HashMap<Int, ArrayList<JsonObject>> {
                return cardsByGroup
            }

            fun getMyCardAdapter(): GridCardAdapter {
                return myCardAdapter
            }

            private fun loadGroups() {
                RetrofitClient.createApi(ApiConfig.PhotoCardService::class.java).getEventGroups(LanguageBroadcastReceiver.getLanguage())
                    .enqueue(object : ApiCallback(this@ActPhotoCardEvent) {
                        override fun onSuccess(jsonObject: JsonObject) {
                        }

                        override fun onBody(jsonObject: JsonObject) {
                            // The group list and cardsByGroup are both cleared, so each load
                            // starts from the server's current data.
                            groupAdapter.clearItems()
                            cardsByGroup.clear()
                            // Events are grouped by their group_no, with a missing number going to
                            // key -1. For example, events with group numbers 3, 5, 3 give {3:
                            // [first, third], 5: [second]}.
                            val groups = JsonUtils.getStringList(jsonObject, "groups")
                            groupAdapter.addItems(groups)
                            groupAdapter.notifyDataSetChanged()
                            val eventList = JsonUtils.getStringList(jsonObject, "event_list")
                            for (eventListItem in eventList) {
                                val event = eventListItem as JsonObject
                                val groupNo = JsonUtils.getInt(event, "group_no", -1)
                                var list = cardsByGroup[groupNo]
                                if (null == list) {
                                    list = ArrayList()
                                    cardsByGroup[groupNo] = list
                                }
                                list.add(event)
                            }
                            // When there are groups, the spinner is shown and the first group is
                            // selected and loaded. Otherwise the spinner is hidden and the empty
                            // view is shown.
                            if (groupAdapter.itemCount > 0) {
                                binding.groupRv.setShowEmptyView(false)
                                binding.eventSpinner.setVisibility(View.VISIBLE)
                                binding.eventSpinnerLayout.setVisibility(View.VISIBLE)
                                val selectedGroupNo = JsonUtils.getInt(groupAdapter.getItem(0) as JsonObject, "group_no", -1)
                                groupAdapter.setSelectedGroupNo(selectedGroupNo)
                                showGroupCards(selectedGroupNo)
                            }
                            else {
                                // no event
                                binding.eventSpinner.setVisibility(View.GONE)
                                binding.eventSpinnerLayout.setVisibility(View.GONE)
                                binding.groupRv.setShowEmptyView(true)
                            }
                        }
                    })
            }

            /**
             * Fetches the cards of one event, using event_no or -1 if missing. onBody clears the
             * card grid before adding each object from "cards", so only the latest event's cards
             * remain.
             */
            private fun loadEventDetail(item: JsonObject) {
                RetrofitClient.createApi(ApiConfig.PhotoCardService::class.java).getEventCards(LanguageBroadcastReceiver.getLanguage(), JsonUtils.getInt(item, "event_no", -1))
                    .enqueue(object : ApiCallback(this@ActPhotoCardEvent) {
                        override fun onSuccess(jsonObject: JsonObject) {
                            showMessagePopup(JsonUtils.getString(jsonObject, "msg", ""), "network_popup")
                        }

                        override fun onBody(jsonObject: JsonObject) {
                            myCardAdapter.clearItems()
                            val cards = JsonUtils.getJsonArray(jsonObject, "cards")
                            val count = cards.size()

                            for (i in 0 until count) {
                                val card = cards[i].asJsonObject
                                myCardAdapter.addItem(card)
                            }
                            myCardAdapter.notifyDataSetChanged()
                        }
                    })
            }

            /**
             * Refills the spinner with event titles, using an empty string when a title is
             * missing, and defaults to the group's last event. A group with three events loads
             * index 2 and selects spinner position 2. If the group has no entry in cardsByGroup,
             * the spinner is left empty and the card grid keeps whatever it showed before.
             */
            private fun showGroupCards(groupNo: Int) {
                spinnerAdapter.clear()
                val cards = cardsByGroup[groupNo]
                cards?.let { it ->
                    it.forEach() {
                        spinnerAdapter.add(JsonUtils.getString(it, "title", ""))
                    }

                    if (cards.size > 0) {
                        val request = cards[cards.size - 1]
                        loadEventDetail(request)
                        binding.eventSpinner.setSelection(cards.size - 1)
                    }
                }
                spinnerAdapter.notifyDataSetChanged()
            }

            /**
             * Every bind, including the one triggered after the gacha result, leads to loadGroups,
             * which refetches everything on this page.
             */
            override fun bind(item: Any?) {
                refresh(item as String)
            }

            fun refresh(item:String) {
                loadGroups()
            }
        }
    }


    /**
     * Assigned in onCreate, before any method that reads it.
     */
    lateinit var binding: ActPhotoCardEventBinding
    /**
     * Assigned in setupViewPager. The gacha result callback uses it to refresh page 1.
     */
    lateinit var mViewPagerAdapter : CardPagerAdapter
    /**
     * Swiping is turned off, so pages change only through the tabs. offscreenPageLimit 2 keeps
     * both pages built, so both start loading when the screen opens. Each tab's text is read back
     * from the same title strings.
     */
    private fun setupViewPager() {
        mViewPagerAdapter = CardPagerAdapter()
        mViewPagerAdapter.addItem(getString(R.string.event_ongoing_title))
        mViewPagerAdapter.addItem(getString(R.string.photo_my_card))
        binding.actPhotoCardViewpager.isUserInputEnabled = false
        binding.actPhotoCardViewpager.offscreenPageLimit = 2
        binding.actPhotoCardViewpager.adapter = mViewPagerAdapter
        TabLayoutMediator(binding.actPhotoCardTablayout, binding.actPhotoCardViewpager) { tab, position ->
            configureTab(tab, position)
        }.attach()
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = this@ActPhotoCardEvent.mViewPagerAdapter.getItem(position) as String
    }

    /**
     * "FunEventPhotoViewer" expects four arguments in this order: a View, a String, a Rect and a
     * JsonObject, which are passed to the zoom view. Other actions are ignored, and the method
     * returns null in every case.
     */
    override fun dispatchAction(strAction: String, vararg pObj: Any?): Any? {
        if ("FunEventPhotoViewer" == strAction) {
            binding.actPhotoCardZoomView.show(pObj[0] as View, pObj[1] as String, pObj[2] as Rect, pObj[3] as JsonObject)
        }
        return null
    }

    override fun onClick(v: View) {
        // The clicked view is disabled for 1000 ms to absorb repeated taps. Only the help button
        // is handled: its message is the title, a blank line and then the content.
        ViewUtils.disableTemporarily(v, 1000)
        if (v == binding.actPhotoCardHelp) {
            showMessage(getString(R.string.photo_help_title) + "\n\n" + getString(R.string.photo_help_content), "photo_event_help")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding has to be inflated and set as the content view before the listener and pager
        // setup, since both read it.
        binding = ActPhotoCardEventBinding.inflate(layoutInflater)
        setContentView(binding.root)
        logEvent(getString(R.string.photo_card_event))
        binding.actPhotoCardHelp.setOnClickListener(this)
        setupViewPager()
    }

    /**
     * When the zoom view is visible, it is closed and the method returns false. Otherwise the
     * method returns true.
     */
    override fun handleBackPressed(): Boolean {
        if (binding.actPhotoCardZoomView.getVisibility() == View.VISIBLE) {
            binding.actPhotoCardZoomView.close()
        } else {
            return true
        }
        return false
    }
}
