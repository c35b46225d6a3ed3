package app.calrerio

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.fragment.app.FragmentActivity
import app.layout.JsonUtils
import com.google.gson.JsonObject
import com.bratalia.pocketdols.base.ActBase
import com.bratalia.pocketdols.base.BaseFragment
import com.bratalia.pocketdols.login.LoginManager
import com.bratalia.pocketdols.utils.eventbus.SharedBus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterIsInstance
import network.ApiCallback

class CalreRioFragment : BaseFragment() {

    inner class LiveLinkHandler : FlowCollector<SharedBus.Event> {
        override suspend fun emit(value: SharedBus.Event) {
            // pushCollector filters to Push before events reach this handler. Any other event
            // passed in would throw ClassCastException.
            val push = value as SharedBus.Push
            // A null url makes the safe call yield null, which is not true, so the push is
            // ignored.
            if (push.url?.startsWith("pocketdols://live") == true) {
                checkLoginState()
            }
        }
    }

    private suspend fun pushCollector() {
        SharedBus.events.filterIsInstance<SharedBus.Push>()
            .collect(LiveLinkHandler())
    }

    inner class NoticeHandler : FlowCollector<SharedBus.Event> {
        override suspend fun emit(value: SharedBus.Event) {
            val noti = value as SharedBus.Notice
            updateHasConcert(noti.hasConcert)
        }
    }

    private suspend fun noticeCollector() {
        SharedBus.events.filterIsInstance<SharedBus.Notice>().collect(NoticeHandler())
    }

    val artistListState = mutableStateOf(listOf<JsonObject>())
    val liveList = mutableStateOf(listOf<JsonObject>())

    val countryListState = mutableStateOf(listOf<JsonObject>())
    val chartListState = mutableStateOf(listOf<JsonObject>())

    val groupListState = mutableStateOf(listOf<JsonObject>())

    private val cacheListState = mutableStateOf(mapOf<Int, JsonObject?>())
    private var cacheList by cacheListState

    val guideTexts = mutableMapOf<String, String>()

    val groupSeqState = mutableStateOf(-1)
    var groupSeq by groupSeqState
        protected set

    inner class MainInfoTask(activity: FragmentActivity?) :
        ApiCallback(activity as ActBase) {

        override fun onSuccess(rsp: JsonObject) {
            val baseActivity = this@CalreRioFragment.activity as ActBase
            baseActivity.showDialog(JsonUtils.getString(rsp, "msg", ""), "network_popup")
        }

        override fun onBody(rsp: JsonObject) {

            // associateBy keeps the last entry for a repeated group_no, and every entry without
            // group_no shares the key -1, so only the last of those survives.
            cacheList =
                JsonUtils.getStringList(rsp, "relation_group_list").associateBy {
                    JsonUtils.getInt(
                        it,
                        "group_no",
                        -1
                    )
                }
            artistListState.value = JsonUtils.getStringList(rsp, "recent_list").toMutableList()
            groupListState.value = JsonUtils.getStringList(rsp, "recent_subscription_country_list")

            // Keys are merged, not replaced: names absent from this response keep their earlier
            // text, and an entry without a name is stored under "".
            JsonUtils.getStringList(rsp, "guide_text_list").forEach {
                guideTexts.put(JsonUtils.getString(it, "name", ""), JsonUtils.getString(it, "text", ""))
            }
            // Without profile_title the header keeps its previous text.
            guideTexts["profile_title"]?.let {
                updateHeaderText(it)
            }
            updateSubUserIndex(JsonUtils.getInt(rsp, "now_subscription", 0))
            updateVoteIndex(JsonUtils.getInt(rsp, "this_new_subscription", 0))
            // Reset both counts first so an empty recent list shows 0 rather than values left over
            // from an earlier response.
            updateChartIndex(0)
            updateSecretMailIndex(0)

            // The secret counts come from the last entry of the recent list
            if (artistListState.value.isNotEmpty()) {
                updateChartIndex(JsonUtils.getInt(artistListState.value[artistListState.value.size - 1], "sercret_send_cnt", 0))
                updateSecretMailIndex(JsonUtils.getInt(artistListState.value[artistListState.value.size - 1], "secret_receive_cnt", 0))
            }

            liveList.value = JsonUtils.getStringList(rsp, "live_channel_list")
            updateReceivedList(JsonUtils.getJsonObject(rsp, "this_month_best_good_feed_info"))
            updateSubscriptionList(JsonUtils.getJsonObject(rsp, "this_month_best_comment_feed_info"))

            countryListState.value = JsonUtils.getStringList(rsp, "vote_ing_list")

            chartListState.value = JsonUtils.getStringList(rsp, "concert_list")

        }

    }

    inner class GroupInfoTask(activity: FragmentActivity?) :
        ApiCallback(activity as ActBase) {

        override fun onSuccess(rsp: JsonObject) {
            val baseActivity = this@CalreRioFragment.activity as ActBase
            baseActivity.showDialog(JsonUtils.getString(rsp, "msg", ""), "network_popup")
        }

        override fun onBody(rsp: JsonObject) {
            val list = JsonUtils.getStringList(rsp, "list")
            if (list.isNotEmpty()) {
                // An empty list leaves groupSeq unchanged, -1 until a group is loaded.
                groupSeq = JsonUtils.getInt(list[0], "group_no", -1)
            }
            val artistList = JsonUtils.getStringList(rsp, "artist_list")
            if (artistList.isNotEmpty()) {
                // Show the profile of the first artist matching the signed-in member
                artistList.forEach {
                    if (JsonUtils.getInt(it, "artist_mb_no", -1) == LoginManager.mbNo) {
                        updateProfile(it)
                        // This is a non-local return from onBody, so the first match wins. With no
                        // match the profile stays as it was.
                        return
                    }
                }
            }
        }
    }
}
