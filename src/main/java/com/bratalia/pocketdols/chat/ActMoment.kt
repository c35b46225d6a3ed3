/*
 * Hosts a screen that either composes a new quiz or vote moment or shows an existing one passed in
 * as JSON through the launching intent. onCreate parses the extras and clones the root
 * ConstraintLayout into a shared ConstraintSet. Every later layout change goes through setStateOf,
 * which edits that set according to MomentState and animates it onto the root. A single
 * MomentBaseView held in content is placed under the card by addQuiz or addVote, and its callbacks
 * drive state changes and the selected flag that completeMoment checks. The background comes
 * either from a picked photo, with a palette-derived bgColor, or from the configured color list
 * walked by cycleBackground. submitMoment turns that choice, the content's fields and its answers
 * into a multipart request and returns the server's JSON reply as the activity result.
 */
package com.bratalia.pocketdols.chat

import app.support.Attachment
import app.support.MediaLoader
import app.support.PrefStore
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.ui.recycler.BaseActivity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager
import com.bumptech.glide.RequestManager
import com.google.gson.JsonObject
import app.api.ApiConfig
import com.bratalia.pocketdols.AppConfig
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginPresenter
import app.binding.CardListItemBinding
import app.ui.recycler.ViewUtils
import app.ui.recycler.ViewUtils.dpToPx
import app.dialog.ImageDialog
import app.bottomsheet.DialogCallback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import androidx.palette.graphics.Palette
import androidx.transition.ChangeBounds
import app.layout.AppUtils
import app.layout.DrawableBuilder
import app.layout.JsonUtils
import app.api.RetrofitClient
import com.bumptech.glide.load.DataSource
import network.ApiCallback
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import app.ui.recycler.BaseActivity as RecyclerBaseActivity

/**
 * Acts as its own click listener: onCreate registers it on each tappable view, and onClick
 * dispatches by comparing the clicked view with the binding's fields.
 */
class ActMoment : BaseActivity(), View.OnClickListener {

    /**
     * IDLE, EDIT and COMPLETE are the authoring steps for a new moment. VIEW is entered only when
     * an existing moment is displayed. setStateOf maps each value to one layout.
     */
    enum class MomentState {
        IDLE,
        EDIT,
        COMPLETE,
        VIEW
    }

    lateinit var binding: CardListItemBinding
    /**
     * Only setStateOf changes the state. onTouched and handleBackPressed branch on its current
     * value.
     */
    var state: MomentState = MomentState.IDLE
        private set
    /**
     * The one quiz or vote view currently added to binding.root, or null. Switching kinds removes
     * the old view first, which the confirm dialogs do before clearing this field.
     */
    var content: MomentBaseView? = null
    /**
     * Cloned from binding.root in onCreate before any state change. setStateOf edits it
     * cumulatively, so any visibility a branch does not set keeps whatever an earlier call left.
     */
    private val constraintSet = ConstraintSet()
    /**
     * Set by setAttachment from a picked photo. When non-null, submitMoment sends the image
     * instead of a palette color.
     */
    private var attachment: Attachment? = null
    /**
     * Color strings from the app config. Each entry is either one hex color without '#' or a
     * comma-separated list that make turns into a gradient.
     */
    private val bgColors = ArrayList<String>()
    private var bgColorIndex = 0
    /**
     * Hex form of the attached image's dominant color, filled asynchronously by Palette. While it
     * is still null, no moment_bg_color is sent with the image.
     */
    var bgColor: String? = null
    /**
     * Mirrors the favorite toggle and is sent as moment_view_unlimit_yn.
     */
    private var viewUnlimited: Boolean = false

