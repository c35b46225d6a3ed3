/*
 * Runs the host side of a live video broadcast. After camera and microphone access is granted, it
 * creates a live channel on the server, shows the camera preview that LiveBroadcastViewModel
 * emits, and lets the host set a title, an audience range, a thumbnail and co-artists before going
 * live. Server responses and user input land in Compose state fields, which both the composables
 * and the activity callbacks read, and startStream packs them into a multipart upload. The order
 * of calls matters: onCreate asks for permissions, the grant runs init, init calls startBroadcast
 * to obtain channelName, and startStream does nothing until that name exists. Connection drops go
 * through scheduleRetry, and every exit goes through finishBroadcast, which deletes the channel
 * once.
 */
package com.bratalia.pocketdols.chat.videochat

import android.Manifest
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.TextureView
import android.view.ViewGroup

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout as WidgetConstraintLayout
import androidx.core.app.PictureInPictureModeChangedInfo
import androidx.lifecycle.lifecycleScope

import app.api.ApiConfig.ChatService
import app.api.ApiConfig.ArtistService
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import app.api.RetrofitClient

import app.ui.recycler.BaseActivity

import live.broadcast.LiveBroadcastViewModel

import app.bottomsheet.DialogCallback

import coil.request.ImageRequest

import com.amazonaws.ivs.broadcast.BroadcastConfiguration
import com.amazonaws.ivs.broadcast.BroadcastSession
import com.amazonaws.ivs.broadcast.ImagePreviewView
import com.google.gson.JsonObject
import com.bratalia.pocketdols.AppConfig
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.login.LoginPresenter

import app.ui.recycler.ViewUtils
import app.layout.DialogHelper

import app.views.compose.CEditText
import app.views.compose.CText
import app.views.compose.ColorPalette
import app.views.compose.clickableOnce
import app.views.compose.dp2sp
import coil.compose.AsyncImage
import ui.ListHolder

import app.binding.VideoMenuBinding

import app.dialog.ConfirmDialog
import app.dialog.ImageDialog

import app.support.MediaLoader
import app.support.PermissionRequester
import app.support.PrefStore

import log.Logger

import app.gallery.media.MediaData
import app.gallery.media.MediaType2

import network.ApiCallback

import java.io.File

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import app.layout.AppUtils
import app.layout.JsonUtils
import app.layout.ConstraintLayoutParamsKt

import app.landalin.VideoChatTopBar
import app.landalin.VideoChatBackground

/**
 * Other views push fit mode, room count and capture paths into this activity through the
 * dispatchAction override, and BaseActivity's back handling comes through handleBackPressed.
 */
class ActVideoChatBroadcastJC : BaseActivity() {

    /**
     * LazyThreadSafetyMode.NONE skips locking; the accesses shown come from lifecycle callbacks,
     * lifecycleScope coroutines, main-looper handlers and composition, all on the main thread.
     */
    private val binding: VideoMenuBinding by lazy(LazyThreadSafetyMode.NONE) {
        VideoMenuBinding.inflate(layoutInflater)
    }

    /**
     * Built with a plain constructor on first use, so its lifetime follows this activity instance;
     * onDestroy stops and releases it.
     */
    private val viewModel by lazy { LiveBroadcastViewModel() }

    /**
     * Stays empty until the createLiveChannel response sets it. startStream and finishBroadcast
     * both return early while it is empty, so no upload or delete is sent for a channel that was
     * never created.
     */
    var channelName = ""

    /**
     * Holds the latest preview from the view model's device-state flow; attachTextureView is what
     * places it in a container.
     */
    private var previewView: ImagePreviewView? = null
    /**
     * Holds the camera and microphone request made in onCreate; its result is routed through
     * onPermissionResult.
     */
    private val permissionHelper = PermissionRequester(this, null)

    /**
     * Kept as Compose state so VideoChatBackground recomposes on change; fitMode also decides
     * whether the portrait preview stops above the menu.
     */
    private var portrait by mutableStateOf(true)
    private var fitMode by mutableStateOf(false)

    /**
     * A value of 0 means no reconnect window is open; scheduleRetry stamps it on the first failure
     * and a CONNECTED state clears it.
     */
    private var retryStartTime: Long = 0
    private var retryPending = false
    /**
     * Milliseconds. init replaces the default with the server's live_channel_reconnect_time in
     * seconds times 1000, so a value of 30 gives 30000.
     */
    private var retryTimeout = 30000
    /**
     * Set on destroy and when the host confirms leaving; scheduleRetry and retryWithDelay both
     * check it, so a delayed retry posted earlier does not restart the session.
     */
    var destroyed = false

    /**
     * Artist JSON objects shown as selectable chips. The chips write an "android_artist_check"
     * flag into each object, and startStream and onArtistButton read it back.
     */
    val artistSelection = ListHolder<JsonObject>()
    private val imagePicker = MediaLoader(this)
    /**
     * Set just before the photo picker opens so the onStop that follows does not close the room;
     * onResume clears it when the activity comes back.
     */
    private var pickingPhoto = false

    /**
     * Path of the chosen thumbnail; empty means the placeholder is shown and no thumbnail parts
     * are uploaded.
     */
    private var thumbImage by mutableStateOf("")

    private var creatorImageUrl by mutableStateOf("")
    private var artistImageUrl by mutableStateOf("")
    /**
     * Filled by startStream with the artists going on air, the host's own entry first; the top bar
     * and showArtistList read it.
     */
    private val artistList = ArrayList<JsonObject>()
    private var creatorName by mutableStateOf("")
    private var roomCount by mutableStateOf("")
    private var broadcastTitle by mutableStateOf("")
    /**
     * Holds 1, 2 or 3, matching the three OpenRangeMenu switches, and is sent as participate_type.
     */
    private var participateType by mutableIntStateOf(1)
    private var artistChecked by mutableStateOf(false)
    /**
     * True while the setup form is shown. The upload's onBody sets it false, which swaps SettingUI
     * for BroadcastUI and collapses the title row.
     */
    private var cameraChat by mutableStateOf(true)
    private var pip by mutableStateOf(false)

