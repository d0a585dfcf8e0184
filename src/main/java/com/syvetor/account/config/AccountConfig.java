/*
 * Holds strings that StringDecryptor.decrypt returns when each interface is initialized; callers
 * then read them as ordinary static fields.
 */
package com.syvetor.account.config;

import com.syvetor.vipgift.StringDecryptor;

public interface AccountConfig {

    String sharedKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Keys is initialized separately from AccountConfig, so its nine decrypt calls run on the
     * first read of any Keys field, not when sharedKey is read.
     */
    interface Keys {
        String key1 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String key2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String key3 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String key4 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String key5 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String key6 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String key7 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String key8 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String key9 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }
}
