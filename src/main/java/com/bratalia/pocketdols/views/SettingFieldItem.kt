/*
 * Renders one settings row whose type code chooses which of its icon, toggle and label are shown
 * and what the row does. bind, or its wrappers bindWithResource and setLabel, must run first,
 * because it stores the host activity that the dialog and network callbacks dereference. Type 7
 * opens a password dialog whose listener checks the input and posts a member update. Types 11 to
 * 20 send the toggle state as a multipart profile update and pass the returned "me" object to the
 * item-action listener. Type 4 turns the label into a delete button that runs the stored callback.
 */
package com.bratalia.pocketdols.views

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.api.ApiConfig
import app.api.RetrofitClient
import app.ui.recycler.BaseActivity
import com.google.gson.JsonObject
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import app.binding.ToggleRowBinding
import com.bratalia.pocketdols.dialog.DlgPassword
import network.ApiCallback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.ui.recycler.ItemActionListener
import app.ui.recycler.ViewUtils
import app.layout.DialogHelper
import app.layout.JsonUtils

class SettingFieldItem(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    companion object {
        /**
         * Same value as View.GONE.
         */
        const val GONE = 8
    }

    /**
     * Run by the delete button that type 4 sets up; while it is null, a tap does nothing.
     */
    private var callback : Runnable? = null
    private var host: BaseActivity? = null
    /**
     * Set by bind and read later by updatePushSetting to pick which push fields to send.
     */
    private var itemType : Int = 0
    var binding: ToggleRowBinding = ToggleRowBinding.inflate(LayoutInflater.from(context), this, true)
    private var onItemClick : ItemActionListener? = null

    /**
     * Reports the result of a password change: the server message reaches the host only while the
     * host activity is not destroyed, and onBody shows a fixed confirmation toast using the
     * application context.
     */
    private class PasswordChangeCallback(private val item: SettingFieldItem, host: BaseActivity?) : ApiCallback(host) {
        override fun onSuccess(obj: JsonObject) {
            if (item.host != null && !item.host!!.isActivityDestroyed()) {
                item.host!!.showMessageTagged(JsonUtils.getString(obj, "msg", ""), "chat_popup")
            }
        }

        override fun onBody(obj: JsonObject) {
            DialogHelper.instance.showToastMessage(CApp.app, CApp.app.getString(R.string.message_user_changed_pwd))
        }
    }

    private class PasswordChangeListener(private val item: SettingFieldItem) : DlgPassword.TripleConfirmListener {
        /**
         * Checks run in order and stop at the first failure, which shows a toast and returns
         * false; true means the request was enqueued. A null confirmation skips both confirmation
         * checks. Length must be 6 to 20 inclusive, so 5 characters fail and 20 pass.
         */
        override fun onConfirm(pwd: String?, newPwd: String?, newPwdConfirm: String?): Boolean {
            if (TextUtils.isEmpty(pwd)) {
                DialogHelper.instance.showToastResource(CApp.app, R.string.message_input_cur_pwd)
                return false;
            }

            if (TextUtils.isEmpty(newPwd)) {
                DialogHelper.instance.showToastResource(CApp.app, R.string.message_input_cur_pwd)
                return false;
            }
            if (newPwdConfirm != null && TextUtils.isEmpty(newPwdConfirm)) {
                DialogHelper.instance.showToastResource(CApp.app, R.string.message_input_cur_pwd)
                return false;
            }

            if (newPwdConfirm != null  && newPwd != newPwdConfirm) {
                DialogHelper.instance.showToastMessage(CApp.app, item.host!!.getString(R.string.message_not_same_pwd))
                return false;
            }

            val newLen = newPwd!!.length

            if (newLen < 6 || newLen > 20) {
                DialogHelper.instance.showToastMessage(CApp.app, item.host!!.getString(R.string.message_pwd_len))

                return false;
            }

            RetrofitClient.createApi(ApiConfig.MemberService::class.java).updateMember(
                LanguageBroadcastReceiver.getLanguage(),
                null,
                newPwd,
                pwd,
                null,
                null
            ).enqueue(PasswordChangeCallback(item, item.host))
            return true;
        }
    }

    /**
     * Sends "Y" or "N" as text/plain parts along with the locale. Types 11 to 17, 19 and 20 each
     * map to one field. Type 18 switches seven fields at once: every push_feed_ field plus
     * push_secret and push_etc, but not push_live_channel or news_mail_yn. Any other itemType
     * sends the locale alone.
     */
    private fun updatePushSetting(state: Boolean) {
        val state_ = if (state) "Y" else "N"

        val updateParams: MutableMap<String?, RequestBody?> =
            HashMap<String?, RequestBody?>()

        val locale: RequestBody =
            LanguageBroadcastReceiver.getLanguage().toRequestBody(
                "text/plain".toMediaType())
        updateParams["locale"] = locale


        if (itemType == 11) {
            updateParams["push_feed_artist"] = state_.toRequestBody(
                "text/plain".toMediaType())
        }
        else if (itemType == 12) {
            updateParams["push_feed_comment_artist"] = state_.toRequestBody(
                "text/plain".toMediaType())
        }
        else if (itemType == 13) {
            updateParams["push_feed_my_like"] = state_.toRequestBody(
                "text/plain".toMediaType())
        }
        else if (itemType == 14) {
            updateParams["push_feed_my_comment"] = state_.toRequestBody(
                "text/plain".toMediaType())
        }
        else if (itemType == 15) {
            updateParams["push_feed_my_comment_like"] = state_.toRequestBody(
                "text/plain".toMediaType())
        }
        else if (itemType == 16) {
            updateParams["push_secret"] = state_.toRequestBody(
                "text/plain".toMediaType())
        }
        else if (itemType == 17) {
            updateParams["push_etc"] = state_.toRequestBody(
                "text/plain".toMediaType())
        }
        else if (itemType == 20) {
            updateParams["push_live_channel"] = state_.toRequestBody(
                "text/plain".toMediaType())
        }
        else if (itemType == 18) {
            updateParams["push_feed_artist"] = state_.toRequestBody(
                "text/plain".toMediaType())
            updateParams["push_feed_comment_artist"] = state_.toRequestBody(
                "text/plain".toMediaType())
            updateParams["push_feed_my_like"] = state_.toRequestBody(
                "text/plain".toMediaType())
            updateParams["push_feed_my_comment"] = state_.toRequestBody(
                "text/plain".toMediaType())
            updateParams["push_feed_my_comment_like"] = state_.toRequestBody(
                "text/plain".toMediaType())
            updateParams["push_secret"] = state_.toRequestBody(
                "text/plain".toMediaType())
            updateParams["push_etc"] = state_.toRequestBody(
                "text/plain".toMediaType())
        }
        else if (itemType == 19) {
            updateParams["news_mail_yn"] = state_.toRequestBody(
                "text/plain".toMediaType())
        }



        // On success, the host shows the server message, so host must be non-null. The response's
        // "me" object goes to onItemClick with action 0; the response must contain "me", since
        // newMeObj!! throws otherwise.
        RetrofitClient.createApi(
            ApiConfig.MemberService::class.java).uploadProfileUpdate(
            null, updateParams, null, null).enqueue(object : ApiCallback(host) {
            override fun onSuccess(obj: JsonObject) {
                this@SettingFieldItem.host!!.showMessageTagged(JsonUtils.getString(obj, "msg", ""), "signup_email_popup")
            }

            override fun onBody(obj: JsonObject) {
                val newMeObj = obj.getAsJsonObject("me")
                if (onItemClick != null)
                    onItemClick!!.onItemAction(this@SettingFieldItem, 0, newMeObj!!)
            }
        })
    }

    /**
     * Turns the label into an outlined, rounded delete button in the theme color. Wrap-content
     * width and an unset startToStart detach it from the start edge so that it sizes to its text.
     * The click handler reads callback at the moment of the tap, so setCallback may be called
     * before or after bind.
     */
    private fun setupButton() {
        binding.label.setVisibility(VISIBLE)
        binding.label.setPadding(ViewUtils.dpToPx(12f), ViewUtils.dpToPx(3f), ViewUtils.dpToPx(12f), ViewUtils.dpToPx(3f))
        val layoutParams: ConstraintLayout.LayoutParams = binding.label.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        layoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET

        binding.label.setLayoutParams(layoutParams)
        binding.label.setStrokeWidth(ViewUtils.dpToPx(1f))
        binding.label.setRoundRadius(ViewUtils.dpToPx(12f))
        binding.label.setStrokeColors(ViewUtils.getColorCompat(this, R.color.themecolor), ViewUtils.getColorCompat(this, R.color.themecolor))
        binding.label.setTextColor(ViewUtils.getColorCompat(this, R.color.themecolor))
        binding.label.setText(R.string.title_delete)
        binding.label.setOnClickListener {
            if (callback != null)
                callback!!.run()
        }

    }

    fun setCallback(callback: Runnable?) {
        this.callback = callback
    }

    /**
     * After a push-setting change, the listener receives this row, action 0 and the updated member
     * object.
     */
    fun setOnItemClick(onItemClick: ItemActionListener?) {
        this.onItemClick = onItemClick
    }

    /**
     * Resolves the string resource with the view's context, then binds exactly as bind does.
     */
    fun bindWithResource(host: BaseActivity?, title: Int, type: Int) {
        bind(host, context.getString(title), type)
    }

    fun setLabel(host: BaseActivity?, title: String?, type: Int) = bind(host, title, type)

    /**
     * Hides the icon, toggle and label first so that a rebound row keeps none of its earlier
     * visibility, then shows the parts for this type. Type 0 shows the icon, 1 the toggle and 2
     * the label. Type 4 shows a delete button, and 7 shows the label and icon with a password
     * dialog on tap. Types 11 to 20 show a toggle that saves push settings, and any other type
     * shows only the subtitle. host must be non-null for type 7 and for types 11 to 20.
     */
    fun bind(host: BaseActivity?, title: String?, type: Int) {
        this.host = host
        this.itemType = type

        binding.subtitle.setText(title)

        binding.icon.setVisibility(GONE)
        binding.toggle.setVisibility(GONE)
        binding.label.setVisibility(GONE)

        if (type == 0) {
            binding.icon.setVisibility(VISIBLE)
        } else if (type == 1) {
            binding.toggle.setVisibility(VISIBLE)
        } else if (type == 2) {
            binding.label.setVisibility(VISIBLE)
        } else if (type == 4) {
            setupButton()
        }
        else if (type == 7) {
            binding.label.setVisibility(VISIBLE)
            binding.icon.setVisibility(VISIBLE)
            binding.label.setTextColor(Color.parseColor("#c6a4e4"))
            setOnClickListener {
                // A new dialog is built on each tap; setCancelable2 returns a base dialog type,
                // hence the cast back to DlgPassword.
                val dialog = DlgPassword()
                    .setTitle(this@SettingFieldItem.host!!.getString(R.string.btn_set_password))
                    .setConfirmText(this@SettingFieldItem.host!!.getString(R.string.btn_set_password))
                    .setCancelText(this@SettingFieldItem.host!!.getString(R.string.btn_cancel))
                    .setCancelable2(false) as DlgPassword
                dialog.setConfirmListener(PasswordChangeListener(this@SettingFieldItem))
                dialog.show(this@SettingFieldItem.host!!.supportFragmentManager, "change_pw_popup")
            }
        }
        else if (11 <= type && type <= 19 ||
            type == 20) {
            binding.toggle.setVisibility(VISIBLE)
            // Each toggle change calls updatePushSetting at once with the new state.
            binding.toggle.setOnToggleChanged { state -> updatePushSetting(state) }
        }

    }

}
