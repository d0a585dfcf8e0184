/*
 * Sends account requests (login variants, logout, auth info and user binding) to the server as
 * encrypted JSON POSTs. Each request method builds its URL through NetCrypto, starts from the
 * shared parameters of NetCrypto.buildParams, adds its own fields under keys from StringDecryptor,
 * encrypts the body and queues a cacheable JsonPostRequest on the inherited requestQueue, then
 * returns it wrapped in a NetCall. URLs take one of two forms: the debug-dependent base URL plus a
 * segment plus getUrl(), or a decrypted first part joined with getLoginPath(). sendRequest is the
 * exception, posting through HttpClient and returning an okhttp Call. Callers reach all of this
 * through one lazily created instance.
 */
package com.syvetor.account.login;

import android.text.TextUtils;

import com.android.volley.Response;
import com.blankj.utilcode.util.AppUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.account.callback.LoginInfo;
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;
import com.syvetor.basis.net.JsonPostRequest;
import com.syvetor.basis.net.BaseNetModel;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.net.HttpClient;
import com.syvetor.basis.net.NetCall;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.basis.utils.channel.ChannelManager;
import com.syvetor.vipgift.StringDecryptor;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号相关接口请求
 */
public class AccountLoginApi extends BaseNetModel {

    /**
     * Static, so it lives as long as the process; it is created on the first getInstance call and
     * never cleared.
     */
    private static AccountLoginApi instance;

    /**
     * Passes the application context, so the long-lived singleton does not keep an Activity alive.
     */
    protected AccountLoginApi() {
        super(AppHelper.getApplication());
    }

    /**
     * Synchronized so two threads calling at once cannot each see null and build two instances.
     */
    public synchronized static AccountLoginApi getInstance() {
        if (instance == null) {
            instance = new AccountLoginApi();
        }
        return instance;
    }

