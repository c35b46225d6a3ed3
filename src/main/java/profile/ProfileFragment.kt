/*
 * Builds the signed-in user's profile and settings screen. onCreateView inflates SettingsBinding
 * and wires every row, then loadProfile asks LoginPresenter.UserSession to refresh points, and
 * bindProfile fills the header, rows and toggles from the cached user JSON. SharedBus events
 * collected on the view lifecycle update the point labels or reload the profile. Secret-language
 * changes, policy text and account withdrawal go through a MemberService built by RetrofitClient,
 * and their callbacks check isViewDestroyed before touching views. Every helper dereferences
 * binding with !!, so each must run between onCreateView and onDestroyView.
 */
package profile

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.bratalia.pocketdols.AppConfig
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.ActFAQ
import com.bratalia.pocketdols.activity.ActIntro
import com.bratalia.pocketdols.activity.mypage.ActBlockManager
import com.bratalia.pocketdols.activity.ActLicenseInfo
import com.bratalia.pocketdols.activity.mypage.ActPartnershipReport
import com.bratalia.pocketdols.activity.mypage.ActReport
import com.bratalia.pocketdols.activity.mypage.ActWearOS
import com.bratalia.pocketdols.activity.test.ActTestJC
import com.bratalia.pocketdols.contents.report.ActMyContent
import com.bratalia.pocketdols.dialog.DlgPassword
import app.bottomsheet.DialogCallback
import app.dialog.ImageDialog
import app.dialog.OptionListDialog
import com.bratalia.pocketdols.feed.ActFeedList
import com.bratalia.pocketdols.login.GoogleLogin
import com.bratalia.pocketdols.login.KakaoLogin
import com.bratalia.pocketdols.login.LoginPresenter
import com.bratalia.pocketdols.login.NaverLogin
import com.bratalia.pocketdols.notice.ActNoticeMain
import com.bratalia.pocketdols.profile.ActProfileEditJC
import com.bratalia.pocketdols.purchase.ActItemShopJC
import com.bratalia.pocketdols.purchase.ActOrdersJC
import com.bratalia.pocketdols.purchase.buy.ActBuyInapp
import com.bratalia.pocketdols.purchase.buy.ActSubscribe
import com.bratalia.pocketdols.views.ProfileImageView
import com.bratalia.pocketdols.views.SettingFieldItem
import com.zcw.togglebutton.ToggleButton
import app.api.ApiConfig
import app.api.RetrofitClient
import app.billing.BuyStartIndex
import app.binding.SettingsBinding
import app.layout.DebugConfig
import app.layout.DialogHelper
import app.layout.JsonUtils
import app.support.PrefStore
import app.ui.recycler.BaseActivity
import app.ui.recycler.BaseFragment
import app.ui.recycler.ItemActionListener
import app.ui.recycler.ViewUtils
import app.bottomsheet.ContentSheetDialog
import event.SharedBus
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filterIsInstance
import network.ApiCallback

/**
 * Listens to its own rows in three ways: plain rows report to onClick, the server row reports to
 * onToggle, and push and mail rows report to onItemAction.
 */
class ProfileFragment : BaseFragment(), View.OnClickListener, ToggleButton.OnToggleChanged, ItemActionListener {

    /**
     * Set in onCreateView and cleared in onDestroyView. Any helper that runs outside that window
     * throws on binding!!.
     */
    private var binding: SettingsBinding? = null
    /**
     * A single sheet dialog is reused for both terms and privacy. showPolicyDialog only creates it
     * while it is null.
     */
    private var dialog: ContentSheetDialog? = null
    /**
     * A snapshot taken in onProfileChanged. The Login event collector compares it with the live
     * login state to decide whether to dispatch "FunLogin". It starts as false, so while no
     * snapshot has been taken, any Login event from a logged-in session dispatches.
     */
    private var loggedIn = false
    /**
     * Counts presses on the version row for onDevTapTouch. It lives on the fragment, so a partial
     * count survives view recreation.
     */
    private var devTapCount = 0
    /**
     * Holds the whole terms response once it has been fetched, so later taps show it without a
     * network call.
     */
    private var termsData: JsonObject? = null
    /**
     * Holds the whole privacy response once it has been fetched. Like termsData, it is kept for
     * the life of the fragment, not the view.
     */
    private var privacyData: JsonObject? = null

