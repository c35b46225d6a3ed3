/*
 * Shows feed posts as a three-column grid of square thumbnails inside a RecyclerView row, loading
 * them page by page through FeedQuery. bind2 reads the params, optionally builds the filter bar
 * and calls loadFeeds; FeedQuery reports each batch back through onFeedsLoaded, and scrolling to
 * the last row requests the next page after the last item's number. Selection mode is kept in step
 * between the holder, its adapter and the views, and every view holder shares one list of selected
 * items. downloadNext consumes that list one item at a time, with each save starting the next.
 * setParams and setFilterVisible must be called before bind2, which reads both.
 */
package app.contents.list

import android.graphics.Bitmap
import android.os.Environment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiFactory
import app.ui.recycler.BaseActivity
import app.binding.ListItemInfoBinding
import app.binding.ScreenFilterListBinding
import event.SharedBus
import app.dialog.ProgressDialog
import app.feed.sheet.FeedItem
import app.feed.sheet.FeedItemBinder
import app.layout.DialogHelper
import app.layout.JsonUtils
import app.layout.MediaSaver
import app.support.Attachment
import app.ui.recycler.GridSpacingDecoration
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.ActMediaViewer
import com.bratalia.pocketdols.feed.FeedGridViewHolder
import com.bratalia.pocketdols.feed.FeedQuery
import common.lib.base.RVGridManager
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.bottomnavigation.BottomNavigationView

class FeedHolder(val activity: BaseActivity, binding: ScreenFilterListBinding) : JsonViewHolder(binding.root), FeedQuery.FeedListener {

