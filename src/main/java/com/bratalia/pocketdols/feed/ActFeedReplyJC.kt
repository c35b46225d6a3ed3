/*
 * Shows one feed post with its replies, and keeps that reply list in step with the server and with
 * events from other screens. The post comes from the launching intent, and loadReplies fills
 * vmReply.replies. The Compose list draws the post first and then one row per reply. Block, pin
 * and reply-input actions from a row go back through this activity's methods. A SharedBus
 * collector started in onCreate drops replies that were removed elsewhere, so the list can change
 * from network callbacks, bus events and row actions alike.
 */
package com.bratalia.pocketdols.feed

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.bratalia.pocketdols.R
import event.EventAction as ActionType
import event.SharedBus
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import app.api.ApiConfig
import app.api.RetrofitClient
import app.layout.DialogHelper
import app.layout.JsonUtils
import app.ui.recycler.BaseActivity
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.google.gson.JsonObject
import event.EventAction
import network.ApiCallback

class ActFeedReplyJC : BaseActivity() {
    private val vmReply: FeedReplyVM by viewModels()

    // The post, as ActFeedReply takes it (EXTRA_JSON, its writer in EXTRA_FEED_USER_JSON), and the list's state.
    private val vmHost = ViewerHost()
    /**
     * This is parsed once, on first use. A missing EXTRA_JSON gives an empty object, so the post's
     * "no" falls back to -1 in loadReplies.
     */
    private val curReply by lazy {
        ReplyItem(JsonUtils.parseJsonObject(intent.getStringExtra("EXTRA_JSON") ?: "{}"),
            intent.getStringExtra("EXTRA_FEED_USER_JSON")?.let { JsonUtils.parseJsonObject(it) })
    }
    private var scrollIndex = 0
    private var replyTarget: ReplyItem? = null
    private var showReplyInput = false

    /** The post's replies (feed_comments), each with its writer from "users"; refresh replaces the list. */
    private fun loadReplies(refresh: Boolean) {
        // Asks for 30 of the post's comments in "desc" order, passing the two null arguments as
        // they stand.
        RetrofitClient.createApi(ApiConfig.FeedService::class.java)
            .getFeedComments(LanguageBroadcastReceiver.getLanguage(), JsonUtils.getInt(curReply.data, "no", -1), 30, null, null, "desc")
            .enqueue(object : ApiCallback(this) {
                override fun onBody(obj: JsonObject) {
                    val users = JsonUtils.getStringList(obj, "users")
                    // The list is cleared only once the response arrives, so the old replies stay
                    // on screen until then. With refresh false, the new page is appended instead.
                    if (refresh) vmReply.replies.clear()
                    for (c in JsonUtils.getStringList(obj, "comments")) {
                        val no = JsonUtils.getInt(c, "mb_no", -1)
                        // The comment and user defaults differ (-1 against -2), so a comment with
                        // no mb_no never pairs with a user that also lacks one. When no user
                        // matches, the writer is null.
                        vmReply.replies.add(ReplyItem(c, users.firstOrNull { JsonUtils.getInt(it, "mb_no", -2) == no }))
                    }
                }
            })
    }

    /** Blocks the reply's writer (my_block_mb): their replies leave the list, and the feeds hear of it. */
    private fun blockReply(item: ReplyItem) {
        val mbNo = JsonUtils.getInt(item.data, "mb_no", -1)
        RetrofitClient.createApi(ApiConfig.NoticeService::class.java)
            .blockMember(LanguageBroadcastReceiver.getLanguage(), mbNo)
            .enqueue(object : ApiCallback(this) {
                override fun onBody(obj: JsonObject) {
                    // Nothing changes unless the server answers block_yn as yes.
                    if (!JsonUtils.getYesNoBoolean(obj, "block_yn", false)) return
                    DialogHelper.instance.showToastResource(this@ActFeedReplyJC, R.string.msg_blocked)
                    // Drops every reply by that member, not only the one tapped; for example,
                    // three rows with mb_no 42 all go at once.
                    vmReply.replies.removeAll { JsonUtils.getInt(it.data, "mb_no", -2) == mbNo }
                    // Posts the blocked reply's data so that other feeds can drop the member too.
                    SharedBus.post(SharedBus.Feed(EventAction.ACTION_BLOCK, item.data))
                }
            })
    }

    /** A reply removed elsewhere (the reply events): it leaves the list. */
    private fun onReplyRemoved(replyId: Int) {
        // The -2 default keeps replies without a "no" from matching.
        vmReply.replies.removeAll { JsonUtils.getInt(it.data, "no", -2) == replyId }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The collector runs in lifecycleScope, so it stops when the activity is destroyed. Of the
        // FeedReply events, only REMOVE actions are handled.
        lifecycleScope.launch {
            SharedBus.events()
                .filterIsInstance<SharedBus.FeedReply>()
                .collect { event ->
                    if (event.actionType == ActionType.ACTION_TYPE_REMOVE) {
                        onReplyRemoved(event.replyId)
                    }
                }
        }

        loadReplies(true)
        setContent {
            MediaViewerAniTrans(vmHost.navState) {
                Scaffold(
                    topBar = {
                        MediaTopBar(
                            this@ActFeedReplyJC,
                            title = stringResource(R.string.feed_top_title_media)
                        )
                    },
                    containerColor = Color.White
                ) { innerPadding ->
                    Content(innerPadding)
                }
            }
        }
    }

    @Composable
    fun Content(
        innerPadding: PaddingValues
    ) {
        val listState = rememberLazyListState()
        val replies = vmReply.replies

        // Keyed on Unit, so the scroll runs once each time Content enters composition. Index 0 is
        // the post itself, and reply n sits at index n + 1.
        LaunchedEffect(Unit) {
            listState.animateScrollToItem(scrollIndex)
        }

        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = innerPadding,
            state = listState
        ) {
            item {
                ContentItemView(
                    item = curReply,
                    modifier = Modifier.padding(vertical = 16.dp),
                    uxViewModel = vmHost.navState,
                    onAction = { action: MediaAction, _: ReplyItem, media: Media? ->
                        if (action == MediaAction.MEDIA_VIEW && media != null) {
                            // Only MEDIA_VIEW with a media item opens the viewer, routed by that
                            // media's id.
                            vmHost.navState.navController.navigate("mediaviewer/" + media.id)
                        }
                    }
                )
            }

            // Each row is given the post, curReply, beside its own reply.
            items(replies.size) { index ->
                ReplyItemView(
                    curReply,
                    replies[index],
                    Modifier.animateItem(),
                    { action: ReplyAction, item: ReplyItem ->
                        when (action) {
                            ReplyAction.BLOCK -> blockReply(item)
                            ReplyAction.INPUT_REPLY -> {
                                // Both are plain fields rather than Compose state, so setting them
                                // does not by itself recompose.
                                replyTarget = item
                                showReplyInput = true
                            }
                            ReplyAction.PIN -> {
                                // an already pinned reply moves to the top of the list
                                if (JsonUtils.getBoolean(item.data, "fixed_yn", false)) {
                                    // A reply already marked fixed_yn is taken out of its current
                                    // position and put back at index 0, with no server call.
                                    vmReply.removeReply(replies[index])
                                    vmReply.addReply(0, item)
                                } else {
                                    // For any other pin, the whole list is fetched again and
                                    // replaced.
                                    loadReplies(true)
                                }
                            }
                            else -> Unit
                        }
                    }
                )
            }
        }
    }
}
