/*
 * Same shape as FinishListener: one onComplete callback for load end.
 */
package com.syvetor.basis.componentprovider.main.listener

interface ReadyListener {
    /**
     * 加载结束回调
     */
    fun onComplete()
}
