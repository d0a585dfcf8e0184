/*
 * Declares twenty-six string constants, each computed by StringDecryptor.decrypt from a pair of
 * byte arrays. None is a compile-time constant, so all of them are assigned in one static
 * initializer, which runs when the first read of any field initializes the interface.
 */
package com.syvetor.basis.constants;

import com.syvetor.vipgift.StringDecryptor;

public interface StringTable {
    /**
     * Initializers run in textual order, so decryptMessage26 is computed first and
     * decryptMessage01 last. An exception from any call aborts initialization with
     * ExceptionInInitializerError, and later uses of the interface fail with NoClassDefFoundError.
     */
    String decryptMessage26 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage25 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage24 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage23 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage22 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage21 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage20 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage19 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage18 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage17 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage16 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage15 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage14 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage13 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage12 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage11 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage10 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage09 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage08 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage07 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage06 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage05 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage04 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage03 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    String decryptMessage02 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * Being last, this field is the final one assigned, and it is never set if any earlier call
     * throws.
     */
    String decryptMessage01 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
}
