/*
 * debugEnabled is a compile-time false constant, while both strings are decrypted from byte arrays
 * when the class first loads.
 */
package com.syvetor.debugtool;

import com.syvetor.vipgift.StringDecryptor;

public final class DebugConfig {

    public static final boolean debugEnabled = false;
    public static final String firstString = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String secondString = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
}
