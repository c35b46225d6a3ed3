/*
 * A debug and test screen. It draws a Compose scaffold with a top bar of tool buttons, a column
 * showing the login summary and device details, and overlays supplied by three delegate state
 * holders. On create it turns logging on and subscribes to the Realtime Database "tester" node,
 * which fills the controller's list of test logins. It also fetches the FCM token and a device id
 * to build the device text, and it can log in automatically from the launching intent's
 * EXTRA_JSON. The mutable state fields are written from Firebase and Retrofit callbacks, so the
 * screen recomposes whenever those callbacks fire. The Back key closes open layers before it lets
 * the screen exit.
 */
package com.bratalia.pocketdols.activity.test

import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.auth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonObject
import com.bratalia.pocketdols.AppConfig
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.fcm.FCMService
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.login.LoginPresenter.UserSession
import app.api.ApiConfig
import app.api.ApiConfig.ArtistService
import app.api.ApiConfig.MainService
import app.api.ApiConfig.NoticeService
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import event.SharedBus
import app.layout.AppUtils
import app.layout.SkinShopPresenter
import app.layout.DialogHelper
import app.layout.JsonUtils
import log.Logger
import network.ApiCallback
import app.support.PermissionRequester
import app.support.PrefStore
import app.test.LoginCompose
import app.test.TestActCompose
import app.test.TestMailCompose
import app.views.compose.CButton
import app.views.compose.dp2sp
import app.widget.ViewUtils
import kotlinx.coroutines.launch

class ActTestJC : BaseActivity() {

    /** 로그인 관련 상태와 함수를 외부 Compose 파일로 위임한다. */
    private val loginController = LoginCompose { updateLoginLog() }

    private val favoriteState = TestActCompose()

    private val menuState = TestMailCompose()

    /**
     * These four fields are Compose state, so a write from any async callback redraws the Text
     * that reads it. Each stays an empty string until its callback runs.
     */
    private var logText by mutableStateOf("")
    private var deviceInfo by mutableStateOf("")
    private var deviceId by mutableStateOf("")
    private var fcmToken by mutableStateOf("")
    private val sessionManager = PermissionRequester(this, null)

    private lateinit var firebaseAuth: FirebaseAuth

    /**
     * Holds the attached listener so that loadTesterData and onDestroy can detach this exact
     * instance. Without it, each reload would add another listener and onDataChange would run once
     * per stacked copy.
     */
    private var testerListener: ValueEventListener? = null

    companion object

    /**
     * Posts "config" with the current language. onBody saves the raw response JSON through
     * AppConfig.saveConfigJson, and onSuccess shows the response's "msg" field (or "" if it is
     * absent) under the tag "signup_network_popup".
     */
    private fun signupNetworkPopup() {
        RetrofitClient.createApi(NoticeService::class.java).postToUrl("config", LanguageBroadcastReceiver.getLanguage())
            .enqueue(
                object : ApiCallback(this) {
                    override fun onSuccess(json: JsonObject) {
                        this@ActTestJC.showMessage(JsonUtils.getString(json, "msg", ""), "signup_network_popup")
                    }

                    override fun onBody(json: JsonObject) {
                        AppConfig.saveConfigJson(json.toString())
                    }
                })
    }

    /**
     * ViewUtils debug is turned off while Logger is turned on, so showDeviceInfo reports "Log :
     * true".
     */
    private fun initLogAndSettings() {
        ViewUtils.INSTANCE.setDebugEnabled(false)
        Logger.setEnabled(this, true)
        Logger.setLogEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // testContent returns false, so the Scaffold branch is the one that renders.
            if (!testContent()) {
                Scaffold(
                    topBar = { FunctionButtons(Modifier.fillMaxWidth()) },
                    containerColor = Color(0xFF2A2A2A),
                    content = { innerPadding -> Content(innerPadding) }
                )
            }
        }

        initLogAndSettings()
        updateLoginLog()

        firebaseAuth = Firebase.auth

        loadTesterData()

        initFcmToken()

        sessionManager.requestPermissions(null)

        val sharedBus = SharedBus
        lifecycleScope.launch {
        }

