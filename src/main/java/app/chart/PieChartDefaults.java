/*
 * Resolves pie chart settings into a PieChartStyle with the same defaultMask scheme as the other
 * chart defaults, using bits 1 (textColor) through 64 (chartViewStyle). Unlike LineChartDefaults,
 * the pie's own padding argument, not the ChartViewStyle padding, pads the chart area modifier.
 * The hole radius is clamped before it is stored.
 */
package app.chart;

import Mb.RangesKt;

import T.E_2;

import W.m_2;
import W.p_2;

import androidx.compose.foundation.layout.s_2;

import b1.h_2;

import java.util.List;

import sb.CollectionsKt;

public final class PieChartDefaults {
    public static final PieChartDefaults instance = new PieChartDefaults();

    private PieChartDefaults() {}

    public final PieChartStyle style(long textColor, List pieColors, long labelColor, float padding, float holeRadius, float thickness, ChartViewStyle chartViewStyle, m_2 composer, int changed, int defaultMask) {
        long resolvedTextColor;
        List resolvedPieColors;
        long resolvedLabelColor;
        float resolvedPadding;
        float resolvedHoleRadius;
        ChartViewStyle resolvedChartViewStyle;
        composer.S(-667820582);
        if ((defaultMask & 1) != 0) {
            resolvedTextColor = E_2.a.a(composer, E_2.b).z();
        } else {
            resolvedTextColor = textColor;
        }
        if ((defaultMask & 2) != 0) {
            resolvedPieColors = CollectionsKt.emptyList();
        } else {
            resolvedPieColors = pieColors;
        }
        if ((defaultMask & 4) != 0) {
            resolvedLabelColor = E_2.a.a(composer, E_2.b).E();
        } else {
            resolvedLabelColor = labelColor;
        }
        if ((defaultMask & 8) != 0) {
            resolvedPadding = h_2.j(15);
        } else {
            resolvedPadding = padding;
        }
        if ((defaultMask & 16) != 0) {
            resolvedHoleRadius = 0.0f;
        } else {
            resolvedHoleRadius = holeRadius;
        }
        float resolvedThickness = (defaultMask & 32) != 0 ? 3.0f : thickness;
        if ((defaultMask & 64) != 0) {
            // Uses the same all-defaults ChartViewStyle as LineChartDefaults.
            resolvedChartViewStyle = ChartViewDefaults.instance.style(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0L, composer, 1572864, 63);
        } else {
            resolvedChartViewStyle = chartViewStyle;
        }
        if (p_2.H()) {
            p_2.Q(-667820582, changed, -1, "com.example.fanapp.views.chart.style.PieChartDefaults.style (PieChartStyle.kt:74)");
        }
        androidx.compose.ui.d_2 modifier = androidx.compose.foundation.layout.c_2.b(androidx.compose.foundation.layout.p_2.i(s_2.z(androidx.compose.ui.d_2.a_5, null, false, 3, null), resolvedPadding), 1.0f, false, 2, null);
        // Clamped to 0..70: a caller's 85 becomes 70 and -5 becomes 0, so the stored holeRadius
        // always stays in that range.
        float clampedHoleRadius = RangesKt.coerceIn(resolvedHoleRadius, 0.0f, 70.0f);
        // pieColors is passed as given; the default empty list is accepted, because PieChartStyle
        // only checks it for null.
        PieChartStyle pieChartStyle = new PieChartStyle(modifier, resolvedChartViewStyle, clampedHoleRadius, resolvedPieColors, resolvedTextColor, resolvedLabelColor, resolvedThickness, null);
        if (p_2.H()) {
            p_2.P();
        }
        composer.M();
        return pieChartStyle;
    }
}
