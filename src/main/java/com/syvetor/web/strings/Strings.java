/*
 * Holds one constant text value, produced by StringDecryptor when the interface is initialized.
 */
package com.syvetor.web.strings;

import com.syvetor.vipgift.StringDecryptor;

public interface Strings {

    interface Text {
        String VALUE = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{});
    }
}
