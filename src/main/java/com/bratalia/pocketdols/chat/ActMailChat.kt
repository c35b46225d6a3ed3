/*
 * Runs one chat room screen, either a one-to-one room or the artist-all room chosen by the
 * EXTRA_IS_ARTIST_ALL extra, and wires the message list, reply bar, option panel, attachment
 * preview and search view to one shared ChatSession. onCreate must run first: it inflates the
 * binding, creates the ChatReplyBar, session and ChatRoomController, reads the intent, and only
 * then attaches the adapter and listeners that read them. A send tap passes membership and point
 * checks and dialogs, then showSendPopup uploads attachments, onAttachsUploaded asks the
 * controller to send, and onSendMsgReady and hideLoadingDialog set and clear pendingMsg around the
 * loading state. Shared bus events, window insets callbacks and activity results feed back into
 * the same views and session.
 */
package com.bratalia.pocketdols.chat

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.audio.AudioPlayer
import app.ui.recycler.BaseActivity
import app.billing.BuyStartIndex
import com.google.gson.JsonObject
import com.bratalia.pocketdols.AppConfig
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.ActMediaViewer
import com.bratalia.pocketdols.activity.AttachmentItem
import com.bratalia.pocketdols.activity.mypage.ActArtistNickEdit
import com.bratalia.pocketdols.login.LoginPresenter
import com.bratalia.pocketdols.purchase.buy.ActBuyInapp
import app.support.Attachment
import app.support.PrefStore
import app.support.ToolbarView
import event.EventAction
import event.SharedBus
import com.bratalia.pocketdols.views.ProfileImageView
import app.layout.JsonUtils
import app.layout.AppUtils
import app.layout.DialogHelper
import app.binding.ChatRoomBinding
import app.dialog.ImageDialog
import app.ui.recycler.ViewUtils
import app.ui.recycler.ViewUtils.dpToPx
import app.widget.InputStyler
import insets.DeferringInsetsCallback
import insets.FocusInsetsAnimationCallback
import insets.OptionInsetsAnimationCallback
import insets.TranslateInsetsAnimationCallback
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import log.Logger
import app.bottomsheet.DialogCallback

/**
 * Also serves as the click and touch listener for its own views, so onClick and onTouch tell the
 * source apart by comparing the view.
 */
class ActMailChat : BaseActivity(), View.OnClickListener, View.OnTouchListener {

    /**
     * Set in onCreate before any listener is attached; every handler reads views through it, so
     * nothing here may run before that assignment.
     */
    lateinit var binding: ChatRoomBinding
    /**
     * One session object is handed to the controller, chat list, search view and option view;
     * onNewIntent reloads it in place so those holders keep seeing the current room.
     */
    private lateinit var mRoomData: ChatSession
    /**
     * Assigned only on the non-null intent path of onCreate, which is the only path that goes on
     * to attach listeners that use it.
     */
    private lateinit var mApiHelper: ChatRoomController
    /**
     * Title shown in the one-to-one toolbar: the target user's mb_nick, null when no target is
     * set, and replaced by the nick editor's result.
     */
    private var nickText: String? = null
    var adapter: ChatMessageAdapter? = null
        private set
    private var toolbar: ToolbarView? = null
    /**
     * Read from EXTRA_IS_ARTIST_ALL; decides the title behaviour, the send dialog, what a
     * message's option tap does and the option panel layout.
     */
    var isArtistAll = false
        private set
    lateinit var mReplyController: ChatReplyBar
    private var fromFcm = false
    /**
     * Non-null from onSendMsgReady until hideLoadingDialog; while set, showSendPopup returns early
     * so a second send tap does not start another upload.
     */
    private var pendingMsg: ChatMessage? = null
    /**
     * Once true, showMailAlert does nothing; it starts true when the services config has no
     * secret_mail_alert_msg.
     */
    private var secretAlertShown = false

    companion object {
        @SuppressLint("StaticFieldLeak")  // 인스턴스는 같은 클래스 내부에서 생성/소멸 관리됨
        private var instance: ActMailChat? = null
    }

    /**
     * Arguments are positional. For the media viewer they are the source view, a ChatMessage, its
     * adapter and an optional JsonObject to show. For the editor they are the source view, an
     * attachment list and an optional chosen Attachment.
     */
    override fun dispatchAction(action: String, vararg handler: Any?): Any? {
        // Unknown action names fall through and return null; only FunAiVoicePlay returns a value.
        when (action) {
            "FunActMediaViewer" -> {
                // The second argument must be a ChatMessage, otherwise this action opens nothing.
                val m = handler[1]
                if (m is ChatMessage) {
                    val mailAdapter = handler[2] as ChatMessageAdapter
                    val json: JsonObject?
                    if (handler.size > 3) {
                        json = handler[3] as JsonObject
                    } else {
                        val list = JsonUtils.getStringList(m.data, "attachment_info")
                        if (!list.isEmpty()) {
                            AttachmentItem.Companion.tagMediaNo(list[0] as JsonObject, JsonUtils.getString(m.data, "msg_no", ""), 0, list.size)
                            json = list[0] as JsonObject
                        } else {
                            json = null
                        }
                    }
                    // With no JSON to show, the viewer is not started and null is returned.
                    json ?: return null
                    val view = handler[0] as View
                    val roomNo = JsonUtils.getInt(m.data, "room_no", -1)
                    // The viewer receives a lambda instead of a list, so the full media list is
                    // built from every message in the adapter only when the viewer asks for it.
                    ActMediaViewer.startForSecret(this, view, roomNo, json) { mailAdapter.collectMediaList() }
                }
            }
            "FunActMediaEditor" -> {
                // Calls with fewer than two arguments are ignored.
                if (handler.size >= 2) {
                    val src = handler[0] as View
                    val raw = handler[1] as List<*>
                    // Entries that are not Attachment are dropped. An empty result opens nothing.
                    val list = raw.filterIsInstance<Attachment>()
                    if (list.isEmpty()) return null
                    // A third argument chooses which attachment opens first; otherwise the first
                    // entry of the filtered list opens.
                    val json = if (handler.size > 2) {
                        (handler[2] as Attachment).toJsonObject()
                    } else {
                        list[0].toJsonObject()
                    }
                    // Level 5 users get a limit of 2000 and everyone else 1000; the edited
                    // attachments come back through resultLauncher.
                    val maxCount = if (LoginPresenter.UserSession.isLevel5(this)) 2000 else 1000
                    ActMediaViewer.startForEdit(this, src, json, maxCount, resultLauncher) { list.mapAttachs() }
                }
            }
            "FunAddImage" -> {
                // Asks only for the free slots: MAX_ITEMS minus what the preview already holds, so
                // with 3 items attached and a maximum of 10 the picker allows 7.
                val avail = ChatSession.MAX_ITEMS - binding.attachPreview.getCount()
                binding.optionView.requestMedia(avail, true)
            }
            "FunSearch" -> {
                val query = handler[0].toString()
                return null
            }
            "FunAiVoicePlay" -> {
                // The player is returned so the caller can follow its playing state.
                return playAiVoice(handler[0] as ChatMessage)
            }
        }
        return null
    }

