// Stand-in for the Alipay SDK's sign-in task (com.alipay.sdk.app.AuthTask). No Alipay account is signed in here,
// so a sign-in request hands back no result.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        // Always null, whereas the Alipay SDK's authV2 returns a map describing the sign-in
        // result.
        return null;
    }
}
