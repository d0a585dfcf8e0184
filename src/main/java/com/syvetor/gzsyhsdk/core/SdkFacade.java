/*
 * Gives the host app static entry points. These delegate to GZSyhManager for the instance id,
 * cached init parameters and SDK token, to ChannelManager for the current application's channel,
 * and to PrivacyManager for the privacy check and revoke dialog. A single eagerly created instance
 * carries the company name and the delayed instance id list as public fields, which are not set
 * here.
 */
package com.syvetor.gzsyhsdk.core;

import android.app.Activity;

import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.channel.ChannelManager;
import com.syvetor.gzsyhsdk.check.ResultCallback;
import com.syvetor.gzsyhsdk.model.PrivacyManager;

import java.util.List;

public class SdkFacade {

    /**
     * Created at class load, so getInstance never returns null.
     */
    private static final SdkFacade INSTANCE = new SdkFacade();

    /**
     * The operating company named in the privacy agreement.
     */
    public String companyInfo;

    /**
     * Instance ids whose agreement goes on only after a delay.
     */
    public List<String> delayedInstanceIds;

    public static SdkFacade getInstance() {
        return INSTANCE;
    }

    public static String getInstanceId() {
        return GZSyhManager.Companion.getInstance().getCdId();
    }

    public static String getChannel() {
        return ChannelManager.getChannel(AppHelper.getApplication());
    }

    /**
     * 检查本地政策是否展示
     *
     * @param activity 页面
     */
    public static void requestAuth(Activity activity, ResultCallback callback) {
        // The activity and callback are passed straight to PrivacyManager, which decides how and
        // when the callback is reported.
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
        // Opens PrivacyManager's revoke dialog on the given activity.
        PrivacyManager.getInstance().showRevokeDialog(activity);
    }
}
