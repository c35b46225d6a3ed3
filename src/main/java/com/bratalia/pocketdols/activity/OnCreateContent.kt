/*
 * Wraps the activity's RenderContent as parameterless composable content and adds tracing. It
 * skips the group when nothing forces a recomposition.
 */
package com.bratalia.pocketdols.activity

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class OnCreateContent(private val activity: ActSearchGroupJC) : Function2<Composer, Int, Unit> {
    override fun invoke(m: Composer, changed: Int) {
        // With no parameters, only the low bits matter. A value of exactly 0x2 while the composer
        // is skipping lets the whole group be skipped.
        if (changed and 0x3 != 0x2 || !m.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1074548373,
                    changed,
                    -1,
                    "com.bratalia.pocketdols.activity.ActSearchGroupJC.onCreate.<anonymous>.<anonymous> (ActSearchGroupJC.kt:163)"
                )
            }
            activity.RenderContent(m, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            m.skipToGroupEnd()
        }
    }
}
