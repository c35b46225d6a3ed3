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
import base.BaseActivity
import bus.SharedBus
import com.google.gson.JsonObject
import com.bratalia.pocketdols.AppConfig
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import app.binding.SignUpFormBinding
import app.bottomsheet.DialogCallback
import dialog.DlgSlideUpText
import network.ApiCallback
import app.dialog.ImageDialog
import app.support.ToolbarView
import app.ui.recycler.ViewUtils
import app.layout.DialogHelper
import app.layout.JsonUtils
import app.widget.InputStyler

class ActSignup : BaseActivity(), View.OnClickListener {

    lateinit var binding: SignUpFormBinding

    private var signupType: String? = null
    private var socialJson: String? = null

    private var idVerified: Boolean = false
    companion object {
        /**
         * Callers build intents through getSignupTypeExtraKey, which always returns this value.
         */
        private var signupTypeExtraKey = "EXTRA_SIGNUP_TYPE"

        fun getSignupTypeExtraKey(): String {
            return signupTypeExtraKey
        }
    }

    /**
     * Sets idVerified, which submitSignup requires. Only onBody sets it to true.
     */
    private fun checkNickname() {
        if (TextUtils.isEmpty(binding.actSignupNicknameEt.text)) {
            DialogHelper.showMessage(CApp.getApp(), R.string.alert_msg_input_nickname)
            return
        }

        // Counted in UTF-16 units: 12 is accepted and 13 is rejected. The !! is safe here because
        // the empty check above returned on null.
        if (binding.actSignupNicknameEt.text!!.length > 12) {
            DialogHelper.showMessage(CApp.getApp(), R.string.alert_msg_input_nickname_length)
            return
        }

        RetrofitClient.createApi(ApiConfig.MemberService::class.java)
            .checkMember(LanguageBroadcastReceiver.getLanguage(), "mb_nick", binding.actSignupNicknameEt.text.toString())
            .enqueue(object: ApiCallback(this@ActSignup) {
                // The server's message is shown and idVerified is cleared, so the nickname counts
                // as unchecked.
                override fun onSuccess(obj: JsonObject) {
                    showPopup(JsonUtils.getString(obj, "msg", ""), "signup_network_popup")
                    idVerified = false
                    binding.phoneLabelView.setText(R.string.button_title_check_id)
                }

                override fun onBody(obj: JsonObject) {
                    idVerified = true
                    DialogHelper.showMessage(CApp.getApp(), R.string.alert_msg_id_available)
                    binding.phoneLabelView.setText(R.string.desc_name_available)
                }
            })
    }

    private fun showPolicy(view: View) {
        // Any view other than footerView asks for "privacy".
        val code = if (view == binding.footerView) "terms" else "privacy"

        RetrofitClient.createApi(ApiConfig.MemberService::class.java)
            .submitContent(LanguageBroadcastReceiver.getLanguage(), code)
            .enqueue(object: ApiCallback (this@ActSignup) {
            override fun onBody(obj: JsonObject) {
                val title = JsonUtils.getString(obj, "name", "")
                val body = JsonUtils.getString(obj, "content", "")

                (DlgSlideUpText().withTitle(title)
                    .withContent(body)
                    .withCancelable(true) as DlgSlideUpText)
                    .show(supportFragmentManager, title)
            }
        })
    }

