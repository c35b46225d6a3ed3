/*
 * Keeps a list of saved test accounts as observable JsonObjects and draws two Compose panels over
 * it: a compact favorites list under a LOGIN header, and an expanded panel that shows the current
 * id and a two-column grid of all accounts, or a hidden ID/PW form. Tapping an account calls
 * login, which compares the account's server flag with the stored SHARE_IS_PRODUCT_SERVER flag. On
 * a match it logs out any current session and then logs in through the member API; otherwise it
 * switches the flag and restarts into ActTestJC. Successful test-mode logins are merged into the
 * list, written to SharedPreferences and pushed to Firebase Realtime Database. The loggedIn,
 * showAuth and loginId state values decide which panel content is composed and which row is
 * highlighted.
 */
package app.test

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.api.ApiConfig
import app.api.ApiConfig.MemberService
import app.api.RetrofitClient
import app.layout.DialogHelper
import app.layout.JsonUtils
import app.support.PrefStore
import app.views.compose.CText
import app.views.compose.CTextField
import app.views.compose.dp2sp
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.test.ActTestJC
import com.bratalia.pocketdols.fcm.FCMService
import com.bratalia.pocketdols.login.LoginPresenter
import app.ui.recycler.BaseActivity
import network.ApiCallback

/**
 * onLoginChange is invoked after a successful login, and after tapping the already signed-in
 * account logs it out, so the host can refresh.
 */
class LoginCompose(val onLoginChange: () -> Unit) {

    /**
     * Snapshot state list, so the grid and the favorites column recompose when an entry is added
     * or replaced by index; entries are swapped for new objects rather than edited in place.
     */
    val testLogins = mutableStateListOf<JsonObject>()

    // 테스트 로그인 정보를 JsonObject로 빌드
    fun buildTestLoginJson(name: String?, id: String?, pw: String?, isArtist: Boolean) = JsonObject().apply {
        // Gson stores a null name, id or pw as JsonNull.
        addProperty("name", name)
        addProperty("id", id)
        addProperty("pw", pw)
        addProperty("isArtist", isArtist)
        // Records the server in use at build time (default true when unset); addTestLogin and
        // login both key on this flag.
        addProperty("isProductServer", PrefStore.getFlag("SHARE_IS_PRODUCT_SERVER", true))
    }

    /**
     * Plain counter, not Compose state, so changing it never triggers recomposition; it lives as
     * long as this object.
     */
    private var loginTapCount = 0
    /**
     * When true while loggedIn is true, allLoginList shows the ID/PW form instead of the account
     * grid.
     */
    private val showAuth = mutableStateOf(false)


    /**
     * Gates the whole expanded panel: allLoginList composes nothing while this is false.
     */
    private val loggedIn = mutableStateOf(false)


    /**
     * Current session's mb_id, compared case-insensitively in loginItem to highlight the signed-in
     * entry.
     */
    private val loginId = mutableStateOf("")




    /**
     * Hides the panel but leaves showAuth untouched.
     */
    private fun clearLoggedIn() {
        this.loggedIn.value = false
    }

