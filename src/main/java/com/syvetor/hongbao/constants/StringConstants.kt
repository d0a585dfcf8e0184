/*
 * Exposes three strings, each the result of passing two byte arrays to StringDecryptor.decrypt.
 */
package com.syvetor.hongbao.constants

import com.syvetor.vipgift.StringDecryptor

/** Strings decoded once when this class is loaded. */
object StringConstants {
    @JvmField
    val firstLookupKey = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )

    @JvmField
    val secondLookupKey = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )

    @JvmField
    val thirdLookupKey = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
}
