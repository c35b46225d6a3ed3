/*
 * Handles taps on items in a group's live or content list. For live items with a channel, open
 * participation (type 1) or a logged-out user goes straight to the video chat player. Any other
 * type searches the group of the first listed member, and GroupDetailCallback decides later
 * whether to play or show a bookmark dialog. For content, webtoon media opens its video_url as a
 * deep link, other media open the content player, and a negative position with a non-empty url
 * opens that url.
 */
package app.calrerio

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import app.api.ApiConfig
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.google.gson.JsonObject
import com.bratalia.pocketdols.activity.ActDeepLink
import com.bratalia.pocketdols.chat.videochat.ActVideoChatPlayer
import com.bratalia.pocketdols.contents.ActContentPlayer
import com.bratalia.pocketdols.contents.ContentPlayerView
import com.bratalia.pocketdols.contents.ContentListView
import com.bratalia.pocketdols.login.LoginPresenter
import app.ui.recycler.ItemActionListener
import log.Logger
import app.layout.JsonUtils

/**
 * 그룹의 LIVE 와 CONTENT  아이템 선태시 호출하는 리스너
 */
class GroupItemClickListener(
    private val type: ContentListView.ContentType,
    private val host: FrmUserHome,
    val url: String
) : ItemActionListener {

    override fun onItemAction(view: View, position: Int, item: Any?) {
        // The cast throws for null or non-JSON items.
        handleItemClick(view, position, item as JsonObject)
    }

    fun handleItemClick(view: View, position: Int, item: JsonObject) {
        if (type == ContentListView.ContentType.Live) {

            // Negative positions are ignored for live lists.
            if (position >= 0) {
                val channelName = JsonUtils.getString(item, "channel_name", "")
                if (channelName.isNotEmpty()) {
                    // A missing participate_type counts as 1, so such items open the player
                    // directly.
                    val participateType = JsonUtils.getInt(
                        item,
                        "participate_type",
                        1
                    )
                    val type1 = 1 == participateType

                    if (!type1 && LoginPresenter.UserSession.isLoggedIn(host.requireActivity())) {
                        // The creator always comes first, followed by with_member, so list[0]
                        // below is the creator.
                        val list = JsonUtils.getJsonObject(item, "creator").let {
                            val result = mutableListOf(it)
                            result.addAll(JsonUtils.getStringList(item, "with_member"))

                            result
                        }
                        if (list.isEmpty())
                            return

                        Logger.logTestError("DEVTAG_TEST_v2/group $list")

                        // Example: creator 10 with members 11 and 12 gives "10,11,12", and any
                        // entry without artist_no adds -1.
                        val artistIds =
                            list.map {
                                JsonUtils.getInt(
                                    it,
                                    "artist_no",
                                    -1
                                )
                            }
                                .joinToString(",")
                        // Searches by the creator's group_no (-1 if missing) and asks for
                        // bookmark_yn on groups and purchase_yn and subscription_yn on artists,
                        // the fields GroupDetailCallback reads.
                        val call = RetrofitClient.createApi(ApiConfig.GroupService::class.java)
                            .searchGroups(
                                LanguageBroadcastReceiver.getLanguage(),
                                JsonUtils.getInt(list[0], "group_no", -1),
                                null, null, null, null, null, null, null,
                                "basic,bookmark_yn",
                                "basic,purchase_yn,subscription_yn"
                            )

                        // The request runs asynchronously, so nothing opens until the callback
                        // gets the response.
                        call.enqueue(
                            GroupDetailCallback(
                                artistIds,
                                host,
                                channelName,
                                participateType,
                                host.requireActivity()
                            )
                        )
                    } else {
                        host.startActivity(
                            Intent(host.requireActivity(), ActVideoChatPlayer::class.java)
                                .putExtra("EXTRA_CHANNEL_NAME", channelName))
                    }
                }
            }
        } else {
            if (position >= 0) {
                // Webtoon items are recognised by comparing media_type with the WEBTOON code.
                if (JsonUtils.getInt(item, "media_type", -1) == ContentPlayerView.MediaType2.WEBTOON.code) {
                    ActDeepLink.open(
                        host.activity as BaseActivity,
                        Uri.parse(JsonUtils.getString(item, "video_url", "")),
                        null
                    )
                } else {
                    ActContentPlayer.launch(host.activity as BaseActivity, false, item)
                }
            } else if (!TextUtils.isEmpty(url)) {
                // Reached only for a negative position, which opens the list's own url.
                ActDeepLink.open(
                    host.activity as BaseActivity,
                    Uri.parse(url),
                    null
                )
            }
        }
    }
}
