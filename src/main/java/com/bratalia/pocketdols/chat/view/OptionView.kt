/*
 * A panel under the chat input that hosts attach actions (media picker, moment screen, item shop,
 * audio recording, AI voice) and an emoticon grid, and reports each choice to the host through
 * pickListener as a type string, a camera flag and a list of Attachment. The host is expected to
 * call setLinkedView with the chat room binding, so keyboard tracking and the preview check can
 * work, and setupUI, which picks the visible buttons and hooks emoticon results. togglePanel and
 * collapseOption drive visibility; the show and hide animations resize layoutParams.height and
 * report progress through onProgressCallback. A global layout listener measures the keyboard and
 * passes its height on through onChangeKeyboardHeight, while showLocked keeps toggles from
 * overlapping during keyboard transitions.
 */
package com.bratalia.pocketdols.chat.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import app.api.ApiConfig
import app.api.RetrofitClient
import app.binding.ChatRoomBinding
import app.binding.EmoticonItemBinding
import app.bottomsheet.DialogCallback
import app.dialog.ImageDialog
import app.gallery.media.MediaData
import app.gallery.media.MediaType2
import app.layout.JsonUtils
import app.layout.AppUtils
import app.support.Attachment
import app.support.MediaLoader
import app.ui.recycler.BaseActivity
import com.google.gson.JsonObject
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.ActMedia3VideoPlayer
import com.bratalia.pocketdols.aivoice.ActAiVoiceSecretJC
import com.bratalia.pocketdols.chat.ActMoment
import com.bratalia.pocketdols.chat.ChatSession
import com.bratalia.pocketdols.chat.VoiceRecordDialog
import com.bratalia.pocketdols.chat.ConstantsHolder
import com.bratalia.pocketdols.chat.emoticon.EmoticonLoader
import com.bratalia.pocketdols.login.LoginPresenter
import com.bratalia.pocketdols.purchase.ActItemShopJC
import log.Logger
import network.ApiCallback
import app.ui.recycler.ViewUtils
import app.ui.recycler.ViewUtils.dpToPx

class OptionView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs)
{
    /**
     * Inflated with this view as parent, so the item layout becomes this panel's content.
     */
    var binding: EmoticonItemBinding

    val act = BaseActivity.from(context)


    /**
     * Stays null until setLinkedView runs; the preview check, the crop image resize and the input
     * focus are skipped while it is null.
     */
    var mainBinding: ChatRoomBinding? = null

    init
    {
        binding = EmoticonItemBinding.inflate(LayoutInflater.from(context), this)
        // Limits picking to one item unless the user is logged in.
        binding.tvname.setOnClickListener { requestMedia(if (LoginPresenter.UserSession.isLoggedIn(act)) ConstantsHolder.getDefaultLimit() else 1) }
        binding.evCntSound.setOnClickListener {
            val intent = Intent(act, ActMoment::class.java)
            // Any result from the moment screen, whatever its result code, triggers
            // loadNewMailListener; the panel collapses right after launch rather than on return.
            act.runActResult(intent, "ActMoment") { _, _, _ ->
                loadNewMailListener?.invoke()
            }
            collapseOption()
        }
        binding.evSound.setOnClickListener {
            val intent = Intent(act, ActItemShopJC::class.java)
            // The shop gets the room number only when mRoomData is already set; otherwise it opens
            // without EXTRA_SEQ.
            mRoomData?.let {
                intent.putExtra("EXTRA_SEQ", it.roomNo)
            }
            act.startActivity(intent)
            collapseOption()
        }
        binding.tvPrice.setOnClickListener {
            showAudioDialog()
        }
    }

    /**
     * Minimum height in pixels used when the measured keyboard comes out smaller, since small
     * frame changes (such as a hidden bar) would otherwise produce a tiny panel.
     */
    val MIN_KEYBOARD_HEIGHT = dpToPx(240f)

    /**
     * Arguments are the attachment type ("image", "video", "audio" or "emoticon"), whether the
     * pick was camera-only, and the attachments.
     */
    var pickListener: ((String, Boolean, ArrayList<Attachment>) -> Unit)? = null

