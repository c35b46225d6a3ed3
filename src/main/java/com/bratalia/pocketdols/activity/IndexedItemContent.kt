/*
 * Composes one row of a lazy list by handing the item at the given index to the activity's
 * renderArtistItem. It first works out whether the scope or the index changed since the last
 * composition. If neither did and the composer can skip, it skips the whole group.
 */
package com.bratalia.pocketdols.activity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.google.gson.JsonObject

internal class IndexedItemContent(
    private val items: List<JsonObject>,
    private val activity: ActSearchGroupJC
) : Function4<LazyItemScope?, Int, Composer, Int, Unit> {

    override fun invoke(
        scope: LazyItemScope?,
        index: Int,
        m: Composer,
        changed: Int
    ) {
        var dirty = changed
        if (changed and 0x6 == 0) {
            dirty = dirty or if (m.changed(scope)) 0x4 else 0x2
        }
        if (changed and 0x30 == 0) {
            dirty = dirty or if (m.changed(index)) 0x20 else 0x10
        }
        // The masked bits equal 0x92 only when both the scope (0x2) and the index (0x10) are
        // reported unchanged. Any other pattern, or a composer that is not skipping, renders the
        // item again.
        if (dirty and 0x93 xor 0x92 != 0 || !m.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1091073711,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)"
                )
            }
            // An index outside the list throws here, before any group is opened.
            val item = items[index]
            m.startReplaceGroup(777558046)
            activity.renderArtistItem(item, m, 0)
            m.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            m.skipToGroupEnd()
        }
    }
}
