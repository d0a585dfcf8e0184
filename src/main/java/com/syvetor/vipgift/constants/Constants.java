/*
 * Holds configuration values that StringDecryptor produces at runtime when Config is first
 * initialized.
 */
package com.syvetor.vipgift.constants;

import com.syvetor.vipgift.StringDecryptor;

public interface Constants {

    interface Config {
        String secretKey = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{});
        /**
         * Parses the decrypted text as a decimal int and adds 100000, so "7" gives 100007. Text
         * that does not parse throws NumberFormatException and makes Config fail to initialize.
         */
        int channelId = 100000 + Integer.parseInt(StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{})
        );
    }
}
