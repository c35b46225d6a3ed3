/*
 * Shows up to four JSON image items in one ConstraintLayout, rearranging four card slots to match
 * how many items are held. Callers fill items through addItem or addItems and then call
 * updateLayout, which picks one of four ConstraintSet arrangements built at construction, animates
 * the change and binds each item to its slot. Each slot keeps its ItemHolder in the slot root's
 * tag. The holders read the outer view's items, scaleMode and listeners, so a tap on a left icon
 * removes that item and runs updateLayout directly.
 */
package com.bratalia.pocketdols.views

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager
import app.ui.recycler.BaseActivity
import com.google.gson.JsonObject
import com.bratalia.pocketdols.R
import app.binding.CardImageBinding
import app.binding.FourButtonBinding
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils
import app.layout.JsonUtils

class GridImageView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    companion object {
        /**
         * Same value as View.GONE; used both for ConstraintSet.setVisibility and for view
         * visibility.
         */
        const val GONE = 8
    }
    val binding: FourButtonBinding = FourButtonBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Items in display order; addItem keeps the list at four or fewer, and slot i shows items[i].
     */
    val items: ArrayList<JsonObject> = arrayListOf()
    private val itemViews: ArrayList<CardImageBinding> = arrayListOf()
    private val oneItemSet = ConstraintSet()
    private val twoItemSet = ConstraintSet()
    private val threeItemSet = ConstraintSet()
    private val fourItemSet = ConstraintSet()
    /**
     * 1 selects FIT_CENTER cover images and any other value CENTER_CROP; it is read at bind time,
     * so a change shows only when a slot is next bound.
     */
    private var scaleMode: Int = 0
    /**
     * Both listeners receive the item's JsonObject as the Any argument; the click listener gets
     * the cover image view, and the long-click listener gets the view that was pressed.
     */
    var onAttachClickListener : ((View, Any) -> Unit)? = null
    var onAttachLongClickListener : ((View, Any) -> Unit)? = null
    val itemCount: Int
        get() = items.size

    inner class ItemHolder(private val binding: CardImageBinding) : JsonViewHolder(binding.root), OnClickListener, View.OnLongClickListener {
        init {
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
            binding.leftIcon.setOnClickListener(this)
            binding.leftIcon.setOnLongClickListener(this)
            binding.rightIcon.setOnClickListener(this)
            binding.rightIcon.setOnLongClickListener(this)
        }
        override fun bind2(obj: Any?) {
            bindItem(obj as JsonObject)
        }
        fun getBinding(): CardImageBinding {
            return binding
        }
        /**
         * Runs the base bind2 before loadImage, which reads boundData and returns early while it
         * is null. The right icon marks videos: it is shown only when the item's type is "video".
         */
        fun bindItem(obj: JsonObject) {
            super.bind2(obj)
            loadImage()
            if (JsonUtils.getString(obj, "type", "") == "video")
                binding.rightIcon.visibility = VISIBLE
            else
                binding.rightIcon.visibility = GONE
        }

        /**
         * Chooses the scale type from scaleMode, then loads the item's "thumb" URL through the
         * host activity's Glide manager, with a default background image.
         */
        fun loadImage() {
            if (boundData == null)
                return;

            if (scaleMode == 1) {
                binding.coverImage.scaleType = ImageView.ScaleType.FIT_CENTER

                val layoutParams: ConstraintLayout.LayoutParams = layoutParams as ConstraintLayout.LayoutParams
                setLayoutParams(layoutParams)
            } else {
                binding.coverImage.scaleType = ImageView.ScaleType.CENTER_CROP
                val layoutParams: ConstraintLayout.LayoutParams = layoutParams as ConstraintLayout.LayoutParams
                setLayoutParams(layoutParams)
            }

            binding.coverImage.setRequestManager(
                BaseActivity.from(getContext()).glide())
                .setDefaultImage(R.drawable.default_image_background)
                .setThumbnail(0.8f)
                .load(JsonUtils.getString(boundData as JsonObject?, "thumb", ""), null)

        }

        /**
         * A right-icon tap always reports the item. A tap on the card itself reports it only for
         * type "image", so video cards respond only through the right icon. A left-icon tap
         * removes the item and re-lays out, which hides the whole view if it was the last item.
         */
        override fun onClick(v: View) {
            if (v == binding.rightIcon) {
                onAttachClickListener?.invoke( binding.coverImage, boundData!!)
            }
            else if (v == itemView && JsonUtils.getString(boundData as JsonObject?, "type", "") == "image") {
                onAttachClickListener?.invoke( binding.coverImage, boundData!!)
            }
            else if (v == binding.leftIcon && boundData != null) {
                items.remove(boundData)
                updateLayout()
            }
        }

        override fun onLongClick(v: View): Boolean {
            // Fires for the card and for both icons; boundData must already be set or the !!
            // throws. Returning true consumes the press, so no click follows it.
            onAttachLongClickListener?.invoke( v, boundData!!)
            return true
        }
    }

    /**
     * initConstraints has to run before anything changes the layout, because each set is cloned
     * from the constraints as inflated.
     */
    init {
        initConstraints()
        itemViews.add(binding.first)
        itemViews.add(binding.second)
        itemViews.add(binding.third)
        itemViews.add(binding.fourth)

        for(itemView in itemViews) {
            itemView.root.tag = ItemHolder(itemView)
        }
    }


    /**
     * fourItemSet is the inflated layout unchanged, and the other sets edit that same start. With
     * one item, the first slot fills the parent. With two, the third and fourth slots are hidden.
     * With three, the first slot spans the top and the second and third sit side by side below it,
     * 1dp apart.
     */
    private fun initConstraints() {
        oneItemSet.clone(binding.root)
        oneItemSet.connect(binding.first.root.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
        oneItemSet.connect(binding.first.root.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
        oneItemSet.connect(binding.first.root.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        oneItemSet.connect(binding.first.root.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
        oneItemSet.setAlpha(binding.first.root.id, 1f)
        oneItemSet.setVisibility(binding.second.root.id, GONE)
        oneItemSet.setVisibility(binding.third.root.id, GONE)
        oneItemSet.setVisibility(binding.fourth.root.id, GONE)

        twoItemSet.clone(binding.root)
        twoItemSet.setVisibility(binding.third.root.id, GONE)
        twoItemSet.setVisibility(binding.fourth.root.id, GONE)

        threeItemSet.clone(binding.root)
        threeItemSet.connect(binding.first.root.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
        threeItemSet.connect(binding.first.root.id, ConstraintSet.BOTTOM, binding.second.root.id, ConstraintSet.TOP, ViewUtils.dpToPx(1f))
        threeItemSet.connect(binding.second.root.id, ConstraintSet.TOP, binding.first.root.id, ConstraintSet.BOTTOM, ViewUtils.dpToPx(1f))

        threeItemSet.connect(binding.second.root.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
        threeItemSet.connect(binding.second.root.id, ConstraintSet.END, binding.third.root.id, ConstraintSet.START, ViewUtils.dpToPx(1f))
        threeItemSet.connect(binding.second.root.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)

        threeItemSet.connect(binding.third.root.id, ConstraintSet.START, binding.second.root.id, ConstraintSet.END, ViewUtils.dpToPx(1f))
        threeItemSet.connect(binding.third.root.id, ConstraintSet.TOP, binding.second.root.id, ConstraintSet.TOP, 0)

        threeItemSet.setVisibility(binding.fourth.root.id, GONE)


        fourItemSet.clone(binding.root)
    }

    /**
     * Clears cover drawables and all items, but slot bindings and constraints stay as they are
     * until updateLayout runs.
     */
    fun clearImages() {
        itemViews.forEach {
            (it.root.tag as ItemHolder).getBinding().coverImage.setImageDrawable(null)
        }
        items.clear()
    }

    /**
     * Null items are ignored, and so is any add once four are held. -1 appends: with two items
     * held, index becomes 2. Any other index goes straight to ArrayList.add, which throws if it is
     * greater than the size.
     */
    fun addItem(index_: Int, item: JsonObject?) {
        var index = index_
        if (item != null) {
            if (items.size < 4) {
                if (index == -1) //-1 append to the end
                    index = items.size
                items.add(index, item)
            }
        }
    }

    /**
     * An empty list hides the whole view and returns 0x0; any other count returns 1x1 rather than
     * a measured size.
     */
    fun updateLayout(): Size {
        if (items.size == 0) {
            visibility = GONE
            return Size(0,0)
        }
        visibility = VISIBLE

        val size: Size = Size(1,1)

        // Only a single item gets its scale type set here; for two to four items, slots take
        // theirs from loadImage. A count above four, which is reachable only by editing items
        // directly, yields null and keeps the current constraints.
        val itemSetFor4 = when (items.size) {
            1 -> {
                if (scaleMode == 1) {
                    binding.first.coverImage.scaleType = ImageView.ScaleType.FIT_CENTER
                }
                else {
                    binding.first.coverImage.scaleType = ImageView.ScaleType.CENTER_CROP
                }
                oneItemSet
            }
            2 -> twoItemSet
            3 -> threeItemSet
            4 -> fourItemSet
            else -> null
        }

        itemSetFor4?.let {
            TransitionManager.beginDelayedTransition(binding.root)
            it.applyTo(binding.root)
        }

        // Binds only the first items.size slots, at most four; slots past the count keep their old
        // data but are hidden by the chosen set.
        for(i in 0 until items.size) {
            (itemViews[i].root.tag as ItemHolder).bindItem(items[i])
            if (i == 3) break
        }

        return size
    }

    /**
     * The parameter shadows the field, so this.items is the held list. addItem drops items past
     * the fourth, and updateLayout runs even when nothing was added.
     */
    fun addItems(items: ArrayList<JsonObject>): Size {
        for(item in items) {
            if (this.items.size <= 4) {
                addItem(-1, item)
            }
        }
        return updateLayout()
    }

    /**
     * Modes 0 and 1 hide every slot's left icon, the one that removes an item; other values leave
     * the icons as they are. Slots that are already bound keep their scale type until they are
     * rebound. Returns this so calls can be chained.
     */
    fun setScaleMode(scaleMode: Int) : GridImageView {
        this.scaleMode = scaleMode;
        if (scaleMode == 0 || scaleMode == 1) {
            for(item in itemViews) {
                (item.root.tag as ItemHolder).getBinding().leftIcon.visibility = View.GONE
            }
        }
        return this
    }


}
