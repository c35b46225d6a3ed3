package ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

/** A list Compose observes: screens replace it or append pages, and composables read rememberItems(). */
class ListHolder<T> {
    val items: SnapshotStateList<T> = mutableStateListOf()

    fun setList(list: List<T>) {
        items.clear()
        items.addAll(list)
    }

    fun addList(list: List<T>) {
        items.addAll(list)
    }

    @Composable
    fun rememberItems(): SnapshotStateList<T> = items

    fun add(item: T) = items.add(item)

    fun addAll(list: List<T>) = items.addAll(list)

    fun remove(item: T) = items.remove(item)

    fun clear() = items.clear()

    fun isNotEmpty() = items.isNotEmpty()

    /** Redraws what reads the list after its items changed in place (the same items, set again). */
    fun refresh() = setList(items.toList())
}
