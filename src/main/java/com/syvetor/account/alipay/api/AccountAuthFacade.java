/*
 * Single entry point for third-party account login, exposed through three interfaces. Each method
 * resolves the given Context to an Activity, falling back to the top of ActivityStack. It then
 * checks that the target app is available and hands off to AlipayAuthHelper or WxLoginHelper. If
 * the context is null or no Activity can be found, the method returns without calling any
 * callback. loginWithWeixin reuses startWeixinLogin and adapts its WeixinLoginCallback outcomes
 * onto the simpler LoginCallback.
 */
package com.syvetor.account.alipay.api;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.account.alipay.AlipayAuthHelper;
import com.syvetor.account.alipay.WxLoginHelper;
import com.syvetor.basis.componentprovider.account.alipay.AlipayLoginCallback;
import com.syvetor.basis.componentprovider.account.callback.EmptyLoginCallback;
import com.syvetor.basis.componentprovider.account.callback.LoginInfo;
import com.syvetor.basis.componentprovider.account.callback.WeixinLoginCallback;
import com.syvetor.basis.componentprovider.account.other.LoginCallback;
import com.syvetor.basis.utils.ActivityStack;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.vipgift.StringDecryptor;

public class AccountAuthFacade implements WeixinAuthProvider, AlipayAuthProvider, WeixinLoginEntry {

    /**
     * The holder class is initialized on the first getInstance call, so the single instance is
     * created lazily and without explicit locking.
     */
    private static class SingletonHolder {
        private static final AccountAuthFacade INSTANCE = new AccountAuthFacade();
    }

    public static AccountAuthFacade getInstance() {
        return AccountAuthFacade.SingletonHolder.INSTANCE;
    }

    private AccountAuthFacade() {
    }

    @Override
    public void prepareAlipayLogin(Context context, AlipayLoginCallback callback) {
    }

    @Override
    public void loginWithAlipay(Context context, AlipayLoginCallback callback) {
        if (context == null) {
            return;
        }
        // A non-Activity context, such as an application context, is resolved through the current
        // top Activity instead.
        Activity activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityStack.getInstance().getTopActivity();
            if (activity == null) {
                return;
            }
        }
        // When the target app is unavailable, the error is reported before any auth info is
        // requested.
        if (!AppHelper.isThirdTargetAppAvailable()) {
            callback.onError(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        AlipayAuthHelper.authenticate(activity, callback);
    }

    @Override
    public void loginWithWeixin(String pageTitle, Context context, @Nullable LoginCallback loginCallback) {

        // An unavailable app returns here before onStart, so the caller receives no callback at
        // all.
        if(!AppHelper.isAppAvailableFor(context)){
            return;
        }

        if (loginCallback != null) {
            loginCallback.onStart(LoginCallback.LOGIN_STYLE.WEIXIN);
        }

        // The adapter calls super first, keeping EmptyLoginCallback's own handling. Cancel and
        // error both map to the argument-less onError, so callers of loginWithWeixin cannot tell
        // the two apart.
        startWeixinLogin(context, new EmptyLoginCallback() {

            @Override
            public void onLoginSuccess(LoginInfo weixinLoginBean) {
                super.onLoginSuccess(weixinLoginBean);
                if (loginCallback != null) {
                    loginCallback.onSuccess(weixinLoginBean);
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();

                if (loginCallback != null) {
                    loginCallback.onError();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (loginCallback != null) {
                    loginCallback.onError();
                }
            }
        });

    }

    @Override
    public void startWeixinLogin(final Context context, final WeixinLoginCallback loginCallback) {
        if (context == null) {
            return;
        }

        Activity activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityStack.getInstance().getTopActivity();
            if (activity == null) {
                return;
            }
        }

        // Availability is checked against the resolved Activity, and unlike the early return in
        // loginWithWeixin, a failure here is reported through onError.
        if(!AppHelper.isAppAvailableFor(activity)){
            loginCallback.onError(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            return;
        }

        WxLoginHelper.fetchUserInfo(activity, loginCallback);
    }

    @Override
    public void startWeixinBind(Context context, WeixinLoginCallback loginCallback) {
        if (context == null) {
            return;
        }

        Activity activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityStack.getInstance().getTopActivity();
            if (activity == null) {
                return;
            }
        }

        // The bind path does no availability check and goes straight to removeWeixinAuth with the
        // resolved Activity.
        WxLoginHelper.removeWeixinAuth(activity, loginCallback);
    }
}
