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
}
