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

    // the older names (app.views.compose's PocketScreen and LoginGatedAction): the page they open on is the points page
    @JvmStatic
    fun current(): Int = pointIndex()

    @JvmStatic
    fun getPocketIndex(): Int = pointIndex()

    @JvmStatic
    fun getDefaultIndex(): Int = pointIndex()
}
