/*
 * Binds one vote entry, a JSON object, into an inflated player item layout that serves as a
 * banner. bind keeps the item, loads its main image and then branches on "type". Award entries
 * hide the title, count and divider and clear their text fields. Other entries show a status
 * label, the title, a start~end date range and an optional D-day badge. A second check of "type"
 * picks the status text, and position 1 always ends with its divider hidden.
 */
package com.bratalia.pocketdols.vote

import app.ui.recycler.ViewUtils

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.binding.PlayerItemBinding
import app.layout.DateFormats
import app.layout.JsonUtils
import com.google.gson.JsonObject
import com.bratalia.pocketdols.R
import app.ui.recycler.BaseActivity

class VoteBannerView : RelativeLayout {
    lateinit var binding: PlayerItemBinding

    lateinit var item: JsonObject

    constructor(context: Context) : super(context) {
        binding = PlayerItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        binding = PlayerItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * The item is kept in the lateinit field, so reading that field before the first call throws;
     * pos is only compared with 1.
     */
    fun bind(item: JsonObject, pos: Int) {
        this.item = item

        // The context must be an BaseActivity, or this cast throws ClassCastException.
        binding.thumbnail.setRequestManager((context as BaseActivity).glide()).setThumbnail(0.8f).load(JsonUtils.getString(item, "main_img", ""))

        if (JsonUtils.getString(item, "type", "") == "award") {
            // 시상식
            ViewUtils.hideView(binding.titleText)
            ViewUtils.hideView(binding.countText)
            ViewUtils.hideView(binding.divider)
            binding.descriptionText.text = ""
            binding.subtitleText.text = ""
            binding.dateText.text = ""
        } else {
            ViewUtils.showWithFade(binding.titleText)
            ViewUtils.showWithFade(binding.countText)
            ViewUtils.showWithFade(binding.divider)
            binding.countText.text =
                if (JsonUtils.getString(item, "flag", "") == "ing") resources.getString(R.string.home_vote_banner_ing) else if (JsonUtils.getString(
                        item,
                        "flag",
                        ""
                    ) == "end"
                ) resources.getString(R.string.home_vote_banner_end) else resources.getString(R.string.home_vote_banner_ready)
            binding.descriptionText.text = JsonUtils.getString(item, "title", "")
            // Both dates are parsed as "yyyy-MM-dd HH:mm:ss" in UTC; the start keeps the year and
            // the end drops it, giving text shaped like yyyy.MM.dd~MM.dd.
            val sdateStr: String = DateFormats.instance.convertDateFormat(
                JsonUtils.getString(item, "vote_sdate", ""),
                "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd", "UTC"
            )
            val edateStr: String = DateFormats.instance.convertDateFormat(
                JsonUtils.getString(item, "vote_edate", ""),
                "yyyy-MM-dd HH:mm:ss", "MM.dd", "UTC"
            )
            binding.subtitleText.text = "$sdateStr~$edateStr"
            // An empty or missing "d_day" hides the badge; a value of "3" shows "D-3".
            if (JsonUtils.getString(item, "d_day", "").isNotEmpty()) {
                ViewUtils.showWithFade(binding.dateText)
                binding.dateText.text = "D-${JsonUtils.getString(item, "d_day", "")}"
            } else {
                ViewUtils.hideView(binding.dateText)
            }
        }
        // Here a missing "type" defaults to "rank", so an item without a type, given the non-award
        // layout above, shows the rank status; any type other than award or rank gets the popular
        // text.
        if (JsonUtils.getString(item, "type", "rank") == "award") {
            binding.statusText.setText(R.string.comm_award)
        } else if (JsonUtils.getString(item, "type", "rank") == "rank") {
            binding.statusText.setText(R.string.home_vote_banner_rank)
        } else {
            binding.statusText.setText(R.string.home_vote_banner_popular)
        }
        // Runs after the type branches, so for position 1 it overrides the divider that the
        // non-award branch has just shown.
        if (pos == 1) {
            ViewUtils.hideView(binding.divider)
        }
    }

}
