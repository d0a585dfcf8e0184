/*
 * Groups constant strings into two nested interfaces: one holds URL and key pairs for activation
 * and reporting plus a token key, and the other holds a status URL, key and tag. Each value is
 * produced by StringDecryptor.decrypt from two byte arrays when the interface initializes.
 */
package com.syvetor.gzsyhsdk.config3;

import com.syvetor.vipgift.StringDecryptor;

public interface ConfigStrings {

    interface ActivateStrings {
        String activateUrl = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String activateKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        String reportUrl = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String reportKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        String tokenKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    interface ReportStrings {
        String statusUrl = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String statusKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        String statusTag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }
}
