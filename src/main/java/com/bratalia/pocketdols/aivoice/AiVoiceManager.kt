/*
 * Tracks one item's AI voice purchase as a state machine and shows that state on an icon and two
 * progress bars. checkAiVoiceState reads the item JSON and its cached keys to pick a starting
 * state, and resumes polling if generation is still running. requestAiVoice checks the user's
 * level and points, asks for confirmation, sends the purchase and starts polling. startPolling
 * asks the server about once a second, sends state changes to onUiCallback and passes the finished
 * JSON to the caller's callback. pollJob, pollCount, currentRequestId and the cached keys in
 * aiObject are shared by these methods, and reset or a new request id stops a running loop.
 */
package com.bratalia.pocketdols.aivoice

import event.EventAction
import event.SharedBus
import app.ui.recycler.BaseActivity
import app.billing.BuyStartIndex
import android.content.Intent
import android.widget.ImageView
import android.widget.ProgressBar
import app.api.ApiConfig
import app.api.RetrofitClient
import app.bottomsheet.DialogCallback
import app.dialog.ImageDialog
import app.layout.JsonUtils
import app.ui.recycler.ViewUtils
import com.google.gson.JsonObject
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginPresenter
import com.bratalia.pocketdols.purchase.buy.ActBuyInapp
import log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import network.ApiCallback
import app.ui.launchIo
import app.ui.launchMain

/**
 * onUiCallback is called from the purchase dialog's confirm handler and from inside the polling
 * loop.
 */
class AiVoiceManager( val onUiCallback: (VoiceState) -> Unit ) {
    // ---------- Enums ----------

    enum class VoiceType( val value: Int ) {
        SECRETMAIL( 0 ),
        FEED( 1 ),
        ETC( 9 )
    }

    /**
     * applyState stores value under STATE_KEY, and fromValue reads it back in checkAiVoiceState.
     */
    enum class VoiceState( val value: Int ) {
        INIT( -2 ),        // 초기 (이 화면에서는 사용 안함)
        INVALID( -1 ),     // 이 아이콘은 현재 화면에서 사용할 수 없는 상태입니다.
        NONE( 0 ),         // 아이콘을 클릭하여 목소리를 생성할 수 있습니다.
        GENERATING( 1 ),   // 목소리 생성 중입니다.
        PURCHASED( 2 ),    // 목소리가 생성 되었습니다.
        PLAYING( 3 ),      // 음성 파일을 재생 중입니다.
        TIMEOUT( 4 );      // 생성시간이 초과되었습니다. 다시 구매 요청할 수 없습니다.

        companion object {
            /**
             * Unknown or missing numbers map to INIT. For example, fromValue(7) gives INIT, which
             * checkAiVoiceState treats the same as having no cached state.
             */
            fun fromValue( value: Int ) = entries.find { it.value == value } ?: INIT
        }
    }

    /**
     * Of these results, the shown code only passes SUCCESS.
     */
    enum class VoiceResult( private val value: Int ) {
        SUCCESS( 0 ),
        CANCEL( 1 ),
        ERROR( 2 )
    }

    // ---------- Fields ----------

    private var pollJob: Job? = null
    /**
     * -1 means there is no active request. The polling loop compares this field with its own
     * requestId on every tick and stops as soon as they differ.
     */
    var currentRequestId: Int = -1
    var state = VoiceState.NONE
        private set
    /**
     * Holds the item JSON last given to checkAiVoiceState. applyState and the polling loop write
     * STATE_KEY and COUNT_KEY into this object, so the cache lives inside the item itself.
     */
    var aiObject: JsonObject? = null
        private set
    /**
     * Counts server polls for the current request. The loop stops at 180. When generation is
     * resumed, the count is restored from COUNT_KEY.
     */
    var pollCount = 0
    companion object {
        /**
         * Exposes the cache key so other code can read or clear the cached state on an item's
         * JSON.
         */
        fun getStateKey() = STATE_KEY

        private const val STATE_KEY = "android_ai_voice_state"
        private const val COUNT_KEY = "android_ai_voice_count"
    }

    /**
     * Setting currentRequestId to -1 also makes a loop that is still running exit at its next
     * request-id check.
     */
    fun reset() {
        currentRequestId = -1
        state = VoiceState.NONE
        pollJob?.cancel()
        pollCount = 0
        aiObject = null
    }