    /**
     * This is the refreshUserPoints callback. On failure it returns at once and leaves whatever
     * the views showed before. On success it reads the user from the session store, not from any
     * callback payload.
     */
    private fun bindProfile(success: Boolean) {
        if (!success) return
        val user = LoginPresenter.UserSession.getUserJson(CApp.app)
        val imgUrl = JsonUtils.getString(user, "img", "")

        // An empty or missing img loads the placeholder through the activity's request manager
        // with circleCrop. Otherwise ProfileImageView's own round loader fetches the URL with the
        // same placeholder as its default.
        if (TextUtils.isEmpty(imgUrl)) {
            val baseActivity = activity as BaseActivity?
            baseActivity!!.getOrCreateRequestManager()
                .load(R.drawable.sm_pic_nodata)
                .circleCrop()
                .into(binding!!.avatarImage)
        } else {
            binding!!.avatarImage
                .setRound(true)
                .setThumbnail(0.8f)
                .setDefaultImage(R.drawable.sm_pic_nodata)
                .load(imgUrl, null)
        }

        binding!!.labelText5.text = JsonUtils.getString(user, "mb_nick", "")
        // The default of -1 means a missing exp_level leaves the previous level text in place
        // rather than showing -1.
        val level = JsonUtils.getInt(user, "exp_level", -1)
        if (level >= 0) binding!!.labelText4.text = level.toString()
        // A missing exp shows as 0 after formatNumber.
        binding!!.subtitleText.text = ViewUtils.formatNumber(JsonUtils.getInt(user, "exp", 0))
        binding!!.labelText7.text = JsonUtils.getString(user, "mb_point", "0")

        // The vote_view_yn service flag both shows the vote labels and fills labelText13 with the
        // user's vote count. When the flag is off, both labels are hidden and the count is never
        // written.
        val voteVisible = JsonUtils.getYesNoBoolean(AppConfig.getServices(), "vote_view_yn", false)
        if (voteVisible) {
            ViewUtils.showWithFade(binding!!.labelText13)
            ViewUtils.showWithFade(binding!!.labelText6)
            binding!!.labelText13.text = JsonUtils.getString(user, "vote", "0")
        } else {
            ViewUtils.hideView(binding!!.labelText6)
            ViewUtils.hideView(binding!!.labelText13)
        }

        binding!!.settingItem25.binding.label.gravity = 8388613
        // The version row shows CApp.versionName in grey instead of a destination label.
        binding!!.settingItem25.binding.label.text = CApp.versionName
        binding!!.settingItem25.binding.label.setTextColor(Color.parseColor("#666666"))
        // The account row shows mb_id. Its callback leads to onProfileChanged, which opens the
        // profile edit screen.
        binding!!.settingItem1.bind(activity as BaseActivity?, JsonUtils.getString(user, "mb_id", ""), 4)
        binding!!.settingItem1.setCallback { onProfileChanged() }
        // settingItem20 is the secret-language row. It gets a colored label, a visible icon and
        // title, and a picker on click.
        binding!!.settingItem20.bindWithResource(activity as BaseActivity?, R.string.barmenu_tx_9, 2)
        binding!!.settingItem20.binding.label.gravity = 8388629
        binding!!.settingItem20.binding.label.setTextColor(
            requireActivity().getColor(R.color.color_BC0037)
        )
        val arrowIcon = binding!!.settingItem20.binding.icon
        ViewUtils.showWithFade(arrowIcon)
        val hintText = binding!!.settingItem20.binding.title
        ViewUtils.showWithFade(hintText)
        binding!!.settingItem20.binding.title.setText(
            getString(R.string.barmenu_tx_8)
        )
        // Writes the current secret-language label, or hides the whole row when the service list
        // is empty.
        updateSecretLanguageLabel()
        // Moves the label 26dp in from the end edge of the row, on the side where the icon is
        // shown.
        val params = binding!!.settingItem20.binding.label.layoutParams as ConstraintLayout.LayoutParams
        params.marginEnd = ViewUtils.dpToPx(26f)
        binding!!.settingItem20.setOnClickListener { showSecretLanguagePicker(it) }
        // The toggles read push_info and news_mail_yn from the same user JSON as the header.
        setSettingToggles(user)
        // setOnTouchListener replaces any earlier listener, so binding again does not stack tap
        // handlers.
        setupDevTapListener()
    }

    /**
     * Stores the current login state in loggedIn for the Login event collector, then opens
     * ActProfileEditJC.
     */
    private fun onProfileChanged() {
        loggedIn = LoginPresenter.UserSession.isLoggedIn(requireActivity())
        if (LoginPresenter.UserSession.isLevel5(requireActivity())) {
            startActivity(Intent(activity, ActProfileEditJC::class.java))
        } else {
            startActivity(Intent(activity, ActProfileEditJC::class.java))
        }
    }

    /**
     * Builds the option names in the same order as the service's secret_languages list. The
     * preselected index is the entry whose param equals the user's secret_locale (default "A").
     * With no match it stays 0, and with duplicate params the last one wins. For example, params
     * [A, ko, en] with locale "en" preselect index 2.
     */
    private fun showSecretLanguagePicker(anchor: View) {
        val optionNames = java.util.ArrayList<String>()
        val languages = JsonUtils.getStringList(AppConfig.getServices(), "secret_languages")
        val currentLocale = LoginPresenter.UserSession.getUserString(
            requireActivity(), "secret_locale", "A"
        )
        var currentIndex = 0
        for (i in languages.indices) {
            optionNames.add(JsonUtils.getString(languages[i], "name", ""))
            if (JsonUtils.getString(languages[i], "param", "") == currentLocale) {
                currentIndex = i
            }
        }

        val picker = OptionListDialog()
            .setDialogWidth(ViewUtils.dpToPx(300f))
            .setOptions(optionNames)
            .setSelectedIndex(currentIndex)
        // The listener receives both the index and the name, but applySecretLanguage resolves the
        // locale by name.
        picker.setOptionSelectedListener { index, name ->
            applySecretLanguage(languages, picker, index, name)
        }
        picker.show(requireActivity().supportFragmentManager, "secret_languages")
    }

