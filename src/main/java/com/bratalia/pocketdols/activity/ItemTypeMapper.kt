/*
 * Maps any in-range index of the item list to a null result.
 */
package com.bratalia.pocketdols.activity

import com.google.gson.JsonObject

internal class ItemTypeMapper(
    private val items: List<JsonObject>
) : Function1<Int, Any?> {
    override fun invoke(it: Int): Any? {
        val item = items[it]
        return null
    }
}
