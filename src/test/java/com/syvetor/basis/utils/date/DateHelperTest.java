/*
 * Checks day counting between dates. Date-only and date-time strings give the same count, an
 * unparsable string gives -1, and millisecond inputs count whole days.
 */
package com.syvetor.basis.utils.date;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

public class DateHelperTest {

    @Test
    public void signInDayCountTakesDatesInEitherStyle() {
        Calendar today = Calendar.getInstance();
        today.set(2026, Calendar.DECEMBER, 14, 8, 30, 0);
        String todayStr = DateHelper.toDateOnly(today.getTime());

        assertEquals("2026-12-14", todayStr);
        assertEquals(4, DateHelper.daysBetween(todayStr, "2026-12-10"));
        assertEquals(4, DateHelper.daysBetween(todayStr, "2026-12-10 23:59:59"));
        assertEquals(-1, DateHelper.daysBetween(todayStr, "not a date"));
    }

    @Test
    public void daysSinceRegistrationCountUp() {
        long now = System.currentTimeMillis();
        // Three days and one hour back: the extra hour must not add a day, so the count is 3.
        long registered = now - 3 * 24 * 60 * 60 * 1000L - 60 * 60 * 1000L;

        assertEquals(3, DateHelper.daysBetween(registered, now));
        assertEquals(0, DateHelper.daysBetween(now, now));
    }
}
