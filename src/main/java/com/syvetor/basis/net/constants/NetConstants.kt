/*
 * Exposes two network string constants. StringDecryptor decrypts each one once, when the object
 * first loads, and @JvmField publishes them as static fields.
 */
package com.syvetor.basis.net.constants

import com.syvetor.vipgift.StringDecryptor

/**
 * 网络相关常量。
 */
object NetConstants {
    @JvmField
    val baseUrl: String = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )

    @JvmField
    val apiPath: String = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )
}
