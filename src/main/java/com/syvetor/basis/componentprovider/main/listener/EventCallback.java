/*
 * Single no-argument hook, onEvent, called when an event fires.
 */
package com.syvetor.basis.componentprovider.main.listener;

public interface EventCallback {

    /**
     * 事件触发
     */
    void onEvent();
}
