/*
 * Wraps UMShareAPI for two actions on the WEIXIN platform: deleting the stored authorization and
 * fetching the user's profile. Each action registers an anonymous UMAuthListener and forwards its
 * complete, error and cancel events to a LoginResultCallback. Every forward is skipped when the
 * callback is null. For a profile fetch, the returned data is copied into a new LoginInfo by
 * decoded keys before success is reported.
 */
package com.syvetor.account.alipay;

import android.app.Activity;

import com.syvetor.basis.componentprovider.account.callback.LoginResultCallback;
import com.syvetor.basis.componentprovider.account.callback.LoginInfo;
import com.syvetor.vipgift.StringDecryptor;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class WxLoginHelper {

    /**
     * 移除授权
     * @param activity activity
     * @param callback 回调
     */
    public static void removeWeixinAuth(final Activity activity, final LoginResultCallback callback){
        // onStart does nothing here; only the three end events reach the caller.
        UMShareAPI.get(activity).deleteOauth(activity,SHARE_MEDIA.WEIXIN,new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                if(callback != null){
                    // A successful deletion is reported as a login success with a null LoginInfo,
                    // so callers must accept null in this case.
                    callback.onLoginSuccess(null);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                if(callback != null){
                    // The error is reported as one fixed decoded message, and the action code and
                    // throwable are dropped.
                    callback.onError(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                if(callback != null){
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * 获取用户信息
     */
    public static void fetchUserInfo(final Activity activity, final LoginResultCallback callback) {
        // The result arrives later on the listener, not as a return value, so the caller learns
        // the outcome only through the callback.
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                // decoded strings are not used
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // decoded strings are not used
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                if (callback != null) {
                    // A new LoginInfo is built for each completion. data must be non-null here.
                    // Map.get gives null for any key that is missing, so the matching LoginInfo
                    // field stays null.
                    LoginInfo entity = new LoginInfo();

                    entity.city = data.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    entity.unionId = data.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    entity.refreshToken = data.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    entity.openId = data.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    entity.accessToken = data.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    entity.province = data.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    entity.expiresIn = data.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    entity.sex = data.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    entity.nickname = data.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    entity.headImgUrl = data.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    entity.country = data.get(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

                    callback.onLoginSuccess(entity);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // decoded strings are not used
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                // msg starts as an empty string so that a null throwable still gives a usable
                // message. getMessage may itself return null, and that is joined in as "null".
                String msg = "";
                if (t != null) {
                    msg = t.getMessage();
                }
                if (callback != null) {
                    // The message is built as decoded text, then the action code, then decoded
                    // text, then msg. For example, action 2 with the message "x" puts 2 between
                    // the two decoded parts and ends with x.
                    callback.onError(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + action + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + msg);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                // decoded strings are not used
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                if (callback != null) {
                    // A cancel is forwarded with no platform or action details.
                    callback.onCancel();
                }
            }
        });
    }

}
