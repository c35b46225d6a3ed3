/*
 * Draws the back-arrow icon, tinted with the given color, as a composable lambda object.
 */
package app.views.compose

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

internal class BackIconContent(
    private val tint: Color,
) : @Composable () -> Unit {
    @Composable
    fun iconContent() {
        val modifier = Modifier
        // Rotating by 180 degrees flips the back arrow so it points the other way.
        val rotate = modifier.rotate(
            degrees = 180f
        )
        Icon(
            painterResource(
                id = R.drawable.ic_twotone_arrow_back_30
            ),
            contentDescription = "go back",
            modifier = rotate,
            tint = tint,
        )
    }

    @Composable
    override fun invoke() {
        iconContent()
    }
}
