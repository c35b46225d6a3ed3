package com.bratalia.pocket.lib.utils

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import java.io.File
import java.io.FileOutputStream

/**
 * Saves a bitmap as a JPEG under a public storage directory (setDirectory, e.g. Pictures), in a
 * folder of its own (setFolderName) with the given file name; the folder is made when missing.
 * Written from ActDownloadTest, its one caller: with(ctx), the three setters, save(bitmap).
 */
class ImageSaver private constructor(private val context: Context) {
    private var directory: String = Environment.DIRECTORY_PICTURES
    private var folderName: String = ""
    private var fileName: String = "image.jpg"

    fun setDirectory(directory: String): ImageSaver = apply { this.directory = directory }

    fun setFolderName(folderName: String): ImageSaver = apply { this.folderName = folderName }

    fun setFileName(fileName: String): ImageSaver = apply { this.fileName = fileName }

    /** The saved file, or null when it could not be written. */
    fun save(bitmap: Bitmap): File? {
        val folder = File(Environment.getExternalStoragePublicDirectory(directory), folderName)
        if (!folder.isDirectory && !folder.mkdirs()) return null
        val file = File(folder, fileName)
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            file
        } catch (e: java.io.IOException) {
            log.Logger.exception(e)
            null
        }
    }

    companion object {
        @JvmStatic
        fun with(context: Context): ImageSaver = ImageSaver(context)
    }
}
