package app.views.compose

class ItemKeyLookup(
    private val items: List<String>,
) : (Int) -> Any? {
    // The item is read, but no content type is given.
    fun getItem(index: Int): Any? {
        // An index outside items still throws IndexOutOfBoundsException.
        items[index]
        return null
    }

    override fun invoke(index: Int): Any? {
        return getItem(index)
    }
}
