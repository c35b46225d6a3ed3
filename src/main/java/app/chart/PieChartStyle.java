/*
 * Holds the resolved pie chart settings from PieChartDefaults.style and exposes them through
 * getters; textColor is the only field without one. The public constructor forwards to the private
 * one, which throws on a null modifier, chartViewStyle or pieColors.
 */
package app.chart;

import Gb.DefaultConstructorMarker;
import Gb.Intrinsics;

import java.util.List;

public final class PieChartStyle {
    private final ChartViewStyle chartViewStyle;
    /**
     * Already clamped to 0..70 when built by PieChartDefaults; this class does no clamping of its
     * own.
     */
    private final float holeRadius;
    private final long labelColor;
    private final androidx.compose.ui.d_2 modifier;
    /**
     * getPieColors returns this same list object, so a caller's changes to a mutable list show
     * through here.
     */
    private List pieColors;
    private final long textColor;
    private final float thickness;

    /**
     * The trailing marker argument is unused and only separates this signature from the private
     * constructor's.
     */
    public PieChartStyle(androidx.compose.ui.d_2 modifier, ChartViewStyle chartViewStyle, float holeRadius, List pieColors, long textColor, long labelColor, float thickness, DefaultConstructorMarker defaultConstructorMarker) {
        this(modifier, chartViewStyle, holeRadius, pieColors, textColor, labelColor, thickness);
    }

    public final long getLabelColor() {
        return this.labelColor;
    }

    public final float getThickness() {
        return this.thickness;
    }

    public final ChartViewStyle getChartViewStyle() {
        return this.chartViewStyle;
    }

    public final float getHoleRadius() {
        return this.holeRadius;
    }

    public final androidx.compose.ui.d_2 getModifier() {
        return this.modifier;
    }

    public final List getPieColors() {
        return this.pieColors;
    }

    private PieChartStyle(androidx.compose.ui.d_2 modifier, ChartViewStyle chartViewStyle, float holeRadius, List pieColors, long textColor, long labelColor, float thickness) {
        Intrinsics.checkNotNullParameter(modifier, "modifier");
        Intrinsics.checkNotNullParameter(chartViewStyle, "chartViewStyle");
        Intrinsics.checkNotNullParameter(pieColors, "pieColors");
        this.modifier = modifier;
        this.chartViewStyle = chartViewStyle;
        this.holeRadius = holeRadius;
        this.pieColors = pieColors;
        this.textColor = textColor;
        this.labelColor = labelColor;
        this.thickness = thickness;
    }
}
