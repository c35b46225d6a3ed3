/*
 * Stands in for the unavailable EnhancedView library (com.kds.just.enhancedview, no registry serves
 * it). Only the members the app calls are here.
 */
package com.kds.just.enhancedview.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of equal-width text segments, one of them selected. Tapping a segment selects it.
 */
public class SegmentedView extends LinearLayout {
    private static final int COLOR = Color.parseColor("#333333");

    public interface OnSelectedItemListener {
        /** Called before the selection changes, so getSelectedIndex() still gives the old index. */
        void onSelected(SegmentedView view, View item, int position);
    }

    private int selectedIndex = -1;
    private OnSelectedItemListener listener;

    public SegmentedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setMeasureWithLargestChildEnabled(true); // a row that wraps its content gives each segment the widest one's width
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(dp(4));
        border.setStroke(dp(1), COLOR);
        setBackground(border);
    }

    /** Adds a segment at the end. */
    public void addItem(String title) {
        EnhancedTextView item = new EnhancedTextView(getContext());
        item.setText(title);
        item.setGravity(Gravity.CENTER);
        item.setPadding(dp(8), dp(6), dp(8), dp(6));
        item.setBackgroundColors(Color.TRANSPARENT, COLOR);
        item.setTextColors(COLOR, Color.WHITE);
        item.setOnClickListener(v -> setSelected(indexOfChild(v)));
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    /** Selects the segment at index and tells the listener; an index with no segment is ignored. */
    public void setSelected(int index) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        if (listener != null) {
            listener.onSelected(this, getChildAt(index), index);
        }
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    /** The selected segment, or -1 before any is selected. */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnSelectedItemListener(OnSelectedItemListener listener) {
        this.listener = listener;
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
