/*
 * A smooth scroller used by RVLinearManager that aligns the target item with the start edge
 * vertically and sets its speed from screen density.
 */
package common.lib.base;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class StartSnapScroller extends LinearSmoothScroller {
    StartSnapScroller(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        Intrinsics.checkNotNullParameter(displayMetrics, "displayMetrics");
        // At 480 dpi this gives about 0.104 ms per pixel, so scrolling 1000 px takes roughly 104
        // ms.
        return 50.0f / ((float) displayMetrics.densityDpi);
    }
}
