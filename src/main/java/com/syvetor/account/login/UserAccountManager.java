/*
 * Keeps the signed-in user for the app. It holds the current UserInfo and UserBindInfo in memory,
 * stores each as JSON in an MMKV store under a prefix plus a hash of the server host, and reads
 * them back lazily from there. Login calls go to a worker thread, and the loading flag lets only
 * one network request run at a time while every caller's LoginCallback waits in a shared list. The
 * result is handled on the main thread, which saves the user, clears the flag, and answers and
 * empties the list. Binding, push setup and activity channel storage run beside this, and Alipay
 * and Weixin login hand off to AccountAuthFacade.
 */
package com.syvetor.account.login;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.syvetor.account.alipay.api.AccountAuthFacade;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.account.BindUserCallback;
import com.syvetor.basis.componentprovider.account.LoginCallback;
import com.syvetor.basis.componentprovider.account.UserInfo;
import com.syvetor.basis.componentprovider.account.UserBindInfo;
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;
import com.syvetor.basis.componentprovider.account.alipay.AlipayLoginCallback;
import com.syvetor.basis.componentprovider.account.callback.WeixinLoginCallback;
import com.syvetor.basis.componentprovider.account.callback.LoginInfo;
import com.syvetor.basis.componentprovider.push.IPushService;
import com.syvetor.basis.utils.SharedPrefs;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.HashUtils;
import com.syvetor.basis.utils.Analytics;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.basis.utils.KvStoreProvider;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;


public class UserAccountManager {

    /**
     * Preference key that setActivityChannel writes and getActivityChannel reads.
     */
    private static final String KEY_ACTIVITY_CHANNEL = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Volatile so the double-checked getInstance never hands out a partly built object.
     */
    private static volatile UserAccountManager instance;
    /**
     * Null until a login succeeds or getUserInfo loads it from MMKV. queueLogin tests this field
     * directly, so a user held only on disk still leads to a request.
     */
    private UserInfo userInfo;
    private UserBindInfo bindInfo;
    /**
     * True while a login request is in flight. queueLogin and refresh set it with compareAndSet so
     * at most one request starts, and each result handler clears it.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Callbacks waiting for the in-flight login, guarded by locking the list itself. Whichever
     * result handler runs drains and clears it.
     */
    private final List<LoginCallback> loginCallbacks = new ArrayList<>();
    private final IPushService pushService = ComponentManager.Companion.getInstance().getPushService();

    private UserAccountManager() {
    }

