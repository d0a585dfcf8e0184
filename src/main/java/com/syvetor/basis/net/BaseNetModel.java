/*
 * Base for endpoint models: the constructor keeps the application context and a queue from
 * QueueFactory, subclasses supply getPath, and callers cancel tagged requests through that queue
 * until release drops it.
 */
package com.syvetor.basis.net;

import android.content.Context;

import com.android.volley.RequestQueue;

/**
 * <pre>
 *     desc   : 基本网络请求对象，所有网络请求对象皆要集成该类
 * </pre>
 */

public abstract class BaseNetModel {

    protected Context context;
    protected RequestQueue requestQueue;

    protected BaseNetModel(Context context) {
        // Holding the application context rather than the one passed in keeps a short-lived
        // context, such as an Activity, from being retained by the model.
        this.context = context.getApplicationContext();
        requestQueue = QueueFactory.getRequestQueue(this.context);
    }

    /**
     * 销毁方法，释放请求队列和上下文引用
     */
    public void release(){
        if (null != requestQueue) {
            requestQueue = null;
        }

        context = null;
    }

    /**
     * 获取网络请求全路径
     */
    protected String getUrl() {
        return getPath();
    }

    /**
     * 每个接口返回自己的接口路径
     *
     * @return 接口路径
     */
    protected abstract String getPath();

    public void cancel(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
