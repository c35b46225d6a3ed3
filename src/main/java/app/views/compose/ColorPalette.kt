package app.views.compose

import androidx.compose.ui.graphics.Color
import kotlin.random.Random

/**
 * The app's Compose colours. Cards and chip text use onSecondary, screens primaryVariant. The colours
 * after argbWithPercent are the ones the home tab (CalreRioFragment) draws with.
 */
object ColorPalette {
    val primary = Color.White
    val primaryVariant = Color(0xFFF5F5F7)
    val gray = Color(0xFFB55EFF)
    val darkGray = Color(0xFF141414)
    val secondary = Color(0xFF212121)
    val onSecondary = Color.White
    val red = Color(0xFFFF7F82)
    val green = Color(0xFFF3F3F3)
    val blue = Color(0xFFDEDEDE)
    val amber = Color(0xFFCDCDCD)
    val teal = Color(0xFFBDBDBD)
    val purple = Color(0xFF999999)
    val indigo = Color(0xFF828282)
    val pink = Color(0xFF6B6B6B)
    val cyan = Color(0xFF363636)
    val brown = Color(0xFF212121)
    val grayShade = gray

    /** The red, green and blue of argb with alpha (0..1) scaled to 0..255 and truncated: 0.5 gives 127. */
    fun argbWithAlpha(argb: Int, alpha: Float): Color =
        Color(argb shr 16 and 255, argb shr 8 and 255, argb and 255, (255 * alpha).toInt())

    fun argbWithPercent(argb: Int, percent: Int = 100): Color = argbWithAlpha(argb, percent / 100.0f)

    /** Drawn from the shared default generator; alpha is always 255. */
    val randomColor: Color
        get() {
            val rgb = Random.Default
            return Color(rgb.nextInt(255), rgb.nextInt(255), rgb.nextInt(255), 255)
        }

    val accent = Color(0xFF7E57C2)
    val textGray = Color(0xFF757575)
    val color16 = Color(0xFF161616)
    val borderGray = Color(0xFFDDDDDD)
    val buttonGray = Color(0xFFEEEEEE)
    val iconBackground = Color(0x99000000)
    val buttonTextColor = Color.White
    val buttonBackgroundColor = Color(0xFF363636)
    /** The concert D-day badge: upcoming, past and today. */
    val comingText = Color(0xFF8E5BC8)
    val comingBackground = Color(0xFFF1E8FB)
    val pastText = Color(0xFF9E9E9E)
    val pastBackground = Color(0xFFEEEEEE)
    val todayBackground = Color(0xFFFF7F82)
    val voiceModeBackground = Color(0xFF212121)
    val cameraModeBackground = Color(0xFF000000)

    // FadePage's page number and its next-page button, on a light card and (adaptive) on a dark one
    val indicator = Color(0xFF363636)
    val buttonBackgroundDark = Color(0x4DFFFFFF)
    val iconDark = Color.White
    // The line chart's selected column
    val highlight = Color(0x1F7E57C2)
}
