/*
 * Implemented by objects that accept a StateListener registration through attach.
 */
package com.syvetor.basis.componentprovider.main.listener;

public interface ListenerHolder {

    /**
     * 注册监听
     */
    public void attach(StateListener listener);}
