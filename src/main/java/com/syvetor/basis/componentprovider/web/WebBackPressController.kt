/*
 * Lets a web component turn its own back-key handling on or off.
 */
package com.syvetor.basis.componentprovider.web

/**
 * 开关返回键处理的控制回调。
 */
interface WebBackPressController {
    fun enableOnBackPressed(enable: Boolean)
}
