/*
 * Builds encrypted JSON POST requests and queues them through one lazily created instance, which
 * gets its context and request queue from BaseNetModel. Both post methods build the URL from
 * getUrl() via NetCrypto.buildUrl and start an outer object from NetCrypto.buildParams. They then
 * turn the caller's params into one encoded body string stored under a single key, encrypt the
 * outer object with NetCrypto.encrypt, queue it and return a NetCall handle. postEncrypted also
 * adds the device group id to the caller's params, while postWithTimeout sets a five-second
 * single-attempt retry policy. Both methods change the JSONObject passed in.
 */
package com.syvetor.main.request;

import android.util.Base64;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.net.BaseNetModel;
import com.syvetor.basis.net.JsonPostRequest;
import com.syvetor.basis.net.NetCall;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.BodyCipher;
import com.syvetor.basis.deviceid.PhoneIdHelper;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.vipgift.StringDecryptor;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * 加密上报请求
 */
public class EncryptedRequest extends BaseNetModel {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed object to
     * other threads.
     */
    private static volatile EncryptedRequest instance = null;

    private EncryptedRequest() {
        super(AppHelper.getApplication());
    }

    /**
     * The first check skips locking once the instance exists; the second check, inside the lock,
     * stops two racing threads from each building one.
     */
    public static EncryptedRequest getInstance() {
        if (null == instance) {
            synchronized (EncryptedRequest.class) {
                if (null == instance) {
                    instance = new EncryptedRequest();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getPath() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * 加密上报信息
     */
    public NetCall postEncrypted(
            JSONObject params,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) throws Exception {
        String url = NetCrypto.buildUrl(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getUrl(), LogSwitch.isDebug());
        JSONObject postParams = NetCrypto.buildParams(context);
        int groupId = PhoneIdHelper.currentGroupId();
        // The group id goes into the caller's params before encoding, so it travels inside the
        // encoded body rather than the outer parameters, and the caller's object keeps the extra
        // key.
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), groupId);
        //需要加密
        String encodeParams =this.encodeBody(params);
        // The encoded body becomes one string field of the outer object, and that whole object is
        // then encrypted again before sending.
        postParams.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), encodeParams);
        JsonPostRequest request = new JsonPostRequest(url, NetCrypto.encrypt(postParams, LogSwitch.isDebug()), listener, errorListener);
        request.setShouldCache(true);
        // Queuing sends the request asynchronously, so the listeners run later and the returned
        // NetCall wraps this same request.
        requestQueue.add(request);
        return NetCall.wrap(request);
    }

    /**
     * 加密上报信息
     */
    public NetCall postWithTimeout(JSONObject params,
                                   Response.Listener<JSONObject> listener,
                                   Response.ErrorListener errorListener) throws Exception {
        String url = NetCrypto.buildUrl(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getUrl(), LogSwitch.isDebug());
        JSONObject postParams = NetCrypto.buildParams(context);
        //需要加密
        String encodeParams = this.encodeBody(params);
        postParams.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), encodeParams);
        JsonPostRequest request = new JsonPostRequest(url, NetCrypto.encrypt(postParams, LogSwitch.isDebug()), listener, errorListener);
        request.setShouldCache(true);
        // 5 * 1000 gives 5000 ms; with 0 retries and a 0.0 backoff multiplier, Volley makes a
        // single attempt and reports an error if no response arrives in about five seconds.
        int time = 5 * 1000;
        request.setRetryPolicy(new DefaultRetryPolicy(time, 0, 0.0F));
        requestQueue.add(request);
        return NetCall.wrap(request);
    }

    /**
     * body加密
     */
    private String encodeBody(JSONObject params) {
        // Adds the app code, a nested NetCrypto.buildParams object and the current time in
        // milliseconds to params, encrypts the JSON text with BodyCipher, then Base64-encodes it
        // with NO_WRAP so the result has no line breaks inside the JSON string.
        try {
            params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), AppConfig.APP_CODE);
            params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), NetCrypto.buildParams(context));
            params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), System.currentTimeMillis());
            byte[] plainData = params.toString().getBytes();
            byte[] encryptedData = BodyCipher.encrypt(plainData, 3);
            return new String(Base64.encode(encryptedData, Base64.NO_WRAP), StandardCharsets.UTF_8);
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when something above threw; the plain JSON text of params is returned with
        // whatever keys were added before the failure, and the caller sends that instead.
        return params.toString();
    }
}
