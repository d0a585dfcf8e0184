// Stand-in for Umeng's MobclickAgent (com.umeng.analytics): writes the page collection mode it is given to the log.
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum PageMode {
        AUTO
    }

    /**
     * Only writes the mode to the log; the real SDK switches its page collection to the given
     * mode.
     */
    public static void setPageCollectionMode(PageMode mode) {
        Log.i(TAG, "setPageCollectionMode " + mode);
    }
}
