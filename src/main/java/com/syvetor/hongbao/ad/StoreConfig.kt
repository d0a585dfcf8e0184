/*
 * Holds one store name, produced once by StringDecryptor.decrypt when the object initialises.
 */
package com.syvetor.hongbao.ad

import com.syvetor.vipgift.StringDecryptor

object StoreConfig {
    @JvmField
    val storeName = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
}
