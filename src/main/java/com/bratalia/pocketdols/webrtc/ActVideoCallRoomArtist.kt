package com.bratalia.pocketdols.webrtc

import af.BaseRecyclerAdapter
import af.BaseViewHolder
import af.hide
import af.hideView
import af.isVisible
import af.launchMain
import af.setGone
import af.setVisible
import af.showView
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import cf.Logger
import com.google.gson.JsonObject
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginManager
import common.lib.base.RVLinearManager
import de.UserItem
import df.PopupListener
import jf.JsonUtils
import jf.TextStyler
import jf.TimeFormatter
import nd.ApiService
import nd.ServiceProvider
import od.ApiCallback
import org.json.JSONObject
import tc.BaseActivity
import vd.PrefsManager
import vd.SocketHelper
import xc.ChoicePopup
import yc.ActVideoCallRoomArtistBinding
import yc.ItemVideoCallRoomUserBinding
import zc.MessagePopup

class ActVideoCallRoomArtist : BaseActivity() {
    lateinit var binding: ActVideoCallRoomArtistBinding
    lateinit var userAdapter: UserAdapter
    private var isHost = false
    var mbNo: Long = 0L
        private set
    var socket: SocketHelper? = null
        private set
    private var noticeTimer: CountDownTimer? = null
    var eventDate = ""
    private val userMap = hashMapOf<Long, UserItem>()
    var roomId = ""
        private set
    val statusOffline = "Offline"
    val statusWaiting = "Waiting"
    val statusSkip = "Skip"
    val statusMissed = "Missed"
    private val statusOutgoing = "Outgoing"
    private val statusIncoming = "Incomming"
    private val statusCall = "Call"
    val statusEnd = "End"

    /**
     * Shows progress while event info loads. Only a non-empty "event_no" leads on to the room
     * connection.
     */
    private fun loadEventInfo() {
        showProgress()

        val call = ServiceProvider.create(ApiService.EventInfoApi::class.java).getEventInfo(LanguageBroadcastReceiver.lang(), null)
        call.enqueue(object : ApiCallback(this@ActVideoCallRoomArtist) {
            override fun onSuccess(obj: JsonObject) {
                val eventInfo = JsonUtils.getObject(obj, "event_info")
                val eventNo = JsonUtils.getString(eventInfo, "event_no", "")
                eventDate = JsonUtils.getString(eventInfo, "videocall_sdate_string", "")
                // With no ongoing event, the screen cannot work, so a non-cancelable popup closes
                // the activity and the room is never joined.
                if (eventNo.isEmpty()) {
                    val popup = MessagePopup()
                        .setMessage(getString(R.string.event_ongoing_empty))
                        .setOkText(getString(android.R.string.ok))
                        .setDialogCancelable(false)
                    popup.setListener(object : PopupListener() {
                        override fun onConfirm() {
                            finish()
                        }
                    })
                    popup.show(supportFragmentManager, "login_mail_popup")
                    return
                }

                // roomId is set inside connectRoom, so any later server event or tap that sends
                // roomId depends on this call having run.
                connectRoom(eventNo)

                binding.actVideoCallRoomEventStatus.setText(JsonUtils.getString(eventInfo, "event_status", ""))
                binding.actVideoCallRoomTitle.setText(JsonUtils.getString(eventInfo, "title", ""))
                binding.actVideoCallRoomDate.setText(getString(R.string.rtc_event_date) + " : " + eventDate)

                // The chat view gets the event info plus the stored "img" value under the "img"
                // key.
                eventInfo.addProperty("img", LoginManager.getPrefString(this@ActVideoCallRoomArtist, "img", ""))
                binding.actVideoCallRoomChat.setup(eventInfo)
            }

            // On failure no socket is created, so the room stays empty apart from the alert.
            override fun onFailure(obj: JsonObject) {
                val msg = JsonUtils.getString(obj, "msg", "")
                showAlertPopup(msg, "network_popup")
            }
        })
    }

