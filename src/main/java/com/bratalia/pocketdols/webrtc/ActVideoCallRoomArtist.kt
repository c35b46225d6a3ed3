/*
 * Runs the artist's video call room for the current event. onCreate reads the host flag and member
 * number, initViews builds the member list, and loadEventInfo fetches the event. If there is an
 * event, connectRoom opens a RoomSocket, and its listener handles each event on the UI thread: it
 * joins the room, tracks connected members, rebuilds the list and feeds the chat and timed
 * notices. Tapping a row asks the server for that member's call status, shows a dialog, and
 * startCall then opens ActVideoCall. The socket disconnects in onPause and reconnects in onResume.
 */
package com.bratalia.pocketdols.webrtc

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiConfig
import app.api.RetrofitClient
import app.binding.ActVideoCallRoomArtistBinding
import app.binding.ItemVideoCallRoomUserBinding
import app.bottomsheet.DialogCallback
import app.dialog.ConfirmDialog
import app.dialog.ImageDialog
import app.layout.DateFormats
import app.layout.JsonUtils
import app.layout.TextSpanHelper
import app.support.PrefStore
import app.support.SocketHelper
import app.ui.recycler.BaseActivity
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils
import com.google.gson.JsonObject
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginPresenter.UserSession
import de.UserItem
import log.Logger
import network.ApiCallback
import org.json.JSONObject

class ActVideoCallRoomArtist : BaseActivity() {
    lateinit var binding: ActVideoCallRoomArtistBinding
    lateinit var userAdapter: UserAdapter
    /**
     * Set once in onCreate from UserSession.isArtistMain(). It picks the userType sent to the
     * server, and join errors are shown only when it is true.
     */
    private var isHost = false
    /**
     * Logged-in member number, set in onCreate before loadEventInfo so the auth and join payloads
     * carry it.
     */
    var mbNo: Long = 0L
        private set
    /**
     * Null until event info arrives, so onPause and onResume do nothing before that. Each
     * connectRoom call replaces it with a new RoomSocket.
     */
    var socket: SocketHelper? = null
        private set
    /**
     * Holds at most one notice countdown; showNotice cancels the previous one before it starts
     * another.
     */
    private var noticeTimer: CountDownTimer? = null
    var eventDate = ""
    /**
     * Maps each mb_no to the UserItem the adapter holds, so refreshUserList can find a member's
     * row. It is cleared and filled together with the adapter items.
     */
    private val userMap = hashMapOf<Long, UserItem>()
    /**
     * Event number from connectRoom. It is the socket room, the call status request's room and the
     * channel name passed to ActVideoCall.
     */
    var roomId = ""
        private set
    /**
     * Compared as they stand with the "status" text of each orderlist entry, in refreshUserList
     * and in applyStatus.
     */
    val statusOffline = "Offline"
    val statusWaiting = "Waiting"
    val statusSkip = "Skip"
    val statusMissed = "Missed"
    private val statusOutgoing = "Outgoing"
    private val statusIncoming = "Incomming"
    private val statusCall = "Call"
    val statusEnd = "End"