    @Composable
    fun allLoginList(modifier: Modifier) {
        if (!getLoggedIn()) return

        val context = LocalContext.current

        // The form branch replaces the grid entirely; both share the same dark rounded container
        // style.
        if (getShowAuth()) {
            // remember keeps the typed text across recompositions, but it is dropped once this
            // branch leaves composition, for example after closing.
            var idd by remember { mutableStateOf("") }
            var pww by remember { mutableStateOf("") }

            Column(
                modifier = modifier.background(Color(0xFF2A2A2A), RoundedCornerShape(6.dp)).padding(10.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(start = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CText(text = "Auth", color = Color.White, fontSize = 12.dp2sp())
                    // Clears both flags so the next LOGIN tap reopens the grid rather than the
                    // form.
                    IconButton(onClick = {
                        setLoggedIn(false)
                        setShowAuth(false)
                    }) {
                        Icon(Icons.Default.Close, contentDescription = null)
                    }
                }
                CTextField(
                    value = idd,
                    fontSize = 14.dp2sp(),
                    onValueChange = { idd = it },
                    modifier = Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(6.dp)),
                    placeholder = { CText(text = "ID", fontSize = 14.dp2sp()) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email)
                )
                CTextField(
                    value = pww,
                    fontSize = 14.dp2sp(),
                    onValueChange = { pww = it },
                    modifier = Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(6.dp)),
                    placeholder = { CText(text = "PW", fontSize = 14.dp2sp()) }
                )
                // Dispatches "FunLoginFirebase" with the typed values only when both are
                // non-empty; the cast requires the host context to be a BaseActivity.
                Button(
                    onClick = {
                        if (idd.isNotEmpty() && pww.isNotEmpty()) {
                            (context as BaseActivity).dispatchAction("FunLoginFirebase", idd, pww)
                        }
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    CText(text = "Login", fontSize = 14.dp2sp())
                }
            }
        } else {
            val logins = testLogins
            // Read from the session on every composition; shows an empty id when no user is
            // stored.
            val jdd = LoginPresenter.UserSession.getUserString(LocalContext.current, "mb_id", "")

            Column(modifier = modifier.background(Color(0xFF2A2A2A), RoundedCornerShape(6.dp))) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(start = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Each tap counts toward the five that open the auth form (see accountClick).
                    CText(
                        text = "Account",
                        modifier = Modifier.clickable { this@LoginCompose.accountClick() },
                        color = Color.White,
                        fontSize = 12.dp2sp()
                    )
                    CText(
                        text = "  id : $jdd",
                        modifier = Modifier.weight(1f),
                        color = Color.White,
                        fontSize = 12.dp2sp()
                    )
                    // Only loggedIn is cleared here, so a showAuth left true still opens the form
                    // next time.
                    IconButton(onClick = { clearLoggedIn() }) {
                        Icon(Icons.Default.Close, contentDescription = null)
                    }
                }
                if (logins.isNotEmpty()) {
                    // Two fixed columns, so 5 accounts lay out as 3 rows with the last row half
                    // filled.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier.padding(start = 10.dp, end = 10.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        items(logins) { item ->
                            loginItem(item = item)
                        }
                    }
                }

