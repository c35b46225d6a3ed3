/*
 * Plays a live video-chat broadcast in an activity that puts an IVS PlayerView in a view-based
 * layout, with a Compose overlay for the background, top bar and floating menu. onCreate reads the
 * channel name, builds the views and the player, registers the player listener, then calls
 * fetchChatInfo. That call fills the Compose state holders and, when the channel is live with a
 * playback URL, loads and plays the stream and opens the menu's socket. Player states, metadata
 * cues and dispatchAction actions update camera mode, video orientation, room count and the closed
 * flag. Orientation changes go through applyOrientation and updateVideoSize, which move the
 * constraints and choose FIT or FILL.
 */
package com.bratalia.pocketdols.chat.videochat

import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Rational
import android.view.Gravity
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ConstraintLayout as ComposeConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import com.amazonaws.ivs.player.Cue
import com.amazonaws.ivs.player.Player
import com.amazonaws.ivs.player.PlayerException
import com.amazonaws.ivs.player.PlayerView
import com.amazonaws.ivs.player.Quality
import com.amazonaws.ivs.player.ResizeMode
import com.google.gson.JsonObject
import com.bratalia.pocketdols.login.LoginPresenter
import app.api.ApiConfig
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import app.bottomsheet.DialogCallback
import app.ui.launchIo
import app.binding.VideoMenuBinding
import app.dialog.ConfirmDialog
import app.dialog.ImageDialog
import app.dialog.OptionListDialog
import log.Logger
import network.ApiCallback
import app.views.compose.ColorPalette
import app.landalin.VideoChatBackground
import app.landalin.VideoChatMenu
import app.landalin.VideoChatTopBar
import app.landalin.PictureInPictureHelper
import app.layout.DialogHelper
import app.layout.JsonUtils
import app.layout.AppUtils
import app.layout.ConstraintLayoutParamsKt
import java.nio.ByteBuffer

/**
 * Every mutableStateOf field below is read by ComposeMain, so writing one through its setter
 * recomposes the overlay; plain fields such as videoPortrait only take effect when updateVideoSize
 * or applyOrientation runs.
 */
class ActVideoChatPlayer : BaseActivity() {
    /**
     * Set to the channel name at the start of fetchChatInfo and read again by the error and
     * ended-stream retries, which query the same channel.
     */
    var roomId: String? = null
        private set
    /**
     * Holds the response's "channel_name" and is set only when the channel is live; the onCreate
     * local of the same name is the intent extra, not this property.
     */
    var channelName: String = ""
    /**
     * Kept so the buffering watchdog in addPlayerListener can reload the same stream without
     * another request.
     */
    var playbackUrl: String = ""
    private val constraintSet = ConstraintSet()
    /**
     * When true, updateVideoSize always picks FIT, and in portrait applyOrientation ends the
     * player at the top of the menu instead of the parent bottom.
     */
    private val widescreen = mutableStateOf(false)
    /**
     * Observable so the Compose menu's offset and background follow rotation; only
     * applyOrientation writes it after start.
     */
    var isScreenPortrait by mutableStateOf(true)
    /**
     * Comes from the response's "screen_orientation" or from "portrait"/"landscape" metadata cues;
     * defaults to portrait.
     */
    private var videoPortrait = true
    /**
     * Once true, BUFFERING or ENDED player states open the close popup instead of retrying, and
     * the not-live dialog in fetchChatInfo is skipped.
     */
    var closed: Boolean = false
        private set
    /**
     * Index 0 is always the creator and later entries are the guests; showArtistMenu and the
     * member-image search depend on that order.
     */
    var artists = ArrayList<JsonObject>()
        private set
    private val creatorImageUrl = mutableStateOf("")
    private val memberImageUrl = mutableStateOf("")
    private val artistName = mutableStateOf("")
    private val title = mutableStateOf("")
    /**
     * Stays -1 until a response supplies "participate_type", which uses the same default.
     */
    private val participateType = mutableIntStateOf(-1)
    private val roomCount = mutableStateOf("")
    /**
     * True whenever the "camera_mode" value is anything but "camera" and after a "voice" action;
     * in that state ComposeMain draws the voice background with the creator image.
     */
    private val cameraMode = mutableStateOf(true)
    private val inPictureInPicture = mutableStateOf(false)

