package ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf

/** A list held as Compose state: composables that read it through [observe] redraw on change. */
class ObservableList<T> {
    private val list = mutableStateListOf<T>()

    @Composable
    fun observe(): List<T> = list

    /** The current items, for reading outside composition. */
    fun items(): List<T> = list

    fun add(item: T) {
        list.add(item)
    }

    fun addAll(items: Collection<T>) {
        list.addAll(items)
    }

    fun remove(item: T) {
        list.remove(item)
    }

    fun clear() {
        list.clear()
    }
}
