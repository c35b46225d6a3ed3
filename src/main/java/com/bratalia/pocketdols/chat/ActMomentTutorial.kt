/*
 * Shows a full-screen, swipeable sequence of tutorial images and closes on a tap. onCreate
 * inflates the pager layout and hides the system bars. It then picks one of two drawable-id arrays
 * from the Korean-language check and feeds each id to TutorialAdapter, whose holders draw the id
 * as a center-cropped ImageView. Finally it links the page indicator to the pager.
 */
package com.bratalia.pocketdols.chat

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.BaseActivity
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import app.binding.PagerIndicatorBinding
import app.support.PrefStore
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder

class ActMomentTutorial : BaseActivity(), View.OnClickListener {

  lateinit var binding: PagerIndicatorBinding
  private var adapter: TutorialAdapter? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = PagerIndicatorBinding.inflate(layoutInflater)
    setContentView(binding.root)
    hideSystemBars()
    initTutorialPages()
    PrefStore.putBoolean("SHARE_IS_SHOW_MOMENT_TURORIAL", false)
    binding.image.setOnClickListener(this)
  }

  private fun initTutorialPages() {
    if (LanguageBroadcastReceiver.companion.isKorean()) {
      setupAdapter(LOCALIZED_IMAGE_IDS)
    } else {
      setupAdapter(DEFAULT_IMAGE_IDS)
    }
    // Runs after setupAdapter, so the pager already holds its adapter when the indicator is linked
    // to it.
    binding.indicator.setWithViewPager2(binding.pager)
  }

  /**
   * Creates the adapter only once and appends every id to it. A second call would add ids after
   * the existing pages instead of replacing them, and a null array leaves the adapter empty but
   * still attached.
   */
  private fun setupAdapter(ids: IntArray?) {
    if(adapter==null) adapter = TutorialAdapter()
    ids?.forEach {
      adapter!!.addItem(it)
    }
    binding.pager.adapter = adapter
  }

  inner class TutorialAdapter : ItemListAdapter() {

    inner class TutorialViewHolder(itemView: View) : JsonViewHolder(itemView) {

      /**
       * Items are drawable ids and are unboxed through Number; a non-numeric item would throw
       * ClassCastException.
       */
      override fun bind(data: Any?) {
        bindImage((data as Number).toInt())
      }

      fun bindImage(img: Int) {
        super.bind(img)
        (itemView as ImageView).apply {
          setImageResource(img)
        }
      }
    } // class

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
      // The page view is built in code, and its MATCH_PARENT params below are needed because
      // ViewPager2 requires each page to fill the pager.
      val view = ImageView(this@ActMomentTutorial).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
      }
      return TutorialViewHolder(view).also {
        view.layoutParams = RecyclerView.LayoutParams(
          RecyclerView.LayoutParams.MATCH_PARENT,
          RecyclerView.LayoutParams.MATCH_PARENT
        )
      }
    }

    /**
     * Using the position as the view type gives every page its own type, so RecyclerView never
     * reuses one page's holder at another position.
     */
    override fun getItemViewType(position: Int): Int {
      return position
    }
  } // class

  /**
   * Only binding.image registers this listener, so tapping the image closes the tutorial.
   */
  override fun onClick(v: View) {
    finish()
  }

  companion object {
    private val DEFAULT_IMAGE_IDS: IntArray = intArrayOf(
      R.drawable.tutorial01,
      R.drawable.tutorial02
    )

    private val LOCALIZED_IMAGE_IDS: IntArray = intArrayOf(
      R.drawable.tutorial01,
      R.drawable.tutorial02
    )

  }
}
