/*
 * Shows a bottom-sheet picker that lists device photos or videos in a grid and passes the chosen
 * MediaData list to callback before dismissing itself. Media arrives in pages: retrieveMedia asks
 * MediaViewModel for up to 100 items starting at selectedCount, and the observed state feeds
 * handleSelection, which appends to MediaGridAdapter and records whether the last page was
 * reached. The sheet can also capture with the camera or pick through an external gallery app,
 * using launchers registered in init. Those results reach callback after a media scan, a path
 * lookup or a copy into the cache. Options are copied into the fragment arguments at construction
 * and read back in onCreateView, which needs binding to have been inflated by setupDialog first.
 */
package app.gallery.media

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.binding2.SegmentedListBinding
import app.layout.DialogHelper
import app.layout.DrawableBuilder
import com.bratalia.pocketdols.R as PR
import app.ui.recycler.GridSpacingDecoration
import app.ui.recycler.ItemActionListener
import app.ui.recycler.ViewUtils.dpToPx
import app.ui.recycler.ViewUtils.hideView
import app.ui.recycler.ViewUtils.launchIo
import app.ui.recycler.ViewUtils.showWithFade
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.kds.just.enhancedview.view.SegmentedView
import common.lib.base.RVGridManager
import common.lib.imagepicker.camera.ActVideoCamera
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Bottom sheet dialog for selecting photos/videos.
 */
