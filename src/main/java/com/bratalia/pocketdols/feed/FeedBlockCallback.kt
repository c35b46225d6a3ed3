package com.bratalia.pocketdols.feed

import app.ui.recycler.BaseActivity
import com.google.gson.JsonObject
import com.bratalia.pocketdols.R
import network.ApiCallback
import app.layout.DialogHelper
import app.layout.JsonUtils

/**
 * Network callback for blocking a user. Shows a toast when the block succeeded and
 * notifies the listener of the parent view holder.
 */
internal class FeedBlockCallback(
    private val holder: FeedViewHolder,
    activity: BaseActivity
) : ApiCallback(activity) {

    override fun onSuccess(data: JsonObject) {}

    override fun onBody(data: JsonObject) {
        // Toast and listener fire only when the response reports block_yn as yes. A missing flag
        // counts as not blocked.
        if (JsonUtils.getYesNoBoolean(data, "block_yn", false)) {
            DialogHelper.instance.showToastResource(holder.activity, R.string.profile_blocked)
            holder.listener?.onBlocked(holder.bObject)
        }
    }
}