    fun checkAiVoiceState(
        act: BaseActivity,
        aiObj: JsonObject,
        type: VoiceType,
        requestId: Int,
        callback: (VoiceState) -> Unit
    ) {
        // aiObject is stored before any check, so applyState writes its cache into this item even
        // when the result is INVALID.
        aiObject = aiObj
        // 1) 기본 조건 체크
        val isPossible = JsonUtils.getYesNoBoolean(aiObj, "ai_voice_possible_yn", false)
        val hasFile = JsonUtils.getString(aiObj, "ai_voice_file", "").isNotEmpty()
        // If the item can't be bought and has no file, the result is INVALID, whatever the cache
        // says.
        if (!isPossible && !hasFile) {
            callback.invoke(VoiceState.INVALID)
            return
        }
        // 2) local cache 확인
        val localState = JsonUtils.getInt(aiObj, STATE_KEY, VoiceState.INIT.value)
        val localVoiceState = VoiceState.fromValue(localState)

        // 3) 재생파일 관련 처리
        if (hasFile) {
            // 파일 상태 처리
            if (localVoiceState == VoiceState.PLAYING) {
                // A cached PLAYING is kept so the play indicator survives a rebind. Any other
                // cached value becomes PURCHASED.
                callback.invoke(VoiceState.PLAYING)
            } else {
                callback.invoke(VoiceState.PURCHASED)
            }
        } else {
            // 4) 구매중인지 확인
            if (localVoiceState == VoiceState.GENERATING ||
                JsonUtils.getString(aiObj, "ai_voice_status", "") == "ing" ) {
                // pollCount is restored only from the local cache. For example, a cached count of
                // 120 leaves 60 more polls before TIMEOUT. When the resume comes from a server
                // "ing" status, the field keeps its current value.
                if (localVoiceState == VoiceState.GENERATING) {
                    pollCount = JsonUtils.getInt(aiObj, COUNT_KEY, 0)
                }
                callback.invoke(VoiceState.GENERATING)
                // 폴링처리 시작~~
                currentRequestId = requestId
                // If a poll job is already active, startPolling returns at once and this callback
                // is never registered.
                startPolling(act, type, requestId) { result, data ->
                    // 생성된 음성 정보를 로컬 객체에 반영
                    if (data  != null) {
                        aiObj.addProperty("ai_voice_file", JsonUtils.getString(data, "ai_voice_file", ""))
                        aiObj.addProperty("ai_voice_duration", JsonUtils.getString(data, "ai_voice_duration", ""))
                        // Writes -1, which fromValue maps to INVALID. Because the file is now
                        // non-empty, the next checkAiVoiceState still yields PURCHASED, since the
                        // hasFile branch only honours a cached PLAYING.
                        aiObj.addProperty(STATE_KEY, -1)
                    }
                }
            } else {
                // TIMEOUT comes either from the cache or from the server's "timeout" status. There
                // is no purchase path out of it here.
                if (localVoiceState == VoiceState.TIMEOUT ||
                    JsonUtils.getString(aiObj, "ai_voice_status", "") == "timeout" ) {
                    callback.invoke(VoiceState.TIMEOUT)
                } else {
                    callback.invoke(VoiceState.NONE)
                }
            }
        }
    }

