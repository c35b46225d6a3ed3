package com.bratalia.pocketdols.event.photocard

import com.google.gson.JsonObject

// Content type of a lazy list item; always null.
class ItemAt(private val list: MutableList<JsonObject>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // Indexing still throws for an out-of-range index, even though null is always returned.
        list[index]
        return null
    }
}
