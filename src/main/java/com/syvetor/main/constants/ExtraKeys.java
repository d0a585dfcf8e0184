/*
 * Holds one extra label, computed through StringDecryptor at interface initialization.
 */
package com.syvetor.main.constants;

import com.syvetor.vipgift.StringDecryptor;

public interface ExtraKeys {
    interface ExtraLabels {
        String LABEL_ONE = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }
}
