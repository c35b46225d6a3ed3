package app.views.compose

import androidx.compose.ui.graphics.Color

/**
 * The colours of a list of choices: the selected one and the others, text and background.
 */
data class SelectorColors(
    val selectedTextColor: Color = Color.White,
    val normalTextColor: Color = Color.Black,
    val selectedBackgroundColor: Color = Color.Black,
    val normalBackgroundColor: Color = Color.White,
)
