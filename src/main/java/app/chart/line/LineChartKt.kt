/*
 * Draws an animated line chart on a Compose Canvas, with one straight or smoothed line per series
 * in the chart data, dashed column guides, point markers and a highlighted column. LineChart takes
 * one min/max pair from getMinMax, turns each series into heights with getAttachmentPoints, and
 * draws each line through drawSeries, which then calls drawPoints. drawHighlight paints the
 * selected column beneath the first series. Each helper splits the width into equal columns of
 * width / pointCount and puts each point at its column centre, so their x positions agree. Taps
 * are mapped to a column and reported through onValueChanged.
 */
package app.chart.line

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import app.analytics.LineChartData
import app.analytics.getAttachmentPoints
import app.analytics.getMinMax
import app.chart.animation.ChartAnimation
import app.chart.state.rememberAnimationState
import app.chart.LineChartStyle
import app.views.compose.ColorPalette

@Composable
internal fun LineChart(
    data: LineChartData,
    style: LineChartStyle,
    colors: List<Color>,
    modifier: Modifier = Modifier,
    index: Int = 0,
    onValueChanged: (Int, Offset) -> Unit,
) {
    // Set to true in onGloballyPositioned, which switches the progress target to 1f and starts the
    // line animation; until then the canvas draws nothing.
    var isExpanded by rememberAnimationState()
    val highlightOffset = remember { mutableStateOf(Offset.Zero) }
    val canvasSize = remember { mutableStateOf(Size.Zero) }
    // -1f means no tap has been seen yet; the tap handler writes it before reading it.
    val touchX = remember { mutableFloatStateOf(-1f) }
    val highlightVisible = remember { mutableStateOf(true) }
    val progress by animateFloatAsState(
        targetValue = if (isExpanded) 1f else 0f,
        animationSpec = ChartAnimation.lineSpec,
        label = "lineAnimation"
    )
    // The same min/max pair is passed to every getAttachmentPoints call, so all series and the tap
    // handler share one vertical scale.
    val minMax = getMinMax(data)

    Canvas(
        modifier = modifier
            .testTag("LineChart")
            .onGloballyPositioned { isExpanded = true }
            .pointerInput(data, minMax) {
                detectTapGestures(onTap = { offset ->
                    touchX.floatValue = offset.x
                    if (data.items.isNotEmpty() && canvasSize.value != Size.Zero) {
                        val points = data.items[0].attachment.values.getAttachmentPoints(
                            canvasSize.value,
                            minMax.first.toDouble(),
                            minMax.second.toDouble()
                        )
                        // Example: width 300 with 5 points gives step 60; a tap at x = 130 gives
                        // 130 / 60 = 2.16, so column 2, centred at 30 + 2 * 60 = 150.
                        val step = canvasSize.value.width / points.size
                        var selectedIndex = index
                        if (touchX.floatValue >= 0f) {
                            // Map the tapped x position to the column under it
                            selectedIndex = (touchX.floatValue / step).toInt().coerceIn(0, points.size - 1)
                        }
                        // Point values are treated as distances above the bottom edge, so the
                        // screen y is height minus the value.
                        highlightOffset.value = Offset(
                            step / 2 + selectedIndex * step,
                            canvasSize.value.height - points[selectedIndex]
                        )
                        // Drawing still uses the index parameter, so the highlighted column only
                        // moves if the caller passes the reported index back in.
                        onValueChanged(selectedIndex, offset)
                        highlightVisible.value = true
                    }
                })
            }
    ) {
        // Stored during drawing so the tap handler can reuse the measured size.
        canvasSize.value = size
        data.items.forEachIndexed { lineIndex, series ->
            val points = series.attachment.values.getAttachmentPoints(
                size,
                minMax.first.toDouble(),
                minMax.second.toDouble()
            )
            if (isExpanded) {
                if (highlightVisible.value) {
                    val step = size.width / points.size
                    highlightOffset.value = Offset(
                        step / 2 + index * step,
                        size.height - points[index]
                    )
                    // The highlighted column is drawn once, below the first series
                    if (lineIndex == 0) {
                        drawHighlight(points, index)
                    }
                }
                drawSeries(points, style, index, progress, highlightVisible, colors[lineIndex])
            }
        }
    }
}

