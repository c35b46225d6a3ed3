/*
 * Lets the signed-in member edit their profile on a Jetpack Compose screen: photo, detail images,
 * nickname, greeting, birthday, and, depending on the session, either artist fields with a
 * mention-aware birthday message or an access level. Every editable value lives in a Compose state
 * field read through small getters, and each edit calls updateDirtyState, which compares that
 * state with the session's user JSON and the loaded profile info. isDirty then enables the OK
 * action and guards the back press. onCreate fixes the mode from the session before setContent,
 * then fills state from a session refresh and, in artist mode, from the artists endpoint.
 * submitProfile turns the state into multipart parts, and on a response body stores the returned
 * member in the session and posts a LoginEdit event.
 */
package com.bratalia.pocketdols.profile

import android.app.Activity.RESULT_OK
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.api.RetrofitClient
import app.api.ApiConfig
import app.api.UploadListener
import app.ui.recycler.BaseActivity
import com.google.gson.JsonObject
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.chat.MentionHelper
import app.dialog.DateSelectDialog
import app.dialog.ImageDialog
import com.bratalia.pocketdols.dialog.DlgPasswordChange
import app.dialog.ProgressDialog
import com.bratalia.pocketdols.login.LoginPresenter
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import event.SharedBus
import app.gallery.media.MediaData
import app.gallery.media.MediaPathResolver
import app.gallery.media.MediaType2
import app.bottomsheet.DialogCallback
import network.ApiCallback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.support.MediaLoader
import app.support.Attachment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import util.Downloader
import app.layout.AppUtils
import app.ui.recycler.ViewUtils
import app.layout.JsonBuilder
import app.layout.JsonUtils
import app.layout.DialogHelper
import app.views.compose.ColorPalette
import app.views.compose.SelectorColors
import app.views.compose.CText
import app.views.compose.CEditText
import app.views.compose.modalBottomSheet
import app.views.compose.TableInfo
import app.views.compose.TableData
import app.views.compose.dp2sp
import ui.AppColors
import java.io.File
import java.util.regex.Pattern
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import app.dialog.OptionListDialog
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.ActMediaViewer

/**
 * Keeps all screen state in activity fields, which the composables below read and write directly
 * through the getters and setters.
 */
class ActProfileEditJC : BaseActivity() {

    // region progress
    var progressDialog: ProgressDialog? = null
        /**
         * Created lazily by ensureProgressDialog and then reused; other classes may read it but
         * only this class assigns it.
         */
        private set
    // endregion

    // region Data Classes

    /** 상세 이미지 변경 여부 */
    private var hasFileChanges: Boolean = false

    /**
     * Baseline for the dirty check and source of detail images. In non-artist mode it holds the
     * session user's profile_info object; in artist mode it holds the first entry of the artists
     * response, whose nested profile_info carries the text fields.
     */
    private val profileInfo = mutableStateOf(JsonObject())

    /** 초기값과 비교해서 변경 사항이 있는지 체크 */
    private val isDirty = mutableStateOf(false)

    /** 상세 이미지 리스트 관리 */
    private val imageList = mutableStateListOf<JsonObject>()

    // endregion

    // region States & ViewModels

    private val profileImage = mutableStateOf("")
    /**
     * Nickname and birthday are compared against the session user JSON, while the greeting is
     * compared against the profile info.
     */
    private val nickname = mutableStateOf("")
    private val greetings = mutableStateOf("")
    /**
     * Holds the text DateSelectDialog returns on confirm, and is sent unchanged as mb_birth.
     */
    private val birthday = mutableStateOf("")

    /**
     * Used only in non-artist mode; the bottom sheet produces 0, 1 or 9, and ProfileUI shows the
     * third label for any value other than 0 or 1.
     */
    private val accessLevel = mutableIntStateOf(0)

    // 아티스트 정보
    private val snsX = mutableStateOf("")
    /**
     * Artist-only fields: they are sent as pf_* parts and compared against the nested profile_info
     * only when snsAccount is true.
     */
    private val snsInstagram = mutableStateOf("")
    private val hobby = mutableStateOf("")
    private val specialty = mutableStateOf("")
    private val link = mutableStateOf("")
    private val memo = mutableStateOf("")

    // 멘션
    private val birthMessage = mutableStateOf(TextFieldValue("")) // 생일한마디
    /**
     * Set both from MentionHelper.parseMentions in setBirthMessage and from a case-insensitive
     * name search in onBirthTextChanged.
     */
    private val birthHasMention = mutableStateOf(false) // 생일한마디에 멘션이 포함되어 있는지

    /** The signed-in member's number: the artists endpoint finds the artist editing by it. */
    private var artistMbNo = -1
    /**
     * Set in onCreate from UserSession.isArtistMain(). True selects the artist rows, the artists
     * request and the pf_* submission; false selects the access-level path. It is a plain var, so
     * it must be assigned before setContent runs.
     */
    private var snsAccount: Boolean = false

    /**
     * Tags highlighted by BirthTextField, filled once by the MentionHelper load callback with
     * every mention name plus allMention. Because it is a plain list, adding to it does not by
     * itself trigger recomposition.
     */
    private var mentionTags: ArrayList<String> = ArrayList()

    // 접근 권한 바텀시트 표시 여부
    private val sending = mutableStateOf(false)

    // endregion

