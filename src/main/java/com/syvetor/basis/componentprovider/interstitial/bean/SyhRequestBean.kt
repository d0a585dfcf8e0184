/*
 * Mutable request settings and state for one ad slot, filled in by callers before being handed to
 * a controller; the listener receives load events, and requestJson and responseJson keep the
 * exchanged payloads.
 */
package com.syvetor.basis.componentprovider.interstitial.bean

import android.content.Context
import android.view.ViewGroup
import com.syvetor.basis.componentprovider.ad.AdViewListener
import com.syvetor.vipgift.StringDecryptor
import org.json.JSONObject

class SyhRequestBean {

    var context: Context? = null
    var position: String? = null//广告位置
    var listener: AdViewListener? = null//数据加载监听
    var container: ViewGroup? = null
    var autoStart = false//是否自动开始,默认false


    object Defaults {
        @JvmField
        val DEFAULT_A: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())

        @JvmField
        val DEFAULT_B: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    }

    var tag: String? = ""
    var label: String? = ""

    var holder: ExtraHolder? = null

    /**
     * Off by default; SyhLoader sets it to true.
     */
    var visible = false
    var reported = false//广告是否已经上报
    var prefetch = false
    var dismissing = false

    var requestJson: JSONObject? = null
    var responseJson: JSONObject? = null//缓存一下返回信息


}
