/*
 * Provides static decimal arithmetic, rounding, formatting and random-number helpers for doubles,
 * strings and BigDecimal values. The double methods pass each operand through Double.toString
 * before building a BigDecimal, so the double's shortest decimal digits are used rather than its
 * exact binary value. The string methods parse their operands directly with BigDecimal, so
 * malformed text throws NumberFormatException. Methods that take a scale reject negative values
 * first and round HALF_UP. The default-scale overloads delegate to the scaled variants, and only
 * DEFAULT_SCALE is shared between methods.
 */
package com.syvetor.hongbao.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import com.syvetor.vipgift.StringDecryptor;

public class NumberUtils {

    /**
     * Scale used by divideDouble(a, b) and divideStrings when the caller gives none.
     */
    private static final int DEFAULT_SCALE = 10; // 默认保留10位小数

    // ==================================== 基本运算 ====================================
    /**
     * 加法 - double类型
     */
    public static double addDouble(double a, double b) {
        // Going through Double.toString makes 0.1 + 0.2 sum the decimals "0.1" and "0.2" to
        // exactly 0.3, instead of 0.30000000000000004. NaN or infinite inputs make the BigDecimal
        // constructor throw NumberFormatException.
        BigDecimal bd1 = new BigDecimal(Double.toString(a));
        BigDecimal bd2 = new BigDecimal(Double.toString(b));
        return bd1.add(bd2).doubleValue();
    }

    /**
     * 减法 - double类型
     */
    public static double subtractDouble(double a, double b) {
        BigDecimal bd1 = new BigDecimal(Double.toString(a));
        BigDecimal bd2 = new BigDecimal(Double.toString(b));
        return bd1.subtract(bd2).doubleValue();
    }

    /**
     * 乘法 - double类型
     */
    public static double multiplyDouble(double a, double b) {
        BigDecimal bd1 = new BigDecimal(Double.toString(a));
        BigDecimal bd2 = new BigDecimal(Double.toString(b));
        return bd1.multiply(bd2).doubleValue();
    }

    /**
     * 乘法 - double类型
     * @param scale 保留小数位数
     */
    public static double multiplyDouble(double a, double b, int scale) {
        BigDecimal bd1 = new BigDecimal(Double.toString(a));
        BigDecimal bd2 = new BigDecimal(Double.toString(b));
        // The product is turned back into a double and then rounded by roundDouble, so
        // multiplyDouble(1.5, 1.5, 1) gives 2.25 and then 2.3.
        return roundDouble(bd1.multiply(bd2).doubleValue(), scale);
    }

