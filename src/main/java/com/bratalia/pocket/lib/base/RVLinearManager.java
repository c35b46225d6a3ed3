/*
 * Lays out RecyclerView items in a line, like its LinearLayoutManager parent, except that an
 * IndexOutOfBoundsException thrown during a layout pass is caught, so that pass ends without the
 * exception reaching the caller.
 */
package com.bratalia.pocket.lib.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RVLinearManager extends LinearLayoutManager {

    public RVLinearManager(Context context) {
        super(context);
    }

    public RVLinearManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public RVLinearManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        // The caught exception is neither logged nor rethrown, so the code that triggered the
        // layout never sees it.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
        }
    }

}
