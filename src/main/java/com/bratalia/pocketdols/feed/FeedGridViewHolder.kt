/*
 * Renders one grid cell for a feed item and lets it join a multi-select flow. Binding shows the
 * payload's thumbnail or a dimmed placeholder, the contents text, a marker for video attachments
 * and, when the count view is already visible, the author's nickname and group name. Selection
 * works through a LinkedList that setSelectionState hands in and other holders can share: its
 * order gives each selected cell its 1-based number. A tap toggles membership while selection mode
 * is on. Otherwise it goes to the item click listener, or, if none is set, opens the reply screen.
 */
package com.bratalia.pocketdols.feed

import app.ui.recycler.ViewUtils

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.support.Attachment
import app.ui.recycler.BaseActivity
import app.binding.ListItemInfoBinding
import com.kds.just.enhancedview.view.EnhancedImageView
import com.bratalia.pocketdols.R
import app.feed.sheet.FeedItem
import app.feed.sheet.FeedItemBinder
import app.share.ShareGroupRepository
import app.ui.recycler.JsonViewHolder
import app.layout.DialogHelper
import app.layout.JsonUtils
import java.util.LinkedList

class FeedGridViewHolder(binding: ListItemInfoBinding, useRatio: Boolean = false) :
    JsonViewHolder(binding.root), View.OnClickListener {
    /**
     * handleLongClick passes the opposite of the current mode to onSelectionChanged, but the
     * holder's own flag changes only through setSelectionMode.
     */
    interface SelectionListener {
        fun onSelectionChanged(active: Boolean)
        fun onSelectionCountChanged(selected: Boolean, selectedCount: Int)
    }

    private var selectionListener: SelectionListener? = null
    private var itemClickListener: FeedItemBinder? = null
    private var maxSelectionCount: Int
    /**
     * Stays null until setSelectionState runs. While it is null, the selection badges stay hidden
     * and taps skip the selection branch.
     */
    private var selectedItems: LinkedList<Any>? = null

    private var selectionMode = false
    private val binding: ListItemInfoBinding
    /**
     * Shows the bound item's 1-based position in the shared list. For example, with the list [A,
     * B, C] and B bound, the title reads "2".
     */
    private fun updateSelectionState() {
        if (selectedItems == null || !selectionMode) {
            binding.titleText.visibility = View.GONE
            binding.valueText.visibility = View.GONE
            return
        }
        binding.titleText.visibility = View.VISIBLE
        binding.valueText.visibility = View.VISIBLE
        var selected = false
        for (i in selectedItems!!.indices) {
            val item = selectedItems!![i] as FeedItem
            val feedItem = boundData as FeedItem
            // Items are matched by itemNo, so a different FeedItem instance with the same number
            // also counts as selected.
            if (feedItem.itemNo == item.itemNo) {
                binding.titleText.text = (i + 1).toString()
                selected = true
                break
            }
        }
        // onClick reads this selected flag to decide whether a tap adds or removes the item, so
        // the flag must be refreshed after every change.
        binding.titleText.isSelected = selected
        binding.valueText.isSelected = selected
        if (!selected) {
            binding.titleText.text = ""
        }
    }

    /**
     * Returns true so the long press is consumed and no click follows.
     */
    private fun handleLongClick(v: View): Boolean {
        if (selectionListener != null) {
            selectionListener!!.onSelectionChanged(!selectionMode)
        }
        return true
    }

    public override fun bind2(data: Any) {
        bindItem(data as FeedItem)
    }

    fun bindItem(feed: FeedItem) {
        super.bind2(feed)

        val thumbnail = FeedQuery.getThumbnailUrl(feed.objPayload)
        // A null or empty URL takes the placeholder branch.
        if (!TextUtils.isEmpty(thumbnail)) {
            // Holders are recycled, so any earlier load and image are cleared before the new state
            // is set.
            binding.photo.clear()
            binding.photo.alpha = 1f
            binding.photo.scaleType = ImageView.ScaleType.CENTER_CROP
            binding.photo.setRequestManager(
                BaseActivity.from(itemView.context).glide()
            ).setThumbnail(0.8f).setDefaultImage(2131231210).load(thumbnail)
            binding.icon.visibility = View.GONE
        } else {
            binding.photo.clear()
            binding.photo.setImageDrawable(null)
            binding.photo.alpha = 0.5f
            binding.photo.setRadius(ViewUtils.dpToPx(4f))
                .setBackgroundColor(Color.parseColor("#c4c4c4"))
            binding.icon.visibility = View.VISIBLE
        }

        binding.subtitleText.text = JsonUtils.getString(feed.objPayload, "contents", "")
        if (FeedQuery.getAttachType(feed.objPayload) == FeedQuery.AttachType.video) {
            binding.arrowIcon.visibility = View.VISIBLE
        } else {
            binding.arrowIcon.visibility = View.GONE
        }

        // The nickname and group label are filled only if countText is already visible. This
        // method never changes that visibility. A missing group_no is looked up as -1.
        if (feed.userObj != null && binding.countText.visibility == View.VISIBLE) {
            binding.countText.text = JsonUtils.getString(feed.userObj!!, "mb_nick", "")
            val group = ShareGroupRepository.getGroup(JsonUtils.getInt(feed.objPayload, "group_no", -1))
            val groupName = JsonUtils.getString(group, "group_name", "")
            if (groupName.isNotEmpty()) {
                ViewUtils.showWithFade(binding.labelText)
                binding.labelText.text = groupName
            } else {
                ViewUtils.hideView(binding.labelText)
            }
        }
        updateSelectionState()
    }

    /**
     * The long-click listener is installed only here, so long presses do nothing until this has
     * been called.
     */
    fun setSelectionState(
        maxSelectionCount: Int,
        selectedItems: LinkedList<Any>
    ): FeedGridViewHolder {
        this.maxSelectionCount = maxSelectionCount
        this.selectedItems = selectedItems
        binding.root.setOnLongClickListener { v: View -> handleLongClick(v) }
        return this
    }

    fun setSelectionListener(listener: SelectionListener?): FeedGridViewHolder {
        selectionListener = listener
        return this
    }

    fun setItemClickListener(listener: FeedItemBinder?): FeedGridViewHolder {
        itemClickListener = listener
        return this
    }

    fun setSelectionMode(mode: Boolean) {
        selectionMode = mode
    }

    /**
     * The branches are tried in order: selection toggling, then the item click listener, then
     * opening the reply screen.
     */
    override fun onClick(v: View) {
        if (selectionMode && selectedItems != null) {
            if (!binding.titleText.isSelected) {
                // With a limit of 9 and 9 items already chosen, a toast is shown and the method
                // returns before updateSelectionState, so the cell stays unselected.
                if (selectedItems!!.size < maxSelectionCount) {
                    selectedItems!!.add(boundData!!)
                    if (selectionListener != null) {
                        selectionListener!!.onSelectionCountChanged(true, selectedItems!!.size)
                    }
                } else {
                    val activity = BaseActivity.from(itemView.context)
                    val message = String.format(activity.getString(R.string.SELECT_MAX_N), maxSelectionCount)
                    DialogHelper.instance.showToastMessage(activity, message)
                    return
                }
            } else {
                selectedItems!!.remove(boundData!!)
                if (selectionListener != null) {
                    selectionListener!!.onSelectionCountChanged(false, selectedItems!!.size)
                }
            }
            updateSelectionState()
        } else if (itemClickListener != null) {
            // If no Attachment can be built from the payload, the tap is ignored.
            val data = boundData as FeedItem?
            val attachInfo = Attachment.fromAttachJson(data?.objPayload)
            if (attachInfo != null && itemClickListener != null) {
                itemClickListener!!.bindItem(v, boundData as FeedItem, attachInfo)
            }
        } else {
            val act = BaseActivity.from(itemView.context)
            val intent = Intent(act, ActFeedReply::class.java)
            val feedItem = boundData as FeedItem
            // The reply screen receives the item's itemNo under EXTRA_SEQ.
            intent.putExtra("EXTRA_SEQ", feedItem.itemNo)
            BaseActivity.from(itemView.context).startActivity(intent)
        }
    }

    init {
        this.binding = binding
        // The layout params fill the parent's width and wrap the height, since the binding's root
        // may lack RecyclerView params.
        binding.root.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        binding.root.setOnClickListener(this)
        if (useRatio) {
            val p = binding.photo.layoutParams as ConstraintLayout.LayoutParams
            // The photo's dimension ratio is set to width 160 to height 106.
            p.dimensionRatio = "160:106"
        }
        val g = binding.photo
        // If the photo has not been laid out yet, the corner radius is applied on its first layout
        // change. The listener removes itself, so it runs only once.
        if (!g.isLaidOut || g.isLayoutRequested) {
            g.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    binding.photo.setRadius(ViewUtils.dpToPx(4f))
                }
            })
        } else {
            binding.photo.setRadius(ViewUtils.dpToPx(4f))
        }

        // This default applies until setSelectionState supplies another limit.
        maxSelectionCount = 9
    }
}
