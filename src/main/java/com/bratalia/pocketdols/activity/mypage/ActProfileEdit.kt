/*
 * Lets the signed-in user edit their profile picture, nickname and birth date, and offers logout
 * and password change. onCreate wires the controls to onClick and calls loadProfile, which
 * refreshes the session and fills the views from the stored user JSON, or finishes the activity if
 * the refresh fails. Picking a photo, typing a nickname or choosing a date stores the pending
 * value in selectedImageUri, nickEdit or birthDate and calls updateSaveButtonState. The save
 * button's selected flag it sets decides both whether saveProfile runs and whether
 * handleBackPressed asks before discarding. Save, logout and password change each enqueue a
 * MemberService request whose reply is handled by an ApiCallback subclass.
 */
package com.bratalia.pocketdols.activity.mypage

import android.app.DatePickerDialog
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.DatePicker
import com.google.gson.JsonObject
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import app.api.ApiConfig
import app.api.RetrofitClient
import app.binding.ActProfileEditBinding
import app.bottomsheet.DialogCallback
import app.dialog.ImageDialog
import app.gallery.media.MediaType2
import app.layout.AppUtils
import app.layout.DialogHelper
import app.layout.JsonUtils
import app.support.MediaLoader
import app.ui.recycler.BaseActivity
import app.ui.recycler.ViewUtils
import com.bratalia.pocketdols.dialog.DlgPasswordChange
import com.bratalia.pocketdols.login.LoginPresenter.UserSession
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.util.Calendar
import network.ApiCallback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

class ActProfileEdit : BaseActivity(), View.OnClickListener {

    // MARK: member variables
    private lateinit var binding: ActProfileEditBinding
    /**
     * Created with the activity itself when the activity is constructed; pickProfileImage sets its
     * type and limit each time before launching it.
     */
    private val imagePicker = MediaLoader(this)

    /**
     * Content URI of the newly picked photo, null until a pick succeeds; any non-null value counts
     * as an unsaved change on its own.
     */
    private var selectedImageUri: Uri? = null
    /**
     * Birth date chosen in the picker as year-month-day with zero padding; stays null until a date
     * is picked, so saveProfile sends mb_birth only after a pick.
     */
    private var birthDate: String? = null
    // MARK: override functions
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActProfileEditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.backButton.setOnClickListener(this)
        binding.saveButton.setOnClickListener(this)
        binding.profileImage.setOnClickListener(this)
        binding.editImageButton.setOnClickListener(this)
        binding.changePasswordButton.setOnClickListener(this)
        binding.nickText.setOnClickListener(this)
        binding.birthDateText.setOnClickListener(this)
        binding.logoutButton.setOnClickListener(this)

