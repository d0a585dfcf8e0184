/*
 * Runnable that starts a Glide bitmap load for a notification image and hands the result to
 * ImageLoadListener, which does the posting. The constructor captures everything the listener
 * later needs, so the notification can be built first and posted only once the load ends.
 */
package com.syvetor.basis.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;

class ImageLoadTask implements Runnable {

    final NotificationHelper helper;
    final Context context;
    final String iconUrl;
    final NotificationManager notificationManager;
    final int notificationId;
    final Notification notification;
    final RemoteViews remoteViews;
    final int imageViewId;

    ImageLoadTask(NotificationHelper helper,
                         Context context, String iconUrl, NotificationManager notificationManager,
                         int notificationId, Notification notification, RemoteViews remoteViews, int imageViewId) {
        this.helper = helper;
        this.context = context;
        this.iconUrl = iconUrl;
        this.notificationManager = notificationManager;
        this.notificationId = notificationId;
        this.notification = notification;
        this.remoteViews = remoteViews;
        this.imageViewId = imageViewId;
    }

    @Override
    public void run() {
        // The application context ties the request to the application lifecycle rather than the
        // caller's; submit() with no size loads the image at its original size.
        Glide.with(context.getApplicationContext())
                .asBitmap().load(iconUrl).listener(new ImageLoadListener(this)).submit(); }
}
