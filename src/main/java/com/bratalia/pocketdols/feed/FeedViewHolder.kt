/*
 * Binds one comment-style FeedItem, whose data lives in a JSON payload, into a list row, and turns
 * taps on the row's views into block, report, remove, like and pin actions. feedType picks the
 * backend: 1 uses the feed service, 2 the media service, and any other value the vote service;
 * type 3 also hides the reply and pin controls. bind() first registers the item with the base
 * holder, then updates the like state, constraints, footer buttons, profile and texts. Actions
 * enqueue Retrofit calls whose callbacks write server values back into the shared payload, notify
 * the listener, or, through FeedRemoveCallback, post removal events. bObject needs either bound
 * data or an item from setItem, and resetTranslation slides the swiped content back to rest.
 */
package com.bratalia.pocketdols.feed

import android.content.Intent
import android.text.TextUtils
import android.text.util.Linkify
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import app.api.ApiConfig
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import app.bottomsheet.DialogCallback
import com.google.gson.JsonObject
import com.bratalia.pocketdols.AppConfig
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.mypage.ActReport
import com.bratalia.pocketdols.login.LoginPresenter.UserSession
import app.support.ContentKind
import app.binding.DetailItemBinding
import app.dialog.ImageDialog
import java.io.File
import app.feed.sheet.FeedItem
import app.feed.sheet.FeedTextHelper
import network.ApiCallback
import retrofit2.Call
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils
import app.layout.DialogHelper
import app.layout.JsonUtils
import app.layout.PhotoCapture
import app.layout.TextSpanHelper
import android.graphics.Color

/**
 * Holds instances of list item views and manages interactions like swipe actions,
 * good toggles, and navigation. Uses Kotlin bindings and ConstraintLayout.
 */
