/*
 * Contract for components driven through resume, pause and destroy callbacks.
 */
package com.syvetor.hongbao.base;

/**
 * 可管理生命周期的组件
 */
public interface LifecycleComponent {
    void resume();
    void pause();
    void destroy();
}
