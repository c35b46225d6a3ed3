/*
 * Shows one vote, picked by the EXTRA_SEQ extra, and lets the user spend free votes or points on
 * it. onCreate checks the extra, and reloadVote fetches the vote and its items. refreshView then
 * shows either a list of items, each row sending its own count, or a progress panel for the first
 * item with a press-and-hold counter. Both paths go through submitVote, the login check and
 * showSubmitConfirm, which weighs the count against free votes and the point balance.
 * submitFromPopup then posts the vote and reloads, and pendingItemNo carries the voted item across
 * the reload so the list can scroll back to it.
 */
package com.bratalia.pocketdols.vote

import app.ui.recycler.ViewUtils

import app.counter.QuantityView
import app.ui.recycler.BaseActivity
import app.billing.BuyStartIndex
import app.support.ToolbarView
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.purchase.buy.ActBuyInapp
import app.binding.PurchaseFormBinding
import app.ui.recycler.DividerDecoration
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.launchIo
import app.dialog.ImageDialog
import app.bottomsheet.DialogCallback
import app.layout.JsonUtils
import app.api.ApiConfig
import app.api.RetrofitClient
import network.ApiCallback
import com.bratalia.pocketdols.login.LoginPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.ArrayList

class ActVoteJoin : BaseActivity() {
    companion object {
        /**
         * Opens the screen only from the login check's callback; itemNo becomes the EXTRA_SEQ
         * extra that every request on this screen reads.
         */
        fun start(act: BaseActivity, itemNo: Int) {
            LoginPresenter.UserSession.requireLogin(act, false, true, { launch(act, itemNo, it) }, null)
        }

        private fun launch(act: BaseActivity, itemNo: Int, granted: Boolean) {
            act.startActivity(Intent(act, ActVoteJoin::class.java).putExtra("EXTRA_SEQ", itemNo))
        }

    }


    private val itemAdapter = VoteItemAdapter()
    /**
     * Both lateinit fields are assigned only in reloadVote's onBody, before refreshView reads
     * them; refreshView checks voteData with isInitialized before using either.
     */
    lateinit var voteData : JsonObject
    lateinit var voteItems : ArrayList<JsonObject>
    /**
     * item_no of the last submitted vote, set before the request and cleared once setupRankList
     * finds that row; 0, or -1 when item_no is absent, means no scroll is pending.
     */
    private var pendingItemNo = 0

    lateinit var binding : PurchaseFormBinding

    /**
     * Counts repeat steps in the current hold and sets their pace; repeatJob is the coroutine
     * doing the steps, cancelled on release or on a new press.
     */
    private var repeatCount = 0
    private var repeatJob : Job?  = null

    private fun setupRankList() {
        // Scrolls the outer scroll view to the row's y offset, but only if the recycler has
        // already bound a view holder for that position.
        fun scrollToItem(index: Int) {
            val vh = binding.rvCoupon.findViewHolderForAdapterPosition(index)
            if (vh != null) {
                val y = vh.itemView.y.toInt()
                binding.nsvForm.smoothScrollTo(0, y)
            }
        }
        fun scrollToTop() {
            binding.rvCoupon.smoothScrollToPosition(1)
        }
        binding.evTotalPrice.setText(R.string.vote_cnt)
        binding.rvCoupon.adapter = itemAdapter
        itemAdapter.clearItems()
        itemAdapter.addItems(voteItems)
        itemAdapter.notifyDataSetChanged()

        // Scroll to the item that was just voted for
        if (pendingItemNo > 0) {
            // Matches rows on item_no, so the position comes from the refreshed list and not from
            // where the row was before the vote.
            val item = itemAdapter.getItems().firstOrNull { json -> pendingItemNo == JsonUtils.getInt(json as JsonObject, "item_no", -1) }
            if (item != null) {
                val index = itemAdapter.getItems().indexOf(item)
                // The 100 ms delay gives the recycler time to lay out rows after
                // notifyDataSetChanged; without it findViewHolderForAdapterPosition would return
                // null and the scroll would be skipped.
                binding.rvCoupon.postDelayed({ scrollToItem(index) }, 100)
                pendingItemNo = 0
            }
        }
        binding.ivPic.setOnClickListener {
            scrollToTop()
        }
    }