open class ImagePickerSheet(
    var options: PickerOptions = PickerOptions(),
    var callback: ((List<MediaData>) -> Unit)? = null
) : BottomSheetDialogFragment() {

    /**
     * Running total of item counts from loaded pages, passed as the offset of the next page
     * request; after pages of 100 and 40 items the next request starts at 140.
     */
    private var selectedCount = 0
    /**
     * Set from each SelectionResult; while true, the scroll listener stops asking for more pages.
     */
    private var isLastPage = false
    /**
     * The running load; retrieveMedia ignores new calls while it is active.
     */
    private var retrieveJob: Job? = null
    /**
     * Set only once a camera intent is about to launch, and read in onCreateView's camera result
     * to know which file to scan.
     */
    private var cameraFile: File? = null
    private var imageUri: Uri? = null
    /**
     * Starts as PHOTO and is never reassigned in this class; the current photo/video choice comes
     * from isPhotoSelected and isVideoSelected instead.
     */
    private var mediaType: MediaType2 = MediaType2.PHOTO

    /**
     * Created lazily, so the ViewModel is only requested once the fragment first needs it.
     */
    private val viewModel: MediaViewModel by lazy {
        ViewModelProvider(this, MediaViewModel.MediaViewModelFactory()).get(MediaViewModel::class.java)
    }

    private val adapter = MediaGridAdapter()
    private val cameraLauncher: ActivityResultLauncher<Intent>
    private val permissionLauncher: ActivityResultLauncher<Array<String>>
    private val galleryLauncher: ActivityResultLauncher<Intent>

    /**
     * Writes the options into the arguments Bundle at construction. A fragment rebuilt by the
     * system gets default options but keeps its arguments, so onCreateView can read the values
     * back from there.
     */
    init {
        ensureArguments().apply {
            putInt("pickImageLimitCount", options.pickImageLimitCount)
            putInt("pickVideoLimitCount", options.pickVideoLimitCount)
            putInt("spanCount", options.spanCount)
            putInt("mode", options.mediaType.value)
            putInt("pickType", options.pickType)
        }
        // Result launchers have to be registered before the fragment is created, which is why all
        // three are set up in the constructor.
        cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onCameraResult(it)
        }

        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            onPermissionResult(it)
        }

        galleryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onPickResult(it)
        }
    }
    /**
     * Without a name the file is tempPicture.jpg in the cache directory, so each copy reuses and
     * overwrites the same file.
     */
    private fun createTempFile(fileName: String? = null): File {
        val cachePath = requireActivity().cacheDir
        return File(cachePath, fileName ?: "tempPicture.jpg")
    }

    /**
     * Only a successful capture with a known target file is handled. The file is handed to the
     * media scanner, and MediaScanClient delivers the scanned result to callback.
     */
    private fun onCameraResult(result: ActivityResult) {
        if (cameraFile != null && result.resultCode == Activity.RESULT_OK) {
            requireActivity().let {
                val paths = arrayOf(cameraFile!!.path)
                // The MIME type is guessed from the extension alone: a path ending in .mp4 is sent
                // as video/mp4 and anything else as image/jpeg.
                val mime = arrayOf(if (cameraFile!!.path.endsWith(".mp4")) "video/mp4" else "image/jpeg")

                MediaScannerConnection.scanFile(
                    it, paths, mime,
                    MediaScanClient(this)
                )
            }
        }
    }

    /**
     * Handles the URI returned by the gallery app; if the result carries no data URI nothing
     * happens and the sheet stays open.
     */
    private fun onPickResult(result: ActivityResult) {
        if (result.data?.data != null) {
            // Video or photo, following the current segment or fixed mode.
            val mediaType = if (isVideoSelected()) MediaType2.VIDEO.value else MediaType2.PHOTO.value
            // Google Photos and Ndrive URIs are copied into a local cache file, and the file URI
            // of that copy becomes the second URI. If the copy fails, nothing is delivered and the
            // sheet is not dismissed.
            if (MediaPathResolver.INSTANCE.isGooglePhotosUri(result.data?.data)
                || MediaPathResolver.INSTANCE.isNdriveUri(result.data?.data)) {
                val file = copyUriToFile(mediaType, result.data?.data!!)
                file?.let {
                    callback?.invoke(listOf(MediaData(-1L, null, null, result.data?.data!!, Uri.fromFile(it), "", mediaType, false, null)))
                    dismiss()
                }
                return
            }
            // Other URIs are resolved to a path by MediaPathResolver, which is then parsed back
            // into a Uri for MediaData.
            val referencePath = MediaPathResolver.INSTANCE.getPath(activity, result.data?.data!!)
            callback?.invoke(listOf(MediaData(-1L, null, null, result.data?.data!!, Uri.parse(referencePath), "", mediaType, false, null)))
            dismiss()
        }
    }

    /**
     * Creates an empty file in the public Pictures directory for the external camera app to write
     * into. On IOException it shows a toast and returns null, which makes launchCamera stop.
     */
    private fun createImageFile(): File? {
        var image: File? = null
        try {
            // Create an image file name
            val imageFileName = "JPEG_" + SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date()) + "_"
            val storageDir: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            if (!storageDir.exists()) {
                storageDir.mkdirs()
            }
            // createTempFile adds a unique number between the prefix and suffix, so the name is
            // JPEG_, a 14-digit timestamp, an underscore, that number and .jpg.
            image = File.createTempFile(
                imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir /* directory */
            )

            imageUri = Uri.fromFile(image)
        } catch (e: IOException) {
            e.printStackTrace()
            DialogHelper.instance.showToastMessage(requireActivity(), "Could not create imageFile for camera")
        }
        return image
    }

    /**
     * Only builds the path MOVIE_ plus a 14-digit timestamp plus .mp4 in the public Movies
     * directory; the file itself is left for the video camera to create.
     */
    private fun createVideoFile(): File {
        // Create a video file name
        val imageFileName = "MOVIE_" + SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        val storageDir: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }
        val image = File("$storageDir/$imageFileName.mp4")
        imageUri = Uri.fromFile(image)
        return image
    }

    /**
     * A fixed PHOTO or VIDEO mode decides by itself; in mixed mode the segments are image then
     * video, so index 0 means photo.
     */
    private fun isPhotoSelected(): Boolean {
        return when (options.mediaType) {
            MediaType2.VIDEO -> false
            MediaType2.PHOTO -> true
            else -> {
                binding.segments.selectedIndex == 0
            }
        }
    }

    /**
     * Mirror of isPhotoSelected, with segment index 1 meaning video in mixed mode.
     */
    private fun isVideoSelected(): Boolean {
        return when (options.mediaType) {
            MediaType2.VIDEO -> true
            MediaType2.PHOTO -> false
            else -> {
                binding.segments.selectedIndex == 1
            }
        }
    }

    private fun onCameraClick(@Suppress("UNUSED_PARAMETER") view: View) {
        requestCameraPermission(isPhotoSelected())
    }

    private fun onGalleryClick(@Suppress("UNUSED_PARAMETER") view: View) {
        openGallery()
    }

    /**
     * Receives each page from the ViewModel. Empty pages still update isLastPage but leave the
     * offset and the adapter alone.
     */
    private fun handleSelection(result: SelectionResult) {
        isLastPage = result.isLastPage
        if (result.items.isNotEmpty()) {
            selectedCount += result.count
            adapter.addItems(result.items)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Inflated in setupDialog; every view access in onCreateView depends on that having already
     * run.
     */
    lateinit var binding: SegmentedListBinding

    /**
     * Submit action for multi-select; only wired up when either pick limit is above 1.
     */
    private fun onSubmitClick(@Suppress("UNUSED_PARAMETER") view: View) {
        callback?.invoke(adapter.getSelectedItems())
        dismiss()
    }

    /**
     * For photos only CAMERA is needed, while video also needs RECORD_AUDIO. With everything
     * granted, the camera launches at once; otherwise permissions are requested and
     * onPermissionResult continues.
     */
    private fun requestCameraPermission(onlyPhoto: Boolean) {
        // Check if permission is already available.
        val hasCameraPermission =
            ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        // Short-circuit: when onlyPhoto is true the audio permission is never checked.
        if (hasCameraPermission && (onlyPhoto || ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED)
        ) {
            // Permissions are already granted, launch the camera
            launchCamera(onlyPhoto)
            return
        }
        // Provide an additional rationale to the user if the permission was not granted
        // and the user would benefit from additional context for the use of the permission.
        // For example if the user has previously denied the permission.
        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
            || !onlyPhoto && shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)
        ) {
            // The rationale dialog does not stop the flow: the permission request below is still
            // launched right away. Its OK button opens this app's system settings page.
            AlertDialog.Builder(requireActivity())
                .setMessage(PR.string.permission_camera_rationale)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            .setData(Uri.fromParts("package", requireActivity().packageName, null))
                    )
                }
                .setNegativeButton(android.R.string.cancel) { _, _ ->
                }
                .show()
        }

        // onPermissionResult infers photo or video from how many permissions were requested, so
        // these arrays must stay at one entry for photo and two for video.
        val permissions = if (onlyPhoto) arrayOf(Manifest.permission.CAMERA)
        else arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        permissionLauncher.launch(permissions)
    }

    /**
     * Example: {CAMERA=true} gives size 1 and launches a photo capture; {CAMERA=true,
     * RECORD_AUDIO=false} launches nothing; both true launches a video capture.
     */
    private fun onPermissionResult(result: Map<String, Boolean>) {
        var cameraGranted = false
        var audioGranted = false
        for (entry in result.entries) {
            if (entry.value) {
                if (entry.key == Manifest.permission.CAMERA) {
                    cameraGranted = true
                } else if (entry.key == Manifest.permission.RECORD_AUDIO) {
                    audioGranted = true
                }
            }
        }
        // result.size == 1 means only CAMERA was requested, which happens only for photo capture.
        if (cameraGranted && (result.size == 1 || audioGranted)) {
            // Camera (and audio, if it was requested) granted, launch the camera
            launchCamera(result.size == 1)
        }
    }

    /**
     * shouldClear resets the offset, the last-page flag and the adapter for a fresh list; false
     * appends the next page after the current offset.
     */
    private fun retrieveMedia(type: MediaType2, shouldClear: Boolean = true) {
        // Calls made during a running load are dropped, not queued, so scroll events cannot start
        // overlapping page requests.
        if (retrieveJob?.isActive == true) return
        // Each load gets its own scope on the IO dispatcher; results come back through
        // viewModel.state rather than from this job.
        retrieveJob = CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
            if (shouldClear) {
                isLastPage = false
                selectedCount = 0
                adapter.clearItems()
            }
            adapter.setImageLimit(options.pickImageLimitCount)
            adapter.setVideoLimit(options.pickVideoLimitCount)
            // Requests 100 items starting at selectedCount.
            viewModel.loadMedia(requireActivity(), type, selectedCount, 100)
        }
    }

    /**
     * Copies the content at uri into the cache file for the given type, deleting any earlier copy
     * first. Returns null if the file cannot be created or the copy throws IOException.
     */
    private fun copyUriToFile(type: Int, uri: Uri): File? {
        val file = if (type == MediaType2.PHOTO.value) createTempFile() else createTempFile("video.mp4")
        if (file.exists()) {
            file.delete()
        }
        try {
            file.createNewFile()
        } catch (e: IOException) {
            Logger.d(e)
            return null
        }
        val inputStream: InputStream = requireActivity().contentResolver.openInputStream(uri)
                ?: return file

        try {
            inputStream.use {
                val outputStream: OutputStream = FileOutputStream(file)
                outputStream.use {
                    // Streams in 1024-byte chunks until read returns -1; use closes both streams
                    // even when a write throws.
                    val buffer = ByteArray(1024)
                    var length: Int
                    while (inputStream.read(buffer).also { length = it } != -1) {
                        outputStream.write(buffer, 0, length)
                    }
                }
            }
        } catch (e: IOException) {
            Logger.d(e)
            return null
        }
        return file
    }

    /**
     * Photos go to the system image-capture intent with a FileProvider URI as EXTRA_OUTPUT; videos
     * go to ActVideoCamera with an absolute path in the output extra.
     */
    private fun launchCamera(takePhoto: Boolean) {
        val intent: Intent = if (takePhoto) {
            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        } else {
            Intent(activity, ActVideoCamera::class.java)
        }
        val imageFile: File? = if (takePhoto) {
            createImageFile()
        } else {
            createVideoFile()
        }
        if (takePhoto) {
            if (imageFile == null) return
            // The authority is the application package name plus .provider. This local content URI
            // shadows the imageUri field, which still holds the plain file URI.
            val imageUri: Uri = FileProvider.getUriForFile(
                requireActivity(),
                requireActivity().applicationContext.packageName.toString() + ".provider", imageFile
            )
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            // Each activity that can handle the capture intent gets read and write access to the
            // URI, so whichever camera app the user picks can write the photo.
            val resInfoList: List<ResolveInfo> = requireActivity().packageManager
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                requireActivity().grantUriPermission(
                    packageName,
                    imageUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
        } else {
            // The video path is passed as a plain string extra.
            imageFile?.absolutePath?.let {
                intent.putExtra(
                    "output", it
                )
            }
        }
        // Stops with a toast if no activity can handle the intent; cameraFile is assigned only
        // after this check, so a stale file is never scanned for a launch that did not happen.
        if (intent.resolveActivity(requireActivity().packageManager) == null) {
            DialogHelper.instance.showToastMessage(
                requireActivity(),
                "This Application do not have Camera Application"
            )
            return
        }
        cameraFile = imageFile
        cameraLauncher.launch(intent)
    }

    /**
     * Gives the fragment an empty Bundle if it has none, so init can always write into it.
     */
    fun ensureArguments(): Bundle {
        arguments = arguments ?: Bundle()
        return arguments as Bundle
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Arguments override the constructor options, and the current values serve as defaults
        // when a key is missing.
        options.pickImageLimitCount = requireArguments().getInt("pickImageLimitCount", options.pickImageLimitCount)
        options.pickVideoLimitCount = requireArguments().getInt("pickVideoLimitCount", options.pickVideoLimitCount)
        options.spanCount = requireArguments().getInt("spanCount", options.spanCount)
        options.mediaType = MediaType2.fromValue(requireArguments().getInt("mode", options.mediaType.value))
        options.pickType = requireArguments().getInt("pickType", options.pickType)

        binding.divider.background =
            DrawableBuilder()
                .setSolidColor(Color.parseColor("#E0E0E0"))
                .setCornerRadii(dpToPx(3f).toFloat(), dpToPx(3f).toFloat(), dpToPx(3f).toFloat(), dpToPx(3f).toFloat())
                .build()

        binding.buttonBar.background =
            DrawableBuilder()
                .setSolidColor(Color.WHITE)
                .setCornerRadii(dpToPx(15f).toFloat(), dpToPx(15f).toFloat(), 0f, 0f)
                .build()

        when(options.mediaType) {
            MediaType2.PHOTO -> {
                binding.segments.addItem(resources.getString(PR.string.picker_image))
            }
            MediaType2.VIDEO -> {
                binding.segments.addItem(resources.getString(PR.string.picker_video))
            }
            else -> {
                binding.segments.addItem(resources.getString(PR.string.picker_image))
                binding.segments.addItem(resources.getString(PR.string.picker_video))
            }
        }

        // The first segment starts selected in every mode, which matches the initial load below.
        binding.segments.setSelected(0)

        // The list reloads only when the tapped position differs from selectedIndex. Position 1
        // loads videos; any other position loads photos.
        binding.segments.setOnSelectedItemListener(object : SegmentedView.OnSelectedItemListener {
            override fun onSelected(
                segmentedView: SegmentedView?,
                selectedView: View?, position: Int
            ) {
                if(binding.segments.selectedIndex != position) {
                    val mediaType = if (position == 1) MediaType2.VIDEO else MediaType2.PHOTO
                    retrieveMedia(mediaType, true)
                }
            }
        })

        // pickType 1 hides the camera button.
        if (options.pickType != 1) {
            showWithFade(binding.leftIcon)
            binding.leftIcon.setOnClickListener(::onCameraClick)
        } else {
            hideView(binding.leftIcon)
        }

        // pickType 2 hides the gallery button.
        if (options.pickType != 2) {
            showWithFade(binding.rightIcon)
            binding.rightIcon.setOnClickListener(::onGalleryClick)

        } else {
            hideView(binding.rightIcon)
        }

        binding.recyclerView.adapter = adapter
        // The grid uses 3 columns, matching the span passed to GridSpacingDecoration below, not
        // options.spanCount.
        binding.recyclerView.layoutManager = RVGridManager(context, 3)
        binding.recyclerView.setHasFixedSize(true)
        // Every scroll state change asks for the next page until isLastPage is set; the active-job
        // check in retrieveMedia drops requests while a load is running.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (isLastPage) return

                val type = if (isVideoSelected()) MediaType2.VIDEO else MediaType2.PHOTO

                retrieveMedia(type, false)
            }
        })
        binding.recyclerView.addItemDecoration(
            GridSpacingDecoration(3, dpToPx(1f), false)
        )

        // Observed with the fragment as lifecycle owner, so pages are delivered only while the
        // fragment is active.
        viewModel.state.observe(this) { result ->
            handleSelection(result)
        }

        // item is cast to MediaData without a check, so the adapter must only pass MediaData
        // items.
        adapter.setListener(object : ItemActionListener {
            override fun onItemAction(view: View, position: Int, item: Any?) {
                val mediaItem = item as MediaData
                // When both limits are at most 1, a tap selects and returns one item at once, with
                // realPath filled in when MediaPathResolver finds a path.
                if(options.pickImageLimitCount <=1 && options.pickVideoLimitCount <= 1) {
                    val realPath = MediaPathResolver.INSTANCE.getPath(activity, mediaItem.contentUrl)
                    realPath?.let { uriString ->
                        mediaItem.realPath = Uri.parse(uriString)
                    }
                    callback?.invoke(listOf(mediaItem))
                    dismiss()
                } else {
                    // In multi-select, titleText acts as the submit button and is shown only while
                    // at least one item is selected.
                    if(adapter.getSelectedItems().size > 0) showWithFade(binding.titleText, true) else hideView(binding.titleText, true)
                }
            }
        })

        if(options.pickImageLimitCount > 1 || options.pickVideoLimitCount > 1) {
            binding.titleText.setOnClickListener(::onSubmitClick)
        }
        // The initial load uses videos only in fixed VIDEO mode; mixed mode starts on photos,
        // matching segment 0.
        retrieveMedia(if (options.mediaType == MediaType2.VIDEO) MediaType2.VIDEO else MediaType2.PHOTO, true)
        // The content was already set on the dialog in setupDialog, so the superclass result is
        // returned unchanged.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.state.removeObservers(requireActivity())
    }

    /**
     * Opens gallery for photo or video selection.
     */
    open fun openGallery() {
        val intent = if (isPhotoSelected()) {
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
                type = "image/*"
            }
        } else {
            Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
        }

        // Without an activity that handles the pick intent, a toast is shown and nothing launches.
        if (intent.resolveActivity(requireActivity().packageManager) == null) {
            Toast.makeText(
                requireActivity(),
                "This Application do not have Gallery Application",
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        galleryLauncher.launch(intent)
    }

    /**
     * Inflates binding and sets it as the dialog content before onCreateView runs. The parent
     * container is made transparent so the rounded corners of the button bar show through.
     */
    override fun setupDialog(dialog: Dialog, style: Int) {
        binding = SegmentedListBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)
        (binding.root.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Receives the scanner callback for a file captured by the camera; onMediaScannerConnected has
     * nothing to do.
     */
    private class MediaScanClient(private val sheet: ImagePickerSheet) : MediaScannerConnection.MediaScannerConnectionClient {

        override fun onMediaScannerConnected() {}

        /**
         * The scan completes off the main thread, so delivery and dismiss are posted to the UI
         * thread. Nothing happens if the sheet is no longer attached to an activity.
         */
        override fun onScanCompleted(path: String, uri: Uri) {
            sheet.activity?.runOnUiThread {
                // Here the type comes from the literals 3 and 1 based on the current segment, not
                // from MediaType2 values.
                val mediaType = if (sheet.isVideoSelected()) 3 else 1
                sheet.callback?.invoke(listOf(MediaData(-1L, null, null, uri, Uri.fromFile(File(path)), "", mediaType, true, null)))

                sheet.dismiss()
            }
        }
    }
}
