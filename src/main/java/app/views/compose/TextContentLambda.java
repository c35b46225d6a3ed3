/*
 * Holds twenty-one captured text arguments in public final fields, covering the text, modifier,
 * sizes, styles, font settings, line and overflow limits, a layout callback, auto-size flags and
 * bounds, color, alignment and font style. On invoke it forwards all of them in declaration order,
 * plus its two invoke arguments, to ComposeKt.styledTextEntry and returns that result. No field is
 * read or combined here, so any defaulting or validation happens in the entry method.
 */
package app.views.compose;

import Fb.l_2;

import O0.O_2;

import T0.n_2;

import W.m_2;

import Z0.j_2;
import Z0.k_2;

import androidx.compose.ui.d_2;

import b1.v_2;

public final class TextContentLambda implements Fb.p_2 {
    public final String $text;
    public final d_2 $modifier;
    public final long $fontSize;
    public final long $lineHeight;
    public final T0.p_2 $style;
    public final n_2 $paragraphStyle;
    public final long $letterSpacing;
    public final k_2 $fontFamily;
    public final j_2 $fontWeight;
    public final long $textDecoration;
    public final int $maxLines;
    public final boolean $softWrap;
    public final int $overflow;
    public final int $minLines;
    public final l_2 $onTextLayout;
    public final boolean $autoSize;
    public final v_2 $color;
    public final O_2 $textAlign;
    public final int $fontStyle;
    /**
     * The auto-size bounds are plain ints stored next to the $autoSize flag; nothing here checks
     * that the minimum is at most the maximum.
     */
    public final int $autoSizeMinFontSizeSp;
    public final int $autoSizeMaxFontSizeSp;

    /**
     * Copies each argument into the matching field without checks, so null style, font or callback
     * values reach styledTextEntry unchanged.
     */
    public TextContentLambda(String $text, d_2 $modifier, long $fontSize, long $lineHeight, T0.p_2 $style, n_2 $paragraphStyle, long $letterSpacing, k_2 $fontFamily, j_2 $fontWeight, long $textDecoration, int $maxLines, boolean $softWrap, int $overflow, int $minLines, l_2 $onTextLayout, boolean $autoSize, v_2 $color, O_2 $textAlign, int $fontStyle, int $autoSizeMinFontSizeSp, int $autoSizeMaxFontSizeSp) {
        this.$text = $text;
        this.$modifier = $modifier;
        this.$fontSize = $fontSize;
        this.$lineHeight = $lineHeight;
        this.$style = $style;
        this.$paragraphStyle = $paragraphStyle;
        this.$letterSpacing = $letterSpacing;
        this.$fontFamily = $fontFamily;
        this.$fontWeight = $fontWeight;
        this.$textDecoration = $textDecoration;
        this.$maxLines = $maxLines;
        this.$softWrap = $softWrap;
        this.$overflow = $overflow;
        this.$minLines = $minLines;
        this.$onTextLayout = $onTextLayout;
        this.$autoSize = $autoSize;
        this.$color = $color;
        this.$textAlign = $textAlign;
        this.$fontStyle = $fontStyle;
        this.$autoSizeMinFontSizeSp = $autoSizeMinFontSizeSp;
        this.$autoSizeMaxFontSizeSp = $autoSizeMaxFontSizeSp;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // The argument order must match styledTextEntry's parameter list exactly. p0 is cast to
        // m_2 and p1 to Integer, which throws ClassCastException for other types.
        return ComposeKt.styledTextEntry(this.$text, this.$modifier, this.$fontSize, this.$lineHeight, this.$style, this.$paragraphStyle, this.$letterSpacing, this.$fontFamily, this.$fontWeight, this.$textDecoration, this.$maxLines, this.$softWrap, this.$overflow, this.$minLines, this.$onTextLayout, this.$autoSize, this.$color, this.$textAlign, this.$fontStyle, this.$autoSizeMinFontSizeSp, this.$autoSizeMaxFontSizeSp, (m_2) p0, (Integer) p1);
    }
}