    /** The older chat rows' profile tap (ChatMsgBase): the sender's profile. */
    fun showProfile(mbNo: Int) = ProfileImageView.navigator.startProfile(this, "", mbNo)

    /** The older chat rows' picture tap (ChatMsgAttachView): the message's first attachment in the room's viewer. */
    fun openZoomImage(view: View, url: String?, bounds: android.graphics.Rect?, data: JsonObject?) {
        // Only a JsonObject first entry is shown, and the viewer's list holds just that one item.
        val json = JsonUtils.getStringList(data, "attachment_info").firstOrNull() as? JsonObject ?: return
        ActMediaViewer.startForSecret(this, view, JsonUtils.getInt(data, "room_no", -1), json) { arrayListOf(json) }
    }

    fun setSecretAlertShown(shown: Boolean) {
        secretAlertShown = shown
    }

    /**
     * The search view and then the option panel each get the first chance; if either reports false
     * this returns false at once, otherwise AI voice playback is paused and true is returned.
     */
    override fun handleBackPressed(): Boolean {
        if (!binding.searchView.onBackPressed()) return false
        if (!binding.optionView.collapseOption()) return false

        // The player is created lazily in playAiVoice, so the isInitialized check keeps this from
        // touching an unset lateinit.
        if (this::player.isInitialized && player.isPlaying()) {
            player.pause()
        }
        return true
    }

    /**
     * Sets the header from the mode, then colours the header, input bar and buttons from the
     * room's etc_info hex strings, falling back to black text and white backgrounds.
     */
    fun applyThemeColors() {
        // In artist mode the title becomes the saved filter label with an edit icon and a tap
        // handler; otherwise it shows the target's nick or a default string.
        if (isArtistAll) {
            updateFilterTitle(PrefStore.getInt("SHARE_MAIL_ARTIST_FILTER", 0))
            binding.pointView.setBackgroundColor(Color.parseColor("#E6DFEAFF"))
            ViewUtils.hideView(binding.layoutOne)
            binding.includedBinding.text.compoundDrawablePadding = dpToPx(2f)
            binding.includedBinding.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_edit_4, 0)
            binding.includedBinding.text.setPadding(dpToPx(20f), 0, dpToPx(20f), 0)
            binding.includedBinding.text.setOnClickListener(this)
        } else {
            if (mReplyController.getTargetUser() != null) {
                nickText = JsonUtils.getString(mReplyController.getTargetUser(), "mb_nick", "")
                toolbar!!.setTitle(nickText)
            } else {
                nickText = null
                toolbar!!.setTitleRes(R.string.s_149)
            }
        }

        val topTextColor = ChatMessageView.parseColor(JsonUtils.getString(mRoomData.getEtcInfo(), "top_text_color", "000000"), "", "#000000")
        binding.includedBinding.icon.setColorFilter(topTextColor, PorterDuff.Mode.SRC_IN)
        binding.includedBinding.text.setTextColor(topTextColor)
        binding.titleText.setTextColor(topTextColor)
        binding.pointView.setBackgroundColor(ChatMessageView.parseColor(JsonUtils.getString(mRoomData.getEtcInfo(), "top_bg_color", "ffffff"), "e5", "#ffffff"))

        val commonBg = ChatMessageView.parseColor(JsonUtils.getString(mRoomData.getEtcInfo(), "common_chat_bg_color", "ffffff"), "", "#ffffff")
        binding.layoutThree.setBackgroundColor(commonBg)
        binding.layoutFive.setBackgroundColor(commonBg)