    // region Launchers
    // 사진 선택
    private val photoPickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK && result.data != null) {
            // Only a RESULT_OK result that carries data is handled; its extra holds a JSON array
            // of media objects, each of which must be a JSON object.
            val intent = result.data!!
            val resultJson = intent.getStringExtra("EXTRA_RESULT_JSON_DATA")
            val selectedList = JsonUtils.parseJsonArray(resultJson).map { it.asJsonObject }

            for (media in selectedList) {
                // Local files get their url copied into thumb, so attachDetailImages, which only
                // sends a thumbnail when url and thumb differ, sends no thumbnail part for them.
                if (JsonUtils.getString(media, "type", "") == "file") {
                    media.addProperty("thumb", JsonUtils.getString(media, "url", ""))
                }
            }

            // The pick replaces the whole list, including server images and their index values.
            imageList.clear(); imageList.addAll(selectedList)
        }
    }

    /**
     * Shared picker for the profile photo and the detail images; both callers set type and limit
     * before pick, and pickProfileImage also sets mode 2.
     */
    private val mediaPicker = MediaLoader(this)

    // endregion

    private var mentionHelper = MentionHelper()

    /** 숨김멘션 토큰 */
    private val hiddenMarker = "[!]"

    /** 전체멘션 토큰 */
    private val allMention = "@ALL"

    // region 1. Helper Functions (State Delegation)
    // ====================================================================================

    private fun setLink(v: String) { link.value = v }
    /**
     * Plain setters: none of them runs the dirty check, so callers that change user-editable
     * values call updateDirtyState afterwards.
     */
    private fun setMemo(v: String) { memo.value = v }
    private fun setSpecialty(v: String) { specialty.value = v }
    private fun setSnsX(v: String) { snsX.value = v }
    private fun setBirthday(v: String) { birthday.value = v }
    private fun setNickname(v: String) { nickname.value = v }
    private fun setProfileImage(v: String) { profileImage.value = v }
    private fun setProfileInfo(v: JsonObject) { profileInfo.value = v }

    /**
     * Parses the new text for mentions before storing it with cursor cu, which defaults to offset
     * 0; an empty v leaves both states as they were.
     */
    private fun setBirthMessage(v: String, cu: TextRange = TextRange.Zero) {
        if (v.isNotEmpty()) {
            setBirthHasMention(mentionHelper.parseMentions(v).matches.isNotEmpty())
            setBirthMessageState(TextFieldValue(v, cu))
        }
    }

    /**
     * Stores the field value as given, keeping the cursor and selection the text field reported.
     */
    private fun setBirthMessageState(v: TextFieldValue) { birthMessage.value = v }
    private fun setBirthHasMention(v: Boolean) { birthHasMention.value = v }
    private fun setSending(v: Boolean) { sending.value = v }

    private fun setDirty(v: Boolean) { isDirty.value = v }

    private fun setGreetings(v: String) { greetings.value = v }
    private fun setHobby(v: String) { hobby.value = v }
    private fun setSnsInstagram(v: String) { snsInstagram.value = v }

    private fun setAccessLevel(v: Int) { accessLevel.intValue = v }

    // --- Getters ---
    private fun getAccessLevel() = accessLevel.intValue

    /**
     * Each getter reads Compose state, so calling it inside a composable subscribes that
     * composable to the value.
     */
    private fun getGreetings() = greetings.value
    private fun getHobby() = hobby.value
    private fun getSnsInstagram() = snsInstagram.value
    private fun getLink() = link.value
    private fun getMemo() = memo.value
    private fun getSpecialty() = specialty.value
    private fun getSnsX() = snsX.value
    private fun getBirthday() = birthday.value
    private fun getNickname() = nickname.value
    private fun getProfileImage() = profileImage.value
    private fun getProfileInfo() = profileInfo.value
    private fun getBirthMessage() = birthMessage.value
    private fun getIsDirty() = isDirty.value
    private fun getHasBirthMention() = birthHasMention.value
    private fun getSending() = sending.value

    // endregion

    fun ensureProgressDialog(): ProgressDialog {
        // Creates the dialog on first use and keeps it, so the upload callbacks and the submit
        // response all act on the same instance.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this)
        }
        return progressDialog!!
    }

    /**
     * Does nothing if no dialog has been created yet.
     */
    fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    /**
     * Builds the password dialog; its confirm listener validates locally and only then sends the
     * change request.
     */
    private fun showChangePasswordDialog() {
        val iPop = DlgPasswordChange()
            .setTitle(getString(2132017180))
            .setConfirmText(getString(2132017180))
            .setCancelText(getString(2132017265))
            .setCancelable2(false) as DlgPasswordChange

        iPop.setConfirmListener(
            object : DlgPasswordChange.TripleConfirmListener {
                override fun onConfirm(
                    value1: String?,
                    value2: String?,
                    value3: String?
                ): Boolean {
                    // Checks run in order and stop at the first failure: empty value1, empty
                    // value2, then value3. Each failure shows a toast and returns false.
                    if (TextUtils.isEmpty(value1)) {
                        DialogHelper.instance.showToastResource(CApp.instance(), 2132017949)
                        return false
                    }

                    if (TextUtils.isEmpty(value2)) {
                        DialogHelper.instance.showToastResource(CApp.instance(), 2132017949)
                        return false
                    }

                    // A null value3 skips both the empty check and the match check, leaving only
                    // the length rule.
                    if (value3 != null) {
                        if (TextUtils.isEmpty(value3)) {
                            DialogHelper.instance.showToastResource(CApp.instance(), 2132017949)
                            return false
                        } else if (value2 != value3) {
                            DialogHelper.instance.showToastMessage(CApp.instance(), getString(2132017952))
                            return false
                        }
                    }

                    // value2 is non-null here because the empty check above passed. Its length
                    // must be 6 to 20 inclusive: 5 characters fail, 6 and 20 pass, 21 fails.
                    val length = value2!!.length
                    if (length < 6 || length > 20) {
                        DialogHelper.instance.showToastMessage(CApp.instance(), getString(2132017950))
                        return false
                    }

                    // The request is asynchronous: true is returned as soon as it is queued, with
                    // value2 and value1 passed in that order after the language and a null. Both
                    // callbacks only show the server's msg text.
                    RetrofitClient.create(
                        ApiConfig.MemberService::class.java
                    ).updateMember(
                        LanguageBroadcastReceiver.currentLanguage(),
                        null,
                        value2,
                        value1,
                        null,
                        null
                    ).enqueue(object : ApiCallback(this@ActProfileEditJC) {
                        override fun onSuccess(obj: JsonObject) {
                            showMessage(JsonUtils.getString(obj, "msg", ""), "change_pw_popup")
                        }

                        override fun onBody(obj: JsonObject) {
                            showMessage(JsonUtils.getString(obj, "msg", ""), "change_pw_popup")
                        }
                    })

                    return true
                }
            }
        )

        iPop.show(supportFragmentManager, "change_pw_popup")
    }

    /**
     * Does nothing unless isDirty is true; the same flag gates the OK action that calls it.
     */
    private fun submitProfile() {
        if (getIsDirty()) {
            val map: MutableMap<String, RequestBody> = HashMap()
            // Every text value goes as a text/plain part keyed by its server field name, even when
            // it did not change.
            map["locale"] = LanguageBroadcastReceiver.currentLanguage().toRequestBody("text/plain".toMediaTypeOrNull())
            map["mb_nick"] = getNickname().toRequestBody("text/plain".toMediaTypeOrNull())

            // 전체멘션은 숨김멘션 토큰으로 바꿔서 보낸다
            map["secret_birth_msg"] = getBirthMessage().text.replace(
                allMention,
                hiddenMarker
            ).toRequestBody("text/plain".toMediaTypeOrNull())

            map["pf_greetings"] = getGreetings().toRequestBody("text/plain".toMediaTypeOrNull())
            map["mb_birth"] = getBirthday().toRequestBody("text/plain".toMediaTypeOrNull())

            // Artist mode sends the six pf_* fields; otherwise only access_level is sent, as its
            // integer text, for example "9".
            if (snsAccount) {
                map["pf_sns_x"] = getSnsX().toRequestBody("text/plain".toMediaTypeOrNull())
                map["pf_sns_instagram"] = getSnsInstagram().toRequestBody("text/plain".toMediaTypeOrNull())
                map["pf_hobby"] = getHobby().toRequestBody("text/plain".toMediaTypeOrNull())
                map["pf_specialty"] = getSpecialty().toRequestBody("text/plain".toMediaTypeOrNull())
                map["pf_link"] = getLink().toRequestBody("text/plain".toMediaTypeOrNull())
                map["pf_memo"] = getMemo().toRequestBody("text/plain".toMediaTypeOrNull())
            } else {
                map["access_level"] = getAccessLevel().toString().toRequestBody(
                    "text/plain".toMediaTypeOrNull()
                )
            }

            // The session copy of the member is the baseline for the photo: the photo is uploaded
            // or deleted only when the current value differs from it.
            val me = LoginPresenter.UserSession.getUserJson(
                CApp.instance()
            )

            var detail_imgs = ""
            var imgBody: MultipartBody.Part? = null

            // 원래 프로필 이미지와 다르다면
            if (getProfileImage() != JsonUtils.getString(me, "img", "")) {
                // A non-empty new value is sent as an img text part and, when its path resolves to
                // a file, also as a file part named img with the allowed MIME type. After
                // resetProfileImage the value is empty while the session still has a photo, so
                // only img_del_yn=Y is sent.
                if (getProfileImage().isNotEmpty()) {
                    map["img"] =
                        getProfileImage().toRequestBody("text/plain".toMediaTypeOrNull())

                    val mimeType = BaseActivity.findAllowedMimeType(
                        AppUtils.getMimeType(
                            CApp.instance(),
                            getProfileImage()
                        )
                    )

                    val tmp = AppUtils.getRealPathFromUri(
                        contentResolver, Uri.parse(
                            getProfileImage()
                        )
                    )
                    // When the path does not resolve, no file part is built and imgBody stays
                    // null.
                    val file = if (tmp != null) File(tmp) else null

                    if (file != null) {
                        // 실제 이미지 전송을 위한 데이터
                        val imgData = file.asRequestBody(mimeType!!.toMediaTypeOrNull())
                        // 이미지 바디
                        imgBody = MultipartBody.Part.createFormData("img", file.name, imgData)
                    }
                } else {
                    // 이미지 삭제
                    map["img_del_yn"] = "Y".toRequestBody("text/plain".toMediaTypeOrNull())
                }
            }

            // Collects the server positions of images flagged remove; entries without an index are
            // skipped. For example, removed items with index 0 and 2 give "0,2,", trailing comma
            // included.
            for (item in imageList) {
                if (JsonUtils.getBoolean(item, "remove", false)) {
                    val idx = JsonUtils.getInt(item, "index", -1)
                    if (idx >= 0) {
                        detail_imgs += "$idx,"
                    }
                }
            }

            // The key is left out entirely when nothing was removed.
            if (detail_imgs.isNotEmpty()) {
                map["detail_imgs_del_index"] =
                    detail_imgs.toRequestBody("text/plain".toMediaTypeOrNull())
            }

            // 상세 이미지
            val detailImgs: ArrayList<MultipartBody.Part> = ArrayList()
            val detailImgsThumb: ArrayList<MultipartBody.Part> = ArrayList()

            // Fills both part lists from the type "file" entries of imageList before the request
            // is built.
            attachDetailImages(detailImgs, detailImgsThumb)

            // 실제 데이터 전송
            RetrofitClient.create(
                ApiConfig.MemberService::class.java
            ).uploadProfileUpdate(imgBody, map, detailImgs, detailImgsThumb).enqueue(
                object : ApiCallback(this@ActProfileEditJC) {
                    // Only hides the progress dialog and shows the msg text; the screen stays
                    // open.
                    override fun onSuccess(obj: JsonObject) {
                        dismissProgressDialog()
                        showMessage(JsonUtils.getString(obj, "msg", ""), "signup_email_popup")
                    }

                    // Stores the returned me object as the session user, so later dirty checks
                    // compare against the saved values. It then shows a dialog that closes the
                    // screen on confirm and posts LoginEdit for other listeners.
                    override fun onBody(obj: JsonObject) {
                        dismissProgressDialog()

                        LoginPresenter.UserSession.saveUserInfo(
                            JsonUtils.getJsonObject(
                                obj,
                                "me"
                            )
                        )

                        val iPop = ImageDialog()
                            .setMessage(resources.getString(2132017323))
                            .setConfirmText(resources.getString(android.R.string.ok))
                            .setCancelable2(false)
                        iPop.setCallback(object : DialogCallback() {
                            override fun onConfirm() {
                                finish()
                            }
                        })
                        iPop.show(
                            supportFragmentManager,
                            "cancel_popup"
                        )
                        SharedBus.post(SharedBus.LoginEdit())
                    }
                }
            )
        }
    }

    // region 2. Dirty Check Logic (Comparison)
    // ====================================================================================

    private fun updateDirtyState() {
        // Runs a two-stage comparison. The first stage checks the shared fields and
        // hasFileChanges. Only if none of those differ does the second stage check either the six
        // artist fields or the access level. Both stages read the current state, so callers must
        // store a new value before calling this.
        val me = LoginPresenter.UserSession.getUserJson(
            CApp.instance()
        )
        // In artist mode the text baselines sit one level down, in the artist entry's
        // profile_info; otherwise profileInfo already is that object.
        val profileInfo = if (snsAccount) JsonUtils.getJsonObject(getProfileInfo(), "profile_info") else getProfileInfo()

        // The birthday-message baseline has hiddenMarker turned back into allMention, mirroring
        // submitProfile, so a stored "hi [!]" matches an unchanged field showing "hi @ALL".
        setDirty(
            // dirtycheck 1. 본인정보
            !isSameText(getNickname(), JsonUtils.getString(me, "mb_nick", ""))
                    || !isSameText(getGreetings(), JsonUtils.getString(profileInfo, "pf_greetings", ""))
                    || !isSameText(getBirthday(), JsonUtils.getString(me, "mb_birth", ""))
                    || !isSameText(getProfileImage(), JsonUtils.getString(me, "img", ""))
                    || !isSameText(getBirthMessage().text, JsonUtils.getString(profileInfo, "secret_birth_msg", "").replace(hiddenMarker, allMention))
                    // dirtycheck 2. 상세 이미지
                    || hasFileChanges
        )

        if (!getIsDirty()) {
            setDirty(
                // dirtycheck 3. 아티스트 정보 / 접근 권한
                !(if (snsAccount) {
                    isSameText(getSnsX(), JsonUtils.getString(profileInfo, "pf_sns_x", ""))
                            && isSameText(
                        getSnsInstagram(),
                        JsonUtils.getString(profileInfo, "pf_sns_instagram", "")
                    )
                            && isSameText(getHobby(), JsonUtils.getString(profileInfo, "pf_hobby", ""))
                            && isSameText(getSpecialty(), JsonUtils.getString(profileInfo, "pf_specialty", ""))
                            && isSameText(getLink(), JsonUtils.getString(profileInfo, "pf_link", ""))
                            && isSameText(getMemo(), JsonUtils.getString(profileInfo, "pf_memo", ""))
                } else {
                    // A missing access_level defaults to 0, so a member without it counts as level
                    // 0.
                    isSameAccessLevel(getAccessLevel(), JsonUtils.getInt(profileInfo, "access_level", 0))
                })
            )
        }
    }

    /**
     * A list of more than five entries, any entry flagged remove, or any newly picked file makes
     * the screen dirty at once; otherwise the full field comparison decides. For example, three
     * server images with one flagged remove set hasFileChanges. Removed entries count toward the
     * size, because ImageUI passes the unfiltered imageList.
     */
    private fun checkFileChanges(list: List<JsonObject>) {
        // 5개를 넘거나, 삭제된 항목 또는 새로 추가된 파일이 있는 경우
        hasFileChanges = list.size > 5 || list.any {
            JsonUtils.getBoolean(it, "remove", false) || JsonUtils.getString(it, "type", "") == "file"
        }
        if (hasFileChanges) {
            setDirty(true)
        } else {
            updateDirtyState()
        }
    }

    // Helper: 접근 권한 비교
    private fun isSameAccessLevel(field: Int, v: Int) = (field == v)

    /**
     * Exact, case-sensitive comparison: an added trailing space counts as a change.
     */
    private fun isSameText(field: String, v: String) = (field == v)

    // endregion

    // region 3. UI Building (Compose)
    // ====================================================================================

    override fun handleBackPressed(): Boolean {
        // With unsaved edits it shows a confirm dialog that finishes the activity on OK, and
        // returns false. With no edits it returns true at once.
        if (getIsDirty()) {
            val iPop = ImageDialog()
                .setMessage(resources.getString(2132017902))
                .setCancelText(resources.getString(android.R.string.cancel))
                .setConfirmText(resources.getString(android.R.string.ok))
                .setCancelable2(false)
            iPop.setCallback(object : DialogCallback() {
                override fun onConfirm() {
                    finish()
                }
            })
            iPop.show(
                supportFragmentManager,
                "cancel_popup"
            )
            return false
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Mode and member number are read synchronously before setContent, because the Scaffold
        // body, ProfileUI and loadArtistInfo all branch on them.
        artistMbNo = LoginPresenter.UserSession.getUserNo()
        snsAccount = LoginPresenter.UserSession.isArtistMain()

        // Mention names load asynchronously. Once they arrive, the tag list gains allMention and
        // the has-mention flag is recomputed for any text loaded in the meantime.
        if (snsAccount) {
            // 멘션 목록 로드
            mentionHelper.load(this) {
                mentionTags.addAll(mentionHelper.mentionNames)
                mentionTags.add(allMention)
                if (getBirthMessage().text.isNotEmpty()) {
                    setBirthHasMention(mentionHelper.parseMentions(getBirthMessage().text).matches.isNotEmpty())
                }
            }
        }

        setContent {
            Scaffold(
                modifier = Modifier.systemBarsPadding(),
                topBar = {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp, vertical = 12.dp),
                        horizontalArrangement = Arrangement.End
                    ) {
                        // The OK action is clickable only while dirty and is drawn grey otherwise.
                        CText(
                            stringResource(android.R.string.ok),
                            Modifier.clickable(enabled = getIsDirty()) { submitProfile() },
                            if (getIsDirty()) colorResource(2131100432) else Color(0xFFEEEEEE),
                            14.dp2sp()
                        )
                    }
                },
                containerColor = Color.White
            ) { padding ->
                Column(
                    modifier = Modifier
                        .padding(padding)
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                ) {
                    ImageUI()
                    ProfileUI()
                    // The birthday-message field exists only in artist mode; its focus callback
                    // does nothing.
                    if (snsAccount) {
                        BirthTextField { }
                    }
                    ActionUI()
                }
                // Draws the access-level sheet over the content while sending is true.
                ShowBottomSheet()
            }
        }

        // Refreshes the session user before filling state, and a false result closes the screen.
        // Photo, nickname and birthday come from the session in both modes.
        LoginPresenter.UserSession.refreshUserPoints(this) { isLogin ->
            if (isLogin) {
                val me = LoginPresenter.UserSession.getUserJson(CApp.instance())
                setProfileImage(JsonUtils.getString(me, "img", ""))
                setNickname(JsonUtils.getString(me, "mb_nick", ""))
                setBirthday(JsonUtils.getString(me, "mb_birth", ""))
                // Non-artist mode takes profile info, detail images, greeting and access level
                // from the session. Artist mode takes only the birthday message here; the rest
                // comes from loadArtistInfo. The two asynchronous loads therefore write different
                // fields and may finish in either order.
                if (!snsAccount) {
                    setProfileInfo(JsonUtils.getJsonObject(me, "profile_info"))
                    val list = JsonUtils.getJsonArray(getProfileInfo(), "detail_imgs")
                    // Each server image records its position in detail_imgs as index, which
                    // submitProfile sends back to delete it.
                    list.forEachIndexed { index, item ->
                        item.asJsonObject.addProperty("index", index)
                    }
                    imageList.clear(); imageList.addAll(list.map { it.asJsonObject })
                    setGreetings(JsonUtils.getString(getProfileInfo(), "pf_greetings", ""))
                    setAccessLevel(JsonUtils.getInt(getProfileInfo(), "access_level", 0))
                } else {
                    // The stored hidden token is shown as allMention, and submitProfile converts
                    // it back when sending.
                    setBirthMessage(JsonUtils.getString(me, "secret_birth_msg", "").replace(hiddenMarker, allMention))
                }
            } else {
                finish()
            }
        }

        if (snsAccount) {
            loadArtistInfo()
        }
    }

    /**
     * Shows the page-counter pager over the visible detail images, the add action, the round
     * profile photo and its change action. Removed entries are filtered out for display, but the
     * full list goes to checkFileChanges on every composition, so any change to imageList updates
     * dirtiness.
     */
    @Composable
    fun ImageUI() {
        val list = imageList.toList().filter {
            !JsonUtils.getBoolean(it, "remove", false)
        }
        // The page count follows the filtered list, so removed images take no page.
        val pagerState = rememberPagerState(pageCount = { list.size })

        checkFileChanges(imageList)

        ConstraintLayout(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
            val (pagerRef, addRef) = createRefs()
            val (nameRef, changeRef) = createRefs()
            val scope = rememberCoroutineScope()

            HorizontalPager(
                state = pagerState,
                modifier = Modifier.constrainAs(pagerRef) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
            ) { page ->
                CText(
                    "${page + 1}/${list.size}",
                    Modifier
                        .fillMaxWidth()
                        .padding(20.dp),
                    ColorPalette.darkGray,
                    14.dp2sp()
                )
            }

            CText(
                "+",
                Modifier
                    .constrainAs(addRef) {
                        top.linkTo(pagerRef.bottom)
                        end.linkTo(parent.end)
                    }
                    .padding(end = 20.dp)
                    .clickable {
                        // The pick limit uses the visible count. The callback receives the visible
                        // size captured before the pick, which is the page index the first added
                        // image takes once the list recomposes. For example, with two visible
                        // images and two picks the index is 2, the third page.
                        addDetailImages(list) { index ->
                            scope.launch { pagerState.animateScrollToPage(index) }
                        }
                    },
                colorResource(2131100432),
                14.dp2sp()
            )

            // The header's photo (the compiled ConstraintLayoutContent): round, 100dp, below the
            // pager; a tap opens it in the viewer once it has loaded (ImageStateHandler).
            var photoState by remember { mutableStateOf<AsyncImagePainter.State>(AsyncImagePainter.State.Empty) }
            // A failed load shows the blank profile drawable; its state is then not Success, so a
            // tap does nothing.
            AsyncImage(
                ImageRequest.Builder(LocalContext.current)
                    .data(getProfileImage())
                    .error(R.drawable.blank_profile)
                    .build(),
                "",
                Modifier
                    .constrainAs(nameRef) {
                        top.linkTo(pagerRef.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .size(100.dp)
                    .shadow(4.dp, CircleShape)
                    .clip(CircleShape)
                    .clickable { openImageOnSuccess(photoState) },
                onState = { photoState = it },
                contentScale = ContentScale.Crop
            )

            // Its change entry opens the change sheet (FeedOptionDialogAction).
            CText(
                stringResource(R.string.hello),
                Modifier
                    .constrainAs(changeRef) {
                        top.linkTo(nameRef.bottom, 18.dp)
                        start.linkTo(nameRef.start)
                        end.linkTo(nameRef.end)
                    }
                    .padding(vertical = 8.dp)
                    .clickable { showFeedOptionDialog() },
                colorResource(2131100432),
                12.dp2sp()
            )
        }
    }

    /** ImageStateHandler: the viewer opens only once the photo has loaded. */
    private fun openImageOnSuccess(state: AsyncImagePainter.State) {
        if (state is AsyncImagePainter.State.Success) {
            // The viewer receives a one-item JSON holding the photo's url and the type image.
            ActMediaViewer.startForList(
                this,
                null,
                JsonBuilder(JsonObject())
                    .addString("url", getProfileImage())
                    .addString("type", "image")
                    .json
            )
        }
    }

    /**
     * The photo's change sheet (FeedOptionDialogAction, OptionSelectedListener): 0 picks a new
     * photo, 1 resets it; cancel, always last, only closes. The sheet closes on every choice.
     */
    private fun showFeedOptionDialog() {
        val dlg = OptionListDialog().setOptions(
            listOf(
                getString(R.string.feed_option_autodelete_now),
                getString(R.string.feed_option_autodelete_noacces),
                getString(R.string.cancel)
            )
        )
        dlg.setOptionSelectedListener { position, _ ->
            when (position) {
                0 -> pickProfileImage()
                1 -> resetProfileImage()
            }
            dlg.dismiss()
        }
        dlg.show(supportFragmentManager, "DlgSlideUpFeedOption")
    }

    /**
     * Builds the form rows as TableData ids and renders each id with its editor: ids 0 to 2 exist
     * in both modes, 3 to 8 only in artist mode, and 10 only in non-artist mode. Every text editor
     * stores its value and then runs updateDirtyState, in that order, because the check reads the
     * stored state.
     */
    @Composable
    fun ProfileUI() {
        val focusManager = LocalFocusManager.current

        val list = ArrayList<TableData>()
        list.add(TableData(0, stringResource(2132017806), ""))
        list.add(TableData(1, stringResource(2132017531), ""))

        if (snsAccount) {
            list.add(TableData(2, stringResource(2132017238), ""))
            list.add(TableData(3, stringResource(2132018092), ""))
            list.add(TableData(4, stringResource(2132017530), ""))
            list.add(TableData(5, stringResource(2132017909), ""))
            list.add(TableData(6, stringResource(2132017922), ""))
            list.add(TableData(7, stringResource(2132017913), ""))
            list.add(TableData(8, stringResource(2132017916), ""))
        } else {
            list.add(TableData(2, stringResource(2132017899), ""))
            list.add(TableData(10, stringResource(2132017921), ""))
        }

        TableInfo(
            list,
            14.dp2sp(),
            Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 18.dp),
            true,
            24.dp,
            ColorPalette.indigo
        ) { item, modifier ->
            when (item.id) {
                0 -> {
                    CEditText(
                        value = getNickname(),
                        modifier = modifier,
                        onValueChange = { str -> setNickname(str); updateDirtyState() },
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                        keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                        fontSize = 14.dp2sp(),
                        singleLine = true,
                        textColor = ColorPalette.darkGray,
                        unfocusedLineColor = Color(0xFFEEEEEE),
                        focusedLineColor = colorResource(2131100432),
                        bottomPadding = 4.dp
                    )
                }

                1 -> {
                    // In artist mode the greeting moves focus down with Next toward the later
                    // rows; otherwise it uses the default IME action.
                    CEditText(
                        value = getGreetings(),
                        modifier = modifier,
                        onValueChange = { str -> setGreetings(str); updateDirtyState() },
                        keyboardOptions = if (snsAccount) KeyboardOptions(imeAction = ImeAction.Next) else KeyboardOptions.Default,
                        keyboardActions = if (snsAccount) {
                            KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) })
                        } else {
                            KeyboardActions.Default
                        },
                        fontSize = 14.dp2sp(),
                        singleLine = false,
                        maxLines = 3,
                        textColor = ColorPalette.darkGray,
                        unfocusedLineColor = Color(0xFFEEEEEE),
                        focusedLineColor = colorResource(2131100432),
                        bottomPadding = 4.dp
                    )
                }

                2 -> {
                    // The field is disabled and read-only, so the value changes only through
                    // showBirthdayPicker, which the row's click opens.
                    CEditText(
                        value = getBirthday(),
                        modifier = modifier.clickable { showBirthdayPicker() },
                        onValueChange = { str -> setBirthday(str); updateDirtyState() },
                        enabled = false,
                        readOnly = true,
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                        keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                        fontSize = 14.dp2sp(),
                        singleLine = true,
                        textColor = ColorPalette.darkGray,
                        unfocusedLineColor = Color(0xFFEEEEEE),
                        focusedLineColor = colorResource(2131100432),
                        bottomPadding = 4.dp
                    )
                }

                3 -> {
                    CEditText(
                        value = getSnsX(),
                        modifier = modifier,
                        onValueChange = { str -> setSnsX(str); updateDirtyState() },
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                        keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                        fontSize = 14.dp2sp(),
                        singleLine = true,
                        textColor = ColorPalette.darkGray,
                        unfocusedLineColor = Color(0xFFEEEEEE),
                        focusedLineColor = colorResource(2131100432),
                        bottomPadding = 4.dp
                    )
                }

                4 -> {
                    CEditText(
                        value = getSnsInstagram(),
                        modifier = modifier,
                        onValueChange = { str -> setSnsInstagram(str); updateDirtyState() },
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                        keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                        fontSize = 14.dp2sp(),
                        singleLine = true,
                        textColor = ColorPalette.darkGray,
                        unfocusedLineColor = Color(0xFFEEEEEE),
                        focusedLineColor = colorResource(2131100432),
                        bottomPadding = 4.dp
                    )
                }

                5 -> {
                    CEditText(
                        value = getHobby(),
                        modifier = modifier,
                        onValueChange = { str -> setHobby(str); updateDirtyState() },
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                        keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                        fontSize = 14.dp2sp(),
                        singleLine = true,
                        textColor = ColorPalette.darkGray,
                        unfocusedLineColor = Color(0xFFEEEEEE),
                        focusedLineColor = colorResource(2131100432),
                        bottomPadding = 4.dp
                    )
                }

                6 -> {
                    CEditText(
                        value = getSpecialty(),
                        modifier = modifier,
                        onValueChange = { str -> setSpecialty(str); updateDirtyState() },
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                        keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                        fontSize = 14.dp2sp(),
                        singleLine = true,
                        textColor = ColorPalette.darkGray,
                        unfocusedLineColor = Color(0xFFEEEEEE),
                        focusedLineColor = colorResource(2131100432),
                        bottomPadding = 4.dp
                    )
                }

                7 -> {
                    CEditText(
                        value = getLink(),
                        modifier = modifier,
                        onValueChange = { str -> setLink(str); updateDirtyState() },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri, imeAction = ImeAction.Next),
                        keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                        fontSize = 14.dp2sp(),
                        singleLine = true,
                        textColor = ColorPalette.darkGray,
                        unfocusedLineColor = Color(0xFFEEEEEE),
                        focusedLineColor = colorResource(2131100432),
                        bottomPadding = 4.dp
                    )
                }

                8 -> {
                    CEditText(
                        value = getMemo(),
                        modifier = modifier,
                        onValueChange = { str -> setMemo(str); updateDirtyState() },
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                        keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                        fontSize = 14.dp2sp(),
                        singleLine = true,
                        textColor = ColorPalette.darkGray,
                        unfocusedLineColor = Color(0xFFEEEEEE),
                        focusedLineColor = colorResource(2131100432),
                        bottomPadding = 4.dp
                    )
                }

                10 -> {
                    // 0 and 1 have their own labels; 9, like any other value, shows the third.
                    val accessLevelDesc = if (getAccessLevel() == 0) {
                        getString(2132017919)
                    } else if (getAccessLevel() == 1) {
                        getString(2132017920)
                    } else {
                        getString(2132018062)
                    }

                    Box(modifier, contentAlignment = Alignment.BottomEnd) {
                        CText(
                            accessLevelDesc,
                            Modifier
                                .fillMaxWidth()
                                .padding(bottom = 4.dp)
                                .clickable {
                                    // Setting sending makes ShowBottomSheet display the level
                                    // choices.
                                    setSending(true)
                                },
                            ColorPalette.darkGray,
                            14.dp2sp()
                        )

                        Box(
                            Modifier
                                .height(1.dp)
                                .fillMaxWidth()
                                .background(Color(0xFFEEEEEE))
                        )

                        Image(
                            painterResource(2131231256),
                            "",
                            Modifier
                                .padding(end = 4.dp, bottom = 4.dp)
                                .rotate(90f),
                            contentScale = ContentScale.Fit
                        )
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Edits the birthday message with mention highlighting. onBirthTextChanged filters each change
     * before it is stored, and the decoration box draws a rounded border whose colour follows
     * focus.
     */
    @Composable
    private fun BirthTextField(onFocusChanged: (Boolean) -> Unit) {
        // Shared by the text field and its decoration box, so the border colour can follow focus.
        val interactionSource = remember { MutableInteractionSource() }
        val fontSize = 14.dp2sp()
        val textColor = ColorPalette.darkGray
        val borderColor = Color(0xFFEEEEEE)
        val focusColor = colorResource(2131100432)

        BasicTextField(
            value = getBirthMessage(),
            onValueChange = { onBirthTextChanged(this, it) },
            modifier = Modifier
                .padding(start = 20.dp, top = 10.dp, end = 20.dp)
                .onFocusChanged { focusState ->
                    onFocusChanged(focusState.isFocused)
                },
            textStyle = TextStyle(color = textColor, fontSize = fontSize),
            visualTransformation = VisualTransformation { inputText ->
                // 멘션 부분만 색을 바꿔서 보여준다
                val text = inputText.text
                var lastIndex = 0
                val builder = AnnotatedString.Builder()

                // Finds every occurrence of every tag, ignoring case, then styles the matches from
                // left to right, skipping any match that starts inside one already styled. With
                // tags "@ab" then "@abc", the text "@abc" has two matches at 0; the stable sort
                // keeps "@ab" first, so only those three characters are coloured.
                val ranges = ArrayList<IntRange>()
                for (tag in mentionTags) {
                    ranges.addAll(
                        Regex(Regex.escape(tag), RegexOption.IGNORE_CASE).findAll(text).map { it.range }
                    )
                }

                for (range in ranges.sortedWith(compareBy { it.first })) {
                    if (range.first >= lastIndex) {
                        builder.append(text.substring(lastIndex, range.first))
                        val mention = text.substring(range.first, range.last + 1)
                        // Only text exactly equal to allMention gets the all-mention colour; a
                        // variant such as "@all", matched because of IGNORE_CASE, gets the regular
                        // mention colour.
                        builder.withStyle(
                            SpanStyle(color = if (mention == allMention) AppColors.allMentionColor else mentionHelper.mentionColor)
                        ) {
                            append(mention)
                        }
                        lastIndex = range.last + 1
                    }
                }

                // Appends whatever follows the last styled mention; text with no mentions passes
                // through whole.
                if (lastIndex < text.length) {
                    builder.append(text.substring(lastIndex))
                }

                // Identity mapping holds because styling adds no characters, so the output has
                // exactly the input's length.
                TransformedText(builder.toAnnotatedString(), OffsetMapping.Identity)
            },
            interactionSource = interactionSource,
            decorationBox = { innerTextField ->
                val focused by interactionSource.collectIsFocusedAsState()
                Box(
                    Modifier
                        .fillMaxWidth()
                        .border(1.dp, if (focused) focusColor else borderColor, RoundedCornerShape(4.dp))
                        .padding(horizontal = 12.dp, vertical = 10.dp)
                ) {
                    innerTextField()
                }
            }
        )
    }

    /**
     * Two text actions below the form, one for the password change and one for logout, each going
     * through a dialog.
     */
    @Composable
    private fun ActionUI() {
        Column(modifier = Modifier.padding(start = 20.dp, top = 24.dp)) {
            CText(
                stringResource(2132017180),
                Modifier.clickable { showChangePasswordDialog() },
                colorResource(2131100432),
                14.dp2sp()
            )

            CText(
                stringResource(2132017580),
                Modifier
                    .padding(top = 16.dp)
                    .clickable { logout() },
                colorResource(2131100432),
                14.dp2sp()
            )
        }
    }

    /**
     * Maps access levels to sheet positions: levels 0 and 1 use their own index and 9 uses index
     * 2. A pick maps back the same way, and dismissing the sheet clears sending. For example, a
     * stored 9 opens on the third item, and picking the second stores 1.
     */
    @Composable
    fun ShowBottomSheet() {
        if (getSending()) {
            val colors = SelectorColors(selectedTextColor = colorResource(2131100432))
            val items = arrayListOf(
                stringResource(2132017919),
                stringResource(2132017920),
                stringResource(2132018062)
            )

            val initialIndex =
                if (getAccessLevel() != 9) getAccessLevel() else 2

            modalBottomSheet(
                colors,
                48.dp,
                initialIndex,
                items,
                { setSending(false) },
                { index -> setAccessLevel(if (index == 2) 9 else index) }
            )
        }
    }

    // endregion

    // region 4. Profile Actions & Push Image
    // ====================================================================================

    fun resetProfileImage() {
        // Clears the photo path, so submitProfile sends img_del_yn when the session still has a
        // photo.
        setProfileImage("")
        updateDirtyState()
    }

    /**
     * Picks one photo; its resolved path becomes the profile image, and the dirty state is then
     * rechecked.
     */
    private fun pickProfileImage() {
        mediaPicker.setType(MediaType2.PHOTO).setMode(2).setLimit(1).pick { items ->
            if (items.isNotEmpty()) {
                for (item in items) {
                    if (items[0].realPath != null) {
                        setProfileImage(item.realPath.toString())
                        updateDirtyState()
                    }
                }
            }
        }
    }

    private fun addDetailImages(list: List<JsonObject>, onAdded: (Int) -> Unit) {
        // Refuses with a limit dialog when five or more images are visible; otherwise the user may
        // pick up to the remaining count. For example, three visible images allow two more.
        val remain = 5 - list.size
        if (remain <= 0) {
            val message = String.format(getString(2132017898), 5)
            ImageDialog()
                .setMessage(message)
                .setConfirmText(getString(android.R.string.ok))
                .setCancelable2(false)
                .show(supportFragmentManager, "bg_limit_popup")
            return
        }

        mediaPicker.setType(MediaType2.PHOTO).setLimit(remain).pick { items ->
            if (items.isNotEmpty()) {
                for (item in items) {
                    val realPath = MediaPathResolver.INSTANCE.getPath(this, item.contentUrl)
                    // The item's realPath is replaced by its resolved file path. Items with no
                    // resolvable path are not added.
                    item.realPath = if (realPath != null) Uri.parse(realPath) else null
                    if (item.realPath != null) {
                        val path = item.realPath?.path
                        // New entries carry the file path as both url and thumb, with type "file".
                        // Having no index, they never go into detail_imgs_del_index, and because
                        // url equals thumb, attachDetailImages sends no thumbnail for them.
                        val builder = JsonBuilder(JsonObject())
                            .addString("url", item.realPath!!.path)
                            .addString("type", "file")
                        if (path != null) {
                            builder.addString("thumb", path)
                        } else {
                            builder.addString("thumb", item.realPath!!.path)
                        }
                        // Appending to the state list recomposes ImageUI, whose checkFileChanges
                        // call then marks the screen dirty.
                        imageList.add(builder.json)
                    }
                }
                // Called whenever the picker returned at least one item, even if none of them
                // resolved to a path.
                onAdded(list.size)
            }
        }
    }

    /**
     * Downloads the url of each JSON object from index onward, one at a time, by calling itself
     * again from the download callback; an index past the end finishes with true. Each successful
     * path is stored on its item under tempTag, while failed or url-less items are skipped.
     * Elements must be JsonObject.
     */
    fun downloadFiles(index: Int, list: ArrayList<*>, maxSize: Int, tempTag: String, onFinish: (Boolean) -> Unit) {
        val item = if (list.size > index) list[index] as JsonObject else null
        if (item == null) {
            onFinish(true)
            return
        }

        // The progress dialog is shown again before each item's download.
        ensureProgressDialog().setText(null)
        ensureProgressDialog().show()

        val url = JsonUtils.getString(item, "url", "")
        if (url.isNotEmpty()) {
            // The cache file name comes from the url and is grouped under tempTag.
            val file = Attachment.createCacheFile(ViewUtils.getFileName(url, true), tempTag)
            Downloader.download(this, url, file.path, maxSize) { path: String? ->
                if (path != null) {
                    item.addProperty(tempTag, path)
                }
                downloadFiles(index + 1, list, maxSize, tempTag, onFinish)
            }
        } else {
            downloadFiles(index + 1, list, maxSize, tempTag, onFinish)
        }
    }

    // region 프로필 정보 가져오기
    private fun loadArtistInfo() {
        // Requests the artist whose member number is artistMbNo and uses only the first entry; an
        // empty list leaves state unchanged.
        RetrofitClient.createApi(ApiConfig.ArtistService::class.java).getArtists(
            LanguageBroadcastReceiver.currentLanguage(),
            null,
            artistMbNo
        ).enqueue(
            object : ApiCallback(this@ActProfileEditJC) {
                override fun onSuccess(obj: JsonObject) {
                    showMessage(JsonUtils.getString(obj, "msg", ""), "chat_popup")
                }

                override fun onBody(obj: JsonObject) {
                    val artistList = JsonUtils.getJsonArray(
                        obj,
                        "artists"
                    )

                    if (artistList.size() > 0) {
                        // The whole entry becomes profileInfo, which updateDirtyState later reads
                        // through its nested profile_info object.
                        setProfileInfo(artistList[0].asJsonObject)

                        val thumbList = JsonUtils.getJsonArray(getProfileInfo(), "detail_imgs")
                        thumbList.forEachIndexed { index, item ->
                            item.asJsonObject.addProperty("index", index)
                        }

                        imageList.clear(); imageList.addAll(thumbList.map { it.asJsonObject })

                        val profileInfo = JsonUtils.getJsonObject(
                            getProfileInfo(),
                            "profile_info"
                        )
                        setGreetings(JsonUtils.getString(profileInfo, "pf_greetings", ""))
                        setSnsX(JsonUtils.getString(profileInfo, "pf_sns_x", ""))
                        setSnsInstagram(
                            JsonUtils.getString(
                                profileInfo,
                                "pf_sns_instagram",
                                ""
                            )
                        )
                        setHobby(JsonUtils.getString(profileInfo, "pf_hobby", ""))
                        setSpecialty(
                            JsonUtils.getString(
                                profileInfo,
                                "pf_specialty",
                                ""
                            )
                        )
                        setLink(JsonUtils.getString(profileInfo, "pf_link", ""))
                        setMemo(JsonUtils.getString(profileInfo, "pf_memo", ""))
                    }
                }
            }
        )
    }
    // endregion

    private fun logout() {
        // Asks for confirmation first; cancelling leaves the session as it is.
        val iPop = ImageDialog()
            .setMessage(resources.getString(2132017581))
            .setCancelText(resources.getString(android.R.string.cancel))
            .setConfirmText(resources.getString(android.R.string.ok))
            .setCancelable2(false)
        iPop.setCallback(object : DialogCallback() {
            override fun onConfirm() {
                // On success the member is signed out and the screen closes. On failure the server message is shown.
                RetrofitClient.create(
                    ApiConfig.MemberService::class.java
                ).logout(LanguageBroadcastReceiver.currentLanguage()).enqueue(NetworkPopupCallback(this@ActProfileEditJC))
            }
        })
        iPop.show(supportFragmentManager, "logout_popup")
    }

    /**
     * Turns each newly picked image into a multipart part under detail_imgs[n] and, when its thumb
     * differs from its url, a part under detail_imgs_thumb[n], filling the lists passed in by
     * submitProfile. Upload progress is reported through the shared progress dialog.
     */
    private fun attachDetailImages(detailImgs: ArrayList<MultipartBody.Part>, detailImgsThumb: ArrayList<MultipartBody.Part>) {
        val localAddList = ArrayList<JsonObject>()

        imageList.forEachIndexed { _, any ->
            if (JsonUtils.getString(any, "type", "") == "file") {
                localAddList.add(any)
            }
        }

        // Because forEachIndexed is inline, return here leaves attachDetailImages itself, so a
        // destroyed activity stops with the lists partly filled.
        localAddList.forEachIndexed { index, media ->
            if (isDestroyed) {
                return
            }
            showLoading()

            // n is the count of parts already added, not the loop index, so keys stay consecutive
            // when an item yields no part: if the second of three fails, the third is sent as
            // detail_imgs[1].
            val requestKey = "detail_imgs[" + detailImgs.size + "]"
            val part = Attachment.toMultipartPart(
                Uri.parse(JsonUtils.getString(media, "url", "")),
                requestKey,
                contentResolver,
                object : UploadListener {
                    override fun onStart() {
                        lifecycleScope.launch {
                            ensureProgressDialog().show()
                        }
                    }

                    override fun onProgress(progress: Int) {
                        lifecycleScope.launch {
                            // Shows position and percent, for example "2/3 40%" for the second of
                            // three images at 40 percent.
                            ensureProgressDialog().setText("${index + 1}/${localAddList.size} $progress%")
                        }
                    }

                    // Hides the dialog only after an error on the last item; after a successful
                    // finish the dialog stays until the submit response dismisses it.
                    override fun onFinish(e: Exception?) {
                        // 마지막 항목에서 실패하면 진행창을 닫는다
                        if (e != null && progressDialog != null && index >= localAddList.size - 1) {
                            lifecycleScope.launch {
                                dismissProgressDialog()
                            }
                        }
                    }
                }
            )

            // 썸네일 처리
            if (JsonUtils.getString(media, "url", "") != JsonUtils.getString(media, "thumb", "")) {
                // The thumbnail key uses the same n as its image, because it is read before the
                // image part is added below.
                val thumb_part = Attachment.toImagePart(
                    JsonUtils.getString(media, "thumb", ""),
                    "detail_imgs_thumb[" + detailImgs.size + "]"
                )

                if (thumb_part != null) {
                    detailImgsThumb.add(thumb_part)
                }
            }

            part?.let { detailImgs.add(it) }
        }
    }
    // endregion

    // region 5. Birthday & Mention (Text Logic)
    // ====================================================================================

    private fun showBirthdayPicker() {
        // Opens the date dialog at the current birthday. When that is empty, it uses the session's
        // mb_birth, with today's date formatted as "MM-dd" in US locale as the lookup default.
        val str = if (!TextUtils.isEmpty(getBirthday())) {
            getBirthday()
        } else {
            val birthdayStr = SimpleDateFormat("MM-dd", Locale.US).format(Date(System.currentTimeMillis()))

            JsonUtils.getString(
                LoginPresenter.UserSession.getUserJson(
                    CApp.instance()
                ),
                "mb_birth",
                birthdayStr
            )
        }

        val iPop = DateSelectDialog()
            .setDate(str)
            .setTitle("Select Date")
            .setConfirmText(getString(2132017346))
            .setCancelText(getString(2132017265))
            .setCancelable2(true) as DateSelectDialog

        // Confirm stores the returned text and rechecks dirtiness; cancel keeps the old value.
        iPop.setListener(object : DateSelectDialog.DateSelectListener {
            override fun onConfirm(txt: String) {
                setBirthday(txt)
                updateDirtyState()
            }

            override fun onCancel() { }
        })

        iPop.show(supportFragmentManager, "contact_birth_popup")
    }

    /**
     * Filters each edit of the birthday message. A complete allMention is kept, a partial one left
     * by deleting characters is removed, and the cursor moves back by the removed length.
     * Afterwards birthHasMention is set by searching the stored text for mention names.
     */
    private fun onBirthTextChanged(artistEditJC: ActProfileEditJC, it: TextFieldValue) {
        val text = it.text
        val oldText = it.text

        // 완성된 전체멘션은 잠시 치환해 두고, 깨진 "@ALL" 조각만 지운다
        var sourceText = text.replace(artistEditJC.allMention, "##TEMP##")
        // The pattern matches a broken all-mention, "@A" or "@AL" not followed by a letter or
        // digit. Each such match is removed everywhere it occurs in the text.
        val matcher = Pattern.compile("@AL?L?(?![\\p{L}\\p{N}])").matcher(sourceText)
        // insertCu ends as the start of the last broken token found, measured in the text before
        // removal.
        var insertCu = -1
        // The matcher scans the text as it was when created, so removing matches from sourceText
        // inside the loop does not shift later finds.
        while (matcher.find()) {
            if (matcher.group() != "@ALL" && matcher.group() != "") {
                insertCu = matcher.start()
                sourceText = sourceText.replace(matcher.group(), "")
            }
        }
        val temp2 = sourceText.replace("##TEMP##", artistEditJC.allMention)

        // 글자가 지워졌다면 커서 위치를 조정한다
        if (temp2 != oldText) {
            // oset is the number of characters removed. For example, "hi @AL" with the cursor at 6
            // becomes "hi ": oset and insertCu are both 3, neither earlier case applies, so the
            // cursor goes to 6 - 3 = 3.
            val oset = text.length - temp2.length
            // The first two cases keep the cursor inside the new text; the last moves it back by
            // oset, clamped at 0.
            val cu = if (insertCu >= 0 && temp2.length < insertCu) {
                TextRange(insertCu)
            } else if (temp2.length < it.selection.end - oset) {
                TextRange(temp2.length)
            } else {
                val iio = it.selection.end - oset
                TextRange(if (iio < 0) 0 else iio)
            }

            artistEditJC.setBirthMessage(temp2, cu)
        } else {
            // Unchanged text is stored exactly as reported, keeping the user's cursor and
            // selection.
            artistEditJC.setBirthMessageState(it)
        }

        // Searches only mentionNames, so allMention alone does not set birthHasMention here,
        // unlike the highlight tags, which include it.
        val mentionRanges = ArrayList<IntRange>()
        for (mention in artistEditJC.mentionHelper.mentionNames) {
            mentionRanges.addAll(
                Regex(Regex.escape(mention), RegexOption.IGNORE_CASE)
                    .findAll(artistEditJC.getBirthMessage().text)
                    .map { match -> match.range }
            )
        }

        artistEditJC.setBirthHasMention(mentionRanges.sortedWith(compareBy { range -> range.first }).isNotEmpty())
    }

    // endregion
}
