/*
 * Runs an onboarding screen with two ViewPager2s: the first shows one image per step, and the
 * second shows the matching title, subtitle and explanation text, with the circle indicator
 * following the second. Both adapters receive the same onboarding list from the services config,
 * so page n of each pager shows the same entry. A touch listener on the divider view turns finger
 * drags into fake drags on both pagers, so they scroll together. handleBackPressed clears the
 * SHARE_IS_TUTORIAL preference, and the caption text sends a back press through the dispatcher.
 */
package com.bratalia.pocketdols.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.BaseActivity
import app.binding.ImageViewBinding
import app.binding.PagerBinding
import app.binding.ThreeTextBinding
import app.layout.JsonUtils
import app.support.PrefStore
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import com.google.gson.JsonObject
import com.kds.just.enhancedview.view.EnhancedImageView
import com.bratalia.pocketdols.AppConfig

class ActOnBoarding : BaseActivity() {

    lateinit var binding: PagerBinding
    lateinit var mContentAdapter: ContentAdapter
    lateinit var mImageAdapter: ImageAdapter

    override fun handleBackPressed(): Boolean {
        // The tutorial flag is stored as false each time this runs, before returning true.
        PrefStore.putBoolean("SHARE_IS_TUTORIAL", false)
        return true
    }

    inner class ContentViewHolder(private val binding: ThreeTextBinding): JsonViewHolder(binding.root) {

        init {
            // The binding is inflated with no parent, so its root has no layout params; ViewPager2
            // needs pages that fill it, so MATCH_PARENT (-1) is set for both sides.
            binding.root.layoutParams = RecyclerView.LayoutParams(-1, -1)
        }

        fun bindItem(item: JsonObject) {
            super.bind2(item)
            binding.apply {
                // A missing key falls back to an empty string, so a partial entry shows blank text
                // instead of failing.
                firstText.text = JsonUtils.getString(item, "title", "")
                secondText.text = JsonUtils.getString(item, "subtitle", "")
                thirdText.text = JsonUtils.getString(item, "explain", "")
            }
        }

        override fun bind2(item: Any?) {
            bindItem(item as JsonObject)
        }
    }

    inner class ContentAdapter : ItemListAdapter() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): JsonViewHolder {
            val binder = ThreeTextBinding.inflate(LayoutInflater.from(parent.context))
            val holder = ContentViewHolder(binder)
            return holder
        }

        override fun bindItem(
            holder: JsonViewHolder,
            position: Int,
        ) {
            // The cast holds because this adapter's onCreateViewHolder creates only
            // ContentViewHolder instances.
            val holder = holder as ContentViewHolder
            holder.bindItem(getItem(position) as JsonObject)
        }
    }

    inner class ImageViewHolder(binder: ImageViewBinding) : JsonViewHolder(binder.root) {

        init {
            (itemView).layoutParams = RecyclerView.LayoutParams(-1, -1)
        }

        fun bindItem(item: JsonObject) {
            super.bind2(item)
            val imageView = itemView as EnhancedImageView
            // itemView is cast to EnhancedImageView, so the ImageViewBinding root must be that
            // view type; the image address comes from the entry's img key and is empty when the
            // key is absent.
            imageView.setRequestManager(getOrCreateRequestManager()).setThumbnail(0.8f).load(JsonUtils.getString(item, "img", ""))
        }

        override fun bind2(item: Any?) {
            bindItem(item as JsonObject)
        }
    }

    inner class ImageAdapter : ItemListAdapter() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): JsonViewHolder {
            val imageViewBinder = ImageViewBinding.inflate(LayoutInflater.from(parent.context))
            val holder = ImageViewHolder(imageViewBinder)
            return holder
        }

        override fun bindItem(
            holder: JsonViewHolder,
            position: Int,
        ) {
            // The cast holds because this adapter's onCreateViewHolder creates only
            // ImageViewHolder instances.
            val holder = holder as ImageViewHolder
            holder.bindItem(getItem(position) as JsonObject)
        }
    }

    private fun loadOnboardingItems() {
        val config = AppConfig.getServices()
        // The holders read each element by key and cast it to JsonObject, so every entry is
        // expected to be a JSON object with img, title, subtitle and explain.
        val list = JsonUtils.getStringList(config, "onboarding")

        // Preload the onboarding images before the pagers show them
        list.forEach {
            // Each image is fetched ahead of time with the request manager, so the image pager can
            // show it without waiting when a page appears.
            getOrCreateRequestManager().load(JsonUtils.getString(it, "img", "")).centerCrop().preload()
        }

        // Both adapters get the same list in the same order, which keeps image page n and text
        // page n on the same step.
        mContentAdapter.addItems(list)
        mContentAdapter.notifyDataSetChanged()

        mImageAdapter.addItems(list)
        mImageAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewInset(binding.root)

        mContentAdapter = ContentAdapter()
        mImageAdapter = ImageAdapter()

        binding.secondPager.setAdapter(mContentAdapter)
        // The indicator follows secondPager only.
        binding.indicator.setWithViewPager2(binding.secondPager)
        binding.firstPager.setAdapter(mImageAdapter)

        binding.secondPager.setClickable(true)
        binding.firstPager.setClickable(true)

        // Drags on this view move both pagers together
        binding.dividerView.setOnTouchListener(object : View.OnTouchListener {

            private var lastX = 0f

            override fun onTouch(
                v: View,
                event: MotionEvent,
            ): Boolean {
                // dX is the horizontal travel since the previous event; on ACTION_DOWN it still
                // holds the last gesture's position but is not used. Example: a down at rawX 300
                // followed by a move to 280 gives dX = -20, so both pagers are fake-dragged by -20
                // px.
                val dX = (event.rawX - lastX)

                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        binding.secondPager.beginFakeDrag()
                        binding.firstPager.beginFakeDrag()
                    }

                    MotionEvent.ACTION_POINTER_DOWN -> {
                        // A second finger begins the fake drags again on both pagers.
                        binding.secondPager.beginFakeDrag()
                        binding.firstPager.beginFakeDrag()
                    }

                    MotionEvent.ACTION_MOVE -> {
                        binding.secondPager.fakeDragBy(dX)
                        binding.firstPager.fakeDragBy(dX)
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                        // Lifting a finger ends both fake drags.
                        binding.secondPager.endFakeDrag()
                        binding.firstPager.endFakeDrag()
                    }

                    MotionEvent.ACTION_CANCEL -> {
                        binding.secondPager.endFakeDrag()
                        binding.firstPager.endFakeDrag()
                    }
                }
                lastX = event.rawX
                // Returning true consumes every event, so this view keeps receiving the MOVE and
                // UP events of the gesture.
                return true
            }
        })
        binding.captionText.setOnClickListener {
            // Tapping the caption sends a back press through the activity's dispatcher, just like
            // the system back action.
            onBackPressedDispatcher.onBackPressed()
        }

        // Called last, after both adapters are attached to their pagers, so the
        // notifyDataSetChanged calls refresh the attached pagers.
        loadOnboardingItems()
    }
}