    @Override
    protected String getPath() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * Path part for the login-side URLs of weixinLogin, weixinOpenIdLogin, alipayLogin,
     * requestLogout and requestAuthInfo. It is decrypted again on every call.
     */
    protected String getLoginPath() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * Unlike the other request methods, this one skips requestQueue and the caching flag. It posts
     * only the shared parameters through HttpClient, and the caller gets the raw okhttp Call.
     */
    public Call sendRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        return HttpClient.post(NetCrypto.buildUrl(NetCrypto.getBaseUrl(LogSwitch.isDebug()),
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        getUrl(), LogSwitch.isDebug()),
                NetCrypto.encrypt(NetCrypto.buildParams(AppHelper.getApplication()), LogSwitch.isDebug()), listener,
                errorListener);
    }

    /**
     * Builds the main login request. The base URL is read once into a local so that the same value
     * goes into the URL and into the response.
     */
    public NetCall requestLogin(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        String baseUrl = NetCrypto.getBaseUrl(LogSwitch.isDebug());
        String url = NetCrypto.buildUrl(baseUrl, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getUrl(),
                LogSwitch.isDebug());

        final JSONObject json = NetCrypto.buildParams(context);
        int versionCode = AppUtils.getAppVersionCode();
        // Skips the key when the version code is not positive. For example, a lookup that yields 0
        // leaves the field out, while 125 sends 125.
        if (versionCode > 0) {
            json.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), versionCode);
        }
        String userId = ComponentManager.Companion.getInstance().getAccountProvider().getUserId();
        // TextUtils.isEmpty covers both null and an empty string, so a logged-out user sends no
        // user id field at all.
        if (!TextUtils.isEmpty(userId)) {
            json.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), userId);
        }
        // The channel is added on every call, with no check on its value.
        json.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), ChannelManager.getChannel(context));

        // Wraps the caller's listener so that every successful response also carries the base URL
        // the request was sent to.
        JsonPostRequest request = new JsonPostRequest(url, NetCrypto.encrypt(json, LogSwitch.isDebug()), object -> {
            try {
                // 响应中附带服务端地址
                object.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), baseUrl);
            } catch (JSONException e) {
            }

            // Runs even when the put above fails, because the JSONException is swallowed. Callers
            // must therefore cope with the server-address field being absent.
            listener.onResponse(object);
        }, errorListener);
        // Marks the request as cacheable in the Volley queue. The same flag is set by every queued
        // method below.
        request.setShouldCache(true);
        requestQueue.add(request);
        return NetCall.wrap(request);
    }

    /**
     * 微信登录
     */
    public NetCall weixinLogin(LoginInfo weixinLoginBean,
                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        // Sends the third-party profile from LoginInfo. A null object field drops its key, because
        // JSONObject.put removes the mapping for a null value.
        String url = NetCrypto.buildUrl(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getLoginPath(),
                LogSwitch.isDebug());
        final JSONObject json = NetCrypto.buildParams(context);

        json.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), weixinLoginBean.openId);
        json.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), weixinLoginBean.unionId);
        json.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), weixinLoginBean.province);
        json.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), weixinLoginBean.sex);
        json.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), weixinLoginBean.headImgUrl);
        json.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), weixinLoginBean.nickname);
        // A put rejects a NaN or infinite double with JSONException, which leaves the method
        // through its throws clause before anything is queued.
        json.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), weixinLoginBean.expiresIn);

        JsonPostRequest request = new JsonPostRequest(url, NetCrypto.encrypt(json, LogSwitch.isDebug()), listener,
                errorListener);
        request.setShouldCache(true);
        requestQueue.add(request);
        return NetCall.wrap(request);
    }

    /**
     * Lighter variant of weixinLogin that sends only openId and sex to the same login path.
     */
    public NetCall weixinOpenIdLogin(LoginInfo weixinLoginBean,
                                     Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        String url = NetCrypto.buildUrl(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getLoginPath(),
                LogSwitch.isDebug());

        final JSONObject json = NetCrypto.buildParams(context);

        json.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), weixinLoginBean.openId);
        json.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), weixinLoginBean.sex);

        JsonPostRequest request = new JsonPostRequest(url, NetCrypto.encrypt(json, LogSwitch.isDebug()), listener,
                errorListener);
        request.setShouldCache(true);
        requestQueue.add(request);
        return NetCall.wrap(request);
    }

    /**
     * 支付宝登录
     */
    public NetCall alipayLogin(AlipayAuthBean alipayAuthBean,
                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        String url = NetCrypto.buildUrl(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getLoginPath(),
                LogSwitch.isDebug());

        final JSONObject json = NetCrypto.buildParams(context);

        // Sends the Alipay open id and user id. A null value again omits its key.
        json.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), alipayAuthBean.aliOpenId);
        json.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), alipayAuthBean.aliUserId);

        JsonPostRequest request = new JsonPostRequest(url, NetCrypto.encrypt(json, LogSwitch.isDebug()), listener,
                errorListener);
        request.setShouldCache(true);
        requestQueue.add(request);
        return NetCall.wrap(request);
    }

    /**
     * Sends only the shared parameters, with no extra fields.
     */
    public NetCall requestLogout(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        String url = NetCrypto.buildUrl(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getLoginPath(),
                LogSwitch.isDebug());
        JSONObject json = NetCrypto.buildParams(context);
        JsonPostRequest request = new JsonPostRequest(url, NetCrypto.encrypt(json, LogSwitch.isDebug()), listener,
                errorListener);
        request.setShouldCache(true);
        requestQueue.add(request);
        return NetCall.wrap(request);
    }

    /**
     * Same shape as requestLogout: shared parameters only, posted to a URL built from
     * getLoginPath().
     */
    public NetCall requestAuthInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        String url = NetCrypto.buildUrl(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getLoginPath(),
                LogSwitch.isDebug());
        final JSONObject json = NetCrypto.buildParams(context);

        JsonPostRequest request = new JsonPostRequest(url, NetCrypto.encrypt(json, LogSwitch.isDebug()), listener,
                errorListener);
        request.setShouldCache(true);
        requestQueue.add(request);
        return NetCall.wrap(request);
    }

    /**
     * Uses the base-URL form with getUrl(), like requestLogin, but adds no version, user or
     * channel fields.
     */
    public NetCall requestBindUser(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        String url = NetCrypto.buildUrl(NetCrypto.getBaseUrl(LogSwitch.isDebug()),
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getUrl(), LogSwitch.isDebug());

        JSONObject json = NetCrypto.buildParams(context);
        JsonPostRequest request = new JsonPostRequest(url, NetCrypto.encrypt(json, LogSwitch.isDebug()), listener,
                errorListener);
        request.setShouldCache(true);
        requestQueue.add(request);
        return NetCall.wrap(request);
    }

    /**
     * 策略登录
     */
    public NetCall loginWithStrategy(int strategy,
                                     Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        String url = NetCrypto.buildUrl(NetCrypto.getBaseUrl(LogSwitch.isDebug()),
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getUrl(), LogSwitch.isDebug());

        JSONObject json = NetCrypto.buildParams(context);
        // The strategy value goes into the body as given, with no range check, so the server
        // decides what each number means.
        json.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), strategy);
        JsonPostRequest request = new JsonPostRequest(url, NetCrypto.encrypt(json, LogSwitch.isDebug()), listener,
                errorListener);
        request.setShouldCache(true);
        requestQueue.add(request);
        return NetCall.wrap(request);
    }
}
