/*
 * Models one media attachment (image, video, audio or emoticon) from the moment it is picked or
 * parsed until it is sent. Companion factories build instances from picked media, content URIs,
 * saved JSON or a post's server JSON. The instance methods then shrink images, decide whether a
 * video still needs transcoding, transcode it, and turn the state into JSON or multipart bodies.
 * The mutable fields uri, width, height, encoded and thumbPath carry state between these steps:
 * compressImage and prepareVideo replace uri with a new file, so toMultipartPart or upload called
 * afterwards send that file. Video thumbnails are written by Glide after the factory has returned,
 * so width and height can change after construction.
 */
package app.support

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.exifinterface.media.ExifInterface
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import app.api.ProgressFileRequestBody
import app.api.UploadListener
import app.gallery.media.MediaData
import app.gallery.media.MediaPathResolver
import app.layout.AppUtils
import app.layout.ImageUtils
import app.layout.JsonBuilder
import app.layout.JsonUtils
import app.ui.recycler.BaseActivity
import app.ui.recycler.ViewUtils
import com.google.gson.JsonObject
import com.bratalia.pocketdols.AppConfig
import com.bratalia.pocketdols.CApp
import com.bratalia.pocketdols.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap
import log.Logger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class Attachment {

    /**
     * Compared case-insensitively by isType; the factories set "image", "video", "audio" or
     * "emoticon", and fromJson sets "" when the key is missing.
     */
    var type: String?
    var uri: Uri? = null
    /** 업로드 와 사용자가 확인이 가능한 url이 다를 경우 thumbPath로 명시하여 작업  */
    var thumbPath: String? = null
    var width = 0
    var height = 0
    /**
     * True means the file can be sent as it is; prepareVideo skips transcoding when it is set, and
     * server attachments are always marked true.
     */
    var encoded = false // 인코딩된 적 있음
    @get:JvmName("isUpload")
    var upload = false // 업로드할 첨부

    /**
     * Holds the wrapped emoticon JSON or the server attachment object; attachNo reads "no" from
     * it.
     */
    var json: JsonObject? = null

    // mp3 재생 시간(ms), 업로드 시 초 단위로 전송
    var mp3Duration = 0

    /**
     * Sets only the type, with no uri and zero size, so the caller fills the rest (fromJson,
     * fromAttachJson, fromEmoticonJson); upload starts true and fromAttachJson turns it off.
     */
    constructor(type: String) {
        upload = true
        this.type = type
    }

    /**
     * thumbPath names a ".jpg" file in AppConfig's temp dir derived from the file name; nothing is
     * written there until a Glide listener saves a frame into it.
     */
    constructor(file: File, type: String = "video") {
        uri = Uri.fromFile(file)
        upload = true

        thumbPath = createCacheFile(ViewUtils.getFileName(file.name, false)).path
        this.type = type
    }

    /**
     * Image size is read from the uri's path at once, so a URI with no path keeps a 0x0 size;
     * video gets a thumbnail path instead, and any other type gets neither.
     */
    constructor(u: Uri, mediaType: String = "image") {
        upload = true
        this.uri = u
        this.type = mediaType
        if (mediaType == "image") {
            val path = u.path
            if (path != null) {
                setPointSize(ImageUtils.instance.getImageSize(File(path)))
            }
        } else if (this.type == "video") {
            thumbPath = createCacheFile(ViewUtils.getFileName(uri.toString(), false)).path
        }
    }

    /**
     * A null point leaves the current size unchanged.
     */
    fun setPointSize(point: Point?) {
        if (point != null) {
            width = point.x
            height = point.y
        }
    }

    /**
     * Uses the same keys fromJson reads back; uri, thumbPath and type are left out when null, and
     * the json field is never written.
     */
    fun toJsonObject(): JsonObject {
        val jo = JsonBuilder(null)
            .addNumber("width", width)
            .addNumber("height", height)
            .addBoolean("isEncoded", encoded)
            .addBoolean("isUpload", upload)
            .addNumber("mp3Duration", mp3Duration)
            .json
        if (uri != null) jo.addProperty("url", uri.toString())
        if (thumbPath != null) jo.addProperty("thumbPath", thumbPath)
        if (type != null) jo.addProperty("type", type)
        return jo
    }

    /**
     * Mutates and returns the same map. Image and video send their size as text parts, and audio
     * sends whole seconds truncated, e.g. 95500 ms becomes "95"; other types add nothing.
     */
    fun toFormParts(map: HashMap<String, RequestBody>): HashMap<String, RequestBody> {
        if (isType("image") || isType("video")) {
            map["width"] = width.toString().toRequestBody("text/plain".toMediaType())
            map["height"] = height.toString().toRequestBody("text/plain".toMediaType())
        } else if (isType("audio")) {
            map["duration"] = (mp3Duration / 1000).toString().toRequestBody("text/plain".toMediaType())
        }
        return map
    }

    /**
     * Returns null when there is no uri, when the MIME type is not one findAllowedMimeType
     * accepts, or when the uri can't be resolved to a file path; unlike the companion overload it
     * reports no progress.
     */
    fun toMultipartPart(name: String, resolver: ContentResolver): MultipartBody.Part? {
        if (uri == null) return null
        var part: MultipartBody.Part? = null
        val contentType = BaseActivity.findAllowedMimeType(AppUtils.getMimeType(CApp.getContext(), uri.toString()))
        if (contentType == null || contentType.isEmpty()) return null
        val file = AppUtils.getRealPathFromUri(resolver, uri!!)?.let { File(it) }
        if (file != null) {
            val mediaPart = file.asRequestBody(contentType.toMediaType())
            part = MultipartBody.Part.createFormData(name, file.name, mediaPart)
        }
        return part
    }

    /**
     * Kotlin's nullable equals treats two nulls as equal, so isType(null) is true for an
     * attachment whose type is null.
     */
    fun isType(type: String?): Boolean {
        return this.type.equals(type, ignoreCase = true)
    }

    /**
     * Runs synchronously and invokes callback on each of its returns; after a rewrite, uri points
     * at the new JPEG.
     */
    fun compressImage(
        ctx: Context,
        maxSize: Int,
        callback: (() -> Unit)? = null
    ) {
        if (uri == null) {
            callback?.invoke()
            return
        }

        // 원본의 EXIF 정보를 기록
        ImageUtils.instance.logExifInfo(uri!!, "start")

        // 작은 크기에 사진이면 압축할 필요가 없습니다
        val tmp = createCacheFile(ViewUtils.getFileName(uri!!.path!!, false))
        try {
            val exif = ExifInterface(uri!!.path!!)
            // A missing orientation tag is treated as 1, the upright default.
            val exIfOrientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION)?.toInt() ?: 1
            // 회전 정보가 기본값(1)이고 maxSize 이하이면 압축할 필요가 없다.
            if (exIfOrientation == 1) {
                // A rotated photo is re-encoded even when it is small, so that rotateBitmapByExif
                // bakes the rotation into the pixels.
                if (width <= maxSize && height <= maxSize) {
                    callback?.invoke()
                    return
                }
            }

            // When decoding yields null, uri and size stay as they were and the callback still
            // runs.
            var bitmap = ImageUtils.instance.decodeSampledBitmap(ctx, uri!!, maxSize)
            if (bitmap != null) {
                // EXIF 정보를 기반으로 회전한다.
                bitmap = ImageUtils.instance.rotateBitmapByExif(uri!!, bitmap)
                FileOutputStream(tmp).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
                }
                // Size is taken from the final bitmap, so it reflects the rotation and any
                // downsampling.
                uri = Uri.fromFile(tmp)
                width = bitmap.width
                height = bitmap.height

                // 압축후의 EXIF 정보를 기록
                ImageUtils.instance.logExifInfo(uri!!, "end")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        callback?.invoke()
    }

    /**
     * Sets encoded true when a video can skip transcoding: the file must be under 52428800 bytes,
     * at most 1280 on both sides and at most 35000 ms long. For example, 720x1280 lasting 30 s
     * passes, while 1080x1920 fails because 1920 > 1280.
     */
    fun detectEncoding(isForceEncoded: Boolean) {
        if (isForceEncoded) {
            encoded = true
            return
        }

        val path = if (uri != null) uri!!.path else null
        val file = if (uri != null && path != null) File(path) else null
        // 이미지나 작은 크기에 동영상이면 굳이 인코딩 할 필요가 없음
        if (file != null && file.length() < 52428800L) {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(file.path)

            val w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            val h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            val d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // Released before parsing; the metadata is already held as strings.
            retriever.release()

            try {
                // Missing metadata comes back null, and toString gives "null", so toInt throws;
                // that is logged and the method falls through to encoded = false.
                val iWidth = w.toString().toInt()
                val iHeight = h.toString().toInt()
                val iDuration = d.toString().toInt()
                if (((iWidth <= 1280 && iHeight <= 1280)
                            || (iHeight <= 1280 && iWidth <= 1280))
                    && iDuration <= 35000
                ) {
                    encoded = true
                    return
                }
            } catch (e: Exception) {
                Logger.d(e)
            }
        }
        // Reached for missing or large files and for videos over the limits.
        encoded = false
    }

    override fun toString(): String {
        return "AttachInfo type:$type, width:$width, height:$height, isEncoded:$encoded, isUpload:$upload\nurl:$uri\nthumbPath=$thumbPath\nmJsonObj:$json"
    }

    /**
     * Called from the Glide listeners once the real frame size is known.
     */
    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    // The Compose writer's (ActFeedWriteJC) view of an attachment: where it came from ("picker", or "feed" for the post's
    // own), its place in the list, and whether the server already has it.
    var status = common.MediaStatus.NEW
    /**
     * Set to "feed" only by parseList; hasSource and routeId read it.
     */
    private var source = "picker"
    private var listIndex = 0

    /** The server's number of an attachment of the post being edited ("no"), "" for a picked one. */
    val attachNo: String get() = JsonUtils.getString(json, "no", "")

    /** The viewer route's id of this attachment. */
    val routeId: String get() = "$source-${System.identityHashCode(this)}"

    /**
     * Same case-insensitive comparison as isType.
     */
    fun isMediaType(type: String) = isType(type)

    /**
     * Exact, case-sensitive comparison against "picker" or "feed".
     */
    fun hasSource(source: String) = this.source == source

    fun setIndex(index: Int) {
        listIndex = index
    }

    /**
     * Readies a video for upload as ActFeedWrite does (transcoded to 720x1280 at 3000000 unless already encoded):
     * [onProgress] gets START, the percentages, then SUCCESS (the encoded file replaces the uri) or FAILED.
     */
    fun prepareVideo(act: BaseActivity, onProgress: (Int) -> Unit) {
        // An already-encoded video reports SUCCESS alone, with no START.
        if (encoded) {
            onProgress(common.ProgressState.SUCCESS.code)
            return
        }
        val out = app.video.VideoEncoder.getOutputPath(act)
        // State codes and percentages share the one Int callback, so a caller can tell them apart
        // only by the ProgressState code values; a fraction of 0.42 is reported as 42.
        app.video.VideoEncoder.encode(uri?.path, out, 720, 1280, 3000000, 0L, 0L,
            { onProgress(common.ProgressState.START.code) },
            { _, _, ok ->
                if (ok) {
                    // On failure uri and encoded are left unchanged, so prepareVideo can be called
                    // again on the original file.
                    uri = Uri.fromFile(File(out))
                    encoded = true
                }
                onProgress(if (ok) common.ProgressState.SUCCESS.code else common.ProgressState.FAILED.code)
            },
            { p -> onProgress((p * 100).toInt()) })
    }

    companion object {
        /** A picked medium as an attachment (fromMedia), handed to [callback] (null for a kind it does not take). */
        fun fromPicked(ctx: Context, media: MediaData, callback: (Attachment?) -> Unit) {
            // The callback runs synchronously, before fromPicked returns.
            callback(fromMedia(ctx, media))
        }

        /** The attachment of a post being edited (fromAttachJson), marked as the post's own; null when it has none. */
        fun parseList(feed: JsonObject): List<Attachment>? {
            // The feed object itself is read for attach_type and the attach fields, so the list
            // holds at most one attachment.
            val ai = fromAttachJson(feed) ?: return null
            // Marks the attachment as the post's own for hasSource and routeId.
            ai.source = "feed"
            return listOf(ai)
        }

        /**
         * The Compose writer's attachments as the post's parts (feed_add / feed_update take one: "img", its "thumb",
         * width and height): [onProgress] gets START and then the percentage as the request sends the file; [onDone]
         * gets false when the first attachment's file can't be sent (a type the server does not take).
         */
        fun upload(ctx: Context, kind: String, list: List<Attachment>, onProgress: (Int) -> Unit,
                   onDone: (Boolean, HashMap<String, RequestBody>) -> Unit) {
            // Only the first attachment of the list is sent; the rest are ignored.
            val map = HashMap<String, RequestBody>()
            val first = list.firstOrNull()
            val uri = first?.uri
            val file = uri?.let { AppUtils.getRealPathFromUri(ctx.contentResolver, it) }?.let { File(it) }
            val type = BaseActivity.findAllowedMimeType(AppUtils.getMimeType(CApp.getContext(), uri.toString()))
            // An empty list reports true with an empty map, so a post without media can still go
            // ahead; an unresolved file or a disallowed MIME type reports false.
            if (first == null || file == null || type.isNullOrEmpty()) {
                onDone(first == null, map)
                return
            }
            onProgress(common.ProgressState.START.code)
            // a PartMap value is sent as a file when its name carries the file name
            map["img\"; filename=\"${file.name}"] = ProgressFileRequestBody(file, type, object : UploadListener {
                override fun onStart() {}
                override fun onProgress(progress: Int) = onProgress(progress)
                override fun onFinish(e: Exception?) {}
            })
            // A thumbnail is attached only if the file exists; a video's frame may not have been
            // written yet if Glide is still working.
            val thumb = first.thumbPath?.let { File(it) }
            if (thumb != null && thumb.exists()) map["thumb\"; filename=\"${thumb.name}"] = thumb.asRequestBody("image/jpeg".toMediaType())
            // Adds width and height, or the duration, for the first attachment.
            first.toFormParts(map)
            // onDone is called synchronously with the map; progress callbacks arrive later, as the
            // request writes the file.
            onDone(true, map)
        }

        const val MAX_COUNT = 8

        /**
         * Appends ".jpg", strips spaces and then adds the prefix, e.g. "my clip" with prefix "t"
         * gives "t_myclip.jpg". The same name always maps to the same file, so a later call
         * overwrites it.
         */
        fun createCacheFile(name: String, prefix: String? = null): File {
            var name1 = (name + ".jpg").replace(" ", "")
            if (prefix != null) name1 = prefix + "_" + name1

            return File(AppConfig.getTempDir(), name1)
        }

        /**
         * Only jpg/jpeg files above 4000x4000 pixels in total are rescaled. For example, 4032x3024
         * = 12192768 stays as it is, while 6000x4000 = 24000000 goes through saveScaledBitmap. On
         * IOException the original uri is returned.
         */
        fun compressIfLarge(
            ctx: Context,
            uri: Uri
        ): Uri {
            var part = uri
            val path = part.path
            val ext = if (path != null) ViewUtils.getExtension(path) else null
            if (ext == "jpg" || ext == "jpeg") {
                val out = createCacheFile(ViewUtils.getFileName(part.path!!, false))
                try {
                    val exif = ExifInterface(part.path!!)
                    val hExif = exif.getAttribute("ImageWidth")!!.toInt()
                    val vExif = exif.getAttribute("ImageLength")!!.toInt()
                    val nExif = hExif * vExif

                    // 4000x4000 픽셀을 넘는 이미지는 4000 크기로 줄인다
                    val size4000 = 4000 * 4000
                    if (nExif > size4000) {
                        // Read before scaling so the copy can keep the original orientation tag.
                        val orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION)

                        ImageUtils.instance.saveScaledBitmap(ctx, part, out, 4000)

                        // 원본에서 읽은 orientation 정보를 쓰기
                        val outEx = ExifInterface(out.path)
                        outEx.setAttribute(ExifInterface.TAG_ORIENTATION, orientation)
                        outEx.saveAttributes() // 변경된 데이터를 저장

                        part = Uri.fromFile(out)
                    }
                } catch (e: IOException) {
                    Logger.d(e)
                }
            }
            return part
        }

        /**
         * frame(100) asks Glide for the video frame at 100 microseconds, and caching is turned off
         * so a fresh frame is decoded. On success the size is updated, the view is shown through
         * launchIo, and the frame is saved as a JPEG at quality 80 into thumbPath.
         */
        fun loadThumbnail(
            ctx: Context,
            view: ImageView?,
            attachInfo: Attachment
        ) {

            val opt = RequestOptions().frame(100).override(attachInfo.width, attachInfo.height)

            Glide.with(ctx)
                .asBitmap()
                .load(attachInfo.uri)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(opt)
                .listener(object : RequestListener<Bitmap> {
                    // Returning true consumes the failure, so no thumbnail file is written and the
                    // size is left unchanged.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                        return true
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        attachInfo.setSize(resource.width, resource.height)
                        // 필요한 Height 를 얻었으니 썸네일을 업데이트 시켜주고
                        if (view != null) {
                            ViewUtils.launchIo { _, _ ->
                                view.visibility = View.VISIBLE
                                view.setImageBitmap(resource)
                            }
                        }
                        try {
                            FileOutputStream(attachInfo.thumbPath).use { out ->
                                resource.compress(Bitmap.CompressFormat.JPEG, 80, out)
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        // Returning false lets the submitted target receive the bitmap as well.
                        return false
                    }

                }).submit() // 바로 실행
        }

        /**
         * Radius and stroke are given in dp and converted to pixels; the drawable is returned
         * already spinning in colorPrimary.
         */
        fun createLoadingDrawable(ctx: Context, radius: Float, strokeWidth: Float): Drawable? {
            val cpd = CircularProgressDrawable(ctx)
            cpd.setColorSchemeColors(ctx.resources.getColor(R.color.colorPrimary, null))
            cpd.centerRadius = ViewUtils.dpToPx(radius).toFloat()
            cpd.strokeWidth = ViewUtils.dpToPx(strokeWidth).toFloat()
            cpd.start()
            return cpd
        }

        /**
         * Like the instance overload, but the body reports upload progress; a null listener throws
         * once the uri, file and MIME type have all passed the checks.
         */
        fun toMultipartPart(
            uri: Uri?,
            name: String,
            resolver: ContentResolver,
            listener: UploadListener?
        ): MultipartBody.Part? {
            var part: MultipartBody.Part? = null
            if (uri == null) return null

            val file = AppUtils.getRealPathFromUri(resolver, uri)?.let { File(it) }
            val contentType =
                BaseActivity.findAllowedMimeType(AppUtils.getMimeType(CApp.getContext(), uri.toString()))
            if (contentType != null && contentType.isNotEmpty() && file != null) {
                val mediaPart = ProgressFileRequestBody(
                    file,
                    contentType,
                    listener!!
                )
                part = MultipartBody.Part.createFormData(name, file.name, mediaPart)
            }
            return part
        }

        /**
         * Always labels the part image/jpeg; returns null for a null or empty path or for a
         * missing file.
         */
        fun toImagePart(path: String?, name: String): MultipartBody.Part? {
            if (path != null && !path.isEmpty()) {
                val file = File(path)
                if (file.exists()) {
                    val mediaPart = file.asRequestBody("image/jpeg".toMediaType())
                    return MultipartBody.Part.createFormData(name, file.name, mediaPart)
                }
            }
            return null
        }

        /**
         * An ".mp4" file, matched in any case, becomes a video whose encoding need is checked and
         * whose thumbnail is saved asynchronously. Anything else becomes an image built from the
         * original uri rather than the resolved file. Returns null when the uri is null or can't
         * be resolved.
         */
        fun fromUri(
            ctx: Context,
            view: ImageView?,
            uri: Uri?,
            isForceEncoded: Boolean = false
        ): Attachment? {
            if (uri == null) return null
            val file = AppUtils.getRealPathFromUri(ctx.contentResolver, uri)?.let { File(it) } ?: return null
            val ext = ViewUtils.getExtension(file.absolutePath)
            if ("mp4".equals(ext, ignoreCase = true)) {
                val ai = Attachment(file)
                ai.detectEncoding(isForceEncoded)
                // The size here is still the constructor's 0x0, because the file constructor does
                // not read dimensions.
                val opt = RequestOptions().frame(100).override(ai.width, ai.height)

                Glide.with(ctx)
                    .asBitmap()
                    .load(ai.uri)
                    .apply(opt)
                    .listener(object : RequestListener<Bitmap> {

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>,
                            isFirstResource: Boolean
                        ): Boolean {
                            return true
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            model: Any,
                            target: Target<Bitmap>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            ai.setSize(resource.width, resource.height)
                            // 필요한 Height 를 얻었으니 섬네일을 업데이트 시켜주고
                            if (view != null) {
                                view.visibility = View.VISIBLE
                                // Unlike loadThumbnail, the view is updated directly inside the
                                // listener, and Glide's caches stay enabled.
                                view.setImageBitmap(resource)
                            }
                            try {
                                FileOutputStream(ai.thumbPath).use { out ->
                                    resource.compress(Bitmap.CompressFormat.JPEG, 80, out)
                                }
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            return false
                        }
                    }).submit()
                // Returned before the frame has been saved, so width, height and the thumbnail
                // file arrive later.
                return ai
            } else {
                return Attachment(uri)
            }
        }

        private fun fromParsedUri(ctx: Context, uri: Uri?): Attachment? {
            // Resolves a content URI to a file path string, which then becomes an image
            // attachment.
            val parsedUri = MediaPathResolver.INSTANCE.getPath(ctx, uri)
            val realPath = parsedUri?.let { Uri.parse(it) }
            return if (realPath != null) {
                Attachment(realPath)
            } else null
        }

        private fun fromVideoMedia(ctx: Context, media: MediaData): Attachment? {
            // Stores the resolved path back on the media object, so later calls skip the lookup.
            if (media.realPath == null) {
                val realPath = MediaPathResolver.INSTANCE.getPath(ctx, media.contentUrl)
                media.realPath = realPath?.let { Uri.parse(it) }
            }

            if (media.realPath != null) {
                return Attachment(media.realPath!!, "video")
            }
            return null
        }

        /**
         * Images use the cached realPath when present; videos also start a thumbnail save with no
         * view; any other mediaType gives null.
         */
        fun fromMedia(ctx: Context, mediaData: MediaData): Attachment? {
            // 1: 이미지, 3: 동영상
            if (mediaData.mediaType == 1) {
                return if (mediaData.realPath != null) {
                    val uri = mediaData.realPath
                    Attachment(uri!!)
                } else {
                    fromParsedUri(ctx, mediaData.contentUrl)
                }
            } else if (mediaData.mediaType == 3) {
                val ai = fromVideoMedia(ctx, mediaData)
                if (ai != null) {
                    loadThumbnail(ctx, null, ai)
                }
                return ai
            }
            return null
        }

        /**
         * Reads the keys toJsonObject writes, with zero, false or "" for missing ones; a missing
         * thumbPath becomes "" rather than null.
         */
        fun fromJson(obj: JsonObject): Attachment {
            val ai = Attachment(JsonUtils.getString(obj, "type", ""))
            ai.width = JsonUtils.getInt(obj, "width", 0)
            ai.height = JsonUtils.getInt(obj, "height", 0)
            ai.encoded = JsonUtils.getBoolean(obj, "isEncoded", false)
            ai.upload = JsonUtils.getBoolean(obj, "isUpload", false) // 로컬저장용 일 때는 업로드를 할 필요가 없다.
            ai.mp3Duration = JsonUtils.getInt(obj, "mp3Duration", 0)

            val url = JsonUtils.getString(obj, "url", "")
            if (url.isNotEmpty()) {
                ai.uri = Uri.parse(url)
            }

            ai.thumbPath = JsonUtils.getString(obj, "thumbPath", "")

            return ai
        }

        /** 이모티콘에 대한 json을 넘겨주기 위한 이모티콘 용 attachmentInfo 생성 */
        fun fromEmoticonJson(jo: JsonObject?): Attachment {
            val ai = Attachment("emoticon")
            ai.json = jo // 이모티콘의 경우 해당 json을 랩핑하는 것으로 처리 
            return ai 
        }

        /**
         * Reads a server attachment, which is already uploaded (upload false) and marked encoded.
         * The type is rewritten to its lowercase literal, e.g. "IMAGE" becomes "image", and an
         * unknown or missing attach_type gives null.
         */
        fun fromAttachJson(attach: JsonObject?): Attachment? {
            val type = JsonUtils.getString(attach, "attach_type", "")
            val ai = Attachment(type)
            ai.upload = false
            if ("image".equals(ai.type, true)) {
                ai.uri = Uri.parse(JsonUtils.getString(attach, "attach", ""))
                ai.thumbPath = JsonUtils.getString(attach, "attach_thumb", "")
                ai.width = JsonUtils.getInt(attach, "attach_width", 0)
                ai.height = JsonUtils.getInt(attach, "attach_height", 0)
                ai.encoded = true

                ai.type = "image"

                // An image without attach_thumb uses its full attach URL as the thumbnail.
                if (TextUtils.isEmpty(ai.thumbPath)) ai.thumbPath = JsonUtils.getString(attach, "attach", "")

                return ai
            } else if ("video".equals(ai.type, true)) {
                ai.uri = Uri.parse(JsonUtils.getString(attach, "attach_video", ""))
                ai.thumbPath = JsonUtils.getString(attach, "attach_thumb", "")
                ai.width = JsonUtils.getInt(attach, "attach_width", 0)
                ai.height = JsonUtils.getInt(attach, "attach_height", 0)
                ai.type = "video"
                ai.encoded = true

                return ai
            } else if ("emoticon".equals(ai.type, true)) {
                // Emoticons take no thumbnail, so thumbPath stays null.
                ai.uri = Uri.parse(JsonUtils.getString(attach, "attach", ""))
                ai.width = JsonUtils.getInt(attach, "attach_width", 0)
                ai.height = JsonUtils.getInt(attach, "attach_height", 0)
                ai.type = "emoticon"
                ai.encoded = true

                return ai
            }
            return null
        }

        /**
         * Only an extension equal to "mp3" is accepted. The duration is stored in milliseconds and
         * later sent in seconds by toFormParts, and encoding is forced on, so the file goes up as
         * it is.
         */
        fun fromMp3File(file: File?, duration: Int): Attachment? {
            if (file != null && "mp3" == ViewUtils.getExtension(file.path)) {
                val ai = Attachment(file, "audio")
                ai.mp3Duration = duration
                ai.detectEncoding(true)
                return ai
            }
            return null
        }
    }
}
