package com.bratalia.pocketdols.event.photocard

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.layout.JsonUtils
import app.ui.recycler.BaseActivity
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils
import com.google.gson.JsonObject

/**
 * The cards of one photo-card event in a five-column grid of [rv]: a card the user holds (buy_yn Y) shows in full and
 * opens the screen's zoom ("FunEventPhotoViewer": the view, the image, its rect, the card with zoom_type 2 and its
 * count); one not held yet is dimmed.
 */
class GridCardAdapter(private val rv: RecyclerView) : ItemListAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
        val v = ImageView(parent.context)
        v.scaleType = ImageView.ScaleType.CENTER_CROP
        val pad = ViewUtils.dpToPx(2f)
        v.setPadding(pad, pad, pad, pad)
        val width = (rv.width - rv.paddingLeft - rv.paddingRight) / 5
        v.layoutParams = RecyclerView.LayoutParams(-1, (width * 1.5507246f).toInt())
        return CardHolder(v)
    }

    inner class CardHolder(private val image: ImageView) : JsonViewHolder(image), View.OnClickListener {
        init {
            image.setOnClickListener(this)
        }

        override fun bind(data: Any?) {
            super.bind(data)
            val card = data as JsonObject
            BaseActivity.from(image.context).glide().load(FlipCardView.getThumbUrl(card)).into(image)
            image.alpha = if (held(card)) 1f else 0.3f
        }

        private fun held(card: JsonObject) = "Y".equals(JsonUtils.getString(card, "buy_yn", ""), ignoreCase = true)

        override fun onClick(v: View) {
            val card = boundData as JsonObject
            if (!held(card)) return
            card.addProperty("zoom_type", 2)
            card.addProperty("cnt", JsonUtils.getInt(card, "duplicates_cnt", 1))
            val rect = Rect()
            image.getGlobalVisibleRect(rect)
            BaseActivity.from(image.context).dispatchAction("FunEventPhotoViewer", image, FlipCardView.getImgUrl(card), rect, card)
        }
    }
}