class FeedViewHolder(
    val activity: BaseActivity,
    val feedType: Int,
    private val binding: DetailItemBinding
) : JsonViewHolder(binding.root), View.OnClickListener {

    /**
     * The item given through setItem. updateButtonVisibility compares its mb_no, not the bound
     * item's, with the logged-in user to decide whether the pin icon shows; when it is null the
     * pin icon stays hidden.
     */
    private var fItem: FeedItem? = null
    /** The feed item this holder shows (the one bound, or the one setItem gave). */
    val bObject: FeedItem get() = (getBoundData() as? FeedItem) ?: fItem!!

    /**
     * onPinChanged fires after the pin call returns, onReply on an extraText tap, onBlocked only
     * after FeedBlockCallback sees a confirmed block, and onMore on an actionLayout tap.
     */
    interface FeedActionListener {
        fun onPinChanged(item: FeedItem)
        fun onReply(holder: FeedViewHolder, item: FeedItem)
        fun onBlocked(item: FeedItem)
        fun onMore(item: FeedItem)
    }

    /**
     * Set only through setListener. While it is null, the network actions still run but nobody is
     * notified.
     */
    internal var listener: FeedActionListener? = null
        private set

    // Constraint set for reflowing content when a parent comment is present
    private val constraintSet: ConstraintSet = ConstraintSet()

    /**
     * For feedType 3, extraText and iconImage get no click listener, so taps on them do nothing
     * here, and both extraText and labelText are made invisible.
     */
    init {
        binding.root.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        binding.actionLayout.setOnClickListener(this)
        binding.valueText.setOnClickListener(this)
        binding.titleText.setOnClickListener(this)
        binding.subtitleText.setOnClickListener(this)
        if (feedType != 3) {
            binding.extraText.setOnClickListener(this)
            binding.iconImage.setOnClickListener(this)
        } else {
            ViewUtils.makeInvisible(binding.extraText)
            ViewUtils.makeInvisible(binding.labelText)
        }
        binding.nameText.setOnClickListener(this)
        binding.contentLayout.setOnClickListener(this)

        // Records the content layout's starting constraints once. Every later
        // updateLayoutConstraints edits this same set, and each of its branches sets both the
        // badge visibility and the margin, so the last bind always wins.
        constraintSet.clone(binding.contentLayout)
    }

    override fun getSwipeView(): View = binding.contentLayout

    /**
     * Returns the footer width in pixels as set by updateButtonVisibility, at 60dp per visible
     * footer child. For example, two visible buttons give the pixel value of 120dp.
     */
    override fun getSwipeFraction(): Float {
        val params = binding.footerLayout.layoutParams as FrameLayout.LayoutParams
        return params.width.toFloat()
    }

    /**
     * Clears the avatar so a recycled row does not briefly show the previous user's picture.
     */
    override fun onRecycled() {
        binding.profileImage.setImageDrawable(null)
    }

    /**
     * The cast throws if the base class hands over anything other than a FeedItem.
     */
    override fun bind2(`object`: Any?) {
        // Delegates to the item-specific bind method
        bind(`object` as FeedItem)
    }

    /**
     * Does nothing unless the item has pending replies. The flag is stored in isHidden so that
     * updateReplies can restore the same state on the next bind. The hide label is formatted with
     * the count, for example feed_hide with 3.
     */
    fun showReplies(show: Boolean) {
        if (bObject.pendingCount > 0) {
            bObject.isHidden = show
            if (show) {
                binding.actionLayout.visibility = View.VISIBLE
                binding.statusText.setText(R.string.feed_show)
            } else {
                binding.actionLayout.visibility = View.VISIBLE
                binding.statusText.text = String.format(activity.getString(R.string.feed_hide), bObject.pendingCount)
            }
        }
    }

    /**
     * Returns this so it can be chained with setListener when the holder is built.
     */
    fun setItem(item: FeedItem?): FeedViewHolder {
        this.fItem = item
        return this
    }

    fun setListener(listener: FeedActionListener): FeedViewHolder {
        this.listener = listener
        return this
    }

    /**
     * super.bind2 must run first so that getBoundData returns this item and bObject resolves to it
     * before the helpers below read it.
     */
    fun bind(item: FeedItem) {
        super.bind2(item)
        // Copies the payload's like flag and count onto nameText and writes them back into the
        // payload, turning the flag into "Y" or "N".
        setGoodState(JsonUtils.getYesNoBoolean(item.objPayload, "good_yn", false),
            JsonUtils.getString(item.objPayload, "good", "0"))
        if (feedType != 3) {
            updateLayoutConstraints()
            updateButtonVisibility()
            updatePinState()
        } else {
            // For vote items, isVoteDetail decides between normal footer buttons and a full-row
            // overlay that opens the comment list.
            if (!JsonUtils.getBoolean(item.objPayload, "isVoteDetail", false)) {
                updateButtonVisibility()
            } else {
                // The guard keeps rebinds from stacking overlays: the view is added only while
                // itemView has no click listeners and no child with this id exists yet. A 0×0 size
                // constrained to the parent (id 0) on all four sides stretches it over the whole
                // root so it catches taps.
                if (!itemView.hasOnClickListeners() && binding.root.findViewById<View>(2131428024) == null) {
                    val view = View(activity)
                    view.id = 2131428024
                    val params = ConstraintLayout.LayoutParams(0, 0)
                    params.topToTop = 0
                    params.bottomToBottom = 0
                    params.startToStart = 0
                    params.endToEnd = 0
                    binding.root.addView(view, params)
                    view.setOnClickListener { openCommentList() }
                }
            }
        }

        // Prefers the embedded user object. If it is absent and the payload's mb_no (default -1)
        // equals the logged-in user, the session profile is used; otherwise null falls through to
        // the admin placeholder.
        if (item.userObj != null) {
            bindProfile(item.userObj)
        } else {
            if (UserSession.getUserSeq(CApp.app) == JsonUtils.getInt(item.objPayload, "mb_no", -1)) {
                bindProfile(UserSession.getUserJson(CApp.app))
            } else {
                bindProfile(null)
            }
        }
        // The preformatted regdate_string wins over the raw regdate whenever it is present.
        if (JsonUtils.hasValue(item.objPayload, "regdate_string")) {
            binding.hintText.text = JsonUtils.getString(item.objPayload, "regdate_string", "")
        } else {
            binding.hintText.text = JsonUtils.getString(item.objPayload, "regdate", "")
        }
        // A mention nickname is prepended with a space, and only the prefix gets the colour span.
        // For example, prefix "abc" and contents "hi" give "abc hi" with "abc" coloured.
        val contents = JsonUtils.getString(item.objPayload, "contents", "")
        val prefix = JsonUtils.getString(item.objPayload, "mention_nick", "")
        if (TextUtils.isEmpty(prefix)) {
            binding.countText.text = contents
        } else {
            binding.countText.text = TextSpanHelper().applySpan("$prefix $contents", Color.parseColor("#C0A5E0"), prefix)
        }
        // The translated line shows only when it is non-empty and differs from the original. It
        // reuses the same prefix styling as the original text.
        val translated = FeedTextHelper.localizedText(item.objPayload)
        if (!TextUtils.isEmpty(translated) && translated != contents) {
            binding.dateText.visibility = View.VISIBLE
            if (TextUtils.isEmpty(prefix)) {
                binding.dateText.text = translated
            } else {
                binding.dateText.text = TextSpanHelper().applySpan("$prefix $translated", Color.parseColor("#C0A5E0"), prefix)
            }
        } else {
            binding.dateText.visibility = View.GONE
        }

        updateReplies()
    }

    /**
     * Block and report first go through requireLogin. Remove, pin and the login callbacks also
     * reset the swipe translation so the row closes after the action.
     */
    override fun onClick(v: View) {
        if (v === binding.titleText) {
            UserSession.requireLogin(activity, true, true, { sel -> blockAfterLogin(sel) }, null)
        } else if (v === binding.valueText) {
            UserSession.requireLogin(activity, true, true, { sel -> reportAfterLogin(sel) }, null)
        } else if (v === binding.subtitleText) {
            showRemoveDialog()
            resetTranslation()
        } else if (v === binding.extraText) {
            listener?.onReply(this, bObject)
        } else if (v === binding.actionLayout) {
            listener?.onMore(bObject)
        } else if (v === binding.nameText) {
            toggleGood()
        } else if (v === binding.iconImage) {
            // A pinned comment asks for confirmation before it is unpinned, while an unpinned one
            // is pinned immediately.
            if (JsonUtils.getYesNoBoolean(bObject.objPayload, "fixed_yn", false)) {
                val dialog = ImageDialog()
                    .setMessage(activity.getString(R.string.feed_unpin_confirm))
                    .setCancelText(activity.getString(android.R.string.cancel))
                    .setConfirmText(activity.getString(android.R.string.ok))
                    .setCancelable2(false)
                dialog.setCallback(object : DialogCallback() {
                    override fun onCancel() { }
                    // Only onConfirm acts. onCancel leaves the pin unchanged.
                    override fun onConfirm() {
                        togglePin()
                    }
                })
                dialog.show(activity.supportFragmentManager, "pin_popup")
            } else {
                togglePin()
            }
            resetTranslation()
        }
    }

    /**
     * On confirm, blocks the item's author by payload mb_no. FeedBlockCallback shows the toast and
     * calls onBlocked only when the response's block_yn is yes.
     */
    private fun showBlockDialog() {
        val dialog = ImageDialog()
            .setMessage(activity.getString(R.string.feed_block_confirm))
            .setTitle(activity.getString(R.string.feed_block_title))
            .setCancelText(activity.getString(android.R.string.cancel))
            .setConfirmText(activity.getString(android.R.string.ok))
            .setCancelable2(false)
        dialog.setCallback(object : DialogCallback() {
            override fun onCancel() { }
            override fun onConfirm() {
                val api = RetrofitClient.createApi(ApiConfig.NoticeService::class.java)
                val language = LanguageBroadcastReceiver.getLanguage()
                val call = api.blockMember(language, JsonUtils.getInt(bObject.objPayload, "mb_no", -1))
                call.enqueue(FeedBlockCallback(this@FeedViewHolder, activity))
            }
        })
        dialog.show(activity.supportFragmentManager, "remove_popup")
    }

    /**
     * The delete call is chosen by feedType just like the other actions. The feed service takes
     * (language, no) while the media and vote services take (no, language). FeedRemoveCallback
     * then posts the matching removal event.
     */
    private fun showRemoveDialog() {
        val dialog = ImageDialog()
            .setMessage(activity.getString(R.string.feed_remove_confirm))
            .setCancelText(activity.getString(android.R.string.cancel))
            .setConfirmText(activity.getString(R.string.btn_remove))
            .setCancelable2(false)
        dialog.setCallback(object : DialogCallback() {
            override fun onCancel() { }
            override fun onConfirm() {
                val no = JsonUtils.getInt(bObject.objPayload, "no", -1)
                val language = LanguageBroadcastReceiver.getLanguage()
                val call: Call<String> = if (feedType != 1) {
                    if (feedType != 2) {
                        RetrofitClient.createApi(ApiConfig.VoteService::class.java).deleteVoteComment(no, language)
                    } else {
                        RetrofitClient.createApi(ApiConfig.MediaService::class.java).deleteMediaComment(no, language)
                    }
                } else {
                    RetrofitClient.createApi(ApiConfig.FeedService::class.java).deleteFeedComment(language, no)
                }
                call.enqueue(FeedRemoveCallback(this@FeedViewHolder, activity))
            }
        })
        dialog.show(activity.supportFragmentManager, "remove_popup")
    }

    /**
     * Called by requireLogin's callback and opens the block confirmation.
     */
    private fun blockAfterLogin(ok: Boolean) {
        showBlockDialog()
        resetTranslation()
    }

    private fun reportAfterLogin(ok: Boolean) {
        openReportScreen()
        resetTranslation()
    }

    /**
     * Returns silently when logged out. Otherwise it updates the UI optimistically: the selection
     * flips and the count is the payload's good ±1, floored at 0, so a stored 0 that is unliked
     * still shows 0. The payload keeps the old values until the server replies, and then onBody
     * overwrites good_yn and good with the response, using "" when a key is missing.
     */
    private fun toggleGood() {
        if (!UserSession.isLoggedIn(activity)) return
        binding.nameText.isSelected = !binding.nameText.isSelected
        var count = JsonUtils.getInt(bObject.objPayload, "good", 0) + if (binding.nameText.isSelected) 1 else -1
        if (count < 0) count = 0
        binding.nameText.text = count.toString()

        val no = JsonUtils.getInt(bObject.objPayload, "no", -1)
        val call: Call<String> = if (feedType != 1) {
            if (feedType != 2) {
                RetrofitClient.createApi(ApiConfig.VoteService::class.java).likeVoteComment(no, LanguageBroadcastReceiver.getLanguage())
            } else {
                RetrofitClient.createApi(ApiConfig.MediaService::class.java).likeMediaComment(no, LanguageBroadcastReceiver.getLanguage())
            }
        } else {
            RetrofitClient.createApi(ApiConfig.FeedService::class.java).likeFeedComment(LanguageBroadcastReceiver.getLanguage(), no)
        }
        call.enqueue(object : ApiCallback(activity) {
            override fun onSuccess(data: JsonObject) {}
            override fun onBody(data: JsonObject) {
                bObject.objPayload.addProperty("good_yn", JsonUtils.getString(data, "good_yn", ""))
                bObject.objPayload.addProperty("good", JsonUtils.getString(data, "good", ""))
            }
        })
    }

    /**
     * Always uses the feed service whatever feedType is. The toast follows the server's fixed_yn,
     * and the payload is left unchanged here, so refreshing the row is up to the listener's
     * onPinChanged.
     */
    private fun togglePin() {
        val call: Call<String> = RetrofitClient.createApi(ApiConfig.FeedService::class.java).fixFeedComment(
            LanguageBroadcastReceiver.getLanguage(), JsonUtils.getInt(bObject.objPayload, "no", -1)
        )
        call.enqueue(object : ApiCallback(activity) {
            override fun onSuccess(data: JsonObject) {}
            override fun onBody(data: JsonObject) {
                if (JsonUtils.getYesNoBoolean(data, "fixed_yn", false)) {
                    DialogHelper.instance.showToastResource(activity, R.string.feed_pinned)
                } else {
                    DialogHelper.instance.showToastResource(activity, R.string.feed_unpinned)
                }
                listener?.onPinChanged(bObject)
            }
        })
    }

    /**
     * Captures the content layout into report.jpg in the temp directory and passes the result,
     * which may be null, on to the report screen.
     */
    private fun openReportScreen() {
        PhotoCapture.instance.captureToFile(activity, binding.contentLayout, File(AppConfig.getTempDir(), "report.jpg")) { file -> startReportActivity(file as File?) }
    }

    /**
     * The content kind follows the same feedType split as the API calls, and the content number
     * defaults to 0 when the payload has no "no".
     */
    private fun startReportActivity(file: File?) {
        val intent = Intent(activity, ActReport::class.java)
        intent.putExtra("EXTRA_FIX_TYPE", 4)
        if (feedType != 1) {
            if (feedType != 2) {
                intent.putExtra("EXTRA_CONTENT_TYPE", ContentKind.VOTE_COMMENT.value)
            } else {
                intent.putExtra("EXTRA_CONTENT_TYPE", ContentKind.MEDIA_COMMENT.value)
            }
        } else {
            intent.putExtra("EXTRA_CONTENT_TYPE", ContentKind.COMMENT.value)
        }
        intent.putExtra("EXTRA_TITLE", itemView.resources.getString(R.string.title_report))
        intent.putExtra("EXTRA_HINT_MESSAGE", itemView.resources.getString(R.string.report_description))
        intent.putExtra("EXTRA_ATTACH_PATH", file?.path)
        intent.putExtra("EXTRA_CONTENT_NO", JsonUtils.getInt(bObject.objPayload, "no", 0))
        activity.startActivity(intent)
    }

    /**
     * Re-applies the stored isHidden state when replies are pending; otherwise the action row is
     * removed from layout.
     */
    private fun updateReplies() {
        if (bObject.pendingCount > 0) {
            showReplies(bObject.isHidden)
        } else {
            binding.actionLayout.visibility = View.GONE
        }
    }

    /**
     * Only logs an analytics event.
     */
    private fun openCommentList() {
        activity.logEvent("FunOpenCommentList")
    }

    /**
     * A top_comment_no of 0 hides the badge and starts the avatar 10dp from the parent; any other
     * value shows the badge and shifts the avatar to 41dp. beginDelayedTransition must come before
     * applyTo so the change animates.
     */
    private fun updateLayoutConstraints() {
        if (JsonUtils.getInt(bObject.objPayload, "top_comment_no", 0) == 0) {
            constraintSet.setVisibility(binding.badgeImage.id, View.GONE)
            constraintSet.connect(binding.profileImage.id, ConstraintSet.START, 0, ConstraintSet.START, ViewUtils.dpToPx(10f))
        } else {
            constraintSet.setVisibility(binding.badgeImage.id, View.VISIBLE)
            constraintSet.connect(binding.profileImage.id, ConstraintSet.START, 0, ConstraintSet.START, ViewUtils.dpToPx(41f))
        }
        TransitionManager.beginDelayedTransition(binding.contentLayout)
        constraintSet.applyTo(binding.contentLayout)
    }

    /**
     * Keeps the view and the payload in step so that toggleGood later counts from the displayed
     * value.
     */
    private fun setGoodState(enabled: Boolean, text: String) {
        binding.nameText.isSelected = enabled
        binding.nameText.text = text
        bObject.objPayload.addProperty("good_yn", if (enabled) "Y" else "N")
        bObject.objPayload.addProperty("good", text)
    }

    /**
     * The pin icon shows only for feedType 1 when the setItem item's owner is the current user and
     * this comment has no top_comment_no. Own comments show only remove; other people's comments
     * show block and report.
     */
    private fun updateButtonVisibility() {
        val params = binding.footerLayout.layoutParams as FrameLayout.LayoutParams
        if (feedType == 1) {
            val current = fItem
            if (current != null) {
                if (JsonUtils.getInt(current.objPayload, "mb_no", -1) == UserSession.getUserSeq(CApp.app)) {
                    if (JsonUtils.getInt(bObject.objPayload, "top_comment_no", 0) == 0) {
                        binding.iconImage.visibility = View.VISIBLE
                    } else {
                        binding.iconImage.visibility = View.GONE
                    }
                } else {
                    binding.iconImage.visibility = View.GONE
                }
            } else {
                binding.iconImage.visibility = View.GONE
            }
        } else {
            binding.iconImage.visibility = View.GONE
        }

        if (JsonUtils.getInt(bObject.objPayload, "mb_no", -1) == UserSession.getUserSeq(CApp.app)) {
            binding.valueText.visibility = View.GONE
            binding.titleText.visibility = View.GONE
            binding.subtitleText.visibility = View.VISIBLE
        } else {
            binding.valueText.visibility = View.VISIBLE
            binding.titleText.visibility = View.VISIBLE
            binding.subtitleText.visibility = View.GONE
        }

        // The footer width is recomputed from scratch at 60dp per visible child, so swipe distance
        // matches the buttons shown. The final resetTranslation closes any swipe left open from
        // the previous item.
        var width = 0
        for (i in 0 until binding.footerLayout.childCount) {
            if (binding.footerLayout.getChildAt(i).visibility == View.VISIBLE) {
                width += ViewUtils.dpToPx(60f)
            }
        }
        params.width = width
        binding.footerLayout.layoutParams = params
        resetTranslation()
    }

    /**
     * labelText and the pin icon image both follow the payload's fixed_yn, which defaults to
     * false.
     */
    private fun updatePinState() {
        val fixed = JsonUtils.getYesNoBoolean(bObject.objPayload, "fixed_yn", false)
        binding.labelText.visibility = if (fixed) View.VISIBLE else View.GONE
        if (fixed) {
            binding.iconImage.setImageResource(R.drawable.ico_list_fix_on)
        } else {
            binding.iconImage.setImageResource(R.drawable.ico_list_fix_off)
        }
    }

    /**
     * bind calls this before setting countText and dateText, so the autoLink mask is already in
     * place when the text is set. Types "A" and "C" get the verified badge and clickable web
     * links; every other type clears both.
     */
    private fun bindProfile(profile: JsonObject?) {
        if (profile == null) {
            binding.profileImage.setImageResource(R.drawable.ico_profile_pdols)
            binding.descriptionText.setText(R.string.feed_admin)
            return
        }
        binding.profileImage.setProfileImg(profile)
        binding.descriptionText.text = JsonUtils.getString(profile, "mb_nick", "")
        val type = JsonUtils.getString(profile, "mb_type", "")
        when (type) {
            "A" -> {
                binding.thumbnail.setImageResource(R.drawable.ico_verified)
                binding.thumbnail.visibility = View.VISIBLE
                binding.countText.autoLinkMask = Linkify.WEB_URLS
                binding.dateText.autoLinkMask = Linkify.WEB_URLS
            }
            "C" -> {
                binding.thumbnail.setImageResource(R.drawable.ico_verified)
                binding.thumbnail.visibility = View.VISIBLE
                binding.countText.autoLinkMask = Linkify.WEB_URLS
                binding.dateText.autoLinkMask = Linkify.WEB_URLS
            }
            else -> {
                binding.thumbnail.visibility = View.GONE
                binding.countText.autoLinkMask = 0
                binding.dateText.autoLinkMask = 0
            }
        }
    }

    /**
     * Moves the swiped content back to x = 0 and stores false as itemView's tag.
     */
    private fun resetTranslation() {
        binding.contentLayout.translationX = 0f
        itemView.setTag(false)
    }
}
