/*
 * Sets per-item offsets so a grid of spanCount columns gets even gaps: each cell's left and right
 * shares come from its column, and its top from whether it sits in the first row. With includeEdge
 * the outer edges get spacing too; without it, only the gaps between cells do.
 */
package app.ui.recycler;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final boolean includeEdge;
    private final int spacing;
    private final int spanCount;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position gets zero offsets instead of a column worked out from a
        // negative index.
        if (position < 0) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
            return;
        }
        int column = position % this.spanCount;
        if (this.includeEdge) {
            int spacing = this.spacing;
            int spanCount = this.spanCount;
            // Each gap's two shares add up to spacing: with spanCount 3 and spacing 30, left/right
            // are 30/10, 20/20 and 10/30, so neighbours give 10+20 = 30.
            outRect.left = spacing - (column * spacing) / spanCount;
            int nextColumn = column + 1;
            outRect.right = (nextColumn * this.spacing) / this.spanCount;
            if (position < this.spanCount) {
                outRect.top = this.spacing;
            }
            outRect.bottom = this.spacing;
            return;
        }
        // Outer edges stay at zero: with spanCount 3 and spacing 30, left/right are 0/20, 10/10
        // and 20/0.
        outRect.left = (column * this.spacing) / this.spanCount;
        int nextColumn = column + 1;
        outRect.right = this.spacing - ((nextColumn * this.spacing) / this.spanCount);
        if (position >= this.spanCount) {
            outRect.top = this.spacing;
        }
    }
}
