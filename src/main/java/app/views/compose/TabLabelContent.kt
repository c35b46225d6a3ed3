/*
 * Renders a tab's title as column content via styledText at size 16, passing 10 as minFontSize;
 * the column scope is unused.
 */
package app.views.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal class TabLabelContent(
    private val tab: TabInfo,
) : @Composable ColumnScope.() -> Unit {
    @Composable
    fun label(
        columnScope: ColumnScope,
    ) {
        tab.title.styledText(
            fontSize = 16.toFontSize(),
            minFontSize = 10.toFontSize(),
        )
    }

    @Composable
    override fun invoke(columnScope: ColumnScope) {
        label(columnScope)
    }
}
