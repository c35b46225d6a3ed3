/*
 * Maps every index to null, but still reads items[i] so an out-of-range index throws.
 */
package com.bratalia.pocketdols.chat.videochat

class NullItemMapper(
    private val items: List<*>,
) : (Int) -> Any? {
    fun nullItemAt(i: Int): Any? {
        items[i]
        return null
    }

    override fun invoke(i: Int): Any? = nullItemAt(i)
}
