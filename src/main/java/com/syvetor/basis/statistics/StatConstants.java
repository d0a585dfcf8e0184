/*
 * Holds twenty-eight shared string constants, each produced by a StringDecryptor.decrypt call when
 * the class is initialized, so the values exist only at run time.
 */
package com.syvetor.basis.statistics;

import com.syvetor.vipgift.StringDecryptor;

/**
 * <p>
 *     公共字符串常量类，一些重复使用的字符串可放到这里
 * </p>
 */
public class StatConstants {

    /**
     * Because each initializer is a method call, these fields are not compile-time constants:
     * callers read them from this class at run time instead of inlining them, and the first access
     * to any one of them runs all twenty-eight decrypt calls together.
     */
    public static final String STRING_CONSTANT_01 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String STRING_CONSTANT_02 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String STRING_CONSTANT_03 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String STRING_CONSTANT_04 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String STRING_CONSTANT_05 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String STRING_CONSTANT_06 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String STRING_CONSTANT_07 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String STRING_CONSTANT_08 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String STRING_CONSTANT_09 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * Constants are numbered in sequence from 01 to 28 with no gaps; a new one should take the
     * next number so the names stay unique.
     */
    public static final String STRING_CONSTANT_10= StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String STRING_CONSTANT_11= StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String STRING_CONSTANT_12 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String STRING_CONSTANT_13=StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final  String STRING_CONSTANT_14= StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final  String STRING_CONSTANT_15 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final  String STRING_CONSTANT_16 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final  String STRING_CONSTANT_17 =StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final  String STRING_CONSTANT_18 =StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final  String STRING_CONSTANT_19 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final  String STRING_CONSTANT_20 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});


    /**
     * If any decrypt call here throws a runtime exception, class initialization fails with
     * ExceptionInInitializerError, and every later access to this class raises
     * NoClassDefFoundError, so one bad entry disables all of them.
     */
    public static final  String STRING_CONSTANT_21= StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final  String STRING_CONSTANT_22 =StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final  String STRING_CONSTANT_23 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final  String STRING_CONSTANT_24 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final  String STRING_CONSTANT_25 =StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final  String STRING_CONSTANT_26 =StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final  String STRING_CONSTANT_27 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Being public static final, these values cannot be reassigned, but every user of the class
     * shares them, so changing one initializer affects every caller that reads it.
     */
    public static final  String STRING_CONSTANT_28 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

}
