/*
 * Holds two string constants. StringDecryptor produces each one once, when the companion object is
 * initialised, and @JvmField exposes them to Java as static fields.
 */
package com.syvetor.basis.componentprovider.yyw

import com.syvetor.vipgift.StringDecryptor

class YywKeys {
    companion object {
        @JvmField
        val logPrefix: String = StringDecryptor.decrypt(
            byteArrayOf(),
            byteArrayOf()
        )

        @JvmField
        val cacheKey: String = StringDecryptor.decrypt(
            byteArrayOf(),
            byteArrayOf()
        )
    }
}
