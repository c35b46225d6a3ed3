package com.bratalia.pocketdols.purchase.buy

import app.binding.LayoutPurchaseHistoryBinding
import app.ui.recycler.BaseActivity
import app.ui.recycler.JsonViewHolder

/** ActPurchase's my-skins page: its ShopRV lists the skins bought (mode 2). */
class HolderMySkin(@Suppress("unused") private val act: BaseActivity, private val binding: LayoutPurchaseHistoryBinding) : JsonViewHolder(binding.root) {
    override fun bind(data: Any?) {
        super.bind(data)
        binding.rvShop.initList(2)
    }
}
