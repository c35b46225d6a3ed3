/*
 * A grid layout manager whose layout pass catches IndexOutOfBoundsException from the base class,
 * so the error never reaches RecyclerView. The pass is not retried.
 */
package common.lib.base;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

public final class RVGridManager extends androidx.recyclerview.widget.GridLayoutManager {

    public RVGridManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(androidx.recyclerview.widget.RecyclerView.Recycler recycler, androidx.recyclerview.widget.RecyclerView.State state) {
        // These checks throw before any layout work if either argument is null.
        Intrinsics.checkNotNullParameter(recycler, "recycler");
        Intrinsics.checkNotNullParameter(state, "state");
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // index errors during layout are ignored
        }
    }
}
