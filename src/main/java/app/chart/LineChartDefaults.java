/*
 * Resolves line chart settings into a LineChartStyle, filling each argument whose defaultMask bit
 * is set with a fixed number, a theme color, an empty gradient list or a default ChartViewStyle.
 * The outer padding of the resolved ChartViewStyle becomes the padding of the chart area. The
 * style also records whether the point color and the drag point color equal their theme defaults,
 * which requires calling the two default-color helpers a second time after the defaults are filled
 * in.
 */
package app.chart;

import T.E_2;

import W.m_2;
import W.p_2;

import androidx.compose.foundation.layout.s_2;

import java.util.List;

import p0.A0_2;

import sb.CollectionsKt;

public final class LineChartDefaults {
    public static final LineChartDefaults instance = new LineChartDefaults();

    private LineChartDefaults() {}

    /**
     * Returns the same theme color lookup as defaultPointColor.
     */
    private final long defaultDragPointColor(m_2 composer, int changed) {
        composer.S(-241023615);
        if (p_2.H()) {
            p_2.Q(-241023615, changed, -1, "com.example.fanapp.views.chart.style.LineChartDefaults.defaultDragPointColor (LineChartStyle.kt:79)");
        }
        long color = E_2.a.a(composer, E_2.b).O();
        if (p_2.H()) {
            p_2.P();
        }
        composer.M();
        return color;
    }

    private final long defaultPointColor(m_2 composer, int changed) {
        composer.S(-1246663467);
        if (p_2.H()) {
            p_2.Q(-1246663467, changed, -1, "com.example.fanapp.views.chart.style.LineChartDefaults.defaultPointColor (LineChartStyle.kt:73)");
        }
        long color = E_2.a.a(composer, E_2.b).O();
        if (p_2.H()) {
            p_2.P();
        }
        composer.M();
        return color;
    }

    public final LineChartStyle style(long pointColor, float lineWidth, boolean drawPoints, long lineColor, List gradientColors, boolean drawArea, float pointRadius, boolean drawDragPoint, float dragPointRadius, long dragPointColor, ChartViewStyle chartViewStyle, m_2 composer, int changed, int changed1, int defaultMask) {
        composer.S(1203741671);
        // Bits follow parameter order: 1 pointColor, 2 lineWidth (10), 4 drawPoints, 8 lineColor,
        // 16 gradientColors, 32 drawArea, 64 pointRadius (7), 128 drawDragPoint, 256
        // dragPointRadius (12), 512 dragPointColor, 1024 chartViewStyle.
        if ((defaultMask & 1) != 0) {
            // pointColor is reassigned in place, so later steps read the resolved value from the
            // parameter itself.
            pointColor = defaultPointColor(composer, changed1 >> 3 & 14);
        }
        float resolvedLineWidth = (defaultMask & 2) != 0 ? 10.0f : lineWidth;
        boolean resolvedDrawPoints = (defaultMask & 4) != 0 ? true : drawPoints;
        long resolvedLineColor = (defaultMask & 8) != 0 ? E_2.a.a(composer, E_2.b).z() : lineColor;
        List resolvedGradientColors = (defaultMask & 16) != 0 ? CollectionsKt.emptyList() : gradientColors;
        boolean resolvedDrawArea = (defaultMask & 32) != 0 ? true : drawArea;
        float resolvedPointRadius = (defaultMask & 64) != 0 ? 7.0f : pointRadius;
        boolean resolvedDrawDragPoint = (defaultMask & 128) != 0 ? true : drawDragPoint;
        float resolvedDragPointRadius = (defaultMask & 256) != 0 ? 12.0f : dragPointRadius;
        long resolvedDragPointColor = (defaultMask & 512) != 0 ? defaultDragPointColor(composer, changed1 >> 3 & 14) : dragPointColor;
        ChartViewStyle resolvedChartViewStyle;
        if ((defaultMask & 1024) != 0) {
            // With no style given, all six ChartViewDefaults bits (63) are set, so the zeros
            // passed here are replaced by that class's defaults.
            resolvedChartViewStyle = ChartViewDefaults.instance.style(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0L, composer, 1572864, 63);
        } else {
            resolvedChartViewStyle = chartViewStyle;
        }
        if (p_2.H()) {
            p_2.Q(1203741671, changed, changed1, "com.example.fanapp.views.chart.style.LineChartDefaults.style (LineChartStyle.kt:109)");
        }
        float padding = resolvedChartViewStyle.getPadding();
        // The chart area is padded by the ChartViewStyle's padding, not by any line-chart
        // argument.
        androidx.compose.ui.d_2 modifier = androidx.compose.foundation.layout.c_2.b(androidx.compose.foundation.layout.p_2.i(s_2.z(androidx.compose.ui.d_2.a_5, null, false, 3, null), padding), 1.0f, false, 2, null);
        int colorChanged = changed1 >> 3 & 14;
        // Compares against the theme color fetched again, so a caller who passes the theme color
        // explicitly is also flagged as default.
        boolean isDefaultPointColor = A0_2.m(pointColor, defaultPointColor(composer, colorChanged));
        boolean isDefaultDragPointColor = A0_2.m(resolvedDragPointColor, defaultDragPointColor(composer, colorChanged));
        // The drag-point flag comes before the point flag in the constructor arguments, the
        // reverse of the order in which they are computed.
        LineChartStyle lineChartStyle = new LineChartStyle(modifier, resolvedChartViewStyle, isDefaultDragPointColor, isDefaultPointColor, pointColor, resolvedDrawPoints, resolvedLineWidth, resolvedLineColor, resolvedGradientColors, resolvedDrawArea, resolvedPointRadius, resolvedDrawDragPoint, resolvedDragPointRadius, resolvedDragPointColor, null);
        if (p_2.H()) {
            p_2.P();
        }
        composer.M();
        return lineChartStyle;
    }
}
