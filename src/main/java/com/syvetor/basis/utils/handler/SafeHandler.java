/*
 * Wraps another Handler and forwards each message to it, printing any exception instead of letting
 * it reach the looper.
 */
package com.syvetor.basis.utils.handler;

import android.os.Handler;
import android.os.Message;

//申明全局 Handler 包装下
public class SafeHandler extends Handler {
    private Handler delegate;

    public SafeHandler(Handler impl) {
        delegate = impl;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            delegate.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
