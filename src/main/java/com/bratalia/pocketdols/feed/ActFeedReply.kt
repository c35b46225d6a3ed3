/*
 * Shows one feed post with its comment list, taking the post from JSON in the launching intent or,
 * when only its number is known, fetching it from the feed service. onCreate reads the intent,
 * binds the parent item into replyView and starts comment loading; pull-to-refresh and the
 * "FunLoadFeed" action fetch again. Other string actions reach dispatchAction, including AI voice
 * playback, which shares one lazily created AudioPlayer and the item being played. Lifecycle
 * methods pause, resume and detach the player, and a SharedBus collector applies comment removals
 * and top-comment changes to the list.
 */
package com.bratalia.pocketdols.feed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.media3.common.Player
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.ActMediaViewer
import com.bratalia.pocketdols.aivoice.AiVoiceManager
import app.feed.sheet.FeedItem
import app.feed.sheet.FeedItemBinder
import app.binding.ReplyItemBinding
import app.audio.AudioPlayer
import event.SharedBus
import event.EventAction
import app.api.ApiConfig
import app.api.RetrofitClient
import app.layout.JsonUtils
import network.ApiCallback
import log.Logger
import app.support.ToolbarView
import app.support.Attachment
import app.ui.recycler.BaseActivity
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ActFeedReply : BaseActivity() {
    lateinit var binding : ReplyItemBinding
    /**
     * Post number; -1 means unknown, and onCreate stops setting up the screen while it stays
     * negative.
     */
    private var seq = -1
    private lateinit var player: AudioPlayer
    /**
     * Item whose voice was last started; cleared when playback ends, and compared in playAiVoice
     * to detect a tap on a different item.
     */
    private var playingItem: FeedItem? = null

    /**
     * A tap on an attachment opens ActMediaViewer for the tapped item.
     */
    val replyListener = object : FeedItemBinder {
        override fun bindItem(v: View, item: FeedItem, info: Attachment) {
            Logger.debug("DEV0001_TEST_onAttachClick item = ${item.objPayload}")
            ActMediaViewer.startForFeed(this@ActFeedReply, v, null, item, null, true)
        }
    }

    /**
     * Acts as a toggle: when the player is idle it starts the item's voice, otherwise it ends the
     * current playback. Items with an empty aiVoiceFile are ignored.
     */
    private fun playAiVoice(item: FeedItem) {

        // Created on the first voice tap and reused afterwards.
        if (!::player.isInitialized) {
            player = AudioPlayer.getInstance(this).initPlayer()
        }

        if(item.aiVoiceFile.isNotEmpty()) {
            // A tap on another item stops the underlying player before the playing check below.
            if(item != playingItem) {
                player.player.stop()
            }


            if(!player.isPlaying()) {
                playingItem = item
                val uri  = Uri.parse(JsonUtils.getString(item.objPayload, "ai_voice_file", ""))
                player.setSource(uri)
                player.play()
                // The payload duration is in seconds and is stored in milliseconds as the item's
                // position, the voice row's bar maximum. For example, 2.5 gives 2500, and a missing
                // value gives 1000.
                item.position = (JsonUtils.getFloat(item.objPayload, "ai_voice_duration", 1.0f) * 1000).toInt()
                // Callbacks are replaced on every start and update the adapter's feedHolder, not a
                // row found by position.
                player.onPlay = {
                    binding.replyView.mListAdapter.feedHolder?.updateVoiceState(AiVoiceManager.VoiceState.PLAYING)
                    Logger.debug("DEV0001_TEST_VOICE onStart [${item.itemNo}]")
                }
                player.onPause = {
                    binding.replyView.mListAdapter.feedHolder?.updateVoiceState(AiVoiceManager.VoiceState.PURCHASED)
                    Logger.debug("DEV0001_TEST_VOICE onPause [${item.itemNo}]")
                }
                player.onEnded = {
                    binding.replyView.mListAdapter.feedHolder?.updateVoiceState(AiVoiceManager.VoiceState.PURCHASED)
                    playingItem = null
                    Logger.debug("DEV0001_TEST_VOICE onStop [${item.itemNo}]")
                }
                // Progress is written to playingItem, which is null after onEnded, while the view
                // update uses the captured item.
                player.onProgress = { progressMs, completed ->
                    playingItem?.progress = progressMs.toFloat()
                    binding.replyView.mListAdapter.feedHolder?.updateVoiceProgress(item)
                }
            } else {
                // A tap during playback stops it; onEnded is run by hand so the row returns to
                // PURCHASED and playingItem is cleared, and it is nulled before stop is called.
                player.onEnded?.invoke()
                player.onEnded = null
                player.stop()
            }
        }
    }

    companion object

    /**
     * Set only from EXTRA_JSON in onCreate; loadFeed uses its own local, so this field stays null
     * after a fetch.
     */
    private var feedItem : FeedItem? = null

    /**
     * Fetches the post by seq in the current language. A "cnt" of 0 closes the screen; otherwise
     * the first user and the first feed entry are used.
     */
    private fun loadFeed() {
        RetrofitClient.createApi(ApiConfig.FeedService::class.java)
            .getFeedByNo(LanguageBroadcastReceiver.getLanguage(), seq.toString())
            .enqueue(object : ApiCallback(this) {
                override fun onBody(obj: JsonObject) {
                    if (JsonUtils.getInt(obj, "cnt", 0) == 0) {
                        Logger.warn("PDLOG empty feed no = $seq")
                        finish()
                        return
                    }

                    val userArray = JsonUtils.getJsonArray(obj, "users")
                    val userItem : JsonObject? = if(userArray.size() > 0) {
                        userArray[0].asJsonObject
                    } else
                        null

                    val feedArray = JsonUtils.getJsonArray(obj, "feeds")
                    var feedItem : JsonObject? = null
                    if(feedArray.size() > 0) {
                        feedItem  = feedArray[0].asJsonObject
                    }
                    // With no feed entry nothing is bound and the screen stays as it was.
                    if(feedItem == null) return
                    with(binding) {
                        replyView.bindParentItem(FeedItem(
                            1, feedItem, userItem),
                            replyListener)
                        replyView.loadComments(true)
                    }

                }

                // When the callback ends in onSuccess rather than onBody, the screen closes.
                override fun onSuccess(obj: JsonObject) {
                    finish()
                }
            })
    }

    /**
     * Forwards non-null arguments to dispatchAction.
     */
    fun dispatch(action: String, vararg obj: Any): Any? = dispatchAction(action, *obj)

    override fun dispatchAction(action: String, vararg obj: Any?): Any? {
        when(action) {
            "FunLoadFeed" -> loadFeed()
            "FunAiVoicePlay" -> {
                // Expects a FeedItem as the first argument; a missing or different argument
                // throws.
                playAiVoice(obj[0] as FeedItem)
            }
            "FunFeedBlock" -> {
                finish()
            }
        }
        // Always returns null; unknown actions are ignored.
        return null
    }

    /**
     * Stops voice playback before the usual back handling.
     */
    override fun handleBackPressed(): Boolean {
        if (::player.isInitialized && player.isPlaying()) {
            player.stop()
        }

        return super.handleBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReplyItemBinding.inflate(layoutInflater)
        setContentView(binding.root)

        with(binding) {
            viewInset(root)
            ToolbarView.FACTORY.create(this@ActFeedReply).setTitleRes(R.string.reply)
        }


        intent?.run {
            // With a non-negative EXTRA_SEQ the JSON extras are not read and the post is fetched
            // instead.
            seq = getIntExtra("EXTRA_SEQ", -1)
            binding.replyView.setTargetReplyNo(getIntExtra("EXTRA_FEED_REPLY_NO", -1))
            if (seq < 0) {
                val json = getStringExtra("EXTRA_JSON")
                val userJson = getStringExtra("EXTRA_FEED_USER_JSON")

                if (!TextUtils.isEmpty(json)) {
                    val obj = JsonUtils.parseJsonObject(json)
                    val userObj = if(TextUtils.isEmpty(userJson)) null else JsonUtils.parseJsonObject(userJson)
                    if (obj != null) {
                        feedItem = FeedItem(1, obj, userObj)
                    }

                    // A JSON post whose itemNo is 42 gives seq 42; unparsable JSON leaves feedItem
                    // null and seq -1.
                    seq = feedItem?.itemNo ?: -1
                }
            }
        }

        // Without a number from either source, nothing is loaded and no listeners or event
        // collector are set up.
        if(seq < 0 ) return
        binding.replyView.setType(1)

        if (feedItem != null) {
            with(binding) {
                replyView.bindParentItem(feedItem!!, replyListener)
                replyView.loadComments(true)
            }
        } else {
            loadFeed()
        }

        binding.contentLayout.setOnTouchListener(binding.replyView)
        // Refresh fetches the post again; the spinner is cleared right away, not when the response
        // arrives.
        binding.replyView.setOnRefreshListener {
            loadFeed()
            binding.replyView.binding.refreshLayout.isRefreshing=false
        }

        // Runs in lifecycleScope, so collection is cancelled with the activity.
        lifecycleScope.launch {
            SharedBus.events.filter { it is SharedBus.FeedReply }.map { it as SharedBus.FeedReply}.collect { event ->
                if(event.action == EventAction.ACTION_TYPE_REMOVE) {
                    // The event data must be a JsonObject; the cast throws otherwise.
                    binding.replyView.removeDeletedComments(event.data as JsonObject)
                } else if(event.action == EventAction.ACTION_TYPE_DATA_CHANGE) {
                    binding.replyView.mListAdapter.run {
                        // Only kind 2 rows are matched. The first row whose number is the event's
                        // extra takes the number of the event's item (its data) and the scan stops.
                        for(i in 0..<itemCount) {
                            if((getItem(i) as FeedItem).feedKind == 2) {
                                if((event.extra as? Number)?.toLong() == getItemId(i)) {
                                    (getItem(i) as FeedItem).topCommentNo = (event.data as FeedItem).itemNo
                                    notifyItemChanged(i)
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A different non-negative number starts a fresh instance for it and closes this one; the same
     * number or no number keeps the current screen.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val newSeq = intent.getIntExtra("EXTRA_SEQ", -1)
        if(newSeq < 0) return
        if(seq != newSeq) {
            val replyIntent = Intent(this@ActFeedReply, ActFeedReply::class.java).apply {
                putExtra("EXTRA_SEQ", newSeq)
            }
            startActivity(replyIntent)
            finish()
        }
    }

    override fun onPause() {
        super.onPause()

        // Pauses voice playback when the screen leaves the foreground; onResume continues it.
        if(::player.isInitialized && player.isPlaying()) {
            player.pause()
        }
    }
    /**
     * Callbacks are swapped for no-ops so later player events no longer touch this activity's
     * views; the player itself is not released here.
     */
    override fun onDestroy() {
        if (::player.isInitialized) {
            player.onPlay = {}
            player.onPause = {}
            player.onEnded = null
            player.onProgress = { _, _ -> }
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // A player left in the ready state, as after onPause, resumes playing and runs its onReady
        // callback.
        if(::player.isInitialized && player.player.playbackState == Player.STATE_READY) {
            player.player.play()
            player.onReady?.invoke()
        }
    }
}
