package com.bratalia.pocketdols.activity.test

import android.os.Bundle
import android.widget.ImageView
import app.ui.recycler.BaseActivity

/**
 * Debug screen (the hub list's "ActImageTest"): one picture of the picture host, loaded through the app's
 * image loader. The setting pocketdols.api.url, when set, stands for that host (as in ActDownloadTest).
 */
class ActImageTest : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val image = ImageView(this)
        image.contentDescription = "ActImageTest"
        setContentView(image)
        glide().load(pictureUrl()).into(image)
    }

    companion object {
        /** The picture the image test screens show. */
        @JvmStatic
        fun pictureUrl(): String =
            System.getProperty("pocketdols.api.url", "https://cdn.example/") + "group/d8f487f7a9f9bf1b4f1633072257e48f.jpg"
    }
}