    // 팝업 다이얼로그 클래스 변수
    private var popup: ConfirmDialog? = null

    lateinit var mPlayerView: PlayerView
    lateinit var binding: VideoMenuBinding

    /**
     * Picks FILL only when the video and the screen share an orientation, so the frame is cropped
     * to fill the view. If they differ, FIT keeps the whole frame. For example, a landscape stream
     * on a portrait screen gives videoPortrait false and isScreenPortrait true, which gives FIT.
     * Widescreen mode forces FIT in every case. This needs mPlayerView to be initialized.
     */
    private fun updateVideoSize() {
        Logger.d("DBG3393_TEST_LIVE player onVideoSizeChanged isFitMode[" + widescreen.value + "] isVideoPortrait[" + videoPortrait + "] isScreenPortrait[" + isScreenPortrait + "]")
        if (widescreen.value) mPlayerView.resizeMode = ResizeMode.FIT
        else if (((videoPortrait && isScreenPortrait) || (!videoPortrait && !isScreenPortrait)))
            mPlayerView.resizeMode = ResizeMode.FILL
        else
            mPlayerView.resizeMode = ResizeMode.FIT
    }

    /**
     * Routes string-keyed actions and always returns null; onMetadata in this file calls it for
     * camera and close cues.
     */
    override fun dispatchAction(action: String, vararg obj: Any?): Any? {
        when (action) {
            "FUN_SOCKET_CLOSED" -> closed = true

            "FUN_CLOSED" -> {
                closed = true
                showClosePopup()
            }

            "FunCameraChange" -> {
                // "camera" stores false and "voice" stores true, matching the meaning of
                // cameraMode set in fetchChatInfo; any other value changes nothing.
                launchIo {
                    if (obj[0] == "camera") setCameraMode(false)
                    else if (obj[0] == "voice") setCameraMode(true)
                }
            }

            "FunRoomCount" ->
                launchIo {
                    // The first argument must be a String, or the cast throws.
                    setRoomCount(obj[0] as String)
                }

            "FunHelpDialog" -> {
                // Six string resources become one help message, one per line.
                val desc = listOf(
                    getString(2132017562),
                    getString(2132017563),
                    getString(2132017564),
                    getString(2132017565),
                    getString(2132017566),
                    getString(2132017567)
                ).joinToString("\n")

                // The help dialog replaces the popup reference, so a later showClosePopup check
                // compares against this dialog's title.
                popup = ImageDialog()
                    .setMessage(desc)
                    .setHideTitle(true)
                    .setConfirmText(getString(2132017342))
                popup?.show(supportFragmentManager, "finish_popup")
            }

            "FunFitMode" -> {
                // The first argument must be a Boolean; the constraints are rebuilt for the
                // current orientation because widescreen changes where the portrait player ends.
                widescreen.value = obj[0] as Boolean

                val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                applyOrientation(isPortrait)
                updateVideoSize()
            }

            else -> {}
        }
        return null
    }


    /**
     * Asks for confirmation before leaving; finish is tied to the dialog callback's onDismiss, and
     * the method itself returns false.
     */
    override fun handleBackPressed(): Boolean {
        val title = getString(2132017551)
        val body = getString(2132018112)
        popup = ImageDialog()
            .setMessage(body)
            .setTitle(title)
            .setConfirmText(getString(2132017723))
            .setCancelText(getString(2132017712))
        popup?.setCallback(object : DialogCallback() {
            override fun onDismiss() {
                finish()
            }
        })
        popup?.show(supportFragmentManager, "finish_popup")
        return false
    }

