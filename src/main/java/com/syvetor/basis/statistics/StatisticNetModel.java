/*
 * Sends the user's level to the server as a JSON POST through the queue inherited from
 * BaseNetModel. reportLevel builds the URL from a hidden prefix and the model's URL, adds the
 * level to the common device parameters and queues a JsonPostRequest. Replies go to the listeners
 * the caller gives.
 */
package com.syvetor.basis.statistics;

import com.android.volley.Response;
import com.syvetor.basis.net.BaseNetModel;
import com.syvetor.basis.net.JsonPostRequest;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the user's level to the app's server.
 */
public class StatisticNetModel extends BaseNetModel {

    private static StatisticNetModel instance;

    private StatisticNetModel() {
        super(AppHelper.getApplication());
    }

    /**
     * Lazy and synchronized, so whichever thread calls first creates the single instance on the
     * application context.
     */
    public static synchronized StatisticNetModel instance() {
        if (instance == null) {
            instance = new StatisticNetModel();
        }
        return instance;
    }

    @Override
    protected String getPath() {
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    public void reportLevel(int level, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws JSONException {
        String url = NetCrypto.buildUrl(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), getUrl(), LogSwitch.isDebug());
        JSONObject params = NetCrypto.buildParams(context);
        // Added after buildParams so the level sits beside the device fields in one object.
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), level);
        requestQueue.add(new JsonPostRequest(url, NetCrypto.encrypt(params, LogSwitch.isDebug()), listener, errorListener));
    }
}
