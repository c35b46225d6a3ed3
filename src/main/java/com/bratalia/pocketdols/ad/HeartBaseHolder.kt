package com.bratalia.pocketdols.ad

import app.binding.ItemExchangeBinding
import app.ui.recycler.BaseActivity
import com.bratalia.pocket.lib.base.BaseHolder

/**
 * ActHeartCharging's exchange page: its button leads to the
 * charging page, through [goToChargeTab], which the screen overrides to move its pager.
 */
open class HeartBaseHolder(@Suppress("unused") private val act: BaseActivity, binding: ItemExchangeBinding) : BaseHolder<String>(binding.root) {
    init {
        binding.chargeButton.setOnClickListener { goToChargeTab() }
    }

    open fun goToChargeTab() {}
}
