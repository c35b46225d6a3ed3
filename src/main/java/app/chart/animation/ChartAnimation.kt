package app.chart.animation

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween

/** The line chart's draw-in animation: the lines grow from left to right in one second. */
object ChartAnimation {
    val lineSpec: AnimationSpec<Float> = tween(durationMillis = 1000)
}
