package util

import kotlin.math.min

/**
 * The span (ms) a trim range may cover: the limit, or the whole video when it is shorter.
 */
object RatioCalculator {
    @JvmStatic
    fun calculate(limitDuration: Long, duration: Long): Long = min(limitDuration, duration)
}
