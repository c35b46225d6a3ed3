/*
 * Runs the incoming video-call screen for one channel, driven by a socket connection that
 * SocketHelper wraps. onCreate reads the channel and first action from the intent and asks for
 * camera, audio and network permissions; runWebSocket is the callback given to the permission
 * result. On "connect" the activity sends cmdJoinRoom, and its ack decides between the ringing
 * caller layout, a missed-call dialog or an artist-only error popup, while loadCallInfo fetches
 * data for the chat view over Retrofit. The shared firstAction field picks whether the caller
 * screen shows or a transfer or decline is clicked automatically, with 4 meaning chat-only. A
 * non-null callerInfo at destroy time makes the activity emit cmdTransForm before releasing the
 * socket.
 */
package com.bratalia.pocketdols.webrtc

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import app.api.ApiConfig
import app.api.RetrofitClient
import app.binding.ActVideoCallIncomBinding
import app.bottomsheet.DialogCallback
import app.dialog.ImageDialog
import app.layout.JsonUtils
import app.support.PermissionRequester
import app.support.PrefStore
import app.support.SocketHelper
import app.ui.recycler.BaseActivity
import app.ui.recycler.ViewUtils
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.JsonObject
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginPresenter.UserSession
import de.RtcUser
import event.SharedBus
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import log.Logger
import network.ApiCallback
import org.json.JSONObject

class ActVideoCallIncom : BaseActivity() {

    lateinit var binding: ActVideoCallIncomBinding

    private lateinit var mUserId: String
    private var channelName: String = ""
    private var isFcm = false
    /**
     * Values used here: 1 shows the caller screen, 2 auto-clicks transfer, 3 auto-clicks decline,
     * 4 is the chat-only state that suppresses the missed-call dialog in the join ack.
     */
    private var firstAction = 1
    private var isArtist = false
    /**
     * Non-null while a caller is on screen; onDestroy then asks the server to transfer the call,
     * so paths that leave without transferring set it back to null.
     */
    var callerInfo: JsonObject? = null
    /**
     * Readable from outside, but only this activity assigns it; it stays null until runWebSocket
     * runs.
     */
    var socketHelper : SocketHelper? = null
        private set

    private val permissionHelper = PermissionRequester(this, null)

    /**
     * The socket is opened only from the processResult callback, so runWebSocket is called from
     * the permission result and not directly from onCreate.
     */
    private fun setupPermissions() {
        permissionHelper.setResultListener {
            permissionHelper.processResult(it, null, R.string.permission_popup) { runWebSocket() }
        }
        permissionHelper.addPermissions(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE
        )
        permissionHelper.launchRequest()
    }

    private fun runWebSocket() {
        Logger.log(this, "DEV7001_TEST_RTC runWebSocket")
        // The preference defaults to true, so when it is missing isDev is false and the production
        // address is used.
        val isDev = !PrefStore.getBoolean(this, "SHARE_IS_PRODUCT_SERVER", true)

        val socketUrl = if(isDev) "https://rtc.videocall.example/_dev/" else "https://rtc.videocall.example"
        // Join payload for the helper; it carries the same fields as the cmdJoinRoom emit in
        // sendJoinRoom, with join_type fixed at 1 and userType "2" or "3" from getUserType.
        val params = JSONObject().put("room", channelName)
            .put("userType", getUserType()).put("mb_no", mUserId)
            .put("join_type", 1)
            .put("lang", LanguageBroadcastReceiver.getLanguage())
            .toString()

        socketHelper = ActSocketHelper(socketUrl, isDev, params, channelName, SocketEventListener())
        // The non-null assertion holds because socketHelper was assigned on the previous line.
        binding.actVideoCallIncomChat.setSocket(socketHelper!!)
    }

    class ActSocketHelper(socketUrl : String, isDev: Boolean, params:String?,  room:String,
                                listener: SocketHelper.SocketEventListener)
        :SocketHelper(socketUrl, room, listener, isDev, params) {
        /**
         * Calls the base registration first so its own events stay registered, then adds the five
         * server events that SocketEventListener handles.
         */
        override fun registerEvents() {
            super.registerEvents()
            listen("incomming")
            listen("userInfo")
            listen("receivedMsg")
            listen("endCall")
            listen("startTimer")
        }
    }

