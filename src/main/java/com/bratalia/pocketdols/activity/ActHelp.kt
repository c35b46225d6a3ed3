/*
 * Shows a swipeable pager of full-screen help images with a circle page indicator and a close
 * icon. onCreate reads the app language and the optional title and image-type extras, then builds
 * a HelpAdapter. When the image type is 0, showImagesForLanguage fills the adapter with the
 * Korean, English or Japanese image set, and bindHelpImages shows or hides the indicator. The
 * indicator is then tied to the pager and given the item count, so the adapter must be filled
 * before that call.
 */
package com.bratalia.pocketdols.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.BaseActivity
import app.binding.IndicatorPagerBinding
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.views.indicator.CircleIndicator

class ActHelp : BaseActivity(), View.OnClickListener {

    inner class HelpAdapter : ItemListAdapter() {

        /**
         * Holds one page; its item is a drawable resource id, which bindImage sets on the
         * ImageView that onCreateViewHolder creates.
         */
        inner class HelpViewHolder(itemView: View) : JsonViewHolder(itemView), View.OnClickListener {

            override fun onClick(v: View) {
            }

            fun bindImage(imageId: Int) {
                super.bind(imageId)
                (itemView as ImageView).setImageResource(imageId)
            }

            override fun bind(item: Any?) {
                // Items are added as Int ids by bindHelpImages, so the Number cast holds and toInt
                // gives back the resource id.
                bindImage((item as Number).toInt())
            }

            init {
                itemView.setOnClickListener(this)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): JsonViewHolder {
            val imageView = ImageView(this@ActHelp)
            val holder = HelpViewHolder(imageView)
            // ViewPager2 requires each page to fill the pager, so width and height are both
            // MATCH_PARENT (-1).
            imageView.layoutParams = RecyclerView.LayoutParams(-1, -1)
            return holder
        }
    }

    companion object {
        const val ITEM_COUNT = 8

        // Help images per language: ko, en, ja
        private val IMAGE_IDS =
            arrayOf(
                intArrayOf(R.drawable.help_ko_1, R.drawable.help_ko_2, R.drawable.help_ko_3),
                intArrayOf(R.drawable.help_en_1, R.drawable.help_en_2, R.drawable.help_en_3),
                intArrayOf(R.drawable.help_ja_1, R.drawable.help_ja_2, R.drawable.help_ja_3),
            )
    }

    private lateinit var adapter: HelpAdapter
    private var language: String? = null
    lateinit var binding: IndicatorPagerBinding

    private fun bindHelpImages(imageIds: IntArray) {
        for (imageId in imageIds) {
            adapter.addItem(imageId)
        }
        // Each language set has three ids, giving a count of 3, so the indicator is shown; a count
        // of 0 or 1 hides it.
        if (adapter.getItemCount() <= 1) {
            binding.indicator.visibility = View.GONE
        } else {
            binding.indicator.visibility = View.VISIBLE
        }
    }

    private fun showImagesForLanguage(imageLists: Array<IntArray>) {
        // Rows 0, 1 and 2 of imageLists match ko, en and ja, ignoring case; for any other or null
        // language nothing is added, the pager stays empty and the indicator visibility is left
        // unchanged.
        if ("ko".equals(language, ignoreCase = true)) {
            bindHelpImages(imageLists[0])
        } else if ("en".equals(language, ignoreCase = true)) {
            bindHelpImages(imageLists[1])
        } else if ("ja".equals(language, ignoreCase = true)) {
            bindHelpImages(imageLists[2])
        }
    }

    override fun onClick(v: View) {
        when (v) {
            binding.icon ->
                finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        var imageIdType = 0
        super.onCreate(savedInstanceState)
        binding = IndicatorPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewInset(binding.root)

        language = LanguageBroadcastReceiver.getLanguage()
        if (intent != null) {
            // A missing extra defaults to 0, which is the only type that loads images here.
            imageIdType = intent.getIntExtra("EXTRA_HELP_IMG_TYPE", 0)

            val title = intent.getStringExtra("EXTRA_TITLE")
            if (!TextUtils.isEmpty(title)) {
                binding.label.text = title
            }
        }
        // Must be created before showImagesForLanguage, because bindHelpImages adds items to this
        // lateinit adapter.
        adapter = HelpAdapter()
        if (imageIdType == 0) {
            showImagesForLanguage(IMAGE_IDS)
        }
        binding.pager.adapter = adapter
        binding.indicator.setWithViewPager2(binding.pager)
        // Read after the items are added, so the indicator gets the final page count.
        binding.indicator.setItemCount(adapter.getItemCount())
        binding.indicator.setAnimationMode(CircleIndicator.AnimationMode.SLIDE)
        binding.icon.setOnClickListener(this)
    }
}
