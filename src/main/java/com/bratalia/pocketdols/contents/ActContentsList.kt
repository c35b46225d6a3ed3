/*
 * An Android screen that shows a paged feed of media items under a horizontal strip of category
 * tags. onCreate reads the category, group and recommend values from the intent, builds the feed
 * list and then the tag strip. Setting up the tag strip fetches the categories, and that response
 * picks the selected tag and starts the first feed load. The first load, tag taps, pull-to-refresh
 * and scroll-to-end paging all go through loadContents. It either clears the list and restarts at
 * page 1, or appends using the last item's "no" value, sharing categoryNo, selectedTag, page and
 * loadingMore across these paths.
 */
package com.bratalia.pocketdols.contents

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiConfig
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import com.google.gson.JsonObject
import com.kds.just.enhancedview.view.EnhancedTextView
import com.bratalia.pocketdols.AppConfig
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.ActDeepLink
import common.lib.base.RVLinearManager
import app.contents.list.ContentsViewType
import app.binding.SwipeRefreshBinding
import app.layout.JsonUtils
import network.ApiCallback
import app.support.ToolbarView
import app.ui.recycler.DividerDecoration
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils

class ActContentsList : BaseActivity(), View.OnClickListener {

    companion object Companion {
        /**
         * Intent extra keys read in onCreate; "EXTRA_GROUP_NO" is read as a literal alongside
         * them.
         */
        val CATEGORY_NO_EXTRA: String = "EXTRA_CATEGORY_NO"
        val RECOMMEND_EXTRA: String = "EXTRA_RECOMMAND"
    }

    lateinit var binding: SwipeRefreshBinding

    /**
     * Sent to the server only in recommend mode. It is reset to 1 on refresh and advanced after
     * each recommend request.
     */
    private var page = 1
    /**
     * Null when the intent carries no group number or a negative one.
     */
    private var groupNo: kotlin.Int? = null
    private var isRecommend = false
    /**
     * Adapter position of the highlighted tag. Position 0 is always the default tag added locally
     * in loadFeedPopup.
     */
    private var selectedTag = 0
    lateinit var mTagListAdapter: TagListAdapter
    private lateinit var mListAdapter: FeedAdapter
    private lateinit var actionbar: ToolbarView
    /**
     * Starts at -1 and is overwritten by every loadContents call, so paging and pull-to-refresh
     * reuse the category last requested.
     */
    private var categoryNo = -1

