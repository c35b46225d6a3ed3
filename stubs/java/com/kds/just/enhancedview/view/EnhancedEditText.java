/*
 * Stands in for the unavailable EnhancedView library (com.kds.just.enhancedview, no registry serves
 * it). Only the members the app calls are here.
 */
package com.kds.just.enhancedview.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** Edit text whose background colour switches while it is pressed or selected. */
public class EnhancedEditText extends AppCompatEditText {
    private final StateBackground background = new StateBackground();

    public EnhancedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fill colour normally and while pressed or selected. */
    public void setBackgroundColors(int color, int selectedColor) {
        background.color = color;
        background.selectedColor = selectedColor;
        background.apply(this);
    }
}
