/*
 * Holds constants for the account module. The three key strings are static finals, so each is
 * decoded once, when the class is first initialized, and is shared by every reader after that.
 */
package com.syvetor.account;

import com.syvetor.vipgift.StringDecryptor;

public final class AccountConstants {

    public static final int statusCode = 4000100;
    public final static boolean debugMode = false;
    public final static String resultKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public final static String memoKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public final static String userIdKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
}
