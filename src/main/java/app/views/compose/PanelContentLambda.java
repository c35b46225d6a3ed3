/*
 * Holds eleven captured arguments, a C.C_2 state, a modifier, count and index, two offsets, a
 * radius, two colors and two animation ints, and on invoke forwards all of them in that order,
 * plus its two invoke arguments, to ComposeKt.lineIndicatorEntry. Nothing is computed or validated
 * here.
 */
package app.views.compose;

import W.m_2;

import androidx.compose.ui.d_2;

public final class PanelContentLambda implements Fb.p_2 {
    public final C.C_2 $state;
    public final d_2 $modifier;
    public final int $count;
    public final int $index;
    public final float $startOffset;
    public final float $endOffset;
    public final float $radius;
    public final long $startColor;
    public final long $endColor;
    public final int $animationSpec;
    public final int $animationDelay;

    /**
     * Each argument is stored unchanged; no check ties index to count, so any relation between
     * them is left to lineIndicatorEntry.
     */
    public PanelContentLambda(C.C_2 $state, d_2 $modifier, int $count, int $index, float $startOffset, float $endOffset, float $radius, long $startColor, long $endColor, int $animationSpec, int $animationDelay) {
        this.$state = $state;
        this.$modifier = $modifier;
        this.$count = $count;
        this.$index = $index;
        this.$startOffset = $startOffset;
        this.$endOffset = $endOffset;
        this.$radius = $radius;
        this.$startColor = $startColor;
        this.$endColor = $endColor;
        this.$animationSpec = $animationSpec;
        this.$animationDelay = $animationDelay;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // p0 must be an m_2 and p1 an Integer, or the casts throw ClassCastException before
        // lineIndicatorEntry is reached.
        return ComposeKt.lineIndicatorEntry(this.$state, this.$modifier, this.$count, this.$index, this.$startOffset, this.$endOffset, this.$radius, this.$startColor, this.$endColor, this.$animationSpec, this.$animationDelay, (m_2) p0, (Integer) p1);
    }
}
