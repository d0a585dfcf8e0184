/*
 * Fetches the device OAID through the MdidSdkHelper SDK and hands the result to an OaidCallback.
 * start arms a ten-second main-thread timeout and then calls initSdk. A result can then arrive
 * through the listener's OnSupport, through an immediate error code returned by InitSdk, or
 * through the timeout. The listener and error paths cancel the pending timeout by clearing handler
 * and timeoutTask. The timeout path instead nulls callback, so any later SDK result is dropped.
 */
package com.syvetor.gzsyhsdk.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.syvetor.vipgift.StringDecryptor;

public class MiitHelper {

    /**
     * Ten seconds in milliseconds: 10 * 1000 = 10000.
     */
    private static final long TIMEOUT_MS = 10 * 1000;
    private OaidCallback callback;
    private Handler handler;
    private Runnable timeoutTask;

    public MiitHelper(OaidCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns the SDK's immediate status code, which start inspects; the OAID itself is delivered
     * later to the listener.
     */
    private int initSdk(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupported, IdSupplier supplier) {
                // A null supplier, an unsupported device and an empty OAID are all treated as
                // failure and reported as 1008612.
                if (supplier == null || !supplier.isSupported() || TextUtils.isEmpty(supplier.getOAID())) {
                    if (handler != null) {
                        handler.removeCallbacks(timeoutTask);
                        timeoutTask = null;
                        handler = null;
                    }
                    if (callback != null) {
                        callback.onError(1008612);
                    }
                    return;
                }
                String oaid = supplier.getOAID();
                if (callback != null) {
                    if (handler != null) {
                        handler.removeCallbacks(timeoutTask);
                        timeoutTask = null;
                        handler = null;
                    }
                    if (callback != null) {
                        callback.onSuccess(oaid);
                    }
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String logText = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + oaid;
                }
            }
        });
    }

    /**
     * After reporting CODE_UNKNOWN (500), callback is nulled so a late OnSupport result or start
     * error is never delivered.
     */
    private void onTimeout() {
        if (callback == null) return;
        callback.onError(CODE_UNKNOWN);
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        callback = null;
    }

    public void start(Context cxt) {
        // The handler uses the main looper, so onTimeout always runs on the main thread whichever
        // thread calls start.
        handler = new Handler(Looper.getMainLooper());
        timeoutTask = () -> onTimeout();
        handler.postDelayed(timeoutTask, TIMEOUT_MS);

        // The default of 1008615 means an exception thrown by initSdk is handled by the switch
        // like that error code.
        int errCode = 1008615;
        try {
            errCode = initSdk(cxt);
        } catch (Exception e) {
        }
        // Codes other than the four listed fall through untouched, leaving the timeout armed while
        // the listener is awaited.
        switch (errCode) {
            case 1008611:
            case 1008612:
            case 1008613:
            case 1008615:
                if (callback != null) {
                    if (handler != null) {
                        handler.removeCallbacks(timeoutTask);
                        timeoutTask = null;
                        handler = null;
                    }
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    callback.onError(errCode);
                }
                break;
        }
    }

    public interface OaidCallback {
        void onSuccess(@NonNull String oaid);

        void onError(int errorCode);
    }

    /**
     * OaidManager passes CODE_SUCCESS to its report method to mark a successful lookup.
     */
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_UNKNOWN = 500;
}
