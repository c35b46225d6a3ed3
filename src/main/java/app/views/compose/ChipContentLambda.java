/*
 * Holds fourteen captured arguments in public final fields and, when invoke is called with two
 * values, forwards them in declaration order plus those two values to ComposeKt.iconTextEntry. The
 * fields and their order match CardContentLambda exactly; the two classes differ only in the entry
 * method they call.
 */
package app.views.compose;

import W.m_2;

import androidx.compose.ui.d_2;

import b1.k_2;

public final class ChipContentLambda implements Fb.p_2 {
    public final d_2 modifier;
    public final int style;
    public final long duration;
    public final float alpha;
    public final k_2 shape;
    public final String title;
    public final long textColor;
    public final long backgroundColor;
    public final T0.p_2 textStyleOverride;
    public final int clickEnable;
    public final int upIconResId;
    public final int downIconResId;
    public final int expandState;
    public final int duplicateDisplay;

    /**
     * Stores every argument as given, with no validation, so nulls and out-of-range ints are
     * passed straight through to iconTextEntry.
     */
    public ChipContentLambda(d_2 modifier, int style, long duration, float alpha, k_2 shape, String title, long textColor, long backgroundColor, T0.p_2 textStyleOverride, int clickEnable, int upIconResId, int downIconResId, int expandState, int duplicateDisplay) {
        this.modifier = modifier;
        this.style = style;
        this.duration = duration;
        this.alpha = alpha;
        this.shape = shape;
        this.title = title;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.textStyleOverride = textStyleOverride;
        this.clickEnable = clickEnable;
        this.upIconResId = upIconResId;
        this.downIconResId = downIconResId;
        this.expandState = expandState;
        this.duplicateDisplay = duplicateDisplay;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // The casts of p0 to m_2 and p1 to Integer fail with ClassCastException on other types;
        // the result of iconTextEntry is returned unchanged.
        return ComposeKt.iconTextEntry(this.modifier, this.style, this.duration, this.alpha, this.shape, this.title, this.textColor, this.backgroundColor, this.textStyleOverride, this.clickEnable, this.upIconResId, this.downIconResId, this.expandState, this.duplicateDisplay, (m_2) p0, (Integer) p1);
    }
}