    fun requestAiVoice(
        act: BaseActivity,
        aiObj: JsonObject?,
        aivoicepoint: Int,
        type: VoiceType,
        requestId: Int,
        callback: (VoiceResult, JsonObject?) -> Unit
    ) {
        // 5) Level5 처리
        if (LoginPresenter.UserSession.isLevel5(act)) {
            // Level-5 users get an info dialog whose confirm does nothing, and no purchase request
            // is sent.
            ImageDialog()
                .setMessage(act.getString(R.string.only_pocket_pickers))
                .setConfirmText(act.getString(android.R.string.ok))
                .setCancelable2(false)
                .also {
                    it.setCallback( object : DialogCallback() {
                        override fun onConfirm() {
                        }
                    })
                }.show(act.supportFragmentManager, "pocket_popup")
            return
        }
        // 6) User Token 검사
        val userJson = LoginPresenter.UserSession.getUserJson(CApp.appContext())
        // A missing mb_point reads as -1, which blocks any price of 0 or more. With points
        // present, a price of 30 against 20 points also shows this dialog.
        if (aivoicepoint > JsonUtils.getInt(userJson, "mb_point", -1)) {
            ImageDialog()
                .setMessage(act.getString(R.string.insufficient_tokens))
                .setConfirmText(act.getString(android.R.string.ok))
                .setCancelText(act.getString(R.string.buy))
                .setCancelable2(false)
                .also {
                    it.setCallback(object : DialogCallback() {
                        // Confirm opens ActBuyInapp at the start index that
                        // BuyStartIndex.pointIndex() returns.
                        override fun onConfirm() {
                            // 구매 페이지로 이동~~~~
                            act.startActivity(
                                Intent(act, ActBuyInapp::class.java)
                                    .putExtra("EXTRA_START_INDEX", BuyStartIndex.pointIndex())
                            )
                        }
                    })
                }.show(act.supportFragmentManager, "pocket_popup")
            return
        }
        // 7) 구매 시작~~~
        val message =
            if (type == VoiceType.SECRETMAIL)
                // The mail message formats only the price. The feed message formats the nickname
                // from aiObj first and then the price, so each string resource needs its
                // specifiers in that order.
                String.format(act.getString(R.string.purchase_voice_mail_message), aivoicepoint)
            else
                String.format(act.getString(R.string.purchase_voice_feed_message),
                    JsonUtils.getString(aiObj, "mb_nick", ""), aivoicepoint)
        // Nothing below runs until the user confirms this dialog.
        ImageDialog()
            .setMessage(message)
            .setConfirmText(act.getString(android.R.string.ok))
            .setCancelText(act.getString(R.string.buy))
            .setCancelable2(false)
            .also {
                it.setCallback(object : DialogCallback() {
                    override fun onConfirm() {
                        // request to Buy
                        // 구매중 UI 업데이트~
                        onUiCallback.invoke(VoiceState.GENERATING)
                        // -------- 요청 -------------------------
                        val api = RetrofitClient.createApi(ApiConfig.AiVoiceService::class.java)
                        // The purchase call is asynchronous. Polling starts straight after it
                        // without waiting for the response, and only a response body triggers the
                        // points refresh.
                        api.purchaseAiVoice(
                            LanguageBroadcastReceiver.getLanguage(),
                            type.value, requestId
                        ).enqueue(
                                object : ApiCallback(null) {
                                    override fun onBody(obj: JsonObject) {
                                        LoginPresenter.UserSession.refreshUserPoints(act, null)
                                    }
                                }
                            )
                        // --------------------------------------
                        currentRequestId = requestId
                        // The count is reset so a new purchase gets all 180 polls, unlike the
                        // resumed case.
                        pollCount = 0
                        // 구매떄문에 list update
                        SharedBus.post(
                            SharedBus.Feed(EventAction.ACTION_TYPE_DATA_CHANGE, aiObject)
                        )
                        // 폴링처리 시작~~
                        startPolling(act, type, requestId, callback)
                    }
                })
            }.show( act.supportFragmentManager, "update_popup" )
    }

    /**
     * Returns the same state it was given, after recording it in the field and in the cache.
     */
    fun applyState(state: VoiceState, iv: ImageView, pv: ProgressBar,
        pl: ProgressBar): VoiceState {
        this.state = state
        // Does nothing to the cache if checkAiVoiceState has not yet set aiObject.
        aiObject?.addProperty(STATE_KEY, state.value)
        return state
            .apply {
                // The view changes go through launchIo, while the state field and cache above are
                // already updated synchronously.
                launchIo {
                    // Every branch sets all three views, so no view keeps a visibility left over
                    // from an earlier state.
                    when (state) {
                        VoiceState.NONE -> {             // 아이콘, 구매전(아이콘) - VISIBLE
                            ViewUtils.showWithFade( iv )
                            ViewUtils.hideView(pv)
                            ViewUtils.hideView(pl)
                            iv.setImageResource(R.drawable.icon_ai_voice_none)
                        }
                        VoiceState.GENERATING -> {       // 구매중(프로그레스바) -VISIBLE
                            ViewUtils.hideView(iv)
                            ViewUtils.hideView(pv)
                            ViewUtils.showWithFade(pl)
                        }
                        VoiceState.PURCHASED -> {        // 구매완료(아이콘) - VISIBLE
                            ViewUtils.showWithFade( iv )
                            ViewUtils.hideView(pv)
                            ViewUtils.hideView(pl)
                            iv.setImageResource(R.drawable.icon_ai_voice)
                        }
                        VoiceState.PLAYING -> {          // 재생중(프로그레스바) - VISIBLE
                            ViewUtils.showWithFade( iv )
                            ViewUtils.showWithFade( pv )
                            ViewUtils.hideView(pl)
                            iv.setImageResource(R.drawable.baseline_play_arrow_24)
                        }
                        VoiceState.TIMEOUT,
                        VoiceState.INIT,
                        VoiceState.INVALID -> {          // 구매불가, 숨김 - GONE
                            ViewUtils.hideView(iv)
                            ViewUtils.hideView(pv)
                            ViewUtils.hideView(pl)
                        }
                    }
                }
            }
    }

