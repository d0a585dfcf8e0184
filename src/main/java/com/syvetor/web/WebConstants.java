/*
 * Groups the names and codes used by the web layer. ResultCode holds plain int literals. Every
 * string in the other nested interfaces comes from StringDecryptor while that interface
 * initializes, so the strings are built in memory and never written into the class file as
 * literals.
 */
package com.syvetor.web;

import com.syvetor.vipgift.StringDecryptor;

public interface WebConstants {


    /**
     * These are compile-time constants, so callers copy the values into their own code and must be
     * recompiled after a change. Each code, from 1 to 4, is distinct.
     */
    interface ResultCode {
        int SUCCESS = 1;

        int CANCELED = 2;

        int FAILED = 3;

        int TIMEOUT = 4;

    }

    /**
     * The fields are not compile-time constants, so the first read of any one of them initializes
     * the interface and decrypts all three.
     */
    interface ModuleNames {

        String MODULE_A =
                StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}
                );

        String MODULE_B =
                StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}
                );
        String MODULE_C =
                StringDecryptor.decrypt(
                        new byte[]{},
                        new byte[]{}
                );
    }



    /**
     * The first read of any method name decrypts all fifteen together. If any decrypt throws, the
     * interface fails to initialize and every later read fails too.
     */
    interface JsMethodNames {

        String METHOD_01 = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        );

        String METHOD_02 = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        );
        String METHOD_03 = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        );
        String METHOD_04 = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        );
        String METHOD_05 = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        );

        String METHOD_06 = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        );
        String METHOD_07 = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        );
        String METHOD_08 = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        );
        String METHOD_09 = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        );
        String METHOD_10 = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        );
        String METHOD_11 = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        );
        String METHOD_12 = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        );
        String METHOD_13 = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        );
        String METHOD_14 = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        );
        String METHOD_15 = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        );

    }

    /**
     * Behaves like the other string groups: all three event names are decrypted at once, on first
     * access.
     */
    interface EventNames {
        String EVENT_A = StringDecryptor.decrypt(
            new byte[]{},
            new byte[]{}
        );

        String EVENT_B = StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        );

        String EVENT_C = StringDecryptor.decrypt(
                new byte[] {},
                new byte[] {}
        );

    }
}
