package com.syvetor.basis.componentprovider.main.listener;

/**
 * 生命周期监听
 *
 */
public interface StateListener {
    /**
     * 可见
     */
    public void onShow();

    /**
     * 不可见
     */
    public void onHide();

    /**
     * 已刷新
     */
    public void onRefresh();

    /**
     * 已重置
     */
    public void onReset();
}
