package com.syvetor.gzsyhsdk.core;

import android.app.Activity;

import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.channel.ChannelManager;
import com.syvetor.gzsyhsdk.check.ResultCallback;
import com.syvetor.gzsyhsdk.model.PrivacyManager;

public class SdkFacade {

    public static String getDeviceIdentifier() {
        return ChannelManager.getChannel(AppHelper.getApplication());
    }

    /**
     * 检查本地政策是否展示
     *
     * @param activity 页面
     */
    public static void requestAuth(Activity activity, ResultCallback callback) {
        PrivacyManager.getInstance().checkPrivacy(activity, callback);
    }

    /**
     * 获取缓存的session
     */
    public static InitParams getInitParams() {
        return GZSyhManager.Companion.getInstance().getSession();
    }

    /**
     * 获取sdktoken
     */
    public static String getSdkToken() {
        return GZSyhManager.Companion.getInstance().getSdkToken();
    }

    public static void showPolicy(Activity activity) {
        PrivacyManager.getInstance().showRevokeDialog(activity);
    }
}