    /**
     * The viewType given here is passed to every view holder's setSelectionState, together with
     * the adapter's single selectedItems list, so all rows read and change the same selection.
     */
    inner class FeedAdapter(private val viewType: Int) : ItemListAdapter() {
        var selectMode = false
        val selectedItems = LinkedList<FeedItem>()

        /**
         * Stable ids come from the item number, so every item must be a FeedItem, and two items
         * with the same number would share an id.
         */
        override fun getItemId(position: Int): Long {
            val o = getItem(position)
            return (o as FeedItem).itemNo.toLong()
        }

        /**
         * The mode is set before binding so a recycled view shows the current selection state.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as FeedGridViewHolder).setSelectionMode(selectMode)
            val o = getItem(position)
            holder.bindItem(o as FeedItem)
        }

        /**
         * Forces a square photo and hides the subtitle and count. itemListener and clickListener
         * are read here, when the RecyclerView creates a row, not when the adapter is constructed.
         */
        override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): RecyclerView.ViewHolder {
            val binding = ListItemInfoBinding.inflate(LayoutInflater.from(parent.context))
            val photoParams = binding.photo.layoutParams as ConstraintLayout.LayoutParams
            photoParams.dimensionRatio = "1:1"
            binding.photo.layoutParams = photoParams
            binding.subtitleText.visibility = View.GONE
            binding.countText.visibility = View.GONE
            @Suppress("UNCHECKED_CAST")
            return FeedGridViewHolder(binding)
                .setSelectionState(viewType, selectedItems as LinkedList<Any>)
                .setSelectionListener(itemListener)
                .setItemClickListener(clickListener)
        }
    }

    private val binding = binding
    /**
     * Remembered from the last loadFeeds call so that pull-to-refresh and paging reload the same
     * group.
     */
    private var groupNo: Int? = null
    private var listener: FeedListener? = null

    /**
     * Read by bind2 for "group_no", which falls back to -1 when missing.
     */
    private var params: com.google.gson.JsonObject? = null
    private var selectMode = false
    private var progressDialog:ProgressDialog? = null

    /**
     * Controls both the filter bar's visibility and whether loadFeeds derives the feed type from
     * the selected filter.
     */
    private var filterEnabled = false
    private val feedLoader = FeedQuery(activity).setListener(this)
    private lateinit var layoutManager: RVGridManager
    val adapter = FeedAdapter(9)
    /**
     * A selection change toggles selection mode. A count change is forwarded to the host, and when
     * an item is deselected all rows are rebound.
     */
    val itemListener = object : FeedGridViewHolder.SelectionListener {
        override fun onSelectionChanged(selected: Boolean) {
            setSelectionMode(selected)
        }

        override fun onSelectionCountChanged(selected: Boolean, count: Int) {
            listener?.onCountChanged(count)
            if (!selected) {
                adapter.notifyDataSetChanged()
            }
        }
    }
    /**
     * Only image or video attachments open the media viewer. The loader and the full item list are
     * passed along, and the cast requires adapter.items to be an ArrayList.
     */
    val clickListener = object : FeedItemBinder {
        override fun bindItem(v: View, item: FeedItem, info: Attachment) {
            if (info.isType("image") || info.isType("video")) {
                @Suppress("UNCHECKED_CAST")
                ActMediaViewer.startForFeed(activity, v, feedLoader, item, adapter.items as ArrayList<FeedItem>)
            }
        }
    }



    init {
        // Feed events from SharedBus are handed to feedLoader with this adapter for as long as the
        // host activity's lifecycle scope is active.
        BaseActivity.from(binding.root.context).lifecycleScope.launch {

            SharedBus.events()
                .filterIsInstance<SharedBus.Feed>()
                .collect {
                    feedLoader.onFeedEvent(it, adapter)
                }
        }
        binding.root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The span count of 3 must match the count given to GridSpacingDecoration below, or the
        // spacing would be computed for the wrong column.
        layoutManager = RVGridManager(activity, 3)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.clipToPadding = false
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.setEmptyView(binding.scrollView)
        binding.recyclerView.addItemDecoration(GridSpacingDecoration(3, ViewUtils.dpToPx(2f), false))
        // Allowed because getItemId returns each item's number.
        adapter.setHasStableIds(true)
        binding.recyclerView.adapter = adapter

        // Reloads from the start for the same group. The spinner is cleared at once rather than
        // when the batch arrives.
        binding.refreshLayout.setOnRefreshListener {
            loadFeeds(true, groupNo)
            binding.refreshLayout.isRefreshing = false}
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {loadMoreAtEnd(newState)}
        })
        // Tapping the empty-state text enters selection mode.
        binding.emptyText.setOnClickListener { setSelectionMode(true) }


    }

    /**
     * On refresh the list is cleared even when the new batch is empty, so an empty refresh leaves
     * the empty view showing.
     */
    override fun onFeedsLoaded(refresh: Boolean, userMap: HashMap<*, *>, feeds: ArrayList<*>) {
        if (refresh) {
            adapter.clearItems()
        }
        if(feeds.size > 0) {
            adapter.addItems(feeds)
            adapter.notifyDataSetChanged()
        }
        binding.recyclerView.setShowEmptyView(adapter.itemCount <= 0)
    }
    override fun onDone() {}

    // Saves the next selected item to shared storage, then continues with the rest.
    fun downloadNext(downloads: LinkedList<FeedItem>, total: Int) {
        // The chain ends when downloads is empty: the dialog closes and the host is told the work
        // is complete.
        if (downloads.isEmpty()) {
            getProgressDialog().dismiss()
            listener?.onCompleted()
            return
        }
        if (!getProgressDialog().isShowing) {
            getProgressDialog().show()
        }
        // For example, with total 5 and 3 left, the text reads "3 / 5".
        getProgressDialog().setText((total - downloads.size + 1).toString() + " / " + total)
        // The item comes from the shared selection, which must not be empty here, because pop
        // throws on an empty LinkedList.
        val json = adapter.selectedItems.pop().obj
        // The host count and the grid are updated so the taken item no longer shows as selected.
        listener?.onCountChanged(adapter.selectedItems.size)
        adapter.notifyDataSetChanged()

        var uri: String
        var filename: String

        // Images save the "attach" URL as a .jpg. Anything else saves "attach_video" with the
        // URL's extension; for example, item number 42 as an image becomes
        // "pocketdols_feed_42.jpg".
        if (FeedQuery.getAttachType(json) == FeedQuery.AttachType.image) {
            uri = JsonUtils.getString(json, "attach", "")
            filename = "pocketdols_feed_" + JsonUtils.getString(json, "no", "") + ".jpg"
        } else {
            uri = JsonUtils.getString(json, "attach_video", "")
            filename = "pocketdols_feed_video_" + JsonUtils.getString(json, "no", "") + "." + ViewUtils.getExtension(uri)
        }

        // An item with no URL is skipped and the next one starts.
        if (TextUtils.isEmpty(filename) || TextUtils.isEmpty(uri)) {
            downloadNext(downloads, total)
            return
        }
        if (FeedQuery.getAttachType(json) == FeedQuery.AttachType.image) {
            val finalFilename: String = filename
            // submit() starts the load with no view target, and each outcome continues the chain
            // from its listener. A failed image moves straight on to the next item.
            activity.glide()
                .asBitmap()
                .load(uri)
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(error: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                        downloadNext(downloads, total)
                        return false
                    }

                    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        // The save runs on the UI thread. Once the selection is empty, the dialog
                        // closes with a done toast, without passing through the empty-list branch
                        // at the top.
                        activity.runOnUiThread {
                            MediaSaver
                                .create(activity)
                                .setTargetDir(Environment.DIRECTORY_PICTURES)
                                .setTargetPath("Pocketdols")
                                .setTargetFileName(finalFilename)
                                .saveBitmap(resource)
                            if (adapter.selectedItems.isEmpty()) {
                                getProgressDialog().dismiss()
                                DialogHelper.instance.showToastResource(activity, R.string.msg_done_download)
                            } else {
                                downloadNext(downloads, total)
                            }
                        }
                        // Returning false lets Glide go on delivering the result as usual.
                        return false
                    }
                })
                .submit()
        } else {
            val finalUri = uri
            val finalFilename: String = filename
            // Videos are fetched through the Retrofit download service and written to
            // Movies/Pocketdols.
            ApiFactory.createService(ApiFactory.DownloadService::class.java).download(finalUri)
                .enqueue(object : Callback<ResponseBody?> {
                    override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                        // A finishing activity ends the chain here, with no further items
                        // requested; a missing body skips to the next item.
                        if (activity.isClosed()) return
                        if (response.body() == null) {
                            downloadNext(downloads, total)
                            return
                        }
                        // An unsuccessful response saves nothing and falls through to the next
                        // item.
                        if (response.isSuccessful()) {
                            MediaSaver
                                .create(activity)
                                .setTargetDir(Environment.DIRECTORY_MOVIES)
                                .setTargetPath("Pocketdols")
                                .setTargetFileName(finalFilename)
                                .saveBody(response.body()!!)

                            if (adapter.selectedItems.isEmpty()) {
                                getProgressDialog().dismiss()
                                DialogHelper.instance.showToastResource(activity, R.string.msg_done_download)
                                return
                            }
                        }
                        downloadNext(downloads, total)
                    }

                    // A network failure closes the dialog and stops the chain, leaving any
                    // remaining items in the selection.
                    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                        getProgressDialog().dismiss()
                    }
                })
        }
    }

    /**
     * Created once and reused, so show, setText and dismiss across the chained calls all act on
     * the same dialog.
     */
    fun getProgressDialog(): ProgressDialog {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(activity)
        }
        return progressDialog!!
    }
    fun isSelectionMode(): Boolean {
        return selectMode
    }

    fun loadFeeds(refresh: Boolean, groupNo: Int?) {
        this.groupNo = groupNo
        var last_no: Int? = null
        // When paging, the last item's number is the cursor. On refresh, or with an empty list, it
        // stays null and loading starts from the beginning.
        if (!refresh && adapter.itemCount > 0) last_no = (adapter.getLastItem() as FeedItem).itemNo

        var feedType: String? = null
        var mb_no: Int? = null
        if (filterEnabled) {
            // The filter param maps -10, -11 and -12 to types "A", "C" and "F", and a missing
            // param counts as -10. Any other value is taken as a member number with type "A"; for
            // example, 57 gives type "A" and mb_no 57.
            when (val type = JsonUtils.getInt(binding.filterView.getMSelectedFilterObj(), "param", -10)) {
                -10 -> feedType = "A"
                -11 -> feedType = "C"
                -12 -> feedType = "F"
                else -> {
                    feedType = "A"
                    mb_no = type
                }
            }
        }

        // Only image and video posts are requested.
        feedLoader.setGroupNo(groupNo)
            .setMbNo(mb_no)
            .setFeedType(feedType)
            .setAttachType("image,video")
            .setPNo(last_no)
            .loadFeeds(refresh)
    }

    /**
     * Must run before bind2, which decides from filterEnabled whether to build the filter bar.
     */
    fun setFilterVisible(show: Boolean): FeedHolder {
        filterEnabled = show
        binding.filterView.visibility = (if (filterEnabled) View.VISIBLE else View.GONE)
        return this
    }

    override fun bind2(data: Any) {
        super.bind2(data)
        if (filterEnabled) {
            val filters = com.google.gson.JsonArray()
            // The "-10", "-11" and "-12" params match the cases in loadFeeds. Choosing a filter
            // reloads the feed from the start.
            filters.add(binding.filterView.makeFilterObj(itemView.resources.getString(R.string.text_feed_all), "-10"))
            filters.add(binding.filterView.makeFilterObj(itemView.resources.getString(R.string.text_feed_clip), "-11"))
            filters.add(binding.filterView.makeFilterObj(itemView.resources.getString(R.string.text_feed_fun), "-12"))
            groupNo = JsonUtils.getInt(params, "group_no", -1)
            binding.filterView
                .loadFilters(JsonUtils.getInt(params, "group_no", -1), filters) { _, _ ->
                    loadFeeds(true, groupNo)
                }
        } else {
            // Without filters, the feed loads directly for group_no, or -1 when missing.
            loadFeeds(true, JsonUtils.getInt(params, "group_no", -1))
        }
    }

    fun setSelectionMode(selectionMode: Boolean) {
        selectMode = selectionMode
        adapter.selectMode = (selectMode)
        // Selection mode hides the bottom navigation and the filter bar; leaving it restores the
        // navigation, the filter bar when filtering is on, and drops every selected item.
        if (selectMode) {
            adapter.notifyDataSetChanged()
            setBottomNavVisibility(View.GONE)
            binding.filterView.visibility = View.GONE
        } else {
            adapter.selectedItems.clear()
            adapter.notifyDataSetChanged()
            setBottomNavVisibility(View.VISIBLE)
            binding.filterView.visibility = if (filterEnabled) View.VISIBLE else View.GONE
        }
        // The host hears the new mode only after the adapter and views have been updated.
        listener?.onSelectionChanged(selectionMode)
    }

    fun setParams(params: com.google.gson.JsonObject?): FeedHolder {
        this.params = params
        return this
    }

    fun setListener(listener: FeedListener?): FeedHolder {
        this.listener = listener
        return this
    }

    /** Shows or hides the host screen's bottom navigation, wherever it sits in the window. */
    private fun setBottomNavVisibility(visibility: Int) {
        // Searches depth-first from the window's decor view and takes the first
        // BottomNavigationView found. If there is none, nothing changes.
        fun find(v: View): View? {
            if (v is BottomNavigationView) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        find(activity.window.decorView)?.visibility = visibility
    }

    private fun loadMoreAtEnd(state: Int) {
        // The next page is requested only when scrolling stops with the last item visible. When
        // the adapter is empty, the refresh flag is true, so loading starts over.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            if (layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1) {
                loadFeeds(adapter.itemCount == 0, groupNo)
            }
        }
    }


    /**
     * Callbacks to the host for selection mode changes, the selected count, and the end of a
     * download run.
     */
    interface FeedListener {
        fun onSelectionChanged(selectMode: Boolean)
        fun onCountChanged(count: Int)
        fun onCompleted()
    }

}
