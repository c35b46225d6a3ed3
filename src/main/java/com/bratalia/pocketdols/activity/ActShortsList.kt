/*
 * Shows short videos in a two-column grid that can be filtered by a row of platform tags, loading
 * 30 items per request from the media list API. onCreate reads the category number, wires both
 * lists and starts the first load. It also fetches that category's tag names and passes them to
 * CategoryManager. reloadList handles every load: a refresh replaces the items, otherwise the next
 * page is appended after the last item's "no". loadSeq and loading make sure only the newest
 * request's reply is applied and that scrolling cannot stack page loads. Tapping a tag sets
 * mediaType and refreshes; tapping a card opens its video_url in an outside app and marks it
 * watched.
 */
package com.bratalia.pocketdols.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.kds.just.enhancedview.view.EnhancedTextView
import app.ui.recycler.BaseActivity
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.contents.ActContentPlayer
import com.bratalia.pocketdols.contents.ActContentsList
import com.bratalia.pocketdols.contents.ContentPlayerView.MediaType2
import common.lib.base.RVGridManager
import common.lib.base.RVLinearManager
import app.binding.ProfileCardBinding
import app.binding.SwipeRefreshBinding
import app.ui.recycler.JsonViewHolder
import app.ui.launchDefault
import app.ui.launchIo
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.DividerDecoration
import app.ui.recycler.GridSpacingDecoration
import app.ui.recycler.ViewUtils
import app.layout.JsonBuilder
import app.layout.JsonUtils
import app.share.ShareGroupRepository
import storage.CategoryManager
import app.api.ApiConfig
import app.api.MediaCategoryApi
import app.api.RetrofitClient
import network.ApiCallback
import retrofit2.Call

class ActShortsList : BaseActivity() {
    lateinit var binding: SwipeRefreshBinding
    /**
     * Stays -1 when the intent has no category extra, and is sent unchanged to both API calls.
     */
    private var contentNo: Int = -1
    /**
     * Index in the tag list. Position 0 is the "ALL" tag added first in initTagList, so that tag
     * starts out selected.
     */
    private var selectedPosition: Int = 0
    /**
     * Null or empty means no platform filter. It is set from the tapped tag's "media_type".
     */
    var mediaType: String? = null
    private lateinit var mTagListAdapter: TagListAdapter
    var shortsAdapter: ShortsAdapter = ShortsAdapter()
    /**
     * Two spans. The scroll listener asks this manager for the last visible position, so it has to
     * remain the grid's layout manager.
     */
    var grid: RVGridManager = RVGridManager(this@ActShortsList, 2)
    /**
     * Recomputed on every reply body and set when a page holds fewer than 30 items; while it is
     * set, scrolling loads nothing more.
     */
    var endReached = false
    /**
     * Incremented for each request. Each callback keeps its own value, and a reply whose value is
     * no longer current is dropped.
     */
    private var loadSeq = 0
    /**
     * Blocks only appending loads; a refresh always goes through and supersedes whatever request
     * is still running.
     */
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SwipeRefreshBinding.inflate(this.layoutInflater)
        setContentView(binding.root)
        viewInset(binding.root)

        intent?.apply {
            contentNo = getIntExtra(ActContentsList.CATEGORY_NO_EXTRA, -1)
        }

        binding.firstRecyclerView.setEmptyView(binding.contentLayout)
        binding.firstRecyclerView.layoutManager = grid
        // Replaces the instance from the field initializer before it is attached. The scroll
        // listener and reloadList read the field, so both use this one.
        shortsAdapter = ShortsAdapter()
        binding.firstRecyclerView.adapter = shortsAdapter
        binding.firstRecyclerView.addItemDecoration(GridSpacingDecoration(2, ViewUtils.dpToPx(15f), false))

        binding.swipeRefreshLayout.setOnRefreshListener {
            refreshList()
        }

        binding.firstRecyclerView.addOnScrollListener(onScrollListener)

        // tag list
        initTagList()

        // Refresh mode sends a null cursor, so the first page is requested.
        reloadList(true)

