/*
 * Arithmetic, rounding and formatting helpers that send values through BigDecimal to avoid binary
 * floating-point error, plus count and number formatters and random integer helpers. Double inputs
 * are converted with Double.toString, so 0.1 enters as exactly 0.1 rather than its binary
 * expansion. String inputs are parsed directly and throw NumberFormatException when malformed.
 * Most methods taking a scale round HALF_UP and reject a negative scale.
 */
package com.syvetor.gzsyhsdk.util;

import com.syvetor.vipgift.StringDecryptor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class DecimalUtils {

    /**
     * Scale used when callers divide without giving one: ten digits after the point.
     */
    private static final int defaultScale = 10;

    public static double multiplyDoublesScaled(double v1, double v2, int scale) {
        // Double.toString gives the shortest decimal that round-trips, so 0.1 times 3 yields 0.3
        // here instead of 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        BigDecimal result = b1.multiply(b2);
        // The exact product is turned back into a double before rounding, so roundDouble receives
        // the nearest double to the exact product.
        return roundDouble(result.doubleValue(), scale);
    }

    public static String addAndFormat(String str1, String str2) {
        BigDecimal d1 = new BigDecimal(str1);
        BigDecimal d2 = new BigDecimal(str2);
        BigDecimal result = d1.add(d2);
        // A null or malformed operand throws before formatting; the sum's double value is then
        // formatted with the decrypted DecimalFormat pattern.
        DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        return df.format(result.doubleValue());
    }

    public static String formatCount(long count) {
        // Zero or negative counts return a fixed decrypted string, and counts below 10000 return
        // their plain digits.
        if (count <= 0) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else if (count < 10000) {
            return String.valueOf(count);
        } else {
            double d = count / 10000.0;
            // The count is scaled down by 10000 and rounded to one decimal: 12345 gives 1.2 and
            // 15650 gives 1.565, rounded to 1.6. Appending a double always shows a decimal, so
            // 10000 gives 1.0 before the suffix.
            BigDecimal d1 = BigDecimal.valueOf(d).setScale(1, BigDecimal.ROUND_HALF_UP);
            return new StringBuffer().append(d1.doubleValue()).append(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).toString();
        }
    }

    public static String addStrings(String v1, String v2, int scale) throws IllegalAccessException {
        // Unlike the other scaled methods, a negative scale here raises the checked
        // IllegalAccessException, so callers must catch or declare it.
        if (scale < 0) {
            throw new IllegalAccessException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // Example: "1.005" plus "2" at scale 2 is 3.005, rounded HALF_UP to "3.01".
        return b1.add(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static boolean isGreaterThan(String v1, String v2) {
        // compareTo ignores scale, so "1.0" and "1.00" compare equal and this returns false for
        // them.
        return new BigDecimal(v1).compareTo(new BigDecimal(v2)) > 0;
    }

    public static String multiplyStrings(String v1, String v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static BigDecimal addToDecimal(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.add(b2);
    }

    public static String divideStrings(String v1, String v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // Giving a scale and a rounding mode lets non-terminating quotients such as 1/3 succeed
        // ("0.333" at scale 3), but a zero divisor still throws ArithmeticException.
        return b1.divide(b2, scale, RoundingMode.HALF_UP).toString();
    }

    public static String formatDouble(double input) {
        return formatDecimal(input);
    }

    public static double subtractDoubles(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    public static int randomUpTo(int input) {
        // Yields a value from 0 to input, both inclusive, through randomInt.
        return randomInt(0, input);
    }

    public static double multiplyDoubles(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    public static String roundString(String input, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal b1 = new BigDecimal(input);
        return b1.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static String subtractStrings(String v1, String v2, int scale) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // Example: "5" minus "1.235" at scale 2 is 3.765, rounded HALF_UP to "3.77".
        return b1.subtract(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static String formatNumber(String input) {
        try {
            DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            // Input that is not a number is returned unchanged; a null input throws
            // NullPointerException from parseDouble, because only NumberFormatException is caught.
            return df.format(Double.parseDouble(input));
        } catch (NumberFormatException e) {
            return input;
        }
    }

    public static double divideDoubles(double v1, double v2) {
        return divideDoublesScaled(v1, v2, defaultScale);
    }

    public static BigDecimal subtractToDecimal(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.subtract(b2);
    }

    public static BigDecimal multiplyToDecimal(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2);
    }

    public static String formatDecimal(double input) {
        DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        return df.format(input);
    }

    public static int randomInt(int min, int max) {
        if (max == min) return max;
        // Math.random() lies in [0,1), so scaling by (max - min + 1) and truncating covers min to
        // max inclusive; with min 2 and max 5, 0.99 gives (int) 5.96 = 5.
        return (int) (Math.random() * (max - min + 1) + min);
    }

    public static double addDoubles(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    public static BigDecimal remainderDecimals(BigDecimal v1, BigDecimal v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        // remainder keeps the sign of the dividend, so -7 remainder 3 is -1 before scaling; a zero
        // divisor throws ArithmeticException.
        return v1.remainder(v2).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    public static String divideStringsDefaultScale(String v1, String v2) {
        return divideStrings(v1, v2, defaultScale);
    }

    public static double roundDouble(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        // Going through Double.toString keeps 2.675 as written, so scale 2 gives 2.68, whereas the
        // exact binary value would round down to 2.67.
        BigDecimal b = new BigDecimal(Double.toString(v)).setScale(scale, BigDecimal.ROUND_HALF_UP);
        return b.doubleValue();
    }

    public static double divideDoublesScaled(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Both operands get the same string conversion as roundDouble, and the quotient is rounded
        // HALF_UP at the given scale before returning to double.
        return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static String remainderStrings(String v1, String v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.remainder(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }
}
