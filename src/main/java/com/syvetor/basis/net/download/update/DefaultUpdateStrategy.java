/*
 * Gives the updater a callback that shows a horizontal progress dialog the user can't cancel, over
 * the topmost live activity, and dismisses it when the download ends.
 */
package com.syvetor.basis.net.download.update;

import android.app.Activity;
import android.app.ProgressDialog;

import com.syvetor.basis.utils.ActivityStack;

import java.io.File;

import updater.framework.core.lib.base.DownloadListener;
import updater.framework.core.lib.callback.DownloadCallback;
import updater.framework.core.lib.model.UpdateRequest;

/**
 * A download the user asked for shows its progress in a dialog over the top page.
 */
public class DefaultUpdateStrategy extends DownloadListener {

    @Override
    public DownloadCallback create(UpdateRequest update) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        // With no usable activity it returns null, and no dialog is shown for this download.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Because the user can't cancel it, the dialog stays until onComplete or onError dismisses
        // it.
        dialog.setCancelable(false);
        // A max of 100 matches the percentage computed in onProgress.
        dialog.setMax(100);
        return new DownloadCallback() {
            @Override
            public void onStart() {
                // The dialog is built in create but appears only when the download starts.
                dialog.show();
            }

            @Override
            public void onProgress(long current, long total) {
                if (total > 0) {
                    // Example: 5 MB of 20 MB gives 25; a total of 0 or less leaves the bar
                    // unchanged.
                    dialog.setProgress((int) (current * 100 / total));
                }
            }

            @Override
            public void onComplete(File file) {
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable t) {
                dialog.dismiss();
            }
        };
    }
}