    var loadNewMailListener: (() -> Unit)? = null

    var onChangeKeyboardHeight: ((Int) -> Unit)? = null

    /**
     * Set while a togglePanel transition is in flight; togglePanel ignores calls until it is
     * cleared, either at once or 100 ms later.
     */
    private var showLocked: Boolean = false

    /**
     * Logged-in users may pick up to ConstantsHolder.getDefaultLimit() items; everyone else is limited to one.
     */
    fun requestMedia(limit: Int = ConstantsHolder.getDefaultLimit(), isCameraOnly: Boolean = false)
    {
        // Ask before replacing attachments that are still in the preview
        run waiting_for_video_completed@{
            if (isCameraOnly)
            {
                return@waiting_for_video_completed
            }

            if (mainBinding?.attachPreview?.hasAttachments() != true)
            {
                return@waiting_for_video_completed
            }

            val dialog = ImageDialog()
                .setMessage(resources.getString(R.string.error_failed_while_video_pross))
                .setTitle(resources.getString(R.string.alert))
                .setCancelText(resources.getString(R.string.cancel))
                .setConfirmText(resources.getString(R.string.ok))
                .setCancelable2(true)
            dialog.setCallback(object : DialogCallback() {
                override fun onConfirm() {
                    mainBinding?.attachPreview!!.clearAll()
                    requestMedia(limit, isCameraOnly)
                }

                override fun onCancel() {
                }
            })
            dialog.show(act.supportFragmentManager, "finish_popup")
            return
        }

        // Users for whom isNotLevel2 is true may pick videos too; everyone else is limited to
        // photos.
        val mediaType = if (LoginPresenter.UserSession.isNotLevel2(CApp.instance)) MediaType2.ALL else MediaType2.PHOTO

        // Mode 0 is used only for a camera-only pick of a single item; every other combination
        // uses mode 1.
        val courseMode = if (isCameraOnly && limit == 1) 0 else 1

        picker
            .setType(mediaType)
            .setLimit(limit)
            .setMode(courseMode)
            .pick { items ->
                onMediaPicked(isCameraOnly, items)
            }
    }

    /**
     * Items that Attachment.fromMedia cannot convert are dropped; if none remain, nothing is
     * reported.
     */
    private fun onMediaPicked(isCameraOnly: Boolean, items: List<MediaData>)
    {
        var attachType = "image"
        val attachInfo = ArrayList<Attachment>()
        items.forEach { item ->
            var info = Attachment.fromMedia(act, item)
            info?.let {
                attachInfo.add(it)

                // mediaType 3 marks a video, so attachType becomes "video" if any item is a video,
                // while the branch below only checks the first item.
                if( item.mediaType == 3) {
                    info.type = "video"
                    attachType = "video"
                }
            }

        }

        if (attachInfo.isNotEmpty())
        {
            if (attachInfo[0].isType("video"))
            {
                // A leading video hands over the whole list, so its duration check decides whether
                // every attachment is sent.
                handleVideoSelection(attachInfo)
                return
            }

            pickListener?.invoke(attachType, isCameraOnly, attachInfo)
        }
    }

    private fun hideOptionAnimated()
    {
        // Set before shrinking so the crop image no longer depends on this panel's height.
        mainBinding?.cropImage?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT

        // Shrinks from the current measured height to 0 over 120 ms and only hides the view at the
        // end, so isOptionShown stays true until the height drops to 10 px or less.
        val animator = ValueAnimator.ofInt(measuredHeight, 0)
        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Int
            layoutParams.height = value
            requestLayout()

            // The fraction runs from 0 to 1 for both hiding and showing, so listeners cannot tell
            // direction from it alone.
            onProgressCallback?.invoke(valueAnimator.animatedFraction)
        }
        animator.addListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(p0: Animator) {
            }

