/*
 * Handles the reply to the delete request from the delete dialog in FeedHolder. onSuccess shows
 * the reply's msg as a network popup, and onBody posts ACTION_TYPE_REMOVE.
 */
package com.bratalia.pocketdols.feed

import app.ui.recycler.BaseActivity
import event.EventAction
import event.SharedBus
import app.feed.sheet.FeedItem
import app.layout.JsonUtils
import com.google.gson.JsonObject
import network.ApiCallback

class RemoveCallback(
    private val holder: FeedHolder,
    private val mAct: BaseActivity
) : ApiCallback(mAct) {
    /**
     * Taken in the constructor, so later rebinding of the holder does not change it.
     */
    private val payload = (holder.getBoundData() as FeedItem).objPayload

    override fun onSuccess(obj: JsonObject) {
        mAct.showMessage(JsonUtils.getString(obj, "msg", ""),
            "network_popup")
    }

    /**
     * Posts removal of the item the holder had bound when the request was made.
     */
    override fun onBody(obj: JsonObject) {
        SharedBus.post(SharedBus.Feed(EventAction.ACTION_TYPE_REMOVE,
            payload))
    }
}
