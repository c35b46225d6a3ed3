/*
 * Shows the comments on one vote, with the vote number and a message taken from the launching
 * intent. onCreate sets up the screen and loads the comments, then listens on the shared bus for
 * vote-reply events. Each event either removes deleted comments or updates one changed row in
 * place.
 */
package com.bratalia.pocketdols.vote

import com.google.gson.JsonObject
import event.EventAction
import event.SharedBus
import app.ui.recycler.BaseActivity
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.binding.ReplyLayoutBinding
import app.feed.sheet.FeedItem
import app.support.ToolbarView
import common.lib.views.FirstLineDotTextList
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.purchase.view.PointTextView
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ActVoteCommentList: BaseActivity() {

    lateinit var binding: ReplyLayoutBinding

    /**
     * Both getters re-read the intent on every access. A missing message becomes an empty string,
     * and a missing seq becomes -1, which is passed to the reply view as is.
     */
    private val extraMessage: String
        get() = intent.getStringExtra("EXTRA_MESSAGE") ?: ""
    private val extraSeq: Int
        get() = intent.getIntExtra("EXTRA_SEQ", -1)



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The bus handler and onResume both read binding, so it must be assigned here first.
        binding = ReplyLayoutBinding.inflate(layoutInflater)

        setContentView(binding.root)
        viewInset(binding.root)

        ToolbarView.FACTORY.create(this).setTitleRes(R.string.comment)

        with(binding.replyView) {
            setVoteId(extraSeq)
            loadComments(true)
        }

        binding.dotTextList.setTexts(extraMessage, getColor(R.color.colorVoteOnText))

        // The collection runs in lifecycleScope, so it stops when the activity is destroyed.
        // Actions other than remove and data change are ignored.
        SharedBus.events
            .filterIsInstance<SharedBus.VoteReply>()
            .onEach { busEvent ->

                if(busEvent.action == EventAction.ACTION_TYPE_REMOVE) {
                    with(binding.replyView) {
                        // This cast throws if a remove event carries anything other than a
                        // JsonObject.
                        removeDeletedComments(busEvent.data as JsonObject)
                    }
                } else if(busEvent.action == EventAction.ACTION_TYPE_DATA_CHANGE) {
                    // update the first matching entry in place and refresh only that row
                    val cnt = binding.replyView.mListAdapter.itemCount
                    // For example, if row 1 has feedKind 2 and id 42, an event with extra 42
                    // updates only that row. A non-numeric extra becomes null and matches no row.
                    for (idx in 0 ..< cnt) {
                        val item = binding.replyView.mListAdapter.getItem(idx)!! as FeedItem
                        // A row matches only when its feedKind is 2 and its adapter id equals the
                        // event's vote number (its extra); the event's data is the changed item.
                        if(item.feedKind == 2 && (busEvent.extra as? Number)?.toLong() == binding.replyView.mListAdapter.getItemId(idx)) {
                            val replyItem = binding.replyView.mListAdapter.getItem(idx)!! as FeedItem
                            // Only obj is copied over, so the row's other fields stay unchanged.
                            replyItem.obj = (busEvent.data as FeedItem).obj
                            binding.replyView.mListAdapter.notifyItemChanged(idx)
                            break
                        }
                    }
                }

            }
            .launchIn(lifecycleScope)
    }

    override fun onResume() {
        super.onResume()
        binding.jamPointView.bind(this, true, null)
    }
}
