/*
 * Returns the MD5 digest of a string as hex text, using utilcode's EncryptUtils.
 */
package com.syvetor.basis.utils;

import com.blankj.utilcode.util.EncryptUtils;

public class HashUtils {

    public static String hash(String data) {
        return EncryptUtils.encryptMD5ToString(data);
    }
}