    // Set while a load-more is pending, and once a page returns fewer than 30 items; stops
    // further paging on scroll.
    var loadingMore = false
    /**
     * The scroll listener asks this manager for the last visible position, so it must be the one
     * attached to firstRecyclerView.
     */
    private val layoutManager = RVLinearManager(this, RecyclerView.VERTICAL, false)

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SwipeRefreshBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewInset(binding.root)
        // The cast requires the swipe layout's parent to be a LinearLayout.
        val params = binding.swipeRefreshLayout.layoutParams as LinearLayout.LayoutParams
        params.setMarginStart(0)
        params.setMarginEnd(0)
        binding.swipeRefreshLayout.setLayoutParams(params)
        intent?.let { intent: Intent ->
            categoryNo = intent.getIntExtra(CATEGORY_NO_EXTRA, -1)
            val extraGroupNo = intent.getIntExtra("EXTRA_GROUP_NO", -1)
            // For example, a missing extra yields -1, which becomes null.
            groupNo = if (extraGroupNo < 0) null else extraGroupNo
            isRecommend = intent.getBooleanExtra(RECOMMEND_EXTRA, false)
        }
        actionbar = ToolbarView.FACTORY.create(this)
        // Outside recommend mode, the title is set later from the category that matches in the
        // category response.
        if (isRecommend) {
            actionbar.setTitle(resolveDefaultTitle())
        }
        // The feed list is built first so that mListAdapter exists when the category response
        // calls loadContents.
        setupListView()
        setupTagList()
    }

    private fun setupTagList() {
        binding.secondRecyclerView.setLayoutManager(RVLinearManager(this, RecyclerView.HORIZONTAL, false))
        binding.secondRecyclerView.addItemDecoration(DividerDecoration(ViewUtils.dpToPx(12.0f), RecyclerView.HORIZONTAL))
        mTagListAdapter = TagListAdapter()
        binding.secondRecyclerView.setAdapter(mTagListAdapter)
        loadFeedPopup()
    }

    private fun loadFeedPopup() {
        RetrofitClient.createApi(ApiConfig.MediaService::class.java).getMediaCategories(LanguageBroadcastReceiver.getLanguage(), groupNo).enqueue(object : ApiCallback(this) {

            override fun onSuccess(obj: JsonObject) {
                // Shows the response's "msg" text in a popup tagged "feed_popup".
                this@ActContentsList.showMessagePopup(JsonUtils.getString(obj, "msg", ""), "feed_popup")
            }

            override fun onBody(obj: JsonObject) {
                // This local first tag has only a name and no "full_cateno". The matching loop
                // reads it as -2, so it never matches the default categoryNo of -1. The final load
                // reads it as -1.
                val k3 = JsonObject()
                k3.addProperty("cate_name", resolveDefaultTitle())
                mTagListAdapter.clearItems()
                mTagListAdapter.addItem(k3)
                mTagListAdapter.addItems(JsonUtils.getStringList(obj, "list"))
                mTagListAdapter.notifyDataSetChanged()
                // The first tag whose "full_cateno" equals categoryNo becomes selected and
                // supplies the title. For example, categoryNo 7 found at index 3 sets selectedTag
                // to 3. With no match, selectedTag keeps its value.
                for (index in 0 until mTagListAdapter.itemCount) {
                    if (JsonUtils.getInt(mTagListAdapter.getItem(index) as JsonObject, "full_cateno", -2) == categoryNo) {
                        actionbar.setTitle(JsonUtils.getString(mTagListAdapter.getItem(index) as JsonObject, "cate_name", ""))
                        selectedTag = index
                        break
                    }
                }
                binding.secondRecyclerView.scrollToPosition(selectedTag)
                // A positive category from the intent is loaded directly. Otherwise the selected
                // tag's category is used, and for the default tag that is -1, meaning no category
                // filter.
                if (categoryNo > 0) {
                    loadContents(true, categoryNo)
                } else {
                    loadContents(true, JsonUtils.getInt(mTagListAdapter.getItem(selectedTag) as JsonObject, "full_cateno", -1))
                }
            }
        })
    }

    override fun onClick(v: android.view.View) {}

    inner class TagListAdapter() : ItemListAdapter() {
        override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: kotlin.Int): JsonViewHolder {
            val tv0: EnhancedTextView = EnhancedTextView(this@ActContentsList).apply {
                setPadding(ViewUtils.dpToPx(10.0f), ViewUtils.dpToPx(4.0f), ViewUtils.dpToPx(10.0f), ViewUtils.dpToPx(4.0f))
                setTextSize(1, 14.0f)
                setTextColor(Color.parseColor("#8670FD"))
                setBackgroundColors(Color.parseColor("#E1DCFD"), Color.parseColor("#E1DCFD"))
                setRoundRadius(ViewUtils.dpToPx(6.0f))
                setStrokeWidth(ViewUtils.dpToPx(1.0f))
                setStrokeColors(Color.parseColor("#E1DCFD"), this@ActContentsList.getColor(R.color.main_violet))
            }
            return TagViewHolder(tv0)
        }

        inner class TagViewHolder(_view: android.view.View) :
            JsonViewHolder(_view), View.OnClickListener {
            init {
                _view.setOnClickListener(this)
            }

            override fun bind(data: Any) {
                bindItem(data as JsonObject)
            }

            fun bindItem(data: JsonObject) {
                super.bind(data)
                (itemView as EnhancedTextView).setText(JsonUtils.getString(data, "cate_name", ""))
                // Highlighted only when its position is selectedTag. Rebinding through
                // notifyItemChanged is what clears an old highlight.
                itemView.setSelected(selectedTag == bindingAdapterPosition)
            }

            override fun onClick(v: android.view.View) {
                // Tapping the already selected tag does nothing.
                if (this@ActContentsList.selectedTag == bindingAdapterPosition) {
                    return
                }
                val previousTag = this@ActContentsList.selectedTag
                this@ActContentsList.selectedTag = bindingAdapterPosition
                itemView.setSelected(true)
                // The newly tapped view is marked selected directly, and the previous one is
                // rebound so its highlight drops.
                this@TagListAdapter.notifyItemChanged(previousTag)
                // A tag with a non-negative "full_cateno" titles the screen with its name. The
                // default tag reads as -1 and restores the default title.
                if (JsonUtils.getInt(boundData as JsonObject, "full_cateno", -1) >= 0) {
                    actionbar.setTitle(JsonUtils.getString(boundData as JsonObject, "cate_name", ""))
                } else {
                    actionbar.setTitle(resolveDefaultTitle())
                }
                // Reloads the feed from page 1. For the default tag, -1 means no category filter.
                this@ActContentsList.loadContents(true, JsonUtils.getInt(boundData as JsonObject, "full_cateno", -1))
            }
        }
    }

    private fun setupListView() {
        mListAdapter = FeedAdapter(this, groupNo)
        mListAdapter.setOnItemClickListener { view, position, item ->
            if (JsonUtils.getInt(item, "media_type", -1) == ContentPlayerView.MediaType2.WEBTOON.code) {
                ActDeepLink.open(this, Uri.parse(JsonUtils.getString(item, "video_url", "")), null)
            } else {
                ActContentPlayer.launch(this, false, item, groupNo)
            }
        }
        binding.firstRecyclerView.setEmptyView(binding.contentLayout)
        binding.firstRecyclerView.setLayoutManager(layoutManager)
        binding.firstRecyclerView.addItemDecoration(DividerDecoration(ViewUtils.dpToPx(10.0f), RecyclerView.VERTICAL))
        binding.firstRecyclerView.setAdapter(mListAdapter)
        binding.firstRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: kotlin.Int) {
                // Paging starts only when scrolling becomes idle (state 0), no load is pending,
                // and the last item is visible. loadingMore blocks duplicate requests.
                if (loadingMore || newState != 0) {
                    return
                }
                if (layoutManager.findLastVisibleItemPosition() == (mListAdapter.itemCount - 1)) {
                    loadingMore = true
                    loadContents(false, categoryNo)
                }
            }
        })
        binding.swipeRefreshLayout.setOnRefreshListener({
            loadContents(true, categoryNo)
            // The refresh spinner is hidden right away, not when the response arrives.
            binding.swipeRefreshLayout.setRefreshing(false)
        })
    }


    /**
     * A non-empty "content_cate_def" from the service config takes precedence over the string
     * resource.
     */
    private fun resolveDefaultTitle(): String {
        var str = JsonUtils.getString(AppConfig.getServices(), "content_cate_def", "")
        if (TextUtils.isEmpty(str)) {
            return getString(R.string.action_contents_list)
        }
        return str
    }

    /**
     * With refresh, the feed restarts at page 1. Otherwise it appends after the last item. cateNo
     * is stored as the current category for later paging and refresh.
     */
    fun loadContents(refresh: Boolean, cateNo: kotlin.Int) {
        val cateParam: kotlin.Int?
        var lastChildKey: kotlin.Int? = null
        categoryNo = cateNo
        if (!refresh) {
            // When appending, the last item's "no" (-1 if absent) is sent as lastChildKey. An
            // empty list falls back to page 1 with no key.
            if (mListAdapter.itemCount > 0) {
                lastChildKey = JsonUtils.getInt(mListAdapter.getLastItem() as JsonObject, "no", -1)
            } else {
                page = 1
            }
        } else {
            page = 1
        }
        // A zero or negative category is sent as null, so no category filter applies.
        if (cateNo > 0) {
            cateParam = cateNo
        } else {
            cateParam = null
        }
        var pageParam: kotlin.Int? = null
        // The page is post-incremented. For example, a refresh sends page 1 and leaves page at 2,
        // and the next append sends 2.
        if (isRecommend) {
            val currentPage = page
            page = currentPage + 1
            pageParam = currentPage
        }
        val recommend: String? = if (isRecommend) {
            "Y"
        } else {
            null
        }
        RetrofitClient.createApi(ApiConfig.MediaService::class.java).getMediaList(
            LanguageBroadcastReceiver.getLanguage(), null, groupNo, cateParam, recommend, null, pageParam, 30, lastChildKey, null, null
        ).enqueue(object : ApiCallback(this) {
            override fun onBody(obj: JsonObject) {
                // Old items are cleared only when the response arrives, and the list is scrolled
                // back to the top.
                if (refresh) {
                    mListAdapter.clearItems()
                    binding.firstRecyclerView.scrollToPosition(0)
                }
                // Each "category_list" entry is stored in the adapter's cache keyed by "cate_no",
                // and each "group_list" entry by "group_no". These lists are read on every
                // response, including appends.
                for (entry in JsonUtils.getStringList(obj, "category_list")) {
                    val category = entry as JsonObject
                    mListAdapter.getCache().put(JsonUtils.getInt(category, "cate_no", -1), category)
                }
                for (entry in JsonUtils.getStringList(obj, "group_list")) {
                    val group = entry as JsonObject
                    mListAdapter.getGroups().put(JsonUtils.getInt(group, "group_no", -1), group)
                }
                mListAdapter.setViewType(ContentsViewType.THUMB)
                val items = JsonUtils.getStringList(obj, "list")
                mListAdapter.addItems(items)
                mListAdapter.notifyDataSetChanged()
                // The empty view shows only when the adapter holds no items after this response.
                binding.firstRecyclerView.setShowEmptyView(mListAdapter.itemCount <= 0)
                // A short page ends paging. For example, 12 items leave loadingMore true and
                // further scrolls load nothing, while a full 30 sets it to false.
                loadingMore = items.size < 30
            }
        })
    }
}
