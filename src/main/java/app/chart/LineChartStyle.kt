package app.chart

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * How app.chart.line.LineChart draws: curves or straight segments, the points (all of them, or
 * only around the selected column) and the selected point.
 */
class LineChartStyle(
    val isSmooth: Boolean,
    val showAll: Boolean,
    val isInteractive: Boolean,
    val radius: Float,
    val selectedRadius: Float,
    val fillColor: Color,
    val fillColorSameAsLine: Boolean,
    val strokeColor: Color,
    val strokeColorSameAsLine: Boolean,
)

/**
 * The style's defaults. A point
 * colour left at the theme's default draws the points in their line's colour.
 */
object LineChartDefaults {
    @Composable
    private fun defaultPointColor(): Color = MaterialTheme.colorScheme.primary

    /** fillArea: true joins the points with smooth curves, false with straight segments. */
    @Composable
    fun style(
        pointColor: Color = defaultPointColor(),
        drawPoints: Boolean = true,
        fillArea: Boolean = true,
        pointRadius: Float = 7f,
        drawDragPoint: Boolean = true,
        dragPointRadius: Float = 12f,
        dragPointColor: Color = defaultPointColor(),
    ): LineChartStyle {
        val default = defaultPointColor()
        return LineChartStyle(
            isSmooth = fillArea,
            showAll = drawPoints,
            isInteractive = drawDragPoint,
            radius = pointRadius,
            selectedRadius = dragPointRadius,
            fillColor = pointColor,
            fillColorSameAsLine = pointColor == default,
            strokeColor = dragPointColor,
            strokeColorSameAsLine = dragPointColor == default,
        )
    }
}
