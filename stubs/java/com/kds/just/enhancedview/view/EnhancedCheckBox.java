/*
 * Stands in for the unavailable EnhancedView library (com.kds.just.enhancedview, no registry serves
 * it). The app uses it as a plain check box.
 */
package com.kds.just.enhancedview.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class EnhancedCheckBox extends AppCompatCheckBox {
    public EnhancedCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