    /**
     * Finds the locale whose name equals the picked name. The last match wins, and if nothing
     * matches it falls back to "A". It sends that locale with the current app language, then
     * dismisses the picker right after enqueueing, without waiting for the reply.
     */
    private fun applySecretLanguage(
        languages: java.util.ArrayList<JsonObject>,
        picker: OptionListDialog,
        index: Int,
        name: String
    ) {
        var locale = "A"
        for (lang in languages) {
            if (JsonUtils.getString(lang, "name", "") == name) {
                locale = JsonUtils.getString(lang, "param", "A")
            }
        }

        val api = RetrofitClient.createApi(ApiConfig.MemberService::class.java)
        val call = api.updateSecretLocale(LanguageBroadcastReceiver.getLanguage(), locale)
        call.enqueue(object : ApiCallback(requireActivity() as BaseActivity) {
            // Shows the server's msg in a "chat_popup" message, but only while the view is alive.
            override fun onSuccess(obj: JsonObject) {
                if (!isViewDestroyed()) {
                    (requireActivity() as BaseActivity).showMessage(JsonUtils.getString(obj, "msg", ""), "chat_popup")
                }
            }

            // Shows the toast and refreshes the label only while the view exists. saveUserInfo
            // runs regardless, so the stored secret_locale changes even if the screen is already
            // gone.
            override fun onBody(obj: JsonObject) {
                if (!isViewDestroyed()) {
                    DialogHelper.instance.showToastResource(requireActivity(), 2132017900)
                }
                LoginPresenter.UserSession.saveUserInfo(JsonUtils.getJsonObject(obj, "me"))
                if (!isViewDestroyed()) {
                    // updateSecretLanguageLabel uses binding!! and requireActivity, which is why
                    // it sits behind the same view check.
                    updateSecretLanguageLabel()
                }
            }
        })
        picker.dismiss()
    }

    /**
     * Binds the nine push rows, each with its string and a distinct type code: 11 to 18, and 20
     * for settingItem14 (19 belongs to the mail row). All of them send item clicks to
     * onItemAction.
     */
    private fun initPushSettingItems() {
        binding!!.settingItem10.bindWithResource(activity as BaseActivity?, R.string.feedsettings_tx_1, 11)
        binding!!.settingItem11.bindWithResource(activity as BaseActivity?, R.string.feedsettings_tx_2, 12)
        binding!!.settingItem15.bindWithResource(activity as BaseActivity?, R.string.feedsettings_tx_6, 13)
        binding!!.settingItem16.bindWithResource(activity as BaseActivity?, R.string.feedsettings_tx_7, 14)
        binding!!.settingItem17.bindWithResource(activity as BaseActivity?, R.string.feedsettings_tx_8, 15)
        binding!!.settingItem12.bindWithResource(activity as BaseActivity?, R.string.feedsettings_tx_3, 16)
        binding!!.settingItem14.bindWithResource(activity as BaseActivity?, R.string.feedsettings_tx_5, 20)
        binding!!.settingItem13.bindWithResource(activity as BaseActivity?, R.string.feedsettings_tx_4, 17)
        binding!!.settingItem18.bindWithResource(activity as BaseActivity?, R.string.feedsettings_tx_10, 18)
        binding!!.settingItem10.setOnItemClick(this)
        binding!!.settingItem11.setOnItemClick(this)
        binding!!.settingItem15.setOnItemClick(this)
        binding!!.settingItem16.setOnItemClick(this)
        binding!!.settingItem17.setOnItemClick(this)
        binding!!.settingItem12.setOnItemClick(this)
        binding!!.settingItem14.setOnItemClick(this)
        binding!!.settingItem13.setOnItemClick(this)
        binding!!.settingItem18.setOnItemClick(this)
    }

    /**
     * Each push row reads one key of push_info, and a missing key counts as off. For example, with
     * only secret true, settingItem12 and the master row settingItem18 turn on and the rest turn
     * off. The mail row reads news_mail_yn from the top level of data, not from push_info.
     */
    private fun setSettingToggles(data: JsonObject) {
        val pushInfo = JsonUtils.getJsonObject(data, "push_info")
        // The master push row is on when any single push option is on
        val anyPushOn = JsonUtils.getYesNoBoolean(pushInfo, "feed_artist", false)
                || JsonUtils.getYesNoBoolean(pushInfo, "feed_comment_artist", false)
                || JsonUtils.getYesNoBoolean(pushInfo, "feed_my_like", false)
                || JsonUtils.getYesNoBoolean(pushInfo, "feed_my_comment", false)
                || JsonUtils.getYesNoBoolean(pushInfo, "feed_my_comment_like", false)
                || JsonUtils.getYesNoBoolean(pushInfo, "secret", false)
                || JsonUtils.getYesNoBoolean(pushInfo, "live_channel", false)
                || JsonUtils.getYesNoBoolean(pushInfo, "etc", false)
        setToggle(binding!!.settingItem10, JsonUtils.getYesNoBoolean(pushInfo, "feed_artist", false))
        setToggle(binding!!.settingItem11, JsonUtils.getYesNoBoolean(pushInfo, "feed_comment_artist", false))
        setToggle(binding!!.settingItem15, JsonUtils.getYesNoBoolean(pushInfo, "feed_my_like", false))
        setToggle(binding!!.settingItem16, JsonUtils.getYesNoBoolean(pushInfo, "feed_my_comment", false))
        setToggle(binding!!.settingItem17, JsonUtils.getYesNoBoolean(pushInfo, "feed_my_comment_like", false))
        setToggle(binding!!.settingItem12, JsonUtils.getYesNoBoolean(pushInfo, "secret", false))
        setToggle(binding!!.settingItem14, JsonUtils.getYesNoBoolean(pushInfo, "live_channel", false))
        setToggle(binding!!.settingItem13, JsonUtils.getYesNoBoolean(pushInfo, "etc", false))
        setToggle(binding!!.settingItem18, anyPushOn)
        setToggle(binding!!.settingItem5, JsonUtils.getYesNoBoolean(data, "news_mail_yn", false))
    }

