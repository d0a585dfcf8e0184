/*
 * Always passes a null result to the listener synchronously and ignores the items and the ad, so
 * the caller carries on at once on the same thread.
 */
package com.syvetor.gzsyhsdk.ad.loader2;

import com.syvetor.basis.callback.Callback;

/**
 * 聚合广告对象的广告主信息查找（ToBid 的对应为 AdLoaderRegistry）。
 * No handler set for the GroMore networks is known: it answers that nothing was found, so the held reports run.
 */
public class AdDispatcher {

    public void dispatch(Object items, MediationAdBase ad, Callback<Runnable> listener) {
        listener.onResult(null);
    }
}
