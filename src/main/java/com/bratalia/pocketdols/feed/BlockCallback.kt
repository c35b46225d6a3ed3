/*
 * Handles the reply to the block-member request sent when the block dialog in FeedHolder is
 * confirmed. onSuccess ignores the reply, and onBody also shows a toast and logs FunFeedBlock.
 */
package com.bratalia.pocketdols.feed

import app.ui.recycler.BaseActivity
import event.EventAction
import event.SharedBus
import app.feed.sheet.FeedItem
import app.layout.DialogHelper
import app.layout.JsonUtils
import com.google.gson.JsonObject
import com.bratalia.pocketdols.R
import network.ApiCallback

/**
 * Reacts in onBody only when block_yn is true, posting ACTION_BLOCK with the payload bound at
 * request time.
 */
class BlockCallback(
    private val holder: FeedHolder,
    private val mAct: BaseActivity
) : ApiCallback(mAct) {
    /**
     * Read in the constructor, so the item that is reported does not change if the holder is
     * rebound before the reply.
     */
    private val payload = (holder.getBoundData() as FeedItem).objPayload

    override fun onSuccess(obj: JsonObject) {
    }

    override fun onBody(obj: JsonObject) {
        if ( JsonUtils.getYesNoBoolean(obj, "block_yn", false) ) {
            DialogHelper.instance.showToastResource(mAct, R.string.msg_blocked)
            SharedBus.post(SharedBus.Feed(EventAction.ACTION_BLOCK,
                payload))
            mAct.logEvent("FunFeedBlock")
        }
    }
}
