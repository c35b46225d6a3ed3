package app.gallery.media

/** One page of MediaViewModel's query: the items read, the offset count and whether it was the last. */
class SelectionResult(
    val items: ArrayList<MediaData>,
    val selectedItems: ArrayList<MediaData>,
    val count: Int,
    val isLastPage: Boolean
)
