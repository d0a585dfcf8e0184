/*
 * Holds two decrypted label strings in the nested Entries interface, whose fields are implicitly
 * public, static and final and are computed when Entries first initializes.
 */
package com.syvetor.basis.constants;

import com.syvetor.vipgift.StringDecryptor;

public class Labels {

    public interface Entries {
        String entryOne = StringDecryptor.decrypt(new byte[]{},
                new byte[]{});
        String entryTwo = StringDecryptor.decrypt(new byte[]{},
                new byte[]{});
    }
}
