/*
 * Runs a sign-up screen that checks a form and then registers either a regular account or a social
 * one. onCreate reads a sign-up type and social JSON from the launching intent and routes taps
 * through onClick. It also sets which fields show, and prefillSocialFields then fills the form
 * from the social JSON. A nickname check sets idVerified, which the text watcher clears on every
 * edit and which submitSignup requires before sending. A regular sign-up ends with a dialog that
 * returns RESULT_OK, while a social sign-up also stores the session, turns on auto-login and posts
 * a login event on SharedBus.
 */
package com.bratalia.pocketdols.login

import android.app.Activity
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import app.api.ApiConfig
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import event.SharedBus
import com.google.gson.JsonObject
import com.bratalia.pocketdols.AppConfig
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import app.binding.SignUpFormBinding
import app.bottomsheet.DialogCallback
import app.bottomsheet.ContentSheetDialog
import network.ApiCallback
import app.dialog.ImageDialog
import app.support.ToolbarView
import app.ui.recycler.ViewUtils
import app.layout.DialogHelper
import app.layout.JsonUtils
import app.widget.InputStyler

/**
 * Implements View.OnClickListener itself, so the four clickable views share one dispatcher in
 * onClick.
 */
class ActSignup : BaseActivity(), View.OnClickListener {

    /**
     * Set in onCreate before any other member reads it; being lateinit, touching it earlier
     * throws.
     */
    lateinit var binding: SignUpFormBinding

    /**
     * Null or empty means a regular email and password sign-up; any other value is sent as the
     * social type to registerSocial and switches on the social prefill.
     */
    private var signupType: String? = null
    /**
     * JSON text from the EXTRA_JSON intent extra; its email and nick fields prefill the form and
     * its verify field is sent with the social registration.
     */
    private var socialJson: String? = null

    /**
     * True only after the server accepts the nickname as it is now; cleared by the text watcher on
     * every edit and by the onSuccess branch of a check.
     */
    private var idVerified: Boolean = false
    companion object {
        private var signupTypeExtraKey = "EXTRA_SIGNUP_TYPE"

        /**
         * Gives the intent extra key under which the sign-up type arrives; onCreate reads the
         * extra through this getter.
         */
        fun getSignupTypeExtraKey(): String {
            return signupTypeExtraKey
        }
    }

    /**
     * Checks the nickname locally, then asks the member service about the mb_nick value. An empty
     * name or one longer than 12 characters stops with a toast, so a 12-character nickname is sent
     * but a 13-character one is not.
     */
    private fun checkNickname() {
        if (TextUtils.isEmpty(binding.nameInput.text)) {
            DialogHelper.instance.showToastResource(CApp.getApp(), R.string.alert_msg_input_nickname)
            return
        }

        if (binding.nameInput.text!!.length > 12) {
            DialogHelper.instance.showToastResource(CApp.getApp(), R.string.alert_msg_input_nickname_length)
            return
        }

        // The nickname captured here is what the server checks, and onBody compares the current
        // input against it.
        val nick = binding.nameInput.text.toString()
        RetrofitClient.createApi(ApiConfig.MemberService::class.java)
            .checkMember(LanguageBroadcastReceiver.getLanguage(), "mb_nick", nick)
            .enqueue(object: ApiCallback(this@ActSignup) {
                // This branch shows the server's msg in a popup, leaves the nickname unverified
                // and puts back the check button text.
                override fun onSuccess(obj: JsonObject) {
                    showPopup(JsonUtils.getString(obj, "msg", ""), "signup_network_popup")
                    idVerified = false
                    binding.phoneLabelView.setText(R.string.button_title_check_id)
                }

                override fun onBody(obj: JsonObject) {
                    // A reply for a nickname edited since the check is not this one's.
                    if (nick != binding.nameInput.text.toString()) return
                    // Only a reply for the unchanged nickname marks it verified and relabels the
                    // button as available.
                    idVerified = true
                    DialogHelper.instance.showToastResource(CApp.getApp(), R.string.alert_msg_id_available)
                    binding.phoneLabelView.setText(R.string.desc_name_available)
                }
            })
    }

    /**
     * Fetches a policy document and shows it in a cancellable bottom sheet. The footer view asks
     * for the terms code and any other view, here the password label, for privacy. The sheet's
     * title doubles as its fragment tag.
     */
    private fun showPolicy(view: View) {
        val code = if (view == binding.footerView) "terms" else "privacy"

        RetrofitClient.createApi(ApiConfig.MemberService::class.java)
            .submitContent(LanguageBroadcastReceiver.getLanguage(), code)
            .enqueue(object: ApiCallback (this@ActSignup) {
            override fun onBody(obj: JsonObject) {
                val title = JsonUtils.getString(obj, "name", "")
                val body = JsonUtils.getString(obj, "content", "")

                (ContentSheetDialog().withTitle(title)
                    .withContent(body)
                    .withCancelable(true) as ContentSheetDialog)
                    .show(supportFragmentManager, title)
            }
        })
    }

