package com.bratalia.pocketdols.purchase.buy

/** ActMyItems' categories: the tab index its EXTRA_START_INDEX names. */
enum class ShopCategory(val index: Int) {
    SKIN(0),
    EMOTICON(1),
}
