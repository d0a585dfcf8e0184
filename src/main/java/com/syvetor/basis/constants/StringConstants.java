/*
 * Holds 101 public static final String fields, numbered 01 to 101, whose values come from calls to
 * StringDecryptor.decrypt rather than from literals. Every initializer passes that method two
 * empty byte arrays. The fields are assigned one after another, in declaration order, while the
 * class is initialized. Because each initializer is a method call, none of the fields is a
 * compile-time constant. The compiler therefore does not copy their values into classes that use
 * them, and the first read of any one field from elsewhere triggers initialization of the whole
 * class.
 */
package com.syvetor.basis.constants;

// String constants, each decoded once when the class is loaded.
public class StringConstants {
    /**
     * Assigned first. If this call or any later decrypt call throws an unchecked exception, class
     * initialization fails with ExceptionInInitializerError. After that, every further use of the
     * class in the same class loader gets NoClassDefFoundError, so none of the 101 fields can be
     * read at all.
     */
    public static final String stringConstant01 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant02 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant03 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant04 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant05 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant06 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant07 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant08 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant09 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant10 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant11 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant12 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant13 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant14 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant15 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant16 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant17 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant18 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant19 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant20 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant21 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant22 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant23 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant24 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant25 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant26 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant27 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant28 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant29 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant30 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant31 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant32 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant33 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant34 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant35 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant36 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant37 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant38 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant39 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant40 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant41 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant42 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant43 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant44 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant45 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant46 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant47 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant48 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant49 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    /**
     * Like every field here, a reference to this name from another class compiles to a read of the
     * field, not to a copied literal. Changing the arguments passed to decrypt therefore takes
     * effect after recompiling only this class, but renaming or removing a field breaks every
     * class that refers to it.
     */
    public static final String stringConstant50 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant51 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant52 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant53 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant54 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant55 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant56 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant57 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant58 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant59 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant60 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant61 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant62 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant63 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant64 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant65 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant66 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant67 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant68 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant69 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant70 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant71 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant72 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant73 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant74 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant75 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant76 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant77 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant78 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant79 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant80 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant81 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant82 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant83 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant84 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant85 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant86 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant87 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant88 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant89 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant90 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant91 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant92 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant93 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant94 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant95 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant96 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant97 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant98 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant99 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    public static final String stringConstant100 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});

    /**
     * Assigned last. A caller that reads only one field, even just this one, still waits for all
     * 101 decrypt calls, because class initialization runs every static initializer in the class
     * before any field becomes readable.
     */
    public static final String stringConstant101 = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{},new byte[]{});
}
