package app.test

import android.content.Intent

/**
 * An entry of TestActLayout's launcher grid: the hub list's [TestActCompose.ActItemEntry] (a title, or the target's
 * class name, and the intent), under the grid's names: [id] is the name, which is also the saved favorite's id.
 */
class MenuItem(title: String?, intent: Intent) : TestActCompose.ActItemEntry(title, intent) {
    constructor(intent: Intent) : this(null, intent)

    val id: String get() = name

    fun matches(key: String): Boolean = matchesSearch(key)
}
