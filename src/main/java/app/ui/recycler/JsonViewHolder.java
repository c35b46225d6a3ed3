/*
 * Base row holder that remembers the last data bound to it and splits binding into two hooks:
 * onPreBind runs at once, onItemReady once the row view has a size. bind calls onItemReady
 * directly when the view already has a width or a finished layout. Otherwise it waits for the next
 * layout pass through a listener that removes itself after firing once. applySize and
 * computeItemSize size a row from the RecyclerView's height.
 */
package app.ui.recycler;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class JsonViewHolder extends RecyclerView.ViewHolder {
    private Object boundData;

    public JsonViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
    }

    public final Object getBoundData() {
        return this.boundData;
    }

    public void bind(Object data) {
        this.boundData = data;
        onPreBind();
        // A non-zero width shows the view has already been measured, so sizes read in onItemReady
        // are real.
        if (this.itemView.getWidth() != 0) {
            onItemReady();
            return;
        }
        final View view = this.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        // wait for the first layout before the item is ready
        if (view.isLaidOut() && !view.isLayoutRequested()) {
            onItemReady();
        } else {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removing the listener first makes it fire only once per bind.
                    v.removeOnLayoutChangeListener(this);
                    JsonViewHolder.this.onItemReady();
                }
            });
        }
    }

    /** What an adapter calls to bind an item; subclasses override it and call super first. */
    public void bind2(Object data) {
        bind(data);
    }

    public void onPreBind() {
    }

    public void onItemReady() {
    }

    /** Called when the list recycles this holder; subclasses let go of their images here. */
    public void onRecycled() {
    }

    /** Lets go of what the holder holds when its screen closes (ActPurchase's page). */
    public void release() {
    }

    public View getSwipeView() {
        return null;
    }

    public float getSwipeFraction() {
        return 0.0f;
    }

    /**
     * Sizes itemView from rv rather than from itemView itself, replacing the item's layout params.
     */
    public void applySize(RecyclerView rv, View itemView, float difBy, int padding) {
        Intrinsics.checkNotNullParameter(rv, "rv");
        Intrinsics.checkNotNullParameter(itemView, "v");
        Point size = computeItemSize(rv, difBy, padding);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(size.x, size.y);
        itemView.setLayoutParams(layoutParams);
    }

    public Point computeItemSize(View view, float difBy, int padding) {
        Intrinsics.checkNotNullParameter(view, "v");
        // When the view has no height yet, the height from its layout params is used; missing
        // LayoutParams throw there, and a negative value such as MATCH_PARENT or WRAP_CONTENT
        // becomes 0.
        int height = view.getHeight();
        if (height <= 0) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            Integer num = layoutParams != null ? Integer.valueOf(layoutParams.height) : null;
            Intrinsics.checkNotNull(num);
            height = num.intValue();
        }
        if (height < 0) {
            height = 0;
        }
        // Padding comes off both ends, and the width is the result divided by difBy. Example:
        // height 1000, padding 50 and difBy 1.5 give height 900 and width 600.
        int i = Math.max((height - padding) - padding, 0);
        return new Point((int) (i / difBy), i);
    }
}
