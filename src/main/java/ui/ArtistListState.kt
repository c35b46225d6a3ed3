package ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import com.google.gson.JsonObject

/** The group list of a screen, held as Compose state: composables that observe it redraw on change. */
class ArtistListState {
    private val items = mutableStateListOf<JsonObject>()

    /** Replaces the whole list. */
    fun update(list: List<JsonObject>) {
        items.clear()
        items.addAll(list)
    }

    /** Puts [newItem] where [oldItem] stands; nothing happens when [oldItem] is not in the list. */
    fun replace(oldItem: JsonObject, newItem: JsonObject) {
        val index = items.indexOfFirst { it === oldItem }
        if (index >= 0) items[index] = newItem
    }

    @Composable
    fun observe(): List<JsonObject> = items
}
