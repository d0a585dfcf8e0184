/*
 * Declares three strings computed by StringDecryptor.decrypt during interface initialization, so
 * the first access runs all three calls.
 */
package com.syvetor.basis.constants;

import com.syvetor.vipgift.StringDecryptor;

public interface ExtraStrings {
    String decryptMessage03 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage02 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage01 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
}
