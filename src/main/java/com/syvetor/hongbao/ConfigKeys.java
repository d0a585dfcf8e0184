/*
 * Holds build constants: a debug flag fixed to false and two keys resolved through StringDecryptor
 * when the class initializes.
 */
package com.syvetor.hongbao;

import com.syvetor.vipgift.StringDecryptor;

public final class ConfigKeys {

    public static final boolean DEBUG = false;
    public static final String KEY_PRIMARY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String KEY_SECONDARY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
}
