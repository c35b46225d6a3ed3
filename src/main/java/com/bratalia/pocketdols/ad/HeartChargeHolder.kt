package com.bratalia.pocketdols.ad

import app.binding.ItemChargeBinding
import app.ui.recycler.BaseActivity
import com.bratalia.pocket.lib.base.BaseHolder

/** ActHeartCharging's charging page (declared nowhere; written from ActHeartCharging's calls): a page of its pager. */
class HeartChargeHolder(@Suppress("unused") private val act: BaseActivity, private val binding: ItemChargeBinding) : BaseHolder<String>(binding.root)