        // 데이터 호출
        launchDefault {
            // Runs separately from the list load. Each entry of the reply's "list" is read as a
            // JsonObject, and its "cate_name", or "" when missing, is added on the IO dispatcher.
            val tagRsp = ApiCallback.logger.parseResponse(
                this@ActShortsList,
                RetrofitClient.createApi(MediaCategoryApi::class.java).getMediaCategory(LanguageBroadcastReceiver.getLanguage(), null, contentNo)
            )
            for(jsonGroup in JsonUtils.getStringList(tagRsp, "list")){
                launchIo {
                    CategoryManager.getInstance(this@ActShortsList).addCategory(JsonUtils.getString(jsonGroup as JsonObject, "cate_name", ""))
                }
            }
        }
    }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if(endReached.not()){
                // Requests the next page only when scrolling stops with the last item in view;
                // with 30 items, last visible position 29 triggers the load.
                if(newState == RecyclerView.SCROLL_STATE_IDLE &&
                    grid.findLastVisibleItemPosition() == shortsAdapter.getItemCount()-1){
                    reloadList(false)
                }
            }
        }
    }

    private fun reloadList(refresh: Boolean){
        // A scroll-triggered load is skipped while another one is still running.
        if(!refresh && loading) return
        val seq = ++loadSeq
        loading = true
        // Turns "" from the ALL tag into null, so no type is sent.
        val type = mediaType.takeIf { it.isNullOrEmpty().not() }
        // Paging cursor. It is null for a refresh or an empty list; otherwise it is the last
        // item's "no", and the count check guarantees that item exists for the !!.
        val last = if(refresh || shortsAdapter.getItemCount() <= 0) null else JsonUtils.getInt(shortsAdapter.getLastItem()!! as JsonObject, "no", -1)
        // The page size of 30 here must match the end check in onBody.
        RetrofitClient.createApi(ApiConfig.MediaService::class.java).getMediaList(LanguageBroadcastReceiver.getLanguage(), null, null, contentNo, null, null, null, 30, last, null, type)
            .enqueue(object : ApiCallback(this@ActShortsList){
                override fun onBody(jobj: JsonObject) {
                    // A reply from a request that a newer one has replaced is ignored completely.
                    if(seq != loadSeq) return
                    loading = false
                    // Items are cleared only when the new reply arrives, so the old list stays
                    // visible until then.
                    if(refresh) shortsAdapter.clearItems()
                    val arr = JsonUtils.getStringList(jobj, "list")

                    shortsAdapter.addItems(arr)
                    shortsAdapter.notifyDataSetChanged()

                    binding.firstRecyclerView.setShowEmptyView(shortsAdapter.getItemCount() <= 0)
                    // A full page of 30 leaves paging open; a page of 12, for example, marks the
                    // end.
                    endReached = arr.size < 30
                }
                // A rejected or failed page frees the next one.
                override fun onSuccess(obj: JsonObject) {
                    if(seq == loadSeq) loading = false
                }
                override fun onFailure(call: Call<*>, t: Throwable) {
                    super.onFailure(call, t)
                    if(seq == loadSeq) loading = false
                }
            })
    }

    private fun refreshList(){
        reloadList(true)
        // The spinner is hidden at once, not when the reply arrives.
        binding.swipeRefreshLayout.isRefreshing = false
    }

    private fun initTagList(){
        binding.secondRecyclerView.layoutManager = RVLinearManager(this, RecyclerView.HORIZONTAL, false)
        binding.secondRecyclerView.addItemDecoration(DividerDecoration(ViewUtils.dpToPx(12f), 0))
        mTagListAdapter = TagListAdapter()
        binding.secondRecyclerView.adapter = mTagListAdapter

        // ALL stores an empty media_type, so selecting it clears the filter. The other tags store
        // their platform's numeric code.
        mTagListAdapter.addItem(JsonBuilder(null).addString("cate_name","ALL").addString("media_type", "").json)
        mTagListAdapter.addItem(JsonBuilder(null).addString("cate_name","TikTok").addNumber("media_type", MediaType2.TIKTOK.code).json)
        mTagListAdapter.addItem(JsonBuilder(null).addString("cate_name","YouTube").addNumber("media_type", MediaType2.SHORTS.code).json)
        mTagListAdapter.addItem(JsonBuilder(null).addString("cate_name","Instagram").addNumber("media_type", MediaType2.REELS.code).json)
    }

    inner class ShortsAdapter: ItemListAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
            // Inflated without a parent, so the item's layout params are set by hand in the
            // holder's init.
            val binding = ProfileCardBinding.inflate(this@ActShortsList.layoutInflater)
            return ShortViewHolder(binding)
        }

        inner class ShortViewHolder(private val binding: ProfileCardBinding): JsonViewHolder(binding.root), View.OnClickListener {

            init {
                itemView.setOnClickListener(this)

                // the image needs its size before the 8dp value can be applied
                if(binding.thumbImage.isLaidOut && binding.thumbImage.isLayoutRequested.not()){
                    binding.thumbImage.setRadius(ViewUtils.dpToPx(8f))
                } else{
                    binding.thumbImage.addOnLayoutChangeListener(object : View.OnLayoutChangeListener{
                        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                            // Removing the listener first means the radius is applied on the first
                            // layout only.
                            v.removeOnLayoutChangeListener(this)
                            binding.thumbImage.setRadius(ViewUtils.dpToPx(8f))
                        }
                    })
                }
                itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                (binding.thumbImage.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // Width to height is 147:261, so the thumbnail is taller than it is wide and
                    // its height follows the column width.
                    dimensionRatio = "147:261"
                }.also {
                    binding.thumbImage.layoutParams = it
                }
                // Hidden, even though bindItem still sets its drawable for every item.
                ViewUtils.makeInvisible(binding.levelImage)
            }

            override fun bind(data: Any?) {
                bindItem(data as JsonObject)
            }
            fun bindItem(item: JsonObject){
                super.bind(item)

                // Uses img_thumb if it is present, otherwise img; when both are missing the loader
                // gets "".
                val cdImg = JsonUtils.getString(item, "img_thumb", "").takeIf{ it.isNotEmpty() } ?: JsonUtils.getString(item, "img", "")
                binding.thumbImage
                    .setRequestManager(this@ActShortsList.glide())
                    .setRound(true)
                    .setThumbnail(0.8f)
                    .load(cdImg)

                binding.levelText.text = JsonUtils.getString(item, "title", "")

                val map = ShareGroupRepository.getGroupMap()
                // Looks up the group by group_no in the shared group map, using -99 when the item
                // has no group_no.
                val group = map.get(JsonUtils.getInt(item, "group_no", -99)) as JsonObject?

                binding.nameText.text = JsonUtils.getString(group, "group_name", "")

                if (JsonUtils.getBoolean(item, "new_yn", false)) binding.actionImage.visibility = View.VISIBLE
                else binding.actionImage.visibility = View.GONE

                // A missing media_type counts as SHORTS, and unknown codes get the same drawable
                // as SHORTS.
                val drawable = when(JsonUtils.getInt(item, "media_type", MediaType2.SHORTS.code)){
                    MediaType2.TIKTOK.code -> R.drawable.profile_tiktok
                    MediaType2.SHORTS.code -> R.drawable.profile_dolls
                    MediaType2.REELS.code  -> R.drawable.profile_dr
                    else -> R.drawable.profile_dolls
                }
                binding.levelImage.setImageResource(drawable)
            }

            override fun onClick(v: View) {
                var jobj = getBoundData() as JsonObject
                // A missing video_url gives a Uri built from an empty string.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(JsonUtils.getString(jobj, "video_url", "")))
                try {
                    startActivity(intent)
                    // Runs only if startActivity returned. When no app can open the URI, the
                    // exception is swallowed and nothing is marked watched.
                    ActContentPlayer.markMediaWatched(this@ActShortsList, JsonUtils.getInt(jobj, "no", -1))
                } catch (e: ActivityNotFoundException) {
                }
            }
        }
    }

    inner class TagListAdapter: ItemListAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
            val enhView = EnhancedTextView(this@ActShortsList)
            enhView.setPadding(ViewUtils.dpToPx(10f), ViewUtils.dpToPx(4f), ViewUtils.dpToPx(10f), ViewUtils.dpToPx(4f))
            enhView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            enhView.setTextColors(Color.parseColor("#828282"), Color.parseColor("#ffffff"))
            enhView.setBackgroundColors(Color.parseColor("#ffffff"), this@ActShortsList.getColor(R.color.weezaGreen))
            enhView.setRoundRadius(ViewUtils.dpToPx(6f))
            enhView.setStrokeWidth(ViewUtils.dpToPx(1f))
            enhView.setStrokeColors(Color.parseColor("#C4C4C4"), this@ActShortsList.getColor(R.color.weezaGreen))

            return TagViewHolder(enhView)
        }

        inner class TagViewHolder(itemView: View): JsonViewHolder(itemView), View.OnClickListener{

            init {
                itemView.setOnClickListener(this)
            }

            override fun onClick(v: View) {
                // Tapping the tag that is already selected does nothing and triggers no reload.
                if(selectedPosition == adapterPosition) return

                val prevPos = selectedPosition
                selectedPosition = adapterPosition

                // The new tag is marked selected directly. The previous one is rebound by
                // notifyItemChanged, and bindItem then clears its selection from selectedPosition.
                itemView.isSelected = true
                notifyItemChanged(prevPos)

                // Read with getString even though most tags store a number; reloadList then sends
                // it as the type filter.
                mediaType = JsonUtils.getString(getBoundData()!! as JsonObject, "media_type", "")
                reloadList(true)
            }

            override fun bind(data: Any?) {
                bindItem(data as JsonObject)
            }
            fun bindItem(item: JsonObject){
                super.bind(item)
                val ev = itemView as EnhancedTextView
                ev.text = JsonUtils.getString(item, "cate_name", "")

                // Selection is worked out again on every bind, so a recycled holder does not keep
                // an old selected state.
                itemView.isSelected = selectedPosition == adapterPosition
            }
        }

    }
}
