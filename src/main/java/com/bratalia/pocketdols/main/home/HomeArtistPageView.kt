/*
 * Hosts a ViewPager2 carousel of group pictures that appears to scroll without end. setData fills
 * a ListAdapter with the group list repeated three times, tagging each copy with its own number,
 * and starts on the first item of the middle copy. When scrolling settles before the middle copy
 * or past its end, the page-change callback moves a whole copy from one end of the list to the
 * other. This brings the shown item back toward the middle, and the groupNo-keyed diff sees it as
 * moves. A page transformer shrinks, fades and pulls neighbouring pages inward so they peek in
 * beside the current one.
 */
package com.bratalia.pocketdols.main.home

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.layout.JsonUtils
import app.ui.launchMain
import app.ui.recycler.BaseActivity
import com.bratalia.pocketdols.group.ActGroup
import com.google.gson.JsonObject
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class HomeArtistPageView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    lateinit var viewpager: ViewPager2
    private var activity: BaseActivity? = null
    /**
     * Size of one copy; the idle check treats indices below it as the first copy and indices above
     * twice it as the last.
     */
    var oriItemCount = 0
    /**
     * Scales reached at |position| 1 and 0 in transformPage, where alpha follows the same value.
     */
    private val minScale = 0.7f
    private val maxScale = 0.9f

    /**
     * -1 until the first non-empty setData, which alone jumps to the middle copy; after that it is
     * updated on each idle.
     */
    var currentPos: Int = -1

    private val adapter = Adapter(this)

    init {
        setupViewPager(context)
    }

    private fun setupViewPager(context: Context) {
        viewpager = ViewPager2(context)
        addView(viewpager)
        // Keeps three pages on each side attached, which the transformer then shrinks and shifts
        // into view.
        viewpager.setOffscreenPageLimit(3)
        viewpager.adapter = adapter


        // On a 1080 px screen these are 64.8 and 162 px, so transformPage can shift a page by up
        // to 388.8 px.
        val offsetPxLeft = (resources.displayMetrics.widthPixels * 0.06f)
        val offsetPxRight = (resources.displayMetrics.widthPixels * 0.15f)

        val scaleRange = maxScale - minScale

        viewpager.setPageTransformer { page, position ->
            transformPage(offsetPxRight, offsetPxLeft, scaleRange, this, page, position)

        }
        viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                when (state) {
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        // A single group is not repeated, so there is nothing to rotate.
                        if (adapter.currentList.size > 1) {
                            // Rotate the repeated list so the current page moves back into the middle copy
                            if (viewpager.currentItem < oriItemCount) {
                                // Example with 4 groups and current item 2: the list becomes
                                // copies 3, 1, 2, and the shown item moves from index 2 to 6.
                                val list1 = adapter.currentList.take(oriItemCount * 2)
                                val list2 = mutableListOf<GroupItem>()
                                list2.addAll(adapter.currentList.drop(oriItemCount * 2))
                                list2.addAll(list1)

                                launchMain { adapter.submitList(list2) }
                            } else if ((oriItemCount * 2) < viewpager.currentItem) {
                                val list1 = adapter.currentList.take(oriItemCount)
                                val list2 = mutableListOf<GroupItem>()
                                list2.addAll(adapter.currentList.drop(oriItemCount))
                                list2.addAll(list1)

                                launchMain { adapter.submitList(list2) }

                            }
                            // ListAdapter diffs in the background, so this records the index from
                            // before the rotated list is applied.
                            currentPos = viewpager.currentItem
                        }
                    }
                }
            }
        })
    }

    private fun transformPage(
        offsetPxRight: Float,
        offsetPxLeft: Float,
        scaleRange: Float,
        view: HomeArtistPageView,
        page: View,
        position: Float
    ) {
        // Only pages within one page of the centre are changed. Scale runs from 0.9 at position 0,
        // through 0.8 at 0.5, to 0.7 at 1. The offset has the opposite sign to position, pulling
        // neighbours toward the centre: -194.4 px at 0.5 on a 1080 px screen.
        if (abs(position) <= 1) {
            var moveOffset = -(offsetPxRight * 2 + offsetPxLeft) * position
            // 1.not visible
            if (position < -1) {
                page.translationX = -moveOffset
                // 2.visible
            } else if (position <= 1) {
                // Modify the default slide transition to shrink the page
                val scaleFactor = 1 - abs(position)
                val scaleValue = (scaleFactor * scaleRange) + view.minScale
                val scale = min(
                    max(view.minScale, scaleValue), view.maxScale
                )

                page.translationX = moveOffset
                page.scaleX = scale
                page.scaleY = scale
                page.alpha = scale

            } else {
                page.alpha = 0f
                page.translationX = moveOffset
            }
        }
    }

    /**
     * An empty array clears the list and returns, leaving activity, oriItemCount and currentPos
     * unchanged.
     */
    fun setData(act: BaseActivity, array: ArrayList<JsonObject>) {
        if (array.isEmpty()) {
            adapter.submitList(null)
            return
        }
        activity = act

        oriItemCount = array.size

        val list = mutableListOf<GroupItem>()
        if (array.size > 1) {
            // The seed is the first current item's groupNo % 10, which keeps existing copies in
            // their current order. For example, a first groupNo of 702 gives seed 2, so the copies
            // are tagged 2, 0, 1. The value passed to withGroupNo is group_no × 100 plus the tag,
            // e.g. 701 for group 7 in copy 1.
            var groupNo = if (adapter.currentList.isEmpty()) 0 else (adapter.currentList[0].groupNo % 10)
            for (i in 0..2) {
                val grp = (groupNo + i) % 3
                for (item in array) {
                    list.add(
                        GroupItem(json = item, key = "group_no")
                            .withGroupNo(grp + JsonUtils.getInt(item, "group_no", -1) * 100)
                    )
                }
            }
            adapter.submitList(list)
        } else {
            list.add(
                GroupItem(json = array[0], key = "group_no")
                    .withGroupNo(0 + JsonUtils.getInt(array[0], "group_no", -1) * 100)
            )
            adapter.submitList(list)
        }

        // A one-pixel scroll and back on ViewPager2's inner RecyclerView causes a scroll callback,
        // which runs the page transformer again on the laid-out pages.
        viewpager.postDelayed(
            {
                (viewpager.getChildAt(0) as RecyclerView).scrollBy(-1, 0)
                (viewpager.getChildAt(0) as RecyclerView).scrollBy(1, 0)
            }, 50
        )

        viewpager.adapter?.notifyDataSetChanged()

        // Only the first load is positioned, at array.size, the first item of the middle copy,
        // without animation.
        if (currentPos < 0) {
            currentPos = array.size
            viewpager.setCurrentItem(currentPos, false)
        }
    }

    /**
     * The carousel's pages: each shows the group's main picture and opens
     * the group home with its JSON, as the old main screen's carousel does.
     */
    class Adapter(private val view: HomeArtistPageView) : ListAdapter<GroupItem, RecyclerView.ViewHolder>(DIFF) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            // ViewPager2 pages fill the pager
            image.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return object : RecyclerView.ViewHolder(image) {}
        }

        /**
         * The click reads view.activity at click time; if setData has only received empty lists,
         * the click does nothing. The group's JSON is passed as a string under "EXTRA_JSON".
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = getItem(position)
            val image = holder.itemView as ImageView
            image.contentDescription = JsonUtils.getString(item.json, "group_name", "")
            BaseActivity.from(image.context).glide().load(JsonUtils.getString(item.json, "img_main", "")).into(image)
            image.setOnClickListener {
                val act = view.activity ?: return@setOnClickListener
                act.startActivity(Intent(act, ActGroup::class.java).putExtra("EXTRA_JSON", item.json.toString()))
            }
        }

        companion object {
            /**
             * Identity is groupNo, which differs between the three copies of one group, so
             * rotating copies is diffed as moves. Contents are compared with GroupItem's equals.
             */
            val DIFF = object : DiffUtil.ItemCallback<GroupItem>() {
                override fun areItemsTheSame(oldItem: GroupItem, newItem: GroupItem) = oldItem.groupNo == newItem.groupNo
                override fun areContentsTheSame(oldItem: GroupItem, newItem: GroupItem) = oldItem == newItem
            }
        }
    }
}
