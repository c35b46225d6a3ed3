package com.bratalia.pocketdols.chat.videochat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.amazonaws.ivs.broadcast.BroadcastException
import com.google.gson.JsonObject
import com.bratalia.pocketdols.BuildConfig
import com.bratalia.pocketdols.R
import app.bottomsheet.DialogCallback
import kotlinx.coroutines.launch
import menu.optionButtons
import timber.log.Timber
import app.views.compose.ColorPalette
import ui.Text
import ui.clickableNoRipple
import ui.textSp
import app.layout.JsonUtils
import live.broadcast.LiveBroadcastViewModel

class ActVideoChatBroadcastJC : ActVideoChatBroadcast() {

    private var portrait: Boolean = false

    override val pageName: String
        get() {
            return javaClass.simpleName
        }
    private lateinit var bindingOf: ActLiveBroadcastBinding
    private lateinit var viewModelOf: LiveBroadcastViewModel

    /**
     * The getter ignores the backing field and always asks broadcastView. Reading it before
     * bindingOf is initialised throws.
     */
    private var isFitModeOf: Boolean = false
        get() {
            return bindingOf.broadcastView.isFitMode()
        }
    override var isFullHDModeOf: Boolean
        get() = bindingOf.broadcastView.isFullHDMode()
        set(value) {
            bindingOf.broadcastView.updateMode(value)
        }

    override var isPublishingOf: Boolean
        get() = bindingOf.broadcastView.isPublishing()
        set(value) {

            bindingOf.broadcastView.updateMode(value)
        }
    override var isVoiceModeOf: Boolean
        get() = bindingOf.broadcastView.isVoiceMode()
        set(value) {
            bindingOf.broadcastView.updateMode(value)
        }

    override lateinit var resultCompose: ActivityResultLauncher<Intent>

    var showLayout = true


    override var isStartSetup = false

    override var isArtistRefsInitialReady: Boolean = false

    override var isNeedOrientationRotate = false

    /**
     * Confirming this dialog delegates to onDialogConfirmed.
     */
    private val confirmCallback = object : DialogCallback() {
        override fun onConfirm() {
            onDialogConfirmed()
        }
    }

