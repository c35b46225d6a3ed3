/*
 * Renders one row of a selectable list shown in a sheet, as a lazy-list item content lambda taking
 * the row index. Each row is a 57dp full-width box with centered text, colored by whether its
 * index equals selectedIndex. A tap runs LaunchThenCallback, which hides the sheet and then calls
 * action and callback with the row's index.
 */
package app.views.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
class ItemsIndexedContent(
    private val list: List<String>,
    private val selectedIndex: Int,
    private val colors: SelectorColors,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val action: () -> Unit,
    private val callback: (Int) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {

    @Composable
    fun content(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // index must be a valid position in list.
        val s = list[index]

        // Keyed on every captured value, so the click handler is rebuilt only when one of them
        // changes, for example a new index.
        val onClick = remember(scope, sheetState, action, callback, index) {
            LaunchThenCallback(scope, sheetState, action, callback, index)
        }
        val alignment = Alignment.Center
        Box(modifier = Modifier
            .height(57.dp)
            .fillMaxWidth()
            .background(
                color = if (index != selectedIndex) {
                    colors.backgroundColor
                } else {
                    colors.selectedBackgroundColor
                }
            )
            .clickable(
                onClick = onClick
            ), contentAlignment = alignment) {
            s.styledText(
                modifier = Modifier,
                color = if (index != selectedIndex) {
                    colors.textColor
                } else {
                    colors.selectedTextColor
                },
                fontSize = 14.toFontSize(),
                textAlign = TextAlign.Center,
            )
        }
    }

    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        content(itemScope, index)
    }
}