    /**
     * Sets only the visual on or off state of the row's toggle from the given flag.
     */
    private fun setToggle(item: SettingFieldItem, on: Boolean) {
        if (on) {
            item.binding.toggle.setToggleOn()
        } else {
            item.binding.toggle.setToggleOff()
        }
    }

    /**
     * Picks the language whose param equals the user's secret_locale. It starts from the first
     * entry, so an unknown locale shows entry 0, and the last match wins.
     */
    private fun updateSecretLanguageLabel() {
        val languages = JsonUtils.getStringList(AppConfig.getServices(), "secret_languages")
        if (!languages.isEmpty()) {
            val currentLocale = LoginPresenter.UserSession.getUserString(
                requireActivity(), "secret_locale", "A"
            )
            var selected = languages[0]
            for (lang in languages) {
                if (JsonUtils.getString(lang, "param", "") == currentLocale) {
                    selected = lang
                }
            }
            val label: String
            // For automatic mode ("A"), the label is the selected name plus the device language's
            // short_name in parentheses. The suffix is added only when that language is listed
            // with a non-empty short_name. For example, a selected name "Auto" on a device set to
            // a listed "en" with short_name "EN" gives "Auto(EN)", and an unlisted device language
            // gives just "Auto".
            if (JsonUtils.getString(selected, "param", "A") == "A") {
                // Automatic mode shows the short name of the device language next to it
                val systemLocale = LanguageBroadcastReceiver.getLanguage()
                var suffix: String = ""
                for (lang in languages) {
                    if (JsonUtils.getString(lang, "param", "") == systemLocale) {
                        suffix = JsonUtils.getString(lang, "short_name", "")
                        if (suffix.length > 0) {
                            suffix = "(" + suffix + ")"
                        }
                    }
                }
                label = JsonUtils.getString(selected, "name", "AUTO") + suffix
            } else {
                // A fixed locale shows only its short_name. "AUTO" appears only when that key is
                // missing.
                label = JsonUtils.getString(selected, "short_name", "AUTO")
            }
            binding!!.settingItem20.binding.label.text = label
        } else {
            ViewUtils.hideView(binding!!.settingItem20)
        }
    }

    /**
     * Called when the server row's toggle flips. It shows the chosen server's name right away,
     * then asks for confirmation with a dialog. The positive button commits through
     * confirmServerSwitch. The negative button and cancelling both call updateServerLabel, which
     * puts the label and toggle back to the stored setting.
     */
    override fun onToggle(isProduct: Boolean) {
        val serverName = if (isProduct) "\uc6b4\uc601 \uc11c\ubc84" else "\uc2a4\ud14c\uc774\uc9d5 \uc11c\ubc84"
        binding!!.settingItem21.binding.label.text = serverName
        AlertDialog.Builder((activity as BaseActivity?)!!)
            .setMessage(
                serverName + "\ub85c \ubcc0\uacbd\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?\n\uc571\uc744 \uc0c8\ub85c \uc2dc\uc791\ud569\ub2c8\ub2e4."
            )
            .setPositiveButton("\ubcc0\uacbd") { di, which -> confirmServerSwitch(isProduct, di, which) }
            .setNegativeButton("\ucde8\uc18c") { di, which -> onServerSwitchCancelled(di, which) }
            .setOnCancelListener { updateServerLabel() }
            .show()
    }

    /**
     * Persists the chosen server flag, clears the API locale and the stored user data, and then
     * starts ActIntro. The dialog arguments are not read.
     */
    private fun confirmServerSwitch(isProduct: Boolean, di: DialogInterface, which: Int) {
        PrefStore.putBoolean("SHARE_IS_PRODUCT_SERVER", isProduct)
        ApiConfig.INSTANCE.setLocale(null)
        LoginPresenter.UserSession.clearUserData(CApp.app)
        startActivity(Intent(activity, ActIntro::class.java))
    }

    private fun onServerSwitchCancelled(di: DialogInterface, which: Int) {
        updateServerLabel()
    }

