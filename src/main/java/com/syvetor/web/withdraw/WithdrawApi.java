/*
 * Lazily created singleton network model that submits withdraw requests. submitWithdraw builds the
 * endpoint URL from a fixed segment and getUrl(), takes the common parameters from
 * NetCrypto.buildParams, adds the withdraw id, withdraw type and account type, and encrypts the
 * body. It then queues a JSON POST on the inherited requestQueue. Results arrive through the
 * Volley listeners, and the returned NetCall wraps the queued request.
 */
package com.syvetor.web.withdraw;

import com.android.volley.Response;
import com.syvetor.basis.net.BaseNetModel;
import com.syvetor.basis.net.JsonPostRequest;
import com.syvetor.basis.net.NetCall;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

public class WithdrawApi extends BaseNetModel {

    private static volatile WithdrawApi instance;

    /**
     * Double-checked locking: the volatile field ensures other threads see the instance only after
     * it is fully constructed.
     */
    public static WithdrawApi getInstance() {
        if (instance == null) {
            synchronized (WithdrawApi.class) {
                if (instance == null) {
                    instance = new WithdrawApi();
                }
            }
        }
        return instance;
    }

    private WithdrawApi() {
        super(AppHelper.getApplication());
    }

    @Override
    protected String getPath() {
        return StringDecryptor.decrypt(new byte[]{},
                new byte[]{});
    }

    public NetCall submitWithdraw(String withdrawId, String withdrawType, int accountType,
                                  Response.Listener<JSONObject> listener,
                                  Response.ErrorListener errorListener) throws Exception {
        // The debug flag from LogSwitch is passed both to URL building and to body encryption.
        String url = NetCrypto.buildUrl(
                StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}),
                getUrl(),
                LogSwitch.isDebug()
        );
        JSONObject jsonObject = NetCrypto.buildParams(context);
        // JSONObject.put can throw JSONException, which is one reason the method declares
        // Exception.
        jsonObject.put(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}), withdrawId);
        jsonObject.put(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}), withdrawType);
        jsonObject.put(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}), accountType);
        JsonPostRequest request = new JsonPostRequest(url, NetCrypto.encrypt(
                jsonObject, LogSwitch.isDebug()),
                listener, errorListener);
        // Marks the request as cacheable in Volley's response cache before it is queued.
        request.setShouldCache(true);
        requestQueue.add(request);
        return NetCall.wrap(request);
    }
}
