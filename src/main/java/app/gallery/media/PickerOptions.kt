package app.gallery.media

/**
 * The picker sheet's settings. The two limit counts are how many photos and videos one pick may
 * hold (MediaGridAdapter); pickType 1 hides the camera button and 2 the gallery button.
 */
data class PickerOptions(
    var pickImageLimitCount: Int = 1,
    var pickVideoLimitCount: Int = 1,
    var spanCount: Int = 3,
    var mediaType: MediaType2 = MediaType2.PHOTO,
    var pickType: Int = 0
)
