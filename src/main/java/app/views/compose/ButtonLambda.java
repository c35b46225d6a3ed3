/*
 * Wraps one call to ComposeEditTextKt.CEditText as a two-argument function object. The constructor
 * captures twenty-six arguments in final fields, and each invoke passes all of them on in the same
 * order, followed by the composer and change value it was given. The class holds no other state,
 * so one instance can be invoked any number of times and every call sees the same captured values.
 */
package app.views.compose;

import Fb.Function1;
import Fb.Function2;

import G.v_2;
import G.w_2;

import W.Composer;

import androidx.compose.ui.Modifier;

import focus.l_2;

public final class ButtonLambda implements Function2 {
    public final String text;

    public final Modifier modifier;

    public final Function1 onClick;

    public final boolean enabled;

    public final boolean selected;

    public final int count;

    public final Function2 leadingIcon;

    public final Function2 trailingIcon;

    public final w_2 colors;

    public final v_2 border;

    public final String label;

    public final long textSize;

    public final boolean bold;

    public final int maxLines;

    public final int minLines;

    public final l_2 style;

    public final long backgroundColor;

    public final long borderColor;

    public final long contentColor;

    public final long disabledColor;

    public final long disabledBorder;

    public final float elevation;

    public final int columns;

    public final int rows;

    public final int spacing;

    public final int position;

    /**
     * Stores each argument unchanged in the field of the same name. The parameter order here must
     * match the order invoke forwards them, because CEditText receives them by position, not by
     * name.
     */
    public ButtonLambda(String text, Modifier modifier, Function1 onClick, boolean enabled, boolean selected, int count, Function2 leadingIcon, Function2 trailingIcon, w_2 colors, v_2 border, String label, long textSize, boolean bold, int maxLines, int minLines, l_2 style, long backgroundColor, long borderColor, long contentColor, long disabledColor, long disabledBorder, float elevation, int columns, int rows, int spacing, int position) {
        this.text = text;
        this.modifier = modifier;
        this.onClick = onClick;
        this.enabled = enabled;
        this.selected = selected;
        this.count = count;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.colors = colors;
        this.border = border;
        this.label = label;
        this.textSize = textSize;
        this.bold = bold;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.style = style;
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.contentColor = contentColor;
        this.disabledColor = disabledColor;
        this.disabledBorder = disabledBorder;
        this.elevation = elevation;
        this.columns = columns;
        this.rows = rows;
        this.spacing = spacing;
        this.position = position;
    }

    /**
     * The first argument is cast to Composer and the second to Integer before forwarding, so
     * passing any other non-null types fails with a ClassCastException at this call. Whatever
     * CEditText returns is returned as the result of invoke.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        return ComposeEditTextKt.CEditText(this.text, this.modifier, this.onClick, this.enabled, this.selected, this.count, this.leadingIcon, this.trailingIcon, this.colors, this.border, this.label, this.textSize, this.bold, this.maxLines, this.minLines, this.style, this.backgroundColor, this.borderColor, this.contentColor, this.disabledColor, this.disabledBorder, this.elevation, this.columns, this.rows, this.spacing, this.position, (Composer)composer, (Integer)changed);
    }
}
