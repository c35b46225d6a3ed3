/*
 * Wraps one call to ComposeEditTextKt.CTextField as a two-argument function object. The
 * constructor captures twenty-seven arguments in final fields, and each invoke passes all of them
 * on in the same order, followed by the composer and change value it was given. Nothing is
 * computed or changed between capture and call, so repeated invocations forward identical values.
 */
package app.views.compose;

import Fb.Function1;
import Fb.Function2;

import G.v_2;
import G.w_2;

import T.u0_2;

import U0.c0_2;

import W.Composer;

import androidx.compose.ui.Modifier;

import p0.Shape;

import focus.l_2;

public final class ButtonScopeLambda implements Function2 {
    public final String label;

    public final long color;

    public final Function1 onClick;

    public final Modifier modifier;

    public final boolean enabled;

    public final boolean checked;

    public final Function2 leadingIcon;

    public final Function2 trailingIcon;

    public final Function2 iconStart;

    public final Function2 iconEnd;

    public final Function2 prefix;

    public final Function2 suffix;

    public final Function2 helper;

    public final boolean selected;

    public final c0_2 transformation;

    public final w_2 colors;

    public final v_2 border;

    public final boolean active;

    public final int count;

    public final int limit;

    public final l_2 style;

    public final Shape shape;

    public final u0_2 width;

    public final int height;

    public final int padding;

    public final int radius;

    public final int spacingA;

    /**
     * Copies each argument into the field of the same name without checks. The parameter order
     * must stay in line with the order invoke passes them, since CTextField takes them by position
     * and several neighbours share a type, for example the seven Function2 slots from leadingIcon
     * to helper.
     */
    public ButtonScopeLambda(String label, long color, Function1 onClick, Modifier modifier, boolean enabled, boolean checked, Function2 leadingIcon, Function2 trailingIcon, Function2 iconStart, Function2 iconEnd, Function2 prefix, Function2 suffix, Function2 helper, boolean selected, c0_2 transformation, w_2 colors, v_2 border, boolean active, int count, int limit, l_2 style, Shape shape, u0_2 width, int height, int padding, int radius, int spacingA) {
        this.label = label;
        this.color = color;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.checked = checked;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.iconStart = iconStart;
        this.iconEnd = iconEnd;
        this.prefix = prefix;
        this.suffix = suffix;
        this.helper = helper;
        this.selected = selected;
        this.transformation = transformation;
        this.colors = colors;
        this.border = border;
        this.active = active;
        this.count = count;
        this.limit = limit;
        this.style = style;
        this.shape = shape;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.radius = radius;
        this.spacingA = spacingA;
    }

    /**
     * Casts the first argument to Composer and the second to Integer before forwarding, so
     * non-null arguments of other types fail here with a ClassCastException. The value CTextField
     * returns becomes the result of invoke.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        return ComposeEditTextKt.CTextField(this.label, this.color, this.onClick, this.modifier, this.enabled, this.checked, this.leadingIcon, this.trailingIcon, this.iconStart, this.iconEnd, this.prefix, this.suffix, this.helper, this.selected, this.transformation, this.colors, this.border, this.active, this.count, this.limit, this.style, this.shape, this.width, this.height, this.padding, this.radius, this.spacingA, (Composer)composer, (Integer)changed);
    }
}