    /**
     * Shows loading and requests the event info in the current language. onBody reads event_info
     * and either ends the screen or opens the room and fills the header; onSuccess shows the
     * response's msg in a popup.
     */
    private fun loadEventInfo() {
        showLoading()

        val call = RetrofitClient.createApi(ApiConfig.VideoCallService::class.java).getEventInfo(LanguageBroadcastReceiver.getLanguage(), null)
        call.enqueue(object : ApiCallback(this@ActVideoCallRoomArtist) {
            override fun onBody(obj: JsonObject) {
                val eventInfo = JsonUtils.getJsonObject(obj, "event_info")
                val eventNo = JsonUtils.getString(eventInfo, "event_no", "")
                eventDate = JsonUtils.getString(eventInfo, "videocall_sdate_string", "")
                // With no event number no socket is opened. The dialog cannot be cancelled, so
                // confirming it, which finishes the activity, is the only way out.
                if (eventNo.isEmpty()) {
                    val popup = ImageDialog()
                        .setMessage(getString(R.string.event_ongoing_empty))
                        .setConfirmText(getString(android.R.string.ok))
                        .setCancelable2(false)
                    popup.setCallback(object : DialogCallback() {
                        override fun onConfirm() {
                            finish()
                        }
                    })
                    popup.show(supportFragmentManager, "login_mail_popup")
                    return
                }

                connectRoom(eventNo)

                binding.actVideoCallRoomEventStatus.setText(JsonUtils.getString(eventInfo, "event_status", ""))
                binding.actVideoCallRoomTitle.setText(JsonUtils.getString(eventInfo, "title", ""))
                binding.actVideoCallRoomDate.setText(getString(R.string.rtc_event_date) + " : " + eventDate)

                // Adds the current user's image to the event JSON before the chat view's setup
                // receives it.
                eventInfo.addProperty("img", UserSession.getUserString(this@ActVideoCallRoomArtist, "img", ""))
                binding.actVideoCallRoomChat.setup(eventInfo)
            }

            override fun onSuccess(obj: JsonObject) {
                val msg = JsonUtils.getString(obj, "msg", "")
                showMessage(msg, "network_popup")
            }
        })
    }

