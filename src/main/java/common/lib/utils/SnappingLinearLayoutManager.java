/*
 * Provides a linear layout manager whose smooth scrolls end with the target item aligned to the
 * start edge of the list. smoothScrollToPosition hands each request to a fresh inner scroller,
 * which asks the outer manager for the scroll direction.
 */
package common.lib.utils;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public final class SnappingLinearLayoutManager extends LinearLayoutManager {

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is created on each call because a smooth scroller cannot be reused after
        // it has run.
        RecyclerView.SmoothScroller smoothScroller = new SnappingSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    protected SnappingLinearLayoutManager() {
        // The single-argument constructor gives the default vertical, non-reversed orientation.
        super(null);
    }

    private final class SnappingSmoothScroller extends LinearSmoothScroller {
        public SnappingSmoothScroller(Context context) {
            super(context);
        }

        // snap the target item to the start
        @Override
        protected int getHorizontalSnapPreference() {
            // Both horizontal and vertical movement snap to the start edge.
            return SNAP_TO_START;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // The scroller needs a direction vector to move toward a target that is not yet laid
            // out. The outer manager derives it from its orientation and the position of its first
            // child.
            return SnappingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }
    }
}
