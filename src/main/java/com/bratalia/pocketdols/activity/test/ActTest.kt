/*
 * Runs a developer test screen that shows device and login details and lets a tester switch the
 * server mode and the startup screen, clear stored config, reset notice flags and open other test
 * screens. onCreate inflates the binding, may log in from a JSON extra, wires the lists and
 * buttons, then requests permissions. Once the permission result is processed, it posts a config
 * request and asks Firebase Messaging for a token, and the token and uuid callbacks fill the two
 * fields and redraw the device info. Login and favorite changes arrive through dispatchAction,
 * either from the shared bus collector or from the child layouts, and rebuild the two lists.
 */
package com.bratalia.pocketdols.activity.test

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.layout.DialogHelper
import app.ui.recycler.ItemActionListener
import app.ui.recycler.ViewUtils as ViewExt
import app.layout.AppUtils as CacheManager
import log.Logger
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonObject
import com.bratalia.pocketdols.AppConfig as AppInfo
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.ActIntro
import com.bratalia.pocketdols.fcm.FCMService
import com.bratalia.pocketdols.login.LoginManager
import app.bottomsheet.DialogCallback as PopupListener
import app.layout.SkinShopPresenter as InfoSync
import app.layout.JsonUtils as JsonUtil
import app.support.PermissionRequester as PermissionHelper
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.widget.ViewUtils as AppSettings
import app.api.ApiConfig as ApiClient
import app.api.RetrofitClient as ServiceProvider
import network.ApiCallback
import app.test.MenuAdapter as ActListAdapter
import app.test.LoginListAdapter as FavoriteAdapter
import app.dialog.ConfirmDialog as SelectPopup
import app.ui.recycler.BaseActivity
import app.support.PrefStore as PrefsManager
import event.SharedBus
import app.binding.ActTestBinding

@Suppress("RedundantNullableReturnType", "SpellCheckingInspection", "UnnecessaryVariable", "LocalVariableName")
class ActTest : BaseActivity() {

    /**
     * Set first in onCreate; every helper below reads it, so none of them may run before that
     * assignment.
     */
    private lateinit var binding: ActTestBinding
    /**
     * Created only in initActList, so a "FunActFavorite" action arriving before that call would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var mActListAdapter: ActListAdapter

    /**
     * Stays null until a requestUuid callback fires; refreshDeviceInfo prints "null" until then.
     */
    private var uuid: String? = null
    /**
     * Set only when the token task succeeds; on failure it keeps its previous value, null on first
     * run.
     */
    private var fcmToken: String? = null

    @Suppress("ExtractKtxTypeExtensionMethods")
    private val permissionRequester = PermissionHelper(this, null)

    /**
     * when takes the first matching branch, so the checks go from newest SDK down. An API 34
     * device also satisfies the TIRAMISU check and would ask for the media permissions if the
     * branches were swapped.
     */
    private fun requestPermissions() {

        when {
            // API 34
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> permissionRequester.addPermissions(Manifest.permission.INTERNET)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> permissionRequester.addPermissions(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.INTERNET
            )

            else -> permissionRequester.addPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET
            )
        }