    /**
     * Reads SHARE_IS_PRODUCT_SERVER, default true, and rebinds the row with the matching label,
     * type 1 and toggle state. This keeps the row in step with the stored value after a cancelled
     * switch. Only the non-product branch forces the row visible.
     */
    private fun updateServerLabel() {
        if (PrefStore.getFlag("SHARE_IS_PRODUCT_SERVER", true)) {
            binding!!.settingItem21.bind(activity as BaseActivity?, "\uc6b4\uc601\uc11c\ubc84", 1)
            binding!!.settingItem21.binding.toggle.setToggleOn()
        } else {
            binding!!.settingItem21.visibility = View.VISIBLE
            binding!!.settingItem21.bind(activity as BaseActivity?, "\uac1c\ubc1c\uc11c\ubc84", 1)
            binding!!.settingItem21.binding.toggle.setToggleOff()
        }
    }

    /**
     * Opens the orders screen with the orders menu string as EXTRA_TITLE.
     */
    private fun openOrders(view: View) {
        val intent = Intent(requireActivity(), ActOrdersJC::class.java)
            .putExtra("EXTRA_TITLE", getString(R.string.barmenu_tx_15))
        startActivity(intent)
    }

    /**
     * Reads the item JSON the same way as the user JSON: push_info and news_mail_yn, with the
     * false defaults setSettingToggles uses. The view and position are ignored.
     */
    fun onSettingItemSelected(v: View, i: Int, item: JsonObject) {
        setSettingToggles(item)
    }

    /**
     * The cast makes any item that is not a JsonObject throw ClassCastException.
     */
    override fun onItemAction(view: View, position: Int, item: Any) {
        onSettingItemSelected(view, position, item as JsonObject)
    }

    /**
     * Hands the membership grade and user number to ProfileImageView's navigator. The tapped view
     * itself is not used.
     */
    private fun openProfileImagePicker(view: View) {
        ProfileImageView.navigator.startProfile(
            requireActivity(),
            LoginPresenter.UserSession.membershipGrade(requireActivity()),
            LoginPresenter.UserSession.getUserNo(),
        )
    }

    /**
     * Twelve rows route plain clicks to onClick. Navigation rows are bound with type 0, the mail
     * row with 19 and item clicks, the version row with 2, and the sign-out row with -1.
     */
    private fun initMenuItems() {
        binding!!.settingItem7.setOnClickListener(this)
        binding!!.settingItem6.setOnClickListener(this)
        binding!!.settingItem2.setOnClickListener(this)
        binding!!.settingItem3.setOnClickListener(this)
        binding!!.settingItem19.setOnClickListener(this)
        binding!!.settingItem9.setOnClickListener(this)
        binding!!.settingItem8.setOnClickListener(this)
        binding!!.settingItem22.setOnClickListener(this)
        binding!!.settingItem23.setOnClickListener(this)
        binding!!.settingItem4.setOnClickListener(this)
        binding!!.settingItem26.setOnClickListener(this)
        binding!!.settingItem24.setOnClickListener(this)

        binding!!.settingItem7.bindWithResource(activity as BaseActivity?, R.string.barmenu_tx_10, 0)
        binding!!.settingItem6.bindWithResource(activity as BaseActivity?, R.string.barmenu_tx_3, 0)
        binding!!.settingItem2.bindWithResource(activity as BaseActivity?, R.string.barmenu_tx_1, 0)
        binding!!.settingItem8.bindWithResource(activity as BaseActivity?, R.string.barmenu_tx_5, 0)
        binding!!.settingItem3.bind(activity as BaseActivity?, "FAQ", 0)
        binding!!.settingItem19.bindWithResource(activity as BaseActivity?, R.string.barmenu_tx_11, 0)
        binding!!.settingItem9.bindWithResource(activity as BaseActivity?, R.string.barmenu_tx_12, 0)

        initPushSettingItems()

        binding!!.settingItem5.bindWithResource(activity as BaseActivity?, R.string.feedsettings_tx_9, 19)
        binding!!.settingItem5.setOnItemClick(this)
        binding!!.settingItem22.bindWithResource(activity as BaseActivity?, R.string.menu_oper_2, 0)
        binding!!.settingItem23.bindWithResource(activity as BaseActivity?, R.string.menu_oper_4, 0)
        binding!!.settingItem4.bind(activity as BaseActivity?, "Open source license", 0)
        binding!!.settingItem26.bind(activity as BaseActivity?, "Wear OS", 0)
        binding!!.settingItem25.bindWithResource(activity as BaseActivity?, R.string.menu_oper_6, 2)
        binding!!.settingItem24.bindWithResource(activity as BaseActivity?, R.string.popup_btn_12, -1)

        // The server row appears only in dev mode or once SHARE_IS_DEV_MODE is stored. Showing it
        // stores that flag, so the row stays visible on later visits even after isDevMode turns
        // false.
        if (!DebugConfig.instance.isDevMode(CApp.app) && !PrefStore.getFlag("SHARE_IS_DEV_MODE", false)) {
            binding!!.settingItem21.visibility = View.GONE
        } else {
            binding!!.settingItem21.visibility = View.VISIBLE
            updateServerLabel()
            binding!!.settingItem21.binding.toggle.setOnToggleChanged(this)
            PrefStore.putBoolean("SHARE_IS_DEV_MODE", true)
        }
    }

