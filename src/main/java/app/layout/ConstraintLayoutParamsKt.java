package app.layout;

import kotlin.jvm.internal.Intrinsics;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class ConstraintLayoutParamsKt {
    /**
     * Writes -1, ConstraintLayout's UNSET value, into the eight listed fields. All other fields
     * keep their values.
     */
    public static final void resetConstraints(ConstraintLayout.LayoutParams params) {
        Intrinsics.h(params, "<this>");
        params.t = -1;
        params.s = -1;
        params.u = -1;
        params.v = -1;
        params.i = -1;
        params.j = -1;
        params.k = -1;
        params.l = -1;
    }
}
