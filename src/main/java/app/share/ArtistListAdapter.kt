/*
 * Builds each group row in code and binds it from the row's Gson JsonObject. The selection state
 * lives in the adapter. setSelectable(true) must come first, because selectGroup and
 * setDefaultGroup do nothing otherwise. bindRecyclerView must come before setDefaultGroup for it
 * to scroll. GroupHolder reads selectable and selectedGroupNo on every bind. A tap only reports
 * the item to the listener; moving the selection is left to the caller through selectGroup.
 */
package app.share

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.layout.JsonUtils
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.feed.FeedQuery
import com.bumptech.glide.Glide
import com.google.gson.JsonObject

/**
 * The strip of groups above the feed tabs (FeedTabFragment): each group's small image and name.
 * The selected group (when selectable) is shown in bold with a frame, and a group whose newest feed
 * ("new_feed_no") is newer than the last one seen there (FeedQuery's marker) shows a dot. A tap
 * reports the group to the listener.
 */
class ArtistListAdapter : ItemListAdapter() {

    private var selectable = false
    /**
     * Stays -1 until a group is selected; bind2 compares it with each row's group_no.
     */
    private var selectedGroupNo = -1
    /**
     * Only setDefaultGroup uses it. While it is null, the selection is still stored but nothing
     * scrolls.
     */
    private var recyclerView: RecyclerView? = null

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }

    fun bindRecyclerView(rv: RecyclerView) {
        recyclerView = rv
    }

    fun selectedGroupNo(): Int = selectedGroupNo

    fun groupNoAt(position: Int): Int = JsonUtils.getInt(getItem(position) as JsonObject?, "group_no", -1)

    /** The group selected when the list loads. */
    fun setDefaultGroup(groupNo: Int) {
        selectGroup(groupNo, recyclerView)
    }

    /** Marks the group as selected and brings it into view; ignored unless the strip is selectable. */
    fun selectGroup(groupNo: Int, rv: RecyclerView?) {
        if (!selectable) return
        selectedGroupNo = groupNo
        // Rebinds every row so the old selection loses its bold and frame. The scan then scrolls
        // to the first row with that number. For group_no values 3, 7 and 9, selectGroup(7)
        // scrolls to position 1; a number not in the list scrolls nowhere.
        notifyDataSetChanged()
        for (i in 0 until itemCount) {
            if (groupNoAt(i) == groupNo) {
                rv?.scrollToPosition(i)
                break
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
        val size = ViewUtils.dpToPx(56f)
        val row = LinearLayout(parent.context)
        row.orientation = LinearLayout.VERTICAL
        row.gravity = Gravity.CENTER_HORIZONTAL
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val image = ImageView(parent.context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        val pad = ViewUtils.dpToPx(2f)
        // The 2 dp padding inside the 56 dp square lets the background colour set in bind2 show as
        // a frame around the image.
        image.setPadding(pad, pad, pad, pad)
        row.addView(image, LinearLayout.LayoutParams(size, size))
        val name = TextView(parent.context)
        name.textSize = 12f
        name.gravity = Gravity.CENTER
        row.addView(name, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val dot = View(parent.context)
        dot.setBackgroundResource(R.drawable.tabs_new_dot)
        val dotSize = ViewUtils.dpToPx(6f)
        row.addView(dot, LinearLayout.LayoutParams(dotSize, dotSize))
        return GroupHolder(row, image, name, dot)
    }

    inner class GroupHolder(
        itemView: View,
        private val image: ImageView,
        private val name: TextView,
        private val dot: View
    ) : JsonViewHolder(itemView), View.OnClickListener {

        init {
            itemView.setOnClickListener(this)
        }

        override fun bind2(data: Any?) {
            super.bind2(data)
            val group = data as JsonObject
            val groupNo = JsonUtils.getInt(group, "group_no", -1)
            name.text = JsonUtils.getString(group, "group_name", "")
            val selected = selectable && groupNo == selectedGroupNo
            name.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
            image.setBackgroundColor(if (selected) Color.parseColor("#7E57C2") else Color.TRANSPARENT)
            // img_small is preferred, then img, then an empty string. The img fallback is read
            // before the call, whether it is needed or not.
            Glide.with(image).load(JsonUtils.getString(group, "img_small", JsonUtils.getString(group, "img", "")))
                .placeholder(R.drawable.logo_rect_small).into(image)
            val newFeed = JsonUtils.getInt(group, "new_feed_no", -1)
            // A missing or non-positive new_feed_no skips FeedQuery. INVISIBLE rather than GONE
            // keeps the dot's 6 dp, so every row keeps the same height.
            dot.visibility = if (newFeed > 0 && FeedQuery.isNewFeed(groupNo, newFeed)) View.VISIBLE else View.INVISIBLE
        }

        override fun onClick(v: View) {
            val position = bindingAdapterPosition
            // bindingAdapterPosition is NO_POSITION when the row no longer maps to an adapter
            // position, and such a tap is dropped.
            if (position == RecyclerView.NO_POSITION) return
            listener?.onItemAction(v, position, getItem(position))
        }
    }
}
