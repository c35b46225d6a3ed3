/*
 * Runs a timed preview video call: once the requested permissions are granted it opens a signaling
 * socket, builds an RtcClient on that socket with one STUN server, starts local video, connects,
 * and starts a countdown that sends a "timeout" end-call for artists when it runs out. Socket
 * events reach SocketEventListener and are handled on the UI thread, where they refill the users
 * map that RtcClient also receives, show server close dialogs and timed notices. Two video
 * layouts, one full screen and one small, swap sizes with an animation, and mMainVideoView names
 * the large one. Back handling, finish and onDestroy send end-call messages, cancel timers and
 * release the client, factory, socket and renderers.
 */
package com.bratalia.pocketdols.webrtc

import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.constraintlayout.widget.ConstraintLayout

import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginPresenter.UserSession

import app.ui.recycler.BaseActivity

import rtc.RtcClient
import rtc.RtcListener
import de.RtcUser
import rtc.UserEventType

import app.support.PrefStore
import app.support.SocketHelper

import app.binding.ActVideoCallBinding

import org.json.JSONObject
import org.webrtc.AudioTrack
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

import app.dialog.ImageDialog

import android.animation.AnimatorListenerAdapter
import app.ui.recycler.ViewUtils

import log.Logger

import app.bottomsheet.DialogCallback

import app.layout.DialogHelper
import app.layout.JsonUtils
import app.support.PermissionRequester
import app.layout.DateFormats

import java.util.HashMap

/**
 * Screen that hosts the preview call; isArtist, set once in onCreate, decides which controls,
 * labels and end-call behavior are used throughout.
 */
class ActVideoCallPreview : BaseActivity() {

    /**
     * Lazy with no synchronization, since the binding is first read on the main thread in
     * onCreate.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActVideoCallBinding.inflate(layoutInflater) }

    /**
     * Set in onCreate before permissions are requested; connectSocket and createRtcClient unwrap
     * it with !!, so they must not run after onDestroy clears it.
     */
    private var memberNo : String? = null
    /**
     * Collects the permissions below; its result listener starts the call only through
     * processResult's success callback.
     */
    private val permissionHelper = PermissionRequester(this, null)

    private var isArtist = false
    private var socket : SocketHelper? = null
    private var peerFactory : PeerFactory? = null
    private var rtcClient : RtcClient? = null
    /**
     * Points at whichever video layout is currently full screen; swapVideoViews reassigns it to
     * the layout that is growing.
     */
    var mMainVideoView: View? = null

