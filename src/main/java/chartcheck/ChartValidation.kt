package chartcheck

import app.analytics.LineChartData
import app.chart.LineChartStyle

/**
 * What keeps the line chart from drawing this data with this style; empty when it can be drawn.
 * Every line needs values, all lines the same number of them, and the radii can't be negative.
 */
fun validateChartData(data: LineChartData, style: LineChartStyle): List<String> {
    val errors = ArrayList<String>()
    if (data.items.isEmpty()) errors.add("The chart has no lines.")
    val size = data.items.firstOrNull()?.attachment?.values?.size ?: 0
    data.items.forEachIndexed { index, line ->
        val count = line.attachment.values.size
        if (count == 0) errors.add("Line $index has no values.")
        else if (count != size) errors.add("Line $index has $count values, line 0 has $size.")
    }
    if (style.radius < 0f || style.selectedRadius < 0f) errors.add("A point radius is negative.")
    return errors
}
