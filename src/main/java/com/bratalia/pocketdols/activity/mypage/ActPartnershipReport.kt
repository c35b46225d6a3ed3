/*
 * Runs a partnership inquiry screen: it fetches a form definition from the server, lets the user
 * pick an inquiry type, builds input views for that type and posts the answers with an optional
 * attachment as a multipart request. Control starts in onCreate, which calls requestFormConfig;
 * its response is stored in formConfig and opens showInquiryPopup, whose selection rebuilds the
 * form through populateForm. Each generated view carries its own config JsonObject as its tag, and
 * the view's listeners write the user's value into that object under valueKey. updateSubmitState
 * and submitReport then read those tags back, so the view tags are the single shared store of form
 * state. File picking runs through filePickerLauncher, which resolves the picked content to a
 * local file off the main thread, stores it in selectedFile and refreshes the attachment previews.
 */
package com.bratalia.pocketdols.activity.mypage

import android.app.Activity
import android.content.ContentUris
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.children
import app.api.ApiConfig
import app.api.ProgressFileRequestBody
import app.api.RetrofitClient
import app.api.UploadListener
import app.ui.recycler.BaseActivity
import app.bottomsheet.DialogCallback
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.kds.just.enhancedview.view.EnhancedImageView
import com.bratalia.pocketdols.AppConfig
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginPresenter
import app.binding.ItemEditBinding
import app.binding.SettingsItemBinding
import app.binding.SingleEditBinding
import app.binding.SingleTextBinding
import app.dialog.ImageDialog
import app.dialog.ListDialog
import app.dialog.ProgressDialog
import app.ui.recycler.ViewUtils
import app.support.ToolbarView
import okhttp3.MediaType.Companion.toMediaType
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger
import network.ApiCallback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.layout.AppUtils
import app.layout.DialogHelper
import app.layout.JsonUtils
import app.layout.ZipUtil

class ActPartnershipReport : BaseActivity() {
    /**
     * Inflated in onCreate; every listener and form builder reads it, so none may run before
     * onCreate.
     */
    private lateinit var binding: SettingsItemBinding
    /**
     * Whole server response from requestFormConfig; showInquiryPopup reads "type_inquiry_list" and
     * "form_config" from it.
     */
    private var formConfig: JsonObject? = null

    /**
     * File that submitReport uploads, or null for no attachment. Changing the inquiry type does
     * not reset it, so a file picked for one form is still sent after switching.
     */
    private var selectedFile: File? = null
    private var selectedFileName: String? = null
    /**
     * Bindings of textarea fields whose config has attach_yn set; every one receives the same
     * preview when a file is picked. showInquiryPopup clears it before a rebuild.
     */
    val attachBindings = ArrayList<ItemEditBinding>()

    /**
     * Property name each input writes into its own config JSON; typing "abc" into a text field
     * leaves {"android_value":"abc", ...} in that view's tag.
     */
    private val valueKey = "android_value"

    /** Enables the submit button only when every required input has a value and the agreement is checked. */
    private fun updateSubmitState(optional: View?) {
        // A change in a non-required field cannot alter the outcome, so the full scan is skipped;
        // a null view (from the checkbox) or an untagged view falls through to the scan.
        if(optional?.tag != null && JsonUtils.getYesNoBoolean(optional.tag as JsonObject, "require_yn", false) == false){
            return
        }
        binding.contentLayout.children.forEach {
            // Only tagged children are form fields; every view added by populateForm has its
            // config as tag.
            val json = it.tag

            if(json != null) {
                val jo = json as JsonObject
                val required = JsonUtils.getYesNoBoolean(jo, "require_yn", false)

                if (required) {
                    // Select fields store the chosen entry as a JsonObject, so presence is tested
                    // instead of string emptiness.
                    if (JsonUtils.getString(jo, "input_type", "") == "select") {
                        if (!JsonUtils.hasValue(jo, valueKey)) {
                            binding.titleView.isSelected = false
                            return
                        }
                    } else if (JsonUtils.getString(jo, valueKey, "").isEmpty()) {
                        binding.titleView.isSelected = false
                        return
                    }
                }
            }
        }

        if (binding.checkBox.isChecked == false) {
            binding.titleView.isSelected = false
            return
        }

        binding.titleView.isSelected = true
    }

