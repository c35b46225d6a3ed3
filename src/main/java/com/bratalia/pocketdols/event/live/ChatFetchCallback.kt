/*
 * Handles each chat poll response for a LiveChatView by writing straight into its public fields.
 * onBody merges the users and any unseen messages into the view's adapter, updates the viewer
 * count and poll interval, then posts mPostRunnable again. onSuccess shows the response message
 * and also posts it. Either path therefore keeps the view's single poll chain alive.
 */
package com.bratalia.pocketdols.event.live

import com.google.gson.JsonObject

import app.layout.JsonUtils

import network.ApiCallback
import retrofit2.Call

import app.ui.recycler.BaseActivity

class ChatFetchCallback(private val isRefresh:Boolean, private val chatView: LiveChatView, activity: BaseActivity):
    ApiCallback(activity) {

    override fun onSuccess(obj: JsonObject) {
        chatView.mAct.showPopup(JsonUtils.getString(obj, "msg", ""), "network_popup")
        // Even this path schedules the next poll, so polling continues after the popup.
        chatView.mAPIHandler.postDelayed(chatView.mPostRunnable.setAttempt(chatView.mPostRunnable.getAttempt() + 1), chatView.mApiIntervalTime)
    }

    // A call the view cancelled is not resent.
    override fun onFailure(call: Call<*>, t: Throwable) {
        if (!call.isCanceled) super.onFailure(call, t)
    }

    override fun onBody(obj: JsonObject) {
        if (isRefresh) {
            chatView.mListAdapter.clearItems()
        }
        // Users are keyed by mb_no so the holder can find a sender's nick and profile when it
        // binds a message.
        for (item in JsonUtils.getJsonArray(obj, "users")) {
            val _obj = item as JsonObject
            val mbNo = JsonUtils.getInt(item, "mb_no", -1)
            chatView.mListAdapter.userMap.put(mbNo, _obj)
        }

        var doReload = false
        for (item in JsonUtils.getJsonArray(obj, "list")) {
            val _obj = item as JsonObject
            // Only unseen ids are inserted, each at position 0 and in the same order they arrive,
            // so the list stays newest first.
            if (!chatView.mListAdapter.containsId(JsonUtils.getInt(_obj, "no", -1))) {
                chatView.mListAdapter.insertItem(0, _obj)
                chatView.mListAdapter.put(JsonUtils.getInt(_obj, "no", -2), _obj)
                doReload = true
            }
        }

        if (doReload) {
            chatView.mListAdapter.notifyDataSetChanged()
        }
        // A response without live_cnt keeps the last shown count.
        chatView.setCount(JsonUtils.getInt(obj, "live_cnt", chatView.oldLiveCount))

        // The server can change the poll interval on each response; 1000 ms is the fallback.
        chatView.mApiIntervalTime = JsonUtils.getInt(obj, "interval_time", 1000).toLong()
        chatView.mAct.dispatchAction("FunHideSystemUI")

        chatView.mAPIHandler.postDelayed(chatView.mPostRunnable.setAttempt(chatView.mPostRunnable.getAttempt() + 1), chatView.mApiIntervalTime)
    }

}
