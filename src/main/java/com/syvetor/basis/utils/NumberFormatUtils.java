/*
 * Static helpers that turn numbers into display strings, plus small numeric checks. Formatting
 * goes through String.format with patterns returned by StringDecryptor.decrypt, and rounding uses
 * BigDecimal with HALF_UP so values round as their decimal text reads. File sizes are scaled by
 * powers of 1024 until the value drops below the next unit.
 */
package com.syvetor.basis.utils;

import com.syvetor.vipgift.StringDecryptor;

import java.math.BigDecimal;

public class NumberFormatUtils {

    public static String formatDouble(double number) {
        return String.format(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), number);
    }

    /**
     *描述  按1024进位格式化文件大小
     */
    public static String formatFileSize(double length, int scale) {

        // Each step divides by 1024 and returns at the first unit whose next division falls below
        // 1, e.g. 1536 gives kb 1.5, and with scale 1 returns "1.5" plus that level's decrypted
        // suffix.
        double kb = length / 1024;

        if(kb < 1){
            // Below 1024 the raw double is printed, so 500 becomes "500.0" and scale is not
            // applied.
            return length + StringDecryptor.decrypt(new byte[]{},new byte[]{});
        }

        double mb = kb / 1024;

        if(mb < 1){
            // Going through Double.toString rounds the shortest decimal form rather than the exact
            // binary value.
            return new BigDecimal(Double.toString(kb)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecryptor.decrypt(new byte[]{},new byte[]{});
        }

        double gb = mb / 1024;

        if(gb < 1){
            return new BigDecimal(Double.toString(mb)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecryptor.decrypt(new byte[]{},new byte[]{});
        }

        double tb = gb / 1024;

        if(tb < 1){
            return new BigDecimal(Double.toString(gb)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecryptor.decrypt(new byte[]{},new byte[]{});
        }

        // Values of 1024 or more in the top unit stay in that unit; here the BigDecimal is built
        // from the double itself.
        return new BigDecimal(tb).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecryptor.decrypt(new byte[]{},new byte[]{});

    }

    public static String formatDoubleSimple(double number) {
        return String.format(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), number);
    }


    public static String formatDoubleAlternate(double v) {
        return String.format(StringDecryptor.decrypt(new byte[]{},
            new byte[]{}), v);
    }


    /**
     * An empty string returns true; Character.isDigit also accepts non-ASCII digits such as
     * full-width ones.
     */
    public static boolean isDigitsOnly(String str) {
        if(str == null){
            return false;
        }
        int length = str.length();

        for(int i=0; i < length; i++) {
            if(!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    public static int findMax(int[] values){
        // values needs at least one element: empty throws ArrayIndexOutOfBoundsException, null
        // throws NullPointerException.
        int max = values[0];
        for (int value : values){
            if(value > max){
                max = value;
            }
        }
        return max;
    }

    public static double roundOneDecimal(double data){

        // valueOf uses the shortest string form, so 2.25 becomes 2.3 and -2.25 becomes -2.3, since
        // HALF_UP rounds away from zero.
        BigDecimal bigDecimal = BigDecimal.valueOf(data);
        return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
