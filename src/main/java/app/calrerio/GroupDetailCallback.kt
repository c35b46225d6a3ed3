/*
 * Handles the group detail response fetched before joining a live channel and decides between
 * opening the player and asking the user first. A purchase of any matching artist opens the player
 * at once. Participation type 3 also opens it when the first group is bookmarked. Otherwise a
 * bookmark dialog is shown that carries the whole response.
 */
package app.calrerio

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.ui.recycler.BaseActivity
import com.google.gson.JsonObject
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.chat.videochat.ActVideoChatPlayer
import app.landalin.LiveGroupBookmarkDialog
import network.ApiCallback
import app.layout.JsonUtils

/**
 * 그룹 상세정보 얻기
 */
class GroupDetailCallback(
    private val artistNo: String,
    private val host: FrmUserHome,
    private val channelName: String,
    private val participateType: Int,
    activity: FragmentActivity
) : ApiCallback(
    activity as BaseActivity
) {

    /**
     * Shows the response's msg text through the activity's showMessage under the network_popup
     * tag.
     */
    override fun onSuccess(obj: JsonObject) {
        (host.activity as BaseActivity).showMessage(
            JsonUtils.getString(obj, "msg", ""),
            "network_popup"
        )
    }

    override fun onBody(obj: JsonObject) {
        // True when some artist_list entry has an artist_no found in the comma-joined artistNo
        // text and has purchase_yn set.
        val isPurchase = JsonUtils.getStringList(obj, "artist_list")
            .any {
                if (artistNo.contains(
                        JsonUtils.getString(
                            it,
                            "artist_no",
                            ""
                        )
                    )
                ) {
                    return@any JsonUtils.getBoolean(
                        it,
                        "purchase_yn",
                        false
                    )
                } else
                    return@any false
            }

        if (isPurchase) {
            host.startActivity(
                Intent(host.requireActivity(), ActVideoChatPlayer::class.java)
                    .putExtra("EXTRA_CHANNEL_NAME", channelName))
            return
        }

        val groupList = JsonUtils.getStringList(obj, "list")
        // first is null when list is empty, and the cast throws if the first element is not a JSON
        // object.
        val first = if (groupList.isNotEmpty()) groupList[0] as JsonObject else null

        if (participateType == 3
            && JsonUtils.getBoolean(first, "bookmark_yn", false)
        ) {
            host.startActivity(
                Intent(host.requireActivity(), ActVideoChatPlayer::class.java)
                    .putExtra("EXTRA_CHANNEL_NAME", channelName))
            return
        }

        // Type 2 asks the user to subscribe, and every other type asks for approval.
        val title = if (participateType == 2)
            host.getString(R.string.msg_request_subscribe)
        else
            host.getString(R.string.msg_request_approve)

        // The dialog gets the channel, the member ids and the raw response as a string, so it can
        // act without another request.
        LiveGroupBookmarkDialog()
            .setTitle(title)
            .setParticipateType(participateType)
            .setLiveChannel(channelName)
            .setPartMember(artistNo)
            .setGroupArtistJson(obj.toString())
            .show(host.parentFragmentManager, "group_sub_bookmark_popup")
    }
}