    /**
     * Confirming this dialog closes the activity.
     */
    private val finishCallback = object : DialogCallback() {
        override fun onConfirm() {
            finish()
        }
    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun SettingUI(artists: SnapshotStateList<JsonObject>) {
        Box(modifier = Modifier.fillMaxSize()) {
            ConstraintLayout(modifier = Modifier.fillMaxSize()) {

                val (topRefs, contentRef) = createRefs()
                /* topUI */
                if (!isFitModeOf || !bindingOf.broadcastView.isVoiceMode()) {
                    Text(text = stringResource(R.string.label_artist_add0),

                        fontSize = textSp(12),
                        modifier = Modifier
                            .background(
                                Color.Black,
                                RoundedCornerShape(50)
                            )
                            .padding(horizontal = 42.dp, vertical = 14.dp)
                            .constrainAs(topRefs) {
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                top.linkTo(parent.top, 50.dp)
                            }
                            .clickableNoRipple(onClick = { onFinishRequested() })
                    )

                }

                if (!isFitModeOf || !bindingOf.broadcastView.isVoiceMode()) {
                    optionButtons(
                        modifier = Modifier.constrainAs(contentRef) {
                            end.linkTo(parent.end, 20.dp)
                            // In fit mode the buttons drop to 50 dp, level with the top label.
                            // Otherwise they sit 20 dp from the top.
                            if (isFitModeOf) top.linkTo(parent.top, 50.dp) else top.linkTo(
                                parent.top, 20.dp
                            )
                        }, this@ActVideoChatBroadcastJC,
                        false,
                        bindingOf.broadcastView.isVoiceMode(),
                        isFitModeOf,
                        viewModelOf,
                        onCamera = {
                            if (bindingOf.broadcastView.isFitMode()) {
                                bindingOf.broadcastView.setAudioOnly(viewModelOf.isAudioOnly())
                                viewModelOf.requestMode(if (viewModelOf.isAudioOnly()) "voice" else "camera")
                            }
                        }
                    ) {
                        bindingOf.broadcastView.setShow(it)
                        // The orientation is re-read after every show/hide change, so portrait
                        // reflects the screen at that moment.
                        portrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                    }
                }
            }

            Column {
                FlowRow {
                    artists.forEachIndexed { index, json ->
                        val name = JsonUtils.getString(json, "artist_name", "")
                        // Only the first chip gets 5 dp of extra end space. Its "ME" badge uses
                        // the same offset, so the badge overhangs the chip's top-right corner
                        // without touching the next chip.
                        val endPadding = (if (index == 0) 5 else 0).dp
                        var borderColor = Color(0xFF999999)
                        var backgroundColor = Color(0)
                        var textColor = Color(0xFF999999)
                        // the first entry is the current user
                        if (index == 0) {
                            borderColor = ColorPalette.primary
                            textColor = ColorPalette.primary
                        } else if (JsonUtils.getBoolean(json, "android_artist_check", false)) {
                            borderColor = ColorPalette.primary
                            backgroundColor = ColorPalette.primary
                            textColor = ColorPalette.secondary
                        } else if (!viewModelOf.isAudioOnly()) {
                            borderColor = ColorPalette.secondary
                            textColor = ColorPalette.secondary
                        }
                        Box(
                            contentAlignment = Alignment.TopEnd,
                            modifier = Modifier.clickable {
                                // Index 0 is the current user's own chip, so only the other
                                // artists can be toggled on or off.
                                if (index > 0) {
                                    json.addProperty(
                                        "android_artist_check",
                                        !JsonUtils.getBoolean(json, "android_artist_check", false)
                                    )
                                    // Changing a property inside json does not change the list
                                    // itself. Putting a freshly parsed copy in its place gives the
                                    // snapshot list a new element, and that structural change is
                                    // what the list tracks.
                                    val updated = JsonUtils.parse(json.toString())
                                    if (updated != null) {
                                        artistSelection.replace(json, updated)
                                    }
                                }
                            }
                        ) {
                            Box(
                                contentAlignment = Alignment.Center,
                                modifier = Modifier
                                    .height(32.dp)
                                    .padding(top = 5.dp, end = 5.dp + endPadding)
                                    .widthIn(min = 40.dp)
                                    .border(1.dp, borderColor, RoundedCornerShape(10.dp))
                                    .background(backgroundColor, RoundedCornerShape(10.dp))
                                    .padding(horizontal = 10.dp)
                            ) {
                                Text(
                                    text = name,
                                    color = textColor,
                                    fontSize = textSp(14)
                                )
                            }
                            if (index == 0) {
                                Text(
                                    text = "ME",
                                    fontSize = textSp(8),
                                    color = Color.Black,
                                    modifier = Modifier
                                        .padding(end = endPadding)
                                        .background(ColorPalette.primary, RoundedCornerShape(10.dp))
                                        .padding(start = 6.dp, top = 4.dp, end = 6.dp, bottom = 2.dp)
                                )
                            }
                        }
                    }
                }
            }
        }
    }


    override fun stopFitPlay(isStop: Boolean) {


    }

    override fun setUIPadding(data: IntArray?) {


    }

    override fun toggleEnd() {


    }

    override fun setUIWatchLive(b: Boolean) {


    }

    override fun setDevicePublication(b: Boolean) {


    }

    override fun onFitWaitButton(b: Boolean) {


    }

    /**
     * registerForActivityResult must be called before the activity reaches STARTED, or it throws.
     * The launcher reports only the result code and the optional data.
     */
    override fun getResultCompose(callback: (Int, Intent?) -> Unit): ActivityResultLauncher<Intent> {
        return registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback { result: ActivityResult ->
                callback(result.resultCode, result.data)
            }
        )
    }

    override fun openBroadcast(canopusUrl: String?, streamKey: String?) {
        // If either credential is null, a dialog is shown whose button finishes the activity. The
        // early return keeps null values out of setupSession.
        if (canopusUrl == null || streamKey == null) {
            FActionBar.showMessageDialog(
                this,
                -1,
                "Error",
                "Invalid credentials",
                false,
                null,
                null,
                DialogInterface.OnClickListener { _: DialogInterface?, i: Int -> finish() })
            return
        }
        try {
            portrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            bindingOf.broadcastView.setupSession(canopusUrl, streamKey)
        } catch (exception: BroadcastException) {
            setLog(
                "Exception:" + exception.detail
            )
        }
    }

    override fun setSettingViewAngle(
        preview: View,
        left: Float,
        top: Float
    ) {

        // The preview moves to the given position and is reset to full scale at the same time. The
        // end listener does nothing.
        preview.animate()
            .x(left)
            .y(top)
            .scaleX(1f)
            .scaleY(1f)
            .setListener(object : AnimatorListenerAdapter() {

                override fun onAnimationEnd(animation: Animator) {

                }
            })
            .start()
    }

