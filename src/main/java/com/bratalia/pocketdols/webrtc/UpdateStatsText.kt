/*
 * Shows one participant's network stats on a text view: it fades the view in, sets the stats icon
 * on the left, and writes the name, the bitrate divided by 1024 and the quality.
 */
package com.bratalia.pocketdols.webrtc

import app.ui.recycler.ViewUtils
import com.kds.just.enhancedview.view.EnhancedTextView
import de.NetworkStats
import kotlinx.coroutines.CoroutineScope

class UpdateStatsText(
    private val view: EnhancedTextView,
    private val isSelf: Boolean,
    private val name: String,
    private val stats: NetworkStats) {

    suspend fun runCoroutine(scope: CoroutineScope) {
        ViewUtils.showWithFade(view, false)
        val userName = if (isSelf) "[나]$name" else name
        view.setCompoundDrawablesWithIntrinsicBounds(stats.iconResId(), 0, 0, 0)
        view.text = "$userName(${stats.bitrate() / 1024} - ${stats.quality()})"
    }
}
