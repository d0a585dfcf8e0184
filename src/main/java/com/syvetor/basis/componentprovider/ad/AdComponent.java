/*
 * Base for an ad channel. It keeps the SyhRequestBean given at construction, returns it from
 * getConfig and routes addListener into that bean. Subclasses supply loading, preloading, splash
 * and normal showing, hiding, the result lookup, finishing and release.
 */
package com.syvetor.basis.componentprovider.ad;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.syvetor.basis.componentprovider.interstitial.bean.AdSourceInfo;
import com.syvetor.basis.componentprovider.interstitial.bean.SyhRequestBean;

public abstract class AdComponent {

    private final SyhRequestBean requestBean;

    public AdComponent(SyhRequestBean config) {
        // Stored as given, so a null config makes getConfig return null and addListener throw
        // NullPointerException.
        requestBean = config;
    }

    /**
     * 获取当前配置
     */
    public SyhRequestBean getConfig() {
        return requestBean;
    }

    /**
     * 添加事件监听
     */
    public void addListener(AdViewListener listener) {
        // Writes into the stored bean itself, so any other holder of the same bean object sees the
        // listener too.
        requestBean.setListener(listener);
    }

    /**
     * 释放广告通道
     */
    public abstract void release();

    /**
     * 是否就绪
     */
    public abstract boolean isReady();

    /**
     * 结果数据
     */
    public abstract AdSourceInfo getResult();

    /**
     * 显示开屏广告
     */
    public abstract void showSplash(Activity activity);
    /**
     * 显示广告
     * @param params 广告参数
     */
    public abstract void show(Activity activity, @NonNull SyhRequestBean params);
    /**
     * 释放广告通道
     */
    public abstract void destroy();

    /**
     * 预加载
     */
    public abstract void preload();
    /**
     * 结束广告，告知监听方
     */
    public abstract void finish();

    /**
     * 隐藏广告
     */
    public abstract void hide();

    /**
     * 加载广告
     */
    public abstract void load();
    /**
     * 广告 View 恢复
     */
    public abstract void onResume(Activity activity);



}
