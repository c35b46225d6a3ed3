/*
 * Clears all eight start, end, top and bottom anchors of a ConstraintLayout.LayoutParams by
 * setting each to -1, ConstraintLayout's unset value, so new constraints can be applied.
 */
package app.layout;

import kotlin.jvm.internal.Intrinsics;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class ConstraintLayoutParamsKt {
    public static final void resetConstraints(ConstraintLayout.LayoutParams params) {
        Intrinsics.checkNotNullParameter(params, "<this>");
        params.startToStart = -1;
        params.startToEnd = -1;
        params.endToStart = -1;
        params.endToEnd = -1;
        params.topToTop = -1;
        params.topToBottom = -1;
        params.bottomToTop = -1;
        params.bottomToBottom = -1;
    }
}