                Box(modifier = Modifier.fillMaxWidth().padding(10.dp)) {
                    Button(
                        onClick = {},
                        modifier = Modifier.height(30.dp).align(Alignment.CenterEnd),
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        CText(text = "Login", fontSize = 14.dp2sp())
                    }
                }
            }
        }
    }

    @Composable
    fun loginItem(item: JsonObject) {
        val context = LocalContext.current

        // 현재 로그인된 계정이면서 같은 서버인 항목을 강조 표시
        val isMine = getLoginId().equals(JsonUtils.getString(item, "id", "ANDROID_LOGOUT"), ignoreCase = true) &&
                PrefStore.getFlag("SHARE_IS_PRODUCT_SERVER", true) == JsonUtils.getBoolean(item, "isProductServer", false)
        val textColor = if (isMine) Color.White else Color(0xFF666666)

        Row(
            modifier = Modifier
                .background(if (isMine) Color(0xFFEC34B6) else Color.White, RoundedCornerShape(6.dp))
                .padding(start = 8.dp)
                .clickable { this@LoginCompose.retryLogin(context, item) },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f).padding(end = 4.dp)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CText(
                        text = JsonUtils.getString(item, "name", ""),
                        modifier = Modifier.weight(1f),
                        color = textColor,
                        fontSize = 10.dp2sp(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // isArtist was taken from isLevel5 when the entry was saved.
                    if (JsonUtils.getBoolean(item, "isArtist", false)) {
                        Icon(
                            painter = painterResource(2131231361),
                            contentDescription = "",
                            tint = Color.Unspecified
                        )
                    }
                    CText(
                        text = if (JsonUtils.getBoolean(item, "isProductServer", false)) "운영" else "개발",
                        modifier = Modifier.padding(horizontal = 2.dp),
                        fontSize = 10.dp2sp()
                    )
                }
                CText(
                    text = JsonUtils.getString(item, "id", ""),
                    color = textColor,
                    fontSize = 10.dp2sp(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // Read at composition; because toggleFavorite replaces the list element, the row
            // recomposes with the new value.
            val isFavorite = JsonUtils.getBoolean(item, "favorite", false)
            IconButton(
                onClick = { this@LoginCompose.toggleFavorite(item); this@LoginCompose.saveTestLogins(context) },
                modifier = Modifier.size(30.dp)
            ) {
                Icon(
                    painter = painterResource(if (isFavorite) R.drawable.ic_heart else R.drawable.ic_heart_empty),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    tint = Color.Unspecified
                )
            }

        }
    }






    @Composable
    fun loginUi(modifier: Modifier) {
        // Runs during every composition of loginUi, keeping loginId in step with the latest stored
        // session for highlighting.
        setLoginId(LoginPresenter.UserSession.getUserString(LocalContext.current, "mb_id", ""))

        Column(modifier = modifier) {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                HorizontalDivider(thickness = 1.dp, color = Color.White)
                CText(
                    text = "LOGIN",
                    modifier = Modifier
                        .background(Color.Black)
                        .padding(start = 4.dp, end = 4.dp)
                        .clickable { this@LoginCompose.loginClick() },
                    color = Color.White,
                    fontSize = 18.dp2sp(),
                    textAlign = TextAlign.Center
                )
            }

            // Recomputed on each composition from the state list; only entries whose favorite flag
            // is true appear here.
            val favs = this@LoginCompose.testLogins.filter { JsonUtils.getBoolean(it, "favorite", false) }
            if (favs.isNotEmpty()) {
                // Whenever favorites exist, showAuth is forced false during composition, so the
                // expanded panel opens on the grid.
                this@LoginCompose.setShowAuth(false)
                LazyColumn(
                    modifier = Modifier.padding(top = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    items(favs) { item ->
                        loginItem(item)
                    }
                }
            }
        }
    }






    private fun loginClick() {
        this.loggedIn.value = true
    }

    // 5번 누르면 인증 입력창을 연다
    private fun accountClick() {
        this.loginTapCount++
        if (this.loginTapCount >= 5) {
            this.loginTapCount = 0
            this.showAuth.value = true
        }
    }

    /**
     * isTestMode keeps its default of false, so logging in from a saved entry never re-adds it to
     * the list or Firebase.
     */
    private fun retryLogin(context: Context, item: JsonObject){

        this@LoginCompose.login(context, item)
    }


    private fun toggleFavorite(item: JsonObject) {
        // deepCopy leaves the original object untouched and gives the list a new element; a
        // missing favorite flag counts as false, so it becomes true.
        val updated = item.deepCopy().apply { addProperty("favorite", !JsonUtils.getBoolean(item, "favorite", false)) }
        // Identity match: if the item has already been replaced, index is -1 and the list is left
        // alone, but the copy is still written to Firebase.
        val index = this.testLogins.indexOfFirst { it === item }
        if (index >= 0) this.testLogins[index] = updated
        this.saveTesterToDatabase(updated)
    }

    // 같은 아이디와 서버의 항목이 있으면 교체하고, 없으면 추가
    private fun addTestLogin(testLogin: JsonObject) {
        // Key is a case-insensitive id plus the server flag. A new {id "user", product} replaces
        // an existing {id "User", product} in place, while a dev-server login for the same id is
        // appended as a separate entry.
        val index = testLogins.indexOfFirst {
            JsonUtils.getString(it, "id", "").equals(JsonUtils.getString(testLogin, "id", ""), ignoreCase = true) &&
                    JsonUtils.getBoolean(it, "isProductServer", false) == JsonUtils.getBoolean(testLogin, "isProductServer", false)
        }
        if (index < 0) { testLogins.add(testLogin); return }
        // Carries the old entry's favorite flag onto the replacement so re-logging in never drops
        // a favorite.
        testLogin.addProperty("favorite", JsonUtils.getBoolean(testLogins[index], "favorite", false))
        testLogins[index] = testLogin
    }

    // JsonObject에 담긴 로그인 정보로 로그인 처리
    fun login(ctx: Context, json: JsonObject? = null, isTestMode: Boolean = false) {
        val isProduct = PrefStore.getFlag("SHARE_IS_PRODUCT_SERVER", true)
        val jsonIsProduct = JsonUtils.getBoolean(json, "isProductServer", false)
        // A server mismatch does not log in at all; it switches to the entry's server and restarts
        // through navigateToTestActivity, passing the entry along.
        if (isProduct == jsonIsProduct) {
            // With a session present, the logout request goes first and the login decision is made
            // in its response.
            if (LoginPresenter.UserSession.isLoggedIn(ctx)) {
                // 이미 로그인된 상태면 먼저 로그아웃
                RetrofitClient.createApi(MemberService::class.java).logout(LanguageBroadcastReceiver.getLanguage()).enqueue(object :
                    ApiCallback(ctx as BaseActivity) {
                    override fun onBody(obj: JsonObject) {
                        val id = JsonUtils.getString(json, "id", "")
                        // Compares against the stored mb_id before clearing it. Tapping the
                        // signed-in account acts as a logout toggle; any other account clears the
                        // session and calls login again with the same entry, isTestMode defaulting
                        // to false.
                        if (id.equals(LoginPresenter.UserSession.getUserString(ctx, "mb_id", ""), ignoreCase = true)) {
                            // 같은 계정이면 로그아웃만 한다
                            LoginPresenter.UserSession.clearUserData(ctx)
                            this@LoginCompose.setLoginId("")
                            this@LoginCompose.onLoginChange()
                        } else {
                            LoginPresenter.UserSession.clearUserData(ctx)
                            this@LoginCompose.login(ctx, json)
                        }
                        // Runs after both branches; in the switch-account case it fires before the
                        // nested login's response arrives.
                        BaseActivity.from(ctx).dispatchAction("FunLogin")
                    }

                    // Shows the response's msg under the "network_popup" tag.
                    override fun onSuccess(obj: JsonObject) {
                        (ctx as BaseActivity).showPopup(JsonUtils.getString(obj, "msg", ""), "network_popup")
                    }
                })
            } else {
                // Clears any leftover user data before sending the login request.
                LoginPresenter.UserSession.clearUserData(ctx)
                // Missing id or pw in the entry is sent as an empty string.
                RetrofitClient.createApi(MemberService::class.java).login(
                    JsonUtils.getString(json, "id", ""),
                    JsonUtils.getString(json, "pw", ""),
                    "android",
                    Build.VERSION.SDK_INT.toString(),
                    CApp.getDeviceKey(),
                    CApp.getShareUuid(),
                    FCMService.pushTokenStore.getPushToken(),
                    "POCKETDOLS",
                    LanguageBroadcastReceiver.getLanguage(),
                    CApp.getVersionName()
                ).enqueue(object : ApiCallback(ctx as BaseActivity) {
                    override fun onBody(obj: JsonObject) {
                        // Tokens, the "me" object and the auto-login flag are stored before any
                        // test entry is built, since the nickname and isLevel5 are read back from
                        // the session.
                        LoginPresenter.UserSession.saveUserTokens(ctx, obj)
                        LoginPresenter.UserSession.saveUserInfo(JsonUtils.getJsonObject(obj, "me"))
                        LoginPresenter.UserSession.setAutoLogin(ctx, true)
                        (ctx as BaseActivity).setResult(-1)
                        if (isTestMode) {
                            val testLogin = buildTestLoginJson(
                                LoginPresenter.UserSession.getNickname(),
                                JsonUtils.getString(json, "id", ""),
                                JsonUtils.getString(json, "pw", ""),
                                LoginPresenter.UserSession.isLevel5(ctx)
                            )
                            // Merge, save, then upload: the preferences receive the merged list,
                            // and Firebase receives the new entry without the carried-over
                            // favorite only if no match existed.
                            this@LoginCompose.addTestLogin(testLogin)
                            this@LoginCompose.saveTestLogins(ctx)
                            this@LoginCompose.saveTesterToDatabase(testLogin)
                        }

                        // Refreshes loginId from the saved session so the highlight moves to the
                        // new account.
                        this@LoginCompose.setLoginId(LoginPresenter.UserSession.getUserString(ctx, "mb_id", ""))
                        this@LoginCompose.onLoginChange()

                        BaseActivity.from(ctx).dispatchAction("FunLogin")
                    }

                    override fun onSuccess(obj: JsonObject) {
                        (ctx as BaseActivity).showPopup(JsonUtils.getString(obj, "msg", ""), "login_network_popup")
                    }
                })
            }
        } else {
            this.navigateToTestActivity(ctx, JsonUtils.getBoolean(json, "isProductServer", false), json)
        }
    }

    // 입력한 아이디와 비밀번호로 로그인 처리
    fun loginWithCredentials(context: Context, id: String?, pw: String?, isTestMode: Boolean) {
        // TextUtils.isEmpty treats null as empty. An empty id shows a popup, an empty pw shows a
        // toast, and no request is sent in either case.
        if (TextUtils.isEmpty(id)) {
            val activity = context as BaseActivity
            val message = activity.resources.getString(R.string.input_id_info)
            activity.showPopup(message, "login_empty_popup")
            return
        }
        if (TextUtils.isEmpty(pw)) { DialogHelper.instance.showToastResource(context, R.string.input_pw_info); return }
        RetrofitClient.createApi(MemberService::class.java).login(
            id,
            pw,
            "android",
            Build.VERSION.SDK_INT.toString(),
            CApp.getDeviceKey(),
            CApp.getShareUuid(),
            FCMService.pushTokenStore.getPushToken(),
            "POCKETDOLS",
            LanguageBroadcastReceiver.getLanguage(),
            CApp.getVersionName()
        ).enqueue(object : ApiCallback(context as BaseActivity) {
            // Unlike login, this path does no server check or prior logout, and it neither updates
            // loginId nor dispatches "FunLogin".
            override fun onBody(obj: JsonObject) {
                LoginPresenter.UserSession.saveUserTokens(context, obj)
                LoginPresenter.UserSession.saveUserInfo(JsonUtils.getJsonObject(obj, "me"))
                LoginPresenter.UserSession.setAutoLogin(context, true)
                (context as BaseActivity).setResult(-1)
                if (isTestMode) {
                    val testLogin = buildTestLoginJson(
                        LoginPresenter.UserSession.getNickname(),
                        id,
                        pw,
                        LoginPresenter.UserSession.isLevel5(context)
                    )
                    this@LoginCompose.addTestLogin(testLogin)
                    this@LoginCompose.saveTestLogins(context)
                    this@LoginCompose.saveTesterToDatabase(testLogin)
                }

                this@LoginCompose.onLoginChange()
            }

            override fun onSuccess(obj: JsonObject) {
                (context as BaseActivity).showPopup(JsonUtils.getString(obj, "msg", ""), "login_network_popup")
            }
        })
    }

    // SHARE_IS_PRODUCT_SERVER 변경 후 로그인 정보 초기화 및 ActTestJC 실행
    fun navigateToTestActivity(context: Context, isProduct: Boolean, json: JsonObject?) {
        // The flag is written first, then the session and API locale are cleared and
        // RetrofitClient is reset, before the new activity starts.
        PrefStore.putBoolean("SHARE_IS_PRODUCT_SERVER", isProduct)
        LoginPresenter.UserSession.clearUserData(context)
        ApiConfig.INSTANCE.setLocale(null)
        RetrofitClient.reset()
        val intent = Intent(context, ActTestJC::class.java)
        // The entry goes along as a JSON string under EXTRA_JSON when present; the current
        // activity is finished, so the back stack does not return to it.
        json?.let { intent.putExtra("EXTRA_JSON", it.toString()) }
        context.startActivity(intent)
        (context as BaseActivity).finish()
    }

    // Firebase Realtime Database에 테스터 정보 저장
    private fun saveTesterToDatabase(json: JsonObject) {
        val serverType = if (JsonUtils.getBoolean(json, "isProductServer", false)) "product" else "dev"
        val id = JsonUtils.getString(json, "id", "")
        FirebaseDatabase.getInstance().getReference("tester/$serverType")
            .child(id.replace(".", ""))
            .setValue(json.toString())
    }

    // 테스트 로그인 목록을 SharedPreferences에 저장
    fun saveTestLogins(context: Context) {
        // The whole list is serialised on each save and overwrites the previous value; apply()
        // writes asynchronously.
        val array = JsonArray()
        for (j in testLogins) { array.add(j) }
        context.getSharedPreferences("test_login", Context.MODE_PRIVATE)
            .edit().putString("SHARE_TEST_LOGIN_ARRAY", array.toString()).apply()
    }

     /**
      * Setters write the state values, so composables reading them through the getters recompose
      * on change.
      */
     private fun setLoginId(value :String){ this@LoginCompose.loginId.value = value }

     fun setShowAuth(value :Boolean){ this@LoginCompose.showAuth.value = value }

     fun setLoggedIn(value: Boolean){ this@LoginCompose.loggedIn.value = value}

     fun getShowAuth() = this@LoginCompose.showAuth.value

     fun getLoggedIn() = this@LoginCompose.loggedIn.value

     private fun getLoginId() = this@LoginCompose.loginId.value

    companion object {
        /** The saved test logins, as saveTestLogins writes them. */
        @JvmStatic
        fun load(context: Context): ArrayList<JsonObject> = JsonUtils.parseStringList(
            context.getSharedPreferences("test_login", Context.MODE_PRIVATE).getString("SHARE_TEST_LOGIN_ARRAY", "")
        )
    }
}