    /**
     * Sets roomId before the socket exists, because row clicks and chat send it with their socket
     * commands.
     */
    private fun connectRoom(eventNo: String) {
        roomId = eventNo
        // A missing preference counts as the production server, so only an explicit false selects
        // the dev path.
        val isDev = !PrefsManager.getBoolean("SHARE_IS_PRODUCT_SERVER", true)
        val SOCKET_URL = if (isDev) {
            "https://rtc.videoroom.example/" + "_dev/"
        } else {
            "https://rtc.videoroom.example"
        }
        showProgress()

        // Every call schedules one check 3000 ms later. If retryConnect calls back into here, a
        // new socket and a new check follow, so retries repeat every 3 s while the condition
        // holds.
        binding.root.postDelayed({ retryConnect(eventNo) }, 3000)

        // Same join fields as the "cmdJoinRoom" payload below. Both read isHost and mbNo, which
        // onCreate sets before loadEventInfo runs.
        val authJson =
            JSONObject().put("room", eventNo).put("userType", userType()).put("mb_no", mbNo).put("admin", true)
                .put("join_type", 1).put("lang", LanguageBroadcastReceiver.lang()).toString()

        socket = RoomSocket(SOCKET_URL, eventNo, isDev, authJson, object : SocketHelper.SocketEventListener {
            override fun onEvent(event: String, vararg args: Any?) {
                // Handlers touch views, so every socket event is moved onto the main thread before
                // dispatch.
                launchMain {
                    when (event) {
                        "connect" -> {
                            Logger.log("DEV0001_TEST_RTC SOCKET ROOM socketId : " + socket?.socketId())
                            // Runs on every "connect", reconnects included, so the chat view is
                            // emptied each time the room is joined again.
                            binding.actVideoCallRoomChat.clearMessages()
                            socket?.emit("cmdJoinRoom", JSONObject()
                                .put("room", socket?.roomId())
                                .put("userType", userType())
                                .put("mb_no", mbNo)
                                .put("admin", true)
                                .put("join_type", 1)
                                .put("lang", LanguageBroadcastReceiver.lang()))
                            { args ->
                                val ackStr = socket?.formatArgs(*args)
                                Logger.log("DEV0001_TEST_RTC ACK $ackStr")
                                hideProgress()

                                // A missing "code" reads as -1 and takes the error path, the same
                                // as any negative code.
                                val result = JsonUtils.parseObject(args[0].toString())
                                val code = JsonUtils.getInt(result, "code", -1)
                                if (code >= 0) {
                                    val pickEvent = JsonUtils.getString(result, "event", "")
                                    if (isHost) {
                                        val myPick = JsonUtils.getInt(result, "order_called", -1)
                                        val totalPick = JsonUtils.getInt(result, "order_total", -1)
                                    }
                                } else {
                                    val error = JsonUtils.getString(result, "error_msg", "")
                                    // Only the host sees join errors. Confirming closes the
                                    // screen, and the popup cannot be dismissed any other way.
                                    if (error.isNotEmpty() && isHost) {
                                        val popup = MessagePopup().setMessage(error)
                                            .setOkText(resources.getString(android.R.string.ok))
                                            .setDialogCancelable(false)
                                        popup.setListener(object : PopupListener() {
                                            override fun onCancel() {
                                            }

                                            override fun onConfirm() {
                                                finishActivity()
                                            }
                                        })
                                        popup.show(supportFragmentManager, "end_popup")
                                    }
                                }
                            }
                        }
                        "userInfo" -> {
                            val data = JsonUtils.parseArray(args[0].toString())
                            // Each "userInfo" list replaces the connected set as a whole. An entry
                            // without "mb_no" is stored as -2.
                            userAdapter.connectedIds.clear()
                            for (item in data) {
                                val userNo = JsonUtils.getLong(item, "mb_no", -2)
                                userAdapter.connectedIds.add(userNo)
                            }
                            // A full refresh is needed because any row's connected marker may have
                            // flipped.
                            userAdapter.notifyDataSetChanged()
                        }
                        "orderlist" -> {
                            val data = JsonUtils.parseArray(args[0].toString())
                            refreshUserList(data)
                        }
                        "receivedMsg" -> {
                            val data = JsonUtils.parseMessages(args[0].toString())
                            binding.actVideoCallRoomChat.loadMessages(data)
                        }
                        "receivedNoticeMsg" -> {
                            val data = JsonUtils.parseObject(args[0].toString())
                            val message = JsonUtils.getString(data, "msg", "")
                            // "display_time" is in milliseconds and defaults to 5000 when absent.
                            val duration = JsonUtils.getLong(data, "display_time", 5000)
                            showNotice(message, duration)
                        }
                    }
                }
            }
        })

        binding.actVideoCallRoomChat.setSocket(socket!!)
    }

