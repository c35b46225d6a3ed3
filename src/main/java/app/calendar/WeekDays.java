/*
 * Counts the days forward from one weekday to the next occurrence of another.
 */
package app.calendar;

import kotlin.jvm.internal.Intrinsics;

import java.time.DayOfWeek;

public abstract class WeekDays {
    public static final int daysUntil(DayOfWeek dayOfWeek, DayOfWeek other) {
        Intrinsics.checkNotNullParameter(dayOfWeek, "<this>");
        Intrinsics.checkNotNullParameter(other, "other");
        // Adding 7 keeps the result in 0..6: from SATURDAY (5) to MONDAY (0), -5 % 7 is -5, and
        // then 2 % 7 gives 2.
        return (((other.ordinal() - dayOfWeek.ordinal()) % 7) + 7) % 7;
    }
}
