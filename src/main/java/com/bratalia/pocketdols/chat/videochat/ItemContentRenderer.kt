/*
 * Renders one message row by reading its tag_type and passing the derived artist and tagged flags,
 * plus videoMenu's fit mode, to videoMenu.renderMsgItem.
 */
package com.bratalia.pocketdols.chat.videochat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.google.gson.JsonObject

import app.layout.JsonUtils

class ItemContentRenderer(
    private val items: List<*>,
    private val videoMenu: VideoMenuJC,
) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        // The cast throws if the entry is not a JsonObject.
        val item = items[index] as JsonObject
        val tagType = JsonUtils.getString(item, "tag_type", "")
        val isArtist = tagType == "artist"
        // The third argument is true for any non-empty tag_type: "artist" gives true, true and ""
        // gives false, false.
        videoMenu.renderMsgItem(item, isArtist, isArtist || tagType.isNotEmpty(), fitMode = VideoMenuJC.readFitMode(videoMenu))
    }
}
