/*
 * Gathers shared build settings and ten strings, each produced once by StringDecryptor.decrypt
 * when the class is initialized.
 */
package com.syvetor.basis;

import com.syvetor.vipgift.StringDecryptor;

/**
 * 称呼：基础常量
 * 描述：通用常量配置
 */
public final class BasisConstants {

    /**
     * buildCode and debugEnabled are compile-time constants, so Java inlines them into every class
     * that reads them, and changing one means recompiling those readers.
     */
    public static final int buildCode = 6000412;

    public static final boolean debugEnabled = false;
    /**
     * These strings are not constant expressions, so they are read from this class at run time,
     * and all ten are computed together on its first use.
     */
    public static final String constantOne = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String constantTwo = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String constantThree = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String constantFour = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String constantFive = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String constantSix = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String constantSeven = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String constantEight = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String constantNine = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String constantTen = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

}
