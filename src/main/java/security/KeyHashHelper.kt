package security

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import java.security.MessageDigest

/** The key hash of the app's signing certificates (Base64 of their SHA-1), as sign-in consoles ask for it. */
object KeyHashHelper {
    @JvmStatic
    fun keyHash(context: Context): String {
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
        val signers = info.signingInfo?.apkContentsSigners ?: return ""
        return signers.joinToString("\n") {
            Base64.encodeToString(MessageDigest.getInstance("SHA").digest(it.toByteArray()), Base64.NO_WRAP)
        }
    }
}