    /**
     * Only one loop runs per manager. A call made while it is active is dropped, along with its
     * callback.
     */
    fun startPolling(act: BaseActivity, type: VoiceType, requestId: Int, callback: (VoiceResult, JsonObject?) -> Unit) {
        if (pollJob?.isActive == true) return
        // The scope is standalone and not tied to the activity, so the loop relies on the activity
        // check below to stop.
        pollJob = CoroutineScope(Dispatchers.Default + Job()).launch {
            // The first poll happens after one second.
            delay( 1000 )
            while (true) {
                // 1) 종료체크 (requestId 변경, 액티비티 종료)
                if (currentRequestId != requestId || (act.isActivityDestroyed() || act.isFinishing)) {
                    pollJob?.cancel()
                    onUiCallback.invoke(VoiceState.NONE)
                    return@launch
                }
                // 2) 타임아웃 체크
                if (pollCount >= 180) {
                    pollJob?.cancel()
                    onUiCallback.invoke(VoiceState.TIMEOUT)
                    // 타임아웃 구매불가인 상태로 전환
                    return@launch
                }
                // Poll count 처리
                pollCount++
                val count = pollCount
                // The value is copied into count so the main-thread write stores this tick's
                // number even if pollCount changes meanwhile.
                launchMain { aiObject?.addProperty(COUNT_KEY, count) }
                // 2) 완료 여부 체크
                val data = runBlocking {
                    try {
                        val api = RetrofitClient.createApi(ApiConfig.AiVoiceService::class.java)
                        return@runBlocking api.getAiVoice(
                            LanguageBroadcastReceiver.getLanguage(),
                            type.value,
                            requestId
                        )
                    } catch (e: Exception) {
                        Logger.error(e)
                    }
                }
                try{
                    Logger.info("AiVoice getAiVoiceState", data.toString())
                    // The response is parsed from its string form. Any exception in this block
                    // reports NONE and cancels the loop.
                    val json = JsonUtils.parseJsonObject( data.toString() )
                    // 3) 타임아웃 응답
                    val aiStatus = JsonUtils.getString(json, "ai_voice_status", "")
                    // A server timeout ends the loop at once, whatever pollCount is.
                    if (aiStatus ==  "timeout") {
                        pollJob?.cancel()
                        launchIo {
                            onUiCallback.invoke(VoiceState.TIMEOUT)
                        }
                        return@launch
                    }
                    // 4) 구매 완료된 경우
                    // data parse
                    if (JsonUtils.getString(json, "ai_voice_file", "").isNotEmpty()) {
                        pollJob?.cancel()
                        launchIo {
                            onUiCallback.invoke(VoiceState.PURCHASED)
                            // data update(voice_file)
                            // replay목소리 구매 완료
                            callback.invoke(VoiceResult.SUCCESS, json)
                        }
                    }
                } catch (e: Exception) {
                    // 5) 실패인 경우
                    pollJob?.cancel()
                    launchIo {
                        onUiCallback.invoke(VoiceState.NONE)
                    }
                    Logger.error(e)
                }
                // delay is a cancellation point, so after the cancel above, the loop ends here
                // with a CancellationException instead of polling again.
                delay( 1000 )                    // 1초 대기
            }
        }
    }
}
