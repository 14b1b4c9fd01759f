/*
 * Checks DateRange.spansMultipleDays across a day boundary, a year boundary and an end before the
 * start.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DateRangeTest {

    private static Calendar at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        // clear() removes the current time's minutes, seconds and milliseconds. Months are
        // 0-based, so 5 is June, 11 December and 0 January.
        c.clear();
        c.set(year, month, day, hour, 0);
        return c;
    }

    /** A meeting that ends on a later day spans several days; one within a day does not. */
    @Test
    public void spansMultipleDays() {
        assertFalse(new DateRange(at(2026, 5, 1, 9), at(2026, 5, 1, 17)).spansMultipleDays());
        assertTrue(new DateRange(at(2026, 5, 1, 9), at(2026, 5, 2, 10)).spansMultipleDays());
        assertTrue(new DateRange(at(2026, 11, 31, 20), at(2027, 0, 1, 2)).spansMultipleDays());
        // Here the end comes before the start, and the range is still expected to span several
        // days.
        assertTrue(new DateRange(at(2026, 5, 2, 10), at(2026, 5, 1, 9)).spansMultipleDays());
    }
}
