/*
 * Stands in for the unavailable EnhancedView library (com.kds.just.enhancedview, no registry serves
 * it): the rounded, stroked background shared by EnhancedTextView and EnhancedEditText.
 */
package com.kds.just.enhancedview.view;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.View;

/**
 * Fill and stroke colours for the normal state and for the pressed or selected state, drawn as a
 * rounded GradientDrawable. A colour of 0 is transparent.
 */
final class StateBackground {
    int color;
    int selectedColor;
    int strokeColor;
    int selectedStrokeColor;
    int strokeWidth;
    int radius;

    /** Replaces the view's background. Padding stays as it is. */
    void apply(View view) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, shape(selectedColor, selectedStrokeColor));
        states.addState(new int[]{android.R.attr.state_selected}, shape(selectedColor, selectedStrokeColor));
        states.addState(StateSet.WILD_CARD, shape(color, strokeColor));
        view.setBackground(states);
    }

    private GradientDrawable shape(int fill, int stroke) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fill);
        shape.setCornerRadius(radius);
        if (strokeWidth > 0) {
            shape.setStroke(strokeWidth, stroke);
        }
        return shape;
    }
}
