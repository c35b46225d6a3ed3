package de

import com.bratalia.pocketdols.R

/** A peer's link as the call screen shows it: bits per second and a quality word, with its icon. */
class NetworkStats(private val bitrate: Long, private val quality: String) {
    fun bitrate(): Long = bitrate

    fun quality(): String = quality

    fun iconResId(): Int = if (quality == "good") R.drawable.svg_rtc_accept else R.drawable.svg_rtc_reject
}
