/*
 * Hosts a feed list that reloads on pull-to-refresh, loads the next page when scrolled to the end,
 * and can show an optional filter bar, with FeedQuery doing the loading. Callers configure it
 * through setQueryParams, setFilterVisible, showNoFeedState and setSelectMode before bind runs,
 * because bind reads those flags to decide whether to load. requestFeeds turns the current filter
 * choice and the last item into query parameters. FeedQuery then calls back onFeedsLoaded, which
 * appends the page to the adapter. Feed events from the shared bus are passed to the presenter
 * together with this adapter.
 */
package com.bratalia.pocketdols.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.support.Attachment
import app.ui.recycler.BaseActivity
import common.lib.base.RVLinearManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.ActMediaViewer
import event.SharedBus
import app.binding.FilterListBinding
import app.binding.IdolCardBinding
import app.layout.JsonUtils
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.feed.sheet.FeedItem
import app.feed.sheet.FeedItemBinder
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils

class FeedListHolder(private val mAct: BaseActivity, private val binding: FilterListBinding) :
	JsonViewHolder(binding.root), FeedQuery.FeedListener {
	val adapter: FeedAdapter
	private val presenter: FeedQuery
	val itemClickListener: FeedItemBinder
	private var showFilter = false
	private var listener: JsonObject? = null
	private var eventListener: FeedItemBinder? = null
	private var selectMode = false
	private var showEmpty = false
	private var filterKey: String? = null
	/**
	 * Filled from each loaded page's user map, keyed by Int. Entries are only added or
	 * overwritten, so a refresh does not clear it.
	 */
	private val userCache = HashMap<Int, Any?>()
	private val layoutManager: RVLinearManager


	inner class FeedAdapter : ItemListAdapter() {
		override fun getItemId(position: Int): Long {
			// Each adapter item must be a FeedItem, or this cast throws.
			val item = getItem(position)!! as FeedItem
			return item.itemNo.toLong()
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
			val cardBinding = IdolCardBinding.inflate(LayoutInflater.from(parent.context))
			return FeedHolder(mAct, cardBinding).apply {
				// selectMode is read only when a card holder is created, so changing it later
				// affects only cards inflated afterwards.
				setShowGroupName(selectMode)
				setListener(itemClickListener)
			}

		}
	}

	init {
		binding.root.layoutParams = RecyclerView.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT
		)
		adapter = FeedAdapter()
		presenter = FeedQuery(mAct).setListener(this)
		itemClickListener = object : FeedItemBinder {
			override fun bindItem(v: View, item: FeedItem, info: Attachment) {
				// A host's listener (the group home's zoom view) takes the tap in place of the viewer.
				if (eventListener != null) eventListener!!.bindItem(v, item, info)
				else if (info.isType("image") || info.isType("video")) {
					ActMediaViewer.startForFeed(mAct, v, presenter, item, adapter.items as ArrayList<FeedItem>)
				}
			}
		}

		// 공용 버스에 구독한다.
		mAct.lifecycleScope.launch {
			// Runs in the activity's lifecycleScope, so the subscription lasts as long as the
			// activity, not this holder. Only SharedBus.Feed events get through.
			SharedBus.events()
				.filter { it is SharedBus.Feed }
				.map { it as SharedBus.Feed }
				.collect { presenter.onFeedEvent(it, adapter) }
		}

		layoutManager = RVLinearManager(itemView.context, RecyclerView.VERTICAL, false)
		binding.itemList.apply {
			setLayoutManager(this@FeedListHolder.layoutManager)
			setAdapter(this@FeedListHolder.adapter)
		}
		binding.refreshLayout.setOnRefreshListener { this.refreshFeeds() }
		binding.itemList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
				this@FeedListHolder.onScrolled(newState)
			}
		})
	}

	private fun refreshFeeds() {
		// With refresh set, requestFeeds shows the activity's loading indicator, so the swipe
		// spinner is dismissed at once instead of waiting for data.
		requestFeeds(true)
		binding.refreshLayout.isRefreshing = false
	}

	public override fun onDone() {}

	override fun onFeedsLoaded(
		refresh: Boolean,
		userMap: HashMap<*, *>,
		feeds: ArrayList<*>,
	) {
		// On a refresh the old rows are dropped first. A 20-item list refreshed with a 15-item
		// page ends with 15 rows, while a non-refresh page of 15 gives 35.
		if (refresh) adapter.clearItems()

		for (key in userMap.keys) {
			userCache[key as Int] = userMap[key]
		}

		adapter.insertItems(adapter.itemCount, feeds)
		// The empty view appears only when the list is still empty after the append.
		binding.itemList.setShowEmptyView(adapter.itemCount <= 0)
	}

	fun addItemDecoration(itemDecoration: RecyclerView.ItemDecoration?) {
		binding.itemList.addItemDecoration(itemDecoration!!)
	}

	fun requestFeeds(refresh: Boolean) {
		// Paging cursor: null asks for the first page, otherwise it is the last item's itemNo. If
		// the last row has itemNo 532, the next request passes pNo 532.
		val pNo: Int?
		if (refresh) {
			mAct.showLoading()
			pNo = null
		} else if (adapter.itemCount > 0) {
			val item = adapter.lastItem!! as FeedItem
			pNo = item.itemNo
		} else {
			pNo = null
		}

		if (binding.filterView.visibility == View.VISIBLE) {
			// A missing param counts as -10. A value of 0 or more is a member number and keeps the
			// configured feed type. -10 clears the member and keeps filterKey, and -11 clears the
			// member and forces type "C". Other negative values clear the member and leave the
			// type as it was.
			val sel = JsonUtils.getInt(binding.filterView.mSelectedFilterObj, "param", -10)
			if (sel >= 0) {
				presenter.setFeedType(filterKey)
				presenter.setMbNo(sel)
			} else {
				presenter.setMbNo(null)
				when (sel) {
					-10 -> {
						presenter.setFeedType(filterKey)
					}

					-11 -> {
						presenter.setFeedType("C")
					}
				}
			}
		} else presenter.setFeedType(filterKey)
		presenter.setPNo(pNo).loadFeeds(refresh)

	}

	protected fun onScrolled(newState: Int) {
		// 마지막 아이템과 이전 아이템 위치가 동일하면 마지막 아이템임으로 다른 아이템들을 세팅해준다.
		if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
			val lastPosition = adapter.itemCount - 1

			// Only fires on reaching idle with the final row visible. With 20 items, that means
			// position 19.
			if (lastVisiblePosition == lastPosition) {
				// 스크롤이 끝까지 되었는지 마지막 아이템만 확인
				requestFeeds(false)
			}
		}
	}

	// 피드에 표시할 필터뷰
	fun setFilterVisible(visible: Boolean): FeedListHolder {
		showFilter = visible
		binding.filterView.visibility = if (visible) View.VISIBLE else View.GONE
		return this
	}

	override fun bind(item: Any?) {
		super.bind(item)
		// showEmpty wins and loads nothing. With the filter bar shown, loading waits for the
		// filter callback. Otherwise the first page is loaded directly.
		if (showEmpty) {
			binding.itemList.setShowEmptyView(true)
		} else if (showFilter) {
			val filters = JsonArray()
			filters.add(binding.filterView.makeFilterObj(itemView.resources.getString(R.string.feed_filter_frineds), "-10"))
			filters.add(
				binding.filterView.makeFilterObj(
					itemView.resources.getString(R.string.feed_filter_favorities),
					"-11"
				)
			)
			ViewUtils.showWithFade(binding.filterView)
			// Every filter selection reloads from the first page and jumps back to the top.
			binding.filterView.loadFilters(presenter.groupNo, filters) { _: Int, _: JsonObject ->
				requestFeeds(true)
				binding.itemList.scrollToPosition(0)
			}
		} else {
			ViewUtils.hideView(binding.filterView)
			requestFeeds(true)
			binding.itemList.scrollToPosition(0)
		}
	}

	fun setEmptyMessage(resId: Int): FeedListHolder {
		binding.titleText.setText(resId)
		binding.itemList.setEmptyView(binding.scrollView)
		return this
	}

	fun setEventListener(listener: FeedItemBinder?) {
		eventListener = listener
	}

	fun setFilterListener(listener: JsonObject?) {
		this@FeedListHolder.listener = listener
	}

	fun setQueryParams(
		feedNo: Int?,
		groupNo: Int?,
		feedType: String?,
		myYn: String?,
		mbNo: Int?,
		stx: String?,
	) {
		// Kept so requestFeeds can restore this type after the -11 filter has forced "C".
		filterKey = feedType
		presenter.setFeedNo(feedNo).setGroupNo(groupNo).setFeedType(filterKey).setMyYn(myYn)
			.setMbNo(mbNo).setStx(stx)
	}

	fun showNoFeedState() {
		// Zeroes feedNo and mbNo and sets showEmpty, so a later bind only shows the empty view and
		// never requests feeds.
		setQueryParams(0, null, null, null, 0, null)
		setEmptyMessage(R.string.feed_empty_title)
		binding.titleText.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
		binding.titleText.setPadding(0, ViewUtils.dpToPx(110f), 0, 0)
		showEmpty = true
	}

	fun setSelectMode(selectMode: Boolean) {
		this@FeedListHolder.selectMode = selectMode
	}
}
