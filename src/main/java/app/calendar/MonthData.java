/*
 * Builds a calendar grid for one month: the month's own days, plus inDays days from the end of the
 * previous month and outDays days from the start of the next, cut into rows of seven. The
 * constructor computes each derived field and the finished grid in one pass, so the fields that
 * dayAt reads must be assigned before the loop that calls it. Equality and hashing use only month,
 * inDays and outDays, since every other field is derived from them.
 */
package app.calendar;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

import com.kizitonwose.calendar.core.CalendarDay;
import com.kizitonwose.calendar.core.CalendarMonth;
import com.kizitonwose.calendar.core.ExtensionsKt;
import com.kizitonwose.calendar.core.DayPosition;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class MonthData {
    private final int dayCount;
    private final LocalDate gridStart;
    private final CalendarMonth grid;
    private final int inDays;
    private final YearMonth month;
    private final YearMonth nextMonth;
    private final int outDays;
    private final YearMonth previousMonth;
    private final List weekIndices;

    public MonthData(YearMonth month, int inDays, int outDays) {
        Intrinsics.checkNotNullParameter(month, "month");
        this.month = month;
        this.inDays = inDays;
        this.outDays = outDays;
        // Total cells in the grid; for example, a 30-day month with 2 in-days and 3 out-days gives
        // 35 cells, which is 5 weeks of 7.
        this.dayCount = month.lengthOfMonth() + inDays + outDays;
        // Date of cell 0: the first of the month moved back by inDays.
        this.gridStart = ExtensionsKt.atStartOfMonth(month).minusDays(inDays);
        // Indices 0 until dayCount, in lists of 7; when dayCount is not a multiple of 7, the last
        // week is shorter.
        this.weekIndices = CollectionsKt.chunked(RangesKt.until(0, this.dayCount), 7);
        this.previousMonth = ExtensionsKt.getPreviousMonth(this.month);
        this.nextMonth = ExtensionsKt.getNextMonth(this.month);
        List list = this.weekIndices;
        ArrayList weeks = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator weekIterator = list.iterator();
        while (weekIterator.hasNext()) {
            Iterable iterable = (Iterable) weekIterator.next();
            Collection days = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            Iterator dayIterator = iterable.iterator();
            while (dayIterator.hasNext()) {
                days.add(dayAt(((Number) dayIterator.next()).intValue()));
            }
            weeks.add(days);
        }
        this.grid = new CalendarMonth(month, weeks);
    }

    private final CalendarDay dayAt(int index) {
        DayPosition position;
        // Cells map to dates by their offset from gridStart; with inDays 2 and a 31-day previous
        // month, gridStart is the 30th, so index 2 is the 1st of this month and gets MonthDate.
        LocalDate date = this.gridStart.plusDays(index);
        Intrinsics.checkNotNull(date);
        YearMonth dateMonth = ExtensionsKt.getYearMonth(date);
        if (Intrinsics.areEqual(dateMonth, this.month)) {
            position = DayPosition.MonthDate;
        } else if (Intrinsics.areEqual(dateMonth, this.previousMonth)) {
            position = DayPosition.InDate;
        } else {
            // Reached when inDays or outDays reach past the adjacent months, for example when
            // inDays is larger than the previous month's length.
            if (!Intrinsics.areEqual(dateMonth, this.nextMonth)) {
                throw new IllegalArgumentException("Invalid date: " + date + " in month: " + this.month);
            }
            position = DayPosition.OutDate;
        }
        return new CalendarDay(date, position);
    }

    public final CalendarMonth getGrid() {
        return this.grid;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MonthData)) {
            return false;
        }
        MonthData monthData = (MonthData) obj;
        return Intrinsics.areEqual(this.month, monthData.month) && this.inDays == monthData.inDays && this.outDays == monthData.outDays;
    }

    public int hashCode() {
        return (((this.month.hashCode() * 31) + Integer.hashCode(this.inDays)) * 31) + Integer.hashCode(this.outDays);
    }

    public String toString() {
        return "MonthData(month=" + this.month + ", inDays=" + this.inDays + ", outDays=" + this.outDays + ")";
    }
}
