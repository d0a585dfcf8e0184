/*
 * Exposes one string key, computed by StringDecryptor.decrypt when the interface is first
 * initialized.
 */
package com.syvetor.basis.constants;

import com.syvetor.vipgift.StringDecryptor;

public interface ConfigKeys {

    String key = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
}
