/*
 * Date and time helpers that format and parse through one reused non-lenient SimpleDateFormat per
 * thread, keyed by a pattern string or a DateStyle value. String inputs with no known style go
 * through determineStyle, which tries every non-display-only DateStyle and uses findClosestDate to
 * choose one when several parse. Conversion, field-reading and add methods all chain parseDate,
 * Calendar work and formatDate, and return null (or 0 or -1) instead of throwing when parsing
 * fails. Each call re-applies its pattern to the shared formatter, so a formatter obtained from
 * getDateFormat must be used before the next call on the same thread.
 */
package com.syvetor.basis.utils.date;

import android.annotation.SuppressLint;

import com.syvetor.vipgift.StringDecryptor;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 日期工具类
 *  
 */
public class DateHelper {

    private static final String decodedText = StringDecryptor.decrypt(new byte[]{}, new byte[]{});


    /**
     * Holds one formatter per thread, because SimpleDateFormat keeps mutable state and cannot be
     * shared between threads while in use.
     */
    private static final ThreadLocal<SimpleDateFormat> formatCache = new ThreadLocal<>();
    private static final Object lock = new Object();

    /**
     * Creates the thread's formatter on first use and sets it non-lenient, so out-of-range fields
     * such as month 13 fail instead of rolling over; later calls only swap the pattern with
     * applyPattern, and leniency stays off.
     */
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat getDateFormat(String pattern) throws RuntimeException {
        SimpleDateFormat sdf = formatCache.get();
        if (sdf == null) {
            synchronized (lock) {
                sdf = new SimpleDateFormat(pattern);
                sdf.setLenient(false);
                formatCache.set(sdf);
            }
        }
        sdf.applyPattern(pattern);
        return sdf;
    }