        var btnColor = ChatMessageView.parseColor(JsonUtils.getString(mRoomData.getEtcInfo(), "common_img_attach_color", "000000"), "", "#000000")
        // When the attach colour equals the chat background, black and white swap so the icons
        // stay visible: a white bar with white icons draws them black; any other matching colour
        // stays as it is.
        if (commonBg == btnColor) {
            btnColor = when (btnColor) {
                Color.BLACK -> Color.WHITE
                Color.WHITE -> Color.BLACK
                else -> btnColor
            }
        }
        binding.iconTen.setColorFilter(btnColor, PorterDuff.Mode.SRC_IN)
        binding.iconOne.setColorFilter(btnColor, PorterDuff.Mode.SRC_IN)
        binding.iconNine.setColorFilter(btnColor, PorterDuff.Mode.SRC_IN)

    }

    override fun onClick(v: View) {
        // The title text opens the filter dialog in artist mode and the nick editor otherwise.
        if (v == binding.includedBinding.text) {
            if (isArtistAll) {
                showFilterDialog()
            } else {
                openNickEdit()
            }
        } else if (v == binding.includedBinding.icon) {
            goBack()
        } else if (v == binding.iconTen) {
            binding.optionView.togglePanel(false, true)
        } else if (v == binding.iconOne) {
            binding.optionView.togglePanel(false, false)
        } else if (v == binding.iconNine) {
            // While the session reports isReady, a send tap is ignored.
            if (mRoomData.isReady()) {
                return
            }

            // Trims the input in place and moves the cursor to the end, so the emptiness check
            // further down sees trimmed text.
            val inputStr = binding.messageInput.text
            if (inputStr.isNotEmpty()) {
                binding.messageInput.setText(binding.messageInput.text.trim())
                binding.messageInput.setSelection(binding.messageInput.text.length)
            }
            // General members: an ended purchase sends straight away, at least 10 points asks for
            // confirmation, and fewer points, including a missing mb_point read as -1, offer the
            // purchase screen.
            if (LoginPresenter.UserSession.isGeneralMember(this)) { // 일반 회원
                if (mRoomData.isPurchaseEnded()) {
                    showSendPopup()
                    return
                }
                val pocketPoint = JsonUtils.getInt(LoginPresenter.UserSession.getUserJson(CApp.app), "mb_point", -1)
                if (pocketPoint >= 10) {
                    // Needs either an attachment or typed text; with neither, only a toast is
                    // shown.
                    if (!binding.attachPreview.hasAttachs() && TextUtils.isEmpty(binding.messageInput.text)) {
                        DialogHelper.instance.showToastResource(CApp.app, R.string.s_3343)
                        return
                    }

                    val dialog = ImageDialog().setMessage(getString(R.string.s_ct0459)).setConfirmText(getString(android.R.string.ok)).setCancelText(getString(R.string.s_3835)).setCancelable2(false)
                    dialog.setCallback(object : DialogCallback() {
                        override fun onConfirm() {
                            showSendPopup()
                        }
                    })
                    dialog.show(supportFragmentManager, "send_chat_popup")
                } else {
                    val dialog = ImageDialog().setMessage(getString(R.string.s_ct0628)).setConfirmText(getString(android.R.string.ok)).setCancelText(getString(R.string.s_3835)).setCancelable2(false)
                    dialog.setCallback(object : DialogCallback() {
                        override fun onConfirm() {
                            // When the purchase screen returns, the point view is rebound whatever
                            // the result, so a new balance shows.
                            runActResult(Intent(this@ActMailChat, ActBuyInapp::class.java).putExtra("EXTRA_START_INDEX", BuyStartIndex.pointIndex()), "refresh") { _, _, _ -> binding.pointView.bind(this@ActMailChat, true, null) }
                        }
                    })
                    dialog.show(supportFragmentManager, "purchase_latter_popup")
                }
            } else {
                // Other members: artist mode asks for confirmation, with a title and body naming
                // the target when one is chosen; a one-to-one room sends directly.
                if (isArtistAll) {
                    var title: String
                    var body: String
                    title = getString(R.string.s_169)
                    body = getString(R.string.s_168)

                    if (mReplyController.getTargetUser() != null) {
                        title = getString(R.string.v_218)
                        var target = mReplyController.getTargetUser()
                        if (null == target && null != mReplyController.getReplyMessage()) {
                            target = mReplyController.getReplyMessage()!!.memberInfo
                        }

                        body = String.format(getString(R.string.v_217), JsonUtils.getString(target, "mb_nick", ""))
                    }

                    val dialog = ImageDialog().setMessage(body).setTitle(title).setCancelText(getString(R.string.s_3835)).setConfirmText(getString(R.string.s_3330)).setCancelable2(false)
                    dialog.setCallback(object : DialogCallback() {
                        override fun onConfirm() {
                            showSendPopup()
                        }
                    })
                    dialog.show(supportFragmentManager, "send_popup")
                } else {
                    showSendPopup()
                }
            }
        } else if (v == binding.textCaption) {
            // Inserting the mention marker is allowed only for level 5 users.
            if (!LoginPresenter.UserSession.isLevel5(CApp.app)) {
                return
            }
            ChatMentionHelper.insertMention(binding.messageInput, mReplyController.getTargetUser())
        } else if (v == binding.iconSix) {
            // Opens the search bar and folds the option panel together.
            binding.searchView.setSearchVisible(true)
            binding.optionView.togglePanel(true, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Users below level 5 get FLAG_SECURE, which blocks screenshots and screen recording of
        // this window.
        if (!LoginPresenter.UserSession.isLevel5(this)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }

        binding = ChatRoomBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewInset(binding.root)

        // Stays set until onDestroy clears it.
        instance = this

        toolbar = ToolbarView.FACTORY.create(this)

        // Colour 0 makes the header fully transparent so the room background shows through.
        binding.includedBinding.root.setBackgroundColor(0)
        setupLayoutInsets()

        // General members get a search icon on the title text and this activity as its click
        // handler.
        if (LoginPresenter.UserSession.isGeneralMember(this)) {
            binding.includedBinding.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_search_head, 0)
            binding.includedBinding.text.setCompoundDrawablePadding(dpToPx(4f))
            binding.includedBinding.text.setOnClickListener(this)
        }
        InputStyler.applyInputStyle(this, binding.messageInput)
        // The reply bar must exist before the session is built, because the target user, the
        // option panel and the send checks all read it.
        mReplyController = ChatReplyBar(this, binding)
        mReplyController.setInputViews(binding.layoutSix, binding.messageInput)
        startBusCollectors()

        mRoomData = ChatSession()
        // Without an intent the activity finishes and none of the listeners below are attached.
        if (intent != null) {
            mApiHelper = ChatRoomController(this, mRoomData)
            fromFcm = intent.getBooleanExtra("EXTRA_IS_FCM", false)
            isArtistAll = intent.getBooleanExtra("EXTRA_IS_ARTIST_ALL", false)
            mReplyController.setArtistMode(isArtistAll)
            // Artist mode shows the caption button, keeps the EXTRA_JSON string only as the
            // session key, clears any reply and hides the search icon.
            if (isArtistAll) {
                ViewUtils.showWithFade(binding.textCaption)
                binding.textCaption.setOnClickListener(this)
                mRoomData.setKey(intent.getStringExtra("EXTRA_JSON"))
                mReplyController.cancelReply()
                ViewUtils.hideView(binding.iconSix)
            } else {
                val jsonInfo = intent.getStringExtra("EXTRA_JSON")
                val jsonUser = intent.getStringExtra("EXTRA_USER_JSON")
                // A one-to-one room loads from EXTRA_JSON; if that yields no room info the
                // activity finishes before the adapter and listeners are set up.
                mRoomData.loadRoom(jsonInfo)
                if (mRoomData.getRoomInfo() == null) {
                    finish()
                    return
                }
                // An optional EXTRA_USER_JSON becomes the reply target and is indexed as a member
                // together with the current user.
                if (jsonUser != null) {
                    mReplyController.setTargetUser(JsonUtils.parseJsonObject(jsonUser))
                    mRoomData.indexMember(mReplyController.getTargetUser()!!)
                    mRoomData.addSelfMember()
                }

                binding.iconSix.setOnClickListener(this)
                binding.searchView.setRoom(mRoomData)
                binding.searchView.setChatView(binding)
            }

            binding.chatList.setArtistMode(isArtistAll)
            mReplyController.setArtistMode(isArtistAll)

            adapter = ChatMessageAdapter(this)
            adapter!!.setChatHandler(msgListener)
            binding.chatList.setAdapter(adapter)
            binding.chatList.setRoomData(mRoomData)
            binding.chatList.setOnChatRvListener(chatRvListener)

            binding.chatList.setFilter(PrefStore.getInt("SHARE_MAIL_ARTIST_FILTER", 0))
            binding.chatList.setScrollButtons(binding.iconFour,
                binding.cardOne,
                binding.iconFive)

            // Artist mode or a missing room info fetches the room from the server; otherwise
            // messages load locally with the D-day callback, colours apply and the room background
            // image loads.
            if (isArtistAll || mRoomData.getRoomInfo() == null) {
                mApiHelper.loadRoom(true)
            } else {
                val profile: String = JsonUtils.getString(mRoomData.getRoomInfo(), "img_bg_android", "")
                binding.chatList.loadMessages(true) { k -> updateDDay(k) }
                applyThemeColors()
                glide()
                    .load(profile)
                    .placeholder(R.drawable.hg_poket_bg3)
                    .into(binding.cropImage)
            }

            if (LoginPresenter.UserSession.isLevel5(this)) {
                ViewUtils.hideView(binding.pointView)
            } else {
                binding.pointView.bind(this, true, null)
            }
            binding.includedBinding.icon.setOnClickListener(this)
            binding.iconTen.setOnClickListener(this)
            binding.iconOne.setOnClickListener(this)
            binding.iconNine.setOnClickListener(this)

            // The room key is set as the result up front, so the caller receives it however the
            // screen is closed.
            val data = Intent()
            data.putExtra("EXTRA_JSON", mRoomData.getKey())
            setResult(RESULT_OK, data)

            // Touches on the frame and the list hide the keyboard; onTouch returns false, so
            // scrolling still works.
            binding.frameOne.setOnTouchListener(this)
            binding.chatList.setOnTouchListener(this)

            keywordHighlighter.setHighlightColor(Color.RED)
            keywordHighlighter.fetchKeywords(this, null)
            binding.messageInput.addTextChangedListener(textWatcher)
            // A hardware Enter sends the message through onEnterKey.
            binding.messageInput.setOnKeyListener { view, keyCode, event -> onEnterKey(view, keyCode, event) }
            // Only IME_ACTION_SEARCH is consumed; other editor actions are passed on.
            binding.messageInput.setOnEditorActionListener { _, actionId, _ ->
                Logger.d("DEV4821_TEST_actMainChatEt setOnEditorActionListener = $actionId")
                actionId == EditorInfo.IME_ACTION_SEARCH
            }

            // With no alert text configured, the alert counts as already shown and its banner is
            // hidden.
            if (JsonUtils.getString(AppConfig.getServices(), "secret_mail_alert_msg", "").isEmpty()) {
                secretAlertShown = true
                ViewUtils.hideView(binding.dividerThree)
            }

            bindListeners()
            setupOptionView()

            // Sets the send button's first state from the empty input and empty preview.
            updateSendButton()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        instance = null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The mode flag is replaced before any check, even when the new intent is then ignored.
        isArtistAll = intent.getBooleanExtra("EXTRA_IS_ARTIST_ALL", false)
        if (!isArtistAll) {
            val key = intent.getStringExtra("EXTRA_JSON")
            val user = intent.getStringExtra("EXTRA_USER_JSON")
            // Only a one-to-one intent carrying both the room JSON and the user JSON can switch
            // rooms.
            if ((TextUtils.isEmpty(key) || TextUtils.isEmpty(user))) return

            // The room only switches when room_no differs: current 5 and new 7 reloads, 5 and 5
            // does nothing, and a key with no room_no keeps 5 and does nothing.
            var roomNo = mRoomData.getRoomNo()
            roomNo = JsonUtils.getInt(JsonUtils.parseJsonObject(key), "room_no", roomNo)
            if (mRoomData.getRoomNo() != roomNo) {
                mRoomData.loadRoom(key)
                mReplyController.setTargetUser(JsonUtils.parseJsonObject(user))
                mApiHelper.loadRoom(true)
                // The list is reset before being given the reloaded session, so the old room's
                // rows are not mixed with the new ones.
                binding.chatList.resetAdapter()
                binding.chatList.setRoomData(mRoomData)

                val data = Intent()
                data.putExtra("EXTRA_JSON", mRoomData.getKey())
                setResult(RESULT_OK, data)
                // The draft and attachments of the previous room are discarded.
                clearInput()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // List updates stop while paused and restart in onResume.
        binding.chatList.pauseUpdates()
    }

    override fun onResume() {
        super.onResume()
        binding.chatList.resumeUpdates()
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            AppUtils.hideKeyboard(this)
        }
        // Returns false so the touch still reaches the view after the keyboard is hidden.
        return false
    }

    fun setSendButtonVisible(visible: Boolean) {
        if (visible) {
            ViewUtils.showWithFade(binding.iconNine)
        } else {
            ViewUtils.hideView(binding.iconNine)
        }
    }

    private fun setupLayoutInsets() {
        // Turning off decor fitting lets these callbacks handle system bar and keyboard insets
        // themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // The root defers the keyboard inset while the child callbacks below animate the option
        // panel, input bar, list and input field.
        val rootCallback = DeferringInsetsCallback(WindowInsetsCompat.Type.systemBars(), WindowInsetsCompat.Type.ime())
        ViewCompat.setWindowInsetsAnimationCallback(binding.root, rootCallback)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, rootCallback)

        val v = binding.optionView
        ViewCompat.setWindowInsetsAnimationCallback(v, OptionInsetsAnimationCallback(v, WindowInsetsCompat.Type.systemBars(), WindowInsetsCompat.Type.ime(),
            onHide = {
                if (!ViewUtils.isVisible(binding.optionView)) {
                    // When the option panel is hidden, the crop image goes back to its full
                    // frameMaxHeight.
                    binding.cropImage.bottom = binding.cropImage.top + binding.cropImage.frameMaxHeight
                    binding.cropImage.layoutParams.height = binding.cropImage.height
                }
            },
            onShow = {
                if (ViewUtils.isVisible(binding.optionView)) {
                    // While the panel shows, the image shrinks by the animated height: a
                    // frameMaxHeight of 600 and a value of 250 leaves 350.
                    binding.cropImage.bottom = binding.cropImage.top + binding.cropImage.frameMaxHeight - it
                    binding.cropImage.layoutParams.height = binding.cropImage.height
                }
            },
            onStateChanged = { keypadShowing, keyboardHeight ->
                binding.optionView.setKeyboardShowing(keyboardHeight == 0)
                if (keyboardHeight > 0) {
                    // The last non-zero keyboard height becomes the option panel height, so the
                    // panel matches the keyboard it replaces.
                    binding.optionView.optionHeight = keyboardHeight
                }

                if (keypadShowing) {
                    // -1 is MATCH_PARENT, so the image fills its parent while the keyboard shows.
                    binding.cropImage.layoutParams.height = -1
                }
            }))

        val p = binding.layoutThree
        ViewCompat.setWindowInsetsAnimationCallback(p, TranslateInsetsAnimationCallback(p, WindowInsetsCompat.Type.systemBars(), WindowInsetsCompat.Type.ime(), 1))

        val x = binding.chatList
        ViewCompat.setWindowInsetsAnimationCallback(x, TranslateInsetsAnimationCallback(x, WindowInsetsCompat.Type.systemBars(), WindowInsetsCompat.Type.ime()))

        val i = binding.messageInput
        ViewCompat.setWindowInsetsAnimationCallback(i, FocusInsetsAnimationCallback(i))

        binding.optionView.onProgressCallback = { onProgressValue(it) }
    }

    private fun onProgressValue(progress: Float) {
        // NO-OP
    }

    private fun startBusCollectors() {
        // Both collectors run in lifecycleScope and stop when the activity is destroyed.
        lifecycleScope.launch {
            SharedBus.events.filter { it is SharedBus.Chat }.map { it as SharedBus.Chat }.collect {
                if (adapter != null) {
                    if (it.action == EventAction.ACTION_TYPE_REMOVE) {
                        // A remove event's data is the message key; anything that is not an Int is
                        // passed as 0.
                        adapter!!.removeMessage(it.data as? Int ?: 0)
                    }
                }
            }
        }
        lifecycleScope.launch {
            // the skin screens post a plain Event for a room's new skin (ACTION_CHAT_THEME_CHANGE)
            SharedBus.events.filter { it is SharedBus.ChatRoom || (it is SharedBus.Event && it.action == EventAction.ACTION_CHAT_THEME_CHANGE) }.map { it as SharedBus.Event }.collect {
                // The event's data is the room number, its extra the pushed message.
                val roomNo = it.data as? Int ?: 0
                val message = it.extra as? String
                // A purchase of emoticons refreshes the panel whatever room the event names.
                if (it.action == EventAction.ACTION_CHAT_EMOJ_BUY) {
                    binding.optionView.refreshEmoticons()
                } else if (roomNo <= 0 || mRoomData.getRoomNo() != roomNo) {
                    // Events for other rooms do not change this list.
                } else if (it.action == EventAction.ACTION_CHAT_PUSH && (message?.isEmpty() == false)) {
                    // A push event needs this room's number and a non-empty message before it
                    // reaches the list.
                    binding.chatList.onPushMessage(message)
                } else if (it.action == EventAction.ACTION_CHAT_THEME_CHANGE) {
                    // A theme change for this room reloads the room from the server.
                    mApiHelper.loadRoom(false)
                }
            }
        }
    }

    private fun bindListeners() {
        // The preview reports changes; only a null change, handled by onAttachChanged, updates the
        // send button.
        binding.attachPreview.setListener { c -> onAttachChanged(c) }
    }

    private fun onAttachChanged(c: Attachment?) {
        if (c == null) updateSendButton()
    }

    private fun setupOptionView() {
        val v = binding.optionView
        // The option panel shares the same session and gets the target's mb_no for AI voice, -1
        // when there is no target.
        v.mRoomData = mRoomData
        v.setupUI(isArtistAll)
        v.setLinkedView(binding)
        v.setAiVoice(JsonUtils.getInt(mReplyController.getTargetUser(), "mb_no", -1))
        v.pickListener = { type, expand, args ->
            emit_onPickResult(type, expand, args)
        }
        // With filter 0 older mail is fetched; any other filter reloads the list.
        v.loadNewMailListener = {
            if (binding.chatList.mFilterType == 0) binding.chatList.loadPreviousMessages()
            else binding.chatList.reload(true)
        }
        mReplyController.addListener(object : ChatReplyBar.OnReplyChangeListener {
            override fun onChanged(m: ChatMessage?) {
                // The moment control is offered only while no reply is selected.
                binding.optionView.setShowMoment(m == null)
            }
        })
    }

    /**
     * A null or empty pick leaves attachments unchanged; the send button state is refreshed in
     * every case.
     */
    private fun emit_onPickResult(type: String, expand: Boolean, args: ArrayList<*>?) {
        if (args != null && !args.isEmpty()) {
            // Audio replaces the attachments, hides the preview and sends at once through a silent
            // click on the send button.
            if (type == "audio") {
                binding.attachPreview.setAttachs(args)
                ViewUtils.hideView(binding.attachPreview)
                binding.iconNine.isSoundEffectsEnabled = false
                binding.iconNine.performClick()
                binding.iconNine.isSoundEffectsEnabled = true
            } else if (expand) {
                binding.attachPreview.addAttachs(args)
            } else {
                binding.attachPreview.setAttachs(args)
            }
        }

        updateSendButton()
    }

    private var msgListener: ChatEventListener = object : ChatEventListener {
        override fun onOptionUpdated(holder: ChatMessageView, msg: ChatMessage) {
            when {
                // In artist mode an option tap makes that message's sender the reply target;
                // otherwise it opens the sender's profile.
                isArtistAll -> sendMessage(msg)
                else -> ProfileImageView.navigator.startProfile(this@ActMailChat, JsonUtils.getString(msg.memberInfo, "mb_type", ""), JsonUtils.getInt(msg.memberInfo, "mb_no", -1))
            }
        }

        override fun onSwipeReply(holder: ChatMessageView?, msg: ChatMessage) {
            // The old nick is read before the reply changes the target, so applyNick can swap it
            // in the input.
            val currentNick = JsonUtils.getString(mReplyController.getTargetUser(), "mb_nick", "")
            mReplyController.setReplyMessage(msg)
            applyNick(currentNick, mReplyController.getTargetUser())
            if (!binding.optionView.isOptionShown()) {
                binding.optionView.collapseOption()
                if (ViewUtils.isVisible(binding.searchView)) {
                    binding.searchView.setSearchVisible(false)
                }
                // When the option panel is not shown, the panel and search bar close and the
                // keyboard opens after 100 ms.
                binding.messageInput.postDelayed({ AppUtils.showKeyboard(this@ActMailChat, binding.messageInput) }, 100)
            }
        }

        override fun onMomentLoaded(k: JsonObject?) {
            // Only with filter 0: a moment whose msg_no is not in the list loads the messages
            // around it.
            if (binding.chatList.mFilterType == 0) {
                val msgNo = JsonUtils.getInt(k, "msg_no", -1)
                if (binding.chatList.findPositionByMsgNo(msgNo) < 0) {
                    binding.chatList.loadMessagesAround(msgNo)
                }
            }

        }
    }

    private var chatRvListener: ChatRecyclerView.OnChatRvListener = object : ChatRecyclerView.OnChatRvListener {
        override fun onScrollEnd(isEnd: Boolean) {
            // Only general members are affected: at the end of the list a cover consumes every
            // touch on the input, and otherwise the cover hides and the alert banner becomes
            // tappable.
            if (LoginPresenter.UserSession.isGeneralMember(this@ActMailChat)) {
                if (isEnd) {
                    // 입력창 막기
                    ViewUtils.showWithFade(binding.dividerTwo)
                    binding.dividerTwo.setOnTouchListener(object : View.OnTouchListener {
                        override fun onTouch(v: View, event: MotionEvent): Boolean {
                            // 이벤트를 완전히 가로채기 위해 true 반환
                            return true
                        }
                    })
                } else {
                    // 입력창 열기
                    ViewUtils.hideView(binding.dividerTwo)
                    binding.dividerThree.setOnClickListener { showMailAlert() }
                }
            }
        }
    }

    private var keywordHighlighter = KeywordHighlighter() //금지어 하이라이트 처리 객체

    private var textWatcher: TextWatcher = object : TextWatcher {
        // Start of the last edit, recorded in onTextChanged and passed to the highlighter so it
        // starts scanning there.
        var lastChangeStart = 0

        override fun afterTextChanged(s: Editable) {
            val warn = keywordHighlighter.applyHighlights(lastChangeStart, s)
            // The warning card shows whenever the highlighter reports a forbidden word.
            setForbiddenWarningVisible(warn)
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            updateSendButton()
            lastChangeStart = start

            // 1. 리스너 분리 (무한 루프 방지)
            binding.messageInput.removeTextChangedListener(this)

            // Decorating edits the text itself; the listener is detached around this call so those
            // edits do not trigger onTextChanged again.
            ChatMentionHelper.decorateMarkers(binding.messageInput)

            // 3. 리스너 재연결
            binding.messageInput.addTextChangedListener(this)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    private fun showFilterDialog() {
        // Picking an entry sets the list filter, reloads the list and updates the title label.
        val dialog = ShareArtistFilterDialog().withTitleBgRes(R.drawable.gradient_blue).withTitle(getString(R.string.s_162)).withCancelable(true).withFullScreen(false) as ShareArtistFilterDialog
        dialog.setListener(object : ShareArtistFilterDialog.OnArtistSelectedListener {
            override fun onArtistSelected(filterType: Int) {
                binding.chatList.setFilter(filterType)
                binding.chatList.reload(true)
                updateFilterTitle(filterType)
            }
        })
        dialog.show(supportFragmentManager, "popup")
    }

    private fun updateFilterTitle(filterType: Int) {
        // Only filters 0, 1 and 2 change the label; any other value leaves the current text.
        when (filterType) {
            0 -> binding.includedBinding.text.setText(getString(2132017660))
            1 -> binding.includedBinding.text.setText(getString(2132017663))
            2 -> binding.includedBinding.text.setText(getString(2132017661))
        }
    }

    private fun sendMessage(msg: ChatMessage) {
        // selectTarget's return value is the text being replaced, and the sender's mb_nick is the
        // new one.
        applyNick(mReplyController.selectTarget(true, msg.memberInfo, msg), msg.memberInfo)
    }

    /**
     * Empty names fall back to nicknameTag; if both sides end up equal nothing changes, otherwise
     * the old tag in the input is replaced and the cursor moves to the end.
     */
    private fun applyNick(oldText: String?, newText: JsonObject?) {
        val oldTag = if (TextUtils.isEmpty(oldText)) ChatMentionHelper.nicknameTag else oldText
        val newTag = JsonUtils.getString(newText, "mb_nick", "").takeUnless { TextUtils.isEmpty(it) } ?: ChatMentionHelper.nicknameTag
        if (oldTag == newTag) return


        ChatMentionHelper.replaceAndDecorate(binding.messageInput, oldTag!!, newTag)
        binding.messageInput.setSelection(binding.messageInput.text.length)
    }

    private fun openNickEdit() {
        val intent = Intent(this, ActArtistNickEdit::class.java)
        intent.putExtra("EXTRA_JSON", mReplyController.getTargetUser().toString())
        // A RESULT_OK reply with EXTRA_TEXT updates the target's mb_nick and the toolbar title;
        // any other result changes nothing.
        runActResult(intent, "ActArtistNickEdit") { _, result: Int, data: Intent? ->
            if (result == RESULT_OK && data != null) {
                nickText = data.getStringExtra(Intent.EXTRA_TEXT)
                mReplyController.getTargetUser()?.addProperty("mb_nick", nickText)
                toolbar!!.setTitle(nickText)
            }
        }
    }

    private fun setForbiddenWarningVisible(visible: Boolean) {
        if (visible) {
            ViewUtils.showWithFade(binding.cardTwo, true)
        } else {
            ViewUtils.hideView(binding.cardTwo, true)
        }
    }

    // 첨부 업로드 후 쪽지 발송
    private fun showSendPopup() {
        // While a send is pending, further taps are ignored.
        if (pendingMsg != null) {
            return
        }

        // Uploads every preview item from index 0; the message is sent only after the upload
        // callback.
        binding.attachPreview.uploadAttachs(0, binding.attachPreview.getItems()) { uploaded -> onAttachsUploaded(uploaded) }
    }

    private fun onAttachsUploaded(uploaded: Boolean) {
        if (uploaded) {
            // A failed upload sends nothing; a successful send sets pendingMsg through
            // onSendMsgReady, and the other callback clears it and hides loading.
            mApiHelper.sendMessage({ sendMsg: Any? -> onSendMsgReady(sendMsg as ChatMessage) }, { hideLoadingDialog() })
        }
    }

    private fun onSendMsgReady(sendMsg: ChatMessage) {
        pendingMsg = sendMsg
        showLoading()
    }

    private fun hideLoadingDialog() {
        pendingMsg = null
        hideLoading()
    }

    private lateinit var player: AudioPlayer
    private var last: ChatMessage? = null
    /**
     * Creates the shared player on first use and returns it; a message with an empty aiVoiceFile
     * leaves the player as it is.
     */
    private fun playAiVoice(msg: ChatMessage): AudioPlayer {
        if (!this::player.isInitialized) {
            player = AudioPlayer.getInstance(this@ActMailChat).initPlayer()
        }

        if (msg.aiVoiceFile.length > 0) {
            // 이전 재생중인 메시지가 아니라면 player를 정지한 후 이전 메시지 상태를 원복한다.
            if (msg != last) {
                // onEnded restores the previous row's playing state before the new message starts.
                player.stop()
                player.onEnded?.invoke()
            }

            // A stopped or paused player gets the file set again and plays from the beginning; a
            // player that is already playing toggles.
            if (!player.isPlaying()) {
                last = msg
                Logger.d("DEV4821_TEST_msg.aiVoiceUrl = " + msg.aiVoiceFile)
                val uri = Uri.parse(msg.aiVoiceFile)
                player.setSource(uri)
                player.play()
            } else {
                player.toggle()
            }
        }
        return player
    }

    fun updateSendButton() {
        // Enabled with any attachment, or with text that still has a character above code 32 after
        // trimming: "  \n" disables and " hi " enables.
        binding.iconNine.isEnabled = if (!binding.attachPreview.hasAttachs()) { // 첨부가 비어있다.
            val inputStr = binding.messageInput.text.toString()

            // inputStr을 StringBuilder로 변환
            val sb = StringBuilder(inputStr)

            // 앞뒤의 공백 문자 제거
            while (sb.isNotEmpty() && sb[0].code <= 32) {
                sb.deleteCharAt(0)
            }
            while (sb.isNotEmpty() && sb[sb.length - 1].code <= 32) {
                sb.deleteCharAt(sb.length - 1)
            }

            sb.toString().isNotEmpty()
        } else true

        // Visibility is changed only when it differs from the enabled state, so the fade does not
        // rerun on every keystroke.
        if (binding.iconNine.isEnabled && !ViewUtils.isVisible(binding.iconNine)) {
            setSendButtonVisible(true)
        } else if (!binding.iconNine.isEnabled && ViewUtils.isVisible(binding.iconNine)) {
            setSendButtonVisible(false)
        }
    }

    fun clearInput() {
        // Clearing the text fires the text watcher; the explicit update below also covers the
        // cleared preview.
        binding.messageInput.setText(null)
        binding.attachPreview.clear()
        updateSendButton()
    }

    // 비밀 쪽지 안내 팝업
    private fun showMailAlert() {
        // On confirm the alert is marked as shown, its banner hides and, after 300 ms, the input
        // takes focus and the keyboard opens.
        if (!secretAlertShown) {
            val s = JsonUtils.getString(AppConfig.getServices(), "secret_mail_alert_msg", "")
            val dialog =
                ImageDialog().setMessage(s).setTitle(getString(R.string.s_150)).setConfirmText(getString(R.string.s_112)).setCancelText(getString(R.string.s_3835)).setCancelable2(false)
            dialog.setCallback(object : DialogCallback() {
                override fun onConfirm() {
                    setSecretAlertShown(true)
                    ViewUtils.hideView(binding.dividerThree)
                    binding.messageInput.postDelayed({
                        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        binding.messageInput.requestFocus()
                        imm.showSoftInput(binding.messageInput, InputMethodManager.SHOW_IMPLICIT)
                    }, 300)
                }
            })
            dialog.show(supportFragmentManager, "mail_alert")
        }
    }

    private val mediaMap = HashMap<Any, Any>()
    /**
     * Gathers the JsonObject attachments of every ChatMessage in the adapter, in list order;
     * messages with null data add nothing.
     */
    private fun ChatMessageAdapter.collectMediaList(): ArrayList<JsonObject> {
        val list = ArrayList<JsonObject>()
        for (msg in this.items.filterIsInstance<ChatMessage>()) {
            if (msg.data != null) {
                list.addAll(AttachmentItem.Companion.getAttachmentList(msg.data!!).filterIsInstance<JsonObject>())
            }
        }
        return list
    }

    /**
     * Attachment 목록을 업로드용 JsonObject 목록으로 변환
     */
    private fun List<Attachment>.mapAttachs(): List<JsonObject> {
        return map { it.toJsonObject() }
    }

    /**
     * Registered as a property so registration happens while the activity is created, before it
     * starts.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        Logger.d("DEV4821_TEST_Result " + it.resultCode + " result.data[" + it.data + "] ")
        // A RESULT_OK with data parses EXTRA_RESULT_JSON_DATA as a JSON array of attachments and
        // replaces the preview with them.
        if (it.resultCode == RESULT_OK && it.data != null) {
            val intent = it.data!!
            val json = intent.getStringExtra("EXTRA_RESULT_JSON_DATA")
            val list = ArrayList<Attachment>()
            for (element in JsonUtils.parseJsonArray(json)) {
                val item = element.asJsonObject
                list.add(Attachment.fromJson(item))
            }
            binding.attachPreview.setAttachs(list)

            Logger.d("DEV4821_TEST_result json = " + json)
        }
    }

    private fun updateDDay(k: JsonObject) {
        // An expiry message takes priority and hides the three images; otherwise consecutive days
        // of 0 or more show as a counter, and a negative value hides the banner.
        val msg = JsonUtils.getString(k, "subscription_exp_msg", "")
        if (msg.isNotEmpty()) {
            ViewUtils.showWithFade(binding.layoutOne)
            binding.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            ViewUtils.showWithFade(binding.titleText)
            binding.titleText.text = msg
            ViewUtils.hideView(binding.imageThree)
            ViewUtils.hideView(binding.imageOne)
            ViewUtils.hideView(binding.imageTwo)
        } else {
            val consecDays = JsonUtils.getInt(k, "subscription_consec_days", -1)
            if (consecDays >= 0) {
                ViewUtils.showWithFade(binding.layoutOne)
                ViewUtils.showWithFade(binding.titleText)
                // Three consecutive days show "+ 3" between the user's and the target's images.
                binding.titleText.text = "+ $consecDays"
                ViewUtils.showWithFade(binding.imageThree)
                ViewUtils.showWithFade(binding.imageTwo)
                ViewUtils.showWithFade(binding.imageOne)

                binding.imageThree.setRequestManager(glide()).setThumbnail(0.8f).setDefaultImage(2131231392).load(LoginPresenter.UserSession.getUserString(this, "img", ""))
                binding.imageOne.setRequestManager(glide()).setThumbnail(0.8f).setDefaultImage(2131231392).load(JsonUtils.getString(mReplyController.getTargetUser(), "img_thumb", ""))

                // Scales from 1 to 1.5 around the view's centre and back again, every 700 ms,
                // without end.
                val growAnimation: Animation = ScaleAnimation(1f, 1.5f, 1f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                growAnimation.duration = 700
                growAnimation.repeatCount = Animation.INFINITE
                growAnimation.repeatMode = Animation.REVERSE
                growAnimation.interpolator = AccelerateDecelerateInterpolator()

                binding.imageTwo.startAnimation(growAnimation)

            } else {
                ViewUtils.hideView(binding.layoutOne)
            }
        }
    }

    private fun onEnterKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        // Acts only on Enter key up from a device that is not virtual with Shift not held; it
        // sends and consumes the key.
        if ((KeyEvent.KEYCODE_ENTER == keyCode) && (event.action == KeyEvent.ACTION_UP)) {
            val device = event.device
            if (device != null && !device.isVirtual && !event.isShiftPressed) {
                Logger.d("DEV4821_TEST_onKey isVirtual[${event.isShiftPressed}]")

                binding.iconNine.performClick()
                return true
            }
        }
        // Other keys, and Enter with Shift or from a virtual device, are not consumed and reach
        // the input.
        return false
    }
}
