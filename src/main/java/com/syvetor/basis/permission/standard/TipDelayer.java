/*
 * Delays the permission banner by 500 ms on the main thread, so a request that ends sooner never
 * shows it. showDelayed replaces any pending or visible banner, and cancel removes the pending
 * message and runs the finisher that the last start returned.
 */
package com.syvetor.basis.permission.standard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class TipDelayer {
    private final int MSG_SHOW_TIP = 1;
    /**
     * Null until the first banner shows, then the shared FinishTask.
     */
    private Runnable dismissAction = null;
    private Handler handler;
    private String pendingTip;

    public TipDelayer() {
        // The main looper makes the activity start from the UI thread, whatever thread called
        // showDelayed.
        handler = new TipHandler(Looper.getMainLooper());
    }

    public void showDelayed(String tip) {
        // Leaves at most one pending message and closes any banner from an earlier call.
        cancel();
        pendingTip = tip;
        Message msg = handler.obtainMessage(MSG_SHOW_TIP);
        handler.sendMessageDelayed(msg, 500);
    }

    public void cancel() {
        handler.removeMessages(MSG_SHOW_TIP);
        if (dismissAction != null) {
            dismissAction.run();
        }
    }

    private class TipHandler extends Handler {
        TipHandler(Looper l) {
            super(l);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SHOW_TIP) {
                // pendingTip is read when the message fires, so the latest showDelayed text wins.
                dismissAction = GZPermissionTipActivity.start(pendingTip);
            }
        }
    }
}