    // Reconnects when the socket has not connected within the delay.
    private fun retryConnect(eventNo: String) {
        hideProgress()
        val current = socket
        if (current != null && !current.client().E()) {
            connectRoom(eventNo)
        }
    }

    private fun initViews() {
        userAdapter = UserAdapter(this)
        binding.actVideoCallRoomUserList.apply {
            layoutManager = RVLinearManager(this@ActVideoCallRoomArtist)
            adapter = userAdapter
        }
        // An empty listener makes the overlay clickable, so taps on it stop there and do not reach
        // views underneath.
        binding.actVideoCallRoomOverlay.setOnClickListener { }

        binding.actVideoCallRoomChat.setInputVisible(true)
        binding.actVideoCallRoomChatBtn.setOnClickListener {
            binding.actVideoCallRoomChat.setVisible(true)
        }
    }

    /**
     * Can be called from any thread. The work is posted to the UI thread.
     */
    fun showNotice(message: String, timeMillis: Long) {
        runOnUiThread {
            // Cancels the earlier countdown so its onFinish cannot hide this newer notice before
            // its own time runs out.
            if (noticeTimer != null) {
                noticeTimer!!.cancel()
            }
            Logger.log("DEV0001_TEST_msg = ${message}")
            binding.rtcCallToNoticeMsg.text = message
            binding.rtcCallToNotice.setVisible(true)

            noticeTimer = object : CountDownTimer(timeMillis, 200){
                override fun onTick(millisUntilFinished: Long) {
                    // Ticks every 200 ms and shows whole seconds left. For example, 4999 ms shows
                    // "4" and 800 ms shows "0".
                    binding.rtcCallToNoticeTime.text = (millisUntilFinished / 1000).toString()
                }
                override fun onFinish() {
                    binding.rtcCallToNotice.hideView(true)
                }
            }
            noticeTimer?.start()
        }

    }

