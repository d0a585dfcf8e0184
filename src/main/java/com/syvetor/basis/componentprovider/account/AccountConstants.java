/*
 * Interface holding a single shared string constant, KEY, for account code.
 */
package com.syvetor.basis.componentprovider.account;

public interface AccountConstants {
    public final static String KEY = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{});
}
