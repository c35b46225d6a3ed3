package app.landalin

import android.os.Environment
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.layout.DateFormats
import app.layout.MediaSaver
import app.layout.PhotoCapture
import app.ui.recycler.BaseActivity
import app.views.compose.ColorPalette
import app.views.compose.clickableOnce
import com.bratalia.pocketdols.AppConfig
import java.io.File
import java.util.TimeZone
import live.broadcast.LiveBroadcastViewModel

/**
 * Column of round option buttons. When compact is false it shows the video, flip and audio
 * buttons (these need a viewModel) and a capture button; when compact is true a single help
 * button. It also shows the alarm button, which asks onShowChanged for the opposite of
 * notifyEnabled, unless videoMuted and notifyEnabled are both true.
 */
@Composable
fun VideoChatMenu(
    modifier: Modifier,
    act: BaseActivity,
    compact: Boolean = false,
    notifyEnabled: Boolean = false,
    videoMuted: Boolean = false,
    viewModel: LiveBroadcastViewModel? = null,
    onHelpDone: (() -> Unit)? = null,
    onCameraSwitched: ((Boolean) -> Unit)? = null,
    onShowChanged: ((Boolean) -> Unit)? = null
) {
    val palette = ColorPalette
    Column(modifier) {
        if (!compact) {
            // Without a viewModel, the video, flip and audio buttons are all left out.
            if (viewModel != null) {
                RoundButton(if (viewModel.isVideoMuted) 2131231340 else 2131231341, palette.secondary, palette.onSecondary) {
                    viewModel.setVideoMuted(viewModel.toggleVideo())
                    onHelpDone?.invoke()
                }
                // The flip button shows only while video is on; its colours swap with the camera.
                if (!viewModel.isVideoMuted) {
                    val back = viewModel.isBackCamera()
                    RoundButton(2131231409, if (!back) palette.pink else palette.onSecondary,
                        if (!back) palette.onSecondary else palette.pink) {
                        // isBackCamera is read when the switch is done, so it reports the new side.
                        viewModel.switchCameraDirection(act) { onCameraSwitched?.invoke(viewModel.isBackCamera()) }
                    }
                }
                RoundButton(2131231410, if (viewModel.isAudioMuted) palette.pink else palette.onSecondary,
                    if (viewModel.isAudioMuted) palette.onSecondary else palette.pink) {
                    viewModel.toggleAudio()
                }
            }
            RoundButton(2131231396, palette.onSecondary, palette.pink) { captureScreen(act) }
        } else {
            RoundButton(2131231324, palette.onSecondary, palette.pink) { act.logEvent("FunHelpDialog") }
        }
        // Hidden only when videoMuted and notifyEnabled are both true.
        if (!videoMuted || !notifyEnabled) {
            RoundButton(2131231395, if (notifyEnabled) palette.pink else palette.onSecondary,
                if (notifyEnabled) palette.onSecondary else palette.pink) {
                onShowChanged?.invoke(!notifyEnabled)
            }
        }
    }
}

/** A 48 dp round button 10 dp below the one above it; repeated taps within 300 ms are dropped. */
@Composable
private fun RoundButton(icon: Int, tint: androidx.compose.ui.graphics.Color, background: androidx.compose.ui.graphics.Color, onClick: () -> Unit) {
    Icon(
        painterResource(icon), "",
        Modifier.padding(top = 10.dp).size(48.dp).background(background, CircleShape).padding(10.dp)
            .clickableOnce(throttleMs = 300, onClick = onClick),
        tint = tint
    )
}

/**
 * Saves the screen as pocketdols_live_capture_<yyyyMMddHHmmss>.jpg in Downloads (two captures in
 * the same second share a name), then has the media scanner index it and logs FunCapture.
 */
private fun captureScreen(act: BaseActivity) {
    val timestamp = DateFormats.instance.formatMillisInZone(System.currentTimeMillis(), "yyyyMMddHHmmss", TimeZone.getDefault().id)
    val externalFile = AppConfig.getExternalFile(Environment.DIRECTORY_DOWNLOADS, "pocketdols_live_capture_$timestamp.jpg")
    PhotoCapture.instance.captureToFile(act, act.window.decorView, externalFile) { savedFile ->
        // A null file means nothing is scanned or logged.
        (savedFile as File?)?.let {
            MediaSaver.scanFile(act, it.path)
            act.logEvent("FunCapture", it.path)
        }
    }
}