    /**
     * Only test accounts, debuggable builds or dev mode get the hidden tap handler. For everyone
     * else the version row keeps no touch listener from here.
     */
    private fun setupDevTapListener() {
        if (!LoginPresenter.UserSession.isTestAccount(requireActivity())
            && !DebugConfig.instance.isDebuggable(requireActivity())
            && !DebugConfig.instance.isDevMode(requireActivity())
        ) {
            return
        }
        binding!!.settingItem25.setOnTouchListener { view, event -> onDevTapTouch(view, event) }
    }

    // Ten presses on the version row open the test screen
    private fun onDevTapTouch(view: View, event: MotionEvent): Boolean {
        // Only ACTION_DOWN counts, so each press adds one. The tenth press opens ActTestJC and
        // resets the count to 0.
        if (event.action == MotionEvent.ACTION_DOWN) {
            devTapCount++
            if (devTapCount >= 10) {
                startActivity(Intent(activity, ActTestJC::class.java))
                devTapCount = 0
            }
        }
        // Returning false leaves the event unconsumed, so the row's own touch and click handling
        // still runs.
        return false
    }

    /**
     * Reads name and content from a policy response. The existing dialog is reused and only its
     * title and content change, so the title background set at creation carries over. The dialog
     * is shown only when it is not already added and the fragment still has an activity, with the
     * title as the fragment tag.
     */
    private fun showPolicyDialog(data: JsonObject) {
        val title = JsonUtils.getString(data, "name", "")
        val content = JsonUtils.getString(data, "content", "")

        if (dialog == null) {
            dialog = ContentSheetDialog()
                .withTitleBgRes(R.drawable.bg_union_2_r10_39_line_000_70_bg_191b21)
                .withTitle(title)
                .withContent(content)
                .withCancelable(true)
        } else {
            dialog!!.setTitle(title)
            dialog!!.setContent(content)
        }
        if (!dialog!!.isAdded) {
            val currentActivity = activity
            if (currentActivity != null) {
                dialog!!.show(currentActivity.supportFragmentManager, title)
            }
        }
    }

    /**
     * settingItem23 maps to "terms", and any other view maps to "privacy". A cached response is
     * shown at once. Otherwise the content is fetched by that name, and the response is cached
     * even when the view is gone, so the next tap skips the network.
     */
    private fun fetchAndShowPolicy(view: View) {
        val name: String
        if (view == binding!!.settingItem23) {
            name = "terms"
            if (termsData != null) { showPolicyDialog(termsData!!); return }
        } else {
            name = "privacy"
            if (privacyData != null) { showPolicyDialog(privacyData!!); return }
        }
        val api = RetrofitClient.createApi(ApiConfig.MemberService::class.java)
        val call = api.submitContent(LanguageBroadcastReceiver.getLanguage(), name)
        call.enqueue(object : ApiCallback(activity as BaseActivity?) {
            override fun onBody(obj: JsonObject) {
                if (name == "terms") {
                    termsData = obj
                } else {
                    privacyData = obj
                }
                if (!isViewDestroyed()) {
                    showPolicyDialog(obj)
                }
            }
        })
    }

    /**
     * Social accounts confirm with a plain dialog and withdraw with a null password. Other
     * accounts must type their current password: an empty entry shows a toast and returns false,
     * while a non-empty one calls callWithdraw and returns true. Neither dialog can be cancelled
     * by outside touch or back.
     */
    private fun showSignOutDialog() {
        if (LoginPresenter.UserSession.isSocialLogin()) {
            val dlg = ImageDialog()
                .setMessage(getString(R.string.signout_txt_1))
                .setConfirmText(getString(R.string.popup_btn_12))
                .setCancelText(getString(R.string.popup_btn_4))
                .setCancelable2(false)
            dlg.setCallback(object : DialogCallback() {
                override fun onConfirm() {
                    callWithdraw(null)
                }
            })
            dlg.show(requireActivity().supportFragmentManager, "signout_popup")
        } else {
            val dlg = DlgPassword()
                .setMessage(getString(R.string.signout_txt_7))
                .setTitle(getString(R.string.msg_password))
                .setConfirmText(getString(R.string.popup_btn_12))
                .setCancelText(getString(R.string.popup_btn_4))
                .setCancelable2(false) as DlgPassword
            dlg.setConfirmListener(object : DlgPassword.PasswordConfirmListener {
                override fun onConfirm(current: String?, newPw: String?): Boolean {
                    if (TextUtils.isEmpty(current)) {
                        DialogHelper.instance.showToastResource(CApp.app, R.string.msg_password)
                        return false
                    } else {
                        callWithdraw(current)
                        return true
                    }
                }
            })
            dlg.show(requireActivity().supportFragmentManager, "signout_popup")
        }
    }

