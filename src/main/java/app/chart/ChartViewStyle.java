/*
 * Holds the resolved chart card settings built by ChartViewDefaults.style: three modifiers, the
 * title text style, padding, spacing and color. Callers use the public constructor, which forwards
 * to the private one that throws on a null modifier or title style; only color and padding have
 * getters.
 */
package app.chart;

import Gb.DefaultConstructorMarker;
import Gb.Intrinsics;

import O0.O_2;

public final class ChartViewStyle {
    private final long color;
    private final androidx.compose.ui.d_2 legendModifier;
    private final androidx.compose.ui.d_2 modifier;
    private final float padding;
    private final float spacing;
    private final O_2 titleStyle;
    private final androidx.compose.ui.d_2 topTitleModifier;

    /**
     * The trailing marker argument is unused; it only keeps this signature distinct from the
     * private constructor's.
     */
    public ChartViewStyle(androidx.compose.ui.d_2 modifier, O_2 titleStyle, androidx.compose.ui.d_2 topTitleModifier, androidx.compose.ui.d_2 legendModifier, float padding, float spacing, long color, DefaultConstructorMarker defaultConstructorMarker) {
        this(modifier, titleStyle, topTitleModifier, legendModifier, padding, spacing, color);
    }

    public final long getColor() {
        return this.color;
    }

    public final float getPadding() {
        return this.padding;
    }

    private ChartViewStyle(androidx.compose.ui.d_2 modifier, O_2 titleStyle, androidx.compose.ui.d_2 topTitleModifier, androidx.compose.ui.d_2 legendModifier, float padding, float spacing, long color) {
        // A failed null check reports the names modifierMain, styleTitle, modifierTopTitle and
        // modifierLegend, not the field names.
        Intrinsics.checkNotNullParameter(modifier, "modifierMain");
        Intrinsics.checkNotNullParameter(titleStyle, "styleTitle");
        Intrinsics.checkNotNullParameter(topTitleModifier, "modifierTopTitle");
        Intrinsics.checkNotNullParameter(legendModifier, "modifierLegend");
        this.modifier = modifier;
        this.titleStyle = titleStyle;
        this.topTitleModifier = topTitleModifier;
        this.legendModifier = legendModifier;
        this.padding = padding;
        this.spacing = spacing;
        this.color = color;
    }
}