    /**
     * Sets roomId, picks the server from a preference, shows loading, schedules a retry check,
     * builds the auth payload and creates the socket. It also hands the socket to the chat view.
     * The listener's "connect" branch joins the room and the other branches update the list, the
     * chat or the notice.
     */
    private fun connectRoom(eventNo: String) {
        roomId = eventNo
        // The preference defaults to true, so the dev URL is used only when it has been set to
        // false explicitly.
        val isDev = !PrefStore.getBoolean(this, "SHARE_IS_PRODUCT_SERVER", true)
        val SOCKET_URL = if (isDev) {
            "https://rtc.videoroom.example/" + "_dev/"
        } else {
            "https://rtc.videoroom.example"
        }
        showLoading()

        // The check runs 3000 ms later against whatever socket the field then holds. If that
        // socket has not connected, retryConnect calls connectRoom again, which schedules the next
        // check.
        binding.root.postDelayed({ retryConnect(eventNo) }, 3000)

        // Carries the same room, userType, mb_no, admin, join_type and lang values that the
        // cmdJoinRoom payload sends after connecting.
        val authJson =
            JSONObject().put("room", eventNo).put("userType", userType()).put("mb_no", mbNo).put("admin", true)
                .put("join_type", 1).put("lang", LanguageBroadcastReceiver.getLanguage()).toString()

        socket = RoomSocket(SOCKET_URL, eventNo, isDev, authJson, object : SocketHelper.SocketEventListener {
            override fun onEvent(event: String, vararg args: Any?) {
                // Every event is handled inside runOnUiThread because each branch touches views or
                // the adapter.
                runOnUiThread {
                    when (event) {
                        "connect" -> {
                            Logger.log("DEV0001_TEST_RTC SOCKET ROOM socketId : " + socket?.socketId())
                            // Runs on every connect, including the one after onResume. Old chat
                            // lines are dropped before joining, and messages arriving afterwards
                            // are loaded fresh.
                            binding.actVideoCallRoomChat.clearMessages()
                            socket?.emitWithAck("cmdJoinRoom", arrayOf<Any>(JSONObject()
                                .put("room", socket?.getRoom())
                                .put("userType", userType())
                                .put("mb_no", mbNo)
                                .put("admin", true)
                                .put("join_type", 1)
                                .put("lang", LanguageBroadcastReceiver.getLanguage())))
                            { args ->
                                val ackStr = socket?.formatArgs(*args)
                                Logger.log("DEV0001_TEST_RTC ACK $ackStr")
                                // The ack callback posts the dialog hide to the UI thread, so
                                // loading is dismissed once the join is answered, whatever the
                                // result.
                                runOnUiThread { hideLoadingDialog() }

                                val result = JsonUtils.parseJsonObject(args[0].toString())
                                val code = JsonUtils.getInt(result, "code", -1)
                                // A missing code reads as -1, so an ack without one is handled as
                                // a failure.
                                if (code >= 0) {
                                    val pickEvent = JsonUtils.getString(result, "event", "")
                                    if (isHost) {
                                        val myPick = JsonUtils.getInt(result, "order_called", -1)
                                        val totalPick = JsonUtils.getInt(result, "order_total", -1)
                                    }
                                } else {
                                    // The error dialog appears only for the host and only with a
                                    // non-empty message. It cannot be cancelled, and confirming
                                    // finishes the activity.
                                    val error = JsonUtils.getString(result, "error_msg", "")
                                    if (error.isNotEmpty() && isHost) {
                                        runOnUiThread {
                                        val popup = ImageDialog().setMessage(error)
                                            .setConfirmText(resources.getString(android.R.string.ok))
                                            .setCancelable2(false)
                                        popup.setCallback(object : DialogCallback() {
                                            override fun onCancel() {
                                            }

                                            override fun onConfirm() {
                                                finish()
                                            }
                                        })
                                        popup.show(supportFragmentManager, "end_popup")
                                        }
                                    }
                                }
                            }
                        }
                        "userInfo" -> {
                            // Replaces the whole set of connected member numbers; an entry without
                            // mb_no adds -2. notifyDataSetChanged makes each row rebind its
                            // connected marker from the new set.
                            val data = JsonUtils.parseJsonArray(args[0].toString())
                            userAdapter.connectedIds.clear()
                            for (item in data) {
                                val userNo = JsonUtils.getLong(item.asJsonObject, "mb_no", -2)
                                userAdapter.connectedIds.add(userNo)
                            }
                            userAdapter.notifyDataSetChanged()
                        }
                        "orderlist" -> {
                            // Turns the array into JsonObject entries for refreshUserList, which
                            // keeps only the type 3 members.
                            val data = ArrayList(JsonUtils.parseJsonArray(args[0].toString()).map { it.asJsonObject })
                            refreshUserList(data)
                        }
                        "receivedMsg" -> {
                            val data = JsonUtils.parseJsonArray(args[0].toString())
                            binding.actVideoCallRoomChat.loadMessages(data)
                        }
                        "receivedNoticeMsg" -> {
                            val data = JsonUtils.parseJsonObject(args[0].toString())
                            val message = JsonUtils.getString(data, "msg", "")
                            // display_time is in milliseconds and defaults to 5000 when absent.
                            val duration = JsonUtils.getLong(data, "display_time", 5000)
                            showNotice(message, duration)
                        }
                    }
                }
            }
        })

        // Not null here, because the socket was assigned just above in this call.
        binding.actVideoCallRoomChat.setSocket(socket!!)
    }

    // Reconnects when the socket has not connected within the delay.
    private fun retryConnect(eventNo: String) {
        // The post is delayed, so it can fire after the screen is closing; it then does nothing.
        if (isFinishing || isDestroyed) return
        hideLoadingDialog()
        val current = socket
        // A connected socket ends the retry chain. An unconnected one is dropped, and a new socket
        // plus a new 3000 ms check take its place.
        if (current != null && !current.getSocket().connected()) {
            current.disconnect()
            connectRoom(eventNo)
        }
    }

    /**
     * onCreate calls this before loadEventInfo, because the socket handlers use the lateinit
     * userAdapter.
     */
    private fun initViews() {
        userAdapter = UserAdapter(this)
        binding.actVideoCallRoomUserList.apply {
            layoutManager = LinearLayoutManager(this@ActVideoCallRoomArtist)
            adapter = userAdapter
        }
        // An empty listener makes the overlay consume its clicks, so they do not reach the views
        // beneath it.
        binding.actVideoCallRoomOverlay.setOnClickListener { }

        binding.actVideoCallRoomChat.setInputVisible(true)
        binding.actVideoCallRoomChatBtn.setOnClickListener {
            ViewUtils.showWithFade(binding.actVideoCallRoomChat, true)
        }
    }

