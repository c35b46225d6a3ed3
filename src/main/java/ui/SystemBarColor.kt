/*
 * Applies a bar colour and its icon contrast to the activity's window after every successful
 * recomposition, through a SideEffect.
 */
package ui

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat
import theme.BarStyle

/** Paints the status and navigation bars; dark icons on light bars (Light), light icons on dark ones (Dark). */
@Composable
fun SystemBarColor(activity: Activity, barColor: Color, barStyle: BarStyle = BarStyle.Default) {
    SideEffect {
        val window = activity.window
        window.statusBarColor = barColor.toArgb()
        window.navigationBarColor = barColor.toArgb()
        val darkIcons = when (barStyle) {
            BarStyle.Light -> true
            BarStyle.Dark -> false
            // Bright colours get dark icons: white (luminance 1) gives dark icons and black (0)
            // light ones, with 0.5 as the cut.
            BarStyle.Default -> barColor.luminance() > 0.5f
        }
        // A true isAppearanceLight flag means dark icons are drawn on the bar.
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = darkIcons
            isAppearanceLightNavigationBars = darkIcons
        }
    }
}