    /**
     * 处理登录失败情况
     */
    private void failCallbacks() {
        // Cleared before the list is drained, so a login queued from here on starts a fresh
        // request.
        loading.set(false);
        synchronized (loginCallbacks) {
            for (LoginCallback callback : loginCallbacks) {
                if (null != callback) {
                    // Each waiting callback gets the failure on the main thread with a fixed
                    // message from StringDecryptor.
                    ThreadHelper.postAlwaysOnMain(() -> callback.onFailure(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                }
            }
            // Clearing under the same lock means each waiting callback is answered once.
            loginCallbacks.clear();
        }
    }

    /**
     * 缓存 绑定信息
     *
     * @param userBindInfoBean
     */
    private void saveBindInfo(UserBindInfo userBindInfoBean) {
        // Memory is updated first. The MMKV key is a prefix plus baseUrl.hashCode() of the current
        // base URL (debug or release as LogSwitch says), the same key getBindInfo reads, so bind
        // info is kept per server.
        bindInfo = userBindInfoBean;
        MMKV userMMKV = KvStoreProvider.getInstance()
                .getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        String stringBindInfo = JSON.toJSON(bindInfo).toString();
        String baseUrl = NetCrypto.getBaseUrl(LogSwitch.isDebug());
        userMMKV.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + baseUrl.hashCode(), stringBindInfo);
    }

    /**
     * Double-checked locking: only the first caller to find no instance builds one.
     */
    public static UserAccountManager getInstance() {
        if (null == instance) {
            synchronized (UserAccountManager.class) {
                if (null == instance) {
                    instance = new UserAccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * 登录成功回调
     *
     * @param response
     */
    private void handleLoginSuccess(JSONObject response) {
        // The user is a JSON string nested under one field of the response, and a null parse
        // result counts as a failed login.
        UserInfo userBean = JSON.parseObject(response.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{})), UserInfo.class);
        if (userBean == null) {
            failCallbacks();
            return;
        }
        // Optional host field. The empty default makes saveUserInfo fall back to the current base
        // URL.
        String cacheHost = response.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
        saveUserInfo(cacheHost, userBean);
        // userInfo is already set by saveUserInfo here, so later queueLogin calls are answered
        // from memory instead of being queued.
        loading.set(false);
        synchronized (loginCallbacks) {
            for (LoginCallback callback : loginCallbacks) {
                if (null != callback) {
                    // Every queued callback receives the same parsed user object, posted to the
                    // main thread.
                    ThreadHelper.postAlwaysOnMain(() -> callback.onSuccess(userBean));
                }
            }
            loginCallbacks.clear();
        }
    }

    /**
     * 请求 失败
     *
     * @param error
     */
    private void onRequestError(VolleyError error) {
        // Moves error handling to the main thread, where handleError drains the callbacks.
        ThreadHelper.postAlwaysOnMain(() -> handleError(error));
    }

    /**
     * 请求 登录
     */
    private void requestLogin() {
        try {
            // Both handlers post to the main thread before touching state, so parsing, saving and
            // notifying all happen there.
            AccountLoginApi.getInstance().requestLogin((JSONObject response) -> { onLoginResponse(response); }, (VolleyError error) -> { onRequestError(error); });
        } catch (Exception e) {
            // A throw while building or sending the request still clears loading and fails the
            // waiters. Without this, the flag would stay true and later logins would only queue.
            ThreadHelper.postAlwaysOnMain(() -> failCallbacks());
        }
    }

    /**
     * Drops the singleton, so the next getInstance starts with empty memory state. Data already
     * written to MMKV and preferences stays.
     */
    public static synchronized void clearInstance() {
        if (null != instance) {
            instance = null;
        }
    }

    private void queueLogin(LoginCallback loginCallBack) {
        // Only the in-memory field is checked. The callback is posted so notifyUserInfo reads
        // userInfo on the main thread when it runs.
        if (null != userInfo) {
            if (null != loginCallBack) {
                ThreadHelper.postAlwaysOnMain(() -> notifyUserInfo(loginCallBack));
            }
            return;
        }
        // A null callback may still start a request, but nothing is queued for it.
        if (null != loginCallBack) {
            synchronized (loginCallbacks) {
                loginCallbacks.add(loginCallBack);
            }
        }

        // Only the caller that flips the flag from false to true schedules requestLogin. For
        // example, three logins during one in-flight request add three callbacks and start no
        // second request.
        if (loading.compareAndSet(false, true)) {
            ComponentManager.Companion.getInstance().getTaskRunner().runTask(() -> requestLogin());
        }
    }

    private void notifyUserInfo(LoginCallback loginCallBack) {
        loginCallBack.onSuccess(userInfo);
    }

    /**
     * 清空账户缓存
     */
    private void clearAccountCache() {
        ComponentManager.Companion.getInstance().getCacheService().onLogout();
        ComponentManager.Companion.getInstance().getCacheService().clearCache();
    }

    /**
     * Same nested-field parse as login. Only a successful parse is cached through saveBindInfo,
     * and callBack may be null.
     */
    private void handleBindResponse(BindUserCallback callBack, JSONObject response) {
        UserBindInfo userBindInfoBean = JSON.parseObject(response.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{})), UserBindInfo.class);
        if (userBindInfoBean == null) {
            if (null != callBack) {
                ThreadHelper.postAlwaysOnMain(() -> callBack.onFailure(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            }
        } else {
            saveBindInfo(userBindInfoBean);
            if (null != callBack) {
                ThreadHelper.postAlwaysOnMain(() -> callBack.onSuccess(userBindInfoBean));
            }
        }
    }

    /**
     * 缓存 用户信息
     *
     * @param localCacheHost
     * @param userInfoBean
     */
    private void saveUserInfo(String localCacheHost, UserInfo userInfoBean) {
        // Memory is set before writing so the getters see the new user at once. The user id also
        // goes to the analytics profile.
        userInfo = userInfoBean;
        Analytics.profileSetUserId(userInfoBean.userId);
        MMKV userMMKV = KvStoreProvider.getInstance()
                .getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        String stringUserInfo = JSON.toJSON(userInfoBean).toString();
        // Uses the server-given host when non-empty, else the current base URL. getUserInfo looks
        // up by base URL only, so it finds this entry when the host is empty or equal to that URL.
        String host = TextUtils.isEmpty(localCacheHost) ? NetCrypto.getBaseUrl(LogSwitch.isDebug()) : localCacheHost;
        userMMKV.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + HashUtils.hash(host), stringUserInfo);
    }

    /**
     * 请求登录成功
     *
     * @param response
     */
    private void onLoginResponse(JSONObject response) {
        ThreadHelper.postAlwaysOnMain(() -> handleLoginSuccess(response));
    }

    /**
     * 处理登录错误信息
     *
     * @param error
     */
    private void handleError(VolleyError error) {
        // On a failed request, callers still get success when any user is known, from memory or
        // from MMKV through getUserInfo. Only with no stored user do they see the Volley error
        // message.
        loading.set(false);
        UserInfo userBean = getUserInfo();
        synchronized (loginCallbacks) {
            if (null == userBean) {
                for (LoginCallback callback : loginCallbacks) {
                    if (null != callback) {
                        ThreadHelper.postAlwaysOnMain(() -> callback.onFailure(error.getMessage()));
                    }
                }
            } else {
                for (LoginCallback callback : loginCallbacks) {
                    if (null != callback) {
                        ThreadHelper.postAlwaysOnMain(() -> callback.onSuccess(userBean));
                    }
                }
            }
            loginCallbacks.clear();
        }
    }

    /**
     * Reads one stored string from app preferences and passes it to initPush at once when
     * non-empty. Otherwise, after 2000 ms on a worker thread, it reads a second preference key and
     * passes that value, possibly null, to initPush. Exceptions are printed and dropped.
     */
    public void loadCachedUserInfo() {
        try {
            String token = SharedPrefs.forApp(AppHelper.getApplication()).getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), null);
            if (TextUtils.isEmpty(token)) {
                ThreadHelper.postOnWorkerDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String clientId = SharedPrefs.forApp(AppHelper.getApplication()).getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), null);
                        initPush(clientId);
                    }
                }, 2000);
                return;
            }
            initPush(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付宝登录
     *
     * @param context
     * @param callback
     */
    public void startAlipayLoginFlow(Context context, AlipayLoginCallback callback) {
        // Forwards each of the three outcomes unchanged to the caller's callback, which is called
        // without a null check.
        AccountAuthFacade.getInstance().loginWithAlipay(context, new AlipayLoginCallback() {
            @Override
            public void onSuccess(AlipayAuthBean alipayAuthBean) {
                callback.onSuccess(alipayAuthBean);
            }

            @Override
            public void onCancel() {
                callback.onCancel();

            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    /**
     * 绑定用户
     *
     * @param iBindUserCallBack
     */
    public void bindUser(BindUserCallback iBindUserCallBack) {
        try {
            // Success goes to handleBindResponse. A Volley error reaches the callback as a failure
            // on the main thread.
            AccountLoginApi.getInstance().requestBindUser((JSONObject response) -> { handleBindResponse(iBindUserCallBack, response); }, (VolleyError error) -> {

                if (null != iBindUserCallBack) {
                    ThreadHelper.postAlwaysOnMain(() -> iBindUserCallBack.onFailure(error.getMessage()));
                }
            });
        } catch (Exception e) {
            //兜底
            if (null != iBindUserCallBack) {
                // This fallback failure runs on the calling thread instead of being posted to the
                // main thread.
                iBindUserCallBack.onFailure(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
        }
    }

    /**
     * 获取绑定信息
     */
    public UserBindInfo getBindInfo() {
        // Reads the JSON stored under the key saveBindInfo writes. If nothing is stored, the field
        // stays null and the next call reads MMKV again.
        if (bindInfo == null) {
            String baseUrl = NetCrypto.getBaseUrl(LogSwitch.isDebug());
            bindInfo = JSON.parseObject(KvStoreProvider.getInstance()
                    .getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                    .getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + baseUrl.hashCode(), null), UserBindInfo.class);

        }
        return bindInfo;
    }

    public void login(LoginCallback iLoginCallBack) {
        // Hands off to a worker thread, so queueLogin never runs on the caller's thread.
        ThreadHelper.postOnWorker(() -> queueLogin(iLoginCallBack), false);
    }

    /**
     * 登录，结束后（成功或失败）执行 onDone
     */
    public void login(Context context, Runnable onDone) {
        // Both outcomes run onDone, so it runs once for each login, whatever the result.
        login(new LoginCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                onDone.run();
            }

            @Override
            public void onFailure(String msg) {
                onDone.run();
            }
        });
    }

    /**
     * 不用缓存，重新向服务端请求用户信息
     */
    public void refresh() {
        // Skips the in-memory check and queues no callback, and does nothing if a request is
        // already in flight. The result still goes through handleLoginSuccess, which replaces
        // userInfo and answers anyone queued.
        if (loading.compareAndSet(false, true)) {
            ComponentManager.Companion.getInstance().getTaskRunner().runTask(() -> requestLogin());
        }
    }

    public void initPush(String clientId) {
    }

    public void setActivityChannel(String activityChannel) {
        // Null leaves the stored channel unchanged. An empty string is stored but sends no event.
        if (activityChannel == null) {
            return;
        }
        String currentChannel = ComponentManager.Companion.getInstance().getChannelService().getActivityChannel();
        //使用新 激活渠道 注册
        if (!TextUtils.isEmpty(activityChannel) && !activityChannel.equals(currentChannel)) {
            try {
                JSONObject properties = new JSONObject();
                properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), activityChannel);
                Analytics.trackEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), properties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SharedPrefs prefs = SharedPrefs.forApp(AppHelper.getApplication());
        prefs.putString(KEY_ACTIVITY_CHANNEL, activityChannel);
        // The preference write happens in the background.
        prefs.commitInBackground();
    }

    public String getActivityChannel() {
        return SharedPrefs.forApp(AppHelper.getApplication()).getString(KEY_ACTIVITY_CHANNEL, null);
    }

    public String getUserId() {
        // Goes through getUserInfo, so the first call may read MMKV.
        UserInfo info = getUserInfo();
        return info == null ? null : info.userId;
    }

    public String getToken() {
        // Returns null when no user is in memory or in MMKV.
        UserInfo info = getUserInfo();
        return info == null ? null : info.token;
    }

    public UserInfo getUserInfo() {
        // Tries the key built with HashUtils.hash of the base URL first, which saveUserInfo
        // writes, then the key built with baseUrl.hashCode(). Any exception leaves userInfo null.
        // A found user is kept in the field, and a missing one means the next call reads MMKV
        // again.
        if (userInfo == null) {
            try {
                //从缓存中获取用户信息
                String baseUrl = NetCrypto.getBaseUrl(LogSwitch.isDebug());
                MMKV userMMKV = KvStoreProvider.getInstance()
                        .getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

                userInfo = JSON.parseObject(userMMKV.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + HashUtils.hash(baseUrl), null), UserInfo.class);
                if (null == userInfo) {
                    userInfo = JSON.parseObject(userMMKV.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + baseUrl.hashCode(), null), UserInfo.class);
                }
            } catch (Exception e) {

            }
        }
        return userInfo;
    }

    /**
     * 微信登录实现
     *
     * @param context
     * @param callback
     */
    public void loginWithWeixin(Context context, WeixinLoginCallback callback) {
        // Forwards each Weixin outcome to the caller's callback, which is called without a null
        // check.
        AccountAuthFacade.getInstance().startWeixinLogin(context, new WeixinLoginCallback() {
            @Override
            public void onSuccess(LoginInfo weixinLoginBean) {
                callback.onSuccess(weixinLoginBean);
            }

            @Override
            public void onCancel() {
                callback.onCancel();

            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }
}
