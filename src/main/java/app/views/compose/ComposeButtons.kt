package app.views.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/**
 * A text button: the label centred on a clipped background of the given shape (a pill by
 * default), with 6dp padding; taps are throttled.
 */
@Composable
fun CButton(
    text: String,
    fontSize: TextUnit,
    modifier: Modifier = Modifier,
    textColor: Color = ColorPalette.buttonTextColor,
    bgColor: Color = ColorPalette.buttonBackgroundColor,
    contentPadding: PaddingValues = PaddingValues(6.dp),
    shape: Shape = RoundedCornerShape(50),
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier.background(bgColor, shape).clip(shape).padding(contentPadding)
            .clickableOnce(onClick = remember(onClick) { { onClick() } }),
        contentAlignment = Alignment.Center
    ) {
        CText(text, color = textColor, fontSize = fontSize)
    }
}

/**
 * One chip of a filter row: the selected chip is filled dark with light text, the others are
 * outlined; chips after the first keep 5dp from the one before. A tap reports the chip's index.
 */
@Composable
fun FilterButton(index: Int, name: String, selected: Boolean, onClick: (Int) -> Unit) {
    val start = Modifier.padding(start = if (index > 0) 5.dp else 0.dp)
    val chip = if (selected) start.background(Color(0xFF363636), RoundedCornerShape(50))
    else start.border(1.dp, Color(0xFFCDCDCD), RoundedCornerShape(50))
    CText(
        name,
        modifier = chip.padding(horizontal = 12.dp, vertical = 9.dp).clickableOnce(onClick = remember(onClick, index) { { onClick(index) } }),
        color = if (selected) ColorPalette.buttonTextColor else Color(0xFF6B6B6B),
        fontSize = 14.dp2sp()
    )
}

/**
 * A row of count chips labelled by label(i); the tapped chip becomes the selected one and is
 * reported to onSelected.
 */
@Composable
fun FilterButtons(
    count: Int,
    modifier: Modifier = Modifier,
    selectedIndex: Int = 0,
    label: (Int) -> String,
    onSelected: (Int) -> Unit,
) {
    val selected = remember { mutableIntStateOf(selectedIndex) }
    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        for (i in 0 until count) {
            FilterButton(i, label(i), selected.intValue == i) {
                selected.intValue = it
                onSelected(it)
            }
        }
    }
}
