/*
 * Lays out the screen inside the padding supplied by the surrounding scaffold. It adds 20dp on
 * each side and 15dp above the scaffold's top inset. It then draws the activity's top bar followed
 * by its body in one column. The padding value is the only input checked for changes.
 */
package com.bratalia.pocketdols.activity

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class InnerPaddingContent(private val activity: ActSearchGroupJC) : Function3<PaddingValues, Composer, Int, Unit> {
    override fun invoke(
        innerPadding: PaddingValues,
        m: Composer,
        changed: Int
    ) {
        var dirty = changed
        if (changed and 0x6 == 0) {
            dirty = dirty or if (m.changed(innerPadding)) 0x4 else 0x2
        }

        // The body is skipped only when the padding is reported unchanged (0x2), there is no force
        // bit, and the composer is skipping.
        if (dirty and 0x13 != 0x12 || !m.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -278660246,
                    dirty,
                    -1,
                    "com.bratalia.pocketdols.activity.ActSearchGroupJC.onCreate.<anonymous>.<anonymous> (ActSearchGroupJC.kt:165)"
                )
            }

            // The bottom uses the scaffold inset alone, while the top adds 15dp. With a 24dp top
            // inset, for example, the column starts 39dp down.
            Column(
                modifier = Modifier
                    .padding(
                        start = 20.dp, top = 15.dp + innerPadding.calculateTopPadding(),
                        end = 20.dp, bottom = innerPadding.calculateBottomPadding()
                    )
            ) {
                // The top bar is emitted before the body, so it sits above the body in the column.
                activity.RenderTopBar(m, 0)
                activity.RenderBody(m, 0)
            }

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            m.skipToGroupEnd()
        }
    }
}