    inner class SocketEventListener : SocketHelper.SocketEventListener {
        override fun onEvent(event: String, vararg args: Any?) {
            // Every branch touches views, so the whole dispatch is posted to the UI thread.
            runOnUiThread {
                when (event) {
                    "connect" -> sendJoinRoom()
                    "incomming" -> {
                        val obj = JsonUtils.parseJsonObject(args[0].toString())
                        val caller = JsonUtils.getJsonObject(obj, "caller")
                        Logger.log(this, "DEV7001_TEST_RTC_caller incomming = $caller")
                        showCallerInfo(caller)
                    }
                    "userInfo" -> parseUserList(args[0].toString())
                    "receivedMsg" -> binding.actVideoCallIncomChat.loadMessages(JsonUtils.parseJsonArray(args[0].toString()))
                    "endCall" -> {
                        onCallEnded()
                    }
                    "connect_error" -> {
                        // Only this branch checks that an argument exists before reading args[0].
                        if(args.isNotEmpty()) {
                            val obj = JsonUtils.parseJsonObject(args[0].toString())
                            Logger.logError("DEV7001_TEST_RTC EVENT_CONNECT_ERROR = connect_error obj = $obj")
                        }
                    }
                }
            }
        }
    }

    /**
     * Keyed by mb_no, so a later entry with the same number replaces the earlier one.
     */
    private val userMap = HashMap<String, RtcUser>()

