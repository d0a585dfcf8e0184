/*
 * Gates app use on a stopped-service flag and a logout state, keeping both in memory and
 * persisting them. requestCheck answers a callback at once from the known state, or queues it in
 * pendingCallbacks until onActivateResult receives an activation response. That response updates
 * the stopped flag and logout state, opens the unusable notice or logout tip screen, and flushes
 * the queue. When logout can be cancelled, callbacks are kept in cancelCallbacks and a host
 * activity may be attached, so release can later start the privacy check or call onCancel on each
 * kept callback.
 */
package com.syvetor.gzsyhsdk.logout;

import android.app.Activity;

import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.KvStoreProvider;
import com.syvetor.basis.utils.device.DeviceInfo;
import com.syvetor.gzsyhsdk.check.ResultCallback;
import com.syvetor.gzsyhsdk.model.AttributionManager;
import com.syvetor.gzsyhsdk.model.ConfigModel;
import com.syvetor.gzsyhsdk.model.PrivacyManager;
import com.syvetor.gzsyhsdk.module.logout.LogoutTipActivity;
import com.syvetor.gzsyhsdk.module.operation.AppUnusableNoticeActivity;
import com.syvetor.vipgift.StringDecryptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LogoutManager {
    private static final String storeKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static volatile LogoutManager instance;
    private boolean operationStopped = false;
    /**
     * Set to true whenever the unusable notice or the logout tip is shown, and can also be set
     * from outside through setIntercepted.
     */
    private boolean hasIntercepted = false;
    private boolean loggedOut;
    private boolean canCancel;
    /**
     * Stays null until an activation response with status 200 arrives; while it is null,
     * requestCheck may queue callbacks.
     */
    private ConfigModel activateInfo; // 激活信息
    private List<LogoutCallback> pendingCallbacks; // 等待激活结果的回调
    private List<LogoutCallback> cancelCallbacks; // 释放时需要通知的回调
    private Activity hostActivity;
    private ResultCallback resultCallback;

    /**
     * Restores the persisted stopped flag, defaulting to false, and the logout and cancelable
     * state from the account-layer manager, so a check made before any activation response can
     * still answer from earlier state.
     */
    private LogoutManager() {
        this.operationStopped = KvStoreProvider.getInstance()
                .getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .getBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
        loggedOut = com.syvetor.gzsyhsdk.account.logout.LogoutManager.getInstance().isLogout();
        canCancel = com.syvetor.gzsyhsdk.account.logout.LogoutManager.getInstance().isCancelable();
        pendingCallbacks = Collections.synchronizedList(new ArrayList<>());
        cancelCallbacks = Collections.synchronizedList(new ArrayList<>());
    }

    /**
     * Double-checked locking on the class; the volatile field makes sure other threads see a fully
     * built instance.
     */
    public static LogoutManager getInstance() {
        if (instance == null) {
            synchronized (LogoutManager.class) {
                if (instance == null) {
                    instance = new LogoutManager();
                }
            }
        }
        return instance;
    }

    public void setIntercepted(boolean intercepted) {
        this.hasIntercepted = intercepted;
    }

    public boolean isIntercepted() {
        return hasIntercepted;
    }

    /**
     * Covers only the stopped flag and the logout state; an attribution block is not included
     * here.
     */
    public boolean isBlocked() {
        return operationStopped || loggedOut;
    }

    /**
     * When needCallback is true and an activity is attached, the privacy check runs with the saved
     * result callback and the kept callbacks are dropped without onCancel. Otherwise each kept
     * callback gets onCancel. The kept list is cleared in every case and the attachment is
     * removed, so a second call only clears.
     */
    public void release(boolean needCallback) {
        synchronized (cancelCallbacks) {
            if (needCallback) {
                if (hostActivity != null) {
                    // 有保存的页面时交给隐私流程处理
                    PrivacyManager.getInstance().checkPrivacy(hostActivity, resultCallback);
                } else {
                    // 通知已保存的回调
                    for (LogoutCallback cancelCallback : cancelCallbacks) {
                        cancelCallback.onCancel();
                    }
                }
            }
            cancelCallbacks.clear();
        }
        hostActivity = null;
        resultCallback = null;
    }

    /**
     * 获取存储的内容
     *
     * @return 存储的字符串, 没有时为空串
     */
    public String getStopNoticeDetail() {
        return KvStoreProvider.getInstance()
                .getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
    }

    /**
     * Also persists through the account-layer manager, so an instance built later reads the same
     * values.
     */
    public void setLogoutState(boolean isLogout, boolean isCanCancel, long applyCancelTime) {
        loggedOut = isLogout;
        canCancel = isCanCancel;
        com.syvetor.gzsyhsdk.account.logout.LogoutManager.getInstance().saveLogoutState(isLogout, isCanCancel, applyCancelTime);
    }

    /**
     * The activity is saved only when the app is not stopped and logout is cancelable; a rejected
     * call leaves any earlier attachment unchanged.
     */
    public void attachActivity(Activity curActivity, ResultCallback callback) {
        if (operationStopped) {
            // 已停止使用, 不保存
            return;
        }
        if (!canCancel) {
            // 不可取消注销时不保存
            return;
        }
        hostActivity = curActivity;
        resultCallback = callback;
    }

    public void onActivateResult(ConfigModel deviceActivateBean) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // On failure the pending callbacks get false and no state changes, activateInfo included,
        // so later checks keep queuing.
        if (deviceActivateBean == null || deviceActivateBean.statusCode != 200) {
            // 返回失败
            notifyPendingCallbacks(false);
            String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            msg += deviceActivateBean != null ? deviceActivateBean.statusCode : null;
            return;
        }
        activateInfo = deviceActivateBean;
        // State is saved before the pending-list check, so a response with no waiters still
        // updates the stopped flag and the logout state.
        saveOperationStopped(deviceActivateBean.enabled2);
        notifyLogoutInfo(deviceActivateBean);
        if (pendingCallbacks == null || pendingCallbacks.isEmpty()) {
            return;
        }
        // enabled2 wins over forced. Example: enabled2 false, forced true, canCancel true means
        // the callbacks are kept, the tip is shown and each gets true; if both are false, no
        // screen is shown and each gets false.
        if (deviceActivateBean.enabled2) { // app是否被停用
            // 应用被停止使用, 弹出不可用提示
            showUnusableNotice();
        } else if (deviceActivateBean.forced) { // app是否已注销
            // 可取消注销时保存等待中的回调
            if( canCancel ){
                // canCancel was just refreshed from visible by notifyLogoutInfo, and the copy must
                // happen before notifyPendingCallbacks clears the list.
                cancelCallbacks.addAll(pendingCallbacks);
            }
            // 弹出注销提示
            showLogoutTip();
        }
        // 返回结果
        notifyPendingCallbacks(deviceActivateBean.enabled2 || deviceActivateBean.forced);
    }

    public String getStopNoticeTitle() {
        return KvStoreProvider.getInstance()
                .getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
    }

    /**
     * Checks in order: stopped, logged out, attribution blocked, then waiting for activation. Each
     * path calls onResult once, except the queued path, which leaves the call to
     * notifyPendingCallbacks.
     */
    public void requestCheck(LogoutCallback callBack) {
        String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + operationStopped;
        if (operationStopped) {
            // 已停止使用
            showUnusableNotice();
            callBack.onResult(true);
            return;
        }
        if (loggedOut) {
            // 可取消注销时保存回调
            if( canCancel ){
                cancelCallbacks.add(callBack);
            }
            // 弹出注销提示
            showLogoutTip();
            callBack.onResult(true);
            return;
        }
        if (AttributionManager.getInstance().isAttributionBlocked()) {
            msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            callBack.onResult(false);
            return;
        }
        // A callback is queued only when the network is connected, there is no activation info yet
        // and Android ID use is allowed.
        if (DeviceInfo.isNetworkConnected(AppHelper.getApplication())
                && activateInfo == null
                && !PrivacyManager.getInstance().isAndroidIdDisabled()
        ) {
            // 等待激活结果后再回调
            pendingCallbacks.add(callBack);
            // 等待结果
            msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return;
        } else {
            // 已激活 || 没连网络 || 不允许获取AndroidId
            msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        // 直接返回结果
        callBack.onResult(false);
    }

    // 通知等待中的回调并清空
    private void notifyPendingCallbacks(boolean resultWithCanceled) {
        // Iterating a synchronized list needs its lock held; the callbacks run while that lock is
        // held.
        synchronized (pendingCallbacks) {
            for (LogoutCallback callback : pendingCallbacks) {
                callback.onResult(resultWithCanceled);
            }
            pendingCallbacks.clear();
        }
    }

    // 保存停止使用状态
    private void saveOperationStopped(boolean stopped) {
        operationStopped = stopped;
        KvStoreProvider.getInstance()
                .getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .putBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), operationStopped);
    }

    // 更新注销状态
    private void notifyLogoutInfo(ConfigModel deviceActivateBean) {
        // forced becomes the logged-out flag and visible becomes cancelable; a missing expireTime2
        // is passed as 0.
        setLogoutState(deviceActivateBean.forced, deviceActivateBean.visible, deviceActivateBean.expireTime2 != null ? deviceActivateBean.expireTime2 : 0);
    }

    private void showUnusableNotice() {
        String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // Marked as intercepted before the screen is started from the application context.
        hasIntercepted = true;
        AppUnusableNoticeActivity.start(AppHelper.getApplication());
    }

    private void showLogoutTip() {
        String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        hasIntercepted = true;
        LogoutTipActivity.start(AppHelper.getApplication());
    }
}
