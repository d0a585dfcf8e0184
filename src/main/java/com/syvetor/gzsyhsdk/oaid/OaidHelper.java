/*
 * Fetches a device OAID and reports it once through OaidCallback, as a value on success or as
 * ERROR_UNKNOWN or ERROR_TIMEOUT. getOaid starts a main-looper timeout, configures LiLiL, then
 * after START_DELAY_MS runs requestOaid on a worker thread. requestOaid resets both value slots
 * and registers onOaidCallback, plus onShuMengOaid only when DeviceInfo.isEmulatorManufacturer()
 * is true. Each arrival stores its slot and calls resolveOaid, which waits for every awaited slot,
 * picks a result, cancels the timeout and reports. A timeout clears the callback, so a later
 * result is not reported.
 */
package com.syvetor.gzsyhsdk.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.shuzilm.core.LiLiL;

import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.gzsyhsdk.util.DeviceInfo;
import com.syvetor.vipgift.StringDecryptor;

/**
 * OAID获取助手
 * 功能：
 * 1、支持 OAID 获取
 * 2、最终数据通过 OaidCallback 返回
 */
public class OaidHelper {

    /**
     * 错误
     */
    public static final int ERROR_UNKNOWN = -1;

    /**
     * 超时
     */
    public static final int ERROR_TIMEOUT = 500;

    /**
     * 当前操作延时执行时间
     */
    public static final int START_DELAY_MS = 200;

    /**
     * 是否同时等待数盟辅 oaid 返回
     */
    private boolean shuMengEnabled = false;

    /**
     * oaid 未返回时的占位值
     */
    private static final String PLACEHOLDER_OAID = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});

    /**
     * 主 oaid 默认占位值
     */
    private String mMainOaid = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});

    /**
     * 辅 oaid 默认占位值，开关打开时生效
     */
    private String mAuxOaid = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});

    /**
     * mHandler 用于超时回调
     */
    private Handler mHandler;
    /**
     * Kept so removeHandlerMessage can remove exactly the runnable that getOaid posted.
     */
    private Runnable mTimeoutTask;

    private OaidCallback mOaidCallback;
    /**
     * onTimeout runs this long after getOaid unless resolveOaid removed the task first.
     */
    private static final long TIMEOUT_MS = 3000;

    public OaidHelper(OaidCallback callback) {
        mOaidCallback = callback;
    }

    /**
     * 超时回调
     */
    private void onTimeout() {
        // A callback passed as null, or already cleared, leaves nobody to notify.
        if (null == mOaidCallback){
            return;
        }
        mOaidCallback.onError(ERROR_TIMEOUT);
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // Once cleared, a result that arrives after the timeout hits the null checks in
        // resolveOaid and is dropped, so the caller hears only once.
        mOaidCallback = null;
    }

    /**
     * 回调处理 resolve
     */
    private void resolveOaid() {
        if (PLACEHOLDER_OAID.equals(mMainOaid)) {
            // oaid not arrived
            return;
        }
        // With the auxiliary source requested, both slots must arrive before deciding; otherwise
        // the main value alone is enough.
        if (shuMengEnabled) {
            if (PLACEHOLDER_OAID.equals(mAuxOaid)) {
                // oaid not arrived
                return;
            }
        }
        String resultOAID;
        // A usable auxiliary value wins over the main one: main "A" with auxiliary "B" gives "B",
        // but an invalid auxiliary gives "A". When the auxiliary source is off, mAuxOaid stays the
        // placeholder, so the main value is always chosen.
        if (PLACEHOLDER_OAID.equals(mAuxOaid) || isInvalidOaid(mAuxOaid)) {
            resultOAID = mMainOaid;
        } else {
            resultOAID = mAuxOaid;
        }

        // Cancelling before reporting keeps onTimeout from firing after a result has been
        // delivered.
        removeHandlerMessage();

        // 判断是否是有效回调
        if (isInvalidOaid(resultOAID)) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}) + resultOAID;
            if (null != mOaidCallback) {
                mOaidCallback.onError(ERROR_UNKNOWN);
            }
        } else {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}) + resultOAID;
            if (null != mOaidCallback) {
                mOaidCallback.onSuccess(resultOAID);
            }
        }
    }

    /**
     * mHandler 回调清空
     */
    private void removeHandlerMessage() {
        // clear msg
        if (null != mHandler) {
            mHandler.removeCallbacks(mTimeoutTask);
            mTimeoutTask = null;
            mHandler = null;
        }
    }

    /**
     * TextUtils.isEmpty covers both null and empty; a value equal to any of the three fixed
     * strings also counts as invalid.
     */
    private boolean isInvalidOaid(String oaid) {
        return TextUtils.isEmpty(oaid)
                || StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}).equals(oaid)
                || StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}).equals(oaid)
                || StringDecryptor.decrypt(new byte[]{},
                new byte[]{}).equals(oaid);
    }

    private void requestOaid(Context context) {
        // Resetting both slots marks them as not yet arrived, so resolveOaid waits for fresh
        // results.
        mMainOaid = PLACEHOLDER_OAID;
        mAuxOaid = PLACEHOLDER_OAID;

        // The assignment records whether the auxiliary value must be awaited; on other devices
        // shuMengEnabled is false and only the main callback is registered.
        if (shuMengEnabled = DeviceInfo.isEmulatorManufacturer()) {
            LiLiL.IIiliI1lI1L(context, this::onShuMengOaid);
        }
        LiLiL.IIL1iLi(context, this::onOaidCallback);
    }

    private void onShuMengOaid(String oaid) {
        mAuxOaid = oaid;
        resolveOaid();
    }

    private void onOaidCallback(String oaid) {
        mMainOaid = oaid;
        resolveOaid();
    }

    /**
     *
     * @param shuMengKey 数盟 SDK 的 appKey
     */
    public void getOaid(Context context, String shuMengKey) {
        // 设置超时回调 mHandler
        mHandler = new Handler(Looper.getMainLooper());
        mTimeoutTask = this::onTimeout;
        // The timer starts before LiLiL setup and the START_DELAY_MS delay, so both count against
        // TIMEOUT_MS.
        mHandler.postDelayed(mTimeoutTask, TIMEOUT_MS);

        // 初始化数盟 SDK
        LiLiL.iIliIi(context, shuMengKey);
        // 配置数盟SDK
        LiLiL.i1IiILl11il1(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}), StringDecryptor.decrypt(new byte[]{},
                new byte[]{}));
        LiLiL.i1IiILl11il1(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}), StringDecryptor.decrypt(new byte[]{},
                new byte[]{}));

        // 延时执行 OAID 获取
        ThreadHelper.postOnWorkerDelayed(() -> requestOaid(context), START_DELAY_MS);
    }


    /**
     * 最终获取的 OAID 会通过 OaidCallback 接口回调
     */
    public interface OaidCallback {
        /**
         * 回调 成功
         * @param OAID  获取到的 OAID
         */
        void onSuccess(@NonNull String OAID);

        /**
         * 回调 失败
         * @param errorCode 错误码
         */
        void onError(int errorCode);
    }

}
