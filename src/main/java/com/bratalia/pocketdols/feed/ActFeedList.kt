/*
 * Shows a paged list of feeds in one of two layouts, picked by the "EXTRA_TYPE" intent extra: type
 * 1 is a two-column grid limited to image and video attachments, and type 2 is a divided vertical
 * list of the user's own feeds with an empty view. FeedQuery does the loading and calls back
 * onFeedsLoaded, which fills FeedAdapter. requestFeeds sends the last item's itemNo as the page
 * cursor for later pages. Pull-to-refresh and, in type 2 only, stopping a scroll at the end both
 * go through requestFeeds. Feed events from SharedBus are handed to FeedQuery together with the
 * adapter while the activity's lifecycle scope runs.
 */
package com.bratalia.pocketdols.feed

import app.ui.recycler.BaseActivity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.IdolCardBinding
import app.binding.ListItemInfoBinding
import app.binding.RefreshListBinding
import app.feed.sheet.FeedItem
import app.feed.sheet.FeedItemBinder
import app.support.Attachment
import app.support.ToolbarView
import app.ui.recycler.GridSpacingDecoration
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils
import com.google.gson.JsonObject
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.ActMediaViewer
import common.lib.base.RVGridManager
import common.lib.base.RVLinearManager
import app.ui.recycler.DividerDecoration
import android.widget.LinearLayout
import event.SharedBus
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import log.Logger
import java.util.ArrayList
import java.util.HashMap

class ActFeedList : BaseActivity(), View.OnClickListener, FeedQuery.FeedListener {
    lateinit var binding: RefreshListBinding
    lateinit var mFeedHelper: FeedQuery
    val feedAdapter: FeedAdapter = FeedAdapter()
    lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Set once from the intent in onCreate; the adapter checks it again for every holder it
     * creates and binds, so creation and binding always agree.
     */
    var feedType = 1
        private set
    private var feedSeq = 0
    /**
     * Passed to FeedQuery only in the type 1 branch.
     */
    private var feedTypeOption: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = RefreshListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewInset(binding.root)

        // Missing extras fall back to type 1, sequence 0 and no option.
        intent?.let {
            feedType = it.getIntExtra("EXTRA_TYPE", 1)
            feedSeq = it.getIntExtra("EXTRA_SEQ", 0)
            feedTypeOption = it.getStringExtra("EXTRA_FEED_T_OPTION")
        }

        mFeedHelper = FeedQuery(this)
            .setListener(this)

