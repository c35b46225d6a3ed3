package app.support

import androidx.fragment.app.FragmentActivity
import app.gallery.media.ImagePickerSheet
import app.gallery.media.MediaData
import app.gallery.media.MediaType2
import app.gallery.media.PickerOptions

/**
 * Opens the photo/video picker sheet (ImagePickerSheet) over an activity and hands the picked
 * items to the caller. The setters fill the sheet's PickerOptions for the next pick; they keep
 * their values between picks.
 */
class MediaLoader(private val activity: FragmentActivity) {

    private val options = PickerOptions()

    /** Which media the sheet lists: photos, videos or both. */
    fun setType(type: MediaType2): MediaLoader {
        options.mediaType = type
        return this
    }

    /** How many items one pick may hold, for photos and for videos alike. */
    fun setLimit(limit: Int): MediaLoader {
        options.pickImageLimitCount = limit
        options.pickVideoLimitCount = limit
        return this
    }

    /** The sheet's buttons: 0 shows camera and gallery, 1 hides the camera, 2 hides the gallery. */
    fun setMode(mode: Int): MediaLoader {
        options.pickType = mode
        return this
    }

    // The Compose writer's (ActFeedWriteJC) names: the pick's count, its videos' count (0: no count of their own) and
    // the account's size limit, kept for the pick (the writer scales nothing itself).
    fun setMaxCount(count: Int): MediaLoader = setLimit(count)

    fun setVideoLimit(count: Int): MediaLoader {
        if (count > 0) options.pickVideoLimitCount = count
        return this
    }

    var maxFileSize = 0
        private set

    fun setMaxFileSize(size: Int): MediaLoader {
        maxFileSize = size
        return this
    }

    fun start(callback: (List<MediaData>) -> Unit) = pick(callback)

    /**
     * Shows the sheet. callback gets the picked items (a single pick or a camera capture comes as
     * a one-item list); nothing is called when the sheet is closed without a pick.
     */
    fun pick(callback: (List<MediaData>) -> Unit) {
        if (activity.isFinishing || activity.supportFragmentManager.isStateSaved) return
        ImagePickerSheet(options.copy(), callback).show(activity.supportFragmentManager, "ImagePickerSheet")
    }
}