    /**
     * Cancels any earlier countdown so its onFinish cannot hide this newer notice. The label shows
     * whole seconds left at 200 ms ticks; for example, 3400 ms left shows "3". The notice hides
     * when the timer ends.
     */
    fun showNotice(message: String, timeMillis: Long) {
        runOnUiThread {
            if (noticeTimer != null) {
                noticeTimer!!.cancel()
            }
            Logger.log("DEV0001_TEST_msg = ${message}")
            binding.rtcCallToNoticeMsg.text = message
            ViewUtils.showWithFade(binding.rtcCallToNotice, true)

            noticeTimer = object : CountDownTimer(timeMillis, 200){
                override fun onTick(millisUntilFinished: Long) {
                    binding.rtcCallToNoticeTime.text = (millisUntilFinished / 1000).toString()
                }
                override fun onFinish() {
                    ViewUtils.hideView(binding.rtcCallToNotice, true)
                }
            }
            noticeTimer?.start()
        }

    }

    /**
     * Keeps only entries with userType 3; an entry missing the field reads as 2 and is dropped. It
     * then updates or rebuilds the rows and fills the count labels.
     */
    private fun refreshUserList(items: ArrayList<JsonObject>) {
        val filter = items.filter {
            JsonUtils.getInt(it, "userType", 2) == 3
        }

        // When the same members arrive in the same order, rows are updated in place. A known one
        // is redrawn only when the hash of its JSON text differs from
        // item.hash().
        if (filter.size == userAdapter.itemCount && filter.withIndex().all { (i, j) ->
                userMap[JsonUtils.getLong(j, "mb_no", -1)]?.let { userAdapter.indexOfItem(it) } == i }) {
            for (j in filter) {
                val userNo = JsonUtils.getLong(j, "mb_no", -1)
                var item = userMap[userNo]
                if (item == null) {
                    item = UserItem(j)
                    userMap[item.mbNo()] = item
                    userAdapter.addItem(item)
                } else {
                    // For example, a status change alters the JSON text, so its hash differs and
                    // only that row is redrawn at its current position.
                    val infoHash = j.toString().hashCode()
                    if (item.hash() != infoHash) {
                        val position = userAdapter.indexOfItem(item)
                        item.update(j)
                        userAdapter.notifyItemChanged(position)
                        Logger.log("updateUserInfo = ${item.mbNo()}")
                    }
                }
            }
        } else {
            // A different count or order rebuilds both the map and the rows in server order, then
            // redraws the whole list.
            userAdapter.clearItems()
            userMap.clear()
            for (json in filter) {
                val item = UserItem(json)
                userMap[item.mbNo()] = item
                userAdapter.addItem(item)
            }
            userAdapter.notifyDataSetChanged()
        }

        // Three totals for the status line: ended, waiting (idle with no talk time yet) and missed
        // (missed, or idle after some talk time).
        var statusEndCount = 0
        var statusWaitingCount = 0
        var statusMissedCount = 0

        for (json in filter) {
            if (JsonUtils.getInt(json, "userType", 2) != 3) continue

            val status = JsonUtils.getString(json, "status", "")
            if (status == statusOffline || status == statusWaiting || status == statusSkip) {
                // Users who already talked but are idle again count in the third group
                val duration = JsonUtils.getInt(json, "total_duration", 0)
                // For example, "Skip" with total_duration 120 counts as missed, and "Waiting" with
                // 0 counts as waiting.
                if (duration <= 0) ++statusWaitingCount else ++statusMissedCount
            } else if (status == statusMissed) {
                ++statusMissedCount
            } else if (status == statusEnd) {
                ++statusEndCount
            }
        }
        // After either path the adapter holds exactly the filtered members, so this equals the
        // number of type 3 entries.
        binding.actVideoCallRoomUserCnt.text = userAdapter.itemCount.toString()
        binding.actVideoCallRoomTotalParti.text = String.format(getString(R.string.rtc_total_parti), userAdapter.itemCount)
        val colorStr = String.format(getString(R.string.rtc_event_status_cnt), statusEndCount, statusWaitingCount, statusMissedCount)
        // Colours the text of each of the three counts inside the formatted string with the given
        // colour.
        val styledText = TextSpanHelper()
            .applySpan(colorStr, Color.parseColor("#9B51E0"), statusEndCount.toString(), statusWaitingCount.toString(), statusMissedCount.toString())
        binding.actVideoCallRoomStatusCnt.text = styledText
    }