    /**
     * Sends leaveMember with the app language and the password, which is null for social accounts.
     * onSuccess shows the server's msg in a "signup_email_popup" message.
     */
    private fun callWithdraw(current: String?) {
        val request = RetrofitClient.createApi(ApiConfig.MemberService::class.java)
        val call = request.leaveMember(LanguageBroadcastReceiver.getLanguage(), current)
        call.enqueue(object : ApiCallback(activity as BaseActivity?) {
            override fun onSuccess(obj: JsonObject) {
                val baseActivity = this@ProfileFragment.activity as BaseActivity?
                baseActivity!!.showMessage(JsonUtils.getString(obj, "msg", ""), "signup_email_popup")
            }

            // disconnectSocialAccount reads logintype from the session, and it is called before
            // clearUserData. A non-cancelable notice then dispatches "FunLogin" from either
            // button.
            override fun onBody(obj: JsonObject) {
                disconnectSocialAccount()
                LoginPresenter.UserSession.clearUserData(CApp.app)
                val dlg = ImageDialog()
                    .setMessage(resources.getString(2132018047))
                    .setConfirmText(resources.getString(android.R.string.ok))
                    .setCancelable2(false)
                dlg.setCallback(object : DialogCallback() {
                    override fun onCancel() {
                        val baseActivity = this@ProfileFragment.activity as BaseActivity?
                        baseActivity!!.dispatchAction("FunLogin")
                    }

                    override fun onConfirm() {
                        val baseActivity = this@ProfileFragment.activity as BaseActivity?
                        baseActivity!!.dispatchAction("FunLogin")
                    }
                })
                dlg.show(requireActivity().supportFragmentManager, "logout_popup")
            }
        })
    }

    /**
     * Signs out of the social login helper that matches logintype. Any other value, including the
     * empty default, does nothing.
     */
    private fun disconnectSocialAccount() {
        val loginType = LoginPresenter.UserSession.getUserString(requireActivity(), "logintype", "")
        if ("GOOGLE" == loginType) {
            val login = GoogleLogin(activity as BaseActivity)
            login.signOut(activity)
        } else if ("KAKAO" == loginType) {
            val login = KakaoLogin(activity as BaseActivity)
            login.logout(activity)
        } else if ("NAVER" == loginType) {
            val login = NaverLogin(activity as BaseActivity)
            login.logout(activity)
        }
    }

    /**
     * Refreshes only the header after a LoginEdit event: avatar, nickname, level, exp and points.
     * It leaves the vote labels, rows and toggles as they were. Like bindProfile, it ignores a
     * failed refresh.
     */
    private fun bindUserSummary(success: Boolean) {
        if (!success) return
        val localizedUser = LoginPresenter.UserSession.getUserJson(CApp.app)
        val img = JsonUtils.getString(localizedUser, "img", "")
        if (TextUtils.isEmpty(img)) {
            val baseActivity = activity as BaseActivity?
            baseActivity!!.getOrCreateRequestManager()
                .load(R.drawable.sm_pic_nodata)
                .circleCrop()
                .into(binding!!.avatarImage)
        } else {
            binding!!.avatarImage
                .setRound(true)
                .setThumbnail(0.8f)
                .setDefaultImage(R.drawable.sm_pic_nodata)
                .load(img, null)
        }
        binding!!.labelText5.text = JsonUtils.getString(localizedUser, "mb_nick", "")
        val level = JsonUtils.getInt(localizedUser, "exp_level", -1)
        if (level >= 0) binding!!.labelText4.text = level.toString()
        binding!!.subtitleText.text = ViewUtils.formatNumber(JsonUtils.getInt(localizedUser, "exp", 0))
        binding!!.labelText7.text = JsonUtils.getString(localizedUser, "mb_point", "0")
    }

    /**
     * Opens the in-app purchase screen at BuyStartIndex.pointIndex. openBuyJam opens the same
     * screen at jamIndex.
     */
    private fun openBuyPoint(view: View) {
        val intent = Intent(requireActivity(), ActBuyInapp::class.java)
            .putExtra("EXTRA_START_INDEX", BuyStartIndex.pointIndex())
        startActivity(intent)
    }

    private fun openBuyJam(view: View) {
        val intent = Intent(requireActivity(), ActBuyInapp::class.java)
            .putExtra("EXTRA_START_INDEX", BuyStartIndex.jamIndex())
        startActivity(intent)
    }

    private fun openSubscribe(view: View) {
        startActivity(Intent(requireActivity(), ActSubscribe::class.java))
    }

    /**
     * Opens the item shop restricted to skins through EXTRA_ONLY_SKIN_SHOP.
     */
    private fun openSkinShop(view: View) {
        val intent = Intent(requireActivity(), ActItemShopJC::class.java)
            .putExtra("EXTRA_ONLY_SKIN_SHOP", true)
        startActivity(intent)
    }

