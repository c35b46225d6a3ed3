/*
 * Draws the qr_frame drawable stretched over the view's full size; the bitmap is decoded once at
 * construction and a scaled copy is made on each draw, so the frame fills any layout size.
 */
package com.bratalia.pocketdols.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.bratalia.pocketdols.R

class OverlayView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val bitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.qr_frame)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val resizedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)
        canvas.drawBitmap(resizedBitmap, 0f, 0f, null)
    }
}
