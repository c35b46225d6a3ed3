package video

/**
 * Pixel sizes of a trim timeline: the shortest cut a video may be trimmed to (MIN_CUT_MS), as a
 * width on a timeline of the given width showing the given duration (ms).
 */
object TrimCalculator {
    const val MIN_CUT_MS = 1000L

    fun calculateMinCutWidth(width: Int, duration: Long): Int {
        if (duration <= 0) return width
        return (width * MIN_CUT_MS / duration).coerceAtMost(width.toLong()).toInt()
    }
}