        when (feedType) {
            1 -> {
                ToolbarView.FACTORY.create(this).setTitleRes(R.string.label_media_list)
                mFeedHelper.setAttachType("image,video")
                    .setFeedType(feedTypeOption)

                // The spacing decoration is given the same span count, 2, so its gaps line up with
                // the grid columns.
                mLayoutManager = RVGridManager(this, 2)
                binding.itemList.addItemDecoration(
                    GridSpacingDecoration(
                        2,
                        ViewUtils.dpToPx(10f),
                        true
                    )
                )
            }

            2 -> {
                ToolbarView.FACTORY.create(this).setTitleRes(R.string.label_feed_list)
                mFeedHelper.setMyYn("Y")

                mLayoutManager = RVLinearManager(this, RecyclerView.VERTICAL, false)
                // Only the side padding is cleared, so cards run edge to edge while the top and
                // bottom padding stay.
                binding.itemList.setPadding(
                    0,
                    binding.itemList.paddingTop,
                    0,
                    binding.itemList.paddingBottom
                )

                val hr = DividerDecoration(ViewUtils.dpToPx(0.3f), LinearLayout.VERTICAL, Color.parseColor("#eeeeee"))
                binding.itemList.addItemDecoration(hr)

                binding.itemList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        handleScrollStateChanged(newState)
                    }
                })

                // onFeedsLoaded toggles this empty view whenever the adapter has no items.
                binding.itemList.setEmptyView(binding.contentLayout)
                binding.titleText.setText(R.string.label_my_feeds)
            }
        }

        // mLayoutManager is assigned in the branches above; handleScrollStateChanged later asks
        // this same instance for the last visible position.
        binding.itemList.setLayoutManager(mLayoutManager)
        binding.itemList.setAdapter(feedAdapter)
        binding.refreshLayout.setOnRefreshListener { onRefresh() }

        // The first load is a refresh, so the loading indicator shows and no page cursor is sent.
        requestFeeds(true)

        // Apply feed events posted on the shared bus to the list
        lifecycleScope.launch {
            SharedBus.events()
                .filter { it is SharedBus.Feed }
                .map { it as SharedBus.Feed }
                .collect {
                    // The adapter is passed along so the helper can change the shown items in
                    // place.
                    mFeedHelper.onFeedEvent(it, feedAdapter)
                }
        }

    }

    /**
     * For "FunActMediaViewer", obj[0] must be the tapped View and obj[1] the feed JsonObject; it
     * is wrapped as a FeedItem with number 0 and opened against the full current list.
     */
    override fun dispatchAction(action: String, vararg obj: Any?): Any? {
        if ("FunActMediaViewer" == action) {
            ActMediaViewer.startForFeed(
                this, obj[0] as View, mFeedHelper,
                FeedItem(0, obj[1] as JsonObject, null), feedAdapter.items as ArrayList<FeedItem>
            )
        }
        return null
    }

    override fun onFeedsLoaded(refresh: Boolean, userMap: HashMap<*, *>, feeds: ArrayList<*>) {
        // A refresh replaces the list, while any other load appends to it.
        if (refresh) {
            feedAdapter.clearItems()
        }

        Logger.log("DEV0000_TEST_onLoad insert " + feeds)
        // New feeds go at the current end: with 20 items and 10 loaded, they are inserted from
        // position 20 and the count becomes 30.
        feedAdapter.insertItems(feedAdapter.itemCount, feeds)

        binding.itemList.setShowEmptyView(feedAdapter.itemCount <= 0)
    }

    override fun onDone() {
    }

    fun requestFeeds(refresh: Boolean) {
        // pNo stays null on refresh or on an empty list, and FeedQuery then starts from the first
        // page.
        var pNo: Int? = null
        if (refresh) {
            showLoading()
        } else {
            if (feedAdapter.itemCount > 0) {
                val lastItem = feedAdapter.getLastItem()!! as FeedItem
                // If the last item has itemNo 87, the next request is sent with setPNo(87).
                pNo = lastItem.itemNo
            }
        }

        mFeedHelper
            .setPNo(pNo)
            .loadFeeds(refresh)
    }

    private fun handleScrollStateChanged(newState: Int) {
        if (RecyclerView.SCROLL_STATE_IDLE == newState) {
            // Next page is requested only once scrolling stops and the last visible index equals the
            // last adapter position.
            val itemIndex = mLayoutManager.findLastVisibleItemPosition()
            if (itemIndex == feedAdapter.itemCount - 1) {
                requestFeeds(false)
            }
        }
    }

    override fun onClick(v: View) {}

    private fun onRefresh() {
        requestFeeds(true)
        // The swipe spinner stops right after the request is sent, not when the data arrives;
        // showLoading covers the wait.
        binding.refreshLayout.setRefreshing(false)
    }

    /**
     * Only type 2 holders get this listener. It opens the media viewer on the tapped item and
     * passes the whole list so the viewer can move between feeds.
     */
    var feedClickListener: FeedItemBinder = object : FeedItemBinder {
        override fun bindItem(v: View, item: FeedItem, info: Attachment) {
            ActMediaViewer.startForFeed(
                this@ActFeedList, v, mFeedHelper,
                item, feedAdapter.items as ArrayList<FeedItem>
            )
        }
    }
        private set

    /**
     * Declared inner so it can read feedType, layoutInflater and feedClickListener from the
     * activity.
     */
    inner class FeedAdapter : ItemListAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
            val viewHolder: JsonViewHolder
            // Type 1 uses the grid holder, type 2 uses a card holder with the click listener, and
            // any other type uses a card holder without it.
            if (feedType == 1) {
                val binding = ListItemInfoBinding.inflate(
                    layoutInflater
                )
                viewHolder = FeedGridViewHolder(binding)
            } else if (feedType == 2) {
                val binding = IdolCardBinding.inflate(
                    layoutInflater
                )
                viewHolder = FeedHolder(this@ActFeedList, binding)
                    .setListener(feedClickListener)
            } else {
                val binding = IdolCardBinding.inflate(
                    layoutInflater
                )
                viewHolder = FeedHolder(this@ActFeedList, binding)
            }
            return viewHolder
        }

        /**
         * The casts below depend on onCreateViewHolder having used the same feedType. Other types
         * are created but never bound.
         */
        override fun bindItem(holder: JsonViewHolder, position: Int) {
            val feedItem = getItem(position) as FeedItem?
            if (feedType == 1) {
                val feedHolder = holder as FeedGridViewHolder
                feedHolder.bindItem(feedItem!!)
            } else if (feedType == 2) {
                val feedHolder = holder as FeedHolder
                feedHolder.bind2(feedItem!!)
            }
        }

        override fun getItemId(position: Int): Long {
            // Stable ids come from itemNo, so two items with the same itemNo get the same id.
            return (getItem(position)!! as FeedItem).itemNo.toLong()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Sends RecyclerView's bind call into the adapter's own bindItem.
            bindItem(holder as JsonViewHolder, position)
        }

    }

    companion object
}
