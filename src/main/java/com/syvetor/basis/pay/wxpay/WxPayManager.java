/*
 * Process-wide holder for one payment flow: a single PayCallback slot and a LiveData carrying
 * (code, message) results, reached through a lazily created singleton.
 */
package com.syvetor.basis.pay.wxpay;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

public class WxPayManager {
    private PayCallback callback;
    private final MutableLiveData<Pair<Integer, String>> resultLiveData = new MutableLiveData<>();

    public static WxPayManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The nested holder class is loaded on the first getInstance call, and the JVM initializes
     * INSTANCE exactly once, even with concurrent callers.
     */
    public static class Holder {
        private static final WxPayManager INSTANCE = new WxPayManager();
    }

    public void setCallback(PayCallback callback) {
        // Only one callback is held; a later set replaces the earlier one.
        this.callback = callback;
    }

    public PayCallback getCallback() {
        return callback;
    }

    public MutableLiveData<Pair<Integer, String>> getResultLiveData() {
        return resultLiveData;
    }
}
