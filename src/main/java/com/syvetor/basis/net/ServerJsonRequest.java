/*
 * Sends a JSON body through Volley with a 10-second timeout and no retries, decodes the raw
 * response bytes with ResponseDecoder, and then checks an inner status object before handing the
 * result on. Success reaches the listener only when that inner object's code is 1 and its second
 * flag is 0; anything else becomes a CommonServerError from buildServerError and goes to the error
 * listener. Responses and server errors are always recorded through CrashReporter, while transport
 * errors are recorded only when LogSwitch.isDebug() is true.
 */
package com.syvetor.basis.net;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syvetor.basis.crashreport.CrashReporter;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.basis.utils.RequestLogger;
import com.syvetor.basis.utils.ResponseDecoder;
import com.syvetor.basis.utils.ToastUtils;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 服务端的网络请求基类
 *              负责采集网络异常等
 * </pre>
 */
public class ServerJsonRequest extends JsonObjectRequest {


    /**
     * Same value as Volley's Request.Method.POST, for the constructor that takes a method.
     */
    public static final int METHOD_POST = 1;

    private String url;
    private String requestBody;
    /**
     * Picks the first branch of getBodyContentType; only setJson changes it, and newJsonRequest
     * sets it true.
     */
    private boolean isJson = false;


    public ServerJsonRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);
        this.url = url;
        // A null body becomes a new empty object, so requestBody is "{}" instead of failing on
        // toString; the superclass has already received the original null.
        if (jsonRequest == null) {
            jsonRequest = new JSONObject();
        }
        requestBody = jsonRequest.toString();
        RequestLogger.log(jsonRequest.toString());
        setRetryPolicy();
    }

    /**
     * Uses the constructor without a method, so Volley chooses GET or POST from whether
     * jsonRequest is null, then marks the request as JSON.
     */
    public static ServerJsonRequest newJsonRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        ServerJsonRequest serverJsonRequest = new ServerJsonRequest(url, jsonRequest, listener, errorListener);
        serverJsonRequest.setJson(true);
        return serverJsonRequest;
    }


    public ServerJsonRequest(int method,
                             String url,
                             JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.url = url;
        if (jsonRequest == null) {
            jsonRequest = new JSONObject();
        }
        requestBody = jsonRequest.toString();
        setRetryPolicy();
    }


    /**
     * 设置超时重传参数
     */
    private void setRetryPolicy() {
        // DefaultRetryPolicy(10000, 0, 0.0F) means one attempt with a 10000 ms timeout, no retries
        // and no backoff, so a slow server fails after about ten seconds.
        setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0F));
    }


    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);

        // Only log when logging is enabled
        if (!LogSwitch.isDebug()) {
            return;
        }

        String errorMsg = String.format(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), url, requestBody, error.toString());
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String logMessage = "\n" + errorMsg;

        CrashReporter.getInstance().recordErrorLog(url, errorMsg);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Decoding and parsing share one catch, so a decode failure, invalid JSON or any other
        // exception reaches the error listener as a ParseError.
        try {
            String jsonString = ResponseDecoder.decode(response.data);
            JSONObject jsonObject = new JSONObject(jsonString);
            return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception je) {
            return Response.error(new ParseError(je));
        }
    }

    public void setJson(boolean json) {
        isJson = json;
    }


    @Override
    public String getBodyContentType() {
        if (isJson) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + getParamsEncoding();
        }
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + getParamsEncoding();
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        try {
            RequestLogger.log(response.toString());
            if (LogSwitch.isDebug()) {
                String responseLogMsg = String.format(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), url, requestBody, response.toString());
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String logMessage = "\n" + responseLogMsg;
            }

            // getJSONObject throws when the inner object is missing, which becomes a ParseError;
            // optInt defaults the code to 0, which fails the == 1 check. Example: code 1 with flag
            // 0 succeeds; code 1 with flag 2 goes to buildServerError.
            JSONObject jsonObject = response.getJSONObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            int errorCode = jsonObject.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            int collectResult = jsonObject.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0);
            if (errorCode == 1 && collectResult == 0) {
                super.deliverResponse(response);
            } else {
                CommonServerError error = buildServerError(url, requestBody, response, jsonObject, errorCode);
                // Calling super skips this class's deliverError override, so its debug-only report
                // is not written here; buildServerError has already recorded the server error.
                super.deliverError(error);
            }

            if (LogSwitch.isDebug()) {
                // Debug only: a top-level value above 500 is logged with getUrl(); exactly 500 is
                // not.
                int status = response.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                if (status > 500) {

                    Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                            StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + status + "   " + getUrl());
                }
            }
            CrashReporter.getInstance().recordResponse(url, requestBody, response);
        } catch (JSONException e) {
            e.printStackTrace();
            super.deliverError(new ParseError(e));
        }
    }

    /**
     * status is the outer code from deliverResponse, while the inner error code and message come
     * from responseJSON. Code 4 also shows the message as a toast on the application context.
     */
    public static CommonServerError buildServerError(String url, String requestBody,
                                                     JSONObject totalResponseJSON, JSONObject responseJSON, int status) {
        int errorCode = responseJSON.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        String errorMessage = responseJSON.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (errorCode == 4) {
            ToastUtils.showToast(AppHelper.getApplication(), errorMessage);
        }
        CommonServerError error = new CommonServerError(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + responseJSON.toString());
        error.setStatus(status);
        error.setErrorCode(errorCode);
        error.setMessage(errorMessage);
        if (LogSwitch.isDebug()) {
            Log.i(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + errorCode
                            + "   " + errorMessage + "   " + url);
        }
        CrashReporter.getInstance().recordServerError(url, requestBody, totalResponseJSON);
        return error;
    }

}
