// Stand-in for the GroMore mediation test tool (com.bytedance.mtesttools), which is not served here: its page is a plain
// dialog on the activity that launches it.
package com.bytedance.mtesttools.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

public class TTMediationTestTool {

    public static void launchTestTools(Context context, ImageCallBack imageCallBack) {
        if (!(context instanceof Activity)) {
            return;
        }
        Dialog dialog = new Dialog(context);
        TextView page = new TextView(context);
        page.setText("GroMore test tool");
        dialog.setContentView(page);
        dialog.show();
    }

    public interface ImageCallBack {
        void ii1ll(ImageView imageView, String url);
    }
}