    private fun submitSignup()
    {
        if (TextUtils.isEmpty(binding.actSignupIdEt.text)) {
            DialogHelper.showMessage(CApp.getApp(), getString(R.string.alert_msg_input_email))
            return
        }

        if (!ViewUtils.isValidEmail(binding.actSignupIdEt.text.toString())) {
            DialogHelper.showMessage(CApp.getApp(), R.string.alert_msg_input_invalid_email_format)
            return
        }

        if (!idVerified) {
            DialogHelper.showMessage(CApp.getApp(), R.string.alert_msg_id_check_required)
            return
        }

        var pw: String? = null
        var cw: String? = null
        // Passwords are checked only when there is no signup type. Otherwise pw and cw stay null.
        if (TextUtils.isEmpty(signupType)) {
            if (TextUtils.isEmpty(binding.actSignupPwEt.text)) {
                DialogHelper.showMessage(CApp.getApp(), R.string.alert_msg_input_password)
                return
            }

            if (TextUtils.isEmpty(binding.actSignupPwReEt.text)) {
                DialogHelper.showMessage(CApp.getApp(), R.string.alert_msg_input_password)
                return
            }

            pw = binding.actSignupPwEt.text.toString()
            cw = binding.actSignupPwReEt.text.toString()

            if (pw != cw) {
                DialogHelper.showMessage(CApp.getApp(), getString(R.string.alert_msg_password_mismatch))
                return
            }

            // Range is 6 to 20 inclusive: "abcde" is rejected and "abcdef" passes.
            if (binding.actSignupPwEt.text!!.length < 6 || binding.actSignupPwEt.text!!.length > 20) {
                DialogHelper.showMessage(CApp.getApp(), R.string.alert_msg_password_rule)
                return
            }
        }

        // Both marketing agreements are mandatory. Submission stops at the first unchecked box.
        if (!binding.newsletterCheckBox.isChecked) {
            DialogHelper.showMessage(CApp.getApp(), R.string.alert_msg_agree_marketing_email)
            return
        }

        if (!binding.phoneCheckBox.isChecked) {
            DialogHelper.showMessage(CApp.getApp(), R.string.alert_msg_agree_marketing_sms)
            return
        }

        // This box is required only while visible. onCreate shows it only for the KR locale.
        if (ViewUtils.isVisible(binding.actSignup14OlderChk) && !binding.actSignup14OlderChk.isChecked) {
            DialogHelper.showMessage(CApp.getApp(), R.string.alert_msg_under14_terms_required)
            return
        }

        // The social request needs both the type and the JSON. If either one is missing, the email
        // request is used.
        if (TextUtils.isEmpty(signupType) || TextUtils.isEmpty(socialJson)) {
            RetrofitClient.createApi(ApiConfig.MemberService::class.java)
                .register(binding.actSignupIdEt.text.toString(),
                    binding.actSignupNicknameEt.text.toString(),
                    pw, cw,
                    binding.actSignupCodeEt.text.toString(),
                    "android",
                    CApp.getShareUuid(),
                    "POCKETDOLS",
                    LanguageBroadcastReceiver.getLanguage())
                .enqueue(object : ApiCallback(this@ActSignup) {
                    override fun onSuccess(obj: JsonObject) {
                        showPopup(JsonUtils.getString(obj, "msg", ""), "signup_network_popup")
                    }
                    // An email signup does not log in. Confirming only returns RESULT_OK, and the
                    // button says sign in.
                    override fun onBody(obj: JsonObject) {
                        val msg = getString(R.string.desc_signup_success)
                        // The server "msg" wins when present. The local success text is the
                        // fallback.
                        val dialog = ImageDialog()
                            .setMessage(JsonUtils.getString(obj, "msg", msg))
                            .setConfirmText(getString(R.string.button_title_sign_in))
                            .setCancelable2(false)
                        // The dialog is not cancelable and onCancel does nothing, so confirm is
                        // the only way to finish with RESULT_OK.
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
            val json = JsonUtils.parseJsonObject(socialJson)

            RetrofitClient.createApi(ApiConfig.MemberService::class.java)
                .registerSocial(binding.actSignupIdEt.text.toString(),
                    binding.actSignupNicknameEt.text.toString(),
                    binding.actSignupCodeEt.text.toString(),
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

                    // A social signup logs in right away. The profile, auto-login flag and tokens
                    // are saved before the dialog opens, and listeners are told through the Login
                    // event.
                    override fun onBody(obj: JsonObject) {
                        LoginManager.saveProfile(JsonUtils.getJsonObject(obj, "me"))
                        LoginManager.setAutoLogin(CApp.getApp(), true)
                        LoginManager.saveUserTokens(CApp.getApp(), obj)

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

                        SharedBus.post(SharedBus.Login())
                    }
                })
        }
    }

    fun prefillSocialFields() {
        // Runs only when both the type and the JSON came in the intent.
        if (!TextUtils.isEmpty(signupType) && !TextUtils.isEmpty(socialJson)) {
            val json = JsonUtils.parseJsonObject(socialJson)
            val email = JsonUtils.getString(json, "email", "")
            val nick = JsonUtils.getString(json, "nick", "")

            if (!TextUtils.isEmpty(email)) {
                binding.actSignupIdEt.setText(email)
                // The email from the social account is locked. The nickname stays editable.
                binding.actSignupIdEt.isEnabled = false
            }
            if (!TextUtils.isEmpty(nick)) {
                binding.actSignupNicknameEt.setText(nick)
            }

            // 소셜 가입: 입력 영역 숨기기
            binding.nameLayout.visibility = View.GONE
            binding.phoneLayout.visibility = View.GONE
            binding.passwordLayout.visibility = View.GONE
        }
    }

    override fun onClick(v: View)
    {
        // Runs before dispatch so that every target is covered by the debounce.
        ViewUtils.debounceClick(v)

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

        // Must be read before prefillSocialFields, which is called at the end of onCreate.
        signupType = intent?.getStringExtra(getSignupTypeExtraKey())
        // This key is a literal here, unlike the signup type key.
        socialJson = intent?.getStringExtra("EXTRA_JSON")

        InputStyler.applyInputStyle(this, binding.actSignupIdEt)
        InputStyler.applyInputStyle(this, binding.actSignupNicknameEt)
        InputStyler.applyInputStyle(this, binding.actSignupPwEt)
        InputStyler.applyInputStyle(this, binding.actSignupPwReEt)
        InputStyler.applyInputStyle(this, binding.actSignupCodeEt)

        binding.footerView.paintFlags = binding.footerView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.passwordLabelView.paintFlags = binding.passwordLabelView.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        binding.phoneLabelView.setOnClickListener(this)
        binding.footerView.setOnClickListener(this)
        binding.passwordLabelView.setOnClickListener(this)
        binding.titleView.setOnClickListener(this)

        // Registered before prefillSocialFields, so the prefill goes through this watcher.
        binding.actSignupNicknameEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val hasText = !TextUtils.isEmpty(s)
                binding.phoneLabelView.isSelected = hasText
                binding.phoneLabelView.setText(R.string.button_title_check_id)
                // Cleared on every edit, so a nickname that was checked and then changed must be
                // checked again. The prefill in prefillSocialFields also fires this, so a
                // prefilled nickname still needs a check.
                idVerified = false //  재입력 시 재검증 필요
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // Compares only the first configured locale's country, ignoring case.
        if ("KR".equals(resources.configuration.locales[0].country, ignoreCase = true)) {
            ViewUtils.showView(binding.actSignup14OlderChk)
        }
        else {
            ViewUtils.collapseView(binding.actSignup14OlderChk)
        }

        val service = AppConfig.getServices()
        // With the flag missing, the default of false collapses this view.
        if (JsonUtils.getYesNoBoolean(service, "registrer_recommend_yn", false)) {
            ViewUtils.showView(binding.actSignupAnchor06)
        }
        else {
            ViewUtils.collapseView(binding.actSignupAnchor06)
        }

        prefillSocialFields()
    }

}
