/*
 * Base for one ad source's request: subclasses implement load with a LoadParams that carries the
 * context, ad id and a LoadCallback for success or error. Progress is tracked through a loading
 * flag that startLoading sets and stopLoading clears.
 */
package com.syvetor.gzsyhsdk.ad.source.base;

import android.app.Activity;
import android.content.Context;

import com.syvetor.gzsyhsdk.load.source.sourcetype.GZSourceType;

/**
 * 广告源请求流程
 */
public abstract class AdSourceBase {

    /**
     * 请求广告参数
     */
    public static class LoadParams {
        public Context context;
        public String adId;
        public LoadCallback callback;
    }

    /**
     * 加载监听
     */
    public interface LoadCallback {
        void success();

        void onError(String msg);
    }

    /**
     * volatile so a value written on one thread is seen by isLoading on another.
     */
    private volatile boolean loading = false;


    /**
     * 开始加载
     */
    public void startLoading() {
        loading = true;
    }

    /**
     * 停止加载
     */
    protected void stopLoading() {
        loading = false;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * 发起广告加载
     */
    public abstract void load(LoadParams loadParams);

    /**
     * Does nothing by default; sources that can display an ad override it.
     */
    public void show(Activity activity){

    }

    public abstract GZSourceType getAdSourceType();
}
