/*
 * Draws the overflow indicator of a flow row of artists. It shows how many artists the row hid, or
 * "Less" when none are hidden. It uses the same color and scaled size of 12 as the artist names.
 * It recomposes only when the overflow scope changes or a recomposition is forced.
 */
package com.bratalia.pocketdols.activity

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowOverflowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.google.gson.JsonObject
import compose.scaledSp
import compose.styledText

@OptIn(ExperimentalLayoutApi::class)
internal class OverflowCountText(
    private val artists: List<JsonObject>,
    private val color: Long
) : Function3<FlowRowOverflowScope, Composer, Int, Unit> {
    override fun invoke(
        scope: FlowRowOverflowScope,
        m: Composer,
        changed: Int
    ) {
        var dirty = changed
        if (changed and 0x6 == 0) {
            dirty = dirty or if (m.changed(scope)) 0x4 else 0x2
        }
        if (dirty and 0x13 != 0x12 || !m.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1107102873,
                    dirty,
                    -1,
                    "com.bratalia.pocketdols.activity.ActSearchGroupJC.LimitedFlowRow.<anonymous> (ActSearchGroupJC.kt:420)"
                )
            }
            // The count is the list size minus what the scope reports as shown. With 7 artists and
            // 3 shown, for example, the text becomes "+4". When every artist is shown, the result
            // is 0 and the text is "Less".
            val extraCount = artists.size - scope.shownItemCount
            val text = when (extraCount) {
                0 -> {
                    "Less"
                }
                else -> {
                    "+$extraCount"
                }
            }

            // The replace group and the font size call match the artist name items, so the
            // indicator text lines up with the names in size.
            m.startReplaceGroup(1739108666)
            val fontSize = scaledSp(12, m, 6)
            m.endReplaceGroup()
            styledText(
                text, null, color, fontSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, false, null, null,
                m, 0, 0, 262130
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            m.skipToGroupEnd()
        }
    }
}
