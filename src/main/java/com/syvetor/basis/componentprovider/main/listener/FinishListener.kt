/*
 * One-method callback interface whose implementers react when loading finishes.
 */
package com.syvetor.basis.componentprovider.main.listener

interface FinishListener {
    /**
     * 加载结束回调
     */
    fun onComplete()

}