    private fun bindVoteStats() {
        // The progress panel only reflects the first item; any later items are not shown here.
        var voteItem = if (voteItems.isNotEmpty()) voteItems.first() else null
        binding.evTotalPrice.setText(R.string.vote_voteCnt)

        // Returning true takes every touch event, so this listener also gets ACTION_UP and can
        // stop the repeat.
        binding.ivQuestionable2.setOnTouchListener { v, event ->
            adjustCount(event, true)
            true
        }
        binding.ivQuestionable.setOnTouchListener { v, event ->
            adjustCount(event, false)
            true
        }
        binding.evCntSale.setOnClickListener {
            if (voteItems.isNotEmpty() == true) {
                // An empty field counts as 0, which submitVote drops without a dialog.
                val voteCnt = binding.evCoupon.text.toString().let { if (it.isNotEmpty()) it.toInt() else 0 }
                submitVote(voteItems.first(), voteCnt)
            }
        }

        // The bar runs from 0 to target_num with the item's cnt as its value, while the label
        // shows the server's percent rather than a computed one; for example, target 1000 and cnt
        // 250 fill a quarter of the bar.
        val targetNum   = JsonUtils.getInt(voteData, "target_num", 0)
        val itemCnt     = JsonUtils.getInt(voteItem, "cnt", 0)
        val percent     = JsonUtils.getInt(voteItem, "percent", 0)

        binding.evValidityPeriod.text        = String.format("%s%%", ViewUtils.formatNumber(percent))
        binding.progress.max        = targetNum
        binding.progress.value      = itemCnt
    }

