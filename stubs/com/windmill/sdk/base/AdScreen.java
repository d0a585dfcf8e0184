// Stand-in for the ToBid/WindMill ad SDK (com.windmill.sdk): the full-screen page its reward and interstitial ads play on.
package com.windmill.sdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.windmill.sdk.models.AdInfo;

public class AdScreen {

    public static final long PLAY_MILLIS = 5000;

    public interface Events {
        void onStart();

        void onClick();

        void onEnd();

        void onClose();
    }

    /** Plays the ad on the activity for PLAY_MILLIS; then a close button ends the page. */
    public static void show(Activity activity, AdInfo adInfo, Events events) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        TextView content = new TextView(activity);
        content.setText("Ad " + adInfo.getNetworkPlacementId() + ", eCPM " + adInfo.geteCPM());
        content.setGravity(Gravity.CENTER);
        content.setContentDescription("ad");
        content.setOnClickListener(v -> events.onClick());
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("X");
        close.setContentDescription("close");
        close.setVisibility(View.GONE);
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(d -> events.onClose());
        dialog.show();
        events.onStart();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            close.setVisibility(View.VISIBLE);
            dialog.setCancelable(true);
            events.onEnd();
        }, PLAY_MILLIS);
    }
}