    /**
     * The host joins as "2" and everyone else as "3"; the member list shows only entries of type
     * "3".
     */
    fun userType(): String {
        return if (isHost) "2" else "3"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActVideoCallRoomArtistBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Keeps the screen on for as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        binding.actVideoCallRoomHeader.titleText.text = getString(R.string.rtc_videocall)
        binding.actVideoCallRoomHeader.backBtn.setOnClickListener { finish() }
        // isHost and mbNo must be set before loadEventInfo, because the socket payloads built
        // later read them.
        isHost = UserSession.isArtistMain()
        mbNo = UserSession.getUserNo().toLong()

        // Touches reaching the chat view itself are consumed, so they do not fall through to the
        // list below.
        binding.actVideoCallRoomChat.setOnTouchListener { _, _ -> true }
        initViews()
        loadEventInfo()
    }

    override fun onPause() {
        super.onPause()
        // Disconnecting keeps the same socket object. onResume reconnects it, and the "connect"
        // event then clears the chat and rejoins the room.
        socket?.disconnect()
    }

    override fun onResume() {
        super.onResume()
        socket?.getSocket()?.connect()
    }

    /**
     * While the chat panel is visible, back hides it and returns false; otherwise it returns true
     * for BaseActivity to act on.
     */
    override fun handleBackPressed(): Boolean {
        if (ViewUtils.isVisible(binding.actVideoCallRoomChat)) {
            ViewUtils.hideView(binding.actVideoCallRoomChat, true)
            return false
        }
        return true
    }

    /**
     * An inner class so that its holders can use the activity's socket, roomId, status strings and
     * dialogs.
     */
    inner class UserAdapter(val activity: BaseActivity) :
        ItemListAdapter() {
        /**
         * The member a call was last started with; only that row shows the last-call icon.
         */
        var selectedUser: UserItem? = null
        /**
         * Member numbers from the latest userInfo event; rows whose member is in it are drawn as
         * connected.
         */
        val connectedIds = arrayListOf<Long>()

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): JsonViewHolder {
            return UserViewHolder(ItemVideoCallRoomUserBinding.inflate(activity.layoutInflater))
        }

        override fun getItemId(position: Int): Long {
            // Uses the member number as the stable row id; a null item throws here.
            return (getItem(position) as UserItem?)!!.mbNo()
        }