    /**
     * Registers the result listener before adding permissions and launching, so the result of this
     * request is always routed to startCall.
     */
    private fun requestPermissions() {
        permissionHelper.setResultListener {
            permissionHelper.processResult(it, null, R.string.ALERT_130) { startCall() }
        }
        // BLUETOOTH_CONNECT is a runtime permission only from Android 12 (API 31, S), so it is
        // requested only there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionHelper.addPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            permissionHelper.addPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE)
        }
        permissionHelper.launchRequest()
    }

    /**
     * The order matters: isArtist must be read before setupClickListeners and setupVideoViews,
     * which branch on it, and the call itself starts only after the permission request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops the foreground action of ServiceVideoCall before this screen shows its own UI.
        ServiceVideoCall.stopForegroundAction(this)
        setContentView(binding.root)
        // Keeps the display on for the length of the call.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        isArtist = UserSession.isArtistMain()
        memberNo = getMemberNo()
        setupClickListeners()
        setupVideoViews()

        requestPermissions()
    }

    /**
     * Never assigned in the code shown here, which is why handleBackPressed checks isInitialized
     * before using it.
     */
    lateinit var mSoundPool: SoundPool
    private var soundStreamId = 0

    /**초기값 status값*/
    private var defaultState : Int = 0
    /**
     * endModeConfirm asks the user before leaving, endModeNormal sends "end" at once, and any
     * other value, including the initial 0, sends nothing on back.
     */
    private val endModeNormal = 1
    private val endModeConfirm = 2
    private var exitMode : Int = defaultState
    private var backPressed : Boolean = false

    /**
     * Returns false only in confirm mode, where leaving waits for the dialog's confirm button,
     * which sends "end" and finishes the screen; in every other mode the call timer is stopped and
     * true is returned.
     */
    override fun handleBackPressed(): Boolean {
        if(::mSoundPool.isInitialized) {
            mSoundPool.stop(soundStreamId)
        }
        if (exitMode == endModeConfirm) {
            // Artists and users see different message and confirm text, but both dialogs send
            // "end" and finish on confirm.
            if (isArtist) {
                val popup = ImageDialog().setMessage(getString(R.string.PLUS_A_030))
                    .setTitle(getString(R.string.ALERT_060))
                    .setConfirmText(getString(R.string.ALERT_060))
                    .setCancelText((getString(R.string.PLUS_ACCOUNT_005)))
                popup.setCallback(object : DialogCallback() {
                    override fun onConfirm() {
                        sendEndCall("end")
                        finish()
                    }
                })
                popup.show(supportFragmentManager, "endcall_popup")
            } else {
                val popup = ImageDialog().setMessage(getString(R.string.PLUS_A_028))
                    .setTitle(getString(R.string.ALERT_060))
                    .setConfirmText(resources.getString(android.R.string.ok))
                    .setCancelText((getString(R.string.PLUS_ACCOUNT_005)))
                popup.setCallback(object : DialogCallback() {
                    override fun onConfirm() {
                        sendEndCall("end")
                        finish()
                    }
                })
                popup.show(supportFragmentManager, "endcall_popup")
            }
            return false
        }
        else {
            // Only endModeNormal emits the end-call here; other modes fall through to the timer
            // cleanup with no message sent.
            when (exitMode) {
                endModeNormal -> sendEndCall("end")
            }
        }

        callTimer?.cancel()
        callTimer = null
        backPressed = true
        return true
    }

    /**
     * Releases the client before its factory, and only when the client exists, then the socket,
     * both renderers and all three timers, so no timer tick touches views after the screen is
     * gone.
     */
    override fun onDestroy() {
        Logger.log("DEV1234_TEST_RTC ActVideoCall onDestroy -----------------")
        rtcClient?.let { rtc ->
            rtc.release()
            peerFactory?.release()
            rtcClient = null
            peerFactory = null
        }

        socket?.release()

        binding.remoteView.release()
        binding.localView.release()

        mMainVideoView = null
        memberNo = null

        callTimer?.cancel()
        callTimer = null
        messageTimer?.cancel()
        messageTimer = null
        noticeTimer?.cancel()
        noticeTimer = null

        super.onDestroy()
    }

    /**
     * Filled by onStop and read by onStart to restore only what was on before the screen was
     * hidden; both start true.
     */
    private var micWasOn : Boolean = true
    private var cameraWasOn : Boolean = true

    /**
     * Restores mic and camera only once rtcClient exists, because before the call starts there is
     * nothing to re-enable.
     */
    override fun onStart() {
        super.onStart()

        rtcClient?.let {
            if(micWasOn)setMicOn(true)
            if(cameraWasOn)setCameraOn(true)
        }
    }

    override fun onStop() {
        super.onStop()

        // A selected camera button means the camera is off (see setCameraOn). The current states
        // are saved before both are turned off, once rtcClient exists, while the screen is not
        // visible.
        cameraWasOn = binding.cameraOffButton.isSelected.not()
        micWasOn = micOn

        if(cameraWasOn && rtcClient != null) {
            setCameraOn(false)
        }
        if(micWasOn && rtcClient != null) {
            setMicOn(false)
        }
    }

    /**
     * Shared by setMicOn, onMicClick and onStop; it holds the last requested state even before
     * rtcClient exists, and createRtcClient applies it.
     */
    private var micOn: Boolean = true
    /**
     * Holds the text last passed to showMessage so that repeated calls with the same text return
     * early; hiding the notice does not clear it.
     */
    private var lastMessage: String = ""

    /**
     * After a rotation the current main video view is set back to full size so it fills the new
     * orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 화면 방향 전환이 완료된 후 뷰 크기를 직접 설정
        mMainVideoView?.apply {
            val params = layoutParams
            params?.let {
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
                it.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    /**
     * Updates the button look first and then forwards the state to rtcClient when there is one, so
     * the UI and micOn stay consistent even before the call connects.
     */
    fun setMicOn(isMicOn: Boolean) {
        micOn = isMicOn
        if(micOn) {
            binding.muteButton.setBackgroundColor(Color.parseColor("#22ffffff"))
            binding.muteButton.setImageResource(R.drawable.m_video_btn_mic)
            binding.micText.setText(R.string.PLUS_A_011)
        } else {
            binding.muteButton.setBackgroundColor(Color.WHITE)
            binding.muteButton.setImageResource(R.drawable.m_video_btn_mic_off)
            binding.micText.setText(R.string.PLUS_A_025)
        }

        rtcClient?.setMicEnabled(micOn)
    }

    /**
     * Wires the buttons and sets up role-specific UI; only artists get a working camera button,
     * the report button and the waiting text.
     */
    private fun setupClickListeners() {
        // 카메라 버튼 리스너 (아티스트만 사용)
        if (isArtist) {
            binding.cameraOffButton.setOnClickListener { onCameraClick(it) }
        } else {
            ViewUtils.makeInvisible(binding.cameraOffButton)
        }

        // 마이크 버튼 리스너
        binding.muteButton.setOnClickListener { onMicClick(it) }

        // 스피커 버튼 리스너
        binding.speakerButton.setOnClickListener { onSpeakerClick(it) }

        // 종료 버튼 리스너
        binding.callButton.setOnClickListener { onEndCallClick(it) }

        // The controls bar hides itself 2000 ms after setup; tapping the large video toggles it
        // again.
        binding.controls?.postDelayed({
            hideControls()
        }, 2000)

        // 부적절이용신고. 아티스트에게만 신고 기능 표시
        if(isArtist) {
            ViewUtils.showWithFade(binding.waitingText)
            ViewUtils.showWithFade(binding.artistControlLayout)
            binding.reportButton.setOnClickListener { onReportClick(it) }
            // A selected role indicator marks the artist side.
            binding.roleIndicator.isSelected = true
        } else {
            ViewUtils.hideView(binding.waitingText)
            ViewUtils.hideView(binding.artistControlLayout)
        }
    }

    /**
     * Sends "cmdReport" with an empty JSON payload and waits for the acknowledgement; only code 1
     * changes the UI, and any other code, including the -1 default for a missing field, is
     * ignored.
     */
    private fun onReportClick(view: View) {
        socket?.let {
            val msg = JSONObject()
            socket?.emitWithAck("cmdReport", arrayOf<Any>(msg)) { args ->
                Logger.log("DEV1234_TEST_RTC cmdReport ACK ${socket?.formatArgs(*args)}")
                // The acknowledgement's first argument is read as a JSON object, so the ack is
                // expected to carry at least one argument.
                val data = JsonUtils.parseJsonObject(args[0].toString())
                val nCode = JsonUtils.getInt(data, "code", -1)

                when(nCode) {
                    1 -> {
                        // The ack callback is not guaranteed to run on the main thread, so every
                        // view change is posted to the UI thread.
                        runOnUiThread {
                            binding.reportButton.isSelected = binding.reportButton.isSelected.not()
                            // A missing "report" flag counts as true: the icon turns black and a
                            // confirmation dialog shows; false turns the icon white and shows a
                            // toast.
                            if (JsonUtils.getBoolean(data, "report", true)) {
                                binding.reportIcon.setColorFilter(Color.BLACK)
                                ImageDialog().setMessage(getString(R.string.ALERT_124))
                                    .setConfirmText(resources.getString(android.R.string.ok))
                                    .show(supportFragmentManager, "endcall_popup")
                            } else {
                                binding.reportIcon.setColorFilter(Color.WHITE)
                                DialogHelper.instance.showToastResource(this@ActVideoCallPreview, R.string.ALERT_059)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The button's selected state means the camera is currently off (see setCameraOn), so passing
     * it straight through switches the camera to the opposite state; nothing happens before
     * rtcClient exists.
     */
    private fun onCameraClick(view: View) {
        rtcClient?.let {
            setCameraOn(view.isSelected)
        }
    }

    private fun onMicClick(view: View) {
        setMicOn(!micOn)
    }

    /**
     * The selected state only drives the button colors; the audio route is flipped by
     * toggleSpeaker, which is not given the state, and only when rtcClient exists.
     */
    private fun onSpeakerClick(view: View) {
        binding.speakerButton.isSelected = binding.speakerButton.isSelected.not()
        if(binding.speakerButton.isSelected) {
            binding.speakerButton.setBackgroundColor(Color.WHITE)
            binding.speakerButton.setColorFilter(Color.BLACK)
        } else {
            binding.speakerButton.setBackgroundColor(Color.parseColor("#22ffffff"))
            binding.speakerButton.setColorFilter(Color.WHITE)
        }
        rtcClient?.toggleSpeaker()
    }

    private fun onEndCallClick(view: View) {
        goBack()
    }

    private fun hideControls() {
        ViewUtils.hideView(binding.controls, true)
    }

    /**
     * Sets the local layout as full screen and the remote layout as a 110x150 dp box with 14 dp
     * end and 26 dp top margins, applying it now if the main view has already been laid out, or
     * otherwise once at its first layout pass.
     */
    private fun setupVideoViews() {
        mMainVideoView = binding.remoteViewLayout

        // The listener names are crossed with the layouts: tapping remoteViewLayout runs
        // onLocalViewClick and tapping localViewLayout runs onRemoteViewClick; each handler checks
        // mMainVideoView to decide whether to swap or toggle controls.
        binding.remoteViewLayout.setOnClickListener { onLocalViewClick(it) }
        binding.localViewLayout.setOnClickListener { onRemoteViewClick(it) }

        mMainVideoView = binding.localViewLayout

        // Both renderers are surfaces, so z-order decides which one draws above the other; the
        // small remote one goes on top, and the overlay is raised above both.
        binding.localView.setZOrderOnTop(false)
        binding.remoteView.setZOrderOnTop(true)
        binding.overlayLayout.bringToFront()

        mMainVideoView?.let {
            // Layout params are only reliable after a completed layout, so this branch resizes
            // immediately only when the view is laid out and no new layout is pending.
            if (it.isLaidOut && !it.isLayoutRequested) {
                // 즉시 크기조정
                binding.remoteViewLayout.layoutParams.let {
                    val params = binding.remoteViewLayout.layoutParams as ConstraintLayout.LayoutParams
                    // VIDEO 크기
                    params.width = ViewUtils.dpToPx(110F)
                    params.height = ViewUtils.dpToPx(150F)

                    params.marginEnd = ViewUtils.dpToPx(14F)
                    params.topMargin = ViewUtils.dpToPx(26F)

                    // The higher elevation of the small box (12 dp against 4 dp) keeps it drawn
                    // above the full-screen one.
                    binding.remoteViewLayout.elevation = ViewUtils.dpToPx(12F).toFloat()

                    binding.remoteViewLayout.layoutParams = params

                }

                binding.localViewLayout.layoutParams.let {
                    val params = binding.localViewLayout.layoutParams as ConstraintLayout.LayoutParams
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT

                    params.marginEnd = 0
                    params.topMargin = 0

                    binding.localViewLayout.elevation = ViewUtils.dpToPx(4F).toFloat()

                    binding.localViewLayout.layoutParams = params
                }

            } else {
                // View가 아직 배치되지 않았을 경우, 리스너를 통해 처리
                it.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    // Runs once: the listener removes itself on the first layout change and then
                    // applies the same sizes as the immediate branch.
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // 리스너를 즉시 제거 (한 번만 실행되도록)
                        v.removeOnLayoutChangeListener(this)

                        binding.remoteViewLayout.layoutParams.let {
                            val params = binding.remoteViewLayout.layoutParams as ConstraintLayout.LayoutParams
                            // VIDEO 크기
                            params.width = ViewUtils.dpToPx(110F)
                            params.height = ViewUtils.dpToPx(150F)

                            params.marginEnd = ViewUtils.dpToPx(14F)
                            params.topMargin = ViewUtils.dpToPx(26F)

                            binding.remoteViewLayout.elevation = ViewUtils.dpToPx(12F).toFloat()

                            binding.remoteViewLayout.layoutParams = params
                        }

                        binding.localViewLayout.layoutParams.let {
                            val params = binding.localViewLayout.layoutParams as ConstraintLayout.LayoutParams
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT
                            params.height = ViewGroup.LayoutParams.MATCH_PARENT

                            params.marginEnd = 0
                            params.topMargin = 0

                            binding.localViewLayout.elevation = ViewUtils.dpToPx(4F).toFloat()

                            binding.localViewLayout.layoutParams = params
                        }
                    }
                })
            }
        }
        // The video info panel is hidden for non-artists but keeps its space.
        if(isArtist.not()) {
            ViewUtils.makeInvisible(binding.videoInfo)
        }
    }

    /**
     * Runs when remoteViewLayout is tapped. If the local layout is full screen, the remote one is
     * small, so the two swap and the local surface is drawn on top; otherwise the tap hit the
     * large view and toggles the controls.
     */
    private fun onLocalViewClick(view: View) {
        if (mMainVideoView == binding.localViewLayout) {
            binding.localView.setZOrderOnTop(true)
            binding.remoteView.setZOrderOnTop(false)
            binding.overlayLayout.bringToFront()

            swapVideoViews(binding.localViewLayout, binding.remoteViewLayout)

        } else {

            if(ViewUtils.isVisible(binding.controls)) {
                ViewUtils.hideView(binding.controls, true)
            } else {
                ViewUtils.showWithFade(binding.controls, true)
            }
        }

    }

    /**
     * Runs when localViewLayout is tapped, the mirror of onLocalViewClick: swap when the remote
     * layout is full screen, otherwise toggle the controls.
     */
    private fun onRemoteViewClick(view: View) {
        if (mMainVideoView == binding.remoteViewLayout) {
            binding.localView.setZOrderOnTop(false)
            binding.remoteView.setZOrderOnTop(true)
            binding.overlayLayout.bringToFront()
            swapVideoViews(binding.remoteViewLayout, binding.localViewLayout)
        } else {

            if(ViewUtils.isVisible(binding.controls)) {
                ViewUtils.hideView(binding.controls, true)
            } else {
                ViewUtils.showWithFade(binding.controls, true)
            }
        }
    }

    /**
     * The first argument is the layout that shrinks and the second the one that grows; each is
     * animated from its own size to the other's. Both layouts stay disabled until the animation
     * ends so a second tap cannot start an overlapping swap.
     */
    private fun swapVideoViews(smallView: View, largeView: View) {
        runOnUiThread {
            binding.remoteViewLayout.isEnabled = false
            binding.localViewLayout.isEnabled = false

            // 화면 전환 중
            mMainVideoView = largeView

            // 교체 전 각 뷰의 위치 저장
            val smallViewInitialBounds = Rect()
            val largeViewInitialBounds = Rect()
            // getLocalVisibleRect returns coordinates relative to the view itself, so only the
            // width and height of these rectangles are used.
            smallView.getLocalVisibleRect(smallViewInitialBounds)
            largeView.getLocalVisibleRect(largeViewInitialBounds)

            // 애니메이션 적용
            animateVideoSwap(smallView, smallViewInitialBounds, largeViewInitialBounds)
            animateVideoSwap(largeView, largeViewInitialBounds, smallViewInitialBounds)
        }
    }

    /**
     * Sets the end-state margins and elevation at once, then animates width over 300 ms while
     * updateAnimatedSize derives height. A growing view loses its margins and elevation; a
     * shrinking view gets 26 dp top and 14 dp end margins, 1 dp elevation and is brought to the
     * front so it stays visible above the growing one.
     */
    private fun animateVideoSwap(view: View, initialBounds: Rect, finalBounds: Rect) {
        val initialRect = RectF(initialBounds)
        val finalRect = RectF(finalBounds)

        // Only widths are compared; equal widths count as shrinking.
        val largerBounds = (finalRect.width() - initialRect.width()) > 0

        val params = view.layoutParams as ConstraintLayout.LayoutParams
        if(largerBounds) {
            params.topMargin = 0
            params.marginEnd = 0

            view.elevation = 0F
        } else {
            params.topMargin = ViewUtils.dpToPx(26F)
            params.marginEnd = ViewUtils.dpToPx(14F)

            view.elevation = ViewUtils.dpToPx(1F).toFloat()
            view.bringToFront()
        }
        view.layoutParams = params
        view.requestLayout()

        val widthAnimator = ValueAnimator.ofInt(initialRect.width().toInt(), finalRect.width().toInt())
        widthAnimator.addUpdateListener {
            updateAnimatedSize(view, finalRect, it)
        }

        widthAnimator.addListener(object : AnimatorListenerAdapter() {
            // Writes the exact final size, since the last animated height is rounded, and
            // re-enables both layouts; each of the two animators does this when it ends.
            override fun onAnimationEnd(animation: Animator) {
                // 애니메이션이 끝난 후 최종 크기를 한 번 더 설정
                val finalParams = view.layoutParams as ConstraintLayout.LayoutParams
                finalParams.width = finalRect.width().toInt()
                finalParams.height = finalRect.height().toInt()

                view.layoutParams = finalParams

                binding.remoteViewLayout.isEnabled = true
                binding.localViewLayout.isEnabled = true
            }
        })

        widthAnimator.duration = 300
        widthAnimator.start()
    }

    /**
     * Keeps the final aspect ratio while the width changes, height = finalHeight / (finalWidth /
     * width). Example: final 1080x1920 with an animated width of 540 gives 1920 / (1080 / 540) =
     * 960.
     */
    private fun updateAnimatedSize(view: View, finalRect: RectF, it: ValueAnimator) {
        val animatedWidth = it.animatedValue as Int

        val animatedHeight = (finalRect.height() / (finalRect.width() / animatedWidth)).toInt()

        val params = view.layoutParams as ConstraintLayout.LayoutParams
        params.width = animatedWidth

        params.height = animatedHeight
        view.layoutParams = params
    }

    private fun startCall() {
        connectSocket()
    }

    /**
     * Returns the session's user number as text; this value is the mb_no sent to the server and
     * the id given to RtcClient.
     */
    fun getMemberNo() : String {
        return "${UserSession.getUserNo()}"
    }

    fun getUserType(): String {
        // 2:아티스트 3:유저
        return if (isArtist) {
            "2"
        } else {
            "3"
        }
    }

    /**
     * The socket has to exist before createRtcClient, which passes it with !!. The server choice
     * comes from the SHARE_IS_PRODUCT_SERVER preference, which is treated as true when unset, and
     * the join query carries room, user type, member number, join type 2 and the current language.
     */
    private fun connectSocket() {
        val isProduct = PrefStore.getBoolean(this, "SHARE_IS_PRODUCT_SERVER", true)
        val isDevServer = !isProduct

        val hostUrl = if (isProduct) "https://rtc.service.example" else "https://rtc.service.example/_dev/"
        val roomId = "mRoomID"

        val strUserType = getUserType()
        val strMbNo = memberNo!!
        val query = JSONObject()
            .put("room", roomId)
            .put("userType", strUserType)
            .put("mb_no", strMbNo)
            .put("join_type", 2)
            .put("lang", LanguageBroadcastReceiver.getLanguage())
            .toString()
        val listener = SocketEventListener()

        socket = SignalingSocket(hostUrl, isDevServer, query, listener)

        createRtcClient()

        // The call countdown starts as soon as the client is created, not when the other side
        // joins.
        startCountdown()

        ViewUtils.hideView(binding.remoteViewLoading)
        ViewUtils.hideView(binding.remoteViewLayout)
        ViewUtils.hideView(binding.videoInfo)
        if(isArtist) {
            ViewUtils.showWithFade(binding.reportButton)
        }

        // The waiting count comes from the launch intent and is 10 when the extra is missing; only
        // artists see it.
        val inStartIndex = intent.getIntExtra("EXTRA_START_INDEX", 10)
        showWaitingCount(inStartIndex)
    }

    private fun showWaitingCount(total: Int) {
        if (isArtist) {
            runOnUiThread {
                updateWaitingText(total)
            }
        }
    }

    /**
     * Formats the waiting text with the given total and a second argument fixed at 0.
     */
    private fun updateWaitingText(total : Int) {
        ViewUtils.showWithFade(binding.waitingText)
        binding.waitingText.text = String.format(getString(R.string.M1_045), total, 0)
    }

    /**
     * Updates the icon, label and local preview and forwards the state to rtcClient when it
     * exists. The button ends up selected exactly when the camera is off, the rule that onStop and
     * onCameraClick rely on.
     */
    fun setCameraOn(isOn: Boolean) {
        Logger.log("DEV1234_TEST_setCameraOn isOn = $isOn")
        if (isOn) {
            binding.cameraIcon.setColorFilter(Color.WHITE)
            rtcClient?.setCameraEnabled(true)
            binding.cameraText.setText(R.string.PLUS_A_010)
            ViewUtils.showWithFade(binding.localView)
            ViewUtils.hideView(binding.localViewOff)
        } else {
            binding.cameraIcon.setColorFilter(Color.BLACK)
            rtcClient?.setCameraEnabled(false)
            binding.cameraText.setText(R.string.PLUS_A_009)
            ViewUtils.makeInvisible(binding.localView)
            ViewUtils.showWithFade(binding.localViewOff)
        }

        binding.cameraOffButton.isSelected = isOn.not()
    }

    /**
     * Builds the debug text only while the debug panel is visible: one line per user, where owners
     * show no ids, admins and users show socket id and member number, and any other type is left
     * out.
     */
    private fun refreshDebugInfo() {
        if(ViewUtils.isVisible(binding.debugInfo)) {
            var debugText = ""
            for (entry in users.entries) {
                val value = entry.value
                val eventType = value.userType
                if (eventType == UserEventType.owner()) {
                    debugText += "\n O:-O-"
                } else if (eventType == UserEventType.admin()) {
                    debugText += "\n A:${value.socketId}:${value.mbNo}"
                } else if (eventType == UserEventType.user()) {
                    debugText += "\n U:${value.socketId}:${value.mbNo}"
                }
            }
            binding.debugInfo.text = debugText
        }
    }

    /**
     * Keyed by mb_no; filled by updateUsers and passed to RtcClient when it is created.
     */
    private val users = HashMap<String, RtcUser>()
    /**
     * Order matters: the factory is created and initialized first, the client then takes the
     * socket, ICE servers and member number, the stored mic state is applied, and both renderers
     * are initialized before local video starts and the client connects.
     */
    private fun createRtcClient() {
        peerFactory = PeerFactory.create(applicationContext)
        peerFactory?.initialize(null)
        val peers = java.util.ArrayList<PeerConnection.IceServer>();

        peers.add(PeerConnection.IceServer.builder("stun:stun.l.google.com:19302").createIceServer())

        rtcClient = RtcClient(
            application,
            "mRoomID",
            users,
            socket!!,
            peers,
            memberNo!!,
            object : RtcListener {
                override fun onSignalingChange(user: RtcUser, eventType: PeerConnection.SignalingState) {

                }

                override fun onIceGatheringChange(user: RtcUser, eventType: PeerConnection.IceGatheringState) {

                }

                override fun onAddTrack(
                    user: RtcUser,
                    rtpReceiver: RtpReceiver?,
                    mediaStreams: Array<out MediaStream>?
                ) {

                }

                override fun onIceCandidate(user: RtcUser, iceCandidate: IceCandidate) {

                }

                // When a remote track goes away, a video track is detached from the remote
                // renderer and both kinds are dropped from the client's track maps by the user's
                // member number; a null receiver or track type changes nothing.
                override fun onRemoveTrack(user: RtcUser, rtpReceiver: RtpReceiver?) {
                    // 다른 사용자가 접속해지를 하였을 경우
                    Logger.log("DEV1234_TEST_RTC onRemoveTrack user[${user.mbNo}]")
                    val track = rtpReceiver?.track()
                    if(track is VideoTrack) {
                        track.removeSink(binding.remoteView)
                        rtcClient?.let { client ->
                            client.videoTracks?.remove(user.mbNo)
                        }

                    } else if(track is AudioTrack) {
                        rtcClient?.let { client ->
                            client.audioTracks?.remove(user.mbNo)
                        }
                    }
                }

                override fun onIceConnectionChange(
                    user: RtcUser,
                    peerConnectionState: PeerConnection.IceConnectionState
                ) {

                }

            })

        rtcClient?.setMicEnabled(micOn)

        rtcClient?.initRenderer(binding.remoteView)
        rtcClient?.initRenderer(binding.localView)

        rtcClient?.startLocalVideo(this, binding.localView)
        rtcClient?.connect("fromMbno")
    }

    /**
     * Socket bound to the same fixed room name that RtcClient receives; the dev flag and join
     * query are passed to SocketHelper unchanged.
     */
    private class SignalingSocket(
        hostUrl: String,
        isDevServer: Boolean,
        query: String,
        listener: SocketEventListener
    ) : SocketHelper(hostUrl, "mRoomID", listener, isDevServer, query) {
        override fun registerEvents() {
            super.registerEvents()
            // Subscribes, with the base events, to the two event names SocketEventListener
            // handles.
            listen("userInfo")
            listen("receivedNoticeMsg")
        }
    }
    /**
     * The three timers below are each cancelled before being replaced and again in onDestroy, so
     * at most one of each kind runs.
     */
    private var callTimer : android.os.CountDownTimer? = null
    /**
     * Holds the whole seconds left from the last call-timer tick.
     */
    private var elapsedSeconds: Int = 0

    private var messageTimer : android.os.CountDownTimer? = null
    private var noticeTimer : android.os.CountDownTimer? = null

    /**
     * A null message hides the notice and a non-null one shows it; unless infinite is true it
     * hides again after 10 s. The duplicate check runs before the UI-thread hop, so repeating the
     * current text keeps the running timer instead of restarting it.
     */
    fun showMessage(msg: String? = null, infinite: Boolean = false) {
        if(lastMessage == msg)return
        runOnUiThread {
            messageTimer?.cancel()
            if(msg != null) {
                lastMessage = msg
                ViewUtils.showWithFade(binding.noticeText, true)

                binding.noticeText.text = lastMessage
                if (infinite.not()) {
                    messageTimer =
                        object : android.os.CountDownTimer(10 * 1000, 1000) {
                            override fun onFinish() {
                                ViewUtils.hideView(binding.noticeText, true)
                            }

                            override fun onTick(millisUntilFinished: Long) {
                            }
                        }
                    messageTimer?.start()
                }
            } else {
                ViewUtils.hideView(binding.noticeText, true)
            }
        }
    }

    /**
     * Shows a notice for displayTime ms with a countdown label updated every 200 ms as whole
     * seconds rounded down (4999 ms shows 4); a new notice cancels the previous timer first.
     */
    fun showNotice(msg: String, displayTime: Long) {
        runOnUiThread {
            noticeTimer?.cancel()
            Logger.log("DEV1234_TEST_msg = $msg")
            binding.noticeMessage.text = msg
            ViewUtils.showWithFade(binding.rtcCallToNotice, true)
            noticeTimer =
                object : android.os.CountDownTimer(displayTime, 200) {
                    override fun onFinish() {
                        ViewUtils.hideView(binding.rtcCallToNotice, true)
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        binding.countdownText.text = "${millisUntilFinished / 1000}"
                    }
                }
            noticeTimer?.start()
        }
    }

    private fun startCountdown() {
        runOnUiThread {
            startCallTimer()
        }
    }

    /**
     * The call length comes from the launch intent in seconds and is 60 when missing; it is shown
     * as mm:ss in UTC, so 60 becomes 01:00, and only artists send a "timeout" end-call when it
     * reaches zero.
     */
    private fun startCallTimer() {
        val callDuration = intent.getIntExtra("EXTRA_PREVIEW_VIDEO_CALL_TIME", 60)
        val durationMillis = callDuration * 1000L
        binding.timeout.text = DateFormats.instance.formatMillisInZone(durationMillis, "mm:ss", "UTC")

        callTimer?.cancel()
        callTimer = object : android.os.CountDownTimer(durationMillis, 100) {
            override fun onFinish() {
                binding.timeout.text = "00:00"

                if(isArtist) {
                    sendEndCall("timeout")
                }
            }

            // Ticks every 100 ms. Below 10 s left it posts the countdown message; identical text
            // within the same second is dropped by showMessage's check.
            override fun onTick(millisUntilFinished: Long) {
                val seconds = (millisUntilFinished / 1000).toInt()
                if(elapsedSeconds != seconds) {
                    elapsedSeconds = seconds
                }
                binding.timeout.text = DateFormats.instance.formatMillisInZone(millisUntilFinished, "mm:ss", "UTC")
                if(millisUntilFinished < 10 * 1000) {
                    // Blinks once per second: the selected state is set to the opposite of bBlink,
                    // so with 9 s left (odd) the timer is selected and with 8 s left it is not.
                    val bBlink = (seconds % 2 == 0)
                    showMessage(String.format(getString(R.string.M1_008), seconds))
                    if (binding.timeout.isSelected == bBlink) {//깜박임처리
                        binding.timeout.isSelected = bBlink.not()
                    }
                }
            }
        }
        callTimer?.start()
    }

    /**
     * Emits "cmdEndCall" with the socket's room and the given type ("end" or "timeout"); does
     * nothing when no socket exists yet.
     */
    fun sendEndCall(type: String) {
        socket?.let { sock ->
            sock.emit(
                "cmdEndCall",
                JSONObject()
                    .put("room", socket?.room)
                    .put("type", type)
            )
        }
    }

    /**
     * Every finish, whether from a dialog or elsewhere, sends an "end" message and disconnects the
     * socket, so leaving the screen always tells the server.
     */
    override fun finish() {
        super.finish()
        sendEndCall("end")
        socket?.disconnect()
    }

    /**
     * Parses a JSON array of users into the shared map. Missing fields become empty strings and
     * user type 0, a repeated mb_no replaces the earlier entry, and nothing is removed here.
     */
    fun updateUsers(msg: String) {
        val list = JsonUtils.parseJsonArray(msg)
        val size = list.size()
        for (j in 0 until size) {
            val userJson = list.get(j).asJsonObject
            val userSid = JsonUtils.getString(userJson, "socketId", "")
            val userMbNo = JsonUtils.getString(userJson, "mb_no", "")
            val userMbNick = JsonUtils.getString(userJson, "mbNick", "")
            val group = JsonUtils.getString(userJson, "groupName", "")
            val profile = JsonUtils.getString(userJson, "img", "")
            val userType = JsonUtils.getInt(userJson, "userType", 0)
            users[userMbNo] = RtcUser(
                userSid,
                userMbNo,
                userType,
                userMbNick,
                group,
                profile
            )
        }
        refreshDebugInfo()
    }

    /**
     * Receives socket events and handles them all on the UI thread: "userInfo" updates the user
     * list, "close" shows a dialog whose confirm button leaves the screen, and "receivedNoticeMsg"
     * shows a timed notice; other events are ignored.
     */
    private inner class SocketEventListener : SocketHelper.SocketEventListener {

        override fun onEvent(event: String, vararg args: Any?) {
            runOnUiThread {
                if (event == "userInfo") {
                    updateUsers(java.lang.String.valueOf(args[0]))
                } else if (event == "close") {
                    //종료처리
                    val data = JsonUtils.parseJsonObject(java.lang.String.valueOf(args[0]))
                    val message = JsonUtils.getString(data, "msg", "")

                    // A close event with an empty or missing message shows no dialog and leaves
                    // the screen open.
                    if(message.isNotEmpty()) {
                        val popup = ImageDialog().setMessage(message)
                            .setConfirmText(getString(R.string.CA_ALERT_001))
                        popup.setCallback(object : DialogCallback() {
                            override fun onConfirm() {
                                goBack()
                            }
                        })
                        popup.show(supportFragmentManager, "close_popup")
                    }
                } else if(event == "receivedNoticeMsg") {
                    val data = JsonUtils.parseJsonObject(java.lang.String.valueOf(args[0]))
                    val msg = JsonUtils.getString(data, "msg", "")
                    // Notices without a display time stay on screen for 5000 ms.
                    val displayTime = JsonUtils.getLong(data, "display_time", 5 * 1000L)
                    showNotice(msg, displayTime)
                }
            }
        }

    }
}
