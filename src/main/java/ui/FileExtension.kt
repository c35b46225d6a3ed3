package ui

import android.webkit.MimeTypeMap

/** The extension of a file URL ("m4a" for ".../voice.m4a"), for ActAudioPlayer's download name. */
fun getFileExtension(url: String): String =
    MimeTypeMap.getFileExtensionFromUrl(url).ifEmpty {
        url.substringBefore('#').substringBefore('?').substringAfterLast('/').substringAfterLast('.', "")
    }
