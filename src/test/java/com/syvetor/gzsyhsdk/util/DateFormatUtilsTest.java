/*
 * Checks that formatWithPatternAndLocale honours its locale argument: the same date and pattern
 * give a different day name for each locale.
 */
package com.syvetor.gzsyhsdk.util;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateFormatUtilsTest {

    @Test
    public void eachLocaleGetsItsOwnFormatter() {
        // 4 days after the epoch is 1970-01-05 00:00 UTC, a Monday.
        Date monday = new Date(0L + 4 * 24 * 3600 * 1000L);
        assertEquals("Monday", DateFormatUtils.formatWithPatternAndLocale(monday, "EEEE", Locale.US));
        assertEquals("lundi", DateFormatUtils.formatWithPatternAndLocale(monday, "EEEE", Locale.FRANCE));
    }
}
