/*
 * Hosts a Compose live-chat panel over a video screen, working either as a viewer (player) or as
 * the broadcaster. initSocket opens a socket for one channel. On every "connect" event, joinRoom
 * sends the user fields, and its ack fills the character limit, the artist message count and the
 * pinned artist message. Each "receivedMsg" event is put at the front of chatMsgList. Three filter
 * tabs (all, artist, official) each copy their own list into listState, and ChatUI draws that list
 * newest-first in a reversed LazyColumn; the artist and official lists come from REST calls in
 * loadMessages. A tap on the input by a user who is not subscribed goes through checkLoginState to
 * the login screen or an artist picker, and from there to selectArtist and the Google Play
 * subscription flow. The host must call setIsPlayer(true) or setBroadcastManager before anything
 * draws, and must call initSocket before joinRoom, sendChatMessage or the camera and orientation
 * emits.
 */
package com.bratalia.pocketdols.chat.videochat

import app.support.PrefStore
import app.support.SocketHelper
import ui.AppColors
import app.views.compose.CText
import coil.compose.AsyncImage
import app.views.compose.dropShadow
import app.views.compose.keyboardAsState
import app.views.compose.dp2sp
import app.views.compose.clickableOnce
import app.ui.recycler.BaseActivity
import live.broadcast.LiveBroadcastViewModel
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.core.view.doOnLayout
import coil.request.ImageRequest
import com.android.billingclient.api.ProductDetails
import com.google.gson.JsonObject
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.chat.KeywordHighlighter
import com.bratalia.pocketdols.login.ActLogin
import com.bratalia.pocketdols.login.LoginPresenter
import app.ui.recycler.ViewUtils
import app.dialog.ConfirmDialog
import app.dialog.ImageDialog
import app.dialog.OptionListDialog
import app.dialog.PurchaseInfoDialog
import log.Logger
import app.bottomsheet.DialogCallback
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.layout.AppUtils
import app.layout.DateFormats
import app.layout.JsonUtils
import app.store.priceOf
import app.api.ApiConfig
import androidx.lifecycle.lifecycleScope
import app.api.RetrofitClient
import network.ApiCallback
import purchase.GooglePaymentManager

/**
 * Built from XML with (context, attrs). initView runs during construction and resolves mAct
 * through BaseActivity.from(context), so the view must sit inside a context that resolves to a
 * BaseActivity; dialogs, loading indicators and lifecycleScope all go through mAct.
 */
