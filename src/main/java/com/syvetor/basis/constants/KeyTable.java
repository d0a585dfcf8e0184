/*
 * Groups one decrypted string key inside the nested Keys interface, computed when Keys is first
 * initialized.
 */
package com.syvetor.basis.constants;

import com.syvetor.vipgift.StringDecryptor;

public interface KeyTable {

    interface Keys {
        String key = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

}
