package com.bratalia.pocketdols.feed

import app.ui.recycler.BaseActivity
import com.google.gson.JsonObject
import event.EventAction
import event.SharedBus
import network.ApiCallback
import app.layout.JsonUtils

/**
 * Network callback for removal operations. Posts a removal event for the item
 * and shows the message from the API response in a popup.
 */
internal class FeedRemoveCallback(
    private val holder: FeedViewHolder,
    activity: BaseActivity
) : ApiCallback(activity) {
    private val payload = holder.bObject.objPayload

    override fun onSuccess(data: JsonObject) {
        // Popup text comes directly from the response's msg field.
        holder.activity.showPopup(JsonUtils.getString(data, "msg", ""), "network_popup")
    }

    override fun onBody(data: JsonObject) {
        // Picks the event type from feedType the same way the delete call was chosen: 1 is feed, 2
        // is media, anything else is vote.
        when (holder.feedType) {
            1 -> {
                SharedBus.post(SharedBus.FeedRemoveEvent(EventAction.ACTION_TYPE_REMOVE, payload, data, null))
            }
            2 -> {
                SharedBus.post(SharedBus.MediaRemoveEvent(EventAction.ACTION_TYPE_REMOVE, payload, data, null))
            }
            else -> {
                SharedBus.post(SharedBus.VoteRemoveEvent(EventAction.ACTION_TYPE_REMOVE, payload, data, null))
            }
        }
    }
}
