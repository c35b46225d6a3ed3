package com.bratalia.pocketdols.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.support.Attachment
import app.ui.recycler.BaseActivity
import app.ui.recycler.ViewUtils
import com.bratalia.pocketdols.R
import com.bumptech.glide.Glide
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The strip of attachments picked for the next message. A tap on an item opens the list in the room's
 * media editor (its crop replaces the list), a long press removes the item; every change is reported
 * to the listener (null for a change of the whole list).
 */
class AttachPreviewView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    val mListAdapter = PreviewAdapter()
    private var listener: ((Attachment?) -> Unit)? = null

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = mListAdapter
    }

    fun setListener(l: (Attachment?) -> Unit) { listener = l }

    fun getCount(): Int = mListAdapter.itemCount

    fun getItems(): ArrayList<Attachment> = mListAdapter.items

    fun hasAttachs(): Boolean = mListAdapter.itemCount > 0
    fun hasAttachment(): Boolean = hasAttachs()
    fun hasAttachments(): Boolean = hasAttachs()

    fun setAttachs(list: ArrayList<*>) {
        mListAdapter.items.clear()
        addAttachs(list)
    }

    fun addAttachs(list: ArrayList<*>) {
        list.filterIsInstance<Attachment>().forEach { mListAdapter.items.add(it) }
        refreshPreview()
    }

    fun clear() {
        mListAdapter.items.clear()
        refreshPreview()
    }
    fun clearAll() = clear()
    fun clearAttachments() = clear()

    /** Redraws the strip, shows it only while it holds items, and reports the change. */
    fun refreshPreview() {
        mListAdapter.notifyDataSetChanged()
        if (hasAttachs()) ViewUtils.showWithFade(this) else ViewUtils.hideView(this)
        listener?.invoke(null)
    }

    /**
     * Prepares the items from index on for sending: images are compressed one after another,
     * then done(true). An empty list is done at once.
     */
    fun uploadAttachs(index: Int, items: ArrayList<Attachment>, done: (Boolean) -> Unit) {
        if (index >= items.size) {
            done(true)
            return
        }
        val item = items[index]
        if (item.isType("image") && !item.encoded) {
            item.compressImage(context, MAX_IMAGE_SIZE) {
                item.encoded = true
                post { uploadAttachs(index + 1, items, done) }
            }
        } else {
            uploadAttachs(index + 1, items, done)
        }
    }

    /** Adds the form fields of each item to map, and its file part to the image (audio: "audio[]") or the video list. */
    fun fillParts(map: HashMap<String, RequestBody>, images: ArrayList<MultipartBody.Part>, videos: ArrayList<MultipartBody.Part>) {
        for (item in getItems()) {
            item.toFormParts(map)
            if (item.isType("EN") || item.isType("EA")) {
                // an emoticon (OptionView's sticker) goes by its picture's address, not as a file
                map["emoticon_url"] = item.uri.toString().toRequestBody("text/plain".toMediaType())
            } else if (item.isType("video")) {
                item.toMultipartPart("video[]", context.contentResolver)?.let { videos.add(it) }
            } else {
                item.toMultipartPart(if (item.isType("audio")) "audio[]" else "image[]", context.contentResolver)?.let { images.add(it) }
            }
        }
    }

    inner class PreviewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val items = ArrayList<Attachment>()

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val size = ViewUtils.dpToPx(64f)
            val iv = ImageView(parent.context)
            iv.id = R.id.image
            iv.layoutParams = ViewGroup.MarginLayoutParams(size, size).apply { marginEnd = size / 8 }
            iv.scaleType = ImageView.ScaleType.CENTER_CROP
            return object : RecyclerView.ViewHolder(iv) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val iv = holder.itemView as ImageView
            // an item back from the editor (Attachment.fromJson) has "" for no thumbnail
            Glide.with(iv).load(item.thumbPath?.ifEmpty { null } ?: item.uri ?: item.json?.get("url")?.asString).into(iv)
            iv.setOnClickListener {
                val pos = holder.bindingAdapterPosition
                if (pos in items.indices) BaseActivity.from(context).dispatchAction("FunActMediaEditor", iv, items, items[pos])
            }
            iv.setOnLongClickListener {
                val pos = holder.bindingAdapterPosition
                if (pos in items.indices) {
                    items.removeAt(pos)
                    refreshPreview()
                }
                true
            }
        }
    }

    companion object {
        const val MAX_IMAGE_SIZE = 1920
    }
}
