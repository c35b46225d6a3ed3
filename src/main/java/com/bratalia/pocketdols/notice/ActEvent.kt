/*
 * Lists events in two tabs, fetched page by page from the notice service. A fresh load happens in
 * onCreate and on each tab selection. It bumps loadGeneration, and its reply clears the list.
 * Reaching the bottom of the list while idle asks for the next page, using the last item's "no" as
 * the cursor. In onBody, replies from an older generation and repeated cursors are dropped. An
 * empty page sets isListEnded, which stops further paging until the next fresh load.
 */
package com.bratalia.pocketdols.notice

import app.ui.recycler.BaseActivity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiConfig
import app.api.RetrofitClient
import app.binding.TabBinding
import app.layout.JsonUtils
import app.support.ToolbarView
import app.ui.recycler.DividerDecoration
import app.ui.recycler.ViewUtils
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.kds.just.enhancedview.view.EnhancedTextView
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import common.lib.base.RVLinearManager
import network.ApiCallback

class ActEvent : BaseActivity() {
    private lateinit var binding : TabBinding
    val layoutManager: RVLinearManager by lazy {RVLinearManager(this@ActEvent, RecyclerView.VERTICAL, false)}
    lateinit var mEventListAdapter: NoticeAdapter

    /**
     * Once set, the scroll listener stops asking for more pages. Only a fresh load clears it.
     */
    var isListEnded = false

    /**
     * "N" for the first tab and "Y" for the second. It is sent as a filter and also decides
     * whether titleView is toggled.
     */
    var tabType = "N"
    lateinit var mFirstTab : com.google.android.material.tabs.TabLayout.Tab

    /**
     * Counts fresh loads; a reply from an earlier one is ignored.
     */
    private var loadGeneration = 0

    /**
     * Cursor of the last page appended since the latest fresh load.
     */
    private var lastPageStart: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TabBinding.inflate(layoutInflater).apply {
            setContentView(root)
            viewInset(root)
        }
        ToolbarView.FACTORY.create(this).setTitleRes(2132017401)

        mEventListAdapter = NoticeAdapter(this, NoticeAdapter.NoticeType.EVENT)

        binding.apply {
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = mEventListAdapter
            recyclerView.addItemDecoration(DividerDecoration(ViewUtils.dpToPx(0.3f), 1, Color.parseColor("#E0E0E0")))
            recyclerView.addOnScrollListener(
                object: RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        if(!isListEnded) {
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                val lastVisible: Int = layoutManager.findLastVisibleItemPosition()
                                // More is fetched only when the final item is visible. For
                                // example, with 30 items, a last visible position of 29 triggers a
                                // load.
                                if(lastVisible == layoutManager.itemCount - 1) {
                                    loadEvents(false)
                                }
                            }
                        }
                    }
                }
            )
            mFirstTab = tabLayout.newTab().setCustomView(2131624246).apply{
                tabLayout.addTab(this.setText(2132017832))
            }

            tabLayout.addTab(tabLayout.newTab().setCustomView(2131624246).setText(2132017395))
            // Each tab uses a custom view, so the tab's text is copied into its menu_label view.
            for (i in 0 until tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(i)
                val customView: View = tab!!.customView!!
                val textView = customView.findViewById<View>(R.id.menu_label) as EnhancedTextView
                textView.text = tab.text
            }
            // The listener is added after both tabs exist, so adding them triggers no load; the
            // call at the end of onCreate does the first one.
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    tabType = if(tab == mFirstTab){
                        "N"
                    } else {
                        "Y"
                    }
                    loadEvents(true)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }

        loadEvents(true)
    }

    /**
     * A fresh load (freshLoad true) starts from no cursor; otherwise it continues after the last
     * shown item.
     */
    private fun loadEvents(freshLoad: Boolean) {
        val start = if(freshLoad) {
            isListEnded = false
            // Bumping the counter makes replies from any earlier request, such as one for the
            // other tab, be dropped in onBody.
            loadGeneration++
            null
        }
        else {
            // A "no" that is missing or not positive gives a null cursor, the same as a fresh
            // request.
            val no = JsonUtils.getInt(mEventListAdapter.lastItem as JsonObject, "no", -1)
            if(no > 0) no else null
        }
        // The value is captured at request time so onBody can compare it against the current
        // counter.
        val generation = loadGeneration
        RetrofitClient.createApi(ApiConfig.NoticeService::class.java)
            .getNoticeList(LanguageBroadcastReceiver.getLanguage(), "all", null, null, null
                , "event", tabType, 30, start).enqueue(object : ApiCallback(this) {
                override fun onSuccess(json: JsonObject) {
                    showPopup(JsonUtils.getString(json, "msg", ""), "notice_network_popup")
                }

                override fun onBody(json: JsonObject) {
                    // This drops a stale reply before it can change the list.
                    if(generation != loadGeneration) return
                    if(freshLoad){
                        mEventListAdapter.clearItems()
                        lastPageStart = null
                    } else if(start != null) {
                        // If two idle scroll events at the bottom both request, say, start = 120,
                        // only the first reply is appended.
                        if(start == lastPageStart) return
                        lastPageStart = start
                    }

                    val eventList = JsonUtils.getStringList(json, "notice")
                    mEventListAdapter.addItems(eventList)
                    mEventListAdapter.notifyDataSetChanged()

                    // An empty page marks the end. A full last page is followed by one more
                    // request that returns empty.
                    if(eventList.isEmpty()){
                        isListEnded = true
                    }
                    // On the "N" tab, titleView is shown only when the list is empty. On the "Y"
                    // tab its visibility is left as it was.
                    if(!"Y".equals(tabType, true)) {
                        if(mEventListAdapter.itemCount > 0){
                            binding.titleView.visibility=View.GONE
                        } else {
                            binding.titleView.visibility=View.VISIBLE
                        }
                    }
                }
            })
    }
}
