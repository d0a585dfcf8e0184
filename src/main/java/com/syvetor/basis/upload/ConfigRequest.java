/*
 * Fetches upload configuration: it posts encrypted device parameters built from the stored context
 * to a URL assembled by NetCrypto, passing the caller's listeners straight through to HttpClient.
 */
package com.syvetor.basis.upload;

import android.content.Context;

import com.android.volley.Response;
import com.syvetor.basis.net.BaseNetModel;
import com.syvetor.basis.net.HttpClient;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

public class ConfigRequest extends BaseNetModel {

    protected ConfigRequest(Context context) {
        super(context);
    }

    @Override
    protected String getPath() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public void request(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // LogSwitch.isDebug() is passed to both URL building and body encryption, so both follow
        // the same mode.
        HttpClient.post(NetCrypto.buildUrl(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getPath(), LogSwitch.isDebug()), NetCrypto.encrypt(NetCrypto.buildParams(context), LogSwitch.isDebug()), listener, errorListener);
    }
}