            override fun onAnimationEnd(p0: Animator) {
                ViewUtils.hideView(this@OptionView, false)
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationRepeat(p0: Animator) {
            }
        })
        animator.duration = 120L
        animator.start()
    }
    var onProgressCallback: ((Float) -> Unit)? = null


    /**
     * The height test treats a panel that is visible but squashed to 10 px or less as closed, for
     * example mid-collapse or right after being set to 0.
     */
    fun isOptionShown() = ViewUtils.isVisible(this) && height > 10

    private fun showOptionAnimated()
    {
        // Grows to optionHeight (320 dp unless changed), not to the measured keyboard height.
        val animator = ValueAnimator.ofInt(measuredHeight, optionHeight)

        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Int
            layoutParams.height = value
            requestLayout()

            onProgressCallback?.invoke(valueAnimator.animatedFraction)
        }
        animator.addListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(p0: Animator) {
                ViewUtils.showWithFade(this@OptionView, false)
            }

            override fun onAnimationEnd(p0: Animator) {

            }

            override fun onAnimationCancel(p0: Animator) {

            }

            override fun onAnimationRepeat(p0: Animator) {

            }
        })
        animator.duration = 120L
        animator.start()
    }



    /**
     * -1 until the layout listener first measures an open keyboard.
     */
    var mKeyboardHeight: Int = -1

    /**
     * Set by the host; when false, togglePanel opens the panel without the grow animation.
     */
    private var keyboardShowing = true

    fun setKeyboardShowing(showing: Boolean)
    {
        keyboardShowing = showing
    }

    var optionHeight: Int = dpToPx(320f)

    /**
     * With bShow true the panel is never opened: if it is showing, focus and the keyboard go back
     * to the message input. With bShow false a closed panel opens in the requested mode, and an
     * open panel only switches content when the other content is showing.
     */
    fun togglePanel(bShow: Boolean, isEmoticon: Boolean)
    {
        if (showLocked)
        {
            return
        }

        // Example: panel closed and bShow false gives openPanel true; panel open in the same mode
        // falls through with openPanel false to the closing branch.
        var openPanel = false
        if (!bShow)
        {
            if (!isOptionShown())
            {
                openPanel = true
            }
            else if (isEmoticon)
            {
                // Panel already open: only switch to the option layout
                if (!ViewUtils.isVisible(binding.clSound))
                {
                    toggleEmoticonPanel(true)
                    return
                }
            }
            else
            {
                // Panel already open: only switch to the emoticon view
                if (!ViewUtils.isVisible(binding.evIcon))
                {
                    // Emoticons load lazily, only when the list is still empty.
                    if (!binding.evIcon.hasEmoticons())
                    {
                        binding.evIcon.loadEmoticons()
                    }
                    toggleEmoticonPanel(false)
                    return
                }
            }
        }

        // Blocks repeated toggles until the keyboard transition has settled
        showLocked = true

        if (openPanel)
        {
            // Preloads emoticons when opening in emoticon mode, so the grid is filled before it
            // fades in.
            if ( !isEmoticon && !binding.evIcon.hasEmoticons() )
            {
                binding.evIcon.loadEmoticons()
            }

            if (!isOptionShown())
            {
                // Hides the keyboard before the panel takes its place; the lock stays on for 100
                // ms so the resulting layout change is not met with another toggle.
                AppUtils.hideKeyboard(act)
                postDelayed({ showLocked = false }, 100L)
            }
            else
            {
                showLocked = false
            }

            toggleEmoticonPanel(isEmoticon)

            if (keyboardShowing)
            {
                showOptionAnimated()
            }
            else
            {
                // Without the keyboard the panel is made visible at zero height instead of
                // animating to optionHeight.
                layoutParams.height = 0
                requestLayout()

                ViewUtils.showWithFade(this@OptionView, false)
            }
        }
        else if (isOptionShown())
        {
            // Closing: move focus back to the message input and bring up the keyboard
            mainBinding?.messageInput?.requestFocus()
            mainBinding?.messageInput?.let { AppUtils.showKeyboard(act, it) }

            // Keeps toggles blocked for 100 ms while the keyboard comes up.
            postDelayed(Runnable { showLocked = false }, 100L)
        }
        else
        {
            showLocked = false
        }
    }

    /**
     * Returns false when it starts hiding the panel and true when there was nothing to collapse,
     * so callers can tell whether this call did anything.
     */
    fun collapseOption(): Boolean
    {
        if (isOptionShown())
        {
            hideOptionAnimated()
            return false
        }

        return true
    }

    fun refreshEmoticons()
    {
        // Reloads unconditionally, unlike togglePanel, which loads only when the list is empty.
        binding.evIcon.loadEmoticons()
    }

    /**
     * Checks only the emoticon view, not whether the panel itself is open.
     */
    fun isEmoticonShown(): Boolean = ViewUtils.isVisible(binding.evIcon)

    /**
     * true shows the clSound option layout and hides the emoticon view; false does the opposite.
     */
    private fun toggleEmoticonPanel(createEmoticon: Boolean)
    {
        if (createEmoticon)
        {
            ViewUtils.showWithFade(binding.clSound, false)
            ViewUtils.hideView(binding.evIcon, false)

        }
        else
        {
            ViewUtils.hideView(binding.clSound, false)
            ViewUtils.showWithFade(binding.evIcon, false)
        }
    }

    fun setLinkedView(binding: ChatRoomBinding)
    {
        this.mainBinding = binding

        rootView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            // The root height is taken once, on the first layout pass, and every later keyboard
            // height is measured against it.
            private var rootHeight: Int = -1
            private var lastFrameHeight: Int = -1


            override fun onGlobalLayout() {
                if (rootHeight == -1) {
                    rootHeight = rootView.height
                }

                val rect = Rect()
                rootView.getWindowVisibleDisplayFrame(rect)

                val mFrameHeight = rect.bottom - rect.top

                // Skips layout passes where the visible frame did not change, so listeners fire
                // once per change.
                if (lastFrameHeight == mFrameHeight)
                    return

                lastFrameHeight = mFrameHeight
                // A visible frame shorter than the root means the keyboard is open
                if (mFrameHeight < rootHeight)
                {
                    // Example: a root of 2000 px and a visible frame of 1300 px give a keyboard
                    // height of 700 px; a result below MIN_KEYBOARD_HEIGHT is raised to it.
                    var keyboardHeight = rootHeight - mFrameHeight

                    if (keyboardHeight < MIN_KEYBOARD_HEIGHT)
                        keyboardHeight = MIN_KEYBOARD_HEIGHT

                    if (mKeyboardHeight != keyboardHeight)
                    {
                        mKeyboardHeight = keyboardHeight

                        // Only the layout params are updated here; the new height applies on the
                        // next layout.
                        layoutParams.height = mKeyboardHeight
                    }

                    // Called on every frame change while the keyboard is up, even when the height
                    // did not change.
                    onChangeKeyboardHeight?.invoke(mKeyboardHeight)
                }
                else
                {
                    // 0 tells the host the keyboard is closed.
                    onChangeKeyboardHeight?.invoke(0)
                }
            }

        })
    }


    var mRoomData : ChatSession? = null

    /**
     * Unlike setupUI, this does not check the login state.
     */
    fun setShowMoment(showMoment: Boolean) {
        if(showMoment)
            // A true argument shows the moment button, matching setupUI.
            ViewUtils.showWithFade(binding.evCntSound, false)
        else
            ViewUtils.hideView(binding.evCntSound, false)

    }

    /**
     * Logged-in users get the moment button (per showMoment) and the audio button; other users get
     * only the shop button.
     */
    fun setupUI(showMoment: Boolean)
    {
        if( LoginPresenter.UserSession.isLoggedIn(act) ) {
            if(showMoment)
                ViewUtils.showWithFade(binding.evCntSound, false)
            else
                ViewUtils.hideView(binding.evCntSound, false)

            ViewUtils.hideView(binding.evSound, false)
            ViewUtils.showWithFade(binding.tvPrice, false)
        }
        else {
            ViewUtils.hideView(binding.evCntSound, false)
            ViewUtils.showWithFade(binding.evSound, false)
            ViewUtils.hideView(binding.tvPrice, false)
        }

        binding.evIcon.setHelperListener(object : EmoticonLoader.ResultCallback {
            override fun onResult(sticker: JsonObject)
            {
                // Each emoticon result is sent right away as a single attachment built from the
                // sticker JSON.
                pickListener?.invoke( "emoticon", false, arrayListOf( Attachment.fromJson(sticker)) )
            }
        })
    }

    fun setAiVoice(artistPid: Int)
    {
        val pid = artistPid
        RetrofitClient.createApi(ApiConfig.PurchaseService::class.java)
            .getPurchaseList(LanguageBroadcastReceiver.currentLanguage(), "subscription", pid, null, "Y", null, null)
            .enqueue(object : ApiCallback(act) {
                // Shows the server's "msg" text under the "chat_popup" tag.
                override fun onSuccess(body: JsonObject)
                {
                    act.showMessageTagged(JsonUtils.getString(body, "msg", ""), "chat_popup")
                }

                override fun onBody(body: JsonObject)
                {
                    // Only the first entry of "artists" is consulted; an empty list hides the AI
                    // voice button.
                    val aiVoiceArray = JsonUtils.getStringList(body, "artists")
                    if ( aiVoiceArray.size > 0)
                    {
                        if(JsonUtils.getYesNoBoolean(aiVoiceArray.get(0) as JsonObject?, "ai_voice_use_yn", false)) {

                            ViewUtils.showWithFade(binding.evGet, false)

                            binding.evGet.setOnClickListener {
                                // The room number is read from mRoomData when tapped, not when the
                                // button is set up.
                                act.startActivity(Intent(act, ActAiVoiceSecretJC::class.java).putExtra("EXTRA_SEQ", mRoomData!!.roomNo))
                            }
                        }
                        else
                            ViewUtils.hideView(binding.evGet, false)
                    }
                    else
                        ViewUtils.hideView(binding.evGet, false)

                }
            })
    }

    /**
     * Declared after the init block, yet initialised during construction, before any click can
     * call requestMedia.
     */
    private val picker = MediaLoader(act)

    private fun showAudioDialog()
    {
        VoiceRecordDialog().apply {
            // Only a recording that Attachment.fromMp3File can convert is reported, as "audio".
            setCallback { file, second->
                Attachment.fromMp3File(file, second)?.let {
                    pickListener?.invoke( "audio", false, arrayListOf(it) )
                }
            }
        }.show( act.supportFragmentManager, "DlgSlideUpFeedOption" )
    }

    private fun handleVideoSelection(attachInfo: ArrayList<Attachment>)
    {
        val videoInfo = attachInfo[0]
        val uri = videoInfo.uri
        if( videoInfo.isType("video") && uri != null)
        {
            // If the data source cannot be set, the retriever is released and nothing is sent.
            val metaRetriever = MediaMetadataRetriever()
            try{
                metaRetriever.setDataSource(act, uri)
            }catch (e:Exception){
                metaRetriever.release()
                return
            }

            val duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            metaRetriever.release()
            var timeToMilSec: Long = 0
            try {
                // A missing or non-numeric duration leaves 0, so such a video counts as short and
                // is sent directly.
                timeToMilSec = duration!!.toLong()
            } catch (e: Exception) {

            }
            val timeToSec: Long = timeToMilSec

            // The value is in milliseconds; for example a duration of "15300" exceeds 10000 and
            // opens the editor, while "9800" is sent as is.
            if (timeToSec > 10_000)
            { // 10초가 넘어가면 편집 페이지로 이동
                val i = Intent(act, ActMedia3VideoPlayer::class.java)
                i.putExtra("EXTRA_URL", uri.toString())
                i.putExtra("EXTRA_IS_VIDEO_EDIT", true)

                // If the editor is cancelled or returns no data, nothing is sent.
                act.runActResult(i, "ActVideo") { _: String?, resultCode: Int, intent: Intent? ->
                    if (resultCode == Activity.RESULT_OK && intent != null)
                    {
                        // The edited file replaces the original URI and the attachment is marked
                        // as encoded before its thumbnail is reloaded.
                        videoInfo.uri = intent.data
                        videoInfo.encoded = true

                        Attachment.loadThumbnail(act, null, videoInfo)
                        Logger.log("KDS3393_TEST_VIDEO attach = $videoInfo")

                        pickListener?.invoke( "video", false, attachInfo )
                    }
                }
            }
            else
            {
                pickListener?.invoke( "video", false, attachInfo)
            }
        }
    }

}
