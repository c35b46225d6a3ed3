/*
 * Plays one media item named by the intent's EXTRA_SEQ and lists related media beneath it, with a
 * comment panel that slides over the player. onCreate reads the extras, prepares the reply panel
 * and adapter, then calls fetchGroupInfo, which loads the item with its category and group tables.
 * Only after fetchGroupInfo sets mCategoryObj and mGroupObj can updateCurrentItem, openMedia and
 * setupList run, because all three read those lateinit fields. Every change of the current item
 * reloads the list from page 1, and scrolling to the end fetches further pages of 30. The
 * companion helpers either start this screen or open non-embeddable media in an outside viewer and
 * post a watch counter.
 */
package com.bratalia.pocketdols.contents

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiConfig
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import com.google.gson.JsonObject
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.ActDeepLink
import common.lib.base.RVLinearManager
import app.binding.PlayerFeedBinding
import app.dialog.ImageDialog
import event.EventAction
import event.SharedBus
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import app.feed.sheet.FeedItem
import network.ApiCallback
import app.support.ToolbarView
import app.ui.recycler.DividerDecoration
import app.ui.recycler.ViewUtils
import app.layout.JsonUtils
import app.contents.list.ContentsViewType

class ActContentPlayer : BaseActivity(), View.OnClickListener {
    lateinit var binding: PlayerFeedBinding
    /**
     * Group of the first loaded item, set once in fetchGroupInfo; updateCurrentItem copies its
     * name and small image into whichever item becomes current.
     */
    lateinit var mGroupObj: JsonObject
    /**
     * The item shown in the player and as the list header; it is replaced only through
     * updateCurrentItem.
     */
    var currentItem: JsonObject? = null
        private set
    /**
     * Category of the first loaded item; its youtube_embed_yn decides how openMedia plays, and its
     * full_cateno (default -2) filters every list load.
     */
    lateinit var mCategoryObj: JsonObject
    /**
     * Starts as KEY_MEDIA_REPLY_NO from the intent (-1 when absent); fetchGroupInfo sets it to
     * null once the panel has been opened for it, so that happens at most once.
     */
    var replyNo: Int? = null
    lateinit var actionBar: ToolbarView

    /**
     * Filled from the first response's category_list and group_list, keyed by cate_no and
     * group_no, with -1 used for entries that lack the key.
     */
    val categoryMap = HashMap<Int, JsonObject>()
    val groupMap = HashMap<Int, JsonObject>()

    private lateinit var mListAdapter: FeedAdapter
    /**
     * Set when a page returns fewer than 30 rows; while true, onListScrolled stops asking for
     * more.
     */
    var lastPageReached = false
    private val layoutManager = RVLinearManager(this, RecyclerView.VERTICAL, false)
    /**
     * Page number sent with each list request: reset to 1 on a clearing load, otherwise raised
     * before the request goes out.
     */
    private var page = 1

