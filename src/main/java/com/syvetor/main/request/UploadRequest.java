/*
 * Reports one ExperimentInfo record as an encrypted JSON POST, through one lazily created
 * instance. send builds the URL from getUrl(), starts from NetCrypto.buildParams, adds the
 * record's matched, owner and testName values, encrypts the object and puts it on the shared
 * Volley queue. It returns a NetCall handle, and the result arrives later on the listeners.
 */
package com.syvetor.main.request;

import com.android.volley.Response;
import com.syvetor.basis.experiment.ExperimentInfo;
import com.syvetor.basis.net.BaseNetModel;
import com.syvetor.basis.net.JsonPostRequest;
import com.syvetor.basis.net.NetCall;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

/**
 * 用户jsonpost请求类
 */
public class UploadRequest extends BaseNetModel {

    private static volatile UploadRequest instance = null;

    /**
     * Protected rather than private, so subclasses can call it; getInstance still creates only
     * UploadRequest itself.
     */
    protected UploadRequest() {
        super(AppHelper.getApplication());
    }

    public static UploadRequest getInstance() {
        if (null == instance) {
            synchronized (UploadRequest.class) {
                if (null == instance) {
                    instance = new UploadRequest();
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
     * Unlike EncryptedRequest, the record fields sit directly in the outer object with no inner
     * encoded body; a JSON error throws before queuing, so nothing is sent in that case.
     */
    public NetCall send(
        ExperimentInfo bean,
        Response.Listener<JSONObject> listener,
        Response.ErrorListener errorListener
    ) throws Exception {
        String fullUrl = NetCrypto.buildUrl(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getUrl(), LogSwitch.isDebug());
        JSONObject params = NetCrypto.buildParams(context);
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), bean.matched);
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), bean.owner);
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), bean.testName);
        JsonPostRequest request = new JsonPostRequest(fullUrl, NetCrypto.encrypt(params, LogSwitch.isDebug()), listener, errorListener);
        request.setShouldCache(true);
        requestQueue.add(request);
        return NetCall.wrap(request);
    }
}
