package com.bratalia.pocketdols.ad

import app.binding.ItemChargeBinding
import app.ui.recycler.BaseActivity
import com.bratalia.pocket.lib.base.BaseHolder

/**
 * ActHeartCharging's charging page: the member's hearts
 * (views.HeartPointView, read again when the page is bound; a tap opens the hearts page of the purchase screen).
 */
class HeartChargeHolder(private val act: BaseActivity, private val binding: ItemChargeBinding) : BaseHolder<String>(binding.root) {
    override fun bind(pos: Int, item: String?) {
        super.bind(pos, item)
        binding.heartPoint.refreshPoint(act)
    }
}