        // Re-evaluates the save button on every text change so its state tracks whether the typed
        // nick differs from the stored one.
        binding.nickEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateSaveButtonState()
            }
        })

        loadProfile()
    }

    /**
     * With pending changes this shows a confirm dialog and returns false, leaving the close to the
     * dialog's confirm, which calls finish; cancel does nothing. With no pending change it returns
     * true straight away.
     */
    override fun handleBackPressed(): Boolean {
        if(binding.saveButton.isSelected) {
            val popup = ImageDialog()
                .setMessage(resources.getString(R.string.profile_changed_cancel_msg))
                .setCancelText(resources.getString(android.R.string.cancel))
                .setConfirmText(resources.getString(android.R.string.ok))
                .setCancelable2(false)
            popup.setCallback(object: DialogCallback() {
                override fun onCancel() { /** nop*/ }
                override fun onConfirm() { finish() }
            })
            popup.show(supportFragmentManager, "cancel_popup")
            return false
        }
        return true
    }
    override fun onClick(view: View) {
        ViewUtils.disableTemporarily(view, 1000)

        // when compares the clicked view against each bound view, so each branch fires only for
        // that exact view.
        when(view)  {
            binding.backButton -> goBack()
            binding.editImageButton, binding.profileImage -> pickProfileImage()
            // nickEdit starts empty with the current nick only as its hint, so switching to it
            // without typing leaves the nickname unchanged for save.
            binding.nickText -> {
                // nick 수정모드로 변경
                binding.nickText.visibility = View.INVISIBLE
                binding.nickEdit.visibility  = View.VISIBLE
                AppUtils.showKeyboard(this, binding.nickEdit)
            }
            binding.birthDateText -> showBirthDatePicker()
            binding.logoutButton -> showLogoutDialog()
            binding.saveButton -> {
                // Save taps are ignored unless updateSaveButtonState has marked some change.
                if(binding.saveButton.isSelected )
                    saveProfile()
            }
            binding.changePasswordButton -> showChangePasswordDialog()
        }
    }

    // MARK: private logic functions

    private fun loadProfile() {
        showLoading()
        // The session is refreshed from the server before any view is filled; if the refresh fails
        // the activity finishes.
        UserSession.refreshUserPoints(this) { isSuccess ->
            if(isSuccess) {
                // Read only after the refresh, so the values come from the updated session JSON.
                val userinfo = UserSession.getUserJson(CApp.appContext())
                // 이미지
                val img = JsonUtils.getString(userinfo, "img", "")
                // An empty img value falls back to the placeholder through Glide with a circle
                // crop; otherwise the profile view loads the URL rounded, with the same
                // placeholder as default.
                if(TextUtils.isEmpty(img)) {
                    glide().load(R.drawable.svg_profile_placeholder)
                        .circleCrop().into(binding.profileImage)
                } else {
                    binding.profileImage
                        .setRound(true)
                        .setThumbnail(0.8f)
                        .setDefaultImage(R.drawable.svg_profile_placeholder)
                        .load(img)
                }

                // 닉
                binding.nickText.text = JsonUtils.getString(userinfo, "mb_nick", "")
                // The nick goes in as the hint, not the text, so nickEdit is empty until the user
                // types; both updateSaveButtonState and saveProfile treat empty input as no
                // nickname change.
                binding.nickEdit.hint = JsonUtils.getString(userinfo, "mb_nick", "")

                // 생일
                binding.birthDateText.text = JsonUtils.getString(userinfo, "mb_birth", "")

                // logintype
                val logintype = JsonUtils.getString(userinfo, "logintype", "")
                // Only logintype values other than GOOGLE, KAKAO and NAVER, including an empty
                // one, reach the last branch that shows the password button; each of the three
                // named types sets its own label and left icon and hides it.
                if ("GOOGLE" == logintype) {
                    binding.loginTypeText.setText(R.string.logging_type_google)
                    binding.loginTypeText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.svg_login_google_s,
                        0,
                        0,
                        0)
                    binding.changePasswordButton.visibility = View.GONE
                } else if ("KAKAO" == logintype) {
                    binding.loginTypeText.setText(R.string.logging_type_kakao)
                    binding.loginTypeText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.svg_login_kakao_s,
                        0,
                        0,
                        0)
                    binding.changePasswordButton.visibility = View.GONE
                } else if ("NAVER" == logintype) {
                    binding.loginTypeText.setText(R.string.logging_type_naver)
                    binding.loginTypeText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.svg_login_naver_s,
                        0,
                        0,
                        0)
                    binding.changePasswordButton.visibility = View.GONE
                } else {
                    binding.changePasswordButton.visibility = View.VISIBLE
                }
            } else {
                finish()
            }
        }
    }

    /**
     * Writes into saveButton.isSelected whether anything would be saved. Nick counts as changed
     * only when nickEdit is non-empty and differs from the session's mb_nick, birth date only when
     * birthDate is set and differs from mb_birth, and any picked image counts. Example: stored
     * nick "kim" and typed "kim" is no change, and clearing the field is no change either.
     */
    private fun updateSaveButtonState() {
        var isNickChanged = false
        var isBirthChanged = false

        // capture nickname change
        if (!TextUtils.isEmpty(binding.nickEdit.text)) {
            val originalNickname = JsonUtils.getString(UserSession.getUserJson(CApp.appContext()), "mb_nick","")
            if (originalNickname != binding.nickEdit.text.toString()) {
                isNickChanged = true
            }
        }

        // capture birthDate change
        if (!TextUtils.isEmpty(birthDate)) {
            val originalBirthDate = JsonUtils.getString(UserSession.getUserJson(CApp.appContext()), "mb_birth","")
            if (originalBirthDate != birthDate) {
                isBirthChanged = true
            }
        }

        if (isNickChanged || selectedImageUri != null || isBirthChanged) {
            binding.saveButton.isSelected  = true
        } else {
            binding.saveButton.isSelected  = false
        }
    }

    /**
     * Limits the picker to one photo; an empty result or one with no content URI leaves
     * selectedImageUri and the preview as they were.
     */
    private fun pickProfileImage() {
        // activate the profile image picker
        imagePicker.setType(MediaType2.PHOTO).setLimit(1).pick { images ->
            if (images.isNotEmpty()) {
                images[0].let { profileImage ->
                    if(profileImage.contentUrl != null) {
                        selectedImageUri = profileImage.contentUrl
                        // Memory and disk caching are off for the preview, so the picked local URI
                        // is loaded fresh instead of being served from a cached entry.
                        binding.profileImage
                            .setRequestManager(glide())
                            .setThumbnail(0.8f)
                            .setSkipMemoryCache(true)
                            .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                            .setDefaultImage(R.drawable.svg_profile_placeholder)
                            .load(profileImage.contentUrl.toString())
                        updateSaveButtonState()
                    }

                }
            }
        }
    }

    /**
     * The picker opens on the pending birthDate if one was chosen, else on the stored mb_birth,
     * else ten years before today.
     */
    private fun showBirthDatePicker() {
        val c = Calendar.getInstance()

        val date = if (!TextUtils.isEmpty(birthDate)) birthDate else JsonUtils.getString(UserSession.getUserJson(CApp.appContext()),"mb_birth","")
        if (!TextUtils.isEmpty(date)) {
            // The date string is split on hyphens into year, month and day; e.g. "1995-03-07"
            // gives 1995, 3 and 7.
            val date = date!!.split("-").toTypedArray()
            // Calendar months are zero-based, hence the minus one; the date callback adds one back
            // when it builds the string.
            c.set(date[0].toInt(), date[1].toInt() - 1, date[2].toInt())
        } else {
            c.add(Calendar.YEAR, - 10)
        }

        // The callback rebuilds the date with zero padding; monthOfYear is zero-based, so below 9
        // means the shown month is 1 to 9. Example: year 2001, monthOfYear 2, day 5 gives
        // "2001-03-05", which is shown at once and rechecked for change.
        val dp = DatePickerDialog(
            this,
            { _: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                birthDate = year.toString() + "-" + (if ((monthOfYear < 9)) "0" else "") + (monthOfYear + 1) + "-" + (if ((dayOfMonth < 10)) "0" else "") + dayOfMonth
                binding.birthDateText.text = birthDate
                updateSaveButtonState()
            },
            c.get(Calendar.YEAR),
            c.get(Calendar.MONTH),
            c.get(Calendar.DAY_OF_MONTH)
        )

        // Caps selectable dates at the current moment, so a future birth date cannot be picked.
        dp.datePicker.maxDate = System.currentTimeMillis()
        dp.setTitle("Select Time")
        dp.show()
    }

    /**
     * Builds a multipart update: an img part only when a photo was picked and its file path
     * resolved, and text parts for locale always, mb_nick when typed and mb_birth when picked.
     * Empty nickname input becomes null and is left out of the request.
     */
    private fun saveProfile() {
        val nickname = binding.nickEdit.text.toString().let { if(TextUtils.isEmpty(it)) null else it }

        var img : MultipartBody.Part? = null

        // profile img
        if (selectedImageUri != null) {

            // convert it to MultipartBody.Part form uri
            val mimeType = BaseActivity.findAllowedMimeType(AppUtils.getMimeType(CApp.appContext(), selectedImageUri.toString()))
            // The content URI is turned into a file path; when that gives null no img part is
            // added and the text fields are still sent.
            val file: File? = AppUtils.getRealPathFromUri(contentResolver, selectedImageUri!!)?.let { File(it) }
            if(file != null) {
                // The MIME type from findAllowedMimeType becomes the part's content type; the form
                // field is named img and the file's own name is sent as filename.
                val reqFile: RequestBody = file.asRequestBody(mimeType!!.toMediaTypeOrNull())
                img = MultipartBody.Part.createFormData("img", file.name, reqFile)
            }
        }

        val params = HashMap<String, RequestBody>()
        val locale = LanguageBroadcastReceiver.currentLanguage()
        // The current app language is sent as plain text with every update.
        params["locale"] = locale.toRequestBody("text/plain".toMediaTypeOrNull())

        if (!TextUtils.isEmpty(nickname)) {
            params["mb_nick"] = nickname!!.toRequestBody("text/plain".toMediaTypeOrNull())
        }

        if (!TextUtils.isEmpty(birthDate)) {
            params["mb_birth"] = birthDate!!.toRequestBody("text/plain".toMediaTypeOrNull())
        }

        showLoading()
        val api = RetrofitClient.createApi(ApiConfig.MemberService::class.java)
        // onBody shows the done toast and finishes the screen; onSuccess instead shows the reply's
        // msg text in a popup and keeps the screen open.
        api.uploadProfileUpdate(img, params, null, null).enqueue(object : ApiCallback(this) {
            override fun onBody(obj: JsonObject) {
                DialogHelper.instance.showToastResource(this@ActProfileEdit, R.string.profile_change_done)
                finish()
            }

            override fun onSuccess(obj: JsonObject) {
                showPopup(JsonUtils.getString(obj, "msg", ""), "network_popup")
            }
        })
    }

    /**
     * Only the dialog's confirm sends the logout request with the current language; LogoutCallback
     * then performs the local cleanup.
     */
    private fun showLogoutDialog() {
        val popup = ImageDialog()
            .setMessage(resources.getString(R.string.logout_dlg_msg))
            .setCancelText(resources.getString(android.R.string.cancel))
            .setConfirmText(resources.getString(android.R.string.ok))
            .setCancelable2(false)
        popup.setCallback(object: DialogCallback() {
            override fun onCancel() { /** nop*/ }
            override fun onConfirm() {
                val api = RetrofitClient.createApi(ApiConfig.MemberService::class.java)
                api.logout(LanguageBroadcastReceiver.currentLanguage()).enqueue(LogoutCallback(this@ActProfileEdit))
            }
        })
        popup.show(supportFragmentManager, "logout_popup")
    }

    private fun showChangePasswordDialog() {

        val popup : DlgPasswordChange = DlgPasswordChange()
            .setTitle(getString(R.string.account_change_pw))
            .setConfirmText(getString(R.string.account_change_pw))
            .setCancelText(getString(R.string.cancel))
            .setCancelable2(false) as DlgPasswordChange

        popup.setConfirmListener(object: DlgPasswordChange.TripleConfirmListener {
            // Checks run in order, each showing a toast and returning false at the first failure;
            // true is returned only after the update is enqueued. newPw2 is checked for emptiness
            // and match only when it is not null.
            override fun onConfirm(currentPw:String?, newPw1:String?, newPw2:String?) : Boolean {

                if(TextUtils.isEmpty(currentPw)) {
                    DialogHelper.instance.showToastResource(CApp.appContext(), R.string.pw_input_msg)
                    return false
                }

                if(TextUtils.isEmpty(newPw1)) {
                    DialogHelper.instance.showToastResource(CApp.appContext(), R.string.pw_input_msg)
                    return false
                }

                if(newPw2 != null && TextUtils.isEmpty(newPw2)) {
                    DialogHelper.instance.showToastResource(CApp.appContext(), R.string.pw_input_msg)
                    return false
                }

                if(!newPw2.isNullOrEmpty() && newPw1 != newPw2) {
                    DialogHelper.instance.showToastMessage(CApp.appContext(), getString(R.string.pw_not_match_msg))
                    return false
                }

                // The new password must be 6 to 20 characters inclusive; e.g. 5 or 21 characters
                // fails.
                if(newPw1!!.length < 6 || newPw1.length > 20) {
                    DialogHelper.instance.showToastMessage(CApp.appContext(), getString(R.string.pw_limit_msg))
                    return false
                }
                val api = RetrofitClient.createApi(ApiConfig.MemberService::class.java)
                // Only the new and current passwords are passed in this update; the other
                // arguments are null.
                api.updateMember(LanguageBroadcastReceiver.currentLanguage(), null, newPw1, currentPw, null, null)
                    .enqueue(PasswordChangeCallback(this@ActProfileEdit))
                return true
            }
        })
        popup.show(supportFragmentManager, "change_pw_popup")
    }

}
