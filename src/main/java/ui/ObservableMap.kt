package ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf

/** A map held as Compose state: composables that read it through [observe] redraw on change. */
class ObservableMap<K, V> {
    private val map = mutableStateMapOf<K, V>()

    @Composable
    fun observe(): Map<K, V> = map

    /** The map itself; writes through it are observed too. */
    fun getMap(): MutableMap<K, V> = map

    fun put(key: K, value: V) {
        map[key] = value
    }

    fun clear() {
        map.clear()
    }
}
