/*
 * Shows a live room's chat, newest message at position 0, kept current by polling the chat API.
 * Setting liveRoomObj stores the room number and starts a full load. loadChat first cancels any
 * queued poll and request in flight, then enqueues a request. Its ChatFetchCallback fills
 * ChatAdapter and posts mPostRunnable, whose run calls loadChat(false), so one poll chain runs
 * until cancelPendingLoad stops it. Two ConstraintSets cloned at init let setLandscape swap
 * portrait and landscape layouts.
 */
package com.bratalia.pocketdols.event.live

import app.ui.recycler.DividerDecoration
import app.ui.recycler.ItemActionListener
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager

import com.google.gson.JsonObject
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.ActDeepLink

import app.layout.JsonUtils
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import app.ui.recycler.ViewUtils.dpToPx as dp

import app.api.ApiConfig
import app.api.RetrofitClient

import app.ui.recycler.BaseActivity

import databinding.ChatItemBinding
import databinding.LiveChatViewBinding

class LiveChatView(context: Context, attrs: AttributeSet?) : ConstraintLayout(
    context,
    attrs
), View.OnClickListener {
    lateinit var binding: LiveChatViewBinding
    var portSet: ConstraintSet = ConstraintSet()
    var landSet: ConstraintSet = ConstraintSet()
    /**
     * The set last applied by setLandscape; starts as the portrait set.
     */
    var layoutset: ConstraintSet = portSet

    /**
     * Uses the main looper, so each poll starts on the UI thread, the same thread that changes the
     * adapter.
     */
    var mAPIHandler: Handler = Handler(Looper.getMainLooper())
    /** Cancels the chat request that is still in flight, if any. */
    private var mCancelCall: (() -> Unit)? = null
    /**
     * Every assignment, even of the same room, triggers a full reload that clears the list once
     * the response arrives.
     */
    var liveRoomObj: JsonObject? = null
        set(value) {
            field = value
            mLiveRoomNo = JsonUtils.getInt(field, "no", -1)
            loadChat(true)
        }

    var mLiveRoomNo = -1
    lateinit var mAct: BaseActivity
    lateinit var mListAdapter: ChatAdapter
    var onItemClick: ItemActionListener? = null
    /**
     * Last count shown, reused by the callback when a response has no live_cnt.
     */
    var oldLiveCount = 0
    var mApiIntervalTime = 1000L

    val mLinearManager by lazy {
        LinearLayoutManager(context)
    }

    /**
     * Any drag or fling shows the scroll-to-top button; only that button's click hides it again.
     */
    var mOnScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                    binding.btnScrollTop.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * One shared instance is posted for every poll, so removeCallbacksAndMessages(null) always
     * catches it.
     */
    var mPostRunnable: PostRunnable = PostRunnable(0)

    init {
        init(context)
    }

    private fun init(context: Context) {
        mAct = BaseActivity.from(context)
        binding = LiveChatViewBinding.inflate(LayoutInflater.from(context), this, true)
        binding.rvChat.setLayoutManager(mLinearManager)
        mListAdapter = ChatAdapter()
        binding.rvChat.setAdapter(mListAdapter)
        binding.rvChat.addItemDecoration(DividerDecoration(dp(10f), 1, 0))
        binding.actionButton.setOnClickListener(this)

        // Both sets start as copies of the inflated layout; only landSet is changed afterwards.
        portSet.clone(binding.root)
        landSet.clone(binding.root)

        // Landscape: show the action button and place the count label after the anchor view
        landSet.setVisibility(binding.actionButton.id, View.VISIBLE)
        landSet.connect(binding.tvLiveCount.id, ConstraintSet.START, binding.countAnchor.id, ConstraintSet.END, dp(10f))
        landSet.connect(
            binding.tvLiveCount.id,
            ConstraintSet.END,
            ConstraintSet.UNSET,
            ConstraintSet.END,
            0
        )

        binding.rvChat.addOnScrollListener(mOnScrollListener)
        binding.btnScrollTop.setOnClickListener {
            binding.rvChat.scrollToPosition(0)
            binding.btnScrollTop.visibility = View.GONE
        }
    }

    fun loadChat(isNew: Boolean) {
        var liveNo: Int? = null
        // An incremental load passes the newest item's "no" as a cursor. A full reload, or an empty
        // list, passes null.
        if (!isNew && mListAdapter.itemCount > 0) {
            val lastObj = mListAdapter.getItem(0) as JsonObject
            liveNo = JsonUtils.getInt(lastObj, "no", -1)
        }
        // Drops any pending poll and the request in flight so only one poll chain runs. The
        // response schedules the next one.
        mAPIHandler.removeCallbacksAndMessages(null)
        mCancelCall?.invoke()

        val call =
            RetrofitClient.createApi(ApiConfig.ChatService::class.java).getChatList(
                LanguageBroadcastReceiver.getLanguage(),
                mLiveRoomNo,
                liveNo
            )

        // The callback gets isNew, so a full reload clears the old messages only when the new list
        // arrives.
        call.enqueue(ChatFetchCallback(isNew, this, mAct))
        // Cancelling this call is quiet, because ChatFetchCallback skips failure handling for
        // cancelled calls.
        mCancelCall = { call.cancel() }
    }

    /**
     * Stops polling: with nothing queued and the request cancelled, no callback posts another load
     * until loadChat is called again.
     */
    fun cancelPendingLoad() {
        mAPIHandler.removeCallbacksAndMessages(null)
        mCancelCall?.invoke()
    }

    /** Shows the newest message, which the list keeps at position 0. */
    fun scrollToBottom(smooth: Boolean) {
        if (smooth) binding.rvChat.smoothScrollToPosition(0) else binding.rvChat.scrollToPosition(0)
    }

    /**
     * An incremental load: the list is kept and only messages newer than position 0 are added.
     */
    fun refresh() {
        loadChat(false)
    }

    /**
     * Forwards action button clicks with position and value both 0.
     */
    override fun onClick(v: View) {
        onItemClick?.onItemAction(v, 0, 0)
    }

    /**
     * 0 hides the label; 999 shows 999; 1530 becomes 1530 / 1000f, shown as 1.5 followed by the
     * number_k string. The format uses the default locale, so the decimal separator can be a
     * comma.
     */
    fun setCount(cnt: Int) {
        oldLiveCount = cnt
        if (cnt == 0) {
            binding.tvLiveCount.visibility = View.GONE
        } else {
            binding.tvLiveCount.visibility = View.VISIBLE
            if (cnt >= 1000) {
                binding.tvLiveCount.setText(
                    String.format(
                        "%.1f%s",
                        cnt / 1000f,
                        resources.getString(R.string.number_k)
                    )
                )
            } else
                binding.tvLiveCount.setText("$cnt")
        }
    }

    fun setLandscape(isLandscape: Boolean) {
        // Must run before applyTo so the constraint change is animated and not applied in one
        // jump.
        TransitionManager.beginDelayedTransition(binding.root)
        if (isLandscape) {
            layoutset = landSet
        } else {
            layoutset = portSet
        }
        layoutset.applyTo(binding.root)
    }

    inner class ChatAdapter : ItemListAdapter() {
        /**
         * Sender records from each response, keyed by mb_no; a message whose sender is missing
         * binds with an empty nick.
         */
        val userMap:HashMap<Int, JsonObject> = HashMap()
        /** The listed messages by "no", so a poll adds each one once. */
        private val idMap = HashMap<Int, JsonObject>()

        /**
         * ChatFetchCallback checks this before inserting and calls put after, so the list and
         * idMap stay in step.
         */
        fun containsId(no: Int): Boolean = idMap.containsKey(no)

        fun put(no: Int, item: JsonObject) {
            idMap[no] = item
        }

        /**
         * Also clears the id map, so after a full reload the same messages count as new and are
         * listed again.
         */
        override fun clearItems() {
            super.clearItems()
            idMap.clear()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
            return ChatViewHolder(ChatItemBinding.inflate(LayoutInflater.from(context)))
        }

        /**
         * The id is the message's no, or -1 when the field is missing.
         */
        override fun getItemId(position: Int): Long {
            return JsonUtils.getLong(getItem(position) as JsonObject, "no", -1L)
        }

        inner class ChatViewHolder(private val binding: ChatItemBinding) : JsonViewHolder(binding.root), View.OnClickListener {
            init {
                // The item is inflated without a parent, so width and height are set here to fill
                // the row width.
                binding.root.setLayoutParams(
                    RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )

                itemView.setOnClickListener(this)
            }

            override fun bind2(item: Any) {
                bindItem(item as JsonObject)
            }

            /**
             * Builds the nick in bold 10dp grey, then a space and the message; for nick kim and
             * message hi the text reads kim hi, with only kim styled.
             */
            fun bindItem(item: JsonObject) {
                super.bind2(item)
                val mbNo = JsonUtils.getInt(item, "mb_no", -1)
                val userObj = userMap[mbNo]
                val userNick = JsonUtils.getString(userObj, "mb_nick", "")
                val content = JsonUtils.getString(item, "message", "")
                
                binding.profileView.setProfileImg(userObj)
                val provider = SpannableStringBuilder(userNick)
                for (span in listOf(StyleSpan(Typeface.BOLD), AbsoluteSizeSpan(dp(10f)), ForegroundColorSpan(Color.parseColor("#6F6F6F")))) {
                    provider.setSpan(span, 0, userNick.length, 0)
                }
                binding.tvMessage.text = provider.append(" ").append(content)
            }

            override fun onClick(v: View) {
                // Opens the message's url field through ActDeepLink; a missing field gives an
                // empty URI.
                ActDeepLink.open(mAct, Uri.parse(JsonUtils.getString(boundData as JsonObject, "url", "")), null)

            }
        }
    }

    /**
     * Each run starts an incremental load; attempt is only a count the callback raises, and
     * setAttempt returns this so it can be passed straight to postDelayed.
     */
    inner class PostRunnable(private var attempt: Int) : Runnable {
        override fun run() {
            loadChat(false)
        }

        fun getAttempt(): Int {
            return attempt
        }

        fun setAttempt(attempt: Int): PostRunnable {
            this.attempt = attempt
            return this
        }
    }


}
