/*
 * Throws IllegalStateException naming both values when end compares below start; equal values
 * pass.
 */
package app.calendar;

import kotlin.jvm.internal.Intrinsics;

public abstract class RangeChecks {
    public static final void requireOrdered(Comparable start, Comparable end) {
        Intrinsics.checkNotNullParameter(start, "start");
        Intrinsics.checkNotNullParameter(end, "end");
        if (end.compareTo(start) >= 0) {
            return;
        }
        throw new IllegalStateException(("start: " + start + " is greater than end: " + end).toString());
    }
}
