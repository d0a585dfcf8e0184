/*
 * Wraps a SyhController for one ad position and turns its listener events into one nullable
 * callback. The constructor builds a visible request bean with the application context; start then
 * shows the empty state or preloads, depending on the registered service. onReady passes this
 * loader and onError passes null.
 */
package com.syvetor.basis.common

import com.syvetor.basis.adcontrol.SyhController
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.ad.AdViewListener
import com.syvetor.basis.componentprovider.ad.EmptySyhService
import com.syvetor.basis.componentprovider.interstitial.bean.AdSourceInfo
import com.syvetor.basis.componentprovider.interstitial.bean.SyhRequestBean
import com.syvetor.basis.utils.AppHelper

class SyhLoader(var position: String) {

    private val controller: SyhController

    /**
     * Set it before start; events arriving while it is null are dropped.
     */
    var callback: ((SyhLoader?) -> Unit)? = null
    /**
     * Becomes true once start has dispatched, not when loading ends, so it does not mean a result
     * is ready.
     */
    var isFinished = false
        private set

    init {
        val bean = SyhRequestBean().also {
            it.context = AppHelper.getApplication()
            it.position = position
            it.visible = true

            it.listener = object : AdViewListener() {

                override fun onError(message: String?) {
                    super.onError(message)
                    callback?.invoke(null)
                }

                override fun onReady() {
                    super.onReady()
                    callback?.invoke(this@SyhLoader)
                }
            }
        }
        controller = SyhController(bean)
    }

    /**
     * 可用后 访问获取广告源
     * @return AdSourceInfo? com.syvetor.basis.componentprovider.interstitial.bean.AdSourceInfo
     */
    fun getResult(): AdSourceInfo? {
        return controller.getAdSourceInfo()
    }

    /**
     * 开始加载广告
     */
    fun start() {
        if (ComponentManager.getInstance().getSyhService() is EmptySyhService) {
            controller.showEmpty()
        } else {
            controller.preload()
        }
        isFinished = true
    }
}
