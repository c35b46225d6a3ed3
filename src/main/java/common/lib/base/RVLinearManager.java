/*
 * A linear layout manager that RVBase installs as its default. Like RVGridManager, it swallows
 * IndexOutOfBoundsException during layout. It also turns smoothScrollToPosition into an animated
 * scroll that brings the target item to the start edge. The context passed at construction is kept
 * only to build that scroller.
 */
package common.lib.base;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class RVLinearManager extends LinearLayoutManager {
    public static final Companion Companion = new Companion(null);
    /**
     * Held for smoothScrollToPosition, which needs a context to build each new StartSnapScroller.
     */
    private Context context;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public RVLinearManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    /**
     * Default-argument constructor: bit 2 of the mask selects vertical orientation,
     * bit 4 selects a non-reversed layout.
     */
    public /* synthetic */ RVLinearManager(Context context, int orientation, boolean reverseLayout, int mask, DefaultConstructorMarker marker) {
        // With mask 6 the result is (context, VERTICAL, false)
        // whatever was passed. With mask 0 both arguments are kept.
        this(context, (mask & 2) != 0 ? RecyclerView.VERTICAL : orientation, (mask & 4) != 0 ? false : reverseLayout);
    }

    @Override
    public void onLayoutChildren(androidx.recyclerview.widget.RecyclerView.Recycler recycler, androidx.recyclerview.widget.RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(recycler, "recycler");
        Intrinsics.checkNotNullParameter(state, "state");
        // The exception stops the layout pass here instead of propagating to RecyclerView.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException unused) {
            // index errors during layout are ignored
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(state, "state");
        // The recyclerView and state arguments are only null-checked. A fresh scroller is made on
        // each call, given the target, then handed to startSmoothScroll to run.
        RecyclerView.SmoothScroller smoothScroller = new StartSnapScroller( context);
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
