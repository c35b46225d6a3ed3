/*
 * Resolves the settings of a chart card into a ChartViewStyle. Each argument whose bit is set in
 * defaultMask is replaced by a fixed default or a theme value. The resolved values then build the
 * modifiers for the card body, the title and the legend, plus a bold title text style.
 * LineChartDefaults and PieChartDefaults call it with all six bits set (63) when no ChartViewStyle
 * is passed, so their zero arguments are ignored.
 */
package app.chart;

import O0.O_2;

import T.E_2;

import W.m_2;
import W.p_2;

import Z0.j_2;

import androidx.compose.foundation.layout.s_2;

import b1.h_2;
import b1.w_2;

import m0.n_2;

public final class ChartViewDefaults {
    public static final ChartViewDefaults instance = new ChartViewDefaults();

    private ChartViewDefaults() {}

    public final ChartViewStyle style(float width, float innerPadding, float padding, float cornerRadius, float elevation, long backgroundColor, m_2 composer, int changed, int defaultMask) {
        float resolvedWidth;
        float resolvedInnerPadding;
        float resolvedPadding;
        float resolvedCornerRadius;
        long resolvedBackgroundColor;
        composer.S(1556451162);
        // Bits follow parameter order: 1 width, 2 innerPadding, 4 padding, 8 cornerRadius, 16
        // elevation, 32 backgroundColor; a mask of 6, for example, replaces only innerPadding and
        // padding.
        if ((defaultMask & 1) != 0) {
            resolvedWidth = h_2.b.b();
        } else {
            resolvedWidth = width;
        }
        if ((defaultMask & 2) != 0) {
            resolvedInnerPadding = h_2.j(20);
        } else {
            resolvedInnerPadding = innerPadding;
        }
        if ((defaultMask & 4) != 0) {
            resolvedPadding = h_2.j(15);
        } else {
            resolvedPadding = padding;
        }
        if ((defaultMask & 8) != 0) {
            resolvedCornerRadius = h_2.j(20);
        } else {
            resolvedCornerRadius = cornerRadius;
        }
        float resolvedElevation = (defaultMask & 16) != 0 ? h_2.j(15) : elevation;
        if ((defaultMask & 32) != 0) {
            resolvedBackgroundColor = E_2.a.a(composer, E_2.b).E();
        } else {
            resolvedBackgroundColor = backgroundColor;
        }
        if (p_2.H()) {
            p_2.Q(1556451162, changed, -1, "com.example.fanapp.views.chart.style.ChartViewDefaults.style (ChartViewStyle.kt:66)");
        }
        androidx.compose.ui.d_2.a_2 companion = androidx.compose.ui.d_2.a_5;
        // The same resolvedPadding feeds both the title and the legend modifiers, and it is also
        // stored in the style for chart styles to read back.
        androidx.compose.ui.d_2 topTitleModifier = androidx.compose.foundation.layout.p_2.m(companion, resolvedPadding, resolvedPadding, 0.0f, 0.0f, 12, null);
        androidx.compose.ui.d_2 legendModifier = androidx.compose.foundation.layout.p_2.m(s_2.z(companion, null, false, 3, null), resolvedPadding, 0.0f, resolvedPadding, resolvedPadding, 2, null);
        // resolvedInnerPadding applies only to the card body, and the same cornerRadius value is
        // passed both with the elevation and with the background color.
        androidx.compose.ui.d_2 backgroundModifier = androidx.compose.foundation.b_2.c(n_2.b(androidx.compose.foundation.layout.p_2.i(s_2.x(companion, null, false, 3, null), resolvedInnerPadding), resolvedElevation, F.h_2.c(resolvedCornerRadius), false, 0L, 0L, 28, null), resolvedBackgroundColor, F.h_2.c(resolvedCornerRadius));
        // An unspecified width fills the available width.
        androidx.compose.ui.d_2 mainModifier = h_2.p(resolvedWidth, h_2.b.b()) ? s_2.h(backgroundModifier, 0.0f, 1, null) : s_2.t(backgroundModifier, resolvedWidth);
        long fontSize = w_2.f(20);
        long titleColor = E_2.a.a(composer, E_2.b).m();
        int textAlign = j_2.b.f();
        T0.p_2 fontWeight = T0.p_2.b.b();
        O_2 titleStyle = new O_2(titleColor, fontSize, fontWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, textAlign, 0, 0L, null, null, null, 0, 0, null, 16744440, null);
        // The style stores the outer padding rather than innerPadding, and LineChartDefaults reads
        // it back through getPadding.
        ChartViewStyle chartViewStyle = new ChartViewStyle(mainModifier, titleStyle, topTitleModifier, legendModifier, resolvedPadding, resolvedWidth, resolvedBackgroundColor, null);
        if (p_2.H()) {
            p_2.P();
        }
        composer.M();
        return chartViewStyle;
    }
}
