/*
 * Handles the reply to a like request from toggleLike. It keeps the item bound when the request
 * was made. onSuccess restores that item's stored like state on the holder only if it still shows
 * the item, then shows the reply's msg. onBody, only when liked is true, copies good_yn and good
 * from the reply's feed object into the payload and posts a data-change event.
 */
package com.bratalia.pocketdols.feed

import app.ui.recycler.BaseActivity
import event.EventAction
import event.SharedBus
import app.feed.sheet.FeedItem
import app.layout.JsonUtils
import com.google.gson.JsonObject
import network.ApiCallback

class LikeCallback(
    private val liked: Boolean,
    private val holder: FeedHolder,
    private val activity: BaseActivity?
) : ApiCallback(activity) {

    /**
     * Kept by reference, so onSuccess can compare it with === to tell whether the holder was
     * rebound.
     */
    private val boundData = holder.getBoundData()

    override fun onSuccess(obj: JsonObject) {
        // A refused like puts back the stored state on the holder, if it still shows the item.
        if (holder.getBoundData() === boundData) holder.bindLikeState(
            JsonUtils.getYesNoBoolean((boundData as FeedItem).objPayload, "good_yn", false),
            JsonUtils.getString(boundData.objPayload, "good", ""))
        activity?.showMessage(JsonUtils.getString(obj, "msg", ""), "network_popup")
    }

    override fun onBody(obj: JsonObject) {
        if (liked) {

            (boundData as FeedItem).objPayload.addProperty("good_yn",
                JsonUtils.getString(JsonUtils.getJsonObject(obj,
                    "feed"), "good_yn", ""))
            (boundData as FeedItem).objPayload.addProperty("good",
                JsonUtils.getString(JsonUtils.getJsonObject(obj, "feed"),
                    "good", ""))

            SharedBus.post(SharedBus.Feed(EventAction.ACTION_TYPE_DATA_CHANGE,
                (boundData as FeedItem).objPayload))
        }
    }
}
