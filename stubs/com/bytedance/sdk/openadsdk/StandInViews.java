// Stand-in for the GroMore/CSJ ad SDK (com.bytedance.sdk.openadsdk): the plain view an ad shows (a text with a close mark),
// reporting a tap, a close and its first time on screen; and the full-screen dialog its video ads play in.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

final class StandInViews {

    static final String CLOSE = "close";

    private StandInViews() {
    }

    static View adView(Context context, String text, Runnable onClick, Runnable onClose, Runnable onFirstShow) {
        FrameLayout root = new FrameLayout(context);
        TextView body = new TextView(context);
        body.setText(text);
        body.setGravity(Gravity.CENTER);
        body.setMinHeight((int) (120 * context.getResources().getDisplayMetrics().density));
        body.setOnClickListener(v -> onClick.run());
        root.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText("\u00d7");
        close.setContentDescription(CLOSE);
        close.setOnClickListener(v -> onClose.run());
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        if (onFirstShow != null) {
            root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                private boolean shown;

                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!shown) {
                        shown = true;
                        onFirstShow.run();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return root;
    }

    static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Plays a video ad as a full-screen dialog on the activity: it completes after playMillis; closing the dialog
     * earlier skips it.
     */
    static void playVideo(Activity activity, String label, MediationBaseManager manager, long playMillis, Runnable onShow,
                          Runnable onBarClick, Runnable onComplete, Runnable onSkipped, Runnable onClose) {
        if (manager.isDestroyed()) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        boolean[] completed = new boolean[1];
        Runnable complete = () -> {
            completed[0] = true;
            onComplete.run();
        };
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(adView(activity, label + " " + manager.getBestEcpm().getSlotId(), onBarClick, dialog::dismiss, null));
        dialog.setOnDismissListener(d -> {
            handler.removeCallbacks(complete);
            if (!completed[0]) {
                onSkipped.run();
            }
            onClose.run();
        });
        dialog.show();
        manager.markShown();
        onShow.run();
        handler.postDelayed(complete, playMillis);
    }
}
