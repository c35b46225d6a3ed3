/*
 * Shows a swipeable row of banner cards built from JSON objects, using a ViewPager2 that is the
 * layout's only child. setData stores the host activity and an optional bind callback, then
 * replaces the adapter's items. It hides or shows the indicator and turns swiping on or off from
 * the adapter's realItemCount, then nudges the pager after a short delay. Each page is drawn by
 * the callback if one was given, or else from the "img", "bannerLargeMsg" and "bannerMsg" fields.
 * Tapping a page opens its "url" through ActDeepLink. The indicator must be set before setData for
 * its item count to be updated.
 */
package com.bratalia.pocketdols.main.home

import app.ui.recycler.BaseActivity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.calrerio.CardPageTransformer
import app.binding.ImageRowBinding
import app.layout.JsonUtils
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import app.ui.recycler.ViewUtils
import com.google.gson.JsonObject
import com.bratalia.pocketdols.activity.ActDeepLink
import com.bratalia.pocketdols.views.indicator.CircleIndicator

class HomeEventBanner : FrameLayout {

    lateinit var mContentListAdapter: BannerAdapter

    /**
     * When not null, this replaces the default page binding in bind2. It is reset on every setData
     * call, so passing no callback brings back the default binding.
     */
    private var bindCallback: ((ImageRowBinding, JsonObject) -> Unit)? = null
    lateinit var viewpager: ViewPager2
    /**
     * This comes from the last setData call and is only used by onClick to open links. It is null
     * until setData runs.
     */
    private var activity: BaseActivity? = null
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        init(context)
    }

    private fun init(context: Context){
        viewpager = ViewPager2(context).also {
            this.addView(it)
        }

        mContentListAdapter = BannerAdapter()

        viewpager.apply {
            // Keeps three pages on each side of the current one attached, so the card transformer
            // can draw neighbouring cards.
            offscreenPageLimit = 3
            adapter = mContentListAdapter
            setPageTransformer(CardPageTransformer(context))
        }
    }

    fun setData(
        act: BaseActivity,
        array: ArrayList<Any>,
        e: ((ImageRowBinding, JsonObject) -> Unit)? = null
    ) {
        activity = act
        bindCallback = e
        // The order matters: clear, add, then notify before realItemCount is read, so the
        // indicator and swipe state match the new list.
        mContentListAdapter.clearItems()
        mContentListAdapter.addItems(array)
        mContentListAdapter.notifyDataSetChanged()

        indicator?.setItemCount(mContentListAdapter.realItemCount)

        // Both empty and single-item lists hide the indicator and block swiping. For example, one
        // banner stays fixed, while two or more can be swiped with the dots shown.
        if (mContentListAdapter.realItemCount == 0) {
            indicator?.visibility = GONE
            viewpager.isUserInputEnabled = false
        } else if (mContentListAdapter.realItemCount == 1) {
            indicator?.visibility = GONE
            viewpager.isUserInputEnabled = false
        } else {
            indicator?.visibility = VISIBLE
            viewpager.isUserInputEnabled = true
        }

        // Nudge the pager's inner RecyclerView so the page transformer is applied to the new items
        viewpager.postDelayed({
            // The 50 ms delay lets the new pages lay out first. Child 0 of a ViewPager2 is its
            // inner RecyclerView, which is why the cast is used here.
            val child: View? = viewpager.getChildAt(0)
            (child as RecyclerView).scrollBy(-1, 0)
            (viewpager.getChildAt(0) as RecyclerView).scrollBy(1, 0)
        }, 50)
    }

    inner class BannerAdapter : ItemListAdapter() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // The row is inflated without a parent, so the holder sets its layout params itself.
            val binding = ImageRowBinding.inflate(inflater)
            return BannerHolder(binding)
        }

        inner class BannerHolder(val binding: ImageRowBinding): JsonViewHolder(binding.root), View.OnClickListener {
            init {
                // ViewPager2 requires each page to fill the pager, so both dimensions are set to
                // MATCH_PARENT.
                itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT
                    , RecyclerView.LayoutParams.MATCH_PARENT)

                binding.apply {
                    // The 8dp radius is applied at once only if the image is already laid out.
                    // Otherwise it waits for the first layout change, and the listener removes
                    // itself so it runs once.
                    if(imageView.isLaidOut && !imageView.isLayoutRequested){
                        imageView.setRadius(ViewUtils.dpToPx(8f))
                    } else {
                        imageView.addOnLayoutChangeListener(object: View.OnLayoutChangeListener{
                            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                                v.removeOnLayoutChangeListener(this)
                                binding.imageView.setRadius(ViewUtils.dpToPx(8f))
                            }
                        })
                    }
                }

                binding.root.setOnClickListener(this)
            }

            override fun bind2(data: Any?) {
                super.bind2(data)
                val item = data as JsonObject


                // A caller-supplied callback takes over the whole binding; nothing below runs in
                // that case.
                if(bindCallback != null) {
                    bindCallback?.invoke(binding, item)
                } else {
                    binding.apply {
                        imageView
                            .setRequestManager(BaseActivity.from(this@HomeEventBanner.context).glide())
                            .setRound(true)
                            .setThumbnail(0.8f)
                            .load(JsonUtils.getString(item, "img", ""))

                        // Missing fields show as empty text rather than failing.
                        captionText.text = JsonUtils.getString(item, "bannerLargeMsg", "")
                        titleText.text = JsonUtils.getString(item, "bannerMsg", "")
                    }
                }
            }

            override fun onClick(v: View) {
                // This reads the item bound most recently. A missing or empty "url" makes the tap
                // do nothing.
                val url = JsonUtils.getString((boundData as JsonObject), "url", "")
                if(!TextUtils.isEmpty(url)){
                    ActDeepLink.openLink(activity, Uri.parse(url), null)
                }
            }
        }
    }

    private var indicator: CircleIndicator? = null

    fun getMIndicator(): CircleIndicator? {
        return indicator
    }

    /**
     * Links the indicator to the pager as well as storing it.
     */
    fun setIndicator(v: CircleIndicator) {
        indicator = v
        indicator?.setWithViewPager2(viewpager)
    }

    /**
     * Only stores the reference and does not attach it to the pager, unlike setIndicator.
     */
    fun setMIndicator(d: CircleIndicator?) {
        indicator = d
    }

}
