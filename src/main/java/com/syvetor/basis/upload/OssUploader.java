/*
 * Uploads a local file to an OSS bucket in two stages: upload first fetches temporary credentials
 * through ConfigRequest, then uploadFile builds a client from them and puts the object. The
 * success listener and the error listener of the config request both hand off through
 * ThreadHelper.postAlwaysOnMain before they store the three credential fields and start the
 * upload. Those fields are shared state on the single instance and are overwritten by each call;
 * the caller's callback gets true after OSS reports success and false on each failure path handled
 * here.
 */
package com.syvetor.basis.upload;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.RemoteConfig;
import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a file to OSS with STS credentials from the app's server. The endpoint is taken from the debug store or a
 * system property (key {@link #KEY_ENDPOINT}), else the built-in one.
 */
public class OssUploader {

    public static final String KEY_ENDPOINT = "oss_endpoint";

    /**
     * Created together with the singleton, using the application context so the instance keeps no
     * shorter-lived context.
     */
    private ConfigRequest configRequest = new ConfigRequest(AppHelper.getApplication());

    /**
     * Each posted runnable writes these and then reads them in its own uploadFile call, so a later
     * upload's values replace an earlier one's.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public static OssUploader getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Holder idiom: the JVM builds the instance once, on the first getInstance call, under
     * class-initialization locking.
     */
    private static final class SingletonHolder {

        private static final OssUploader instance = new OssUploader();
    }

    private OssUploader() {
    }

    private void uploadFile(String objectKey, String localPath, Callback<Boolean> callback) {

        // Order: the RemoteConfig value, then the system property as its default, then the
        // built-in endpoint if both are empty. Example: RemoteConfig unset and the property set
        // gives the property value.
        String endpoint = RemoteConfig.getInstance().getString(KEY_ENDPOINT, System.getProperty(KEY_ENDPOINT, ""));
        if (TextUtils.isEmpty(endpoint)) {
            endpoint = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        // A new provider and client are built for every upload, so each upload signs with the
        // credentials just fetched for it.
        com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);

        OSSClient oss = new OSSClient(AppHelper.getApplication(), endpoint, credentialProvider);

        String bucketName = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, localPath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });


        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                callback.onResult(true);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {

                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }

                callback.onResult(false);
            }
        });
    }

    public void upload(final String objectKey, final String localPath, final Callback<Boolean> callback) {
        configRequest.request(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ThreadHelper.postAlwaysOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // optString returns a default for a missing key instead of throwing, so an
                        // incomplete response still goes on to uploadFile.
                        accessKeyId = response.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        accessKeySecret = response.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        securityToken = response.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

                        uploadFile(objectKey, localPath, callback);
                    }
                });
            }
        }, new Response.ErrorListener() {

            // The error message may carry the credentials as JSON
            private void handleError(VolleyError error, String objectKey, String localPath, Callback<Boolean> callback) {
                // With no message there is nothing to parse, so the upload is reported as failed
                // and uploadFile is not called.
                String errorMsg = error.getMessage();
                if (errorMsg == null) {
                    callback.onResult(false);
                    return;
                }

                try {
                    JSONObject responseObject = new JSONObject(errorMsg);
                    accessKeyId = responseObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    accessKeySecret = responseObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    securityToken = responseObject.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

                    uploadFile(objectKey, localPath, callback);

                } catch (JSONException e) {
                    // A message that is not a JSON object also ends the attempt with false.
                    callback.onResult(false);
                }
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                // Posted like the success path, so both paths write the credential fields from the
                // thread ThreadHelper.postAlwaysOnMain uses.
                ThreadHelper.postAlwaysOnMain(new Runnable() {
                    @Override
                    public void run() {
                        handleError(error, objectKey, localPath, callback);
                    }
                });
            }
        });
    }
}
