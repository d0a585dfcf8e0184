/*
 * Runs Alipay authorization end to end: it asks AccountLoginApi for auth info, decodes that info
 * and hands it to the Alipay SDK's AuthTask, then turns the returned status and fields into
 * exactly one callback outcome. The static status and memo strings are decrypted once, when the
 * class loads, and only serve as comparison targets for the AuthResult fields. Every outcome goes
 * through the notify helpers, so a null callback simply drops the result instead of throwing.
 */
package com.syvetor.account.alipay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.sdk.app.AuthTask;
import com.syvetor.account.login.AccountLoginApi;
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;
import com.syvetor.basis.componentprovider.account.alipay.AlipayLoginCallback;
import com.syvetor.basis.utils.PayloadCodec;
import com.syvetor.vipgift.StringDecryptor;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

public class AlipayAuthHelper {
    private static final String unusedLeadingString = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    //正常结果状态
    private static final String successStatus = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    //用户取消结果状态
    private static final String cancelStatus = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    //失败结果状态
    private static final String failureStatus = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String unusedMiddleString = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * The memo constants are compared with AuthResult.getAppId, successMemo on the success path
     * and failureMemo on the non-success path.
     */
    private static final String successMemo = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String failureMemo = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String unusedTrailingString = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Each notify helper null-checks the callback, so callers may pass null and the outcome is
     * then silently discarded.
     */
    private static void notifyCancel(AlipayLoginCallback callback) {
        if (callback != null) {
            callback.onCancel();
        }
    }

    private static void notifySuccess(AlipayLoginCallback callback, AlipayAuthBean bean) {
        if (callback != null) {
            callback.onSuccess(bean);
        }
    }

    private static void notifyError(AlipayLoginCallback callback, String msg) {
        if (callback != null) {
            callback.onError(msg);
        }
    }



    /**
     * Returns nothing, so the result arrives only through the callback. A transport failure in
     * requestAuthInfo reaches the callback as err.getMessage(). The catch covers exceptions thrown
     * while requestAuthInfo runs, and it catches errors inside the lambdas only if they are
     * invoked before that call returns.
     */
    public static void authenticate(Activity activity, AlipayLoginCallback callback) {
        try {
                AccountLoginApi.getInstance().requestAuthInfo(response -> {

                    JSONObject data = response.optJSONObject(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    // A response without the expected data object fails before the SDK is touched.
                    if (data == null) {
                        notifyError(callback, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    } else {
                        String authInfo = data.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        data.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        // optString yields an empty string for a missing key, so an absent or
                        // blank authInfo ends in the same error.
                        if (TextUtils.isEmpty(authInfo)) {
                            notifyError(callback, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        } else {

                            // 授权信息先做 Base64 解码，再经 PayloadCodec 还原后交给支付宝 SDK
                            final Map<String, String> authResult = new AuthTask(activity).authV2(new String(PayloadCodec.decode(android.util.Base64.decode(authInfo, Base64.DEFAULT)), StandardCharsets.UTF_8), true);
                            final AuthResult parsedResult = new AuthResult(authResult, true);
                            String resultStatus = parsedResult.getResultStatus();


                            // Success needs two matches, the status and the appId, and then a
                            // non-empty userId and authCode. For example, a success status with an
                            // empty authCode ends in onError, not onSuccess.
                            if (TextUtils.equals(resultStatus, successStatus) && TextUtils.equals(parsedResult.getAppId(), successMemo)) {
                                if (!TextUtils.isEmpty(parsedResult.getUserId()) && !TextUtils.isEmpty(parsedResult.getAuthCode())) {
                                    notifySuccess(callback, new AlipayAuthBean(parsedResult.getUserId(), parsedResult.getAuthCode()));
                                } else {
                                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                    notifyError(callback, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                                }
                            } else if (!TextUtils.equals(resultStatus, cancelStatus)) {
                                if (TextUtils.equals(resultStatus, failureStatus)) {
                                    notifyError(callback, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                                } else if (TextUtils.equals(parsedResult.getAppId(), failureMemo)) {
                                    notifyError(callback, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                                } else {
                                    notifyError(callback, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                                }
                            } else {
                                notifyCancel(callback);
                            }


                        }
                }}, err -> notifyError(callback, err.getMessage()));
        } catch (Exception e) {
            // The trace is only printed, and the caller still gets an error, so a failed attempt
            // is never left without an outcome.
            e.printStackTrace();
            notifyError(callback, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }


    }


}