    /**
     * Checks the form in a fixed order and stops at the first failure with a toast: email present
     * and well formed, nickname verified, passwords for a regular sign-up, the two consent boxes,
     * then the terms box only while it is visible.
     */
    private fun submitSignup()
    {
        if (TextUtils.isEmpty(binding.emailInput.text)) {
            DialogHelper.instance.showToastMessage(CApp.getApp(), getString(R.string.alert_msg_input_email))
            return
        }

        if (!ViewUtils.isValidEmail(binding.emailInput.text.toString())) {
            DialogHelper.instance.showToastResource(CApp.getApp(), R.string.alert_msg_input_invalid_email_format)
            return
        }

        if (!idVerified) {
            DialogHelper.instance.showToastResource(CApp.getApp(), R.string.alert_msg_id_check_required)
            return
        }

        var pw: String? = null
        var cw: String? = null
        // Password fields are checked only for a regular sign-up; for a social one pw and cw stay
        // null.
        if (TextUtils.isEmpty(signupType)) {
            if (TextUtils.isEmpty(binding.passwordInput.text)) {
                DialogHelper.instance.showToastResource(CApp.getApp(), R.string.alert_msg_input_password)
                return
            }

            if (TextUtils.isEmpty(binding.confirmInput.text)) {
                DialogHelper.instance.showToastResource(CApp.getApp(), R.string.alert_msg_input_password)
                return
            }

            pw = binding.passwordInput.text.toString()
            cw = binding.confirmInput.text.toString()

            if (pw != cw) {
                DialogHelper.instance.showToastMessage(CApp.getApp(), getString(R.string.alert_msg_password_mismatch))
                return
            }

            // Length is checked after the match, and both ends are inclusive: a password of 6 or
            // 20 characters passes, while one of 5 or 21 is rejected.
            if (binding.passwordInput.text!!.length < 6 || binding.passwordInput.text!!.length > 20) {
                DialogHelper.instance.showToastResource(CApp.getApp(), R.string.alert_msg_password_rule)
                return
            }
        }

        if (!binding.newsletterCheckBox.isChecked) {
            DialogHelper.instance.showToastResource(CApp.getApp(), R.string.alert_msg_agree_marketing_email)
            return
        }

        if (!binding.phoneCheckBox.isChecked) {
            DialogHelper.instance.showToastResource(CApp.getApp(), R.string.alert_msg_agree_marketing_sms)
            return
        }

        // onCreate shows the terms box only for a KR locale, so elsewhere this rule never blocks.
        if (ViewUtils.isVisible(binding.termsCheckBox) && !binding.termsCheckBox.isChecked) {
            DialogHelper.instance.showToastResource(CApp.getApp(), R.string.alert_msg_under14_terms_required)
            return
        }

        // A regular registration goes out unless both a social type and social JSON are present,
        // which is the same pair of conditions prefillSocialFields tests.
        if (TextUtils.isEmpty(signupType) || TextUtils.isEmpty(socialJson)) {
            RetrofitClient.createApi(ApiConfig.MemberService::class.java)
                .register(binding.emailInput.text.toString(),
                    binding.nameInput.text.toString(),
                    pw, cw,
                    binding.phoneInput.text.toString(),
                    "android",
                    CApp.getShareUuid(),
                    "POCKETDOLS",
                    LanguageBroadcastReceiver.getLanguage())
                .enqueue(object : ApiCallback(this@ActSignup) {
                    override fun onSuccess(obj: JsonObject) {
                        showPopup(JsonUtils.getString(obj, "msg", ""), "signup_network_popup")
                    }
                    // Uses the server's msg when present, else the local success text. The dialog
                    // cannot be cancelled, and its sign-in button returns RESULT_OK and closes the
                    // screen.
                    override fun onBody(obj: JsonObject) {
                        val msg = getString(R.string.desc_signup_success)
                        val dialog = ImageDialog()
                            .setMessage(JsonUtils.getString(obj, "msg", msg))
                            .setConfirmText(getString(R.string.button_title_sign_in))
                            .setCancelable2(false)
                        dialog.setCallback(object: DialogCallback() {
                            override fun onCancel() {}

                            override fun onConfirm() {
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        })
                        dialog.show(supportFragmentManager, "signin_popup")
                    }
                })
        }
        else {
            // The verify field of the social JSON is sent along; if the field is absent, an empty
            // string is sent.
            val json = JsonUtils.parseJsonObject(socialJson)

            RetrofitClient.createApi(ApiConfig.MemberService::class.java)
                .registerSocial(binding.emailInput.text.toString(),
                    binding.nameInput.text.toString(),
                    binding.phoneInput.text.toString(),
                    "android",
                    CApp.getShareUuid(),
                    signupType,
                    LanguageBroadcastReceiver.getLanguage(),
                    JsonUtils.getString(json, "verify", "")
                )
                .enqueue(object: ApiCallback(this@ActSignup) {
                    override fun onSuccess(obj: JsonObject) {
                        showPopup(JsonUtils.getString(obj, "msg", ""), "signup_network_popup")
                    }

                    // Unlike a regular sign-up, this reply signs the user in at once: it stores
                    // the me object, enables auto-login and saves the tokens from the reply before
                    // the dialog shows.
                    override fun onBody(obj: JsonObject) {
                        LoginPresenter.UserSession.saveUserInfo(JsonUtils.getJsonObject(obj, "me"))
                        LoginPresenter.UserSession.setAutoLogin(CApp.getApp(), true)
                        LoginPresenter.UserSession.saveUserTokens(CApp.getApp(), obj)

                        val dialog = ImageDialog()
                            .setMessage(getString(R.string.desc_signup_success))
                            .setConfirmText(getString(android.R.string.ok))
                            .setCancelable2(false)
                        dialog.setCallback(object: DialogCallback() {
                            override fun onCancel() {}

                            override fun onConfirm() {
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        })
                        dialog.show(supportFragmentManager, "signup_complete")

                        // Posted right after the dialog is shown, without waiting for the user to
                        // confirm it.
                        SharedBus.post(SharedBus.Login())
                    }
                })
        }
    }

    /**
     * Fills the form only for a social sign-up. Setting the nickname fires the text watcher, so
     * idVerified stays false and the user must still run the check.
     */
    fun prefillSocialFields() {
        if (!TextUtils.isEmpty(signupType) && !TextUtils.isEmpty(socialJson)) {
            val json = JsonUtils.parseJsonObject(socialJson)
            val email = JsonUtils.getString(json, "email", "")
            val nick = JsonUtils.getString(json, "nick", "")

            if (!TextUtils.isEmpty(email)) {
                binding.emailInput.setText(email)
                binding.emailInput.isEnabled = false
            }
            if (!TextUtils.isEmpty(nick)) {
                binding.nameInput.setText(nick)
            }

            // 소셜 가입: 입력 영역 숨기기
            binding.nameLayout.visibility = View.VISIBLE
            // Runs after onCreate's config-based visibility, so this hides the phone field even
            // when the service flag showed it.
            binding.phoneLayout.visibility = View.GONE
            binding.passwordLayout.visibility = View.GONE
        }
    }

    override fun onClick(v: View)
    {
        // Every tap first goes through ViewUtils.disableTemporarily with 1000, before the dispatch
        // below.
        ViewUtils.disableTemporarily(v, 1000)

        // phoneLabelView acts as the nickname check button, footerView and passwordLabelView open
        // the terms and privacy texts, and titleView submits.
        if (v === binding.phoneLabelView) {
            checkNickname()
        }
        else if (v === binding.footerView) {
            showPolicy(v)
        }
        else if (v === binding.passwordLabelView) {
            showPolicy(v)
        }
        else if (v == binding.titleView) {
            submitSignup()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        binding = SignUpFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewInset(binding.root)

        ToolbarView.FACTORY.create(this)
            .setTitleRes(R.string.button_title_signup)

        // Both extras are read before prefillSocialFields runs at the end of onCreate, which
        // depends on them.
        signupType = intent?.getStringExtra(getSignupTypeExtraKey())
        socialJson = intent?.getStringExtra("EXTRA_JSON")

        InputStyler.applyInputStyle(this, binding.emailInput)
        InputStyler.applyInputStyle(this, binding.nameInput)
        InputStyler.applyInputStyle(this, binding.passwordInput)
        InputStyler.applyInputStyle(this, binding.confirmInput)
        InputStyler.applyInputStyle(this, binding.phoneInput)

        // Underlines the two views that open policy texts.
        binding.footerView.paintFlags = binding.footerView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.passwordLabelView.paintFlags = binding.passwordLabelView.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        binding.phoneLabelView.setOnClickListener(this)
        binding.footerView.setOnClickListener(this)
        binding.passwordLabelView.setOnClickListener(this)
        binding.titleView.setOnClickListener(this)

        binding.nameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Any edit, including the one made by prefillSocialFields, selects the check button
            // while text exists, resets its label and demands a new check.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val hasText = !TextUtils.isEmpty(s)
                binding.phoneLabelView.isSelected = hasText
                binding.phoneLabelView.setText(R.string.button_title_check_id)
                idVerified = false //  재입력 시 재검증 필요
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // Only the first configured locale's country decides; KR shows the terms box that
        // submitSignup then requires.
        if ("KR".equals(resources.configuration.locales[0].country, ignoreCase = true)) {
            ViewUtils.showWithFade(binding.termsCheckBox)
        }
        else {
            ViewUtils.hideView(binding.termsCheckBox)
        }

        val service = AppConfig.getServices()
        // The phone field shows only when the registrer_recommend_yn service flag is yes, and it
        // stays hidden when the flag is missing.
        if (JsonUtils.getYesNoBoolean(service, "registrer_recommend_yn", false)) {
            ViewUtils.showWithFade(binding.phoneLayout)
        }
        else {
            ViewUtils.hideView(binding.phoneLayout)
        }

        // Called last so its visibility changes win over the locale and config choices above.
        prefillSocialFields()
    }

}
