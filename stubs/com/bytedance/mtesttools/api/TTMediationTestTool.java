// Stand-in for the GroMore mediation test tool (com.bytedance.mtesttools), which is not served here.
package com.bytedance.mtesttools.api;

import android.content.Context;
import android.widget.ImageView;

public class TTMediationTestTool {

    public static void launchTestTools(Context context, ImageCallBack imageCallBack) {
    }

    public interface ImageCallBack {
        void ii1ll(ImageView imageView, String url);
    }
}