    /**
     * Records the new state and rewrites visibilities and constraints in the shared set. It then
     * starts a delayed transition before applyTo so that the switch animates; the transition has
     * to be armed before the layout changes to capture the start values.
     */
    private fun setStateOf(state : MomentState) {
        this.state = state

        if(state == MomentState.IDLE)
        {
            // IDLE shows the vote, quiz and photo buttons plus the color cover. It hides the done
            // title, the divider and the container that opens the send footer.
            constraintSet.setVisibility(binding.divider.id, View.GONE)
            constraintSet.setVisibility(binding.extra.id, View.VISIBLE)
            constraintSet.setVisibility(binding.author.id, View.VISIBLE)
            constraintSet.setVisibility(binding.title.id, View.GONE)
            constraintSet.setVisibility(binding.arrow.id, View.VISIBLE)
            constraintSet.setVisibility(binding.container.id, View.GONE)

            constraintSet.setVisibility(binding.cover.id, View.VISIBLE)
            // -1 is ConstraintSet.UNSET, so this call clears the cover's end-to-start link before
            // the cover is pinned 14dp from the parent's end. The TOP pair below works the same
            // way: it drops any top-to-top link and hangs the cover under the card, which undoes
            // COMPLETE's placement next to extra.
            constraintSet.connect(
                binding.cover.id,
                ConstraintSet.END,
                -1,
                ConstraintSet.START,
                dpToPx(10f)
            )
            constraintSet.connect(
                binding.cover.id,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END,
                dpToPx(14f)
            )
            constraintSet.connect(
                binding.cover.id,
                ConstraintSet.TOP,
                -1,
                ConstraintSet.TOP,
                0
            )
            constraintSet.connect(
                binding.cover.id,
                ConstraintSet.TOP,
                binding.card.id,
                ConstraintSet.BOTTOM,
                0
            )
            constraintSet.connect(
                binding.cover.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                0
            )
        }
        else if(state == MomentState.EDIT)
        {
            // EDIT hides the action buttons and the cover and shows the divider and the title. The
            // title acts as the done button, and its color follows the content's submit state.
            constraintSet.setVisibility(binding.divider.id, View.VISIBLE)
            constraintSet.setVisibility(binding.extra.id, View.GONE)
            constraintSet.setVisibility(binding.author.id, View.GONE)
            constraintSet.setVisibility(binding.title.id, View.VISIBLE)
            constraintSet.setVisibility(binding.arrow.id, View.GONE)

            constraintSet.setVisibility(binding.cover.id, View.GONE)
            constraintSet.setVisibility(binding.container.id, View.GONE)
            // Asks the existing content view for another option row. Nothing happens when content
            // is null.
            content.let { content ->
                content?.onAddOptionRequested()
            }
        }
        else if(state == MomentState.COMPLETE)
        {
            // COMPLETE brings back the buttons and shows the container. Tapping the container
            // slides up the footer that holds the send caption.
            constraintSet.setVisibility(binding.divider.id, View.GONE)
            constraintSet.setVisibility(binding.extra.id, View.VISIBLE)
            constraintSet.setVisibility(binding.author.id, View.VISIBLE)
            constraintSet.setVisibility(binding.title.id, View.GONE)
            constraintSet.setVisibility(binding.container.id, View.VISIBLE)

            // With a photo attached, neither the picker nor the color cover is offered, because
            // the image is the background.
            if(attachment != null) {
                constraintSet.setVisibility(binding.arrow.id, View.GONE)
                constraintSet.setVisibility(binding.cover.id, View.GONE)
            }
            else
            {
                // without attachment, place the color button next to the vote button.
                constraintSet.setVisibility(binding.cover.id, View.VISIBLE)
                // Ends 10dp before extra. The -1 connect on the next line clears the top-to-bottom
                // link that IDLE set, so the cover's top and bottom can match extra's.
                constraintSet.connect(binding.cover.id, ConstraintSet.END, binding.extra.id, ConstraintSet.START, dpToPx(10f))
                constraintSet.connect(binding.cover.id, ConstraintSet.TOP, -1, ConstraintSet.BOTTOM, 0)
                constraintSet.connect(binding.cover.id, ConstraintSet.TOP, binding.extra.id, ConstraintSet.TOP, 0)
                constraintSet.connect(binding.cover.id, ConstraintSet.BOTTOM, binding.extra.id, ConstraintSet.BOTTOM, 0)
            }
        }
        else if(state == MomentState.VIEW)
        {
            // VIEW hides every authoring control and shows the action layout and the price. These
            // two are set only here, so in the other states they keep the cloned layout's
            // visibility.
            constraintSet.setVisibility(binding.divider.id, View.GONE)
            constraintSet.setVisibility(binding.extra.id, View.GONE)
            constraintSet.setVisibility(binding.author.id, View.GONE)
            constraintSet.setVisibility(binding.title.id, View.GONE)
            constraintSet.setVisibility(binding.container.id, View.GONE)
            constraintSet.setVisibility(binding.arrow.id, View.GONE)
            constraintSet.setVisibility(binding.cover.id, View.GONE)
            constraintSet.setVisibility(binding.actionLayout.id, View.VISIBLE)
            constraintSet.setVisibility(binding.price.id, View.VISIBLE)

            // Clears the icon's start anchor and pins it 22dp from the parent's end.
            constraintSet.connect(binding.icon.id, ConstraintSet.START, -1, ConstraintSet.START, 0)
            constraintSet.connect(binding.icon.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, dpToPx(22f))

            // The body is shown when the viewer is logged in or the moment's view_end_yn is not Y.
            // Otherwise the subtitle is shown and the badge is left as it was.
            if(LoginPresenter.UserSession.isLoggedIn(this) || !JsonUtils.getYesNoBoolean(JsonUtils.getJsonObject(m_json_moment, "moment"), "view_end_yn", false)) {
                constraintSet.setVisibility(binding.subtitle.id, View.GONE)
                // Language codes are compared ignoring case. For example, title_lang "en" against
                // app language "EN" counts as a match, so the translate badge stays hidden.
                val translateTitle = JsonUtils.getString(JsonUtils.getJsonObject(m_json_moment, "moment"), "title_lang", "")

                // show the translate button only when the title language differs from the app language.
                if(TextUtils.isEmpty(translateTitle) || LanguageBroadcastReceiver.getLanguage().equals(translateTitle, true)) {
                    constraintSet.setVisibility(binding.badge.id, View.GONE)
                }
                else {
                    constraintSet.setVisibility(binding.badge.id, View.VISIBLE)
                }
            }
            else {
                constraintSet.setVisibility(binding.subtitle.id,  View.VISIBLE)
            }
        }

        TransitionManager.beginDelayedTransition(binding.root)
        constraintSet.applyTo(binding.root)
    }