        // The listener is registered before launchRequest at the end of this method, so it is in
        // place when the result comes back. After processResult handles the map, with
        // permission_denied_msg for denials, the lambda runs the config request and the token
        // lookup.
        permissionRequester.setResultListener { map -> permissionRequester.processResult(map, null, R.string.permission_denied_msg) {
            requestSignup()
            // On a failed token task this listener also asks for a uuid and redraws, so on failure
            // both listeners fetch a uuid.
            FirebaseMessaging.getInstance().token.addOnFailureListener {
                it.printStackTrace()
                CApp.requestUuid(this) { token ->
                    uuid = token
                    Log.e(
                        "ActTest",
                        "DEV2001_TEST_uuid = $token"
                    )
                    refreshDeviceInfo()
                }
            }

            // The completion listener runs on success and on failure alike, and it deletes the
            // temp files first in both cases.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { result ->
                InfoSync.deleteTempFiles(AppInfo.getTempDir())

                // A failed task leaves fcmToken as it was, so the log shows the old value, and
                // only the uuid is fetched.
                if (!result.isSuccessful) {
                    Log.e(
                        "ActTest",
                        "DEV2001_TEST_mFcmToken 1 = $fcmToken"
                    )
                    CApp.requestUuid(this) { token ->
                        uuid = token
                        Log.e(
                            "ActTest",
                            "DEV2001_TEST_uuid = $token"
                        )
                        refreshDeviceInfo()
                    }
                    return@addOnCompleteListener
                }
                // A successful token is stored through FCMService.pushTokenStore before the uuid
                // request, so it is saved even if the uuid never arrives.
                fcmToken = result.result
                FCMService.pushTokenStore.savePushToken(fcmToken)
                Log.e("ActTest", "DEV2001_TEST_mFcmToken 2 = $fcmToken")
                CApp.requestUuid(this) { token ->
                    uuid = token
                    Log.e(
                        "ActTest",
                        "DEV2001_TEST_uuid = $token"
                    )
                    refreshDeviceInfo()
                }

                // Shows the new token at once, without waiting for the uuid; the callback above
                // redraws again when the uuid arrives.
                refreshDeviceInfo()
            }
        }
        }
        permissionRequester.launchRequest()
    }

    /**
     * Posts "config" with the current language. onSuccess shows the server's "msg", or an empty
     * string if it is missing, in a popup. onBody saves the whole response, serialized back to a
     * JSON string, through AppInfo.saveConfigJson.
     */
    private fun requestSignup(
    ) {
        val apiService = ServiceProvider
            .create(ApiClient.NoticeService::class.java)
        apiService.postToUrl(
            "config",
            LanguageBroadcastReceiver.getLanguage()
        )
            .enqueue(object : ApiCallback(this@ActTest) {
                override fun onSuccess(obj: JsonObject) {
                    showMessagePopup(
                        JsonUtil.getString(
                            obj,
                            "msg",
                            ""
                        )
                        ,
                        "signup_network_popup"
                    )
                }

                override fun onBody(obj: JsonObject) {
                    val ret = obj.toString()
                    AppInfo.saveConfigJson(ret)
                }
            })

    }

    /**
     * The order matters. The flag is stored first, the user is logged out, the locale is cleared
     * and the service provider is reset. Then a new ActTest starts and this one finishes, so every
     * view and client is built again under the new mode.
     */
    private fun applyServerMode(isProductServer: Boolean) {
        PrefsManager.putBoolean("SHARE_IS_PRODUCT_SERVER", isProductServer)

        LoginManager.logout(
            CApp.getApp()
        )
        ApiClient.INSTANCE.setLocale(null)
        ServiceProvider.reset()

        val intent = Intent(this@ActTest, ActTest::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * An unset key counts as true, which is the production label. The switch state is always set
     * from the stored flag, so calling this after a cancelled change moves the switch back to the
     * saved value.
     */
    private fun updateServerButtons() {
        val isProductServer = PrefsManager.getBoolean("SHARE_IS_PRODUCT_SERVER", true)

        if (isProductServer) {
            binding.serverToggle.setLabel(this, "운영서버", 1)

        } else {
            binding.serverToggle.setVisibility(View.VISIBLE)
            binding.serverToggle.setLabel(this, "개발서버", 1)
        }
        if (PrefsManager.getBoolean("SHARE_IS_PRODUCT_SERVER", true)) {
            binding.serverToggle.binding.toggle.setToggleOn()
        } else {
            binding.serverToggle.binding.toggle.setToggleOff()
        }
    }

    /**
     * Rebuilds the whole text from the current fields on each call. It can run several times as
     * the token and uuid arrive, and each call replaces the earlier text.
     */
    private fun refreshDeviceInfo() {
        val screen = CApp.getScreenSize(this)
        with(binding.deviceInfoText) {
            text = buildString {
                append("FCM(devicetoken) : $fcmToken\n\n")
                append("UUID(deviceid) : $uuid\n\n")
                append("API VERSION : ${Build.VERSION.SDK_INT}\n")
                append("Screen : ${screen.x},${screen.y}\n")
                append("Log : ${Logger.isShowLog()}\n")
            }
        }
    }

    /**
     * When logged in, the text is left-aligned: an optional artist line, then "id[nick]", then the
     * mb_no line, with missing values shown as empty strings. When logged out, it shows a centered
     * "Logout".
     */
    private fun updateLoginInfo() {

        val loginStatus = LoginManager.isLogin(this)
        if (loginStatus) {
            binding.loginInfoText.gravity = Gravity.START
            binding.loginInfoText.text =
                buildString {
                    if (LoginManager.isArtist(this@ActTest))
                        append("-ARTIST-\n")

                    append(
                        "${
                            LoginManager.getString(
                                CApp.getApp(),
                                "mb_id",
                                ""
                            )
                        }[${
                            LoginManager.getString(
                                CApp.getApp(),
                                "mb_nick",
                                ""
                            )
                        }]\n"
                    )
                    append(
                        "mb_no : ${
                            LoginManager.getString(
                                CApp.getApp(),
                                "mb_no",
                                ""
                            )
                        }\n"
                    )
                }

            LoginManager.getString(
                CApp.getApp(),
                "mb_no",
                "0"
            )
        } else {
            binding.loginInfoText.gravity = Gravity.CENTER
            binding.loginInfoText.text = "Logout"
        }
    }

    /**
     * Same pattern as the server switch, driven by SHARE_START_INTRO_MODE, which counts as true
     * when unset.
     */
    private fun updateIntroModeButtons() {
        val isShowIntro = PrefsManager.getBoolean("SHARE_START_INTRO_MODE", true)

        if (isShowIntro) {
            binding.introModeToggle.setVisibility(View.VISIBLE)
            binding.introModeToggle.setLabel(this, "Intro 시작", 1)
        } else {
            binding.introModeToggle.setLabel(this, "Test 시작", 1)
        }
        if (PrefsManager.getBoolean("SHARE_START_INTRO_MODE", true)) {
            binding.introModeToggle.binding.toggle.setToggleOn()
        } else {

            binding.introModeToggle.binding.toggle.setToggleOff()
        }
    }

    /**
     * Both switches get their stored state before their change listeners are attached, so that
     * first setup cannot reach the dialogs.
     */
    private fun initViews() {
        binding.versionText.text =
            getString(R.string.setting_version) + " " + CApp.getVersionName()

        binding.clearCacheButton.setOnClickListener(this::clearCache)

        updateServerButtons()
        binding.serverToggle.binding.subtitle.setTextColor(Color.WHITE)
        binding.serverToggle.binding.toggle.setOnToggleChanged(this::showServerChangeDialog)

        updateIntroModeButtons()
        binding.introModeToggle.binding.subtitle.setTextColor(Color.WHITE)
        binding.introModeToggle.binding.toggle.setOnToggleChanged(this::showIntroModeLogoutPopup)


    }

    /**
     * The label changes at once to the chosen server. Only the confirm button calls
     * applyServerMode. The negative button and cancelling the dialog both redraw from the stored
     * flag, which undoes the switch.
     */
    private fun showServerChangeDialog(isProductServer: Boolean) {
        val serverName = if (isProductServer) "운영 서버" else "스테이징 서버"
        binding.serverToggle.binding.label.text = serverName

        with(AlertDialog.Builder(this)) {
            setMessage("${serverName}로 변경하시겠습니까?\n앱을 새로 시작합니다.".trimIndent())
            setPositiveButton("변경") { _, _ ->
                applyServerMode(isProductServer)
            }
            setNegativeButton("취소") { _, _ ->
                updateServerButtons()
            }
            setOnCancelListener {
                updateServerButtons()
            }
            show()
        }
    }

    /**
     * The flag is written only in onConfirm. Both callbacks redraw from the stored flag, so after
     * a cancel the switch matches the saved value again.
     */
    private fun showIntroModeLogoutPopup(isShowIntro: Boolean) {
        val seletedMode = if (isShowIntro) "Intro 화면" else "Test 화면"
        val logoutpopup = app.dialog.ImageDialog()
            .setMessage("앱 실행시 ${seletedMode}이 실행됩니다.")
            .setCancelText("취소")
            .setConfirmText("변경")
            .setCancelable2(false)
        logoutpopup.setCallback(object : PopupListener() {
            override fun onConfirm() {
                PrefsManager.putBoolean("SHARE_START_INTRO_MODE", isShowIntro)
                updateIntroModeButtons()
            }

            override fun onCancel() {
                updateIntroModeButtons()
            }
        })
        logoutpopup.show(supportFragmentManager, "logout_popup")
    }

    /**
     * Besides CacheManager's cache, this clears every key in the "config" shared preferences file,
     * not just cache entries.
     */
    private fun clearCache(view: View) {
        CacheManager.clearCache(
            this
        )
        CApp.getApp()
            .getSharedPreferences(
                "config",
                Context.MODE_PRIVATE
            )
            .edit().clear().apply()
        DialogHelper.instance.showToastMessage(this, "캐시 데이터를 삭제하였습니다.")
    }

    /**
     * A field initializer rather than lateinit, so dispatchAction can use it even before
     * initFavoriteList runs.
     */
    private val favoriteAdapter = FavoriteAdapter()
    /**
     * The list is seeded from loginLayout.favorites. A click is passed back to
     * loginLayout.onItemClick with the item cast to JsonObject, so any other item type would throw
     * ClassCastException.
     */
    private fun initFavoriteList() {
        with(binding) {
            favoriteList.layoutManager = LinearLayoutManager(this@ActTest, RecyclerView.VERTICAL, false)
            favoriteList.adapter = favoriteAdapter
            favoriteAdapter.setEditable(false)
            favoriteAdapter.addItems(binding.loginLayout.favorites)
            favoriteAdapter.setActivity(this@ActTest)
            loginLayoutButton.setOnClickListener(this@ActTest::toggleLoginLayout)

            favoriteAdapter.setOnItemClickListener(object : ItemActionListener {
                override fun onItemAction(v: View, position: Int, item: Any) {
                    binding.loginLayout.onItemClick(v, position, item as JsonObject, false)
                }
            })
            updateLoginInfo()
        }
    }
    /**
     * Flips the panel between shown and hidden; true is passed to both ViewExt calls.
     */
    private fun toggleLoginLayout(view: View?) {
        val visible = ViewExt.isVisible(binding.loginLayout)
        if (visible)
            ViewExt.hide(binding.loginLayout, true)
        else
            ViewExt.show(binding.loginLayout, true)
    }

    /**
     * The adapter is created here and filled from actLayout.getFavorites(); dispatchAction refills
     * it later.
     */
    private fun initActList() {
        mActListAdapter = ActListAdapter(this)
        binding.actList.layoutManager = LinearLayoutManager(this@ActTest, RecyclerView.VERTICAL, false)
        binding.actList.adapter = mActListAdapter
        mActListAdapter.submitList(binding.actLayout.getFavorites())

        binding.actLayoutButton.setOnClickListener(this@ActTest::toggleActLayout)
    }
    private fun toggleActLayout(view: View?) {
        val visible = ViewExt.isVisible(binding.actLayout)
        if (visible)
            ViewExt.hide(binding.actLayout, true)
        else
            ViewExt.show(binding.actLayout, true)
    }

    private fun initButtons() {
        binding.logFavoritesButton.setOnClickListener(this::logFavorites)
        binding.testBtn2.setOnClickListener(this::openTestLibrary)

        // 현재는 아무 기능 없음
        binding.emptyButton.setOnClickListener(this::doNothing)
    }

    /**
     * Logs each login favorite and then each act favorite, each line prefixed with its index
     * within its own list.
     */
    private fun logFavorites(view: View) {
        binding.loginLayout.favorites
            .forEachIndexed { idx, it ->
                Logger.log(
                    "[$idx]:$it"
                )
            }
        binding.actLayout.getFavorites()
            .forEachIndexed { idx, it ->
                Logger.log(
                    "[$idx]:$it"
                )
            }
    }
    /**
     * Passes two literal strings to checkOverlayPermission and only logs the boolean the callback
     * receives.
     */
    private fun openTestLibrary(view: View) {
        PermissionHelper.checkOverlayPermission(
            this,
            "111",
            "222"
        ) {
            Logger.log(
                "DEV2001_TEST_testBtn2 canDraw $it"
            )
        }
    }
    private fun doNothing(view: View) {

    }


    private fun initTestButtons() {
        with(binding.titleBar) {
            root.setBackgroundColor(Color.TRANSPARENT)
            titleText.setTextColor(Color.WHITE)
            backButton.setColorFilter(Color.WHITE)
            titleText.text = "TEST"


        }

        binding.noticeResetButton.setOnClickListener(this::showNoticeReset)
        binding.functionTestButton.setOnClickListener(this::openFunctionTest)

    }
    /**
     * Loops over every entry in the "config" preferences. Keys that contain the notice marker are
     * logged and set to true, and all other keys are left as they are.
     */
    private fun showNoticeReset(view: View) {
        val prefs = getSharedPreferences("config", Context.MODE_PRIVATE)
        for (entry in prefs.all) {
            if (entry.key.contains("SHARE_NOTICE_IS_SHOW__")) {
                Logger.log("DEV2001_TEST_key[${entry.key}] : ${entry.value}")
                PrefsManager.putBoolean(entry.key, true)
            }
        }
        DialogHelper.instance.showToastMessage(this, "이제부터 다시 공지를 볼 수 있습니다.")
    }
    private fun openFunctionTest(view: View) {
        val intent = Intent(this, ActFunctionTest::class.java)
        startActivity(intent)
    }
    /**
     * Always returns null. "FunActFavorite" reads obj[1], so its callers must pass at least two
     * arguments or an ArrayIndexOutOfBoundsException is thrown. The selected ids are copied from
     * the act layout's adapter so both lists show the same selection. The act layout refreshes
     * itself only when obj[1] equals this screen's adapter.
     */
    override fun dispatchAction(action: String, vararg obj: Any?): Any? {
        when (action) {
            "FunLogin" -> {
                favoriteAdapter.setActivity(this)
                updateLoginInfo()
            }
            "FunLoginRemove", "FunLoginFavorite" -> {
                favoriteAdapter.clearItems()
                favoriteAdapter.addItems(binding.loginLayout.favorites)
                favoriteAdapter.notifyDataSetChanged()
            }
            "FunActFavorite" -> {
                mActListAdapter.clear()
                mActListAdapter.submitList(binding.actLayout.getFavorites())
                mActListAdapter.selectedIds = binding.actLayout.getMActListAdapter().selectedIds
                mActListAdapter.notifyDataSetChanged()
                val view = obj[1]
                if (view == mActListAdapter) {
                    binding.actLayout.refreshList()
                }
            }
        }
        return null
    }
    /**
     * The binding must be set before anything else. The init helpers run before initViews and
     * requestPermissions, so every view the callbacks touch is already wired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActTestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AppSettings.INSTANCE.setDebugEnabled(false)

        Logger.init(this, true)
        Logger.setShowLog(true)
        Log.e("TEST","DEV2001_TEST_CLog.SHOW_LOG = ${Logger.isShowLog()}")
        // If the extra is missing or does not parse to an object, no login is attempted. A missing
        // id or pw is sent as an empty string.
        intent?.let {
            val extraJson = it.getStringExtra("EXTRA_JSON")
            val att = JsonUtil.parseJsonObject(extraJson)
            att?.let {
                binding.loginLayout.requestLogin(
                    JsonUtil.getString(it, "id", ""),
                    JsonUtil.getString(it, "pw", ""),
                    false
                )
            }
        }

        initButtons()
        initTestButtons()
        initFavoriteList()
        initActList()

        binding.testQaButton.setOnClickListener(this::openActTestQA)

        binding.testPopupButton.setOnClickListener(this::showTestPopup)

        initViews()
        requestPermissions()

        binding.introButton.setOnClickListener(this::openIntro)

        // Reacts to login events posted on the shared bus
        lifecycleScope.launch {
            SharedBus
                .events()
                .filter { it is SharedBus.Login }
                .map { it as SharedBus.Login }
                .collect {
                    Logger.log("DEV2001_TEST_funLogin " + LoginManager.isLogin(this@ActTest))
                    dispatchAction("FunLogin")
                }
        }

    }


    private fun openActTestQA(view: View) {
        val intent = Intent(this, ActTestQA::class.java)
        startActivity(intent)

    }

    private fun showTestPopup(view: View) {
        SelectPopup()
            .setTitle("메일 방 선택")
            .setConfirmText(getString(R.string.confirm))
            .show(
                supportFragmentManager,
                "test_popup"
            )
    }

    /**
     * EXTRA_FORCE_INTRO is set to true on the intent that starts ActIntro.
     */
    private fun openIntro(view: View) {
        val intent = Intent(this, ActIntro::class.java)
        intent.putExtra("EXTRA_FORCE_INTRO", true)
        startActivity(intent)

    }

    companion object {}

    /**
     * The login panel is closed first, then the act panel, one per back press. It returns false
     * whenever a panel was just closed, and true only when neither was visible.
     */
    override fun handleBackPressed(): Boolean {
        if (ViewExt.isVisible(binding.loginLayout)) {
            ViewExt.hide(binding.loginLayout, true)
            return false
        } else if (ViewExt.isVisible(binding.actLayout)) {
            ViewExt.hide(binding.actLayout, true)
            return false
        }
        return true
    }
}