    private fun refreshUserList(items: ArrayList<JsonObject>) {
        // Only entries with userType 3 are listed. A missing userType reads as 2 and is dropped.
        val filter = items.filter {
            JsonUtils.getInt(it, "userType", 2) == 3
        }

        // When the count is unchanged, rows are updated in place. A member number not in userMap
        // is appended. A known one is redrawn only when the hash of its JSON text differs from
        // item.hash().
        if (filter.size == userAdapter.itemCount) {
            for (j in filter) {
                val userNo = JsonUtils.getLong(j, "mb_no", -1)
                var item = userMap[userNo]
                if (item == null) {
                    item = UserItem(j)
                    userMap[item.mbNo()] = item
                    userAdapter.addItem(item)
                } else {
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
            // When the count differs, the list and the map are rebuilt together so they keep the
            // same members.
            userAdapter.clearItems()
            userMap.clear()
            for (json in filter) {
                val item = UserItem(json)
                userMap[item.mbNo()] = item
                userAdapter.addItem(item)
            }
            userAdapter.notifyDataSetChanged()
        }

        var statusEndCount = 0
        var statusWaitingCount = 0
        var statusMissedCount = 0

        for (json in filter) {
            if (JsonUtils.getInt(json, "userType", 2) != 3) continue

            val status = JsonUtils.getString(json, "status", "")
            // Offline, Waiting and Skip entries split on "total_duration". For example, Skip with
            // 120 counts as missed, and Waiting with 0 counts as waiting.
            if (status == statusOffline || status == statusWaiting || status == statusSkip) {
                // Users who already talked but are idle again count in the third group
                val duration = JsonUtils.getInt(json, "total_duration", 0)
                if (duration <= 0) ++statusWaitingCount else ++statusMissedCount
            } else if (status == statusMissed) {
                ++statusMissedCount
            } else if (status == statusEnd) {
                ++statusEndCount
            }
        }
        binding.actVideoCallRoomUserCnt.text = userAdapter.itemCount.toString()
        binding.actVideoCallRoomTotalParti.text = String.format(getString(R.string.rtc_total_parti), userAdapter.itemCount)
        val colorStr = String.format(getString(R.string.rtc_event_status_cnt), statusEndCount, statusWaitingCount, statusMissedCount)
        // Colors the three count values wherever their text appears in the formatted string.
        val styledText = TextStyler.getInstance()
            .applyColor(colorStr, Color.parseColor("#9B51E0"), statusEndCount.toString(), statusWaitingCount.toString(), statusMissedCount.toString())
        binding.actVideoCallRoomStatusCnt.text = styledText
    }

    /**
     * Hosts join as "2". Everyone else joins as "3", the type listed in refreshUserList.
     */
    fun userType(): String {
        return if (isHost) "2" else "3"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActVideoCallRoomArtistBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        binding.actVideoCallRoomHeader.titleText.text = getString(R.string.rtc_videocall)
        binding.actVideoCallRoomHeader.backBtn.setOnClickListener { finish() }
        isHost = LoginManager.isArtist(this)
        mbNo = LoginManager.getMemberNo()

        // Returning true consumes every touch on the chat view, so none passes through it.
        binding.actVideoCallRoomChat.setOnTouchListener { _, _ -> true }
        // Must run before loadEventInfo, because socket events use the lateinit userAdapter.
        initViews()
        loadEventInfo()
    }

    override fun onPause() {
        super.onPause()
        socket?.pause()
    }

    override fun onResume() {
        super.onResume()
        socket?.resume()
    }

    override fun handleBackPressed(): Boolean {
        // While the chat panel is showing, back only hides it and returns false. Otherwise this
        // returns true.
        if (binding.actVideoCallRoomChat.isVisible) {
            binding.actVideoCallRoomChat.hideView(true)
            return false
        }
        return true
    }

    inner class UserAdapter(val activity: BaseActivity) :
        BaseRecyclerAdapter() {
        var selectedUser: UserItem? = null
        val connectedIds = arrayListOf<Long>()

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {
            return UserViewHolder(ItemVideoCallRoomUserBinding.inflate(activity.layoutInflater))
        }

        /**
         * Item ids are member numbers. The non-null assertion throws if no item exists at the
         * position.
         */
        override fun getItemId(position: Int): Long {
            return (getItem(position) as UserItem?)!!.mbNo()
        }

        inner class UserViewHolder(private val binding: ItemVideoCallRoomUserBinding) :
            BaseViewHolder(binding.root) {
            /**
             * Local style codes used only by setStateStyle. They are unrelated to the server
             * status strings.
             */
            private val stateIdle = 1
            private val stateWaiting = 2
            private val stateNotReceived = 3
            private val stateClosing = 0
            init {
                binding.root.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                // Each tap asks the server for that member's call status before any call popup is
                // shown. Only code 1 continues.
                binding.root.setOnClickListener { v ->
                    socket!!.emit(
                        "cmdUserCallStatus",
                        JSONObject()
                            .put("room", roomId)
                            .put("mb_no", (item() as UserItem).mbNo())
                    ) { args ->
                        runOnUiThread {
                            Logger.log(
                                "DEV0001_TEST_RTC cmdUserCallStatus ACK ${
                                    socket?.formatArgs(
                                        *args
                                    )
                                }"
                            )
                            val result = JsonUtils.parseObject(args[0].toString())
                            val code = JsonUtils.getInt(result, "code", -1)
                            val error = JsonUtils.getString(result, "error_msg", "")
                            if (code == 1) {
                                val add_time = JsonUtils.getInt((item() as UserItem).json(), "duration", 0)
                                val total_time = JsonUtils.getInt((item() as UserItem).json(), "total_duration", 0)
                                val limit_time = JsonUtils.getInt((item() as UserItem).json(), "limit_call_time", 0)
                                // A "limit_call_time" that is missing reads as 0, and 0 >= 0, so
                                // such a member always gets the warning. Its only action starts
                                // with the call time reset (startCall(true)).
                                if (total_time >= limit_time){
                                    val choicePopup = ChoicePopup().setWarningMode(true)
                                        .setMessage(getString(R.string.rtc_user_call_timeout_msg))
                                        .setTitle(getString(R.string.rtc_user_call_timeout_title))
                                        .setOkText(getString(R.string.rtc_user_call_history_new_btn))
                                        .setCancelText(getString(R.string.cancel))
                                    choicePopup.setListener(object :PopupListener(){
                                        override fun onConfirm() {
                                            this@UserViewHolder.startCall(true)
                                        }
                                    })
                                    choicePopup.show(supportFragmentManager, "call_popup")
                                }
                                else if (total_time > 0){
                                    // A member with time used and a nonzero "duration" can choose
                                    // to continue the call, or to reset the time through the extra
                                    // button.
                                    if(add_time > 0){
                                        val choicePopup = ChoicePopup()
                                            .setMessage(getString(R.string.rtc_user_call_history_msg))
                                            .setTitle(getString(R.string.rtc_user_call_history_title))
                                            .setExtraText(getString(R.string.rtc_user_call_history_new_btn))
                                            .setOkText(getString(R.string.rtc_user_call_history_continue_btn))
                                            .setCancelText(getString(R.string.cancel))
                                        choicePopup.setListener(object :PopupListener(){
                                            override fun onConfirm() {
                                                this@UserViewHolder.startCall()
                                            }
                                            override fun onExtra() {
                                                this@UserViewHolder.startCall(true)
                                            }
                                        })
                                        choicePopup.show(supportFragmentManager, "call_popup")

                                    }else{
                                        val popup = MessagePopup()
                                            .setMessage(getString(R.string.rtc_artist_call_msg))
                                            .setTitle(JsonUtils.getString((item() as UserItem?)?.json(), "mbNick", ""))
                                            .setOkText(getString(R.string.rtc_call))
                                            .setCancelText(getString(R.string.cancel))
                                            .setDialogCancelable(false)
                                        popup.setListener(object : PopupListener(){
                                            override fun onConfirm() {
                                                this@UserViewHolder.startCall()
                                            }
                                        })
                                        popup.show(supportFragmentManager, "update_popup")
                                    }

                                }else{
                                    val popup = MessagePopup()
                                        .setMessage(getString(R.string.rtc_artist_call_msg))
                                        .setTitle(JsonUtils.getString((item() as UserItem?)?.json(), "mbNick", ""))
                                        .setOkText(getString(R.string.rtc_call))
                                        .setCancelText(getString(R.string.cancel))
                                        .setDialogCancelable(false)
                                    popup.setListener(object : PopupListener(){
                                        override fun onConfirm() {
                                            this@UserViewHolder.startCall()
                                        }
                                    })
                                    popup.show(supportFragmentManager, "update_popup")
                                }

                            } else if (error.isNotEmpty()) {
                                val popup = MessagePopup().setMessage(error)
                                    .setOkText(resources.getString(android.R.string.ok))
                                    .setDialogCancelable(false)
                                // Both handlers are empty, so the error popup only closes.
                                popup.setListener(object : PopupListener(){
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

            override fun bind(tag: Any?) {
                bindItem(tag as UserItem)
            }

            fun bindItem(tag: UserItem) {
                super.bind(tag)
                binding.root.tag = tag

                val pos = o() + 1
                // Pads to two digits: 5 shows "05", and 12 shows "12".
                binding.videoCallRoomItemNo.text = if (pos < 10) "0$pos" else pos.toString()
                binding.videoCallRoomItemNick.text = JsonUtils.getString(tag.json(), "mbNick", "")
                binding.videoCallRoomItemProfile.setDefaultImage(R.drawable.svg_profile_placeholder).load(
                    JsonUtils.getString(tag.json(), "img", "")
                )

                // Both values are passed to TimeFormatter with the "mm:ss" pattern.
                val limitTime = JsonUtils.getLong(tag.json(), "limit_call_time", 0)
                val usedTime = JsonUtils.getLong(tag.json(), "total_duration", 0)
                binding.videoCallRoomItemTime.text = "Total: ${TimeFormatter.format(limitTime, "mm:ss")} / Used: ${TimeFormatter.format(usedTime, "mm:ss")}"
                binding.videoCallRoomItemSchedule.text = JsonUtils.getString(tag.json(), "scheduleTime", "")

                applyStatus()

                // Resets the connected marker before the search because holders are reused. A row
                // without a match must not keep an earlier row's marker.
                binding.videoCallRoomItemProfile.isSelected = false
                binding.videoCallRoomItemConnected.hide(false)
                for (connectedId in connectedIds) {
                    if (tag.mbNo() == connectedId) {
                        binding.videoCallRoomItemProfile.isSelected = true
                        binding.videoCallRoomItemConnected.showView(false)
                        break
                    }
                }

                selectedUser?.let {
                    if (it == tag) binding.videoCallRoomItemLastCallIcon.showView(false) else binding.videoCallRoomItemLastCallIcon.setGone(false)
                }
            }

            /**
             * Maps server status and time to a style. Offline or Waiting uses idle at 0, waiting
             * below the limit, and closing otherwise. Missed or Skip uses not received. End uses
             * waiting below the limit and closing otherwise. For example, 300 used of a 300 limit
             * shows "Closing".
             */
            fun applyStatus() {
                val status = JsonUtils.getString((item() as UserItem).json(), "status", "")
                val total_time = JsonUtils.getInt((item() as UserItem).json(), "total_duration", 0)
                val limit_time = JsonUtils.getInt((item() as UserItem).json(), "limit_call_time", 0)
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
                    binding.videoCallRoomItemStatusIcon.showView(false)
                    binding.videoCallRoomItemStatusMissed.hide(false)
                }
            }

            /**
             * Every branch sets the badge background, the text and both indicators, since a
             * recycled holder may carry another state's look.
             */
            fun setStateStyle(state: Int){
                if (state == stateClosing) {
                    binding.videoCallRoomItemStatusBg.setBackgroundColor(Color.parseColor("#D9D9D9"))
                    binding.videoCallRoomItemStatusText.text = "Closing"
                    binding.videoCallRoomItemStatusText.setTextColor(Color.parseColor("#666666"))
                    binding.videoCallRoomItemStatusIcon.hide(false)
                    binding.videoCallRoomItemStatusMissed.hide(false)
                    binding.root.setBackgroundColor(Color.parseColor("#EDEDED"))
                } else if (state == stateIdle) {
                    binding.videoCallRoomItemStatusBg.setBackgroundColor(Color.parseColor("#BB6BD9"))
                    binding.videoCallRoomItemStatusText.text = ""
                    binding.videoCallRoomItemStatusIcon.showView(false)
                    binding.videoCallRoomItemStatusMissed.hide(false)
                    binding.root.setBackgroundColor(Color.WHITE)
                } else if (state == stateWaiting) {
                    binding.videoCallRoomItemStatusBg.setBackgroundColor(Color.parseColor("#D9D9D9"))
                    binding.videoCallRoomItemStatusText.text = "Waiting"
                    binding.videoCallRoomItemStatusText.setTextColor(Color.parseColor("#666666"))
                    binding.videoCallRoomItemStatusIcon.hide(false)
                    binding.videoCallRoomItemStatusMissed.hide(false)
                    binding.root.setBackgroundColor(Color.WHITE)
                } else if (state == stateNotReceived) {
                    binding.videoCallRoomItemStatusBg.setBackgroundColor(Color.parseColor("#FCA5A5"))
                    binding.videoCallRoomItemStatusText.text = "Not\nreceived"
                    binding.videoCallRoomItemStatusText.setTextColor(Color.WHITE)
                    binding.videoCallRoomItemStatusIcon.hide(false)
                    binding.videoCallRoomItemStatusMissed.showView(false)
                    binding.videoCallRoomItemStatusMissed.text = JsonUtils.getString((item() as UserItem).json(), "missed_cnt", "")
                    binding.root.setBackgroundColor(Color.WHITE)
                }
            }

            /**
             * A true argument asks the call screen to reset the call time. That is the "new"
             * choice in the popups.
             */
            fun startCall(iscallTimeInit: Boolean = false) {
                val intent = Intent(activity, ActVideoCall::class.java)
                intent.putExtra("EXTRA_CHANNEL_NAME", roomId)
                intent.putExtra("EXTRA_IS_CALLTIME_INIT", iscallTimeInit)
                // toInt() keeps only the low 32 bits of the Long member number.
                intent.putExtra("EXTRA_SEQ", (item() as UserItem).mbNo().toInt())
                startActivity(intent)

                // The comparison is by identity. The previously selected row and the new one are
                // both redrawn so the last-call icon moves.
                if (selectedUser !== item()) {
                    if (selectedUser != null) {
                        val originalPosition = indexOfItem(selectedUser!!)
                        notifyItemChanged(originalPosition)
                    }

                    selectedUser = (item() as UserItem?)
                    notifyItemChanged(o())
                }
            }
        }
    }

}