        inner class UserViewHolder(private val binding: ItemVideoCallRoomUserBinding) :
            JsonViewHolder(binding.root) {
            /**
             * Codes that only setStateStyle reads.
             */
            private val stateIdle = 1
            private val stateWaiting = 2
            private val stateNotReceived = 3
            private val stateClosing = 0
            init {
                // The row is inflated without a parent, so it needs its own params to fill the
                // list's width.
                binding.root.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                // Asks the server for this member's call status and handles the ack on the UI
                // thread. On code 1 a dialog is chosen from the bound JSON; any other code with an
                // error message shows a plain dialog that just closes.
                binding.root.setOnClickListener { v ->
                    socket!!.emitWithAck(
                        "cmdUserCallStatus",
                        arrayOf<Any>(JSONObject()
                            .put("room", roomId)
                            .put("mb_no", (boundData as UserItem).mbNo()))
                    ) { args ->
                        runOnUiThread {
                            Logger.log(
                                "DEV0001_TEST_RTC cmdUserCallStatus ACK ${
                                    socket?.formatArgs(
                                        *args
                                    )
                                }"
                            )
                            val result = JsonUtils.parseJsonObject(args[0].toString())
                            val code = JsonUtils.getInt(result, "code", -1)
                            val error = JsonUtils.getString(result, "error_msg", "")
                            if (code == 1) {
                                val add_time = JsonUtils.getInt((boundData as UserItem).json(), "duration", 0)
                                val total_time = JsonUtils.getInt((boundData as UserItem).json(), "total_duration", 0)
                                val limit_time = JsonUtils.getInt((boundData as UserItem).json(), "limit_call_time", 0)
                                // Missing fields read as 0, so with limit 180 and total 180, or
                                // with no limit_call_time at all, the timeout dialog offers only a
                                // call with reset time.
                                if (total_time >= limit_time){
                                    val choicePopup = ImageDialog()
                                        .setMessage(getString(R.string.rtc_user_call_timeout_msg))
                                        .setTitle(getString(R.string.rtc_user_call_timeout_title))
                                        .setConfirmText(getString(R.string.rtc_user_call_history_new_btn))
                                        .setCancelText(getString(R.string.cancel))
                                    choicePopup.setCallback(object :DialogCallback(){
                                        override fun onConfirm() {
                                            this@UserViewHolder.startCall(true)
                                        }
                                    })
                                    choicePopup.show(supportFragmentManager, "call_popup")
                                }
                                else if (total_time > 0){
                                    // Some time used but under the limit: a positive duration
                                    // offers a choice of continue (startCall()) or start new
                                    // (startCall(true)); otherwise it is a plain call prompt.
                                    if(add_time > 0){
                                        val choicePopup = ImageDialog()
                                            .setMessage(getString(R.string.rtc_user_call_history_msg))
                                            .setTitle(getString(R.string.rtc_user_call_history_title))
                                            .setOption(getString(R.string.rtc_user_call_history_new_btn))
                                            .setConfirmText(getString(R.string.rtc_user_call_history_continue_btn))
                                            .setCancelText(getString(R.string.cancel))
                                        choicePopup.setCallback(object :DialogCallback(){
                                            override fun onConfirm() {
                                                this@UserViewHolder.startCall()
                                            }
                                            override fun onOption1() {
                                                this@UserViewHolder.startCall(true)
                                            }
                                        })
                                        choicePopup.show(supportFragmentManager, "call_popup")

                                    }else{
                                        val popup = ImageDialog()
                                            .setMessage(getString(R.string.rtc_artist_call_msg))
                                            .setTitle(JsonUtils.getString((boundData as UserItem?)?.json(), "mbNick", ""))
                                            .setConfirmText(getString(R.string.rtc_call))
                                            .setCancelText(getString(R.string.cancel))
                                            .setCancelable2(false)
                                        popup.setCallback(object : DialogCallback(){
                                            override fun onConfirm() {
                                                this@UserViewHolder.startCall()
                                            }
                                        })
                                        popup.show(supportFragmentManager, "update_popup")
                                    }

                                }else{
                                    val popup = ImageDialog()
                                        .setMessage(getString(R.string.rtc_artist_call_msg))
                                        .setTitle(JsonUtils.getString((boundData as UserItem?)?.json(), "mbNick", ""))
                                        .setConfirmText(getString(R.string.rtc_call))
                                        .setCancelText(getString(R.string.cancel))
                                        .setCancelable2(false)
                                    popup.setCallback(object : DialogCallback(){
                                        override fun onConfirm() {
                                            this@UserViewHolder.startCall()
                                        }
                                    })
                                    popup.show(supportFragmentManager, "update_popup")
                                }

                            } else if (error.isNotEmpty()) {
                                val popup = ImageDialog().setMessage(error)
                                    .setConfirmText(resources.getString(android.R.string.ok))
                                    .setCancelable2(false)
                                popup.setCallback(object : DialogCallback(){
                                    override fun onCancel() {

                                    }
                                    override fun onConfirm() {

                                    }
                                })
                                popup.show(supportFragmentManager, "error_popup")
                            }
                        }

                    }
                }
            }

