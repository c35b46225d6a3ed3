/*
 * Maps an index to itemContent's result for that index and the item stored there, so an
 * out-of-range index throws.
 */
package com.bratalia.pocketdols.chat.videochat

class IndexedItemMapper(
    private val itemContent: (Int, Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    fun itemAt(i: Int): Any? = itemContent.invoke(i, items[i])

    override fun invoke(i: Int): Any? = itemAt(i)
}