    // Press-and-hold keeps stepping the count, faster the longer it is held
    private fun adjustCount(event: MotionEvent, isUp: Boolean) {
        // An empty field becomes "0" so the toInt calls below always get a number.
        if (binding.evCoupon.text.toString().isEmpty()) {
            binding.evCoupon.setText("0")
        }
        // A decrement press at 0 is ignored, so one tap never takes the count below zero.
        if (!isUp && binding.evCoupon.text.toString().toInt() <= 0 ) {
            return
        }

        when(event.actionMasked) {
            (MotionEvent.ACTION_DOWN) -> {
                // The first step happens at once on press; the coroutine below adds the repeats.
                val num = (binding.evCoupon.text.toString().toInt() + if (isUp) 1 else -1)
                binding.evCoupon.setText(num.toString())
                repeatCount = 0

                repeatJob?.cancel()
                repeatJob = CoroutineScope(Dispatchers.Main).launch {
                    // A down-hold stops once the value reaches 1: from 3 it steps to 2 and then 1,
                    // and the check 1 > 1 ends it. Only a single tap reaches 0. On the main thread
                    // the immediate dispatcher applies each setText before the next check.
                    while(isUp || binding.evCoupon.text.toString().toInt() > 1) {
                        repeatCount++
                        val interval = when {
                            repeatCount < 3 -> 300L
                            repeatCount < 10 -> 100L
                            repeatCount < 30 -> 50L
                            else -> 25L
                        }
                        delay(interval)
                        launch(Dispatchers.Main.immediate) {
                            binding.evCoupon.setText(if (isUp) { binding.evCoupon.text.toString().toInt() + 1 } else { binding.evCoupon.text.toString().toInt() - 1 }.toString())
                        }
                    }
                }
            }
            // Release, cancel or a second finger lifting all stop the repeat; the last value stays
            // in the field.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_POINTER_UP -> {
                repeatJob?.cancel()
                repeatJob = null
            }
        }
    }


    private fun submitVote(voteItem: JsonObject, count: Int) {
        // A zero count opens no dialog and sends nothing.
        if (count == 0) return
        LoginPresenter.UserSession.requireLogin(this, false, true, { showSubmitConfirm(count, voteItem, it) }, null)
    }

    private fun showSubmitConfirm(count: Int, voteItem: JsonObject, granted: Boolean) {
        var freeCount = JsonUtils.getInt(voteData, "available_free_cnt", 0)
        // Free votes are used first, and only the rest is charged. For example, count 5 with 2
        // free gives charge 3, compared with the shown point balance. Charge is negative when free
        // votes exceed the count.
        var charge = count - freeCount
        if (charge > binding.jampoint.getPoint()) {
            // On a shortage no vote is sent; confirming opens the purchase screen at the index
            // from BuyStartIndex.jamIndex().
            ImageDialog().setMessage(getString(R.string.shortage_dalcomCoin))
                    .setConfirmText(getString(R.string.OK))
                    .setCancelText(getString(R.string.global_cancel))
                    .setCancelable2(false)
                    .apply {
                        setCallback(object : DialogCallback() {
                            override fun onCancel() {
                            }

                            override fun onConfirm() {
                                startActivity(Intent(this@ActVoteJoin, ActBuyInapp::class.java)
                                        .putExtra("EXTRA_START_INDEX", BuyStartIndex.jamIndex()))
                            }
                        })
                    }.show(supportFragmentManager, "login_mail_popup")
            return
        }

        // Free 5 with count 3 uses the all-free text; free 2 with count 5 shows 2 free and 3
        // charged; free 0 shows the whole count as charged.
        var message = if (freeCount >= count)
            String.format(getString(R.string.comment_vote_freeAll), freeCount, count)
        else if (freeCount > 0 && charge > 0)
            String.format(getString(R.string.comment_vote_chargeAll), freeCount, charge)
        else
            String.format(getString(R.string.comment_vote_charge), charge)

        ImageDialog().setMessage(message)
                .setConfirmText(getString(R.string.OK))
                .setCancelText(getString(R.string.global_cancel))
                .setCancelable2(false)
                .apply {
                    setCallback(object : DialogCallback() {
                        override fun onCancel() {
                        }

                        override fun onConfirm() {
                            submitFromPopup(voteItem, count)
                        }
                    })
                }.show(supportFragmentManager, "vote_submit")
    }

    private fun submitFromPopup(voteItem: JsonObject, count: Int) {
        // Set before the request, so the reload after success can scroll the list to this item.
        pendingItemNo = JsonUtils.getInt(voteItem, "item_no", -1)

        RetrofitClient.createApi(ApiConfig.VoteService::class.java)
                .voteItem(intent.getIntExtra("EXTRA_SEQ", -1),
                        LanguageBroadcastReceiver.getLanguage(),
                        JsonUtils.getInt(voteItem, "item_no", -1),
                        count
                )
                .enqueue(object : ApiCallback(this) {
                    // onSuccess only shows the response's msg, while onBody refreshes the balance,
                    // reloads the vote and thanks the user.
                    override fun onSuccess(obj: JsonObject) {
                        showPopup(JsonUtils.getString(obj, "msg", ""), "network_popup")
                    }

                    override fun onBody(obj: JsonObject) {
                        // Rebinding the balance and reloading updates both the points and the vote
                        // counts after a vote.
                        binding.jampoint.bind(this@ActVoteJoin, true, null)
                        reloadVote()
                        ImageDialog().setMessage(getString(R.string.item_sponsor_thanks))
                                .setConfirmText(getString(R.string.OK))
                                .setCancelable2(false)
                                .apply {
                                    setCallback(object : DialogCallback() {
                                        override fun onCancel() {

                                        }

                                        override fun onConfirm() {

                                        }

                                    })
                                }.show(supportFragmentManager, "vote_complete")
                    }
                })
    }

    inner class VoteItemAdapter : ItemListAdapter() {
        inner class VoteItemViewHolder(private val view : QuantityView
        ) : JsonViewHolder(view) {
            init {
                // The view is built in code without a parent, so full-width layout params are set
                // here for it to fill the row.
                view.layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT)
            }

            override fun bind2(item: Any?) {
                bindVoteItem(item as JsonObject)
            }

            fun bindVoteItem(item: JsonObject) {
                super.bind2(item)
                // The last argument tells the row whether it is the final item in the list.
                view.bind(item, adapterPosition,
                        (adapterPosition == this@VoteItemAdapter.itemCount - 1))
            }
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
            // Each row's callback sends its item and count into the same submitVote path as the
            // single-item panel.
            return VoteItemViewHolder(QuantityView(parent.context) { item: JsonObject, applyCount: Int ->
                submitVote(item, applyCount)
            })
        }
    }

    private fun reloadVote() {
        RetrofitClient.createApi(ApiConfig.VoteService::class.java)
                .getVote(intent.getIntExtra("EXTRA_SEQ", -1),
                        LanguageBroadcastReceiver.getLanguage() )
                .enqueue(object : ApiCallback(this) {
                    override fun onSuccess(obj: JsonObject) {
                        showPopup(JsonUtils.getString(obj, "msg", ""), "network_popup")
                    }

                    override fun onBody(obj: JsonObject) {
                        voteData        = JsonUtils.getJsonObject(obj, "vote")
                        binding.ivPic.setRequestManager(glide())
                                .setThumbnail(0.8f)
                                .load(JsonUtils.getString(voteData, "main_img", ""))

                        // Only "ing" and "end" have their own labels; any other or missing flag
                        // shows the ready text.
                        binding.evName.text = when (JsonUtils.getString(voteData, "flag", "")) {
                            "ing"   -> resources.getString(R.string.vote_voting)
                            "end"   -> resources.getString(R.string.vote_finished)
                            else    -> resources.getString(R.string.vote_ready)
                        }
                        binding.evResult.text = JsonUtils.getString(voteData, "title", "")
                        binding.evDot.setTexts(JsonUtils.getString(voteData, "short_caution", ""),
                                getColor(R.color.nickname))
                        // vote_items is cast to a list of JSON objects, which setupRankList and
                        // bindVoteStats rely on.
                        voteItems       = JsonUtils.getStringList(obj, "vote_items") as ArrayList<JsonObject>
                        // Called after voteData and voteItems are both assigned, so the
                        // isInitialized check in refreshView passes.
                        refreshView()
                    }
                })
    }

    // "rank" votes show the item list, other votes show the support progress
    private fun refreshView() {
        if (::voteData.isInitialized) {
            // A missing type defaults to "rank", so only an explicit other type shows the progress
            // panel.
            if (JsonUtils.getString(voteData, "type", "rank") == "rank") {
                ViewUtils.hideView(binding.clBottom)
                ViewUtils.showWithFade(binding.rvCoupon)
                setupRankList()
            } else {
                ViewUtils.showWithFade(binding.clBottom)
                ViewUtils.hideView(binding.rvCoupon)
                bindVoteStats()
            }
        }

        // The root is faded in even when voteData has not loaded yet.
        ViewUtils.showWithFade(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PurchaseFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewInset(binding.root)
        ToolbarView.FACTORY.create(this).setTitleRes(R.string.vote_joinCount)

        // A missing extra reads as -1, and the screen closes before any request is made.
        if (intent.getIntExtra("EXTRA_SEQ", -1) < 0) {
            finish()
            return
        }

        binding.ivPic.transitionName = "image_view"
        binding.rvCoupon.addItemDecoration(
                DividerDecoration(ViewUtils.dpToPx(1f), DividerItemDecoration.VERTICAL, Color.parseColor("#E0E0E0"))
        )

        reloadVote()
    }
    override fun onResume() {
        super.onResume()
        // Rebinding on resume shows the new balance after returning from the purchase screen.
        binding.jampoint.bind(this@ActVoteJoin, true, null)
    }

}
