@file:JvmName("ComposeModifierKt")

package app.views.compose

import android.graphics.BlurMaskFilter
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Wraps a clickable in a composed modifier so each element that uses it keeps its own remembered
 * interaction source. With indicationEnabled false no press indication is drawn.
 */
fun Modifier.click(
    enabled: Boolean = true,
    indicationEnabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit,
): Modifier = composed {
    // created on first composition only, so press state is not lost between frames
    val interactionSource = remember { MutableInteractionSource() }
    clickable(interactionSource, if (indicationEnabled) LocalIndication.current else null, enabled, onClickLabel, role, onClick)
}

/**
 * Like click, but drops repeated clicks that arrive within throttleMs of the last accepted click.
 */
fun Modifier.clickableOnce(
    enabled: Boolean = true,
    indicationEnabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    throttleMs: Int = 1000,
    onClick: () -> Unit,
): Modifier = composed {
    // Seeding with now - throttleMs lets the first click pass.
    var lastClickTime by remember { mutableLongStateOf(System.currentTimeMillis() - throttleMs) }
    val interactionSource = remember { MutableInteractionSource() }
    val indication = if (indicationEnabled) LocalIndication.current else null
    // Rebuilt when throttleMs or onClick changes; the stored last-click time survives.
    val throttledClick = remember(throttleMs, onClick) {
        {
            // The comparison is strict: throttleMs 1000 and the last click at 5000 drop a click at
            // 6000 and let one at 6001 run. The time is stored before onClick runs.
            if (System.currentTimeMillis() - lastClickTime > throttleMs) {
                lastClickTime = System.currentTimeMillis()
                onClick()
            }
        }
    }
    this.then(Modifier.clickable(interactionSource, indication, enabled, onClickLabel, role, throttledClick))
}

/**
 * Draws a shadow of the shape's outline behind the content, shifted by the offsets and grown by
 * spread (to the right and downward: the outline is anchored at the top-left).
 */
fun Modifier.dropShadow(
    shape: Shape,
    color: Color = Color.Black.copy(alpha = 0.25f),
    blur: Dp = 4.dp,
    offsetY: Dp = 4.dp,
    offsetX: Dp = 0.dp,
    spread: Dp = 0.dp,
): Modifier = drawBehind {
    val outline = shape.createOutline(
        Size(size.width + spread.toPx(), size.height + spread.toPx()), layoutDirection, this
    )
    val paint = Paint()
    paint.color = color
    // BlurMaskFilter rejects a radius of zero or less
    if (blur.toPx() > 0f) {
        paint.asFrameworkPaint().maskFilter = BlurMaskFilter(blur.toPx(), BlurMaskFilter.Blur.NORMAL)
    }
    drawIntoCanvas { canvas ->
        canvas.save()
        canvas.translate(offsetX.toPx(), offsetY.toPx())
        canvas.drawOutline(outline, paint)
        canvas.restore()
    }
}
