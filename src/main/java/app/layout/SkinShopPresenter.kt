package app.layout

import java.io.File

/** Clears the app's temp folder (AppConfig.getTempDir) of the files earlier runs left there. */
object SkinShopPresenter {
    fun deleteTempFiles(dir: File) {
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
