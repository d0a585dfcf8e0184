/*
 * Sends JSON POST requests through HttpClient: the caller's fields are merged into a common
 * parameter object from NetCrypto.buildParams, and the result is passed through NetCrypto.encrypt
 * before posting. One instance is created when the class loads and is reached through getInstance,
 * while the protected constructor still allows subclasses.
 */
package com.syvetor.basis.net.api;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.net.HttpClient;
import com.syvetor.basis.net.QueueFactory;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.LogSwitch;

import java.util.Iterator;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Description:服务端接口请求公共类
 *
 */
public class ApiClient {
    private static final ApiClient instance = new ApiClient();
    /**
     * Built when the class loads, because the static instance is created then, so
     * AppHelper.getApplication must already return the application by the first use of ApiClient.
     */
    protected RequestQueue requestQueue = QueueFactory.getRequestQueue(AppHelper.getApplication());

    protected ApiClient() {}

    public static ApiClient getInstance() {
        return instance;
    }

    public Call postJson(String urlTag, String json, Response.Listener<JSONObject>
            listener, Response.ErrorListener errorListener) throws Exception {
        JSONObject object = NetCrypto.buildParams(AppHelper.getApplication());
        try {
            // 合并调用方传入的参数到公共参数中，解析失败时只发送公共参数
            JSONObject tmpObject = new JSONObject(json);
            Iterator<String> keys = tmpObject.keys();
            while(keys.hasNext()){
                String key = keys.next();
                Object value = tmpObject.get(key);
                // Caller keys overwrite common keys with the same name; if both objects hold "a",
                // the caller's value is sent.
                object.put(key, value);
            }
        } catch (Exception e) {
        }
        return HttpClient.post(urlTag, NetCrypto.encrypt(object, LogSwitch.isDebug()), listener, errorListener);
    }

}
