package com.bratalia.pocket.lib.utils;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose smoothScrollToPosition creates a fresh SnappingScroller on each
 * call, using the RecyclerView's own context. Horizontal scrolls therefore end with the target
 * item aligned to the start edge.
 */
public class SnappingLinearLayoutManager extends LinearLayoutManager {

    /**
     * Takes its scroll direction from the enclosing manager and keeps LinearSmoothScroller's
     * default speed and vertical snapping.
     */
    private class SnappingScroller extends LinearSmoothScroller {

        public SnappingScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return SnappingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }
    }

    /**
     * For subclasses; it passes a null Context to the parent constructor.
     */
    protected SnappingLinearLayoutManager() {
        super(null);
    }

    public SnappingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new SnappingScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

}
