package app.layout

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileOutputStream

/** Device, keyboard, drawable and file helpers the screens share. */
object AppUtils {

    /** Empties the app's cache folder. */
    @JvmStatic
    fun clearCache(context: Context) {
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    /** The size of the activity's window in pixels. */
    @JvmStatic
    fun getScreenSize(act: Activity): Point {
        val size = Point()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bounds = act.windowManager.currentWindowMetrics.bounds
            size.set(bounds.width(), bounds.height())
        } else {
            @Suppress("DEPRECATION")
            act.windowManager.defaultDisplay.getSize(size)
        }
        return size
    }

    @JvmStatic
    fun hideKeyboard(act: Activity?) {
        if (act == null) return
        val view = act.currentFocus ?: act.window.decorView
        val imm = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** True when the active network is a cellular one (the old live player asks before it streams). */
    @JvmStatic
    fun isMobileNetwork(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        return cm.getNetworkCapabilities(cm.activeNetwork)?.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR) == true
    }

    @JvmStatic
    fun showKeyboard(act: Activity?, view: View) {
        view.requestFocus()
        val imm = (act ?: view.context).getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Tints [drawable] with [color] (a bubble's background, for example). */
    @JvmStatic
    fun setDrawableColor(drawable: Drawable?, color: Int) {
        drawable?.mutate()?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    /** The MIME type of a content:// or file URI, or null when it can't be told. */
    @JvmStatic
    fun getMimeType(context: Context, uri: String): String? {
        val parsed = Uri.parse(uri)
        if (parsed.scheme == ContentResolver.SCHEME_CONTENT) return context.contentResolver.getType(parsed)
        val ext = MimeTypeMap.getFileExtensionFromUrl(uri).ifEmpty { uri.substringAfterLast('.', "") }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.lowercase())
    }

    /** The file path behind [uri]: its path for file:// URIs, the media store's DATA column otherwise. */
    @JvmStatic
    fun getRealPathFromUri(resolver: ContentResolver, uri: Uri): String? {
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        @Suppress("DEPRECATION")
        resolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
            val column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
            if (column >= 0 && cursor.moveToFirst()) return cursor.getString(column)
        }
        return null
    }

    /** Writes [bitmap] as a JPEG to [path]. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, path: String) {
        File(path).parentFile?.mkdirs()
        FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
    }

    /** Compares dotted versions part by part: below 0 when [a] is older than [b], 0 when equal. */
    @JvmStatic
    fun compareVersions(a: String, b: String): Int {
        val pa = a.split('.')
        val pb = b.split('.')
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val x = pa.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val y = pb.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (x != y) return x.compareTo(y)
        }
        return 0
    }

    /** The maker and model, e.g. "Google Pixel 7". */
    @JvmStatic
    fun getDeviceName(): String {
        val maker = Build.MANUFACTURER ?: ""
        val model = Build.MODEL ?: ""
        val name = if (model.startsWith(maker, true)) model else "$maker $model"
        return name.trim().replaceFirstChar { it.uppercase() }
    }
}
