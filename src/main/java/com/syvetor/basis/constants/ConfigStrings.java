/*
 * Declares ten string constants. Each is produced by StringDecryptor.decrypt from two byte arrays
 * when the interface is first initialized.
 */
package com.syvetor.basis.constants;

import com.syvetor.vipgift.StringDecryptor;

public interface ConfigStrings {
    /**
     * These fields are not compile-time constants, so reading any one of them initializes the
     * interface, which runs every decrypt call here in declaration order.
     */
    String decryptMessage10 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage09 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage08 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage07 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage06 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage05 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage04 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage03 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage02 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage01 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
}