/**
 * Both control points share the y of their own end, giving flat tangents at every point; from x 30
 * to 90 the offset is 60 / 2.2 ≈ 27.3, so the controls sit at x ≈ 57.3 and ≈ 62.7.
 */
private fun Path.addSmoothCurve(startX: Float, startY: Float, endX: Float, endY: Float) {
    val controlOffset = (endX - startX) / 2.2f
    cubicTo(startX + controlOffset, startY, endX - controlOffset, endY, endX, endY)
}

private fun DrawScope.drawSeries(
    points: List<Float>,
    style: LineChartStyle,
    index: Int,
    progress: Float,
    highlightVisible: MutableState<Boolean>,
    color: Color
) {
    val pointCount = points.size
    val width = size.width
    val height = size.height
    val step = width / pointCount
    // Dashed vertical guide line through every point
    for (i in 0 until pointCount) {
        val x = step / 2 + i * step
        drawLine(
            color = Color.Gray,
            start = Offset(x, 0f),
            end = Offset(x, height),
            strokeWidth = 1f,
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(20f, 20f), 0f)
        )
    }
    val path = Path()
    val halfStep = step / 2
    // Starts at the first point, so the list must not be empty.
    var previousY = size.height - points.first()
    path.moveTo(halfStep, previousY)
    var previousX = halfStep
    var i = 1
    while (i < pointCount) {
        val x = i * step + halfStep
        val y = height - points[i]
        if (style.isSmooth) {
            path.addSmoothCurve(previousX, previousY, x, y)
        } else {
            path.lineTo(x, y)
        }
        i++
        previousX = x
        previousY = y
    }
    // At full progress the whole path is drawn directly, with no PathMeasure.
    if (progress == 1f) {
        drawPath(path, color, style = Stroke(width = 5f))
    } else {
        // Draw only the part of the line reached by the animation so far
        val measure = PathMeasure()
        measure.setPath(path, false)
        // Example: a path of length 400 at progress 0.25 draws only its first 100 pixels.
        val stopDistance = measure.length * progress
        val segmentPath = Path()
        measure.getSegment(0f, stopDistance, segmentPath, true)
        drawPath(segmentPath, color, style = Stroke(width = 5f))
    }
    drawPoints(points, style, color, highlightVisible.value, index, progress)
}

private fun DrawScope.drawPoints(
    points: List<Float>,
    style: LineChartStyle,
    lineColor: Color,
    highlightVisible: Boolean,
    index: Int,
    progress: Float
) {
    // With neither showAll nor isInteractive set, no markers are drawn.
    if (!style.showAll && !style.isInteractive) {
        return
    }
    val step = size.width / points.size
    val pointColor = if (style.fillColorSameAsLine) lineColor else style.fillColor
    val selectedColor = if (style.strokeColorSameAsLine) lineColor else style.strokeColor
    for (i in points.indices) {
        // Points appear only once the line animation has finished
        if (!(progress < 1f)) {
            val x = step / 2 + i * step
            val y = size.height - points[i]
            var radius = style.radius
            val color: Color
            // The selected point gets the larger selected radius and the stroke color, but only
            // while the highlight is visible.
            if (index == i && highlightVisible) {
                radius = style.selectedRadius
                color = selectedColor
            } else {
                color = pointColor
            }
            // && binds before ||, so every point is drawn when interactive with a visible
            // highlight, or whenever showAll is set.
            if (style.isInteractive && highlightVisible || style.showAll) {
                drawCircle(color, radius, Offset(x, y))
            }
        }
    }
}

/**
 * Fills the whole selected column from index * step to (index + 1) * step at full height; with
 * step 60 and index 2 that is x 120 to 180, centred on the point at 150.
 */
private fun DrawScope.drawHighlight(points: List<Float>, index: Int) {
    val step = size.width / points.size
    drawRect(
        ColorPalette.highlight,
        topLeft = Offset(index * step, 0f),
        size = Size(step, size.height)
    )
}
