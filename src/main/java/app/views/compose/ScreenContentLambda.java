/*
 * Holds ten captured arguments, a BaseActivity host, a modifier, a label, three colors, two Fb.q_2
 * handlers and two padding ints. On invoke it forwards them in that order, plus its two invoke
 * arguments, to ComposeKt.topBarEntry and returns that result.
 */
package app.views.compose;

import W.m_2;

import androidx.compose.ui.d_2;

import app.base.BaseActivity;

public final class ScreenContentLambda implements Fb.p_2 {
    public final BaseActivity host;
    public final d_2 modifier;
    public final String label;
    public final long primaryColor;
    public final long secondaryColor;
    public final long tertiaryColor;
    public final Fb.q_2 onClick;
    public final Fb.q_2 onLongClick;
    public final int paddingStart;
    public final int paddingEnd;

    /**
     * Stores every argument as given; the handlers and host are kept by reference, with no null
     * checks.
     */
    public ScreenContentLambda(BaseActivity host, d_2 modifier, String label, long primaryColor, long secondaryColor, long tertiaryColor, Fb.q_2 onClick, Fb.q_2 onLongClick, int paddingStart, int paddingEnd) {
        this.host = host;
        this.modifier = modifier;
        this.label = label;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Casting p0 to m_2 and p1 to Integer throws ClassCastException for other types.
        return ComposeKt.topBarEntry(this.host, this.modifier, this.label, this.primaryColor, this.secondaryColor, this.tertiaryColor, this.onClick, this.onLongClick, this.paddingStart, this.paddingEnd, (m_2) p0, (Integer) p1);
    }
}