    /**
     * File path of the latest captured frame; showCapture sets it and the bottom compose view
     * animates it.
     */
    private var captureImage by mutableStateOf("")

    /**
     * Shows a captured frame full screen, then in 300 ms shrinks it to 0.3 scale and slides it
     * toward the top-left corner. On a 400x800 px screen the thumbnail width is 120, so shift ends
     * at -200 + 60 = -140, which puts the scaled box's left edge at x = 0.
     */
    private fun initCaptureView() {
        binding.bottomComposeView.setContent {
            val image = captureImage

            if (image.isNotEmpty()) {
                // Starts true so the full-size frame is drawn before the animations begin. Once it
                // is false, visibility depends only on scale.value > 0.2, and with a 0.3 target
                // the thumbnail stays shown after the animation ends.
                var onFinished by remember { mutableStateOf(true) }

                val scale = remember { Animatable(1f) }
                val shift = remember { Animatable(0f) }
                val angle = remember { Animatable(0f) }

                // Converted from dp to px because graphicsLayer translations are in pixels.
                val screenWidth = with(LocalDensity.current) { LocalConfiguration.current.screenWidthDp.dp.toPx() }

                val screenHeight = with(LocalDensity.current) { LocalConfiguration.current.screenHeightDp.dp.toPx() }

                // Keyed on the path, so each new capture path restarts this effect.
                LaunchedEffect(image) {
                    // Gives the full-size image one short beat on screen before it starts to
                    // shrink.
                    delay(100)
                    val thumbnailWidth = screenWidth * 0.3f
                    val thumbnailHeight = thumbnailWidth * (16f / 9f)
                    // Moves the capture up to the corner while shrinking it
                    val targetY = -screenHeight / 2 + thumbnailHeight / 2
                    // The three animations are launched side by side with equal 300 ms tweens so
                    // they finish together. launch returns at once, so onFinished is cleared right
                    // after they start, not after they end.
                    launch {
                        shift.animateTo(
                            targetValue = -screenWidth / 2 + thumbnailWidth / 2,
                            animationSpec = tween(300)
                        )
                    }
                    launch {
                        scale.animateTo(
                            targetValue = 0.3f,
                            animationSpec = tween(300)
                        )
                    }
                    launch {
                        angle.animateTo(
                            targetValue = targetY,
                            animationSpec = tween(300)
                        )
                    }
                    onFinished = false
                }

                // Scaling in graphicsLayer is around the center, so the translations above are
                // what move the shrunken box from the middle to the corner.
                if (onFinished || scale.value > 0.2f) {
                    Box(
                        Modifier
                            .fillMaxSize()
                            .graphicsLayer(
                                scaleX = scale.value,
                                scaleY = scale.value,
                                translationX = shift.value,
                                translationY = angle.value
                            )
                            .border(2.dp, Color.White, RoundedCornerShape(20.dp))
                    ) {
                        AsyncImage(
                            ImageRequest.Builder(LocalContext.current)
                                .data(File(image))
                                .crossfade(true)
                                .build(),
                            "",
                            Modifier
                                .fillMaxSize()
                                .clip(RoundedCornerShape(20.dp)),
                            contentScale = ContentScale.Crop,
                        )
                    }
                }
            }
        }
    }

