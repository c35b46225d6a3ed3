package storage

import android.content.Context

/**
 * The media category names the app has seen, kept in shared preferences. One instance per
 * process; adding a name already held changes nothing.
 */
class CategoryManager private constructor(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("media_categories", Context.MODE_PRIVATE)

    @Synchronized
    fun addCategory(name: String) {
        if (name.isEmpty()) return
        val names = prefs.getStringSet(KEY_NAMES, emptySet())!!.toMutableSet()
        if (names.add(name)) prefs.edit().putStringSet(KEY_NAMES, names).apply()
    }

    companion object {
        private const val KEY_NAMES = "names"
        @Volatile private var instance: CategoryManager? = null

        fun getInstance(context: Context): CategoryManager =
            instance ?: synchronized(this) { instance ?: CategoryManager(context).also { instance = it } }
    }
}
