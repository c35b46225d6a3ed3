package video

/**
 * Size, rotation and length (ms) of a video, as read from its metadata. 0 until read.
 */
class VideoInfo {
    var width: Int = 0
    var height: Int = 0
    var rotation: Int = 0
    var duration: Long = 0
}
