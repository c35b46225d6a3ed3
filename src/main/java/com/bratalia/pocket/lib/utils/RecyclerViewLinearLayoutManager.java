package com.bratalia.pocket.lib.utils;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose smooth scrolls use a custom LinearSmoothScroller. Horizontal scrolls
 * stop with the target item flush at the start edge, and the speed is fixed per inch of screen.
 * Each smoothScrollToPosition call builds a new scroller from the stored context, aims it at the
 * position and hands it to startSmoothScroll.
 */
public class RecyclerViewLinearLayoutManager extends LinearLayoutManager{
    private Context context;

    public RecyclerViewLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to the manager, so the scroll direction follows its orientation and
                // reverse-layout setting.
                return RecyclerViewLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            //This controls the direction in which smoothScroll looks
            //for your view
            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }

            //This returns the milliseconds it takes to
            //scroll one pixel.
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                float displayDpi = displayMetrics.densityDpi;
                final float MILLISECONDS_PER_INCH = 50f;
                // Dividing 50 ms per inch by the dpi gives ms per pixel. At 480 dpi that is about
                // 0.104 ms, so a 1000 px scroll takes about 104 ms.
                return MILLISECONDS_PER_INCH/displayDpi;
            }
        };

        smoothScroller.setTargetPosition(position);

        startSmoothScroll(smoothScroller);
    }


}