    /**
     * Formats the instant with the pattern from StringDecryptor.decrypt and parses it back, so any
     * precision the pattern does not print is dropped; if either step throws, the input is
     * returned unchanged.
     */
    public static long roundTripMillis(long timeMillis) {
        try {
            SimpleDateFormat formatter = getDateFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            return formatter.parse(formatter.format(new Date(timeMillis))).getTime();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return timeMillis;
    }

    /**
     * 毫秒与天/时/分/秒转换
     */
    public static long millisToDays(long timeMillis) {
        // Integer division truncates toward zero: 90,000,000 ms gives 1 day.
        return timeMillis / (1000 * 60 * 60 * 24);
    }

    /**
     * Each part is the remainder below the next larger unit. Example: 90,061,000 ms gives day 1,
     * then 3,661,000 ms left gives hour 1, minute 1 and second 1, so {1, 1, 1, 1}; negative input
     * gives negative parts.
     */
    public static long[] splitMillis(long timeMillis) {
        long day = timeMillis / (1000 * 60 * 60 * 24);
        long hour = (timeMillis % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minute = (timeMillis % (1000 * 60 * 60)) / (1000 * 60);
        long second = (timeMillis % (1000 * 60)) / 1000;
        return new long[]{day, hour, minute, second};
    }

    /**
     * Returns null when the style is null; otherwise the same as the pattern overload.
     */
    public static String formatDate(Date date, DateStyle dateStyle) {
        String formatTimeStr = null;
        if (dateStyle != null) {
            formatTimeStr = formatDate(date, dateStyle.getValue());
        }
        return formatTimeStr;
    }

    /**
     * 获得指定日期的字符串表示
     *
     * @return String
     */
    public static String formatDate(Date date, String pattern) {
        String strDate = null;
        if (date != null) {
            // A bad pattern or a formatting error is printed and yields null, as a null date does.
            try {
                SimpleDateFormat df = getDateFormat(pattern);
                strDate = df.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strDate;
    }

    /**
     * 获取传入日期的周
     *
     * @return Week
     */
    public static Week getWeek(final String timeString) {
        Week week = null;
        // The style is found by matching the string against every DateStyle; a string that matches
        // no style gives null.
        final DateStyle dateStyle = determineStyle(timeString);
        if (dateStyle != null) {
            final Date myDate = parseDate(timeString, dateStyle);
            week = getWeek(myDate);
        }
        return week;
    }

    public static Week getWeek(final Date timestamp) {
        Week week = null;
        final Calendar cal = Calendar.getInstance();
        cal.setTime(timestamp);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 maps it
        // onto cases 0 to 6.
        int weekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
        switch (weekDay) {
            case 0:
                week = Week.SUNDAY;
                break;
            case 1:
                week = Week.MONDAY;
                break;
            case 2:
                week = Week.TUESDAY;
                break;
            case 3:
                week = Week.WEDNESDAY;
                break;
            case 4:
                week = Week.THURSDAY;
                break;
            case 5:
                week = Week.FRIDAY;
                break;
            case 6:
                week = Week.SATURDAY;
                break;
            default:
                break;
        }
        return week;
    }

    /**
     * 字符串表示的日期转换为另一格式的日期
     *
     * @return String
     */
    public static String convertPattern(final String date, final String oldPattern, final String newPattern) {
        // A failed parse gives a null Date, which formatDate turns into a null result.
        return formatDate(parseDate(date, oldPattern), newPattern);
    }

    /**
     * Null if either style is null; otherwise both styles' pattern strings are used.
     */
    public static String convertStyle(String timeString, DateStyle oldDateStyle, DateStyle newDateStyle) {
        String dateString = null;
        if (oldDateStyle != null && newDateStyle != null) {
            dateString = convertPattern(timeString, oldDateStyle.getValue(), newDateStyle.getValue());
        }
        return dateString;
    }

    /**
     * The source style is detected from the string itself; a string that no style matches gives
     * null.
     */
    public static String convertStyle(String timeString, DateStyle newDateStyle) {
        String dateString = null;
        DateStyle oldDateStyle = determineStyle(timeString);
        if (oldDateStyle != null) {
            dateString = convertStyle(timeString, oldDateStyle, newDateStyle);
        }
        return dateString;
    }

    /**
     * Null if the source style is null, which also covers the detection failures passed in by the
     * two-argument overload below.
     */
    public static String convertPattern(String timeString, DateStyle oldDateStyle, String newPattern) {
        String dateString = null;
        if (oldDateStyle != null) {
            dateString = convertPattern(timeString, oldDateStyle.getValue(), newPattern);
        }
        return dateString;
    }

    /**
     * Null if the target style is null.
     */
    public static String convertFormat(String timeString, String oldPattern, DateStyle newDateStyle) {
        String dateString = null;
        if (newDateStyle != null) {
            dateString = convertPattern(timeString, oldPattern, newDateStyle.getValue());
        }
        return dateString;
    }

    public static String convertPattern(String timeString, String newPattern) {
        return convertPattern(timeString, determineStyle(timeString), newPattern);
    }

    /**
     * 将日期字符串转化为另一日期字符串
     *
     * @return String
     */
    public static String reformat(String timeString, DateStyle newDateStyle) {
        // Same result as convertStyle with a detected source style.
        return convertStyle(timeString, newDateStyle);
    }

    /**
     * 将指定的日期字符串转换为Date
     *
     * @return Date
     */
    public static Date parseDate(String date, String pattern) {
        // A null string gives null without touching the formatter.
        Date myDate = null;
        if (date != null) {
            try {
                final SimpleDateFormat df = getDateFormat(pattern);
                // This parse need not consume the whole string, unlike the check in
                // determineStyle; a string that cannot be parsed is printed and gives null.
                myDate = df.parse(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return myDate;
    }

    public static Date parseDate(String timeString, DateStyle dateStyle) {
        Date myDate = null;
        if (dateStyle != null) {
            myDate = parseDate(timeString, dateStyle.getValue());
        }
        return myDate;
    }

    /**
     * 判断字符是否为日期字符串
     *
     * @param timeString
     * @return true or false
     */
    public static boolean isDate(String timeString) {
        // True exactly when determineStyle picks a style, so it follows the same rules for strings
        // that several styles accept.
        if (timeString != null) {
            DateStyle dateStyle = determineStyle(timeString);
            if (dateStyle != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将日期字符串转化为Date
     *
     * @return Date
     */
    public static Date toDate(String timeString) {
        // Null when no style is detected or the parse fails.
        return parseDate(timeString, determineStyle(timeString));
    }

    public static DateStyle determineStyle(String timeString) {
        Map<Long, DateStyle> maps = new HashMap<>();
        List<Long> result = new ArrayList<>();

        // Display-only styles are skipped, so they are never detected.
        for (DateStyle dateStyle : DateStyle.values()) {
            if (dateStyle.isShowOnly()) {
                continue;
            }
            Date date = null;
            if (timeString != null) {
                try {
                    // This parse does not throw on failure; it returns null, and pos shows how far
                    // it read.
                    ParsePosition pos = new ParsePosition(0);
                    date = getDateFormat(dateStyle.getValue()).parse(timeString, pos);
                    // A match must consume the whole string, so a date-only pattern does not
                    // accept a string that also carries a time.
                    if (pos.getIndex() != timeString.length()) {
                        date = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (date != null) {
                result.add(date.getTime());
                // Two styles that parse to the same instant share one key, so the later constant
                // in DateStyle order replaces the earlier one.
                maps.put(date.getTime(), dateStyle);
            }
        }
        // The chosen instant is mapped back to its style; a null from findClosestDate means no
        // style is returned.
        Date closeDate = findClosestDate(result);
        return closeDate == null ? null : maps.get(closeDate.getTime());
    }


    /**
     * Picks one instant out of the parsed results. Zero entries and any chosen value of exactly 0
     * give null.
     */
    private static Date findClosestDate(List<Long> result) {
        long closeTimestamp = 0L;
        Map<Long, long[]> maps = new HashMap<>();
        List<Long> difference = new ArrayList<>();
        if (result != null && result.size() > 0) {
            // With one result, that result is returned.
            if (result.size() <= 1) {
                closeTimestamp = result.get(0);
            } else {
                long tmp;
                // Records the absolute difference of every pair; a later pair with the same
                // difference overwrites the earlier one in maps.
                for (int i = 0; i < result.size(); i++) {
                    int j = i + 1;
                    while (j < result.size()) {
                        tmp = result.get(i);
                        long tmpDifference = Math.abs(tmp - result.get(j));
                        difference.add(tmpDifference);
                        long[] timeArray = new long[]{result.get(i), result.get(j)};
                        maps.put(tmpDifference, timeArray);
                        j++;
                    }
                }
                // Finds the smallest difference; ties keep the first one found.
                if (!difference.isEmpty()) {
                    tmp = difference.get(0);
                    for (int i = 1; i < difference.size(); i++) {
                        if (tmp > difference.get(i)) {
                            tmp = difference.get(i);
                        }
                    }
                } else {
                    tmp = -1L;
                }
                if (tmp != -1L) {
                    long[] times = maps.get(tmp);
                    closeTimestamp = times[0];
                    // With exactly two results there is one difference, so closeTimestamp becomes
                    // 0 and the method returns null.
                    if (difference.size() > 1) {
                        // Of the closest pair, the value with the larger absolute size wins, ties
                        // going to the second. Example: [100, 105, 300] gives differences 5, 200
                        // and 195; the smallest is 5 for {100, 105}, and 105 is returned.
                        if (Math.abs(closeTimestamp) <= Math.abs(times[1])) {
                            closeTimestamp = times[1];
                        }
                    } else {
                        closeTimestamp = 0L;
                    }
                }
            }
        }
        // A timestamp of 0 cannot be told apart from "no match", so the epoch instant itself gives
        // null.
        return closeTimestamp == 0 ? null : new Date(closeTimestamp);
    }

    /**
     * 将日期字符串转换为日期格式字符串(yyyy-MM-dd)
     *
     * @param date 根据日期字符串自己判断存在的日期格式
     */
    public static String toDateOnly(String date) {
        // Detects the input's style, then re-formats it as YYYY_MM_DD; null if detection fails.
        return convertStyle(date, DateStyle.YYYY_MM_DD);
    }

    /**
     * 将日期字符串转换为时间格式字符串(HH:mm:ss)
     *
     * @param date
     * @return String
     */
    public static String toTimeOnly(String date) {
        return convertStyle(date, DateStyle.HH_MM_SS);
    }

    /**
     * Date转换为字符串
     *
     * @return String timereturn
     */
    public static String toDateOnly(Date date) {
        return formatDate(date, DateStyle.YYYY_MM_DD);
    }

    /**
     * Date类型转换为字符串
     */
    public static String toTimeOnly(Date date) {
        return formatDate(date, DateStyle.HH_MM_SS);
    }

    /**
     * 获得指定日期的指定字段
     */
    private static int getField(Date date, int field) {
        // A null date gives 0 without reading the Calendar.
        int value = 0;
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
            value = c.get(field);
        }
        return value;
    }


    public static int getYear(String timeString) {
        return getYear(toDate(timeString));
    }

    public static int getYear(Date date) {
        return getField(date, Calendar.YEAR);
    }

    /**
     * 获得指定日期的月份
     *
     * @param date
     * @return int
     */
    public static int getMonth(Date date) {
        // Calendar.MONTH counts from 0, so 1 is added; a null date therefore gives 1, not 0.
        return getField(date, Calendar.MONTH) + 1;
    }

    public static int getMonth(String timeString) {
        return getMonth(toDate(timeString));
    }

    /**
     * 获得指定日期的天
     *
     * @param date
     * @return int
     */
    public static int getDayOfMonth(Date date) {
        return getField(date, Calendar.DAY_OF_MONTH);
    }

    public static int getDayOfMonth(String timeString) {
        return getDayOfMonth(toDate(timeString));
    }

    public static int getHourOfDay(Date date) {
        return getField(date, Calendar.HOUR_OF_DAY);
    }

    public static int getHourOfDay(String timeString) {
        return getHourOfDay(toDate(timeString));
    }

    public static int getMinute(Date date) {
        return getField(date, Calendar.MINUTE);
    }

    public static int getMinute(String timeString) {
        return getMinute(toDate(timeString));
    }

    public static int getSecond(Date date) {
        return getField(date, Calendar.SECOND);
    }

    public static int getSecond(String timeString) {
        return getSecond(toDate(timeString));
    }

    /**
     * 相隔天数
     */
    public static int daysBetween(long smdate, long bdate) {
        // Signed and truncated: bdate earlier than smdate gives a negative count, and 36 hours
        // gives 1.
        return (int) ((bdate - smdate) / (24 * 60 * 60 * 1000));
    }

    /**
     * 两个日期字符串相差天数
     *
     * @param str1 时间参数 1
     * @param str2 时间参数 2
     */
    public static int daysBetween(String str1, String str2) {
        // Either string failing detection gives a null Date and so -1 from the Date overload.
        return daysBetween(toDate(str1), toDate(str2));
    }

    /**
     * 两个时间相差天数（按日期部分计算）
     *
     * @param one
     * @param two
     * @return int 相差天数，无法计算时返回 -1
     */
    public static int daysBetween(Date one, Date two) {
        // Formatting to YYYY_MM_DD and parsing back drops the time of day, so both values fall at
        // local midnight.
        Date first = parseDate(toDateOnly(one), DateStyle.YYYY_MM_DD);
        Date second = parseDate(toDateOnly(two), DateStyle.YYYY_MM_DD);
        // The difference is absolute, so argument order does not matter; a null on either side
        // gives -1.
        return first != null && second != null ? (int) (Math.abs(first.getTime() - second.getTime()) / 86400000L) : -1;
    }

    /**
     * 在指定日期的字段上增加数量
     */
    private static Date addField(Date dt, int field, int amount) {
        // A null date gives null.
        Date myDate = null;
        if (dt != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dt);
            // Calendar.add carries into larger fields, so adding 1 month to 31 January gives the
            // last day of February.
            calendar.add(field, amount);
            myDate = calendar.getTime();
        }
        return myDate;
    }


    /**
     * 在日期字符串的字段上增加数量，并按原格式返回
     */
    private static String addField(String date, int field, int amount) {
        // The string's own style is detected so that the result can be written back in the same
        // format.
        DateStyle dateStyle = determineStyle(date);
        Date myDate = null;
        if (dateStyle != null) {
            myDate = parseDate(date, dateStyle);
            myDate = addField(myDate, field, amount);
            // A failed parse passes null through addField and formatDate, so the result is null.
            return formatDate(myDate, dateStyle);
        }

        return null;
    }

    /**
     * Each string add method follows the same path: detect the style, parse, add through Calendar,
     * then format in that style.
     */
    public static String addYears(String date, int amount) {
        return addField(date, Calendar.YEAR, amount);
    }

    public static String addMonths(String timeString, int amount) {
        return addField(timeString, Calendar.MONTH, amount);
    }

    public static String addDays(String timeString, int amount) {
        return addField(timeString, Calendar.DATE, amount);
    }

    public static String addHours(String timeString, int amount) {
        return addField(timeString, Calendar.HOUR_OF_DAY, amount);
    }

    public static String addMinutes(String timeString, int amount) {
        return addField(timeString, Calendar.MINUTE, amount);
    }

    public static String addSeconds(String timeString, int amount) {
        return addField(timeString, Calendar.SECOND, amount);
    }

    /**
     * Each Date add method returns a new Date and returns null for a null input.
     */
    public static Date addYears(final Date dt, final int amount) {
        return addField(dt, Calendar.YEAR, amount);
    }

    public static Date addMonths(final Date dt, final int amount) {
        return addField(dt, Calendar.MONTH, amount);
    }

    public static Date addDays(final Date dt, final int amount) {
        return addField(dt, Calendar.DATE, amount);
    }

    public static Date addHours(final Date dt, final int amount) {
        return addField(dt, Calendar.HOUR_OF_DAY, amount);
    }

    public static Date addMinutes(final Date dt, final int amount) {
        return addField(dt, Calendar.MINUTE, amount);
    }

    public static Date addSeconds(final Date dt, final int amount) {
        return addField(dt, Calendar.SECOND, amount);
    }
}
