package app.billing

/**
 * The page the purchase screen (ActBuyInapp, its EXTRA_START_INDEX) opens on: points, bought as
 * in-app products, or jam, used for votes.
 */
object BuyStartIndex {
    @JvmStatic
    fun pointIndex(): Int = 0

    @JvmStatic
    fun jamIndex(): Int = 1
}
