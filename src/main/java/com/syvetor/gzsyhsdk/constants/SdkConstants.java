/*
 * Holds the SDK's shared constants: a root key, 21 text keys and a set of integer state codes.
 * Each string is produced by one StringDecryptor call when its interface is first initialized.
 */
package com.syvetor.gzsyhsdk.constants;

import com.syvetor.vipgift.StringDecryptor;

/**
 * SDK 使用的常量。
 */
public interface SdkConstants {
    /**
     * Interface fields are implicitly public static final, so this value is computed once and then
     * fixed for the process.
     */
    String rootKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Touching any field here initializes the whole nested interface and runs all 21 decrypt calls
     * together. An exception there would surface as an initialization error for the interface.
     */
    public interface StringKeys {
        String textKey1 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
         String textKey2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
         String textKey3 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
         String textKey4 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
         String textKey5 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
         String textKey6 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String textKey7 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String textKey8 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
         String textKey9 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
         String textKey10 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
         String textKey11 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        String textKey12 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String textKey13 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String textKey14 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String textKey15 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String textKey16 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String textKey17 =  StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String textKey18 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String textKey19 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
         String textKey20 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
         String textKey21 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});


    }

    /**
     * These are compile-time constants, so callers inline the numbers. Changing a value requires
     * recompiling the code that uses it.
     */
    public interface StateCodes {
        int stateCode3 = 3;
        int stateCode1 = 1;
        int stateCode4 = 4;
        int stateCode2 = 2;
        /**
         * -1 lies outside the 1 to 4 range of the other codes, so it cannot collide with a real
         * state.
         */
        int stateCodeNone = -1;
    }

}
