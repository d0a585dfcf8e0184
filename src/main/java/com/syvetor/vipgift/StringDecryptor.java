/*
 * Static entry point that forwards every decrypt call to one shared BaseEncryptor.
 */
package com.syvetor.vipgift;

import runtime.strings.crypto.codec.impl.BaseEncryptor;

public final class StringDecryptor {
    private static final BaseEncryptor delegate = new BaseEncryptor();

    public static String decrypt(byte[] value, byte[] key) {
        return delegate.decrypt(value, key);
    }
}