    /**
     * Sends the join request; the ack handler clears the chat, then reads "code" and "event" from
     * the first ack argument to choose what to show.
     */
    fun sendJoinRoom() {
        socketHelper?.run {
            emitWithAck("cmdJoinRoom", arrayOf<Any>(JSONObject().put("room", getRoom())
                .put("userType", getUserType()).put("mb_no", mUserId)
                .put("join_type", 1)
                .put("lang", LanguageBroadcastReceiver.getLanguage())
            )) { os ->

                runOnUiThread {
                    Logger.log(this, "DEV7001_TEST_RTC ACK " +(socketHelper?.formatArgs(*os)))
                    binding.actVideoCallIncomChat.clearMessages()

                    val obj = JsonUtils.parseJsonObject(os[0].toString())
                    // A missing code becomes -1 and so takes the error branch below.
                    val code = JsonUtils.getInt(obj, "code", -1)
                    if (code >= 0) {
                        val event = JsonUtils.getString(obj, "event", "")
                        if (event.isNotEmpty()) {

                            val caller = JsonUtils.getJsonObject(obj, "caller")
                            Logger.log(this, "DEV7001_TEST_RTC_caller cmdJoinRoom = $caller")

                            // An "incomming" event means the call is still ringing: the screen is
                            // turned on, the caller layout shown, and the method returns before
                            // the missed-call check.
                            if(!TextUtils.isEmpty(event) && event == "incomming") {
                                setTurnScreenOn(true)

                                ViewUtils.showWithFade(binding.actVideoCallIncomLayout)

                                showCallerInfo(caller)
                                loadCallInfo()
                                return@runOnUiThread
                            }
                        }

                        // With no ringing event the call is treated as missed, except when
                        // firstAction is 4, for example after onStart reconnects or onCallEnded
                        // has run.
                        if(firstAction != 4) {
                            showMissedCallDialog()
                        }
                        loadCallInfo()
                    } else {
                        val error = JsonUtils.getString(obj, "error_msg", "")
                        if (error.isNotEmpty()) {
                            // Non-artists get no popup here, and an empty error_msg shows nothing
                            // for either role.
                            if (isArtist) {
                                // 종료된 메세지 표시
                                ImageDialog().setMessage(error)
                                    .setConfirmText(getResources().getString(android.R.string.ok))
                                    .setCancelable2(false).apply {
                                        setCallback(object : DialogCallback() {
                                            override fun onCancel() {}
                                            override fun onConfirm() {
                                                finish()
                                            }
                                        })
                                    }.show(getSupportFragmentManager(), "end_popup")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The message depends on the role; confirming opens the artist or user room activity and then
     * finishes this one.
     */
    fun showMissedCallDialog() {
        val dlg = ImageDialog()
        if (isArtist) {
            dlg.setMessage(getString(R.string.event_ongoing_empty))
        } else {
            dlg.setTitle(getString(R.string.rtc_missed_call_dlg_title))
            dlg.setMessage(getString(R.string.rtc_missed_call_dlg_msg))
        }
        dlg.setConfirmText(getResources().getString(android.R.string.ok)).setCancelable2(false)
        dlg.setCallback(object : DialogCallback() {
            override fun onCancel() {}
            override fun onConfirm() {
                if (isArtist) {
                    startActivity(Intent(this@ActVideoCallIncom, ActVideoCallRoomArtist::class.java))
                } else {
                    startActivity(Intent(this@ActVideoCallIncom, ActVideoCallRoomUser::class.java))
                }
                finish()
            }
        })
        dlg.show(getSupportFragmentManager(), "close_popup")
    }

    /**
     * Runs when the server acks the cmdTransForm sent from onDestroy, so the socket is released
     * only after that reply.
     */
    private fun onDestroyTransAck(os: Array<Any>) {
        runOnUiThread {
            Logger.log(this, "DEV7001_TEST_RTC ActVideoCallIncom onDestroy cmdTransForm ack")
            socketHelper?.release()
        }
    }

    /**
     * Fetches call data for the channel; onSuccess shows the "msg" field through showMessage,
     * while onBody prepares the chat view.
     */
    fun loadCallInfo() {
        val retrofitService = RetrofitClient.createApi(ApiConfig.VideoCallService::class.java)
        retrofitService.getCallInfo(LanguageBroadcastReceiver.getLanguage(), channelName)
            .enqueue(object : ApiCallback(this@ActVideoCallIncom) {
                override fun onSuccess(json: JsonObject) {
                    val error = JsonUtils.getString(json, "msg", "")
                    showMessage(error, "network_popup")
                }

                override fun onBody(json: JsonObject) {
                    val coursesArray = JsonUtils.getStringList(json, "users")
                    val callOrders = JsonUtils.getStringList(json, "videocall_order_list")
                    // Both lists must be non-empty; otherwise the chat is not set up. Example:
                    // users [{…}] and videocall_order_list [{title: "A"}] give the first user a
                    // title of "A" before it goes to setup.
                    if (callOrders.size > 0 && coursesArray.size > 0) {
                        val user = coursesArray[0]
                        val order = callOrders[0]
                        user.addProperty("title", JsonUtils.getString(order, "title", ""))
                    } else {
                        return
                    }
                    binding.actVideoCallIncomChat.setup(coursesArray[0])
                }
            })
    }

    /**
     * Releases the socket, opens ActVideoCall on the same channel, then clears callerInfo so
     * onDestroy does not send a second cmdTransForm.
     */
    private fun onCallTransAck(os: Array<Any>) {
        runOnUiThread {
            socketHelper?.release()

            startActivity(Intent(this@ActVideoCallIncom, ActVideoCall::class.java).putExtra("EXTRA_CHANNEL_NAME", channelName))

            callerInfo = null
        }
    }

    private fun showCallerInfo(info: JsonObject?) {
        // The accept listener is bound only once caller data has arrived, whether from the
        // "incomming" event or the join ack.
        binding.actVideoCallIncomAccept.setOnClickListener(::onAcceptClick)
        callerInfo = info

        binding.actVideoCallIncomNick.text = JsonUtils.getString(info, "mbNick", "")
        val groupName = JsonUtils.getString(info, "groupName", "")
        // With an empty groupName the group label keeps whatever text it already had.
        if (groupName.isNotEmpty()) {
            binding.actVideoCallIncomGroup.text = groupName
        }

        val img = JsonUtils.getString(info, "img", "")
        // submit() loads the image off the view pipeline; the listener posts the bitmap to the UI
        // thread, and returning false in both callbacks leaves Glide's own handling in place.
        glide().asBitmap().load(img).listener(object : RequestListener<Bitmap> {
            override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                runOnUiThread { binding.actVideoCallIncomImg.setImageBitmap(resource) }
                return false
            }

            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                return false
            }
        }).submit()

        // These listeners must be set before the when below, because its performClick calls rely
        // on them.
        binding.actVideoCallIncomTrans.setOnClickListener(::onTransClick)
        binding.actVideoCallIncomDecline.setOnClickListener(::onDeclineClick)

        Logger.log(this, "DEV7001_TEST_RTC mFirstAction = $firstAction")
        when (firstAction) {
            2 -> binding.actVideoCallIncomTrans.performClick()
            3 -> binding.actVideoCallIncomDecline.performClick()
            else -> {
                setTurnScreenOn(true)
                ViewUtils.showWithFade(binding.actVideoCallIncomLayout)
                ViewUtils.hideView(binding.actVideoCallIncomChat)
            }
        }
    }

    /**
     * Stops the foreground call service and emits cmdEndCall with type "end".
     */
    private fun onAcceptClick(view: View) {
        stopVideoCallService()
        sendEndCall("end")
    }

    /**
     * Shows the chat view and emits cmdEndCall with type "end", without stopping the service.
     */
    private fun onDeclineClick(view: View) {
        ViewUtils.showWithFade(binding.actVideoCallIncomChat)
        sendEndCall("end")
    }

    /**
     * The server's ack to cmdTransForm goes to onCallTransAck, which opens the call screen.
     */
    private fun onTransClick(view: View) {
        stopVideoCallService()
        socketHelper?.run {
            emitWithAck("cmdTransForm", arrayOf<Any>(JSONObject().put("room", getRoom())
                .put("type", "trans"))) { os -> onCallTransAck(os) }
        }
    }

    private fun setupChatView() {
        binding.actVideoCallIncomChat.setCallMode(true)
        // Only a launch with firstAction 4 shows the chat right away; other paths reveal it later,
        // for example through onCallEnded.
        if (firstAction == 4) {
            ViewUtils.showWithFade(binding.actVideoCallIncomChat)
        }
    }

    /**
     * Reuses the running screen for a new intent: firstAction goes back to 1, and only a different
     * channel tears down the old socket and opens a new one.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        intent?.let { data ->
            data.getStringExtra(EXTRA_CHANNEL_NAME)?.let { channelName ->
                isFcm = data.getBooleanExtra(EXTRA_IS_FCM, false)
                firstAction = 1

                // 같은 화면이지만 데이터가 변경되었기 때문에 값을 초기화 해준다.
                if (channelName != this.channelName) {
                    this.channelName = channelName
                    socketHelper?.run {
                        disconnect()
                        release()
                    }
                    binding.actVideoCallIncomChat.clearMessages()
                    Logger.log(this, "DEV7001_TEST_RTC onNewIntent runWebSocket")
                    // The new socket is opened directly, without the permission request that
                    // onCreate goes through.
                    runWebSocket()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.log(this, "DEV7001_TEST_RTC ActVideoCallIncom onResume ----------------- " + ViewUtils.isVisible(binding.actVideoCallIncomLayout))
    }

    /**
     * Does nothing while socketHelper is null; if a socket exists but has dropped, it reconnects
     * in chat mode and sets firstAction to 4, so the next join ack shows no missed-call dialog.
     */
    override fun onStart() {
        super.onStart()
        Logger.log(this, "DEV7001_TEST_RTC onStart mSocketHelper = $socketHelper")
        socketHelper?.run {
            if(!getSocket().connected()) {
                Logger.log(this@ActVideoCallIncom, "DEV7001_TEST_RTC onStart mSocketHelper isActive ")
                firstAction = 4

                getSocket().connect()
                stopVideoCallService()
                ViewUtils.hideView(binding.actVideoCallIncomLayout)
                ViewUtils.showWithFade(binding.actVideoCallIncomChat)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        Logger.log(this, "DEV7001_TEST_RTC ActVideoCallIncom onStop -----------------")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActVideoCallIncomBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Keeps the display on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)


        intent.getStringExtra(EXTRA_CHANNEL_NAME)?.let { channelName = it}
        isFcm = intent.getBooleanExtra(EXTRA_IS_FCM, false)
        firstAction = intent.getIntExtra(EXTRA_FIRST_ACTION, 1)

        isArtist = UserSession.isArtistMain()

        // Without a channel the activity finishes before mUserId is set or any permission is
        // requested.
        if (TextUtils.isEmpty(channelName)) {
            finish()
            return
        }

        // Must be set before permissions are requested, because runWebSocket and sendJoinRoom read
        // mUserId.
        mUserId = memberId()
        setupPermissions()

        setupChatView()

        // Any RTC event on the shared bus closes this screen; the collection stops with
        // lifecycleScope when the activity is destroyed.
        lifecycleScope.launch {
            SharedBus.events().filter { it is SharedBus.RTC }.map { it as SharedBus.RTC }.collect {
                finish()
            }
        }
    }

    override fun onDestroy() {
        Logger.log(this, "DEV7001_TEST_RTC ActVideoCallIncom onDestroy -----------------")
        // While a caller is still shown, the socket is kept until the transfer ack arrives;
        // otherwise it is released at once.
        if (callerInfo != null) {
            Logger.log(this, "DEV7001_TEST_RTC ActVideoCallIncom onDestroy cmdTransForm")
            socketHelper?.run {
                emitWithAck("cmdTransForm", arrayOf<Any>(JSONObject().put("room", getRoom())
                    .put("type", "trans"))) { os -> onDestroyTransAck(os) }
            }
        } else {
            socketHelper?.release()
        }
        super.onDestroy()
    }

    fun memberId(): String {
        return UserSession.getUserNo().toString()
    }

    fun stopVideoCallService() {
        ServiceVideoCall.stopForegroundAction(this)
    }

    /**
     * Disconnects the socket after the finish request, so each finish path, including the dialog
     * confirmations and bus events, drops the connection.
     */
    override fun finish() {
        super.finish()
        socketHelper?.disconnect()
    }

    companion object {
        const val EXTRA_CHANNEL_NAME = "EXTRA_CHANNEL_NAME"
        const val EXTRA_IS_FCM = "EXTRA_IS_FCM"
        const val EXTRA_FIRST_ACTION = "EXTRA_FIRST_ACTION"
    }

    /**
     * Sent as userType in the join payload: "2" for artists and "3" for others.
     */
    fun getUserType(): String {
        return if (isArtist) "2" else "3"
    }

    override fun handleBackPressed(): Boolean {
        // Clearing callerInfo makes onDestroy release the socket without emitting cmdTransForm.
        callerInfo = null

        stopVideoCallService()
        return true
    }

    /**
     * Turns each element of the userInfo array into an RtcUser keyed by mb_no; a missing userType
     * becomes 0 and missing strings become empty.
     */
    fun parseUserList(json: String) {
        val arrayUser = JsonUtils.parseJsonArray(json)
        for (i in 0 until arrayUser.size()) {
            val data = arrayUser.get(i).asJsonObject
            val socketId = JsonUtils.getString(data, "socketId", "")
            val mbNo = JsonUtils.getString(data, "mb_no", "")
            val mbNick = JsonUtils.getString(data, "mbNick", "")
            val groupName = JsonUtils.getString(data, "groupName", "")
            val userImg = JsonUtils.getString(data, "img", "")
            val type = JsonUtils.getInt(data, "userType", 0)

            userMap.put(mbNo, RtcUser(socketId, mbNo, type, mbNick, groupName, userImg))
        }
    }

    /**
     * Sent without an ack; if socketHelper is null nothing is emitted.
     */
    fun sendEndCall(type: String) {
        socketHelper?.emit("cmdEndCall", JSONObject().put("room", socketHelper?.getRoom()).put("type", type))
    }

    /**
     * Switches from the caller layout to the chat and sets firstAction to 4, so a later join ack
     * does not show the missed-call dialog.
     */
    fun onCallEnded() {
        stopVideoCallService()

        ViewUtils.hideView(binding.actVideoCallIncomLayout)
        ViewUtils.showWithFade(binding.actVideoCallIncomChat)

        firstAction = 4
    }
}