        // EXTRA_JSON must parse to an object for anything to happen. Its "id" and "pw" keys go to
        // loginWithCredentials, and a missing key is passed as "".
        intent?.let {
            val appLinkExtra = it.getStringExtra("EXTRA_JSON")
            JsonUtils.parseJsonObject(appLinkExtra)?.let {
                loginController.loginWithCredentials(
                    this,
                    JsonUtils.getString(it, "id", ""),
                    JsonUtils.getString(it, "pw", ""),
                    false
                )
            }
        }
    }

    /**
     * Detaches any earlier listener before attaching a new one, so there is at most one listener
     * for this activity. The tree is read two levels deep: each child of "tester" is a group, and
     * each grandchild's value is read as a JSON string. For example, groupA holding t1 and t2 plus
     * groupB holding t3 gives three entries.
     */
    private fun loadTesterData() {
        val database = FirebaseDatabase.getInstance()
        val testers = database.getReference("tester")
        testerListener?.let { testers.removeEventListener(it) }
        val listener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // The list is cleared on every snapshot, so it mirrors the node's current contents
                // rather than adding to the previous list.
                loginController.testLogins.clear()
                for (group in dataSnapshot.children) {
                    for (tester in group.children) {
                        // Entries that parseJsonObject turns into null are skipped, not added.
                        JsonUtils.parseJsonObject(tester.value as String?)?.let { loginController.testLogins.add(it) }
                    }
                }
                // The rebuilt list is saved first and then the "FunLoginFavorite" action is
                // dispatched, so the saved copy is already current when that action is handled.
                loginController.saveTestLogins(this@ActTestJC)
                BaseActivity.from(this@ActTestJC).dispatchAction("FunLoginFavorite")
            }

            override fun onCancelled(error: DatabaseError) {
                Log.w("TestLoginLayout", "Failed to read value.", error.toException())
            }
        }
        testerListener = listener
        testers.addValueEventListener(listener)
    }

    override fun onDestroy() {
        // The listener is detached from the same "tester" reference it was attached to in
        // loadTesterData.
        testerListener?.let { FirebaseDatabase.getInstance().getReference("tester").removeEventListener(it) }
        testerListener = null
        super.onDestroy()
    }

    /**
     * After a successful Firebase sign-in, loadTesterData runs again and replaces the old listener
     * with a fresh one under the new auth state. On failure it only logs the exception.
     */
    private fun onLinkCredentialResult(task: Task<AuthResult>) {
        if (task.isSuccessful) {
            val user = task.result?.user
            Logger.log("QA7001_TEST_firebase linkWithCredential:success ${user?.uid}")
            loadTesterData()
        } else {
            Logger.log("QA7001_TEST_firebase linkWithCredential:failure")
            task.exception?.let { Logger.logException(it) }
        }
    }

    /**
     * Builds the summary from UserSession user fields. For example, a logged-in artist gives
     * "-ARTIST-", then "id[nick]", then "mb_no : 12", then "pocket : 300, jam : 5" on separate
     * lines. When logged out the text is "Logout".
     */
    private fun updateLoginLog() {
        val log = if (UserSession.isLoggedIn(this)) {
            val builder = StringBuilder()
            if (UserSession.isArtistMain()) {
                builder.append("-ARTIST-\n")
            }
            builder.append(UserSession.getUserString(this, "mb_id", "") + "[" + UserSession.getUserString(this, "mb_nick", "") + "]\n")
                .append("mb_no : " + UserSession.getUserString(this, "mb_no", "") + "\n")
                .append("pocket : " + UserSession.getUserString(this, "mb_point", "") + ", jam : " + UserSession.getUserString(this, "vote", ""))
                .toString()
        } else {
            "Logout"
        }
        logText = log
    }

    /**
     * Saves the server flag, clears the stored user, resets the locale and the Retrofit client,
     * then relaunches this activity and finishes the current one. The new instance starts with a
     * cleared session.
     */
    private fun switchServer(checked: Boolean) {
        PrefStore.putBoolean("SHARE_IS_PRODUCT_SERVER", checked)
        UserSession.clearUserData(CApp.getApp())
        ApiConfig.INSTANCE.setLocale(null)
        RetrofitClient.reset()
        startActivity(Intent(this, ActTestJC::class.java))
        finish()
    }

    private fun showDeviceInfo() {

        // Reads the current fcmToken and deviceId, so it must be called again after either one
        // changes. Before that, the matching line shows an empty value.
        val screenSize: Point = AppUtils.getScreenSize(this)
        val fcm = fcmToken
        val uuid = deviceId
        deviceInfo = "FCM(devicetoken) : $fcm" +
                "\n\nUUID(deviceid) : $uuid" +
                "\n\nAPP Version : " + CApp.versionName +
                " (${CApp.getVersionCode()})" +
                "\n\nAPI VERSION : ${Build.VERSION.SDK_INT}" +
                "\nScreen : ${screenSize.x},${screenSize.y}" +
                "\nLog : ${Logger.isLogEnabled()}\n"
    }

    /**
     * Sends the config request first, then reads the FCM token. When the token arrives it is
     * stored both in state and through pushTokenStore. Every path, success or failure, ends in
     * CApp.requestUuid, whose callback sets deviceId and rebuilds the device text.
     */
    private fun initFcmToken() {

        signupNetworkPopup()

        val callback: (String) -> Unit = {
            deviceId = it
            showDeviceInfo()
        }
        FirebaseMessaging.getInstance().isAutoInitEnabled = true
        FirebaseMessaging.getInstance().token
            .addOnFailureListener { e ->
                e.printStackTrace()
                CApp.requestUuid(this, callback)
            }
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task ->
                SkinShopPresenter.deleteTempFiles(AppConfig.getTempDir())
                if (!task.isSuccessful) {
                    CApp.requestUuid(this@ActTestJC, callback)
                    return@addOnCompleteListener
                }
                fcmToken = task.result
                FCMService.pushTokenStore.savePushToken(fcmToken)
                Log.e("ActTest", "QA7001_TEST_mFcmToken 2 = $fcmToken")

                // The device text is shown at once with the token, and shown again once the uuid
                // callback supplies deviceId.
                CApp.requestUuid(this@ActTestJC, callback)
                showDeviceInfo()
            }
    }

    /**
     * Logs only the height, the y of AppUtils.getScreenSize.
     */
    private fun logScreenHeight() {
        Logger.log(
            "QA7001_TEST_height = " + AppUtils.getScreenSize(
                this
            ).y
        )
    }

    /**
     * Requests artist data with fixed arguments and the current locale. The screen finishes only
     * on success, and the body is ignored.
     */
    private fun checkVersionAndFinish() {

        val call = RetrofitClient.createApi(ArtistService::class.java)
            .getArtistByDate("20241219", LanguageBroadcastReceiver.companion.getLocale(), 67171)
        call.enqueue(
            object : ApiCallback(this) {
                override fun onBody(json: JsonObject) {}

                override fun onSuccess(json: JsonObject) {
                    finish()
                }
            })
    }


    /* 각 액티비티에서 오버라이드 한다...*/
    override fun dispatchAction(action: String, vararg obj: Any?): Any? {
        // Only "FunLoginFirebase" is handled: obj[0] is the email and obj[1] the password, both
        // cast to String. Every action returns null.
        when (action) {
            "FunLoginFirebase" -> {
                val email = obj[0] as String
                val password = obj[1] as String

                val credential = EmailAuthProvider.getCredential(email, password)
                Firebase.auth.signInWithCredential(credential)
                    .addOnCompleteListener(this) { task ->
                        onLinkCredentialResult(
                            task
                        )
                    }
            }
        }
        return null
    }

    /**
     * Closes one layer per press, in this order: the login panel (also hiding auth), the expanded
     * favorites, then the secret mail panel. It returns false after closing a layer and true only
     * when none was open.
     */
    override fun handleBackPressed(): Boolean {
        if (loginController.getLoggedIn()) {
            loginController.setLoggedIn(false)
            loginController.setShowAuth(false)
        } else if (favoriteState.expanded) {
            favoriteState.expanded = false
        } else if (menuState.secretShown) {
            menuState.secretShown = false
        } else {
            return true
        }
        return false
    }

    @Composable
    fun testContent(): Boolean {

        return false
    }

    @Composable
    fun Content(innerPadding: PaddingValues) {
        // Horizontal padding is a fixed 10dp, while top and bottom come from the scaffold's inner
        // padding so that content clears the button bar.
        ConstraintLayout(
            modifier = Modifier
                .padding(
                    start = 10.dp,
                    top = innerPadding.calculateTopPadding(),
                    end = 10.dp,
                    bottom = innerPadding.calculateBottomPadding()
                )
                .fillMaxSize()
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(text = logText, color = Color.White)
                Text(text = deviceInfo, color = Color.White)
                loginController.loginUi(Modifier.fillMaxWidth())
                favoriteState.ActScreenContent(Modifier.fillMaxWidth())
            }
            // The overlays (tester logins, the full screen list, the mail panel) draw over the
            // column while open; back closes them in handleBackPressed's order.
            loginController.allLoginList(Modifier.fillMaxWidth())
            favoriteState.AllActListContent(Modifier.fillMaxSize())
            menuState.MailList(Modifier.fillMaxSize())
        }
    }

    @Composable
    fun FunctionButtons(modifier: Modifier) {
        // Two rows of buttons. The first row opens the translation screen and fires a live-info
        // request whose callbacks do nothing. The second row resets notices and opens the cache,
        // database and older test screens.
        Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Row(modifier = Modifier.fillMaxWidth()) {
                CButton(
                    text = "번역",
                    fontSize = 12.dp2sp(),
                    bgColor = Color(0xFF3D3D3D),
                    shape = RoundedCornerShape(6.dp),
                    onClick = {
                        startActivity(Intent(this@ActTestJC, ActTextTrans::class.java))
                    }
                )
                CButton(
                    text = "Live 들어가기",
                    fontSize = 12.dp2sp(),
                    bgColor = Color(0xFF3D3D3D),
                    shape = RoundedCornerShape(6.dp),
                    onClick = {
                        RetrofitClient.createApi(MainService::class.java).getLiveInfo()
                            .enqueue(object : ApiCallback(this@ActTestJC) {
                                override fun onSuccess(json: JsonObject) {}

                                override fun onBody(json: JsonObject) {}
                            })
                    }
                )
            }
            Row(modifier = Modifier.fillMaxWidth()) {
                CButton(
                    text = "공지 다시 보기",
                    fontSize = 12.dp2sp(),
                    bgColor = Color(0xFF3D3D3D),
                    shape = RoundedCornerShape(6.dp),
                    onClick = {
                        // notice 초기화
                        for (entry in getSharedPreferences("config", MODE_PRIVATE).all.entries) {
                            // Uses a substring match, so any key containing the marker, such as
                            // "SHARE_NOTICE_IS_SHOW__x", is set back to true through PrefStore.
                            if (entry.key.contains("SHARE_NOTICE_IS_SHOW__")) {
                                Logger.log("QA7001_TEST_key[${entry.key}] : ${entry.value}")
                                PrefStore.putBoolean(entry.key, true)
                            }
                        }

                        // moment 튜토리얼 다시 보여 주기
                        PrefStore.putBoolean("SHARE_IS_SHOW_MOMENT_TURORIAL", true)

                        // 다시보기 설정 알림
                        DialogHelper.instance.showToastMessage(this@ActTestJC, "이제부터 다시 공지를 볼 수 있습니다.")
                    }
                )
                // This button and the next two only start other test activities and pass no
                // extras.
                CButton(
                    text = "캐시파일 보기",
                    fontSize = 12.dp2sp(),
                    bgColor = Color(0xFF3D3D3D),
                    shape = RoundedCornerShape(6.dp),
                    onClick = {
                        startActivity(Intent(this@ActTestJC, ActCacheFileTree::class.java))
                    }
                )
                CButton(
                    text = "Database",
                    fontSize = 12.dp2sp(),
                    bgColor = Color(0xFF3D3D3D),
                    shape = RoundedCornerShape(6.dp),
                    onClick = {
                        startActivity(Intent(this@ActTestJC, ActDBViewerJC::class.java))
                    }
                )
                CButton(
                    text = "기존 테스트 항목",
                    fontSize = 12.dp2sp(),
                    bgColor = Color(0xFF3D3D3D),
                    shape = RoundedCornerShape(6.dp),
                    onClick = {
                        startActivity(Intent(this@ActTestJC, ActFunctionTest::class.java))
                    }
                )
            }
        }
    }

}
