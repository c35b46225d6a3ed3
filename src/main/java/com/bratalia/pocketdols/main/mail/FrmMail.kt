package com.bratalia.pocketdols.main.mail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiConfig
import app.api.RetrofitClient
import app.layout.JsonUtils
import app.torveria.RecommendArtistView
import app.ui.recycler.BaseActivity
import app.ui.recycler.BaseFragment
import app.ui.recycler.DiffJsonItem
import com.google.gson.JsonObject
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginPresenter
import event.EventAction
import event.SharedBus
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import network.ApiCallback

/**
 * The Mail tab of a member who is not an artist (ActMainV2.Tab.MAIL): his rooms (MailRV, rows drawn by MailListHolder),
 * the support room on top (type -100, notify_user/last_msg as the debug hub's mail list reads it) and, while he has no
 * room, the recommended artists (RecommendArtistView as the list's empty view). A row's SharedBus.ItemEvent
 * ACTION_TYPE_REMOVE (hidden, left) MailRV takes out; ACTION_REFRESH (back from the room) reloads that room's row;
 * ActionEvent ACTION_TYPE_LEAVE (the support room left) takes the support row out. Shown again (another tab was shown over
 * it), it reloads its rows: a skin applied from the Profile tab's shop, a room's last letter. A guest has no rooms: the
 * recommended artists show (ActMainV2 makes the tab again on a sign-in).
 */
class FrmMail : BaseFragment() {
    lateinit var mailRV: MailRV
    private var supportRoom: DiffJsonItem? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val act = BaseActivity.from(requireContext())
        val root = FrameLayout(act)
        mailRV = MailRV(act, null)
        mailRV.setActivity(act)
        val recommend = RecommendArtistView(act)
        recommend.mIsUsedEmptyView = true
        recommend.visibility = View.GONE
        root.addView(mailRV, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        root.addView(recommend, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mailRV.setEmptyView(recommend)
        val rooms = mailRV.adapter as MailRV.RoomAdapter
        rooms.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = showSupportRoom()
        })
        lifecycleScope.launch {
            SharedBus.events().filterIsInstance<SharedBus.Event>().collect {
                if (it is SharedBus.ItemEvent && it.action == EventAction.ACTION_REFRESH) mailRV.loadRooms(it.data as Int)
                if (it is SharedBus.ActionEvent && it.action == EventAction.ACTION_TYPE_LEAVE) supportRoom?.let { row ->
                    supportRoom = null
                    rooms.remove(row)
                }
            }
        }

        if (!LoginPresenter.UserSession.isLoggedIn(act)) mailRV.setShowEmptyView(true)
        else RetrofitClient.createApi(ApiConfig.NotifyService::class.java).getLastMessage(LanguageBroadcastReceiver.getLanguage())
            .enqueue(object : ApiCallback(act) {
                override fun onBody(obj: JsonObject) {
                    val room = JsonUtils.getJsonObject(obj, "last_msg")
                    if (room.isEmpty) return
                    val user = JsonUtils.getStringList(obj, "users").firstOrNull { JsonUtils.getInt(it, "mb_no", -1) == JsonUtils.getInt(room, "mb_no", -2) }
                    room.add("android_user", user)
                    // room_no -100 marks the entry that opens the CS chat
                    room.addProperty("room_no", -100)
                    supportRoom = DiffJsonItem(-100, room, "room_no")
                    showSupportRoom()
                }
            })
        if (LoginPresenter.UserSession.isLoggedIn(act)) mailRV.loadRooms(null)

        RetrofitClient.createApi(ApiConfig.ChatService::class.java).getRecommendedArtists(LanguageBroadcastReceiver.getLanguage())
            .enqueue(object : ApiCallback(act) {
                override fun onBody(obj: JsonObject) {
                    val groups = HashMap<Int, JsonObject>()
                    JsonUtils.getStringList(obj, "groups").forEach { groups[JsonUtils.getInt(it, "group_no", -1)] = it }
                    recommend.addGroupMap(groups).bindArtists(getString(R.string.mail_recommend_title), JsonUtils.getStringList(obj, "list"))
                }
            })
        return root
    }

    /** Puts the support room on top of the rooms, once; a full reload of the rooms cleared it. */
    private fun showSupportRoom() {
        val row = supportRoom ?: return
        val rooms = mailRV.adapter as MailRV.RoomAdapter
        if (rooms.items.contains(row)) return
        rooms.addItem(0, row)
        rooms.notifyItemInserted(0)
        mailRV.setShowEmptyView(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && LoginPresenter.UserSession.isLoggedIn(requireContext())) mailRV.loadRooms(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mailRV.unregisterChatEvent()
    }
}