            override fun bind2(tag: Any?) {
                // Every item this adapter binds must be a UserItem; any other type throws here.
                bindItem(tag as UserItem)
            }

            fun bindItem(tag: UserItem) {
                // super.bind2 runs first. applyStatus, setStateStyle and the click handler read
                // boundData, not the tag passed here.
                super.bind2(tag)
                binding.root.tag = tag

                val pos = bindingAdapterPosition + 1
                // Shows a 1-based, two-digit number: position 0 shows "01" and position 11 shows
                // "12".
                binding.videoCallRoomItemNo.text = if (pos < 10) "0$pos" else pos.toString()
                binding.videoCallRoomItemNick.text = JsonUtils.getString(tag.json(), "mbNick", "")
                binding.videoCallRoomItemProfile.setDefaultImage(R.drawable.svg_profile_placeholder).load(
                    JsonUtils.getString(tag.json(), "img", "")
                )

                val limitTime = JsonUtils.getLong(tag.json(), "limit_call_time", 0)
                val usedTime = JsonUtils.getLong(tag.json(), "total_duration", 0)
                // Both values are milliseconds shown as mm:ss in UTC; for example, 180000 shows
                // "03:00".
                binding.videoCallRoomItemTime.text = "Total: ${DateFormats.instance.formatMillisInZone(limitTime, "mm:ss", "UTC")} / Used: ${DateFormats.instance.formatMillisInZone(usedTime, "mm:ss", "UTC")}"
                binding.videoCallRoomItemSchedule.text = JsonUtils.getString(tag.json(), "scheduleTime", "")

                applyStatus()

                // Holders are reused, so the connected look is reset first and then set again only
                // if the member is in connectedIds.
                binding.videoCallRoomItemProfile.isSelected = false
                ViewUtils.hideView(binding.videoCallRoomItemConnected, false)
                for (connectedId in connectedIds) {
                    if (tag.mbNo() == connectedId) {
                        binding.videoCallRoomItemProfile.isSelected = true
                        ViewUtils.showWithFade(binding.videoCallRoomItemConnected, false)
                        break
                    }
                }

                selectedUser?.let {
                    // The icon is set only once some call has been started; the row equal to
                    // selectedUser shows it and the others hide it.
                    if (it == tag) ViewUtils.showWithFade(binding.videoCallRoomItemLastCallIcon, false) else ViewUtils.hideView(binding.videoCallRoomItemLastCallIcon, false)
                }
            }

            /**
             * Chooses a look from status and times, for example with limit 180. Offline or Waiting
             * with total 0 is idle, with total 60 is Waiting, and with 180 is Closing. Missed or
             * Skip is Not received. End with time left is Waiting, otherwise Closing. Any other
             * status gets the purple badge with its icon and no text.
             */
            fun applyStatus() {
                val status = JsonUtils.getString((boundData as UserItem).json(), "status", "")
                val total_time = JsonUtils.getInt((boundData as UserItem).json(), "total_duration", 0)
                val limit_time = JsonUtils.getInt((boundData as UserItem).json(), "limit_call_time", 0)
                if (status == statusOffline || status == statusWaiting) {
                    if (total_time == 0 ) {
                        setStateStyle(stateIdle)
                    } else if (total_time < limit_time) {
                        setStateStyle(stateWaiting)
                    } else {
                        setStateStyle(stateClosing)
                    }

                } else if (status == statusMissed || status == statusSkip) {
                    setStateStyle(stateNotReceived)
                } else if(status == statusEnd){
                    if (total_time < limit_time){
                        setStateStyle(stateWaiting)
                    }else{
                        setStateStyle(stateClosing)
                    }

                } else {
                    binding.videoCallRoomItemStatusBg.setBackgroundColor(Color.parseColor("#BB6BD9"))
                    binding.videoCallRoomItemStatusText.text = ""
                    ViewUtils.showWithFade(binding.videoCallRoomItemStatusIcon, false)
                    ViewUtils.hideView(binding.videoCallRoomItemStatusMissed, false)
                }
            }

