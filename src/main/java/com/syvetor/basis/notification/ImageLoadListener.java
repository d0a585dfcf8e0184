/*
 * Completes a notification whose custom layout waits on a remote image: on a loaded bitmap it
 * fills the task's image view and posts the notification; on a failed load it posts the same
 * notification without the image. Either way the notification appears, unless the task has no
 * manager.
 */
package com.syvetor.basis.notification;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

class ImageLoadListener implements RequestListener<Bitmap> {
    /**
     * The ImageLoadTask that created this listener; it supplies the RemoteViews, image view id,
     * manager, notification id and notification.
     */
    final ImageLoadTask task;

    ImageLoadListener(ImageLoadTask task) {
        this.task = task;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        // The bitmap goes into the same RemoteViews object that the helper passed to setContent
        // before it built the notification.
        task.remoteViews.setImageViewBitmap(task.imageViewId, resource);
        if (task.notificationManager != null) {
            task.notificationManager.notify(task.notificationId, task.notification);
            PushAutoTrackHelper.onNotify(task.notificationManager, task.notificationId, task.notification);

        }
        // Returning true tells Glide the resource was handled here, so the request's target is not
        // given the bitmap.
        return true;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        if (task.notificationManager != null) {
            task.notificationManager.notify(task.notificationId, task.notification);
            PushAutoTrackHelper.onNotify(task.notificationManager, task.notificationId, task.notification);
        }
        // Returning false lets Glide pass the failure on to the target as usual; the notification
        // has already been posted, without the image.
        return false;
    }
}
