package app.analytics

import androidx.compose.ui.geometry.Size

/**
 * The data of a line chart (app.chart.line.LineChart): each item is one line, whose values are
 * drawn left to right, one equal column each.
 */
class LineChartData(val items: List<Line>) {
    class Line(val attachment: Series)
    class Series(val values: List<Float>)
}

/** The smallest and largest value over all lines, so the lines share one axis; (0, 0) when empty. */
fun getMinMax(data: LineChartData): Pair<Float, Float> {
    val all = data.items.flatMap { it.attachment.values }
    if (all.isEmpty()) return Pair(0f, 0f)
    return Pair(all.min(), all.max())
}

/**
 * Each value's height in pixels above the bottom of a chart of this size, min at 0 and max at the
 * full height. With no spread (min == max) every value sits at half the height.
 */
fun List<Float>.getAttachmentPoints(size: Size, min: Double, max: Double): List<Float> {
    val spread = max - min
    return map { value ->
        if (spread == 0.0) size.height / 2f else ((value - min) / spread * size.height).toFloat()
    }
}
