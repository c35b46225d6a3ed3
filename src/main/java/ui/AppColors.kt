package ui

import androidx.compose.ui.graphics.Color

/** The app's named colours for Compose screens. */
object AppColors {
    val black = Color(0xFF000000)
    val white = Color(0xFFFFFFFF)
    val gray = Color(0xFFB5B5B5)
    val backgroundGray = Color(0xFFF3F3F3)
    val lineGray = Color(0xFFDDDDDD)
    val pointColor = Color(0xFF7E57C2)
    val background = Color(0xFFFFFFFF)
    val dark = Color(0xFF141414)
    val point = Color(0xFFB55EFF)
    val accent = Color(0xFFFFD54F)
    val dimBackground = Color(0x66000000)
    val disabled = Color(0xFF8A8A8A)
    val hint = Color(0xFF9E9E9E)
    /** The "@ALL" mention in a message (single-artist mentions use MentionHelper.mentionColor). */
    val allMentionColor = Color(0xFFFF8A3D)

    // ActMyItems' names
    val surface = Color(0xFFFFFFFF)
    val textPrimary = Color(0xFF333333)
    val textSecondary = Color(0xFF888888)
    val iconTint = Color(0xFF7E57C2)
    val buttonBackground = Color(0xFF7E57C2)

    /** An opaque 0xRRGGBB colour. */
    fun rgb(rgb: Int): Color = Color(rgb or 0xFF000000.toInt())

    /** The same as [withAlpha] (the writer's name for it). */
    fun rgbWithAlpha(rgb: Int, percent: Int): Color = withAlpha(rgb, percent)

    /** An opaque 0xRRGGBB colour at the given percent of opacity (0..100). */
    fun withAlpha(rgb: Int, percent: Int): Color = Color(rgb or 0xFF000000.toInt()).copy(alpha = percent / 100f)
}
