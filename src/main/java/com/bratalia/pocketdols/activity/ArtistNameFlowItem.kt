/*
 * Renders one artist name inside a contextual flow row. It reads artist_name from the artist at
 * the given index, where a missing name falls back to an empty string. It puts a bullet in front
 * of every name after the first and draws the result in the given color at a scaled size of 12.
 * The body runs only when the index or a forced recomposition requires it.
 */
package com.bratalia.pocketdols.activity

import androidx.compose.foundation.layout.ContextualFlowRowScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.google.gson.JsonObject
import compose.scaledSp
import compose.styledText
import app.layout.JsonUtils

@OptIn(ExperimentalLayoutApi::class)
internal class ArtistNameFlowItem(
    private val artists: List<JsonObject>,
    private val color: Long
) : Function4<ContextualFlowRowScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: ContextualFlowRowScope,
        index: Int,
        m: Composer,
        changed: Int
    ) {
        var dirty = changed
        // When the caller has not already described the index, m.changed(index) adds 0x20 if the
        // index differs from the last composition and 0x10 if it matches.
        if (changed and 0x30 == 0) {
            dirty = dirty or if (m.changed(index)) 0x20 else 0x10
        }
        // The body is skipped only when the composer is skipping and the dirty bits masked with
        // 0x91 equal exactly 0x90. A changed index sets 0x20 without 0x10, so it always draws
        // again.
        if (dirty and 0x91 xor 0x90 != 0 || !m.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    727041369,
                    dirty,
                    -1,
                    "com.bratalia.pocketdols.activity.ActSearchGroupJC.LimitedFlowRow.<anonymous> (ActSearchGroupJC.kt:438)"
                )
            }
            // 구분점은 첫 번째 아이템을 제외하고 붙입니다.
            val text = if (index == 0) {
                JsonUtils.getString(artists[index], "artist_name", "")
            } else {
                "•" + JsonUtils.getString(
                    artists[index], "artist_name", ""
                )
            }

            // The replace group must stay paired with endReplaceGroup so that the scaledSp state
            // sits in its own keyed group.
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
