// Stand-in for the Umeng share SDK's sign-in entry (com.umeng.socialize.UMShareAPI). No user is signed in to any
// platform here: asking for the user's info ends as a sign-in the user did not go through, and removing the
// (absent) authorization succeeds.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * Both callbacks run at once inside this call, while the real SDK answers later, after the
     * platform's app returns.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onCancel(platform, 0);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, 0, new HashMap<>());
    }
}
