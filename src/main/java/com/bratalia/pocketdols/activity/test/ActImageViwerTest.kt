package com.bratalia.pocketdols.activity.test

import android.os.Bundle
import android.widget.ImageView
import app.ui.recycler.BaseActivity
import com.bratalia.pocketdols.activity.ActMediaViewer
import com.google.gson.JsonObject

/**
 * Debug screen (the hub list's "ImageViewerTest"): the test picture; a tap opens it in the app's image viewer.
 */
class ActImageViwerTest : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val image = ImageView(this)
        image.contentDescription = "ImageViewerTest"
        setContentView(image)
        glide().load(ActImageTest.pictureUrl()).into(image)
        image.setOnClickListener {
            val item = JsonObject()
            item.addProperty("url", ActImageTest.pictureUrl())
            item.addProperty("type", "image")
            ActMediaViewer.startForList(this, null, item, "ImageViewerTest")
        }
    }
}
