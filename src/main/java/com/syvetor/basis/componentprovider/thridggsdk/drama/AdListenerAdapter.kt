/*
 * Gives listeners a base class in which every callback does nothing, so a subclass overrides only
 * the events it needs. Event data arrives as nullable maps keyed by strings.
 */
package com.syvetor.basis.componentprovider.thridggsdk.drama

/**
 * 监听适配器，默认均为空实现，按需重写
 */
abstract class AdListenerAdapter {

    open fun onLoad(info: Map<String, Any?>?) {}

    open fun onList(list: List<Map<String, Any?>>?) {}

    open fun onExpose(params: Map<String, Any?>?) {}

    open fun onClick(params: Map<String, Any?>?) {}

    open fun onReward(params: Map<String, Any?>?) {}

    open fun onSkip(params: Map<String, Any?>?) {}

    open fun onClose(params: Map<String, Any?>?) {}

    open fun onDuration(durationMs: Long) {}

    open fun onTick(elapsedSeconds: Int, percent: Long) {}

    open fun onError(code: Int, message: String?, extras: Map<String, Any?>?) {}

    open fun onAction(host: DramaHost?, action: Int, callback: AdActionCallback?) {}

    open fun onShow() {}

    open fun onStatus(status: Int, params: Map<String, Any?>?) {}

    /**
     * Returns false unless overridden, so by default no action is claimed for any host.
     */
    open fun canHandle(host: DramaHost?, action: Int): Boolean = false

    /**
     * Passed into onAction so that an override can report back through one of two outcomes.
     */
    interface AdActionCallback {
        fun onPrimary()
        fun onSecondary()
    }
}