    override fun setDevicePrivate(
        b: Boolean
    ) {

        lifecycleScope.launch {


        }

    }

    override fun startBroadcast() {
        cameraPermissionWatch( {

        }) {
            lifecycleScope.launch {
                // Each broadcast error type is logged as it arrives. The collection lasts until
                // lifecycleScope is cancelled when the activity is destroyed.
                bindingOf.broadcastView.errors.collect { type ->
                    bindingOf.broadcastView.setLog("Error : $type")
                }
            }
            lifecycleScope.launch {

                // Debug builds only: this logs the first player's state once per second. The loop
                // ends only when lifecycleScope is cancelled.
                if(BuildConfig.DEBUG){
                    while (true) {
                        Timber.d("AmazaonIVS CurrentState = ${
                            viewModelOf.fitPlayer1.getIVSPlayerState()
                        } || is playing = ${viewModelOf.fitPlayer1.isPlaying()}")
                        kotlinx.coroutines.delay(1000)
                    }
                }


            }


        }

    }



    override fun setOrientation() {

        // Portrait loads the landscape layout, and any other orientation loads the default layout.
        // Audio-only mode keeps the current layout and leaves isNeedOrientationRotate unchanged.
        if(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
            if(!viewModelOf.isAudioOnly()){
                isNeedOrientationRotate = true
                setContentView(com.bratalia.pocketdols.R.layout.layout_video_chat_play_landscape)
            }
            Intent(this, ActVideoChatBroadcast::class.java).also {

                if(!MemberInfo.instance.isFullMember){
                    it.putExtra("pause", false)
                }
                // getInstance is force-unwrapped, so a null application instance throws here.
                FASApplication.getInstance!!.currentActivity = this

            }
            return
        }else{
            if(!viewModelOf.isAudioOnly()) {
                isNeedOrientationRotate = true
                setContentView(com.bratalia.pocketdols.R.layout.layout_video_chat_play)
            }
            Intent(this, ActVideoChatBroadcast::class.java).also {

                if(!MemberInfo.instance.isFullMember){
                    it.putExtra("pause", false)
                }
                FASApplication.getInstance!!.currentActivity = this

            }
            return
        }
    }

    override fun setLog(log: String?) {

    }

    override fun onError(exception: BroadcastException) {

        // Every broadcast error shows the exception detail in a dialog that finishes the activity
        // when its button is pressed.
        FActionBar.showMessageDialog(
            this,
            -1,
            "Error",
            exception.detail,
            false,
            null,
            null,
            DialogInterface.OnClickListener { _: DialogInterface?, i: Int -> finish() })
    }

    override fun getSelfChatInfo(item: String?) {


    }

    override fun onFitGetStatus(byteArray : ByteArray?) {

        // byteArray must not be null, because the !! throws. The bytes are decoded with the
        // platform default charset, which is UTF-8 on Android.
        val payResponse = JsonUtils.parse(
            String(
                byteArray!!
            )
        )

        // Audio-only checks only that "data" is "1". Video mode first requires "code" to be 0: any
        // other code is handed to broadcast and the method stops, and only then is "data" checked.
        if (viewModelOf.isAudioOnly()) {
            if (JsonUtils.getString(payResponse, "data", "") != "1") {
                // Closing the alert ends the activity with its exit transition.
                FASUtil.alert(this, AppGlobalManager.getResources().getString(R.string.msg_involve_chat), DialogInterface.OnClickListener { dialog13: DialogInterface?, which4: Int ->
                    supportFinishAfterTransition()
                })
                return
            }
        } else {
            if (JsonUtils.getInt(payResponse,"code", -1) != 0) {
                broadcast(payResponse)
                return
            }
            if (JsonUtils.getString(
                    payResponse,
                    "data",
                    ""
                ) != "1"
            ) {
                FASUtil.alert(
                    this,
                    AppGlobalManager.getResources().getString(R.string.msg_artist_not_enter_yet),
                    { dialog, which -> supportFinishAfterTransition() }
                )
                return
            }
        }
        // This is reached only when "data" is "1", and in video mode also when "code" is 0. Only
        // video mode passes the response on to broadcast.
        viewModelOf.setFitPlayMode(viewModelOf.isAudioOnly())
        if (viewModelOf.isAudioOnly()) {

        } else {
            broadcast(payResponse)
        }
    }
}
