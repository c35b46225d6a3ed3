/*
 * Shows a list of vote entries, each a JSON object, as cards with a cropped thumbnail, a title and
 * a coloured status label. onCreateViewHolder builds a VoteItemHolder whose init sets up the
 * layout, the label styling and the click handling once. bindItem casts each list item to
 * JsonObject and fills the card from its fields. A tap opens ActAwards when the bound item's
 * "type" is "award" and the vote detail screen otherwise, passing the item's "no", or -1 when it
 * is absent.
 */
package com.bratalia.pocketdols.vote

import app.ui.recycler.ViewUtils

import android.content.Intent
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListItemInfoBinding
import app.layout.JsonUtils
import app.ui.recycler.ItemListAdapter
import app.ui.recycler.JsonViewHolder
import com.google.gson.JsonObject
import com.bratalia.pocketdols.R
import app.ui.recycler.BaseActivity
import com.bratalia.pocketdols.vote.awards.ActAwards

class VoteAdapter : ItemListAdapter() {

    private var headerView: View? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JsonViewHolder {
        // Inflated without a parent, so the root gets no layout params from its XML; the holder's
        // init supplies them.
        val binding = ListItemInfoBinding.inflate(LayoutInflater.from(parent.context))
        return VoteItemHolder(binding)
    }

    override fun bindItem(holder: JsonViewHolder, pos: Int) {
        (holder as VoteItemHolder).bindItem(getItem(pos) as JsonObject)
    }

    /**
     * Layout, styling and listeners are set once per holder in init, while bindItem changes only
     * per-item content, so a recycled holder keeps its setup.
     */
    inner class VoteItemHolder(private val binding: ListItemInfoBinding) :
        JsonViewHolder(binding.root) {

        init {
            // Full width, with height taken from the content, as the RecyclerView expects for its
            // children.
            binding.root.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val lp = binding.photo.layoutParams as ConstraintLayout.LayoutParams
            // Width-to-height ratio for the photo, so its height follows the width the constraints
            // give it.
            lp.dimensionRatio = "160:106"
            binding.labelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
            binding.labelText.setPadding(
                ViewUtils.dpToPx(5.0f),
                0,
                ViewUtils.dpToPx(12.0f),
                0
            )
            binding.labelText.setBackgroundResource(R.drawable.background_box_subtle_tint_btn_held)
            // Unsets the end constraint and, through -2 (WRAP_CONTENT), lets the label shrink to
            // its text instead of stretching to the end.
            val lp2: ViewGroup.LayoutParams = binding.labelText.layoutParams
            (lp2 as ConstraintLayout.LayoutParams).endToEnd = -1

            binding.labelText.layoutParams.width = -2
            binding.labelText.gravity = Gravity.CENTER_VERTICAL
            ViewUtils.showWithFade(binding.labelText)


            val imageView = binding.photo
            // Sets the 8dp corner radius at once if the photo already has a valid layout;
            // otherwise it waits for the first layout pass and then removes the listener, so the
            // radius is set only once.
            if (imageView.isLaidOut && !imageView.isLayoutRequested) {
                binding.photo.setRadius(ViewUtils.dpToPx(8.0f))
            } else {
                imageView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        i: Int,
                        i1: Int,
                        i2: Int,
                        i3: Int,
                        i4: Int,
                        i5: Int,
                        i6: Int,
                        i7: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        binding.photo.setRadius(ViewUtils.dpToPx(8.0f))
                    }
                })
            }

            binding.root.setOnClickListener {
                // The bound item is read when the card is tapped, not captured here, so this
                // handler, set once in init, follows whichever item the recycled holder shows now.
                if (JsonUtils.getString(getBoundData() as JsonObject, "type", "") == "award") {
                    binding.root.context.startActivity(
                        Intent(
                            binding.root.context, ActAwards::class.java
                        ).putExtra("EXTRA_SEQ", JsonUtils.getInt(getBoundData() as JsonObject, "no", -1))
                    )
                } else {
                    ActVoteDetail.Companion.start(binding.root.context, JsonUtils.getInt(getBoundData() as JsonObject, "no", -1))
                }
            }
        }

        override fun bind2(data: Any) {
            bindItem(data as JsonObject)
        }

        fun bindItem(item: JsonObject) {
            // Hands the item to the base bind2 before filling the views.
            super.bind2(item)

            val thumb = JsonUtils.getString(item, "main_img", "")
            val imageView = binding.photo
            imageView.alpha = 1f
            val imageView2 = binding.photo
            imageView2.scaleType = ImageView.ScaleType.CENTER_CROP
            binding.photo.setRequestManager(BaseActivity.from(binding.root.context).glide()).setThumbnail(0.8f).setDefaultImage(R.drawable.transparent_bkg).load(thumb)

            binding.titleText.visibility = View.GONE
            // Ended votes ("flag" is "end") get a grey label; every other flag, including a
            // missing one, uses the primary light colour.
            val color = if (JsonUtils.getString(item, "flag", "") == "end") Color.parseColor("#828282") else
                binding.root.resources.getColor(R.color.colorPrimaryLight, null)

            binding.labelText.setTextColor(color)
            // SRC_IN tints the label's background drawable with the same colour as its text; this
            // step is skipped when the label has no background.
            if (binding.labelText.background != null) {
                val porterDuffColorFilter: ColorFilter =
                    PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
                binding.labelText.background.colorFilter = porterDuffColorFilter
            }
            binding.subtitleText.text = JsonUtils.getString(item, "title", "")
            // "ing" maps to the running text and "end" to the ended text; any other or missing
            // flag falls through to the ready text.
            binding.labelText.text = if (JsonUtils.getString(
                    item,
                    "flag",
                    ""
                ) == "ing"
            ) binding.labelText.resources.getString(R.string.home_vote_banner_ing) else if (JsonUtils.getString(
                    item,
                    "flag",
                    ""
                ) == "end"
            ) binding.labelText.resources.getString(R.string.home_vote_banner_end) else binding.labelText.resources.getString(
                R.string.home_vote_banner_ready
            )
        }
    }

    fun setHeaderView(view: View?) {
        headerView = view
    }

}