            /**
             * Each of the four codes sets the badge colour, its text, the icons and the row
             * background; any other value changes nothing.
             */
            fun setStateStyle(state: Int){
                if (state == stateClosing) {
                    binding.videoCallRoomItemStatusBg.setBackgroundColor(Color.parseColor("#D9D9D9"))
                    binding.videoCallRoomItemStatusText.text = "Closing"
                    binding.videoCallRoomItemStatusText.setTextColor(Color.parseColor("#666666"))
                    ViewUtils.hideView(binding.videoCallRoomItemStatusIcon, false)
                    ViewUtils.hideView(binding.videoCallRoomItemStatusMissed, false)
                    binding.root.setBackgroundColor(Color.parseColor("#EDEDED"))
                } else if (state == stateIdle) {
                    binding.videoCallRoomItemStatusBg.setBackgroundColor(Color.parseColor("#BB6BD9"))
                    binding.videoCallRoomItemStatusText.text = ""
                    ViewUtils.showWithFade(binding.videoCallRoomItemStatusIcon, false)
                    ViewUtils.hideView(binding.videoCallRoomItemStatusMissed, false)
                    binding.root.setBackgroundColor(Color.WHITE)
                } else if (state == stateWaiting) {
                    binding.videoCallRoomItemStatusBg.setBackgroundColor(Color.parseColor("#D9D9D9"))
                    binding.videoCallRoomItemStatusText.text = "Waiting"
                    binding.videoCallRoomItemStatusText.setTextColor(Color.parseColor("#666666"))
                    ViewUtils.hideView(binding.videoCallRoomItemStatusIcon, false)
                    ViewUtils.hideView(binding.videoCallRoomItemStatusMissed, false)
                    binding.root.setBackgroundColor(Color.WHITE)
                } else if (state == stateNotReceived) {
                    binding.videoCallRoomItemStatusBg.setBackgroundColor(Color.parseColor("#FCA5A5"))
                    binding.videoCallRoomItemStatusText.text = "Not\nreceived"
                    binding.videoCallRoomItemStatusText.setTextColor(Color.WHITE)
                    ViewUtils.hideView(binding.videoCallRoomItemStatusIcon, false)
                    ViewUtils.showWithFade(binding.videoCallRoomItemStatusMissed, false)
                    // The missed count is shown as the raw missed_cnt text, which is empty when
                    // the field is absent.
                    binding.videoCallRoomItemStatusMissed.text = JsonUtils.getString((boundData as UserItem).json(), "missed_cnt", "")
                    binding.root.setBackgroundColor(Color.WHITE)
                }
            }

            /**
             * Opens ActVideoCall for this room and member; the flag asks for the call time to be
             * reset. It then moves the last-call marker.
             */
            fun startCall(iscallTimeInit: Boolean = false) {
                val intent = Intent(activity, ActVideoCall::class.java)
                intent.putExtra("EXTRA_CHANNEL_NAME", roomId)
                intent.putExtra("EXTRA_IS_CALLTIME_INIT", iscallTimeInit)
                intent.putExtra("EXTRA_SEQ", (boundData as UserItem).mbNo().toInt())
                startActivity(intent)

                // Compared by identity. The previous row is redrawn to drop its icon, and this row
                // is redrawn to show it.
                if (selectedUser !== boundData) {
                    if (selectedUser != null) {
                        val originalPosition = indexOfItem(selectedUser!!)
                        notifyItemChanged(originalPosition)
                    }

                    selectedUser = (boundData as UserItem?)
                    notifyItemChanged(bindingAdapterPosition)
                }
            }
        }
    }

}