    /**
     * Disables the tapped view for 1000 ms against repeat taps, then dispatches on which row it
     * is. Rows without a branch here, such as the push and mail rows, do nothing on a plain click.
     */
    override fun onClick(v: View) {
        ViewUtils.disableTemporarily(v, 1000)
        if (v == binding!!.settingItem3) {
            startActivity(Intent(activity, ActFAQ::class.java))
        } else if (v == binding!!.settingItem19) {
            startActivity(Intent(activity, ActReport::class.java))
        } else if (v == binding!!.settingItem9) {
            startActivity(Intent(activity, ActPartnershipReport::class.java))
        } else if (v == binding!!.settingItem7) {
            val intent = Intent(activity, ActFeedList::class.java)
                .putExtra("EXTRA_TYPE", 2)
            startActivity(intent)
        } else if (v == binding!!.settingItem6) {
            startActivity(Intent(activity, ActMyContent::class.java))
        } else if (v == binding!!.settingItem2) {
            startActivity(Intent(activity, ActBlockManager::class.java))
        } else if (v == binding!!.settingItem8) {
            startActivity(Intent(activity, ActNoticeMain::class.java))
        } else if (v == binding!!.settingItem22) {
            // The policy rows pass themselves, so fetchAndShowPolicy can tell terms from privacy.
            fetchAndShowPolicy(binding!!.settingItem22)
        } else if (v == binding!!.settingItem23) {
            fetchAndShowPolicy(binding!!.settingItem23)
        } else if (v == binding!!.settingItem4) {
            startActivity(Intent(activity, ActLicenseInfo::class.java))
        } else if (v == binding!!.settingItem26) {
            startActivity(Intent(activity, ActWearOS::class.java))
        } else if (v == binding!!.settingItem24) {
            showSignOutDialog()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View? {
        // binding must be assigned before any other step, because every setup helper dereferences
        // it.
        binding = SettingsBinding.inflate(layoutInflater)
        ViewUtils.hideView(binding!!.settingItem26)
        setupClickListeners()
        initMenuItems()
        setupDevTapListener()
        // Logged-out users see the bound menu but no profile data until a Login event arrives.
        if (LoginPresenter.UserSession.isLoggedIn(requireActivity())) loadProfile()
        // Each collector runs in the view lifecycle's scope and is cancelled with it. A point
        // event updates labelText7, but only while logged in.
        viewLifecycleOwner.lifecycleScope.launch {
            SharedBus.events()
                .filterIsInstance<SharedBus.PocketPoint>()
                .collect { msg ->
                    if (LoginPresenter.UserSession.isLoggedIn(requireActivity())) {
                        binding!!.labelText7.text = msg.point.toString()
                    }
                }
        }
        // Jam point events update the vote count label, labelText13, but only while logged in.
        viewLifecycleOwner.lifecycleScope.launch {
            SharedBus.events()
                .filterIsInstance<SharedBus.JamPoint>()
                .collect { msg ->
                    if (LoginPresenter.UserSession.isLoggedIn(requireActivity())) {
                        binding!!.labelText13.text = msg.point.toString()
                    }
                }
        }
        // Reloads the profile on every Login event. Then, if the live login state differs from the
        // loggedIn snapshot, it asks the activity to run "FunLogin".
        viewLifecycleOwner.lifecycleScope.launch {
            SharedBus.events()
                .filterIsInstance<SharedBus.Login>()
                .collect {
                    loadProfile()
                    if (loggedIn != LoginPresenter.UserSession.isLoggedIn(requireActivity())) {
                        val baseActivity = activity as BaseActivity?
                        baseActivity!!.dispatchAction("FunLogin")
                    }
                }
        }
        // A profile edit refreshes points and rebinds only the header summary, not the rows or
        // toggles.
        viewLifecycleOwner.lifecycleScope.launch {
            SharedBus.events()
                .filterIsInstance<SharedBus.LoginEdit>()
                .collect {
                    LoginPresenter.UserSession.refreshUserPoints(activity as BaseActivity?) { success ->
                        bindUserSummary(success)
                    }
                }
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing binding releases the view hierarchy. After this, the network callbacks reach
        // views only through their isViewDestroyed checks.
        binding = null
    }

    /**
     * Public, so it can be called from outside the fragment. It returns quietly when the fragment
     * is not attached to an activity, and otherwise shows the loading state before refreshing
     * points and binding the result.
     */
    fun loadProfile() {
        if (activity == null) return
        showLoading()
        LoginPresenter.UserSession.refreshUserPoints(activity as BaseActivity?) { success ->
            bindProfile(success)
        }
    }

    /**
     * Wires the header actions: avatar, point purchase, jam purchase, subscription, skin shop and
     * orders.
     */
    private fun setupClickListeners() {
        binding!!.avatarImage.setOnClickListener { v -> openProfileImagePicker(v) }
        binding!!.labelText9.setOnClickListener { v -> openBuyPoint(v) }

        val color = Color.parseColor("#575757")
        val drawables = binding!!.labelText8.compoundDrawables
        // Tints every compound drawable of labelText8 with SRC_IN in #575757. The ?. skips the
        // null slots for sides that have no drawable.
        for (drawable in drawables) {
            drawable?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }

        // Uses the same vote_view_yn flag as bindProfile: when it is off, the jam button is hidden
        // and gets no click handler.
        val voteVisible = JsonUtils.getYesNoBoolean(AppConfig.getServices(), "vote_view_yn", false)
        if (voteVisible) {
            ViewUtils.showWithFade(binding!!.labelText8)
            binding!!.labelText8.setOnClickListener { v -> openBuyJam(v) }
        } else {
            ViewUtils.hideView(binding!!.labelText8)
        }

        binding!!.labelText12.setOnClickListener { v -> openSubscribe(v) }
        binding!!.labelText11.setOnClickListener { v -> openSkinShop(v) }
        binding!!.labelText10.setOnClickListener { v -> openOrders(v) }
    }
}
