/*
 * Maps an index to transform(index, items[index]), so index 2 yields transform(2, items[2]).
 */
package com.bratalia.pocketdols.activity

import com.google.gson.JsonObject

internal class IndexedItemMapper(
    private val transform: (Int, JsonObject) -> Any,
    private val items: List<JsonObject>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any {
        return this@IndexedItemMapper.transform.invoke(
            index,
            this@IndexedItemMapper.items[index]
        )
    }
}