    private fun createDownloadFile(fileName: String?): File {
        // Keeps only the last path segment, so "a/b/report.pdf" becomes "report.pdf"; null, blank,
        // "." or ".." fall back to "temp".
        val baseName = fileName?.let { File(it).name }?.takeIf { it.isNotBlank() && it != "." && it != ".." } ?: "temp"
        val resultFile = AppConfig.getExternalFile(Environment.DIRECTORY_DOWNLOADS, baseName)
        return resultFile
    }

    /**
     * Registered as a property initializer so registration happens before the activity starts. The
     * lambda reads scope only when a result arrives, after scope below has been initialized.
     */
    private val filePickerLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            scope.launch {
                onContentReady()

                if (uri != null) {
                    val ret = queryFileInfo(uri)

                    // Display name is kept separately because non-image files are replaced by a
                    // zip whose own name is not the user's.
                    selectedFileName = ret?.first
                }

                // GetContent delivers a null uri when the picker is cancelled. The earlier
                // selectedFile and selectedFileName are then kept.
                if (uri != null) selectedFile = resolveSelectedFile(uri)

                // For non-images selectedFile is already a .zip here, so only images reach the
                // preview branch.
                if (selectedFile != null) {
                    val ext = ViewUtils.getExtension(selectedFile!!.name)

                    // Images get a thumbnail with memory and disk caching off, so a different
                    // image later saved at the same path is loaded again instead of from cache.
                    if(ext == "png" ||
                        ext == "jpg" ||
                        ext == "jpeg" ) {

                        attachBindings.forEach {
                            it.prefixImage
                                .setRequestManager(getOrCreateRequestManager())
                                .setThumbnail(0.8f).setSkipMemoryCache(true)
                                .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                                .setDefaultImage(R.drawable.ic_file_attached)
                                .load(Uri.fromFile(selectedFile))
                            it.suffixText.setText("")
                            ViewUtils.showWithFade(it.prefixImage)
                        }
                    }
                    else{
                        // Non-images show the original display name with the attached icon, or the
                        // brown icon and no text when no name could be read.
                        if(selectedFile?.exists() == true) {
                            attachBindings.forEach {
                                if (selectedFileName != null) {
                                    it.suffixText.setText(selectedFileName)
                                    it.prefixImage.setImageResource(R.drawable.ic_file_attached)
                                } else {
                                    it.suffixText.setText("")
                                    it.prefixImage.setImageResource(R.drawable.ic_file_brown)
                                }

                                ViewUtils.showWithFade(it.prefixImage)
                            }
                        }
                    }
                }

                hideLoadingDialog()
            }
        }

    /**
     * Main-thread scope with its own Job; the picker callback uses it so resolveSelectedFile can
     * switch to IO and return to update views.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job())

    /** Returns the picked file; images are used as they are, other files are zipped unless already a zip. */
    private suspend fun resolveSelectedFile(uri: Uri?) : File? = withContext(Dispatchers.IO) {
        var result: File? = null

        if(uri != null){
            Logger.debug("DEV1234_TEST_filePicker uri [${uri}]")
            Logger.debug("DEV1234_TEST_filePicker filename[${queryFileInfo(uri)}]")
            val info = queryFileInfo(uri)
            // May copy the content into the downloads folder, which is why this whole function
            // runs on Dispatchers.IO. A null path yields a null result, which clears the earlier
            // selection in the picker callback.
            val selectedFilePath = resolveFilePath(uri, info?.first)
            Logger.debug("DEV1234_TEST_filePicker info ${info?.second.toString()}")
            if (selectedFilePath != null) {
                // The extension comes from the display name, not the resolved path. For example,
                // "scan.pdf" gives "pdf", so the file is compressed into cacheDir/zipTemp.zip.
                val ext = info?.first?.let { ViewUtils.getExtension(it) }

                if(ext == "png" ||
                    ext == "jpg" ||
                    ext == "jpeg" ){
                    result = File(selectedFilePath)
                }
                else {
                    if(ViewUtils.getExtension(selectedFilePath) != "zip"){
                        // Every non-zip pick writes to this same cache file, so a later pick
                        // replaces the bytes of an earlier one.
                        val zipPath = File(cacheDir, "zipTemp.zip").toString()
                        ZipUtil.instance.compressFile(selectedFilePath, zipPath)
                        result =  File(cacheDir, "zipTemp.zip")
                    }else{
                        result =  File(selectedFilePath)
                    }
                    Logger.debug("DEV1234_TEST_filePicker selectedFile [${selectedFilePath}] ${File(selectedFilePath).exists()}")
                }
            }
        }

        result
    }

    private fun requestFormConfig() {
        // The current language is sent with the request. The server's "msg" is shown with the tag
        // "network_popup", and the body becomes formConfig before the type picker opens.
        RetrofitClient.createApi(ApiConfig.NoticeService::class.java).getPartnershipForm(LanguageBroadcastReceiver.getLanguage()).enqueue(object : ApiCallback(this) {
            override fun onSuccess(obj: JsonObject) {
                showMessageTagged(JsonUtils.getString(obj, "msg", ""), "network_popup")
            }

            override fun onBody(obj: JsonObject) {
                formConfig = obj
                showInquiryPopup()
            }
        })
    }

    /**
     * Builds a tappable label for a "select" field; its tag is the field config, and the chosen
     * entry object is stored under valueKey.
     */
    private fun createSelectView(json: JsonObject): View {
        val binding = SingleTextBinding.inflate(layoutInflater)
        val selectView = binding.root
        selectView.tag = json
        selectView.text = JsonUtils.getString(json, "title", "")

        selectView.setOnClickListener {
            val selectArray = JsonUtils.getJsonArray(json, "select_list")
            // ListDialog entries get "android_display_name" copied from "title"; repeating this on
            // each tap rewrites the same value.
            selectArray.forEach {
                it.asJsonObject.addProperty(
                    "android_display_name",
                    JsonUtils.getString(it.asJsonObject, "title", ""))
            }
            val dialog = ListDialog()
                .setJson(selectArray)
                .setTitle(JsonUtils.getString(json, "title", ""))
                .setConfirmText(getString(R.string.close))
            dialog.setCallback(object : DialogCallback() {
                override fun onItemSelected(position: Int) {
                    val selected = selectArray.get(position)
                    selectView.text = JsonUtils.getString(selected.asJsonObject, "title", "")
                    selectView.setTextColor(Color.BLACK)
                    // Stores the whole entry; submitReport later sends only its "key".
                    json.add(valueKey, selected.asJsonObject)

                    updateSubmitState(selectView)
                }
            })
            // The field's "key" serves as the fragment tag of the dialog.
            dialog.show(supportFragmentManager, JsonUtils.getString(json, "key", ""))
        }

        return selectView
    }

    /**
     * Builds a multi-line field; with attach_yn set, it also gets an image slot, a bottom padding
     * of 110dp instead of 15dp, and a place in attachBindings.
     */
    private fun createTextAreaView(json: JsonObject): View {
        val binding = ItemEditBinding.inflate(layoutInflater)

        binding.root.tag = json
        binding.inputField.setHint(JsonUtils.getString(json, "title", ""))

        if (JsonUtils.getYesNoBoolean(json, "attach_yn", false)) {
            // Loading "" shows the default attached icon until a file is picked.
            binding.prefixImage
                .setRequestManager(getOrCreateRequestManager())
                .setThumbnail(0.8f).setDefaultImage(R.drawable.ic_file_attached)
                .load("")

            binding.inputField.setPadding(ViewUtils.dpToPx(15f), ViewUtils.dpToPx(15f), ViewUtils.dpToPx(15f), ViewUtils.dpToPx(110f))

            attachBindings.add(binding)
        } else {
            binding.inputField.setPadding(ViewUtils.dpToPx(15f), ViewUtils.dpToPx(15f), ViewUtils.dpToPx(15f), ViewUtils.dpToPx(15f))
        }

        binding.inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Logger.debug("DEV1234_TEST_count = $count")
                // Both branches store the current text, so every change, including clearing to "",
                // replaces the stored value.
                binding.root.tag?.let {
                    if(count > 0){
                        (it as JsonObject).addProperty(valueKey, s.toString())
                    }else{
                        (it as JsonObject).addProperty(valueKey, s.toString())
                    }
                }

                // Passing the root lets updateSubmitState skip the scan when this field is
                // optional.
                updateSubmitState(binding.root)
            }

            override fun afterTextChanged(s: Editable) {}
        })

        return binding.root
    }

    /**
     * Single-line counterpart of createTextAreaView with the same tag and value handling, without
     * attachment support.
     */
    private fun createTextView(json: JsonObject): View {
        val binding = SingleEditBinding.inflate(layoutInflater)

        binding.root.tag = json
        binding.root.hint = JsonUtils.getString(json, "title", "")

        binding.root.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Logger.debug("DEV1234_TEST_count = $count")
                binding.root.tag?.let {
                    if(count > 0){
                        (it as JsonObject).addProperty(valueKey, s.toString())
                    }else{
                        (it as JsonObject).addProperty(valueKey, s.toString())
                    }
                }

                updateSubmitState(binding.root)
            }

            override fun afterTextChanged(s: Editable) {}
        })

        return binding.root
    }

    private fun onToolbarClick(view: View) {
        goBack()
    }

    private fun onSubmitClick(view: View) {
        submitReport()
    }

    private fun onShowPopupClick(view: View) {
        showInquiryPopup()
    }

    /**
     * Checking runs the full scan (null view, so no early return); unchecking can only make the
     * form incomplete, so the state is cleared directly.
     */
    private fun onCheckChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            updateSubmitState(null)
        } else {
            binding.titleView.isSelected = false
        }
    }

    private fun onFileButtonClick(view: View) {
        filePickerLauncher.launch("*/*")
    }

    private fun submitReport() {
        // Only the agreement checkbox is tested here; completeness of required fields shows only
        // in titleView's selected state.
        if (binding.checkBox.isChecked == false) {
            DialogHelper.instance.showToastResource(this, R.string.pocketdols_notice_partnership_report_message_toast_informed)
            return
        }

        var resultJson = JsonObject()

        binding.contentLayout.children.forEach {
            // Casts every child's tag, which holds because populateForm adds only tagged views.
            val json = it.tag as JsonObject
            val inputType = JsonUtils.getString(json, "input_type", "")
            var value: String? = null

            when (inputType) {
                "text" -> {
                    value = JsonUtils.getString(json, valueKey, "")
                }
                "textarea" -> {
                    value = JsonUtils.getString(json, valueKey, "")
                }
                "select" -> {
                    // Sends the chosen entry's "key"; with nothing chosen the value is "" and the
                    // field is skipped below.
                    value = JsonUtils.getString(JsonUtils.getJsonObject(json, valueKey), "key", "")
                }
            }

            // Drops empty values and fields without a key, and trims the key: {"key":" company
            // ","input_type":"text","android_value":"Acme"} contributes {"company":"Acme"}.
            if (value?.isEmpty() == false && JsonUtils.getString(json, "key", "").length > 0) {
                resultJson.addProperty(JsonUtils.getString(json, "key", "").trim(), value)
            }
            Logger.debug("DEV1234_TEST_it.tag = ${json}")
        }

        val body = HashMap<String, RequestBody>()
        // The tag is the selected inquiry key set in showInquiryPopup; populateForm runs only
        // after it is set, so the form exists only when this tag is a String.
        body["type_inquiry"] = (binding.fourthLabel.tag as String).toRequestBody("text/plain".toMediaType())
        body["content"] = resultJson.toString().toRequestBody("text/plain".toMediaType())
        val filePart: MultipartBody.Part?
        var progressDialog: ProgressDialog? = null

        if (selectedFile != null) {
            val mimeType : String
            // MIME type comes from the file path; when findAllowedMimeType rejects it,
            // "application/zip" is used, which matches the zipping in resolveSelectedFile.
            val type = BaseActivity.findAllowedMimeType(AppUtils.getMimeType(CApp.getContext(), selectedFile.toString()))
            if(type == null){
                mimeType = "application/zip"
            }else{
                mimeType = type
            }

            val requestFile = ProgressFileRequestBody(
                selectedFile!!,
                mimeType,
                object: UploadListener {
                    override fun onStart() {
                        // The dialog is created when the upload starts, so with no attachment
                        // progressDialog stays null.
                        progressDialog = ProgressDialog(this@ActPartnershipReport).apply{ show() }
                    }

                    override fun onProgress(percentage: Int) {
                        runOnUiThread {
                            progressDialog?.let {
                                // progress + percentage/(progress+100)*(progress+100) reduces to
                                // progress + percentage; at progress 0 and 40 percent it shows
                                // "40%", and any value over 100 is shown as "100%".
                                val progress = it.progress + percentage / (it.progress + 100.0f) * (it.progress + 100f)
                                it.binding.captionText.text = "${(if (progress > 100f) 100f else progress).toInt()}%"
                            }
                        }
                    }

                    override fun onFinish(e: Exception?) {
                        progressDialog?.dismiss()
                    }
                })

            // The form field name is "attach"; for compressed files the sent name is
            // "zipTemp.zip".
            filePart = MultipartBody.Part.createFormData("attach", selectedFile!!.name, requestFile)
        } else {
            // Without an upload the same onContentReady used by the picker callback runs before
            // the request.
            onContentReady()
            filePart = null
        }

        RetrofitClient.createApi(ApiConfig.NoticeService::class.java).sendPartnershipReport(body, filePart).enqueue(object:ApiCallback(this) {
            override fun onSuccess(obj: JsonObject) {
                showMessageTagged(JsonUtils.getString(obj, "msg", ""), "network_popup")
            }

            // Success shows a dialog that cannot be cancelled, and its confirm closes any progress
            // dialog and ends the activity.
            override fun onBody(obj: JsonObject) {
                val dialog = ImageDialog()
                    .setMessage(getString(R.string.pocketdols_notice_partnership_report_message_sended))
                    .setConfirmText(getString(android.R.string.ok))
                    .setCancelable2(false)
                dialog.setCallback(object: DialogCallback() {
                    override fun onConfirm() {
                        progressDialog?.dismiss()
                        this@ActPartnershipReport.finish()
                    }
                })
                dialog.show(supportFragmentManager,"popup")
            }
        })
    }

    fun populateForm(configObj: JsonObject) {
        // Listeners are set again on each rebuild; re-setting replaces, so no handler is doubled.
        ViewUtils.showWithFade(binding.root, true)
        binding.secondLabel.setText(LoginPresenter.UserSession.getUserString(CApp.getContext(), "mb_id", ""))
        binding.fourthLabel.setOnClickListener(::onShowPopupClick)
        binding.checkBox.setOnCheckedChangeListener(::onCheckChanged)
        binding.iconView.setOnClickListener(::onFileButtonClick)

        val jsonArray = JsonUtils.getStringList(configObj, "list")
        // Each "list" entry becomes one view by its input_type; unknown types are skipped and get
        // no view.
        jsonArray.forEach {
            val inputType = JsonUtils.getString(it, "input_type", "")

            val inputView: View? = when(inputType) {
                "textarea" -> createTextAreaView(it)
                "text" -> createTextView(it)
                "select" -> createSelectView(it)
                else -> null
            }

            if (inputView != null) {
                // Each field spans the width, with a top margin of 10dp and margins of 30dp on
                // each side.
                val v_params: LinearLayoutCompat.LayoutParams = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT)
                v_params.topMargin = ViewUtils.dpToPx(10f)
                v_params.marginStart = ViewUtils.dpToPx(30f)
                v_params.marginEnd = ViewUtils.dpToPx(30f)
                binding.contentLayout.addView(inputView, v_params)
            }
        }

        // The file button appears only when the current form has at least one textarea with
        // attachment support.
        if(attachBindings.size > 0) {
            ViewUtils.showWithFade(binding.iconView)
        }else{
            ViewUtils.hideView(binding.iconView)
        }
    }

    fun showInquiryPopup() {
        var listArray = Gson().fromJson("[]", JsonArray::class.java)
        // Each inquiry type gets "android_display_name" from its "title" before it is handed to
        // ListDialog.
        val inquiryArray = JsonUtils.getStringList(formConfig, "type_inquiry_list")

        inquiryArray.forEach {
            it.addProperty("android_display_name", JsonUtils.getString(it, "title", ""))
            listArray.add(it)
        }

        val dialog = ListDialog()
            .setJson(listArray)
            .setTitle(getString(R.string.pocketdols_notice_partnership_report_message_inquiry))
            .setConfirmText(getString(R.string.close))
        dialog.setCallback(object : DialogCallback() {
            // Closing the type picker ends the whole activity, including when it was opened again
            // from fourthLabel.
            override fun onConfirm() {
                super.onConfirm()
                this@ActPartnershipReport.finish()
            }
            override fun onItemSelected(position: Int) {
                val targetKey = JsonUtils.getString(inquiryArray[position], "key", "")

                // Picking the current type again returns early and keeps the entered values.
                if (binding.fourthLabel.tag == targetKey) {
                    return
                }

                // The form is cleared before lookup, so a key missing from "form_config" leaves an
                // empty form while the label and tag keep the old type.
                binding.contentLayout.removeAllViews()
                attachBindings.clear()

                val configArray = JsonUtils.getStringList(formConfig, "form_config")
                val matchedConfig = configArray.firstOrNull { JsonUtils.getString(it, "key", "") == targetKey }

                if (matchedConfig != null) {
                    binding.fourthLabel.setText(JsonUtils.getString(inquiryArray[position], "title", ""))
                    binding.fourthLabel.tag = JsonUtils.getString(inquiryArray[position], "key", "")

                    populateForm(matchedConfig)
                }
            }
        })
        dialog.show(supportFragmentManager, "test_popup")
    }

    /**
     * Shows a confirmation that cannot be cancelled; its cancel callback returns RESULT_CANCELED
     * and closes, and its confirm button has no handler here.
     */
    override fun handleBackPressed(): Boolean {
        val dialog = ImageDialog()
            .setMessage(getString(R.string.pocketdols_notice_partnership_report_message_cancel_and_back))
            .setCancelText(getString(R.string.cancel))
            .setConfirmText(getString(R.string.pocketdols_notice_partnership_report_cancel_and_quit))
            .setCancelable2(false)
        dialog.setCallback(object : DialogCallback() {
            override fun onCancel() {
                this@ActPartnershipReport.setResult(Activity.RESULT_CANCELED)
                this@ActPartnershipReport.finish()
            }
        })
        dialog.show(supportFragmentManager,"finish_popup")

        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SettingsItemBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewInset(binding.root)

        // The toolbar icon, when present, routes to goBack; titleView acts as the submit button.
        val backButton = ToolbarView.FACTORY.create(this)
            .setTitleRes(R.string.drawer_item_partnership_report)
            .icon

        backButton?.setOnClickListener(::onToolbarClick)
        binding.titleView.setOnClickListener(::onSubmitClick)
        // The form stays empty until the config arrives and a type is chosen.
        requestFormConfig()
    }

    /** Returns the display name and, when an id column exists, the media content uri of [uri]. */
    private fun queryFileInfo(uri: Uri): Pair<String?, Uri?>? {
        // A null cursor or an empty result gives null, which leaves selectedFileName null in the
        // picker callback.
        val cursor = contentResolver.query(uri, null, null, null, null) ?: return null
        cursor.use {
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            val idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID)

            if (cursor.moveToFirst()) {
                val name = cursor.getString(nameIndex)
                // The content uri is built only when the provider exposes an _ID column.
                val mediaUri = if (idIndex >= 0) { val id = cursor.getLong(idIndex)
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                } else null

                return Pair(name, mediaUri)
            }
        }
        return null
    }

    /** Resolves a filesystem path for [uri], copying the content into the downloads folder when no path is available. */
    private fun resolveFilePath(uri: Uri, fileName: String?): String? {
        var filePath: String? = null

        try {
            // Asks for a direct filesystem path through the DATA column; any failure is printed
            // and falls through to copying.
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            val cursor = contentResolver.query(uri, proj, null, null, null)
            cursor?.use {
                val columnIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)

                it.moveToFirst()
                filePath = it.getString(columnIndex)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // No usable path: the content is streamed into the downloads folder under the display
        // name, e.g. "report.pdf" becomes downloads/report.pdf.
        if (filePath.isNullOrBlank()) {
            try {
                val file = createDownloadFile(fileName)
                val inputStream = contentResolver.openInputStream(uri)

                if (inputStream != null) {
                    file.createNewFile()
                    val outputStream = FileOutputStream(file)
                    val buffer = ByteArray(1024)
                    var bytesRead: Int

                    // Copies in 1KB chunks until read returns a count of 0 or less.
                    while (inputStream.read(buffer).also { bytesRead = it } > 0) {
                        outputStream.write(buffer, 0, bytesRead)
                    }

                    outputStream.flush()
                    outputStream.close()
                    inputStream.close()
                }

                // The copy's path is returned so the caller can zip or upload it like any picked
                // file.
                filePath = file.path
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        }

        return filePath
    }
}
