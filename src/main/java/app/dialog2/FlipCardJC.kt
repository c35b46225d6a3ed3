package app.dialog2

import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.layout.JsonUtils
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.bratalia.pocketdols.R
import com.google.gson.JsonObject
import java.io.File

/**
 * Holds the animations of one flip. Getters return the value at the moment of the call, so reading
 * them inside a layer block follows the animation frame by frame.
 */
class TransitionData(
    private val rotationState: State<Float>,
    private val animateFrontState: State<Float>,
    private val animateBackState: State<Float>,
) {
    val rotation: Float get() = rotationState.value
    val animateFront: Float get() = animateFrontState.value
}

/**
 * A half-width card whose Y rotation follows a Front/Back transition. Tapping it does not flip it.
 * The tap only asks the caller, through onRotate, to switch sides: the card flips once the caller
 * passes the opposite value back in as isBack.
 */
@Composable
fun flipCard(
    isBack: Boolean,
    isSolid: Boolean,
    modifier: Modifier = Modifier,
    onRotate: (Boolean) -> Unit,
    photoData: JsonObject? = null,
    backImageRes: Int,
) {
    // isBack picks the target state of the shared transition that drives rotation and both alphas.
    val transitionData = updateTransitionData(if (isBack) CameraFacing.Back else CameraFacing.Front)
    val surface = MaterialTheme.colorScheme.surface
    // Non-solid borders take the surface color, the same as the card container, so only solid
    // cards show a distinct border.
    val borderColor = if (isSolid) colorResource(R.color.dlg_input_ok_selected) else surface
    Card(
        // The card takes half of the width allowed by the caller's modifier.
        modifier = modifier
            .fillMaxWidth(0.5f)
            .graphicsLayer {
                rotationY = transitionData.rotation
                // 8 x density softens the perspective while the card turns about Y.
                cameraDistance = 8 * density
            }
            .clickable { onRotate(!isBack) },
        colors = CardDefaults.cardColors(containerColor = surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
        border = BorderStroke(2.dp, borderColor),
    ) {
        if (isBack) {
            val path = JsonUtils.getString(photoData, "android_file_path", "")
            // An empty path falls to the default image below. The literal "error" shows the same
            // resource that serves as the loading placeholder.
            if (path.isNotEmpty()) {
                if (path == "error") {
                    Image(
                        painter = painterResource(R.drawable.concert_group_placeholder),
                        contentDescription = "",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit,
                    )
                } else {
                    // The photo is loaded from the local file with a crossfade, and the
                    // placeholder shows until it arrives. It is turned a further 180 degrees:
                    // inside a card already at 180, the two turns add to 360, so it reads unmirrored.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(File(path))
                            .crossfade(true)
                            .placeholder(R.drawable.concert_group_placeholder)
                            .build(),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxSize()
                            .graphicsLayer { rotationY = 180f },
                        contentScale = ContentScale.FillBounds,
                    )
                }
            } else {
                Image(
                    painter = painterResource(R.drawable.photo_card_empty),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit,
                )
            }
        } else {
            // On the front side the image's own alpha and rotation follow the transition, on top
            // of the card's rotation.
            Image(
                painter = painterResource(backImageRes),
                contentDescription = "",
                modifier = Modifier
                    .graphicsLayer {
                        alpha = transitionData.animateFront
                        rotationY = transitionData.rotation
                    }
                    .fillMaxSize(),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop,
            )
        }
    }
}

/**
 * Builds one transition over CameraFacing and derives three floats from it, each on a 500 ms
 * tween so they start and finish together. Front maps to rotation 0, front alpha 1 and back alpha
 * 0; Back maps to 180, 0 and 1.
 */
@Composable
private fun updateTransitionData(cameraFacing: CameraFacing): TransitionData {
    val transition: Transition<CameraFacing> = updateTransition(cameraFacing, label = "")
    val rotation = transition.animateFloat(transitionSpec = { tween(500) }, label = "") { state ->
        when (state) {
            CameraFacing.Front -> 0f
            CameraFacing.Back -> 180f
        }
    }
    val animateFront = transition.animateFloat(transitionSpec = { tween(500) }, label = "") { state ->
        when (state) {
            CameraFacing.Front -> 1f
            CameraFacing.Back -> 0f
        }
    }
    val animateBack = transition.animateFloat(transitionSpec = { tween(500) }, label = "") { state ->
        when (state) {
            CameraFacing.Front -> 0f
            CameraFacing.Back -> 1f
        }
    }
    // Remembered per Transition; its getters read the animated values on every call.
    return remember(transition) { TransitionData(rotation, animateFront, animateBack) }
}