    /**
     * 除法 - double类型
     * @param scale 保留小数位数
     */
    public static double divideDouble(double a, double b, int scale) {
        // Checked before any parsing, so a negative scale fails even when a or b would also be
        // invalid.
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal bd1 = new BigDecimal(Double.toString(a));
        BigDecimal bd2 = new BigDecimal(Double.toString(b));

        // Rounds to the requested scale during the division, so 2 / 3 at scale 2 gives 0.67. A
        // zero divisor throws ArithmeticException.
        return bd1.divide(bd2, scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 除法 - double类型（默认10位小数）
     */
    public static double divideDouble(double a, double b) {
        return divideDouble(a, b, DEFAULT_SCALE);
    }

    // ==================================== 取余计算 ====================================

    /**
     * 取余 - BigDecimal类型
     * @param scale 保留小数位数
     */
    public static BigDecimal remainderDecimal(BigDecimal a, BigDecimal b, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        // The remainder takes the sign of the dividend and is padded or rounded to the scale: 7.5
        // rem 2 at scale 2 gives 1.50, and -7 rem 3 gives -1.00.
        return a.remainder(b).setScale(scale, RoundingMode.HALF_UP);
    }

    /**
     * 取余 - String类型
     * @param scale 保留小数位数
     */
    public static String remainderStringScaled(String a, String b, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        return bd1.remainder(bd2).setScale(scale, RoundingMode.HALF_UP).toString();
    }


    // ==================================== BigDecimal 精确计算 ====================================

    /**
     * BigDecimal加法
     */
    public static BigDecimal addDecimal(String a, String b) {
        return new BigDecimal(a).add(new BigDecimal(b));
    }

    /**
     * BigDecimal减法
     */
    public static BigDecimal subtractDecimal(String a, String b) {
        return new BigDecimal(a).subtract(new BigDecimal(b));
    }

    /**
     * BigDecimal乘法
     */
    public static BigDecimal multiplyDecimal(String a, String b) {
        return new BigDecimal(a).multiply(new BigDecimal(b));
    }


    // ==================================== 字符串运算 ====================================

    /**
     * 字符串加法 - 格式化输出
     */
    public static String addStrings(String a, String b) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        // The exact BigDecimal sum is converted to double before formatting, so digits beyond
        // double precision are lost at this step.
        return new DecimalFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .format(bd1.add(bd2).doubleValue());
    }

    /**
     * 字符串加法 - 带精度控制
     */
    public static String addStringScaled(String a, String b, int scale) throws IllegalAccessException {
        if (scale < 0) {
            // This is a checked exception, so every caller must catch or declare it, unlike the
            // other scaled methods.
            throw new IllegalAccessException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal result = bd1.add(bd2);
        // Rounding the exact string sum avoids binary error: "1.005" + "0" at scale 2 gives
        // "1.01".
        return result.setScale(scale, RoundingMode.HALF_UP).toString();
    }

    /**
     * 字符串减法 - 带精度控制
     */
    public static String subtractStringScaled(String a, String b, int scale) throws IllegalAccessException {
        if (scale < 0) {
            throw new IllegalAccessException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal result = bd1.subtract(bd2);
        return result.setScale(scale, RoundingMode.HALF_UP).toString();
    }

    /**
     * 字符串乘法 - 带精度控制
     */
    public static String multiplyStringScaled(String a, String b, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        return bd1.multiply(bd2).setScale(scale, RoundingMode.HALF_UP).toString();
    }

    /**
     * 字符串除法
     */
    public static String divideStrings(String a, String b) {
        return divideStringScaled(a, b, DEFAULT_SCALE);
    }

    /**
     * 字符串除法 - 带精度控制
     */
    public static String divideStringScaled(String a, String b, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        // toString may switch to exponent notation for small results: dividing "1" by "10000000"
        // at scale 10 yields "1.000E-7".
        return bd1.divide(bd2, scale, RoundingMode.HALF_UP).toString();
    }

    // ==================================== 格式化输出 ====================================

    /**
     * 格式化双精度浮点数
     */
    public static String formatDouble(double value) {
        return formatDecimal(value);
    }

    /**
     * 格式化双精度浮点数
     */
    public static String formatDecimal(double value) {
        DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        return df.format(value);
    }

    /**
     * 格式化字符串数字
     */
    public static String formatNumber(String number) {
        try {
            // parseDouble also accepts surrounding whitespace, "NaN" and "Infinity". A null
            // argument is not caught here, because parseDouble throws NullPointerException for it.
            double value = Double.parseDouble(number);
            DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            return df.format(value);
        } catch (NumberFormatException e) {
            // 如果不是数字字符串，返回原字符串
            return number;
        }
    }

    // ==================================== 数值处理工具 ====================================

    /**
     * 四舍五入双精度数
     */
    public static double roundDouble(double value, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal bd = new BigDecimal(Double.toString(value));
        // Rounding from the Double.toString digits makes 2.675 at scale 2 give 2.68, whereas
        // rounding the exact binary value 2.67499... would give 2.67.
        return bd.setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 四舍五入字符串数字
     */
    public static String roundString(String value, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        BigDecimal bd = new BigDecimal(value);
        return bd.setScale(scale, RoundingMode.HALF_UP).toString();
    }

    /**
     * 格式化数字（万单位）
     */
    public static String formatCount(long count) {
        // Zero and negative counts return the decrypted constant instead of a number.
        if (count <= 0) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }

        if (count < 10000) {
            return String.valueOf(count);
        } else {
            // 使用BigDecimal保证精度
            BigDecimal bd = BigDecimal.valueOf((double) count / 10000);
            // Counts from 10000 up are divided by 10000 and kept to one decimal place before the
            // decrypted suffix is appended. For example, 12345 becomes 1.2 and 99999 becomes 10.0.
            return bd.setScale(1, RoundingMode.HALF_UP).doubleValue() + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }

    /**
     * 生成随机数 (0到max之间)
     */
    public static int randomUpTo(int max) {
        // Both ends are inclusive, so randomUpTo(5) yields 0 through 5.
        return randomInRange(0, max);
    }

    /**
     * 生成指定范围的随机整数 [min, max]
     */
    public static int randomInRange(int min, int max) {
        // Math.random lies in [0, 1). Scaling it by the span plus one, adding min and truncating
        // gives each integer in [min, max]; with min 1 and max 3, values in [1, 4) cast to 1, 2 or
        // 3.
        if (max == min) {
            return max;
        }
        // 生成 [min, max] 范围内的随机整数
        return (int) (Math.random() * (max - min + 1) + min);
    }

    /**
     * 判断一个字符串数字是否大于另一个
     */
    public static boolean isGreater(String a, String b) {
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        // compareTo ignores scale, so "1.0" against "1.00" is not greater.
        return bd1.compareTo(bd2) > 0;
    }

}