    /**
     * Called only after the first item is known, so taps and scroll paging cannot reach loadFeed
     * before mCategoryObj is set.
     */
    private fun setupList() {
        // A tap on a webtoon opens its URL as a deep link and leaves the current item as it is;
        // any other tap makes the tapped item current.
        mListAdapter.setOnItemClickListener { view, position, obj ->
            if (JsonUtils.getInt(obj, "media_type", -1)
                == ContentPlayerView.MediaType2.WEBTOON.code
            ) {
                ActDeepLink.openLink(this, Uri.parse(JsonUtils.getString(obj, "video_url", "")), null)
            } else {
                if (JsonUtils.getYesNoBoolean(obj, "youtube_embed_yn", true)) {
                    // This uses the tapped item's own embed flag and its own group from groupMap,
                    // which may be null if that group_no was never listed.
                    binding.playerView.updateContent(
                        obj,
                        groupMap[JsonUtils.getInt(obj, "group_no", -1)],
                        binding.overlayContainer
                    )
                } else {
                    // Stops the in-app player before the outside viewer takes over.
                    binding.playerView.handleBackPressed()
                    startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(JsonUtils.getString(obj, "video_url", "")))
                    )
                    markMediaWatched(this, JsonUtils.getInt(obj, "no", -1))
                }
                // This reloads the list with the tapped item as the header.
                updateCurrentItem(obj)
            }
        }
        binding.commentList.setLayoutManager(layoutManager)
        binding.commentList.addItemDecoration(
            DividerDecoration(ViewUtils.dpToPx(10f), 1)
        )
        binding.commentList.setAdapter(mListAdapter)
        binding.commentList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                onListScrolled(newState)
            }
        })

        // The spinner is turned off at once rather than when the reload's response arrives.
        binding.refreshLayout.setOnRefreshListener {
            loadFeed(true, JsonUtils.getInt(mCategoryObj, "full_cateno", -2))
            binding.refreshLayout.setRefreshing(false)
        }
    }

    private val isExtraType: Boolean
        get() = intent.getBooleanExtra("EXTRA_TYPE", false)


    /**
     * Fetches the list for seq and searches it for the entry whose "no" matches EXTRA_SEQ. An
     * empty list leaves the screen unchanged, and a list without a match closes it.
     */
    private fun fetchGroupInfo(seq: Int) {
        val apiLogic = RetrofitClient.createApi(ApiConfig.MediaService::class.java)
        apiLogic.getMediaList(
            LanguageBroadcastReceiver.getLanguage(),
            seq,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null
        ).enqueue(object : ApiCallback(this) {
            override fun onBody(obj: JsonObject) {
                val list = JsonUtils.getStringList(obj, "list")
                if (list.size > 0) {
                    var feedObj: JsonObject? = null
                    for (it in list) {
                        val item = it as JsonObject
                        if (getExtraSeq() == JsonUtils.getInt(item, "no", -1)) {
                            feedObj = item
                            break
                        }
                    }

                    if (feedObj == null) {
                        finish()
                        return
                    }

                    // Gives the comment panel its parent entry as a FeedItem of type 1.
                    binding.replyView.bindParentItem(FeedItem(1, feedObj!!, null), null)
                    // When the screen was opened for a specific reply, the comment panel is shown
                    // once here and replyNo is cleared.
                    if (replyNo != null && replyNo!! > 0) {
                        binding.replyView.animateVisibility(true)
                        replyNo = null
                    }

                    JsonUtils.getStringList(obj, "category_list").forEach {
                        categoryMap[JsonUtils.getInt(it as JsonObject, "cate_no", -1)] =
                            it
                    }
                    JsonUtils.getStringList(obj, "group_list").forEach {
                        groupMap[JsonUtils.getInt(it as JsonObject, "group_no", -1)] =
                            it
                    }

                    // Copies the response's users array onto the item object itself.
                    feedObj?.add("users", JsonUtils.getJsonArray(obj, "users"))

                    // These lookups must come before updateCurrentItem, which reads mGroupObj and
                    // mCategoryObj; a cate_no or group_no missing from the maps throws here.
                    mCategoryObj =
                        categoryMap[JsonUtils.getInt(feedObj!!, "cate_no", -1)]!!
                    mGroupObj =
                        groupMap[JsonUtils.getInt(feedObj!!, "group_no", -1)]!!
                    updateCurrentItem(feedObj!!)
                    if (currentItem == null) return
                    openMedia()
                    setupList()
                }
            }
        })
    }

    /**
     * 상세 피드 추가하기 위해 기 로드한 리스트를 clear하지않고, 하단에 추가로 붙인다.
     *
     * @param clear 피드리로드시 또는 처음 세팅할때이면 true, 리스트 끝까지 도달시 아래 스크롤에 feed들을 추가하기위한 목적의 업데이트일때는 false
     */
    private fun loadFeed(clear: Boolean, cateno: Int?) {
        val firstNo: Int?
        if (clear) {
            firstNo = JsonUtils.getInt(currentItem, "no", -1)
        } else {
            firstNo =
                if (mListAdapter.itemCount > 0) JsonUtils.getInt(mListAdapter.getLastItem() as JsonObject, "no", -1) else null
        }
        val firstNo1 = if (firstNo != null && firstNo < 0) null else firstNo
        if (clear) page = 1 else page++

        val apiLogic = RetrofitClient.createApi(ApiConfig.MediaService::class.java)
        apiLogic.getMediaList(
            LanguageBroadcastReceiver.getLanguage(),
            null,
            getIntentReplyNo(),
            cateno,
            null,
            JsonUtils.getInt(currentItem, "no", -1),
            page,
            30,
            firstNo1,
            null,
            null
        ).enqueue(object : ApiCallback(this) {
            override fun onBody(obj: JsonObject) {
                // A clearing load empties the adapter only when its response arrives, so the old
                // rows stay visible until then.
                if (clear) {
                    mListAdapter.clearItems()
                    mListAdapter.setHeader(currentItem!!)
                }
                // The adapter keeps its own category and group tables, filled from every page,
                // separate from categoryMap and groupMap.
                JsonUtils.getStringList(obj, "category_list").forEach {
                    mListAdapter.getCache()
                        .put(JsonUtils.getInt(it as JsonObject, "cate_no", -1), it)
                }
                JsonUtils.getStringList(obj, "group_list").forEach {
                    mListAdapter.getGroups().put(JsonUtils.getInt(it as JsonObject, "group_no", -1), it)
                }

                mListAdapter.setViewType(ContentsViewType.THUMB)
                val list = JsonUtils.getStringList(obj, "list")
                mListAdapter.addItems(list)

                mListAdapter.notifyDataSetChanged()
                binding.commentList.setShowEmptyView(mListAdapter.itemCount <= 0)
                // For example, 30 rows allow another page, while 12 rows mark the end, and
                // onListScrolled stops loading.
                lastPageReached = list.size < 30
            }
        })
    }

    private fun openMedia() {
        // The embed check is the category's; the video URL and counted "no" are the current item's.
        if (JsonUtils.getYesNoBoolean(mCategoryObj, "youtube_embed_yn", true)) {
            // The title is set only on the in-app path; the outside-viewer path leaves the toolbar
            // untouched.
            actionBar.setTitle(JsonUtils.getString(mCategoryObj, "cate_name", ""))
            binding.playerView.updateContent(currentItem!!, mGroupObj, binding.overlayContainer)
        } else {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(JsonUtils.getString(currentItem!!, "video_url", "")))
            )
            markMediaWatched(this, JsonUtils.getInt(currentItem!!, "no", -1))
        }
    }

    private fun onListScrolled(newState: Int) {
        // Paging starts only when scrolling has stopped and the last adapter position is visible,
        // e.g. position 29 of 30 items; a fling that ends earlier loads nothing.
        if (!lastPageReached && newState == RecyclerView.SCROLL_STATE_IDLE) {
            val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            if (lastVisiblePosition == mListAdapter.itemCount - 1) {
                loadFeed(false, JsonUtils.getInt(mCategoryObj, "full_cateno", -2))
            }
        }
    }


    /**
     * The panel starts hidden. If it is not yet laid out, hiding waits for its first layout pass,
     * and the listener removes itself so this runs only once.
     */
    private fun setupReplyView() {
        binding.replyView.setType(2)
        if (binding.replyView.isLaidOut && !binding.replyView.isLayoutRequested) {
            binding.replyView.animateVisibility(false)
        } else {
            binding.replyView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    binding.replyView.animateVisibility(false)
                }
            })
        }

        // Pulling to refresh reloads comments and stops the spinner at once, as the list refresh
        // does.
        binding.replyView.setOnRefreshListener {
            binding.replyView.loadComments(true)
            binding.replyView.binding.refreshLayout.setRefreshing(false)
        }
    }


    /**
     * Every action is passed to handleAction, and Unit is returned whatever the action was.
     */
    override fun dispatchAction(action: String, vararg obj: Any?): Any? {
        handleAction(action, *obj)
        return Unit
    }

    /**
     * Strings other than the three handled here are ignored.
     */
    fun handleAction(action: String, vararg obj: Any?) {
        if (action == "FunReplyCnt") {
            binding.replyView.animateVisibility(true)
        } else if (action=="FunReplyCntChange") {
            if (obj.size > 0) {
                // Gson's JsonObject equality compares members, so an equal payload only redraws
                // row 0, while a different one becomes the current item and reloads the list.
                if ((obj[0] as JsonObject) == currentItem) {
                    mListAdapter.notifyItemChanged(0)
                } else {
                    updateCurrentItem(obj[0] as JsonObject)
                }
            }
        } else if (action=="FunLoadFeed") {
            binding.replyView.loadComments(true)
        }
    }

    override fun onClick(v: View) {
    }

    /**
     * Otherwise the result is whatever the player returns for the back press.
     */
    override fun handleBackPressed(): Boolean {
        // False keeps the screen: hiding the replies or leaving full screen uses up the back press.
        if (binding.replyView.visibility == View.VISIBLE) {
            binding.replyView.animateVisibility(false)
            return false
        }
        return binding.playerView.handleBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlayerFeedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewInset(binding.root)
        actionBar = ToolbarView.FACTORY.create(this)

        // Without EXTRA_TYPE the control bar is drawn as white on black.
        if (!isExtraType) {
            binding.controlsBinding.icon.setColorFilter(Color.WHITE)
            binding.controlsBinding.text.setTextColor(Color.WHITE)
            binding.controlsBinding.root.setBackgroundColor(Color.BLACK)
        }
        replyNo = intent.getIntExtra(KEY_MEDIA_REPLY_NO, -1)
        setupReplyView()

        // The adapter gets the group number from KEY_GROUP_NO, or null when it is absent.
        mListAdapter = FeedAdapter(this, getIntentReplyNo())

        if (replyNo != null && replyNo!! > 0) {
            binding.replyView.setTargetReplyNo(
                replyNo!!
            )
        }
        // getExtraSeq never returns null, so the !! cannot throw; a missing extra is passed as -1.
        fetchGroupInfo(getExtraSeq()!!)

        // Reply events are collected while the lifecycle scope lives: removals go to the panel,
        // and a data change swaps the payload into the first type-2 row whose item id equals the
        // payload's no.
        lifecycleScope.launch {
            SharedBus.events().filterIsInstance<SharedBus.MediaReply>().collect {
                if (it.action == EventAction.ACTION_TYPE_REMOVE) {
                    binding.replyView.removeDeletedComments(it.data as JsonObject)
                } else if (it.action == EventAction.ACTION_TYPE_DATA_CHANGE) {
                    val payload = it.data as JsonObject
                    for (i in 0 until binding.replyView.mListAdapter.itemCount) {
                        if ((binding.replyView.mListAdapter.getItem(i) as FeedItem).feedType == 2 && JsonUtils.getInt(payload, "no", -1).toLong() == binding.replyView.mListAdapter.getItemId(i)) {
                            (binding.replyView.mListAdapter.getItem(i) as FeedItem).obj = payload
                            binding.replyView.mListAdapter.notifyItemChanged(i)
                            break
                        }
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        binding.playerView.pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        binding.playerView.resumePlayback()
    }

    /**
     * Declared nullable but returns -1 when EXTRA_SEQ is absent.
     */
    fun getExtraSeq(): Int? = intent.getIntExtra("EXTRA_SEQ", -1)
    /**
     * Despite its name, this reads KEY_GROUP_NO and turns a missing or negative value into null.
     */
    fun getIntentReplyNo(): Int? =
        intent.getIntExtra(KEY_GROUP_NO, -1).let {
            if (it < 0) null else it
        }

    /**
     * Changes the given object in place by adding the fields the header and player read. It must
     * not run before mGroupObj and mCategoryObj are set, and each call restarts the list at page
     * 1.
     */
    fun updateCurrentItem(obj: JsonObject) {
        currentItem = obj
        // "Y" when the screen was opened with EXTRA_TYPE true, otherwise "N".
        currentItem?.addProperty(KEY_ONLY_YOUTUBE, if (isExtraType)"Y" else "N")
        // Group name and image come from mGroupObj, not from the item's own group_no.
        currentItem?.addProperty("group_name", JsonUtils.getString(mGroupObj, "group_name", ""))
        currentItem?.addProperty(
            "group_img_main",
            JsonUtils.getString(mGroupObj, "img_small", "")
        )
        mListAdapter.setHeader(currentItem!!)
        loadFeed(true, JsonUtils.getInt(mCategoryObj, "full_cateno", -2))
    }

    companion object {
        val KEY_GROUP_NO = "KEY_GROUP_NO"
        val KEY_ONLY_YOUTUBE = "isOnlyYoutube"
        val KEY_MEDIA_REPLY_NO = "EXTRA_MEDIA_REPLY_NO"

        /**
         * Items not opened here are still counted as watched; for items opened in-app, the player
         * screen receives the item's no as EXTRA_SEQ and the optional groupNo under KEY_GROUP_NO.
         */
        fun launch(act: BaseActivity, actType: Boolean, item: JsonObject, groupNo: Int? = null) {
            val mediaType = JsonUtils.getInt(item, "media_type", -1)
            // media types 6, 7 and 8 and non-embeddable videos are opened outside the app
            if (mediaType == 6 ||
                mediaType == 7 ||
                mediaType == 8 ||
                (!JsonUtils.getYesNoBoolean(item, "youtube_embed_yn", true))
            ) {
                act.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(JsonUtils.getString(item, "video_url", "")))
                )
                markMediaWatched(act, JsonUtils.getInt(item, "no", -1))
            } else {
                val intent = Intent(act, ActContentPlayer::class.java)
                intent.putExtra("EXTRA_TYPE", actType)
                intent.putExtra("EXTRA_SEQ", JsonUtils.getInt(item, "no", -1))
                if (groupNo != null) {
                    intent.putExtra(KEY_GROUP_NO, groupNo)
                }
                act.startActivity(intent)
            }
        }

        /**
         * Opens by media_no and never sets EXTRA_TYPE, so the player uses the white-on-black
         * controls. An item without a positive media_no gets an error dialog instead.
         */
        fun openMediaByNo(act: BaseActivity, item: JsonObject, groupNo: Int?) {
            if (JsonUtils.getInt(item,"media_no", -1) > 0) {
                val intent = Intent(act, ActContentPlayer::class.java)
                intent.putExtra("EXTRA_SEQ", JsonUtils.getInt(item, "media_no", -1))
                if (groupNo != null) {
                    intent.putExtra(KEY_GROUP_NO, groupNo)
                }
                act.startActivity(intent)
            } else {
                val dlg = ImageDialog()
                dlg.setMessage(act.getString(R.string.error_undefined_tweet))
                dlg.setConfirmText(act.getString(android.R.string.ok))
                dlg.show(act.supportFragmentManager, "msg_popup")
            }
        }

        /**
         * Posts a "media" counter for mediaNo, which is -1 when the item had no "no". The response
         * is not inspected.
         */
        fun markMediaWatched(act: BaseActivity, mediaNo: Int) {
            val apiLogic =
                RetrofitClient.createApi(ApiConfig.PhotoCardService::class.java)
            apiLogic.postCounter(
                LanguageBroadcastReceiver.getLanguage(),
                "media",
                mediaNo,
                null
            ).enqueue(object : ApiCallback(act, true, false, true) {})
        }
    }
}
