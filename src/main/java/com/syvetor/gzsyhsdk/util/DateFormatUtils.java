/*
 * Formats dates and epoch milliseconds into strings, and compares a decrypted fixed date against a
 * given time, using one SimpleDateFormat per pattern, locale and thread. Every formatting path
 * first replaces an empty pattern with defaultPattern and then fetches a formatter from
 * getCachedFormat. It returns an empty string when no formatter could be built or when formatting
 * throws IllegalArgumentException. The cache map is touched only inside the synchronized
 * getCachedFormat, while each entry is a ThreadLocal, so threads never share a SimpleDateFormat
 * instance.
 */
package com.syvetor.gzsyhsdk.util;

import android.text.TextUtils;

import com.syvetor.vipgift.StringDecryptor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 时间工具类
 */
public class DateFormatUtils {
    public static final String dateTimePattern = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String defaultPattern = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Keyed by the pattern and the locale joined with a bar; it is read and written only inside
     * the synchronized getCachedFormat, since HashMap itself is not thread-safe.
     */
    private static Map<String, ThreadLocal<SimpleDateFormat>> formatCache = new HashMap<>();

    public static String formatDefaultPattern(Date date, Locale locale) {
        return formatWithPatternAndLocale(date, defaultPattern, locale);
    }

    public static String formatWithPattern(Date date, String patten) {
        return formatWithPatternAndLocale(date, patten, Locale.getDefault());
    }

    public static String formatMillis(long millis, String patten) {
        if (TextUtils.isEmpty(patten)) {
            patten = defaultPattern;
        }
        String result = "";
        SimpleDateFormat formatter = getCachedFormat(patten, Locale.getDefault());
        if (formatter == null) return result;
        try {
            // SimpleDateFormat.format(Object) accepts a Number as epoch milliseconds, so the boxed
            // long is formatted as that instant.
            result = formatter.format(millis);
        } catch (IllegalArgumentException ignore) {
        }
        return result;
    }

    public static String formatWithPatternAndLocale(Date date, String patten, Locale locale) {
        if (TextUtils.isEmpty(patten)) {
            patten = defaultPattern;
        }
        String result = "";
        SimpleDateFormat dateFormat = getCachedFormat(patten, locale);
        if (dateFormat == null) return result;
        try {
            result = dateFormat.format(date);
        } catch (IllegalArgumentException ignore) {
        }
        return result;
    }

    private static synchronized SimpleDateFormat getCachedFormat(final String patten, final Locale locale) {
        // A null locale gives a key ending in "null", while the formatter below falls back to
        // Locale.getDefault(), so a null locale and the default locale get separate entries.
        String cacheKey = patten + "|" + locale;
        ThreadLocal<SimpleDateFormat> cachedFormat = formatCache.get(cacheKey);
        if (cachedFormat == null) {
            cachedFormat = new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    // Stays null when SimpleDateFormat rejects the pattern, so get() on this
                    // ThreadLocal yields null for a bad pattern.
                    SimpleDateFormat format = null;
                    try {
                        format = locale == null ? new SimpleDateFormat(patten, Locale.getDefault()) : new SimpleDateFormat(patten, locale);
                    } catch (Exception ignore) {
                    }
                    return format;
                }
            };
            // The entry is stored only after a formatter was built on this thread, so a rejected
            // pattern is retried on every call instead of being cached.
            SimpleDateFormat format = cachedFormat.get();
            if (format != null) {
                formatCache.put(cacheKey, cachedFormat);
            }
        }
        // Returns the calling thread's own instance; for a new entry it is the one just created by
        // the get() above.
        return cachedFormat.get();
    }

    public static String formatDateTime(Date date) {
        return formatWithPattern(date, defaultPattern);
    }

    public static boolean isAfterFixedDate(Date now) {
        try {
            SimpleDateFormat dateFormat = getCachedFormat(defaultPattern, Locale.getDefault());
            // Parses the decrypted date string with defaultPattern in the default locale; a string
            // that does not match yields false rather than an exception.
            Date date = dateFormat.parse(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            return now.after(date);
        } catch (ParseException e) {
            return false;
        }
    }

    public static boolean isFixedDateBefore(long now) {
        try {
            SimpleDateFormat dateFormat = getCachedFormat(defaultPattern, Locale.getDefault());
            Date date = dateFormat.parse(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            if (date == null) return false;
            // Same fixed date as isAfterFixedDate, but compared with epoch milliseconds; true only
            // when the fixed date is strictly earlier than now.
            return date.getTime() < now;
        } catch (ParseException e) {
            return false;
        }
    }
}