    /**
     * Rotation rebuilds the constraints for the new orientation and then re-picks the resize mode
     * against the video orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
        applyOrientation(isPortrait)
        updateVideoSize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps the window out of screenshots and screen recordings.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        /**
         * UI 설정
         */
        binding = VideoMenuBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewInset(binding.root)
        constraintSet.clone(binding.root)
        // Keeps the display awake while the stream plays.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding.videoMenu.updateHeight()
        binding.videoMenu.setIsPlayer(true)

        /**
         * Player 설정
         */
        binding.videoMenu.apply {
            // Hides the soft keyboard on ACTION_DOWN and returns false, so the touch still reaches
            // the menu's own handling.
            setOnTouchListener { view, motionEvent ->
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        AppUtils.hideKeyboard(this@ActVideoChatPlayer)
                    }
                }
                false // Allow the event to be passed on
            }
        }

        /**
         * 시작
         */
        val channelName = intent?.getStringExtra("EXTRA_CHANNEL_NAME")

        /**
         * 채널 정보가 없으면 종료
         */
        if (channelName.isNullOrEmpty()) {
            // With no channel the activity finishes before the player exists, which is why
            // onDestroy checks whether mPlayerView is initialized.
            Logger.d("ActVideoChatPlayer channelName[" + channelName + "] finish")
            finish()
            return
        }

        binding.topComposeView.setContent {
            Column {
                ComposeMain()
            }
        }

        // The player view is created in code and added to fill its container; it starts in FILL,
        // with built-in controls hidden, normal rate and automatic quality.
        mPlayerView = PlayerView(this).also {
            binding.playerContainer.addView(it, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT)
            )

            it.resizeMode = ResizeMode.FILL
            it.setControlsEnabled(false)
            it.player.playbackRate = 1f
            it.player.setAutoQualityMode(true)
        }

        /**
         * PIP 설정
         */
        addOnPictureInPictureModeChangedListener { modeInfo ->
            updatePipState()
            // A CREATED lifecycle state means the activity is stopped, as when the PiP window is
            // closed instead of expanded, so leaving PiP in that state ends the activity.
            if (!modeInfo.isInPictureInPictureMode && lifecycle.currentState == Lifecycle.State.CREATED)
                finish()
        }

        /**
         * 플레이어 리스너 등록
         */
        addPlayerListener()

        /**
         * 가로보기 모드 시스템바 제거
         */
        hideSystemUIInLandscape()

        // The request goes out last, after the listener is registered, so the state changes caused
        // by loading the stream are observed.
        fetchChatInfo(channelName)
    }

    /**
     * Only the orientation at creation is checked here; later rotations toggle the system bars in
     * applyOrientation.
     */
    private fun hideSystemUIInLandscape() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setSystemBarsVisible(false)
        }
    }

    /**
     * 채널 정보를 조회해 멤버, 방송 상태, 재생 주소를 설정한다
     */
    private fun fetchChatInfo(channelName: String) {
        // Stored before the request so an error or ended stream can re-query this channel.
        roomId = channelName

        RetrofitClient.createApi(ApiConfig.ChatService::class.java)
                .getLiveChannel(channelName)
                .enqueue(object : ApiCallback(this@ActVideoChatPlayer) {
                    // Shows the response's "msg" text in a popup tagged network_popup.
                    override fun onSuccess(obj: JsonObject) {
                        showMessage(JsonUtils.getString(obj, "msg", ""), "network_popup")
                    }

                    override fun onBody(obj: JsonObject) {
                        val creator = JsonUtils.getJsonObject(obj, "creator")
                        // The list is rebuilt on every fetch, including retries, so entries are
                        // not duplicated.
                        artists.clear()
                        artists.add(creator)
                        artists.addAll(JsonUtils.getStringList(obj, "with_member"))
                        binding.videoMenu.groupMember = artists
                        binding.videoMenu.checkSubscription()

                        setCreatorImageUrl(JsonUtils.getString(creator, "img", ""))

                        // 게스트 존재할 경우 아티스트 표시하기
                        if (artists.size > 1) {
                            // Walks the guests from index 1 and stops at the first non-empty
                            // "img". Each step overwrites the value, so if no guest has an image
                            // it ends empty. For guest images "", "b.jpg", "c.jpg" the result is
                            // "b.jpg".
                            for(i in 1 until artists.size) {
                                // 이미지 URL 추출
                                setMemberImageUrl(
                                        JsonUtils.getString(
                                                artists[i], "img", "")
                                )
                                // 이미지 URL 이 있을때 멈추기
                                if (this@ActVideoChatPlayer.memberImageUrl.value.isNotEmpty()) break
                            }
                        }

                        // 현재 크리에이터 아티스트 명
                        setArtistName(JsonUtils.getString(creator, "artist_name", ""))

                        // 카메라 모드 설정 (camera 모드가 아니면 true)
                        val camMode = JsonUtils.getString(obj, "camera_mode", "")
                        // Any value other than "camera", including a missing one, selects the
                        // voice-style overlay.
                        setCameraMode(camMode != "camera")

                        // title 설정
                        setTitle(JsonUtils.getString(obj, "title", ""))

                        // 참여 타입 설정
                        setParticipateType(
                                JsonUtils.getInt(obj, "participate_type", -1)
                        )

                        // 비디오 세로 여부
                        val orientation = JsonUtils.getString(obj, "screen_orientation", "portrait")
                        // Any value other than "portrait" counts as landscape; a missing field
                        // counts as portrait.
                        setVideoPortrait(orientation == "portrait")

                        if (JsonUtils.getYesNoBoolean(obj, "live_yn", false))
                        {
                            this@ActVideoChatPlayer.channelName = JsonUtils.getString(obj, "channel_name", "")
                            val url = JsonUtils.getString(obj, "playback_url", "")
                            playbackUrl = url
                            // With an empty URL nothing is loaded and no socket is opened, while
                            // the rest of the UI state is still applied.
                            when (url.isNotEmpty()) { true -> {
                                    val uri = Uri.parse(playbackUrl)
                                    mPlayerView.player.load(uri)
                                    mPlayerView.player.play()
                                    // The socket is opened with the response's channel name only
                                    // after playback has started.
                                    binding.videoMenu.initSocket(this@ActVideoChatPlayer.channelName)
                                }
                                false -> {}
                            }
                        } else {
                            // A closed session skips this dialog, because showClosePopup already
                            // handles the closing.
                            if (closed) return
                            popup = ConfirmDialog()
                                    .setTitle(getString(2132018113))
                                    .setConfirmText(getString(2132017342))

                            popup?.setCallback(object : DialogCallback() {
                                override fun onDismiss() {
                                    finish();
                                }
                            })
                            popup?.show(supportFragmentManager, "finish_popup")
                        }

                        // Runs for live and ended channels alike, so the new videoPortrait value
                        // takes effect right away.
                        updateVideoSize()
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The socket is closed first; the player is released only if onCreate got far enough to
        // create it.
        binding.videoMenu.closeSocket();
        if (::mPlayerView.isInitialized) this.mPlayerView.player.release()
    }

    override fun onStart() {
        super.onStart()
        // Playback pauses only in onStop, so it continues in PiP, where the activity is paused but
        // not stopped.
        mPlayerView.player.play()
    }

    override fun onStop() {
        super.onStop()
        mPlayerView.player.pause()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // PiP needs API 26 or higher and an open session; otherwise leaving the app just stops the
        // activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || closed) return
        // Only a PLAYING or BUFFERING stream enters PiP. Any open dialog is dismissed first, and
        // the window uses a 720:1280 portrait ratio.
        if (this.mPlayerView.player.state == Player.State.PLAYING || this.mPlayerView.player.state == Player.State.BUFFERING) {
            popup?.dismiss()
            // user is entering PIP.
            enterPictureInPictureMode(
                    PictureInPictureHelper.createPipParamsBuilder()
                            .setAspectRatio(Rational(720, 1280))
                            .build()
            )
        }
    }

    /**
     * Portrait fills the parent with the player, or ends it at the menu top in widescreen, and
     * lays the full-width menu along the bottom. Landscape pins the menu to the right at 40
     * percent width and gives the player the space to its left. System bars show only in portrait.
     */
    private fun applyOrientation(portrait: Boolean) {
        isScreenPortrait = portrait
        val playerViewLayoutParams = binding.playerContainer.layoutParams as ConstraintLayout.LayoutParams
        // Both views' constraints are cleared first, so links from the other orientation, such as
        // endToStart, do not remain and conflict.
        ConstraintLayoutParamsKt.resetConstraints(playerViewLayoutParams)

        val videoMenuLayoutParams = binding.videoMenu.layoutParams as ConstraintLayout.LayoutParams
        ConstraintLayoutParamsKt.resetConstraints(videoMenuLayoutParams)

        if (portrait) {
            setSystemBarsVisible(true)
            if (widescreen.value) {
                playerViewLayoutParams.startToStart = ConstraintSet.PARENT_ID
                playerViewLayoutParams.endToEnd = ConstraintSet.PARENT_ID
                playerViewLayoutParams.topToTop = ConstraintSet.PARENT_ID
                playerViewLayoutParams.bottomToTop = binding.videoMenu.id
                binding.playerContainer.layoutParams = playerViewLayoutParams
            } else {
                playerViewLayoutParams.startToStart = ConstraintSet.PARENT_ID
                playerViewLayoutParams.endToEnd = ConstraintSet.PARENT_ID
                playerViewLayoutParams.topToTop = ConstraintSet.PARENT_ID
                playerViewLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID
                binding.playerContainer.layoutParams = playerViewLayoutParams
            }

            videoMenuLayoutParams.startToStart = ConstraintSet.PARENT_ID
            videoMenuLayoutParams.endToEnd = ConstraintSet.PARENT_ID
            videoMenuLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID

            videoMenuLayoutParams.matchConstraintPercentWidth = 1.0f
            binding.videoMenu.layoutParams = videoMenuLayoutParams
        } else {
            setSystemBarsVisible(false)

            playerViewLayoutParams.startToStart = ConstraintSet.PARENT_ID
            playerViewLayoutParams.endToStart = binding.videoMenu.id
            playerViewLayoutParams.topToTop = ConstraintSet.PARENT_ID
            playerViewLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID
            binding.playerContainer.layoutParams = playerViewLayoutParams

            videoMenuLayoutParams.endToEnd = ConstraintSet.PARENT_ID
            videoMenuLayoutParams.topToTop = ConstraintSet.PARENT_ID
            videoMenuLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID
            videoMenuLayoutParams.matchConstraintPercentWidth = 0.4f
            binding.videoMenu.layoutParams = videoMenuLayoutParams
        }

        // The menu is told the orientation and re-measures its height after the constraint change.
        binding.videoMenu.setOrientation(portrait)
        binding.videoMenu.updateHeight(true)
    }

    private fun addPlayerListener() {
        this.mPlayerView.player.addListener(object : Player.Listener() {
            // True while a three-second buffering check is pending; any state other than BUFFERING
            // clears it, so the check then does nothing.
            private var delayBufferingStop = false
            private var lastState : Player.State = Player.State.IDLE
            // Runs three seconds after buffering begins. If no other state arrived in between, it
            // reloads playbackUrl and plays again; for example, BUFFERING at 0s and still
            // buffering at 3s forces a reload.
            fun isBufferingDelay() {
                /**
                 * 방어코드 버퍼링 유지되고 있는지 확인
                 */
                Logger.d("DBG3393_TEST_LIVE isBufferingDelay[$delayBufferingStop]")
                if (delayBufferingStop == false ) return;
                mPlayerView.player.load(Uri.parse(playbackUrl))
                mPlayerView.player.play()
            }

            override fun onAnalyticsEvent(name: String, properties: String) {
                Logger.d("DBG3393_TEST_LIVE player onAnalyticsEvent name[$name] properties[$properties]")
                super.onAnalyticsEvent(name, properties)
            }

            override fun onCue(cue: Cue) {
                Logger.d("DBG3393_TEST_LIVE player onCue $cue")
            }

            override fun onDurationChanged(durationMs: Long) {
                Logger.d("DBG3393_TEST_LIVE player onDurationChanged $durationMs")
            }

            override fun onError(e: PlayerException) {
                // Errors after destruction are ignored, since the binding and views may be gone.
                if (isActivityDestroyed()) return;
                // With a non-empty room id the channel is queried again one second later through
                // the view's handler, which either reloads a live stream or shows the ended
                // dialog; the error code and message are still written to the menu log.
                roomId?.let {
                    if (it.isNotEmpty()) {
                        binding.videoMenu.setLog("RETRY")
                        launchIo {
                            // 1초 후 채널 정보 다시 조회
                            mPlayerView.postDelayed({ fetchChatInfo(roomId!!) }, 1000L)
                        }
                    }
                }
                binding.videoMenu.setLog("${e.code}:${e.errorMessage}")
                Logger.d("DBG3393_TEST_LIVE player onError\n" + "code:" + e.code + " msg:" + e.errorMessage)
            }

            override fun onMetadata(type: String, data: ByteBuffer) {
                // Only "text/plain" metadata is read, as JSON with a "type" field. Unknown types
                // are ignored, and parse or buffer-access failures are caught and logged.
                if (type == "text/plain") try {
                    val obj = JsonUtils.parseJsonObject(String(data.array(), Charsets.UTF_8))
                    Logger.d("DBG3393_TEST_ORIENTATION onMetadata " + "mode[" + JsonUtils.getString(obj, "type", "") + "]")
                    when (JsonUtils.getString(obj, "type", "")) {
                        "voice" -> {
                            dispatchAction("FunCameraChange", "voice")
                            binding.videoMenu.stackCueChangeCameraCheck(null)
                        }

                        "camera" -> {
                            dispatchAction("FunCameraChange", "camera")
                            binding.videoMenu.stackCueChangeCameraCheck(null)
                        }

                        "close" -> {
                            // A close cue takes the same path as a server close: it marks the
                            // session closed and shows the close popup.
                            dispatchAction("FUN_CLOSED")
                        }

                        "portrait" -> {
                            // Orientation cues change only the resize mode, not the layout
                            // constraints.
                            setVideoPortrait(true)
                            updateVideoSize()
                        }

                        "landscape" -> {
                            setVideoPortrait(false)
                            updateVideoSize()
                        }
                    }
                } catch (ex: Exception) {
                    Logger.e(ex)
                }
            }

            override fun onQualityChanged(quality: Quality) {
                Logger.d("DBG3393_TEST_LIVE player onQualityChanged \n$quality")
            }

            override fun onRebuffering() {
                Logger.d("DBG3393_TEST_LIVE player onRebuffering" )
            }

            override fun onSeekCompleted(positionMs: Long) {
                Logger.d("DBG3393_TEST_LIVE player onSeekCompleted" )
            }

            // Checked in order: a closed session first, then ENDED triggers a retry, then
            // BUFFERING starts the watchdog, and any other state clears the pending check.
            override fun onStateChanged(state: Player.State) {
                lastState = state;
                binding.videoMenu.setLog("${state}")
                if (closed == true) {
                    // After close, a stalled or ended stream shows the close popup; showClosePopup
                    // drops repeats while the same dialog is showing.
                    if (state == Player.State.BUFFERING || state == Player.State.ENDED) {
                        dispatchAction("FUN_CLOSED");
                    }
                    delayBufferingStop = false
                }
                else if (state === Player.State.ENDED) {
                    binding.videoMenu.setLog("RETRY")
                    launchIo {
                        mPlayerView.postDelayed({ fetchChatInfo(roomId!!) }, 1000L)
                    }
                    delayBufferingStop = false
                }
                else if (state == Player.State.BUFFERING) {
                    // Only the first BUFFERING in a stretch posts a check, so repeated BUFFERING
                    // events do not stack timers.
                    if (delayBufferingStop == false)  {
                        delayBufferingStop = true;
                        Handler(Looper.getMainLooper()).postDelayed(
                            { isBufferingDelay() },
                            3000
                        )
                    }
                }
                else {
                    delayBufferingStop = false
                }
            }

            override fun onVideoSizeChanged(width: Int, height: Int) {
                // Width and height are not used; the mode comes from the stored orientation flags.
                updateVideoSize()
            }
        })
    }

    /**
     * If a dialog with the close title is already showing it is kept; otherwise a new one replaces
     * the popup reference. Two close events in a row therefore give one dialog. Exceptions, such
     * as showing after the state is saved, are caught and logged.
     */
    private fun showClosePopup() {
        try {
            val title: String = getString(2132018113)

            /**
             * 같은 팝업내용이 표시중이면 유지
             */
            if (this.popup?.dialog?.isShowing == true) {
                if(this.popup?.getTitle() == title) return

            }

            this.popup = ConfirmDialog()
                .setTitle(getString(2132018113))
                .setConfirmText(getString(2132017342))
            // Dismissing the close dialog always finishes the activity.
            this.popup!!.setCallback(object : DialogCallback() {
                override fun onDismiss() {
                    finish();
                }
            })

            popup?.show(supportFragmentManager, "onClose_popup")
        }
        catch(ex : Exception) {
            Logger.e(ex);
        }

    }

    /**
     * Reads the state holders, so each setter call recomposes it; artists is a plain list, so
     * changes to it appear only when other state triggers a recomposition.
     */
    @Composable
    fun ComposeMain() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(if (cameraMode.value) ColorPalette.voiceModeBackground else ColorPalette.cameraModeBackground)
        ) {
            // The full background with the creator image is drawn only while cameraMode is true.
            if (cameraMode.value) {
                VideoChatBackground(isScreenPortrait, widescreen.value, creatorImageUrl.value)
            }
            // PIP 모드에서는 상단 정보와 메뉴를 숨김
            if (!inPictureInPicture.value) {
                ComposeConstraintLayout(modifier = Modifier.fillMaxSize()) {
                    val (topBar, menu) = createRefs()
                    VideoChatTopBar(
                        creatorImageUrl.value,
                        memberImageUrl.value,
                        artistName.value,
                        artists,
                        title.value,
                        participateType.intValue,
                        false,
                        roomCount.value,
                        true,
                        -1L,
                        { showArtistMenu() },
                        { handleBackPressed() },
                        Modifier.constrainAs(topBar) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            width = Dimension.fillToConstraints
                        }
                    )
                    // In landscape the floating menu is always shown; in portrait only while the
                    // chat panel is hidden. It sits 50dp above the bottom in portrait and 20dp
                    // above it otherwise.
                    if (!isScreenPortrait || !binding.videoMenu.isShowChat) {
                        // Toggling chat visibility re-runs applyOrientation for the current
                        // orientation, so the player and menu constraints follow the new panel
                        // state.
                        VideoChatMenu(
                            Modifier.constrainAs(menu) {
                                end.linkTo(parent.end, 20.dp)
                                if (isScreenPortrait) {
                                    bottom.linkTo(parent.bottom, 50.dp)
                                } else {
                                    bottom.linkTo(parent.bottom, 20.dp)
                                }
                            },
                            this@ActVideoChatPlayer,
                            true,
                            binding.videoMenu.isShowChat,
                            isScreenPortrait,
                            onShowChanged = { show ->
                                binding.videoMenu.setShow(show)
                                applyOrientation(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                            }
                        )
                    }
                }
            }
        }
    }


    /**
     * Below API 26 nothing changes; otherwise the PiP flag is copied into Compose state and then
     * passed on to the menu.
     */
    private fun updatePipState() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        setPipState(isInPictureInPictureMode)
        binding.videoMenu.isPIP = inPictureInPicture.value
    }

    /**
     * When logged in, lists every artist and adds a suffix to subscribed ones; choosing an
     * unsubscribed artist passes its number and name to the menu, while choosing a subscribed one
     * only closes the list. When logged out, shows a toast of the names with "(owner)" after index
     * 0, such as "A(owner), B".
     */
    private fun showArtistMenu() {

        fun selectArtist(popup : OptionListDialog, activity: ActVideoChatPlayer, index: Int, v: String) {
            popup.dismiss()
            if (!activity.binding.videoMenu.isSubedArtist(JsonUtils.getInt(activity.artists[index], "artist_no", -2))) {
                activity.binding.videoMenu.selectArtist(
                    JsonUtils.getInt(activity.artists[index], "artist_no", -1),
                    JsonUtils.getString(activity.artists[index], "artist_name", "")
                )
            }
        }

        if (LoginPresenter.UserSession.isLoggedIn(this)) {
            // With no artists loaded yet, a logged-in tap does nothing.
            if (artists.isNotEmpty()) {
                val artistNames = ArrayList<String>()
                artists.forEach{
                    val postfix = binding.videoMenu.isSubedArtist(JsonUtils.getInt(it, "artist_no", -2)).let { bool -> if (bool) " (${getString(2132018075)})" else "" }
                    artistNames.add(JsonUtils.getString(it, "artist_name", "") + postfix)
                }

                val popup = OptionListDialog()
                    .setOptions(artistNames)
                    .setTitle(getString(2132017546))

                popup.setFullScreen(true)
                popup.setOptionSelectedListener{ i2,  v2 ->  selectArtist(popup ,this, i2, v2) }
                popup.show(supportFragmentManager, "DlgSlideUpArtists")
            }
        } else {
            val artistNames = ArrayList<String>()
            artists.forEachIndexed{
                index, it ->
                if (index > 0) artistNames.add(JsonUtils.getString(it, "artist_name", ""))
                else artistNames.add(JsonUtils.getString(it, "artist_name", "") + "(owner)")
            }

            DialogHelper.instance.showToastMessage(this, getString(2132017547) + ":\n" + artistNames.joinToString(", "))
        }
    }

    /**
     * These setters write Compose state, so each call recomposes the overlay.
     */
    private fun setArtistName(name : String) {
        artistName.value = name
    }


    private fun setRoomCount(count : String) {
        roomCount.value = count
    }


    private fun setPipState(new : Boolean) {
        inPictureInPicture.value = new
    }

    private fun setTitle(title : String) {
        this.title.value = title;
    }

    private fun setCreatorImageUrl(url : String) {
        this.creatorImageUrl.value = url;
    }
    private fun setMemberImageUrl(url : String) {
        this.memberImageUrl.value = url;
    }

    private fun setCameraMode(mode : Boolean) {
        this.cameraMode.value = mode;
    }

    private fun setParticipateType(type : Int) {
        this.participateType.intValue = type;
    }

    /**
     * This only stores the flag; callers run updateVideoSize afterwards to apply it.
     */
    fun setVideoPortrait(mode : Boolean) {
        this.videoPortrait = mode
    }
}
