/*
 * Singleton network model that posts ad requests to the server. Both calls build the URL from a
 * base address chosen by the debug flag, a path segment and getUrl(). The body is the app
 * parameters from NetCrypto.buildParams, encrypted according to the same flag. Each call returns
 * the okhttp Call so the caller can hold or cancel it.
 */
package com.syvetor.gzsyhsdk.ad.request;

import com.android.volley.Response;
import com.syvetor.basis.net.BaseNetModel;
import com.syvetor.basis.net.HttpClient;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.vipgift.StringDecryptor;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 流量请求API
 */
public class AdApi extends BaseNetModel {

    public static AdApi getInstance() {
        return SingletonHolder.instance;
    }

    private AdApi() {
        super(AppHelper.getApplication());

    }

    /**
     * The JVM creates the instance once, on the first getInstance call, through class
     * initialization, even when callers arrive concurrently.
     */
    private static class SingletonHolder {
        private static final AdApi instance = new AdApi();
    }

    @Override
    protected String getPath() {
        return StringDecryptor.decrypt(new byte[]{},new byte[]{});
    }


    /**
     * 获取流量广告配置
     */
    public Call requestConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
       // The body carries only the shared app parameters, with no ad-specific fields.
       return HttpClient.post(NetCrypto.buildUrl(NetCrypto.getBaseUrl(LogSwitch.isDebug()),
               StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getUrl(),
               LogSwitch.isDebug()), NetCrypto.encrypt(
                        NetCrypto.buildParams(AppHelper.getApplication()), LogSwitch.isDebug()), listener,
                errorListener);
    }

    /**
     * 上传加载的广告结果
     */
    public Call uploadAdLoadedEvent(String adPlatform, String codeId, String ecpm,
                                    Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = NetCrypto.buildUrl(NetCrypto.getBaseUrl(LogSwitch.isDebug()), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getUrl(), LogSwitch.isDebug());
        JSONObject obj = NetCrypto.buildParams(AppHelper.getApplication());
        // A JSONException from put is swallowed, so the upload is still sent with whatever fields
        // were added before the failure.
        try {
            obj.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), adPlatform);
            obj.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), codeId);
            obj.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), ecpm);
        } catch (JSONException e) {
        }
        return HttpClient.post(url, NetCrypto.encrypt(obj, LogSwitch.isDebug()), listener, errorListener);
    }
}
