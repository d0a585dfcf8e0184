/*
 * Static configuration constants: a false debug flag, a numeric SDK version code and three strings
 * decrypted from byte arrays when the class first loads.
 */
package com.syvetor.bugly;

import com.syvetor.vipgift.StringDecryptor;

public final class BuglyConfig {

    public static final boolean debugMode = false;

    public static final String firstString = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String secondString = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String thirdString = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final int sdkVersionCode = 1000200;
}