    /**
     * Null input is ignored and keeps the current attachment. A non-null attachment is stored
     * before the size check, and a zero width or height throws IllegalStateException.
     */
    private fun setAttachment(attach: Attachment?) {
        attach?.let { attach ->
            this@ActMoment.attachment = attach
            if(attach.width == 0 || attach.height == 0) {
                throw IllegalStateException("attach size width, height = 0")
            }
            else {
                // set scales
                if(attach.width > attach.height) {
                    // A landscape image such as 1200x800 is fitted whole. A portrait or square
                    // image is cropped to fill the thumbnail.
                    binding.thumbnail.scaleType = ImageView.ScaleType.FIT_CENTER
                }
                else {
                    binding.thumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
                }

                // Loaded as a Bitmap so that the listener can hand it to Palette.
                var loader = getOrCreateRequestManager().asBitmap().load(attach.uri)
                if(attach.upload)
                {
                    // Picked upload images bypass both the memory and disk cache, so each load
                    // reads the source rather than a cached bitmap.
                    loader = loader.skipMemoryCache(true)
                    loader = loader.diskCacheStrategy(DiskCacheStrategy.NONE)
                }
                loader.listener(object : RequestListener<Bitmap>
                {
                    private fun res(bitmap: Bitmap) {
                        // Palette generates asynchronously and calls back with the result. The
                        // dominant color tints the thumbnail's background behind a fitted image
                        // and is stored as bgColor. An opaque color yields eight hex digits with
                        // 'ff' alpha first, for example "ff336699".
                        Palette.from(bitmap).generate { palette ->
                            val color = palette!!.getDominantColor(Color.parseColor("#4E4E4E"))
                            bgColor = Integer.toHexString(color)
                            binding.thumbnail.setBackgroundColor(color)
                        }
                    }

                    // Returning false leaves failure handling to Glide's normal path.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    // Returning false lets Glide still place the bitmap into the thumbnail after
                    // palette extraction has started.
                    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        res(resource)

                        return false
                    }

                })
                    .into(binding.thumbnail)

            }
        }
    }

    /**
     * An existing quiz just returns to EDIT. A vote is replaced only after the user confirms; the
     * method then recurses with content null and builds a fresh quiz.
     */
    private fun addQuiz() {
        if(content != null)
        {
            if(content is MomentQuizView) {
                setStateOf(MomentState.EDIT)
            }
            else {
                // confirm dialog
                ImageDialog().setMessage(getString(R.string.moment_delete_alert))
                    .setConfirmText(getString(R.string.button_text_ok))
                    .setCancelText(getString(R.string.button_text_cancel)).setCancelable2(false).let {
                        it.setCallback(object : DialogCallback() {
                            override fun onConfirm() {
                                binding.root.removeView(content)
                                content = null
                                addQuiz()
                            }
                        })
                        it.show(supportFragmentManager, "moment_quiz")
                    }
            }
        }
        else
        {
            content = object : MomentQuizView(this@ActMoment) {
                override fun onSubmitStateChanged(isViewEnabled: Boolean) {
                    // -1 is opaque white, so the title looks enabled exactly when the content
                    // reports it can be submitted. isSelected carries the same flag to
                    // completeMoment.
                    this@ActMoment.binding.title.setTextColor(if(isViewEnabled) -1 else Color.parseColor(
                        "#a5a5a5"))
                    this@ActMoment.content!!.isSelected = isViewEnabled
                }
                override fun onTouched() {
                    // Touching a composed moment in IDLE or COMPLETE reopens editing. A moment in
                    // VIEW stays read-only.
                    if(state != MomentState.EDIT && state != MomentState.VIEW) {
                        setStateOf(MomentState.EDIT)
                    }
                }

                override fun onLoaded(json: JsonObject) {
                    // Hands the loaded JSON back as the activity result, then stores it through
                    // setMMomentObj.
                    Intent().apply {
                        putExtra("EXTRA_JSON", json.toString())
                    }.let { i ->
                        setResult(RESULT_OK, i)
                    }

                    setMMomentObj(json)
                }
            }
            // initViews runs before the mode and data are set on the new view.
            content!!.initViews()
            content!!.setChatMode(false)
            content!!.setData(m_json_moment)
            binding.title.setTextColor(Color.parseColor("#a5a5a5"))
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The content takes the card's full
            // width, wraps its height and starts 200dp below the card's top.
            ConstraintLayout.LayoutParams(-1, -2).apply {
                endToEnd = binding.card.id
                startToStart = binding.card.id
                topToTop = binding.card.id
                topMargin = dpToPx(200f)
            }.let { lp ->
                TransitionManager.beginDelayedTransition(binding.root, ChangeBounds())
                binding.root.addView(content, lp)

                // No moment from the intent means authoring, so the screen goes straight to EDIT.
                // Otherwise the existing moment is displayed in VIEW.
                if(m_json_moment == null) {
                    setStateOf(MomentState.EDIT)
                }
                else {
                    setStateOf(MomentState.VIEW)
                }
            }
        }
    }

    /**
     * Same flow as addQuiz, but with MomentQuizView2, the vote delete message and a different
     * dialog tag.
     */
    private fun addVote() {
        if(content != null)
        {
            if(content is MomentQuizView2) {
                setStateOf(MomentState.EDIT)
            }
            else {
                // confirm dialog
                ImageDialog().setMessage(getString(R.string.moment_delete_alert_m))
                    .setConfirmText(getString(R.string.button_text_ok))
                    .setCancelText(getString(R.string.button_text_cancel)).setCancelable2(false).let {
                        it.setCallback(object : DialogCallback() {
                            override fun onConfirm() {
                                binding.root.removeView(content)
                                content = null
                                addVote()
                            }
                        })
                        it.show(supportFragmentManager, "mement_vote")
                    }
            }
        }
        else {
            content = object : MomentQuizView2(this@ActMoment) {
                override fun onSubmitStateChanged(isViewEnabled: Boolean) {
                    this@ActMoment.binding.title.setTextColor(if(isViewEnabled) -1 else Color.parseColor(
                        "#a5a5a5"))
                    this@ActMoment.content!!.isSelected = isViewEnabled
                }
                override fun onTouched() {
                    if(state != MomentState.EDIT && state != MomentState.VIEW) {
                        setStateOf(MomentState.EDIT)
                    }
                }

                override fun onLoaded(json: JsonObject) {
                    Intent().apply {
                        putExtra("EXTRA_JSON", json.toString())
                    }.let { i ->
                        setResult(RESULT_OK, i)
                    }

                    setMMomentObj(json)
                }
            }
            content!!.initViews()
            content!!.setChatMode(false)
            content!!.setData(m_json_moment)
            binding.title.setTextColor(Color.parseColor("#a5a5a5"))
            ConstraintLayout.LayoutParams(-1, -2).apply {
                endToEnd = binding.card.id
                startToStart = binding.card.id
                topToTop = binding.card.id
                topMargin = dpToPx(200f)
            }.let { lp ->
                TransitionManager.beginDelayedTransition(binding.root, ChangeBounds())
                binding.root.addView(content, lp)

                if(m_json_moment == null) {
                    setStateOf(MomentState.EDIT)
                }
                else {
                    setStateOf(MomentState.VIEW)
                }
            }
        }
    }

    /**
     * Fills the screen from the intent's moment, user and message JSON. It is only called from
     * onCreate when a moment was passed.
     */
    private fun bindMoment() {
        val json = JsonUtils.getJsonObject(m_json_moment, "moment")
        // Type 1 builds a quiz and type 2 a vote. Any other value leaves content null, which also
        // skips the translation note below.
        val type = JsonUtils.getInt(json, "type", 0)
        val movie_end = JsonUtils.getYesNoBoolean(json, "view_end_yn", false)

        // Content is built only for logged-in viewers or for moments whose view_end_yn is not Y.
        // An ended moment still shows its content to a logged-in viewer, but the remaining-time
        // price is hidden.
        if(LoginPresenter.UserSession.isLoggedIn(this) || !movie_end) {
            if(content == null) {
                if(type == 1) {
                    addQuiz()

                    // set end date text
                    binding.price.text = String.format(getString(R.string.moment_survey_remaining_m), JsonUtils.getString(JsonUtils.getJsonObject(m_json_moment, "moment"), "join_end_date", ""))
                }
                else if(type == 2) {
                    addVote()

                    binding.price.text = String.format(getString(R.string.moment_vote_remaining_m), JsonUtils.getString(JsonUtils.getJsonObject(m_json_moment, "moment"), "join_end_date", ""))
                }
            }

            if(movie_end) {
                binding.price.visibility = View.GONE
            }
        }

        // just bind style.
        JsonUtils.getString(json, "bg_img", "").let {
            // With no background image, bg_color decides the background. A comma list such as
            // "ff0000,00ff00" becomes a gradient through make; a single value gets '#' prefixed
            // and is parsed as one color.
            if(TextUtils.isEmpty(it))
            {
                var color = JsonUtils.getString(json, "bg_color", "")
                if(color.contains(",")) {
                    binding.thumbnail.setImageDrawable(make(color))
                }
                else {
                    color = "#$color"
                    binding.thumbnail.setImageDrawable(ColorDrawable(Color.parseColor(color)))
                }
            }
            else
            {
                // With a background image, bg_color (default "ffffff") fills behind it. load then
                // sets the image and picks its scale type.
                var color = JsonUtils.getString(json, "bg_color", "ffffff")
                if(!TextUtils.isEmpty(color))
                {
                    color = "#$color"
                    binding.thumbnail.setBackgroundColor(Color.parseColor(color))
                }

                load(binding.thumbnail, it, getOrCreateRequestManager())
            }
        }

        run {
            val thumbnail = JsonUtils.getString(m_json_user, "img", "")
            // The sender's avatar is cropped to a circle, falling back to the default member icon
            // on error.
            getOrCreateRequestManager().load(thumbnail).circleCrop().error(R.drawable.icon_member_default).into(binding.avatar)
        }

        binding.label.text = JsonUtils.getString(m_json_user, "mb_nick", "")
        binding.date.text = JsonUtils.getString(m_json_message, "regdate_string", "")

        // The label reflects whether the moment was sent with the 24-hour view limit or as
        // unlimited.
        if(JsonUtils.getYesNoBoolean(json, "view_24_limit_yn", false)) {
            binding.actionText.setText(R.string.moment_timer_absolute_view)
        }
        else {
            binding.actionText.setText(R.string.moment_timer_infinity_view)
        }

        // bind first state
        if(content != null) {
            // Runs only when content exists, because getTranText comes from it. The note stays
            // hidden until the badge is toggled.
            val translateTitle = JsonUtils.getString(JsonUtils.getJsonObject(
                m_json_moment,
                "moment"
            ), "title_lang", "")

            // show the translation only when the title language differs from the app language.
            if(!TextUtils.isEmpty(translateTitle) && !LanguageBroadcastReceiver.getLanguage().equals(translateTitle, true)) {
                binding.note.text = content!!.getTranText()
            }
        }
    }

    /**
     * Parsed from the intent extras in onCreate. A null m_json_moment marks authoring mode
     * throughout the class. The user and message objects are read only when a non-empty moment was
     * passed.
     */
    private var m_json_moment : JsonObject? = null
    private var m_json_user : JsonObject? = null
    private var m_json_message : JsonObject? = null

    /**
     * Rebuilds bgColors from the config's moment_bgcolor array, then redraws the current index
     * without advancing it.
     */
    private fun loadBgColors() {
        bgColors.clear()
        JsonUtils.getJsonArray(AppConfig.getRootJson(), "moment_bgcolor").let { colors ->
            for(color in colors) {
                bgColors.add(color.asString)
            }
        }

        cycleBackground(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CardListItemBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewInset(binding.root)
        setTransparentStatusBar()

        if( null != intent ) {
            // Message and user extras are parsed only when the moment parses to a non-empty
            // object. A parsed but empty object is still kept, so the else branch below calls
            // bindMoment with it.
            m_json_moment = JsonUtils.parseJsonObject(intent.getStringExtra("EXTRA_JSON"))
            if(m_json_moment != null && m_json_moment?.isEmpty == false) {
                m_json_message = JsonUtils.parseJsonObject(intent.getStringExtra("EXTRA_MSG_JSON"))
                m_json_user = JsonUtils.parseJsonObject(intent.getStringExtra("EXTRA_USER_JSON"))
            }
        }

        (binding.card.layoutParams as ConstraintLayout.LayoutParams).apply {
            // The status bar is transparent, so the card is pushed down by the status bar's
            // height.
            topMargin = RecyclerBaseActivity.getStatusBarHeight(this@ActMoment)
        }

        binding.icon.setOnClickListener(this)
        binding.arrow.setOnClickListener(this)
        binding.author.setOnClickListener(this)
        binding.title.setOnClickListener(this)
        binding.cover.setOnClickListener(this)
        binding.extra.setOnClickListener(this)
        binding.container.setOnClickListener(this)
        binding.footerLayout.setOnClickListener(this)
        binding.caption.setOnClickListener(this)
        binding.badge.setOnClickListener(this)
        // Open means unlimited viewing; the label under the toggle follows its position.
        binding.favoriteToggle.setOnToggleChanged{isOpen ->
            viewUnlimited = isOpen
            if(isOpen) {
                binding.count.setText(R.string.moment_timer_infinity_edit)
            }
            else {
                binding.count.setText(R.string.moment_timer_absolute_edit)
            }
        }

        // Must run after setContentView and before any setStateOf call, because every state change
        // applies this set to the root.
        constraintSet.clone(binding.root)

        // Authoring loads the color list and opens the tutorial while its preference flag reads
        // true, which is also the default. An existing moment is bound from JSON instead.
        if(m_json_moment == null) {
            loadBgColors()
            // show the tutorial while its flag is set
            if(PrefStore.getFlag("SHARE_IS_SHOW_MOMENT_TURORIAL", true)) {
                startActivity(Intent(this, ActMomentTutorial::class.java))
            }
        }
        else {
            bindMoment()
        }
    }

    /**
     * Returning false means the press was handled here and the screen stays open. EDIT and
     * COMPLETE ask to discard the content, IDLE with a photo drops the photo and redraws the
     * palette color, and any other case returns true.
     */
    override fun handleBackPressed(): Boolean {
        if(state == MomentState.EDIT) {
            confirmDiscard()
            return false
        }
        else if(state == MomentState.IDLE && attachment != null)
        {
            attachment = null
            cycleBackground(false)
            return false
        }
        else if(state == MomentState.COMPLETE) {
            confirmDiscard()
            return false
        }
        return true
    }

    /**
     * Does nothing when content is null. On confirm, the content view is removed and the screen
     * returns to IDLE, where the vote and quiz buttons reappear.
     */
    private fun confirmDiscard() {
        if(content != null) {
            val msg = if(content is MomentQuizView2) getString(R.string.moment_delete_alert_m) else getString(R.string.moment_delete_alert)
            ImageDialog().setMessage(msg)
                .setConfirmText(getString(R.string.button_text_ok))
                .setCancelText(getString(R.string.button_text_cancel)).setCancelable2(false).let {
                    it.setCallback(object : DialogCallback() {
                        override fun onConfirm() {
                            binding.root.removeView(content)
                            content = null
                            setStateOf(MomentState.IDLE)
                        }
                    })
                    it.show(supportFragmentManager, "signin_forgot_popup")
                }
        }
    }

    // set attachment
    private fun pickPhoto() {
        // Blocks a second picker launch for 1000 ms. Only the first picked item is used, and an
        // item without a realPath is ignored.
        ViewUtils.disableTemporarily(binding.arrow, 1000)
        photoPicker.pick { items ->
            if(items.isNotEmpty()) {
                val item = items[0]
                if(null != item.realPath) {
                    setAttachment(toAttachment(item.realPath))
                }
            }
        }
    }

    /**
     * Created as a field initializer with the activity, before onCreate runs.
     */
    private val photoPicker = MediaLoader(this)

    companion object {
        // load background
        fun load(bg : ImageView, bg_img : String?, glide: RequestManager) {
            // Callable from other screens through the companion. The scale type is chosen once the
            // bitmap is ready, by the same rule as setAttachment: wider than tall fits, anything
            // else crops.
            glide.asBitmap().load(bg_img).listener(object : RequestListener<Bitmap> {
                // 이미지 로드 실패 시
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                    return false
                }

                // 이미지 로드 성공 시
                override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    if(resource.width > resource.height) {
                        bg.scaleType = ImageView.ScaleType.FIT_CENTER
                    }
                    else {
                        bg.scaleType = ImageView.ScaleType.CENTER_CROP
                    }

                    return false
                }
            }).into(bg)
        }

        // create gradient
        fun make(color : String) : Drawable {
            // For example, "ff0000,#00ff00" splits into two parts. The first gets '#' prepended
            // and the second is used as is, giving a two-stop gradient from top-left to
            // bottom-right. Color.parseColor throws IllegalArgumentException on a part it cannot
            // parse.
            var parsedColor = ArrayList<Int>()

            for(part in color.split(",".toRegex()).toTypedArray()) {
                if(part.indexOf("#") != 0) {
                    parsedColor.add(Color.parseColor("#$part"))
                }
                else {
                    parsedColor.add(Color.parseColor(part))
                }
            }

            return DrawableBuilder().setGradient(GradientDrawable.Orientation.TL_BR, parsedColor.toIntArray()).build()
        }
    }

    // A request that ends without closing the screen (a failure, a refusal) lets the caption send again.
    override fun hideLoadingDialog(force: Boolean) {
        super.hideLoadingDialog(force)
        binding.caption.isEnabled = true
    }

    /**
     * Builds a multipart request from either the attachment or the current palette color, plus the
     * content's own fields and answers. On success it finishes with the server's JSON as the
     * result.
     */
    private fun submitMoment() {
        // The container and caption are disabled first so that a second tap cannot send the moment twice while
        // the request is in flight.
        binding.container.isEnabled = false
        binding.caption.isEnabled = false
        HashMap<String, RequestBody>().also { params ->
            if(attachment != null)
            {
                attachment!!.let { attach ->
                    if (RecyclerBaseActivity.findAllowedMimeType(AppUtils.getMimeType(CApp.getInstance(), attach.uri.toString())) == null) {
                        showMessageRes(R.string.invalid_image, "invalid_image")
                        binding.caption.isEnabled = true
                        return
                    }
                    // att is the file part under moment_bg_img. toFormParts adds the attachment's
                    // other fields to the same params map.
                    attach.toMultipartPart(
                        "moment_bg_img",
                        contentResolver
                    ).let { att ->
                        attach.toFormParts(params)
                        // bgColor exists only after Palette has finished on the loaded image.
                        bgColor.let { c ->
                            if (c != null) {
                                params.put(
                                    "moment_bg_color", c.toRequestBody(
                                        "text/plain".toMediaTypeOrNull()
                                    )
                                )
                            }
                        }

                        // all_list_send Y and tran_type A are fixed values sent on both paths.
                        params.put(
                            "all_list_send", "Y".toRequestBody(
                                "text/plain".toMediaTypeOrNull()
                            )
                        )
                        params.put(
                            "tran_type", "A".toRequestBody(
                                "text/plain".toMediaTypeOrNull()
                            )
                        )

                        // The content adds its own fields to the shared map before the unlimit
                        // flag and the answers are added.
                        content!!.buildRequestParams(params)

                        // Show Unlimit Check.
                        params.put(
                            "moment_view_unlimit_yn", (if(viewUnlimited) "Y" else "N").toRequestBody(
                                "text/plain".toMediaTypeOrNull()
                            )
                        )

                        // answer list; moment_value[].
                        ArrayList<MultipartBody.Part>().let { answerList ->
                            content!!.getAnswerList()!!.let { answers ->
                                for(answer in answers) {
                                    // Each answer becomes its own form part under the same name
                                    // moment_value[], so three answers give three parts.
                                    MultipartBody.Part.createFormData("moment_value[]", answer).let {
                                        answerList.add(it)
                                    }
                                }
                            }

                            // send request.
                            showLoading()
                            // showLoading comes first. hideLoadingDialog later re-enables the
                            // caption if the request ends without finishing the screen.
                            RetrofitClient.createApi(
                                ApiConfig.ChatService::class.java
                            ).sendMessage(params, att, null, answerList).enqueue(object : ApiCallback(this@ActMoment) {
                                // A successful reply is passed back as EXTRA_JSON and the screen
                                // closes.
                                override fun onBody(json: JsonObject) {
                                    Intent().apply {
                                        putExtra("EXTRA_JSON", json.toString())
                                    }.let { i ->
                                        setResult(RESULT_OK, i)
                                    }
                                    finish()
                                }

                                // Returns true for every attempt and throwable, so ApiCallback is
                                // asked to retry each failure.
                                override fun shouldRetry(attempt: Int, t: Throwable): Boolean {
                                    return true
                                }
                            })
                        }
                    }
                }
            }
            else
            {
                // User default colors.
                params.put("moment_bg_color", bgColors[bgColorIndex].toRequestBody("text/plain".toMediaTypeOrNull()))

                // Uses the entry chosen by cover taps, sent as stored in the config, without '#'.
                // No file part goes with this request.
                params.put(
                    "all_list_send", "Y".toRequestBody(
                        "text/plain".toMediaTypeOrNull()
                    )
                )
                params.put(
                    "tran_type", "A".toRequestBody(
                        "text/plain".toMediaTypeOrNull()
                    )
                )

                content!!.buildRequestParams(params)

                // Show Unlimit Check.
                params.put(
                    "moment_view_unlimit_yn", (if(viewUnlimited) "Y" else "N").toRequestBody(
                        "text/plain".toMediaTypeOrNull()
                    )
                )

                // answer list; moment_value[].
                ArrayList<MultipartBody.Part>().let { answerList ->
                    content!!.getAnswerList()!!.let { answers ->
                        for(answer in answers) {
                            MultipartBody.Part.createFormData("moment_value[]", answer).let {
                                answerList.add(it)
                            }
                        }
                    }

                    // send request.
                    showLoading()
                    RetrofitClient.createApi(
                        ApiConfig.ChatService::class.java
                    ).sendMessage(params, null, null, answerList).enqueue(object : ApiCallback(this@ActMoment) {
                        override fun onBody(json: JsonObject) {
                            Intent().apply {
                                putExtra("EXTRA_JSON", json.toString())
                            }.let { i ->
                                setResult(RESULT_OK, i)
                            }
                            finish()
                        }

                        override fun shouldRetry(attempt: Int, t: Throwable): Boolean {
                            return true
                        }
                    })
                }
            }
        }
    }

    // click function
    private fun completeMoment() {
        // isSelected is set by the content's onSubmitStateChanged, so done proceeds only once the
        // content reports it can be submitted. Empty options are dropped before entering COMPLETE.
        if(content?.isSelected == true) {
            AppUtils.hideKeyboard(this)
            content!!.removeEmptyOptions()
            setStateOf(MomentState.COMPLETE)
        }
    }

    /**
     * With three colors at index 2, a tap raises the index to 3, which wraps to 0. With cycle
     * false the index is only clamped, for example after the list reloads shorter. An empty list
     * leaves everything unchanged.
     */
    private fun cycleBackground(cycle: Boolean) {
        if(bgColors.size > 0)
        {
            if(cycle) {
                bgColorIndex++
            }

            if(bgColorIndex >= bgColors.size) {
                bgColorIndex = 0
            }

            bgColors.get(bgColorIndex).let { color ->
                if(color.contains(","))
                {
                    val gradient = make(color)
                    binding.thumbnail.setImageDrawable(gradient)
                    // The same drawable fills the thumbnail and, through Glide, the cover button
                    // that previews the color.
                    getOrCreateRequestManager().load(gradient).into(binding.cover)
                }
                else
                {
                    val colorCode = "#$color"
                    ColorDrawable(Color.parseColor(colorCode)).let {
                        binding.thumbnail.setImageDrawable(it)
                        getOrCreateRequestManager().load(it).into(binding.cover)
                    }
                }
            }
        }
    }

    /**
     * extra adds a vote, author a quiz, and title completes the edit. cover cycles the color,
     * arrow picks a photo, container reveals the footer, caption sends, and icon goes back.
     */
    override fun onClick(v: View) {
        v.let { view ->
            if(view == binding.icon) {
                goBack()
            }
            else if(view == binding.extra) {
                addVote()
            }
            else if(view == binding.author) {
                addQuiz()
            }
            else if(view == binding.title) {
                completeMoment()
            }
            else if(view == binding.cover) {
                cycleBackground(true)
            }
            else if(view == binding.arrow) {
                pickPhoto()
            }
            else if(view == binding.container) {
                binding.footerLayout.visibility = View.VISIBLE
                // The footer starts one footer-height below its place and animates up to 0 while
                // fading to full alpha. setListener(null) clears any listener left on the view's
                // animator.
                binding.footerLayout.translationY = binding.footerLayout.height.toFloat()
                binding.footerLayout.animate().translationY(0f).alpha(1f)
                    .setListener(null)
            }
            else if(view == binding.caption) {
                submitMoment()
            }
            else if(view == binding.badge) {    // toggle the translated text
                // When selected, the badge is tinted with the primary color and shows the
                // translated note filled in bindMoment. When unselected, it is tinted white (-1)
                // and the note is hidden.
                binding.badge.isSelected = !binding.badge.isSelected
                if(binding.badge.isSelected)
                {
                    binding.badge.setColorFilter(getColor(R.color.COMMON_PRIMARY_COLOR), PorterDuff.Mode.SRC_IN)
                    binding.note.visibility = View.VISIBLE
                }
                else
                {
                    binding.badge.setColorFilter(-1, PorterDuff.Mode.SRC_IN)
                    binding.note.visibility = View.GONE
                }
            }
        }
    }

    /**
     * A null uri gives null, which setAttachment ignores. Otherwise the uri passes through
     * Attachment.compressIfLarge before being wrapped.
     */
    fun toAttachment(uri : Uri?) : Attachment? {
        uri?.let {
            // make new attachment.
            return Attachment(Attachment.compressIfLarge(this, uri))
        }
        return null
    }
}
