/*
 * A RecyclerView that supplies a vertical linear layout manager when an adapter is attached
 * without one. It can also swap its own visibility with a separately registered empty-state view.
 * setEmptyView only stores that view; setShowEmptyView is what flips the two views.
 */
package common.lib.base;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RVBase extends RecyclerView {
    private View emptyView;

    public RVBase(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        init();
    }

    public RVBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        init();
    }

    private final void init() {
    }

    /**
     * False when no empty view has been registered, whatever the list's own visibility is.
     */
    public final boolean isEmptyViewVisible() {
        View emptyView = this.emptyView;
        return emptyView != null && emptyView.getVisibility() == View.VISIBLE;
    }

    public final androidx.recyclerview.widget.SnapHelper getMSnapHelper() {
        return null;
    }

    public final View getEmptyView() {
        return emptyView;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The manager is installed before super.setAdapter, so the adapter is never attached
        // without one. A manager the caller set earlier is kept.
        if( getLayoutManager() == null) {
            setLayoutManager(new RVLinearManager(getContext(), RecyclerView.VERTICAL, false));
        }
        super.setAdapter(adapter);
    }

    public final void setEmptyView(View view) {
        this.emptyView = view;
    }

    public final void setMSnapHelper(androidx.recyclerview.widget.SnapHelper snapHelper) {

    }

    public final void setShowEmptyView(boolean show) {
        // With no empty view registered the call does nothing, so the list's visibility is left
        // unchanged.
        if (this.emptyView != null) {
            if (show) {
                emptyView.setVisibility(View.VISIBLE);
                setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
            }
        }
    }

    /** Fills the list for a mode (a subclass's own loads: skinshop.ShopRV). */
    public void initList(int mode) {
    }
}
