/*
 * Mirrors a download in one ongoing notification. onStart creates the channel and posts an
 * indeterminate bar, onProgress turns that bar into a percentage, and onComplete or onError
 * cancels it. All updates use one notification id, so each notify replaces the one before it. The
 * builder made in onStart is reused by every later progress call.
 */
package com.syvetor.basis.net.download.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.syvetor.basis.R;
import com.syvetor.basis.utils.AppHelper;

import java.io.File;

import updater.framework.core.lib.callback.DownloadCallback;

/**
 * Shows the download's progress in a notification and removes it when the download ends.
 */
public class DefaultDownloadCallback implements DownloadCallback {
    private static final String CHANNEL_ID = "update_download";
    /**
     * A fixed id shared by notify and cancel; any other notification of the app with this id would
     * be replaced.
     */
    private static final int NOTIFICATION_ID = 0x7d01;

    private final NotificationManager manager = (NotificationManager) AppHelper.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    private NotificationCompat.Builder builder;

    @Override
    public void onStart() {
        // Notification channels exist only from Android O; calling this again with the same id
        // does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance shows the notification without sound.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, AppHelper.getApplication().getApplicationInfo().loadLabel(AppHelper.getApplication().getPackageManager()), NotificationManager.IMPORTANCE_LOW));
        }
        // setOnlyAlertOnce keeps frequent progress updates from alerting again, and ongoing keeps
        // the user from swiping it away mid-download.
        builder = new NotificationCompat.Builder(AppHelper.getApplication(), CHANNEL_ID)
                .setSmallIcon(R.drawable.business_app_icon_small)
                .setContentTitle(AppHelper.getApplication().getApplicationInfo().loadLabel(AppHelper.getApplication().getPackageManager()))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(0, 0, true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onProgress(long current, long total) {
        // Progress that arrives before onStart is ignored because there is no builder yet.
        if (builder == null) {
            return;
        }
        // Example: 3000 of 12000 bytes gives 25. A total of 0 or less leaves the bar as it was,
        // but the notification is still reposted.
        if (total > 0) {
            builder.setProgress(100, (int) (current * 100 / total), false);
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onComplete(File file) {
        manager.cancel(NOTIFICATION_ID);
    }

    @Override
    public void onError(Throwable t) {
        manager.cancel(NOTIFICATION_ID);
    }
}
