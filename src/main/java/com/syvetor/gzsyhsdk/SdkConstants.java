/*
 * Holds fixed SDK-wide values: a numeric version code, a debug flag that is switched off, and
 * three text values that StringDecryptor produces when the class is first initialized.
 */
package com.syvetor.gzsyhsdk;

import com.syvetor.vipgift.StringDecryptor;

public final class SdkConstants {

    public static final int VERSION_CODE = 10500005;

    public static final boolean DEBUG_MODE = false;

    public static final String TEXT_ONE = StringDecryptor
            .decrypt(new byte[]{}, new byte[]{});
    public static final String TEXT_TWO = StringDecryptor
            .decrypt(new byte[]{}, new byte[]{});
    public static final String TEXT_THREE = StringDecryptor
            .decrypt(new byte[]{}, new byte[]{});
}
