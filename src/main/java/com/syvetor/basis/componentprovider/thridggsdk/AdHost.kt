/*
 * Defines what an ad host must offer: lifecycle control, mode and status queries, an optional
 * Fragment, and progress and close notifications.
 */
package com.syvetor.basis.componentprovider.thridggsdk

import androidx.fragment.app.Fragment

/**
 * 广告宿主接口
 */
interface AdHost {
    fun isReady(): Boolean
    fun show()
    fun refresh()
    fun destroy()
    fun setMode(mode: Int)
    fun getFragment(): Fragment?
    fun onProgress(current: Int, total: Long)
    fun getStatus(): Int
    fun onClose()
}