    /**
     * Called at the end of init so a broadcast opened sideways starts with the system bars hidden.
     */
    private fun hideUiIfLandscape() {
        val orientation = this.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setSystemBarsVisible(false)
        }
    }

    /**
     * Rebuilds the constraints of the preview container and the menu from scratch. In portrait the
     * menu is pinned to the bottom at full width, and the preview either fills the parent behind
     * it or, in fit mode, ends at the menu's top. In landscape the menu is pinned to the right at
     * 40% width and the preview fills the space to its left.
     */
    private fun applyOrientation(isPortrait: Boolean) {
        portrait = isPortrait
        val topLayout = binding.playerContainer.layoutParams as WidgetConstraintLayout.LayoutParams
        // The LayoutParams objects are reused, so without this reset, links from the other
        // orientation such as endToStart or bottomToTop would stay set and fight the new ones.
        ConstraintLayoutParamsKt.resetConstraints(topLayout)

        val broadcastLayout = binding.videoMenu.layoutParams as WidgetConstraintLayout.LayoutParams
        ConstraintLayoutParamsKt.resetConstraints(broadcastLayout)

        if (isPortrait) {
            setSystemBarsVisible(true)
            if (fitMode) {
                topLayout.startToStart = WidgetConstraintLayout.LayoutParams.PARENT_ID
                topLayout.endToEnd = WidgetConstraintLayout.LayoutParams.PARENT_ID
                topLayout.topToTop = WidgetConstraintLayout.LayoutParams.PARENT_ID
                topLayout.bottomToTop = binding.videoMenu.id
                binding.playerContainer.layoutParams = topLayout
            } else {
                topLayout.startToStart = WidgetConstraintLayout.LayoutParams.PARENT_ID
                topLayout.endToEnd = WidgetConstraintLayout.LayoutParams.PARENT_ID
                topLayout.topToTop = WidgetConstraintLayout.LayoutParams.PARENT_ID
                topLayout.bottomToBottom = WidgetConstraintLayout.LayoutParams.PARENT_ID
                binding.playerContainer.layoutParams = topLayout
            }

            broadcastLayout.startToStart = WidgetConstraintLayout.LayoutParams.PARENT_ID
            broadcastLayout.endToEnd = WidgetConstraintLayout.LayoutParams.PARENT_ID
            broadcastLayout.bottomToBottom = WidgetConstraintLayout.LayoutParams.PARENT_ID
            // A percent width only takes effect when the view's width is set to match constraints.
            broadcastLayout.matchConstraintPercentWidth = 1.0f
            binding.videoMenu.layoutParams = broadcastLayout
        } else {
            this.setSystemBarsVisible(false)
            topLayout.startToStart = WidgetConstraintLayout.LayoutParams.PARENT_ID
            topLayout.endToStart = binding.videoMenu.id
            topLayout.topToTop = WidgetConstraintLayout.LayoutParams.PARENT_ID
            topLayout.bottomToBottom = WidgetConstraintLayout.LayoutParams.PARENT_ID
            binding.playerContainer.layoutParams = topLayout

            broadcastLayout.endToEnd = WidgetConstraintLayout.LayoutParams.PARENT_ID
            broadcastLayout.topToTop = WidgetConstraintLayout.LayoutParams.PARENT_ID
            broadcastLayout.bottomToBottom = WidgetConstraintLayout.LayoutParams.PARENT_ID
            broadcastLayout.matchConstraintPercentWidth = 0.4f
            binding.videoMenu.layoutParams = broadcastLayout
        }
        // The menu is told the new orientation and asked to recompute its height after the
        // constraints change.
        binding.videoMenu.setOrientation(isPortrait)

        binding.videoMenu.updateHeight(true)
    }

    /**
     * Content view and insets come first, then the capture overlay. The permission request runs
     * init only on a grant, while the artist list is fetched right away whatever the permission
     * outcome.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val root = binding.root
        this.viewInset(root)

        initCaptureView()

        permissionHelper.addPermissions(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )
        permissionHelper.setResultListener { permissions ->
            this.onPermissionResult(permissions)
        }
        permissionHelper.launchRequest()
        loadArtistList()
    }

    private fun onPermissionGranted() {
        init()
    }

    /**
     * applyOrientation updates portrait before the cue is sent, so the "portrait" or "landscape"
     * cue reflects the new configuration; the preview is then refreshed for the new size.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        this.applyOrientation(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        viewModel.sendCueData(if (portrait) "portrait" else "landscape")
        binding.videoMenu.setOrientation(portrait)
        viewModel.refreshPreview()
    }

    /**
     * Setting destroyed makes any delayed reconnect a no-op before the socket is closed and the
     * session is stopped and released.
     */
    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
        binding.videoMenu.closeSocket()
        viewModel.stopSession()
        viewModel.release()
        Logger.d("KDS3393_TEST_onDestory")
    }

    /**
     * Returning from the photo picker lands here, which ends the pickingPhoto window that onStop
     * checks.
     */
    override fun onResume() {
        super.onResume()
        pickingPhoto = false
        viewModel.refreshPreview()
    }

    // back key 처리
    override fun handleBackPressed(): Boolean {
        val dialog = ImageDialog()
            .setMessage(getString(R.string.str_popup_exittablive))
            .setTitle(getString(R.string.str_popup_wantfinish))
            .setConfirmText(getString(R.string.str_common_quit))
            .setCancelText(getString(R.string.str_common_cancel))
        dialog.setCallback(object : DialogCallback() {
            override fun onConfirm() {
                destroyed = true
                viewModel.sendCueData("close") {
                    finishSelf()
                }
            }
        })
        dialog.show(supportFragmentManager, "finish_popup")
        return false
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // A stop that happens before finishBroadcast has run, such as the app going to the
        // background mid-session, closes the room and leaves with an error toast. The normal exits
        // call finishBroadcast before finish(), so they skip this, as does opening the photo picker.
        if (!finishing && !pickingPhoto) {
            viewModel.sendCueData("close") {
                finishSelf()
            }
            // The toast is shown at once, while the finish waits for the close cue's callback.
            DialogHelper.instance.showToastMessage(this, getString(R.string.live_camera_error))
        }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
    }

    /**
     * Reached through the "FunCapture" action. Setting captureImage recomposes the content set up
     * in initCaptureView and starts its shrink animation.
     */
    fun showCapture(path: String) {
        ViewUtils.showWithFade(binding.bottomComposeView, false)
        captureImage = path
    }

    /**
     * Locks the screen to sensor portrait until the server accepts the broadcast, after which
     * onBody allows free rotation. An existing session is stopped and started again with the
     * current orientation before streaming; otherwise streaming starts on the session made in
     * init. Title, participate_type and camera_mode ("voice" when video is muted, otherwise
     * "camera") go up as text/plain parts.
     */
    fun startStream() {
        if (channelName.isEmpty()) return

        val root = binding.root
        this.setSystemBarsVisible(true)
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
        if (viewModel.isSessionCreated()) {
            viewModel.stopSession()
            viewModel.start(this, this.resources.configuration.orientation)
            viewModel.startStream()
        } else {
            viewModel.startStream()
        }
        // Applies the muted state again after the session may have been restarted above, so the
        // stream matches the camera_mode value sent below.
        if (viewModel.isVideoMuted) {
            viewModel.setVideoMuted(true)
        }
        val param = HashMap<String, RequestBody>()
        param["title"] = broadcastTitle.toRequestBody("text/plain".toMediaTypeOrNull())
        param["participate_type"] =
            participateType.toString().toRequestBody("text/plain".toMediaTypeOrNull())
        param["camera_mode"] = (if (viewModel.isVideoMuted) "voice" else "camera").toRequestBody("text/plain".toMediaTypeOrNull())

        // Example: items [me, A checked no 5, B unchecked no 7, C checked no 9] give artistList
        // [me, A, C] and artistNos "5,9,". The host's own number is never added, and the list
        // keeps a trailing comma.
        if (artistChecked) {
            artistList.clear()
            var artistNos = ""
            // The first entry is always taken; the others only when checked
            artistSelection.items.forEachIndexed { index, any ->
                val artist = any as JsonObject
                if (JsonUtils.getBoolean(artist, "android_artist_check", false) || index == 0) {
                    if (index != 0) {
                        artistNos += "${JsonUtils.getInt(artist, "artist_no", -1)},"
                    }
                    artistList.add(artist)
                }
            }
            Logger.d("KDS3393_TEST_broadcast[${artistList.size}]")

            // Uses the first co-artist whose img is not empty; if every img is empty,
            // artistImageUrl ends as "".
            if (artistList.size > 1) {
                for (i in 1 until artistList.size) {
                    artistImageUrl = JsonUtils.getString(artistList[i], "img", "")
                    if (artistImageUrl.isNotEmpty()) {
                        break
                    }
                }
            }
            param["with_artist_no"] = artistNos.toRequestBody("text/plain".toMediaTypeOrNull())
        }

        // The thumbnail path is sent both as a text part and, when a real file path resolves, as a
        // file part under the same "thumbnail" name with the MIME type looked up from the path.
        val thumbnail = thumbImage
        var thumbPart: MultipartBody.Part? = null
        if (thumbnail.isNotEmpty()) {
            param["thumbnail"] = thumbnail.toRequestBody("text/plain".toMediaTypeOrNull())
            val contentType = AppUtils.getMimeType(CApp.getContext(), thumbnail)
            val realPath = AppUtils.getRealPathFromUri(contentResolver, Uri.parse(thumbnail))
            val file = if (realPath != null) File(realPath) else null
            if (file != null) {
                val requestFile = file.asRequestBody(contentType!!.toMediaTypeOrNull())
                thumbPart = MultipartBody.Part.createFormData("thumbnail", file.name, requestFile)
            }
        }

        // On onBody the elapsed-time timer starts, the form switches to broadcast mode and
        // rotation is unlocked. The orientation hint toast is shown only while its preference flag
        // is still true, and the flag is then written false so the hint appears once.
        RetrofitClient.createApi(ChatService::class.java)
            .uploadBroadcast(
                channelName, param, thumbPart
            )
            .enqueue(object : ApiCallback(this) {
                override fun onSuccess(obj: JsonObject) {
                    DialogHelper.instance.showToastMessage(this@ActVideoChatBroadcastJC, JsonUtils.getString(obj, "msg", ""))
                }

                override fun onBody(obj: JsonObject) {
                    viewModel.startTimer()
                    this@ActVideoChatBroadcastJC.cameraChat = false
                    this@ActVideoChatBroadcastJC.requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR
                    if (PrefStore.getBoolean(this@ActVideoChatBroadcastJC, "SHARE_LIVE_ARTIST_ORINTATION_INFO", true)) {
                        DialogHelper.instance.showToastResource(
                            this@ActVideoChatBroadcastJC,
                            R.string.LIVE_ARTIST_ORIENTATION_INFO
                        )
                        PrefStore.putBoolean("SHARE_LIVE_ARTIST_ORINTATION_INFO", false)
                    }
                }
            })
    }

    /**
     * Runs once the permissions are granted. It sets up the broadcast session, collects three
     * view-model flows in lifecycleScope, wires the menu and the top compose view, and then
     * requests a channel. The reconnect window is read from service config in seconds, with 30 as
     * the fallback, giving 30000 ms.
     */
    fun init() {
        retryTimeout = JsonUtils.getInt(
            AppConfig.getServices(),
            "live_channel_reconnect_time",
            30
        ) * 1000

        // With no session yet, a fresh one is started for the current orientation; an existing one
        // only has its preview refreshed.
        if (!viewModel.isSessionCreated()) {
            viewModel.stopSession()
            viewModel.start(this, this.resources.configuration.orientation)
        } else {
            viewModel.refreshPreview()
        }

        viewModel.refreshSettings()

        val previewFlow = viewModel.getDeviceState()
        lifecycleScope.launch {
            // Every new preview view is attached at once, replacing whatever the containers held
            // before.
            previewFlow.collect { view ->
                previewView = view
                attachTextureView(view)
            }
        }

        val stateFlow = viewModel.getConnectionState()
        lifecycleScope.launch {
            stateFlow.collect { state ->
                if (state == null || state == BroadcastSession.State.CONNECTING) return@collect
                if (state == BroadcastSession.State.CONNECTED) {
                    retryStartTime = 0L
                    retryPending = false
                } else {
                    scheduleRetry()
                }
            }
        }

        val eventFlow = viewModel.getErrorState()
        lifecycleScope.launch {
            // An error event only re-applies the current layout, which puts the preview and menu
            // constraints back in place.
            eventFlow.collect {
                applyOrientation(portrait)
            }
        }

        // PiP changes re-sync the pip flag and the menu.
        this.addOnPictureInPictureModeChangedListener { info -> onPipChanged(info) }
        binding.videoMenu.setBroadcastManager(viewModel)
        binding.videoMenu.subedUser = 1
        binding.videoMenu.updateHeight()
        binding.videoMenu.setIsPlayer(false)

        // The top compose view holds the whole Compose overlay, from the top bar and title to the
        // settings or broadcast area.
        binding.topComposeView.setContent {
            Column(Modifier.fillMaxSize()) {
                ComposeMain()
            }
        }

        // Hides the bars for a landscape start before the channel request goes out.
        hideUiIfLandscape()
        startBroadcast()
    }

    /**
     * The createLiveChannel response supplies the creator's image and name, the channel name, and
     * the stream key and ingest endpoint handed to the view model. The menu's socket is opened for
     * that channel, and after this startStream has a channel to upload to.
     */
    private fun startBroadcast() {
        showLoading()

        RetrofitClient.createApi(ChatService::class.java)
            .createLiveChannel()
            .enqueue(object : ApiCallback(this) {
                override fun onSuccess(obj: JsonObject) {
                    DialogHelper.instance.showToastMessage(this@ActVideoChatBroadcastJC, JsonUtils.getString(obj, "msg", ""))
                }

                override fun onBody(obj: JsonObject) {
                    val creator: JsonObject = JsonUtils.getJsonObject(obj, "creator")
                    this@ActVideoChatBroadcastJC.creatorImageUrl = JsonUtils.getString(creator, "img", "")
                    this@ActVideoChatBroadcastJC.creatorName =
                        JsonUtils.getString(creator, "artist_name", "")
                    channelName = JsonUtils.getString(obj, "channel_name", "")
                    viewModel.setStreamKey(JsonUtils.getString(obj, "stream_key", ""))
                    viewModel.setIngestUrl(JsonUtils.getString(obj, "ingest_endpoint", ""))
                    binding.videoMenu.initSocket(channelName)
                }
            })
    }

    /**
     * Fetches artists for the current language. Only when more than one comes back is the list
     * reordered and stored, so with zero or one artist artistSelection stays empty and the
     * co-artist card never shows. Example: [A mb 5, B mb 9, C mb 12] with user number 9 becomes
     * [B, A, C]; with no match the order is unchanged. Changing the list inside the loop is safe
     * because the loop breaks right after.
     */
    private fun loadArtistList() {
        RetrofitClient.createApi(ArtistService::class.java)
            .getArtists(LanguageBroadcastReceiver.getLanguage(), null, null)
            .enqueue(object : ApiCallback(this) {
                override fun onSuccess(obj: JsonObject) {
                    DialogHelper.instance.showToastMessage(this@ActVideoChatBroadcastJC, JsonUtils.getString(obj, "msg", ""))
                }

                override fun onBody(obj: JsonObject) {
                    val list = JsonUtils.getStringList(obj, "artists")

                    if (list.size > 1) {
                        val size = list.size

                        // Puts the logged-in member's own artist first
                        for (i in 0 until size) {
                            if (JsonUtils.getInt(
                                    list[i],
                                    "artist_mb_no",
                                    -1
                                ) == LoginPresenter.UserSession.getUserNo()
                            ) {
                                list.add(0, list.removeAt(i))
                                break
                            }
                        }
                        artistSelection.setList(list)
                    }
                }
            })
    }

    /**
     * On API 26 and up, copies the current PiP mode into the pip state, which hides the top
     * overlay in ComposeMain, and into the menu's isPIP.
     */
    private fun ensureLiveSession() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.setPipState(this.isInPictureInPictureMode)
            binding.videoMenu.isPIP = isInPictureInPictureMode
        }
    }

    /**
     * A null preview is ignored. The view is removed from both containers first because a view can
     * have only one parent. In PiP it goes into frameContainer as it is; otherwise it is stretched
     * to fill playerContainer.
     */
    private fun attachTextureView(textureView: ImagePreviewView?) {
        textureView?.let { v ->
            binding.playerContainer.removeAllViews()
            binding.frameContainer.removeAllViews()

            if (isInPictureInPictureMode) {
                binding.frameContainer.addView(v)
            } else {
                v.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                v.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                binding.playerContainer.addView(v)
            }
        }
    }

    /**
     * Passes the result to the helper with the camera error message; only the grant path continues
     * to init through onPermissionGranted.
     */
    private fun onPermissionResult(permissions: Map<String, Boolean>) {
        permissionHelper.processResult(
            permissions,
            null,
            R.string.LIVE_CAMERA_ERROR
        ) { this.onPermissionGranted() }
    }

    /**
     * The info argument is not read; the version check gates the call into ensureLiveSession.
     */
    private fun onPipChanged(info: PictureInPictureModeChangedInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ensureLiveSession()
        }
    }

    private fun setPipState(pip: Boolean) {
        this.pip = pip
    }

    //엘범 선택
    private fun onPickPhoto() {
        pickingPhoto = true
        imagePicker
            .setType(MediaType2.PHOTO)
            .setLimit(1)
            .pick { mediaList ->
                onImagesPicked(mediaList)
            }
    }

    /**
     * An empty result leaves the current thumbnail as it is. When the first item has a real path,
     * each item with a path overwrites thumbImage, so with the limit of one the picked photo
     * becomes the thumbnail.
     */
    private fun onImagesPicked(mediaList: List<MediaData>) {
        if (mediaList.isNotEmpty()) {
            mediaList.forEach { m ->
                if (mediaList[0].realPath != null) {
                    m.realPath?.let {
                        it.path?.let { path -> this.thumbImage = path }
                    }
                }
            }
        }
    }

    /**
     * finishBroadcast runs before finish() so finishing is already true when onStop arrives, and
     * onStop does not send a second close.
     */
    private fun finishSelf() {
        finishBroadcast()
        finish()
    }

    /**
     * Clearing the path brings the placeholder back and drops the thumbnail parts from the next
     * upload.
     */
    private fun onClearCapture() {
        this.thumbImage = ""
    }

    /**
     * Bound to the CAMERA button. It acts only while video is muted, turning the camera back on,
     * and tells the menu the new mode when a socket helper exists.
     */
    private fun onStopBroadcast() {
        if (viewModel.isVideoMuted) {
            viewModel.toggleVideo()
            if (binding.videoMenu.hasSocketHelper()) binding.videoMenu.changeCameraMode(viewModel.isVideoMuted)
        }
    }

    /**
     * Bound to the VOICE button. It acts only when a socket helper exists and video is on,
     * switching to voice-only, and tells the menu the new mode.
     */
    private fun onToggleCamera() {
        if (binding.videoMenu.hasSocketHelper() && !viewModel.isVideoMuted) {
            viewModel.toggleVideo()
            binding.videoMenu.changeCameraMode(viewModel.isVideoMuted)
        }
    }

    /**
     * The launch button's gate. A title is required. With co-artists switched on, at least one
     * artist must carry the check flag, or a notice is shown and nothing starts. Only confirming
     * the final dialog calls startStream.
     */
    private fun onArtistButton() {
        if (broadcastTitle.isEmpty()) {
            DialogHelper.instance.showToastResource(this, R.string.SHARE_LIVE_NEED_ARTIST)
            return
        }
        if (artistChecked) {
            var checked = false
            for (any in artistSelection.items) {
                val artist = any as JsonObject
                if (JsonUtils.getBoolean(artist, "android_artist_check", false)) {
                    checked = true
                    break
                }
            }
            if (!checked) {
                ConfirmDialog()
                    .setTitle(getString(R.string.str_popup_herealertnotice))
                    .setConfirmText(getString(R.string.str_popup_close))
                    .show(supportFragmentManager, "videochat_popup")
                return
            }
        }
        val dialog = ImageDialog()
            .setMessage(getString(R.string.str_popup_newhere))
            .setTitle(getString(R.string.str_popup_brdalertnotice))
            .setConfirmText(getString(R.string.str_common_quit))
            .setCancelText(getString(R.string.str_common_cancel))
        dialog.setCallback(object : DialogCallback() {
            override fun onConfirm() {
                startStream()
            }
        })
        dialog.show(supportFragmentManager, "videochat_popup")
    }

    /**
     * Labels entry 0 with "(ME)" because startStream always puts the host's own artist first.
     * Before a stream with co-artists starts, artistList is empty and nothing is shown.
     */
    private fun showArtistList() {
        if (artistList.isNotEmpty()) {
            val names = ArrayList<String>()
            artistList.forEachIndexed { index, artist ->
                if (index > 0) {
                    names.add(JsonUtils.getString(artist, "artist_name", ""))
                } else {
                    names.add(JsonUtils.getString(artist, "artist_name", "") + "(ME)")
                }
            }
            DialogHelper.instance.showToastMessage(this, getString(2132017547) + ":\n" + names.joinToString(", "))
        }
    }

    /**
     * Shows a message-only dialog with a close button; no callback is set on it here.
     */
    private fun onCloseIconClick() {
        ImageDialog()
            .setMessage(getString(2132017537))
            .setHideTitle(true)
            .setConfirmText(getString(R.string.str_popup_close))
            .show(supportFragmentManager, "finish_popup")
    }

    // Reconnects once a second until the reconnect time runs out, then closes the room
    @Synchronized
    private fun scheduleRetry() {
        // The first failure opens the window. Retries are driven by state emissions rather than a
        // loop: a failure posts one attempt 1 s later, failures arriving while it is pending are
        // dropped, and retryWithDelay clears the pending flag so the next failure can post again.
        // With a 30000 ms window, a failure at 31 s since the first one goes to the close branch
        // instead.
        if (retryStartTime == 0L) {
            retryStartTime = System.currentTimeMillis()
        }
        // The window is stamped before this check, but nothing further happens once the activity
        // is destroyed.
        if (destroyed) return
        if (retryPending) return
        val diff = System.currentTimeMillis() - retryStartTime
        if (diff < retryTimeout) {
            retryPending = true
            Handler(Looper.getMainLooper()).postDelayed({
                retryWithDelay(diff)
            }, 1000L)
        } else {
            // When the window runs out, the room is closed with a cue, the session is stopped and
            // the channel deleted, and a dialog whose confirm finishes the activity is shown.
            binding.videoMenu.setLog("RETRY FINISH")
            lifecycleScope.launch {
                viewModel.sendCueData("close") {
                    viewModel.stopSession()
                    finishBroadcast()

                    val dialog = ConfirmDialog()
                        .setTitle(getString(R.string.str_video_notice))
                        .setConfirmText(getString(R.string.str_popup_close))
                    dialog.setCallback(object : DialogCallback() {
                        override fun onConfirm() {
                            finish()
                        }
                    })
                    dialog.show(supportFragmentManager, "onClose_popup")
                }
            }
        }
    }

    /**
     * diff is the elapsed time when the retry was scheduled and is only logged. A window reset by
     * a CONNECTED state in the meantime makes this a no-op.
     */
    private fun retryWithDelay(diff: Long) {
        if (destroyed) return

        if (retryStartTime <= 0) return

        binding.videoMenu.setLog("RETRY : $diff")

        // The session is released and started again from scratch for the current orientation
        // before streaming resumes; clearing retryPending last lets the next failure schedule
        // another attempt.
        viewModel.release()
        viewModel.start(this, this.resources.configuration.orientation)
        viewModel.startStream()
        retryPending = false
    }

    /**
     * Effectively runs once. Every call sets finishing, but only the first call with a known
     * channel sends deleteLiveChannel; later calls, or calls before any channel exists, return
     * early.
     */
    fun finishBroadcast() {
        if (channelName.isEmpty() || finishing) {
            this.finishing = true
            return
        }
        this.finishing = true
        RetrofitClient.createApi(ChatService::class.java)
            .deleteLiveChannel(channelName)
            .enqueue(ApiCallback(this))
    }

    /**
     * Unknown actions are ignored, and null is returned in every case. Each branch casts obj[0] to
     * the type it expects.
     */
    override fun dispatchAction(action: String, vararg obj: Any?): Any? {
        when (action) {
            "FunFitMode" -> {
                // Switches the session between FIT and FILL, then re-lays out for the current
                // orientation because fitMode changes the portrait constraints.
                fitMode = obj[0] as Boolean
                if (fitMode) {
                    viewModel.setAspectMode(BroadcastConfiguration.AspectMode.FIT)
                } else {
                    viewModel.setAspectMode(BroadcastConfiguration.AspectMode.FILL)
                }
                applyOrientation(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            }

            "FunRoomCount" -> lifecycleScope.launch {
                // Assigned inside a lifecycleScope coroutine, which runs on the main dispatcher,
                // so the Compose state is written on the main thread.
                roomCount = obj[0] as String
            }

            "FunCapture" -> showCapture(obj[0] as String)
        }
        return null
    }

    /**
     * Takes the place of SettingUI once cameraChat is false and draws an empty full-size area.
     */
    @Composable
    fun BroadcastUI() {
        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        }
    }

    /**
     * While video is muted, a solid background and VideoChatBackground fill in for the camera. In
     * PiP nothing but the background is drawn. Otherwise it shows the top bar, a close icon during
     * setup only, the title row, and then the settings or broadcast area.
     */
    @Composable
    fun ComposeMain() {
        Box(
            Modifier
                .fillMaxSize()
                .background(if (viewModel.isVideoMuted) ColorPalette.primaryVariant else Color.Transparent)
        ) {
            if (viewModel.isVideoMuted) {
                VideoChatBackground(portrait, fitMode, creatorImageUrl)
            }
            Column(Modifier.fillMaxSize()) {
                if (!pip) {
                    VideoChatTopBar(
                        creatorImageUrl,
                        artistImageUrl,
                        creatorName,
                        artistList,
                        broadcastTitle,
                        participateType,
                        cameraChat,
                        roomCount,
                        false,
                        viewModel.getElapsedTime(),
                        { showArtistList() },
                        { handleBackPressed() },
                        Modifier
                    )
                    // Dark colors suit the solid voice-only background, while white stays readable
                    // over the camera preview.
                    var borderColor = Color(0xFF5A5A5A)
                    var textColor = Color.Black
                    var hintColor = Color(0xFF767676)
                    if (!viewModel.isVideoMuted) {
                        borderColor = Color.White
                        textColor = Color.White
                        hintColor = Color.White
                    }
                    if (cameraChat) {
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .padding(end = 20.dp),
                            horizontalArrangement = Arrangement.End
                        ) {
                            Image(
                                painterResource(2131230947),
                                "",
                                Modifier
                                    .size(40.dp)
                                    .padding(4.dp)
                                    .clickableOnce { onCloseIconClick() },
                                colorFilter = ColorFilter.tint(textColor)
                            )
                        }
                    }
                    // Once streaming starts, height(0) collapses the title row while keeping it in
                    // the composition; the title itself lives in broadcastTitle.
                    Row(
                        Modifier
                            .then(if (cameraChat) Modifier else Modifier.height(0.dp))
                            .padding(start = 20.dp, top = 9.dp, end = 20.dp)
                            .fillMaxWidth()
                            .border(1.dp, borderColor, RoundedCornerShape(10.dp))
                            .padding(horizontal = 16.dp, vertical = 20.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        CText(stringResource(2132018086), color = textColor, fontSize = 14.dp2sp())
                        CEditText(
                            broadcastTitle,
                            Modifier
                                .fillMaxWidth()
                                .padding(start = 10.dp),
                            { broadcastTitle = it },
                            placeholder = stringResource(2132017351),
                            fontSize = 14.dp2sp(),
                            singleLine = true,
                            maxLines = 1,
                            textColor = hintColor,
                            placeholderColor = hintColor
                        )
                    }
                    if (cameraChat) {
                        SettingUI()
                    } else {
                        BroadcastUI()
                    }
                }
            }
        }
    }

    /**
     * Three controls in a row: VOICE, the launch image and CAMERA. The mode currently in use is
     * drawn in the accent color, VOICE while muted and CAMERA while video is on. SettingUI passes
     * its hint color as textColor.
     */
    @Composable
    fun LauncherUI(textColor: Color) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(top = 30.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                Modifier
                    .wrapContentSize()
                    .clickableOnce { onToggleCamera() },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    painterResource(2131231341),
                    "",
                    Modifier
                        .size(56.dp)
                        .background(
                            if (!viewModel.isVideoMuted) Color(0xFF929292) else ColorPalette.accent,
                            CircleShape
                        )
                        .padding(19.dp),
                    tint = Color.White
                )
                CText("VOICE", Modifier.padding(top = 5.dp), color = textColor, fontSize = 12.dp2sp())
            }
            Image(
                painterResource(2131231408),
                "",
                Modifier
                    .padding(start = 25.dp)
                    .size(80.dp)
                    .clickableOnce { onArtistButton() }
            )
            Column(
                Modifier
                    .wrapContentSize()
                    .padding(start = 25.dp)
                    .clickableOnce { onStopBroadcast() },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    painterResource(2131231340),
                    "",
                    Modifier
                        .size(56.dp)
                        .background(
                            if (viewModel.isVideoMuted) Color(0xFF929292) else ColorPalette.accent,
                            CircleShape
                        )
                        .padding(19.dp),
                    tint = Color.White
                )
                CText("CAMERA", Modifier.padding(top = 5.dp), color = textColor, fontSize = 12.dp2sp())
            }
        }
        CText(
            stringResource(2132017543),
            Modifier
                .fillMaxWidth()
                .padding(top = 30.dp, bottom = 30.dp),
            color = textColor,
            fontSize = 12.dp2sp(),
            textAlign = TextAlign.Center
        )
    }

    /**
     * One of three switches that act as a radio group over participateType. A switch shows checked
     * when its type matches, and turning the checked one off is ignored, so one always stays on.
     * Example: with participateType 1, turning on switch 3 sets it to 3, and turning switch 3 off
     * leaves it at 3.
     */
    @Composable
    fun OpenRangeMenu(type: Int, title: String, desc: String, modifier: Modifier = Modifier) {
        var titleColor = Color.Black
        var descColor = Color(0xFF767676)
        if (!viewModel.isVideoMuted) {
            titleColor = Color.White
            descColor = Color.White
        }
        Column(modifier) {
            Row {
                Column(
                    Modifier
                        .weight(1f)
                        .padding(end = 30.dp)
                ) {
                    CText(title, color = titleColor, fontSize = 14.dp2sp())
                    CText(desc, Modifier.padding(top = 10.dp), color = descColor, fontSize = 8.dp2sp())
                }
                Switch(
                    checked = type == participateType,
                    onCheckedChange = { checked ->
                        if (checked) {
                            participateType = type
                        }
                    },
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = Color.White,
                        checkedTrackColor = colorResource(2131100432),
                        uncheckedThumbColor = Color.White,
                        uncheckedTrackColor = Color(0xFF929292)
                    )
                )
            }
        }
    }

    /**
     * The form area scrolls inside a column with weight 1, so LauncherUI stays pinned below it
     * whatever the form's length.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun SettingUI() {
        var borderColor = Color(0xFF5A5A5A)
        var textColor = Color.Black
        var hintColor = Color(0xFF767676)
        if (!viewModel.isVideoMuted) {
            borderColor = Color.White
            textColor = Color.White
            hintColor = Color.White
        }
        Column(Modifier.padding(start = 20.dp, top = 10.dp, end = 20.dp)) {
            Column(
                Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .border(1.dp, borderColor, RoundedCornerShape(10.dp))
                        .padding(horizontal = 16.dp, vertical = 20.dp)
                ) {
                    OpenRangeMenu(1, stringResource(2132018089), stringResource(2132017540))
                    OpenRangeMenu(
                        2,
                        stringResource(2132018073),
                        stringResource(2132017573),
                        Modifier.padding(top = 9.dp)
                    )
                    OpenRangeMenu(
                        3,
                        stringResource(2132018074),
                        stringResource(2132017542),
                        Modifier.padding(top = 9.dp)
                    )
                }
                // The whole card opens the picker; when a thumbnail is set, its corner icon clears
                // it instead.
                Column(
                    Modifier
                        .padding(top = 10.dp)
                        .defaultMinSize(minHeight = 115.dp)
                        .fillMaxWidth()
                        .border(1.dp, borderColor, RoundedCornerShape(10.dp))
                        .padding(horizontal = 20.dp, vertical = 20.dp)
                        .clickableOnce { onPickPhoto() }
                ) {
                    Row {
                        Column(Modifier.weight(1f)) {
                            CText(stringResource(2132018030), color = textColor, fontSize = 14.dp2sp())
                            CText(stringResource(2132017576), color = hintColor, fontSize = 8.dp2sp())
                        }
                        if (thumbImage.isEmpty()) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Image(
                                    painterResource(2131231116),
                                    "",
                                    Modifier.size(60.dp),
                                    colorFilter = ColorFilter.tint(borderColor)
                                )
                                CText(
                                    stringResource(2132017556),
                                    Modifier.padding(top = 4.dp),
                                    color = textColor,
                                    fontSize = 12.dp2sp()
                                )
                            }
                        } else {
                            Box(contentAlignment = Alignment.TopEnd) {
                                AsyncImage(
                                    ImageRequest.Builder(LocalContext.current)
                                        .data(File(thumbImage))
                                        .crossfade(true)
                                        .build(),
                                    "",
                                    Modifier
                                        .size(109.dp, 75.dp)
                                        .clip(RoundedCornerShape(8.dp)),
                                    contentScale = ContentScale.Crop,
                                )
                                Icon(
                                    painterResource(2131231286),
                                    "",
                                    Modifier
                                        .size(24.dp)
                                        .clickableOnce { onClearCapture() },
                                    tint = Color.Unspecified
                                )
                            }
                        }
                    }
                }
                // The co-artist card appears only when artistSelection has items, which
                // loadArtistList stores only when more than one artist was returned.
                val artists = artistSelection.rememberItems()
                if (artists.isNotEmpty()) {
                    Column(
                        Modifier
                            .padding(top = 10.dp)
                            .fillMaxWidth()
                            .border(1.dp, borderColor, RoundedCornerShape(10.dp))
                            .padding(vertical = 20.dp)
                    ) {
                        Row {
                            Column(
                                Modifier
                                    .weight(1f)
                                    .padding(start = 20.dp)
                            ) {
                                CText(stringResource(2132017553), color = textColor, fontSize = 14.dp2sp())
                                CText(stringResource(2132017555), color = hintColor, fontSize = 8.dp2sp())
                            }
                            // Flips co-artist mode. Chip flags stay on the JSON objects while it
                            // is off, but startStream and onArtistButton read them only while it
                            // is on.
                            Switch(
                                checked = artistChecked,
                                onCheckedChange = { artistChecked = !artistChecked },
                                modifier = Modifier.padding(end = 20.dp),
                                colors = SwitchDefaults.colors(
                                    checkedThumbColor = Color.White,
                                    checkedTrackColor = colorResource(2131100432),
                                    uncheckedThumbColor = Color.White,
                                    uncheckedTrackColor = Color(0xFF929292)
                                )
                            )
                        }
                        Logger.d("KDS3393_TEST_me = " + LoginPresenter.UserSession.getUserJson(this@ActVideoChatBroadcastJC))
                        if (artistChecked) {
                            FlowRow(Modifier.padding(horizontal = 15.dp)) {
                                // Every artist, the host's own entry included, gets a chip. Local
                                // state keyed on the object is seeded from its flag, and each
                                // click writes both, so the chip recolors and the flag is ready
                                // for startStream and onArtistButton.
                                artists.forEach { artist ->
                                    var checked by remember(artist) {
                                        mutableStateOf(JsonUtils.getBoolean(artist, "android_artist_check", false))
                                    }
                                    CText(
                                        JsonUtils.getString(artist, "artist_name", ""),
                                        Modifier
                                            .padding(5.dp)
                                            .clickableOnce {
                                                checked = !checked
                                                artist.addProperty("android_artist_check", checked)
                                            },
                                        color = if (checked) colorResource(2131100432) else textColor,
                                        fontSize = 12.dp2sp()
                                    )
                                }
                            }
                        }
                    }
                }
            }
            LauncherUI(hintColor)
        }
    }

    /**
     * Stays false until finishBroadcast runs; onStop reads it to tell a deliberate exit apart from
     * the app going to the background.
     */
    private var finishing = false

}
