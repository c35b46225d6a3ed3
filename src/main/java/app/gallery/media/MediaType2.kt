package app.gallery.media

/**
 * What the picker lists: photos, videos or both. value is what the sheet keeps in its arguments
 * ("mode"); PHOTO and VIDEO use MediaStore's media_type numbers (1 and 3).
 */
enum class MediaType2(val value: Int) {
    ALL(0),
    PHOTO(1),
    VIDEO(3);

    companion object {
        /** An unknown value lists both kinds. */
        @JvmStatic
        fun fromValue(value: Int): MediaType2 = entries.firstOrNull { it.value == value } ?: ALL
    }
}
