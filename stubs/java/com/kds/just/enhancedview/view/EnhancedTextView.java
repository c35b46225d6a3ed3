/*
 * Stands in for the unavailable EnhancedView library (com.kds.just.enhancedview, no registry serves
 * it). Only the members the app calls are here.
 */
package com.kds.just.enhancedview.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view with a rounded, stroked background and text colour that switch to a second colour
 * while the view is pressed or selected.
 */
public class EnhancedTextView extends AppCompatTextView {
    private final StateBackground background = new StateBackground();

    public EnhancedTextView(Context context) {
        super(context);
    }

    public EnhancedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fill colour normally and while pressed or selected. */
    public void setBackgroundColors(int color, int selectedColor) {
        background.color = color;
        background.selectedColor = selectedColor;
        background.apply(this);
    }

    /** Stroke colour normally and while pressed or selected; drawn when the stroke width is above 0. */
    public void setStrokeColors(int color, int selectedColor) {
        background.strokeColor = color;
        background.selectedStrokeColor = selectedColor;
        background.apply(this);
    }

    public void setStrokeWidth(int width) {
        background.strokeWidth = width;
        background.apply(this);
    }

    public void setRoundRadius(int radius) {
        background.radius = radius;
        background.apply(this);
    }

    /** Text colour normally and while pressed or selected. */
    public void setTextColors(int color, int selectedColor) {
        setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {}},
                new int[]{selectedColor, selectedColor, color}));
    }
}
