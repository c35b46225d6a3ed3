/*
 * Spreads the combined home API response across the host: group map, concert list, bookmark and
 * recommendation group numbers, member map, banners, dynamic list and bottom banners. The group
 * map is set first, before the concert list, whose cards look groups up in it.
 */
package app.calrerio

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.ui.recycler.BaseActivity
import com.google.gson.JsonObject
import network.ApiCallback
import app.layout.JsonUtils

/**
 * 통합 데이터 api 응답 처리
 */
class HomeDataCallback(
    private val host: FrmUserHome,
    activity: FragmentActivity
) : ApiCallback(
    activity as BaseActivity
) {
    /**
     * Shows the response's msg text through showMessage with the network_popup tag.
     */
    override fun onSuccess(obj: JsonObject) {
        (host.activity as BaseActivity).showMessage(
            JsonUtils.getString(obj, "msg", ""),
            "network_popup"
        )
    }

    override fun onBody(obj: JsonObject) {
        // Keys each group by group_no, so a missing number becomes -1 and a repeated number keeps
        // the last group.
        host.setGroupMap(
            JsonUtils.getStringList(obj, "relation_groups")
                .associateBy { JsonUtils.getInt((it as JsonObject), "group_no", -1) }
        )

        host.getConcertList().setItems(JsonUtils.getStringList(obj, "concert_list"))
        host.getBookmarks()
            .setItems(JsonUtils.getIntList(obj, "bookmark_group_no_list"))
        host.getRecommends()
            .setItems(JsonUtils.getIntList(obj, "recommend_group_no_list"))

        JsonUtils.getStringList(obj, "users").forEach {
            // Entries are added to the existing map and never cleared, so members from earlier
            // responses remain.
            host.getMemberMap()[JsonUtils.getInt(it as JsonObject, "mb_no", -1)] = it
        }

        val mainBanners = JsonUtils.getStringList(obj, "main_bansers")
        // getBinding()!! throws if the host's binding is null, so this must run while the host's
        // view exists.
        host.getBinding()!!.eventBanner.setData(
            host.activity as BaseActivity,
            ArrayList<Any>(mainBanners)
        )

        // The event banner is hidden when the response has no main banners.
        if (mainBanners.size > 0)
            host.getBinding()!!.eventBanner.visibility = View.VISIBLE
        else
            host.getBinding()!!.eventBanner.visibility = View.GONE

        JsonUtils.getStringList(obj, "middle_banners")
            .let {
                // The middle banner gets data only when non-empty; otherwise it is just hidden.
                if (it.size > 0) {
                    host.getBinding()!!.middleBanner.visibility = View.VISIBLE
                    host.getBinding()!!.middleBanner.setData(it)
                } else
                    host.getBinding()!!.middleBanner.visibility = View.GONE
            }

        host.bindDynamicList(JsonUtils.getStringList(obj, "dynamic_list"))
        host.renderBottomBanners(JsonUtils.getStringList(obj, "bottom_banners"))
    }
}