class VideoMenuJC(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    // 리스트 아이템 key 생성용 시퀀스
    private var keySeq = 0

    /**
     * Assigned once in initView; it supplies the fragment manager for every dialog, the loading
     * dialog, lifecycleScope and dispatchAction.
     */
    lateinit var mAct: BaseActivity
    /**
     * Stays uninitialized until initSocket. hasSocketHelper and closeSocket check isInitialized,
     * but joinRoom, sendChatMessage, changeCameraMode and changeScreenOrientation do not, so
     * calling any of them first throws UninitializedPropertyAccessException.
     */
    lateinit var mSocketHelper: SocketHelper

    /**
     * Set only by setBroadcastManager; changeCameraStack returns without doing anything while it
     * is null.
     */
    private var broadcastManager: LiveBroadcastViewModel? = null

    /**
     * The last non-null cue mode passed to stackCueChangeCameraCheck; the delayed job reads it
     * again after five seconds to decide whether to act.
     */
    private var cueMode: String? = null
    /**
     * The pending five-second check. It is cancelled whenever the mode changes or is cleared, so
     * only the latest change can ever fire.
     */
    private var cueCheckJob: Job? = null

    /**
     * Turns true once an artist page comes back with fewer than 30 items. Nothing in this class
     * sets it back to false, so later artist loads are skipped for the rest of this view's life.
     */
    private var isLoadEnd = false

    // 인앱 결제(구글)
    var mPurchaseManager: GooglePaymentManager? = null

    /**
     * Snapshot state read inside setContent, so setBroadcastManager recomposes the root and swaps
     * the empty Box for Content.
     */
    private var isBroadcastManagerInit by mutableStateOf(false)
    /**
     * Read from preferences during init. When it is false, SocketHelper receives true for its
     * fourth argument; initSocket reads the same preference again to pick the socket path.
     */
    private var isProductServer = true
    /**
     * true for a viewer, false for the broadcaster. It decides whether cmdClose is sent on close,
     * whether cue_ver and which is_player value go to the room, and whether the saved font size is
     * used.
     */
    private var mIsPlayer by mutableStateOf(false)
    /**
     * Keywords are fetched once during init; InputUI asks it to style the current input and treats
     * any resulting span as a forbidden word.
     */
    private var chatHelper = KeywordHighlighter()
    var isShowChat by mutableStateOf(false)
    /**
     * While this is true the root composes only an empty Box, whatever the other flags say.
     */
    var isPIP by mutableStateOf(false)
    private var isPortrait by mutableStateOf(true)
    /**
     * 0 is the all tab, 1 the artist tab and 2 the official tab. It decides which stored list is
     * copied into listState and whether socket messages are published right away.
     */
    private var filterSelectIndex by mutableIntStateOf(0)
    /**
     * Bound to the text field. onValueChange keeps it no longer than limitMsgCount, and
     * sendChatMessage clears it.
     */
    private var chatInputText by mutableStateOf("")
    /**
     * Holds socket messages with the newest at index 0, because each one is inserted at the front.
     * It is never trimmed.
     */
    val chatMsgList = ArrayList<JsonObject>()
    /**
     * Artist pages are appended in the order they arrive, and the timestamp of the last element is
     * the cursor for the next page.
     */
    val artistchatMsgList = ArrayList<JsonObject>()
    /**
     * Cleared and refilled by every official load.
     */
    val officialchatMsgList = ArrayList<JsonObject>()
    /**
     * Every update assigns a fresh ArrayList copy rather than changing a list in place, so the
     * state holds a new value and ChatUI recomposes. The copies share the same JsonObject
     * instances, which is why the android_key written into an item stays with it.
     */
    val listState = mutableStateOf<List<JsonObject>>(emptyList())
    /**
     * Read for a darker background, highlight colours and extra panel height; in this class its
     * value only starts at false.
     */
    private var isFitMode by mutableStateOf(false)
    /**
     * Added to the portrait target height in updateHeight, but only while isFitMode is true.
     */
    private var fitHeightOffset by mutableFloatStateOf(0f)
    private var heightLimit = Float.MAX_VALUE
    /**
     * Decides whether Content draws FontScaleButtons; the close icon sets it back to false.
     */
    private var isShowFontScaleBtn by mutableStateOf(false)
    private var isShowOptionButton by mutableStateOf(false)
    /**
     * Raised by ChatUI when the list grows while the user is scrolled more than one item away from
     * the newest message.
     */
    var newMsgCnt by mutableIntStateOf(0)
    /**
     * Preference key under which the font size offset is saved for the player.
     */
    private val chatFontSizeKey = "SHARE_LIVE_CHAT_FONT_SIZE"
    /**
     * Extra size added to the base sizes 14 and 12 in MsgItemUI and, times ten, to the panel
     * height in pixels. FontScaleButtons moves it in steps of 4 between 0 and 12.
     */
    private var chatFontSize by mutableIntStateOf(0)
    /**
     * The camera direction this class assumes is active; changeCameraStack flips it.
     */
    private var backCamera by mutableStateOf(true)
    /**
     * Taken from max_chat_char_limit in the join ack. Until that ack arrives it is 0, and
     * onValueChange rejects any non-empty text because a length of 1 is greater than 0.
     */
    private var limitMsgCount by mutableIntStateOf(0)
    /**
     * Taken from chat_artists_count in the join ack; FixedMsg draws nothing while it is 0.
     */
    private var artistMsgCnt by mutableIntStateOf(0)
    /**
     * The last artist message taken from the join ack. While it is an empty object, the pinned
     * preview row is not drawn.
     */
    private var fixedMsgObj by mutableStateOf(JsonObject())
    /**
     * Timestamp of the message long-pressed for a report; the matching row is drawn grey. It is
     * cleared when the report dialog is cancelled or the report call returns a body.
     */
    private var reportSelectTimestamp by mutableStateOf("")
    /**
     * Together with artistName, it keeps the choice made in selectArtist so the asynchronous
     * purchase callbacks can read it later.
     */
    private var artistNo = -1
    private var artistName = ""

    // -1 == 초기값, 0 == 비구독 유저, 1 == 구독 유저
    var subedUser by mutableIntStateOf(-1)

    /**
     * Filled from outside. checkSubscription matches it against the user's subscriptions,
     * renderFilter builds the artist picker from it, and checkLoginState shows the login prompt
     * when it is empty.
     */
    var groupMember = ArrayList<JsonObject>()

    // 내가 구독한 멤버 리스트
    var mySubedArtist = ArrayList<JsonObject>()

    /**
     * The broadcaster sends this as cue_ver in joinRoom.
     */
    private val cueVer = 1
    /**
     * Overwritten by cue_ver from the join ack, or left unchanged when the ack has no such field.
     */
    var cueVersion = 1

    /**
     * The room name. It is set by initSocket and used for joining, for reports and for channel
     * history requests.
     */
    var mChannelName = ""
    /**
     * One listener instance is passed to CApp on every selectArtist call.
     */
    private val purchaseCallback = PurchaseStepListener(this)

    /**
     * Kotlin runs property initializers and init blocks in the order they are written, so every
     * field above already holds its default when initView runs.
     */
    init {
        initView(context)
    }

    private fun initView(context: Context) {
        this.mAct = BaseActivity.from(context)
        this.isProductServer = PrefStore.getBoolean(context, "SHARE_IS_PRODUCT_SERVER", true)

        // The Compose tree is hosted in a child ComposeView that fills this FrameLayout.
        val composeView = ComposeView(context)
        composeView.setContent {
            // Content composes only outside PIP and only after the view is marked as a player or
            // given a broadcast manager. These are snapshot states, so changing them recomposes
            // this block.
            if (!this@VideoMenuJC.isPIP && (this@VideoMenuJC.mIsPlayer || this@VideoMenuJC.isBroadcastManagerInit)) {
                Content()
            } else {
                Box(Modifier.fillMaxSize())
            }
        }
        this.addView(composeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // Level 5 and 6 users are treated as subscribed without asking the server.
        if (LoginPresenter.UserSession.isLevel5(context) || LoginPresenter.UserSession.isLevel6(context)) {
            this.subedUser = 1
        }
        // Starts fetching the highlight keywords; null is passed as the second argument.
        this.chatHelper.fetchKeywords(this.mAct, null)
        // mIsPlayer still holds its default false at this point, so this gives 0; setIsPlayer
        // loads the saved value later.
        this.chatFontSize = if (this.mIsPlayer) PrefStore.getInt(this.chatFontSizeKey, 0) else 0
    }

    /**
     * Entry point for the broadcaster: it stores the manager used for automatic camera switching
     * and sets the flag that lets Content compose.
     */
    fun setBroadcastManager(mgr: LiveBroadcastViewModel) {
        this.broadcastManager = mgr
        this.isBroadcastManagerInit = true
    }

    /**
     * Only viewers get the saved font size; for the broadcaster the offset is reset to 0.
     */
    fun setIsPlayer(isPlayer: Boolean) {
        this.mIsPlayer = isPlayer
        this.chatFontSize = if (isPlayer) PrefStore.getInt(this.chatFontSizeKey, 0) else 0
    }

    fun setLog(log: String) {
        Logger.d("KDS3393_TEST_log = $log")
    }

    fun setOrientation(isPortrait: Boolean) {
        this.isPortrait = isPortrait
    }

    /**
     * Besides updating the flag, it fades the view in or hides it through ViewUtils.
     */
    fun setShow(isShow: Boolean) {
        this.isShowChat = isShow
        if (isShow) {
            ViewUtils.showWithFade(this)
        } else {
            ViewUtils.hideView(this)
        }
    }

    /**
     * Lets callers check whether initSocket has run before they touch mSocketHelper.
     */
    fun hasSocketHelper(): Boolean {
        return this::mSocketHelper.isInitialized
    }

    /**
     * Does nothing when initSocket has never run.
     */
    fun closeSocket() {
        if (this::mSocketHelper.isInitialized) {
            // 송출형식 나갈경우 방 나가는 명령을 한번 보내준다.
            if (!this.mIsPlayer) {
                this.mSocketHelper.emit("cmdClose")
            }
            // The helper object is kept after closing, so hasSocketHelper still returns true. The
            // next initSocket passes its guard because connected() is false, and then builds a new
            // helper.
            this.mSocketHelper.socket.close()
        }
    }

    // 채널명 셋팅 후 소켓 생성
    fun initSocket(channel: String) {
        // A second call while the socket is connected returns early and keeps the old channel
        // name, even if another channel is passed.
        if (this::mSocketHelper.isInitialized && this.mSocketHelper.socket.connected()) {
            return
        }
        this.mChannelName = channel

        // A stored false for the product-server preference selects the development path.
        val rtcUrl = if (!PrefStore.getBoolean(context, "SHARE_IS_PRODUCT_SERVER", true)) {
            "https://rtc.app.example/_dev/live_channel"
        } else {
            "https://rtc.app.example/live_channel"
        }

        // "connect" fires on every connection, so a reconnect joins the room again with the
        // current user fields.
        val socketListener = object : SocketHelper.SocketEventListener {
            // Every listened socket event reaches this method with its raw arguments.
            override fun onEvent(event: String, vararg args: Any?) {
                if (event == "connect") this@VideoMenuJC.joinRoom()
                // Only "connect" and "receivedMsg" are handled here; any other event is ignored.
                if (event != "receivedMsg") return
                val msg = JsonUtils.parseJsonObject(args[0].toString())
                // Inserting at index 0 keeps the newest message first, and the reversed LazyColumn
                // draws index 0 at the bottom.
                this@VideoMenuJC.chatMsgList.add(0, msg)
                // On the artist or official tab the message is only stored; switching back to the
                // all tab copies the whole list, including messages that arrived in the meantime.
                if (this@VideoMenuJC.filterSelectIndex == 0) {
                    this@VideoMenuJC.listState.value = ArrayList(this@VideoMenuJC.chatMsgList)
                }
            }
        }

        // The anonymous subclass adds a subscription to "receivedMsg" on top of whatever the base
        // registerEvents sets up.
        this.mSocketHelper = object : SocketHelper(rtcUrl, this.mChannelName, socketListener, !this.isProductServer, "") {
            override fun registerEvents() {
                super.registerEvents()
                listen("receivedMsg")
            }
        }
    }

    // 내가 구독한 아티스트 목록에 해당 멤버가 있는지 체크
    fun isSubedArtist(memNo: Int): Boolean {
        for (artist in this.mySubedArtist) {
            if (JsonUtils.getInt(artist, "artist_no", -1) == memNo) {
                return true
            }
        }
        return false
    }

    /**
     * 구독리스트 요청후 그룹멤버 중 구독한 아티스트가 있는지 체크한다
     */
    fun checkSubscription() {
        // Builds the request for the user's subscription purchases in the current language.
        val service = RetrofitClient.create(ApiConfig.PurchaseService::class.java)
        val call = service.getPurchaseList(LanguageBroadcastReceiver.getLanguage(), "subscription", null, null, "Y", null, null)
        // The callback is tied to whichever activity is current when the request is made.
        val currentAct = CApp.instance.getCurrentActivity()
        call.enqueue(object : ApiCallback(currentAct) {
            override fun onBody(obj: JsonObject) {
                Logger.d("KDS3393_TEST_checkSubed $obj")
                this@VideoMenuJC.mySubedArtist = JsonUtils.getStringList(obj, "artist")

                // The first group member found in the subscription list sets subedUser to 1 and
                // ends the scan.
                for (member in this@VideoMenuJC.groupMember) {
                    if (this@VideoMenuJC.isSubedArtist(JsonUtils.getInt(member, "artist_no", -2))) {
                        this@VideoMenuJC.subedUser = 1
                        break
                    }
                }

                // Only the initial -1 becomes 0, so a 1 set earlier (for example by the level
                // check in initView) stays 1.
                if (this@VideoMenuJC.subedUser < 0) {
                    this@VideoMenuJC.subedUser = 0
                }
            }
        })
    }

    // 구독/결제
    fun selectArtist(artistNo: Int, artistName: String) {
        // The choice is stored in fields because the purchase steps that follow run in callbacks.
        this.artistNo = artistNo
        this.artistName = artistName
        this.mPurchaseManager = CApp.instance.getOrInitPurchaseManager(this.purchaseCallback)

        // requireLogin runs the lambda for a signed-in user. The lambda shows the loading dialog,
        // and every branch of the chain that starts in onPurchaseReady hides it again, either
        // directly or through onProductLoaded and showPurchasePopup.
        LoginPresenter.UserSession.requireLogin(this.mAct, false, true, { _ ->
            this.mAct.showLoading()
            this.mPurchaseManager?.queryActiveSubscriptions { _ -> this.onPurchaseReady() }
        }, null)
    }

    /**
     * Continues after the active subscriptions have been queried. It stops if the chosen artist is
     * already owned; otherwise it looks for a purchase slot.
     */
    private fun onPurchaseReady() {
        val artistNo = this.artistNo
        // A non-null result means the chosen artist is already subscribed, so the user is marked
        // as subscribed and no popup appears.
        val subscribed = this.mPurchaseManager?.ownedItems?.findArtist(artistNo)
        if (subscribed != null) {
            this.subedUser = 1
            this.mAct.hideLoadingDialog()
            return
        }

        // 아직 구매하지 않은 결제 슬롯을 찾는다
        var purchaseSlot: JsonObject? = null
        val records = this.mPurchaseManager?.ownedItems
        if (records != null) {
            // Picks the first slot whose android_purchase flag is not true.
            for (slot in records.slots) {
                if (!JsonUtils.getBoolean(slot, "android_purchase", false)) {
                    purchaseSlot = slot
                    break
                }
            }
        }
        Logger.d("KDS3393_TEST_purchaseSlot = $purchaseSlot")

        if (purchaseSlot != null) {
            // The store product id is the slot's product_id with "android_" in front; for example,
            // "sub01" becomes "android_sub01".
            val productId = "android_" + JsonUtils.getString(purchaseSlot, "product_id", "")
            if (productId.length > 0) {
                val list = ArrayList<String>()
                list.add(productId)
                // Requests "subs" details for just this id; the callback continues in
                // onProductLoaded with the same id.
                this.mPurchaseManager?.loadSkuDetails("subs", list) { this.onProductLoaded(productId) }
                return
            }
        }
        this.mAct.hideLoadingDialog()
    }

    private fun onProductLoaded(productId: String) {
        // Uses the details cached under the prefixed id. If they are missing, the flow ends
        // quietly and the loading dialog is hidden.
        val details = this.mPurchaseManager?.skuDetailsMap?.get(productId)
        if (details != null) {
            this.showPurchasePopup(productId, details)
        } else {
            this.mAct.hideLoadingDialog()
        }
    }

    /**
     * Gives the manager the chosen artist as artistJson, builds the subscription summary as "label
     * : value" lines, and shows the confirmation dialog.
     */
    private fun showPurchasePopup(productId: String, details: ProductDetails) {
        val artistObj = JsonObject()
        artistObj.addProperty("artist_no", this.artistNo)
        artistObj.addProperty("artist_name", this.artistName)
        this.mPurchaseManager?.artistJson = artistObj

        val builder = StringBuilder()
        val description = details.description
        val price = priceOf(details)
        builder.append(this.mAct.getString(2132017935))
        builder.append(" : ")
        builder.append(description)
        builder.append("\n")
        builder.append(this.mAct.getString(2132017933))
        builder.append(" : ")
        builder.append(this.mAct.getString(2132017941))
        builder.append("\n")
        builder.append(this.mAct.getString(2132017932))
        builder.append(" : ")
        builder.append(this.artistName)
        builder.append("\n")
        // The price line is left out when priceOf returns an empty string.
        if (price.length > 0) {
            builder.append(this.mAct.getString(2132018070))
            builder.append(" : ")
            builder.append(price)
            builder.append("\n")
        }
        // The last line gets no trailing newline.
        val message = builder.append(this.mAct.getString(2132018067)).append(" : ")
            .append(this.mAct.getString(2132018068))

        // The dialog is built and shown inside a coroutine on the activity's lifecycleScope, while
        // the loading dialog is hidden straight after the launch.
        this.mAct.lifecycleScope.launch {
            val dialog = PurchaseInfoDialog().setProductInfoTitle(this@VideoMenuJC.mAct.getString(2132017934))
                .setSubTermTitle(this@VideoMenuJC.mAct.getString(2132017942))
                .setContent(message.toString())
                .setConfirmText(this@VideoMenuJC.mAct.getString(2132017179))
                .setOption(this@VideoMenuJC.mAct.getString(2132017678))
                .setCancelText(this@VideoMenuJC.mAct.getString(android.R.string.cancel))
                .setCancelable2(true)
            dialog.setCallback(object : DialogCallback() {
                override fun onCancel() {
                }

                override fun onConfirm() {
                    // Confirming starts the billing flow for the prepared product; cancelling does
                    // nothing.
                    this@VideoMenuJC.mPurchaseManager?.startBillingConnection("subscription", productId)
                }
            })
            dialog.show(this@VideoMenuJC.mAct.supportFragmentManager, "purchase_sub_msg_popup")
        }
        this.mAct.hideLoadingDialog()
    }

    // 음성 카메라 모드 변경
    fun changeCameraMode(isVoice: Boolean) {
        // Sends the broadcaster's current mode to the room as "voice" or "camera".
        val data = JSONObject()
        data.put("mode", if (isVoice) "voice" else "camera")
        this.mSocketHelper.emit("cmdChangeCameraMode", data)
    }

    // 채팅방 입장
    fun joinRoom() {
        val socketObj = JSONObject()
        socketObj.put("room", this.mChannelName)
        socketObj.put("locale", LanguageBroadcastReceiver.getLanguage())
        socketObj.put("is_player", if (this.mIsPlayer) "Y" else "N")

        // 방송형식에서는 버전정보를 보낸다
        if (!this.mIsPlayer) {
            socketObj.put("cue_ver", cueVer)
        }

        // 유저 타입을 보내준다
        if (LoginPresenter.UserSession.isLoggedIn(CApp.instance)) {
            socketObj.put("mb_level", LoginPresenter.UserSession.getUserInt(CApp.instance, "mb_level", -1))
            socketObj.put("mb_no", LoginPresenter.UserSession.getUserInt(CApp.instance, "mb_no", 0).toString())
            socketObj.put("img", JsonUtils.getString(LoginPresenter.UserSession.getUserJson(CApp.instance), "img", ""))
            socketObj.put("mb_nick", LoginPresenter.UserSession.getUserString(CApp.instance, "mb_nick", ""))
        } else {
            socketObj.put("mb_level", "")
            socketObj.put("mb_no", "")
            socketObj.put("img", "")
            socketObj.put("mb_nick", "")
        }

        // The ack's first argument is parsed as JSON. The room count is passed to the activity as
        // a string through the "FunRoomCount" action.
        this.mSocketHelper.emitWithAck("cmdJoinRoom", arrayOf<Any>(socketObj)) { args ->
            val result = JsonUtils.parseJsonObject(args[0].toString())
            val roomCount = JsonUtils.getInt(result, "room_count", 0)
            this.cueVersion = JsonUtils.getInt(result, "cue_ver", this.cueVersion)
            Logger.d("KDS3393_TEST_LIVE socket cmdJoinRoom Ack socketObj = $result")
            this.mAct.dispatchAction("FunRoomCount", roomCount.toString())
            this.artistMsgCnt = JsonUtils.getInt(result, "chat_artists_count", 0)
            // This value becomes the input limit; when the ack does not include it, the limit is
            // 0.
            this.limitMsgCount = JsonUtils.getInt(result, "max_chat_char_limit", 0)
            this.fixedMsgObj = JsonUtils.getJsonObject(result, "chat_artists_last_msg")
        }
    }

    /**
     * Reports the screen orientation to the room as "portrait" or "landscape".
     */
    fun changeScreenOrientation(isPortrait: Boolean) {
        val data = JSONObject()
        data.put("mode", if (isPortrait) "portrait" else "landscape")
        this.mSocketHelper.emit("cmdChangeScreenOrientation", data)
    }

    // 카메라 모드 cue 값이 바뀌면 5초 뒤에도 유지되고 있을 때 카메라 전환을 처리한다
    fun stackCueChangeCameraCheck(mode: String?) {
        Logger.d("KDS3393_TEST_CUE stackCueChangeCameraCheck mode[$mode]")
        // A null mode clears the stored mode and cancels any pending check.
        if (mode == null) {
            this.cueMode = null
            this.cueCheckJob?.cancel()
        } else if (mode != this.cueMode) {
            this.cueMode = mode
            this.cueCheckJob?.cancel()

            this.cueCheckJob = app.ui.launchDefault {
                delay(5000L)

                Logger.d("KDS3393_TEST_CUE stackCueChangeCameraCheck cueCheckChangeCamera[${this@VideoMenuJC.cueMode}]")
                // The job checks only that some mode is still set, not which one. Any cue that
                // lasts five seconds causes one camera toggle.
                if (this@VideoMenuJC.cueMode != null) {
                    // The camera switch runs on the activity's lifecycleScope rather than in the
                    // delay job.
                    this@VideoMenuJC.mAct.lifecycleScope.launch {
                        this@VideoMenuJC.changeCameraStack()
                    }
                }
            }
        }
    }

    // 자동 후면 카메라 전환
    private fun changeCameraStack() {
        // Toggles the camera whatever the cue's value was. backCamera is flipped right after the
        // call, and the switch callback is empty.
        val manager = this.broadcastManager ?: return
        val isBack = !this.backCamera
        manager.switchCameraDirection(this.context) {}
        this.backCamera = isBack
    }

    /**
     * Lays out the filter row at the top, the chat list between the filter and the input, the
     * input at the bottom, and the font buttons at the end just above the input.
     */
    @Composable
    fun Content() {
        // Kept here so the text transformation inside InputUI can set it and ChatUI can show the
        // warning.
        var showForbidden by remember { mutableStateOf(false) }
        val isKeyboardShown by keyboardAsState()

        val background = if (!this.isFitMode && this.isPortrait) {
            Modifier.background(
                Brush.verticalGradient(listOf(Color(0x20000000), Color(0x00000000)), Float.POSITIVE_INFINITY, 0f)
            )
        } else {
            Modifier.background(AppColors.dark)
        }

        ConstraintLayout(Modifier.then(background).fillMaxSize()) {
            val (filterRef, chatRef, inputRef, fontScaleRef) = createRefs()

            FilterUI(Modifier.constrainAs(filterRef) { top.linkTo(parent.top) })

            ChatUI(
                showForbidden,
                Modifier.constrainAs(chatRef) {
                    top.linkTo(filterRef.bottom)
                    bottom.linkTo(inputRef.top)
                    // Together with the two links, this makes the chat list fill exactly the space
                    // between the filter row and the input.
                    height = Dimension.fillToConstraints
                }
            )

            InputUI(
                Modifier.constrainAs(inputRef) {
                    // The 10dp bottom gap is removed while the keyboard is open.
                    bottom.linkTo(parent.bottom, if (isKeyboardShown) 0.dp else 10.dp)
                },
                onShowForbidden = { showForbidden = it }
            )

            if (this@VideoMenuJC.isShowFontScaleBtn) {
                FontScaleButtons(
                    Modifier.constrainAs(fontScaleRef) {
                        end.linkTo(parent.end, 10.dp)
                        bottom.linkTo(inputRef.top, 10.dp)
                    }
                )
            }
        }
    }

    @Composable
    fun ChatUI(isShowForbidden: Boolean, modifier: Modifier) {
        // Reading the state here makes ChatUI recompose each time a new list copy is assigned.
        val messages = this.listState.value
        val scope = rememberCoroutineScope()

        Column(modifier.fillMaxWidth()) {
            FixedMsg()

            Box(Modifier.fillMaxSize()) {
                val lazyState = rememberLazyListState()

                // 아티스트 탭에서만 이전 메시지를 이어서 불러온다
                LoadMoreEffect(lazyState, 10, onLoadMore = {
                    if (this@VideoMenuJC.filterSelectIndex == 1) {
                        this@VideoMenuJC.loadMessages(true)
                    }
                })

                // derivedStateOf recomposes only when this boolean flips, not on every scroll
                // pixel.
                val showScrollButton by remember { derivedStateOf { lazyState.firstVisibleItemIndex > 0 } }

                // Keyed on the size only, so replacing the list with another of the same length
                // does not run it again. It also runs on first composition, which scrolls to the
                // newest item.
                LaunchedEffect(messages.size) {
                    // Near the newest message (index 0 or 1) the list follows new messages;
                    // further up it only counts them in newMsgCnt.
                    if (lazyState.firstVisibleItemIndex <= 1) {
                        lazyState.animateScrollToItem(0)
                    } else {
                        this@VideoMenuJC.newMsgCnt += 1
                    }
                }

                if (messages.isNotEmpty()) {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = lazyState,
                        contentPadding = PaddingValues(bottom = 5.dp),
                        reverseLayout = true,
                        verticalArrangement = Arrangement.spacedBy(5.dp)
                    ) {
                        // The generated key is stored in the item as android_key, so the key stays
                        // stable across recompositions and list copies. For example, timestamp
                        // "1700" with keySeq 5 becomes "17005".
                        itemsIndexed(messages, key = { _, item ->
                            var key = JsonUtils.getString(item, "android_key", "")
                            if (key.length == 0) {
                                this@VideoMenuJC.keySeq++
                                key = JsonUtils.getString(item, "timestamp", "") + this@VideoMenuJC.keySeq
                                item.addProperty("android_key", key)
                            }
                            key
                        }) { _, item ->
                            MsgItemUI(item)
                        }
                    }
                } else {
                    // The all tab shows no empty-state text; the artist and official tabs each
                    // have their own message.
                    val emptyText = when (this@VideoMenuJC.filterSelectIndex) {
                        1 -> stringResource(2132017549)
                        2 -> stringResource(2132017550)
                        else -> ""
                    }
                    CText(
                        emptyText,
                        Modifier.padding(top = 50.dp).align(Alignment.TopCenter),
                        color = AppColors.white,
                        fontSize = 12.dp2sp()
                    )
                }

                Column(
                    Modifier.fillMaxWidth().align(Alignment.BottomCenter),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Tapping the arrow scrolls back to index 0, the newest message, at the
                    // bottom.
                    if (showScrollButton) {
                        Icon(
                            painterResource(2131231281),
                            "",
                            Modifier.padding(bottom = 0.dp).clickableOnce(onClick = {
                                scope.launch { lazyState.animateScrollToItem(0) }
                            }),
                            tint = AppColors.point
                        )
                    }

                    // Shown while the typed text contains a highlighted keyword.
                    if (isShowForbidden) {
                        CText(
                            stringResource(2132017279),
                            Modifier.padding(6.dp).fillMaxWidth()
                                .dropShadow(
                                    shape = RoundedCornerShape(20.dp),
                                    color = Color(0x16000000),
                                    blur = 8.dp
                                )
                                .background(AppColors.white, RoundedCornerShape(20.dp))
                                .padding(14.dp, 8.dp),
                            color = AppColors.black,
                            fontSize = 12.dp2sp()
                        )
                    }
                }
            }
        }
    }

    /**
     * Switching tabs publishes a copy of the stored list first, so something shows at once, and
     * then requests fresh data. Tapping the tab that is already selected does nothing.
     */
    @Composable
    fun FilterUI(modifier: Modifier) {
        Row(modifier.fillMaxWidth().padding(horizontal = 20.dp)) {
            LiveChatFilter(
                3,
                Modifier.weight(1f),
                this@VideoMenuJC.filterSelectIndex,
                getName = { index ->
                    when (index) {
                        0 -> "ALL"
                        1 -> this@VideoMenuJC.context.getString(2132017228)
                        else -> this@VideoMenuJC.context.getString(2132017484)
                    }
                },
                onClick = { index ->
                    if (this@VideoMenuJC.filterSelectIndex != index) {
                        this@VideoMenuJC.filterSelectIndex = index
                        when (this@VideoMenuJC.filterSelectIndex) {
                            0 -> this@VideoMenuJC.listState.value = ArrayList(this@VideoMenuJC.chatMsgList)
                            1 -> {
                                this@VideoMenuJC.listState.value = ArrayList(this@VideoMenuJC.artistchatMsgList)
                                // The artist request continues from the last stored item's
                                // timestamp, so coming back to this tab fetches the next page
                                // instead of reloading the first one.
                                this@VideoMenuJC.loadMessages(true)
                            }

                            2 -> {
                                this@VideoMenuJC.listState.value = ArrayList(this@VideoMenuJC.officialchatMsgList)
                                // The official request always fetches the whole list again and
                                // replaces the stored one.
                                this@VideoMenuJC.loadMessages(false)
                            }
                        }
                    }
                }
            )

            // Closing hides the keyboard, resets the overlay flags, hides the view and tells the
            // activity through "FunCloseChat".
            if (this@VideoMenuJC.isPortrait) {
                // 채팅 닫기
                Icon(
                    painterResource(2131231288),
                    "",
                    Modifier.size(25.dp).padding(6.dp).clickableOnce(onClick = {
                        this@VideoMenuJC.isShowChat = false
                        AppUtils.hideKeyboard(this@VideoMenuJC.mAct)
                        this@VideoMenuJC.isShowFontScaleBtn = false
                        this@VideoMenuJC.isShowOptionButton = false
                        ViewUtils.hideView(this@VideoMenuJC)
                        this@VideoMenuJC.mAct.dispatchAction("FunCloseChat")
                    }),
                    tint = AppColors.white
                )
            }
        }
    }

    // 마지막 아티스트 메시지 fixed row
    @Composable
    fun FixedMsg() {
        // The count label shows on every tab except official; the pinned preview shows only on the
        // all tab and only when a last artist message exists.
        if (this.artistMsgCnt > 0) {
            // The resource string is used as a format pattern, with the artist message count as
            // its only argument.
            val label = String.format(stringResource(2132017558), this.artistMsgCnt)
            if (this.filterSelectIndex != 2) {
                CText(
                    label,
                    Modifier.padding(start = 10.dp, bottom = 5.dp),
                    color = AppColors.white,
                    fontSize = 12.dp2sp(),
                    style = TextStyle(shadow = Shadow(AppColors.black, Offset(1f, 1f), 1f))
                )
            }

            // Tapping the preview opens the artist tab just as the filter row does: it selects
            // index 1, publishes the stored artist list and requests the next page.
            if (!this.fixedMsgObj.isEmpty() && this.filterSelectIndex == 0) {
                Box(Modifier) {
                    MsgItemUI(
                        this@VideoMenuJC.fixedMsgObj,
                        isFixed = true,
                        isArtistMsg = true,
                        isPreview = true,
                        isHighlight = this@VideoMenuJC.isFitMode,
                        onClick = {
                            this@VideoMenuJC.filterSelectIndex = 1
                            this@VideoMenuJC.listState.value = ArrayList(this@VideoMenuJC.artistchatMsgList)
                            this@VideoMenuJC.loadMessages(true)
                        }
                    )
                }
            }
        }
    }

    // 폰트 사이즈 +- 버튼
    @Composable
    fun FontScaleButtons(modifier: Modifier) {
        // Each tap changes the offset by 4 and clamps it to the range 0 to 12, so 8 plus a tap
        // gives 12 and 12 plus a tap stays 12. It then recomputes the panel height and saves the
        // offset; taps are throttled to one per 300 ms.
        Column(modifier.background(AppColors.dimBackground, RoundedCornerShape(50))) {
            Icon(
                painterResource(2131231338),
                "",
                Modifier.size(40.dp).padding(12.dp).clickableOnce(throttleMs = 300, onClick = {
                    this@VideoMenuJC.chatFontSize = this@VideoMenuJC.chatFontSize - 4
                    if (this@VideoMenuJC.chatFontSize < 0) {
                        this@VideoMenuJC.chatFontSize = 0
                    }
                    this@VideoMenuJC.updateHeight()
                    PrefStore.putInt(this@VideoMenuJC.chatFontSizeKey, this@VideoMenuJC.chatFontSize)
                }),
                tint = if (this@VideoMenuJC.chatFontSize <= 0) AppColors.disabled else AppColors.white
            )
            Icon(
                painterResource(2131231388),
                "",
                Modifier.padding(top = 5.dp).size(40.dp).padding(12.dp).clickableOnce(throttleMs = 300, onClick = {
                    this@VideoMenuJC.chatFontSize = this@VideoMenuJC.chatFontSize + 4
                    if (this@VideoMenuJC.chatFontSize > 12) {
                        this@VideoMenuJC.chatFontSize = 12
                    }
                    this@VideoMenuJC.updateHeight()
                    PrefStore.putInt(this@VideoMenuJC.chatFontSizeKey, this@VideoMenuJC.chatFontSize)
                }),
                tint = if (this@VideoMenuJC.chatFontSize >= 12) AppColors.disabled else AppColors.white
            )
        }
    }

    /**
     * 채팅입력창
     * @param onShowForbidden 입력 내용에 강조 표시할 키워드가 있는지 전달
     */
    @Composable
    fun InputUI(modifier: Modifier, onShowForbidden: (Boolean) -> Unit) {
        Row(
            modifier.padding(start = 20.dp).defaultMinSize(minHeight = 40.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                Modifier.weight(1f).defaultMinSize(minHeight = 34.dp)
                    .border(1.dp, AppColors.white, RoundedCornerShape(50))
            ) {
                Row(
                    Modifier.padding(10.dp, 2.dp).fillMaxWidth().align(Alignment.CenterStart),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    BasicTextField(
                        value = this@VideoMenuJC.chatInputText,
                        onValueChange = {
                            if (it.length <= this@VideoMenuJC.limitMsgCount) {
                                this@VideoMenuJC.chatInputText = it
                            }
                        },
                        modifier = Modifier.padding(start = 5.dp, top = 3.dp, bottom = 3.dp).weight(1f),
                        textStyle = TextStyle(color = AppColors.white, fontSize = 14.dp2sp()),
                        maxLines = 3,
                        minLines = 1,
                        visualTransformation = VisualTransformation { _ ->
                            val highlighted = this@VideoMenuJC.chatHelper.buildHighlighted(this@VideoMenuJC.chatInputText)
                            onShowForbidden(highlighted.spanStyles.isNotEmpty())
                            TransformedText(highlighted, OffsetMapping.Identity)
                        },
                        decorationBox = { innerTextField ->
                            Box(Modifier.fillMaxWidth()) {
                                // The hint is drawn first and the real text field after it, so the
                                // field sits on top and still receives input.
                                if (this@VideoMenuJC.chatInputText.length == 0) {
                                    CText(
                                        stringResource(2132017705),
                                        Modifier.fillMaxWidth(),
                                        color = AppColors.hint,
                                        fontSize = 14.dp2sp(),
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1
                                    )
                                }
                                innerTextField()
                            }
                        }
                    )

                    // Shows a counter such as "12/100" against the limit from the join ack.
                    if (this@VideoMenuJC.chatInputText.length > 0) {
                        CText(
                            "${this@VideoMenuJC.chatInputText.length}/${this@VideoMenuJC.limitMsgCount}",
                            Modifier.padding(start = 5.dp),
                            color = AppColors.white,
                            fontSize = 14.dp2sp()
                        )
                    }
                }

                // 구독하지 않은 유저는 입력창을 누르면 로그인/구독 확인
                if (this@VideoMenuJC.subedUser < 1) {
                    // Drawn after the input Row, so it lies over the first 36dp and takes taps
                    // before they reach the text field.
                    Box(
                        Modifier.height(36.dp).fillMaxWidth().clickableOnce(onClick = {
                            this@VideoMenuJC.checkLoginState()
                        })
                    )
                }
            }

            // sendChatMessage returns early on empty text; the icon is only dimmed (alpha 70) to
            // show that.
            Icon(
                painterResource(2131231282),
                "",
                Modifier.size(40.dp).padding(12.dp).clickableOnce(onClick = {
                    this@VideoMenuJC.sendChatMessage()
                    AppUtils.hideKeyboard(this@VideoMenuJC.mAct)
                }),
                tint = if (this@VideoMenuJC.chatInputText.length == 0) AppColors.withAlpha(0xFFFFFF, 70) else AppColors.white
            )
        }
    }

    /**
     * Draws count pill labels in a horizontal scroll row. Which pill is highlighted comes from the
     * selectIndex argument, so it follows filterSelectIndex on each recomposition.
     */
    @Composable
    fun LiveChatFilter(
        count: Int,
        modifier: Modifier = Modifier,
        selectIndex: Int = 0,
        getName: (Int) -> String,
        onClick: (Int) -> Unit
    ) {
        var selected by remember { mutableIntStateOf(selectIndex) }
        val scrollState = rememberScrollState()

        Row(modifier.then(Modifier.horizontalScroll(scrollState))) {
            for (i in 0 until count) {
                val itemModifier = if (selectIndex == i) {
                    Modifier.padding(start = if (i > 0) 5.dp else 0.dp)
                        .background(
                            if (this@VideoMenuJC.isFitMode) AppColors.withAlpha(0xFFFFFF, 30) else Color(0xCC363636),
                            RoundedCornerShape(50)
                        )
                } else {
                    Modifier.padding(start = if (i > 0) 5.dp else 0.dp)
                        .background(
                            if (this@VideoMenuJC.isFitMode) AppColors.withAlpha(0x363636, 70) else Color(0x4CFFFFFF),
                            RoundedCornerShape(50)
                        )
                }
                CText(
                    getName(i),
                    itemModifier.padding(12.dp, 9.dp).clickableOnce(onClick = {
                        selected = i
                        onClick(i)
                    }),
                    color = AppColors.white,
                    fontSize = 14.dp2sp()
                )
            }
        }
    }

    /**
     * Draws one chat row with an avatar, nickname, time and message. isFixed and isHighlight pick
     * the background, isArtistMsg turns off the ripple and the report long-press, and isPreview
     * limits the message to one line and makes the row clickable.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun MsgItemUI(
        item: JsonObject,
        isFixed: Boolean = false,
        isArtistMsg: Boolean = false,
        isPreview: Boolean = false,
        isHighlight: Boolean = false,
        onClick: (() -> Unit)? = null
    ) {
        // Defaults to "0" so the time formatting below gets a number when the field is missing.
        val timestamp = JsonUtils.getString(item, "timestamp", "0")
        val background = if (isFixed) {
            if (isHighlight) {
                Modifier.background(AppColors.withAlpha(0xFFFFFF, 30), RoundedCornerShape(20.dp))
            } else {
                Modifier.background(Color(0xB3363636), RoundedCornerShape(20.dp))
            }
        } else {
            // 신고 선택된 메시지 표시
            if (timestamp == this.reportSelectTimestamp) {
                Modifier.background(Color(0xB26B6B6B), RoundedCornerShape(20.dp))
            } else {
                Modifier
            }
        }

        Row(
            modifier = Modifier.then(background)
                .clip(RoundedCornerShape(20.dp))
                .combinedClickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = if (isArtistMsg) null else LocalIndication.current,
                    onLongClick = {
                        if (!isArtistMsg) {
                            // Marks the row before the dialog opens, so it is shown grey while the
                            // report is pending.
                            this@VideoMenuJC.reportSelectTimestamp = timestamp
                            this@VideoMenuJC.showReportPopup(item)
                        }
                    },
                    onClick = {
                        if (isPreview && onClick != null) {
                            onClick()
                        }
                    }
                )
                .padding(10.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The same drawable is shown while the avatar loads and when loading fails.
            val request = ImageRequest.Builder(LocalContext.current)
                .data(JsonUtils.getString(item, "img", ""))
                .crossfade(true)
                .placeholder(2131231392)
                .error(2131231392)
                .build()
            AsyncImage(
                modifier = Modifier.padding(start = 9.dp, top = 3.dp).size(32.dp).clip(CircleShape).align(Alignment.Top),
                model = request,
                contentDescription = "",
                contentScale = ContentScale.Crop
            )

            Column(Modifier.weight(1f).padding(start = 10.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Nickname size is 14 plus the offset; for example, an offset of 8 gives 22.
                    CText(
                        JsonUtils.getString(item, "mb_nick", ""),
                        color = if (!isArtistMsg && isHighlight) AppColors.accent else AppColors.white,
                        fontSize = (this@VideoMenuJC.chatFontSize + 14).dp2sp(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle(shadow = Shadow(AppColors.black, Offset(1f, 1f), 1f))
                    )

                    if (isArtistMsg) {
                        Icon(
                            painterResource(2131231361),
                            "",
                            Modifier.padding(start = 3.dp),
                            tint = AppColors.point
                        )
                    }

                    // The time is written as an AM/PM marker plus 12-hour hours and minutes. It
                    // uses the accent colour on pinned or highlighted rows and size 12 plus the
                    // offset.
                    CText(
                        DateFormats.instance.formatMillis(timestamp.toLong(), "a hh:mm"),
                        Modifier.padding(start = 5.dp).align(Alignment.Bottom),
                        color = if (!isFixed && !isHighlight) AppColors.white else AppColors.accent,
                        fontSize = (this@VideoMenuJC.chatFontSize + 12).dp2sp(),
                        fontWeight = FontWeight.Light,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle(shadow = Shadow(AppColors.black, Offset(1f, 1f), 1f))
                    )
                }

                // Preview rows cut the message to one line with an ellipsis; normal rows show the
                // full text.
                CText(
                    JsonUtils.getString(item, "msg", ""),
                    Modifier.padding(top = 4.dp),
                    color = AppColors.white,
                    fontSize = (this@VideoMenuJC.chatFontSize + 14).dp2sp(),
                    overflow = if (isPreview) TextOverflow.Ellipsis else TextOverflow.Clip,
                    maxLines = if (isPreview) 1 else Int.MAX_VALUE,
                    style = TextStyle(shadow = Shadow(AppColors.black, Offset(1f, 1f), 1f))
                )
            }

            // Only preview rows get the small trailing icon, which hints that they are tappable.
            if (isPreview) {
                Icon(
                    painterResource(2131231256),
                    "",
                    Modifier.padding(start = 17.dp, end = 20.dp).size(6.dp, 10.dp),
                    tint = AppColors.white
                )
            }
        }
    }

    // 메시지 신고 팝업
    private fun showReportPopup(reportItem: JsonObject) {
        // The dialog cannot be dismissed from outside, so the grey selection is cleared only
        // through cancel or a successful report.
        val dialog = ImageDialog().setMessage(this.resources.getString(2132017342))
            .setTitle(this.resources.getString(2132017568))
            .setConfirmText(this.resources.getString(2132017491))
            .setCancelText(this.resources.getString(2132017265))
            .setCancelable2(false)
        dialog.setCallback(object : DialogCallback() {
            override fun onCancel() {
                this@VideoMenuJC.reportSelectTimestamp = ""
            }

            override fun onConfirm() {
                val service = RetrofitClient.create(ApiConfig.ChatService::class.java)
                // Sends the channel, the language, the sender's mb_no (-1 when missing) and the
                // message timestamp.
                val call = service.reportChat(
                    this@VideoMenuJC.mChannelName,
                    LanguageBroadcastReceiver.getLanguage(),
                    JsonUtils.getInt(reportItem, "mb_no", -1),
                    JsonUtils.getString(reportItem, "timestamp", "")
                )
                call.enqueue(object : ApiCallback(this@VideoMenuJC.mAct) {
                    override fun onBody(obj: JsonObject) {
                        this@VideoMenuJC.reportSelectTimestamp = ""
                    }
                })
            }
        })
        dialog.show(this.mAct.supportFragmentManager, "replay_report_popup")
    }

    // 아티스트/공식 메시지 목록 요청
    private fun loadMessages(isArtist: Boolean) {
        // Once set, this returns early for artist requests only.
        if (isArtist && this.isLoadEnd) {
            return
        }
        val type: String
        val limit: Int?
        val lastTimestamp: String?
        if (isArtist) {
            // Artist history is paged 30 at a time and starts with no cursor. Official history is
            // requested without a limit or cursor.
            limit = 30
            lastTimestamp = if (this.artistchatMsgList.isNotEmpty()) {
                JsonUtils.getString(this.artistchatMsgList.last(), "timestamp", "")
            } else {
                null
            }
            type = "artist"
        } else {
            type = "official"
            limit = null
            lastTimestamp = null
        }

        val service = RetrofitClient.create(ApiConfig.ChatService::class.java)
        val call = service.getChannelChat(this.mChannelName, LanguageBroadcastReceiver.getLanguage(), type, limit, lastTimestamp)
        val act = this.mAct
        call.enqueue(object : ApiCallback(act) {
            override fun onBody(obj: JsonObject) {
                val list = JsonUtils.getStringList(obj, "list")
                if (isArtist) {
                    // A page shorter than 30 counts as the last one; for example, 30 items means
                    // more may exist, while 12 ends paging.
                    if (list.size < 30) {
                        this@VideoMenuJC.isLoadEnd = true
                    }
                    // New items are appended without checking for duplicates.
                    this@VideoMenuJC.artistchatMsgList.addAll(list)
                    // The result is published only if the user is still on the matching tab;
                    // otherwise it is just stored.
                    if (this@VideoMenuJC.filterSelectIndex == 1) {
                        this@VideoMenuJC.listState.value = ArrayList(this@VideoMenuJC.artistchatMsgList)
                    }
                } else {
                    this@VideoMenuJC.officialchatMsgList.clear()
                    this@VideoMenuJC.officialchatMsgList.addAll(list)
                    if (this@VideoMenuJC.filterSelectIndex == 2) {
                        this@VideoMenuJC.listState.value = ArrayList(this@VideoMenuJC.officialchatMsgList)
                    }
                }
            }
        })
    }

    // 그룹 멤버 선택 (index < 0 이면 멤버 선택 팝업)
    private fun renderFilter(index: Int) {
        // A valid index goes straight to selectArtist with that member's number and name.
        if (index >= 0) {
            this.selectArtist(
                JsonUtils.getInt(this.groupMember[index], "artist_no", -1),
                JsonUtils.getString(this.groupMember[index], "artist_name", "")
            )
        } else if (this.groupMember.size >= 1) {
            val options = ArrayList<String>()
            for (member in this.groupMember) {
                options.add(JsonUtils.getString(member, "artist_name", ""))
            }
            val dialog = OptionListDialog()
                .setOptions(options)
                .setTitle(this.mAct.getString(2132017548))
            dialog.setOptionSelectedListener { pos, _ ->
                dialog.dismiss()
                this@VideoMenuJC.renderFilter(pos)
            }
            dialog.show(this.mAct.supportFragmentManager, "DlgSlideUpArtists")
        }
    }

    private fun checkLoginState() {
        Logger.d("KDS3393_TEST_checkSubed mb_level = ${LoginPresenter.UserSession.getUserInt(context, "mb_level", -1)}")

        // A signed-in user with group members is offered the picker only when the subscription
        // check returned 0. While the check is still pending (-1) or the user is subscribed (1),
        // nothing happens.
        if (LoginPresenter.UserSession.isLoggedIn(this.mAct) && this.groupMember.size > 0) {
            if (this.subedUser == 0) {
                this.renderFilter(-1)
            }
        } else {
            // In every other case it shows a login prompt; confirming opens ActLogin through
            // runActResult and passes the result to onLoginResult.
            val dialog = ImageDialog().setMessage(this.resources.getString(2132017577))
                .setTitle(this.resources.getString(2132017578))
                .setConfirmText(this.resources.getString(2132017579))
                .setCancelText(this.resources.getString(2132017265))
                .setCancelable2(false)
            dialog.setCallback(object : DialogCallback() {
                override fun onCancel() {
                }

                override fun onConfirm() {
                    val intent = Intent(this@VideoMenuJC.mAct, ActLogin::class.java)
                    this@VideoMenuJC.mAct.runActResult(
                        intent,
                        "login",
                        callback = { where, requestCode, data ->
                            this@VideoMenuJC.onLoginResult(where, requestCode, data)
                        }
                    )
                }
            })
            dialog.show(this.mAct.supportFragmentManager, "login_mail_popup")
        }
    }

    private fun onLoginResult(where: String?, requestCode: Int, data: Intent?) {
        // If the login was cancelled or failed, the session is still a guest and nothing happens.
        if (LoginPresenter.UserSession.isLoggedIn(CApp.instance)) {
            // Rejoining sends the member fields in place of the empty guest values.
            this.joinRoom()
            // The guest's subscription check found no member; the signed-in member's sets subedUser,
            // once this screen is the current one again (its reply is dropped with the closed login screen's).
            this.post { this.checkSubscription() }
            // Checks again with the new session, which opens the artist picker right away only if
            // subedUser is already 0.
            this.checkLoginState()
        }
    }

    // 채팅 영역 높이 갱신
    fun updateHeight(isForce: Boolean = false) {
        val applyHeight: () -> Unit = {
            if (this.parent != null) {
                if (this.isPortrait) {
                    val parentHeight = (this.parent as View).height
                    var targetHeight = ViewUtils.dpToPx(368.0f)
                    if (this.chatFontSize > 0) {
                        targetHeight += this.chatFontSize * 10
                    }
                    if (this.isFitMode) {
                        targetHeight += this.fitHeightOffset.toInt()
                    }
                    val maxHeight = parentHeight * 0.65
                    if (maxHeight < targetHeight) {
                        this.heightLimit = this.fitHeightOffset
                        this.layoutParams.height = maxHeight.toInt()
                    } else {
                        this.layoutParams.height = targetHeight
                    }
                } else {
                    this.layoutParams.height = 0
                }
                // requestLayout is posted so it runs after the current pass, letting the new
                // layoutParams height take effect.
                this.post { this.requestLayout() }
            }
        }

        // A view that is already measured gets the new height at once. On first use, or when
        // forced, the work waits for doOnLayout, which runs immediately if the view is laid out
        // and has no pending layout, and otherwise runs after the next layout.
        if (!isForce && this.height != 0) {
            applyHeight()
        } else {
            this.doOnLayout { applyHeight() }
        }
    }

    private fun sendChatMessage() {
        if (this.chatInputText.length == 0) return

        // The input is cleared before sending; the ack callback puts the text back if the ack
        // carries no arguments.
        val msg = this.chatInputText
        this.chatInputText = ""
        val socketObj = JSONObject()
        socketObj.put("msg", msg)

        // The ack handling moves into lifecycleScope, so the state write happens in a coroutine
        // tied to the activity's lifecycle.
        this.mSocketHelper.emitWithAck("cmdSendingMsg", arrayOf<Any>(socketObj)) { args ->
            this.mAct.lifecycleScope.launch {
                // 응답이 없으면 입력 내용을 되돌린다
                if (args.isEmpty()) {
                    this@VideoMenuJC.chatInputText = msg
                }
            }
        }
    }
}

/** Calls onLoadMore once the list shows one of its last `threshold` items. */
@Composable
private fun LoadMoreEffect(state: androidx.compose.foundation.lazy.LazyListState, threshold: Int, onLoadMore: () -> Unit) {
    val nearEnd by remember {
        derivedStateOf {
            val info = state.layoutInfo
            // Without visible items, last is -1, and an empty list never counts as near the end.
            val last = info.visibleItemsInfo.lastOrNull()?.index ?: -1
            // For example, with 40 items and a threshold of 10, it becomes true once the last
            // visible index reaches 30.
            info.totalItemsCount > 0 && last >= info.totalItemsCount - threshold
        }
    }
    // Keyed on the boolean, so onLoadMore runs once each time the list goes from not near the end
    // to near the end, not on every scroll frame.
    LaunchedEffect(nearEnd) { if (nearEnd) onLoadMore() }
}
