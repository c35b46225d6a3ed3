/*
 * Debug activity that builds a column of test buttons at runtime, each running one diagnostic
 * action: posting an event, resetting a tutorial flag, a chain of tester logins that each send a
 * chat message, a server-delay request, two parallel group-list fetches, a download throughput
 * measurement, logging the key hash, and opening the video editor. onCreate must inflate the
 * binding before addTestButtons runs, since every button is appended to its bottomContainer.
 * Network actions are enqueued asynchronously and report only through logs, apart from the toast
 * that ends the message chain.
 */
package com.bratalia.pocketdols.activity.test

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import app.api.ApiConfig
import app.api.RetrofitClient
import app.binding.SearchInputBinding
import app.layout.DateFormats
import app.layout.DialogHelper
import app.layout.JsonUtils
import app.share.ShareGroupRepository
import app.support.PrefStore
import app.support.ToolbarView
import app.test.ComposeTestScreen
import app.ui.launchDefault
import app.ui.recycler.ViewUtils
import com.google.gson.JsonObject
import com.kds.just.enhancedview.view.EnhancedTextView
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.activity.ActMedia3VideoPlayer
import com.bratalia.pocketdols.fcm.FCMService
import com.bratalia.pocketdols.login.LoginPresenter
import event.SharedBus
import security.KeyHashHelper
import app.ui.recycler.BaseActivity
import log.Logger
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import network.ApiCallback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActFunctionTest: BaseActivity() {
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException, so
     * addTestButton cannot run before inflation.
     */
    lateinit var binding: SearchInputBinding

    /**
     * Buttons appear top to bottom in the order these calls are made.
     */
    private fun addTestButtons() {
        // 테스트 버튼 추가
        addTestButton("새로운 eventbus 실험") {
            SharedBus.post("test")
        }

        addTestButton("Intro 튜토리얼 다시 보기") {
            // Setting the flag back to true lets the intro tutorial show again.
            PrefStore.putBoolean("SHARE_IS_TUTORIAL", true)
        }

        addTestButton("테스터 자동 메시지 전송") {
            // Logs in as testers 1 through 200 in turn, each sending to member 252.
            sendAutoMessage(252, 1, 200)
        }

        addTestButton("서버 지연") {
            testApiCall()
        }

        addTestButton("Coroutine") {
            launchDefault {
                countItemsSuspend()
            }
        }

        addTestButton("대용량 데이터 다운로드") {
            startDownloadSpeedTest()
        }

        addTestButton("keystore 해시키") {
            val keyHash: String = KeyHashHelper.keyHash(this@ActFunctionTest)
            Log.e("TEST", "QA7781_TEST_keyHash = $keyHash")
        }

        addTestButton("동영상 편집 테스트") {
            startActivity(
                Intent(this, ActMedia3VideoPlayer::class.java)
                    .putExtra("EXTRA_URL", "file:///storage/emulated/0/Movies/videoplayback.mp4")
                    .putExtra("EXTRA_IS_VIDEO_EDIT", true),
            )
        }
    }

    /**
     * Walks the tester range one step at a time: every callback path below calls this again with
     * from + 1, so the next login starts only after the previous one answers. The range is
     * inclusive, so 1..200 gives 200 logins, and the chain stops with a toast once from exceeds
     * to.
     */
    private fun sendAutoMessage(memberNo: Int, from: Int, to: Int) {
        if (from > to) {
            DialogHelper.instance.showToastMessage(this, "완료되었습니다.")
            return
        }

        // 로그인 후 메시지 전송
        LoginPresenter.UserSession.clearUserData(CApp.instance)

        val testerId = "tester$from@sample.example"
        Logger.log("AutoSendTeserMsg Login[$testerId]")
        val loginJsonObjectCall: Call<String> = RetrofitClient.createApi(ApiConfig.MemberService::class.java).login(
            testerId, "YOUR_TEST_PASSWORD", "android", Build.VERSION.SDK_INT.toString(),
            CApp.getDeviceKey(), CApp.getShareUuid(), FCMService.pushTokenStore.getPushToken(), "POCKETDOLS", LanguageBroadcastReceiver.getLanguage(), CApp.versionName,
        )

        // onSuccess skips the send and just moves on; onBody is the path that stores the session
        // and sends.
        loginJsonObjectCall.enqueue(object : ApiCallback(this) {
            override fun onSuccess(result: JsonObject) {
                Logger.log("AutoSendTeserMsg Login onFailed id[$testerId]")
                sendAutoMessage(memberNo, from + 1, to)
            }

            override fun onBody(jsonData: JsonObject) {
                // Tokens are saved before the chat call is built, so the send request runs under
                // this tester's session.
                LoginPresenter.UserSession.saveUserTokens(this@ActFunctionTest, jsonData)
                LoginPresenter.UserSession.saveUserInfo(JsonUtils.getJsonObject(jsonData, "me"))
                LoginPresenter.UserSession.setAutoLogin(this@ActFunctionTest, true)

                // Each field is sent as a separate text/plain multipart part keyed by its form
                // name.
                val files: MutableMap<String, RequestBody> = HashMap()
                files["mb_no"] = memberNo.toString().toRequestBody("text/plain".toMediaType())
                files["tran_type"] = "A".toRequestBody("text/plain".toMediaType())

                // The timestamp includes milliseconds so consecutive messages have distinct
                // contents.
                files["contents"] = ("자동전송 " + DateFormats.instance.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss SS")).toRequestBody("text/plain".toMediaType())

                // All three overrides advance the chain, so a failed send does not stop the
                // remaining testers.
                RetrofitClient.createApi(ApiConfig.ChatService::class.java).sendMessageList(files, null, null).enqueue(object : ApiCallback(this@ActFunctionTest) {
                    override fun onSuccess(result: JsonObject) {
                        Logger.log("AutoSendTeserMsg send onFailed id[$testerId]")
                        sendAutoMessage(memberNo, from + 1, to)
                    }

                    override fun shouldRetry(code: Int, t: Throwable): Boolean {
                        Logger.log("AutoSendTeserMsg send onFailure id[$testerId]")
                        sendAutoMessage(memberNo, from + 1, to)
                        return true
                    }

                    override fun onBody(jsonData: JsonObject) {
                        sendAutoMessage(memberNo, from + 1, to)
                    }
                })
            }
        })
    }

    /**
     * Fetches the group list twice concurrently and returns the sum of both sizes, e.g. two lists
     * of 3 give 6.
     */
    private suspend fun countItemsSuspend(): Int {
        // coroutineScope does not return until both children finish, so awaitAll below only
        // collects results that are already complete.
        val deferreds = coroutineScope {
            listOf(
                async {
                    ShareGroupRepository.getGroupList()
                },
                async {
                    ShareGroupRepository.getGroupList()
                },
            )
        }
        val results = deferreds.awaitAll()
        return results[0].size + results[1].size
    }


    /**
     * Measures throughput from the moment of enqueue to the response callback, so connection setup
     * is included in the time.
     */
    private fun startDownloadSpeedTest() {
        val startTimeMillis = System.currentTimeMillis()
        RetrofitClient.createApi(ApiConfig.NoticeService::class.java).downloadFile("https://service.example/tmp/donw_10mb_test_img").enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Logger.log("QA7781_TEST_download onFailure")
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val timeMillis = System.currentTimeMillis() - startTimeMillis
                val fileSize: Long = response.body()?.contentLength() ?: -1L
                // contentLength is -1 when the size is unknown; that case, like a missing body,
                // logs nothing.
                if (fileSize < 0L) return
                // Bytes divided by elapsed seconds: 10,000,000 bytes in 2000 ms gives 5,000,000.
                // Float division means an elapsed time of 0 yields Infinity rather than throwing.
                val bps = fileSize / (timeMillis.toFloat() / 1000.0f)
                Logger.log("QA7781_TEST_download = ${response.body()?.contentLength()} time = ${System.currentTimeMillis() - startTimeMillis} bps = $bps")
            }
        })
    }

    /**
     * Creates a full-width, wrap-height rounded text view styled as a button and binds the action
     * to its click.
     */
    private fun addTestButton(text: String, action: () -> Unit) {
        val button = EnhancedTextView(this)
        button.text = text
        button.setPadding(ViewUtils.dpToPx(10f), ViewUtils.dpToPx(10f), ViewUtils.dpToPx(10f), ViewUtils.dpToPx(10f))
        button.setGravity(Gravity.CENTER_VERTICAL)
        button.setRoundRadius(ViewUtils.dpToPx(6f))
        button.setStrokeWidth(ViewUtils.dpToPx(1f))
        button.setStrokeColors(Color.parseColor("#dddddd"), Color.parseColor("#dddddd"))
        button.setTextColor(Color.BLACK)
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)

        // LinearLayout params are used because bottomContainer is filled as a linear column.
        binding.bottomContainer.addView(button, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))

        button.setOnClickListener {
            action()
        }
    }

    /**
     * Requests a URL whose time query asks the server for a delayed reply, and logs whichever
     * callback fires; shouldRetry returns false here.
     */
    private fun testApiCall() {
        val noticeCall: Call<String> = RetrofitClient.createApi(ApiConfig.NoticeService::class.java).postToUrl("https://apidev.service.example/no?time=90", LanguageBroadcastReceiver.getLanguage())
        noticeCall.enqueue(object : ApiCallback(this) {
            override fun onSuccess(result: JsonObject) {
                Logger.log("QA7781_TEST_API onFailed obj = $result")
            }

            override fun shouldRetry(code: Int, t: Throwable): Boolean {
                Logger.log("QA7781_TEST_API onFailure t = $t")
                return false
            }

            override fun onBody(jsonData: JsonObject) {
                Logger.log("QA7781_TEST_API onSuccess obj = " + jsonData)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SearchInputBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Applies insets to the root after setContentView so content is not drawn under system
        // bars.
        viewInset(binding.root)

        ToolbarView.FACTORY.create(this).setTitle("Image Function")

        addTestButtons()
        setComposeContent()
    }

    /**
     * Hosts the Compose test screen in the composeView alongside the XML-built buttons.
     */
    fun setComposeContent() {
        binding.composeView.setContent {
            ComposeTestScreen.ScreenContent()
        }
    }
}
